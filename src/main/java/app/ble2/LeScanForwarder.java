/*
 * Passes each startLeScan result for a BleScanner to the handler at listener.scanner.handler as a
 * ScanResultTask. Results that arrive while listener is null are dropped.
 */
package app.ble2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import app.ble.ScanOwner;
import app.ble.ScanResultTask;

public final class LeScanForwarder implements BluetoothAdapter.LeScanCallback {
    public final BleScanner scanner;

    public LeScanForwarder(BleScanner scanner) {
        super();
        this.scanner = scanner;
    }

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Read once, so the null check and the post use the same listener.
        ScanOwner listener = scanner.listener;
        if (listener != null) {
            listener.scanner.handler.post(new ScanResultTask(listener, device, rssi, scanRecord));
        }
    }
}
