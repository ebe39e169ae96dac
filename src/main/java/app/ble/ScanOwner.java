/*
 * Back-reference to a BleScanner; ScanController holds it as listener, and ScanResultTask uses it
 * to reach the scanner's handler.
 */
package app.ble;

public final class ScanOwner {
    public final BleScanner scanner;

    public ScanOwner(BleScanner scanner) {
        this.scanner = scanner;
    }
}
