/*
 * Covers the exit screen: back on home opens it, it lists apps from a local ContentServer in a
 * grid whose clicks open each app's Package value as a VIEW intent, and with no server the grid
 * and header are hidden while its two buttons go home or just close.
 */
package com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects;

import static com.video.theme.store.ContentServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.video.effects.initimageloader.activity.VideoScreenSlash;
import com.video.theme.store.ContentServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class VideoScreenExitTest {

    @Test
    public void backOnHomeOpensExitScreen() {
        VideoScreenSlash home = Robolectric.buildActivity(VideoScreenSlash.class).setup().get();
        home.onBackPressed();
        // Home starts the exit screen and finishes itself.
        assertEquals(VideoScreenExit.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void gridShowsServerAppsAndOpensTheirLinks() throws Exception {
        try (ContentServer server = new ContentServer()) {
            Application app = RuntimeEnvironment.getApplication();
            // The offline test below skips this call and gets a hidden grid.
            ContentServer.online(app);
            VideoScreenExit exit = Robolectric.buildActivity(VideoScreenExit.class).setup().visible().get();
            GridView grid = exit.findViewById(R.id.gvAds);
            // The grid fills after setup, so this waits until it shows the two apps.
            waitFor(() -> grid.getChildCount() == 2);

            View secondIcon = grid.getChildAt(1).findViewById(R.id.imgStickerItem);
            secondIcon.performClick();
            Intent view = shadowOf(exit).getNextStartedActivity();
            // The second entry of the stub JSON under stubs/server; its Package value is the link
            // opened.
            String listed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/json_ads/ads_txt1.json"))))
                    .getJSONArray("Applications").getJSONObject(1).getString("Package");
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(listed, view.getDataString());

            // With activity checking on, starting an intent that no activity matches throws, so
            // the click falls back to the toast and starts nothing.
            shadowOf(app).checkActivities(true);
            secondIcon.performClick();
            assertNull(shadowOf(exit).getNextStartedActivity());
            assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void offlineHidesGridAndButtonsLeave() {
        VideoScreenExit exit = Robolectric.buildActivity(VideoScreenExit.class).setup().get();
        assertEquals(View.GONE, exit.findViewById(R.id.gvAds).getVisibility());
        assertEquals(View.GONE, exit.findViewById(R.id.txtHeadersAds).getVisibility());

        exit.findViewById(R.id.imageViewBacktoApps).performClick();
        Intent home = shadowOf(exit).getNextStartedActivity();
        assertEquals(VideoScreenSlash.class.getName(), home.getComponent().getClassName());
        // Exactly these three flags, so home opens as a new task with the back stack cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        assertTrue(exit.isFinishing());

        VideoScreenExit again = Robolectric.buildActivity(VideoScreenExit.class).setup().get();
        again.findViewById(R.id.imageViewExitApps).performClick();
        // The exit button only finishes, starting nothing.
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
