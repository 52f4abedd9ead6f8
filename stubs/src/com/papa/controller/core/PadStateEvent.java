// Stand-in for the gamepad SDK (a device): a pad connected or disconnected.
package com.papa.controller.core;

public class PadStateEvent {
    private final String deviceName;
    private final boolean connected;

    public PadStateEvent(String deviceName, boolean connected) {
        this.deviceName = deviceName;
        this.connected = connected;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public boolean isConnected() {
        return connected;
    }
}
