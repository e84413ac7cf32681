/*
 * Holds the training state loaded in setup and applies every change to it. Attribute upgrades pay
 * gold priced by SceneManager.computeLevelValue at the current level. Skill upgrades spend cards
 * counted by AttrConfig.cardsForLevel, card packs add random skill cards, and the post-battle pick
 * offers three owned skills. Each change to the saved data ends with
 * stage.training.complete(true). setup must run before any other method, since all of them read
 * data. CardInfo, UpgradeInfo and PurchaseResult carry display strings and result codes to the
 * pages.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntArray;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ResultCode;
import com.renviro.AttrConfig;
import com.renviro.SkillConfig;
import com.renviro.TrainingModuleData;
import com.ui.BigNumber;

/**
 * Training: the four attributes (levelled with gold along AttrConfig's curves), the skills
 * 101-109 (levelled with skill cards), card packs bought with gold or diamonds, and the pick of
 * one of three cards after a battle. The state is saved in TrainingModuleData.
 */
public class CardRepository extends EventDispatcher {

    public static class CardInfo {
        public int skillId;
        public String key;
        public String name;
        /** the skill's description */
        public String info;
        /** the card's colour tab */
        public String tab;
        public String level;
        public String count;
        /** "up" when enough cards for the next level, else "normal" */
        public String upgradeState;
        /** "unlock" once the skill has a level, else "lock" */
        public String unlockState;
    }

    public static class UpgradeInfo {
        public String levelText;
        public String attrText;
        public String priceText;
        /** "normal", "lack" (not enough gold) or "max" */
        public String state;
        public boolean isMax;
    }

    public static class PurchaseResult {
        /**
         * Defaults to Error with an empty card list; the failing paths replace the code and keep
         * the list empty.
         */
        public ResultCode result = ResultCode.Error;
        /** skill id of each card received */
        public int[] skillIds = new int[0];
    }

    /** Debug switches (DebugCheatPage): attack on/off and a damage factor. */
    public boolean attackOn = true;
    public float attackScale = 1;

    /** The skill id picked last with selectCard. */
    public int selectedCard;

    private TrainingModuleData data;
    /**
     * The cards offered by the last getRandomCards call; selectCard accepts only these.
     */
    private int[] offered = new int[0];

    @Override
    void setup() {
        data = (TrainingModuleData) stage.training.getValue();
    }

    private AttrConfig config() {
        return events.attrConfig;
    }

    private TrainingModuleData.AttrData attr(String key) {
        // Attributes are kept per scene, so the levels switch with armyManager's current scene id.
        return data.getSceneAttr(armyManager.sceneManager.getScenesId()).attrMap.get(key);
    }

    // ── attributes ──

    public BigNumber getUpgradeCost(String key) {
        AttrConfig.AttrMeta meta = config().attrs.get(key);
        // The cost is zero when the gold curve isn't configured; with no attribute entry at all,
        // isMax also blocks the upgrade.
        if (meta == null || meta.gold == null) {
            return new BigNumber(0);
        }
        return armyManager.sceneManager.computeLevelValue(meta.gold, attr(key).level);
    }

    private boolean isMax(String key) {
        AttrConfig.AttrMeta meta = config().attrs.get(key);
        // An unknown key counts as maxed, which blocks tryUpgradeAttr.
        return meta == null || attr(key).level >= meta.maxLevel;
    }

    /**
     * Raises the attribute one level when the gold covers it, paying the gold. True when it did.
     */
    public boolean tryUpgradeAttr(String key) {
        if (isMax(key)) {
            return false;
        }
        // isMax is checked first so no gold is spent on a maxed attribute; when costGold returns
        // false the level stays unchanged.
        if (!armyManager.costGold(getUpgradeCost(key))) {
            return false;
        }
        // Raises the level in the saved scene data itself.
        attr(key).level++;
        stage.training.complete(true);
        return true;
    }

    public UpgradeInfo getUpgradeInfo(String key) {
        UpgradeInfo info = new UpgradeInfo();
        TrainingModuleData.AttrData a = attr(key);
        AttrConfig.AttrMeta meta = config().attrs.get(key);
        info.levelText = "Lv." + a.level;
        // Blank when the attribute or its value curve is missing; otherwise the value at the
        // current level.
        info.attrText = meta == null || meta.value == null ? "" : armyManager.sceneManager.computeLevelValue(meta.value, a.level).toString();
        info.isMax = isMax(key);
        BigNumber cost = getUpgradeCost(key);
        // The price is hidden at max. The state checks the same cost with canAffordGold, so a cost
        // of 200 with 150 gold gives "lack".
        info.priceText = info.isMax ? "" : cost.toStringWithSuffix();
        info.state = info.isMax ? "max" : (armyManager.canAffordGold(cost) ? "normal" : "lack");
        return info;
    }

    // ── skills ──

    public SkillConfig.SkillMeta getSkill(int skillId) {
        return events.skillConfig.getSkillMeta(skillId);
    }

    public int getSkillLevel(int skillId) {
        int level = data.getSkillData(skillId).level;
        SkillConfig.SkillMeta meta = getSkill(skillId);
        // default skills start at level 1
        if (level == 0 && meta != null && meta.isDefault == 1) {
            level = 1;
        }
        return level;
    }

    public SkillConfig.SkillAttr getSkillAttr(int skillId, int level) {
        // Returns whatever the attribute list holds for that level; isMaxSkill relies on it being
        // null past the last configured level.
        return events.skillConfig.getSkillAttrs(skillId).get(level);
    }

    public SkillConfig.SkillAttr getSkillAttr(int skillId) {
        return getSkillAttr(skillId, getSkillLevel(skillId));
    }

