package jeez.pms.mobilesys.Parameter;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * 蓝牙串口（SPP）通信：连接电子秤，把收到的数据交给调用者的Handler。
 * 连接失败发送 what=1003；收到数据发送 what=1122，arg1 为字节数，obj 为数据。
 */
public class BluetoothServiceCommon {

    public static final int MESSAGE_CONNECT_FAILED = 1003;
    public static final int MESSAGE_READ = 1122;
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Handler handler;
    private BluetoothSocket socket;
    private Thread thread;

    public BluetoothServiceCommon(Handler handler) {
        this.handler = handler;
    }

    public synchronized void connect(final BluetoothDevice device) {
        cancelAllBtThread();
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket s = null;
                try {
                    s = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    synchronized (BluetoothServiceCommon.this) {
                        socket = s;
                    }
                    s.connect();
                } catch (Exception e) {
                    close(s);
                    handler.obtainMessage(MESSAGE_CONNECT_FAILED).sendToTarget();
                    return;
                }
                read(s);
            }
        });
        thread.start();
    }

    private void read(BluetoothSocket s) {
        try {
            InputStream in = s.getInputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) > 0) {
                byte[] data = new byte[len];
                System.arraycopy(buffer, 0, data, 0, len);
                handler.obtainMessage(MESSAGE_READ, len, -1, data).sendToTarget();
            }
        } catch (IOException e) {
            // 连接被关闭
        } finally {
            close(s);
        }
    }

    /** 断开连接，结束读线程 */
    public synchronized void cancelAllBtThread() {
        close(socket);
        socket = null;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    private static void close(BluetoothSocket s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }
}
