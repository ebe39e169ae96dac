/*
 * A ResultListener whose untyped onResults list is handed, with an unchecked cast, to onDevices as
 * DeviceRecord items.
 */
package ble;

import java.util.List;

import app.ble.DeviceRecord;
import listener.ResultListener;

public interface ScanListener extends ResultListener {

    void onDevices(List<DeviceRecord> devices);

    @Override
    @SuppressWarnings("unchecked")
    default void onResults(List results) {
        onDevices(results);
    }
}
