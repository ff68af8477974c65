/*
 * Robolectric tests of VideoScreenSlash start-up. The first test checks the loader instance, the
 * value stored in AppState and the default theme written to disk. The second follows the
 * read-permission request through a denial to the settings screen. Both build the activity fresh
 * with setup(), so each test sees start-up work that has already finished.
 */
package com.video.effects.initimageloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects.R;
import com.video.effects.initimageloader.InitLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.audio.editor.AppState;
import app.media.files.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenSlashTest {

    @Test
    public void startInstallsDefaultThemeAndSizesPreview() {
        // setup() drives the activity through create, start and resume, so everything start-up
        // does is done before the first assertion.
        VideoScreenSlash home = Robolectric.buildActivity(VideoScreenSlash.class).setup().get();
        assertSame(RuntimeEnvironment.getApplication(), InitLoader.instance);
        // Start-up stores the display width in pixels in AppState.sessionCount. The expected value
        // comes from the same DisplayMetrics, so the check holds for any emulated screen size.
        assertEquals(home.getResources().getDisplayMetrics().widthPixels, AppState.sessionCount);
        File theme = new File(StorageUtils.getBgDir(home), "theme6");
        // The default theme is theme6 in the backgrounds folder. It needs a thumb.png and five
        // non-empty frames, image/d0.png to image/d4.png.
        assertTrue(new File(theme, "thumb.png").isFile());
        for (int i = 0; i < 5; i++) {
            assertTrue(new File(theme, "image/d" + i + ".png").length() > 0);
        }
    }

    @Test
    public void deniedPermissionOffersSettings() {
        VideoScreenSlash home = Robolectric.buildActivity(VideoScreenSlash.class).setup().get();
        // The activity asks for the read permission on start, and readPermission() gives the name
        // that must come first in that request.
        assertEquals(VideoScreenSlash.readPermission(), shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // A denial is fed back as the system would send it, which must bring up the permission
        // dialog.
        home.onRequestPermissionsResult(VideoScreenSlash.PERMISSION_REQUEST,
                new String[]{VideoScreenSlash.readPermission()}, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The settings button must open the app-details screen for this package with a package:
        // URI, and it must dismiss the dialog.
        dialog.findViewById(R.id.btnPermissionSettings).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + home.getPackageName(), settings.getData().toString());
        assertTrue(!dialog.isShowing());
    }
}
