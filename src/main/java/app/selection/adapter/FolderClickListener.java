/*
 * On a folder row click, records that folder as the loader's selected folder, passes the folder's
 * first image to the adapter's listener if one is set, and rebinds every row so the checkboxes
 * follow the new selection.
 */
package app.selection.adapter;

import android.view.View;

public class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final String folderName;
    public final ImageData image;
    public FolderClickListener(FolderAdapter adapter, String folderName, ImageData image) {
        this.adapter = adapter;
        this.folderName = folderName;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        adapter.imageLoader.selectedFolder = folderName;
        if (adapter.listener!=null){
            adapter.listener.onItemClick(v, image);
        }
        // A full refresh is needed because both the old and the new selected rows change their
        // checkbox.
        adapter.notifyDataSetChanged();
    }
}
