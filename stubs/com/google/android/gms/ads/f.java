/*
 * Stand-in for the ad SDK's interstitial, not the real SDK: it loads and shows nothing.
 * Only the members that AnuncioActivity calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class f {

    /**
     * This stub stores the id but never reads it, whereas the real SDK uses it when loading an ad.
     */
    private String adUnitId;

    public f(Context context) {
    }

    /** Ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Load request: nothing is loaded or shown. */
    public void a(b_2 request) {
    }
}
