/*
 * Receives ScanController's scan results and posts each single result to the handler at
 * listener.scanner.handler, as a ScanResultTask holding its device, RSSI and raw advertising
 * bytes. The listener is read from the controller as each result arrives, so results are dropped
 * while it is null. Batch results and failures only reach the ScanCallback base methods.
 */
package app.ble2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import java.util.List;

import app.ble.ScanOwner;
import app.ble.ScanResultTask;

public final class ScanResultForwarder extends ScanCallback {

    public final ScanController controller;

    public ScanResultForwarder(ScanController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void onBatchScanResults(List results) {
        super.onBatchScanResults(results);
    }

    @Override
    public final void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult result) {
        ScanOwner listener = controller.listener;
        // A result without advertising data has nothing to parse and is skipped.
        if (listener != null && result.getScanRecord() != null) {
            BluetoothDevice bluetoothDevice = result.getDevice();
            int rssi = result.getRssi();
            byte[] scanRecord = result.getScanRecord().getBytes();
            listener.scanner.handler.post(new ScanResultTask(listener, bluetoothDevice, rssi, scanRecord));
        }
    }
}
