package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/** A keyboard layout from res/xml, as the keyboard view shows it. */
public class NORQASPRE_Keyboard_LatinKeyboard extends Keyboard {
    public NORQASPRE_Keyboard_LatinKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }
}
