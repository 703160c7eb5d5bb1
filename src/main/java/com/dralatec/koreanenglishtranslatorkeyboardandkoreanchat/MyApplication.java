package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Holds the app-open ad that the splash loads and shows. needToShow is true while another
 * full-screen ad is on screen.
 */
public class MyApplication extends Application {

    public static boolean needToShow;
    public AppOpenAdManager appOpenAdManager;

    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenAdManager = new AppOpenAdManager();
    }

    public void showAdIfAvailable(Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
        appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
    }

    public class AppOpenAdManager {
        private AppOpenAd appOpenAd;
        private boolean isLoadingAd;
        // set when a load fails; the splash reads it to stop waiting for the ad
        public boolean isFaildLoadingAd;

        public boolean isFaildLoadingAd() {
            return isFaildLoadingAd;
        }

        public boolean isAdAvailable() {
            return appOpenAd != null;
        }

        public void loadAd(Context context) {
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            isLoadingAd = true;
            AppOpenAd.load(context, Splash.appopen, ConsentSDK.getAdRequest(context), new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAppOpenAdLoaded(AppOpenAd ad) {
                    appOpenAd = ad;
                    isLoadingAd = false;
                }

                @Override
                public void onAppOpenAdFailedToLoad(int errorCode) {
                    isLoadingAd = false;
                    isFaildLoadingAd = true;
                }
            });
        }

        /** Shows the loaded ad and calls the listener when it closes; with no ad, calls it at once. */
        public void showAdIfAvailable(final Activity activity, final OnShowAdCompleteListener onShowAdCompleteListener) {
            if (!isAdAvailable()) {
                onShowAdCompleteListener.onShowAdComplete();
                return;
            }
            AppOpenAd ad = appOpenAd;
            appOpenAd = null;
            ad.show(activity, new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    onShowAdCompleteListener.onShowAdComplete();
                    loadAd(activity);
                }
            });
        }
    }
}
