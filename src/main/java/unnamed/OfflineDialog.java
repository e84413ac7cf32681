/*
 * setParams fills gold, count and multiple before onCreate shows the gold. The three buttons and a
 * rewarded-video listener are wired in bindButtonEvents. Both paying paths go through pay, which
 * closes the dialog, and onClose removes this dialog's listeners from the manager.
 */
package unnamed;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.RewardType;
import com.ui.BigNumber;
import com.ui.Button;
import com.ui.Dialog;
import com.ui.TextField;

/**
 * Offline reward dialog: shows the gold earned while away (args: gold, offline count, multiple).
 * "Get" pays the gold, "double" pays it times multiple after an offline-reward video; either
 * clears the stored reward and closes.
 */
public class OfflineDialog extends Dialog {
    private ArmyManager manager;
    private BigNumber gold;
    private int offlineCount;
    private int multiple;

    public OfflineDialog() {
        setContent("offline/离线收益页面");
        manager = ((ArmyScreen) screen).armyManager;
    }

    @Override
    public void setParams(Object[] params) {
        gold = (BigNumber) params[0];
        offlineCount = (Integer) params[1];
        multiple = (Integer) params[2];
    }

    @Override
    protected void onCreate() {
        ((TextField) findChild("m_gold")).setText(gold.toStringWithSuffix());
        screen.assetLoader.playSound("common/sound/sound_pop");
    }

    @Override
    protected void bindButtonEvents() {
        ((Button) findChild("m_btnGet")).addClickListener(button -> pay(gold));
        ((Button) findChild("m_btnDouble")).addClickListener(button -> onDoubleClicked());
        ((Button) findChild("m_btnClose")).addClickListener(button -> close());
        // The listener answers only offlineReward videos; a reward of another type leaves the
        // dialog open.
        manager.addVideoRewardListener(this, type -> {
            // Gold 500 with multiple 3 pays 1500 after the video.
            if (type == RewardType.offlineReward)
                pay(gold.multiplyInt(multiple));
        });
    }

    /**
     * Only asks for the video. The payment comes later through the listener set in
     * bindButtonEvents, and nothing is paid if no reward arrives.
     */
    private void onDoubleClicked() {
        ((ArmyScreen) screen).videoAds.requestVideo(RewardType.offlineReward);
    }

    /** Pays amount, clears the stored offline reward and closes. */
    private void pay(BigNumber amount) {
        manager.addGoldAmount(amount);
        // After either payment, the stored reward is reset to zero gold and a count of 0, so
        // nothing stays pending.
        manager.activity.setOfflineReward(new BigNumber(0), 0);
        close();
    }

    @Override
    public void onClose() {
        // Without this, the reward listener would outlive the dialog and could still call pay.
        manager.removeListeners(this);
        super.onClose();
    }
}
