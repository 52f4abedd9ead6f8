package com.jalletix.overseas.common;

/**
 * tab bar type
 */
public class TabTypeInterface {

    //地摊货
    public static final int TYPE_LOCAL=-1;

    //所有游戏
    public static final int TYPE_ALL=0;

    //动作游戏
    public static final int TYPE_ACTION=11;

    //枪战游戏
    public static final int TYPE_SHOOTING=12;

    //动作游戏2
    public static final int TYPE_ACTION2=14;

    //格斗游戏
    public static final int TYPE_FIGHT=41;


}
