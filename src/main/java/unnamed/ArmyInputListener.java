/*
 * Receives platform callbacks and forwards them to the ArmyScreen's video helper or its
 * ArmyManager. List, purchase-failure and purchase-success results are posted to the render
 * thread, while the video pause, resume and finish calls run directly on the calling thread.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.norrivex.risk.army.ArmyScreen;
import com.ui.Logger;

/**
 * The game's side of the platform bridge: rewarded-video and purchase results from Action reach
 * the video helper and ArmyManager here, on the render thread.
 */
public class ArmyInputListener implements ProgressListener {

    private final ArmyScreen screen;

    public ArmyInputListener(ArmyScreen screen) {
        this.screen = screen;
    }

    /** The restored purchase list. */
    @Override
    public void onItems(Array<Item> items) {
        Gdx.app.postRunnable(() -> screen.videoAds.handleRewardList(items));
    }

    /** The video ad was closed. */
    @Override
    public void onMeasure(int point, int unused) {
        screen.videoAds.resumeVideo();
    }

    /** The video ad is showing. */
    @Override
    public void onSizeChanged(int point, int unused) {
        screen.videoAds.pauseVideo();
    }

    /** A purchase failed: order is the product id, code the billing result code. */
    @Override
    public void onStatus(String order, int code) {
        Gdx.app.postRunnable(() -> {
            // Checked inside the runnable, so a manager that is null by the time it runs just
            // drops the result.
            if (screen.armyManager != null) {
                screen.armyManager.onPayFail(order, code);
            }
        });
    }

    /** A purchase of productId succeeded. */
    @Override
    public void onLoad(String productId) {
        Gdx.app.postRunnable(() -> {
            if (screen.armyManager != null) {
                screen.armyManager.onPurchaseSuccess(productId);
            }
        });
    }

    @Override
    public void onError(int step, String err) {
        // Only logged; no game or video state changes on a platform error.
        Logger.log("platform error", step, err);
    }

    @Override
    public void onFinish(int point, String result) {
        // Called straight on the caller's thread, unlike the purchase results.
        screen.videoAds.onVideoFinished(point, result);
    }
}
