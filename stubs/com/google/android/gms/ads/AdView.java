/*
 * Stand-in for the ad service's banner view (an outside ad service, not rebuilt here): a plain,
 * empty View so that layouts can hold it; it never has an ad to show.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
