// Stand-in for the Umeng push SDK (com.umeng.message): the vendor-channel click activity; hands its start intent to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.os.Bundle;
import android.content.Intent;

public class UmengNotifyClickActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    public void onMessage(Intent intent) {
    }
}
