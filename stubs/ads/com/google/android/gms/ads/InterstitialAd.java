/*
 * Stand-in for the Google Mobile Ads interstitial: loaded once loadAd was called, and it keeps
 * whether it was shown. Nothing is fetched or drawn.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;
    private boolean shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        shown = true;
    }

    /** Whether show was called */
    public boolean isShown() {
        return shown;
    }

    public void setAdListener(AdListener adListener) {
    }
}
