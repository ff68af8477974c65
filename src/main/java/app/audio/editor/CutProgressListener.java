/*
 * Decoding progress listener that moves the cut screen's progress dialog. It returns the screen's
 * keepGoing flag, so a cancelled dialog stops the decode.
 */
package app.audio.editor;

import com.video.effects.initimageloader.activity.VideoScreenCutMp3;

import com.audiocutter.sound.SoundFile;

public class CutProgressListener implements SoundFile.ProgressListener {
    public final VideoScreenCutMp3 activity;

    public CutProgressListener(VideoScreenCutMp3 videoScreenCutMp3) {
        this.activity = videoScreenCutMp3;
    }

    @Override
    public boolean reportProgress(double fractionComplete) {
        long now = System.currentTimeMillis();
        // Updates are throttled to one per 100 ms, and loadStartMs doubles as the time of the last
        // update. For example, max 100 and fraction 0.42 set progress 42.
        if (now - this.activity.loadStartMs > 100) {
            this.activity.progressDialog.setProgress((int) (((double) this.activity.progressDialog.getMax()) * fractionComplete));
            this.activity.loadStartMs = now;
        }
        return this.activity.keepGoing;
    }
}
