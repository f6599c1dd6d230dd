/*
 * Writes off a consumer coupon for a bill and order passed in the launch intent. The user types or
 * scans a coupon code, and Save posts it together with BillNo and OrderNo to a SOAP call on a
 * worker thread. The call's JSON reply is turned into handler messages that show an error, a
 * no-information notice or a success dialog. Closing that dialog returns RESULT_OK to the caller.
 * The scanner is started with request code 0, and its bar code is put into the input box.
 */
package jeez.pms.mobilesys.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.Zxing.CaptureActivity;

import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 核销消费卷
 */

public class CancelArchActivity extends BaseActivity {

    private Context cxt;
    private TextView title;
    private ImageButton bt_back;
    private EditText et_Coding;
    private Button btn_Save;
    private ImageView mIVScanCode; // 二维码扫描按钮
    /**
     * Read from the launch intent in initview. A missing extra leaves the field null, and
     * JSONObject.put with a null value then leaves that key out of the request.
     */
    private String BillNo;
    private String OrderNo;
    public OkCallback mOkCallback;

    public interface OkCallback {

        void callback(String BillNo, String Oid, String serialNum, boolean IsMulOid);

    }

    private final int REQUEST_TIMEOUT = 60 * 1000;

    /**
     * Code 0 alerts the error text in msg.obj, code 1 opens the success dialog, and code 2 reports
     * that there is no information.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            hideLoadingBar();
            switch (msg.what) {
                case 0:
                    String error = (String) msg.obj;
                    alert(error);
                    break;
                case 1:
                    // The dialog has only a confirm button. Its right-button handler sets
                    // RESULT_OK and finishes the activity.
                    final CommonDialog successDialog = new CommonDialog(cxt, "核销成功", "", "确定") {
                        @Override
                        public void onBtnRightClick() {
                            CancelArchActivity.this.setResult(RESULT_OK);
                            CancelArchActivity.this.finish();
                            dismiss();
                        }

                        @Override
                        public void onBtnLeftClick() {
                            dismiss();
                        }
                    };
                    // The dialog cannot be closed by an outside tap or by back, so the caller only
                    // gets a result through the confirm button.
                    successDialog.setCanceledOnTouchOutside(false);
                    successDialog.setCancelable(false);
                    successDialog.show();
                    break;
                case 2:
                    alert("没有信息");
                    break;
            }
            hideLoadingBar();
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cancelarch);

        CommonHelper.initSystemBar(this);
        cxt = this;
        CrashHandler.getInstance().init(this);

        initview();

    }

    private void initview() {
        title = (TextView) findViewById(R.id.titlestring);
        title.setText("核销消费券");
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelArchActivity.this.finish();
            }
        });
        mIVScanCode = $(ImageView.class, R.id.iv_scancode);
        mIVScanCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner starts only when CommonHelper.isFastClick() returns true.
                if (CommonHelper.isFastClick()) {
                    Intent intent = new Intent();
                    intent.setClass(cxt, CaptureActivity.class);
                    // Request code 0 is the case that onActivityResult handles.
                    startActivityForResult(intent, 0);
                }
            }
        });
        et_Coding = $(TextBox.class, R.id.et_Coding).getEditText();

        btn_Save = $(Button.class, R.id.btn_complainSave);
        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code alerts instead of sending a request. A JSONException from Save is
                // only logged.
                if (!TextUtils.isEmpty(et_Coding.getText().toString())) {
                    try {
                        Save();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    alert("请填写消费券码");
                }

            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            BillNo = intent.getStringExtra("BillNo");
            OrderNo = intent.getStringExtra("OrderNo");
        }
    }


    // 提交核销
    private void Save() throws JSONException {
        // The loading bar shown here is closed by whichever handler message the worker thread
        // sends.
        loading(cxt, "请稍后...");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("BillNo", BillNo);
        jsonObject.put("OrderNo", OrderNo);
        jsonObject.put("CouponCode", et_Coding.getText().toString());
        final String params = new String(jsonObject.toString());

        // The SOAP call runs off the main thread, and every outcome reaches the UI only through
        // handler messages.
        new Thread(new Runnable() {
            public void run() {
                try {
                    SoapObject obj = ServiceHelper.CancelArchWeb("WriteOffCouponCode", params,
                            cxt);
                    if (obj != null) {
                        // Only property 0 of the response is read, and it is parsed as a JSON
                        // object with IsSuccess and ErrorMessage.
                        String row = obj.getProperty(0).toString();
                        if (!TextUtils.isEmpty(row)) {
                            JSONObject json = new JSONObject(row);
                            String IsSuccess = json.optString("IsSuccess");
                            String Message = json.optString("ErrorMessage");
                            // IsSuccess is compared as text, so only the exact string "true"
                            // counts as success. Anything else shows ErrorMessage, which optString
                            // returns as empty when it is missing.
                            if (IsSuccess.equals("true")) {
                                handler.sendEmptyMessage(1);
                            } else {
                                Message msg = handler.obtainMessage();
                                msg.obj = Message;
                                msg.what = 0;
                                handler.sendMessage(msg);
                            }
                            // Returns so a parsed reply does not also fall through to the
                            // no-information message below.
                            return;
                        }
                    }
                    // A null response or an empty first property ends here with message 2.
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a JSON parse error, is shown to the user as the
                    // exception text.
                    Message msg = handler.obtainMessage();
                    msg.obj = e.toString();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }

            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 处理二维码扫描结果
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // The bar code is read only when the result code is RESULT_CANCELED and the result
                // intent has extras.
                if (resultCode == RESULT_CANCELED) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            String result = bundle.getString("bar_code");
                            // Only the first character is checked, and one leading character 65279
                            // is removed before the code fills the input box.
                            if (result.charAt(0) == 65279) {
                                result = result.substring(1);//去除BOM字符
                            }
                            et_Coding.setText(result);
                        }
                    }
                }
        }
    }

}
