/*
 * Runs a data-analysis page for the mine or depot area. onShow reads the current box entry from
 * the army manager, records its area and sets the tips, red-dot animations and overlay tab to
 * match. The go button, or the mine or depot button matching that area, calls enterSelectedArea.
 * That method opens an upgrade panel or a result popup, toggles the area's running flag, sets
 * stepIndex and resultCode and closes the page. onHide then reports both values to the overlay.
 * currentArea is null until onShow has run.
 */
package unnamed;

import com.ui.Button;
import com.ui.LoaderNode;
import com.ui.PageBase;
import com.ui.SceneNode;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;

public class MineDepotPage extends PageBase {

    private String currentArea;

    /**
     * Stays 1 when the page closes without entering an area; enterSelectedArea sets it to 2.
     */
    private int stepIndex = 1;

    /**
     * Stays 0 when nothing was entered; enterSelectedArea sets the codes.
     */
    private int resultCode;

    private ArmyScreen gameContext;

    private ArmyManager armyManager;

    public MineDepotPage() {
        setStyleByName("data_analysis/数据分析界面");
    }

    @Override
    protected void onShow() {
        gameContext = (ArmyScreen) uiManager;
        armyManager = gameContext.armyManager;
        BoxManager.Entry entry =
                armyManager.dataAnalysis.getBox();

        currentArea = entry.area;
        SceneNode tipsNode = ((LoaderNode) findChild("tipsLoader")).load();
        switch (currentArea) {
            case "cave":
                // The cave area only switches the overlay to tab 1 with key "0"; it shows no tips
                // and no red dot.
                gameContext.overlay.switchTab(1, "0");
                break;
            case "mine":
                animation.setString("c1", "tips");
                tipsNode.animation.setString("c1", "mine");
                findChild("mine").animation.setString("redot", "show");
                gameContext.overlay.switchTab(2, entry.key);
                break;
            case "depot":
                animation.setString("c1", "tips");
                tipsNode.animation.setString("c1", "depot");
                findChild("depot").animation.setString("redot", "show");
                gameContext.overlay.switchTab(3, entry.key);
                break;
            default:
                break;
        }
    }

    @Override
    protected void bindListeners() {
        MineDepotPage page = this;
        ((Button) findChild("close"))
                .addClickListener((Button.ClickListener) (button) -> {
                    page.onCloseClicked(button);
                });
        ((Button) findChild("goBtn"))
                .addClickListener((Button.ClickListener) (button) -> {
                    page.onGoClicked(button);
                });
        ((Button) findChild("mine"))
                .addClickListener((Button.ClickListener) (button) -> {
                    page.onMineClicked(button);
                });
        ((Button) findChild("depot"))
                .addClickListener((Button.ClickListener) (button) -> {
                    page.onDepotClicked(button);
                });
    }

    private void onCloseClicked(Button button) {
        exitPage();
    }

    private void onGoClicked(Button button) {
        enterSelectedArea();
    }

    private void onMineClicked(Button button) {
        // Only the button of the shown area reacts; e.g. in the depot area a tap on mine does
        // nothing.
        if (currentArea.equals("mine")) {
            enterSelectedArea();
        }
    }

    private void onDepotClicked(Button button) {
        if (currentArea.equals("depot")) {
            enterSelectedArea();
        }
    }

    private void enterSelectedArea() {
        // Set for every area, including ones other than mine and depot, which then just close the
        // page.
        stepIndex = 2;
        if (currentArea.equals("mine")) {
            // Codes: mine upgrade available or mine started gives 2, mine stopped gives 1; for the
            // depot the same cases give 4 and 3.
            if (armyManager.sceneManager.checkMineUpgrade().isSuccess()) {
                resultCode = 2;
                uiManager.getCurrentScene().getOrCreate(UpgradePanel.class,
                        2);
            } else {
                // With no upgrade available, each call flips the running flag: if it was running,
                // it stops and ResultPopup is shown; if it was idle, it starts and UpgradePanel
                // opens.
                if (armyManager.dataAnalysis.mineRunning) {
                    armyManager.dataAnalysis.mineRunning = false;

                    resultCode = 1;
                    uiManager.getCurrentScene()
                            .getOrCreate(ResultPopup.class, new Object[]{3, 2});
                } else {
                    armyManager.dataAnalysis.mineRunning = true;
                    resultCode = 2;
                    uiManager.getCurrentScene().getOrCreate(UpgradePanel.class,
                            2);
                }
            }
        } else if (currentArea.equals("depot")) {
            if (armyManager.sceneManager.checkDepotUpgrade().isSuccess()) {
                resultCode = 4;
                uiManager.getCurrentScene().getOrCreate(UpgradePanel.class,
                        3);
            } else {
                if (armyManager.dataAnalysis.depotRunning) {
                    armyManager.dataAnalysis.depotRunning = false;

                    resultCode = 3;
                    uiManager.getCurrentScene()
                            .getOrCreate(ResultPopup.class, new Object[]{1, 2});
                } else {
                    armyManager.dataAnalysis.depotRunning = true;
                    resultCode = 4;
                    uiManager.getCurrentScene().getOrCreate(UpgradePanel.class,
                            3);
                }
            }
        }
        exitPage();
    }

    @Override
    protected void onHide() {
        super.onHide();
        // Whatever stepIndex and resultCode hold when the page hides are sent to the overlay.
        gameContext.overlay.reportResult(stepIndex, resultCode);
    }
}
