package jeez.pms.mobilesys.Parameter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import com.gprinter.bean.PrinterDevices;
import com.gprinter.utils.CallbackListener;
import com.gprinter.utils.Command;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;
import java.util.Vector;

/**
 * 蓝牙打印机连接（单例）：按 PrinterDevices 的地址经蓝牙串口连接打印机，
 * 结果回调 PrinterDevices 的 CallbackListener（主线程）；连接后由 getPortManager() 写入打印数据。
 */
public class Printer {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static Printer printer;
    private static PortManager portManager;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Printer() {
    }

    public static synchronized Printer getInstance() {
        if (printer == null) {
            printer = new Printer();
        }
        return printer;
    }

    public static PortManager getPortManager() {
        return portManager;
    }

    /** 连接打印机，连接前先关闭已有连接 */
    public static void connect(final PrinterDevices devices) {
        if (devices == null) {
            return;
        }
        close();
        final CallbackListener listener = devices.getCallbackListener();
        if (listener != null) {
            listener.onConnecting();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    socket = adapter.getRemoteDevice(devices.getMacAddress()).createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                    portManager = new PortManager(socket, devices);
                    post(listener, true, devices);
                } catch (Exception e) {
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                    post(listener, false, devices);
                }
            }
        }).start();
    }

    private static void post(final CallbackListener listener, final boolean success, final PrinterDevices devices) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    listener.onSuccess(devices);
                } else {
                    listener.onFailure();
                }
            }
        });
    }

    /** 断开打印机 */
    public static void close() {
        PortManager port = portManager;
        portManager = null;
        if (port != null) {
            port.closePort();
            final CallbackListener listener = port.devices.getCallbackListener();
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDisconnect();
                    }
                });
            }
        }
    }

    /** 打印机状态：0 正常（已连接），-1 未连接 */
    public static int getPrinterState(Command command) {
        return portManager != null && portManager.socket.isConnected() ? 0 : -1;
    }

    /** 已连接的打印端口 */
    public static class PortManager {
        private final BluetoothSocket socket;
        private final PrinterDevices devices;

        PortManager(BluetoothSocket socket, PrinterDevices devices) {
            this.socket = socket;
            this.devices = devices;
        }

        public Command getCommand() {
            return devices.getCommand();
        }

        public boolean writeDataImmediately(Vector<Byte> data) throws IOException {
            if (data == null || data.isEmpty()) {
                return false;
            }
            byte[] bytes = new byte[data.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = data.get(i);
            }
            OutputStream out = socket.getOutputStream();
            out.write(bytes);
            out.flush();
            return true;
        }

        void closePort() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
