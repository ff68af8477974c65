/*
 * RecyclerView adapter for three background swatches: the transparent, accent and on-secondary
 * colors, read from resources once at construction. Binding draws each swatch, gives it a selected
 * or unselected border by comparing with selectedIndex, and attaches a ColorSwatchListener for its
 * position. rootView is used only to reach a Context for drawables, so a view holder must be
 * created before any bind or click.
 */
package app.restore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerAdapter extends RecyclerView.Adapter {
    /**
     * Not set in this class; when it stays null, a tap only moves the selection border.
     */
    public ColorSelectListener listener;
    public List<Integer> colors;
    /**
     * Holds the item view inflated most recently, overwritten on each onCreateViewHolder.
     */
    public View rootView;
    /**
     * Position drawn with the selection border; 0 selects the transparent swatch from the start.
     */
    public int  selectedIndex = 0;


    public ColorPickerAdapter(Context context) {

        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        arrayList.add(Integer.valueOf(ContextCompat.getColor(context, R.color.transparent)));
        arrayList.add(Integer.valueOf(ContextCompat.getColor(context, R.color.colorAccent)));
        arrayList.add(Integer.valueOf(ContextCompat.getColor(context, R.color.colorOnSecondary)));


        LayoutInflater.from(context);
        this.colors = arrayList;
        LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        View view = ((ColorViewHolder) colorViewHolder).swatchView;
        // Position 0 shows the bg drawable instead of its transparent color, so that choice stays
        // visible in the list.
        if (i == 0) {
            view.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.bg));
        } else {
            view.setBackgroundColor(colors.get(i).intValue());
        }
        if (i == selectedIndex) {

            colorViewHolder.itemContainer.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.item_selection_border));
        } else {
            colorViewHolder.itemContainer.setBackground(rootView.getContext().getResources().getDrawable(R.drawable.item_unselection_border));
        }
        // A new listener is made on each bind, capturing the position that is bound now.
        colorViewHolder.itemView.setOnClickListener(new ColorSwatchListener(this, i, colorViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_list_color_picker, viewGroup, false);
        return new ColorViewHolder(this.rootView);
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    /**
     * Declares no methods; ColorSwatchListener casts it to RestoreColorSelectListener to reach the
     * activity.
     */
    public interface ColorSelectListener {

    }

    /**
     * Finds the swatch and its border container once per inflated item.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public View swatchView;
        public final View itemContainer;

        public ColorViewHolder(View view) {
            super(view);
            this.swatchView = view.findViewById(R.id.color_view);
            this.itemContainer = view.findViewById(R.id.item_container);
        }
    }
}
