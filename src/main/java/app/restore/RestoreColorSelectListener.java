/*
 * Implements ColorSelectListener only to carry the restore activity, which ColorSwatchListener
 * reads after a cast.
 */
package app.restore;

import com.image.restore.ActRestore;

public class RestoreColorSelectListener implements ColorPickerAdapter.ColorSelectListener {
    public final ActRestore activity;

    public RestoreColorSelectListener(ActRestore activity) {
        this.activity = activity;
    }
}
