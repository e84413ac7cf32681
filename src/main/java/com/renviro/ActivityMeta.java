/*
 * Mirrors ActivityMeta.json for libGDX Json: activities maps a scene-id string to the activity's
 * task list and reward ids. Every collection starts empty, so a missing key reads as no tasks or
 * rewards rather than null.
 */
package com.renviro;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Limited-time activities (ActivityMeta.json), keyed by the activity's scene id: the tasks shown
 * on the task page and the rewards (RewardConfig ids) handed out at the end.
 */
public class ActivityMeta {
    public ObjectMap<String, ActivityItem> activities = new ObjectMap<>();

    public static class ActivityItem {
        public Array<TaskMeta> tasks = new Array<>();
        public int[] rewards = new int[0];
    }

    public static class TaskMeta {
        public int id;
        public String text;
        /** caves of the activity scene to open */
        public int target;
    }
}
