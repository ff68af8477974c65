/*
 * Robolectric tests drive VideoPreview, the editor that plays a template video under photo
 * stickers: downloading or reusing the video, adding, moving, filtering, erasing and deleting
 * stickers, replacing the template, adding a cut song, and exporting. setUp starts a loopback HTTP
 * server that serves files under stubs/server and answers its first request with 500, points the
 * "content.server" property at it, and puts a 100 by 100 cut-out into SecondScreen.maskBitmap.
 * start() launches the screen with the extras SecondScreen sends; cache() places the video where
 * the screen finds it, skipping the download. ShadowGPUImage replaces GL rendering, touch() maps
 * sticker-layer points into the window, and the export test runs ffmpeg and ffprobe as external
 * processes.
 */
package com.video.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.audiocutter.app.editor.model.AudioClipInfo;
import com.image.album.PhotoSelectionActivity;
import com.image.restore.ActRestore;
import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.sun.net.httpserver.HttpServer;
import com.video.effects.initimageloader.InitLoader;
import com.video.effects.initimageloader.activity.VideoScreenCutMp3;
import com.video.effects.initimageloader.activity.VideoScreenShare;
import com.video.theme.store.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.effects.sticker.StickerView;
import app.media.files.StorageUtils;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", shadows = VideoPreviewTest.ShadowGPUImage.class,
        instrumentedPackages = "jp.co.cyberagent.android.gpuimage")
public class VideoPreviewTest {
    /**
     * Relative, so it resolves against the working directory of the test run.
     */
    private static final File SERVER = new File("stubs/server");
    private final File video = new File(SERVER, "templates/love1.mp4");
    private final Context app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Counts every request within one test; only the first answer fails, which is what makes the
     * retry in the download test succeed.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Kept so a test can drive the lifecycle after start(), as the song test does when it destroys
     * the screen.
     */
    private ActivityController<VideoPreview> controller;

    /** GPUImage renders on a GL thread that Robolectric lacks: the "render" is a copy of the input. */
    @Implements(GPUImage.class)
    public static class ShadowGPUImage {
        /**
         * The last bitmap handed in; the slider test reads it to see which bitmap a filter starts
         * from.
         */
        private Bitmap image;

        @Implementation
        protected void setImage(Bitmap bitmap) {
            image = bitmap;
        }

