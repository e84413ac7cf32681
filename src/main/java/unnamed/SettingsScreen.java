/*
 * Settings popup with sound, music and notice toggles, privacy, debug and close buttons, and a
 * version label. The constructor takes the screen and managers from the UI manager. onCreate sets
 * each toggle from its current setting and starts a repeating 0.3 s check of the notice setting.
 * It also registers controller listeners, so a toggle change updates the asset loader or leads to
 * the notice page. bindEvents connects the close, privacy and debug buttons, and the handlers
 * report opening and closing to the overlay.
 */
package unnamed;

import com.ui.BasePage;
import com.ui.Button;
import com.ui.Platform;
import com.ui.SceneNode;
import com.ui.TextField;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;

/**
 * 设置页面
 */
public class SettingsScreen extends BasePage {
    private ArmyScreen screen;
    private ArmyManager manager;
    private SceneManager sceneManager;
    private GameSession session;
    /**
     * Nothing in this class changes closeReason, so the close button always reports 2 to the
     * overlay.
     */
    private int closeReason = 2;

    public SettingsScreen() {
        loadLayout("set/设置页面");

        // 获取对象引用
        this.screen = (ArmyScreen) this.uiManager;
        this.manager = this.screen.armyManager;
        this.sceneManager = manager.sceneManager;
        this.session = manager.gameSession;
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
    }

    @Override
    protected void onCreate() {

        // node_crashLog holds the node named notice, which is the notice toggle.
        SceneNode node_music = find("music");
        SceneNode node_sound = find("sound");
        SceneNode node_crashLog = find("notice");
        find("language");
        // down shows an enabled setting and up a disabled one; the toggle listeners compare
        // against the same strings.
        node_sound.animation.setString("button", uiManager.assetLoader.isSoundEnabled() ? "down" : "up");
        node_music.animation.setString("button", uiManager.assetLoader.isMusicEnabled() ? "down" : "up");
        node_crashLog.animation.setString("button", screen.context.isNoticeOn() ? "down" : "up");

        // 每0.3秒刷新通知开关状态
        this.addAction(Actions.delayRun(0.3f, () -> {
            refreshToggle(node_crashLog);
        }).repeat(-1));

        node_music.animation.addControllerListener((currentNode, buttonName, layIndex, buttonStatus, count,
                animation_trigger) -> {
            onMusicToggled(currentNode, buttonName, layIndex, buttonStatus, count, animation_trigger);
        });

        node_sound.animation.addControllerListener((currentNode, buttonName, layIndex, buttonStatus, count,
                animation_trigger) -> {
            onSoundToggled(currentNode, buttonName, layIndex, buttonStatus, count, animation_trigger);
        });


        node_crashLog.animation.addControllerListener((currentNode, buttonName, layIndex, buttonStatus, count,
                animation_trigger) -> {
            onNoticeToggled(currentNode, buttonName, layIndex, buttonStatus, count, animation_trigger);
        });

        emptyHook();
        playPopAnimation(this);

        // Debug按钮
        find("m_btnTest").setVisible(((ArmyScreen) uiManager).context.getBoolean("testmode", false));

        uiManager.assetLoader.playSound("common/sound/sound_pop");
        screen.overlay.onSettingsShown();
        // 版本号
        String version = manager.root.context.getVersionName();
        ((TextField) find("m_version")).setText("v" + version);

        // Only visibility changes here; bindEvents still binds the privacy button's click
        // listener.
        if (Platform.shouldHidePrivacy()) {
            find("m_btnPrivacy").setVisible(false);
        }
    }

    private void refreshToggle(SceneNode knob) {
        // Setting a page tells the listeners even when it is already selected: only a change of
        // the system setting is passed on.
        String state = screen.context.isNoticeOn() ? "down" : "up";
        if (!state.equals(knob.animation.getName("button"))) {
            knob.animation.setString("button", state);
        }
    }

    private void onMusicToggled(SceneNode currentNode, String buttonName, int layIndex, String buttonStatus,
                                int count, boolean animation_trigger) {
        // A down status enables music and any other status disables it; the sound toggle works the
        // same way.
        uiManager.assetLoader.setMusicEnabled(buttonStatus.equals("down"));
    }

    private void onSoundToggled(SceneNode currentNode, String buttonName, int layIndex, String buttonStatus,
                                int count, boolean animation_trigger) {
        uiManager.assetLoader.setSoundEnabled(buttonStatus.equals("down"));
    }

    private void onNoticeToggled(SceneNode currentNode, String buttonName, int layIndex, String buttonStatus,
                                 int count, boolean animation_trigger) {
        // Only a switch to down acts. refreshToggle sets this same controller, so a notice setting
        // that turns on while the page is open also reaches this handler and opens the notice
        // page.
        if (buttonStatus.equals("down")) {
            close();
            // close() has released uiManager: the screen kept from the constructor opens the page
            screen.getCurrentScene().getOrCreate(NoticePage.class);
        }
    }

    private void emptyHook() {

    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    public void dispose() {
        // Listeners registered for this page on the manager are removed before the base class
        // disposes it.
        manager.removeListeners(this);
        super.dispose();
    }

    @Override
    protected void bindEvents() {
        ((Button) find("m_btnClose")).addClickListener(button -> onCloseClicked(button));
        ((Button) find("m_btnPrivacy")).addClickListener(button -> onPrivacyClicked(button));
        ((Button) find("m_btnTest")).addClickListener(button -> onTestClicked(button));
    }

    private void onCloseClicked(Button button) {
        // The overlay gets the close reason before the page closes.
        screen.overlay.onSettingsClosed(closeReason);

        close();
    }

    private void onPrivacyClicked(Button button) {
        ((ArmyScreen) uiManager).context.openPrivacyPolicy();
    }

    /**
     * The debug page is requested from the current scene, and this page is not closed here.
     */
    private void onTestClicked(Button button) {
        // 进入测试页面
        screen.getCurrentScene().getOrCreate(DebugCheatPage.class);
    }
}
