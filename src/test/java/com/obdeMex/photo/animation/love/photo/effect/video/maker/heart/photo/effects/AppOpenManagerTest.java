package com.obdeMex.photo.animation.love.photo.effect.video.maker.heart.photo.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.video.effects.initimageloader.activity.VideoScreenSlash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    private static List<String> appOpenLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppOpenManager")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void comingToForegroundRunsOnStartWhichFetchesAnAd() {
        assertEquals(List.of(), appOpenLog());
        // Android starts the manifest's lifecycle-process provider with the process; Robolectric
        // leaves that to the test
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Robolectric.buildActivity(VideoScreenSlash.class).setup();
        // no ad is cached, so onStart asks for one, with the unit id that InitLoader set (earlier
        // tests' applications leave their managers on the process-wide lifecycle too)
        List<String> log = appOpenLog();
        assertFalse(log.isEmpty());
        for (int i = 0; i < log.size(); i += 2) {
            assertEquals(List.of("Can not show ad.", "onStart"), log.subList(i, i + 2));
        }
    }
}
