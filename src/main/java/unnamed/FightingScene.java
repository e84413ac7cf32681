/*
 * Builds the in-cave battle screen on top of the army UI. The constructor takes the scene,
 * activity and training services from the ArmyScreen, reads battleData for the cave's fighting id,
 * and creates a BattleScene2 inside the cave's mine list. onJsonLoaded looks up the boss panel,
 * the timer and three skill buttons. onAttach sizes the screen, binds listeners and redraws every
 * widget from battleData. update ticks the boss timer once a second and redraws skill cooldown
 * bars every frame from the SkillManager taken from the battle session.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.ui.Button;
import com.ui.ImageNode;
import com.ui.InputListener;
import com.ui.LabelNode;
import com.ui.LoaderNode;
import com.ui.GameUtils;
import com.ui.QuadMeshRenderer;
import com.ui.ScaleNode;
import com.ui.SceneNode;
import com.ui.TouchPoint;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;
import com.renviro.CaveConfig;
import com.renviro.FightingConfig;
import com.renviro.MonsterMeta;
import com.renviro.ScenesMeta;
import com.renviro.SkillConfig;

public class FightingScene extends SceneNode {
    /**
     * Replaced with a new ArmyBinder on every onAttach and bound to armyModel there.
     */
    public  ArmyBinder  armyBinder;

    private ArmyManager armyModel;
    ArmyScreen  armyView;
    private MainScene   armyController;

    public  BattleScene2 battleSession;
    private MineListController.StageInfo stageInfo;

    private ActivityManager fightingService;
    private CardRepository  skillService;
    private SceneManager caveService;

    private SkillManager skillManager;

    private SceneNode background1;
    private SceneNode background2;

    private SceneNode bossStatus;
    /**
     * Filled in onJsonLoaded in the order 1, 2, 3, so list index i matches battleData.skillIds
     * index i and skillManager cooldown slot i.
     */
    Array<Button> skillButtons=new Array<>();

    private SceneNode boss2Status;
    private SceneNode boss3Status;
    private LabelNode     boss2Icon;
    private LabelNode     boss3Icon;

    private LabelNode bossTime;

    private SceneNode skillBox;
    private Button skillButton1;
    private Button skillButton2;
    private Button skillButton3;

    public  Button clickArea;
    private Button backButton;

    private ScenesMeta         currentSceneMeta;
    private CaveScene            caveScene;
    private int                  caveIndex;
    private CaveConfig.CaveMeta         caveMeta;
    public  int                  fightingId;
    public  FightingConfig.ChapterMeta chapterMeta;
    private ActivityManager.BattleData           battleData;
    private LoaderNode  bossIcon;
    private LabelNode  boss1Icon;
    private SceneNode boss1Status;
    private ScaleNode bossBar;
    /**
     * Accumulates frame time for the once-per-second boss timer; for example 0.6 + 0.5 = 1.1 fires
     * one tick and leaves 0.1 carried over.
     */
    private float      elapsedTime;

    @Override
    protected void onDispose() {
        // Clearing the reference after dispose means a later dispose call skips the session
        // instead of disposing it twice.
        if (battleSession != null) {
            battleSession.dispose();
            this.battleSession = null;
        }
        super.onDispose();
    }

    public FightingScene(CaveScene manageSceneNode, int caveIndex) {
        // The listener accepts every touch down and does nothing for up, drag or cancel, so the
        // scene claims presses without acting on them.
        this.addNonTouchListener(new InputListener() {
            @Override
            public boolean onTouchDown(TouchPoint ev) {
                return true;
            }
            @Override
            public void onTouchUp(TouchPoint ev) {

            }

            @Override
            public void onTouchDragged(TouchPoint ev) {

            }

            @Override
            public void onTouchCancelled(TouchPoint ev) {

            }
        });
        
        {/* 初始化风格和对象*/
            uiManager.loadPackage("res/fighting.fui");
            this.setStyleByName("fighting/战斗场景页面");
            
            // 获得主控制器
            armyView = (ArmyScreen) uiManager;
            armyController = (MainScene) (armyView).getCurrentScene();
            armyModel = (armyView).armyManager;
            caveService = armyModel.sceneManager;
            fightingService = armyModel.activity;
            skillService=armyModel.training;

            currentSceneMeta = caveService.getCurrentSceneMeta();
            this.caveScene = manageSceneNode;
            this.caveIndex = caveIndex;
            // caveMeta supplies the fighting id that keys both the chapter meta and battleData.
            caveMeta = caveService.getCaveMeta(caveIndex);
            fightingId = caveMeta.fightingId;//战斗关卡ID：
            chapterMeta = fightingService.getChapterMeta(caveMeta.fightingId);//取得主线副线
            // Battle data must exist before registerLayout and createBattleSession. The refresh methods read it
            // without a null check.
            refreshBattleData();

            registerLayout();
            createBattleSession();
        }
    }

    private void refreshBattleData() {
        battleData  = fightingService.getBattleData(caveMeta.fightingId);
    }



    /**
     * Adds the battle view to the cave scene's mine list rather than to this node, then takes
     * skillManager from its soldier panel. Skill casts, skill-select events and cooldown redraws
     * all use skillManager, so this must run before any of them.
     */
    public void createBattleSession() {
        stageInfo = caveScene.mineHandler.getStageInfo(caveIndex);
        battleSession = new BattleScene2(this,currentSceneMeta,caveIndex);
        caveScene.mineList.addChild(battleSession);
        battleSession.setFightingMeta(stageInfo.fightingMeta);
        battleSession.setWidth(uiManager.getWidth());
        this.skillManager=battleSession.soldierPanel.owner;

        fightingService.update(0);

    }
    /**
     * Registered with this scene as owner, so the removeListeners(this) call in onDetach drops it
     * before the next attach adds it again.
     */
    private void bindSkillSelect(){
        armyModel.addArgsListener(this, ArmyManager.EventType.onSelectFightingSkill,args->{onSkillSelected((Object[]) args);});


    }
    /**
     * The first argument is cast to int as the skill id. A null or empty array skips the cooldown
     * but still re-reads battleData and renames the buttons.
     */
    private void onSkillSelected(Object [] args){
        if(args!=null&&args.length>0){
            int id=(int) args[0];
            skillManager.addCooldown(id);
        }
        refreshBattleData();
        refreshSkillButtons();

    }

    @Override
    protected void onJsonLoaded(JsonValue json) {
        super.onJsonLoaded(json);
        background1 = findChild("m_bg1");
        background2 = findChild("m_bg2");
        backButton = (Button) (findChild("m_btnBack"));
        
        bossStatus= findChild("m_bossStatus");
        bossIcon = (LoaderNode) bossStatus.findChild("m_bossIcon");
        bossBar = (ScaleNode) (bossStatus).findChild("m_boosBar");
        bossBarTween = (QuadMeshRenderer) (bossBar).findChild("barTw");

        {/* 获取小怪状态区*/
            boss1Status = bossStatus.findChild("m_boos_1");
            boss1Icon = (LabelNode) boss1Status.findChild("m_bgIcon");
            boss2Status = bossStatus.findChild("m_boos_2");
            boss2Icon = (LabelNode) boss2Status.findChild("m_bgIcon");
            boss3Status = bossStatus.findChild("m_boos_3");
            boss3Icon = (LabelNode) boss3Status.findChild("m_bgIcon");
        }
        
        bossTime = (LabelNode) (findChild("m_bossTime"));
        
        skillBox = findChild("m_skillBox");
        skillButton1 = (Button) skillBox.findChild("m_btnSkill_1");
        skillButton2 = (Button) skillBox.findChild("m_btnSkill_2");
        skillButton3= (Button) skillBox.findChild("m_btnSkill_3");

        skillButtons.add(skillButton1);
        skillButtons.add(skillButton2);
        skillButtons.add(skillButton3);
        clickArea = (Button) findChild("m_clickArea");
    }

    /**
     * Acts only once the scene has a parent. For example, a 1280 wide screen and a 1000 wide scene
     * give x = 640 - 500 = 140.
     */
    protected void centerBackground() {
        if(this.parent!=null) {
            // 调用通用居中方法
            this.setPivot(0.5f,0.5f);
          setPosition(uiManager.getWidth()*0.5f - getWidth() * 0.5f, uiManager.getHeight()*0.5f - getHeight() * 0.5f);
        }
    }

    /**
     * Bindings are added on every attach and click listeners on the first. refreshAll runs before
     * bindSkillSelect, so the first skill event always finds populated widgets.
     */
    @Override
    protected void onAttach() {
        super.onAttach();
        armyController.homeList.relayout();
        // Height is set to the full screen height before resizeBackgrounds and centerBackground,
        // so centering uses the new height.
        this.setY(0);
        this.setHeight(uiManager.getHeight());
        resizeBackgrounds();
        armyBinder = new ArmyBinder(this);
        armyBinder.bindModel(armyModel);
        bindClickListeners();
        refreshAll();
        bindSkillSelect();
        centerBackground();
    }
    /**
     * Either background may be absent from the layout. Only the width is stretched to the screen;
     * heights keep their layout values. This also runs on every size change.
     */
    private void resizeBackgrounds() {
        if (background1 != null) {
            background1.setWidth(uiManager.getWidth());
        }
                if (background2 != null) {
            background2.setWidth(uiManager.getWidth());
        }
    }
    @Override
    protected void onSizeChanged() {
        super.onSizeChanged();
        resizeBackgrounds();  }

    @Override
    public void notifyPositionListeners() {
        super.notifyPositionListeners();
    }

    @Override
    protected void onDetach() {
        // Drops the listeners registered with this scene as owner, including the skill-select
        // listener that onAttach re-adds.
        armyModel.removeListeners(this);
        super.onDetach();
    }

    /**
     * Pushes the tab strings into the animation state, then renames button i+1 with the card name
     * of skillIds[i]. Buttons are found by the name pattern m_btnSkill_N, so index 0 maps to
     * button 1.
     */
    private void refreshSkillButtons() {
        animation.setString("tabSkillShow", battleData.skillShowTab);
        skillBox.animation.setString("tabSkill", battleData.skillTab);
        for(int i=0;i<battleData.skillIds.size;i++){
            Integer skillId=battleData.skillIds.get(i);
            CardRepository.CardInfo cardInfo=skillService.getCardInfo(skillId);
            Button skillButton = (Button) skillBox.findChild("m_btnSkill_"+(i+1));
            skillButton.onNameChanged(cardInfo.name);
        }
    }

    /**
     * 刷新 Boss 状态列表
     * （根据 battleData.bossList 列表更新 UI）
     */
    public void refreshBossStatus() {
        bossStatus.animation.setString("tabBoss", battleData.bossTab);
        // Entry i of bossList drives frame m_boos_(i+1). That frame's LabelNode icon holds a
        // LoaderNode whose content is a SkeletonActor.
        for (int i = 0; i < battleData.bossList.size; i++) {
            ActivityManager.BossStatus bossStatusData = battleData.bossList.get(i);
                SceneNode bossFrame = (bossStatus).findChild("m_boos_"+  (i+1));

                LabelNode bossIcon = (LabelNode) (bossFrame).findChild("m_bgIcon");
                LoaderNode mailIcon = (LoaderNode) bossIcon.icon;
                SkeletonActor actor = (SkeletonActor) (mailIcon).getContent();


                MonsterMeta meta = caveService.getMonsterMetaById(bossStatusData.monsterId);
                String ii=actor.getSkeletonName();
                // The skeleton is rebuilt only when the monster name differs from the one already
                // loaded, so repeated refreshes don't restart the wait animation. After a rebuild,
                // the pose is reset 0.3 s later.
                if(!meta.monsterName.equals(ii)){
                    actor.setSkeleton(meta.monsterName);
                    actor.playLooped(meta.statusWait);
                    actor.setSkeletonScale(0.9f);
                    actor.setSkin(meta.skinName);
                    actor.addAction(Actions.delay(0.3f, () -> {
                        resetBossView(actor);
                    }));
                }

                // tabState is applied on every pass, even when the skeleton is unchanged.
                bossFrame.animation.setString("tab", bossStatusData.tabState);
        }
        // The main boss icon follows the same compare-and-rebuild rule. It is skipped when
        // battleData has no boss.
        if (battleData.boss != null && bossIcon != null) {
            SkeletonActor actor = (SkeletonActor) bossIcon.getContent();
            MonsterMeta meta = caveService.getMonsterMetaById(battleData.boss.monsterId);
            String ii=actor.getSkeletonName();
            if(!meta.monsterName.equals(ii)){
                actor.setSkeleton(meta.monsterName);
                actor.playLooped(meta.statusWait);
                actor.setSkeletonScale(0.9f);
                actor.setSkin(meta.skinName);
                actor.addAction(Actions.delay(0.3f, () -> {
                    resetBossIcon(actor);
                }));
            }
        }
    }
    /**
     * Runs as the delayed action after a skeleton swap. resetBossIcon below does the same pose
     * reset for the main icon.
     */
    private static void resetBossView( SkeletonActor actor) {
        actor.resetPose();
    }
    private static void resetBossIcon(SkeletonActor actor) {
        actor.resetPose();
    }
    public void refreshBossTime() {
        // Either guard makes this a no-op, covering calls made before onJsonLoaded has run or
        // before battleData has been read.
        if (bossTime == null) return;
        if (battleData == null) return;
        bossTime.setText(GameUtils.formatTime(battleData.remainingTime));
    }
    private QuadMeshRenderer bossBarTween;
        /**
         * Re-reads battleData first, so refreshAll draws from fresh data. It then retargets the
         * bar, sets its ratio and adds a scale action to barTw sized from the target's width and
         * height.
         */
        public void refreshBossHpBar() {
            refreshBattleData();
        bossBar.setTarget(battleData.hpTarget);
            bossBar.setRatio((battleData.hpRatio));
            bossBarTween.addAction(Actions.scaleTo(0.5f,bossBar.target.getWidth(),bossBar.target.getHeight()));
        }
    /**
     * Only refreshBossHpBar re-reads battleData; the three refreshes after it reuse that read.
     */
    public void refreshAll() {
        refreshBossHpBar();
        refreshBossStatus();
        refreshBossTime();
        refreshSkillButtons();
    }

    /**
     * Called once per second from update. It re-reads battleData so remainingTime reflects the
     * activity service's latest value.
     */
    private void updateBossTimer() {
        refreshBattleData();
        refreshBossTime();
    }


    /**
     * Stays true after the first bind and is never reset, not even on detach.
     */
    private boolean clickListenersBound;

    private void bindClickListeners() {
        if (clickListenersBound) return;
        clickListenersBound = true;
        for (int i = 0; i < skillButtons.size; i++) {
            final Button  skillBt=skillButtons.get(i);
            // index is captured per button, so each handler casts the skill in its own slot.
            final int index = i;
            skillBt.addClickListener((m)->{ setupSkillButton(index,skillBt,m);});
        }
        backButton.addClickListener((m)->{
            onBackClicked(m);
        });
        clickArea.addClickListener((m)->{
            onClickArea(m);
        });
    }

    /**
     * Casts the slot's skill, then greys the button and shows the skill's configured cd as its
     * title. updateSkillCooldowns overwrites this text on later frames with the remaining seconds.
     */
    private void setupSkillButton(int i, Button skillBt, Button m) {
        int skillId=battleData.skillIds.get(i);
        skillManager.castSkill(i,skillId);
        // 通知按钮技能释放(灰色+cd)
        SkillConfig.SkillMeta meta = armyModel.config.skillConfig.getSkillMeta(skillId);
        skillBt.findChild("title").setVisible(true);
        skillBt.animation.setString("gray", "yes");
        skillBt.setTitle(""+meta.cd);
    }



    private void onClickArea( Button m) {
        // Each tap on the click area asks the soldier panel to spawn monsters.
        battleSession.soldierPanel.spawnMonsters();

    }

    private void onBackClicked( Button m) {
     armyController.getOrCreate(PauseDialog.class);
    }


    @Override
    public void update(float time) {

        // While the activity service reports running, the whole frame is skipped: no base update,
        // no timer tick and no cooldown redraw.
        if (fightingService!=null && fightingService.isRunning()) {
            return;
        }
        super.update(time);
        elapsedTime += time;
        if (elapsedTime >= 1f) {
            updateBossTimer();
            // Subtracting 1 instead of zeroing keeps the remainder, so ticks average one per
            // second even with uneven frames.
            elapsedTime -= 1f;
        }
        updateSkillCooldowns();
    }

    /**
     * 更新技能cd UI
     */
        private void updateSkillCooldowns() {
            for (int i = 0; i < skillButtons.size; i++) {
            // Stops at the first slot that has no cooldown entry, so buttons beyond cooldowns.size
            // keep their last state.
            if(i>=skillManager.cooldowns.size) return;
                Button skillBt=((Button) skillBox.findChild("m_btnSkill_"+(i+1)));
                ScaleNode coolBar = ((ScaleNode) skillBt.findChild("m_coolingBar"));

                // 更新cd条
                float ratio = skillManager.getCooldownRatio(i);
                coolBar.setRatio(ratio);
                // Focus is set only when the ratio has reached zero, which is when the skill can
                // be cast again.
                skillBt.setFocus(ratio<=0);
                // 更新cd文字
                int remaining = skillManager.getCooldownSeconds(i);
                // A positive count, such as 3 s left, shows "3" and greys the button. Zero hides
                // the title and clears the grey.
                if (remaining > 0) {
                    skillBt.findChild("title").setVisible(true);
                    skillBt.setTitle(remaining+"");
                    skillBt.animation.setString("gray", "yes");
                } else {
                    skillBt.findChild("title").setVisible(false);
                    skillBt.animation.setString("gray", "no");
                }
            }
        }

    @Override
    public void dispose() {
        super.dispose();
    }
}
