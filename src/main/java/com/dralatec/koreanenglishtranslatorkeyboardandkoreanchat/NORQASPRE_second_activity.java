/*
 * Serves as the app's home screen: it sizes its images from the screen dimensions, loads two
 * interstitial ads and one native ad, and routes button taps to other screens. On creation it
 * checks whether the app's keyboard is enabled and set as the default input method, and launches
 * NORQASPRE_MainActivity for a result if either check fails. The theme, font and preview buttons
 * show the loaded interstitial first and open their screen only from onAdClosed, then replace it
 * with a new one. If no ad is ready they navigate at once. MyApplication.needToShow is true while
 * an interstitial is on screen and false once it closes.
 */
package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class NORQASPRE_second_activity extends Activity {

    /**
     * Request code passed to startActivityForResult when the keyboard setup screen is launched
     * from onCreate.
     */
    public static final int REQ_ENABLE_KBD = 123;
    public static boolean loadfirst;
    ImageView btn_share_app,btn_more_app,btn_rate_app,btn_priv_pol,btn_preview,btn_theme,font_style,bckk;
    InterstitialAd interstitialAd;
    public static UnifiedNativeAd    unifiedNativeAd1;
    public UnifiedNativeAdView nativeAdView;

    /**
     * Shown before ExitActivity in onBackPressed; assigned by loadInterstitialExit from onCreate,
     * so back presses rely on onCreate having run.
     */
    public InterstitialAd interstitialAdExit;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.norqaspre_second_activity);
        // Keeps the display awake while this screen is in the foreground.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        btn_share_app=findViewById(R.id.btnShareApp);
        btn_more_app=findViewById(R.id.btnMoreApps);
        btn_rate_app=findViewById(R.id.btnRateApp);
        btn_priv_pol=findViewById(R.id.priv_pol);
        btn_preview = findViewById(R.id.btn_preview);
        bckk = findViewById(R.id.bckk);
        font_style = findViewById(R.id.font_style);
        btn_theme = findViewById(R.id.btn_theme);


        // Sizes are scaled from a 1080x1920 reference layout with integer arithmetic. For example,
        // on a 720x1280 display the logo becomes 720 px wide and 1280*801/1920 = 534 px tall.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 801 / 1920);
        findViewById(R.id.logo).setLayoutParams(layoutParams);

        // The three small buttons share one LayoutParams object, 250/1080 of the width by 150/1920
        // of the height. That is exactly 250x150 px on a 1080x1920 screen.
        LinearLayout.LayoutParams btn = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 250 / 1080, getResources().getDisplayMetrics().heightPixels * 150 / 1920);
        btn.gravity = Gravity.CENTER;
        btn_share_app.setLayoutParams(btn);
        btn_more_app.setLayoutParams(btn);
        btn_rate_app.setLayoutParams(btn);

        LinearLayout.LayoutParams theme = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 322 / 1080, getResources().getDisplayMetrics().heightPixels * 356 / 1920);
        theme.gravity = Gravity.CENTER;
        btn_theme.setLayoutParams(theme);
        font_style.setLayoutParams(theme);

        LinearLayout.LayoutParams preview = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 771 / 1080, getResources().getDisplayMetrics().heightPixels * 177 / 1920);
        preview.gravity = Gravity.CENTER;
        btn_preview.setLayoutParams(preview);

        // The click handlers and onBackPressed call isLoaded on interstitialAd and
        // interstitialAdExit, so both must be assigned here before any tap can reach them.
        loadInterstitial();

        initNativeAdvanceAds();

        loadInterstitialExit();
        btn_theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When an ad is ready, navigation is deferred to onAdClosed so the theme screen
                // opens only after the ad is dismissed. A new interstitial is then loaded for the
                // next tap.
                if (interstitialAd.isLoaded()) {
                    MyApplication.needToShow = true;
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            MyApplication.needToShow = false;
                            Intent   intent = new Intent(NORQASPRE_second_activity.this, NORQASPRE_theme_activity.class);
                            startActivity(intent);

                            loadInterstitial();

                        }
                    });
                    interstitialAd.show();
                } else {
                    // No ad ready: open the theme screen immediately without showing anything.
                    Intent   intent = new Intent(NORQASPRE_second_activity.this, NORQASPRE_theme_activity.class);
                    startActivity(intent);
                }

            }
        });
        bckk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the overridden onBackPressed, so this icon goes through the same
                // exit-ad and ExitActivity path as the system back key.
                onBackPressed();

            }
        });
        btn_share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The shared text is "Download ", the app name, a space, the shareapp string and
                // this package name, concatenated with no separator between the last two.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Download " + getResources().getString(R.string.app_name) + " " + getResources().getString(R.string.shareapp) + getPackageName());
                startActivity(Intent.createChooser(sendIntent,"Share Using"));
            }
        });
        btn_more_app.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens whatever URI the moreapps string resource holds with ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.moreapps)));
                startActivity(intent);
            }
        });
        btn_rate_app.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NORQASPRE_second_activity.this, Rate.class);
                startActivity(intent);
            }
        });
        btn_priv_pol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NORQASPRE_second_activity.this, NORQASPRE_Priv_policy.class);
                startActivity(intent);
            }
        });
        // Both flags are computed only here, so they are not refreshed when the user returns from
        // the setup screen.
        isKbdEnable = KbdIsEnable();
        isKbdSet = KbdIsSet();

        // The setup activity is launched if the keyboard is either not enabled or not the current
        // default.
        if (!isKbdEnable || !isKbdSet) {
            Intent intent = new Intent(getApplicationContext(), NORQASPRE_MainActivity.class);
            startActivityForResult(intent, REQ_ENABLE_KBD);
        }

        // Clears the keyboard's resume flag at creation; onResume, onPause and onStop may set it
        // back to true.
        NORQASPRE_Keyboard_SoftKeyboard.isresume=false;
        font_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same ad-then-navigate pattern as the theme button, targeting the font style
                // screen.
                if (interstitialAd.isLoaded()) {
                    MyApplication.needToShow = true;
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            MyApplication.needToShow = false;
                            Intent intent = new Intent(NORQASPRE_second_activity.this, NORQASPRE_font_style_activity.class);
                            startActivity(intent);
                            loadInterstitial();

                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(NORQASPRE_second_activity.this, NORQASPRE_font_style_activity.class);
                    startActivity(intent);
                }


            }
        });


        btn_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same ad-then-navigate pattern as the theme button, targeting the preview screen.
                if (interstitialAd.isLoaded()) {
                    MyApplication.needToShow = true;
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            MyApplication.needToShow = false;
                            Intent intent = new Intent(NORQASPRE_second_activity.this, NORQASPRE_preview_activity.class);
                            startActivity(intent);
                            loadInterstitial();

                        }
                    });
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(NORQASPRE_second_activity.this, NORQASPRE_preview_activity.class);
                    startActivity(intent);
                }







            }
        });
    }

    @Override
    protected void onResume() {
        // Sets the flag only when the keyboard's btn_speak field exists. onPause and onStop do the
        // same, so once set it stays true whichever callback ran last.
        if(NORQASPRE_Keyboard_SoftKeyboard.btn_speak!=null){
            NORQASPRE_Keyboard_SoftKeyboard.isresume=true;
        }
        super.onResume();
    }

    boolean isKbdEnable, isKbdSet;

    /**
     * Tests for the package name as a substring of the enabled input-method list's toString
     * output. Any enabled entry whose description contains the package name counts as a match.
     */
    private boolean KbdIsEnable() {
        String pkgName = getApplicationContext().getPackageName();
        InputMethodManager mgr = (InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        /** check if your app's service is in the list of
         enabled services */
        return mgr.getEnabledInputMethodList().toString().contains(pkgName);
    }

    private FrameLayout flNativeAds;
    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Reads the flattened "package/class" name of the default input method from secure settings.
     * It returns true only when that name equals this package's NORQASPRE_Keyboard_SoftKeyboard
     * component; a result of unflattenFromString that fails to parse makes equals false.
     */
    private boolean KbdIsSet() {
        String defInputMethod = Settings.Secure.getString(
                getApplicationContext().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName cName = ComponentName.unflattenFromString(defInputMethod);
        ComponentName myPackage =
                new ComponentName(getApplicationContext(), NORQASPRE_Keyboard_SoftKeyboard.class);
        /** compare the default keyboard with your app's keyboard */
        return myPackage.equals(cName);
    }
    @Override
    public void onStop() {
        super.onStop();
        if(NORQASPRE_Keyboard_SoftKeyboard.btn_speak!=null){
            NORQASPRE_Keyboard_SoftKeyboard.isresume=true;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if(NORQASPRE_Keyboard_SoftKeyboard.btn_speak!=null){
            NORQASPRE_Keyboard_SoftKeyboard.isresume=true;
        }
    }

    /**
     * Builds a new InterstitialAd each time, so a listener set on the previous object does not
     * carry over. The ad unit comes from Splash.fullscreen_secound and the request from
     * ConsentSDK.getAdRequest.
     */
    private  void loadInterstitial(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Splash.fullscreen_secound);
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back never finishes this activity directly; it opens
        // ExitActivity, after the exit interstitial if one is loaded.
        if (interstitialAdExit.isLoaded()) {
            MyApplication.needToShow = true;
            interstitialAdExit.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    MyApplication.needToShow = false;
                    Intent   intent = new Intent(NORQASPRE_second_activity.this, ExitActivity.class);
                    startActivity(intent);

                    // The shown exit ad is replaced so a later back press can show another one.
                    loadInterstitialExit();

                }
            });
            interstitialAdExit.show();
        } else {
            Intent  intent = new Intent(NORQASPRE_second_activity.this, ExitActivity.class);
            startActivity(intent);

        }
    }

    /**
     * Kept in a field so the loaded callback can ask whether loading has finished.
     */
    private AdLoader adLoader;
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();


    /**
     * The ad container stays GONE until an ad arrives. Each asset view is registered with the
     * UnifiedNativeAdView here, before populateNativeAdView reads them back through the getters.
     */
    private void initNativeAdvanceAds() {
        flNativeAds = findViewById(R.id.flNativeAds);
        flNativeAds.setVisibility(View.GONE);

        nativeAdView = findViewById(R.id.ad_view);
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));


        loadNativeAds();
    }

    /**
     * Fills headline, body and call-to-action text from the ad. Icon and star rating are set
     * INVISIBLE rather than GONE when absent, so the layout keeps their space.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Called after every asset view is filled, attaching the ad to the view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Requests one native ad with video that starts unmuted, from the ad unit in
     * Splash.nativeid_secound.
     */
    private void loadNativeAds() {
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();

        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions).build();

        adLoader = new AdLoader.Builder(this, Splash.nativeid_secound)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // With a single loadAd call the loader has normally finished by the time
                        // this fires; only then is the container made visible and filled.
                        if (!adLoader.isLoading()) {
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(unifiedNativeAd, nativeAdView);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                    }
                })
                .withNativeAdOptions(nativeAdOptions)
                .build();

        adLoader.loadAd(ConsentSDK.getAdRequest(this));

    }

    /**
     * Same as loadInterstitial but with the exit ad unit Splash.fullscreen_exit, stored in
     * interstitialAdExit.
     */
    private  void loadInterstitialExit(){
        interstitialAdExit = new InterstitialAd(this);
        interstitialAdExit.setAdUnitId(Splash.fullscreen_exit);
        interstitialAdExit.loadAd(ConsentSDK.getAdRequest(this));
    }
}
