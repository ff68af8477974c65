/*
 * Robolectric tests for the saved-videos list. Setup empties the output folder and encodes two
 * real one-second videos into it with ffmpeg. Setup then tells the shadow metadata retriever their
 * length and backdates one file by a day so the list order can be checked. Tests open the list,
 * idle the main looper so rows are loaded and laid out, and check row text, row taps that open the
 * share screen, and the row menu's share and delete-after-confirm actions.
 */
package com.video.effects.initimageloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.text.DateFormat;
import java.time.Duration;

import app.media.files.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenShowDwnTest {
    /**
     * Backdated one day in setup, so it must sort after newer.
     */
    private File older;
    private File newer;

    @Before
    public void makeTwoVideos() throws Exception {
        StorageUtils.deleteRecursive(StorageUtils.rootDir);
        StorageUtils.rootDir.mkdirs();
        // As on a device, the DCIM output folder lies on external storage.
        ShadowEnvironment.setExternalStorageDirectory(StorageUtils.rootDir.getParentFile().getParentFile().toPath());
        older = makeVideo("older.mp4");
        newer = makeVideo("newer.mp4");
        // 86_400_000 ms is 24 hours.
        older.setLastModified(newer.lastModified() - 86_400_000L);
    }

    /** A one-second 64x64 video made by Debian's ffmpeg. */
    private static File makeVideo(String name) throws Exception {
        File file = new File(StorageUtils.rootDir, name);
        // Needs an ffmpeg binary at /usr/bin/ffmpeg: ten frames a second for one second gives ten
        // 64x64 frames, written over any existing file because of -y.
        Process ffmpeg = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi",
                "-i", "testsrc=size=64x64:rate=10", "-t", "1", "-pix_fmt", "yuv420p", file.getPath())
                .inheritIO().start();
        // A non-zero exit code fails setup, so a missing encoder fails the setup instead of
        // leaving an empty list.
        assertEquals(0, ffmpeg.waitFor());
        // Robolectric's retriever reads no file: it is told what the real one reports.
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        return file;
    }

    /**
     * Idling one second of main-looper time lets posted loading and layout work run; it returns
     * the list so a call can be chained.
     */
    private static VideoScreenShowDwn layOut(VideoScreenShowDwn list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeOpensTheSavedVideosAndARowPlaysItsVideo() {
        VideoScreenSlash home = Robolectric.buildActivity(VideoScreenSlash.class).setup().get();
        home.findViewById(R.id.btnMyVideos).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoScreenShowDwn.class.getName(), intent.getComponent().getClassName());

        // visible() attaches the window, which the RecyclerView needs before it creates and lays
        // out child rows.
        VideoScreenShowDwn list = layOut(Robolectric.buildActivity(VideoScreenShowDwn.class, intent).setup().visible().get());
        // Rows are newest first: the metadata value 1000 ms shows as "00:01", and the date uses
        // the default locale's date format.
        assertEquals(2, list.recyclerView.getChildCount());
        View first = list.recyclerView.getChildAt(0);
        assertEquals("newer.mp4", text(first, R.id.txtTitles));
        assertEquals("00:01", text(first, R.id.txtDuration));
        assertEquals(DateFormat.getDateInstance().format(newer.lastModified()), text(first, R.id.txtDate));
        assertEquals("older.mp4", text(list.recyclerView.getChildAt(1), R.id.txtTitles));

        // The row opens the share screen with the path in EXTRA_TEXT, the same extra
        // VideoScreenShareTest opens it with.
        first.findViewById(R.id.myView1).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoScreenShare.class.getName(), play.getComponent().getClassName());
        assertEquals(newer.getPath(), play.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rowMenuSharesOrDeletesAfterConfirm() {
        VideoScreenShowDwn list = layOut(Robolectric.buildActivity(VideoScreenShowDwn.class).setup().visible().get());
        // Row 0 is newer.mp4 because of the newest-first order, so the share and delete below act
        // on it.
        Toolbar menu = list.recyclerView.getChildAt(0).findViewById(R.id.mToolBar1);

        // Running the item by id invokes its handler without showing the menu.
        menu.getMenu().performIdentifierAction(R.id.share1s, 0);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals("newer.mp4", send.getStringExtra(Intent.EXTRA_TITLE));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(list.getString(R.string.file_provider_authority), stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/newer.mp4"));

        menu.getMenu().performIdentifierAction(R.id.deletes, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The file survives until the dialog is confirmed, so deletion must wait for the positive
        // button.
        assertTrue(newer.exists());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again lets the list rebuild after the delete, leaving only older.mp4.
        layOut(list);
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertEquals(1, list.recyclerView.getChildCount());
        assertEquals("older.mp4", text(list.recyclerView.getChildAt(0), R.id.txtTitles));
    }
}
