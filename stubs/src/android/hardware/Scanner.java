// Stand-in for the barcode scan engine of rugged handhelds (a device class of their system image,
// android.hardware.Scanner): no engine here. start() hands the code a caller put in
// pendingCode to the listener, as a scan would; stop() ends the scan.
package android.hardware;

public class Scanner {

    /** The code the next start() reads; null reads nothing. */
    public static String pendingCode;

    private ScannerListener listener;

    public void listen(ScannerListener listener) {
        this.listener = listener;
    }

    public void start() {
        String code = pendingCode;
        if (code != null && listener != null) {
            pendingCode = null;
            listener.onScan(code);
        }
    }

    public void stop() {
    }
}
