/*
 * Robolectric tests drive the template picker SecondScreen as a user would: loading category
 * lists, tapping grid items to preview a template in the bottom sheet, handing back a picked
 * photo, and pressing back. Setup runs background list loading on the calling thread and marks the
 * network online, so start() can idle the main looper and hand back a screen whose list is already
 * in the adapter. InitLoader.replaceVideo and SecondScreen.maskBitmap are statics shared across
 * tests, so replace mode is cleared after each one. The helpers photo, useWithPhoto and
 * awaitStarted chain together: write an image, return its path as the picker's result, then poll
 * until the screen starts the next activity.
 */
package com.video.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.image.album.PhotoSelectionActivity;
import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.effects.initimageloader.InitLoader;
import com.video.effects.initimageloader.activity.VideoScreenSlash;
import com.video.theme.store.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SecondScreenTest {

    /**
     * Online is the default for every test, so a test that needs the offline path must call
     * setOnline(false) before it starts a screen.
     */
    @Before
    public void online() {
        // the lists load in the background; run them on the calling thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        setOnline(true);
    }

    @After
    public void reset() {
        // The flag is static and outlives a test in the same JVM; replaceModeReturnsTemplate sets
        // it, and without this reset every later test would start in replace mode.
        InitLoader.replaceVideo = false;
    }

    /**
     * Offline is modelled as an active network whose capability set is empty, not as a missing
     * network.
     */
    private static void setOnline(boolean online) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
        if (online) {
            shadowOf(caps).addCapability(16);
        }
        // Replaces what the active network reports, so the next connectivity check by a screen
        // sees this state; screens already started are not re-checked.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * setup() runs create, start and resume; idling then drains the main-looper posts that deliver
     * the loaded list, so callers can read templates at once.
     */
    private static SecondScreen start() {
        SecondScreen screen = Robolectric.buildActivity(SecondScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * templates stays null when nothing loaded (see the offline test), so this throws there
     * instead of returning an item.
     */
    private static TemplateItem template(SecondScreen screen, int position) {
        return (TemplateItem) screen.templates.get(position);
    }

    /** Taps the grid item at position, as the user does. */
    private static void tap(SecondScreen screen, int position) {
        // findViewHolderForAdapterPosition returns null for an item that is not laid out, so
        // position must be on screen in the grid after start().
        RecyclerView grid = screen.findViewById(R.id.recyclerViewpixabay);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Advancing the looper clock by a second runs posts delayed up to that long, so the sheet
        // has settled before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tabsLoadTheirLists() {
        VideoScreenSlash home = Robolectric.buildActivity(VideoScreenSlash.class).setup().get();
        home.findViewById(R.id.btnTemplates).performClick();
        // Robolectric only records the started intent, so the picker is then started separately by
        // start().
        assertEquals(SecondScreen.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        SecondScreen screen = start();
        assertEquals(18, screen.categoryTabs.getTabCount());
        assertEquals("City Night", screen.categoryTabs.getTabAt(1).getTag());
        // the first list is Love's
        assertEquals(3, screen.templateAdapter.getItemCount());
        assertEquals("Love", template(screen, 0).category);

        // Selecting tab 1 builds the data path from the tab's tag: "City Night" becomes "Data/City
        // Night.txt".
        screen.categoryTabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Data/City Night.txt", screen.templateDataPath);
        assertEquals(3, screen.templateAdapter.getItemCount());
        TemplateItem first = template(screen, 0);
        assertEquals(201, first.id);
        // The item's category comes from the list file, not the tag: the tag has a space, the
        // category has none.
        assertEquals("CityNight", first.category);
        assertFalse(first.isPro);
        assertTrue(template(screen, 2).isPro);
        assertTrue(first.videoTiny.endsWith(".mp4"));
        assertEquals(320, first.videoWidthMedium);
        assertEquals(240, first.videoHeightMedium);
        // The progress dialog must be dismissed once the tab's list has loaded.
        assertFalse(screen.progressDialog.isShowing());
    }

    /** A template picker whose assets hold only the list written by the test. */
    public static class OwnListScreen extends SecondScreen {
        /**
         * Must be assigned before buildActivity, since setup() already calls getAssets while
         * creating the screen.
         */
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    @Test
    public void entryWithMissingKeyEndsList() throws Exception {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "list.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The "assets/" prefix is where an asset path archive keeps its assets, so the file
            // opens as "Data/Own.txt".
            zip.putNextEntry(new ZipEntry("assets/Data/Own.txt"));
            // %d takes the id, %s either the video_tiny pair with its trailing comma or nothing.
            String entry = "{\"id\": %d, \"isPro\": false, \"category\": \"Own\", \"picture_id\": \"p\", %s"
                    + "\"video_medium\": \"m\", \"video_width_medium\": 1, \"video_height_medium\": 1, \"video_size_medium\": 1}";
            String text = "{\"templates\": [" + String.format(entry, 1, "\"video_tiny\": \"t\",") + ", "
                    + String.format(entry, 2, "") + ", " + String.format(entry, 3, "\"video_tiny\": \"t\",") + "]}";
            zip.write(text.getBytes("UTF-8"));
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getAbsolutePath());
        OwnListScreen.assets = assets;
        SecondScreen screen = Robolectric.buildActivity(OwnListScreen.class).setup().get();
        screen.templateDataPath = "Data/Own.txt";
        // Setting the path and calling startLoading again loads the written list in place of
        // whatever setup() loaded.
        screen.startLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.templateAdapter.getItemCount());
        assertEquals(1, template(screen, 0).id);
    }

    @Test
    public void offlineWarnsAndLoadsNothing() {
        setOnline(false);
        SecondScreen screen = start();
        assertEquals(screen.getString(R.string.internet_warning1), ShadowToast.getTextOfLatestToast());
        // Offline, the list is never assigned, not just left empty.
        assertEquals(null, screen.templates);
    }

    @Test
    public void tapPreviewsTemplateInSheet() throws Exception {
        // the content server's data on loopback; the list names port 8000, so the URL is moved to this server
        ContentServer server = new ContentServer();
        SecondScreen screen = start();
        TemplateItem chosen = template(screen, 0);
        // The rewrite must happen before the tap, since the tap hands videoTiny to the player.
        chosen.videoTiny = chosen.videoTiny.replace("http://127.0.0.1:8000", server.base);
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, screen.bottomSheetBehavior.getState());
        tap(screen, 0);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, screen.bottomSheetBehavior.getState());
        assertEquals(chosen, screen.selectedTemplate);
        assertEquals(chosen.videoTiny, screen.exoPlayer.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(screen.exoPlayer.getPlayWhenReady());
        // The player fetches off the main thread, so this polls up to 100 times 50 ms, about five
        // seconds, for the first request.
        for (int i = 0; i < 100 && server.requested.isEmpty(); i++) {
            Thread.sleep(50);
        }
        server.close();
        assertEquals("/templates/love1.mp4", server.requested.get(0));
        assertEquals(View.VISIBLE, screen.useButton.getVisibility());
        assertEquals(View.GONE, screen.proController.getVisibility());
        assertEquals(View.VISIBLE, screen.loadingContainer.getVisibility());

        // the overlays follow the player: ended shows replay, replay hides it again
        screen.onPlayerStateChanged(true, 4);
        assertEquals(View.VISIBLE, screen.replayContainer.getVisibility());
        screen.replayButton.performClick();
        assertEquals(View.GONE, screen.replayContainer.getVisibility());

        // a pro template offers the pro controller instead of "use"
        tap(screen, 2);
        assertEquals(template(screen, 2).videoTiny, screen.selectedVideoUrl);
        assertEquals(View.GONE, screen.useButton.getVisibility());
        assertEquals(View.VISIBLE, screen.proController.getVisibility());
    }

    /**
     * A white photo with a red rectangle, written as the picker hands on a file: a PNG, or as a
     * phone's camera writes it, a JPEG stored on its side (EXIF orientation 6).
     */
    private static String photo(boolean camera, int width, int height, int left, int top, int right, int bottom) throws Exception {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = x >= left && x < right && y >= top && y < bottom ? Color.RED : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        // Fixed names mean a second call of the same kind overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), camera ? "camera.jpg" : "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(camera ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only the orientation tag changes; the stored pixels stay wider than tall, so an upright
        // cut-out requires the screen to apply the tag.
        if (camera) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
            exif.saveAttributes();
        }
        return file.getAbsolutePath();
    }

    /** "use" opens the picker; the picked photo comes back as its result. */
    private static void useWithPhoto(SecondScreen screen, String path) {
        screen.useButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(2040, request.requestCode);
        assertEquals(PhotoSelectionActivity.class.getName(), picker.getComponent().getClassName());
        // Delivers the picked path under the "imgUrl" extra to the screen's onActivityResult as an
        // OK result.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("imgUrl", path));
    }

    /**
     * Makes up to 200 passes of idling and a 20 ms sleep, about four seconds, because the editor
     * starts only after work off the main thread; returns null on timeout.
     */
    private static Intent awaitStarted(SecondScreen screen) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(screen).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void useCutsOutPhotoAndOpensEditor() throws Exception {
        SecondScreen screen = start();
        tap(screen, 1);
        String path = photo(false, 200, 150, 50, 30, 110, 70);
        useWithPhoto(screen, path);
        Intent editor = awaitStarted(screen);
        assertNotNull(editor);
        assertEquals(VideoPreview.class.getName(), editor.getComponent().getClassName());
        TemplateItem chosen = template(screen, 1);
        assertEquals(path, editor.getStringExtra("Selected_Path"));
        assertEquals(chosen.videoMedium, editor.getStringExtra("video_medium"));
        assertEquals(320, editor.getIntExtra("video_width_medium", 0));
        assertEquals(240, editor.getIntExtra("video_height_medium", 0));
        // The file name is "Love_" plus the template id plus ".mp4", so id 2 gives "Love_2.mp4",
        // the name VideoPreview caches its download under.
        assertEquals("Love_" + chosen.id + ".mp4", editor.getStringExtra("File_Name"));
        // the cut-out is the red shape, cropped to its opaque part
        assertEquals(60, SecondScreen.maskBitmap.getWidth());
        assertEquals(40, SecondScreen.maskBitmap.getHeight());
        // Pixel (59, 39) is the red block's bottom-right corner, so the crop keeps the shape's far
        // edge.
        assertEquals(Color.RED, SecondScreen.maskBitmap.getPixel(59, 39));
        assertFalse(screen.progressDialog.isShowing());

        // a camera photo stored on its side reaches the editor as an upright cut-out
        useWithPhoto(screen, photo(true, 200, 150, 50, 30, 110, 70));
        assertEquals(VideoPreview.class.getName(), awaitStarted(screen).getComponent().getClassName());
        // Rotated by the tag, the 60 by 40 shape becomes taller than wide.
        assertTrue(SecondScreen.maskBitmap.getHeight() > SecondScreen.maskBitmap.getWidth());
    }

    @Test
    public void missingPhotoClosesDialog() {
        SecondScreen screen = start();
        tap(screen, 0);
        // The file is never written, so the screen gets a path to nothing.
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "deleted.png");
        useWithPhoto(screen, gone.getAbsolutePath());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.progressDialog.isShowing());
        assertEquals(screen.getString(R.string.please_select_picture), ShadowToast.getTextOfLatestToast());
        // No editor may start after the failed decode.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void replaceModeReturnsTemplate() {
        InitLoader.replaceVideo = true;
        SecondScreen screen = start();
        tap(screen, 0);
        // In replace mode, use returns the template to the caller and finishes instead of opening
        // the photo picker.
        screen.useButton.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(template(screen, 0).videoMedium, result.getStringExtra("video_medium"));
        assertEquals("Love_" + template(screen, 0).id + ".mp4", result.getStringExtra("File_Name"));

        // back without a choice cancels and leaves replace mode
        SecondScreen again = start();
        again.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());
        assertFalse(InitLoader.replaceVideo);
    }

    @Test
    public void backClosesSheetThenGoesHome() {
        SecondScreen screen = start();
        tap(screen, 0);
        // The first back only hides the open sheet and leaves the screen running.
        screen.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, screen.bottomSheetBehavior.getState());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(VideoScreenSlash.class.getName(), home.getComponent().getClassName());
        // Compared with equals, so no flag beyond these two may be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(screen.isFinishing());

        // offline, back asks first
        setOnline(false);
        SecondScreen offline = start();
        offline.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(offline.isFinishing());
    }
}
