/*
 * Shows a door-opening QR code fetched from the server and refreshes it every ten seconds while
 * the screen is in front. onResume fetches a code, raises the window brightness and starts a
 * TimeCountGetRQ. When that timer finishes, it fetches again and restarts itself, which forms the
 * refresh loop until onPause cancels it. getQRdata calls "GetDoorQRCode" on a worker thread and
 * posts the result, and the handler renders it on the main thread as a 300×300 image.
 */
package jeez.pms.mobilesys.opendoor;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import jeez.pms.bean.ResponseResult;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

import org.ksoap2.serialization.SoapObject;

/**
 * 开门二维码
 * 
 */
public class DoorQRCode extends BaseActivity {

    private ImageButton bt_back;

    private ImageView iv_QR;
    private TimeCountGetRQ timeCountgetRQ;
    private TextView mTitle;

    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doorqrcode);
        AppManager.getAppManager().addActivity(this);
        CommonHelper.initSystemBar(this);
        mContext = this;
        initView();

    }

    private void initView() {
        mTitle = $(TextView.class, R.id.titlestring);
        mTitle.setText("开门二维码");
        iv_QR = $(ImageView.class, R.id.iv_QR);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Fetches right away so a fresh code appears before the first ten-second tick.
        getQRdata();// 获取二维码并生成
        changeWindowBrightness();
        // Total time and interval are both 10000 ms, so the timer only matters through onFinish. A
        // new timer replaces the field on each resume.
        timeCountgetRQ = new TimeCountGetRQ(10000, 10000);// 每10秒生成一次二维码
        timeCountgetRQ.start();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Cancelling stops the refresh loop, so no fetches happen while the screen is hidden.
        if (timeCountgetRQ != null) {
            timeCountgetRQ.cancel();
        }
        super.onPause();
    }

    // 修改窗口亮度
    public void changeWindowBrightness() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Sets this window's brightness to 85% of full without changing the system setting, so the
        // code is easier to scan.
        layoutParams.screenBrightness = 0.85f;
        window.setAttributes(layoutParams);
    }

    /**
     * Message 1 shows the error text in obj. Message 2 draws obj as a 300×300 QR image. Any other
     * code, including the 0 sent for an empty reply, does nothing beyond hiding the loading bar.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoadingBar();
            switch (msg.what) {
                case 1: // 错误信息
                    Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 2: // 返回二维码
                    String QR = msg.obj.toString();
                    if (QR != null) {
                        iv_QR.setImageBitmap(CommonUtils.createImage(getApplicationContext(), QR, 300, 300));
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private void getQRdata() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                SoapObject object = null;
                ResponseResult result;
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
                params.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                try {
                    // A failed call is only printed. object stays null, nothing is posted, and the
                    // last code shown stays on screen.
                    object = ServiceHelper.Invoke("GetDoorQRCode", params, mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (object != null) {
                    String str = object.getProperty(0).toString();
                    if (!TextUtils.isEmpty(str)) {
                        // ksoap2 renders an empty SOAP element as "anyType{}", so this branch is
                        // an empty reply. The handler ignores it.
                        if (str.equals("anyType{}")) {
                            Message msg1 = handler.obtainMessage();
                            msg1.obj = this;
                            msg1.what = 0;
                            handler.sendMessage(msg1);
                        } else {
                            try {
                                result = XmlHelper.deResponseResultSerialize(str);
                                if (!result.isSuccess()) {
                                    Message msg1 = handler.obtainMessage();
                                    msg1.what = 1;
                                    msg1.obj = result.getErrorMessage();
                                    handler.sendMessage(msg1);
                                } else {
                                    // On success, the text form of the ResponseResult is the
                                    // content encoded into the QR image.
                                    result.toString().split(",");
                                    Message msg1 = handler.obtainMessage();
                                    msg1.obj = result.toString();
                                    msg1.what = 2;
                                    handler.sendMessage(msg1);
                                }
                            } catch (Exception ex) {
                                // Parse errors are only logged under the tag "room". The user sees
                                // no message.
                                Log.i("room", "" + ex);
                            }

                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Drives the periodic refresh through onFinish alone. onTick is left empty.
     */
    class TimeCountGetRQ extends CountDownTimer {
        public TimeCountGetRQ(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,倒计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getQRdata();
            // Restarts whatever timer the field holds, which is this one unless a later onResume
            // has replaced it.
            timeCountgetRQ.start();
        }

    }

}
