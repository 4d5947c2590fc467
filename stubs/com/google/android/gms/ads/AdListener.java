// Stand-in for the Google Mobile Ads listener (com.google.android.gms.ads.AdListener); ads are not rebuilt.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }
}
