/*
 * Click handler for one zoom option. It writes the value to the screen's zoomValue and to the zoom
 * state's zoomFactor, redraws the option list, and calls restart on the screen's load controller.
 */
package app.audio.editor;

import android.view.View;

import com.video.effects.initimageloader.activity.VideoScreenShowMultiple;

public class ZoomSeekChangeListener implements View.OnClickListener {
    public final VideoScreenShowMultiple.SeekBarControls owner;
    public final float value;

    public ZoomSeekChangeListener(VideoScreenShowMultiple.SeekBarControls controls, float f) {
        this.owner = controls;
        this.value = f;
    }

    @Override
    public void onClick(View view) {
        this.owner.owner.zoomValue = this.value;
        this.owner.owner.zoomState.zoomFactor = this.value;
        this.owner.notifyDataSetChanged();
        this.owner.owner.loadController.restart();
    }
}
