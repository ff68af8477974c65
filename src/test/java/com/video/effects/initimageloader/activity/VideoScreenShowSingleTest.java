/*
 * Tests the single-photo preview-and-export screen end to end. Setup runs the home screen once,
 * gives every shadow MediaPlayer a 10 s length and puts one generated photo in InitLoader's shared
 * selection. open() starts the screen and polls until it has created its media player, which
 * happens after background work. play() then advances the main looper in small steps with real
 * sleeps so background threads keep up. The tests check preview frames, the effect and duration
 * strips, re-pick and arrange results, and a full export that writes into StorageUtils.rootDir and
 * opens the share screen.
 */
package com.video.effects.initimageloader.activity;

import static com.image.album.PhotoSelectionActivityTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.effects.initimageloader.InitLoader;
import com.video.theme.store.ContentServer;
import com.video.theme.store.VideoScreenStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

import app.media.files.StorageUtils;
import app.selection.ImagePickerAdapter;
import app.selection.adapter.ImageData;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenShowSingleTest {
    /**
     * Path of the generated photo; open() passes it as "strIMagePath".
     */
    String photo;
    /**
     * The process-wide loader, whose selectedImages, musicData, secondsPerFrame and themeFolder
     * the tests set or read back.
     */
    InitLoader loader;
    /**
     * Kept so a test can run pause, stop and destroy at its end.
     */
    ActivityController<VideoScreenShowSingle> controller;

    @Before
    public void openFromHomeWithOnePhoto() throws Exception {
        // The start installs theme6 and sizes the preview square
        Robolectric.buildActivity(VideoScreenSlash.class).setup();
        // Drops the activities the home screen started, so later getNextStartedActivity calls see
        // only this screen's intents.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        loader = InitLoader.instance;
        // The bundled song is 10 s long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        photo = photo("DCIM", "p.png", 256);
        loader.selectedImages.add(image(photo));
    }

    /**
     * Only imagePath is set; every other field keeps its default.
     */
    static ImageData image(String path) {
        ImageData image = new ImageData();
        image.imagePath = path;
        return image;
    }

    VideoScreenShowSingle open() throws Exception {
        Intent intent = new Intent().putExtra("strIMagePath", photo);
        controller = Robolectric.buildActivity(VideoScreenShowSingle.class, intent);
        VideoScreenShowSingle screen = controller.setup().visible().get();
        // Polls up to 100 times, 50 ms apart (about 5 s); the sleep lets background threads run,
        // and idle runs what they posted. If the player is still null it returns anyway and the
        // test fails later.
        for (int i = 0; i < 100 && screen.mediaPlayer == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    /**
     * Advances looper time in 100 ms steps, so 500 gives five steps; the 20 ms real sleep per step
     * lets background threads keep pace, and the final idle runs anything already due.
     */
    static void play(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView list, int position) {
        // Lays the list out 1080 wide and at most 1920 tall so holders are bound; an unbound
        // position returns no holder and this call then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void previewPlaysThemeFramesOverPhotoWithSongAndBackLeaves() throws Exception {
        VideoScreenShowSingle screen = open();
        File song = new File(StorageUtils.getMusicDir(screen), "temp.mp3");
        // The bundled song is copied into the music folder as temp.mp3, and its 10000 ms length
        // comes from the media info provider set in setup.
        assertEquals(song.getAbsolutePath(), loader.musicData.path);
        assertTrue(song.length() > 10000);
        assertEquals(10000, loader.musicData.duration);
        // theme6 supplies five frames, starting with d0.png.
        assertEquals(5, screen.imagePaths.size());
        assertTrue(screen.imagePaths.get(0).endsWith("theme6/image/d0.png"));
        play(1000);
        assertEquals(View.GONE, screen.previewPanel.getVisibility());
        assertTrue(screen.mediaPlayer.isPlaying());
        assertNotNull(screen.previewImage.getDrawable());
        assertNotNull(screen.previewImageView.getDrawable());
        assertEquals("00:08", screen.endTimeText.getText().toString());
        // The seek bar tracks the frame index, not milliseconds.
        assertEquals(screen.currentFrame, screen.seekBar.getProgress());
        // Play/pause
        screen.findViewById(R.id.myView3).performClick();
        assertTrue(screen.playbackTask.isPaused);
        assertFalse(screen.mediaPlayer.isPlaying());
        // A tick already posted still runs once
        play(200);
        // Once the tick already posted has run, 500 ms more leave the frame unchanged, so a paused
        // task schedules nothing further.
        int frame = screen.currentFrame;
        play(500);
        assertEquals(frame, screen.currentFrame);
        screen.findViewById(R.id.myView3).performClick();
        assertTrue(screen.mediaPlayer.isPlaying());
        // Back asks first
        screen.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to go back ?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button is the one that leaves: it stops rendering and finishes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(InitLoader.isRenderStopped);
        assertTrue(screen.isFinishing());
        // Leaving while the preview plays takes its tick off the handler
        controller.pause().stop().destroy();
        // After destroy the handler must hold no pending playback ticks.
        assertFalse(screen.handler.hasCallbacks(screen.playbackTask));
    }

    @Test
    public void exportTakesPickedEffectSecondsPerFrameAndNewPhoto() throws Exception {
        // A second installed effect, the way the store leaves one: thumb.png and image/d0..d4.png
        File theme6 = new File(StorageUtils.getBgDir(loader), "theme6");
        File love = new File(StorageUtils.getBgDir(loader), "love1");
        // love1 gets theme6's frames in reverse order, d4 as d0 and so on, plus its thumbnail.
        new File(love, "image").mkdirs();
        Files.copy(new File(theme6, "thumb.png").toPath(), new File(love, "thumb.png").toPath());
        for (int i = 0; i < 5; i++) {
            Files.copy(new File(theme6, "image/d" + (4 - i) + ".png").toPath(), new File(love, "image/d" + i + ".png").toPath());
        }
        VideoScreenShowSingle screen = open();
        play(500);
        // Effect strip: tile 0 opens the store (online), then the installed effects
        ContentServer.online(screen);
        row(screen.framesRecycler, 0).findViewById(R.id.myView2).performClick();
        assertEquals(VideoScreenStore.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Effect folders are listed with a trailing slash; the index is above 0 because tile 0 is
        // the store.
        int tile = ImagePickerAdapter.imagePaths.indexOf(love.getAbsolutePath() + "/");
        assertTrue(tile > 0);
        row(screen.framesRecycler, tile).findViewById(R.id.myView2).performClick();
        assertTrue(screen.imagePaths.get(0).startsWith(love.getAbsolutePath()));
        // Duration sheet: 2.5 s a frame
        screen.findViewById(R.id.imageButtonDuration).performClick();
        // One second of looper time lets the bottom sheet settle to expanded.
        play(1000);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, screen.bottomSheet.getState());
        // Row 3 is the 2.5 s choice, and it must reach both the screen and the loader.
        row(screen.durationRecycler, 3).performClick();
        assertEquals(2.5f, screen.secondsPerFrame, 0);
        assertEquals(2.5f, loader.secondsPerFrame, 0);
        // Photos re-picked (102): the song restarts on a new player, the old one released
        MediaPlayer first = screen.mediaPlayer;
        String other = photo("DCIM", "q.png", 128);
        screen.findViewById(R.id.imageButtonAddImages).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoScreenSelectImage.class.getName(), pick.getComponent().getClassName());
        loader.selectedImages.set(0, image(other));
        // Delivers RESULT_OK to the request the screen started, after the selection was swapped,
        // so the screen must reread the loader.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertEquals(other, screen.imagePath);
        // END means the first player was released, not just stopped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // ... and arranged (103)
        String arranged = photo("DCIM", "r.png", 96);
        screen.findViewById(R.id.imageButtonEditImages).performClick();
        Intent arrange = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoScreenArrangeImage.class.getName(), arrange.getComponent().getClassName());
        loader.selectedImages.set(0, image(arranged));
        shadowOf(screen).receiveResult(arrange, Activity.RESULT_OK, new Intent());
        assertEquals(arranged, screen.imagePath);
        play(500);

        // Save: 15 s = 8 frames at 2.5 s, less one = 19 s, the 10 s song listed 3 times
        shadowOf(screen).clickMenuItem(R.id.saves);
        ShadowDialog.getLatestDialog().findViewById(R.id.time15).performClick();
        assertEquals(View.VISIBLE, screen.progressLayout.getVisibility());
        // The audio list file names the song once per line, in the concat list's file '...' form.
        List<String> list = Files.readAllLines(screen.audioListFile.toPath());
        assertEquals(3, list.size());
        assertEquals("file '" + loader.musicData.path + "'", list.get(0));
        String command = screen.overlayCommand;
        // The double slash comes from themeFolder ending in "/"; the arranged photo is the first
        // input and the looped frame pattern the second.
        assertTrue(command, command.startsWith("-i " + arranged + " -loop 1 -i " + love.getAbsolutePath() + "//image/d%d.png "));
        assertTrue(command, command.contains(" -r 12.0 -t 19.0 "));
        Intent share = null;
        // Polls for up to 1200 × 50 ms (about 60 s) until the export finishes and the share screen
        // starts.
        for (int i = 0; i < 1200 && share == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            share = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull("no share screen after the export", share);
        assertEquals(VideoScreenShare.class.getName(), share.getComponent().getClassName());
        File video = new File(share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(StorageUtils.rootDir, video.getParentFile());
        // The name is SinglePhoto_ followed by four digits, three word characters and four
        // two-digit groups, ending .mp4.
        assertTrue(video.getName(), video.getName().matches("SinglePhoto_\\d{4}_\\w{3}_\\d\\d_\\d\\d_\\d\\d_\\d\\d\\.mp4"));
        assertTrue(video.length() > 1000);
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        // Destroy must also release the player the screen holds at that point.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(screen.mediaPlayer).getState());
    }

    @Test
    public void effectWithFewFramesOrNoImageFolderIsPicked() throws Exception {
        // Store themes with three frames, and with a thumbnail only
        File theme6 = new File(StorageUtils.getBgDir(loader), "theme6");
        File three = new File(StorageUtils.getBgDir(loader), "three");
        File bare = new File(StorageUtils.getBgDir(loader), "bare");
        new File(three, "image").mkdirs();
        bare.mkdirs();
        for (String name : new String[]{"three/thumb.png", "bare/thumb.png", "three/image/d0.png", "three/image/d1.png", "three/image/d2.png"}) {
            // Every file is a copy of theme6's thumbnail; only the names and folder layout matter
            // here.
            Files.copy(new File(theme6, "thumb.png").toPath(), new File(StorageUtils.getBgDir(loader), name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        VideoScreenShowSingle screen = open();
        row(screen.framesRecycler, ImagePickerAdapter.imagePaths.indexOf(three.getAbsolutePath() + "/")).findViewById(R.id.myView2).performClick();
        // A theme with three frames yields three preview frames, not five.
        assertEquals(3, screen.imagePaths.size());
        row(screen.framesRecycler, ImagePickerAdapter.imagePaths.indexOf(bare.getAbsolutePath() + "/")).findViewById(R.id.myView2).performClick();
        // A theme with no image folder is still picked, and themeFolder keeps the trailing slash.
        assertEquals(bare.getAbsolutePath() + "/", loader.themeFolder);
    }
}
