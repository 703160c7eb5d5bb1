// Stand-in for the Google Mobile Ads SDK, a host service that is not rebuilt here: no ad ever fills.
package com.google.android.gms.ads;

/** An ad request; every request made with it ends without an ad. */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
}
