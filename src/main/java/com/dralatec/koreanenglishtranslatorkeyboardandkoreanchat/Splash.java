/*
 * Runs the launch screen: shows a full-screen logo with an animated loader, holds a partial wake
 * lock until the activity is destroyed, and then decides when and how to leave for
 * NORQASPRE_second_activity. onCreate calls onSuccess, which loads a set of ad ids from
 * SharedPreferences and tries to refresh them from a remote text file with OkHttp. Whether the
 * fetch succeeds, fails or is skipped, next() runs on the UI thread; it may show an EEA consent
 * dialog before goToMain. goToMain starts an app open ad load and a countdown whose ticks and
 * finish choose between showing that ad first or going straight to the next screen.
 */
package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Splash extends AppCompatActivity {
    /**
     * The ids live in public static fields so they outlive this activity; each keeps "11" until
     * getOnlineIds replaces it with a cached or fetched value.
     */
    public static String pubid = "11";
    public static String appopen = "11";

    public static String nativeid_secound = "11";

    public static String fullscreen_secound = "11";
    public static String fullscreen_exit = "11";

    public static String banner_preview = "11";
    public static String banner_theme = "11";

    public static String nativeid_setting = "11";
    public static String nativeid_font_style = "11";

    private ConsentSDK consentSDK;
    public static boolean packageisLoad2 = false;
    public static ArrayList<String> packArr2;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor myEdit;
    ImageView logo;
    ImageView text;

    Context context;

    /**
     * Whole seconds left on the splash countdown, rounded up by onTick; goToMain and onFinish
     * reset it to 0.
     */
    private long secondsRemaining;
    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set both before and after requestWindowFeature;
        // requestWindowFeature itself must come before setContentView, or the platform rejects it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Partial wake lock taken with no timeout, so it stays held until onDestroy releases it.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakelockTag");
        wakeLock.acquire();

        context = Splash.this;
        Help.FS(Splash.this);
        // Screen size in pixels is stored on Help before the setSize calls below.
        Help.width = Splash.this.getResources().getDisplayMetrics().widthPixels;
        Help.height = Splash.this.getResources().getDisplayMetrics().heightPixels;
        logo = findViewById(R.id.gif);
        text = findViewById(R.id.loader);
        // A failure to start the loader animation is swallowed so the splash still continues.
        try {
            Glide.with(this).load(R.drawable.sloading).into(text);
        } catch (Exception ignored) {
        }
        getSupportActionBar().hide();

        Help.setSize(logo, 1080, 801, false);
        Help.setSize(text, 130, 130, true);

        onSuccess();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wakeLock.release();
    }

    private void permission() {
        // request audio, storage and camera permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 123 must match the check in onRequestPermissionsResult.
            String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
                requestPermissions(PERMISSIONS, 123);
            else
                onSuccess();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A single denied permission is enough to close the app; an empty result array, which the
        // platform gives when the request is interrupted, is handled the same way.
        if (requestCode == 123) {
            if (grantResults.length > 0) {
                boolean denied = false;
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        denied = true;
                        break;
                    }
                }
                if (denied) {
                    Toast.makeText(context, " First   You Didn't allow the Important permission !", Toast.LENGTH_SHORT).show();

                    closeNow();
                } else {
                    onSuccess();

                }
            } else {
                Toast.makeText(context, " First   You Didn't allow the Important permission !", Toast.LENGTH_SHORT).show();
                closeNow();

            }

        }
    }

    private void closeNow() {
        // finishAffinity on API 16 and up also finishes the activities beneath this one in the
        // same task; older versions can only finish this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            finishAffinity();
        else
            finish();
    }

    public void onSuccess() {
        getOnlineIds();
    }

    public static boolean isStoreVersion(Context context) {

        // Counts as a store install only when the installer name is non-empty and equals one of
        // these two package names; a sideloaded app has no installer name, so the result is false,
        // and any exception also leaves it false.
        List<String> mInstallerApps = new ArrayList<String>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        String installerPackageName = "";
        boolean result = false;
        try {
            installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());

            if (!TextUtils.isEmpty(installerPackageName) && mInstallerApps.contains(installerPackageName)) {
                result = true;
            }
        } catch (Exception ignored) {
        }

        return result;
    }

    private void getOnlineIds() {
        // Cached ids are loaded first so that an offline launch, or a fetch that fails or omits a
        // key, keeps the last saved values; an id never saved falls back to "11".
        sharedPreferences = getSharedPreferences("bdcPref", MODE_PRIVATE);
        myEdit = sharedPreferences.edit();
        banner_preview = sharedPreferences.getString("banner_preview", "11");
        banner_theme = sharedPreferences.getString("banner_theme", "11");

        fullscreen_exit = sharedPreferences.getString("fullscreen_exit", "11");
        fullscreen_secound = sharedPreferences.getString("fullscreen_secound", "11");

        nativeid_font_style = sharedPreferences.getString("nativeid_font_style", "11");
        nativeid_setting = sharedPreferences.getString("nativeid_setting", "11");
        nativeid_secound = sharedPreferences.getString("nativeid_secound", "11");

        appopen = sharedPreferences.getString("appopen", "11");
        pubid = sharedPreferences.getString("pubid", "11");

        if (isNetworkAvailable()) {
            try {
                OkHttpClient client = new OkHttpClient();
                // The file name is the app's package name plus ".txt".
                String url = "https://config-host.example/" + getPackageName() + ".txt";
                Request request = new Request.Builder().url(url).build();

                // enqueue runs the request on OkHttp's own thread, so every path back to next()
                // goes through runOnUiThread, because the consent dialog and the CountDownTimer
                // started from goToMain need the main thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                next();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // next() is queued before the response is closed and the exception is
                        // thrown, so an HTTP error still lets the splash move on with the cached
                        // ids.
                        if (!response.isSuccessful()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    next();
                                }
                            });
                            response.close();
                            throw new IOException("Unexpected code " + response);
                        }

                        Headers responseHeaders = response.headers();
                        // Each response header is printed to standard output as "name: value".
                        for (int i = 0, size = responseHeaders.size(); i < size; i++) {

                            System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                        }

                        String tex;
                        try {
                            tex = response.body().string();
                        } catch (IOException e) {
                            // A body that cannot be read is routed to onFailure, which posts
                            // next() without touching the cached ids.
                            onFailure(call, e);
                            return;
                        }
                        tex = tex.trim();

                        // entries are separated by '#', each as key$value; one without a value is
                        // skipped, so its cached value stays
                        for (String toks : tex.split("#")) {
                            // Example: "pubid$abc#appopen$xyz" sets pubid to "abc" and appopen to
                            // "xyz"; in "pubid$a$b" only "a" is taken, since just index 1 is read,
                            // and an unknown key leaves every id unchanged.
                            if (toks.split("\\$").length < 2)
                                continue;
                            switch (toks.split("\\$")[0].trim()) {
                                case "banner_preview":
                                    banner_preview = toks.split("\\$")[1].trim();
                                    break;
                                case "banner_theme":
                                    banner_theme = toks.split("\\$")[1].trim();
                                    break;
                                case "fullscreen_secound":
                                    fullscreen_secound = toks.split("\\$")[1].trim();
                                    break;
                                case "fullscreen_exit":
                                    fullscreen_exit = toks.split("\\$")[1].trim();
                                    break;
                                case "nativeid_font_style":
                                    nativeid_font_style = toks.split("\\$")[1].trim();
                                    break;
                                case "nativeid_setting":
                                    nativeid_setting = toks.split("\\$")[1].trim();
                                    break;
                                case "nativeid_secound":
                                    nativeid_secound = toks.split("\\$")[1].trim();
                                    break;
                                case "appopen":
                                    appopen = toks.split("\\$")[1].trim();
                                    break;
                                case "pubid":
                                    pubid = toks.split("\\$")[1].trim();
                                    break;
                            }
                        }

                        // Every id is written back, including ones not present in the file, so the
                        // stored set always matches the static fields after a successful fetch.
                        myEdit.putString("banner_preview", banner_preview);
                        myEdit.putString("banner_theme", banner_theme);
                        myEdit.putString("fullscreen_exit", fullscreen_exit);
                        myEdit.putString("fullscreen_secound", fullscreen_secound);
                        myEdit.putString("nativeid_font_style", nativeid_font_style);
                        myEdit.putString("nativeid_setting", nativeid_setting);
                        myEdit.putString("nativeid_secound", nativeid_secound);
                        myEdit.putString("appopen", appopen);
                        myEdit.putString("pubid", pubid);
                        // commit writes synchronously; it runs on the OkHttp thread, so the UI
                        // thread is not blocked while the values are saved.
                        myEdit.commit();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                next();
                            }
                        });
                    }
                });

            } catch (Exception e) {
                // Any exception while building or queuing the request skips the fetch and
                // continues with the cached ids.
                next();
            }
        } else {
            next();
        }
    }

    void next() {
        // The consent builder reads Splash.pubid, so it is built here, after getOnlineIds has had
        // its chance to refresh that id.
        initConsentSDK(getApplicationContext());
        // Consent is asked only when it was never recorded, the device is online, and the SDK
        // places the user in the EEA; otherwise the flow goes straight to goToMain.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(getApplicationContext())) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isConsentGiven) {
                    // The consent step is marked done whatever isConsentGiven is, so the dialog is
                    // not offered again on later launches.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        } else {
            goToMain();
        }

    }

    public void goToMain() {
        secondsRemaining = 0;

        // Create a timer so the Splash Screen will be displayed for a fixed amount of time.
        if (!((MyApplication) getApplication()).appOpenAdManager.isAdAvailable()) {
            ((MyApplication) getApplication()).appOpenAdManager.loadAd(Splash.this);
        }

        createTimer(9);

    }

    private void createTimer(long seconds) {
        final CountDownTimer countDownTimer =
                new CountDownTimer(seconds * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Example: with 5999 ms left, 5999 / 1000 + 1 gives 6, so the branches
                        // below first fire once fewer than 6000 ms remain, about three seconds
                        // into the nine-second timer.
                        secondsRemaining = ((millisUntilFinished / 1000) + 1);
                        // Checked in order: offline skips the ad, a failed load skips it and
                        // clears the failure flag, an available ad is shown; if none applies the
                        // timer keeps ticking until onFinish.
                        if (secondsRemaining < 7 && !isNetworkAvailable()) {
                            MyApplication.needToShow = false;
                            startActivity(new Intent(Splash.this, NORQASPRE_second_activity.class));
                            finish();
                            cancel();

                        } else if (secondsRemaining < 7 && ((MyApplication) getApplication()).appOpenAdManager.isFaildLoadingAd()) {
                            MyApplication.needToShow = false;
                            ((MyApplication) getApplication()).appOpenAdManager.isFaildLoadingAd = false;
                            startActivity(new Intent(Splash.this, NORQASPRE_second_activity.class));
                            finish();
                            cancel();
                        } else if (secondsRemaining < 7 && ((MyApplication) getApplication()).appOpenAdManager.isAdAvailable()) {
                            Application application = getApplication();

                            // If the application is not an instance of MyApplication,
                            // start the second activity without showing the app open ad.
                            if (!(application instanceof MyApplication)) {
                                MyApplication.needToShow = false;
                                startActivity(new Intent(Splash.this, NORQASPRE_second_activity.class));
                                finish();
                                cancel();
                                return;
                            }
                            ((MyApplication) application)
                                    .showAdIfAvailable(
                                            Splash.this,
                                            new MyApplication.OnShowAdCompleteListener() {
                                                @Override
                                                public void onShowAdComplete() {
                                                    MyApplication.needToShow = false;
                                                    startActivity(new Intent(Splash.this, NORQASPRE_second_activity.class));
                                                    finish();
                                                }
                                            });

                            // Cancelling right after the show call stops later ticks from calling
                            // it again; the move to the next screen happens in the completion
                            // listener instead.
                            cancel();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Reached only when no tick branch cancelled the timer, that is, the ad
                        // neither loaded nor failed within the window; showAdIfAvailable is still
                        // called and the listener leads on to the next screen.
                        secondsRemaining = 0;
                        Application application = getApplication();

                        // If the application is not an instance of MyApplication,
                        // start the second activity without showing the app open ad.
                        if (!(application instanceof MyApplication)) {
                            // needToShow is set to false before every move to
                            // NORQASPRE_second_activity in this class.
                            MyApplication.needToShow = false;
                            startActivity(new Intent(Splash.this, NORQASPRE_second_activity.class));
                            finish();
                            return;
                        }

                        // Show the app open ad.
                        ((MyApplication) application)
                                .showAdIfAvailable(
                                        Splash.this,
                                        new MyApplication.OnShowAdCompleteListener() {
                                            @Override
                                            public void onShowAdComplete() {
                                                MyApplication.needToShow = false;
                                                startActivity(new Intent(Splash.this, NORQASPRE_second_activity.class));
                                                finish();
                                            }
                                        });
                    }
                };
        countDownTimer.start();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        NetworkInfo activeNetworkInfo = conMgr.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void initConsentSDK(Context context) {
        // Builds a fresh ConsentSDK each time next() runs, with the privacy policy string resource
        // and the current publisher id.
        consentSDK = new ConsentSDK.Builder(Splash.this).addCustomLogTag("CUSTOM_TAG").addPrivacyPolicy(getString(R.string.privacy_link)).addPublisherId(Splash.pubid).build();
    }

    void setPref() {
        // Stored in its own preferences file, separate from the ad ids in "bdcPref"; apply saves
        // in the background.
        SharedPreferences preferences = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences preferences = getSharedPreferences("consentpreff", MODE_PRIVATE);
        // Defaults to false, so a first launch or cleared data goes through the consent check
        // again.
        return preferences.getBoolean("isDone", false);
    }

}
