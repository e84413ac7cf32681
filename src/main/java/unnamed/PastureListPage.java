/*
 * Page that lists pastures in a scroll pane. The constructor takes the models from the
 * ArmyScreen's armyManager and loads the list. onShow turns off the pasture screen's gestures,
 * binds the list, plays a sound, fills the full UI height and builds one item per pasture. onPause
 * turns those gestures back on, and the close button goes through onPause.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.ui.Button;
import com.ui.LayoutScrollPane;
import com.ui.Page;
import com.ui.SceneNode;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;

/**
 * 牧场列表页面
 * 显示所有牧场
 */
public class PastureListPage extends Page {
    private Array<PastureManager.PastureInfo> pastures = new Array<>();
    private Array<PastureItem> pastureItems = new Array<>();
    private ArmyScreen gameData;
    private ArmyManager armyManager;
    private SceneManager pastureInfo;
    private GameSession pastureConfig;
    private PastureManager pastureModel;
    private MainScene playerData;

    private LayoutScrollPane pageList;

    public PastureListPage() {
        super();
        setStyleByName("pasture/牧场列表页面");
        // gameInstance must be an ArmyScreen whose armyManager supplies the models used by this
        // page.
        this.gameData = (ArmyScreen) this.uiManager;
        this.armyManager = this.gameData.armyManager;
        this.pastureInfo = this.armyManager.sceneManager;
        this.pastureConfig = this.armyManager.gameSession;
        this.pastureModel = this.armyManager.pastureManager;
        // The current scene must be a MainScene, or this cast throws ClassCastException.
        this.playerData = (MainScene) this.gameData.getCurrentScene();

        // 加载数据
        loadPastures();
    }

    @Override
    protected void detach() {
        super.detach();
    }

    @Override
    protected void onShow() {
        // Turns off the pasture screen's gestures while this page is showing; onPause turns them
        // back on.
        Page screen = this.uiManager.getCurrentScene().get(PastureScreen.class);
        if (screen != null) {
            ((PastureScreen) screen).unregisterGesture();
        }
        bindChild(this.findChild("m_pastureList"));
        this.pageList = (LayoutScrollPane) this.findChild("m_pastureList");
        refreshEmpty();
        this.uiManager.assetLoader.playSound("common/sound/sound_pop");
        // Pins the page to the top and to the full UI height.
        setY(0.0F);
        setHeight(this.uiManager.getHeight());
        buildPastureItems();
    }


    private void refreshEmpty() {
    }


    /**
     * 加载牧场列表
     */
    private void loadPastures() {
        this.pastures = this.pastureModel.getAllPastureInfos();
    }

    /**
     * 动态构建牧场项
     */
    private void buildPastureItems() {
        // Both guards are needed because onShow can run before the list is bound or while the
        // model is absent.
        if (this.pageList == null) {
            return;
        }

        // 检查 pastureModel 是否已初始化
        if (this.pastureModel == null) {
            return;
        }

        // Reloads on each build, so the items reflect the current data.
        this.pastures = this.pastureModel.getAllPastureInfos();

        // 将第一个项置于最上层
        SceneNode firstItem = this.pageList.getItem(0);
        if (firstItem != null) {
            firstItem.setZIndex(1000);
        }

        // Each call appends new items to the list and to pastureItems; nothing here removes
        // earlier ones.
        for (int i = 0; i < pastures.size; i++) {
            PastureManager.PastureInfo pasture = this.pastures.get(i);
            PastureItem item = new PastureItem(pasture);
            this.pageList.addItem(item);
            pastureItems.add(item);
            item.setZIndex(999 - i);
        }
    }

    @Override
    protected void onDetach() {
        super.onDetach();
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    @Override
    public void onPause() {
        Page screen = this.uiManager.getCurrentScene().get(PastureScreen.class);
        if (screen != null) {
            ((PastureScreen) screen).registerGesture();
        }
        super.onPause();
    }

    @Override
    public void onDispose() {
        // Detaches this page from armyManager's listeners before the base class disposes it.
        this.armyManager.removeListeners(this);
        super.onDispose();
    }

    @Override
    protected void bindEvents() {
        ((Button) this.findChild("m_btnClose")).addClickListener(this::onCloseClicked);
    }

    /**
     * Closing goes through onPause, so the screen's gestures are restored.
     */
    private void onCloseClicked(Button sender) {
        onPause();
    }
}
