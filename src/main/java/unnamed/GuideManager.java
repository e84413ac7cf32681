/*
 * Tracks tutorial progress per scene. Most guide flags live in a GuideData that currentGuide
 * creates on demand and stores in guideData.guideMap under the current scene id. A few flags
 * (commander purchase, main button, map and super income) sit directly on the shared SoftGuideData
 * instead. The check methods read cave 1's level, the opened cave count and affordability from
 * armyManager. When a guide applies they return true, and the first time it applies they also set
 * its shown flag and call the overlay's showGuide. tryTriggerGuide evaluates these checks in a
 * fixed order, and setup must run first because guideData stays null until then.
 */
package unnamed;

import com.badlogic.gdx.utils.ObjectMap;
import com.ui.BigNumber;
import com.norrivex.risk.army.ActionConfig;
import com.renviro.ScenesData.CaveData;
import com.renviro.SoftGuideData;
import com.renviro.SoftGuideData.GuideData;

public class GuideManager extends EventDispatcher {
	/**
	 * Static, so the value is shared by every instance. A cave-1 level at or above it counts as
	 * maximum, and most guides stop firing from that point.
	 */
	public static int maxCaveLevel = 5;
	
	public ActionConfig armyHost;
	private SoftGuideData guideData;
	/**
	 * Written and read only through setGuideDone and isGuideDone.
	 */
	private boolean guideDone;
	private int guideTick = 0;
	
	@Override
	void setup() {
		// The soft-guide config holds the persisted SoftGuideData as its value; both fields are
		// used by every later method.
		armyHost = stage.softGuide;
		guideData = (SoftGuideData) armyHost.getValue();
	}

	@Override
	public void tick() {
		super.tick();
		
		// Counts ticks spent in the current scene; the call to currentGuide also creates that
		// scene's entry if it is missing.
		currentGuide().guideTime++;
		
		guideTick++;
		// guideTick rises to 1 and is decremented straight back to 0, so this block runs on every
		// tick.
		if (guideTick >= 1) {
			
			//auto complete guide task
			if (armyManager.sceneManager.getCave(1).level <= maxCaveLevel) {
				// Called on every tick while cave 1's level is at most maxCaveLevel.
				armyHost.complete(true);
			}
			
			guideTick--;
		}
	}
	
	@Override
	public void onExit() {
		super.onExit();
	}
	
	public ObjectMap<String, GuideData> getGuideMap() {
		return this.guideData.guideMap;
	}
	
	/**
	 * Looks up the current scene's guide and, if none exists, creates one. Scene "10001" inherits
	 * the older top-level flags when guideData.guideTime is above 0.
	 */
	public GuideData currentGuide() {
		String sceneId = armyManager.sceneManager.getScenesId();
		GuideData guide = guideData.guideMap.get(sceneId);
		if (guide == null) {
			guide = new GuideData();
			guide.scenesId = sceneId;
			if (sceneId.equals("10001")) {
				//copy old guide data
				if (guideData.guideTime > 0){ 
					guide = copyGuideData();
				}
			}
			// The entry is stored so that later calls return the same object and the setters'
			// writes persist.
			guideData.guideMap.put(sceneId, guide);
			return guide;
		} else {
			return guide;
		}
	}
	
