/*
 * Defines int status codes for a game transfer, from waiting through transfer, zip, unzip and
 * install to finish or failure.
 */
package com.jalletix.overseas.models.bean;

public class GameTransferStuatusBean {
    /**
     * -1 marks an unknown state, and the codes 1 to 9 are consecutive.
     */
    public static final int UN_KNOW = -1;
    public static final int WAITING = 1;
    public static final int TRANSFERING = 2;
    public static final int TRANSFER_SUCCESS = 3;
    public static final int TRANSFER_FAILED = 4;
    public static final int ZIP = 5;
    public static final int UNZIP = 6;
    public static final int INSTALL = 7;
    public static final int FAILED = 8;
    public static final int FINISH = 9;
}
