/*
 * Deletes a selected image when its delete button is tapped. In edit mode it first pulls the
 * loader's current index back inside the shorter list. It then removes the entry at the bound
 * position and notifies the optional listener. It warns when, in edit mode, three or fewer images
 * remain, and redraws every cell.
 */
package app.selection;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import app.selection.adapter.ImageData;

public class ImageDeleteClickListener implements View.OnClickListener {

    public final ManagedImagesAdapter adapter;

    public final ImageData item;

    public final int position;

    @SuppressLint({"NotifyDataSetChanged", "ShowToast"})
    @Override
    public void onClick(View v) {
        int index = adapter.loader.selectedImages.indexOf(item);
        if (adapter.activity.isEditMode) {
            // Example: with a current index of 5, deleting position 3 gives min(5, 2) = 2, and
            // deleting position 0 gives min(5, 0) = 0.
            adapter.loader.currentImageIndex = Math.min(adapter.loader.currentImageIndex, Math.max(0, position - 1));
        }
        adapter.loader.removeSelectedImage(position);

        if (adapter.listener != null) {
            adapter.listener.onItemClick(v, item);
        }

        if (adapter.hasTooFewImages()) {
            Toast.makeText(adapter.activity, "At least 3 images require \nif you want to remove this images than add more images.", Toast.LENGTH_LONG).show();
        }

        adapter.notifyDataSetChanged();
    }

    public ImageDeleteClickListener(ManagedImagesAdapter adapterr, ImageData item1, int pos) {
        adapter = adapterr;
        item = item1;
        position = pos;
    }
}
