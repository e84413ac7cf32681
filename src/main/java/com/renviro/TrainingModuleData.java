/*
 * Saved training progress: per-scene attribute levels and per-skill card data, both created lazily
 * on first lookup, so the getters never return null.
 */
package com.renviro;

import com.badlogic.gdx.utils.ObjectMap;

//玩家保存为准
public class TrainingModuleData {
    public static final String ATTR_ATTACK = "attack";            //攻击力
    public static final String ATTR_CRIT_RATE = "critRate";       //爆击率
    public static final String ATTR_CRIT_DAMAGE = "critDamage";   //爆击伤害
    public static final String ATTR_CLICK_DAMAGE = "clickDamage"; //点击伤害

    public ObjectMap<String, SceneAttrData> sceneAttrMap = new ObjectMap<>();   //领取数据
    public ObjectMap<String, SkillData> skillMap = new ObjectMap<>();           //技能数据
    public int buySkillCardTime = 1;                                    //学习卡购买次数

    /**
     * Parses the ID with Integer.valueOf, which throws NumberFormatException for non-numeric text,
     * and keeps it only when integer division by 10000 gives 2, that is 20000 to 29999; everything
     * else shares the entry "10001". So "20003" gets its own entry, while "10005" and "30001" both
     * map to "10001".
     */
    public SceneAttrData getSceneAttr(String sceneId) {
        if (Integer.valueOf(sceneId).intValue() / 10000 != 2) {
            sceneId = "10001";
        }

        if (!sceneAttrMap.containsKey(sceneId)) {
            sceneAttrMap.put(sceneId, new SceneAttrData());
        }
        return sceneAttrMap.get(sceneId);
    }


    /**
     * Returns the stored entry, or inserts a new one whose card count, study count and level all
     * start at zero.
     */
    public SkillData getSkillData(int skillId) {
        String skillIdStr = String.valueOf(skillId);
        if (skillMap.containsKey(skillIdStr)) {
            return skillMap.get(skillIdStr);
        }
        SkillData skillData = new SkillData();
        skillMap.put(skillIdStr, skillData);
        return skillData;
    }

    public static class SceneAttrData {
        public ObjectMap<String, AttrData> attrMap;

        /**
         * Seeds the four attribute keys at level 1 each, so a lookup by any ATTR constant finds an
         * entry.
         */
        public SceneAttrData() {
            attrMap = new ObjectMap<>();
            attrMap.put(ATTR_ATTACK, new AttrData());           //攻击力
            attrMap.put(ATTR_CRIT_RATE, new AttrData());        //爆击率
            attrMap.put(ATTR_CRIT_DAMAGE, new AttrData());      //爆击伤害
            attrMap.put(ATTR_CLICK_DAMAGE, new AttrData());     //点击伤害
        }
    }

    public static class AttrData {
        public int level = 1;
    }

    public static class SkillData {
        public int cardCount;       //学习卡数量
        public int studyCount;      //领取次数
        public int level;           //等级
    }
}
