/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd. There is no ad network here, so load
 * always answers onAdFailedToLoad and no ad is ever handed out to be shown.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback callback) {
        callback.onAdFailedToLoad(new LoadAdError("No ad network: " + adUnitId + " was not loaded"));
    }

    public abstract void show(Activity activity);
}