	/**
	 * Copies each per-guide flag and guideTime from the top-level SoftGuideData into a new
	 * GuideData.
	 */
	private GuideData copyGuideData(){
		GuideData guide = new GuideData();
		guide.guideTime = guideData.guideTime;
		guide.isOpenCave = guideData.isOpenCave;
		guide.isRunSoldier = guideData.isRunSoldier;
		guide.isMineOpenGuide = guideData.isMineOpenGuide;
		guide.isRunMine = guideData.isRunMine;
		guide.isMineOpen = guideData.isMineOpen;
		guide.isDepotOpen = guideData.isDepotOpen;
		guide.isDepotOpenGuide = guideData.isDepotOpenGuide;
		guide.isRunDepot = guideData.isRunDepot;
		guide.iscaveLevelOpenGuide = guideData.iscaveLevelOpenGuide;
		guide.isCaveLevelOpen = guideData.isCaveLevelOpen;
		guide.isOpenNextCave = guideData.isOpenNextCave;
		guide.isMineLevelOpen = guideData.isMineLevelOpen;
		guide.isCommanderOpen = guideData.isCommanderOpen;
		guide.isDepotLevelOpen = guideData.isDepotLevelOpen;
		guide.isOpenNextCaveSw = guideData.isOpenNextCaveSw;
		guide.isOpenCaveRunSoldier = guideData.isOpenCaveRunSoldier;
		guide.isOpenMineGuide = guideData.isOpenMineGuide;
		guide.isOpenDepotGuide = guideData.isOpenDepotGuide;
		guide.isOpenCaveLevelBtnGuide = guideData.isOpenCaveLevelBtnGuide;
		return guide;
	}
	
	public void setOpenCave(boolean visible) {
		currentGuide().isOpenCave = visible;
	}
	
	public boolean isOpenCave() {
		return currentGuide().isOpenCave;
	}
	
	public void setRunSoldier(boolean run) {
		// Each setter compares before writing; the comparison alone still creates the scene's
		// entry through currentGuide.
		if (isRunSoldier() != run) {
			currentGuide().isRunSoldier = run;
		}
	}
	
	public boolean isRunSoldier() {
		return currentGuide().isRunSoldier;
	}
	
	/**
	 * Returns false when cave 1 is at maximum or when any of the commander, mine, depot or
	 * cave-level checks applies, so those take priority. Otherwise it returns true only for the
	 * run-soldier case. With one opened cave and no soldier run, guide 2001 is shown on the first
	 * call, and every call returns true until setRunSoldier(true).
	 */
	public boolean tryTriggerGuide() {
		if (isCaveMaxLevel()) {
			return false;
		}
		if (checkBuyCommanderGuide()) {
			return false;
		}
		if (checkMineGuide()) {
			return false;
		}
		if (checkDepotGuide()) {
			return false;
		}
		if (checkCaveLevelGuide()) {
			return false;
		}
		//check run soldier
		if (armyManager.sceneManager.countOpenedCaves() == 1 && !isRunSoldier()) {
			// isOpenCaveRunSoldier keeps guide 2001 from being shown more than once per scene.
			if (!currentGuide().isOpenCaveRunSoldier) {
				currentGuide().isOpenCaveRunSoldier = true;
				armyManager.root.overlay.showGuide(2001);
			}
			return true;
		}
		return false;
	}
	
	public void setMineOpen(boolean open) {
		if (isMineOpen() != open) {
			currentGuide().isMineOpen = open;
		}
	}
	
	public boolean isMineOpen() {
		return currentGuide().isMineOpen;
	}
	
	public void setMineOpenGuide(boolean allow) {
		if (isMineOpenGuide() != allow) {
			currentGuide().isMineOpenGuide = allow;
		}
	}
	
	public boolean isMineOpenGuide() {
		return currentGuide().isMineOpenGuide;
	}
	
	public void setRunMine(boolean run) {
		if (isRunMine() != run) {
			currentGuide().isRunMine = run;
		}
	}
	
	public boolean isRunMine() {
		return currentGuide().isRunMine;
	}
	
	/**
	 * With maxCaveLevel at 5, a cave-1 level of 5 returns true and a level of 4 returns false.
	 */
	public boolean isCaveMaxLevel() {
		return armyManager.sceneManager.getCave(1).level >= maxCaveLevel;
	}
	
	public boolean checkMineGuide() {
		if (isCaveMaxLevel()) {
			return false;
		}
		if (armyManager.sceneManager.countOpenedCaves() == 1 
				&& isMineOpen() && isMineOpenGuide() && !isRunMine()) {
			// Guide 3001 is shown once per scene; later calls still return true while the
			// conditions hold.
			if (!currentGuide().isOpenMineGuide) {
				currentGuide().isOpenMineGuide = true;
				armyManager.root.overlay.showGuide(3001);
			}
			return true;
		}
		return false;
	}
	
