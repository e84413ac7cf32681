/*
 * Button showing a reward line: an "up" text, a "+"-prefixed amount and a gold icon whose
 * visibility follows the selected flag. The constructor takes the army manager from the ui
 * manager. onAttach looks up the child nodes and pushes the stored texts, and onDetach removes
 * this panel's listeners from the army manager. setValues needs onAttach first, because it
 * dereferences goldIcon and the labels found there.
 */
package unnamed;

import com.badlogic.gdx.utils.JsonValue;
import com.ui.Button;
import com.ui.ImageNode;
import com.ui.TextField;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.renviro.ScenesMeta;

public class RewardPanel extends Button {
    ArmyScreen screen;
    private ArmyManager armyManager;
    private TextField upLabel;
    private TextField addLabel;
    private ImageNode goldIcon;
    private String upText = "";
    private String addValue = "";
    private boolean selected;
    private String resourceKey;

    public RewardPanel() {
        // uiManager must be an ArmyScreen or the cast throws.
        screen = (ArmyScreen) uiManager;
        armyManager = screen.armyManager;
        registerLayout();
    }

    public void setValues(String upText, String addValue, boolean selected) {
        this.upText = upText;
        this.addValue = addValue;
        this.selected = selected;
        // Selection shows or hides the icon through alpha 1 or 0 rather than removing it.
        goldIcon.setAlpha(selected ? 1 : 0);
        refreshTexts();
    }

    private void refreshTexts() {
        upLabel.setText(upText);
        // For example, addValue "50" displays as "+50".
        addLabel.setText("+" + addValue);
    }

    @Override
    protected void onJsonLoaded(JsonValue jsonValue) {
        super.onJsonLoaded(jsonValue);
    }

    @Override
    public void notifyPositionListeners() {
        super.notifyPositionListeners();
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        upLabel = (TextField) findChild("m_upText");
        addLabel = (TextField) findChild("m_addText");
        goldIcon = (ImageNode) findChild("m_goldIcon");
        resourceKey = ScreenUtil.screenInfo.getKey();
        detach();
        placeholder();
        // Reapplies texts stored before attach; with the defaults the labels show "" and "+".
        refreshTexts();
    }

    private void placeholder() {
    }

    private void detach() {
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        armyManager.removeListeners(this);
    }

    @Override
    public void update(float deltaTime) {
        super.update(deltaTime);
    }

    public void setGoldIcon(ScenesMeta scenesMeta) {
        // Null-guarded, so unlike setValues it may run before onAttach without failing.
        if (goldIcon != null) {
            goldIcon.setImage(scenesMeta.goldIcon);
        }
    }
}
