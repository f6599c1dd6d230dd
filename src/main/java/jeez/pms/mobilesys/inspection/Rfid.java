package jeez.pms.mobilesys.inspection;

import android.app.Activity;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.Tag;

/**
 * Reads a tag's code with the phone's NFC reader (reader mode) and hands it to the screen as a
 * type 0 result, on the UI thread. Without a reader nothing is reported.
 */
public class Rfid {

    /** Set once the reader is on; a screen clears it to switch the reader on again. */
    public static boolean bInit = false;

    private Context mContext;
    private OnRfidResult mListener;

    public interface OnRfidResult {
        void onResult(int type, String data);
    }

    public Rfid(Context context, OnRfidResult listener) {
        mContext = context;
        mListener = listener;
    }

    public void operation_init() {
        if (bInit || !(mContext instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) mContext;
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        int flags = NfcAdapter.FLAG_READER_NFC_A | NfcAdapter.FLAG_READER_NFC_B
                | NfcAdapter.FLAG_READER_NFC_F | NfcAdapter.FLAG_READER_NFC_V;
        adapter.enableReaderMode(activity, new NfcAdapter.ReaderCallback() {
            @Override
            public void onTagDiscovered(Tag tag) {
                final String code = toHex(tag.getId());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onResult(0, code);
                        }
                    }
                });
            }
        }, flags, null);
        bInit = true;
    }

    public void close() {
        if (mContext instanceof Activity) {
            NfcAdapter adapter = NfcAdapter.getDefaultAdapter(mContext);
            if (adapter != null) {
                adapter.disableReaderMode((Activity) mContext);
            }
        }
        bInit = false;
    }

    private static String toHex(byte[] id) {
        StringBuilder sb = new StringBuilder();
        for (byte b : id) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