	public void setDepotOpen(boolean open) {
		if (isDepotOpen() != open) {
			currentGuide().isDepotOpen = open;
		}
	}
	
	public boolean isDepotOpen() {
		return currentGuide().isDepotOpen;
	}
	
	public void setDepotOpenGuide(boolean allow) {
		if (isDepotOpenGuide() != allow) {
			currentGuide().isDepotOpenGuide = allow;
		}
	}
	
	public boolean isDepotOpenGuide() {
		return currentGuide().isDepotOpenGuide;
	}
	
	public void setRunDepot(boolean run) {
		if (isRunDepot() != run) {
			currentGuide().isRunDepot = run;
		}
	}
	
	public boolean isRunDepot() {
		return currentGuide().isRunDepot;
	}
	
	public boolean checkDepotGuide() {
		if (isCaveMaxLevel()) {
			return false;
		}
		if (armyManager.sceneManager.countOpenedCaves() == 1 
				&& isDepotOpen() && isDepotOpenGuide() && !isRunDepot()) {
			if (!currentGuide().isOpenDepotGuide) {
				currentGuide().isOpenDepotGuide = true;
				armyManager.root.overlay.showGuide(4001);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Besides checking, this method unlocks the commander from level 2. From maxCaveLevel it marks
	 * the next cave and the mine and depot buttons as open, then returns false.
	 */
	public boolean checkCaveLevelGuide() {
		CaveData caveData = armyManager.sceneManager.getCave(1);
		
		//guide reach -> unlock commander
		if (caveData.level >= 2) {
			setCommanderOpen(true);
		}
		
		//guide reach -> add open next cave
		if (caveData.level >= maxCaveLevel) {
			openNextCave();
			
			//unlock go to mine btn
			setMineLevelOpen(true);
			
			//unlock go to depot btn
			setDepotLevelOpen(true);
			
			return false;
		}
		
		// The gold needed to upgrade cave 1 from its current level; the guide fires only if the
		// player can afford it.
		BigNumber gold = armyManager.sceneManager.computeCaveUpgradeCost(1, caveData.level);
		boolean withEnough = armyManager.sceneManager.canAffordGold(gold);
		
		if (caveData.level <= maxCaveLevel 
				&& withEnough && isCaveLevelOpenGuide() && isCaveLevelOpen()) {
			if (!currentGuide().isOpenCaveLevelBtnGuide) {
				currentGuide().isOpenCaveLevelBtnGuide = true;
				armyManager.root.overlay.showGuide(5001);
			}
			return true;
		}
		return false;
	}
	
	public void setCaveLevelOpenGuide(boolean allow) {
		if (isCaveLevelOpenGuide() != allow) {
			currentGuide().iscaveLevelOpenGuide = allow;
		}
	}
	
	public boolean isCaveLevelOpenGuide() {
		return currentGuide().iscaveLevelOpenGuide;
	}
	
	public void setCaveLevelOpen(boolean open) {
		if (isCaveLevelOpen() != open) {
			currentGuide().isCaveLevelOpen = open;
		}
	}
	
	public boolean isCaveLevelOpen() {
		return currentGuide().isCaveLevelOpen;
	}
	
	public void setMineLevelOpen(boolean open) {
		if (isMineLevelOpen() != open) {
			currentGuide().isMineLevelOpen = open;
		}
	}
	
	public boolean isMineLevelOpen() {
		return currentGuide().isMineLevelOpen;
	}
	
	public void setDepotLevelOpen(boolean open) {
		if (isDepotLevelOpen() != open) {
			currentGuide().isDepotLevelOpen = open;
		}
	}
	
	public boolean isDepotLevelOpen() {
		return currentGuide().isDepotLevelOpen;
	}
	
	public void setCommanderOpen(boolean open) {
		if (isCommanderOpen() != open) {
			currentGuide().isCommanderOpen = open;
		}
	}
	
	public boolean isCommanderOpen() {
		return currentGuide().isCommanderOpen;
	}
	
	public void openNextCave() {
		currentGuide().isOpenNextCave = true;
	}
	
	public boolean isOpenNextCave() {
		return currentGuide().isOpenNextCave;
	}
	
	/**
	 * Returns true once after openNextCave has been called, and then whenever cave 1 has reached
	 * level 5 while cave 2's status is 0.
	 */
	public boolean checkNextCaveSwitch() {
		if (isOpenNextCave()) {
			if (!currentGuide().isOpenNextCaveSw) {
				currentGuide().isOpenNextCaveSw = true;
				return true;
			}
		}
		CaveData mainCave = armyManager.sceneManager.getCave(1);
		CaveData nextCave = armyManager.sceneManager.getCave(2);
		if (mainCave.level >= 5 && nextCave.status == 0) {
			return true;
		}
		return false;
	}
	
	public boolean checkShowMainBtn() {
		CaveData mainCave = armyManager.sceneManager.getCave(1);
		// A latch on the shared data: once set, it holds for every scene. Cave 1 reaching level 5
		// sets it.
		if (guideData.isShowMainBtn) {
			return true;
		}
		if (mainCave != null && mainCave.level >= 5) {
			guideData.isShowMainBtn = true;
			return true;
		}
		return false;
	}
	
	/**
	 * Latches on the shared data the first time at least 4 caves are open.
	 */
	public boolean checkShowMap() {
		int numCave = armyManager.sceneManager.countOpenedCaves();
		if (guideData.isShowMap) {
			return true;
		}
		
		if (numCave >= 4) {
			guideData.isShowMap = true;
			return true;
		}
		return false;
	}
	
	/**
	 * Uses the sum of cave levels, so a single cave at level 2 also satisfies it.
	 */
	public boolean hasTwoCaves() {
		return armyManager.sceneManager.getCaveLevelSum() >= 2;
	}
	
	/**
	 * True only when the commander has not been bought, 100 diamonds are affordable, cave 1 has no
	 * manager and its level lies from 3 to 5.
	 */
	public boolean checkBuyCommanderGuide() {
		CaveData caveData = armyManager.sceneManager.getCave(1);
		if (guideData.isBuyCommander) {
			return false;
		}
		if (!armyManager.canAffordDiamond(100)) {
			return false;
		}
		//have manager: return
		if (caveData.managerId > 0) {
			return false;
		}
		if (caveData.level >= 3 && caveData.level <= 5) {
			return true;
		}
		return false;
	}
	
	/**
	 * isOpenBuyCommander becomes true whatever value of bought is passed.
	 */
	public void setBuyCommander(boolean bought) {
		guideData.isBuyCommander = bought;
		guideData.isOpenBuyCommander = true;
	}
	
	public boolean isOpenBuyCommander() {
		return guideData.isOpenBuyCommander;
	}
	
	/**
	 * Always unlocked once opened or outside scene "10001". Inside that scene it needs the cave
	 * level sum to reach globalConfig.superIncomeOpenCave.
	 */
	public boolean checkSuperIncomeUnlock() {
		if (guideData.isOpenSuperIncome) {
			return true;
		}
		else if (!armyManager.sceneManager.getScenesId().equals("10001")) {
			return true;
		}
		return armyManager.sceneManager.getCaveLevelSum() >= events.globalConfig.superIncomeOpenCave;
	}
	
	public boolean isSuperIncomeLocked() {
		return !guideData.isOpenSuperIncome;
	}

	public boolean isOpenSuperIncome() {
		return guideData.isOpenSuperIncome;
	}
	
	/**
	 * The first call sets the flag, completes the soft guide and shows tip 8001. Every call
	 * returns true.
	 */
	public boolean unlockSuperIncome() {
		if (guideData.isOpenSuperIncome) {
			return true;
		} else {
			guideData.isOpenSuperIncome = true;
			armyHost.complete(true);
			armyManager.root.overlay.showTip(8001);
		}
		return guideData.isOpenSuperIncome;
	}
	
	public boolean isGuideDone() {
		return guideDone;
	}
	
	public boolean setGuideDone(boolean done) {
		this.guideDone = done;
		return guideDone;
	}
	
}
