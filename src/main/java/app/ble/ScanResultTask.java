/*
 * Carries one scan result: the device, its signal strength and the raw advertisement. Running it
 * re-posts a DeviceScanTask to the owning scanner's handler. Cache updates therefore run on that
 * handler's thread, whichever thread runs this task.
 */
package app.ble;

import android.bluetooth.BluetoothDevice;

public final class ScanResultTask implements Runnable {

    public final ScanOwner owner;

    public final BluetoothDevice device;

    public final int rssi;

    public final byte[] data;

    public ScanResultTask(ScanOwner owner, BluetoothDevice device, int rssi, byte[] data) {
        this.owner = owner;
        this.device = device;
        this.rssi = rssi;
        this.data = data;
    }

    @Override
    public final void run() {
        // Move scan result task into a task queue
        BleScanner bleScanner = owner.scanner;
        bleScanner.handler.post(new DeviceScanTask(rssi, device, bleScanner, data));
    }
}
