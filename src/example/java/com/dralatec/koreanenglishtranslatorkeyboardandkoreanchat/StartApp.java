/*
 * Runs the app under Robolectric from the launch intent to typing on the keyboard and prints every
 * screen it passes through. The splash is built first, and the config host started before it
 * serves the ids that the splash stores in its statics. Each later screen is the activity that
 * Host.open returns for the screen before it. The keyboard service is then bound to the preview
 * screen's field. The output shows whether its keys reach the field.
 */
package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import confighost.ConfigHost;

/**
 * Starts the app as a device would (mvn -B -q test -Pstart): the launcher opens the splash, which
 * fetches its ids from the stand-in config server; each screen that opens is printed with the
 * texts it shows. Then the keyboard types a word into the preview screen's text field.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ConfigHost host = ConfigHost.start(new File("stubs/config-host"));
        Application app = RuntimeEnvironment.getApplication();
        // This is set before the splash is built, so that when home opens, another input method is
        // the device default.
        Host.deviceKeyboard(app, "com.android.inputmethod.latin/.LatinIME");

        Splash splash = Robolectric.buildActivity(Splash.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        print(splash);
        // The splash reads this flag to stop waiting for its app-open ad, so waiting on it lets
        // the splash move on.
        Host.waitFor(() -> ((MyApplication) app).appOpenAdManager.isFaildLoadingAd());
        Host.idle(4000);
        System.out.println("ids fetched: banner_theme " + Splash.banner_theme + ", pubid " + Splash.pubid);
        // Only the splash fetches from the host, so it is stopped once the ids are in Splash's
        // statics; later screens read them from there.
        host.stop();

        Activity home = Host.open(splash);
        print(home);
        // Home starts a screen of its own when it is created; that screen is printed but not
        // followed any further.
        print(Host.open(home));

        home.findViewById(R.id.btn_preview).performClick();
        Activity preview = Host.open(home);
        print(preview);
        EditText field = preview.findViewById(R.id.et_preview);
        // setupService creates the service and runs its creation lifecycle; the input view itself
        // is built by the Host calls that follow.
        NORQASPRE_Keyboard_SoftKeyboard keyboard = Robolectric.setupService(NORQASPRE_Keyboard_SoftKeyboard.class);
        Host.startInput(keyboard, field);
        Host.showKeyboard(keyboard);
        // Keys go through the static view, because the service stores the view it builds there
        // rather than on the instance.
        Host.type(NORQASPRE_Keyboard_SoftKeyboard.mInputView, 'h', 'e', 'l', 'l', 'o');
        System.out.println("typed on the keyboard: " + field.getText());
    }

    /**
     * Prints the screen's class name, then each visible text in depth-first order, for example
     * "screen ExitActivity: [Yes] [No]".
     */
    private static void print(Activity screen) {
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("screen " + screen.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        CharSequence text = view.getContentDescription();
        if (view instanceof TextView) {
            TextView shown = (TextView) view;
            // An empty text view falls back to its hint, so an untouched field prints its hint; if
            // both are empty, nothing is appended.
            text = shown.getText().length() > 0 ? shown.getText() : shown.getHint();
        }
        if (text != null && text.length() > 0) {
            texts.append(" [").append(text).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
