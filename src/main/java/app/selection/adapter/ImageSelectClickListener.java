/*
 * Handles a tap on a photo in the picker. An image whose thumbnail holds no drawable is refused
 * with a toast. Otherwise the image is appended to the loader's selectedImages, its count goes up,
 * its cell is redrawn and the adapter's listener is told.
 */
package app.selection.adapter;

import android.view.View;
import android.widget.Toast;

public class ImageSelectClickListener implements View.OnClickListener {
    public final PhotoSelectionAdapter.PhotoViewHolder holder;
    public final ImageData image;
    public final int position;
    public final PhotoSelectionAdapter adapter;
    public ImageSelectClickListener(PhotoSelectionAdapter adapter, PhotoSelectionAdapter.PhotoViewHolder holder, ImageData image, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.image = image;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A missing drawable means nothing was loaded into the thumbnail, so the image is not
        // added.
        if (holder.thumbnail.getDrawable() == null) {
            // The InitLoader instance serves as the Context for the toast.
            Toast.makeText(adapter.imageLoader, "Image currpted or not support.", Toast.LENGTH_LONG).show();
            return;
        }

        // The test is != 1: with 0 images the tap adds one, with exactly 1 it shows the toast
        // instead, and with 2 or more it adds again.
        if (adapter.imageLoader.selectedImages.size() != 1) {
            adapter.imageLoader.selectedImages.add(image);
            ++image.imageCount;
            // Redraws only the tapped cell, using the position captured when it was bound.
            adapter.notifyItemChanged(position);
            if (adapter.listener!=null){
                adapter.listener.onItemClick(v, image);
            }
        } else {
            Toast.makeText(adapter.imageLoader, "Only One Photo Allow!", Toast.LENGTH_LONG).show();
        }
    }
}
