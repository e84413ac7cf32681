/*
 * Keeps the saved state of each scene and turns it into prices, incomes, upgrade plans and display
 * views; that state covers the scene's caves, mine, depot, hired managers and timed buffs. The
 * ScenesData root comes from the stage saver in setup. refreshCaves then makes sure the active
 * scene has an entry and a cave record for every configured cave of that scene. initElapsed
 * applies the time that passed since the last tick through updateBuffs(true); after that, tick
 * advances every countdown by one step and persists through dataSaver every fifth call. Gold goes
 * to the activity purse when the scene meta type is 2 and to ordinary gold otherwise, and level
 * curve values are memoised in levelValueCache.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.OrderedMap;
import com.ui.BigNumber;
import com.ui.GameUtils;
import com.norrivex.risk.army.ActionConfig;
import com.norrivex.risk.army.ArmyManager.EventType;
import com.norrivex.risk.army.ResultCode;
import com.renviro.BuffConfig;
import com.renviro.CaveConfig;
import com.renviro.GolbalConfig;
import com.renviro.GradeConfig;
import com.renviro.LevelConfig;
import com.renviro.ManageConfig;
import com.renviro.MonsterMeta;
import com.renviro.ScenesData;
import com.renviro.ScenesData.Data;
import com.renviro.ScenesMeta;
import com.renviro.SoldierConfig;

/**
 * 区域/场景管理
 */
public class SceneManager extends EventDispatcher {

    /**
     * Persisted root read from dataSaver: it holds the active scenesId, the per-scene map and
     * curGameTime. Nearly every method reaches the active scene through getCurrentData rather than
     * through this field directly.
     */
    private ScenesData scenesData;

    /**
     * Saver shared with the stage. Its value is the ScenesData above, and complete(true) stores it
     * after refreshCaves, on pause, in setInitShowActivity and every fifth tick.
     */
    public ActionConfig dataSaver;

    /**
     * Kind codes that select cave, mine or depot in the switch-based methods. KIND_NONE matches no
     * case, so for it getHireCost gives zero, getManagers gives a new empty array and
     * getUpgradeCost gives null.
     */
    public final int KIND_NONE = 0;
    public final int KIND_CAVE = 1;
    public final int KIND_MINE = 2;
    public final int KIND_DEPOT = 3;

    /**
     * While true, each tick rewrites offlineSaveTime with the current time. switchScene,
     * scheduleCaveRefresh and onPause clear it, so the stamp stays at the last moment the flag was
     * on, and getOfflineSeconds measures from there.
     */
    private boolean offlineSaveActive;
    /**
     * Cached active scene record, reassigned by refreshCaves, tick and getOfflineSeconds. The
     * three manager price methods and hireManager read it directly, so they see the scene of the
     * last reassignment.
     */
    private ScenesData.Data currentScene;

    IntMap<IntMap<LevelUpInfo>> levelInfoCache = new IntMap<>();

    @Override
    void setup() {
        // Order matters here. The saver must be read before refreshCaves, and refreshCaves must
        // fill caveMap before initElapsed runs updateBuffs, which walks that map.
        dataSaver = stage.saver;
        scenesData = (ScenesData) dataSaver.getValue();
        refreshCaves();
        initElapsed();
    }

    /**
     * 记录离线流逝时间
     **/
    private int elapsedSeconds = 0;

    /**
     * Does nothing when the id is already active. Otherwise the offline flag is cleared so later
     * ticks do not stamp offlineSaveTime on the new scene. refreshCaves then creates or fills the
     * new scene's data, and only after that do listeners hear switchSceneChanged.
     */
    public void switchScene(String scenesId) {
        if (!scenesData.scenesId.equals(scenesId)) {
            offlineSaveActive = false;
            scenesData.scenesId = scenesId;
            refreshCaves();
            armyManager.dispatchEvent(EventType.switchSceneChanged);
        }
    }

    public ObjectMap<String, ScenesData.Data> getScenes() {
        return scenesData.scenes;
    }

    public String getScenesId() {
        return scenesData.scenesId;
    }

    /**
     * Falls back to 10001 when the id is null or one character long. Otherwise the whole id is
     * parsed, so "10002" gives 10002, and a non-numeric id makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getSceneIdNumber() {
        if (scenesData.scenesId == null || scenesData.scenesId.length() <= 1) {
            return 10001;
        }
        return Integer.valueOf(getScenesId());
    }

    /**
     * Makes the active scene usable. An entry is created and stored when the id is missing, or
     * replaced when its caveMap is empty. Then any configured cave of this scene not yet in
     * caveMap is added, and caves whose number is within the count of open caves are forced open.
     */
    public void refreshCaves() {
        currentScene = getCurrentData();
        //情形一沒数据，通过scenesId创建
        if (currentScene == null) {
            ScenesData.Data temp = new ScenesData.Data();
            temp.sceneID = scenesData.scenesId;
            currentScene = temp;
            scenesData.scenes.put(currentScene.sceneID, currentScene);
            //情形二有数据裡面还是空的
        } else if (currentScene != null && currentScene.caveMap.size <= 0) {
            ScenesData.Data temp = new ScenesData.Data();
            temp.sceneID = scenesData.scenesId;
            currentScene = temp;
            scenesData.scenes.put(currentScene.sceneID, currentScene);
        }
        // Counted before the loop adds anything, so it reflects caves that were already open, and
        // a freshly created scene counts 0. With 3 open caves, caves numbered 1 to 3 are set to
        // status 2 below.
        int count = countOpenedCaves();
        // The cave config covers every scene, so each entry is filtered by its scenesId. Keys
        // follow the scenesId + "_" + number form that getCaveMeta builds, and parseCaveId takes
        // the part after the sixth character, so "10001_12" gives 12.
        for (ObjectMap.Entry<String, CaveConfig.CaveMeta> entry : events.caveConfig.cave) {
            int caveIndex = parseCaveId(entry.key);
            //第二个条件是区域才添加
            if (!currentScene.caveMap.containsKey(caveIndex + "") && getScenesId().equals(entry.value.scenesId)) {
                addCaveFromKey(entry.key);
            }
            //第二个条件是区域才处理状态
            if (getScenesId().equals(entry.value.scenesId)) {
                // getCave returns the record just added or already present. A cave numbered at or
                // below the open count is put to status 2, shown as "yes" by getCaveStatusText.
                ScenesData.CaveData cave = getCave(caveIndex);
                if (caveIndex <= count) {
                    if (cave.status != 2) {
                        cave.status = 2;
                    }
                }
            }
        }
        // Runs after the cave loop so that the overlay, the delayed unit refresh and the save all
        // see the complete cave set.
        armyManager.root.overlay.setSceneId(getSceneIdNumber());
        scheduleCaveRefresh();
        dataSaver.complete(true);
    }

    /**
     * Returns early until armyManager, its timer and its unit pool exist, so calling it before
     * then does nothing rather than failing. The offline seconds are read now and captured by the
     * lambda, so the refresh 1.4 seconds later uses this value even if ticks run in between.
     */
    public void scheduleCaveRefresh() {
        if (armyManager == null) return;
        if (armyManager.timer == null) return;
        if (armyManager.unitPool == null) return;
        offlineSaveActive = false;
        final int sceneSeconds = getOfflineSeconds();
        armyManager.timer.schedule(1.4f, () -> refreshCaveView(sceneSeconds));
    }

    private void refreshCaveView(int seconds) {
        armyManager.unitPool.refresh(seconds);
    }

    public ScenesMeta getCurrentSceneMeta() {
        return getSceneMeta(getScenesId());
    }

    public ScenesMeta getSceneMeta(String scenesId) {
        return events.scenes.get(scenesId);
    }

    public ObjectMap<String, ScenesMeta> getSceneMetas() {
        return events.scenes;
    }


    /**
     * Returns 0 when there is no active record. A negative stored value is clamped to 0 in the
     * record itself, so the correction is saved with the next complete.
     */
    public long getLegacyOfflineTime() {
        long legacyOfflineTime = 0;
        Data data = this.getCurrentData();
        if (data != null) {
            if (data.legacyOfflineTime < 0) {
                data.legacyOfflineTime = 0;
            }

            legacyOfflineTime = data.legacyOfflineTime;
        }

        return legacyOfflineTime;
    }

