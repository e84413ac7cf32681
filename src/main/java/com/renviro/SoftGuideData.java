/*
 * Tutorial progress flags, kept at top level for the current state and per scene in guideMap.
 * GuideData repeats the same flag names and guideTime, except isShowMap, isShowMainBtn,
 * isBuyCommander and isOpenBuyCommander, which exist only at top level. Every flag starts false
 * and each timer at 0, so a new object means nothing is unlocked or guided yet.
 */
package com.renviro;

import com.badlogic.gdx.utils.ObjectMap;

public class SoftGuideData {
    //新手引导数据
    public int guideTime = 0;                   //新手时间
    public boolean isOpenNextCave = false;      //新手引导是否开启下一章模式

    public boolean isShowMap = false;           //是否显示地图

    public boolean isOpenNextCaveSw = false;      //开启下一关切换

    public boolean isCaveLevelOpen = false;     //地图关卡
    public boolean iscaveLevelOpenGuide = false;//地图关卡引导
    public boolean isMineLevelOpen = false;     //矿山上级
    public boolean isMineOpen = false;          //矿山开启
    public boolean isMineOpenGuide = false;     //矿山引导
    public boolean isCommanderOpen = false;     //佣兵招募

    //宝库
    public boolean isDepotLevelOpen = false;   //宝库开启升级按钮
    public boolean isDepotOpen = false;         //宝库开启
    public boolean isDepotOpenGuide = false;    //宝库引导

    public boolean isRunDepot = false;          //是否执行宝库生产
    public boolean isRunMine = false;           //是否执行矿山生产
    public boolean isRunSoldier = false;        //是否正在执行晶核生产
    public boolean isOpenSuperIncome = false;   //神谕是否开启
    public boolean isShowMainBtn = false;       //是否显示主按钮
    public boolean isBuyCommander = false;      //购买了佣兵


    public boolean isOpenBuyCommander = false;  //购买佣兵弹窗

    //神谕
    public boolean isOpenMineGuide = false;     //矿山引导
    public boolean isOpenDepotGuide = false;    //宝库引导

    //z1运行
    public boolean isOpenCave = false;          //第一章开启
    public boolean isOpenCaveLevelBtnGuide = false; //第一章升级引导刷新
    public boolean isOpenCaveRunSoldier = false;//第一章晶核生产引导刷新

    /**
     * Keyed by scene ID string; each GuideData also carries scenesId, but nothing here checks that
     * the key and scenesId agree.
     */
    public ObjectMap<String, GuideData> guideMap = new ObjectMap<>();

    /**
     * Leaves every field at its declared default and creates no scene entries.
     */
    public SoftGuideData() {
    }

    //根据场景id保存
    public static class GuideData {
        public String scenesId;                 //场景id(章节id)
        public boolean isCaveLevelOpen = false;     //地图关卡
        public boolean iscaveLevelOpenGuide = false;//地图关卡引导
        public boolean isMineLevelOpen = false;     //矿山上级
        public boolean isMineOpen = false;          //矿山开启
        public boolean isMineOpenGuide = false;     //矿山引导
        public boolean isDepotLevelOpen = false;   //宝库开启升级按钮
        public boolean isDepotOpen = false;         //宝库开启
        public boolean isDepotOpenGuide = false;    //宝库引导

        public boolean isCommanderOpen = false;     //佣兵招募
        public boolean isRunDepot = false;          //是否执行宝库生产
        public boolean isRunMine = false;           //是否执行矿山生产
        public boolean isRunSoldier = false;       //是否正在执行晶核生产
        public boolean isOpenSuperIncome = false;   //神谕是否开启
        public boolean isOpenCave = false;          //洞穴开启

        //神谕
        public boolean isOpenMineGuide = false;     //矿山引导
        public boolean isOpenDepotGuide = false;    //宝库引导

        public boolean isOpenNextCave = false;      //新手引导开启下一章模式
        public boolean isOpenNextCaveSw = false;
        public boolean isOpenCaveRunSoldier = false;//新手引导第一章晶核生产引导刷新
        public boolean isOpenCaveLevelBtnGuide = false;//新手引导第一章地图升级引导刷新

        public int guideTime = 0;                   //新手时间计时器
    }

}
