/*
 * Bottom sheet callback for the multiple-image screen. When the sheet expands, it starts the load
 * controller's load unless the controller reports it is already loaded; sliding is ignored.
 */
package app.audio.editor;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.video.effects.initimageloader.activity.VideoScreenShowMultiple;

public class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final VideoScreenShowMultiple activity;

    public SheetStateCallback(VideoScreenShowMultiple videoScreenShowMultiple) {
        this.activity = videoScreenShowMultiple;
    }

    @Override
    public void onSlide(View view, float slideOffset) {
    }

    @Override
    public void onStateChanged(View view, int newState) {
        // 3: the sheet is expanded
        if (newState == 3) {
            VideoScreenShowMultiple.ImageLoadController imageLoadController = this.activity.loadController;
            if (!imageLoadController.loaded) {
                imageLoadController.load();
            }
        }
    }
}
