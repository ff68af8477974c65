/*
 * Sends the filter slider's position into one of VideoPreview's six adjustment fields, then has
 * the activity show the value and redraw with every filter applied.
 */
package app.effects.listener;

import android.widget.SeekBar;

import com.video.act.VideoPreview;

/**
 * The 0..12 slider of the filter panel: the position goes to the adjustment chosen by edit, and
 * the filters are applied again.
 */
public class SeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoPreview activity;

    public SeekListener(VideoPreview activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // edit picks the field, from 1 (exposure) to 6 (temperature). Any other value stores
        // nothing, but the label is still updated and the filters are still reapplied.
        switch (activity.edit) {
            case 1:
                activity.exposureValue = progress;
                break;
            case 2:
                activity.contrastValue = progress;
                break;
            case 3:
                activity.sharpenValue = progress;
                break;
            case 4:
                activity.highlightValue = progress;
                break;
            case 5:
                activity.shadowValue = progress;
                break;
            case 6:
                activity.temperatureValue = progress;
                break;
        }
        // This runs on every change, whether from the user or from code, because fromUser is not
        // checked. Setting the bar's progress programmatically therefore also reapplies the
        // filters.
        activity.updateSliderValue(progress);
        activity.applyFilters();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
