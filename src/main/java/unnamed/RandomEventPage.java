/*
 * Shows the random event page. initViews takes the army screen, starts two looping soldier
 * skeletons at different scales and speeds, registers a video reward listener, preloads a video
 * and shows the random event in the overlay. A tap on the video button stores eventId as the task
 * tab and requests a rewarded video. When the listener later receives RewardType.randomEvent, the
 * page opens a BuffTipsPage and closes itself.
 */
package unnamed;

import com.ui.Button;
import com.ui.Page;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;
import com.norrivex.risk.army.RewardType;

public class RandomEventPage extends Page {
    private ArmyScreen scene;
    private ArmyManager armyController;
    private Button videoButton;
    private int eventId;

    public RandomEventPage() {
        loadPage("random_event/随机事件界面");
    }

    @Override
    protected void initViews() {
        this.scene = (ArmyScreen) this.owner;
        this.armyController = this.scene.armyManager;

        videoButton = findChild("m_btnVideo");

        setBackground(findChild("bg"));

        SkeletonActor spine1 = findChild("spine1");

        spine1.setSkeleton("yongbin");
        spine1.setSkin("pifu_1");
        spine1.playLooped("attack1");
        spine1.setSkeletonScale(0.8f);
        // Dividing by 1.7 slows this skeleton, while spine2 is sped up 3.5 times. From a base time
        // scale of 1 that gives about 0.59 and 3.5.
        spine1.setTimeScale(spine1.getTimeScale() / 1.7F);

        SkeletonActor spine2 = findChild("spine2");
        spine2.setSkeleton("yongbin");
        spine2.setSkin("pifu_1");
        spine2.playLooped("attack1");
        spine2.setTimeScale(spine2.getTimeScale() * 3.5f);
        spine2.setSkeletonScale(1.2F);

        final RandomEventPage page = this;
        // The listener is registered with the page as its owner. onEvent ignores every reward type
        // except randomEvent.
        this.armyController.addVideoRewardListener(this, e -> page.onEvent(e));
        this.scene.videoAds.loadVideoOnIos();

        armyController.root.overlay.showEvent(RewardType.randomEvent);
    }

    private void onEvent(RewardType e) {
        if (RewardType.randomEvent == e) {
            // The tips page is opened in the current scene with the argument 5 before this page
            // closes.
            this.scene.getCurrentScene().getOrCreate(BuffTipsPage.class, 5);
            closeSelf();
        }
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
        if (args.length > 0) {
            // The first argument has to be an Integer, or the unboxing cast throws. An empty array
            // leaves eventId unchanged.
            eventId = (int) args[0];
        }
    }

    @Override
    protected void bindButtons() {
        final RandomEventPage page = this;
        videoButton.addClickListener((b) -> {
            page.onVideoClick(b);
        });

        Button closeButton = findChild("m_btnClose");
        closeButton.addClickListener((b) -> {
            page.onCloseClick(b);
        });
    }

    private void onVideoClick(Button b) {
        // eventId holds the last value passed to setArgs, or 0 if setArgs never supplied one.
        this.armyController.task.setTab(eventId);
        this.scene.videoAds.requestVideo(RewardType.randomEvent);
    }

    private void onCloseClick(Button b) {
        closeSelf();
    }
}
