package app.selection;

import android.view.View;
import android.widget.Toast;

import app.selection.adapter.ImageData;

/**
 * Adds the tapped image of the current folder to the selection.
 */
public class SelectImageClickListener implements View.OnClickListener {

    public final SelectedImagesAdapter adapter;

    public final SelectedImagesAdapter.SelectedImageViewHolder holder;

    public final ImageData item;

    public final int position;

    @Override
    public void onClick(View v) {
        // An empty thumbnail blocks selection, and the image is reported as unusable.
        if (holder.thumb.getDrawable() == null) {
            Toast.makeText(adapter.loader, "Image currpted or not support.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each tap appends again, so one image can be picked several times; selectedCount counts
        // them.
        adapter.loader.selectedImages.add(item);
        item.imageCount++;
        adapter.notifyItemChanged(position);

        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, item);
        }
    }

    public SelectImageClickListener(SelectedImagesAdapter a, SelectedImagesAdapter.SelectedImageViewHolder h, ImageData itemm, int pos) {
        adapter = a;
        holder = h;
        item = itemm;
        position = pos;
    }
}
