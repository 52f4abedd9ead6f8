// Stand-in for the gamepad SDK (a device): a stick movement of a pad.
package com.papa.controller.core;

public class PadMotionEvent {
    private final int deviceId;
    private final String deviceName;

    public PadMotionEvent(int deviceId, String deviceName) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
