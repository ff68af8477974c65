/*
 * Robolectric tests for the screen that plays and shares one finished video. Each test starts from
 * an emptied output folder holding one zero-byte video, opens the screen with that path in
 * EXTRA_TEXT, then clicks views and checks the intents, dialogs and playback views that result.
 * Playback is driven by handing the video view's prepared listener a shadow MediaPlayer that has
 * been told the file lasts 3000 ms, then idling the main looper so the screen's seek-bar updates
 * run. The rating and back tests depend on the process-wide AppState.counter that setup sets.
 */
package com.video.effects.initimageloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.audio.editor.AppState;
import app.media.files.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenShareTest {
    /**
     * Recreated before every test; its path is what each test passes to the screen and expects to
     * see again in intents and in the video view.
     */
    private File video;

    @Before
    public void putVideoInOutputFolder() throws Exception {
        // Wiping rootDir first keeps files from earlier tests out of the folder the screen shares
        // from.
        StorageUtils.deleteRecursive(StorageUtils.rootDir);
        StorageUtils.rootDir.mkdirs();
        // As on a device, the DCIM output folder lies on external storage.
        ShadowEnvironment.setExternalStorageDirectory(StorageUtils.rootDir.getParentFile().getParentFile().toPath());
        video = new File(StorageUtils.rootDir, "made.mp4");
        // An empty file is enough, because nothing decodes it: the duration comes from
        // ShadowMediaPlayer.addMediaInfo.
        new FileOutputStream(video).close();
        // the rating dialog has had its turn in this process
        AppState.counter = 1;
    }

    /**
     * setup() runs create, start and resume, so views and listeners exist before any test touches
     * them.
     */
    private VideoScreenShare open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoScreenShare.class)
                .putExtra(Intent.EXTRA_TEXT, video.getPath());
        return Robolectric.buildActivity(VideoScreenShare.class, intent).setup().get();
    }

    @Test
    public void tapPlaysAndPausesAndTheSeekBarFollowsPlayback() throws Exception {
        VideoScreenShare share = open();
        ShadowVideoView player = shadowOf(share.videoView);
        assertEquals(video.getPath(), player.getVideoPath());
        // The shadow player prepares only data sources it has media info for; this gives 3000 ms
        // of length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(video.getPath());
        mediaPlayer.prepare();
        // The test calls the listener itself, so the screen reads max and duration from this
        // player: 3000 ms becomes max 3000 and the text "00:03".
        player.getOnPreparedListener().onPrepared(mediaPlayer);
        assertEquals(3000, share.seekBar.getMax());
        assertEquals("00:03", share.durationText.getText().toString());

        share.findViewById(R.id.myView1).performClick();
        assertTrue(share.videoView.isPlaying());
        assertNotNull(share.playPauseButton.getAnimation());
        share.videoView.seekTo(2000);
        // Idling 100 ms lets a pending seek-bar update run after the seek, so progress reads 2000
        // and the position text reads "00:02".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2000, share.seekBar.getProgress());
        assertEquals("00:02", share.positionText.getText().toString());

        share.findViewById(R.id.imgButtonPlayPause).performClick();
        assertFalse(share.videoView.isPlaying());
        // While paused, a seek to 2500 followed by 300 ms of idling still leaves progress at 2000,
        // so updates must stop on pause.
        share.videoView.seekTo(2500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2000, share.seekBar.getProgress());
    }

    @Test
    public void shareAllOffersTheVideoToAnyApp() {
        VideoScreenShare share = open();
        share.findViewById(R.id.imgShareAll).performClick();
        // The screen wraps its ACTION_SEND in a chooser, so the real send intent is read from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI from the screen's own file provider authority, not a
        // file path, and must point into the DCIM output folder.
        assertEquals("content", stream.getScheme());
        assertEquals(share.getString(R.string.file_provider_authority), stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/DCIM/lovevideodream/made.mp4"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + share.getPackageName()));
    }

    @Test
    public void shareToAnInstalledAppOrSayItIsMissing() {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering the package makes the package manager report it installed, so that share
        // button targets it directly.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        VideoScreenShare share = open();

        share.findViewById(R.id.imgShareWhatsapp).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.imgShareFb).performClick();
        // The second target app is not installed, so nothing starts and an alert dialog explains
        // why.
        assertEquals(null, shadowOf(share).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Facebook App not found", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void ratingIsAskedOncePerProcess() {
        // Zero means the rating has not yet been shown in this process.
        AppState.counter = 0;
        open();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        assertEquals("Rate Us", shadowOf((AlertDialog) rating).getTitle().toString());
        rating.dismiss();
        open();
        // getShownDialogs counts every dialog since the test began, so 1 proves the second open
        // showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backReturnsHome() {
        VideoScreenShare share = open();
        share.onBackPressed();
        Intent home = shadowOf(share).getNextStartedActivity();
        assertEquals(VideoScreenSlash.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP makes back return to an existing home screen instead of stacking a new one on
        // top of this screen.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(home.getBooleanExtra("EXTRA_FROM_VIDEO", false));
    }
}
