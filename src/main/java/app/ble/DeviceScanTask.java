/*
 * Processes one advertisement on the scanner's handler thread and keeps BleScanner's static
 * per-address cache current. An unknown address is added only when FrameTypeMap gives its beacon
 * type a code from 1 to 14. A known address has its frame re-parsed unless the code is 15. After
 * either change, the listener gets the whole foundDevices list, but only while scanning is on.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;

import app.beacon.BeaconTypeParser;
import frame.FrameTypeCodes;
import listener.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;

public final class DeviceScanTask implements Runnable {

    public final BleScanner owner;

    public final BluetoothDevice device;

    public final byte[] data;

    public DeviceScanTask(int rssi, BluetoothDevice device, BleScanner owner, byte[] data) {
        this.owner = owner;
        this.device = device;
        this.data = data;
    }


    @Override
    public final void run() {
        final String address = device.getAddress();

        // The map and the list are filled together, so each cached record appears once in both.
        if (!BleScanner.devicesByAddress.containsKey(address)) {
            // Not in the list, add this device into the list
            int beaconType = BeaconTypeParser.getBeaconType(data);
            boolean shouldAdd = false;
            switch (FrameTypeMap.typeMap[FrameTypeCodes.typeOf(beaconType)]) {

                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:

                case 11:
                case 12:
                case 13:
                case 14:
                case 7:
                case 8:
                case 9:
                case 10:
                    // Codes 1–14 all fall through to here. Code 0 (unmapped) and 15 leave
                    // shouldAdd false, so a type at FrameTypeCodes index 2 never creates a record.
                    shouldAdd = true;
                default:
                    break;
            }
            if (shouldAdd) {
                DeviceRecord deviceRecord = new DeviceRecord();
                deviceRecord.frame.deviceAddress = device.getAddress();
                deviceRecord.frame.lastSeenMillis = System.currentTimeMillis();
                // Address and timestamp are set before parsing, so they are present even when
                // parse returns early.
                deviceRecord.frame.parse(data);

                // Scan record for this device has not been cached
                final ArrayList foundDevices = BleScanner.foundDevices;
                foundDevices.add(deviceRecord);
                BleScanner.devicesByAddress.put(address, deviceRecord);

                final ResultListener listener = owner.listener;
                if (listener != null && owner.scanning) {
                    // The shared live list is handed over, not a snapshot.
                    listener.onResults(foundDevices);
                }
            }

        } else {
            // Already in the list, update its record
            DeviceRecord oldRecord = (DeviceRecord) BleScanner.devicesByAddress.get(address);

            final int beaconType = BeaconTypeParser.getBeaconType(data);
            boolean shouldUpdate = true;

            switch (FrameTypeMap.typeMap[FrameTypeCodes.typeOf(beaconType)]) {

                // Index 2 maps to 15, which stops updates of an existing record; every other code,
                // 0 included, re-parses.
                case 15:
                    shouldUpdate =  false;
                default:
                    break;
            }
            if (shouldUpdate) {
                oldRecord.frame.deviceAddress = device.getAddress();
                oldRecord.frame.lastSeenMillis = System.currentTimeMillis();
                oldRecord.frame.parse(data);
                // Notify the listener
                final ResultListener listener = owner.listener;
                if (listener != null && owner.scanning) {
                    listener.onResults(BleScanner.foundDevices);
                }
            }
        }
    }
}
