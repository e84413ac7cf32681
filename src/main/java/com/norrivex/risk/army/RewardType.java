package com.norrivex.risk.army;

/**
 * code is the numeric reward id, 1 to 19, matching declaration order. Keep codes unique when
 * adding entries.
 */
public enum RewardType {

    //祝福
    blessingBuff(1),
    //士气
    hornBuff (2),
    //鼓舞
    inspireBuff (3),
    //特殊兵洞
    specialCave (4),
    //指挥官卖地
    commanderSellBuff (5),
    //商店免费抽券
    ShopFreeLottery (6),

    //商店免费钻石
    ShopFreeDiamond (7),
    //离线收益
    offlineReward (8),
    //宝箱
    BoxReward (9),
    //商人
    businessman (10),
    //世界地图购买资源点
    worldMapBuyOff (11),

    //世界地图解锁
    worldMapUnlock (12),
    //普通勋章
    badgeGeneral (13),
    //稀有勋章
    badgeSenior (14),

    //免费额外收益
    superFreeIncome (15),
    //随机事件
    randomEvent (16),
    //重随战法卡
    reRandomSkillCard (17),

    //延长作战倒计时
    fightingLifeExtension (18),
    /**
     * End of battle.
     */
    fightingOver (19);

    public final int code;

    RewardType(int code) {
        this.code = code;
    }
}
