/*
 * Debug page that loads a layout and fills a scroll list with test buttons. Each button's click
 * handler changes game state through ArmyManager and its sub-managers: it adds or clears gold and
 * diamonds, runs new-day hooks, opens dialogs, unlocks caves or scales attack. The two toggle
 * buttons rebuild their titles from the flag they flip, so label and state stay in step. update
 * adds up frame time and rewrites an FPS label from the root entry's frame counter. Every manager
 * is reached through uiManager, which the constructor casts to ArmyScreen.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.FrameCounter;
import com.renviro.ScenesData;
import com.ui.BigNumber;
import com.ui.Button;
import com.ui.LayoutScrollPane;
import com.ui.QuadMeshRenderer;
import com.ui.SceneNode;
import com.ui.TextField;

import java.util.Iterator;

public class DebugCheatPage extends com.ui.BasePage {
   private ArmyScreen _ui;
   private LayoutScrollPane m_testList;
   private ArmyManager armyManager;
   /**
    * Seconds added up since the last FPS refresh. update takes off one second per refresh, so the
    * leftover fraction carries into the next interval.
    */
   private float m_fpsTime = 0.0F;
   private TextField m_fpsLabel;
   /**
    * Same object as armyManager.sceneManager; openOfflineDialog reads income through this field.
    */
   private SceneManager m_rd;
   private GameSession m_settings;

   /**
    * The layout loads first. The managers are then pulled from the cast uiManager before init()
    * runs, because addTestButtons dereferences armyManager and must run after these assignments.
    */
   public DebugCheatPage() {
      loadLayout("set/测试页面");
      this._ui = (ArmyScreen) uiManager;
      this.armyManager = this._ui.armyManager;
      this.m_rd = this.armyManager.sceneManager;
      this.m_settings = this.armyManager.gameSession;
      this.init();
   }

   @Override
   protected void bindViews() {
      setEventTarget(this);
      this.m_testList = (LayoutScrollPane) this.findChild("m_testList");
      this.m_fpsLabel = (TextField) this.findChild("m_fps");
      this.addTestButtons();
   }

   /**
    * Each block repeats three steps: create a button from the shared template, append it to the
    * scroll list, attach a click listener. The on-screen order follows the order of these blocks.
    */
   private void addTestButtons() {
      Button btnAddCoins10q = this.createTestButton("+10q");
      this.m_testList.addItem((SceneNode) btnAddCoins10q);
      btnAddCoins10q.addClickListener((btn) -> {
         this.addCoins10q(btn);
      });
      Button btnAddCoins100u = this.createTestButton("+100u");
      this.m_testList.addItem((SceneNode) btnAddCoins100u);
      btnAddCoins100u.addClickListener((btn) -> {
         this.addCoins100u(btn);
      });
      Button btnAddCoins200k = this.createTestButton("+200k");
      this.m_testList.addItem((SceneNode) btnAddCoins200k);
      btnAddCoins200k.addClickListener((btn) -> {
         this.addCoins200k(btn);
      });
      Button btnAddCoins10a = this.createTestButton("+10a");
      this.m_testList.addItem((SceneNode) btnAddCoins10a);
      btnAddCoins10a.addClickListener((btn) -> {
         this.addCoins10a(btn);
      });
      Button btnClearGold = this.createTestButton("clearGold");
      this.m_testList.addItem((SceneNode) btnClearGold);
      btnClearGold.addClickListener((btn) -> {
         this.clearGold(btn);
      });
      Button btnDiamond2000 = this.createTestButton("diamond+2000");
      this.m_testList.addItem((SceneNode) btnDiamond2000);
      btnDiamond2000.addClickListener((btn) -> {
         this.addDiamonds2000(btn);
      });
      Button btnClearDiamond = this.createTestButton("clearDiamond");
      this.m_testList.addItem((SceneNode) btnClearDiamond);
      btnClearDiamond.addClickListener((btn) -> {
         this.clearDiamond(btn);
      });
      Button btnAddCoins10ai = this.createTestButton("+10ai");
      this.m_testList.addItem((SceneNode) btnAddCoins10ai);
      btnAddCoins10ai.addClickListener((btn) -> {
         this.addCoins10ai(btn);
      });
      Button btnEvaluate = this.createTestButton("EvaluateDialog");
      this.m_testList.addItem((SceneNode) btnEvaluate);
      btnEvaluate.addClickListener((btn) -> {
         this.openEvaluateDialog(btn);
      });
      Button btn1s = this.createTestButton("+1s");
      this.m_testList.addItem((SceneNode) btn1s);
      btn1s.addClickListener((btn) -> {
         this.addSeconds1(btn);
      });
      Button btn10x = this.createTestButton("+10x");
      this.m_testList.addItem((SceneNode) btn10x);
      btn10x.addClickListener((btn) -> {
         this.addCoins10x(btn);
      });
      Button btnOffline = this.createTestButton("OfflineDialog");
      this.m_testList.addItem((SceneNode) btnOffline);
      btnOffline.addClickListener((btn) -> {
         this.openOfflineDialog(btn);
      });
      Button btn145as = this.createTestButton("+1.45as");
      this.m_testList.addItem((SceneNode) btn145as);
      btn145as.addClickListener((btn) -> {
         this.addCoins145as(btn);
      });
      Button btnBoxKey = this.createTestButton("addBoxKey");
      this.m_testList.addItem((SceneNode) btnBoxKey);
      btnBoxKey.addClickListener((btn) -> {
         this.addBoxKey(btn);
      });
      Button btnBoxNewDay = this.createTestButton("boxNewDay");
      this.m_testList.addItem((SceneNode) btnBoxNewDay);
      btnBoxNewDay.addClickListener((btn) -> {
         this.newDayBox(btn);
      });
      Button btnClearBox = this.createTestButton("clearBox");
      this.m_testList.addItem((SceneNode) btnClearBox);
      btnClearBox.addClickListener((btn) -> {
         this.clearBox(btn);
      });
      Button btn1ayX100 = this.createTestButton("1ay X 100");
      this.m_testList.addItem((SceneNode) btn1ayX100);
      btn1ayX100.addClickListener((btn) -> {
         this.addItemX100(btn);
      });
      Button btn100be = this.createTestButton("100be");
      this.m_testList.addItem((SceneNode) btn100be);
      btn100be.addClickListener((btn) -> {
         this.addItem100be(btn);
      });
      Button btn1zz = this.createTestButton("1zz");
      this.m_testList.addItem((SceneNode) btn1zz);
      btn1zz.addClickListener((btn) -> {
         this.addItem1zz(btn);
      });
      Button btnBusinessman = this.createTestButton("businessmanShow");
      this.m_testList.addItem((SceneNode) btnBusinessman);
      btnBusinessman.addClickListener((btn) -> {
         this.showBusinessman(btn);
      });
      Button btnFeed = this.createTestButton("feed +1000");
      this.m_testList.addItem((SceneNode) btnFeed);
      btnFeed.addClickListener((btn) -> {
         this.feedFood1000(btn);
      });
      // The first title reflects the flag at build time; after that, toggleMonsterMeta keeps flag
      // and title together.
      Button btnMonsterMeta = this.createTestButton(this.armyManager.gameSession.isTestMonsterMeta() ? "test MonsterMeta OK" : "test MonsterMeta NO");
      this.m_testList.addItem((SceneNode) btnMonsterMeta);
      btnMonsterMeta.addClickListener((btn) -> {
         // The lambda captures btnMonsterMeta so the handler can retitle the button it was built
         // for.
         this.toggleMonsterMeta(btnMonsterMeta, btn);
      });
      Button btnPastureNewDay = this.createTestButton("pasture NewDay");
      this.m_testList.addItem((SceneNode) btnPastureNewDay);
      btnPastureNewDay.addClickListener((btn) -> {
         this.newDayPasture(btn);
      });
      Button btnSuperIncomeNewDay = this.createTestButton("superIncome NewDay");
      this.m_testList.addItem((SceneNode) btnSuperIncomeNewDay);
      btnSuperIncomeNewDay.addClickListener((btn) -> {
         this.newDaySuperIncome(btn);
      });
      Button btnShopNewDay = this.createTestButton("Shop NewDay");
      this.m_testList.addItem((SceneNode) btnShopNewDay);
      btnShopNewDay.addClickListener((btn) -> {
         this.newDayShop(btn);
      });
      Button btnRandomEvent = this.createTestButton("random event");
      this.m_testList.addItem((SceneNode) btnRandomEvent);
      btnRandomEvent.addClickListener((btn) -> {
         this.triggerRandomEvent(btn);
      });
      Button btnOpenAllCave = this.createTestButton("openAll Cave !");
      this.m_testList.addItem((SceneNode) btnOpenAllCave);
      btnOpenAllCave.addClickListener((btn) -> {
         this.openAllCaves(btn);
      });
      Button btnAttackX5 = this.createTestButton("Attack *= X5");
      this.m_testList.addItem((SceneNode) btnAttackX5);
      btnAttackX5.addClickListener((btn) -> {
         this.multiplyAttack5(btn);
      });
      Button btnAttackDiv5 = this.createTestButton("Attack *- X5");
      this.m_testList.addItem((SceneNode) btnAttackDiv5);
      btnAttackDiv5.addClickListener((btn) -> {
         this.divideAttack5(btn);
      });
      // The title reads "no" when attackOn is true and "off" when it is false; toggleAttackMode
      // rebuilds it with the same expression.
      Button btnAttackToggle = this.createTestButton("Attack " + (this.armyManager.training.attackOn ? "no" : "off"));
      this.m_testList.addItem((SceneNode) btnAttackToggle);
      btnAttackToggle.addClickListener((btn) -> {
         this.toggleAttackMode(btnAttackToggle, btn);
      });
   }

   /**
    * Each gold helper passes a suffixed amount string to addGoldByString, which parses it; the
    * clicked button argument is never used.
    */
   private void addCoins10q(Button btn) {
      armyManager.sceneManager.addGoldByString("10q");
   }

   private void addCoins100u(Button btn) {
      armyManager.sceneManager.addGoldByString("100u");
   }

   private void addCoins200k(Button btn) {
      armyManager.sceneManager.addGoldByString("200k");
   }

   private void addCoins10a(Button btn) {
      armyManager.sceneManager.addGoldByString("10a");
   }

   private void clearGold(Button btn) {
      // Gold is cleared by passing the whole current balance to costGold rather than by setting
      // the balance directly.
      armyManager.sceneManager.costGold(armyManager.sceneManager.getCurrentGold());
   }

   private void addDiamonds2000(Button btn) {
      armyManager.addDiamond(2000);
   }

   private void clearDiamond(Button btn) {
      // Diamonds are cleared the same way, by costing the full current count.
      armyManager.costDiamond(armyManager.getDiamond());
   }

   private void addCoins10ai(Button btn) {
      armyManager.sceneManager.addGoldByString("10ai");
   }

   private void openEvaluateDialog(Button btn) {
      // Opens the dialog on the current scene by class alone, with no arguments.
      uiManager.getCurrentScene().getOrCreate(EvaluateDialog.class);
   }

   /**
    * This adds gold from the string "1s"; nothing time-related happens here.
    */
   private void addSeconds1(Button btn) {
      armyManager.sceneManager.addGoldByString("1s");
   }

   private void addCoins10x(Button btn) {
      armyManager.sceneManager.addGoldByString("10x");
   }

   private void openOfflineDialog(Button btn) {
      // The dialog reads gold, count and multiple, as MainScene passes them: an hour's income.
      uiManager.getCurrentScene().getOrCreate(OfflineDialog.class,
            m_rd.getMaxIncome().multiplyInt(3600), 3600, 2);
   }

   private void addCoins145as(Button btn) {
      armyManager.sceneManager.addGoldByString("1.45as");
   }

   private void addBoxKey(Button btn) {
      armyManager.dropManager.addKeys(1);
   }

   private void newDayBox(Button btn) {
      // Runs the drop manager's new-day hook on demand, like the pasture, buff and shop buttons do
      // for their own managers.
      armyManager.dropManager.onNewDay();
   }

   private void clearBox(Button btn) {
      armyManager.dropManager.resetAll();
   }

   private void addItemX100(Button btn) {
      // Parses "1ay" into a BigNumber and multiplies it by 100. addGold takes the BigNumber
      // directly, not a string.
      armyManager.sceneManager.addGold(new BigNumber("1ay").multiplyInt(100));
   }

   private void addItem100be(Button btn) {
      armyManager.sceneManager.addGold(new BigNumber("100be"));
   }

   private void addItem1zz(Button btn) {
      armyManager.sceneManager.addGold(new BigNumber("1zz"));
   }

   private void showBusinessman(Button btn) {
      armyManager.merchant.showBusinessman();
   }

   private void feedFood1000(Button btn) {
      // Here the BigNumber is built from the integer 1000, not from a suffixed string.
      armyManager.pastureManager.addFeed(new BigNumber(1000));
   }

   private void toggleMonsterMeta(Button btnMonsterMeta, Button btn) {
      // Reads the flag, writes its negation and sets the matching title, so the label is correct
      // after every click.
      if (armyManager.gameSession.isTestMonsterMeta()) {
         armyManager.gameSession.setTestMonsterMeta(false);
         btnMonsterMeta.setTitle("test MonsterMeta NO");
      } else {
         armyManager.gameSession.setTestMonsterMeta(true);
         btnMonsterMeta.setTitle("test MonsterMeta OK");
      }

   }

   private void newDayPasture(Button btn) {
      armyManager.pastureManager.onNewDay();
   }

   private void newDaySuperIncome(Button btn) {
      armyManager.buffManager.onNewDay();
   }

   private void newDayShop(Button btn) {
      armyManager.shopController.onNewDay();
   }

   private void triggerRandomEvent(Button btn) {
      armyManager.task.triggerRandomEvent();
   }

   private void openAllCaves(Button btn) {
      // Cave ids are read from the values of caveMap, not from its keys.
      ScenesData.Data data = armyManager.sceneManager.getCurrentData();
      // Ids go into a separate Array first, so openCave runs only after the iteration over caveMap
      // has finished.
      Array<Integer> unlockedCaves = new Array();
      Iterator entryIterator = data.caveMap.iterator();

      while(entryIterator.hasNext()) {
         ObjectMap.Entry<Integer, ScenesData.CaveData> entry = (ObjectMap.Entry)entryIterator.next();
         unlockedCaves.add(((ScenesData.CaveData)entry.value).id);
      }

      // open the caves in ascending id order
      unlockedCaves.sort((id1, id2) -> {
         // Subtraction comparator on unboxed ids; for example, ids 7, 2, 4 sort to 2, 4, 7.
         return id1 - id2;
      });
      Iterator caveIterator = unlockedCaves.iterator();

      while(caveIterator.hasNext()) {
         Integer caveId = (Integer)caveIterator.next();
         // Every collected id is passed to openCave once, whatever that cave's current state.
         armyManager.sceneManager.openCave(caveId);
      }

   }

   private void multiplyAttack5(Button btn) {
      // Each press multiplies the scale by 5 (1, 5, 25, 125…), then OnFightingTest is dispatched
      // after the change.
      armyManager.training.attackScale = armyManager.training.attackScale * 5;
      armyManager.dispatchEvent(ArmyManager.EventType.OnFightingTest);
   }

   private void divideAttack5(Button btn) {
      armyManager.training.attackScale = armyManager.training.attackScale / 5;
      // Any quotient at or below 1 is clamped to 1. From 25, presses give 5, then 1, then 1 again;
      // a scale of 3 also lands on 1.
      if (armyManager.training.attackScale <= 1) {
         armyManager.training.attackScale = 1;
      }

      armyManager.dispatchEvent(ArmyManager.EventType.OnFightingTest);
   }

   private void toggleAttackMode(Button btnAttackToggle, Button btn) {
      // Flips attackOn. The title and OnFightingTest event that follow use the new value.
      if (armyManager.training.attackOn) {
         armyManager.training.attackOn = false;
      } else {
         armyManager.training.attackOn = true;
      }

      btnAttackToggle.setTitle("Attack " + (armyManager.training.attackOn ? "no" : "off"));
      armyManager.dispatchEvent(ArmyManager.EventType.OnFightingTest);
   }

   @Override
   public void update(float deltaT) {
      super.update(deltaT);
      // refresh the FPS label about once per second
      this.m_fpsTime += deltaT;
      // At 60 fps deltaT is about 0.0167, so roughly sixty frames pass per refresh. Subtracting
      // one instead of zeroing keeps any overshoot. A frame longer than two seconds leaves
      // m_fpsTime above 1, so the next frame refreshes again.
      if (this.m_fpsTime >= 1.0F) {
         this.refreshFps();
         --this.m_fpsTime;
      }

   }

   private void refreshFps() {
      // With no root entry there is no frame counter to read, so the label keeps its last text.
      if (uiManager.rootEntry == null) {
         return;
      }

      FrameCounter.Info info = uiManager.rootEntry.getFrameInfo();
      this.m_fpsLabel.setText(info.getFps());
   }

   private Button createTestButton(String text) {
      // Every test button is a fresh instance of the same packaged template.
      Button button = (Button) uiManager.packageManager.createObject("main/btn_测试按钮");
      QuadMeshRenderer bg = (QuadMeshRenderer) button.findChild("m_bg");
      button.setTitle(text);
      // The button's width is set from its m_bg child, so the button matches its background
      // renderer.
      button.setWidth(bg.getWidth());
      button.enableLongTouch();
      return button;
   }

   @Override
   protected void onHide() {
      super.onHide();
   }

   @Override
   public void onShow() {
      // The page registers for frame updates (the FPS label) before the base show logic runs.
      this.registerLayout();
      super.onShow();
   }

   @Override
   protected void bindCloseButton() {
      // The layout must contain a child named m_btnClose, because the result is used without a
      // null check; a click closes the page.
      Button btnClose = (Button)this.findChild("m_btnClose");
      btnClose.addClickListener((btn) -> {
         this.onCloseClicked(btn);
      });
   }

   private void onCloseClicked(Button btn) {
      this.close();
   }
}
