/*
 * Builds the activity config for the current platform from an ArmyScreen, reading its armyManager
 * and that manager's abData. iOS uses IOS_SERVERID_ACTIVITY, while Android and every other
 * platform use ANDROID_SERVERID_ACTIVITY. On Android only, a timer task named
 * CheckAndLoadActivityAB calls loadActivityAB, which refreshes the activity and cancels that task
 * by name once isLoadAB is set.
 */
package com.renviro;

import com.ui.Logger;
import com.norrivex.risk.army.ArmyManager;
import com.norrivex.risk.army.ArmyScreen;

import unnamed.ABDataScreen;

public class ValueConfig {
    ArmyScreen stage;
    ArmyManager m_player;
    ABDataScreen m_abCach;
    public static final int IOS_SERVERID_ACTIVITY = 1594;//IOS 正式
    public static final int ANDROID_SERVERID_ACTIVITY = 1634;//Android 测试
    public ValueConfig.Activity activity;//testUniqueId = 1634 //正式 1594


    public ValueConfig(ArmyScreen stage) {
        this.stage = stage;
        this.m_player = this.stage.armyManager;
        m_abCach = m_player.abData;

        if(Logger.isIOS()) {
            activity = new ValueConfig.Activity(this.stage, ValueConfig.IOS_SERVERID_ACTIVITY);
            //testUniqueId 1634  正式 1594（iOS正式段） 1634（安卓测试段）
        }
        else if (Logger.isAndroid()) {
            activity = new ValueConfig.Activity(this.stage, ValueConfig.ANDROID_SERVERID_ACTIVITY);
            //testUniqueId 1634  正式 1594（iOS正式段） 1634（安卓测试段）
            
            //等加载完成
            stage.armyManager.timer.schedule(0.1f, () -> {loadActivityAB(stage);}, "CheckAndLoadActivityAB", 100);
        } else {
            activity = new ValueConfig.Activity(this.stage, ValueConfig.ANDROID_SERVERID_ACTIVITY);
            //testUniqueId 1634  正式 1594（iOS正式段） 1634（安卓测试段）
        }
    }

    //活动配置
    public static class Activity extends BaseABConfig {
        public String activity_id; //活动ID
        public String activity_index; //活动id现在没有
        public String activity_begin; //活动时间
        public String activity_coming; //活动预热时间
        public String activity_end; //结束时间
        public String activity_elite; //意志解锁时间

        Activity(ArmyScreen stage, int serverId) {
            super(stage, serverId);
        }
    }

    /**
     * Calls refresh before checking isLoadAB, so the cancel can happen in the same call that
     * completes loading.
     */
    private void loadActivityAB(ArmyScreen context){
        activity.refresh();
        if (activity.isLoadAB){
            context.armyManager.timer.cancel("CheckAndLoadActivityAB");
        }
    }

}
