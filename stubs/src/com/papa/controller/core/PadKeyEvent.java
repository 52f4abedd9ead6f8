// Stand-in for the gamepad SDK (a device): a key of a pad, copied from the Android KeyEvent.
package com.papa.controller.core;

import android.view.KeyEvent;

public class PadKeyEvent {
    private final int keyCode;
    private final int action;
    private final int deviceId;
    private final int scanCode;
    private final int repeatCount;
    private final String deviceName;

    public PadKeyEvent(KeyEvent event, String deviceName) {
        this.keyCode = event.getKeyCode();
        this.action = event.getAction();
        this.deviceId = event.getDeviceId();
        this.scanCode = event.getScanCode();
        this.repeatCount = event.getRepeatCount();
        this.deviceName = deviceName;
    }

    public int getKeyCode() {
        return keyCode;
    }

    /** KeyEvent.ACTION_DOWN (0) or KeyEvent.ACTION_UP (1). */
    public int getAction() {
        return action;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getScanCode() {
        return scanCode;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
