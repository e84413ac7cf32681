package com.norrivex.risk.army;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import unnamed.AbTestManager;
import unnamed.ActivityLike;

/**
 * The Activity Android starts: starts the analytics and A/B services, builds the platform
 * bridge and the game, and hands the game to libGDX.
 */
public class AndroidLauncher extends AndroidApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLike.init(getApplication());
        AbTestManager.getInstance().init(this);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        initialize(new ArmyConfig(new Action(this)), config);
    }
}
