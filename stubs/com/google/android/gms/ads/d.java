/*
 * Stand-in for the ad SDK's request builder, not the real SDK: it builds an empty request.
 */
package com.google.android.gms.ads;

public class d {

    public b_2 a() {
        return new b_2();
    }
}
