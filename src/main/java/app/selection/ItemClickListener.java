/*
 * Generic callback that receives the clicked view and the item it shows.
 */
package app.selection;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View view, T item);
}
