/*
 * A full-screen training panel where the player upgrades four attributes, upgrades skill cards and
 * buys random cards with gold or diamonds. onEnter does all wiring: it reads the screen and
 * manager, finds the nodes, builds the upgrade rows and skill handlers, subscribes to gold changes
 * and fills both sections. Each click handler asks armyManager.training to act and then redraws
 * from its data through refreshUpgradeItems or refreshSkills. The hasUpgraded and hasBought flags
 * record what happened during the visit and choose the effect mode cleared on dispose. Skill ids
 * are list index plus 101.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.ui.Button;
import com.ui.ImageNode;
import com.ui.InputListener;
import com.ui.LayoutScrollPane;
import com.ui.Panel;
import com.ui.SceneNode;
import com.ui.TextField;
import com.ui.TouchPoint;
import com.ui.Widget;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;
import com.norrivex.risk.army.ResultCode;
import com.renviro.ScenesMeta;
import com.renviro.SkillConfig;

public class TrainingScreen extends Panel {

    private Button diamondBtn;
    private ArmyManager armyManager;
    private LayoutScrollPane skillList;
    private ArmyScreen game;
    private boolean hasBought;
    private Button goldBtn;
    private boolean hasUpgraded;
    private SceneNode buyCardGroup;
    private ScenesMeta meta;

    public TrainingScreen() {
        setStyleByName("fighting_train/培养模块界面");
        setSize(parentScreen.getWidth(), parentScreen.getHeight());
    }

    @Override
    protected void onEnter() {
        // The parent screen is read here rather than in the constructor. The handlers and
        // refreshes below depend on game and armyManager set at this point.
        game = (ArmyScreen) parentScreen;
        armyManager = game.armyManager;
        // In landscape the title node is moved to the fixed position (0, 70).
        if (game.context.isLandscape()) {
            SceneNode titleNode = findChild("titleNode");
            titleNode.setPosition(0, 70);
        }
        // meta supplies the gold icon that refreshUpgradeItems puts on every upgrade row.
        meta = armyManager.sceneManager.getCurrentSceneMeta();

        // skillList is also used by the purchase animation to find the target entry for each
        // bought card.
        skillList = (LayoutScrollPane) findChild("skillItems", "list");
        buyCardGroup = findChild("buyCardGroup");
        goldBtn = (Button) buyCardGroup.findChild("m_goldBtn");
        diamondBtn = (Button) buyCardGroup.findChild("m_diamondBtn");

        game.overlay.dispose();
        // Order matters: rows must exist with their attrKeys and handlers before bindGoldChanged
        // can trigger refreshUpgradeItems, and both sections are filled only after everything is
        // wired.
        buildUpgradeItems();
        setupSkills();
        bindGoldChanged();
        refreshUpgradeItems();
        refreshSkills();

        parentScreen.assetLoader.playSound("common/sound/sound_pop");
    }

    @Override
    protected void bindEvents() {
        TrainingScreen self = this;
        Button closeButton = (Button) findChild("closeBtn");
        closeButton.addClickListener(v -> self.onCloseClicked(v));
    }

    private void onCloseClicked(Button v) {
        onBack();
    }

    private void bindGoldChanged() {
        TrainingScreen self = this;
        // Any gold change redraws the upgrade rows, so prices and states follow the current gold;
        // the listener is keyed by this panel and removed in onDispose.
        armyManager.addListener(this, ArmyManager.EventType.OnGoldChanged,
                ()->self.refreshUpgradeItems());
    }

    @Override
    public void onDispose() {
        super.onDispose();
        // game and armyManager are set only in onEnter, so disposing relies on onEnter having run.
        armyManager.removeListeners(this);
        game.overlay.clearEffect(getCardMode());
    }

    /**
     * Maps the two flags to a mode: both set gives 3, only upgraded 1, only bought 2, neither 4.
     * For example one gold purchase and no upgrade gives 2.
     */
    private int getCardMode() {
        if (hasUpgraded && hasBought) return 3;
        if (hasUpgraded) return 1;
        if (hasBought) return 2;
        return 4;
    }

    /*========================== 升级界面 ==========================*/


    public class UpgradeItem extends Widget {
        /**
         * attrKey is the attribute name passed to training; node is the matching row found under
         * attrGroup.
         */
        public String attrKey;
        public SceneNode node;
    }

    /**
     * Filled by buildUpgradeItems in row order item1 to item4.
     */
    public Array<UpgradeItem> upgradeItems = new Array<>();

    private void buildUpgradeItems() {
        // Rows item1 to item4 map in order to attack, critRate, critDamage and clickDamage; the
        // 1-based i is also the row number passed to the overlay effect.
        for (int i = 1; i <= 4; i++) {
            UpgradeItem item = new UpgradeItem();
            item.node = findChild("attrGroup").findChild("item" + i);
            upgradeItems.add(item);

            Button upgradeBtn = (Button) item.node .findChild("m_upgradeBtn");

            switch (i) {
                case 1:
                    item.attrKey = "attack";
                    break;
                case 2:
                    item.attrKey = "critRate";
                    break;
                case 3:
                    item.attrKey = "critDamage";
                    break;
                case 4:
                    item.attrKey = "clickDamage";
                    break;
            }

            TrainingScreen self = this;
            // A copy of the loop variable, because the lambda can only capture an effectively
            // final value.
            int finalI = i;
            upgradeBtn.addClickListener(v -> {
                self.onUpgradeClicked(item, finalI, v);
            });
        }
    }

    private void onUpgradeClicked(UpgradeItem item, int i, Button v) {
        // Only a successful upgrade sets hasUpgraded and plays the overlay effect with the row
        // number and the cost read after the upgrade; the rows are redrawn either way.
        if (armyManager.training.tryUpgradeAttr(item.attrKey)) {
            // 可升级
            hasUpgraded = true;
            game.overlay.upgradeSkill(i, armyManager.training.getUpgradeCost(item.attrKey));

        }

        refreshUpgradeItems();
    }

    /**
     * 刷新升级界面 由CardRepository定义4个升级条目具体信息
     */
    private void refreshUpgradeItems() {
        // Each row's level, attribute, price and state come from getUpgradeInfo for its attrKey.
        for (int i = 0; i < upgradeItems.size; i++) {

            UpgradeItem item = upgradeItems.get(i);
            CardRepository.UpgradeInfo info = armyManager.training.getUpgradeInfo(item.attrKey);

            ((TextField) item.node.findChild("m_levelText")).setText(info.levelText);
            ((TextField) item.node.findChild("m_attrText")).setText(info.attrText);
            ((TextField) item.node .findChild("m_priceText")).setText(info.priceText);

            // 设置等级状态
            ((ImageNode) item.node .findChild("m_goldIcon")).setImage(meta.goldIcon);
            item.node .animation.setString("state", info.state);

            // 设置是否MAX
            if (info.isMax) {
                item.node.animation.setString("isMax", "yes");
                item.node .findChild("m_upgradeBtn").setEnabled(false);
                item.node .findChild("m_upgradeBtn").setFocus(true);
                item.node.findChild("m_upgradeBtn").setTitle("max");
            }
        }
    }


    /*========================== 技能界面 ==========================*/


    private void setupSkills() {
        // List entry i shows skill i + 101, so entry 0 is skill 101; the list's item count decides
        // how many skills are set up.
        for (int i = 0; i < skillList.getItemCount(); i++) {
            final int skillIndex = i + 101;
            SkillConfig.SkillMeta skill = armyManager.config.skillConfig.getSkillMeta(skillIndex);
            SceneNode item = skillList.getItem(i);
            final SceneNode finalItem = item;

            ((TextField) item.findChild("name")).setText(skill.name);
            item.findChild("skillIcon").onNameChanged(skill.iconUrl);
            item.animation.setString("color", skill.color);

            TrainingScreen self = this;

            Button upgradeBtn = (Button) item.findChild("upgradeBtn");
            upgradeBtn.addClickListener(v -> self.onSkillUpgradeClicked(skillIndex, v));

            SceneNode descNode = item.findChild("descNode");
            // The description's position inside its entry is saved so it can be restored after
            // being moved out.
            final Vector2 origin = new Vector2(descNode.getX(), descNode.getY());
            final SceneNode finalDescNode = descNode;

            // 显示技能描述时把descNode移到界面的父节点下, 之后放回条目并恢复原位置
            item.addNonTouchListener(new InputListener() {
                @Override
                public void onTouchDragged(TouchPoint point) {
                }

                @Override
                public boolean onTouchDown(TouchPoint pt) {
                    // Touch down moves the description under the panel's parent, so it is drawn
                    // outside the list entry, and switches the entry's skillDesc state to show.
                    finalDescNode.reparent(TrainingScreen.this.parent, true);
                    finalItem.animation.setString("skillDesc", "show");
                    return true;
                }

                @Override
                public void onTouchUp(TouchPoint pt) {
                    // Release and cancel both put the description back into its entry at the saved
                    // position, so it never stays outside the list.
                    finalDescNode.reparent(finalItem, true);
                    finalDescNode.setPositionTo(origin);
                    finalItem.animation.setString("skillDesc", "normal");
                }

                @Override
                public void onTouchCancelled(TouchPoint pt) {
                    finalDescNode.reparent(finalItem, true);
                    finalDescNode.setPositionTo(origin);
                    finalItem.animation.setString("skillDesc", "normal");
                }
            });
        }

        // Both price labels are set here; after a purchase only the gold label is updated, in
        // onBuyWithGold.
        goldBtn.setTitle(armyManager.training.getBuyCost().toStringWithSuffix());

        TrainingScreen self = this;
        goldBtn.addClickListener(v -> self.onBuyWithGold(v));
        diamondBtn.setTitle("" + armyManager.training.getDiamond());
        diamondBtn.addClickListener(v -> self.onBuyWithDiamond(v));

    }

    private void onSkillUpgradeClicked(int i, Button v) {
        // A successful skill upgrade calls getOrCreate on the current scene with SkillUnlockEvent
        // and the skill id; the list is redrawn either way.
        if (armyManager.training.tryUpgradeSkill(i)) {
            game.getCurrentScene().getOrCreate(SkillUnlockEvent.class, i);
        }

        refreshSkills();
    }

    private void onBuyWithGold(Button v) {
        CardRepository.PurchaseResult r = armyManager.training.buyWithGold();
        // On success the gold label shows the new cost, hasBought is set and the root overlay gets
        // z-index 1; any failure is reported as notEnoughGold.
        if (r.result.isSuccess()) {
            playBuyResult(r);
            goldBtn.setTitle(armyManager.training.getBuyCost().toStringWithSuffix());
            hasBought = true;
            armyManager.root.overlay.setZIndex(1);
        } else {
            ((MainScene) game.getCurrentScene()).handleKeyPress(ResultCode.notEnoughGold);
        }

    }

    private void onBuyWithDiamond(Button v) {
        CardRepository.PurchaseResult r = armyManager.training.buyWithDiamond();
        // Same flow as gold, but with z-index 2 and notEnoughDiamond, and the diamond label keeps
        // its value.
        if (r.result.isSuccess()) {
            playBuyResult(r);
            armyManager.root.overlay.setZIndex(2);
            hasBought = true;
        } else {
            ((MainScene) game.getCurrentScene()).handleKeyPress(ResultCode.notEnoughDiamond);
        }
    }

    private void playBuyResult(CardRepository.PurchaseResult r) {
        if (r.result.isSuccess()) {
            parentScreen.assetLoader.playSound("common/sound/sound_获得3张卡牌时的音效");

            // The group switches to its anim state and the come event is queued on the anim node
            // before the cards are filled.
            buyCardGroup.animation.setString("state", "anim");
            SceneNode anim = buyCardGroup.findChild("anim");
            anim.animation.queueEvent("come", 0, 1);

            // Card slot i shows the i-th bought skill's color and icon, then after delay(2) moves
            // for 0.5 toward that skill's list entry; for example skill 104 targets entry 3.
            for (int i = 0; i < r.skillIds.length; i++) {
                int skill = r.skillIds[i];
                SkillConfig.SkillMeta skillMeta = armyManager.config.skillConfig.getSkillMeta(skill);
                SceneNode card = anim.findChild("card" + i);
                card.animation.setString("c1", skillMeta.color);
                card.onNameChanged(skillMeta.iconUrl);
                // The start position is saved so onCardAnimDone can return the card to its slot
                // for the next purchase.
                final Vector2 startPos = new Vector2(card.getX(), card.getY());
                SceneNode item = skillList.getItem(skill - 101);
                // A skill with no list entry keeps its card in place and gets no move action.
                if (item == null) {
                    continue;
                }
                Vector2 endPos = anim.localToDescendantCoords(item, 0.5f, 0.5f);
                TrainingScreen self = this;
                card.addAction(Actions.sequence(new Action[]{
                        Actions.delay(2),
                        Actions.moveTo(0.5f, endPos.x, endPos.y, EaseType.SineOut),
                        Actions.run(bs -> self.onCardAnimDone(card, startPos, bs))
                }));
            }
        } else {
            ((MainScene) game.getCurrentScene()).handleKeyPress(r.result);
        }
    }

    /**
     * Runs once per card when its move ends: redraws the skills, resets the group state to normal
     * and puts the card back at its start position.
     */
    private void onCardAnimDone(SceneNode card, Vector2 startPos, Action bs) {
        refreshSkills();
        buyCardGroup.animation.setString("state", "normal");
        card.setPositionTo(startPos);
    }

    private void refreshSkills() {
        // The row count comes from this lookup, while the row nodes are read from skillList.
        LayoutScrollPane list = (LayoutScrollPane) findChild("skillItems", "list");

        for (int i = 0; i < list.getItemCount(); i++) {
            final int skillId = i + 101;
            // Level, count, upgrade button state and unlock state all come from getCardInfo for
            // this skill.
            CardRepository.CardInfo info = armyManager.training.getCardInfo(skillId);
            SceneNode item = skillList .getItem(i);

            ((TextField) item.findChild("level")).setText(info.level);
            ((TextField) item.findChild("count")).setText(info.count);

            item.animation.setString("upgradeBtn", info.upgradeState);
            item.animation.setString("unlockState", info.unlockState);

            SkillConfig.SkillMeta skill = armyManager.config.skillConfig.getSkillMeta(skillId);
            TextField desc = (TextField) item.findChild("descNode", "m_skillDesc");
            // The template text is set first, the switch below fills its variables from the
            // skill's current strength, and applyVariables at the end substitutes them.
            desc.setTextAndRefresh(skill.skillDesc2, true);
            // 力度表不同的字段在此关联
            SkillConfig.SkillAttr attr = armyManager.training.getSkillAttr(skillId);

            // Each skill id fills different placeholders from the strength table; ids outside 101
            // to 109 set no variable.
            switch (skillId) {
                case 101: {
                    desc.putVariable("value", Float.valueOf(attr.attackSpeed));
                    break;
                }
                case 102: {
                    desc.putVariable("value", Float.valueOf(attr.attack));
                    break;
                }
                case 103: {
                    desc.putVariable("value", Float.valueOf(attr.duration));
                    break;
                }
                case 104: {
                    desc.putVariable("value", Float.valueOf(attr.clickDamage));
                    break;
                }
                case 105: {
                    desc.putVariable("value", Float.valueOf(attr.duration));
                    break;
                }
                case 106: {
                    desc.putVariable("value1", Float.valueOf(attr.minDamage));
                    // value2 is the damage at the click cap, for example minDamage 10,
                    // maxClickCount 5 and clickDamageAdd 2 give 10 + 5 × 2 = 20.
                    desc.putVariable("value2", Float.valueOf(attr.minDamage + attr.maxClickCount * attr.clickDamageAdd));
                    break;
                }
                case 107: {
                    desc.putVariable("value1", Float.valueOf(attr.minDamage));
                    desc.putVariable("value2", Float.valueOf(attr.minDamage + attr.maxClickCount * attr.clickDamageAdd));
                    break;
                }
                case 108:{
                    desc.putVariable("value", Float.valueOf(attr.skillDamage));
                    break;
                }
                case 109:{
                    // Skill 109 fills five placeholders, value1 to value5, from separate strength
                    // fields.
                    desc.putVariable("value1", Float.valueOf(attr.youxia_attack));
                    desc.putVariable("value2", Float.valueOf(attr.fashi_click));
                    desc.putVariable("value3", Float.valueOf(attr.yongbin_reward));
                    desc.putVariable("value4", Float.valueOf(attr.youxia_lifeTime));
                    desc.putVariable("value5", Float.valueOf(attr.fashi_lifeTime));
                    break;
                }

            }

            desc.applyVariables();
        }
    }

}
