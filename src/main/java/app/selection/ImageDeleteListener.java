/*
 * Deletes an image from the image strip. It lowers the loader's current index, sets
 * InitLoader.isImageRemoved, removes the image at the bound position, informs the optional
 * listener and redraws the strip. Unlike the managed-grid delete, the index adjustment here is
 * unconditional.
 */
package app.selection;

import android.annotation.SuppressLint;
import android.view.View;

import app.selection.adapter.ImageData;

import com.video.effects.initimageloader.InitLoader;

public class ImageDeleteListener implements View.OnClickListener {

    public final ImageStripAdapter adapter;

    public final int position;

    public final ImageData item;

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onClick(View v) {

        // Keep the current index inside the shortened list
        adapter.loader.currentImageIndex = Math.min(adapter.loader.currentImageIndex, Math.max(0, position - 1));
        InitLoader.isImageRemoved = true;
        // position was fixed when the cell was bound. The full notifyDataSetChanged below rebinds
        // every cell, so the remaining listeners receive fresh positions.
        adapter.loader.removeSelectedImage(position);

        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, item);
        }

        adapter.notifyDataSetChanged();
    }

    public ImageDeleteListener(ImageStripAdapter a, int position1, ImageData itemx) {
        adapter = a;
        position = position1;
        item = itemx;
    }
}
