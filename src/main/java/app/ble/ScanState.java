/*
 * Constructing it allocates collections and a Handler without keeping them; new Handler() needs a
 * Looper on the calling thread.
 */
package app.ble;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public final class ScanState {

    public ScanState() {
        new HashMap<>();
        new ArrayList<>();
        new LinkedList<>();
        new LinkedList<>();
        new Handler();
        new HashMap<>();
    }
}
