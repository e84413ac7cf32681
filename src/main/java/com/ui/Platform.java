/*
 * Answers two platform questions: a static flag read once when the class loads, and a check that
 * treats a missing Gdx.app the same as a platform other than Android.
 */
package com.ui;

import android.os.Build;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

/**
 * What the running platform allows.
 */
public class Platform {
    /** Whether the Android release is new enough for the ad SDKs (API 9 and up). */
    public static boolean sdkSupported = Build.VERSION.SDK_INT >= 9;

    /** The privacy link is shown on Android only. */
    public static boolean shouldHidePrivacy() {
        return Gdx.app == null || Gdx.app.getType() != Application.ApplicationType.Android;
    }
}
