/*
 * Robolectric tests of VideoScreenStore run against ContentServer. They cover the theme list
 * filling a two-row grid and its labels, downloading, unzipping and applying a free theme, and
 * gating a non-free theme on an installed app. They also cover a dropped connection leaving
 * nothing behind, the offline toast, and unzip refusing entries that escape the target folder.
 * Grid rows come from background work, so each test waits with waitFor before reading them.
 * InitLoader and StoreData hold static state, so the theme fields are reset before every test.
 */
package com.video.theme.store;

import static com.video.theme.store.ContentServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.effects.initimageloader.InitLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.media.files.StorageUtils;
import app.video.store.data.StoreData;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenStoreTest {

    @Before
    public void noThemeChosen() {
        // These fields are static and would otherwise carry one test's Apply into the next.
        InitLoader.themePath = null;
        InitLoader.isThemeChanged = false;
    }

    private static VideoScreenStore openStore() {
        // The network must be marked online before the activity is built, because the store checks
        // connectivity during setup; offlineShowsToastAndNoGrid shows the other branch.
        ContentServer.online(RuntimeEnvironment.getApplication());
        return Robolectric.buildActivity(VideoScreenStore.class).setup().visible().get();
    }

    /**
     * position is a child index of the laid-out grid, so the row must already be drawn.
     */
    private static String label(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.txt_is_free)).getText().toString();
    }

    @Test
    public void listFillsGridWithLabels() throws Exception {
        try (ContentServer server = new ContentServer()) {
            VideoScreenStore store = openStore();
            GridView grid = store.findViewById(R.id.mygridviewCreation);
            // The served list has two themes. Row 0 is free and reads "Download Now", row 1 is not
            // free and reads "Get Now", and the loader view is hidden once the list has loaded.
            waitFor(() -> grid.getChildCount() == 2);
            assertEquals("Download Now", label(grid, 0));
            assertEquals("Get Now", label(grid, 1));
            assertEquals(View.GONE, store.findViewById(R.id.download_loader_view).getVisibility());
        }
    }

    @Test
    public void downloadUnzipsThemeThenApplyHandsItToEditor() throws Exception {
        try (ContentServer server = new ContentServer()) {
            VideoScreenStore store = openStore();
            GridView grid = store.findViewById(R.id.mygridviewCreation);
            waitFor(() -> grid.getChildCount() == 2);
            // Tapping a free theme that is not yet downloaded shows a progress dialog. When
            // download and unzip finish, the dialog closes and the label becomes "Apply".
            grid.getChildAt(0).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            waitFor(() -> !dialog.isShowing() && label(grid, 0).equals("Apply"));

            // The theme folder is named by filterNames for the row. After unpacking, the frames
            // must be there and the .zip must be gone.
            File theme = new File(StorageUtils.getBgDir(store), StoreData.filterNames.get(0));
            assertTrue(new File(theme, "thumb.png").length() > 0);
            for (int i = 0; i < 5; i++) {
                assertTrue(new File(theme, "image/d" + i + ".png").length() > 0);
            }
            assertFalse(new File(theme.getPath() + ".zip").exists());

            // A second tap on a downloaded theme sets themePath to its folder with a trailing
            // slash, flags the change and finishes the store.
            grid.getChildAt(0).performClick();
            assertEquals(theme.getAbsolutePath() + "/", InitLoader.themePath);
            assertTrue(InitLoader.isThemeChanged);
            assertTrue(store.isFinishing());
        }
    }

    @Test
    public void nonFreeThemeDownloadsOnlyWhenNamedAppIsInstalled() throws Exception {
        try (ContentServer server = new ContentServer()) {
            VideoScreenStore store = openStore();
            GridView grid = store.findViewById(R.id.mygridviewCreation);
            waitFor(() -> grid.getChildCount() == 2);
            grid.getChildAt(1).performClick();
            // Without the app whose package name freeFlags gives for row 1, a tap opens no dialog
            // and starts no download.
            assertNull(ShadowDialog.getLatestDialog());

            PackageInfo app = new PackageInfo();
            app.packageName = StoreData.freeFlags.get(1);
            // Installing a package with that name in the shadow package manager unlocks the
            // download.
            shadowOf(store.getPackageManager()).installPackage(app);
            grid.getChildAt(1).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            waitFor(() -> !dialog.isShowing() && label(grid, 1).equals("Apply"));
        }
    }

    @Test
    public void droppedDownloadOrListLeavesNoThemeAndNoEarlierList() throws Exception {
        // The real zip is used, so the bytes that arrive begin like a valid archive before the
        // cut.
        byte[] zip = Files.readAllBytes(new File("stubs/server/s_studio/LoveRomance/zip/hearts.zip").toPath());
        HttpServer dropping = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Half of any file, then the connection drops
        dropping.createContext("/", exchange -> {
            // Length 0 makes the response chunked. Throwing after half the bytes leaves the stream
            // unfinished, so the client fails mid-body rather than at the status line.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(zip, 0, zip.length / 2);
            exchange.getResponseBody().flush();
            throw new IOException("dropped");
        });
        dropping.start();
        try (ContentServer server = new ContentServer()) {
            VideoScreenStore store = openStore();
            GridView grid = store.findViewById(R.id.mygridviewCreation);
            waitFor(() -> grid.getChildCount() == 2);
            String droppingBase = "http://127.0.0.1:" + dropping.getAddress().getPort();
            // Only row 0's zip is pointed at the dropping server, and only after the list has
            // loaded from ContentServer.
            StoreData.zipUrls.set(0, droppingBase + "/hearts.zip");
            grid.getChildAt(0).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            waitFor(() -> !dialog.isShowing());
            // The failed download must leave no unpacked theme in the backgrounds folder.
            assertFalse(new File(StorageUtils.getBgDir(store), "hearts/thumb.png").exists());

            // The next list fetch now fails mid-body. The new store must end with an empty
            // adapter, not the two rows from the earlier list.
            System.setProperty("content.server", droppingBase);
            GridView again = openStore().findViewById(R.id.mygridviewCreation);
            waitFor(() -> again.getAdapter() != null);
            assertEquals(0, again.getAdapter().getCount());
        } finally {
            // The dropping server is stopped even when an assertion fails.
            dropping.stop(0);
        }
    }

    @Test
    public void offlineShowsToastAndNoGrid() {
        // No online() call here, so the store sees no validated network. It toasts and never sets
        // an adapter.
        VideoScreenStore store = Robolectric.buildActivity(VideoScreenStore.class).setup().get();
        assertEquals("Please Check Your Internet Connection !!!", ShadowToast.getTextOfLatestToast());
        assertNull(((GridView) store.findViewById(R.id.mygridviewCreation)).getAdapter());
    }

    @Test
    public void zipEntryOutsideTargetAbortsUnzip() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File zip = new File(dir, "evil.zip");
        // The archive has two one-byte entries. The second name climbs out of the target folder
        // with ../.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"thumb.png", "../escaped.png"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(1);
                out.closeEntry();
            }
        }
        try {
            // unzip must throw an IOException whose message starts with "Entry is outside" when it
            // reaches that entry.
            VideoScreenStore.unzip(zip, new File(dir, "evil"));
            fail();
        } catch (IOException expected) {
            assertTrue(expected.getMessage().startsWith("Entry is outside"));
        }
        // Nothing may be written outside the target folder, and the zip file is deleted even when
        // unzip fails.
        assertFalse(new File(dir, "escaped.png").exists());
        assertFalse(zip.exists());
    }
}
