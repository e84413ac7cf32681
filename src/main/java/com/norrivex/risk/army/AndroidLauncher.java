/*
 * Starts the game on Android. Crash reporting, the activity helper and the A/B manager are set up
 * first, then the libGDX backend is handed a listener whose platform bridge is an Action built on
 * this Activity.
 */
package com.norrivex.risk.army;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import unnamed.AbTestManager;
import unnamed.ActivityLike;
import unnamed.CrashReporter;

/**
 * The Activity Android starts: starts crash reporting and the analytics and A/B services, builds
 * the platform bridge and the game, and hands the game to libGDX (logging at debug level, which
 * turns on the game's debug keys, in a debuggable build).
 */
public class AndroidLauncher extends AndroidApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReporter.getInstance().init(this);
        ActivityLike.init(getApplication());
        AbTestManager.getInstance().init(this);
        // FLAG_DEBUGGABLE is set only in debuggable builds, and LOG_DEBUG lets Gdx.app.debug
        // output through.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) setLogLevel(LOG_DEBUG);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // Action is passed where ArmyConfig expects an EventTracker. libGDX calls
        // ArmyConfig.create later, once its GL surface exists.
        initialize(new ArmyConfig(new Action(this)), config);
    }
}
