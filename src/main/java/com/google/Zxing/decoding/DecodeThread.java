package com.google.Zxing.decoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.Zxing.CaptureActivity;
import com.google.Zxing.camera.CameraManager;
import com.google.Zxing.camera.PlanarYUVLuminanceSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames; its handler answers the capture handler with
 * DECODE_SUCCEEDED (obj the Result, data "barcode_bitmap" the scanned area) or DECODE_FAILED.
 */
final class DecodeThread extends Thread {

    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final CaptureActivity activity;
    private final Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        this.activity = activity;
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
            decodeFormats.add(BarcodeFormat.DATA_MATRIX);
            decodeFormats.add(BarcodeFormat.CODE_128);
            decodeFormats.add(BarcodeFormat.CODE_39);
            decodeFormats.add(BarcodeFormat.EAN_13);
            decodeFormats.add(BarcodeFormat.EAN_8);
            decodeFormats.add(BarcodeFormat.UPC_A);
            decodeFormats.add(BarcodeFormat.ITF);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }

    static final class DecodeHandler extends Handler {
        private final CaptureActivity activity;
        private final MultiFormatReader multiFormatReader = new MultiFormatReader();

        DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
            this.activity = activity;
            multiFormatReader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == CaptureActivityHandler.DECODE) {
                decode((byte[]) message.obj, message.arg1, message.arg2);
            } else if (message.what == CaptureActivityHandler.QUIT) {
                Looper.myLooper().quit();
            }
        }

        /**
         * Turns the landscape frame upright, decodes the framing rectangle and reports back.
         */
        private void decode(byte[] data, int width, int height) {
            byte[] rotated = new byte[data.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            Result rawResult = null;
            PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotated, height, width);
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // nothing found in this frame
            } finally {
                multiFormatReader.reset();
            }
            Handler target = activity.getHandler();
            if (target == null) {
                return;
            }
            if (rawResult != null) {
                Message message = Message.obtain(target, CaptureActivityHandler.DECODE_SUCCEEDED, rawResult);
                Bundle bundle = new Bundle();
                bundle.putParcelable(BARCODE_BITMAP, source.renderCroppedGreyscaleBitmap());
                message.setData(bundle);
                message.sendToTarget();
            } else {
                Message.obtain(target, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
            }
        }
    }
}
