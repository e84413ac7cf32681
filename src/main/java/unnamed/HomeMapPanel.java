/*
 * Drives the home map's button bar and key bubbles from game state. bindViews looks up the
 * buttons, wires their clicks, and hooks refreshButtons to drop-manager changes and the second
 * tick. refreshButtons then sets visibility from the guide and the box state from the drop
 * manager. Through refreshDrops and refreshTopKey it also updates the bubbles for caves holding
 * dropped keys. keyEntries, dropList and mapScreen are cached there and shared with the scroll
 * helpers. These compare item positions with the home list's scroll position and animate it toward
 * a cave with keys.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.ui.Button;
import com.ui.GameUtils;
import com.ui.SceneNode;
import com.ui.TextField;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;

public class HomeMapPanel extends SceneNode {
    private Button mapButton;
    private Button peopleButton;
    private Button hornButton;
    private Button shopButton;
    private Button boxButton;
    private TextField numLabel;
    private SceneNode guideHand;
    private MainScene mapScreen;
    private ArmyManager gameContext;
    private ArmyScreen gameScreen;
    private Button warriorButton;
    private Button keyBubbleButton;
    private Button topKeyButton;

    private int dropCount;
    private int keyCount;
    private int topKeyId;
    private Array<MineListController.MineData> keyEntries = new Array<>();
    private MineListController dropList;
    private int lastDropKeyId;

    private GameSession lifecycleHelper;

    /**
     * Reads owner, its armyManager and shop during construction, so owner must already be an
     * ArmyScreen here or the cast fails.
     */
    public HomeMapPanel() {
        gameScreen = (ArmyScreen) uiManager;
        gameContext = gameScreen.armyManager;
        lifecycleHelper = gameContext.gameSession;
        // refresh() runs before bindViews, so none of the button fields are set at this point.
        refresh();
    }

    @Override
    protected void onJsonLoaded(JsonValue data) {
        super.onJsonLoaded(data);
    }

    /**
     * Must run before onAttach, because onAttach and every tick call refreshButtons, which
     * dereferences the buttons found here. The box button comes from the scene rather than this
     * panel, and its count label from inside that button.
     */
    public void bindViews(MainScene scene) {
        mapScreen = scene;

        hornButton = (Button) findChild("m_btnHorn");
        mapButton = (Button) findChild("m_btnMap");
        shopButton = (Button) findChild("m_btnShop");
        peopleButton = (Button) findChild("m_btnPeople");
        boxButton = (Button) scene.findChild("m_btnHomeBox");
        numLabel = (TextField) boxButton.findChild("num");

        gameContext.dropManager.setOnChange(this::refreshButtons);
        keyBubbleButton = (Button) findChild("m_btnDropKeyBubble");
        warriorButton = (Button) findChild("m_btnWarrior");

        bindClicks();
        bindTick();
        refreshButtons();
    }

    private void bindTick() {
        gameContext.addListener(this,ArmyManager.EventType.OnSecondTick,this::onTick);
    }

    private void onTick() {
        refreshButtons();
    }

    @Override
    public void dispose() {
        // Unregisters every listener this panel added to the game context, including the second
        // tick.
        gameContext.removeListeners(this);
        super.dispose();
    }


    @Override
    protected void onAttach() {
        super.onAttach();
        refreshButtons();
    }

    private void refreshButtons() {
        // The main-button flag also shows or hides the whole panel; the map flag drives the map
        // button and, in refreshBoxButton, the box.
        boolean showBtns = gameContext.guide.checkShowMainBtn();
        shopButton.setVisible(showBtns);
        peopleButton.setVisible(showBtns);
        warriorButton.setVisible(showBtns);
        this.setVisible(showBtns);
        boolean showMap = gameContext.guide.checkShowMap();
        mapButton.setVisible(showMap);
        // The guide hand is offered only until the map has been opened once, which onMapClick
        // records through setShowMap(true).
        if(showMap && !gameContext.gameSession.getGameData().isShowMap) {
            showGuideHand(mapButton);
        }
        refreshBoxButton();

    }

    public void showGuideHand(SceneNode mapButton) {
        // Does nothing while a hand already exists, so the per-second refresh does not stack
        // overlays or hands.
        if(guideHand != null) {
            return;
        }
        gameScreen.overlay.show(7001);
        guideHand = createGuideHand();
        // Centres the hand in the button's local space; a 120x80 button puts it at (60, 40).
        guideHand.setPosition(mapButton.getWidth()*0.5f,mapButton.getHeight() * 0.5f);
        guideHand.setScale(1.1f);
        mapButton.addChild(guideHand);
    }

    public SceneNode createGuideHand() {
        return uiManager.packageManager.createObject("main/指引/手指动画-右");
    }

    private void refreshBoxButton() {
        // A locked level hides the box and also skips refreshDrops, so the key bubbles keep their
        // last state.
        if(!gameContext.dropManager.isLevelUnlocked()) {
            boxButton.setVisible(false);
            return;//不要刷新
        }
        boolean canOpenBox = gameContext.guide.checkShowMap();
        boxButton.setVisible(canOpenBox);
        //0 如果有宝箱，显示钥匙的图片
        //1 如果有视频可以点，显示视频图片
        //2 如果没有宝箱，也给个图片
        //动画
        int keyCount = gameContext.dropManager.getKeys();
        // Keys win over ads: 2 keys gives "key" even with an ad available, 0 keys with an ad gives
        // "ad", and anything else gives "no". The label shows the raw count, including 0.
        String state = "no";
        if (keyCount > 0) {
            state = "key";
        }else if (gameContext.dropManager.isAdAvailable()) {
            state = "ad";
        }
        boxButton.animation.setString("type",state);
        numLabel.setText("" + keyCount);

        dropCount = gameContext.sceneManager.getKeyCount();


        refreshDrops();
    }

    private void refreshDrops() {
        // Any missing link among screen, scene, cave scene or mine handler stops here, leaving
        // keyEntries and the bubbles unchanged.
        if(gameScreen == null) {
            return;
        }
        mapScreen = (MainScene)gameScreen.getCurrentScene();
        if(mapScreen == null) {
            return;
        }
        if(mapScreen.caveScene == null) {
            return;
        }
        if(mapScreen.caveScene.mineHandler == null) {
            return;
        }
        dropList = mapScreen.caveScene.mineHandler;
        keyEntries = dropList.getMineDataList();
        keyCount = gameContext.sceneManager.countOpenedCaves();
        boolean showGO = hasDropAboveView();
        keyBubbleButton.setVisible(showGO);
        refreshTopKey();
    }

    public void refreshTopKey() {
        if(mapScreen == null) {
            return;
        }
        if(mapScreen.headerLayer==null) {
            return;
        }

        // The first call that gets past the null checks only finds the header button and binds its
        // click; its visibility is set from the next call on.
        if(topKeyButton != null) {
            boolean showTopKey = hasDropBelowView();
            topKeyButton.setVisible(showTopKey);
            return;
        }
        topKeyButton = (Button) mapScreen.headerLayer.findChild("m_btnTopKeyBubble");
        topKeyButton.addClickListener(this::onTopKeyClick);
    }

    private void onTopKeyClick(Button button) {
        scrollToNextDrop();

    }

    private void bindClicks() {
        hornButton.addClickListener(this::onHornClick);
        mapButton.addClickListener(this::onMapClick);
        shopButton.addClickListener(this::onShopClick);
        peopleButton.addClickListener(this::onPeopleClick);
        boxButton.addClickListener(this::onBoxClick);
        keyBubbleButton.addClickListener(this::onKeyBubbleClick);
        warriorButton.addClickListener(this::onWarriorClick);
    }

    private void onHornClick(Button button) {
        GameUtils.log("战争的号角");
        mapScreen.getOrCreate(MineTabPage.class,2);
    }
    private void onMapClick(Button button) {
        GameUtils.log("点击世界地图");
        //关闭引导手指
        if(guideHand != null) {
            gameScreen.overlay.hide(7001);
            gameContext.gameSession.setShowMap(true);
            guideHand.dispose();
            guideHand = null;
        }
        mapScreen.getOrCreate(OverlayPage.class,1);
        gameContext.root.overlay.setCurrent(gameContext.sceneManager.getScenesId());
    }
    private void onShopClick(Button button) {
        GameUtils.log("商店按钮");
        //弹出商店按钮
        mapScreen.getOrCreate(ShopPage.class);
    }
    private void onPeopleClick(Button button) {
        GameUtils.log("矿场收益按钮");
        mapScreen.getOrCreate(CommanderScreen.class);
    }
    private void onBoxClick(Button button) {
        GameUtils.log("宝箱按钮");
        //点击宝箱事件
        gameContext.root.overlay.recordTap(gameContext.dropManager.isAdAvailable(),gameContext.dropManager.getKeys());
        //在此处弹出宝箱界面
        gameScreen.getCurrentScene().getOrCreate(BoxRewardScreen.class);

    }


    private void onKeyBubbleClick(Button button) {
        //处理点击事件
        //显示一个掉落的钥匙
        scrollDrops();
    }

    private void onWarriorClick(Button button) {
        mapScreen.getOrCreate(TrainingScreen.class);
    }

    
    //滚动到下一个钥匙的位置
    //获得所有的钥匙，找到是第几个，滚动到下一个位置
    //有可能没有钥匙了哦
    private void scrollToNextDrop() {
        dropCount = gameContext.sceneManager.getKeyCount();
        float offset = mapScreen.homeList.getScrollPosition();
        // The first pass keeps, as topKeyId, the last listed entry with keys whose y is below the
        // absolute scroll position. If none qualifies, the earlier topKeyId stays.
        for(MineListController.MineData e : keyEntries) {
            Vector2 pos = mapScreen.caveScene.getItemPosition(e.index);
            int count = gameContext.sceneManager.getCave(e.id).dropKeyCount;
            if(count > 0 && pos.y < Math.abs(offset)) {
                topKeyId = e.id;
            }
        }
        // Searches from the end for that entry and scrolls by -(origin.y - offset) over 0.3 s;
        // origin.y 500 with offset 40 scrolls by -460.
        for (int i = keyEntries.size - 1; i >= 0 ; i--) {
            MineListController.MineData e = keyEntries.get(i);
            int count = gameContext.sceneManager.getCave(e.id).dropKeyCount;
            if(count > 0) {
                if (e.id == topKeyId) {
                    float y1 =  e.origin.y - e.offset ;
                    topKeyId = e.id;
                    mapScreen.homeList.animateScrollBy(-y1,0.3f);
                    break;//只处理下一个钥匙
                }
            }
        }
    }

    public boolean hasDropBelowView() {
        // True when any entry with keys has y under the absolute scroll position; scroll -300 with
        // y 120 qualifies.
        float offsetY = Math.abs(mapScreen.homeList.getScrollPosition());
        for(MineListController.MineData e : keyEntries) {
            Vector2 pos = mapScreen.caveScene.getItemPosition(e.index);
            int count = gameContext.sceneManager.getCave(e.id).dropKeyCount;
            if(count > 0 && pos.y < offsetY) {
                return true;
            }
        }
        return false;
    }
    public boolean hasDropAboveView() {
        // The threshold adds twice the path height and each entry's own offset: scroll -300, path
        // height 50 and offset 10 require y above 410.
        float offsetY = Math.abs(mapScreen.homeList.getScrollPosition());
        offsetY += getScrollOffset();
        for(MineListController.MineData e : keyEntries) {
            Vector2 pos = mapScreen.caveScene.getItemPosition(e.index);
            int count = gameContext.sceneManager.getCave(e.id).dropKeyCount;
            if(count > 0 && pos.y > offsetY + e.offset) {
                return true;
            }
        }
        return false;
    }

    public float getScrollOffset() {
        // Returns zero until refreshDrops has cached the mine handler.
        if(dropList == null) {
            return 0.0f;
        }
        return dropList.getPathHeight()*2;
    }

    private void scrollDrops() {


        //查找future奖励
        int dropCount = gameContext.sceneManager.countOpenedCaves();
        // lastDropKeyId wraps to 0 once it reaches the number of opened caves.
        if(lastDropKeyId >= dropCount) {
            GameUtils.log("到最底部了",lastDropKeyId);
            lastDropKeyId = 0;
        }
        float offsetScroll = getScrollOffset();
        float offset = Math.abs(mapScreen.homeList.getScrollPosition()) + offsetScroll;
        // In the first pass, lastDropKeyId becomes the id of the last listed entry with keys whose
        // y is at most offset + e.offset.
        for(MineListController.MineData e : keyEntries) {
            Vector2 pos = mapScreen.caveScene.getItemPosition(e.index);
            int count = gameContext.sceneManager.getCave(e.id).dropKeyCount;
            if(count > 0 && pos.y <= offset + e.offset) {
                lastDropKeyId = e.id;
            }
        }

        // The second pass takes the first listed entry with keys, an id above lastDropKeyId and y
        // past offset. With origin.y 900, path height 40 and offset 10, it scrolls by -(900 - 90)
        // = -810.
        for(MineListController.MineData e : keyEntries) {
            Vector2 pos = mapScreen.caveScene.getItemPosition(e.index);
            int count = gameContext.sceneManager.getCave(e.id).dropKeyCount;
            if(count > 0 && e.id > lastDropKeyId && pos.y > offset) {
                float y = -(e.origin.y - (offsetScroll + e.offset));
                lastDropKeyId = e.id;
                mapScreen.homeList.animateScrollBy(y,0.3f);
                break;//只处理下一个钥匙
            }
        }
    }
}
