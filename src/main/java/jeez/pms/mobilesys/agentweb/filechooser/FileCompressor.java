package jeez.pms.mobilesys.agentweb.filechooser;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Compression of the files a page picks before they are handed to it.
 */
public class FileCompressor {

    /** Compresses the picked files and hands the result (or the originals) to the callback. */
    public interface FileCompressEngine {
        void compressFile(String type, Uri[] uris, ValueCallback<Uri[]> callback);
    }
}
