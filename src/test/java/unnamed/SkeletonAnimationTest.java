/*
 * Builds a two-bone skeleton from JSON written to a temporary file. It then checks two things: a
 * child bone's world position through SpriteState, and looped playback through AnimationController
 * over SkeletonSource. Each test calls load() anew, so the tests share no parsed entry. The
 * playback test logs listener calls against its own clock, advanced in fixed 0.3 s steps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A skeleton read by SkeletonLoader: bone world transforms follow the parent, animations raise key and complete events. */
public class SkeletonAnimationTest {

    static SkeletonLoader.SkeletonEntry load() throws Exception {
        File file = File.createTempFile("walker", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), ("{\"bones\":[{\"name\":\"root\",\"x\":10,\"y\":5,\"rotation\":90},"
                + "{\"name\":\"arm\",\"parent\":\"root\",\"x\":2}],"
                + "\"events\":{\"hit\":{}},"
                + "\"animations\":{\"walk\":{\"bones\":{\"arm\":{\"rotate\":[{\"time\":0,\"angle\":0},{\"time\":1,\"angle\":0}]}},"
                + "\"events\":[{\"time\":0.5,\"name\":\"hit\"}]}}}").getBytes("UTF-8"));
        return SkeletonLoader.load(new FileHandle(file), null, 1);
    }

    @Test
    public void childBoneWorldPositionFollowsRotatedParent() throws Exception {
        SpriteState state = new SpriteState(load().data);
        ActionGroup arm = state.findBone("arm");
        // Root sits at (10, 5) turned 90°. The arm's local (2, 0) turned 90° is (0, 2), so its
        // world point is (10, 7).
        assertEquals(10, arm.getWorldX(), 1e-4);
        assertEquals(7, arm.getWorldY(), 1e-4);
    }

    @Test
    public void loopingAnimationFiresKeysAndCompletesEachLoop() throws Exception {
        SkeletonLoader.SkeletonEntry entry = load();
        AnimationController controller = new AnimationController(new SkeletonSource(entry.data));
        List<String> seen = new ArrayList<>();
        // A one-element array lets the anonymous listener read the clock that the loop keeps
        // advancing.
        float[] time = new float[1];
        controller.addListener(new AnimationController.Listener() {
            @Override
            public void onEvent(AnimationController.AnimationState state, SpineEvent event) {
                seen.add(event + "@" + Math.round(time[0] * 10) / 10f);
            }

            @Override
            public void onComplete(AnimationController.AnimationState state) {
                seen.add("complete@" + Math.round(time[0] * 10) / 10f);
            }
        });
        controller.setAnimation(0, entry.animations.get("walk"), true);
        // The clock reads 0.3, 0.6, 0.9, 1.2 and 1.5 after each step. The key at 0.5 fires on
        // reaching 0.6, the 1 s loop ends on reaching 1.2, and 1.5 is 0.5 into the second loop, so
        // the key fires again.
        for (int i = 0; i < 5; i++) {
            time[0] += 0.3f;
            controller.update(0.3f);
        }
        assertEquals("[hit@0.6, complete@1.2, hit@1.5]", seen.toString());
    }
}
