/*
 * End-of-battle page. onEnter takes the result from args[0], and onCreate picks the tab, using 2
 * whenever the chapter's isLifeExtension flag is set. bindEvents wires the two buttons and a video
 * reward listener, which onExit removes. A paid life-extension video restarts the fight through
 * onPlayFighting and closes the page; the close button goes through leave.
 */
package unnamed;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;
import com.norrivex.risk.army.RewardType;
import com.ui.BasePage;
import com.ui.Button;

/**
 * Battle end page opened with the fighting result (1 or 2; 2 after a surrender): shows the tab of
 * that result. "Video" offers a life extension (RewardType.fightingLifeExtension), once a battle:
 * when the video pays, the fight plays on; close leaves the battle and goes back to the cave.
 */
public class BattleScene extends BasePage {
    private final ArmyScreen armyScreen;
    private final ArmyManager manager;
    private int resultType;

    public BattleScene() {
        owner.loadPackage("res/fighting.fui");
        loadLayout("fighting/战斗结算页面");
        // owner is cast to ArmyScreen, so any other owner throws ClassCastException here.
        armyScreen = (ArmyScreen) owner;
        manager = armyScreen.armyManager;
    }

    @Override
    public void onEnter(Object[] args) {
        // args[0] must be an Integer; a null there throws on unboxing.
        resultType = (Integer) args[0];
    }

    @Override
    protected void onCreate() {
        animation.setString("result", "" + (manager.activity.getChapterData().isLifeExtension ? 2 : resultType));
    }

    @Override
    protected void bindEvents() {
        ((Button) find("m_btnVideo")).addClickListener(button -> armyScreen.videoAds.requestVideo(RewardType.fightingLifeExtension));
        ((Button) find("m_btnClose")).addClickListener(button -> leave(this));
        manager.addVideoRewardListener(this, type -> {
            if (type == RewardType.fightingLifeExtension) {
                manager.dispatchEvent(ArmyManager.EventType.onPlayFighting);
                close();
            }
        });
    }

    @Override
    protected void onExit() {
        // Removes the reward listener registered under this page, so a later video cannot restart
        // a fight from a closed page.
        manager.removeListeners(this);
    }

    /** Closes page and leaves the battle: back at its cave, which opens when it was won. */
    static void leave(BasePage page) {
        ArmyScreen screen = (ArmyScreen) page.uiManager;
        page.close();
        screen.armyManager.activity.leave();
        ((MainScene) screen.getCurrentScene()).caveScene.reenterCurrentCave();
    }
}
