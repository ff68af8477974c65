/*
 * Drives the multi-photo flow under Robolectric: picking photos by folder, arranging and deleting
 * them, rendering them to square frames in EffectService, and exporting an MP4 through the editor.
 * Photos are inserted into MediaStore and written at the paths it gives back. The selection and
 * the rendered frame paths live on the shared InitLoader, which setUp clears and each step reads
 * or changes. Helpers idle the main looper until background work shows, run the render service
 * until its finish flag is set, and use file modification times to tell which frames were
 * rewritten. Video pixels are read back by running ffmpeg on the exported file.
 */
package com.video.effects.initimageloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.effects.initimageloader.InitLoader;
import com.video.effects.initimageloader.service.EffectService;
import com.video.theme.store.ContentServer;
import com.video.theme.store.VideoScreenStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import app.selection.ImageDeleteListener;
import app.selection.ImageStripAdapter;
import app.selection.adapter.ImageData;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenMultiTest {
    /**
     * The app's shared instance. Its selection, folders and rendered frame paths are the state
     * that every screen and the service read.
     */
    InitLoader loader;

    @Before
    public void setUp() throws Exception {
        loader = InitLoader.instance;
        // Cleared so that picks and frames from another test don't carry over.
        loader.selectedImages.clear();
        loader.renderedImages.clear();
        // While the flag is true, a render leaves no frames, as the last render test shows. It is
        // set false here so the service renders, and tearDown sets it true again.
        InitLoader.isRenderStopped = false;
        // Grants the permission the home screen asks for, so the screens read the store without a
        // permission prompt.
        shadowOf(loader).grantPermissions(VideoScreenSlash.readPermission());
        // folder DCIM: a, b, c; folder Pictures: d
        photo("DCIM", "a", 64, 48);
        // The sizes give landscape, portrait, square and wide photos.
        photo("DCIM", "b", 30, 60);
        photo("DCIM", "c", 40, 40);
        photo("Pictures", "d", 20, 10);
    }

    @After
    public void tearDown() {
        InitLoader.isRenderStopped = true;
    }

    /**
     * Puts a photo in the MediaStore, then writes its pixels at the path the store gives it.
     */
    void photo(String folder, String name, int width, int height) throws Exception {
        // RELATIVE_PATH places the photo in the named folder, which is how the picker groups
        // photos.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
        Uri uri = loader.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Asks the store for the file path it assigned, since the row is inserted before any file
        // exists.
        try (Cursor cursor = loader.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToNext();
            File file = new File(cursor.getString(0));
            // The parent folder may not exist yet.
            file.getParentFile().mkdirs();
            // The pixels are all black; only the size matters.
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        }
    }

    static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of 50 ms, about 15 s. Sleeping before each idle gives background
        // threads time to post their results.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    static View cell(RecyclerView list, int position, int id) {
        // Finds a child view by id in the row at that adapter position. The row must be laid out,
        // or the holder lookup gives null.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    VideoScreenSelectImage openPicker(boolean fromEditor) {
        Intent intent = new Intent(loader, VideoScreenSelectImage.class);
        // The extra opens the picker in edit mode, as when it is opened from the editor.
        if (fromEditor) {
            intent.putExtra("extra_from_preview", true);
        }
        return Robolectric.buildActivity(VideoScreenSelectImage.class, intent).setup().get();
    }

    void pick(VideoScreenSelectImage picker, int... positions) throws Exception {
        RecyclerView photos = picker.findViewById(R.id.rvImages);
        for (int position : positions) {
            // Waits for the thumbnail to load before tapping the cell's overlay. A position given
            // twice picks that photo twice.
            idleUntil(() -> ((ImageView) cell(photos, position, R.id.imageView1)).getDrawable() != null);
            cell(photos, position, R.id.myView2).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void selectPhotos(int count) {
        // Skips the picker. It loads the folders and takes the first count photos in the folder
        // map's iteration order, giving each a pick count of 1.
        loader.loadFolders();
        for (ArrayList<ImageData> folder : loader.folderMap.values()) {
            for (ImageData image : folder) {
                if (loader.selectedImages.size() < count) {
                    image.imageCount = 1;
                    loader.selectedImages.add(image);
                }
            }
        }
    }

    @Test
    public void homePicksPhotosOfFoldersAndGoesOnToArrange() throws Exception {
        VideoScreenSlash home = Robolectric.buildActivity(VideoScreenSlash.class).setup().get();
        home.findViewById(R.id.btnMultiPhoto).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoScreenSelectImage.class.getName(), open.getComponent().getClassName());
        VideoScreenSelectImage picker = Robolectric.buildActivity(VideoScreenSelectImage.class, open).setup().get();
        // The picker opens on DCIM, the folder holding a, b and c.
        assertEquals("DCIM", loader.selectedFolder);
        RecyclerView photos = picker.findViewById(R.id.rvImages);
        assertEquals(3, photos.getAdapter().getItemCount());

        // Picks positions 0, 0 and 2: the first photo twice and the third once, so the first cell
        // shows a count of 2.
        pick(picker, 0, 0, 2);
        assertEquals("2", ((TextView) cell(photos, 0, R.id.txtTime)).getText().toString());
        RecyclerView folders = picker.findViewById(R.id.rvFolders);
        // Row 1 of the folder list is Pictures, which holds only d.
        cell(folders, 1, R.id.myView2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pictures", loader.selectedFolder);
        assertEquals(1, photos.getAdapter().getItemCount());
        pick(picker, 0);
        // Three picks in DCIM plus one in Pictures; the last pick is d itself.
        assertEquals(4, loader.selectedImages.size());
        assertSame(loader.getImagesByFolder("Pictures").get(0), loader.selectedImages.get(3));

        // From a fresh picker, Next opens the arrange screen.
        picker.findViewById(R.id.btnNext).performClick();
        assertEquals(VideoScreenArrangeImage.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trayDeleteRulesDependOnEditMode() throws Exception {
        VideoScreenSelectImage picker = openPicker(false);
        // Makes three picks: photo 0 twice and photo 1 once.
        pick(picker, 0, 0, 1);
        RecyclerView tray = picker.findViewById(R.id.rvSelected);
        assertEquals(View.VISIBLE, cell(tray, 0, R.id.imageViewDelete).getVisibility());
        // Outside edit mode, the tray shows its delete button, and tapping it removes that pick,
        // lowering photo 0's count from 2 to 1.
        cell(tray, 0, R.id.imageViewDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, loader.selectedImages.size());
        assertEquals("1", ((TextView) cell(picker.findViewById(R.id.rvImages), 0, R.id.txtTime)).getText().toString());

        pick(picker, 2);
        // A second picker, opened from the editor, over the same selection.
        VideoScreenSelectImage editing = openPicker(true);
        assertTrue(editing.isEditMode);
        // reopening keeps the pick counts
        assertEquals("1", ((TextView) cell(editing.findViewById(R.id.rvImages), 0, R.id.txtTime)).getText().toString());
        RecyclerView editTray = editing.findViewById(R.id.rvSelected);
        // In edit mode, deleting from the tray is hidden.
        assertEquals(View.GONE, cell(editTray, 0, R.id.imageViewDelete).getVisibility());
        // In edit mode, Next finishes the picker with RESULT_OK.
        editing.findViewById(R.id.btnNext).performClick();
        assertTrue(editing.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editing).getResultCode());
    }

    @Test
    public void arrangeReordersDeletesAndOpensEditor() throws Exception {
        selectPhotos(3);
        ImageData first = loader.selectedImages.get(0);
        ImageData second = loader.selectedImages.get(1);
        // MAX_VALUE marks that nothing has changed yet, so the value the move sets stands out.
        loader.minChangedIndex = Integer.MAX_VALUE;
        VideoScreenArrangeImage arrange = Robolectric.buildActivity(VideoScreenArrangeImage.class).setup().get();
        RecyclerView grid = arrange.recyclerView;
        // Moves row 1 onto row 2 through the drag callback, as a drag would. The lowest changed
        // index becomes 1, and the list is flagged as changed.
        arrange.touchCallback.onMoved(grid, grid.findViewHolderForAdapterPosition(1), 1,
                grid.findViewHolderForAdapterPosition(2), 2, 0, 0);
        assertEquals(1, loader.minChangedIndex);
        assertTrue(InitLoader.isImageListChanged);
        assertSame(second, loader.selectedImages.get(2));

        // Runs posted work so the grid's rows are laid out before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting row 0 removes the first photo and resets its pick count to 0.
        cell(grid, 0, R.id.imageViewDelete).performClick();
        assertTrue(InitLoader.isImageRemoved);
        assertEquals(2, loader.selectedImages.size());
        assertEquals(0, first.imageCount);
        assertFalse(loader.selectedImages.contains(first));

        arrange.findViewById(R.id.imgDone).performClick();
        Intent editor = shadowOf(arrange).getNextStartedActivity();
        assertEquals(VideoScreenShowMultiple.class.getName(), editor.getComponent().getClassName());
        // The editor opens with CLEAR_TASK, which empties the back stack.
        assertTrue((editor.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        loader.selectedImages.clear();
        // With nothing selected and opened from the editor, the screen shows its empty view, and
        // done returns RESULT_OK.
        VideoScreenArrangeImage empty = Robolectric.buildActivity(VideoScreenArrangeImage.class,
                new Intent().putExtra("extra_from_preview", true)).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.linearNoPhotos).getVisibility());
        empty.findViewById(R.id.imgDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(empty).getResultCode());
    }

    void render() throws Exception {
        // Creates the service and delivers one start command, then waits for its static finish
        // flag.
        Robolectric.buildService(EffectService.class, new Intent()).create().startCommand(0, 1);
        idleUntil(() -> EffectService.isFinished);
    }

    void markRendered() {
        // Sets every frame's modification time to 1000 ms after the epoch, so any frame written
        // later is newer.
        for (String frame : loader.renderedImages) {
            new File(frame).setLastModified(1000);
        }
    }

    boolean rerendered(int index) {
        return new File(loader.renderedImages.get(index)).lastModified() > 1000;
    }

    /** The colour of the video's pixel at x, y at the given second, as ffmpeg reads it. */
    static int pixel(File video, double second, int x, int y) throws Exception {
        // Seeks to the given second, takes one frame, converts it to 24-bit RGB and crops the
        // single pixel at x, y. ffmpeg writes those three raw bytes to stdout.
        Process frame = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", String.valueOf(second), "-i", video.getPath(),
                "-frames:v", "1", "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", "-").start();
        byte[] rgb = frame.getInputStream().readAllBytes();
        assertEquals(0, frame.waitFor());
        // Masks each signed byte to 0..255. getRGB returns the colour packed with alpha 255.
        return new java.awt.Color(rgb[0] & 0xFF, rgb[1] & 0xFF, rgb[2] & 0xFF).getRGB();
    }

    @Test
    public void serviceRendersSquareFramesFromMinChangedIndex() throws Exception {
        // camera photos, JPEGs stored turned (EXIF orientation 3, 6, 8), are decoded upright: the
        // red top left corner of the 80x60 photo as stored lands at the point given
        BufferedImage stored = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics pen = stored.getGraphics();
        pen.setColor(java.awt.Color.RED);
        pen.fillRect(0, 0, 20, 20);
        File camera = new File(loader.getCacheDir(), "camera.jpg");
        // Each entry is orientation, x, y. The red square covers x 0..19, y 0..19 of the 80x60
        // image. Orientation 6 turns the image a quarter clockwise, to 60x80 with the square at x
        // 40..59, y 0..19, hence (55, 5). Orientation 3 turns it half round, with the square at x
        // 60..79, y 40..59, hence (75, 55). Orientation 8 turns it a quarter the other way, with
        // the square at x 0..19, y 60..79, hence (5, 75).
        for (int[] turn : new int[][]{{6, 55, 5}, {3, 75, 55}, {8, 5, 75}}) {
            ImageIO.write(stored, "jpg", camera);
            ExifInterface exif = new ExifInterface(camera.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(turn[0]));
            exif.saveAttributes();
            Bitmap upright = EffectService.decodeUpright(camera.getPath());
            // Quarter turns swap width and height; the half turn keeps the 80x60 landscape shape.
            assertEquals(turn[0] != 3, upright.getHeight() > upright.getWidth());
            int corner = upright.getPixel(turn[1], turn[2]);
            // JPEG is lossy, so red is checked with thresholds rather than an exact value.
            assertTrue(Color.red(corner) > 200 && Color.green(corner) < 60);
        }

        selectPhotos(4);
        // All four photos count as changed on the first render.
        loader.minChangedIndex = Integer.MAX_VALUE;
        NotificationManager notifications = (NotificationManager) loader.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is already posted when startCommand returns, before the main looper
        // runs anything else.
        synchronized (loader) {
            Robolectric.buildService(EffectService.class, new Intent()).create().startCommand(0, 1);
            assertNotNull(shadowOf(notifications).getNotification(EffectService.NOTIFICATION_ID));
        }
        idleUntil(() -> EffectService.isFinished);
        // Finishing the render removes the notification.
        assertNull(shadowOf(notifications).getNotification(EffectService.NOTIFICATION_ID));
        assertEquals(4, loader.renderedImages.size());
        for (String frame : loader.renderedImages) {
            BufferedImage image = ImageIO.read(new FileInputStream(frame));
            // Every frame is square with side frameSize, whatever the photo's shape.
            assertEquals(EffectService.frameSize(), image.getWidth());
            assertEquals(EffectService.frameSize(), image.getHeight());
        }

        // Swaps photos 2 and 3 and sets the lowest changed index to 2; the render then rewrites
        // only frames 2 and 3.
        markRendered();
        Collections.swap(loader.selectedImages, 2, 3);
        loader.minChangedIndex = 2;
        render();
        assertFalse(rerendered(0) || rerendered(1));
        assertTrue(rerendered(2) && rerendered(3));

        markRendered();
        loader.currentImageIndex = 3;
        // Deletes index 2 through the strip's delete listener while the current photo is 3; the
        // listener leaves the current index at 1.
        new ImageDeleteListener(new ImageStripAdapter(loader), 2, loader.selectedImages.get(2)).onClick(null);
        assertEquals(1, loader.currentImageIndex);
        // After the delete, three frames remain. Frame 0 keeps its old time, and frames 1 and 2
        // are rewritten.
        render();
        assertEquals(3, loader.renderedImages.size());
        assertFalse(rerendered(0));
        assertTrue(rerendered(1) && rerendered(2));

        // With the stop flag set, the service produces no frames.
        InitLoader.isRenderStopped = true;
        loader.renderedImages.clear();
        render();
        assertEquals(0, loader.renderedImages.size());
    }

    @Test
    public void editorExportsPhotosUnderEffectToVideoAndShares() throws Exception {
        // Sets up the home screen first, as on launch.
        Robolectric.buildActivity(VideoScreenSlash.class).setup();
        selectPhotos(3);
        ActivityController<VideoScreenShowMultiple> controller = Robolectric.buildActivity(VideoScreenShowMultiple.class).setup();
        VideoScreenShowMultiple editor = controller.get();
        // Opening the editor starts the render service with theme6 selected.
        Intent service = shadowOf(editor).getNextStartedService();
        assertEquals("theme6", service.getStringExtra("selected_theme"));
        // Saving before any frames are rendered starts no activity.
        editor.findViewById(R.id.saves).performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());
        render();
        assertEquals(3, loader.renderedImages.size());

        RecyclerView effects = editor.findViewById(R.id.RecyclerViewFrames);
        // Three effects are listed; tapping the first one opens the store.
        assertEquals(3, effects.getAdapter().getItemCount());
        ContentServer.online(loader);
        cell(effects, 0, R.id.myView2).performClick();
        assertEquals(VideoScreenStore.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // the store applies theme6 and closes
        InitLoader.themePath = app.media.files.StorageUtils.getBgDir(editor).getAbsolutePath() + "/theme6/";
        InitLoader.isThemeChanged = true;
        // Stop and restart bring the editor back to the front, after which it shows the changed
        // theme.
        controller.pause().stop().restart();
        assertTrue(editor.hasEffect);
        assertTrue(editor.effectDir.getPath().endsWith("theme6/image"));
        // assertSame: the selected name must be the very string object held at index 2 of the
        // effect names.
        assertSame(editor.effectSelection.effectName, app.selection.EffectAdapter.effectNames.get(2));
        // the preview starts with the first photo, and 2 s later shows the second under the effect's second frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        idleUntil(() -> editor.previewView.getDrawable() != null);
        assertEquals(0, loader.currentImageIndex);
        // Two seconds of simulated time advance both the photo and the effect frame by one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, loader.currentImageIndex);
        assertEquals(1, editor.frameIndex);

        // Opens the editing panel, whose controller reports loaded within 500 ms.
        editor.findViewById(R.id.imageButtonEditImages).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(editor.loadController.loaded);
        // Tapping row 1 of the duration list sets the preview's zoom to 1.5.
        cell(editor.findViewById(R.id.RecyclerViewDuration), 1, android.R.id.text1).performClick();
        idleUntil(() -> editor.previewView.getScaleX() == 1.5f);
        RecyclerView grid = editor.findViewById(R.id.RecyclerViewSelectImages);
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the third photo in the grid makes it current and makes it the photo in the zoom
        // state.
        cell(grid, 2, R.id.myView2).performClick();
        idleUntil(() -> editor.zoomState.current == loader.selectedImages.get(2));
        assertEquals(2, loader.currentImageIndex);

        // frames with a white band over the middle half of their rows, as a 2:1 photo fills them
        int size = EffectService.frameSize();
        BufferedImage band = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        // Fills rows size/4 up to 3·size/4, the middle half; the rest stays black.
        band.getGraphics().fillRect(0, size / 4, size, size / 2);
        for (String frame : loader.renderedImages) {
            ImageIO.write(band, "jpg", new File(frame));
        }

        // Export shows the progress view. When it is done, it starts the share screen with the
        // video's path in EXTRA_TEXT.
        editor.findViewById(R.id.saves).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lin_progressview).getVisibility());
        idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(VideoScreenShare.class.getName(), share.getComponent().getClassName());
        File video = new File(share.getStringExtra(Intent.EXTRA_TEXT));
        // The video is written directly into StorageUtils.rootDir.
        assertEquals(app.media.files.StorageUtils.rootDir, video.getParentFile());
        byte[] head = new byte[8];
        try (FileInputStream in = new FileInputStream(video)) {
            assertEquals(8, in.read(head));
        }
        // In an ISO base media file such as MP4, bytes 4 to 7 hold the box type ftyp.
        assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));
        assertTrue(editor.isFinishing());
        // the effect's frames cycle within the first photo's span, over the photo zoomed 1.5x about the centre
        assertNotEquals(pixel(video, 0.1, 2, 2), pixel(video, 0.3, 2, 2));
        // Zooming 1.5x about the centre stretches the band from size/4..3size/4 to
        // size/8..7size/8. Row size/5 lies inside the band, so its blue byte (the low 8 bits) is
        // bright; row size/16 lies outside, so it is dark.
        assertTrue((pixel(video, 0.1, size / 2, size / 5) & 0xFF) > 200);
        assertTrue((pixel(video, 0.1, size / 2, size / 16) & 0xFF) < 50);
    }
}
