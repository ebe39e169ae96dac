/*
 * Receives legacy LE scan callbacks and posts each result as a DeviceScanTask to the scanner's
 * handler. That way, cache updates run on the handler's thread instead of the callback's thread.
 */
package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public final class LeScanRelay implements BluetoothAdapter.LeScanCallback {
    public final BleScanner scanner;

    public LeScanRelay(BleScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Hand the scan result over to the scanner's handler
        BleScanner bleScanner = scanner;
        bleScanner.handler.post(new DeviceScanTask(rssi, device, bleScanner, scanRecord));
    }
}
