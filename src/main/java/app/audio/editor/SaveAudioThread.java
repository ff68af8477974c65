/*
 * Background thread that writes the chosen range of the cut screen's sound to a new file and
 * finishes the save through the screen's handler. After writing, it decodes the new file once
 * more, closes the progress dialog, and posts a step that rejects outputs of 512 bytes or less.
 * Otherwise that step registers the file in the MediaStore, returns its URI as the screen's
 * result, points the selected clip and InitLoader's music at it, and closes the screen. Any
 * failure before posting is shown as an error, with its own text for a full disk.
 */
package app.audio.editor;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

import com.audiocutter.app.editor.model.AudioClipInfo;
import com.audiocutter.sound.SoundFile;
import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.effects.initimageloader.InitLoader;
import com.video.effects.initimageloader.activity.VideoScreenCutMp3;

import java.io.File;

public class SaveAudioThread extends Thread {
    public final VideoScreenCutMp3 activity;
    /**
     * Length in seconds. It is stored in the MediaStore row and on the clip as milliseconds, times
     * 1000.
     */
    public final int durationSec;
    public final int endMs;
    public final String filePath;
    public final int startMs;
    public final CharSequence title;

    public SaveAudioThread(VideoScreenCutMp3 videoScreenCutMp3, String path, int start, int end, int duration, CharSequence clipTitle) {
        this.activity = videoScreenCutMp3;
        this.filePath = path;
        this.startMs = start;
        this.endMs = end;
        this.durationSec = duration;
        this.title = clipTitle;
    }

    @Override
    public void run() {
        File file = new File(this.filePath);
        try {
            // writeFile takes a start and a length, so the end is turned into a count. For
            // example, start 2000 and end 7000 give 5000 in the same unit.
            this.activity.soundFile.writeFile(file, this.startMs, this.endMs - this.startMs);
            // Decodes the written file again with a listener that never cancels. The result is not
            // kept, but an exception here is treated as a failed save.
            SoundFile.create(this.filePath, new ContinueProgressListener());
            this.activity.progressDialog.dismiss();
            final String savedPath = this.filePath;
            final int duration = this.durationSec;
            this.activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    VideoScreenCutMp3 videoScreenCutMp3 = SaveAudioThread.this.activity;
                    CharSequence charSequence = SaveAudioThread.this.title;
                    // A file this small means the save failed
                    if (file.length() <= 512) {
                        // The too-small file is removed and an error dialog is shown without
                        // finishing, so the user stays on the screen.
                        file.delete();
                        new AlertDialog.Builder(videoScreenCutMp3).setTitle(R.string.msg_error).setMessage(R.string.msg_save_error).setPositiveButton(R.string.msg_ok, null).setCancelable(false).show();
                        return;
                    }
                    long length = file.length();
                    String artist = (String) videoScreenCutMp3.getResources().getText(R.string.msg_movie_name);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DATA, savedPath);
                    contentValues.put("title", charSequence.toString());
                    contentValues.put("_size", Long.valueOf(length));
                    contentValues.put("mime_type", "audio/mpeg");
                    contentValues.put("artist", artist);
                    // Duration is stored in milliseconds; for example, 12 seconds becomes 12000.
                    contentValues.put("duration", Integer.valueOf(duration * 1000));
                    contentValues.put("is_music", Boolean.TRUE);
                    // insert gives the new row's content URI, or null if the insert fails. It
                    // becomes the result intent's data together with RESULT_OK (-1).
                    videoScreenCutMp3.setResult(-1, new Intent().setData(videoScreenCutMp3.getContentResolver().insert(MediaStore.Audio.Media.getContentUriForPath(savedPath), contentValues)));
                    // The current clip is changed in place to point at the new file, and it is
                    // the music that the caller plays.
                    AudioClipInfo audioClipInfo = videoScreenCutMp3.selectedClip;
                    audioClipInfo.path = savedPath;
                    audioClipInfo.duration = duration * 1000;
                    // InitLoader now holds the same clip object as the screen, so a later change
                    // to either one shows in both.
                    InitLoader.instance.musicData = audioClipInfo;
                    videoScreenCutMp3.finish();
                }
            });
        } catch (Exception e) {
            this.activity.progressDialog.dismiss();
            // Declared final and set once per branch so the posted Runnable can capture them.
            final CharSequence text;
            final Exception error;
            // Only this exact message text selects the space error. That case leaves error null,
            // so only other failures hand their exception to showError.
            if ("No space left on device".equals(e.getMessage())) {
                text = this.activity.getResources().getText(R.string.msg_space_error);
                error = null;
            } else {
                text = this.activity.getResources().getText(R.string.msg_error_write);
                error = e;
            }
            this.activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    SaveAudioThread.this.activity.showError(error, text);
                }
            });
        }
    }

    /**
     * Listener for the check decode after writing; since it always returns true, that decode is
     * never cut short.
     */
    public class ContinueProgressListener implements SoundFile.ProgressListener {
        @Override
        public boolean reportProgress(double d) {
            return true;
        }
    }
}
