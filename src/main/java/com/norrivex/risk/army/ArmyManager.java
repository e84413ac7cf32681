/*
 * Runs the game's logic layer: the constructor registers every subsystem into one ordered array,
 * and that order then drives each init, start, per-second tick, new-day, pause, resume and video
 * callback. init() must run before anything else, since it loads the config, timer data and save,
 * then starts every subsystem and reads the GameData that all currency methods use. update() is
 * called each frame: it advances the timer, the save holder, a one-second tick and the
 * queued-event pump. Currency changes write GameData, mark the save holder and post an EventType
 * on the shared event center that listeners subscribe to.
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.ui.ActionManager;
import com.ui.BigNumber;
import com.ui.Logger;
import com.renviro.GameData;
import com.renviro.ShopConfig;

import unnamed.ABDataScreen;
import unnamed.ActivityLogic;
import unnamed.ActivityManager;
import unnamed.ArmyRoot;
import unnamed.ArmyUnit;
import unnamed.BoxManager;
import unnamed.BuffManager;
import unnamed.BuffManager2;
import unnamed.CardRepository;
import unnamed.DropManager;
import unnamed.EventDispatcher;
import unnamed.FightingManager;
import unnamed.GameEvent;
import unnamed.GameSession;
import unnamed.GuideManager;
import unnamed.OfflineRewardManager;
import unnamed.PastureManager;
import unnamed.PurchaseManager;
import unnamed.SceneManager;
import unnamed.ShopController;
import unnamed.SuperManager;
import unnamed.TaskManager;
import unnamed.TipSystem;

public class ArmyManager {


	/**
	 * Assigned in init() by casting root.configLifecycle, so getTip and the purchase callbacks
	 * need init() to have run first.
	 */
	public ConfigLoader config;
	/**
	 * Taken from the save holder only after every subsystem has started; all gold, diamond and
	 * flag accessors read it, so they fail before init().
	 */
	public GameData gameData;
	/** 子系统注册表，按注册顺序调度 */
	Array<EventDispatcher> subSystems = new Array<EventDispatcher>(EventDispatcher.class);
	public ArmyRoot armyRoot;


	/**
	 * Field initializers such as gameDataHolder, timer and unitPool run before this body in Java,
	 * so bind(this) has a live holder; registration order here fixes the call order for every
	 * subsystem loop below.
	 */
	public ArmyManager(ArmyScreen armyScreen){
		this.root=armyScreen;

		abData = registerSubSystem(new ABDataScreen());
		gameSession = registerSubSystem(new GameSession());
		fightingManager =  registerSubSystem(new FightingManager());
		sceneManager =  registerSubSystem(new SceneManager());
		offlineReward= registerSubSystem(new OfflineRewardManager());
		shopController= registerSubSystem(new ShopController());
		purchase= registerSubSystem(new PurchaseManager());
		tipSystem= registerSubSystem(new TipSystem());
		superSystem= registerSubSystem(new SuperManager());
		pastureManager= registerSubSystem(new PastureManager());
		dropManager= registerSubSystem(new DropManager());
		merchant= registerSubSystem(new BuffManager2());
		activityLogic= registerSubSystem(new ActivityLogic());
		dataAnalysis= registerSubSystem(new BoxManager());
		buffManager= registerSubSystem(new BuffManager());
		task= registerSubSystem(new TaskManager());
		training= registerSubSystem(new CardRepository());
		activity= registerSubSystem(new ActivityManager());
		guide = registerSubSystem(new GuideManager());

		eventCenterFactory = new StyleChange();
		eventCenter = new DailyTimer(this);

		gameDataHolder.bind(this);
		this.armyRoot = new ArmyRoot(this);
	}

	/** 定时器系统：管理游戏中所有定时动作 */
	public ActionManager timer = new ActionManager();
	/** 时间缩放：为0时暂停逻辑更新 */
	private int timeScale = 1;

	public ShopController shopController;

	// ── 子系统引用 ────────────────────────────────────────────────────────

	public GameSession gameSession;

	public FightingManager fightingManager;

	public SceneManager sceneManager;

	public SuperManager superSystem;

	public TipSystem tipSystem;

	/** 离线收益管理器 */
	public OfflineRewardManager offlineReward;



	public PurchaseManager purchase ;

	public PastureManager pastureManager;

	public DropManager dropManager;

	public BuffManager2 merchant;


	public BuffManager buffManager;
	public CardRepository training;

	public ActivityManager activity;


	public BoxManager dataAnalysis;


	public TaskManager task;

	public ActivityLogic activityLogic;

	public GuideManager guide;
	/** 游戏内事件分发器 */
	StyleChange eventCenterFactory;
	/** 定时事件中心 */
	public DailyTimer eventCenter;
	/** 服务器时间，首次变为非零时通知各子系统 */
	public long serverTime;
	/** 秒级tick累加器，满1秒执行一次秒级tick */
	private float tickAccumulator;
	/** 初始化完成标志，完成前不执行秒级tick */
	private boolean initialized;


	/**
	 * Created at declaration so the constructor can bind it and subsystems receive it in
	 * init(system, holder).
	 */
	public GameDataHolder gameDataHolder = new GameDataHolder();
	public final ArmyScreen root;

	public ABDataScreen abData;

	/**
	 * The save is loaded before startGame so that each subsystem's init sees loaded data rather
	 * than an empty holder.
	 */
	void init(){
		config = (ConfigLoader) root.configLifecycle;
		// 加载定时事件中心数据
		eventCenter.load();
		// 读档
		gameDataHolder.load();


		// 开始游戏逻辑（启动定时系统、初始化各管理器）
		startGame();
	}

	/**
	 * Initialized in startGame after GameData is read, but started only when the server time first
	 * becomes non-zero.
	 */
	public ArmyUnit unitPool = new ArmyUnit();
	private void startGame(){
		eventCenter.scheduleTimeSync();
		int i, n;

		// Two separate passes, so every subsystem is initialized before any of them starts and a
		// start() can rely on all the others being set up.
		for (i = 0, n = subSystems.size; i < n; i++) {
			EventDispatcher system = subSystems.items[i];
			system.init(this, gameDataHolder);
		}
		for (i = 0, n = subSystems.size; i < n; i++) {
			EventDispatcher system = subSystems.items[i];
			system.start();
		}

		// Read only after both passes, so GameData is the holder's value once subsystems have
		// started.
		gameData = (GameData) gameDataHolder.actionConfig.getValue();

		unitPool.init(this);


		armyRoot.init();
		// 初始化完成，此后update才执行秒级tick
		initialized = true;
	}

	public void logEmptyMessage() {
		Logger.log("", new Object[]{});
	}

	/**
	 * 每帧更新，由Root或Screen调用
	 * 驱动定时器、存档更新、秒级tick和事件分发
	 * @param deltaTime 距离上帧的时间差（秒）
	 */
	public void update(float deltaTime) {
		// The timer advances even when timeScale is 0, so delayed actions such as the resume
		// refresh still fire while logic is paused.
		timer.update(deltaTime);
		if (timeScale == 0)
			return;

		gameDataHolder.update(deltaTime);
		tickAccumulator += deltaTime;
		// At most one second tick fires per frame and the remainder carries over: frames of 0.6
		// and 0.6 give 1.2, one tick, 0.2 left; a single 3.5 s frame fires one tick and leaves
		// 2.5, so the next frames keep ticking until it drains. Events queued with post are
		// delivered by eventCenterFactory.update() at the end of the frame.
		if (tickAccumulator >= 1) {
			onSecondTick();
			tickAccumulator -= 1;
		}

		// 处理事件队列
		eventCenterFactory.update();
	}

	/**
	 * 秒级tick，每秒执行一次，初始化完成前不执行
	 */
	private void onSecondTick() {
		// Before init completes the tick is dropped, but update still subtracts the second, so no
		// backlog builds up.
		if (!initialized)
			return;

		eventCenter.tickFlush();

		for (int i = 0, n = subSystems.size; i < n; i++) {
			EventDispatcher system = subSystems.items[i];
			system.tick();
		}

		// OnSecondTick uses postNow, so listeners run inside this tick instead of waiting for the
		// queue pump.
		root.overlay.refresh();
		// 广播秒级tick事件给各个系统
		eventCenterFactory.postNow(EventType.OnSecondTick, null);
	}

	/**
	 * Subsystems react first; OnNewDayComing is only queued and reaches listeners at the next
	 * frame's event pump.
	 */
	public void onNewDay(){
		for (int i = 0, n = subSystems.size; i < n; i++) {
			EventDispatcher system = subSystems.items[i];
			system.onNewDay();
		}
		dispatchEvent(EventType.OnNewDayComing);
	}

	/**
	 * Only a change from 0 to non-zero starts unitPool and notifies subsystems: 0 then 5000 fires,
	 * 5000 then 6000 does not, and resetting to 0 lets the next non-zero value fire again.
	 */
	public void setServerTime(long serverTime) {
		long previous = this.serverTime;
		this.serverTime = serverTime;
		if (previous == 0 && serverTime != 0) {
			unitPool.start();
			for (int i = 0, n = subSystems.size; i < n; i++) {
				EventDispatcher system = subSystems.items[i];
				system.onServerTimeReady();
			}
		}
	}
	/**
	 * Returns the event center's login count as a float; getGradeRate likewise returns its seconds
	 * since start.
	 */
	public float getGradeValue() {
		return eventCenter.getLoginCount();
	}

	public float getGradeRate() {
		return eventCenter.getSecondsSinceStart();
	}

	public boolean hasTrackedAfEvent() {
		return gameData.m_hasTrackAfEvent;
	}

	/**
	 * Sets the saved flag and passes true to the holder's complete(), as the diamond methods do.
	 */
	public void markTrackedAfEvent() {
		gameData.m_hasTrackAfEvent = true;
		gameDataHolder.actionConfig.complete(true);
	}


	public int getTodayOpenCount() {
		return gameData.todayOpenCount;
	}

	/**
	 * Routes through setGold so the save mark and OnGoldChanged also happen for additions.
	 */
	public void addGoldAmount(BigNumber amount){
		setGold(gameData.gold.add(amount));
	}

	/**
	 * Every gold write goes through here: store the value, call finish() on the holder's
	 * actionConfig, then queue OnGoldChanged.
	 */
	public void setGold(BigNumber gold) {
		gameData.gold = gold;
		gameDataHolder.actionConfig.finish();
		dispatchEvent(EventType.OnGoldChanged);
	}

	public BigNumber getGold() {
		return gameData.gold;
	}

	//活动金币

	public BigNumber getActivityGold() {
		return gameData.activityGold;
	}

	//钻石
	public int getDiamond() {
		return gameData.diamond;
	}
	/**
	 * Needs gold >= amount and amount > 0: with 100 gold, cost 30 leaves 70 and returns true; cost
	 * 0 or 150 only logs and returns false, leaving gold unchanged.
	 */
	public boolean costGold(BigNumber amount) {
		if (gameData.gold.isGreaterOrEqual(amount) && amount.isGreater(0)) {
			setGold(gameData.gold.subtract(amount));
			return true;
		} else {
			Logger.log("costGold failed, must large than 0", new Object[]{amount});
			return false;
		}
	}

	/**
	 * The text is parsed by the BigNumber(String) constructor, then added as usual.
	 */
	public void addGoldByString(String amount) {
		addGoldAmount(new BigNumber(amount));
	}

	public boolean canAffordGold(BigNumber amount) {
		return gameData.gold.isGreaterOrEqual(amount);
	}

	/**
	 * Compares using BigNumber's String overload, without building a BigNumber here.
	 */
	public boolean canAffordGoldByString(String amount) {
		return gameData.gold.isGreaterOrEqual(amount);
	}

	/**
	 * Replaces activity gold with 10 rather than adding to it.
	 */
	public void grantStarterGold(){
		setActivityGold(new BigNumber("10"));
	}

	public void addActivityGold(BigNumber amount) {
		setActivityGold(gameData.activityGold.add(amount));
	}

	/**
	 * Posts the same OnGoldChanged as main gold, so listeners cannot tell which balance changed
	 * from the event type alone.
	 */
	public void setActivityGold(BigNumber gold) {
		gameData.activityGold=gold;
		gameDataHolder.actionConfig.finish();
		dispatchEvent(EventType.OnGoldChanged);
	}

	/**
	 * Same rule as costGold (positive amount, enough balance), with the checks in the opposite
	 * order.
	 */
	public boolean costActivityGold(BigNumber amount) {
		if (amount.isGreater(0) && gameData.activityGold.isGreaterOrEqual(amount)) {
			setActivityGold(gameData.activityGold.subtract(amount));
			return true;
		} else {
			Logger.log("costGold failed, must large than 0", new Object[]{amount});
			return false;
		}
	}

	public boolean canAffordActivityGold(BigNumber amount) {
		return gameData.activityGold.isGreaterOrEqual(amount);
	}

	/**
	 * Zero or negative amounts return false with no save mark and no event.
	 */
	public boolean addDiamond(int amount){
		if(amount>0) {
			gameData.diamond+=amount;
			gameDataHolder.actionConfig.complete(true);
			dispatchEvent(EventType.OnDiamondChanged);
			return true;
		}
		return false;
	}

	/**
	 * Succeeds whenever the balance covers the amount: 50 diamonds, cost 20 leaves 30 and posts
	 * OnDiamondChanged.
	 */
	public boolean costDiamond(int amount) {
		if(canAffordDiamond(amount)) {
			gameData.diamond-=amount;
			gameDataHolder.actionConfig.complete(true);
			dispatchEvent(EventType.OnDiamondChanged);
			return true;
		}
		return false;
	}

	public boolean canAffordDiamond(int amount){
		return gameData.diamond >=amount;
	}

	/**
	 * Listeners are keyed by target, so removeListeners(target) drops all of that target's
	 * subscriptions at once.
	 */
	public void addListener(Object target, EventType type, Runnable callback) {
		eventCenterFactory.addListener(target, type, callback);
	}

	public void removeListeners(Object target) {
		eventCenterFactory.removeListener(target);
	}

	/**
	 * Queues the event until the next update() pump; dispatchEventNow delivers it at once.
	 */
	public void dispatchEvent(EventType type, Object... payload) {
		eventCenterFactory.post(type, payload);
	}

	public void dispatchEventNow(EventType type, Object... payload) {
		eventCenterFactory.postNow(type, payload);
	}

	/**
	 * Appends to the ordered registry and casts to the caller's field type unchecked, so a wrong
	 * field type would throw ClassCastException at the assignment.
	 */
	public <T extends EventDispatcher> T registerSubSystem(EventDispatcher system) {
		subSystems.add(system);
		return (T) system;
	}

	/**
	 * Sends a GameEvent directly to each subsystem's dispatch, in registration order, apart from
	 * the EventType listener bus.
	 */
	public void broadcastEvent(GameEvent event) {
		for (int i = 0, n = subSystems.size; i < n; i++) {
			EventDispatcher system = subSystems.items[i];
			system.dispatch(event);
		}
	}





	/**
	 * Event keys for the listener bus; callbacks receive the payload passed to dispatchEvent.
	 */
	public enum EventType {
		/** 金币变化事件，任一金币值变化时触发 */
		OnGoldChanged,
		/** 钻石变化事件 */
		OnDiamondChanged,
		/** 秒级tick事件，每秒触发一次 */
		OnSecondTick,
		/** 新的一天事件 */
		OnNewDayComing,

		OnOfflineRewardValid,

		OnScenesOfflineReward,

		VideoReward,
		VideoSkip,
		VideoClose,
		OnCaveChanged,
		OnMineChanged,
		OnManmagerChanged,
		OnDepotChanged,
		OnManmagerRmove,
		OnBuffChanged,
		OnShopFreeCoolingTimeEnd,
		OnPurchaseSuccess,
		switchSceneChanged,
		OnSpecialOpen,
		OpenNewCave,
		addMonsterList,
		activityTaskChange,
		OnFeedChanged,
		SwitchPasture,
		ActivityEnd,
		switchActivityEnd,
		MapNulockChange,
		OnSuperIncomeInventoryChange,

		onRandomEventLifeTimeChange,

		onRandomEventBuffChange,

		onSoldierAttrLevelChange,
		onSkillLevelChange,
		fightingEnd,
		fightingResult,

		fightingReward,  //战斗收益

		onSelectFightingSkill, // 选择战斗技能
		clearAllSkillState, // 清除战斗的所有技能状态

		fightingBegin,
		 OnCaveBuyChanged,
		OnFightingTest,
		onPlayFighting
	}


	/**
	 * Scans every buyDiamond entry and skips null values; each entry whose product ID matches
	 * finishes its order, logs, queues OnPurchaseSuccess and broadcasts to subsystems, while an
	 * unmatched ID does nothing.
	 */
	public void onPurchaseSuccess(String productId) {
		ShopConfig shopConfig =  config.shopConfig;
		for (IntMap.Entry<ShopConfig.DiamondMeta> entry : shopConfig.buyDiamond) {
			if(entry.value==null){
				continue;
			}
			if (entry.value.getProductID().equals(productId)) {
				purchase.finishOrder(entry.value.id);
				Logger.log("Iap 购买成功的回调-onPurchaseSuccess",new Object[]{productId});
				dispatchEvent(ArmyManager.EventType.OnPurchaseSuccess);
				broadcastEvent(GameEvent.OnPurchaseSuccess);
			}
		}
	}

	/**
	 * Matches on the productID field; each match closes its order and shows the failure overlay
	 * with the entry id and message id.
	 */
	public void onPayFail(String productId, int msgID) {
		ShopConfig shopConfig =  config.shopConfig;
		for (IntMap.Entry<ShopConfig.DiamondMeta> entry : shopConfig.buyDiamond) {
			if(entry.value==null){
				continue;
			}
			if (entry.value.productID.equals(productId)) {
				purchase.finishOrder(entry.value.id);
				Logger.log("购买失败回调-onPayFail",productId,msgID);
				root.overlay.showPayFailed(entry.value.id,msgID);
			}
		}
	}

	/**
	 * Runs only once the event center exists: release it, pause each subsystem, then flush the
	 * save.
	 */
	public void onPause() {
		if (eventCenter != null) {
			eventCenter.release();

			for (int i = 0, n = subSystems.size; i < n; i++) {
				EventDispatcher system = subSystems.items[i];
				system.onPause();
			}
			// no frame may follow a pause (the app may end): every save slot waiting is written now
			gameDataHolder.update(Float.MAX_VALUE);
		}
	}

	/**
	 * The refresh is delayed by 1 on the timer, which update() advances by seconds of deltaTime,
	 * so subsystems refresh a moment after the event center resets.
	 */
	public void onResume() {
		if (eventCenter != null) {
			eventCenter.reset();
			timer.delay(1, () -> refreshSubSystems());
		}
	}

	/**
	 * Each subsystem gets onResume then refresh before the next one starts.
	 */
	private void refreshSubSystems() {
		for (int i = 0, n = subSystems.size; i < n; i++) {
			EventDispatcher system = subSystems.items[i];
			system.onResume();
			system.refresh();
		}
	}

	/**
	 * The callback receives the raw payload array given to dispatchEvent.
	 */
	public void addArgsListener(Object target, EventType type, Callback2 callback) {
		eventCenterFactory.addArgsListener(target, type, callback);
	}

	/**
	 * Video listeners are called with the RewardType posted by onVideoResult.
	 */
	public void addVideoSkipListener(Object target, FightCallback callback) {
		eventCenterFactory.addVideoListener(target, EventType.VideoSkip, callback);
	}

	public void addVideoRewardListener(Object target, FightCallback callback) {
		eventCenterFactory.addVideoListener(target, EventType.VideoReward, callback);
	}

	public interface Callback2 {
		void run(Object[] args);
	}

	public interface FightCallback {
		void run(RewardType result);
	}


	/**
	 * Only a rewarded result counts: each of the three video counters gains 1, the overlay
	 * refreshes, VideoReward is queued with the result, and every subsystem gets onVideoReward; an
	 * unrewarded result does nothing.
	 */
	public void onVideoResult(RewardType result, boolean rewarded) {
		if(rewarded) {
			offlineReward.recordVideo(result,1);
			offlineReward.addVideoCount(1);
			offlineReward.addDailyVideoCount(1);

			root.overlay.refresh();

			dispatchEvent(EventType.VideoReward,result);
			Logger.log("视频回调成功");
			for (int i = 0, n = subSystems.size; i < n; i++) {
				EventDispatcher system = subSystems.items[i];
				system.onVideoReward();
			}
		}
	}

	/**
	 * Calls config.update() first, which reloads every JSON table before the lookup; returns an
	 * empty string when the key is absent.
	 */
	public String getTip(ResultCode tipKey) {
		String key = tipKey.toString();
		config.update();
		if(config.globalConfig.tipsMap.containsKey(key)) {
			return config.globalConfig.tipsMap.get(key);
		}
		return "";
	}
}
