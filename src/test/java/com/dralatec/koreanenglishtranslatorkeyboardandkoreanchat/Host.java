package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The parts of the system that Robolectric, as the host, leaves to the caller. */
final class Host {
    private Host() {
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until work of other threads (the network, Glide) is done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(25);
            idle(50);
        }
    }

    /** The window manager telling the activity that its window is on screen. */
    static void windowShown(Activity activity) {
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(),
                "handleAppVisibility", ClassParameter.from(boolean.class, true));
        idle(0);
    }

    /** A device's setting: its default keyboard, here another one than the app's. */
    static void deviceKeyboard(Context context, String keyboard) {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, keyboard);
    }

    /** The user's part in setup: this keyboard enabled and made the default. */
    static void appKeyboardSet(Context context) {
        ComponentName keyboard = new ComponentName(context, NORQASPRE_Keyboard_SoftKeyboard.class);
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
                Collections.singletonList(new InputMethodInfo(keyboard.getPackageName(), keyboard.getClassName(), "keyboard", null)));
        deviceKeyboard(context, keyboard.flattenToString());
    }

    /** Builds the activity that the last one started, as the system would. */
    static Activity open(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
    }

    /** The system handing a text field's input connection to the keyboard, as when the field takes focus. */
    static void startInput(InputMethodService keyboard, EditText field) {
        EditorInfo info = new EditorInfo();
        ((InputMethod) keyboard.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(info), info);
        idle(0);
    }

    /** The system giving the keyboard its window and showing it. */
    static void showKeyboard(InputMethodService keyboard) {
        ReflectionHelpers.callInstanceMethod(keyboard.getWindow(), "setToken", ClassParameter.from(IBinder.class, new Binder()));
        keyboard.showWindow(true);
        idle(0);
    }

    /** A finger on the key with this code, held for holdMillis. */
    static void press(KeyboardView view, int code, long holdMillis) {
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                long time = SystemClock.uptimeMillis();
                int x = key.x + key.width / 2;
                int y = key.y + key.height / 2;
                view.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
                idle(holdMillis);
                view.onTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    static void type(KeyboardView view, int... codes) {
        for (int code : codes) {
            press(view, code, 50);
        }
    }

    /** Records the input method picker that the system would show. */
    @Implements(InputMethodManager.class)
    public static class Picker extends ShadowInputMethodManager {
        static boolean shown;

        @Implementation
        protected void showInputMethodPicker() {
            shown = true;
        }
    }

    /** Records that an activity closed its whole task. */
    @Implements(Activity.class)
    public static class Affinity extends ShadowActivity {
        static boolean closed;

        @Implementation
        protected void finishAffinity() {
            closed = true;
            super.finishAffinity();
        }
    }

    /** The system answering an input method's request to hide: it hides the input method's window. */
    @Implements(InputMethodService.class)
    public static class HideRequests {
        @RealObject
        InputMethodService service;

        @Implementation
        protected void requestHideSelf(int flags) {
            service.hideWindow();
        }
    }
}
