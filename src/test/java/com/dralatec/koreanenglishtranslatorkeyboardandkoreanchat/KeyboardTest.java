/*
 * Drives the app's keyboard service inside Robolectric against a plain multi-line text field.
 * Before each test, the static state that the keyboard classes share is reset. A bare activity is
 * then built, with another keyboard as the device default, and the service is created, given the
 * field's input connection and shown. Tests press keys through Host on the static input view and
 * check the field's text and the static flags. The Picker and HideRequests shadows record the
 * input method picker and turn a hide request into hiding the window.
 */
package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.Picker.class, Host.HideRequests.class})
public class KeyboardTest {
    private EditText field;
    private NORQASPRE_Keyboard_SoftKeyboard keyboard;

    @Before
    public void startKeyboardOnAField() {
        // the statics outlive a test's app
        NORQASPRE_Keyboard_Utils.pw = null;
        NORQASPRE_Keyboard_Utils.tt = null;
        NORQASPRE_Keyboard_Utils.lang = 0;
        NORQASPRE_Keyboard_LatinKeyboardView.sym_abc = false;
        NORQASPRE_Keyboard_SoftKeyboard.mcaps = 0;
        NORQASPRE_theme_activity.back_post = 1;
        // Picker.shown is static as well, so a picker opened in an earlier test would otherwise
        // pass the check in the last test.
        Host.Picker.shown = false;

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Host.deviceKeyboard(activity, "com.android.inputmethod.latin/.LatinIME");
        field = new EditText(activity);
        // The multi-line flag is what lets code 10 put a newline into the field, as the first test
        // expects.
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        activity.setContentView(field);
        keyboard = Robolectric.setupService(NORQASPRE_Keyboard_SoftKeyboard.class);
        Host.startInput(keyboard, field);
        Host.showKeyboard(keyboard);
    }

    // The view is read again on each call because startInput can replace it, as the theme test
    // checks.
    private NORQASPRE_Keyboard_LatinKeyboardView view() {
        return NORQASPRE_Keyboard_SoftKeyboard.mInputView;
    }

    @Test
    public void keysTypeIntoTheField() {
        // Trace: 'h', 'i' and space give "hi ", shift makes the next letter 'A', 'b' is typed and
        // removed by delete, and 10 adds "\n", giving "hi A\n".
        Host.type(view(), 'h', 'i', 32, Keyboard.KEYCODE_SHIFT, 'a', 'b', Keyboard.KEYCODE_DELETE, 10);
        assertEquals("hi A\n", field.getText().toString());

        // Mode change switches to the symbol keys, where '7' is found, and sets sym_abc.
        Host.type(view(), Keyboard.KEYCODE_MODE_CHANGE, '7');
        assertTrue(NORQASPRE_Keyboard_LatinKeyboardView.sym_abc);
        // The language switch sets lang to 1 and leaves the symbol keys; the two jamo are entered
        // one by one, uncomposed.
        Host.type(view(), NORQASPRE_Keyboard_LatinKeyboardView.KEYCODE_LANGUAGE_SWITCH, 'ㅎ', 'ㅏ');
        assertEquals(1, NORQASPRE_Keyboard_Utils.lang);
        assertFalse(NORQASPRE_Keyboard_LatinKeyboardView.sym_abc);
        assertEquals("hi A\n7ㅎㅏ", field.getText().toString());

        // A second switch brings back a keyboard that has 'q'.
        Host.type(view(), NORQASPRE_Keyboard_LatinKeyboardView.KEYCODE_LANGUAGE_SWITCH, 'q');
        assertEquals("hi A\n7ㅎㅏq", field.getText().toString());
    }

    @Test
    public void shiftStepsFromOneLetterToCapsLockToOff() {
        // Two shifts in a row give caps lock (mcaps 2), so 'a' and 'b' are upper case; a third
        // shift turns it off, so 'c' stays lower: "ABc".
        Host.type(view(), Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, 'a', 'b');
        assertEquals(2, NORQASPRE_Keyboard_SoftKeyboard.mcaps);
        Host.type(view(), Keyboard.KEYCODE_SHIFT, 'c');
        assertEquals("ABc", field.getText().toString());
        assertFalse(view().isShifted());
    }

    @Test
    public void themeAndFontPickedInTheAppReachTheNextInput() {
        ActivityController<NORQASPRE_second_activity> home = Robolectric.buildActivity(NORQASPRE_second_activity.class).setup();
        home.pause();
        NORQASPRE_theme_activity themes = Robolectric.buildActivity(NORQASPRE_theme_activity.class).setup().get();
        GridView grid = themes.findViewById(R.id.gv_theme);
        // Theme position 2 is expected to give the resources numbered 3 (kbd3, tab3,
        // key_unpress3), and font position 1 DejaVuSansMono.
        grid.performItemClick(null, 2, 2);
        NORQASPRE_font_style_activity fonts = Robolectric.buildActivity(NORQASPRE_font_style_activity.class).setup().get();
        ListView list = fonts.findViewById(R.id.lv_font);
        list.performItemClick(null, 1, 1);

        NORQASPRE_Keyboard_LatinKeyboardView before = view();
        NORQASPRE_theme_activity.back_post = 1; // as in a new process
        Host.startInput(keyboard, field);
        // A new input must build a new view, or the theme picked in the app would not reach it.
        assertTrue(before != view());
        assertFalse(NORQASPRE_Keyboard_SoftKeyboard.isresume);
        // Drawing is what sets the shared paint's color and typeface, which are checked below.
        view().draw(new Canvas(Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888)));

        assertEquals(R.drawable.kbd3, shadowOf(NORQASPRE_Keyboard_SoftKeyboard.ll_main.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.tab3, shadowOf(NORQASPRE_Keyboard_SoftKeyboard.topll.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.key_unpress3, shadowOf(view().npdkey_unpress).getCreatedFromResId());
        assertEquals(Color.WHITE, NORQASPRE_Keyboard_LatinKeyboardView.paint.getColor());
        assertEquals("font_style/DejaVuSansMono.ttf",
                shadowOf(NORQASPRE_Keyboard_LatinKeyboardView.paint.getTypeface()).getFontDescription().getFamilyName());
    }

    @Test
    public void aPressShowsTheKeyFor250msAndHideKeysHideOrPick() {
        view().draw(new Canvas(Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888)));
        // Even a press held for 0 ms shows the popup with the key's label, and 250 ms later it is
        // gone.
        Host.press(view(), 'w', 0);
        assertTrue(NORQASPRE_Keyboard_Utils.pw.isShowing());
        assertEquals("w", NORQASPRE_Keyboard_Utils.tt.getText().toString());
        Host.idle(250);
        assertFalse(NORQASPRE_Keyboard_Utils.pw.isShowing());

        // A 1000 ms hold on the cancel key opens the picker and keeps the keyboard up; a short tap
        // instead hides it through HideRequests.
        Host.press(view(), Keyboard.KEYCODE_CANCEL, 1000);
        assertTrue(Host.Picker.shown);
        assertTrue(keyboard.isInputViewShown());

        Host.press(view(), Keyboard.KEYCODE_CANCEL, 0);
        assertFalse(keyboard.isInputViewShown());
    }
}
