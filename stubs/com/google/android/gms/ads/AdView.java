// Stand-in for the Google Mobile Ads banner view (com.google.android.gms.ads.AdView); ads are not rebuilt.
// Nothing is fetched: loadAd reports onAdLoaded at once, so the app's show/hide logic runs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        listener.onAdLoaded();
    }
}
