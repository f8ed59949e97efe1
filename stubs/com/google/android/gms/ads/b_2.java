/*
 * Stand-in for the ad SDK's ad request, not the real SDK: it carries nothing.
 */
package com.google.android.gms.ads;

public class b_2 {
}
