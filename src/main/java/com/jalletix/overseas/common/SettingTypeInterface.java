package com.jalletix.overseas.common;

/**
 *  the type of setting record.
 */
public class SettingTypeInterface {

    //update apk
    public static final int TYPE_DOWNLOAD=2;

    //game pad
    public static final int TYPE_GAMEPAD=1;

    //transfer
    public static final int TYPE_TRANSFER=0;

    //submit feedback info
    public static final int TYPE_FEEDBACK=3;

    //open more info
    public static final int TYPE_MORE=4;
}
