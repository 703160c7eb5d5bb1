/*
 * Lists the files in assets/font_style, each row drawn in its own typeface. The position of the
 * tapped row is saved as fs_pos before the screen closes. The adapter's getView and the click
 * handler both index the same fonts array, so a stored position means the same font only while the
 * asset listing keeps its order. A native ad is requested as the screen is created, using the unit
 * id that the splash fetched.
 */
package com.dralatec.koreanenglishtranslatorkeyboardandkoreanchat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.IOException;

/**
 * Lists the fonts in assets/font_style, each in its own typeface. Picking one stores its position,
 * which the keyboard view reads as fs_pos, and closes the screen.
 */
public class NORQASPRE_font_style_activity extends Activity {

    String[] fonts;
    UnifiedNativeAdView nativeAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.norqaspre_font_style_activity);

        try {
            // If the asset listing fails, the array is empty, so the screen shows an empty list
            // instead of failing.
            fonts = getAssets().list("font_style");
        } catch (IOException e) {
            fonts = new String[0];
        }
        ListView lv_font = findViewById(R.id.lv_font);
        lv_font.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fonts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView name = (TextView) super.getView(position, convertView, parent);
                // The typeface is loaded from the asset again each time a row is drawn; nothing is
                // cached.
                name.setTypeface(Typeface.createFromAsset(getAssets(), "font_style/" + fonts[position]));
                return name;
            }
        });
        lv_font.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // commit writes synchronously, so the value is saved before finish closes the
                // screen; HomeTest shows that position 1 is stored as 1.
                getSharedPreferences("YOUR_PREF_NAME5", Context.MODE_PRIVATE).edit().putInt("fs_pos", position).commit();
                finish();
            }
        });

        loadNativeAd();
    }

    private void loadNativeAd() {
        nativeAdView = findViewById(R.id.ad_view);
        // The headline view is registered before any ad is bound, so setNativeAd can link it.
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        new AdLoader.Builder(this, Splash.nativeid_font_style)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        ((TextView) nativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                        nativeAdView.setNativeAd(unifiedNativeAd);
                        // The ad view becomes visible only here, once an ad has loaded; a failed
                        // load leaves it as the layout set it.
                        nativeAdView.setVisibility(View.VISIBLE);
                    }
                })
                .build()
                .loadAd(ConsentSDK.getAdRequest(this));
    }
}
