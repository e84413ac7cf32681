// Stand-in for the AppLovin SDK: no registry serves it as a jar; only what the code calls.
package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK: told when the user taps an ad.
 */
public interface AppLovinAdClickListener {

    void adClicked();
}
