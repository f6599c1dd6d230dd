// Stand-in for the smartshell Bluetooth scanner SDK (com.smartshell.bluetooth): no scanner module; does nothing.
package com.smartshell.bluetooth;

import android.content.Context;

public class SmartshellBt {

    public SmartshellBt(Context context) {
    }

    public void SetSmartlink(boolean smartlink) {
    }

    public void DoJob(String address) {
    }

    public void ExitJob() {
    }
}
