/*
 * Presents three skill cards drawn from the training model and lets the player pick one or reroll
 * them after a rewarded video. The constructor loads the fighting package, starts the activity
 * tracker and decides whether a free reroll applies. initResources finds the card buttons, makes
 * the first draw and subscribes to video rewards. The intro animation runs before click listeners
 * are bound, and choosing a card reports the card index to the event log, training and activity
 * before hiding the page.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.ui.BasePage;
import com.ui.Button;
import com.ui.TextField;
import com.norrivex.risk.army.RewardType;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.MainScene;

public class CardSelectPage extends BasePage {
    private final RewardType reRandomEvent = RewardType.reRandomSkillCard;
    private Button skillCard1;
    private Button skillCard2;
    private Button skillCard3;
    private Array<Button> skillCards = new Array<>();
    private int[] cardIndices;

    private Button reRandomButton;
    private boolean hasFreeRerandom;

    private SceneManager cardModel;
    private GameSession cardPanel;
    private MainScene pageData;

    private ArmyManager gameModel;
    private ArmyScreen scene;

    public CardSelectPage() {
        owner.loadPackage("res/fighting.fui");
        setPageName("fighting/选择卡片界面");

        scene = (ArmyScreen) owner;
        gameModel = scene.armyManager;
        cardModel = gameModel.sceneManager;
        cardPanel = gameModel.gameSession;
        pageData = (MainScene) scene.getCurrentScene();
        gameModel.activity.start();
        // The free reroll applies only in scene "10001" while cave 1 has status 1; it hides the
        // reroll button and is passed to every draw.
        if(cardModel.getScenesId().equals("10001") && cardModel.getCave(1).status == 1){
            hasFreeRerandom = true;
        }
    }

    @Override
    public void onEnter(Object[] args) {
        super.onEnter(args);
    }

    @Override
    protected void playIntro() {
        // Starts at 70% scale and fully transparent, then fades in and bounces to full size over
        // 0.4 s; the delayed action binds listeners and refreshes state once that time has passed.
        reset();
        setScale(0.7f);
        setAlpha(0.0f);
        addAction(Actions.fadeIn(0.4f, 1.0f));
        addAction(Actions.scaleTo(0.4f, 1.0f, EaseType.BounceOut));
        addAction(Actions.delay(0.4f, ()->initAfterShow()));
    }

    private void initAfterShow(){
        bindListeners();
        refreshState();
    }

    @Override
    protected void initResources() {
        reRandomButton = (Button) findChild("m_btnReRandom");
        skillCard1 = (Button) findChild("m_skillCard_1");
        skillCard2 = (Button) findChild("m_skillCard_2");
        skillCard3 = (Button) findChild("m_skillCard_3");

        skillCards.add(skillCard1, skillCard2, skillCard3);

        rollCards();

        registerCardListener();

        if(hasFreeRerandom) {
            reRandomButton.setVisible(false);
        }

        scene.videoAds.loadVideoOnIos();

        gameModel.root.overlay.eventLog.register(reRandomEvent);
        owner.assetLoader.playSound("common/sound/sound_pop");
    }

    private void registerCardListener(){
        // A reroll happens when the video reward arrives, not when the button is clicked, and
        // onRerandomEvent ignores every other reward type.
        gameModel.addVideoRewardListener(this, (event)->onRerandomEvent(event));
    }

    private void onRerandomEvent(RewardType event){
        if(event == reRandomEvent)
            rollCards();
    }

    private void rollCards(){
        // The three click handlers read positions 0 to 2 and refreshCards pairs each position with
        // the button at the same place, so the draw is expected to return three card indices.
        cardIndices = gameModel.training.getRandomCards(hasFreeRerandom);
        refreshCards();
    }

    private void refreshCards(){
        for (int index = 0; index<cardIndices.length; index++) {
            int cardIndex = cardIndices[index];
            CardRepository.CardInfo info = gameModel.training.getCard(cardIndex);
            Button button = skillCards.get(index);
            button.onNameChanged(info.key);
            TextField name = (TextField) button.findChild("m_name");
            name.setText(info.name);

            TextField infoText = (TextField) button.findChild("m_info");
            infoText.setText(info.info);

            TextField level = (TextField) button.findChild("m_level");
            level.setText(info.level);

            button.animation.setString("tab", info.tab);
        }
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        gameModel.removeListeners(this);
    }

    @Override
    protected void onExit() {
        super.onExit();
    }

    @Override
    public void onDispose() {
        // The reroll event is only unregistered while the overlay menu state is not empty, and
        // activity.stop pairs with the start in the constructor.
        if(!gameModel.root.overlay.menuState.isEmpty()) {
            gameModel.root.overlay.eventLog.unregister(reRandomEvent);
        }
        gameModel.activity.stop();
        gameModel.removeListeners(this);
        super.onDispose();
    }

    @Override
    protected void bindListeners() {
        reRandomButton.addClickListener((Button button)->onReRandomClicked(button));
        skillCard1.addClickListener((Button button)->onCardOneClicked(button));
        skillCard2.addClickListener((Button button)->onCardTwoClicked(button));
        skillCard3.addClickListener((Button button)->onCardThreeClicked(button));
    }

    private void onReRandomClicked(Button componentHost){
        scene.videoAds.requestVideo(reRandomEvent);
    }

    private void onCardOneClicked(Button componentHost){
        selectCard(cardIndices[0]);
    }

    private void onCardTwoClicked(Button componentHost){
        selectCard(cardIndices[1]);
    }

    private void onCardThreeClicked(Button componentHost){
        selectCard(cardIndices[2]);
    }

    /**
     * Takes the card index from the draw, not the button position, and passes it to the event log,
     * training and activity in that order before hiding.
     */
    private void selectCard(int index){
        gameModel.root.overlay.eventLog.select(index);
        gameModel.training.selectCard(index);
        gameModel.activity.select(index);
        onSceneHidden();
    }
}
