/*
 * Skill configuration tables: named value rows, skill metadata keyed by string, and one int-keyed
 * attribute table per skill ID from 101 to 109. Lookups go by numeric skill ID: getSkillMeta
 * searches the metadata, getSkillAttrs picks the matching attribute table, and getSkillCount
 * reports that table's size.
 */
package com.renviro;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;

public class SkillConfig {
    public ObjectMap<String, ValueConfig> valueConfig = new ObjectMap<>();
    public ObjectMap<String, SkillMeta> skillMetaMap = new ObjectMap<>();
    public IntMap<SkillAttr> skill101 = new IntMap<>();
    public IntMap<SkillAttr> skill102 = new IntMap<>();
    public IntMap<SkillAttr> skill103 = new IntMap<>();
    public IntMap<SkillAttr> skill104 = new IntMap<>();
    public IntMap<SkillAttr> skill105 = new IntMap<>();
    public IntMap<SkillAttr> skill106 = new IntMap<>();
    public IntMap<SkillAttr> skill107 = new IntMap<>();
    public IntMap<SkillAttr> skill108 = new IntMap<>();
    public IntMap<SkillAttr> skill109 = new IntMap<>();

    public static class ValueConfig {
        public float v1;
        public float v2;
        public float v3;
        public float v4;
        public float v5;
        public float v6;
        public float v7;
    }


    /**
     * skillId is the value getSkillMeta matches on, not the key this entry is stored under in
     * skillMetaMap.
     */
    public static class SkillMeta {
        public int skillId;               //技能ID
        public int index;               //技能顺序
        public int cd;                  //技能冷却
        public int duration;            //技能持续时间, duration > 0定时，< 0随机时间
        public int limit;               //技能上限

        public String name;             //技能名称
        public String iconUrl;          //技能icon
        public String color;            //技能颜色
        public String skillDesc1;       //技能描述
        public String skillDesc2;       //技能描述
        public String skillDesc3;       //技能描述
        public int isDefault;             //是否默认技能
    }

    public static class SkillAttr {
        public float attack;            //攻击力
        public float attackSpeed;       //攻击速度
        public float skillDamage;       //技能伤害

        //分身加成, 伤害，CD
        public int maxClickCount;     //点击最大数量
        public float clickDamage;     //点击伤害倍率
        public float clickDamageAdd;  //点击伤害增加比例
        //点击持续时间
        public float duration;

        //术士, 最小百分比伤害，生命周期，攻击速度，普攻伤害
        public float qinnv_lifeTime;    //生命周期
        public float fashi_click;       //点击伤害倍率
        public float fashi_lifeTime;    //生命周期
        public float fashi_clickSpeed;  //点击速度
        public float minDamage;         //最小百分比伤害

        //勇者，攻击速度，攻击力, 生命周期
        public float youxia_attackSpeed;    //攻击速度
        public float youxia_attack;         //攻击力
        public float youxia_lifeTime;       //生命周期

        //佣兵，宝箱爆率
        public float yongbin_reward;        //宝箱爆率
    }

    /**
     * Scans every entry and compares skillId rather than using the map key, so keys need not equal
     * IDs. It returns the first match in the map's iteration order, which is not fixed, so
     * duplicate skillIds yield an arbitrary one, and it returns null when nothing matches. Cost
     * grows linearly with the map size.
     */
    public SkillMeta getSkillMeta(int id) {
        for (ObjectMap.Entry<String, SkillMeta> entry : skillMetaMap) {
            if (entry.value.skillId == id) {
                return entry.value;
            }
        }
        return null;
    }

    /**
     * Hard-wired dispatch where 101 returns skill101 through 109 returning skill109; any other ID,
     * such as 100 or 110, returns null, and a new skill needs both a new field and a new case.
     */
    public IntMap<SkillAttr> getSkillAttrs(int skillId) {
        switch (skillId) {
            case 101:
                return skill101;
            case 102:
                return skill102;
            case 103:
                return skill103;
            case 104:
                return skill104;
            case 105:
                return skill105;
            case 106:
                return skill106;
            case 107:
                return skill107;
            case 108:
                return skill108;
            case 109:
                return skill109;
            default:
                return null;
        }
    }

    /**
     * Has no null check, so only IDs 101 to 109 are valid: getSkillCount(104) returns
     * skill104.size, while getSkillCount(110) throws NullPointerException.
     */
    public int getSkillCount(int skillId) {
        return getSkillAttrs(skillId).size;
    }
}
