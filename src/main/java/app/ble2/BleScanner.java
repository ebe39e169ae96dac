/*
 * Starts a Bluetooth LE scan through BluetoothAdapter.startLeScan, passing a LeScanForwarder bound
 * to this object, which reads listener at each result. appContext must be set before startScan,
 * and with no adapter nothing starts.
 */
package app.ble2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import app.ble.ScanOwner;

public final class BleScanner {

    public static Context appContext;

    public ScanOwner listener;

    public static BleScanner instance;

    public final LeScanForwarder scanCallback = new LeScanForwarder(this);

    public final void startScan() {
        BluetoothManager bluetoothManager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter != null) {
            bluetoothAdapter.startLeScan(scanCallback);
        }
    }
}
