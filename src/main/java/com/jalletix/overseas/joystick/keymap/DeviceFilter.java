/*
 * A stateless singleton that decides from a device name alone whether input from that device
 * should be skipped. It compares the name with every InputDevice attached at the moment of the
 * call.
 */
package com.jalletix.overseas.joystick.keymap;

import android.text.TextUtils;
import android.view.InputDevice;

/**
 * Tells gamepads from the other input devices (keys of the phone, touch screen, keyboards) by
 * the name a key event or a stored pad carries.
 */
public class DeviceFilter {

    private static final DeviceFilter instance = new DeviceFilter();

    public static DeviceFilter getInstance() {
        return instance;
    }

    /**
     * True for a device that is not a pad: no name, or only attached input devices of that name
     * and none of them a gamepad or joystick. A name no attached device has (a stored pad that is
     * switched off) is kept.
     */
    public boolean isIgnoredDevice(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return true;
        }
        boolean attached = false;
        // Several devices can share a name. Any one of them with a gamepad or joystick source
        // makes the answer false, even if a non-pad device of the same name came earlier in the
        // loop.
        for (int id : InputDevice.getDeviceIds()) {
            InputDevice device = InputDevice.getDevice(id);
            if (device != null && deviceName.equals(device.getName())) {
                if (device.supportsSource(InputDevice.SOURCE_GAMEPAD) || device.supportsSource(InputDevice.SOURCE_JOYSTICK)) {
                    return false;
                }
                attached = true;
            }
        }
        return attached;
    }
}
