/*
 * Holds a status field meant for one of three connection codes.
 */
package com.jalletix.overseas.common;

public class SocketStatusEvent {


    public static final int CONNECTED_SUCCESS=0x01;

    public static final int CONNECTED_FAILED=0x02;

    public static final int DIS_CONNECTED=0x03;

    public int status;
}
