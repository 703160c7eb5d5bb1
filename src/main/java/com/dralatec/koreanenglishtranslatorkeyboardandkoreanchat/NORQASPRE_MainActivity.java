package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard setup: one step opens the system's input method settings to enable this keyboard, the
 * other shows the input method picker to make it the default. Once both hold, it returns
 * RESULT_OK to the home screen and closes.
 */
public class NORQASPRE_MainActivity extends Activity {

    InputMethodManager mgr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.norqaspre_main_activity);
        mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        findViewById(R.id.btn_enable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
            }
        });
        findViewById(R.id.btn_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mgr.showInputMethodPicker();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        finishWhenSet();
    }

    // the picker closes without pausing this screen, so focus coming back is checked too
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            finishWhenSet();
        }
    }

    /** The same checks as the home screen's: enabled, and the default input method. */
    private void finishWhenSet() {
        boolean enabled = mgr.getEnabledInputMethodList().toString().contains(getPackageName());
        String defInputMethod = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        boolean set = defInputMethod != null && new ComponentName(this, NORQASPRE_Keyboard_SoftKeyboard.class)
                .equals(ComponentName.unflattenFromString(defInputMethod));
        if (enabled && set) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
