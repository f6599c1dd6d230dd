// Stand-in for the scan-result callback of rugged handhelds' scan engine (android.hardware.ScannerListener).
package android.hardware;

public class ScannerListener {

    public void onScan(String code) {
    }
}