    private boolean isMaxSkill(int skillId) {
        SkillConfig.SkillMeta meta = getSkill(skillId);
        int level = getSkillLevel(skillId);
        // Maxed when the level reaches a positive limit, or when no attributes exist for the next
        // level. Examples: limit 10 at level 10, or limit 0 with attributes up to level 6 at level
        // 6.
        return (meta != null && meta.limit > 0 && level >= meta.limit)
                || events.skillConfig.getSkillAttrs(skillId).get(level + 1) == null;
    }

    /**
     * Raises the skill one level when its cards cover the next level, spending them. True when
     * it did.
     */
    public boolean tryUpgradeSkill(int skillId) {
        TrainingModuleData.SkillData skill = data.getSkillData(skillId);
        int level = getSkillLevel(skillId);
        // need comes from the effective level. With 5 cards and need 3, the upgrade leaves 2. A
        // default skill stored at 0 counts as level 1, so its first upgrade saves level 2.
        int need = config().cardsForLevel(level);
        if (isMaxSkill(skillId) || skill.cardCount < need) {
            return false;
        }
        skill.cardCount -= need;
        skill.level = level + 1;
        stage.training.complete(true);
        // Dispatched after the save, so listeners read the new level.
        armyManager.dispatchEvent(ArmyManager.EventType.onSkillLevelChange, skillId);
        return true;
    }

    public CardInfo getCardInfo(int skillId) {
        CardInfo info = new CardInfo();
        SkillConfig.SkillMeta meta = getSkill(skillId);
        TrainingModuleData.SkillData skill = data.getSkillData(skillId);
        int level = getSkillLevel(skillId);
        int need = config().cardsForLevel(level);
        info.skillId = skillId;
        info.key = meta == null ? "" : meta.iconUrl;
        info.name = meta == null ? "" : meta.name;
        info.info = meta == null ? "" : meta.skillDesc1;
        info.tab = meta == null ? "" : meta.color;
        info.level = "Lv." + level;
        // Shows cards owned over cards needed, such as "2/3"; "up" needs enough cards and room for
        // another level.
        info.count = skill.cardCount + "/" + need;
        info.upgradeState = !isMaxSkill(skillId) && skill.cardCount >= need ? "up" : "normal";
        // Default skills read "unlock" even before any upgrade, since getSkillLevel lifts them to
        // 1.
        info.unlockState = level > 0 ? "unlock" : "lock";
        return info;
    }

    /**
     * Unboxes, so a null skillId throws NullPointerException.
     */
    public CardInfo getCardInfo(Integer skillId) {
        return getCardInfo(skillId.intValue());
    }

    public CardInfo getCard(int skillId) {
        return getCardInfo(skillId);
    }

    // ── card packs ──

    public BigNumber getBuyCost() {
        AttrConfig c = config();
        if (c.cardGold == null) {
            return new BigNumber(0);
        }
        // The pack price climbs with buySkillCardTime, the count of gold packs bought, which is
        // used as the level on the cardGold curve.
        return armyManager.sceneManager.computeLevelValue(c.cardGold, data.buySkillCardTime);
    }

    public int getDiamond() {
        return config().cardDiamond;
    }

    public PurchaseResult buyWithGold() {
        PurchaseResult r = new PurchaseResult();
        if (!armyManager.costGold(getBuyCost())) {
            r.result = ResultCode.notEnoughGold;
            return r;
        }
        // Only gold purchases raise the count, so diamond packs don't make later gold packs
        // dearer.
        data.buySkillCardTime++;
        giveCards(r);
        return r;
    }

    public PurchaseResult buyWithDiamond() {
        PurchaseResult r = new PurchaseResult();
        // The diamond price is a flat cardDiamond, whatever the number of packs bought.
        if (!armyManager.costDiamond(getDiamond())) {
            r.result = ResultCode.notEnoughDiamond;
            return r;
        }
        giveCards(r);
        return r;
    }

    private void giveCards(PurchaseResult r) {
        // A negative cardCount gives an empty pack instead of a NegativeArraySizeException.
        r.skillIds = new int[Math.max(0, config().cardCount)];
        for (int i = 0; i < r.skillIds.length; i++) {
            // random(101, 109) includes both ends, so each of the nine skills is equally likely
            // and duplicates can occur; cards for a skill at level 0 still add to its count.
            int skillId = MathUtils.random(101, 109);
            data.getSkillData(skillId).cardCount++;
            r.skillIds[i] = skillId;
        }
        r.result = ResultCode.Ok;
        stage.training.complete(true);
    }

    // ── card pick after a battle ──

    /** Three different skills the player has (repeated when they have fewer), by skill id. */
    public int[] getRandomCards(boolean freeReroll) {
        IntArray owned = new IntArray();
        for (int id = 101; id <= 109; id++) {
            // Owned means getSkillLevel above zero, so default skills count even when stored at
            // level 0.
            if (getSkillLevel(id) > 0) {
                owned.add(id);
            }
        }
        owned.shuffle();
        // Three offers when at least one skill is owned, none otherwise; the modulo repeats
        // skills, so owned [104, 101] after the shuffle gives 104, 101, 104.
        offered = new int[owned.size == 0 ? 0 : 3];
        for (int i = 0; i < offered.length; i++) {
            offered[i] = owned.get(i % owned.size);
        }
        return offered;
    }

    /** The card of skillId, one of those getRandomCards gave, is picked (CardSelectPage). */
    public void selectCard(int skillId) {
        // An id outside the offer is ignored and selectedCard keeps its old value; repeats in the
        // offer just set the same id again.
        for (int card : offered) {
            if (card == skillId) {
                selectedCard = skillId;
            }
        }
    }
}
