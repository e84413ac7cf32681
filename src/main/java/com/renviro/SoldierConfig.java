package com.renviro;

/**
 * Per-soldier tuning. scale is used as a lifetime factor, per the field's own comment.
 */
public class SoldierConfig {
    public String url;                      //icon id

    //增幅区别
    public float attack;                    //攻击力
    public float scale;                     //生存周期
}
