package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Opened by back on the home screen. Yes closes the whole app, no returns to the home screen.
 */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
            }
        });
        findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
