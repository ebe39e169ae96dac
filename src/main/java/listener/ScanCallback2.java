package listener;

public interface ScanCallback2 {
    void onScanStatus(int status);
}
