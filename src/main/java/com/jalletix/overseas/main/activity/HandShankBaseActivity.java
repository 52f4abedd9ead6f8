/*
 * Bridges a gamepad controller library into an activity, offering every key and generic-motion
 * event to the PadController first and then to normal Android dispatch, and OR-ing the two
 * results. On resume the controller is created if there is none, given this activity as pad
 * listener with a Handler made on the calling thread, given a device listener, enabled from the
 * stored flag and then started. On stop it is stopped but kept for the next resume. Pad key and
 * stick callbacks all go into onPadKey and onPadMotion, which subclasses override, and connection
 * changes reach onPadsChanged with the controller's current device list. Helpers turn pad key
 * events into KeyEvents and drop devices whose names DeviceFilter ignores.
 */
package com.jalletix.overseas.main.activity;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.papa.controller.core.BluetoothScanner;
import com.papa.controller.core.PadController;
import com.papa.controller.core.PadKeyEvent;
import com.papa.controller.core.PadListener;
import com.papa.controller.core.PadMotionEvent;
import com.papa.controller.core.PadStateEvent;
import com.jalletix.baselibrary.base.BaseAppCompatActivity;
import com.jalletix.overseas.joystick.keymap.DeviceFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 手柄接入
 */

public class HandShankBaseActivity extends BaseAppCompatActivity implements PadListener {
    /**
     * Read only in connectController, so a call to setEnabled takes effect on the next resume.
     */
    private boolean enabled = false;
    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    PadController padController;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        connectController();
    }

    @Override
    protected void onStop() {
        super.onStop();
        disconnectController();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Both handlers always run, and OR keeps true if either one consumed the event; for
        // example, pad false and super true gives true.
        boolean handled = false;
        if (padController != null) {
            handled |= padController.dispatchKeyEvent(event);
        }
        handled |= super.dispatchKeyEvent(event);
        return handled;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        boolean handled = false;
        if (padController != null) {
            handled |= padController.dispatchGenericMotionEvent(event);
        }
        handled |= super.dispatchGenericMotionEvent(event);
        return handled;
    }

    /**
     * Returns false both when the device has no Bluetooth adapter (getDefaultAdapter gives null)
     * and when the adapter is switched off.
     */
    protected boolean isBluetoothEnabled ( )
    {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        } else {

            if (bluetoothAdapter.isEnabled()) {
                return true;
            } else {
                return false;
            }
        }
    }

    void connectController() {
        try {
            // Only the first resume constructs the controller and later resumes reuse it. Any
            // exception is printed and swallowed, so padController can stay null, and the dispatch
            // methods then skip it.
            if (padController == null) {
                padController = new PadController(this);
            }
            if (padController != null) {
                // The Handler is created on the thread running onResume, the main thread. The
                // listeners are set and the enabled flag applied before start().
                padController.setPadListener(this, new Handler());
                registerPadListener();
                padController.setEnabled(enabled);
                padController.start();
            }
        }catch (Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Only stops the controller; the instance is kept, so connectController reuses it on the next
     * resume.
     */
    void disconnectController() {
        if (padController != null) {
            padController.stop();
        }
    }

    void registerPadListener() {
        if (padController != null) {
            // Neither callback uses the single device it receives: both pass the controller's
            // whole current list, with action 1 for a connect and 0 for a disconnect.
            padController.setDeviceListener(new BluetoothScanner.DeviceListener() {
                @Override
                public void onDeviceConnected(BluetoothScanner.ScannedDevice device) {
                    List<BluetoothScanner.ScannedDevice> list = padController.getDevices();
                    onPadsChanged(1, list);
                }

                @Override
                public void onDeviceDisconnected(BluetoothScanner.ScannedDevice device) {
                    List<BluetoothScanner.ScannedDevice> list = padController.getDevices();
                    onPadsChanged(0, list);
                }
            });
        }
    }

    /**
     * Key down, key up and pressure all call onPadKey with the same event, so an override must
     * read the direction from event.getAction(); the pressure value is dropped.
     */
    @Override
    public void onPadKeyDown(int padIndex, PadKeyEvent event) {
        onPadKey(padIndex, event);

    }

    @Override
    public void onPadKeyUp(int padIndex, PadKeyEvent event) {
        onPadKey(padIndex, event);
    }

    @Override
    public void onPadKeyPressure(int padIndex, float pressure, PadKeyEvent event) {
        onPadKey(padIndex, event);
    }

    /**
     * The stick coordinates are dropped; only the event reaches onPadMotion, for both sticks.
     */
    @Override
    public void onLeftStick(float dx, float dy, PadMotionEvent event) {
        onPadMotion(event);
    }

    @Override
    public void onRightStick(float x, float y, PadMotionEvent event) {
        onPadMotion(event);
    }

    @Override
    public void onPadStateChanged(PadStateEvent event) {
    }

    /**
     * The default reports the event as not handled; subclasses override it.
     */
    protected boolean onPadKey(int padIndex, PadKeyEvent event) {
        return false;// skip
    }

    protected boolean onPadMotion(PadMotionEvent event) {
        return false; // skip
    }

    /**
     * Down time, event time and meta state are all 0. Action, key code, repeat count, device id
     * and scan code are copied from the pad event.
     */
    KeyEvent toKeyEvent(PadKeyEvent event) {

        int keyCode = event.getKeyCode();
        int action = event.getAction();
        int deviceID = event.getDeviceId();
        int scanCode = event.getScanCode();
        int repeatCount = event.getRepeatCount();

        // The device id goes along, so handlers can read the pad's name from the event's device.
        return new KeyEvent(0, 0, action, keyCode, repeatCount, 0, deviceID, scanCode);

    }

    /**
     * Empty hook, called from the device listener set up in registerPadListener.
     */
    public void onPadsChanged(int action, List<BluetoothScanner.ScannedDevice> padList) {
    }

    // count the pads that are not on the ignore list
    protected int countValidPads(List<BluetoothScanner.ScannedDevice> padList) {
        List<BluetoothScanner.ScannedDevice> validPads;
        validPads = filterValidPads(padList);
        return validPads.size();
    }

    /**
     * Always returns a new list and never null; null or empty input gives an empty list. Order is
     * kept; for example, names [A, B] with B ignored give [A], and countValidPads then returns 1.
     */
    protected List<BluetoothScanner.ScannedDevice> filterValidPads(List<BluetoothScanner.ScannedDevice> padList) {
        List<BluetoothScanner.ScannedDevice> validPads;
        validPads = new ArrayList<>();

        if (padList == null || padList.size() == 0) {
            return validPads;
        }

        for (int i = 0; i < padList.size(); i++) {
            if (!isIgnoredDevice(padList.get(i).getName())) {
                validPads.add(padList.get(i));
            }
        }
        return validPads;
    }

    /**
     * Delegates the name check to the DeviceFilter singleton.
     */
    protected boolean isIgnoredDevice(String deviceName) {
        return DeviceFilter.getInstance().isIgnoredDevice(deviceName);
    }
}
