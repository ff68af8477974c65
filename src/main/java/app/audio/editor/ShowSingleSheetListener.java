/*
 * Reacts to state changes of the single-video screen's bottom sheet. It pauses the screen's
 * playback task when the sheet becomes fully expanded and ignores sliding and every other state.
 */
package app.audio.editor;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.video.effects.initimageloader.activity.VideoScreenShowSingle;

public class ShowSingleSheetListener extends BottomSheetBehavior.BottomSheetCallback {

    public final VideoScreenShowSingle screen;

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // Pause playback once the sheet is fully expanded
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            // Checking isPaused first keeps pausePlayback from being called on playback that is
            // already paused.
            if (!screen.playbackTask.isPaused) {
                screen.playbackTask.pausePlayback();
            }
        }
    }

    public ShowSingleSheetListener(VideoScreenShowSingle s) {
        screen = s;
    }
}
