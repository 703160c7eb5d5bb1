package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import android.widget.PopupWindow;
import android.widget.TextView;

/** State shared by the keyboard service and every keyboard view. */
public class NORQASPRE_Keyboard_Utils {
    // the key-preview popup and its text
    public static PopupWindow pw;
    public static TextView tt;
    // the letters shown: 0 English, 1 Korean
    public static int lang;
}
