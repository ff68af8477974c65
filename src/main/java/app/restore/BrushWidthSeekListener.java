/*
 * Turns the width seek bar's progress into a touch offset in pixels, stores it on the activity as
 * touchOffsetY and moves the brush preview so it follows the new offset. The preview is then
 * redrawn.
 */
package app.restore;

import android.widget.SeekBar;

import com.image.restore.ActRestore;
import com.image.restore.BrushImageView;

public class BrushWidthSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final ActRestore activity;

    public BrushWidthSeekListener(ActRestore activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Scales progress by screen density, truncates to int and adds 1, so progress 0 gives
        // offset 1; with density 2.5 a progress of 10 gives 25 + 1 = 26.
        float offset = activity.touchOffsetY = (int) (((float) progress) * activity.density) + 1;
        BrushImageView brushView = activity.brushView;
        // shift the brush by the change of the offset
        float delta = offset - brushView.offset;
        // Adding the difference keeps whatever centerY already held: going from offset 11 to 26
        // adds 15.
        brushView.centerY += delta;
        // Saved after delta is taken, so the next change is measured from this value.
        brushView.offset = offset;
        brushView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
};
