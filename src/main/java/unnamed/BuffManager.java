/*
 * Keeps timed income buffs in a SuperIncomeData record taken from the stage's superIncome
 * ActionConfig: an inventory map of owned buffs, an active map of running buffs with a countdown
 * time, and a daily free badge count. Both maps are keyed by the buff id as decimal text. data
 * stays null until setup runs, so setup must come before any other call. tick counts active times
 * down, drops expired buffs and reports to updater; edits to the maps are followed by
 * updater.complete(true) or finish. The build methods turn the active map and the reward metadata
 * into view objects.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.GameUtils;
import com.norrivex.risk.army.ActionConfig;
import com.norrivex.risk.army.ArmyManager.EventType;
import com.norrivex.risk.army.ResultCode;
import com.renviro.SuperConfig;
import com.renviro.SuperIncomeData;

import java.util.Iterator;

public class BuffManager extends EventDispatcher {
	public static class UseResult {
		public ResultCode result;

	}

	/**
	 * hasVideo and hasBoost are only cleared here, by resetFlags; changed is set when a buff is
	 * taken from inventory; applyBoost reads all three.
	 */
	public boolean hasVideo;
	public boolean hasBoost;
	private boolean changed;
	private SuperIncomeData data;
	public ActionConfig updater;
	/**
	 * Counts ticks so that updater.finish runs once every fifth tick; 5 is subtracted rather than
	 * the counter being zeroed.
	 */
	private int tickCounter;
	private boolean buffExpired;

	@Override
	void setup() {
		updater = stage.superIncome;
		data = (SuperIncomeData)updater.getValue();

		// -1 is treated as an unset count and is seeded from the global config.
		if (data.freeBadgeCount == -1) {
			resetFreeBadges();
		}
	}

	public void resetFreeBadges() {
		data.freeBadgeCount = events.globalConfig.superIncomefreeCount;
	}

	public int getFreeBadgeCount() {
		return data.freeBadgeCount;
	}

	public boolean hasFreeBadge() {
		return data.freeBadgeCount > 0;
	}

	@Override
	public void refresh() {
		super.refresh();
		removeExpiredBuffs();
	}

	@Override
	public void tick() {
		tickCounter++;
		buffExpired = false;
		// Each entry whose time is above zero loses 1 per tick, e.g. time 2 hits 0 on the second
		// tick and is logged; entries already at 0 or below are left alone.
		Iterator<ObjectMap.Entry<String, SuperIncomeData.BuffData>> iterator = getActiveMap().iterator();

		while (iterator.hasNext()) {
			SuperIncomeData.BuffData entry = iterator.next().value;

			if (entry.time > 0) {
				entry.time -= 1;

				if (entry.time <= 0) {
					GameUtils.log("BUFF时间结束", entry.id);
					buffExpired = true;
				}
			}
		}

		// Removal waits until the scan is over, so the map is not changed while it is being
		// iterated.
		if (buffExpired) {
			removeExpiredBuffs();
		}

		if (tickCounter >= 5) {
			updater.finish();
			tickCounter = tickCounter - 5;
		}
	}

	/**
	 * Collects the ids first and removes them after the scan; runs from both tick and refresh, and
	 * calls complete and the inventory event even when nothing was removed.
	 */
	private void removeExpiredBuffs() {
		Array<Integer> expired = new Array<>();
		Iterator<ObjectMap.Entry<String, SuperIncomeData.BuffData>> iterator = getActiveMap().iterator();

		while (iterator.hasNext()) {
			SuperIncomeData.BuffData entry = iterator.next().value;

			if (entry.time <= 0) {
				expired.add(entry.id);
			}
		}

		for (Integer id : expired) {
			// Removes by entry.id rather than by the map key, which matches because activateBuff
			// stores each entry under "" + id.
			data.activeMap.remove("" + id);
		}

		updater.complete(true);
		armyManager.dispatchEvent(EventType.OnSuperIncomeInventoryChange);
	}

	@Override
	public void onNewDay() {
		// A new day restores the free badge count to the configured value.
		resetFreeBadges();
	}

	@Override
	public void onShow() {
		super.onShow();
	}

	@Override
	public void onHide() {
		super.onHide();
	}

	public SuperConfig.RewardMeta getRewardMeta(int id) {
		return getRewardMetaMap().get("" + id);
	}

	public ObjectMap<String, SuperConfig.RewardMeta> getRewardMetaMap() {
		return events.superConfig.rewardMetaMap;
	}

	public BuffOption buildUseOption(int id) {
		return buildOption(id, 1);
	}

	/**
	 * Kind 2 returns early with only kind, label and opened set, so id, count and the meta fields
	 * stay at their defaults; kind 3 also carries the free badge count; any other kind is labeled
	 * use. getRewardMeta must find the id, or meta.type fails; count stays 0 when the id is not in
	 * the inventory.
	 */
	public BuffOption buildOption(int id, int kind) {
		BuffOption option = new BuffOption();
		option.kind = kind;

		if (kind == 2) {
			option.label = "open";
			option.opened = true;
			return option;
		} else if (kind == 3) {
			option.label = "video";
			option.freeBadgeCount = getFreeBadgeCount();
			option.isVideo = true;
		} else {
			option.label = "use";
		}

		option.id = id;
		SuperConfig.RewardMeta meta = getRewardMeta(id);
		SuperIncomeData.BuffData inventory = getInventoryItem(id);

		if (inventory != null) {
			option.count = inventory.count;
		}

		option.type = meta.type;
		option.multiplier = meta.getMultiplier();
		option.multiplierText = meta.getMultiplierText();
		option.timeText = meta.getTimeText();
		option.time = meta.time;
		option.meta = meta;
		return option;
	}

	/**
	 * The order is the open option, then the video option only while a free badge remains, then
	 * the inventory buffs with the highest id first.
	 */
	public Array<BuffOption> buildOptionList() {
		Array<BuffOption> list = new Array<>();
		list.add(buildOption(events.globalConfig.superIncomefreeBadge, 2));

		if (hasFreeBadge()) {
			list.add(buildOption(events.globalConfig.superIncomefreeBadge, 3));
		}

		Array<BuffOption> inventory = new Array<>();
		Iterator<ObjectMap.Entry<String, SuperIncomeData.BuffData>> iterator = getInventoryMap().iterator();

		while (iterator.hasNext()) {
			SuperIncomeData.BuffData entry = iterator.next().value;
			BuffOption option = buildUseOption(entry.id);
			inventory.add(option);
		}

		inventory.sort((BuffOption a, BuffOption b) ->
			compareOptions(a, b)
		);

		for (BuffOption option : inventory) {
			list.add(option);
		}

		return list;
	}

	private static int compareOptions(BuffOption a, BuffOption b) {
		// Subtraction gives descending order, e.g. ids 3 and 7 sort as 7 then 3.
		return b.id - a.id;
	}

	public ObjectMap<String, SuperIncomeData.BuffData> getInventoryMap() {
		return data.inventoryMap;
	}

	public SuperIncomeData.BuffData getInventoryItem(int id) {
		return data.inventoryMap.get("" + id);
	}

	/**
	 * Owning an id again adds 1 to its count; otherwise a new entry with count 1 is stored.
	 */
	public void addToInventory(int id) {
		SuperIncomeData.BuffData existing = getInventoryItem(id);

		if (existing != null) {
			existing.count += 1;
			updater.complete(true);
		}

		if (existing == null) {
			SuperIncomeData.BuffData item = new SuperIncomeData.BuffData();
			item.count = 1;
			item.id = id;
			data.inventoryMap.put("" + id, item);
			updater.complete(true);
		}
	}

	/**
	 * The item must exist. Removing at least the held count drops the entry, e.g. held 3, remove 3
	 * or 5, while fewer just subtracts, e.g. held 3, remove 2 leaves 1.
	 */
	public void removeFromInventory(int id, int count) {
		SuperIncomeData.BuffData item = getInventoryItem(id);

		if (item.count <= count) {
			data.inventoryMap.remove("" + id);
		}

		if (item.count > count) {
			item.count -= count;
		}

		armyManager.dispatchEvent(EventType.OnSuperIncomeInventoryChange);
		updater.finish();
	}

	public SuperIncomeData.BuffData getActiveBuff(int id) {
		return data.activeMap.get("" + id);
	}

	/**
	 * Each unit adds meta.time to the remaining time, e.g. count 3 with meta.time 600 adds 1800,
	 * on top of any time an active entry already has. With skipInventory false the same count is
	 * taken from inventory and changed is set.
	 */
	public void activateBuff(int id, int count, boolean skipInventory) {
		SuperConfig.RewardMeta meta = getRewardMeta(id);
		SuperIncomeData.BuffData existing = getActiveBuff(id);

		if (existing != null) {
			existing.count += count;

			for (int index = 0; index < count; index++) {
				existing.time += meta.time;
			}
		}

		if (existing == null) {
			SuperIncomeData.BuffData item = new SuperIncomeData.BuffData();
			item.count = count;
			item.id = id;

			for (int index = 0; index < count; index++) {
				item.time += meta.time;
			}

			data.activeMap.put("" + id, item);
		}

		if (!skipInventory) {
			removeFromInventory(id, count);
			changed = true;
		}

		armyManager.root.overlay.logBuffUse(id, count);
		updater.complete(true);
	}

	/**
	 * A free count of 0 or less fails with noFreeCount.
	 */
	ResultCode canUseFreeBadge() {
		if (data.freeBadgeCount < 1) {
			return ResultCode.noFreeCount;
		}

		return ResultCode.Ok;
	}

	public UseResult useFreeBadge() {
		UseResult result = new UseResult();
		result.result = canUseFreeBadge();

		if (result.result.isFailed()) {
			return result;
		}

		// In testmode the free count is not spent, but the buff is still granted.
		if (!armyManager.root.context.getBoolean("testmode", false)) {
			data.freeBadgeCount--;
		}
		addFreeBadge();

		return result;
	}

	public void addFreeBadge() {
		// The free badge buff is activated directly with skipInventory true, so no inventory item
		// is needed or used.
		SuperConfig.RewardMeta meta = events.superConfig.getRewardMeta(events.globalConfig.superIncomefreeBadge);
		activateBuff(meta.id, 1, true);
		armyManager.dispatchEvent(EventType.OnSuperIncomeInventoryChange);
	}

	public ObjectMap<String, SuperIncomeData.BuffData> getActiveMap() {
		return data.activeMap;
	}

	/**
	 * One display row per buff type, filled by buildTypeSummary.
	 */
	public class BuffItemView {
		public int sortKey;
		public int id;
		public String idText;
		public int time;
		public String state;
		public boolean active;
	}

	/**
	 * One per-type row in the group summary; count holds the multiplier and sign is "", "+" or
	 * "=".
	 */
	public class BuffTypeStat {
		public String sign;
		public int type;
		public String name;
		public int count;
		public int time = 0;
	}

	public class BuffGroupSummary {
		public int totalTime = 0;
		public int minTime;
		public int type;
		public String typeText = "no";
		public int count;
		public String name;
		public int totalMultiplier;
		public String multiplierText;
		public boolean hasBuff;
		public String status;
		public Array<BuffTypeStat> items = new Array<>();
	}

	public class BuffSummary {
		public int totalTime = 0;
		public int totalCount = 0;
		public boolean visible;
		public String statusText;
		public String countText;
	}

	/**
	 * One selectable entry from buildOption; kind 1 is use, 2 is open and 3 is video.
	 */
	public class BuffOption {
		public int kind;
		public int id;
		public String label;
		public int count;
		public boolean opened;
		public boolean isVideo;
		public int freeBadgeCount;
		public int type;
		public int multiplier;
		public String multiplierText;
		public int time;
		public String timeText;
		public SuperConfig.RewardMeta meta;
	}

	/**
	 * Sums the remaining time of every active buff of the given type. Active types get sortKey
	 * type + 10000, so in descending order they come before any inactive type, e.g. active type 3
	 * scores 10003 and inactive type 9 scores 9.
	 */
	public BuffItemView buildTypeSummary(int type) {
		BuffItemView summary = new BuffItemView();
		summary.id = type;
		summary.idText = "" + type;

		Iterator<ObjectMap.Entry<String, SuperIncomeData.BuffData>> iterator = getActiveMap().iterator();

		while (iterator.hasNext()) {
			SuperIncomeData.BuffData value = iterator.next().value;
			SuperConfig.RewardMeta meta = getRewardMeta(value.id);

			if (meta.type == type) {
				summary.time += value.time;
			}
		}

		boolean active = summary.time > 0;
		summary.active = active;
		summary.state = active ? "show" : "no";
		summary.sortKey = active ? type + 10000 : type;
		return summary;
	}

	/**
	 * Builds one view per distinct type found anywhere in the reward metadata, not only in active
	 * buffs, sorted by sortKey with the highest first.
	 */
	public Array<BuffItemView> buildItemViews() {
		Array<BuffItemView> list = new Array<>();
		Array<Integer> types = new Array<>();

		Iterator<ObjectMap.Entry<String, SuperConfig.RewardMeta>> iterator = getRewardMetaMap().iterator();

		while (iterator.hasNext()) {
			SuperConfig.RewardMeta meta = iterator.next().value;

			// contains with identity false compares by equals, so boxed Integers match by value.
			if (!types.contains(meta.type, false)) {
				types.add(meta.type);
			}
		}

		for (Integer type : types) {
			BuffItemView item = buildTypeSummary(type);
			list.add(item);
		}

		list.sort((BuffItemView a, BuffItemView b) ->
			compareSummaries(a, b)
		);
		return list;
	}

	private static int compareSummaries(BuffItemView a, BuffItemView b) {
		return b.sortKey - a.sortKey;
	}

	/**
	 * Groups active buffs by type: times add up per type, while the multiplier counts once per
	 * type, taken from the first entry of that type. Example: type 5 with multiplier 3 and time
	 * 100, and type 2 with multiplier 2 and time 40, give rows 5 (sign "", 100), 2 (sign "+", 40)
	 * and then an "=" row 5x, with minTime 40.
	 */
	public BuffGroupSummary buildGroupSummary() {
		BuffGroupSummary summary = new BuffGroupSummary();
		IntMap<BuffTypeStat> statMap = new IntMap<>();

		Iterator<ObjectMap.Entry<String, SuperIncomeData.BuffData>> iterator = getActiveMap().iterator();
		int totalTime = 0;
		int totalMultiplier = 0;

		while (iterator.hasNext()) {
			SuperIncomeData.BuffData value = iterator.next().value;
			SuperConfig.RewardMeta meta = getRewardMeta(value.id);
			totalTime += value.time;

			BuffTypeStat existing = statMap.get(meta.type);

			if (existing != null) {
				existing.time += value.time;
			}

			if (existing == null) {
				existing = new BuffTypeStat();
				existing.type = meta.type;
				existing.count = meta.getMultiplier();
				existing.name = meta.getMultiplierText();
				existing.time += value.time;
				existing.sign = "+";
				totalMultiplier += meta.getMultiplier();
				statMap.put(meta.type, existing);
			}
		}

		for (IntMap.Entry<BuffTypeStat> entry : statMap) {
			summary.items.add(entry.value);
		}

		summary.items.sort((BuffTypeStat a, BuffTypeStat b) ->
			compareTypeStats(a, b)
		);

		// The highest type leads with no sign, and its fields fill the summary header; minTime is
		// found before the "=" row is added, so that row's zero time never counts.
		if (summary.items.size > 0) {
			BuffTypeStat first = summary.items.get(0);
			first.sign = "";
			int shortestTime = first.time;

			for (BuffTypeStat item : summary.items) {
				if (shortestTime > item.time) {
					shortestTime = item.time;
				}
			}

			summary.minTime = shortestTime;
			summary.type = first.type;
			summary.typeText = "" + first.type;
			summary.count = first.count;
			summary.name = first.name;
		}

		summary.totalTime = totalTime;
		summary.totalMultiplier = totalMultiplier;
		summary.multiplierText = totalMultiplier + "x";
		boolean hasBuff = totalTime > 0;
		summary.hasBuff = hasBuff;
		summary.status = hasBuff ? "buff" : "no";

		// A total row is added only when at least two types are active.
		if (summary.items.size > 1) {
			BuffTypeStat item = new BuffTypeStat();
			item.sign = "=";
			item.type = 0;
			item.count = totalMultiplier;
			item.name = totalMultiplier + "x";
			item.time = 0;
			summary.items.add(item);
		}

		return summary;
	}

	private static int compareTypeStats(BuffTypeStat a, BuffTypeStat b) {
		return b.type - a.type;
	}

	/**
	 * Total time covers all active buffs; totalCount adds each type's multiplier once, taken from
	 * the first active entry of that type.
	 */
	public BuffSummary buildSummary() {
		BuffSummary summary = new BuffSummary();
		Array<Integer> types = new Array<>();

		Iterator<ObjectMap.Entry<String, SuperIncomeData.BuffData>> iterator = getActiveMap().iterator();

		while (iterator.hasNext()) {
			SuperIncomeData.BuffData value = iterator.next().value;
			summary.totalTime += value.time;
			SuperConfig.RewardMeta meta = getRewardMeta(value.id);

			if (!types.contains(meta.type, false)) {
				summary.totalCount += meta.getMultiplier();
				types.add(meta.type);
			}
		}

		summary.visible = summary.totalTime > 0;
		summary.statusText = summary.visible ? "show" : "no";
		summary.countText = summary.totalCount + "x";
		return summary;
	}

	public void resetFlags() {
		hasBoost = false;
		hasVideo = false;
		changed = false;
	}

	public void applyBoost() {
		// Joins the set flags into a code such as 2, 23 or 234; 1 when none is set.
		String html = "";

		if (hasVideo) {
			html = html + "2";
		}

		if (changed) {
			html = html + "3";
		}

		if (hasBoost) {
			html = html + "4";
		}

		boolean empty = html.isEmpty();
		int value = 1;

		// The digits always come in the order video, changed, boost, so e.g. hasVideo with
		// hasBoost gives 24; three digits at most always fit in an int.
		if (!empty && html.length() > 0) {
			value = Integer.valueOf(html);
		}

		armyManager.root.overlay.logBoostSource(value);
	}
}
