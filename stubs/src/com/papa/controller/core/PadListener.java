// Stand-in for the gamepad SDK (a device): callbacks PadController delivers on the listener's Handler.
package com.papa.controller.core;

public interface PadListener {
    /** padIndex is the pad's place in PadController.getDevices(). */
    void onPadKeyDown(int padIndex, PadKeyEvent event);

    void onPadKeyUp(int padIndex, PadKeyEvent event);

    void onPadKeyPressure(int padIndex, float pressure, PadKeyEvent event);

    void onLeftStick(float x, float y, PadMotionEvent event);

    void onRightStick(float x, float y, PadMotionEvent event);

    void onPadStateChanged(PadStateEvent event);
}
