/*
 * Event carrying one int status, compared against SUCCESS (1) or FAILED (0); an unset status is 0,
 * which reads as FAILED.
 */
package com.jalletix.overseas.models.event;

public class ApCreateEvent {
    public int status;
    public static final int SUCCESS = 1;
    public static final int FAILED = 0;
}
