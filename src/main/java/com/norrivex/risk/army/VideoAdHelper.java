/*
 * Wraps the video ad SDK that the game exposes as its context. A request first notifies the
 * overlay, then showVideo locks for 0.3 s so that a double tap starts only one video, remembers
 * the reward point and passes its ordinal to the SDK. The SDK result comes back through
 * onVideoFinished, which releases the lock and reports the remembered point to ArmyManager and the
 * overlay. Pause and resume forward the same point to the overlay.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.ui.Logger;

import unnamed.EventTracker;
import unnamed.ProgressListener;

public class VideoAdHelper {

    ArmyScreen game;
    EventTracker videoSdk;

    /**
     * Set by showVideo and read by the finish, pause and resume callbacks; until the first
     * showVideo it is null, and null is what those callbacks pass on.
     */
    private RewardType currentPoint = null;
    private boolean paused = false;
    private boolean adLoading;

    private final String tag = "TagHelper";

    public VideoAdHelper(ArmyScreen game) {
        this.game = game;

        this.videoSdk = game.context;
    }

    public void loadVideoOnIos() {
        // Preloading happens here only on iOS; on other platforms a video is loaded only through
        // loadVideo or reloadVideo.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            loadVideo();
        }
    }

    public void requestVideo(RewardType point) {
        this.game.overlay.onVideoRequest(point);
        showVideo(point);
    }

    public void loadVideo() {
        Logger.log(this.tag, "loadVideo...");
        this.videoSdk.loadVideo();
    }

    public void showVideo(RewardType pointID) {

        // While the lock is held, further requests are dropped, without notifying the overlay
        // again.
        boolean locked = this.game.armyManager.timer.isLocked("LockVideoPointId");
        if (locked) {
            return;
        }

        this.game.armyManager.timer.lock(0.3f, null, "LockVideoPointId"); // 锁定0.3秒

        Logger.log(this.tag, "showVideo...", "pointID=" + pointID, pointID.ordinal(), pointID.code);
        this.currentPoint = pointID;
        this.videoSdk.showVideo(pointID.ordinal());
    }

    public void onVideoFinished(int event, String args) {
        this.adLoading = true;
        this.game.armyManager.timer.unlock("LockVideoPointId");
        RewardType pointID = currentPoint;
        // "load_failed" only releases the lock. Any other value reports a result, and anything but
        // "finish" counts as a failed view.
        if (!args.equals("load_failed")) {
            boolean success = args.equals("finish");

            this.game.armyManager.onVideoResult(pointID, success);

            this.game.overlay.onVideoFinished(pointID);
        }
    }

    public void pauseVideo() {
        this.paused = true;
        this.adLoading = false;

        this.game.overlay.pauseScene(currentPoint);
    }

    public void resumeVideo() {
        this.game.overlay.resumeScene(currentPoint);
    }

    public void reportVideoEvent(String eventKey) {
        this.game.context.logEvent(Overlay.CHANNEL, eventKey);
    }

    public void handleRewardList(Array<ProgressListener.Item> array) {
    }

    public boolean isPaused() {
        return this.paused;
    }

    public void reloadVideo() {
        this.loadVideo();
    }

    public void reportVideoValue(String key, int value) {
        this.game.context.logEventValue(Overlay.CHANNEL, key, value);
    }

    public boolean isVideoSupported() {
        return videoSdk.isLoaded(1008);
    }
}
