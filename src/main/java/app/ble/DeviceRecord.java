/*
 * Pairs a fresh BeaconFrame with a ScanState; one per cached device address.
 */
package app.ble;

/**
 * 记录设备支持的通信信号
 * */

public final class DeviceRecord {

    public final BeaconFrame frame;

    public  DeviceRecord() {
        this.frame = new BeaconFrame();
        new ScanState();
    }
}
