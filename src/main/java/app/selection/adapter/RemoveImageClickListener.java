/*
 * Removes one image from the shared selection when its remove button is tapped. In edit mode it
 * first pulls the loader's currentImageIndex back so it does not point past the removed slot. It
 * then deletes by position, informs the adapter's listener, warns when the selection is at or
 * below the minimum, and rebinds all cells.
 */
package app.selection.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

public class RemoveImageClickListener implements View.OnClickListener {
    public final SelectedImageAdapter adapter;
    public final ImageData image;
    public final int position;
    public RemoveImageClickListener(SelectedImageAdapter adapter, ImageData image, int position) {
        this.adapter = adapter;
        this.image = image;
        this.position = position;
    }

    @SuppressLint("ShowToast")
    @Override
    public void onClick(View v) {
        adapter.imageLoader.selectedImages.indexOf(image);
        if (adapter.activity.isEditMode) {
            // In edit mode, caps currentImageIndex at the slot before the removed one. For example,
            // removing 5 caps it at 4, and removing 0 leaves 0.
            adapter.imageLoader.currentImageIndex = Math.min(adapter.imageLoader.currentImageIndex, Math.max(0, position - 1));
        }
        // Removes by the position captured at bind time, so the list must not have changed since
        // that bind.
        adapter.imageLoader.removeSelectedImage(position);
        if (adapter.listener!=null){
            adapter.listener.onItemClick(v, image);
        }
        // Checked after the removal: in edit mode going from 4 images to 3 shows the warning, and
        // at 3 or fewer the remove buttons are hidden on the next bind.
        if (adapter.isBelowMinimum()) {
            Toast.makeText(
                    adapter.activity,
                    "At least 3 images require \nif you want to remove this images than add more images.",
                    Toast.LENGTH_LONG
            ).show();
        }
        // A full rebind is needed because every later cell shifts down and the remove buttons'
        // visibility may change.
        adapter.notifyDataSetChanged();
    }
}
