/*
 * Dialog button listener that closes the cut screen by calling finish on it, whichever button
 * index arrives.
 */
package app.audio.editor;

import android.content.DialogInterface;

import com.video.effects.initimageloader.activity.VideoScreenCutMp3;

public class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final VideoScreenCutMp3 activity;

    public FinishOnClickListener(VideoScreenCutMp3 videoScreenCutMp3) {
        this.activity = videoScreenCutMp3;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.finish();
    }
}
