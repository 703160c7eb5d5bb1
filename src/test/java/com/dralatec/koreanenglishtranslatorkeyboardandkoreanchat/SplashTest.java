package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import confighost.ConfigHost;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ConfigHost host;

    @Before
    public void serve() throws Exception {
        File file = new File(folder.getRoot(), "com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat.txt");
        Files.write(file.toPath(), "banner_theme$b-1#pubid$p-2#appopen$o-3".getBytes());
        host = ConfigHost.start(folder.getRoot());
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void startFetchesTheIdsAndOpensHome() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        SharedPreferences prefs = splash.getSharedPreferences("bdcPref", 0);
        for (int i = 0; i < 200 && !prefs.contains("pubid"); i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("b-1", Splash.banner_theme);
        assertEquals("p-2", Splash.pubid);
        assertEquals("o-3", Splash.appopen);
        assertEquals(9, prefs.getAll().size());
        assertEquals("11", prefs.getString("banner_preview", null));
        assertEquals(NORQASPRE_second_activity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
