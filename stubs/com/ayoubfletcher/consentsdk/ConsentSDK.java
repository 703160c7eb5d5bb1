// Stand-in for the consent library com.ayoubfletcher.consentsdk, which no registry here serves. With no
// location server here, the device's country (its configuration locale) tells whether the user is in the EEA.
package com.ayoubfletcher.consentsdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

import java.util.Arrays;
import java.util.List;

public class ConsentSDK {
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES", "FI",
            "FR", "GR", "HR", "HU", "IE", "IS", "IT", "LI", "LT", "LU", "LV", "MT", "NL", "NO", "PL", "PT", "RO", "SE",
            "SI", "SK");

    private final Builder builder;

    private ConsentSDK(Builder builder) {
        this.builder = builder;
    }

    public interface ConsentCallback {
        void onResult(boolean isConsentGiven);
    }

    /** Shows Builder.dialog, which asks for consent; either answer is handed to the callback. */
    public void checkConsent(final ConsentCallback callback) {
        Log.d(builder.logTag, "asking consent for publisher " + builder.publisherId);
        Builder.dialog = new AlertDialog.Builder(builder.context)
                .setTitle("Your data and ads")
                .setMessage("May ads be chosen for you? Privacy policy: " + builder.privacyPolicy)
                .setCancelable(false)
                .setPositiveButton("Consent", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(true);
                    }
                })
                .setNegativeButton("Refuse", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResult(false);
                    }
                })
                .create();
        Builder.dialog.show();
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return EEA.contains(context.getResources().getConfiguration().getLocales().get(0).getCountry());
    }

    /**
     * This stub ignores the context and any stored consent and returns an empty request; the
     * library's version marks the request for non-personalized ads when consent was refused.
     */
    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }

    public static class Builder {
        public static Dialog dialog;
        private final Context context;
        private String logTag = "ConsentSDK";
        private String privacyPolicy;
        private String publisherId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String logTag) {
            this.logTag = logTag;
            return this;
        }

        public Builder addPrivacyPolicy(String privacyPolicy) {
            this.privacyPolicy = privacyPolicy;
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(this);
        }
    }
}
