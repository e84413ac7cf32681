// Stand-in for the AppLovin SDK: no registry serves it as a jar; only what the code calls.
package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK: told when an ad's video starts and when it stops, and whether it
 * was watched to the end.
 */
public interface AppLovinAdVideoPlaybackListener {

    void videoPlaybackBegan();

    void videoPlaybackEnded(boolean fullyWatched);
}
