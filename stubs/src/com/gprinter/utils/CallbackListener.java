// Stand-in for the gprinter SDK (com.gprinter.utils): printer connection callbacks.
package com.gprinter.utils;

import com.gprinter.bean.PrinterDevices;

public interface CallbackListener {

    void onConnecting();

    void onCheckCommand();

    void onSuccess(PrinterDevices devices);

    void onReceive(byte[] data);

    void onFailure();

    void onDisconnect();
}
