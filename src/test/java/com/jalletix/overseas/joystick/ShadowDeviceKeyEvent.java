/*
 * Robolectric shadow that lets a KeyEvent report the input device registered under its device id
 * when no device is attached to the event itself.
 */
package com.jalletix.overseas.joystick;

import android.view.InputDevice;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowKeyEvent;

/**
 * KeyEvent.getDevice() as Android has it: the input device of the event's device id. Robolectric's
 * own shadow answers only a device set on that very event, so a KeyEvent the app builds for a pad
 * (HandShankBaseActivity.toKeyEvent) would have none.
 */
@Implements(KeyEvent.class)
public class ShadowDeviceKeyEvent extends ShadowKeyEvent {

    @RealObject
    private KeyEvent realEvent;

    @Override
    @Implementation
    protected InputDevice getDevice() {
        InputDevice device = super.getDevice();
        // An attached device always wins, and only a null falls back to the id lookup, which gives
        // null for an id that was never registered.
        return device != null ? device : InputDevice.getDevice(realEvent.getDeviceId());
    }
}
