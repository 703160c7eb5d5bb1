package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Screen helpers. Sizes are given on a 1080x1920 reference design and scaled to the screen, whose
 * size in pixels the callers store in width and height.
 */
public class Help {
    public static int width;
    public static int height;

    public static void FS(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Width scales with the screen width. Height scales with the screen height, or with the width
     * when byWidth is set, so that a square part stays square.
     */
    public static void setSize(View view, int w, int h, boolean byWidth) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width * w / 1080;
        params.height = byWidth ? width * h / 1080 : height * h / 1920;
        view.setLayoutParams(params);
    }
}
