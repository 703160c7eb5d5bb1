/*
 * Runs the Splash activity against a local ConfigHost that serves a temporary folder, where a file
 * named after the package holds the ad ids as "name$value" entries joined by '#'. launch waits
 * until the app-open ad load has failed, which the stub ad makes happen on every load, or until
 * the consent dialog is showing. Each test then advances the main looper past the splash delay. It
 * then checks the static ids and the stored preferences, and checks that home was started and the
 * splash is finishing. The cases covered are online, offline, a missing file, an empty value, a
 * cut-off response and an EEA locale.
 */
package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.ayoubfletcher.consentsdk.ConsentSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import confighost.ConfigHost;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File ids;
    private ConfigHost host;

    @Before
    public void serve() throws Exception {
        // The stub keeps its dialog in a static field, so one left from an earlier test would end
        // launch's wait at once or fail the null check.
        ConsentSDK.Builder.dialog = null;
        ids = new File(folder.getRoot(), "com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat.txt");
        // Trace: splitting on '#' and then '$' gives banner_theme b-1, pubid p-2 and appopen o-3.
        Files.write(ids.toPath(), "banner_theme$b-1#pubid$p-2#appopen$o-3".getBytes());
        host = ConfigHost.start(folder.getRoot());
    }

    @After
    public void stop() {
        host.stop();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("bdcPref", Context.MODE_PRIVATE);
    }

    /** Starts the splash as the launcher does and runs it until the network is done. */
    private static ActivityController<Splash> launch() throws InterruptedException {
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN)).setup();
        MyApplication app = (MyApplication) splash.get().getApplication();
        // If neither condition comes true, Host.waitFor gives up after 20 s of wall time.
        Host.waitFor(() -> app.appOpenAdManager.isFaildLoadingAd() || (ConsentSDK.Builder.dialog != null && ConsentSDK.Builder.dialog.isShowing()));
        return splash;
    }

    private static void assertHomeOpened(Splash splash) {
        assertEquals(NORQASPRE_second_activity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startFetchesTheIdsAndOpensHome() throws Exception {
        ActivityController<Splash> controller = launch();
        Splash splash = controller.get();
        // The wake lock is held while the splash runs and released once the activity is destroyed.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Host.idle(4000);
        assertEquals("b-1", Splash.banner_theme);
        assertEquals("p-2", Splash.pubid);
        assertEquals("o-3", Splash.appopen);
        // Nine entries are stored; banner_preview is not in the file and reads "11".
        assertEquals(9, prefs().getAll().size());
        assertEquals("11", prefs().getString("banner_preview", null));
        // Under the default locale the country is outside the EEA, so no consent dialog is made.
        assertNull(ConsentSDK.Builder.dialog);
        assertHomeOpened(splash);
        controller.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void offlineTheCachedIdsAreUsedAndHomeOpensAfterThreeSeconds() throws Exception {
        prefs().edit().putString("banner_theme", "cached-b").putString("pubid", "cached-p").commit();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash fetches nothing: cached ids are used, and ids that
        // have no cached value, such as appopen, read "11".
        shadowOf(network).setActiveNetworkInfo(null);

        Splash splash = Robolectric.buildActivity(Splash.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        Host.idle(2000);
        // Home has not opened after 2000 ms but has by 3500 ms, so the delay is about three
        // seconds.
        assertNull(shadowOf(splash).getNextStartedActivity());
        Host.idle(1500);
        assertEquals("cached-b", Splash.banner_theme);
        assertEquals("cached-p", Splash.pubid);
        assertEquals("11", Splash.appopen);
        assertHomeOpened(splash);
    }

    @Test
    public void aFailedFetchKeepsTheCachedIds() throws Exception {
        // With the file gone the server answers 404; cached banner_theme is kept and pubid is
        // never stored.
        ids.delete();
        prefs().edit().putString("banner_theme", "cached-b").commit();
        Splash splash = launch().get();
        Host.idle(4000);
        assertEquals("cached-b", Splash.banner_theme);
        assertFalse(prefs().contains("pubid"));
        assertHomeOpened(splash);
    }

    @Test
    public void anIdWithoutAValueKeepsItsCachedValue() throws Exception {
        // Trace: "banner_theme$" has an empty value, so cached-b is kept; "pubid$p-2" gives p-2;
        // "appopen" has no '$', so it reads "11".
        Files.write(ids.toPath(), "banner_theme$#pubid$p-2#appopen".getBytes());
        prefs().edit().putString("banner_theme", "cached-b").commit();
        Splash splash = launch().get();
        Host.idle(4000);
        assertEquals("cached-b", Splash.banner_theme);
        assertEquals("p-2", Splash.pubid);
        assertEquals("11", Splash.appopen);
        assertHomeOpened(splash);
    }

    @Test
    public void aConnectionDroppedInTheBodyStillOpensHome() throws Exception {
        // ConfigHost is stopped to free port 443 for a server that announces a 100-byte body,
        // sends 14 bytes and closes.
        host.stop();
        try (ServerSocket server = ConfigHost.trustedContext().getServerSocketFactory()
                .createServerSocket(443, 0, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // The request headers are read up to the blank line before the answer is
                    // written.
                    while (!request.readLine().isEmpty()) {
                    }
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\nbanner_theme$b".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            Splash splash = launch().get();
            Host.idle(4000);
            // The cut-off value "b" is not taken; banner_theme stays "11".
            assertEquals("11", Splash.banner_theme);
            assertHomeOpened(splash);
        }
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaConsentIsAskedOnce() throws Exception {
        Splash splash = launch().get();
        AlertDialog dialog = (AlertDialog) ConsentSDK.Builder.dialog;
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle(4000);
        assertFalse(dialog.isShowing());
        // The refusal still marks consent done in consentpreff, which a later launch reads.
        assertTrue(splash.getSharedPreferences("consentpreff", Context.MODE_PRIVATE).getBoolean("isDone", false));
        assertHomeOpened(splash);

        Splash again = launch().get();
        Host.idle(4000);
        // The second launch made no new dialog, so consent is asked only once.
        assertTrue(ConsentSDK.Builder.dialog == dialog);
        assertHomeOpened(again);
    }
}
