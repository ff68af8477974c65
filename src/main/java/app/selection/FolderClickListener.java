/*
 * On a folder tap, stores the folder as the loader's selected folder and passes the folder's first
 * image to the adapter's optional listener. It then redraws the whole list so the check mark moves
 * to the tapped cell.
 */
package app.selection;

import android.annotation.SuppressLint;
import android.view.View;

import app.selection.adapter.ImageData;

public class FolderClickListener implements View.OnClickListener {

    public final FolderAdapter adapter;

    public final String folder;

    public final ImageData item;

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onClick(View view) {
        adapter.loader.selectedFolder = folder;
        if (adapter.listener != null) {
            adapter.listener.onItemClick(view, item);
        }
        adapter.notifyDataSetChanged();
    }

    public FolderClickListener(FolderAdapter a, String s, ImageData item1) {
        adapter = a;
        folder = s;
        item = item1;
    }
}
