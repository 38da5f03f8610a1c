/*
 * Stand-in for the ad service's full-screen ad (an outside ad service, not rebuilt here): it never
 * has an ad, so isLoaded() is false and show() shows nothing, as the real one does before an ad
 * has loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.i("InterstitialAd", "No ad loaded for " + adUnitId + ": nothing shown");
    }
}
