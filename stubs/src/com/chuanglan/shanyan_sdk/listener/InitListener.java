// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk.listener): a result callback.
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {

    void getInitStatus(int code, String result);
}