        @Implementation
        protected Bitmap getBitmapWithFilterApplied() {
            // Copying makes every "filtered" result a new object, so tests can tell a preview
            // apart from its source.
            return image.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    @Before
    public void setUp() throws Exception {
        // the content server's data on loopback; its first request fails, so that the dialog offers retry
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request path maps straight onto a file under stubs/server, so
            // "/templates/love1.mp4" serves the stub video.
            byte[] body = Files.readAllBytes(new File(SERVER, exchange.getRequestURI().getPath()).toPath());
            int status = requests.incrementAndGet() == 1 ? 500 : 200;
            // A length of -1 tells HttpServer to send no body, which the 500 answer relies on.
            exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (status == 200) {
                    out.write(body);
                }
            }
        });
        server.start();
        // The server was bound to port 0, so the port the system chose is read back and built into
        // the base URL.
        System.setProperty("content.server", "http://127.0.0.1:" + server.getAddress().getPort());
        SecondScreen.maskBitmap = shape(100, 100, Color.BLUE, 0, 0, 100, 100);
        ContentServer.online(app);
    }

    @After
    public void tearDown() {
        // Stops at once without waiting for exchanges in progress.
        server.stop(0);
    }

    @Test
    public void cachedVideoPlaysAtOnce() throws Exception {
        File cached = cache("Love_1.mp4");
        VideoPreview screen = start("Love_1.mp4");
        assertEquals(cached.getAbsolutePath(), screen.videoPath);
        assertEquals(cached.getAbsolutePath(), shadowOf(screen.videoView).getVideoPath());
        // No download fragment is created when the video is already in the temp dir.
        assertNull(screen.fm);
        assertEquals(1, stickers(screen).length);
    }

    @Test
    public void downloadShowsErrorThenRetryPlaysVideo() throws Exception {
        VideoPreview screen = start("Love_2.mp4");
        // The first request gets the 500, so the dialog must switch to its retry button.
        assertTrue(screen.fm.getDialog().isShowing());
        waitFor(() -> screen.fm.retryButton.getVisibility() == View.VISIBLE);
        assertNull(screen.videoPath);
        screen.fm.retryButton.performClick();
        File downloaded = new File(StorageUtils.getTempDir(app), "Love_2.mp4");
        // The retry is the second request and gets a 200, after which the file is saved and
        // played.
        waitFor(() -> screen.videoPath != null);
        assertEquals(downloaded.getAbsolutePath(), shadowOf(screen.videoView).getVideoPath());
        assertTrue(Arrays.equals(Files.readAllBytes(video.toPath()), Files.readAllBytes(downloaded.toPath())));
        assertTrue(screen.fm.progressText.getText().toString().endsWith("Mb"));
        // The dialog is gone once the download has finished.
        assertNull(screen.fm.getDialog());
    }

    @Test
    public void addedPhotoStickerIsSelectedByTouchMovedAndDeleted() throws Exception {
        cache("Love_1.mp4");
        VideoPreview screen = start("Love_1.mp4");
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 200 by 160 image with a red block from 50..130 by 40..100, that is 80 by 60, the
            // size of the expected cut-out.
            shape(200, 160, Color.RED, 50, 40, 130, 100).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.addPhotoView.performClick();
        assertEquals(screen.REQUEST_CODE_F, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        // receiveResult matches the pending request by its component, so a fresh intent for the
        // picker class stands for it.
        shadowOf(screen).receiveResult(new Intent(screen, PhotoSelectionActivity.class),
                Activity.RESULT_OK, new Intent().putExtra("imgUrl", photo.getPath()));
        waitFor(() -> stickers(screen).length == 2);
        StickerView first = stickers(screen)[0], added = stickers(screen)[1];
        // the 80x60 cut-out, scaled to half the screen's width
        assertEquals(screen.screenWidth / 2, added.bitmap.getWidth());
        // Height keeps the 80:60 ratio, e.g. a width of 360 gives 180 by 135.
        assertEquals(screen.screenWidth / 2 * 60 / 80, added.bitmap.getHeight());

        // both stickers lie over the centre: the top one is taken
        RectF before = added.getContentRect();
        // The later child draws on top, so at the shared centre the added sticker takes the touch
        // and only it becomes focusable.
        touch(screen, MotionEvent.ACTION_DOWN, before.centerX(), before.centerY());
        assertSame(added, screen.selectedSticker);
        assertTrue(added.isFocusable());
        assertFalse(first.isFocusable());
        assertEquals(View.VISIBLE, screen.photoeffect.getVisibility());
        touch(screen, MotionEvent.ACTION_MOVE, before.centerX() + 30, before.centerY() + 20);
        touch(screen, MotionEvent.ACTION_UP, before.centerX() + 30, before.centerY() + 20);
        // Half a pixel of tolerance absorbs float rounding in the matrix.
        assertEquals(before.left + 30, added.getContentRect().left, 0.5f);
        assertEquals(before.top + 20, added.getContentRect().top, 0.5f);

        // points holds stale corners after the move; mapping originPoints through the current
        // matrix refreshes them, and points[0], points[1] is the corner whose tap deletes.
        added.matrix.mapPoints(added.points, added.originPoints);
        touch(screen, MotionEvent.ACTION_DOWN, added.points[0], added.points[1]);
        touch(screen, MotionEvent.ACTION_UP, added.points[0], added.points[1]);
        assertEquals(1, stickers(screen).length);
        assertSame(first, stickers(screen)[0]);
    }

    @Test
    public void sliderSetsFilterOfSelectedStickerAndCancelRestores() throws Exception {
        cache("Love_1.mp4");
        VideoPreview screen = start("Love_1.mp4");
        StickerView sticker = stickers(screen)[0];
        select(screen, sticker);
        Bitmap source = VideoPreview.stickerBitmap;
        assertSame(sticker.bitmap, source);

        screen.contrastButton.performClick();
        // Progress 5 must give the single contrast filter a value of 1.5.
        screen.sbslider.setProgress(5);
        assertEquals(5, screen.contrastValue);
        GPUImageFilterGroup group = (GPUImageFilterGroup) VideoPreview.gpuImageView.getFilter();
        assertEquals(1, group.getFilters().size());
        // The filter's value is read through reflection from its private field.
        Field contrast = GPUImageContrastFilter.class.getDeclaredField("contrast");
        contrast.setAccessible(true);
        assertEquals(1.5f, contrast.getFloat(group.getFilters().get(0)), 1e-6);
        assertNotSame(source, sticker.bitmap);
        // exposure goes on from the unfiltered photo, not from the contrast preview
        screen.exposureButton.performClick();
        // Switching to exposure feeds GPUImage the stored unfiltered bitmap, not the contrast
        // preview currently on the sticker.
        assertSame(source, ((ShadowGPUImage) Shadow.extract(VideoPreview.gpuImageView.getGPUImage())).image);

        screen.cancelFilterButton.performClick();
        // Cancel puts the stored source back on the sticker and hides the effect panel.
        assertSame(source, sticker.bitmap);
        assertEquals(View.INVISIBLE, screen.photoeffect.getVisibility());
    }

    @Test
    public void replaceLoadsTheReturnedTemplate() throws Exception {
        cache("Love_1.mp4");
        File other = cache("Love_3.mp4");
        VideoPreview screen = start("Love_1.mp4");
        // offline, replace only warns: the template picker opened from home still goes on to the photo picker
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A capability set with nothing in it makes the network offline for the next check.
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        screen.replaceView.performClick();
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
        ContentServer.online(app);
        // Opened from home, with replace mode off, the picker's use button still leads to the
        // photo picker.
        SecondScreen picker = Robolectric.buildActivity(SecondScreen.class).setup().get();
        picker.useButton.performClick();
        assertEquals(PhotoSelectionActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());

        screen.replaceView.performClick();
        // The flag is set before the picker opens and must be cleared once its result comes back.
        assertTrue(InitLoader.replaceVideo);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SecondScreen.class.getName(), request.getComponent().getClassName());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("File_Name", "Love_3.mp4")
                .putExtra("video_medium", url()).putExtra("video_width_medium", 640).putExtra("video_height_medium", 480));
        assertFalse(InitLoader.replaceVideo);
        // Love_3.mp4 is already cached, so the returned name resolves to that file without a
        // download.
        assertEquals(other.getAbsolutePath(), screen.videoPath);
        assertEquals(640, screen.mediumWidth);
    }

    @Test
    public void cutSongPlaysWithMutedVideo() throws Exception {
        File cached = cache("Love_1.mp4");
        VideoPreview screen = start("Love_1.mp4");
        // the video is prepared and already plays, at full volume, when the song comes back
        MediaPlayer video = player(cached.getAbsolutePath());
        // The prepared listener is called by hand with a playing player, standing in for the real
        // video preparing.
        shadowOf(screen.videoView).getOnPreparedListener().onPrepared(video);
        video.setVolume(1f, 1f);
        assertTrue(video.isPlaying());
        screen.addMusicView.performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(VideoScreenCutMp3.class.getName(), request.getComponent().getClassName());
        String song = new File(app.getCacheDir(), "cut.mp3").getAbsolutePath();
        // Only the media info matters: creating the player registers it, and releasing it drops
        // the throwaway player.
        player(song).release();
        // musicData lives on the shared InitLoader singleton, which the screen reads when the
        // result arrives.
        InitLoader.instance.musicData = clip(song);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent());
        assertTrue(InitLoader.instance.isCustomMusic);
        screen.playView.performClick();
        assertTrue(screen.mp1.isPlaying());
        assertTrue(screen.mp1.isLooping());
        // The song plays looping while the video's volume is set to zero.
        assertEquals(0f, shadowOf(video).getLeftVolume(), 0f);

        // another song replaces the first one's player; leaving the screen releases the second
        MediaPlayer first = screen.mp1;
        String other = new File(app.getCacheDir(), "other.mp3").getAbsolutePath();
        player(other).release();
        InitLoader.instance.musicData = clip(other);
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent());
        // A new song releases the previous player rather than playing both.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer second = screen.mp1;
        controller.pause().stop().destroy();
        // Destroying the screen must release whichever player it holds last.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    /** A prepared player of a file that the shadow knows as one second long. */
    private MediaPlayer player(String path) {
        // ShadowMediaPlayer must know a data source before create can prepare it; this registers
        // one second of duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, android.net.Uri.parse(path)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        return MediaPlayer.create(app, android.net.Uri.parse(path));
    }

    @Test
    public void missingPhotoClosesDialog() throws Exception {
        cache("Love_1.mp4");
        VideoPreview screen = start("Love_1.mp4");
        File photo = new File(app.getCacheDir(), "deleted.png");
        screen.addPhotoView.performClick();
        shadowOf(screen).receiveResult(new Intent(screen, PhotoSelectionActivity.class),
                Activity.RESULT_OK, new Intent().putExtra("imgUrl", photo.getPath()));
        assertFalse(screen.pd.isShowing());
        assertEquals(screen.getString(R.string.please_select_picture), ShadowToast.getTextOfLatestToast());
        assertEquals(1, stickers(screen).length);
    }

    @Test
    public void eraserResultReplacesTheSticker() throws Exception {
        cache("Love_1.mp4");
        VideoPreview screen = start("Love_1.mp4");
        StickerView sticker = stickers(screen)[0];
        select(screen, sticker);
        // After refreshing the corners, points[6], points[7] is the corner whose tap opens the
        // eraser with the photo path.
        sticker.matrix.mapPoints(sticker.points, sticker.originPoints);
        touch(screen, MotionEvent.ACTION_DOWN, sticker.points[6], sticker.points[7]);
        touch(screen, MotionEvent.ACTION_UP, sticker.points[6], sticker.points[7]);
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ActRestore.class.getName(), request.getComponent().getClassName());
        assertEquals(screen.getIntent().getStringExtra("Selected_Path"), request.getStringExtra("path"));

        Bitmap refined = shape(40, 80, Color.GREEN, 0, 0, 40, 80);
        // The eraser hands its result back through this static, so the test sets it as ActRestore
        // would before returning.
        VideoPreview.stickerBitmap = refined;
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", "data"));
        StickerView[] stickers = stickers(screen);
        assertEquals(1, stickers.length);
        assertNotSame(sticker, stickers[0]);
        assertEquals(Color.GREEN, stickers[0].bitmap.getPixel(5, 5));
        // A 40 by 80 bitmap is scaled so its longer side, the height, is half the screen width;
        // with the 80 by 60 case this shows the longer side is the one fitted.
        assertEquals(screen.screenWidth / 2, stickers[0].bitmap.getHeight());
    }

    @Test
    public void exportOverlaysStickersOnTheVideoWithTheSongAndOpensShare() throws Exception {
        cache("Love_1.mp4");
        File song = new File(app.getCacheDir(), "song.mp3");
        // ffmpeg must be on the PATH; it writes a one-second 440 Hz sine tone as the custom song.
        ffmpeg("-f lavfi -i sine=frequency=440:duration=1 " + song);
        VideoPreview screen = start("Love_1.mp4");
        InitLoader.instance.isCustomMusic = true;
        InitLoader.instance.musicData = clip(song.getAbsolutePath());
        screen.exportView.performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Export starts only after the confirmation dialog's positive button.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoScreenShare.class.getName(), share.getComponent().getClassName());
        // The share screen gets the output file's path in EXTRA_TEXT.
        File output = new File(share.getStringExtra(Intent.EXTRA_TEXT));
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height",
                "-of", "csv=p=0", output.getPath()).start();
        String streams = new String(probe.getInputStream().readAllBytes()).trim();
        assertEquals(0, probe.waitFor());
        // ffprobe prints one csv line per stream, so the file must hold a 320 by 240 video stream
        // and an audio stream.
        assertTrue(streams, streams.contains("video,320,240") && streams.contains("audio"));
        assertFalse(screen.pd.isShowing());
    }

    private VideoPreview start(String fileName) {
        Intent intent = new Intent(app, VideoPreview.class).putExtra("Selected_Path", "/photos/picked.jpg")
                .putExtra("video_medium", url()).putExtra("video_width_medium", 320)
                .putExtra("video_height_medium", 240).putExtra("File_Name", fileName);
        // The controller is built but not set up, so the activity's ActivityManager can be
        // configured before onCreate runs.
        controller = Robolectric.buildActivity(VideoPreview.class, intent);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // Reports the GL ES version named by the variable, so the screen's GL check during
        // creation passes.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) controller.get().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
        VideoPreview screen = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static AudioClipInfo clip(String path) {
        AudioClipInfo clip = new AudioClipInfo();
        clip.path = path;
        return clip;
    }

    private String url() {
        // Every template in these tests points at the same stub video on the loopback server.
        return System.getProperty("content.server") + "/templates/love1.mp4";
    }

    private File cache(String name) throws Exception {
        // Names the file as the screen derives it from File_Name, so the screen finds it in the
        // temp dir and plays it without downloading.
        File file = new File(StorageUtils.getTempDir(app), name);
        file.getParentFile().mkdirs();
        Files.copy(video.toPath(), file.toPath());
        return file;
    }

    private static StickerView[] stickers(VideoPreview screen) {
        // Children come in drawing order, so the last sticker is the topmost, and an added one has
        // index 1 after the first.
        return java.util.stream.IntStream.range(0, screen.relativeLayout.getChildCount())
                .mapToObj(screen.relativeLayout::getChildAt).filter(v -> v instanceof StickerView)
                .toArray(StickerView[]::new);
    }

    private static void select(VideoPreview screen, StickerView sticker) {
        RectF rect = sticker.getContentRect();
        touch(screen, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY());
        touch(screen, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY());
        // A tap at the sticker's centre must leave it as the selected sticker.
        assertSame(sticker, screen.selectedSticker);
    }

    /** A touch at a point of the sticker layer, given in its own coordinates. */
    private static void touch(VideoPreview screen, int action, float x, float y) {
        int[] at = new int[2];
        // Sticker coordinates are relative to the layer, while dispatchTouchEvent takes window
        // coordinates, so the layer's window offset is added.
        screen.relativeLayout.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x + at[0], y + at[1], 0);
        screen.dispatchTouchEvent(event);
        event.recycle();
        // Idling runs whatever the touch posted to the main thread, such as an opened result
        // request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap shape(int width, int height, int color, int left, int top, int right, int bottom) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // White background; the rectangle's right and bottom bounds are exclusive.
        bitmap.eraseColor(Color.WHITE);
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                bitmap.setPixel(x, y, color);
            }
        }
        return bitmap;
    }

    private static void ffmpeg(String arguments) throws Exception {
        // Arguments are split on single spaces, so none of them may contain a space; -y lets
        // ffmpeg overwrite an existing output.
        String[] command = ("ffmpeg -y -v error " + arguments).split(" ");
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Allows up to a minute, enough for the download and export, and fails with "timed out"
        // once exceeded.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // Each pass idles the main looper so callbacks posted by background work run and can
            // change the condition.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
