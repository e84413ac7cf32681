package unnamed;

import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.ui.BigNumber;
import com.ui.Button;
import com.ui.Dialog;
import com.ui.TextField;

/**
 * Offline reward dialog: shows the gold earned while away (args: gold, offline count, multiple);
 * "get" adds the gold and closes.
 */
public class OfflineDialog extends Dialog {
    private ArmyManager manager;
    private BigNumber gold;
    private int offlineCount;
    private int multiple;

    public OfflineDialog() {
        setContent("offline/离线收益页面");
        manager = ((ArmyScreen) screen).timeSource;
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
        ((Button) findChild("m_btnGet")).addClickListener(button -> onGetClicked());
        ((Button) findChild("m_btnClose")).addClickListener(button -> close());
    }

    private void onGetClicked() {
        manager.addGoldAmount(gold);
        close();
    }
}
