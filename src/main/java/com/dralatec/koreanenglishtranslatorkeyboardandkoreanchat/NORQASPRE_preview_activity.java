/*
 * Shows the layout that holds the text field, then adds a banner built in code to the ad
 * container. The banner uses the unit id fetched by the splash and is sized as an anchored
 * adaptive banner as wide as the screen.
 */
package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** A text field to try the keyboard in, above a banner. */
public class NORQASPRE_preview_activity extends Activity {

    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.norqaspre_preview_activity);
        loadBanner();
    }

    private void loadBanner() {
        adView = new AdView(this);
        adView.setAdUnitId(Splash.banner_preview);
        ((FrameLayout) findViewById(R.id.ad_view_container)).addView(adView);

        // an adaptive banner as wide as the screen, in dp
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        // The ads library takes the width in dp: for example, 1080 px at density 3.0 gives 360 dp.
        // The size must be set before loadAd.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density)));
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }
}
