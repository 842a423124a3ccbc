/*
 * Loads and shows Google Mobile Ads: one interstitial held in a static field, and banner views
 * placed into a layout container. loadInterstitialGoogle requests an ad asynchronously. Its
 * callback stores the loaded ad in interstitialAd, or sets the field to null when loading fails.
 * showInterstitial shows whatever that field holds, so it does nothing until a load has succeeded.
 * showBanner looks up the container by id and hands it to showBannerGoogle, which builds a new
 * banner on every call.
 */
package com.daltedor.Utils;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.daltedor.photo3dcube.R;

public class AdClass {
    /**
     * Written by the load callback and read by showInterstitial; null means no ad is ready.
     */
    public static InterstitialAd interstitialAd;

    public static void showInterstitial(AppCompatActivity context) {
        if (interstitialAd != null) {
            interstitialAd.show(context);
        }
    }

    /**
     * rel must be the id of a RelativeLayout in the activity's current layout; its existing
     * children are replaced by the banner.
     */
    public static void showBanner(AppCompatActivity context, int rel) {
        RelativeLayout relv_ban = context.findViewById(rel);
        relv_ban.removeAllViews();

        showBannerGoogle(context, relv_ban);
    }


    public static void loadInterstitialGoogle(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The load is asynchronous, so this method returns before either callback runs.
        InterstitialAd.load(context, context.getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd mInterstitialAd) {
                        interstitialAd = mInterstitialAd;
                        Log.i("ContentValues", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("ContentValues", loadAdError.getMessage());
                        interstitialAd = null;
                    }
                });
    }

    private static void showBannerGoogle(AppCompatActivity mActivity, RelativeLayout relv_ban) {

        AdView mAdView = new AdView(mActivity);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(mActivity.getString(R.string.banner_ad_unit_id));

        relv_ban.removeAllViews();
        // The view is added to the container before its ad request is sent.
        relv_ban.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

}
