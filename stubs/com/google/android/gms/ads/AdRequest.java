/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest (no usable play-services-ads is served here).
 * A request carries nothing: there is no ad network to send it to.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
