/*
 * Handles the brush-size seek bar of the restore screen, passing each progress change to
 * activity.setBrushSize when the activity is not in its default mode and ignoring touch start and
 * stop.
 */
package app.restore;

import android.widget.SeekBar;

import com.image.restore.ActRestore;

public class BrushSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ActRestore activity;

    public BrushSizeSeekListener(ActRestore activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Modes are compared with == against activity fields; only outside defaultMode does the
        // progress reach setBrushSize, so a progress of 40 then sets brush size 40.
        if (activity.selectedMode == activity.defaultMode) {
            int offset = activity.cursorOffset;
            int max = activity.seekBarMax;
            int ratio = (max - offset) / max;

        } else {
            activity.setBrushSize(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
