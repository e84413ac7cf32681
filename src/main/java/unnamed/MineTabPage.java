/*
 * The buff type comes from onEnter's first argument and drives both the tab shown and which use
 * method runs. onCreate reads buffType, which only onEnter sets, so until then it is 0. The time
 * text is filled once at creation from the scene manager's BuffDisplay and is not refreshed
 * afterwards.
 */
package unnamed;

import com.norrivex.risk.army.ArmyScreen;
import com.ui.BasePage;
import com.ui.Button;
import com.ui.TextField;

/**
 * Home buff page: arg 1 blessing, 2 horn, 3 inspire. Shows the buff's time left; "use" adds the
 * buff (x2 for +300 s) and closes.
 */
public class MineTabPage extends BasePage {
    private int buffType;
    private SceneManager sceneManager;

    public MineTabPage() {
        loadLayout("buff/buff页面");
        sceneManager = ((ArmyScreen) owner).armyManager.sceneManager;
    }

    @Override
    public void onEnter(Object[] args) {
        // The first argument must be an Integer; a null one throws on unboxing.
        buffType = (Integer) args[0];
    }

    @Override
    protected void onCreate() {
        // The tab state is the type as text, so type 2 selects "2".
        animation.setString("tab", "" + buffType);
        refreshTime();
        owner.assetLoader.playSound("common/sound/sound_pop");
    }

    private void refreshTime() {
        SceneManager.BuffDisplay display = sceneManager.getBuffDisplay(buffType);
        ((TextField) find("m_time")).setText(display.text);
    }

    @Override
    protected void bindEvents() {
        ((Button) find("m_btnUse")).addClickListener(button -> onUseClicked());
        ((Button) find("m_btnClose")).addClickListener(button -> close());
    }

    private void onUseClicked() {
        switch (buffType) {
            case 1:
                sceneManager.useBlessingBuff();
                break;
            case 2:
                sceneManager.useHornBuff();
                break;
            case 3:
                sceneManager.useInspireBuff();
                break;
            // Any other type uses nothing, yet the page still closes below.
            default:
                break;
        }
        close();
    }
}
