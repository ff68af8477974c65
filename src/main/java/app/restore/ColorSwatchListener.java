/*
 * Handles a tap on one swatch. It stores the position as the adapter's selection and borders the
 * tapped item at once. If a listener is set, it paints the activity's transparentBackground,
 * clearing it to color 0 for the first swatch. notifyDataSetChanged then rebinds every item, so
 * the swatch that was selected before loses its border.
 */
package app.restore;

import android.view.View;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.image.restore.ActRestore;

public class ColorSwatchListener implements View.OnClickListener {
    public final int position;
    public final ColorPickerAdapter.ColorViewHolder holder;
    public final ColorPickerAdapter adapter;

    public ColorSwatchListener(ColorPickerAdapter adapter, int position, ColorPickerAdapter.ColorViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.selectedIndex = position;
        holder.itemContainer.setBackground(adapter.rootView.getContext().getResources().getDrawable(R.drawable.item_selection_border));
        if (adapter.listener != null) {
            int color = adapter.colors.get(position);
            int i = position;
            // The cast requires the listener to be a RestoreColorSelectListener; any other
            // implementation throws ClassCastException here.
            ActRestore restore = ((RestoreColorSelectListener) adapter.listener).activity;
            // the first swatch clears the background
            if (i == 0) {
                restore.transparentBackground.setBackgroundColor(0);
            } else {
                restore.transparentBackground.setBackgroundColor(color);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
