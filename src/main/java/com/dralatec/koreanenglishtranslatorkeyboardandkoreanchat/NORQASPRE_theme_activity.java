/*
 * Lists the theme file names found in the assets "themes" folder in a grid and loads an adaptive
 * banner below it. Tapping a tile stores the chosen theme as a 1-based index, together with a
 * matching key text color, in static fields and SharedPreferences, then finishes. Both the back
 * button and the system back key show a rate dialog instead of leaving directly; its "later"
 * choice returns to NORQASPRE_second_activity.
 */
package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class NORQASPRE_theme_activity extends Activity {

    ImageView btn_back;
    AdView adView;
    GridView gv_theme;
    String[] imgPath;
    /**
     * Key and preferences file that setBytes clears whenever a theme is picked.
     */
    private static final String DATA_NAME = "BytesData_Name";
    private static final String PREF_NAME = "SharedPreferences_Name";
    public static boolean check_theme;
    /**
     * 1-based index of the selected theme, matching the order of names returned by the assets
     * listing; defaults to 1.
     */
    public static int back_post = 1;
    ArrayList<String> dr = new ArrayList<String>();
    NORQASPRE_GridViewAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.norqaspre_theme_activity);

        btn_back = findViewById(R.id.btn_back);
        gv_theme = findViewById(R.id.gv_theme);
        loadBanner();
        AssetManager assetManager=getAssets();
        try {

            // The order of these names sets each tile's grid position, and therefore the index
            // saved for it.
            imgPath=assetManager.list("themes");

        }catch (Exception e){

        }

        // Copies the asset names in order into the list backing the grid adapter.
        for(int i=0; i<imgPath.length; i++)
            dr.add(imgPath[i]);

        adapter = new NORQASPRE_GridViewAdapter(this, dr);
        gv_theme.setAdapter(adapter);

        gv_theme.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Grid positions start at 0, so the first tile is stored as theme 1.
                back_post = position + 1;

                // Themes 1 and 9 or above get text color #56d8ff; themes 2 through 8 get white.
                // For example, tapping the fourth tile (position 3) gives back_post 4 and white
                // text.
                if (back_post == 0 || back_post == 1) {
                    NORQASPRE_Keyboard_SoftKeyboard.txt_color = Color.parseColor("#56d8ff");


                } else if(back_post == 2 || back_post == 3 || back_post == 4 || back_post == 5 || back_post == 6 || back_post == 7 || back_post == 8){
                    NORQASPRE_Keyboard_SoftKeyboard.txt_color = Color.WHITE;

                }else{
                    NORQASPRE_Keyboard_SoftKeyboard.txt_color = Color.parseColor("#56d8ff");

                }


                // The bytes argument is ignored; this always clears the DATA_NAME entry.
                setBytes(NORQASPRE_theme_activity.this, null);
                check_theme = true;

                PreferenceManager.getDefaultSharedPreferences(NORQASPRE_theme_activity.this).edit().putBoolean("check_theme", true).apply();

                SharedPreferences sharedPreferences3 = getSharedPreferences("YOUR_PREF_NAME3", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor3 = sharedPreferences3.edit();
                // commit writes synchronously, so the color and index below are saved before
                // finish runs.
                editor3.putInt("txt_color" , NORQASPRE_Keyboard_SoftKeyboard.txt_color);
                editor3.commit();

                SharedPreferences sharedPreferences = getSharedPreferences("YOUR_PREF_NAME", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("back_post" , back_post);
                editor.commit();

                SharedPreferences sharedPreferences1 = getSharedPreferences("YOUR_PREF_NAME1", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = sharedPreferences1.edit();
                editor1.commit();

                SharedPreferences sharedPreferences10 = getSharedPreferences("YOUR_PREF_NAME10", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor10 = sharedPreferences10.edit();
                editor10.commit();

                Toast.makeText(getApplicationContext(), "Theme Set Successfully...", Toast.LENGTH_LONG).show();

                // Closes the picker right after saving, returning to the previous screen.
                finish();


            }
        });



        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Writes a null string under DATA_NAME, which SharedPreferences treats as removing that key.
     */
    public static void setBytes(Context context, byte[] bytes) {

        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(DATA_NAME, null);
        editor.commit();

    }

    @Override
    public void onBackPressed() {
        final Dialog   dialog1 = new Dialog(NORQASPRE_theme_activity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.norqaspre_rate_activity);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView     btn_rate = dialog1.findViewById(R.id.btn_rate);
        ImageView     btn_later=dialog1.findViewById(R.id.btn_later);
        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's store listing through the market URI scheme.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);

                dialog1.dismiss();
            }

        });
        btn_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();

                Log.e("","Insta or Cropper");

                // CLEAR_TOP brings an existing NORQASPRE_second_activity to the front and drops
                // activities above it; this screen then finishes itself.
                Intent intent=new Intent(NORQASPRE_theme_activity.this, NORQASPRE_second_activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }
        });

        dialog1.show();
    }

    /**
     * The ad size must be set before loadAd, so getAdSize runs after the view is added but before
     * the request.
     */
    private void loadBanner() {
        // Gather the ad container.
        adContainerView = findViewById(R.id.ad_view_container);

        // Instantiate the banner ad.
        adView = new AdView(this);
        adView.setAdUnitId(Splash.banner_theme);

        // Add the banner ad to the container.
        adContainerView.addView(adView);

        // Determine the ad size and load a banner ad request.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(ConsentSDK.getAdRequest(this));
    }
    private FrameLayout adContainerView;

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 3.0 gives a 360 dp banner width.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive banner dimensions (in pixels) according to the ad width.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
