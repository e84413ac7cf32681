/*
 * Holds shop price tables as public fields: four int-keyed maps for commanders, gold packs,
 * diamond packs and badges, each entry a plain metadata object. Only the diamond entry has logic,
 * choosing the store product ID and price by the running platform.
 */
package com.renviro;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.IntMap;

public class ShopConfig {
    public IntMap<CommanderMeta> commander = new IntMap<>();
    public IntMap<GoldMeta> buyGold = new IntMap<>();
    public IntMap<DiamondMeta> buyDiamond = new IntMap<>();
    public IntMap<BadgeMeta> badge = new IntMap<>();
    
    public static class CommanderMeta {
        public int price;
        public int coolingTime;
        public int lotteryCount;
        public String lottery;
        public String icon;
        public String id;
    }
    public static class GoldMeta {
        public int id;
        public int price;
        public int coolingTime;
        public String bg;
        public String icon;
        public String activityIcon;
        public int IncomeTime;
    }
    public static class DiamondMeta {
        public int id;
        public String icon;
        public int coolingTime;
        public float price;                             //预留RMB售价
        public String productID;
        public float price_iOS;    //预留RMB售价
        public String productID_iOS;
        public int diamondValue;    //购买会获得的钻石
        public int freeMax;
        public String bg;
        public String info;

        /**
         * Reads Gdx.app on every call, so it needs the libGDX application to be started; on iOS it
         * returns productID_iOS, and on Android, desktop or any other type it returns productID.
         */
        public String getProductID(){
            if (Gdx.app.getType() == Application.ApplicationType.iOS){
                return productID_iOS;
            }
            return productID;
        }

        /**
         * Uses the same platform rule as getProductID, so a pack with price 6 and price_iOS 8
         * reports 8 on iOS and 6 everywhere else.
         */
        public float getPrice(){
            if (Gdx.app.getType() == Application.ApplicationType.iOS){
                return price_iOS;
            }
            return price;
        }
    }

    public static class BadgeMeta {
        public int id;
        public int price;
        public int count;
        public int coolingTime;
        public int freeMax;

        public int type;            //类型 -1：免费抽  0：高级抽  1：钻石抽 2：稀有抽（珍贵）
        public int offter;          //是否有几率候选 0 没有 1有
    }
}
