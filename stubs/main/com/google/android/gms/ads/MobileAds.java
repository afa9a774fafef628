package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's start-up call (the ad SDK is not served here): it contacts nothing.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
