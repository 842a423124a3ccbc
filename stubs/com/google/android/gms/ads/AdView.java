/*
 * Stand-in for the Google Mobile Ads SDK's banner AdView. There is no ad network here: it is a
 * plain view that shows nothing, and loadAd asks no one.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
