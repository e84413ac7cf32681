/*
 * Keeps each city's purchase and unlock state in GameData and answers the map UI; setup must run
 * first, since most methods read the data it loads. A purchase starts a countdown, videos and
 * diamonds shorten or end it, and tick counts it down. Each change that unlocks a city dispatches
 * MapNulockChange.
 */
package unnamed;

import com.badlogic.gdx.utils.ObjectMap;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ResultCode;
import com.norrivex.risk.army.RewardType;
import com.renviro.GameData;
import com.renviro.ScenesMeta;
import com.ui.BigNumber;

/**
 * The world map's cities (scenes). A city with no opening price is open from the start; any
 * other is bought with its gold price (or its offer price after a video), then unlocks after
 * its unlock time. A video takes ScenesMeta.videoTime off the wait; diamonds finish it at
 * GolbalConfig.caveUnlockDiamond seconds a diamond.
 */
public class FightingManager extends EventDispatcher {

    public static class Result {
        public ResultCode tip = ResultCode.Error;
    }

    public static class CityInfo {
        public String title;
        /** "lock", "unlocking" or "unlocked" */
        public String tabKey;
        /** seconds left to unlock */
        public int time;
        /** "on" while the offer price can still be had */
        public String tabOff;
        public BigNumber offer;
        public BigNumber price;
        public boolean isOffer;
        public int diamondCost;
        /** 0..1 of the unlock wait done */
        public float progress;
        /** "lock" before the city is bought, else "unlock" */
        public String tabLock;
        /** the video that helps the city now */
        public RewardType pendingEvent;
    }

    private GameData data;

    @Override
    void setup() {
        data = (GameData) stage.actionConfig.getValue();
    }

    /**
     * Creates and stores a CityData for an unseen id, so any query through this method adds an
     * entry to data.cities; isCityUnlocked reads without creating.
     */
    private GameData.CityData city(String cityId) {
        GameData.CityData c = data.cities.get(cityId);
        if (c == null) {
            c = new GameData.CityData();
            data.cities.put(cityId, c);
        }
        return c;
    }

    private ScenesMeta meta(String cityId) {
        return armyManager.sceneManager.getSceneMeta(cityId);
    }

    private static boolean free(String price) {
        return price == null || price.isEmpty() || "0".equals(price);
    }

    public boolean isCityUnlocked(String cityId) {
        ScenesMeta meta = meta(cityId);
        if (meta == null) {
            return false;
        }
        // A free opening price means the city is unlocked with no purchase and no wait.
        if (free(meta.openGold)) {
            return true;
        }
        GameData.CityData c = data.cities.get(cityId);
        // Unlocked once bought and the countdown is at or below 0, so a negative unlockTime also
        // counts as done.
        return c != null && c.bought && c.time <= 0;
    }

    public String getSelectedCity() {
        return data.selectedCity;
    }

    public void select(String cityId) {
        data.selectedCity = cityId;
        stage.actionConfig.finish();
    }

    public void prepareCity(String cityId) {
        select(cityId);
    }

    /** Buys the city with gold, at the offer price when offer is true. */
    public Result tryPurchase(String cityId, boolean offer) {
        Result r = new Result();
        ScenesMeta meta = meta(cityId);
        GameData.CityData c = city(cityId);
        // The Result stays Error for an unknown city, a second purchase, or a city already open
        // for free.
        if (meta == null || c.bought || isCityUnlocked(cityId)) {
            return r;
        }
        // The offer price applies only when asked for and the city has a non-free offGold;
        // otherwise openGold is charged.
        String price = offer && !free(meta.offGold) ? meta.offGold : meta.openGold;
        if (!armyManager.costGold(new BigNumber(price))) {
            r.tip = ResultCode.notEnoughGold;
            return r;
        }
        c.bought = true;
        c.time = meta.unlockTime;
        stage.actionConfig.complete(true);
        // With no wait the city unlocks at purchase, so the change event goes out now instead of
        // from tick.
        if (c.time <= 0) {
            armyManager.dispatchEvent(ArmyManager.EventType.MapNulockChange, cityId);
        }
        r.tip = ResultCode.Ok;
        return r;
    }

