/*
 * Reads the game's config tables from JSON through the screen's JsonLoader into public fields that
 * other classes, such as ArmyManager's shop and tip lookups, read directly. Every update() call
 * rebuilds each field with fresh objects, and reset() leaves them untouched, so all fields stay
 * null until the first update().
 */
package com.norrivex.risk.army;

import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.Lifecycle;
import com.renviro.ActivityMeta;
import com.renviro.AttrConfig;
import com.renviro.BoxMeta;
import com.renviro.BuffConfig;
import com.renviro.BusinessmanMeta;
import com.renviro.CaveConfig;
import com.renviro.FightingConfig;
import com.renviro.GolbalConfig;
import com.renviro.GradeConfig;
import com.renviro.LevelConfig;
import com.renviro.ManageConfig;
import com.renviro.MonsterAttrMeta;
import com.renviro.MonsterMeta;
import com.renviro.PastureMeta;
import com.renviro.RewardConfig;
import com.renviro.ScenesMeta;
import com.renviro.ShopConfig;
import com.renviro.SkillConfig;
import com.renviro.SoldierConfig;
import com.renviro.SuperConfig;
import com.renviro.ValueConfig;

/**
 * 游戏配置加载器
 *
 * <p>负责从 JSON 文件加载所有游戏配置数据。</p>
 */
public class ConfigLoader implements Lifecycle {


	public CaveConfig caveConfig;

	private final ArmyScreen screen;
	/**
	 * Captured from screen.jsonLoader at construction, so assigning a different loader to the
	 * screen later has no effect here.
	 */
	private final JsonLoader loader;
	/**
	 * 构造配置加载器
	 *
	 * @param screen 游戏屏幕，用于获取 jsonLoader（JsonLoader 实例）
	 */
	public ConfigLoader(ArmyScreen screen) {
		this.screen = screen;
		this.loader = screen.jsonLoader;
	}

	/**
	 * Each load call takes the result type, the element type for IntMap or ObjectMap tables (null
	 * otherwise) and the file name; valueConfig alone is built from the screen instead of a file.
	 */
	@Override
	public void update() {
		valueConfig = new ValueConfig(screen);

		caveConfig = loader.load(CaveConfig.class, null, "CaveListConfig.json");

		gradeConfig = loader.load(GradeConfig.class, null, "GradeConfig.json");

		manageConfig = loader.load(IntMap.class, ManageConfig.class, "ManageConfig.json");

		soldiers = loader.load(IntMap.class, SoldierConfig.class, "SoldierConfig.json");

		monsters = loader.load(IntMap.class, MonsterMeta.class, "MonsterMeta.json");

		levels = loader.load(ObjectMap.class, LevelConfig.class, "LevelConfig.json");

		globalConfig = loader.load(GolbalConfig.class, null, "GolbalConfig.json");

		shopConfig = loader.load(ShopConfig.class, null, "ShopConfig.json");

		buffs = loader.load(IntMap.class, BuffConfig.class, "BuffConfig.json");

		scenes = loader.load(ObjectMap.class, ScenesMeta.class, "ScenesMeta.json");

		boxConfig = loader.load(BoxMeta.class, null, "BoxMeta.json");

		businessmanConfig = loader.load(BusinessmanMeta.class, null, "BusinessmanMeta.json");

		activityConfig = loader.load(ActivityMeta.class, null, "ActivityMeta.json");

		pastureConfig = loader.load(PastureMeta.class, null, "PastureMeta.json");

		monsterAttrs = loader.load(IntMap.class, MonsterAttrMeta.class, "MonsterAttrMeta.json");

		superConfig = loader.load(SuperConfig.class, null, "SuperConfig.json");
		// A static field filled from the "rewardMetaMap" section of the same file, so every update
		// overwrites it for all instances.
		SuperConfig.rewardMetaMap = loader.loadPart(ObjectMap.class, SuperConfig.RewardMeta.class, "SuperConfig.json", "rewardMetaMap");

		fightingConfig = loader.load(FightingConfig.class, null, "FightingConfig.json");

		rewardConfig = loader.load(RewardConfig.class, null, "RewardConfig.json");

		skillConfig = loader.load(SkillConfig.class, null, "SkillConfig.json");

		attrConfig = loader.load(AttrConfig.class, null, "AttrConfig.json");


	}

	/**
	 * Does nothing, so loaded tables persist until the next update().
	 */
	@Override
	public void reset() {

	}

	/**
	 * levels and scenes are keyed by String, while the IntMap tables such as monsters and buffs
	 * are keyed by int.
	 */
	public ObjectMap<String, LevelConfig> levels;
	public ValueConfig valueConfig;
	public GradeConfig gradeConfig;
	public AttrConfig attrConfig;
	public ObjectMap<String, ScenesMeta> scenes;
	public BoxMeta  boxConfig;
	// ── 商店配置 ─────────────────────────────────────────────────────────
	public ShopConfig shopConfig;
	public GolbalConfig globalConfig;
	public IntMap<MonsterMeta> monsters;
	public IntMap<ManageConfig> manageConfig;
	public IntMap<SoldierConfig> soldiers;
	public BusinessmanMeta businessmanConfig;
	public ActivityMeta activityConfig;
	public PastureMeta pastureConfig;
	public IntMap<MonsterAttrMeta> monsterAttrs;
	public IntMap<BuffConfig> buffs;
	public SuperConfig superConfig;
	public FightingConfig fightingConfig;
	public RewardConfig rewardConfig;
	public SkillConfig skillConfig;
}
