/*
 * Info popup listing buff-type stats: setData supplies a BuffGroupSummary, and initViews sets the
 * tab label from its status and adds one BuffInfoBar per item. update then rebuilds the summary
 * from the army's BuffManager about once per second and refills the list. The tab label is set
 * only in initViews.
 */
package unnamed;

/**
 * 超级收益页面控制器
 *
 * 显示不同类型BUFF的信息
 */
public class SuperIncomePage extends com.ui.UiPage {
    private BuffManager.BuffGroupSummary rewardData;
    private float elapsed;

    private com.ui.LayoutScrollPane incomeList;

    private com.norrivex.risk.army.ArmyScreen gameContext;
    private com.norrivex.risk.army.ArmyManager armyStore;
    private com.norrivex.risk.army.MainScene uiManager;
    private BuffManager incomeModel;

    /**
     * 构造函数，初始化游戏管理器和收益模型
     */
    public SuperIncomePage() {
        super();
        setPath("super_income/徽章BUFF信息页面");
        // 获取游戏管理器引用
        gameContext = (com.norrivex.risk.army.ArmyScreen)screen;
        armyStore = gameContext.armyManager;
        uiManager = (com.norrivex.risk.army.MainScene)gameContext.getCurrentScene();

        incomeModel = armyStore.buffManager;

        initData();
    }

    @Override
    public void setData(Object[] os) {
        super.setData(os);

        rewardData = (BuffManager.BuffGroupSummary)os[0];
    }

    /**
     * 初始化界面组件并设置初始UI状态
     */
    @Override
    protected void initViews() {
        setRoot(findChild("bg"));
        incomeList = (com.ui.LayoutScrollPane)findChild("m_incomeList");

        // 播放窗口打开音效
        screen.assetLoader.playSound("common/sound/sound_pop");

        refreshTabLabel();

        populateList();
    }

    private void populateList() {
        incomeList.refreshAll();

        // Each BuffTypeStat becomes one bar; an empty items collection adds no bars.
        for (BuffManager.BuffTypeStat t : rewardData.items) {
            incomeList.addItem( new BuffInfoBar(t));
        }
    }

    // 更新选项卡显示文本
    private void refreshTabLabel() {
        animation.setString("tab", rewardData.status);
    }

    // 刷新收益数据
    private void refreshIncome() {
        // Replaces the summary passed in setData with a fresh one built by the buff manager.
        rewardData = incomeModel.buildGroupSummary();

        populateList();
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        elapsed += delta;

        // Subtracting 1.0 instead of resetting keeps the remainder: elapsed 0.98 plus delta 0.05
        // gives 1.03, which refreshes and leaves 0.03. A delta above 2 still refreshes only once
        // per frame, and the excess carries into the following frames.
        if(elapsed >= 1.0f) {
            refreshIncome();
            elapsed -= 1.0f;
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
    }

    @Override
    public void onEnter() {
        armyStore.removeListeners(this);
        super.onEnter();
    }

    /**
     * 绑定按钮事件监听器
     * 包括关闭按钮
     */
    @Override
    protected void bindButtons() {
        SuperIncomePage page = this;

        com.ui.Button btnClose = (com.ui.Button)findChild("m_btnClose");
        btnClose.addClickListener((button) -> { page.onCloseClicked(button); } );
    }

    private void onCloseClicked(com.ui.Button button) {
        closePage();
    }

    @Override
    protected void onRecycle() {
        super.onRecycle();
    }

}