    /**
     * Writes into the active record only; with no active record the value is dropped.
     */
    public void setLegacyOfflineTime(long s) {
        Data data = this.getCurrentData();
        if (data != null) {
            data.legacyOfflineTime = s;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // the time away starts: the offline timestamp stays until the resume's refresh takes its seconds
        offlineSaveActive = false;
        // Saves at once, so the paused state, including the offline stamp left by the last tick,
        // is stored before the application may be stopped.
        dataSaver.complete(true);
    }

    /**
     * Counts ticks since the last save. It is reduced by 5 rather than reset, so the save cadence
     * stays at one in five calls.
     */
    private int tickCounter = 0;
    @Override
    public void tick() {
        tickCounter++;
        currentScene = getCurrentData();
        // getCurrentData returns null when scenesId has no entry in a non-empty scene map. The
        // tick then does nothing, not even the periodic save.
        if(currentScene == null)return;
        currentScene.scenesLevelTime++;
        scenesData.curGameTime = GameUtils.now();
        if(offlineSaveActive){currentScene.offlineSaveTime = GameUtils.now();}
        updateBuffs(false);

        // 前台每隔 5*ticker 秒保存一次。
        if(tickCounter>=5){
            dataSaver.complete(true);
            tickCounter-=5;
        }
    }

    /**
     * Turning it on makes each following tick move offlineSaveTime to the current time;
     * scheduleCaveRefresh, switchScene and onPause turn it off again.
     */
    public void setOfflineSaveActive(boolean active){offlineSaveActive = active;}

    /**
     * Returns the time since offlineSaveTime plus the stored legacy amount, in GameUtils.now
     * units. A stamp of 1000, now 1600 and legacy 50 give 650. With no stamp (0 or below) or no
     * active record it returns 0 and the legacy amount is ignored. It also reassigns currentScene.
     */
    public int getOfflineSeconds(){
        currentScene = getCurrentData();
        if(currentScene != null){
            if(currentScene.offlineSaveTime > 0){
                return (int) ((int) (GameUtils.now() - currentScene.offlineSaveTime) + getLegacyOfflineTime());
            }
        }
        return 0;
    }

    /**
     * Gap since the last tick stamped curGameTime, narrowed to int; it is 0 if no tick has ever
     * stamped it.
     */
    public int getGameElapsed(){
        return scenesData.curGameTime > 0 ? (int)(GameUtils.now() - scenesData.curGameTime) : 0;
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * Must run before the first tick after loading. tick overwrites curGameTime with the current
     * time, after which the gap measured here would be lost. The gap is kept in elapsedSeconds,
     * and updateBuffs(true) subtracts it from the countdowns.
     */
    private void initElapsed(){
        super.refresh();
        elapsedSeconds = getGameElapsed();
        GameUtils.log("scenes初始化倒计时",elapsedSeconds);
        updateBuffs(true);
    }

    @Override
    public void refresh() {
        scheduleCaveRefresh();
        initElapsed();
    }

    @Override
    public void onRelease() {
    }

    /**
     * buff倒计时
     * 兵团buff时间
     *
     * @param init
     */
    public void updateBuffs(boolean init) {
        // Runs once a second from tick with init false, and once after load with init true to
        // apply the time that passed while offline. Every countdown here counts in seconds.
        Data cachedData = this.getCurrentData();
        // Only records of the active scene are walked. Each cave's buff advances only while the
        // cave is open (status 2), and its unlock countdown only while it is unlocking (status 7).
        for (ObjectMap.Entry<String, ScenesData.CaveData> caveDataEntry : cachedData.caveMap) {
            ScenesData.CaveData caveData = caveDataEntry.value;
            int caveId = caveData.id;
            if (isCaveOpened(caveId)) {
                //兵团buff
                int offline = 0;
                // On the init call the offline gap is applied first. If it exceeds the remaining
                // duration, the duration is zeroed and the status becomes 2 (cooling). offline is
                // computed after the zeroing, so it holds the whole gap: a gap of 100 against a
                // duration of 30 gives offline 100, which is later taken off the cooling time.
                if (init) {
                    if (elapsedSeconds > caveData.buffDurationTime) {
                        caveData.buffDurationTime = 0;
                        offline = elapsedSeconds - caveData.buffDurationTime;
                        caveData.buffStatus = 2;
                    } else if (elapsedSeconds <= caveData.buffDurationTime) {
                        caveData.buffDurationTime = caveData.buffDurationTime - elapsedSeconds;
                    }
                }
                // Status 1 is the active buff set by buyCaveBuff, and one unit is taken per call.
                // On reaching zero the cave moves to cooling; getCave returns this same record, so
                // the cooling value set at purchase is kept.
                if (caveData.buffStatus == 1) {
                    caveData.buffDurationTime--;
                    if (caveData.buffDurationTime <= 0) {
                        caveData.buffStatus = 2;
                        caveData.buffCoolingTime = this.getCave(caveId).buffCoolingTime;
                    }
                } else if (caveData.buffStatus == 2) {
                    if (caveData.buffCoolingTime <= 0) {
                        caveData.buffStatus = -1;
                    }
                    if (init) {
                        caveData.buffCoolingTime = caveData.buffCoolingTime - offline;
                    } else {
                        caveData.buffCoolingTime--;
                    }
                } else {
                    caveData.buffStatus = -1;
                }
            }
            //解锁倒计时
            if (isCaveUnlocking(caveId) && caveData.unlockBlockTime > 0) {
                if (init) {
                    caveData.unlockBlockTime = (elapsedSeconds >= caveData.unlockBlockTime) ? 0 : caveData.unlockBlockTime - elapsedSeconds;
                } else {
                    caveData.unlockBlockTime--;
                }
                if (caveData.unlockBlockTime == 0) {
                    caveData.status = 8;
                    armyManager.dispatchEvent(EventType.OnCaveChanged);
                }
            }
        }
        //挖矿兵团
        int offlineMineData = 0;
        if (init) {
            if (elapsedSeconds > cachedData.mineBuffDurationTime) {
                cachedData.mineBuffDurationTime = 0;
                offlineMineData = elapsedSeconds - cachedData.mineBuffDurationTime;
                cachedData.mineBuffStatus = 2;
            } else if (elapsedSeconds <= cachedData.mineBuffDurationTime) {
                cachedData.mineBuffCoolingTime -= elapsedSeconds;
            }
        }
        if (cachedData.mineBuffStatus == 1) {
            if (cachedData.mineBuffDurationTime <= 0) {
                cachedData.mineBuffStatus = 2;
            }
            cachedData.mineBuffDurationTime--;
        } else if (cachedData.mineBuffStatus == 2) {
            if (cachedData.mineBuffCoolingTime <= 0) {
                cachedData.mineBuffStatus = -1;
            }
            if (init) {
                cachedData.mineBuffCoolingTime = cachedData.mineBuffCoolingTime - offlineMineData;
            } else {
                cachedData.mineBuffCoolingTime--;
            }
        } else {
            cachedData.mineBuffStatus = -1;
        }

        //仓库兵团
        int offlineDepotData = 0;
        if (init) {
            if (elapsedSeconds > cachedData.depotBuffDurationTime) {
                cachedData.depotBuffDurationTime = 0;
                offlineDepotData = elapsedSeconds - cachedData.depotBuffDurationTime;
                cachedData.depotBuffStatus = 2;
            } else if (elapsedSeconds <= cachedData.depotBuffDurationTime) {
                cachedData.depotBuffCoolingTime -= elapsedSeconds;
            }
        }
        if (cachedData.depotBuffStatus == 1) {
            if (cachedData.depotBuffDurationTime <= 0) {
                cachedData.depotBuffStatus = 2;
            }
            cachedData.depotBuffDurationTime--;
        } else if (cachedData.depotBuffStatus == 2) {
            if (cachedData.depotBuffCoolingTime <= 0) {
                cachedData.depotBuffStatus = -1;
            }
            if (init) {
                cachedData.depotBuffCoolingTime = cachedData.depotBuffCoolingTime - offlineDepotData;
            } else {
                cachedData.depotBuffCoolingTime--;
            }
        } else {
            cachedData.depotBuffStatus = -1;
        }

        //战斗力喇叭
        if (cachedData.hornTime > 0) {
            cachedData.hornTime--;
            if (cachedData.hornTime <= 0) {
                cachedData.hornMul = 1;
            }
        }

        //祝福buff
        if (cachedData.blessingTime > 0) {
            cachedData.blessingTime--;
            if (cachedData.blessingTime <= 0) {
                cachedData.blessingMul = 1;
            }
        }

        //鼓舞buff
        if (cachedData.inspireTime > 0) {
            cachedData.inspireTime--;
            if (cachedData.inspireTime <= 0) {
                cachedData.inspireMul = 1;
            }
        }

        //洞穴
        if (cachedData.managerCaveArr != null) {
            for (ScenesData.Manager manager : cachedData.managerCaveArr) {
                if (init) {
                    manager.coolingTime = ((elapsedSeconds >= manager.coolingTime) ? 0 : manager.coolingTime - elapsedSeconds);
                } else {
                    manager.coolingTime--;
                }
                if (manager.coolingTime <= 0) {
                    manager.coolingTime = 0;
                }
            }
        }
        //矿
        if (cachedData.managerMineArr != null) {
            for (ScenesData.Manager manager : cachedData.managerMineArr) {
                if (init) {
                    manager.coolingTime = ((elapsedSeconds >= manager.coolingTime) ? 0 : manager.coolingTime - elapsedSeconds);
                } else {
                    manager.coolingTime--;
                }
                if (manager.coolingTime <= 0) {
                    manager.coolingTime = 0;
                }
            }
        }
        //仓库
        if (cachedData.managerDeoptArr != null) {
            for (ScenesData.Manager manager : cachedData.managerDeoptArr) {
                if (init) {
                    manager.coolingTime = ((elapsedSeconds >= manager.coolingTime) ? 0 : manager.coolingTime - elapsedSeconds);
                } else {
                    manager.coolingTime--;
                }
                if (manager.coolingTime <= 0) {
                    manager.coolingTime = 0;
                }
            }
        }
    }



    ////////////////////////////////////////////////////
    private void addCaveFromKey(String key) {
        ScenesData.CaveData caveData = createCaveData(key);
        currentScene.caveMap.put(caveData.id + "", caveData);
    }

    /**
     * Takes everything after the first six characters, which matches keys built from a
     * five-character scene id, an underscore and the cave number: "10001_7" gives 7. Shorter keys
     * give 0, which openCave treats as having no next cave. A trailing part that is not a number
     * throws NumberFormatException.
     */
    public int parseCaveId(String key) {
        if (key.length() < 6) {
            return 0;
        }
        return Integer.parseInt(key.substring(6));
    }

    /**
     * Builds the initial record for a configured cave: soldier 10001, the configured monster, and
     * a status chosen in order. Cave 1 starts at 1 ("buy"). A config status of 1 then overrides
     * this with 3 ("noLock"), and 2 with 9 ("showBoss"), so cave 1 with config status 2 ends at 9.
     * Other caves keep the CaveData default.
     */
    private ScenesData.CaveData createCaveData(String key) {
        int index = parseCaveId(key);
        CaveConfig.CaveMeta config = getCaveMeta(index);
        ScenesData.CaveData data = new ScenesData.CaveData();
        data.id = index;
        data.soldierId = 10001;
        data.monsterId = config.monsterId;
        if (index == 1) {
            data.status = 1;
        }
        if(config.status == 1){
            data.status = 3;
        }else if(config.status == 2){
            data.status = 9;
        }
        return data;
    }

    /**
     * Returns a new unstored Data when the save or its scene map is missing or empty, or the id is
     * null, so writes to that record are lost. It returns null when the id is absent from a
     * non-empty map, which tick, refreshCaves, getCave and others check for.
     */
    public Data getCurrentData() {
        if (this.scenesData == null || this.scenesData.scenes == null || this.scenesData.scenes.size <= 0 || this.scenesData.scenesId == null) {
            return new Data();
        }

        return getDataById(this.scenesData.scenesId);
    }

    /**
     * Same fallback rules as getCurrentData, but for any scene id.
     */
    public Data getDataById(String scenesId) {
        if (scenesId == null || this.scenesData == null || this.scenesData.scenes == null || this.scenesData.scenes.size <= 0) {
            return new Data();
        }

        return this.scenesData.scenes.get(scenesId);
    }

    /**
     * Never returns null. A missing scene, map or cave yields a fresh CaveData that is not stored,
     * so reads see default values and writes to it vanish. Callers such as isCaveOpened rely on
     * this to skip null checks.
     */
    public ScenesData.CaveData getCave(int index) {
        Data cachedData = this.getCurrentData();
        if (cachedData == null) {
            return new ScenesData.CaveData();
        } else if (cachedData.caveMap == null) {
            return new ScenesData.CaveData();
        } else {
            ScenesData.CaveData caveData = cachedData.caveMap.get(index + "");
            return caveData != null ? caveData : new ScenesData.CaveData();
        }
    }

    /**
     * 扣除关卡对应的金币
     *
     * @param index
     */
    public void deductCaveGold(int index, BigNumber gold) {
        if (!gold.isGreater(0)) {
            GameUtils.log("扣除金币失败", gold);
            return;
        }
        ScenesData.CaveData caveData = this.getCave(index);
        caveData.gold = caveData.gold.subtract(gold);
        armyManager.dispatchEvent(EventType.OnCaveChanged);
    }

    public boolean isCaveOpened(int index) {
        ScenesData.CaveData sceneData = this.getCave(index);
        return sceneData.status == 2;
    }

    public boolean isCaveUnlocking(int index) {
        ScenesData.CaveData sceneData = this.getCave(index);
        return sceneData.status == 7;
    }

    public boolean hasCaveManager(int index) {
        ScenesData.CaveData sceneData = this.getCave(index);
        return sceneData.managerId > 0;
    }


    /**
     * No sign check here, so a negative amount lowers the cave's gold.
     */
    public void addCaveGold(int index, BigNumber gold) {
        ScenesData.CaveData sceneData = this.getCave(index);
        sceneData.gold = sceneData.gold.add(gold);
        armyManager.dispatchEvent(EventType.OnCaveChanged);
    }

    /**
     * 添加挖矿的金币
     *
     * @param gold
     */
    public void addMineGold(BigNumber gold) {
        gold = gold.multiplyFloat(armyManager.pastureManager.getRewardGold());
        BuffManager.BuffSummary buffSummary = armyManager.buffManager.buildSummary();
        if (buffSummary.visible) {
            gold = gold.multiplyFloat(buffSummary.totalCount);
        }
        addGold(gold);
        armyManager.dispatchEvent(EventType.OnMineChanged);
        armyManager.dispatchEventNow(EventType.OnGoldChanged,gold);
    }

    /**
     * 按场景类型扣除金币
     */
    public boolean costGold(BigNumber newValue) {
        boolean isActivity = getCurrentSceneMeta().type == 2;
        return isActivity ? armyManager.costActivityGold(newValue) : armyManager.costGold(newValue);
    }

    /**
     * Parses the string into a BigNumber and discards the result of the charge.
     */
    public void costGold(String newValue) {
        costGold(new BigNumber(newValue));
    }


    /**
     * Same routing as costGold: type 2 scenes credit the activity purse.
     */
    public void addGold(BigNumber newValue) {
        boolean isActivity = getCurrentSceneMeta().type == 2;
        if (isActivity) {
            armyManager.addActivityGold(newValue);
        } else {
            armyManager.addGoldAmount(newValue);
        }
    }

    public void addGoldByString(String newValue) {
        addGold(new BigNumber(newValue));
    }

    public BigNumber getCurrentGold() {
        boolean isActivity = getCurrentSceneMeta().type == 2;
        return isActivity ? armyManager.getActivityGold() : armyManager.getGold();
    }

    /**
     * Checks the same purse that costGold would charge, so a check followed by costGold looks at
     * one balance.
     */
    public boolean canAffordGold(BigNumber newValue) {
        boolean isActivity = getCurrentSceneMeta().type == 2;
        return isActivity ? armyManager.canAffordActivityGold(newValue) : armyManager.canAffordGold(newValue);
    }

    public boolean canAffordGoldByString(String newValue) {
        return canAffordGold(new BigNumber(newValue));
    }

    public boolean canAffordGoldInt(int newValue) {
        return canAffordGold(new BigNumber(newValue));
    }

    /**
     * Compares the purse with the current hire price for the kind; Ok means only that this price
     * is affordable.
     */
    ResultCode checkGoldResult(int kind) {
        BigNumber buyGold = getHireCost(kind);
        if (!canAffordGold(buyGold)) {
            return ResultCode.notGold;
        }
        return ResultCode.Ok;
    }


    /**
     * Prices come from the per-kind buy counters of the active scene; kinds other than the three
     * give zero.
     */
    public BigNumber getHireCost(int kind) {
        BigNumber buyGold = new BigNumber(0);
        switch (kind) {
            case KIND_CAVE:
                buyGold = getCaveBuyPrice();
                break;
            case KIND_MINE:
                buyGold = getMineBuyPrice();
                break;
            case KIND_DEPOT:
                buyGold = getDepotBuyPrice();
                break;
        }
        return buyGold;
    }

    /**
     * 添加挖矿的金币
     *
     * @param newValue
     */
    public void addMineDiamondGold(BigNumber newValue) {
        ScenesData.Data sceneData = this.getCurrentData();
        sceneData.mineGold = sceneData.mineGold.add(newValue);
        armyManager.dispatchEvent(EventType.OnMineChanged);
    }

    /**
     * Moves the whole pending amount into mineDepotGold. The pending total is reset only after it
     * has been added, so nothing is lost between the two steps.
     */
    public void collectMineGold() {
        ScenesData.Data sceneData = this.getCurrentData();
        sceneData.mineDepotGold = sceneData.mineDepotGold.add(sceneData.mineGold);
        sceneData.mineGold = new BigNumber(0);
        armyManager.dispatchEvent(EventType.OnMineChanged);
    }

    /**
     * Cases 1 to 5 all return the icon of the BuffConfig looked up by type; any other type gives
     * an empty string.
     */
    public String getBuffIcon(int buffType) {
        BuffConfig buff = events.buffs.get(buffType);
        String res = "";
        switch (buffType) {
            case 1:
                res = buff.icon;
                break;
            case 2:
                res = buff.icon;
                break;
            case 3:
                res = buff.icon;
                break;
            case 4:
                res = buff.icon;
                break;
            case 5:
                res = buff.icon;
                break;
        }
        return res;
    }

    /**
     * 更换管理者
     */
    public Array<ScenesData.Manager> clickManager(int kind, int index, int caveId) {
        Data cachedData = this.getCurrentData();
        Array<ScenesData.Manager> arr = getManagers(kind);
        ScenesData.Manager clickManager = arr.get(index);
        GameUtils.log("当前点击管理者",clickManager.managerId);
        switch (kind) {
            case KIND_CAVE:
                ScenesData.CaveData cave = getCave(caveId);
                if (cave.managerId > 0) {
                    // The old cave manager carries cooling only when its buff has ended and
                    // cooling is still running, or when its buff is active, where the cooling set
                    // at purchase is taken. With status 2, duration 0 and cooling 120 it returns
                    // to the pool with 120; a ready manager returns with 0.
                    int coolingTime = 0;
                    if (cave.buffDurationTime <= 0) {
                        if (cave.buffCoolingTime > 0) {
                            coolingTime = cave.buffCoolingTime;
                        }
                    }
                    if(cave.buffStatus == 1){
                        coolingTime = cave.buffCoolingTime;
                    }
                    addCaveManager(cave.managerId, cave.managerPrice, coolingTime);
                }

                cave.managerId = clickManager.managerId;
                // The cave keeps its existing managerPrice, while mine and depot take the clicked
                // manager's buyGold. managerId is set first because hireCaveManager reads it from
                // the cave.
                hireCaveManager(caveId, cave.managerPrice, clickManager.coolingTime);
                arr.removeIndex(index);
                armyManager.dispatchEvent(EventType.OnCaveChanged);
                break;
            case KIND_MINE:
                // For the mine, the cooldown the old manager gets is decided inside addMineManager
                // from the mine's buff state, not from the value passed here.
                if (cachedData.mineManagerId > 0) {
                    addMineManager(cachedData.mineManagerId, cachedData.mineBuyPrice, cachedData.mineBuffCoolingTime);
                }
                cachedData.mineManagerId = clickManager.managerId;
                hireMineManager(clickManager.managerId, clickManager.buyGold, clickManager.coolingTime);
                arr.removeIndex(index);
                armyManager.dispatchEvent(EventType.OnMineChanged);
                break;
            case KIND_DEPOT:
                if (cachedData.depotManagerId > 0) {
                    addDepotManager(cachedData.depotManagerId, cachedData.depotBuyPrice, cachedData.depotBuffCoolingTime);
                }
                cachedData.depotManagerId = clickManager.managerId;
                hireDepotManager(clickManager.managerId, clickManager.buyGold, clickManager.coolingTime);
                arr.removeIndex(index);
                armyManager.dispatchEvent(EventType.OnDepotChanged);
                break;
        }
        armyManager.dispatchEvent(EventType.OnManmagerChanged);
        return arr;
    }

    /**
     * 设置矿场管理者
     */
    public void hireMineManager(int mineManagerId, String mineBuyPrice, int mineBuffCoolingTime) {
        if (mineManagerId > 0)
            armyManager.root.overlay.recordManager(KIND_MINE, 0, mineManagerId);

        ScenesData.Data cachedData = this.getCurrentData();
        ManageConfig manageConfig = armyManager.gameSession.getManageConfig(mineManagerId);
        cachedData.mineManagerId = mineManagerId;
        cachedData.mineBuyPrice = mineBuyPrice;
        cachedData.mineBuffType = manageConfig.buffType;
        cachedData.mineBuffDurationTime = 0;
        cachedData.mineBuffCoolingTime = mineBuffCoolingTime;
        cachedData.mineBuffStatus = mineBuffCoolingTime <= 0 ? 0 : 2;
    }

    /**
     * 设置洞穴管理者
     */
    public void hireCaveManager(int index, String managerPrice, int buffCoolingTime) {
        ScenesData.CaveData cave = this.getCave(index);
        ManageConfig manageConfig = armyManager.gameSession.getManageConfig(cave.managerId);
        cave.buffType = manageConfig.buffType;
        cave.managerPrice = managerPrice;
        cave.buffDurationTime = 0;
        cave.buffCoolingTime = buffCoolingTime;
        cave.buffStatus = buffCoolingTime > 0 ? 2 : 0;
        if (cave.managerId > 0) armyManager.root.overlay.recordManager(KIND_CAVE, index, cave.managerId);
    }

    /**
     * 设置仓库管理者
     */
    public void hireDepotManager(int depotManagerId, String depotBuyPrice, int depotBuffCoolingTime) {
        if (depotManagerId > 0)
            armyManager.root.overlay.recordManager(KIND_DEPOT, 0, depotManagerId);

        ScenesData.Data cachedData = this.getCurrentData();
        ManageConfig manageConfig = armyManager.gameSession.getManageConfig(depotManagerId);
        cachedData.depotManagerId = depotManagerId;
        cachedData.depotBuyPrice = depotBuyPrice;
        cachedData.depotBuffType = manageConfig.buffType;
        cachedData.depotBuffDurationTime = 0;
        cachedData.depotBuffCoolingTime = depotBuffCoolingTime;
        cachedData.depotBuffStatus = ((depotBuffCoolingTime > 0) ? 2 : 0);
    }

    /**
     * Refused while cooling is above zero. Otherwise duration and cooling are both set from the
     * manager config at once, and cooling counts only after updateBuffs ends the duration: with
     * duration 60 and cooling 300 the buff runs 60 steps, then cools for 300. Cooling is positive
     * during the active phase too, so a second purchase waits until cooling ends.
     */
    public void buyCaveBuff(int index) {
        ScenesData.CaveData caveData = this.getCave(index);
        ManageConfig manageConfig = this.getCaveManagerConfig(index);
        if (caveData.buffCoolingTime > 0) {
            return;
        }
        caveData.buffType = manageConfig.buffType;
        caveData.buffDurationTime = manageConfig.duration;
        caveData.buffCoolingTime = manageConfig.coolingTime;
        caveData.buffStatus = 1;
        armyManager.dispatchEvent(EventType.OnCaveChanged);
    }

    /**
     * Same as buyCaveBuff for the mine slot, reading the config of mineManagerId.
     */
    public void buyMineBuff() {
        ScenesData.Data cachedData = this.getCurrentData();
        if (cachedData.mineBuffCoolingTime > 0) {
            return;
        }
        ManageConfig manageConfig = armyManager.gameSession.getManageConfig(cachedData.mineManagerId);
        cachedData.mineBuffType = manageConfig.buffType;
        cachedData.mineBuffDurationTime = manageConfig.duration;
        cachedData.mineBuffCoolingTime = manageConfig.coolingTime;
        cachedData.mineBuffStatus = 1;
        armyManager.dispatchEvent(EventType.OnMineChanged);
    }

    /**
     * Same as buyMineBuff for the depot slot; listeners are notified with OnMineChanged.
     */
    public void buyDepotBuff() {
        ScenesData.Data cachedData = this.getCurrentData();
        if (cachedData.depotBuffCoolingTime > 0) {
            return;
        }
        ManageConfig manageConfig = armyManager.gameSession.getManageConfig(cachedData.depotManagerId);
        cachedData.depotBuffType = manageConfig.buffType;
        cachedData.depotBuffDurationTime = manageConfig.duration;
        cachedData.depotBuffCoolingTime = manageConfig.coolingTime;
        cachedData.depotBuffStatus = 1;
        armyManager.dispatchEvent(EventType.OnMineChanged);
    }

    /**
     * 获取管理者
     */
    public Array<ScenesData.Manager> getManagers(int kind) {
        Data cachedData = this.getCurrentData();
        Array<ScenesData.Manager> arr = new Array<>();
        switch (kind) {
            case KIND_CAVE:
                arr = cachedData.managerCaveArr;
                break;
            case KIND_MINE:
                arr = cachedData.managerMineArr;
                break;
            case KIND_DEPOT:
                arr = cachedData.managerDeoptArr;
                break;
        }
        return arr;
    }

    /**
     * Carries the outcome of applyUpgradeLevel: result is always Ok, view is set for caves, and
     * data is set for mine and depot.
     */
    public static class SceneState {
        public ResultCode result;
        public CaveView view;
        public Data data;
    }

    /**
     * Stores only the chosen upgrade step and spends no gold. computeLevelInfo reads the step as 1
     * for one level, 2 for ten, 3 for fifty and 4 for as many as the purse allows.
     */
    public SceneState applyUpgradeLevel(int kind, int index, int upGrade) {
        SceneState ret = new SceneState();
        ret.result = ResultCode.Ok;
        Data cachedData = this.getCurrentData();
        switch (kind) {
            case KIND_CAVE:
                ScenesData.CaveData caveData = this.getCave(index);
                caveData.upGrade = upGrade;
                ret.view = getCaveView(index);
                break;
            case KIND_MINE:
                cachedData.mineUpGrade = upGrade;
                ret.data = cachedData;
                break;
            case KIND_DEPOT:
                cachedData.depotUpGrade = upGrade;
                ret.data = cachedData;
                break;
        }
        return ret;
    }

    /**
     * Adds to the cave's key count with no bounds, and removeCaveKey can take it below zero. For
     * an unknown cave the change goes to an unstored record.
     */
    public void addCaveKey(int index, int num) {
        this.getCave(index).dropKeyCount += num;
    }

    public void removeCaveKey(int index, int num) {
        this.getCave(index).dropKeyCount -= num;
    }


    /**
     * Views are sorted by ascending id, so this returns the lowest-numbered cave holding at least
     * one key, or 0 when none does. Every call builds a full view per cave, including its cost
     * figures.
     */
    public int getFirstBuffCaveMul() {
        Array<CaveView> views = buildSortedCaveViews();
        for (int i = 0; i < views.size; i++) {
            CaveView view = views.get(i);

            if (view.dropKeyCount > 0) {

                return view.id;
            }
        }

        return 0;
    }

    /**
     * Scans the whole sorted list and keeps the last match, so it returns the highest-numbered
     * cave holding keys, or 0.
     */
    public int getLastOpenedCaveId() {
        Array<CaveView> views = buildSortedCaveViews();
        int index = 0;

        for (int i = 0; i < views.size; i++) {
            CaveView view = views.get(i);

            if (view.dropKeyCount > 0) {

                index = view.id;
            }
        }

        return index;
    }

    /**
     * Takes 1800 off the remaining unlock time. When that empties it, the cave jumps to status 8
     * and the time is clamped to 0: 2500 leaves 700, while 1500 finishes the unlock.
     */
    public CaveResult speedUpUnlock(int index) {
        CaveResult ret = new CaveResult();
        ret.result = ResultCode.Ok;
        ScenesData.CaveData caveData = this.getCave(index);
        caveData.unlockBlockTime -= 1800;
        if (caveData.unlockBlockTime <= 0) {
            caveData.status = 8;
            caveData.unlockBlockTime = 0;
        }
        ret.view = getCaveView(index);
        return ret;
    }

    /**
     * The unlock price is the config's unlockBlockGold string, checked against the purse chosen by
     * scene type.
     */
    ResultCode checkUnlockResult(int index) {
        CaveConfig.CaveMeta caveMeta = this.getCaveMeta(index);
        boolean canBuy = this.canAffordGoldByString(caveMeta.unlockBlockGold);
        if (!canBuy) {
            return ResultCode.notGold;
        }

        return ResultCode.Ok;
    }

    public static class BlockUnlockResult {
        public ResultCode result;
        public CaveView view;
    }

    /**
     * 解锁
     *
     * @param index
     */
    public BlockUnlockResult unlockCave(int index) {
        BlockUnlockResult ret = new BlockUnlockResult();
        ret.result = checkUnlockResult(index);
        if (ret.result.isFailed())
            return ret;
        ScenesData.CaveData caveData = this.getCave(index);
        getCaveMeta(index);
        //解锁耗时
        caveData.status = 7;
        costGold(getCaveMeta(index).unlockBlockGold);
        ret.view = getCaveView(index);
        armyManager.dispatchEvent(EventType.OnCaveChanged);
        return ret;
    }

    /**
     * Sets status 1 ("buy") unconditionally and notifies listeners at once with the cave number;
     * result is always Ok.
     */
    public CaveResult buyCave(int index) {
        CaveResult ret = new CaveResult();
        ret.result = ResultCode.Ok;
        ScenesData.CaveData caveData = this.getCave(index);
        caveData.status = 1;
        ret.view = getCaveView(index);
        armyManager.dispatchEventNow(EventType.OnCaveBuyChanged,index);
        return ret;
    }

    public static class CaveResult {
        public ResultCode result;
        public CaveView view;
    }


    /**
     * 祝福buff
     */

    public class BuffDisplay {
        public float progress;
        public String text;
        public boolean visible;
        public int seconds;
    }

    /**
     * Types 1, 2 and 3 read the blessing, horn and inspire timers. The bar is measured against
     * 2400 seconds and capped at 1. For 125 seconds the text is "02:05" and progress about 0.052;
     * under a minute only the padded seconds show, as in "45". Other types give 0 seconds, text
     * "00" and visible false.
     */
    public BuffDisplay getBuffDisplay(int blessingType) {
        Data cachedData = this.getCurrentData();
        BuffDisplay ret = new BuffDisplay();
        float progress;
        int blessingSeconds;
        switch (blessingType) {
            case 1:
                progress = cachedData.blessingTime / 2400.0F;
                blessingSeconds = cachedData.blessingTime;
                break;
            case 2:
                progress = cachedData.hornTime / 2400.0F;
                blessingSeconds = cachedData.hornTime;
                break;
            case 3:
                progress = cachedData.inspireTime / 2400.0F;
                blessingSeconds = cachedData.inspireTime;
                break;
            default:
                progress = 0.0F;
                blessingSeconds = 0;
                break;
        }

        ret.progress = ((progress > 1.0F) ? 1.0F : progress);
        int minutes = blessingSeconds / 60;
        String mStr = (minutes <= 9 ? "0" + minutes : minutes + "");

        int seconds = blessingSeconds % 60;
        String sStr = (seconds <= 9 ? "0" + seconds : seconds + "");
        String text = "";
        if (minutes > 0) {
            text = mStr + ":" + sStr;
        } else {
            text = sStr;
        }
        ret.text = (text);
        ret.seconds = (blessingSeconds);
        ret.visible = (blessingSeconds > 0);
        return ret;
    }

    /**
     * Always Ok, so the three use methods below never return early.
     */
    ResultCode getBuffStatus() {
        return ResultCode.Ok;
    }


    public static class BuffResult {
        public ResultCode result;
        public int time;
    }

    /**
     * Each use sets the horn multiplier to 2 and adds 300 seconds to whatever is left, so uses
     * stack: 100 seconds left becomes 400. The multiplier stays at 2 until updateBuffs runs the
     * timer out, and the cave speed and attack formulas read it.
     */
    public BuffResult useHornBuff() {
        BuffResult ret = new BuffResult();
        ret.result = getBuffStatus();
        if (ret.result.isFailed())
            return ret;

        Data cachedData = this.getCurrentData();

        cachedData.hornMul = 2;
        cachedData.hornTime += 300;
        cachedData.hornCount++;
        ret.time = cachedData.hornTime;
        return ret;
    }

    /**
     * Same stacking as useHornBuff. blessingMul feeds depot load speed and depot move speed.
     */
    public BuffResult useBlessingBuff() {
        BuffResult ret = new BuffResult();
        ret.result = getBuffStatus();
        if (ret.result.isFailed())
            return ret;

        Data cachedData = this.getCurrentData();
        cachedData.blessingMul = 2;
        cachedData.blessingTime += 300;
        cachedData.blessingCount++;
        ret.time = cachedData.blessingTime;
        return ret;
    }

    /**
     * Same stacking as useHornBuff. inspireMul feeds mine load speed, mine and depot capacity, and
     * mine move speed.
     */
    public BuffResult useInspireBuff() {
        BuffResult ret = new BuffResult();
        ret.result = getBuffStatus();
        if (ret.result.isFailed())
            return ret;

        Data cachedData = this.getCurrentData();
        cachedData.inspireMul = 2;
        cachedData.inspireTime += 300;
        cachedData.inspireCount++;
        ret.time = cachedData.inspireTime;
        return ret;
    }

    /**
     * Price grows fourfold with each cave manager bought: 100 × 4^(count − 1), truncated to a
     * whole number, then times buyCommander. Count 1 gives 100, count 3 gives 1600 and count 0
     * gives 25. It reads currentScene, so a refresh must have set it.
     */
    public BigNumber getCaveBuyPrice() {
        ScenesMeta sceneMeta = getCurrentSceneMeta();
        long originPrice = (long) (Math.pow(4.0, currentScene.caveBuyManagerCount - 1) * 100.0);
        return new BigNumber(originPrice).multiply(new BigNumber(sceneMeta.buyCommander));
    }


    /**
     * Same formula with base 8: count 2 gives 800 before buyCommander.
     */
    public BigNumber getMineBuyPrice() {
        ScenesMeta sceneMeta = getCurrentSceneMeta();
        long originPrice = (long) (Math.pow(8.0, currentScene.mineBuyManagerCount - 1) * 100.0);
        return new BigNumber(originPrice).multiply(new BigNumber(sceneMeta.buyCommander));
    }

    /**
     * The depot uses the same eightfold growth as the mine, on its own counter.
     */
    public BigNumber getDepotBuyPrice() {
        ScenesMeta sceneMeta = getCurrentSceneMeta();
        long originPrice = (long) (Math.pow(8.0, currentScene.depotBuyManagerCount - 1) * 100.0);
        return new BigNumber(originPrice).multiply(new BigNumber(sceneMeta.buyCommander));
    }

    /**
     * Candidates are manager ids inside the kind's configured inclusive range; other kinds use
     * only 1001. Entries with weight 0 are dropped in every mode, and mode 2 then supplies
     * shopWeight instead of weight to GameUtils.randomKey.
     */
    public int pickRandomManagerId(int kind, int mode) {
        int[] range = new int[]{1001, 1001};
        switch (kind) {
            case KIND_CAVE:
                range = events.globalConfig.caveRange;
                break;
            case KIND_MINE:
                range = events.globalConfig.mineRange;
                break;
            case KIND_DEPOT:
                range = events.globalConfig.depotRange;
                break;
        }

        OrderedMap<Integer, Integer> weightMap = new OrderedMap<>();
        for (IntMap.Entry<ManageConfig> entry : events.manageConfig) {
            if(entry.value.weight == 0){
                continue;
            }
            if (entry.key >= range[0] && entry.key <= range[1]) {
                if (mode == 2) {
                    weightMap.put(entry.key, entry.value.shopWeight);
                } else {
                    weightMap.put(entry.key, entry.value.weight);
                }
            }
        }
        return GameUtils.randomKey(weightMap);
    }

    /**
     * The order matters. Affordability is checked against the price before the counter rises, the
     * price string is taken, and the counter is raised; that stored price is charged at the end.
     * With a cave count of 1 the hire charges 100 × buyCommander, and the next one will cost 400 ×
     * buyCommander.
     */
    public HireResult hireManager(int kind, int index, int mode) {
        HireResult ret = new HireResult();
        ret.result = checkGoldResult(kind);
        if (ret.result.isFailed())
            return ret;

        Data cachedData = this.getCurrentData();
        String buyGold = "0";
        int manageId = pickRandomManagerId(kind, mode);
        switch (kind) {
            case KIND_CAVE:
                buyGold = getCaveBuyPrice().toString();
                currentScene.caveBuyManagerCount++;
                ScenesData.CaveData cave = getCave(index);
                // Only a mode 1 hire into an empty slot goes straight into the slot, with no
                // cooldown. Any other mode, or an occupied slot, sends the new manager to the
                // pool, whose array is returned in managers.
                if (cave.managerId <= 0 && mode == 1) {//1普通单抽
                    bindCaveManager(index, manageId);
                    hireCaveManager(index, buyGold, 0);
                } else {
                    ret.managers = addCaveManager(manageId, buyGold, 0);
                }
                armyManager.dispatchEvent(EventType.OnCaveChanged);
                break;
            case KIND_MINE:
                buyGold = getMineBuyPrice().toString();
                currentScene.mineBuyManagerCount++;
                if (cachedData.mineManagerId <= 0 && mode == 1) {//1普通单抽
                    cachedData.mineManagerId = manageId;
                    hireMineManager(manageId, buyGold, 0);
                } else {
                    ret.managers = addMineManager(manageId, buyGold, 0);
                }
                break;
            case KIND_DEPOT:
                buyGold = getDepotBuyPrice().toString();
                currentScene.depotBuyManagerCount++;
                if (cachedData.depotManagerId <= 0 && mode == 1) {//1普通单抽
                    cachedData.depotManagerId = manageId;
                    hireDepotManager(manageId, buyGold, 0);
                } else {
                    ret.managers = addDepotManager(manageId, buyGold, 0);
                }
                break;
        }
        // Charged after assignment, using the pre-increment price; only mode 1 hires are recorded
        // with the overlay.
        costGold(buyGold);
        if (mode == 1) {
            armyManager.root.overlay.recordHire(kind, index, new BigNumber(buyGold).toString());
        }
        armyManager.dispatchEvent(EventType.OnManmagerChanged);

        return ret;
    }

    /**
     * An id of 0 or below clears the slot without telling the overlay; unbindManager uses -1.
     */
    public void bindCaveManager(int index, int uid) {
        ScenesData.CaveData cave = this.getCave(index);
        cave.managerId = uid;
        if (uid > 0) armyManager.root.overlay.recordManager(KIND_CAVE, index, uid);
    }

    /**
     * A cooldown of 0 or below is stored as 0. The manager is appended to the live pool, which is
     * returned.
     */
    public Array<ScenesData.Manager> addCaveManager(int managerId, String buyGold, int coolingTime) {
        Data cachedData = this.getCurrentData();
        ScenesData.Manager manager = new ScenesData.Manager();
        manager.managerId = managerId;
        manager.buyGold = buyGold;
        if (coolingTime <= 0) {
            manager.coolingTime = 0;
        } else {
            manager.coolingTime = coolingTime;
        }
        cachedData.managerCaveArr.add(manager);
        return cachedData.managerCaveArr;
    }

    /**
     * The cooldown comes from the mine's own buff state, not from the argument. It is the running
     * cooling when the buff is cooling with no duration left, the purchase-time cooling while the
     * buff is active, and 0 otherwise. The argument only forces 0 when it is 0 or below, as in
     * hireManager.
     */
    public Array<ScenesData.Manager> addMineManager(int managerId, String buyGold, int coolingTime) {
        Data cachedData = this.getCurrentData();
        ScenesData.Manager manager = new ScenesData.Manager();
        manager.managerId = managerId;
        manager.buyGold = buyGold;
        if (cachedData.mineBuffDurationTime <= 0 && cachedData.mineBuffCoolingTime > 0) {
            manager.coolingTime = cachedData.mineBuffCoolingTime;
        } else {
            manager.coolingTime = 0;
        }

        if(cachedData.mineBuffStatus == 1){
            manager.coolingTime = cachedData.mineBuffCoolingTime;
        }

        if (coolingTime <= 0) {
            manager.coolingTime = 0;
        }
        cachedData.managerMineArr.add(manager);
        return cachedData.managerMineArr;
    }

    /**
     * Same rules as addMineManager, applied to the depot's buff fields.
     */
    public Array<ScenesData.Manager> addDepotManager(int managerId, String buyGold, int coolingTime) {
        Data cachedData = this.getCurrentData();
        ScenesData.Manager manager = new ScenesData.Manager();
        manager.managerId = managerId;
        manager.buyGold = buyGold;
        if (cachedData.depotBuffDurationTime <= 0 && cachedData.depotBuffCoolingTime > 0) {
            manager.coolingTime = cachedData.depotBuffCoolingTime;
        } else {
            manager.coolingTime = 0;
        }

        if (cachedData.depotBuffStatus == 1) {
            manager.coolingTime = cachedData.depotBuffCoolingTime;
        }

        if (coolingTime <= 0) {
            manager.coolingTime = 0;
        }
        cachedData.managerDeoptArr.add(manager);
        return cachedData.managerDeoptArr;
    }

    public ManageConfig getMineManagerConfig() {
        Data cachedData = this.getCurrentData();
        return this.getManagerConfig(cachedData.mineManagerId);
    }

    public ManageConfig getDepotManagerConfig() {
        Data cachedData = this.getCurrentData();
        return this.getManagerConfig(cachedData.depotManagerId);
    }

    /**
     * Unknown ids yield a fresh config with an empty standSpine, so callers get an object rather
     * than null.
     */
    public ManageConfig getManagerConfig(int managerId) {
        ManageConfig manageConfig = events.manageConfig.get(managerId);
        if (manageConfig == null) {
            manageConfig = new ManageConfig();
            manageConfig.standSpine = "";
        }
        return manageConfig;
    }

    /**
     * Returns the current holder to the pool with its cooldown, empties the slot with -1 and
     * records the unbind. For caves the cooldown passed is buffCoolingTime as stored; for mine and
     * depot, addMineManager and addDepotManager decide it from the buff state. The slot's buff
     * fields are left as they are.
     */
    public void unbindManager(int kind, int caveId, int oldManagerId) {
        Data cachedData = this.getCurrentData();
        switch (kind) {
            case KIND_CAVE:
                ScenesData.CaveData cave = this.getCave(caveId);
                addCaveManager(oldManagerId, cave.managerPrice, cave.buffCoolingTime);
                bindCaveManager(caveId, -1);
                armyManager.root.overlay.recordUnbind(KIND_CAVE, caveId, oldManagerId);
                armyManager.dispatchEvent(EventType.OnCaveChanged);
                break;
            case KIND_MINE:
                addMineManager(oldManagerId, cachedData.mineBuyPrice, cachedData.mineBuffCoolingTime);
                cachedData.mineManagerId = -1;
                armyManager.root.overlay.recordUnbind(KIND_MINE, caveId, oldManagerId);
                armyManager.dispatchEvent(EventType.OnMineChanged);
                break;
            case KIND_DEPOT:
                addDepotManager(oldManagerId, cachedData.depotBuyPrice, cachedData.depotBuffCoolingTime);
                cachedData.depotManagerId = -1;
                armyManager.root.overlay.recordUnbind(KIND_DEPOT, caveId, oldManagerId);
                armyManager.dispatchEvent(EventType.OnDepotChanged);
                break;
        }
        armyManager.dispatchEvent(EventType.OnManmagerChanged);
    }

    public boolean hasMineManager() {
        Data cachedData = this.getCurrentData();
        return cachedData.mineManagerId > 0;
    }

    public boolean hasDepotManager() {
        Data cachedData = this.getCurrentData();
        return cachedData.depotManagerId > 0;
    }

    /**
     * Assembles a one-off snapshot for drawing a cave from its config, its saved record, the
     * soldier config and the manager config. The state is "buff" with the remaining duration,
     * "cooling" with the remaining cooling, or "show"; it becomes "no" with time 0 when no manager
     * is assigned. The upgrade tier is worked out only for open caves.
     */
    public CaveView getCaveView(int index) {
        CaveConfig.CaveMeta caveData = this.getCaveMeta(index);
        ScenesData.CaveData cave = this.getCave(index);
        CaveView caveView = new CaveView();
        caveView.id = index;
        caveView.bossId = caveData.boosId;
        caveView.gold = cave.gold.isLess(0) ? new BigNumber(0) : cave.gold;
        caveView.level = cave.level;

        SoldierConfig soldierConfig = this.getSoldierConfig(index);
        caveView.soldierUrl = soldierConfig.url;
        caveView.soldierScale = soldierConfig.scale;
        ManageConfig manage = this.getCaveManagerConfig(index);
        caveView.manager = manage;
        caveView.standSpine = manage.standSpine;
        caveView.scale = manage.scale;
        caveView.buffType = manage.buffType;
        if (cave.buffStatus == 1) {
            caveView.state = ("buff");
            caveView.stateTime = (cave.buffDurationTime);
            caveView.buffActive = (true);
            caveView.stand = (manage.standBuff);
            caveView.action = (manage.actionBuff);
        } else if (cave.buffStatus == 2) {
            caveView.state = ("cooling");
            caveView.stateTime = (cave.buffCoolingTime);
            caveView.buffActive = (false);
            caveView.stand = (manage.stand);
            caveView.action = (manage.action);
        } else {
            caveView.state = ("show");
            caveView.buffActive = (false);
            caveView.stand = (manage.stand);
            caveView.action = (manage.action);
        }
        if(cave.managerId <= 0){
            caveView.state = "no";
            caveView.stateTime = (0);
            caveView.stand = (manage.stand);
            caveView.action = (manage.action);
            caveView.buffActive = (false);
        }
        caveView.managerId = (cave.managerId);
        caveView.progress = ((float) 0);
        caveView.unlockStatus = (getCaveStatusText(index));
        caveView.status = cave.status;
        caveView.metaStatus = (caveData.status);
        caveView.upGrade = (cave.upGrade);
        if(cave.status == 2){
            caveView.managerTier = getManagerTier(KIND_CAVE,index);
        }
        caveView.upgradeCost = computeCaveUpgradeCost(index, cave.level);
        caveView.unlockDiamond = (caveData.unlockDiamond);
        // Diamonds needed to finish the unlock, rounded up: 1000 seconds left with
        // caveUnlockDiamond at 300 gives 4.
        int unlockDiamonds = (int) Math.ceil((float) cave.unlockBlockTime / events.globalConfig.caveUnlockDiamond);
        caveView.unlockDiamonds = (unlockDiamonds);
        caveView.paddingTop = (caveData.paddingTop);
        // Cave numbers below 10 are zero-padded: 7 gives "monster_07_x" and 12 gives
        // "monster_12_x".
        caveView.spineName = ("monster_" + (index < 10 ? ("0" + index) : index) + "_x");
        // Chosen at random on each call, so two views of the same cave may differ here.
        caveView.idleAction = (MathUtils.random(1) == 1 ? "hold" : "stand");
        caveView.boss = (cave.isBoss);
        if (cave.status == 9) {
            caveView.showBoss = (true);
        }
        caveView.unlockGold = (new BigNumber(caveData.unlockBlockGold != null ? caveData.unlockBlockGold : "0"));
        caveView.unlockTimeText = (GameUtils.formatTime(cave.unlockBlockTime));
        caveView.unlockBlockTime = (cave.unlockBlockTime);

        // Remaining time over the configured total, so the bar runs from 1 down to 0 as the unlock
        // proceeds; it is capped at 1 if the stored time exceeds the config.
        float progress = ((float) cave.unlockBlockTime / caveData.unlockBlockTime);
        caveView.unlockProgress = (progress > 1 ? 1 : progress);
        caveView.dropKeyCount = (cave.dropKeyCount);
        return caveView;
    }

    /**
     * Buckets the planned level gain: under 10 gives "1", 10 to 49 gives "2" and 50 or more gives
     * "3". The tier falls back to "no" when the cost is zero or the purse cannot cover it, so an
     * affordable gain of 10 gives "2".
     */
    public String getManagerTier(int kind,int index){
        UpgradeCost cost = getUpgradeCost(kind,index);
        String res = "no";
        if(cost.levelGain < 10){
            res = "1";
        }else if(cost.levelGain >= 10 && cost.levelGain < 50){
            res = "2";
        }else if(cost.levelGain >= 50){
            res = "3";
        }
        res = canAffordGold(cost.cost) && !cost.cost.isZero() ? res : "no";
        return res;
    }


    /**
     * Plans from the cave's current level using its stored upgrade step.
     */
    public LevelUpInfo getCaveUpgradeInfo(int index) {
        ScenesData.CaveData cave = this.getCave(index);
        return computeLevelInfo(KIND_CAVE, cave.level, cave.upGrade, index);
    }

    public LevelUpInfo getMineUpgradeInfo() {
        Data cachedData = this.getCurrentData();
        return computeLevelInfo(KIND_MINE, cachedData.mineLevel, cachedData.mineUpGrade, 0);
    }

    public LevelUpInfo getDepotUpgradeInfo() {
        Data cachedData = this.getCurrentData();
        return computeLevelInfo(KIND_DEPOT, cachedData.depotLevel, cachedData.depotUpGrade, 0);
    }


    /**
     * Picks a target level from the step: +1, +10, +50, or, for step 4, the greedy search in the
     * upgrade*Levels methods; other steps keep the current level. The target is clamped to the
     * kind's maximum. The cost is then summed level by level from current + 1 to the target,
     * replacing whatever the greedy search accumulated. From level 5 with step 2 the plan is level
     * 15, count 10, costing levels 6 to 15.
     */
    public LevelUpInfo computeLevelInfo(int kind, int currentLevel, int upGrade, int index) {
        int maxLevel = 0;
        if (kind == KIND_CAVE) {
            maxLevel = events.globalConfig.caveMaxLevel;
        } else if (kind == KIND_MINE) {
            maxLevel = events.globalConfig.mineMaxLevel;
        } else if (kind == KIND_DEPOT) {
            maxLevel = events.globalConfig.depotMaxLevel;
        }
        LevelUpInfo ret = new LevelUpInfo(currentLevel, new BigNumber(0));
        ret.id = index;
        if (upGrade == 1) {
            ret.level++;
        } else if (upGrade == 2) {
            ret.level += 10;
        } else if (upGrade == 3) {
            ret.level += 50;
        } else if (upGrade == 4) {
            if (kind == KIND_CAVE) {
                ret = upgradeCaveLevels(ret, index);
            } else if (kind == KIND_MINE) {
                ret = upgradeMineLevels(ret);
            } else if (kind == KIND_DEPOT) {
                ret = upgradeDepotLevels(ret);
            }
        }
        if (ret.level > maxLevel) {
            ret.level = maxLevel;
        }
        ret.count = ret.level - currentLevel;
        BigNumber addCost = new BigNumber(0);
        for (int i = currentLevel + 1; i <= ret.level; i++) {
            addCost = addCost.add(computeUpgradeCost(kind, i, index));
        }
        ret.cost = addCost;
        return ret;
    }


    /**
     * Gain and cost stay zero if the planned level exceeds the cave maximum; otherwise the gain is
     * the difference from the stored level.
     */
    public UpgradeCost getCaveUpgradeCost(int index) {
        UpgradeCost upgradeCost = new UpgradeCost();
        ScenesData.CaveData cave = this.getCave(index);
        LevelUpInfo upgradeInfo = getCaveUpgradeInfo(index);
        upgradeCost.cost = new BigNumber(0);
        upgradeCost.newLevel = upgradeInfo.level;
        upgradeCost.currentLevel = cave.level;
        if(upgradeCost.newLevel > events.globalConfig.caveMaxLevel){
            return upgradeCost;
        }
        upgradeCost.levelGain = upgradeCost.newLevel - upgradeCost.currentLevel;
        upgradeCost.cost = upgradeInfo.cost;
        return upgradeCost;
    }

    /**
     * The gain is copied from the plan's count.
     */
    public UpgradeCost getMineUpgradeCost() {
        Data cachedData = this.getCurrentData();
        UpgradeCost upgradeCost = new UpgradeCost();
        upgradeCost.currentLevel = cachedData.mineLevel;
        LevelUpInfo upgradeInfo = getMineUpgradeInfo();
        upgradeCost.newLevel = upgradeInfo.level;
        upgradeCost.levelGain = upgradeInfo.count;
        upgradeCost.cost = upgradeInfo.cost;
        return upgradeCost;
    }

    public UpgradeCost getDepotUpgradeCost() {
        Data cachedData = this.getCurrentData();
        UpgradeCost upgradeCost = new UpgradeCost();
        upgradeCost.currentLevel = cachedData.depotLevel;
        LevelUpInfo upgradeInfo = getDepotUpgradeInfo();
        upgradeCost.cost = upgradeInfo.cost;
        upgradeCost.newLevel = upgradeInfo.level;
        upgradeCost.levelGain = upgradeInfo.count;
        return upgradeCost;
    }


    /**
     * Greedy search starting from cost 0 and count 0. The first level is always taken, because the
     * affordability test is skipped while count is 0. Each later level is added only if the
     * running total stays affordable, and the search stops at the maximum. With 100 gold and step
     * costs 40, 50 and 30 it takes two levels for 90.
     */
    public LevelUpInfo upgradeDepotLevels(LevelUpInfo result) {
        if (result.level >= events.globalConfig.depotMaxLevel) {
            return result;
        }
        while (canAffordGold(result.cost) && result.level < events.globalConfig.depotMaxLevel) {
            result.level++;
            BigNumber stepCost = computeDepotUpgradeCost(result.level);
            BigNumber newCost = result.cost.add(stepCost);
            if (result.count > 0) {
                boolean canAfford = canAffordGold(newCost);
                if (!canAfford) {
                    --result.level;
                    break;
                }
            }
            result.cost = newCost;
            ++result.count;
        }
        return result;
    }

    /**
     * Same greedy search for the mine, logging the count where it stops.
     */
    public LevelUpInfo upgradeMineLevels(LevelUpInfo result) {
        if (result.level >= events.globalConfig.mineMaxLevel) {
            return result;
        }
        while (canAffordGold(result.cost) && result.level < events.globalConfig.mineMaxLevel) {
            result.level++;
            BigNumber stepCost = computeMineUpgradeCost(result.level);
            BigNumber newCost = result.cost.add(stepCost);
            if (result.count > 0) {
                boolean canAfford = canAffordGold(newCost);
                if (!canAfford) {
                    result.level--;
                    GameUtils.log("Mine下标:", result.count);
                    break;
                }
            }
            result.cost = newCost;
            ++result.count;
        }
        return result;
    }

    /**
     * Same greedy search for a cave, pricing each level with computeCaveUpgradeCost.
     */
    public LevelUpInfo upgradeCaveLevels(LevelUpInfo result, int index) {
        if (result.level >= events.globalConfig.caveMaxLevel) {
            return result;
        }
        while (canAffordGold(result.cost) && result.level < events.globalConfig.caveMaxLevel) {
            result.level++;
            BigNumber stepCost = computeCaveUpgradeCost(index, result.level);
            BigNumber newCost = result.cost.add(stepCost);
            if (result.count > 0) {
                boolean canAfford = canAffordGold(newCost);
                if (!canAfford) {
                    --result.level;
                    break;
                }
            }
            result.cost = newCost;
            ++result.count;
        }
        return result;
    }

    /**
     * Only the diamond balance decides the result.
     */
    ResultCode checkDiamondResult(int index, int buyDiamond) {
        this.getCave(index);
        if (!armyManager.canAffordDiamond(buyDiamond)) {
            return ResultCode.notDiamond;
        }
        return ResultCode.Ok;
    }

    /**
     * success holds the activity's canBuild answer from buyCaveWithGold.
     */
    public static class UnlockResult {
        public ResultCode result;
        public CaveView view;
        public boolean success;
    }

    /**
     * ok holds the activity's canBuild answer; view is set only when the build went ahead.
     */
    public class BuildResult {
        public ResultCode result;
        public boolean ok;
        public CaveView view;
    }

    /**
     * Diamonds are checked first. The activity must then allow building, except for reward type 2,
     * which goes ahead anyway. When it goes ahead, the cave is built and a fresh view returned;
     * otherwise view stays null.
     */
    public BuildResult tryBuildCave(int index, int rewardType, int buyDiamond) {
        BuildResult ret = new BuildResult();
        ret.result = checkDiamondResult(index, buyDiamond);
        if (ret.result.isFailed())
            return ret;

        ret.ok = armyManager.activity.canBuild(index);
        if (!ret.ok && rewardType != 2)
            return ret;

        applyCaveBuild(index, rewardType, buyDiamond);
        ret.view = getCaveView(index);
        return ret;
    }

    /**
     * Marks the cave as opened with diamonds (openType 2) and spends them. Reward type 1 registers
     * the build with the activity and starts it only when the cave's fightingId has a chapter.
     * Reward type 2 sets the cave to status 8 at once.
     */
    public void applyCaveBuild(int index, int rewardType, int buyDiamond) {
        ScenesData.CaveData caveData = this.getCave(index);
        caveData.openType = 2;
        armyManager.costDiamond(buyDiamond);
        if (rewardType == 1) {
            armyManager.activity.setBuilt(index);
            if (armyManager.activity.getChapterMeta(getCaveMeta(index).fightingId) != null)
                armyManager.activity.begin(index);
        } else if (rewardType == 2) {
            caveData.status = 8;
        }
    }

    /**
     * Gold is checked before the activity is asked, so a cave the activity refuses reports success
     * false with result Ok.
     */
    public UnlockResult buyCaveWithGold(int index) {
        UnlockResult ret = new UnlockResult();

        ret.result = checkCaveOpenGold(index);
        if (ret.result.isFailed())
            return ret;

        ret.success = armyManager.activity.canBuild(index);
        if (!ret.success)
            return ret;

        openCaveWithGold(index);
        ret.view = getCaveView(index);
        return ret;
    }

    /**
     * The price is the cave's upgrade cost at its current level, halved again under the caveOpen
     * buff. computeCaveUpgradeCost already halves it under upLevelBuff, so both buffs together
     * give a quarter: 1000 becomes 250. checkCaveOpenGold uses the same formula, so the check and
     * the charge agree.
     */
    public void openCaveWithGold(int index) {
        ScenesData.CaveData caveData = this.getCave(index);
        armyManager.activity.setBuilt(index);

        caveData.openType = 1;
        BigNumber cost = computeCaveUpgradeCost(index, caveData.level);
        cost = (armyManager.dropManager.isBuffActive(DropManager.BuffType.caveOpen)) ? cost.multiplyFloat(0.5F) : cost;
        costGold(cost);

        armyManager.dispatchEvent(EventType.OnCaveChanged);
    }

    ResultCode checkCaveOpenGold(int index) {
        ScenesData.CaveData cave = getCave(index);
        BigNumber cost = computeCaveUpgradeCost(index, cave.level);
        cost = (armyManager.dropManager.isBuffActive(DropManager.BuffType.caveOpen)) ? cost.multiplyFloat(0.5F) : cost;
        if (!canAffordGold(cost)) {
            return ResultCode.notGold;
        }
        return ResultCode.Ok;
    }

    /**
     * Snapshot of scenesLevelTime taken by openCave. tick adds one to that counter on each call,
     * so this holds how many ticks the scene had run when the cave opened.
     */
    private int sceneLevelTime;
    public int getRecordedLevelTime(){return sceneLevelTime;}
    /**
     * Opens a cave and prepares the next one named by its config nextId. If the next cave is
     * already open, nothing changes and index is returned. Otherwise the cave becomes status 2 and
     * loses its boss flag; a boss next cave waits at status 6 with the configured unlock time, and
     * any other next cave gets status 1. Returns the next cave number, 0 when there is none.
     */
    public int openCave(int index) {
        this.sceneLevelTime = this.getCurrentData().scenesLevelTime;
        int nextId = parseCaveId(getCaveMeta(index).nextId);
        CaveConfig.CaveMeta config = getCaveMeta(nextId);
        ScenesData.CaveData currentHole = getCave(index);
        ScenesData.CaveData nextHole = getCave(nextId);

        // getCave never returns null, so only the status test matters.
        if (nextHole != null && nextHole.status == 2) {
            GameUtils.log("洞穴已开放就无须再次开放", index, nextHole.id);
            return index;
        }
        armyManager.root.overlay.recordCaveOpen(currentHole.openType, currentHole.id);
        currentHole.status = 2;
        currentHole.isBoss = false;
        // Cave 1 without a boss returns before touching the next cave and before recordProgress.
        if (index == 1 && !(getCaveMeta(index).boosId > 0)) {
            armyManager.dispatchEventNow(EventType.OpenNewCave, index);
            //区域开放刷新
            armyManager.dispatchEvent(EventType.OnCaveChanged, index);
            return nextId;
        }
        // config is only read when there is a next cave, that is when nextId is not 0.
        if (nextId != 0) {
            if(config.boosId > 0){
                nextHole.status = 6;
                nextHole.unlockBlockTime = config.unlockBlockTime;
            }else{
                nextHole.status = 1;
                armyManager.dispatchEventNow(EventType.OnCaveBuyChanged,nextId);
            }
        }

        armyManager.dispatchEvent(EventType.OnCaveChanged);

        if (index == 1) {
            armyManager.root.overlay.recordProgress(2);
        } else {
            armyManager.root.overlay.recordProgress(1);
        }
        armyManager.dispatchEventNow(EventType.OpenNewCave, index);
        armyManager.dispatchEvent(EventType.OnCaveChanged, index);
        return nextId;
    }

    /**
     * Takes the next cave number to be index + 1 and opens that cave, which in turn prepares its
     * own successor.
     */
    public void closeBossCave(int index) {
        ScenesData.CaveData boss = getCave(index);
        boss.isBoss = false;
        openCave(index + 1);
    }

    /**
     * Config index of the cave numbered by the open count, minus one. Three open caves give
     * getCaveMeta(3).index − 1, and the result is -1 when that cave has no config.
     */
    public int getNextCaveIndex() {
        return getCaveIndexFromCount() - 1;
    }

    /**
     * Counts status 2 records of the active scene; with no active record it returns 1.
     */
    public int countOpenedCaves() {
        ScenesData.Data cachedData = getCurrentData();
        if (cachedData == null) return 1;
        int count = 0;
        for (ObjectMap.Entry<String, ScenesData.CaveData> entry : cachedData.caveMap) {
            if (entry.value.status == 2) count++;
        }
        return count;
    }

    /**
     * Keys dropped by the caves of the current scene and not yet collected.
     */
    public int getKeyCount() {
        int sum = 0;
        for (ObjectMap.Entry<String, ScenesData.CaveData> entry : getCurrentData().caveMap) {
            sum += entry.value.dropKeyCount;
        }
        return sum;
    }

    /**
     * Sum of the levels of the open caves (status 2) in the current scene.
     */
    public int getCaveLevelSum() {
        int sum = 0;
        for (ObjectMap.Entry<String, ScenesData.CaveData> entry : getCurrentData().caveMap) {
            if (entry.value.status == 2) sum += entry.value.level;
        }
        return sum;
    }

    public int getCaveIndexFromCount() {
        int count = countOpenedCaves();
        return getCaveIndex(count);
    }

    public int getCaveIndex(int index) {
        CaveConfig.CaveMeta meta = getCaveMeta(index);
        return (meta != null) ? meta.index : 0;
    }

    /**
     * Builds a full view per cave, so the work grows with the number of caves times the upgrade
     * planning inside each view. ObjectMap iteration order is not defined, hence the sort by
     * ascending id.
     */
    public Array<CaveView> buildSortedCaveViews() {
        Array<CaveView> views = new Array<>();
        Data cachedData = getCurrentData();
        for (ObjectMap.Entry<String, ScenesData.CaveData> entry : cachedData.caveMap) {
            CaveView view = getCaveView(entry.value.id);
            views.add(view);
        }
        views.sort((a, b) -> compareCaveViews(a, b));
        return views;
    }

    private static int compareCaveViews(CaveView a, CaveView b) {
        return a.id - b.id;
    }

    /**
     * Uses the cave's soldierId, which createCaveData sets to 10001.
     */
    public SoldierConfig getSoldierConfig(int caveIndex) {
        ScenesData.CaveData cave = getCave(caveIndex);
        return events.soldiers.get(cave.soldierId);
    }

    public MonsterMeta getMonsterMeta(int caveIndex) {
        ScenesData.CaveData cave = getCave(caveIndex);
        return events.monsters.get(cave.monsterId);
    }

    public MonsterMeta getMonsterMetaById(int monsterId) {
        return events.monsters.get(monsterId);
    }

    /**
     * getCave never returns null, so the session is always asked, including for the ids 0 and -1
     * of empty slots.
     */
    public ManageConfig getCaveManagerConfig(int caveId) {
        ScenesData.CaveData cave = this.getCave(caveId);
        ManageConfig res = new ManageConfig();
        res = cave != null ? armyManager.gameSession.getManageConfig(cave.managerId) : res;
        return res;
    }

    /**
     * Maps the stored status code to the label used by views: 0 no, 1 buy, 2 yes, 3 noLock, 4
     * lock, 5 hitBoss, 6 notUnlocked, 7 unlocking, 8 unlocked, 9 showBoss. Any other code also
     * gives "no".
     */
    private String getCaveStatusText(int index) {
        ScenesData.CaveData cave = this.getCave(index);
        String status = "no";
        switch (cave.status) {
            case 0:
                status = ("no");
                break;
            case 1:
                status = ("buy");
                break;
            case 2:
                status = ("yes");
                break;
            case 3:
                status = ("noLock");
                break;
            case 4:
                status = ("lock");
                break;
            case 5:
                status = ("hitBoss");
                break;
            case 6:
                status = ("notUnlocked");
                break;
            case 7:
                status = ("unlocking");
                break;
            case 8:
                status = ("unlocked");
                break;
            case 9:
                status = ("showBoss");
                break;
        }
        return status;
    }

    /**
     * Config keys join the scene id and the cave number with an underscore. This method uses the
     * active scene; getCaveMetaByScene takes a given one.
     */
    public CaveConfig.CaveMeta getCaveMeta(int index){
        return events.caveConfig.cave.get(getScenesId() + "_" + index);
    }

    public CaveConfig.CaveMeta getCaveMetaByScene(String scenesId,int index){
        return events.caveConfig.cave.get(scenesId + "_" + index);
    }

    /**
     * Level curve sheets are looked up by name. For the mine, and again for the depot, the Load
     * and Loading getters return the same sheet.
     */
    public LevelConfig getCaveUpGoldConfig() {
        return events.levels.get("cave_up_gold");
    }

    public LevelConfig getCaveUpAttackConfig() {
        return events.levels.get("cave_up_attack");
    }

    public LevelConfig getMineUpGoldConfig() {
        return events.levels.get("mine_up_gold");
    }

    public LevelConfig getMineUpLoadingConfig() {
        return events.levels.get("mine_up_loading");
    }

    public LevelConfig getMineUpLoadConfig() {
        return events.levels.get("mine_up_loading");
    }

    public LevelConfig getDepotUpGoldConfig() {
        return events.levels.get("depot_up_gold");
    }

    public LevelConfig getDepotUpLoadingConfig() {
        return events.levels.get("depot_up_loading");
    }

    public LevelConfig getDepotUpLoadConfig() {
        return events.levels.get("depot_up_loading");
    }


    /**
     * Kinds other than the three cost zero.
     */
    public BigNumber computeUpgradeCost(int kind, int level, int index) {
        BigNumber ret = new BigNumber(0);
        if (kind == KIND_CAVE) {
            ret = computeCaveUpgradeCost(index, level);
        } else if (kind == KIND_MINE) {
            ret = computeMineUpgradeCost(level);
        } else if (kind == KIND_DEPOT) {
            ret = computeDepotUpgradeCost(level);
        }
        return ret;
    }

    /**
     * A cave level costs the configured unlockGold times the cave_up_gold curve at that level,
     * halved under upLevelBuff. unlockGold 50 and a curve value of 8 give 400, or 200 with the
     * buff.
     */
    public BigNumber computeCaveUpgradeCost(int index, int level) {
        CaveConfig.CaveMeta caveMeta = getCaveMeta(index);
        BigNumber base = new BigNumber(caveMeta.unlockGold);
        LevelConfig levelConfig = getCaveUpGoldConfig();
        BigNumber bigNumber = computeLevelValue(levelConfig, level);
        BigNumber ret = base.multiply(bigNumber);
        ret = (armyManager.dropManager.isBuffActive(DropManager.BuffType.upLevelBuff)) ? ret.multiplyFloat(0.5F) : ret;
        return ret;
    }

    /**
     * A mine level costs the mine_up_gold curve value times the scene's up[0]; adding it to zero
     * leaves the curve value unchanged. The depot uses up[1].
     */
    public BigNumber computeMineUpgradeCost(int level) {
        String mineGoldStr = getCurrentSceneMeta().up[0];
        BigNumber base = new BigNumber(0);
        LevelConfig levelConfig = getMineUpGoldConfig();
        BigNumber bigNumber = computeLevelValue(levelConfig, level);
        BigNumber ret = base.add(bigNumber).multiply(new BigNumber(mineGoldStr));
        ret = (armyManager.dropManager.isBuffActive(DropManager.BuffType.upLevelBuff)) ? ret.multiplyFloat(0.5F) : ret;
        return ret;
    }

    public BigNumber computeDepotUpgradeCost(int level) {
        String depotGoldStr = getCurrentSceneMeta().up[1];
        BigNumber base = new BigNumber(0);
        LevelConfig levelConfig = getDepotUpGoldConfig();
        BigNumber bigNumber = computeLevelValue(levelConfig, level);
        BigNumber ret = base.add(bigNumber).multiply(new BigNumber(depotGoldStr));
        ret = (armyManager.dropManager.isBuffActive(DropManager.BuffType.upLevelBuff)) ? ret.multiplyFloat(0.5F) : ret;
        return ret;
    }


    /**
     * Estimated gold rate of one cave. A kill is worth attack × monsterGoldCoefficient × 1000.
     * Hits per kill are attack ÷ capacity, or 2 when capacity is below 1 or the quotient does not
     * parse as a float. The cycle is hits ÷ attackSpeed + 4 ÷ moveSpeed. The rate is the kill
     * value ÷ (cycle × 1000, truncated) × soldierCount, ×5 in activity caves. Attack 100,
     * coefficient 0.4, capacity 50, attackSpeed 1, moveSpeed 2 and 3 soldiers give 40000 ÷ 4000 ×
     * 3 = 30.
     */
    public BigNumber computeCaveDps(int index, int level) {
        BigNumber attack = computeCaveAttack(index, level);
        GradeConfig.CaveMeta caveGrade = getCaveGrade(level);
        BigNumber capacity = computeCaveAttackCapacity(index, level);

        BigNumber reward = attack.multiplyFloat(events.globalConfig.monsterGoldCoefficient).multiplyInt(1000);
        float perAttackTime = 2f;
        if (capacity.isGreaterOrEqual(1)) {
            try{
                perAttackTime = Float.valueOf(attack.divide(capacity).toString());
            }catch (NumberFormatException ex){
                GameUtils.log("攻击次数",attack.toString(),capacity.toString(),attack.divide(capacity).toString());
                perAttackTime = 2f;
            }

        }
        float totalTime = perAttackTime / caveGrade.attackSpeed + 4.0F / caveGrade.moveSpeed;

        BigNumber ret = reward.divide(new BigNumber((int) (totalTime * 1000.0F)));
        ret = ret.multiplyInt(caveGrade.soldierCount);
        ret = armyManager.task.isActivity(index) ? ret.multiplyInt(5) : ret;
        return ret;
    }

    /**
     * Income at the stored mine level.
     */
    public BigNumber getMineIncome() {
        Data cachedData = this.getCurrentData();
        return computeMineIncome(cachedData.mineLevel);
    }

    /**
     * One trip is modelled from a load time, load × 1000 ÷ load speed, doubled and multiplied by a
     * travel factor of (mineDistance + mineDpsMod × open caves) × 2 ÷ move speed × 1000. The
     * income is load × 1000 divided by that. Each open cave adds mineDpsMod to the distance, so
     * more open caves lower the mine income.
     */
    public BigNumber computeMineIncome(int level) {
        GolbalConfig cfg = events.globalConfig;
        BigNumber loadLimit = getMineLoadCapacity(level);
        BigNumber loadSpeed = computeMineSpeed(level);
        float moveSpeed = computeMineMoveSpeed(1.0F, level);
        int opened = countOpenedCaves();
        new BigNumber(0);
        BigNumber totalTime = loadLimit.multiplyInt(1000).divide(loadSpeed).multiplyInt(2)
                .multiplyFloat((cfg.mineDistance + cfg.mineDpsMod * opened) * 2 / moveSpeed * 1000.0F);
        return loadLimit.multiplyInt(1000).divide(totalTime);
    }

    public BigNumber getDepotIncome() {
        Data cachedData = this.getCurrentData();
        return computeDepotIncome(cachedData.depotLevel);
    }

    /**
     * Income is the depot's load × 1000 divided by the cycle figure, times the grade's
     * carriageCount; move speed is computed with a factor of 1.
     */
    public BigNumber computeDepotIncome(int level) {
        GradeConfig.DepotMeta depotGrade = getDepotGrade(level);
        GolbalConfig cfg = events.globalConfig;
        BigNumber size = computeDepotLoadCapacity(level);
        BigNumber speed = computeDepotSpeed(level);
        float moveSpeed = computeDepotMoveSpeed(1.0F, level);
        new BigNumber(0);
        // Uses whichever ratio of speed and size is larger than the other, so the cycle factor is
        // always the smaller one divided by the larger one (a fraction: BigNumber divides whole).
        float cycleSpeed = speed.isGreater(size) ? speed.ratio(size) : size.ratio(speed);
        BigNumber cycleCalc = new BigNumber(2).multiplyFloat(cycleSpeed * cfg.depotDistance * 2 / moveSpeed).multiplyInt(1000);
        return size.multiplyInt(1000).divide(cycleCalc).multiplyInt(depotGrade.carriageCount);
    }


    /**
     * Returns the largest of the mine income, the depot income and the total cave rate; the loop
     * starts from the first and keeps any larger value.
     */
    public BigNumber getMaxIncome() {
        Array<BigNumber> res = new Array<>();
        Data cachedData = this.getCurrentData();
        res.add(computeMineIncome(cachedData.mineLevel),
                computeDepotIncome(cachedData.depotLevel),
                computeCaveTotalDps());
        BigNumber ret = res.get(0);
        for (BigNumber bigNumber : res) {
            ret = bigNumber.isGreater(ret) ? bigNumber : ret;
        }
        return ret;
    }

    /**
     * Only caves with an assigned manager add their rate, each at the level stored in its view.
     */
    public BigNumber computeCaveTotalDps() {
        Array<CaveView> views = buildSortedCaveViews();
        BigNumber total = new BigNumber(0);
        for (int i = 0; i < views.size; i++) {
            CaveView view = views.get(i);
            if (hasCaveManager(view.id)) {
                BigNumber newTotal = total.add(computeCaveDps(view.id, view.level));
                total = newTotal;
            }
        }

        return total;
    }

    /**
     * The mine load limit is the mine_up_loading curve times the scene's load[0], tripled under
     * the loadLimit3 buff.
     */
    public BigNumber computeMineLoadLimit(int level) {
        String mineLoadLimit = getCurrentSceneMeta().load[0];
        BigNumber base = new BigNumber(0);
        LevelConfig levelConfig = getMineUpLoadingConfig();
        BigNumber res = computeLevelValue(levelConfig, level);
        BigNumber ret = base.add(res).multiply(new BigNumber(mineLoadLimit));
        ret = armyManager.dropManager.isBuffActive(DropManager.BuffType.loadLimit3) ? ret.multiplyInt(3) : ret;
        return ret;
    }

    /**
     * Speed = curve × grade loadLimit × (1 ÷ mineLoadSpeed) × load[0] × the pasture mine-load
     * reward. The bonuses add rather than multiply: inspireMul counts when it is not 1, a type-4
     * mine buff adds its manager value, and loadSpeed3 adds 3, with the total floored at 1.
     * Inspire 2 plus a buff value of 1.5 gives ×3.5, or ×6.5 with loadSpeed3.
     */
    public BigNumber computeMineLoadSpeed(int level) {
        Data cachedData = getCurrentData();
        ManageConfig manageConfig = getManagerConfig(cachedData.mineManagerId);
        GradeConfig.MineMeta mineGrade = getMineGrade(level);
        String mineLoads = getCurrentSceneMeta().load[0];
        BigNumber base = new BigNumber(0);
        LevelConfig levelConfig = getMineUpLoadConfig();
        BigNumber res = computeLevelValue(levelConfig, level);
        float factor = mineGrade.loadLimit;
        float loadSpeedFactor = 1.0F / events.globalConfig.mineLoadSpeed;
        BigNumber bigMineLoad = new BigNumber(mineLoads);
        BigNumber ret = base.add(res).multiplyFloat(factor).multiplyFloat(loadSpeedFactor).multiply(bigMineLoad);

        ret = ret.multiplyFloat(armyManager.pastureManager.getRewardMineLoad());
        float modifier = 0f;
        modifier = (cachedData.inspireMul == 1) ? modifier : cachedData.inspireMul;
        if (cachedData.mineBuffStatus == 1 && cachedData.mineBuffType == 4) {
            modifier = modifier + getBuffValue(cachedData.mineBuffType, manageConfig);
        }
        ret = armyManager.dropManager.isBuffActive(DropManager.BuffType.loadSpeed3) ? ret.multiplyFloat(Math.max(1, modifier + 3)) : ret.multiplyFloat(Math.max(1, modifier));
        return ret;
    }

    /**
     * Depot counterpart of computeMineLoadLimit, using load[1].
     */
    public BigNumber computeDepotLoadLimit(int level) {
        String depotLoadLimit = getCurrentSceneMeta().load[1];
        BigNumber base = new BigNumber(0);
        LevelConfig levelConfig = getDepotUpLoadingConfig();
        BigNumber res = computeLevelValue(levelConfig, level);
        BigNumber ret = base.add(res).multiply(new BigNumber(depotLoadLimit));
        ret = armyManager.dropManager.isBuffActive(DropManager.BuffType.loadLimit3) ? ret.multiplyInt(3) : ret;
        return ret;
    }

    /**
     * Same additive scheme as the mine, fed by loadSpeed3, blessingMul and a type-4 depot buff.
     * Blessing 2 alone gives ×2; no bonus at all gives ×1.
     */
    public BigNumber computeDepotLoadSpeed(int level) {
        Data cachedData = getCurrentData();
        ManageConfig manageConfig = getManagerConfig(cachedData.depotManagerId);
        GradeConfig.DepotMeta depotGrade = getDepotGrade(level);
        String depotLoads = getCurrentSceneMeta().load[1];
        BigNumber base = new BigNumber(0);
        LevelConfig levelConfig = getDepotUpLoadConfig();
        BigNumber res = computeLevelValue(levelConfig, level);
        float factor = depotGrade.loadLimit;
        float loadSpeedFactor = 1.0F / events.globalConfig.depotLoadSpeed;
        BigNumber ret = base.add(res).multiplyFloat(loadSpeedFactor).multiplyFloat(factor)
                .multiplyFloat(armyManager.pastureManager.getRewardDepotLoad()).multiply(new BigNumber(depotLoads));
        float modifier = (armyManager.dropManager.isBuffActive(DropManager.BuffType.loadSpeed3)) ? 3 : 0f;
        modifier += (cachedData.blessingMul != 1) ? cachedData.blessingMul : 0f;
        if (cachedData.depotBuffStatus == 1 && cachedData.depotBuffType == 4) {
            modifier = modifier + getBuffValue(cachedData.depotBuffType, manageConfig);
        }
        return ret.multiplyFloat(Math.max(1f, modifier));
    }

    /**
     * Scans from the end of the table, testing each row against the last row. For a table sorted
     * by ascending level it returns the row with the highest level not above the given one, and
     * the last row once the level reaches the last threshold. Thresholds 1, 10 and 50 give row 10
     * for level 25 and row 50 for 60.
     */
    public GradeConfig.CaveMeta getCaveGrade(int level) {
        Array<GradeConfig.CaveMeta> gradeConfig = events.gradeConfig.cave;
        GradeConfig.CaveMeta last = null;
        for (int i = gradeConfig.size - 1; i >= 0; i--) {
            GradeConfig.CaveMeta info = gradeConfig.get(i);
            GradeConfig.CaveMeta prev = gradeConfig.get((gradeConfig.size >= i + 1) ? gradeConfig.size - 1 : i + 1);
            if (level >= info.level && level < prev.level) {
                return info;
            }
            if (info.level == prev.level) {
                last = info;
            }
        }
        return last;
    }

    /**
     * Same lookup on the mine grade table.
     */
    public GradeConfig.MineMeta getMineGrade(int level) {
        Array<GradeConfig.MineMeta> gradeConfig = events.gradeConfig.mine;
        GradeConfig.MineMeta last = null;
        for (int i = gradeConfig.size - 1; i >= 0; i--) {
            GradeConfig.MineMeta info = gradeConfig.get(i);
            GradeConfig.MineMeta prev = gradeConfig.get((gradeConfig.size >= i + 1) ? gradeConfig.size - 1 : i + 1);
            if (level >= info.level && level < prev.level) {
                return info;
            }
            if (info.level == prev.level) {
                last = info;
            }
        }
        return last;
    }

    /**
     * Same lookup on the depot grade table.
     */
    public GradeConfig.DepotMeta getDepotGrade(int level) {
        Array<GradeConfig.DepotMeta> gradeConfig = events.gradeConfig.depot;
        GradeConfig.DepotMeta last = null;
        for (int i = gradeConfig.size - 1; i >= 0; i--) {
            GradeConfig.DepotMeta info = gradeConfig.get(i);
            GradeConfig.DepotMeta prev = gradeConfig.get((gradeConfig.size >= i + 1) ? gradeConfig.size - 1 : i + 1);
            if (level >= info.level && level < prev.level) {
                return info;
            }
            if (info.level == prev.level) {
                last = info;
            }
        }
        return last;
    }

    /**
     * Returns the first row in table order whose level is above the current grade's level, else
     * the last row. Thresholds 1, 10 and 50 give row 50 for level 25 and also for level 60.
     */
    public GradeConfig.CaveMeta getNextCaveGrade(int level) {
        Array<GradeConfig.CaveMeta> gradeConfig = events.gradeConfig.cave;
        GradeConfig.CaveMeta first = gradeConfig.get(gradeConfig.size - 1);
        for (GradeConfig.CaveMeta info : gradeConfig) {
            if (info.level > getCaveGrade(level).level) {
                return info;
            }
        }
        return first;
    }


    public GradeConfig.MineMeta getNextMineGrade(int level) {
        Array<GradeConfig.MineMeta> gradeConfig = events.gradeConfig.mine;
        GradeConfig.MineMeta first = gradeConfig.get(gradeConfig.size - 1);
        for (GradeConfig.MineMeta info : gradeConfig) {
            if (info.level > getMineGrade(level).level) {
                return info;
            }
        }
        return first;
    }


    public GradeConfig.DepotMeta getNextDepotGrade(int level) {
        Array<GradeConfig.DepotMeta> gradeConfig = events.gradeConfig.depot;
        GradeConfig.DepotMeta first = gradeConfig.get(gradeConfig.size - 1);
        for (GradeConfig.DepotMeta info : gradeConfig) {
            if (info.level > getDepotGrade(level).level) {
                return info;
            }
        }
        return first;
    }


    /**
     * Attack = configured base × cave_up_attack curve × killMonsterCount × (grade attack ×
     * attackSpeed × soldierCount ÷ monsterCount).
     */
    public BigNumber computeCaveAttack(int index, int level) {
        CaveConfig.CaveMeta caveMeta = getCaveMeta(index);
        GradeConfig.CaveMeta caveGrade = getCaveGrade(level);
        //基础攻击
        BigNumber bigAttack = new BigNumber(caveMeta.attack);
        LevelConfig levelConfig = this.getCaveUpAttackConfig();
        bigAttack = bigAttack.multiply(computeLevelValue(levelConfig, level));
        float attackFactor = caveGrade.attack * caveGrade.attackSpeed * caveGrade.soldierCount / caveGrade.monsterCount;
        bigAttack = bigAttack.multiplyInt(events.globalConfig.killMonsterCount).multiplyFloat(attackFactor);
        return bigAttack;
    }

    /**
     * Curve values are memoised per sheet id and then per level. Nothing clears the cache, so a
     * value once computed is reused even if the sheet changes later.
     */
    ObjectMap<String, IntMap<BigNumber>> levelValueCache = new ObjectMap<>();

    /**
     * The curve starts from value1 truncated to int. Up to level value2, powBy20Chunks is applied
     * with value3 and level − 1. Beyond value2 it is applied with value3 and value2 − 1, then with
     * value4 and level − value2; with value2 at 5, level 7 uses 4 with value3 and 2 with value4.
     * The result is cached for the level.
     */
    public BigNumber computeLevelValue(LevelConfig levelConfig, int level) {
        IntMap<BigNumber> sheetCache = levelValueCache.get(levelConfig.id);
        if (sheetCache == null) {
            sheetCache = new IntMap<>();
            levelValueCache.put(levelConfig.id, sheetCache);
        }
        BigNumber cachedValue = sheetCache.get(level);
        if (cachedValue != null) {
            return cachedValue;
        }
        BigNumber start = new BigNumber(((int) levelConfig.value1));
        BigNumber res;
        if ((float) level <= levelConfig.value2) {
            res = start.powBy20Chunks(levelConfig.value3, level - 1);
        } else {
            res = start.powBy20Chunks(levelConfig.value3, (int) (levelConfig.value2 - 1F)).powBy20Chunks(levelConfig.value4, (int) (level - levelConfig.value2));
        }
        sheetCache.put(level, res);
        return res;
    }

    /**
     * Dispatches to the per-kind cost; other kinds give null.
     */
    public UpgradeCost getUpgradeCost(int kind, int index) {
        UpgradeCost ret;
        switch (kind) {
            case KIND_CAVE: ret = getCaveUpgradeCost(index); break;
            case KIND_MINE: ret = getMineUpgradeCost(); break;
            case KIND_DEPOT: ret = getDepotUpgradeCost(); break;
            default: ret = null; break;
        }
        return ret;
    }

    /**
     * Only the maximum decides: the level must be below the kind's maximum, and other kinds give
     * false.
     */
    public boolean canUpgrade(int kind, int level, int upGrade) {
        boolean res = false;
        switch (kind) {
            case KIND_CAVE:
                if (level >= events.globalConfig.caveMaxLevel) {
                    return res;
                }
                res = true;
                break;
            case KIND_MINE:
                if (level >= events.globalConfig.mineMaxLevel) {
                    return res;
                }
                res = true;
                break;
            case KIND_DEPOT:
                if (level >= events.globalConfig.depotMaxLevel) {
                    return res;
                }
                res = true;
                break;

        }
        return res;
    }

    /**
     * Fails with upperLimit when the planned level passes the maximum, then with notGold when the
     * whole planned batch is not affordable.
     */
    ResultCode checkCaveUpgrade(int index) {
        //金币消耗检测
        LevelUpInfo info = this.getCaveUpgradeInfo(index);
        if (info.level > events.globalConfig.caveMaxLevel) {
            return ResultCode.upperLimit;
        }
        UpgradeCost upgradeCost = getCaveUpgradeCost(index);
        if (!canAffordGold(upgradeCost.cost)) {
            return ResultCode.notGold;
        }
        return ResultCode.Ok;
    }

    public static class PurchaseResult {
        public ResultCode result;
        public CaveView view;
        public ScenesData.Data data;
        public int rewardDiamond;
        public BigNumber cost;
    }

    /**
     * Charges the batch, grants diamonds for every grade threshold crossed, then stores the new
     * level. The reward is computed before the level is written because it needs the old level.
     */
    public PurchaseResult upgradeCave(int index) {
        PurchaseResult ret = new PurchaseResult();
        ret.result = checkCaveUpgrade(index);
        if (ret.result.isFailed())
            return ret;
        ScenesData.CaveData caveData = this.getCave(index);
        UpgradeCost upCost = getCaveUpgradeCost(index);
        ret.cost = upCost.cost;
        costGold(ret.cost);
        int level = upCost.newLevel;
        int liquidity = computeCaveDiamondReward(caveData.level, level);
        armyManager.addDiamond(liquidity);
        ret.rewardDiamond = liquidity;
        caveData.level = level;
        ret.view = getCaveView(index);
        ret.data = getCurrentData();
        armyManager.dispatchEvent(EventType.OnCaveChanged, index);
        return ret;
    }

    /**
     * Sums rewardDiamond over the rows with oldLevel < row level ≤ newLevel. With thresholds 10 (5
     * diamonds) and 50 (20 diamonds), going from 8 to 55 gives 25, and going from 10 to 20 gives
     * nothing.
     */
    public int computeCaveDiamondReward(int oldLevel, int newLevel) {
        int res = 0;
        for (int i = 0; i < events.gradeConfig.cave.size; i++) {
            GradeConfig.CaveMeta levelInfo = events.gradeConfig.cave.get(i);
            if (levelInfo.level <= oldLevel || levelInfo.level > newLevel) {
                continue;
            }
            res += levelInfo.rewardDiamond;
        }
        return res;
    }

    ResultCode checkMineUpgrade() {
        LevelUpInfo info = this.getMineUpgradeInfo();
        if (info.level > events.globalConfig.mineMaxLevel) {
            return ResultCode.upperLimit;
        }
        UpgradeCost upgradeCost = getMineUpgradeCost();
        if (!canAffordGold(upgradeCost.cost)) {
            return ResultCode.notGold;
        }

        return ResultCode.Ok;
    }

    /**
     * Mine counterpart of upgradeCave, returning the scene record instead of a view.
     */
    public PurchaseResult upgradeMine() {
        PurchaseResult ret = new PurchaseResult();
        ret.result = checkMineUpgrade();
        if (ret.result.isFailed())
            return ret;

        ScenesData.Data cachedData = this.getCurrentData();
        UpgradeCost upCost = getMineUpgradeCost();
        costGold(upCost.cost);
        int level = upCost.newLevel;
        int liquidity = computeMineDiamondReward(cachedData.mineLevel, level);
        armyManager.addDiamond(liquidity);
        ret.rewardDiamond = liquidity;
        cachedData.mineLevel = level;
        ret.data = cachedData;
        armyManager.dispatchEvent(EventType.OnMineChanged);
        return ret;
    }

    public int computeMineDiamondReward(int oldLevel, int newLevel) {
        int res = 0;
        for (int i = 0; i < events.gradeConfig.mine.size; i++) {
            GradeConfig.MineMeta levelInfo = events.gradeConfig.mine.get(i);
            if (levelInfo.level <= oldLevel || levelInfo.level > newLevel) {
                continue;
            }
            res += levelInfo.rewardDiamond;
        }
        return res;
    }

    ResultCode checkDepotUpgrade() {
        LevelUpInfo info = this.getDepotUpgradeInfo();
        if (info.level > events.globalConfig.depotMaxLevel) {
            return ResultCode.upperLimit;
        }
        UpgradeCost upgradeCost = getDepotUpgradeCost();
        if (!canAffordGold(upgradeCost.cost)) {
            return ResultCode.notGold;
        }

        return ResultCode.Ok;
    }

    /**
     * Depot counterpart of upgradeCave, returning the scene record and notifying with
     * OnMineChanged.
     */
    public PurchaseResult upgradeDepot() {
        PurchaseResult ret = new PurchaseResult();
        ret.result = checkDepotUpgrade();
        if (ret.result.isFailed()) {
            return ret;
        }
        Data cachedData = this.getCurrentData();
        UpgradeCost upCost = getDepotUpgradeCost();
        costGold(upCost.cost);
        int level = upCost.newLevel;
        int liquidity = computeDepotDiamondReward(cachedData.depotLevel, level);
        armyManager.addDiamond(liquidity);
        ret.rewardDiamond = liquidity;
        cachedData.depotLevel = level;
        ret.data = cachedData;
        armyManager.dispatchEvent(EventType.OnMineChanged);
        return ret;
    }

    public int computeDepotDiamondReward(int oldLevel, int newLevel) {
        int res = 0;
        for (int i = 0; i < events.gradeConfig.depot.size; i++) {
            GradeConfig.DepotMeta levelInfo = events.gradeConfig.depot.get(i);
            if (levelInfo.level <= oldLevel || levelInfo.level > newLevel) {
                continue;
            }
            res += levelInfo.rewardDiamond;
        }
        return res;
    }

    /**
     * Other kinds get a new PurchaseResult with every field unset.
     */
    public PurchaseResult upgradeByType(int kind, int index) {
        PurchaseResult ret = new PurchaseResult();
        switch (kind) {
            case KIND_CAVE: ret = upgradeCave(index); break;
            case KIND_MINE: ret = upgradeMine(); break;
            case KIND_DEPOT: ret = upgradeDepot(); break;
        }
        return ret;
    }

    /**
     * Capacity = load limit × grade loadLimit × the pasture depot cap reward, times max(1,
     * inspireMul when it is not 1 plus a type-5 depot buff value).
     */
    public BigNumber computeDepotLoadCapacity(int level) {
        Data cachedData = this.getCurrentData();
        ManageConfig manageConfig = this.getManagerConfig(cachedData.depotManagerId);
        GradeConfig.DepotMeta depotGrade = this.getDepotGrade(level);
        BigNumber limit = this.computeDepotLoadLimit(level);
        float loadLimit = depotGrade.loadLimit;
        BigNumber ret = limit.multiplyFloat(loadLimit).multiplyFloat(armyManager.pastureManager.getRewardDepotCap());
        float modifier = 0f;
        modifier = (cachedData.inspireMul == 1) ? modifier : cachedData.inspireMul;
        if (cachedData.depotBuffStatus == 1 && cachedData.depotBuffType == 5) {
            modifier = modifier + getBuffValue(cachedData.depotBuffType, manageConfig);
        }
        ret = ret.multiplyFloat(Math.max(1.0F, modifier));
        return ret;
    }

    public BigNumber computeDepotSpeed(int level) {
        return computeDepotLoadSpeed(level);
    }

    /**
     * Base depotMoveSpeed × grade moveSpeed × the pasture move reward. The bonuses add:
     * blessingMul when it is not 1, a type-1 depot buff, and 3 under loadMove3, floored at 1; the
     * result is then scaled by the speed argument.
     */
    public float computeDepotMoveSpeed(float speed, int level) {
        Data cachedData = this.getCurrentData();
        GolbalConfig cfg = events.globalConfig;
        ManageConfig manageConfig = this.getManagerConfig(cachedData.depotManagerId);
        GradeConfig.DepotMeta depotGrade = this.getDepotGrade(level);
        float ret = cfg.depotMoveSpeed * depotGrade.moveSpeed * armyManager.pastureManager.getRewardMoveDepot();
        float moveSpeed = 0f;
        moveSpeed = (cachedData.blessingMul == 1) ? moveSpeed : cachedData.blessingMul;
        if (cachedData.depotBuffStatus == 1 && cachedData.depotBuffType == 1) {
            moveSpeed = moveSpeed + getBuffValue(cachedData.depotBuffType, manageConfig);
        }
        moveSpeed = armyManager.dropManager.isBuffActive(DropManager.BuffType.loadMove3) ? moveSpeed + 3 : moveSpeed;
        ret = ret * Math.max(1f, moveSpeed);
        ret = ret * speed;
        return ret;
    }


    /**
     * The base grows linearly with level: mineMoveSpeed + level × mineMoveSpeedLevel × grade
     * moveSpeed, times the pasture reward. Bonuses from inspireMul and a type-1 mine buff add up,
     * are floored at 1, and are then scaled by speed.
     */
    public float computeMineMoveSpeed(float speed, int level) {
        Data cachedData = this.getCurrentData();
        GolbalConfig cfg = events.globalConfig;
        ManageConfig manageConfig = this.getManagerConfig(cachedData.mineManagerId);
        GradeConfig.MineMeta mineGrade = this.getMineGrade(level);
        float loadSpeed = cfg.mineMoveSpeed + level * cfg.mineMoveSpeedLevel * mineGrade.moveSpeed;
        loadSpeed = loadSpeed * armyManager.pastureManager.getRewardMoveMine();
        float moveSpeed = 0f;
        moveSpeed = (cachedData.inspireMul == 1) ? moveSpeed : cachedData.inspireMul;
        if (cachedData.mineBuffStatus == 1 && cachedData.mineBuffType == 1) {
            moveSpeed = moveSpeed + getBuffValue(cachedData.mineBuffType, manageConfig);
        }
        // 技能生效时固定为3倍
        moveSpeed = this.armyManager.dropManager.isBuffActive(DropManager.BuffType.loadMove3) ? 3 : moveSpeed;
        float ret = loadSpeed * Math.max(1, moveSpeed);
        ret = ret * speed;
        return ret;
    }

    public BigNumber computeMineSpeed(int level) {
        return computeMineLoadSpeed(level);
    }


    /**
     * Capacity = load limit × grade loadLimit × the pasture mine cap reward, times max(1,
     * inspireMul when it is not 1 plus a type-5 mine buff value).
     */
    public BigNumber getMineLoadCapacity(int level) {
        Data cachedData = this.getCurrentData();
        ManageConfig manageConfig = this.getManagerConfig(cachedData.mineManagerId);
        GradeConfig.MineMeta mineGrade = this.getMineGrade(level);
        BigNumber limit = this.computeMineLoadLimit(level);

        float lim = mineGrade.loadLimit;
        BigNumber ret = limit.multiplyFloat(lim).multiplyFloat(armyManager.pastureManager.getRewardMineCap());
        new BigNumber(0);
        float inspireMode = (cachedData.inspireMul == 1) ? 0.0F : cachedData.inspireMul;
        float modifierReal = inspireMode;
        if (cachedData.mineBuffStatus == 1 && cachedData.mineBuffType == 5) {
            float value = getBuffValue(cachedData.mineBuffType, manageConfig);
            modifierReal = modifierReal + value;
        }
        ret = ret.multiplyFloat(Math.max(1, modifierReal));
        return ret;
    }


    /**
     * Base caveMoveSpeed × grade moveSpeed × the pasture reward, then × max(1, hornMul when it is
     * not 1 + a type-1 cave buff + 3 under loadMove3), then × the moveSpeed argument.
     */
    public float computeCaveMoveSpeed(float moveSpeed, int id, int level) {
        Data cachedData = this.getCurrentData();
        GolbalConfig cfg = events.globalConfig;
        ManageConfig manageConfig = this.getCaveManagerConfig(id);
        GradeConfig.CaveMeta caveGrade = this.getCaveGrade(level);
        ScenesData.CaveData cave = this.getCave(id);
        float ret = cfg.caveMoveSpeed * caveGrade.moveSpeed;
        ret = ret * armyManager.pastureManager.getRewardMoveCave();
        float modifier = 0f;
        modifier = (cachedData.hornMul == 1) ? modifier : cachedData.hornMul;
        if (isBuffTypeActive(cave.buffStatus, cave.buffType, 1)) {
            modifier = modifier + getBuffValue(cave.buffType, manageConfig);
        }
        modifier = (this.armyManager.dropManager.isBuffActive(DropManager.BuffType.loadMove3)) ? modifier + 3 : modifier;
        float lap = Math.max(1, modifier);
        ret = ret * lap;
        ret = ret * moveSpeed;
        return ret;
    }

    /**
     * Same scheme for attack speed, fed by horn, a type-3 cave buff and soldierSpeed3.
     */
    public float computeCaveAttackSpeed(int id, int level) {
        Data cachedData = this.getCurrentData();
        GolbalConfig cfg = events.globalConfig;
        ManageConfig manageConfig = this.getCaveManagerConfig(id);
        GradeConfig.CaveMeta caveGrade = this.getCaveGrade(level);
        ScenesData.CaveData cave = this.getCave(id);

        float ret = cfg.caveAttackSpeed * caveGrade.attackSpeed;
        ret = ret * armyManager.pastureManager.getRewardAttackSpeedCave();
        float modifier = 0f;
        modifier = (cachedData.hornMul == 1) ? modifier : cachedData.hornMul;
        if (isBuffTypeActive(cave.buffStatus, cave.buffType, 3)) {
            modifier = modifier + getBuffValue(cave.buffType, manageConfig);
        }
        modifier = (this.armyManager.dropManager.isBuffActive(DropManager.BuffType.soldierSpeed3)) ? modifier + 3 : modifier;
        float lap = Math.max(1.0F, modifier);
        ret = ret * lap;
        return ret;
    }

    /**
     * Boss caves ignore the config and use id × 10 + level, so cave 4 at level 12 gives 52 before
     * the soldier count factor. The bonus scheme then adds horn, a type-2 cave buff and
     * soldierAttack3, floored at 1.
     */
    public BigNumber computeCaveAttackCapacity(int id, int level) {
        Data cachedData = this.getCurrentData();
        ManageConfig manageConfig = this.getCaveManagerConfig(id);
        GradeConfig.CaveMeta caveGrade = this.getCaveGrade(level);
        CaveConfig.CaveMeta meta = getCaveMeta(id);
        //基础攻击
        BigNumber baseAttack = new BigNumber(meta.attack);
        ScenesData.CaveData cave = this.getCave(id);
        LevelConfig levelConfig = getCaveUpAttackConfig();
        BigNumber levelValue = computeLevelValue(levelConfig, level);
        new BigNumber(0);
        //raidBoss判断
        BigNumber attackLap;
        if (cave.isBoss) {
            attackLap = new BigNumber((id * 10 + cave.level * 1));
        } else {
            attackLap = baseAttack.multiply(levelValue).multiplyFloat(caveGrade.attack);
        }
        //数量增减影响
        attackLap = attackLap.multiplyFloat(armyManager.pastureManager.getRewardSoldierCount());
        float modifier = 0f;
        modifier = (cachedData.hornMul == 1) ? modifier : cachedData.hornMul;
        if (isBuffTypeActive(cave.buffStatus, cave.buffType, 2)) {
            modifier = modifier + getBuffValue(cave.buffType, manageConfig);
        }
        modifier = (this.armyManager.dropManager.isBuffActive(DropManager.BuffType.soldierAttack3)) ? modifier + 3 : modifier;
        float lap = Math.max(1.0F, modifier);
        attackLap = attackLap.multiplyFloat(lap);
        return attackLap;
    }

    /**
     * Types 1 to 5 map to the manager config's move speed, attack, attack speed, load speed and
     * load limit. A null config or another type gives 1. The formulas add this value to the other
     * bonuses.
     */
    public float getBuffValue(int buffType, ManageConfig manageConfig) {
        float ret = 1.0F;
        if (manageConfig == null) return 1.0F;
        switch (buffType) {
            case 1:
                ret = manageConfig.movingSpeed;
                break;
            case 2:
                ret = manageConfig.attack;
                break;
            case 3:
                ret = manageConfig.attackSpeed;
                break;
            case 4:
                ret = manageConfig.loadSpeed;
                break;
            case 5:
                ret = manageConfig.loadLimit;
                break;
        }
        return ret;
    }

    /**
     * Stored on the active scene and saved at once.
     */
    public void setInitShowActivity(boolean isInitShowActivityTpis) {
        Data d = getCurrentData();
        d.isInitShowActivityTpis = isInitShowActivityTpis;
        dataSaver.complete(true);
    }

    public boolean hasInspireBuff() {
        return getCurrentData().inspireTime > 0;
    }

    public boolean isBlessing() {
        return getCurrentData().blessingTime > 0;
    }

    /**
     * A buff counts only while it is active (status 1) and of the asked type.
     */
    public boolean isBuffTypeActive(int status, int cavaBuffType, int bffBuffType) {
        return (status == 1 && cavaBuffType == bffBuffType);
    }

    /**
     * Plain snapshot filled by getCaveView; later changes to the cave do not update it.
     */
    public static class CaveView {
        public int id;
        public BigNumber gold;
        public int level;
        public String soldierUrl;
        public float soldierScale;
        public float paddingTop;
        public String spineName;
        public String stand;
        public String action;
        public ManageConfig manager;
        public boolean buffActive;
        public String state;
        public int stateTime;
        public float scale;
        public int managerId;
        public float progress;
        public String managerTier = "no";//管理者等级
        public int unlockDiamond;
        public int unlockDiamonds;
        public int unlockBlockTime;
        public String unlockStatus;
        public int status;
        public int metaStatus;
        public int upGrade;
        public BigNumber upgradeCost;
        public int dropKeyCount;//掉落钥匙数量
        public BigNumber unlockGold = new BigNumber(0);
        public String unlockTimeText;
        public int bossId;
        public float unlockProgress;
        public String standSpine;
        public boolean boss;
        public String idleAction;
        public boolean showBoss;
        public int buffType;
    }

    /**
     * levelGain is the number of levels the plan adds; for caves it stays 0 when the plan passes
     * the maximum.
     */
    public class UpgradeCost {
        public int newLevel;
        public int currentLevel;
        public BigNumber cost;
        public int levelGain;
    }

    /**
     * level holds the target level, cost the total price to reach it, and count the number of
     * levels added.
     */
    public static class LevelUpInfo {
        public int id;
        public int level;
        public BigNumber cost = new BigNumber(0);
        public int count;

        public LevelUpInfo(int level, BigNumber base) {
            this.level = level;
            this.cost = base;
        }
    }

    /**
     * managers is filled only when the hire went to the pool; a direct slot assignment leaves it
     * empty.
     */
    public static class HireResult {
        public ResultCode result;
        public Array<ScenesData.Manager> managers = new Array<>();
    }
}
