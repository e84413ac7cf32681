package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads (AdMob) SDK: a full-screen ad. Nothing in the code loads one
 * yet, so the stand-in never holds a loaded ad: isLoaded() is false and show() displays nothing.
 */
public class InterstitialAd {

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
