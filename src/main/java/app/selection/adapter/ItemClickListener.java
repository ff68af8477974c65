/*
 * Callback for a tap on an adapter item, given the tapped view and the item it stands for.
 */
package app.selection.adapter;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View view, T t);
}
