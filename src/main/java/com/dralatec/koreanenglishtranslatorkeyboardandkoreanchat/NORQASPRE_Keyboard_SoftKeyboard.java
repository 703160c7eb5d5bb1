/*
 * The layouts are built in onInitializeInterface, which the service runs before onCreateInputView,
 * so showKeyboard always has them. Each onCreateInputView inflates a fresh view, reads the stored
 * colour and theme index, and publishes the view and its parts in statics for the view to read
 * while it draws. onKey turns key codes into commits on the current editor's connection. The same
 * method also tracks shift in mcaps, switches between letters and symbols, and switches between
 * English and Korean letters through the statics in NORQASPRE_Keyboard_Utils and the view class. A
 * rebuild is requested from outside through isresume and happens on the next onStartInput.
 */
package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.LinearLayout;

/**
 * The input method service. It builds the themed keyboard view and turns its keys into text for
 * the current editor. The view reads the statics below while it draws.
 */
public class NORQASPRE_Keyboard_SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener {

    /**
     * Null until the first onCreateInputView; each rebuild replaces it, so older references point
     * to a view no longer shown.
     */
    public static NORQASPRE_Keyboard_LatinKeyboardView mInputView;
    public static LinearLayout ll_main;
    public static LinearLayout topll;
    public static View btn_speak;
    // set by the home screen when a theme or font may have changed; the next input builds the view anew
    public static boolean isresume;
    public static int txt_color;
    public static int font_size;
    public static int opacity = 255;
    // shift: 0 off, 1 the next letter upper case, 2 caps lock
    public static int mcaps;

    /**
     * All three layouts are built once for each interface initialisation and reused by every
     * rebuilt view.
     */
    private NORQASPRE_Keyboard_LatinKeyboard qwerty;
    private NORQASPRE_Keyboard_LatinKeyboard korean;
    private NORQASPRE_Keyboard_LatinKeyboard symbols;

    @Override
    public void onInitializeInterface() {
        // The framework calls this again after a configuration change, which recreates all three
        // layouts.
        qwerty = new NORQASPRE_Keyboard_LatinKeyboard(this, R.xml.qwerty);
        korean = new NORQASPRE_Keyboard_LatinKeyboard(this, R.xml.korean);
        symbols = new NORQASPRE_Keyboard_LatinKeyboard(this, R.xml.symbols);
    }

    @Override
    public View onCreateInputView() {
        // The default is the same colour the theme screen stores for its first theme, so a
        // keyboard with no saved theme matches theme 0.
        txt_color = getSharedPreferences("YOUR_PREF_NAME3", MODE_PRIVATE).getInt("txt_color", Color.parseColor("#56d8ff"));
        // the view picks its keys by the theme screen's index, which must outlive the process too
        NORQASPRE_theme_activity.back_post = getSharedPreferences("YOUR_PREF_NAME", MODE_PRIVATE).getInt("back_post", 1);
        // Inflated with no parent, because the returned layout becomes the service's whole input
        // view.
        ll_main = (LinearLayout) getLayoutInflater().inflate(R.layout.norqaspre_input, null);
        topll = ll_main.findViewById(R.id.topll);
        btn_speak = ll_main.findViewById(R.id.btn_speak);
        mInputView = ll_main.findViewById(R.id.keyboard);
        mInputView.setOnKeyboardActionListener(this);
        // the view shows its own key preview
        mInputView.setPreviewEnabled(false);
        // Reopens whatever was last shown: the symbols if sym_abc is set, otherwise the letters
        // for the current language, since both flags are statics that outlive the view.
        showKeyboard(NORQASPRE_Keyboard_LatinKeyboardView.sym_abc ? symbols : letters());
        return ll_main;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        // the view reads theme and font only when it is built
        if (isresume) {
            // setInputView swaps in the rebuilt view and resets every static that points into it;
            // clearing the flag limits this to one rebuild per request.
            setInputView(onCreateInputView());
            isresume = false;
        }
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // The subtype is read from the system each time the view starts, and later changes arrive
        // through the method below.
        mInputView.setSubtypeOnSpaceKey(((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).getCurrentInputMethodSubtype());
    }

    @Override
    protected void onCurrentInputMethodSubtypeChanged(InputMethodSubtype subtype) {
        if (mInputView != null) {
            mInputView.setSubtypeOnSpaceKey(subtype);
        }
    }

    private NORQASPRE_Keyboard_LatinKeyboard letters() {
        // lang 1 selects the Korean layout, and any other value selects qwerty.
        return NORQASPRE_Keyboard_Utils.lang == 1 ? korean : qwerty;
    }

    private void showKeyboard(NORQASPRE_Keyboard_LatinKeyboard keyboard) {
        mInputView.setKeyboard(keyboard);
        // Shift state belongs to each Keyboard object, so it is set again here to carry mcaps over
        // to the new layout.
        mInputView.setShifted(mcaps != 0);
    }

    @Override
    public void onPress(int primaryCode) {
        mInputView.pressEvent(primaryCode);
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // Deletes one character before the cursor and none after it.
                ic.deleteSurroundingText(1, 0);
                break;
            case 10:
                // Code 10 is the newline character: enter first tries the editor's own action,
                // such as send or go, and commits a newline only when there is none.
                if (!sendDefaultEditorAction(true)) {
                    ic.commitText("\n", 1);
                }
                break;
            case 32:
                ic.commitText(" ", 1);
                break;
            case Keyboard.KEYCODE_SHIFT:
                // Each tap moves to the next state: off 0 → next letter 1 → caps lock 2 → off 0.
                mcaps = (mcaps + 1) % 3;
                mInputView.setShifted(mcaps != 0);
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                // Leaving the symbols goes through letters(), so it returns to the layout for the
                // current language.
                NORQASPRE_Keyboard_LatinKeyboardView.sym_abc = !NORQASPRE_Keyboard_LatinKeyboardView.sym_abc;
                showKeyboard(NORQASPRE_Keyboard_LatinKeyboardView.sym_abc ? symbols : letters());
                break;
            case NORQASPRE_Keyboard_LatinKeyboardView.KEYCODE_LANGUAGE_SWITCH:
                // Flips 0 and 1; clearing sym_abc makes a language switch always land on letters.
                NORQASPRE_Keyboard_Utils.lang = 1 - NORQASPRE_Keyboard_Utils.lang;
                NORQASPRE_Keyboard_LatinKeyboardView.sym_abc = false;
                showKeyboard(letters());
                break;
            case Keyboard.KEYCODE_CANCEL:
                requestHideSelf(0);
                break;
            case NORQASPRE_Keyboard_LatinKeyboardView.KEYCODE_OPTIONS:
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
                break;
            default:
                // The key code is used directly as a character, for example 104 becomes "h", which
                // is committed as "H" when mcaps is 1 or 2; one upper-case letter ends mode 1 but
                // not caps lock.
                String letter = String.valueOf((char) primaryCode);
                ic.commitText(mcaps == 0 ? letter : letter.toUpperCase(), 1);
                if (mcaps == 1) {
                    mcaps = 0;
                    mInputView.setShifted(false);
                }
        }
    }

    @Override
    public void onText(CharSequence text) {
        // Keys that carry output text commit the whole string at once.
        getCurrentInputConnection().commitText(text, 1);
    }

    /**
     * Swipes on the keyboard are ignored.
     */
    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
