/*
 * Robolectric tests for the home screen and each screen it opens, checking what each screen
 * stores, shows and starts. Before each test, the static flags of the Host shadows are cleared.
 * The app's keyboard is also marked as enabled and default, so home opens nothing by itself, as
 * the setup test's first check confirms. tap clicks a view on home and returns the activity that
 * Host.open yields. pref reads a stored int and gives -1 when the key is absent, so an unsaved
 * value can be told apart from a stored 0.
 */
package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The shadows record what the app asks of the system: Picker.shown becomes true once the input
 * method picker is requested, and Affinity.closed once finishAffinity runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.Picker.class, Host.Affinity.class})
public class HomeTest {
    private NORQASPRE_second_activity home;

    @Before
    public void openHome() {
        // These are statics that persist from test to test, so each test starts them at false.
        Host.Picker.shown = false;
        Host.Affinity.closed = false;
        // This must come before home is built, because home checks the keyboard while it is
        // created.
        Host.appKeyboardSet(RuntimeEnvironment.getApplication());
        home = Robolectric.buildActivity(NORQASPRE_second_activity.class).setup().get();
    }

    private Activity tap(int id) throws ClassNotFoundException {
        home.findViewById(id).performClick();
        return Host.open(home);
    }

    private static int pref(String file, String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, -1);
    }

    @Test
    public void aPickedThemeIsStoredWithItsTextColour() throws Exception {
        NORQASPRE_theme_activity themes = (NORQASPRE_theme_activity) tap(R.id.btn_theme);
        GridView grid = themes.findViewById(R.id.gv_theme);
        // Eight theme assets give eight cells, and a drawable in the last cell shows that the
        // assets load.
        assertEquals(8, grid.getAdapter().getCount());
        assertTrue(((ImageView) grid.getAdapter().getView(7, null, grid)).getDrawable() != null);

        // Picking position 2 stores back_post 3 and white as the text colour, shows a toast and
        // closes the screen.
        grid.performItemClick(null, 2, 2);
        assertEquals(3, pref("YOUR_PREF_NAME", "back_post"));
        assertEquals(Color.WHITE, pref("YOUR_PREF_NAME3", "txt_color"));
        assertEquals("Theme Set Successfully...", ShadowToast.getTextOfLatestToast());
        assertTrue(themes.isFinishing());

        themes = (NORQASPRE_theme_activity) tap(R.id.btn_theme);
        ((GridView) themes.findViewById(R.id.gv_theme)).performItemClick(null, 0, 0);
        // The first theme stores the same colour the keyboard uses when nothing is saved.
        assertEquals(Color.parseColor("#56d8ff"), pref("YOUR_PREF_NAME3", "txt_color"));
    }

    @Test
    public void backOnThemesAsksForARating() throws Exception {
        NORQASPRE_theme_activity themes = (NORQASPRE_theme_activity) tap(R.id.btn_theme);
        // Back on the theme screen opens a rating dialog: rate opens the store entry and dismisses
        // the dialog, while later returns to home and closes the theme screen.
        themes.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_rate).performClick();
        assertEquals("market://details?id=" + themes.getPackageName(), shadowOf(themes).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        themes.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_later).performClick();
        assertEquals(NORQASPRE_second_activity.class.getName(), shadowOf(themes).getNextStartedActivity().getComponent().getClassName());
        assertTrue(themes.isFinishing());
    }

    @Test
    public void aPickedFontIsStored() throws Exception {
        NORQASPRE_font_style_activity fonts = (NORQASPRE_font_style_activity) tap(R.id.font_style);
        ListView list = fonts.findViewById(R.id.lv_font);
        // Three font assets give three rows, and the tapped position is stored unchanged.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals(1, pref("YOUR_PREF_NAME5", "fs_pos"));
        assertTrue(fonts.isFinishing());
    }

    @Test
    public void previewPrivacyShareAndMoreOpenWhatTheyShould() throws Exception {
        assertTrue(tap(R.id.btn_preview) instanceof NORQASPRE_preview_activity);
        // The privacy screen's content view is the WebView it creates, so the WebView is child 0
        // of the content frame.
        ViewGroup policy = tap(R.id.priv_pol).findViewById(android.R.id.content);
        assertEquals(home.getString(R.string.privacy_link), shadowOf((WebView) policy.getChildAt(0)).getLastLoadedUrl());

        home.findViewById(R.id.btnShareApp).performClick();
        // Sharing wraps the send intent in a chooser, so the text is read from the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Download Korean English Keyboard https://play.google.com/store/apps/details?id=" + home.getPackageName(),
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        home.findViewById(R.id.btnMoreApps).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(home.getString(R.string.moreapps), more.getDataString());
    }

    @Test
    public void rateShowsStarsAfterTheGifAndSendsLowRatingsToFeedbackHighOnesToTheStore() throws Exception {
        Rate rate = (Rate) tap(R.id.btnRateApp);
        // The stars become visible only after the window is shown, so the test marks the window as
        // shown before it waits.
        Host.windowShown(rate);
        View stars = rate.findViewById(R.id.starContainer);
        Host.waitFor(() -> stars.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, stars.getVisibility());

        // Submitting with no star only shows a toast and keeps the screen open.
        rate.findViewById(R.id.ivSubmit).performClick();
        assertEquals("Please Select at least one Star", ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isFinishing());
        // Two stars lead to a chooser holding a mail intent for feedback, and the screen closes.
        rate.findViewById(R.id.s2).performClick();
        rate.findViewById(R.id.ivSubmit).performClick();
        Intent feedback = shadowOf(rate).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@example.com", feedback.getData().getSchemeSpecificPart());
        assertTrue(rate.isFinishing());

        rate = (Rate) tap(R.id.btnRateApp);
        // Five stars open the store page directly, with no chooser.
        rate.findViewById(R.id.s5).performClick();
        rate.findViewById(R.id.ivSubmit).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + rate.getPackageName(),
                shadowOf(rate).getNextStartedActivity().getDataString());

        rate = (Rate) tap(R.id.btnRateApp);
        // Later closes the screen without starting anything.
        rate.findViewById(R.id.ivLater).performClick();
        assertTrue(rate.isFinishing());
        assertNull(shadowOf(rate).getNextStartedActivity());
    }

    @Test
    public void backAsksToExitAndYesClosesTheApp() throws Exception {
        // Back on home and the bckk button both open the exit screen; no only closes that screen,
        // while yes closes the whole task affinity.
        home.onBackPressed();
        ExitActivity exit = (ExitActivity) Host.open(home);
        exit.findViewById(R.id.btn_no).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(Host.Affinity.closed);

        exit = (ExitActivity) tap(R.id.bckk);
        exit.findViewById(R.id.btn_yes).performClick();
        assertTrue(Host.Affinity.closed);
    }

    @Test
    public void homeOpensSetupUntilTheKeyboardIsEnabledAndDefault() throws Exception {
        // With the app keyboard set in openHome, home starts nothing when it is created.
        assertNull(shadowOf(home).getNextStartedActivity());

        InputMethodManager imm = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.emptyList());
        Host.deviceKeyboard(home, "com.android.inputmethod.latin/.LatinIME");
        // Home is rebuilt with no enabled input methods and another keyboard as default, so it
        // starts setup for a result with REQ_ENABLE_KBD.
        home = Robolectric.buildActivity(NORQASPRE_second_activity.class).setup().get();
        assertEquals(NORQASPRE_second_activity.REQ_ENABLE_KBD, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        // Setup is built from the very intent home started, so it runs as home launched it.
        ActivityController<NORQASPRE_MainActivity> setup = Robolectric.buildActivity(NORQASPRE_MainActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();

        setup.get().findViewById(R.id.btn_enable).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(setup.get()).getNextStartedActivity().getAction());
        setup.get().findViewById(R.id.btn_select).performClick();
        assertTrue(Host.Picker.shown);
        // Showing the picker changes nothing by itself, so setup stays open.
        assertFalse(setup.get().isFinishing());

        Host.appKeyboardSet(home);
        // Once the keyboard is enabled and default, the resume check finishes setup with
        // RESULT_OK.
        setup.pause().resume();
        assertTrue(setup.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup.get()).getResultCode());
    }
}
