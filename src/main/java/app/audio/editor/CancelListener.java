/*
 * Dialog cancel listener that clears the cut screen's keepGoing flag. CutProgressListener returns
 * that flag, so decoding can stop, and LoadSoundFileThread then finishes the screen.
 */
package app.audio.editor;

import android.content.DialogInterface;

import com.video.effects.initimageloader.activity.VideoScreenCutMp3;

public class CancelListener implements DialogInterface.OnCancelListener {
    public final VideoScreenCutMp3 activity;

    public CancelListener(VideoScreenCutMp3 videoScreenCutMp3) {
        this.activity = videoScreenCutMp3;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        this.activity.keepGoing = false;
    }
}
