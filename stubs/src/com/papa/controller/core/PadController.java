// Stand-in for the gamepad SDK (a device), built on Android's input devices: key and stick events
// of input devices with a gamepad or joystick source reach the PadListener, and pads are listed
// from the attached input devices and from the first event of a pad.
package com.papa.controller.core;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class PadController {

    private final Activity activity;
    private PadListener padListener;
    private Handler handler;
    private BluetoothScanner.DeviceListener deviceListener;
    /** Whether pads connecting and disconnecting are reported to the DeviceListener. */
    private boolean enabled;
    private boolean started;
    private final List<BluetoothScanner.ScannedDevice> devices = new ArrayList<BluetoothScanner.ScannedDevice>();

    private final InputManager.InputDeviceListener inputDeviceListener = new InputManager.InputDeviceListener() {
        @Override
        public void onInputDeviceAdded(int deviceId) {
            addPad(InputDevice.getDevice(deviceId));
        }

        @Override
        public void onInputDeviceRemoved(int deviceId) {
            removePad(deviceId);
        }

        @Override
        public void onInputDeviceChanged(int deviceId) {
        }
    };

    public PadController(Activity activity) {
        this.activity = activity;
    }

    public void setPadListener(PadListener padListener, Handler handler) {
        this.padListener = padListener;
        this.handler = handler;
    }

    public void setDeviceListener(BluetoothScanner.DeviceListener deviceListener) {
        this.deviceListener = deviceListener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Watches input devices and reports the pads already attached. */
    public void start() {
        started = true;
        inputManager().registerInputDeviceListener(inputDeviceListener, handler);
        for (int id : InputDevice.getDeviceIds()) {
            addPad(InputDevice.getDevice(id));
        }
    }

    public void stop() {
        started = false;
        inputManager().unregisterInputDeviceListener(inputDeviceListener);
        devices.clear();
    }

    public List<BluetoothScanner.ScannedDevice> getDevices() {
        return new ArrayList<BluetoothScanner.ScannedDevice>(devices);
    }

    /** Passes a pad's key to the PadListener; true when the event came from a pad. */
    public boolean dispatchKeyEvent(KeyEvent event) {
        final InputDevice device = InputDevice.getDevice(event.getDeviceId());
        if (!started || padListener == null || !isPad(device)) {
            return false;
        }
        final int padIndex = addPad(device);
        final PadKeyEvent padKeyEvent = new PadKeyEvent(event, device.getName());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (padKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    padListener.onPadKeyDown(padIndex, padKeyEvent);
                } else {
                    padListener.onPadKeyUp(padIndex, padKeyEvent);
                }
            }
        });
        return true;
    }

    /** Passes a pad's stick positions (left X/Y, right Z/RZ) to the PadListener. */
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        InputDevice device = InputDevice.getDevice(event.getDeviceId());
        if (!started || padListener == null || !isPad(device) || event.getAction() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        addPad(device);
        final float x = event.getAxisValue(MotionEvent.AXIS_X);
        final float y = event.getAxisValue(MotionEvent.AXIS_Y);
        final float rx = event.getAxisValue(MotionEvent.AXIS_Z);
        final float ry = event.getAxisValue(MotionEvent.AXIS_RZ);
        final PadMotionEvent padMotionEvent = new PadMotionEvent(device.getId(), device.getName());
        handler.post(new Runnable() {
            @Override
            public void run() {
                padListener.onLeftStick(x, y, padMotionEvent);
                padListener.onRightStick(rx, ry, padMotionEvent);
            }
        });
        return true;
    }

    static boolean isPad(InputDevice device) {
        return device != null && (device.supportsSource(InputDevice.SOURCE_GAMEPAD)
                || device.supportsSource(InputDevice.SOURCE_JOYSTICK));
    }

    /** Adds a pad not listed yet and reports it; returns its index in the list (-1: not a pad). */
    private int addPad(InputDevice device) {
        if (!isPad(device)) {
            return -1;
        }
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).deviceId == device.getId()) {
                return i;
            }
        }
        BluetoothScanner.ScannedDevice pad = new BluetoothScanner.ScannedDevice(device.getId(), device.getName(), addressOf(device));
        devices.add(pad);
        report(pad, true);
        return devices.size() - 1;
    }

    private void removePad(int deviceId) {
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).deviceId == deviceId) {
                report(devices.remove(i), false);
                return;
            }
        }
    }

    private void report(final BluetoothScanner.ScannedDevice pad, final boolean connected) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (padListener != null) {
                    padListener.onPadStateChanged(new PadStateEvent(pad.getName(), connected));
                }
                if (enabled && deviceListener != null) {
                    if (connected) {
                        deviceListener.onDeviceConnected(pad);
                    } else {
                        deviceListener.onDeviceDisconnected(pad);
                    }
                }
            }
        });
    }

    /** The MAC of the paired Bluetooth device of this name, else the input device's descriptor. */
    private static String addressOf(InputDevice device) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                for (BluetoothDevice bonded : adapter.getBondedDevices()) {
                    if (device.getName().equals(bonded.getName())) {
                        return bonded.getAddress();
                    }
                }
            }
        } catch (SecurityException e) {
            // no Bluetooth permission: the descriptor identifies the pad
        }
        return device.getDescriptor();
    }

    private InputManager inputManager() {
        return (InputManager) activity.getSystemService(Context.INPUT_SERVICE);
    }
}
