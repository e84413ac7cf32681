/*
 * Tracks free-use cooldowns for shop items and runs badge draws, either paid in diamonds or free.
 * setup binds the persisted ShopData and the shop config, applies elapsed time, then adds any
 * missing cooldown entries. After that, tick subtracts one from each cooling entry per call, and
 * onResume subtracts the seconds reported by the event center. Each entry lives in
 * data.freeCooling, keyed by the item id as a decimal string. An item counts as free when its
 * entry has uses left and is not cooling. drawSuperIncome draws and marks the entry cooling;
 * drawShopReward checks affordability, charges diamonds and returns early for free items.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.renviro.ShopConfig;
import com.renviro.ShopData;
import com.renviro.SuperConfig;

public class ShopController extends EventDispatcher
{
    private ShopConfig config;
    public com.norrivex.risk.army.ActionConfig shopHandler;
    /**
     * Seconds passed while away, as reported by the event center; if the event center is null, the
     * previous value is kept.
     */
    private int elapsedTime;
    /**
     * True from a new day until the clearRefreshing callback runs one second after the cooling
     * times are rebuilt.
     */
    private boolean refreshing;
    private ShopData data;

    @Override
    void setup()
    {
        shopHandler = stage.shopHandler;
        data = (ShopData) shopHandler.getValue();

        config = events.shopConfig;

        // Elapsed time is applied to the loaded entries before initCoolingTimes adds the missing
        // ones, so new entries start at their full cooling time.
        initCountdown(false);

        initCoolingTimes(false);
    }

    @Override
    public void onEnter()
    {
        super.onEnter();
    }

    @Override
    public void tick()
    {
        // Runs once per tick; updateCooling(false, ...) subtracts exactly 1 per call, which
        // assumes tick fires once per second.
        data.curGameTime = com.ui.GameUtils.currentTime();
        updateCooling(false, false);
    }

    @Override
    public void onNewDay()
    {
        refreshing = true;
        initCoolingTimes(true);
        com.ui.GameUtils.log("新的一天");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        initCountdown(false);
    }

    @Override
    public void onExit()
    {
        super.onExit();
    }

    /**
     * Reads the elapsed seconds, then has updateCooling subtract them all at once in set mode.
     */
    private void initCountdown(boolean isEnterWithFree)
    {

        if (armyManager.eventCenter != null)
        {
            elapsedTime = armyManager.eventCenter.getElapsedSeconds();
        }
        com.ui.GameUtils.log("初始化倒计时SHOP", elapsedTime);
        updateCooling(true, isEnterWithFree);
    }


    /**
     * Changes only entries that have uses left, time remaining and isCooling set. In set mode the
     * whole elapsedTime is subtracted, clamped at 0; otherwise exactly one second is. For example,
     * a time of 30 with elapsedTime 45 becomes 0 and ends that cooldown.
     */
    public void updateCooling(boolean isSetDt, boolean isEnterWithFree)
    {
        ObjectMap<String, ShopData.coolingTime> times;
        ObjectMap.Entry<String, ShopData.coolingTime> time;

        times = data.freeCooling;

        for (ObjectMap.Entry<String, ShopData.coolingTime> it : times)
        {
            time = it;
            if (time.value.count > 0 && time.value.time > 0 && time.value.isCooling)
            {
                if (isSetDt)
                {
                    time.value.time = elapsedTime >= time.value.time ? 0 : time.value.time - elapsedTime;
                }
                else
                {
                    time.value.time--;
                }


                // When a cooldown ends, one use is consumed and cooling stops; if uses remain, the
                // timer is reloaded from config through getCooldownOf. For example, count 2
                // becomes count 1 with a fresh time and no cooling, so isFree is true again. One
                // event is dispatched for each entry that finishes.
                if (time.value.time <= 0)
                {
                    time.value.count--;
                    time.value.isCooling = false;
                    if (time.value.count > 0)
                    {
                        time.value.time = getCooldownOf(it.value.id);
                    }
                    else
                    {
                        time.value.time = 0;
                    }

                    armyManager.dispatchEvent(com.norrivex.risk.army.ArmyManager.EventType.OnShopFreeCoolingTimeEnd, new Object[0]);
                }
            }
        }
        // The handler is completed after every pass, even when no entry changed.
        shopHandler.complete(true);
    }

    public ObjectMap<String, ShopData.coolingTime> getFreeCooling()
    {
        return data.freeCooling;
    }

    /**
     * For each config group, an entry is created only for items with a positive cooling time and
     * no existing entry; with isResetForToday set, every entry in the first three groups is
     * replaced. New commander and gold entries allow one use, while diamond and badge entries take
     * freeMax.
     */
    public void initCoolingTimes(boolean isResetForToday)
    {
        ShopData.coolingTime time;
        for(IntMap.Entry<ShopConfig.CommanderMeta> it:config.commander)
        {
            time = getCoolingTime(it.key);
            time = isResetForToday ? null : time;
            if(it.value.coolingTime > 0 && time == null)
            {
                time = new ShopData.coolingTime();
                time.id = it.key;
                time.time = it.value.coolingTime;
                time.count = 1;
                time.isCooling = false;
                getFreeCooling().put("" + it.key, time);
            }
        }

        for(IntMap.Entry<ShopConfig.GoldMeta> it:config.buyGold)
        {
            time = getCoolingTime(it.key);
            time = isResetForToday ? null : time;
            if(it.value.coolingTime > 0 && time == null)
            {
                time = new ShopData.coolingTime();
                time.id = it.key;
                time.time = it.value.coolingTime;
                time.count = 1;
                time.isCooling = false;
                getFreeCooling().put("" + it.key, time);
            }
        }

        for(IntMap.Entry<ShopConfig.DiamondMeta> it:config.buyDiamond)
        {
            time = getCoolingTime(it.key);
            time = isResetForToday ? null : time;
            if(it.value.coolingTime > 0 & time == null)
            {
                time = new ShopData.coolingTime();
                time.id = it.key;
                time.time = it.value.coolingTime;
                time.count = it.value.freeMax;
                getFreeCooling().put("" + it.key, time);
            }
        }

        for(IntMap.Entry<ShopConfig.BadgeMeta> it:config.badge)
        {
            ShopConfig.BadgeMeta bm = it.value;
            int id = it.key;
            time = getCoolingTime(id);

            // Badges cooling for at least one day (86400 seconds) keep their entries across the
            // daily reset and are aligned to the day boundary: whole days are kept and the
            // remainder is replaced by the seconds to the next day. For example, 90000 with 7200
            // seconds left today gives 86400 + 7200 = 93600.
            boolean isLongTimeCooling = bm.coolingTime >= 86400; // 冷却不少于一天
            int cooling = (bm.coolingTime / 86400) * 86400 + com.ui.GameUtils.secondsToNextDay();
            time = isResetForToday && !isLongTimeCooling ? null : time;

            if (bm.coolingTime > 0)
            {
                if (time == null)
                {
                    time = new ShopData.coolingTime();
                    time.id = id;
                    time.time = isLongTimeCooling ? cooling : bm.coolingTime;
                    time.count = bm.freeMax;
                    time.isCooling = false;
                    getFreeCooling().put("" + id, time);
                }
                else if(isLongTimeCooling && time.time <= 0)
                {
                    time.time = cooling;
                }
            }
        }

        // After the rebuild, the handler is completed and listeners are told the cooling times
        // changed; refreshing stays true for one more second.
        armyManager.timer.delay(1.0f, () -> clearRefreshing());

        shopHandler.complete(true);
        armyManager.dispatchEvent(com.norrivex.risk.army.ArmyManager.EventType.OnShopFreeCoolingTimeEnd, new Object[0]);
    }

    private void clearRefreshing()
    {
        refreshing = false;
    }

    public ShopData.coolingTime getCoolingTime(int id)
    {
        return getFreeCooling().get("" + id);
    }

    /**
     * The thousands digit of the id picks the config table: 1 commander, 2 gold, 3 diamond, 4
     * badge. For example, 3005 reads buyDiamond. Badge 4002 also adds the seconds to the next day,
     * and any other range returns 0.
     */
    public int getCooldownOf(int id)
    {
        int type = id / 1000;
        if (type == 1)
        {
            return config.commander.get(id).coolingTime;
        }
        if (type == 2)
        {
            return config.buyGold.get(id).coolingTime;
        }
        if (type == 3)
        {
            return config.buyDiamond.get(id).coolingTime;
        }
        if (type == 4)
        {
            if (id == 4002) {
                return config.badge.get(id).coolingTime + com.ui.GameUtils.secondsToNextDay();
            }
            return config.badge.get(id).coolingTime;
        }

        return 0;
    }

    /**
     * Never returns null: for a missing key it returns a new, unstored coolingTime, which
     * setCooling and isFree treat as absent when its id is not positive.
     */
    public ShopData.coolingTime getCoolingTimeByKey(String coolingTimeKey)
    {
        ShopData.coolingTime time = new ShopData.coolingTime();
        ShopData.coolingTime stored = data.freeCooling.get(coolingTimeKey);

        if(stored != null)
        {
            return stored;
        }
        else
        {
            return time;
        }

    }

    /**
     * Changes only a stored entry with a positive id, and calls the handler's finish only in that
     * case.
     */
    public boolean setCooling(int id, boolean isCooling)
    {
        ShopData.coolingTime time = getCoolingTimeByKey("" + id);
        if(time.id > 0)
        {
            time.isCooling = isCooling;
            shopHandler.finish(); 
            return true;
        }
        return false;
    }

    /**
     * Free items always pass. Otherwise a positive offer price replaces the list price; for
     * example, price 100 with offter 80 needs 80 diamonds, and too few diamonds gives notDiamond.
     */
    com.norrivex.risk.army.ResultCode checkBuy(int shopId)
    {
        boolean isFree = isFree(shopId);
        ShopConfig.BadgeMeta psc = getBadgeMeta(shopId);
        int needDiamond = psc.price;
        if(!isFree && psc.offter > 0)
        {
            needDiamond = psc.offter;
        }
        if (!armyManager.canAffordDiamond(needDiamond) && !isFree) 
        {
            return com.norrivex.risk.army.ResultCode.notDiamond;
        }

        return com.norrivex.risk.army.ResultCode.Ok;
    }

    /**
     * Draws psc.count badges with no cost check or charge, adds each to the buff inventory and
     * shows it. Type 1 draws normal badges, type 2 draws senior badges, and type 3 draws one
     * lowest badge then senior ones for the rest. dr.result is left unset, and buffId holds the
     * first badge.
     */
    public DrawResult drawSuperIncome(int shopId) {
        DrawResult dr = new DrawResult();
        dr.id = shopId;
        ShopConfig.BadgeMeta psc = getBadgeMeta(shopId);

        Array<SuperConfig.BadgeMeta> res = new Array<>();

        for (int i = 0; i < psc.count; i++)
        {
            SuperConfig.BadgeMeta b = null;
            if (psc.type == 1)
            {
                b = armyManager.superSystem.drawBadge();
            }
            else if (psc.type == 2)
            {
                b = armyManager.superSystem.drawSeniorBadge();
            }
            else if (psc.type == 3) {
                if (i == 0) {
                    b = armyManager.superSystem.drawLowestBadge();
                }
                else {
                    b = armyManager.superSystem.drawSeniorBadge();
                }
            }
            res.add(b);
            com.ui.GameUtils.log("抽奖", psc.type, shopId, i, b.getReward().text);

            armyManager.buffManager.addToInventory(b.buffId);
            if (i  == 0) dr.buffId = b.buffId;

            // Here the display id depends only on the type: 1, 3 or 5.
            int budId = 1;
            if (psc.type == 1)
            {
                budId = 1;
            }
            else if (psc.type == 2)
            {
                budId = 3;
            }
            else if (psc.type == 3)
            {
                budId = 5;
            }
            
            armyManager.root.overlay.showReward(b.buffId, budId);
        }
        
        ShopData.coolingTime time = getCoolingTime(shopId);
        // Only an entry with uses left is switched to cooling; updateCooling then counts it down
        // and consumes a use when it ends.
        if(time != null && time.count > 0) {
            boolean ok = setCooling(shopId, true);
            com.ui.GameUtils.log("设置冷区冷却时间状态是否成功", ok, time.count);
        }
        
        dr.rewards = res;
        shopHandler.complete(true);
        armyManager.dispatchEvent(com.norrivex.risk.army.ArmyManager.EventType.OnSuperIncomeInventoryChange, new Object[0]);
        return dr;
    }

    /**
     * Checks affordability first and, on failure, returns with only result set. A free item
     * returns right after isFree is set, with nothing drawn or charged. A paid draw charges the
     * offer price when positive, otherwise the list price.
     */
    public DrawResult drawShopReward(int shopId)
    {
        DrawResult dr = new DrawResult();
        com.norrivex.risk.army.ResultCode cb = checkBuy(shopId);
        dr.result = cb;
        if (cb.isFailed())
        {
            return dr;
        }
        dr.id = shopId;
        ShopConfig.BadgeMeta psc = getBadgeMeta(shopId);
        boolean isFree = isFree(shopId);
        dr.isFree = isFree;
        if(isFree)
        {
            return dr;
        }

        if (!isFree )
        {
            int costFood = psc.price;
            if(psc.offter > 0)
            {
                costFood = psc.offter;
            }

            armyManager.costDiamond(costFood);
        }

        Array<SuperConfig.BadgeMeta> res = new Array<>();

        for (int i = 0; i < psc.count; i++)
        {
            SuperConfig.BadgeMeta b = null;
            if (psc.type == 1)
            {
                b = armyManager.superSystem.drawBadge();
            }
            else if (psc.type == 2)
            {
                b = armyManager.superSystem.drawSeniorBadge();
            } 
            else if (psc.type == 3) {
                if (i == 0) {
                    b = armyManager.superSystem.drawLowestBadge();
                }
                else {
                    b = armyManager.superSystem.drawSeniorBadge();
                }
            }
            res.add(b);
            com.ui.GameUtils.log("抽奖", psc.type, shopId, i, b.getReward().text);

            armyManager.buffManager.addToInventory(b.buffId);
            if (i  == 0) dr.buffId = b.buffId;

            
            // Free items have already returned, so isFree is false at this point: types 1 and 2
            // get display ids 2 and 4, and type 3 gets 5.
            int budId = 1;
            if (psc.type == 1)
            {
                budId = isFree ? 1 : 2;
            }
            else if (psc.type == 2)
            {
                budId = isFree ? 3 : 4;
            }
            else if (psc.type == 3) {
                budId = 5;
            }
            armyManager.root.overlay.showReward(b.buffId, budId);
        }

        armyManager.dispatchEvent(com.norrivex.risk.army.ArmyManager.EventType.OnSuperIncomeInventoryChange, new Object[0]);
        dr.rewards = res;
        shopHandler.complete(true);

        return dr;
    }

    public ShopInfo getShopInfo(int shopId)
    {
        ShopInfo si = new ShopInfo();
        ShopConfig.BadgeMeta psc = getBadgeMeta(shopId);
        ShopData.coolingTime time = getCoolingTimeByKey("" + shopId);
        si.id = shopId;
        si.free = isFree(shopId);

        // Since getCoolingTimeByKey never returns null, "showFree" survives only for a non-free
        // item whose entry has a count above 1.
        si.tipText = si.free ? "no" : "showFree";
        
        if(time != null && time.count <= 1)
        {
            si.tipText = "no";
        }
        
        si.payType = si.free ? "free" : "buy";
        si.price = psc.price;

        si.priceText = "x" + psc.price;
        si.offter = psc.offter;
        
        si.offterText = "x" + psc.offter;
        
        // For an id with no stored entry, this reads the time of the new object
        // getCoolingTimeByKey returned, not a stored value.
        si.cooldown = time != null ? time.time : 0;
        si.type = psc.type;
        return si;
    }

    public boolean isFree(int shopId)
    {
        ShopData.coolingTime time = getCoolingTimeByKey("" + shopId);
        if(time == null)
        {
            return false;
        }
        if(time.id <= 0)
        {
            return false;
        }

        // Ids without a stored entry are never free; a stored entry is free only while it has uses
        // left and is not cooling.
        return time.count > 0 && !time.isCooling;
    }

    public ShopConfig.BadgeMeta getBadgeMeta(int shopId)
    {
        return config.badge.get(shopId);
    }


    /**
     * Per-item display data produced by getShopInfo; as an inner class, each instance is tied to a
     * ShopController.
     */
    public class ShopInfo
    {
        public int id;
        public boolean free;   // 是否是免费
        public String tipText; // 角标名称(no、showFree)
        public String payType; // 付费方式
        public int price;      // 价格
        public String priceText; // 价格文本

        public int offter;
        public String offterText;

        public int cooldown;   // 冷却时间
        public int type;
    }




    /**
     * result is set only by drawShopReward, and rewards stays null on its failed and free
     * early-return paths.
     */
    public static class DrawResult
    {
        public int id;
        public com.norrivex.risk.army.ResultCode result;
        public Array<SuperConfig.BadgeMeta> rewards;
        public boolean isFree;
        public int buffId;
    }
}
