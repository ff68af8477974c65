/*
 * Stores the time the seek test player finished in SeekTestState.completionTime, which
 * SeekTestThread polls.
 */
package app.audio.editor;

import android.media.MediaPlayer;

public class SeekTestCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        SeekTestState.completionTime = System.currentTimeMillis();
    }
}
