/*
 * Background loader that decodes the cut screen's file into a SoundFile, reporting progress
 * through the given listener. On success it closes the progress dialog. Unless keepGoing was
 * cleared, it then posts SoundFileReadyRunnable to the screen's handler. That step binds the sound
 * to the waveform, resets scroll and playback state, and sets the markers from zero seconds to at
 * most maxPos. A null result or an exception closes the dialog and posts an error through the
 * handler instead.
 */
package app.audio.editor;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.audiocutter.sound.SoundFile;
import com.video.effects.initimageloader.activity.VideoScreenCutMp3;

import java.util.Locale;

public class LoadSoundFileThread extends Thread {
    public final VideoScreenCutMp3 activity;
    public final SoundFile.ProgressListener progressListener;

    public LoadSoundFileThread(VideoScreenCutMp3 videoScreenCutMp3, SoundFile.ProgressListener listener) {
        this.activity = videoScreenCutMp3;
        this.progressListener = listener;
    }

    /**
     * Posted through the screen's handler, so the waveform and display updates run there rather
     * than on the loader thread.
     */
    public class SoundFileReadyRunnable implements Runnable {
        @Override
        public void run() {
            VideoScreenCutMp3 videoScreenCutMp3 = LoadSoundFileThread.this.activity;
            videoScreenCutMp3.waveform.setSoundFile(videoScreenCutMp3.soundFile);
            videoScreenCutMp3.waveform.setDensity(videoScreenCutMp3.density);
            videoScreenCutMp3.maxPos = videoScreenCutMp3.waveform.getMaxPos();
            videoScreenCutMp3.lastStartText = -1;
            videoScreenCutMp3.lastEndText = -1;
            videoScreenCutMp3.isPlaying = false;
            videoScreenCutMp3.targetOffset = 0;
            videoScreenCutMp3.flingVelocity = 0;
            videoScreenCutMp3.scrollOffset = 0;
            videoScreenCutMp3.startPos = videoScreenCutMp3.waveform.secondsToPixels(0.0d);
            videoScreenCutMp3.endPos = videoScreenCutMp3.waveform.secondsToPixels(videoScreenCutMp3.maxPos);
            // The clamp keeps the end marker within the waveform's maxPos.
            if (videoScreenCutMp3.endPos > videoScreenCutMp3.maxPos) {
                videoScreenCutMp3.endPos = videoScreenCutMp3.maxPos;
            }
            videoScreenCutMp3.updateDisplay();
            // EffectItemClickListener sets autoPlay when a row is picked, so a picked clip starts
            // playing from the start marker as soon as it is ready.
            if (videoScreenCutMp3.autoPlay) {
                videoScreenCutMp3.startPlayback(videoScreenCutMp3.startPos);
            }
        }
    }

    @Override
    public void run() {
        try {
            VideoScreenCutMp3 videoScreenCutMp3 = this.activity;
            videoScreenCutMp3.soundFile = SoundFile.create(videoScreenCutMp3.file.getAbsolutePath(), this.progressListener);
            // A null SoundFile is reported with the file's extension. For example, "Song.MP3"
            // splits into "song" and "mp3", giving the msg_edit_error text plus " mp3". A name
            // without a dot gives one part and the msg_audio_save_error text.
            if (videoScreenCutMp3.soundFile == null) {
                videoScreenCutMp3.progressDialog.dismiss();
                String[] split = this.activity.file.getName().toLowerCase(Locale.ENGLISH).split("\\.");
                String message = split.length < 2
                        ? this.activity.getResources().getString(R.string.msg_audio_save_error)
                        : this.activity.getResources().getString(R.string.msg_edit_error) + " " + split[split.length - 1];
                // The error is shown through the handler because this code is still on the loader
                // thread.
                this.activity.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoadSoundFileThread.this.activity.showError(new Exception(), message);
                    }
                });
                return;
            }
            videoScreenCutMp3.progressDialog.dismiss();
            // CancelListener clears keepGoing when the progress dialog is cancelled. In that case
            // the screen is finished instead of being filled with the sound.
            if (videoScreenCutMp3.keepGoing) {
                videoScreenCutMp3.handler.post(new SoundFileReadyRunnable());
            } else {
                videoScreenCutMp3.finish();
            }
        } catch (final Exception e) {
            this.activity.progressDialog.dismiss();
            e.printStackTrace();
            this.activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    LoadSoundFileThread.this.activity.showError(e, R.string.msg_read_error);
                }
            });
        }
    }
}
