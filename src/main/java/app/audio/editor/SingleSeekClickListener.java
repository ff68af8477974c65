/*
 * Click handler for one option of the single-image screen's time list. It sets the chosen seconds
 * per frame on the screen and on its InitLoader, redraws the list, and restarts the screen's
 * playback task.
 */
package app.audio.editor;

import android.view.View;

import com.video.effects.initimageloader.activity.VideoScreenShowSingle;

public class SingleSeekClickListener implements View.OnClickListener {

    public final float seconds;
    public final VideoScreenShowSingle.TimeAdapter timeAdapter;

    public SingleSeekClickListener(VideoScreenShowSingle.TimeAdapter timeAdapter, float seconds) {
        this.timeAdapter = timeAdapter;
        this.seconds = seconds;
    }

    @Override
    public void onClick(View view) {
        VideoScreenShowSingle.TimeAdapter owner = this.timeAdapter;
        owner.owner.secondsPerFrame = this.seconds;
        owner.owner.initLoader.secondsPerFrame = this.seconds;
        owner.notifyDataSetChanged();
        this.timeAdapter.owner.playbackTask.restartPlayback();
    }
}
