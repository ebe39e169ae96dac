/*
 * Runs a low-latency Bluetooth LE scan through BluetoothLeScanner and hands results to a
 * ScanResultForwarder, which reads the listener field as each result arrives. getInstance lazily
 * creates one shared controller with double-checked locking. The constructor builds the settings
 * and filter list once, and startScan and stopScan reuse them. stopScan only has something to stop
 * after a startScan that found a scanner. It passes the same callback object, which is how the
 * running scan is identified.
 */
package app.ble2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ble.ScanOwner;

public final class ScanController {
    public BluetoothLeScanner leScanner;

    public ScanOwner listener;

    public static Context appContext;

    /**
     * Below API 27 this stays an empty ArrayList. On API 27 it is replaced by
     * Collections.singletonList, which is immutable, so adding to it later throws
     * UnsupportedOperationException.
     */
    public List scanFilters;

    public final ScanSettings scanSettings;

    public final ScanResultForwarder scanCallback;

    /**
     * volatile lets the unlocked read in getInstance see a fully constructed controller.
     */
    public static volatile ScanController instance;


    /**
     * Uses appContext set by getInstance. The scanner is kept so stopScan stops the same one. It
     * is null while Bluetooth is off or on a device without Bluetooth, and then no scan starts.
     */
    public final void startScan() {
        BluetoothManager bluetoothManager = (BluetoothManager) appContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        leScanner = bluetoothAdapter != null ? bluetoothAdapter.getBluetoothLeScanner() : null;
        if (leScanner != null) {
            leScanner.startScan(scanFilters, scanSettings, scanCallback);
        }
    }
    public ScanController() {
        scanFilters = new ArrayList();

        // A report delay of 0 makes each match arrive through onScanResult at once instead of in
        // batches. That is the only path ScanResultForwarder forwards.
        scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setReportDelay(0)
                .build();

        scanCallback = new ScanResultForwarder(this);

        // From API 28 only the known service UUIDs are scanned for; on API 27 an empty filter is used
        if (Build.VERSION.SDK_INT >= 28) {
            scanFilters.add(new ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid.fromString("0000feaa-0000-1000-8000-00805f9b34fb"))
                    .build());

            scanFilters.add(new ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"))
                    .build());

            scanFilters.add(new ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid.fromString("0000fe6f-0000-1000-8000-00805f9b34fb"))
                    .build());

            scanFilters.add(new ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid.fromString("0000ffaa-0000-1000-8000-00805f9b34fb"))
                    .build());

            scanFilters.add(new ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid.fromString("0000fff1-0000-1000-8000-00805f9b34fb"))
                    .build());
        } else if (Build.VERSION.SDK_INT >= 27) {
            scanFilters = Collections.singletonList(new ScanFilter.Builder()
                    .build());
        }
    }

    public final void stopScan() {
        // Without an earlier startScan that obtained a scanner, leScanner is null and this does
        // nothing.
        if (this.leScanner != null && this.scanCallback != null) {
            this.leScanner.stopScan(this.scanCallback);
        }
    }

    public static ScanController getInstance(Context appContext) {
        // Only the first call's context is stored. Later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {
            synchronized (ScanController.class) {
                if (instance == null) {
                    // The context is set first, so a caller that sees the instance also sees it.
                    ScanController.appContext = appContext;
                    instance = new ScanController();

                }
            }
        }
        return instance;
    }
}
