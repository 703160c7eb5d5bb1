// Stand-in for the Google Mobile Ads SDK, a host service that is not rebuilt here: no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;

/** The size of a banner; the stand-in's banners stay blank, so it holds none. */
public final class AdSize {
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
