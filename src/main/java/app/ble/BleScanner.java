/*
 * Starts and stops scanning through the ScanController singleton, which needs appContext set
 * beforehand. Scan results come back as DeviceScanTasks posted to this instance's handler. They
 * fill the static foundDevices and devicesByAddress caches, which every BleScanner instance
 * shares.
 */
package app.ble;

import android.content.Context;
import android.os.Handler;

import app.ble2.ScanController;
import ble.ScanListener;
import listener.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;

public final class BleScanner extends Observable {

    public static final ArrayList foundDevices = new ArrayList();
    public static final HashMap devicesByAddress = new HashMap();

    public static Context appContext;
    public static BleScanner instance;
    /**
     * DeviceScanTask reports to the listener only while this is true; the caches still update when
     * it is false.
     */
    public boolean scanning;
    public ResultListener listener;
    public final Handler handler;

    public final LeScanRelay leScanRelay;
    public final ScanOwner scanOwner;


    public BleScanner() {
        // new Handler() binds to the constructing thread's Looper, so scan tasks run on that
        // thread.
        this.handler = new Handler();
        this.leScanRelay = new LeScanRelay(this);
        this.scanOwner = new ScanOwner(this);
    }


    public final void startScan() {
        scanning = true;
        ScanController controller = ScanController.getInstance(appContext);
        controller.startScan();
        controller.listener = scanOwner;

    }

    public final void setLiveDataListener(ScanListener listener) {
        this.listener = listener;
    }

    public final void stopScan() {
        scanning = false;
        ScanController controller = ScanController.getInstance(appContext);
        controller.stopScan();
    }
}
