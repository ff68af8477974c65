/*
 * Background thread that decides whether the cut screen may play just part of a file, then
 * prepares a MediaPlayer for the screen's file. The decision comes from a result cached in the
 * activity's preferences unless the stored test date is a week or more old. In that case it writes
 * a test MP3, plays a byte range near its end, and times start and completion through
 * SeekTestState and SeekTestCompletionListener. The outcome goes to canPlaySubset and the prepared
 * player to the screen's player field. A read failure is posted to the screen's handler as an
 * error.
 */
package app.audio.editor;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.effects.initimageloader.activity.VideoScreenCutMp3;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.Random;

public class SeekTestThread extends Thread {
    public final VideoScreenCutMp3 activity;

    public SeekTestThread(VideoScreenCutMp3 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // passed becomes lastResult only on the cached path or when a test saw playback start.
        // Every other test path leaves it false.
        boolean passed = false;
        SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
        byte[] silence = SeekTestState.silenceData;
        // lastResult begins as the stored result and a new test can only raise it to true, so a
        // stored true is written back even after a slow run.
        boolean lastResult = preferences.getBoolean("seek_test_result", false);
        // A missing date reads as 0, so the first run performs the test.
        long lastTestDate = preferences.getLong("seek_test_date", 0L);
        long time = new Date().getTime();
        seekTest:
        {
            // The test is run again when the last one is at least a week old
            if (time - lastTestDate >= 604800000) {
                // The random number in the name makes a new path likely. The probe below treats
                // the path as free only when opening it for reading fails.
                String path = "/sdcard/silence" + new Random().nextLong() + ".mp3";
                File file = new File(path);
                boolean missing = true;
                try {
                    new RandomAccessFile(file, "r");
                    missing = false;
                } catch (Exception ignored) {
                }
                // If the random path already exists, no test runs, nothing is stored and passed
                // stays false.
                if (missing) {
                    try {
                        file.createNewFile();
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            // The file is 80 copies of silenceData; with n bytes per copy it is
                            // 80n bytes long.
                            for (int i = 0; i < 80; i++) {
                                fileOutputStream.write(silence, 0, silence.length);
                            }
                            fileOutputStream.close();
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            FileInputStream fileInputStream = new FileInputStream(path);
                            // The source is the range covering copies 71 to 80, at offset 70n with
                            // length 10n, so playback starts inside the file rather than at its
                            // head.
                            mediaPlayer.setDataSource(fileInputStream.getFD(), silence.length * 70, silence.length * 10);
                            fileInputStream.close();
                            mediaPlayer.prepare();
                            // Both times are reset before start so values from an earlier test
                            // cannot affect this timing.
                            SeekTestState.playStartTime = 0;
                            SeekTestState.completionTime = 0;
                            mediaPlayer.setOnCompletionListener(new SeekTestCompletionListener());
                            mediaPlayer.start();
                            int startWaits = 0;
                            while (true) {
                                SharedPreferences.Editor editor;
                                // First phase: the player's position is checked every 10 ms, up to
                                // 200 times (about 2 s), and the first moment it moves past 0 is
                                // stamped as the start.
                                if (startWaits < 200 && SeekTestState.playStartTime == 0) {
                                    try {
                                        if (mediaPlayer.getCurrentPosition() > 0) {
                                            SeekTestState.playStartTime = System.currentTimeMillis();
                                        }
                                        Thread.sleep(10);
                                        startWaits++;
                                        continue;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        try {
                                            file.delete();
                                        } catch (Exception ignored) {
                                        }
                                        editor = preferences.edit();
                                    }
                                } else {
                                    // Second phase, once start was seen: up to 300 waits of 10 ms
                                    // (about 3 s) for the completion listener to stamp the end.
                                    if (SeekTestState.playStartTime != 0) {
                                        for (int i = 0; i < 300 && SeekTestState.completionTime == 0; i++) {
                                            Thread.sleep(10);
                                        }
                                        // For example, a start at 1000 and completion at 2500
                                        // pass. Completion at 3200, or still 0 after the wait,
                                        // leaves lastResult unchanged.
                                        long completionTime = SeekTestState.completionTime;
                                        long playStartTime = SeekTestState.playStartTime;
                                        // Seeking works when playback of the cut part finished in time
                                        if (completionTime > playStartTime && completionTime < playStartTime + 2000) {
                                            lastResult = true;
                                        }
                                        // Stores this run's date and result, then releases the
                                        // player. The break leaves only the loop, so the file is
                                        // deleted next and passed takes lastResult.
                                        SharedPreferences.Editor resultEditor = preferences.edit();
                                        resultEditor.putLong("seek_test_date", time);
                                        resultEditor.putBoolean("seek_test_result", lastResult);
                                        resultEditor.commit();
                                        mediaPlayer.release();
                                        break;
                                    }
                                    // Reached when the start was never seen within the 200 polls,
                                    // so this run counts as failed.
                                    try {
                                        file.delete();
                                    } catch (Exception ignored) {
                                    }
                                    editor = preferences.edit();
                                }
                                // Failure paths still record the date, so the test is not repeated
                                // for a week, while this run reports false.
                                editor.putLong("seek_test_date", time);
                                editor.putBoolean("seek_test_result", lastResult);
                                editor.commit();
                                passed = false;
                                mediaPlayer.release();
                                break seekTest;
                            }
                        } catch (Exception e) {
                            // Errors while writing, preparing or starting the player store
                            // nothing, so the next run tests again.
                            file.delete();
                            passed = false;
                            break seekTest;
                        }
                    } catch (Exception e) {
                        // A failing createNewFile likewise leaves passed false and the preferences
                        // unchanged.
                        passed = false;
                        break seekTest;
                    }
                    try {
                        file.delete();
                    } catch (Exception ignored) {
                    }
                    passed = lastResult;
                }
            } else {
                // Within a week of the last test, the stored result is reused without playing
                // anything.
                passed = lastResult;
            }
        }
        // canPlaySubset is set before the file player is prepared, whether or not that preparation
        // works.
        activity.canPlaySubset = passed;
        System.out.println("Seek test done, creating media player.");
        // A separate player for the screen's own file. It is handed to the screen only after
        // prepare succeeds and is released on an IOException.
        MediaPlayer filePlayer = new MediaPlayer();
        try {
            filePlayer.setDataSource(this.activity.file.getAbsolutePath());
            filePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            filePlayer.prepare();
            this.activity.player = filePlayer;
        } catch (final IOException e) {
            filePlayer.release();
            this.activity.handler.post(new Runnable() {
                @Override
                public void run() {
                    SeekTestThread.this.activity.showError(e, R.string.msg_read_error);
                }
            });
        }
    }
}
