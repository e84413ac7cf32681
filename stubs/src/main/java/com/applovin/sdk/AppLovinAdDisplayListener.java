// Stand-in for the AppLovin SDK: no registry serves it as a jar; only what the code calls.
package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK: told when a full-screen ad appears and when it is closed.
 */
public interface AppLovinAdDisplayListener {

    void adDisplayed();

    void adHidden();
}
