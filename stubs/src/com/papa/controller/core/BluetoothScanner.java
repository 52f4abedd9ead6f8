// Stand-in for the gamepad SDK (a device): the pads PadController reports.
package com.papa.controller.core;

public class BluetoothScanner {

    public interface DeviceListener {
        void onDeviceConnected(ScannedDevice device);

        void onDeviceDisconnected(ScannedDevice device);
    }

    /** A pad: its input device id, name and address (Bluetooth MAC when paired, else the descriptor). */
    public static class ScannedDevice {
        final int deviceId;
        private final String name;
        private final String address;

        ScannedDevice(int deviceId, String name, String address) {
            this.deviceId = deviceId;
            this.name = name;
            this.address = address;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }
    }
}