    /** A watched video shortens the wait. */
    public Result tryUnlock(String cityId) {
        Result r = new Result();
        ScenesMeta meta = meta(cityId);
        GameData.CityData c = city(cityId);
        // Only a bought city that is still counting down can be helped.
        if (meta == null || !c.bought || c.time <= 0) {
            return r;
        }
        // Example: 600 s left and a videoTime of 300 give 300; a second video gives 0 and unlocks
        // the city.
        c.time = Math.max(0, c.time - meta.videoTime);
        stage.actionConfig.complete(true);
        if (c.time == 0) {
            armyManager.dispatchEvent(ArmyManager.EventType.MapNulockChange, cityId);
        }
        r.tip = ResultCode.Ok;
        return r;
    }

    private int diamondCost(GameData.CityData c) {
        float perDiamond = events.globalConfig.caveUnlockDiamond;
        // Example: 250 s left at 60 s a diamond costs ceil(4.17) = 5; a rate of zero or less makes
        // finishing cost nothing.
        return perDiamond <= 0 ? 0 : (int) Math.ceil(c.time / perDiamond);
    }

    /** Finishes the wait with diamonds. */
    public Result unlockCity(String cityId) {
        Result r = new Result();
        GameData.CityData c = city(cityId);
        // Unlike the other actions, no ScenesMeta is needed here.
        if (!c.bought || c.time <= 0) {
            return r;
        }
        if (!armyManager.costDiamond(diamondCost(c))) {
            r.tip = ResultCode.notEnoughDiamond;
            return r;
        }
        c.time = 0;
        stage.actionConfig.complete(true);
        armyManager.dispatchEvent(ArmyManager.EventType.MapNulockChange, cityId);
        r.tip = ResultCode.Ok;
        return r;
    }

    @Override
    public void tick() {
        // Each call takes one off every bought city's countdown. Only the step that reaches
        // exactly 0 finishes the action config and dispatches the change.
        for (ObjectMap.Entry<String, GameData.CityData> e : data.cities) {
            GameData.CityData c = e.value;
            if (c.bought && c.time > 0) {
                c.time--;
                if (c.time == 0) {
                    stage.actionConfig.finish();
                    armyManager.dispatchEvent(ArmyManager.EventType.MapNulockChange, e.key);
                }
            }
        }
    }

    public CityInfo getCityInfo(String cityId) {
        CityInfo info = new CityInfo();
        ScenesMeta meta = meta(cityId);
        GameData.CityData c = city(cityId);
        info.title = meta == null ? "" : meta.name;
        info.price = new BigNumber(meta == null || free(meta.openGold) ? "0" : meta.openGold);
        info.offer = new BigNumber(meta == null || free(meta.offGold) ? "0" : meta.offGold);
        // The offer is shown only before purchase, and only when offGold is set.
        info.isOffer = !c.bought && meta != null && !free(meta.offGold);
        info.tabOff = info.isOffer ? "on" : "off";
        // Before purchase the full unlockTime is shown; after it, the live countdown.
        info.time = c.bought ? c.time : (meta == null ? 0 : meta.unlockTime);
        info.diamondCost = diamondCost(c);
        int total = meta == null ? 0 : meta.unlockTime;
        // Example: an unlockTime of 600 with 150 left gives 0.75; a total of zero counts as done.
        info.progress = total <= 0 ? 1f : 1f - (float) info.time / total;
        info.tabLock = c.bought ? "unlock" : "lock";
        // A free city reads as unlocked even though it was never bought, while tabLock still says
        // lock.
        if (isCityUnlocked(cityId)) {
            info.tabKey = "unlocked";
        } else {
            info.tabKey = c.bought ? "unlocking" : "lock";
        }
        // Before purchase the video is the buy offer; after it, the video helps the unlock.
        info.pendingEvent = c.bought ? RewardType.worldMapUnlock : RewardType.worldMapBuyOff;
        return info;
    }
}
