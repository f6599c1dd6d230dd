/*
 * Lets the user type a numeric merchant number and bind it to the current user through the
 * "BindKFTMerchant" SOAP call. The save button checks that the field is not empty, then calls
 * Save, which shows a loading bar and does the call on a worker thread. Save posts the outcome to
 * handler, which hides the loading bar and then either shows the error text or shows success, sets
 * a result code and closes. The "Type" extra read in initView decides whether leaving by the back
 * button or the back key also closes CollectionListActivity.
 */
package jeez.pms.mobilesys.Payment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.view.TextBox;

import org.ksoap2.serialization.SoapObject;

public class BoundMerchantNumberActivity extends BaseActivity {
	
    private Context mContext;

    private TextView mTitle;
    private ImageButton bt_back;

    private EditText et_Number;
    private Button btn_post_Save;
    
    /**
     * Copied from the "Type" intent extra in initView, and 0 when the extra is absent. Only the
     * value 1 changes behaviour: leaving through the back button or the back key also finishes
     * CollectionListActivity through AppManager.
     */
    private int type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boundmerchantnumber);
        AppManager.getAppManager().addActivity(this);
        CommonHelper.initSystemBar(this);
        mContext = this;
        initView();
    }

	private void initView() {
    	type = getIntent().getIntExtra("Type", 0);
        mTitle = $(TextView.class, R.id.titlestring);
        mTitle.setText("绑定商户号");
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            	// With Type 1, the tracked CollectionListActivity is finished before this screen
            	// closes. The success path in handler closes only this screen, whatever the type.
            	if (type == 1) {
            		AppManager.getAppManager().finishActivity(CollectionListActivity.class);
            	} 
                finish();
            }
        });  
        et_Number = $(TextBox.class, R.id.et_number).getEditText();  
        // Number-class input, together with the 50-character filter below, limits what the field
        // accepts before Save ever reads it.
        et_Number.setInputType(InputType.TYPE_CLASS_NUMBER);
        SpannableString ss = new SpannableString("请输入快付通商户号");//定义hint的值
        et_Number.setHint(ss);
        // setFilters replaces any filters the EditText already had with this single 50-character
        // cap.
        InputFilter[] filters = {new InputFilter.LengthFilter(50)}; //int maxLength 限制长度 
        et_Number.setFilters(filters);
        btn_post_Save = (Button) findViewById(R.id.btn_Save);
        btn_post_Save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; any non-empty text the field accepted is sent as
                // MerchantNo.
                if (!TextUtils.isEmpty(et_Number.getText())) {
                	Save();
                	// The keyboard is hidden right after the thread starts, so it closes while the
                	// request is still running. The field text is read later, from that worker
                	// thread.
                	hideInputSoft(BoundMerchantNumberActivity.this);
                } else {
                    alert("请输入快付通商户号");
                }
            }
        }); 
    }
    
    /**
     * Calls the service on a worker thread and reports back through handler. It sends what 2 on
     * success, or what 0 with the server's error text, the exception text, or "绑定失败" for an
     * empty answer.
     */
    private void Save() {
    	loading(mContext, "正在绑定...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                // The request carries three parameters: DbName from the stored "DbNumber" config
                // key, UserID from the stored "UserID" key, and MerchantNo from the field.
                map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
                int UserID=CommonHelper.getConfigSingleIntKey(mContext, "UserID");
                map.put("UserID", UserID);
                map.put("MerchantNo", et_Number.getText().toString());
                try {
                    SoapObject object = ServiceHelper.Invoke("BindKFTMerchant", map, mContext);
                    if (object != null) {
                        // The first property of the SOAP reply holds an XML string, which
                        // XmlHelper turns into a ResponseResult.
                        String result = object.getProperty(0).toString();
                        if (!TextUtils.isEmpty(result)) {
                            ResponseResult re = XmlHelper.deResponseResultSerialize(result);
                            if (re.isSuccess()) {
                                handler.sendEmptyMessage(2);
                            } else {
                                Message message = handler.obtainMessage();
                                message.obj = re.getErrorMessage();
                                message.what = 0;
                                handler.sendMessage(message);
                            }
                        } else {
                            handler.sendMessage(handler.obtainMessage(0, "绑定失败"));
                        }
                    } else {
                        handler.sendMessage(handler.obtainMessage(0, "绑定失败"));
                    }
                } catch (Exception e) {
                    Message message = handler.obtainMessage();
                    message.obj =e.toString();
                    message.what = 0;
                    handler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Created without an explicit Looper during activity construction, so messages are handled on
     * the main thread. That is why the Toast and finish calls can run here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message ends the loading bar started in Save, whichever case follows.
            hideLoadingBar();
            switch (msg.what) {
	            case 0:
	            	// Shows the text carried in obj. Save fills obj with the server error message,
	            	// the exception text or "绑定失败".
	            	Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
	                break;
	            case 2:
	            	Toast.makeText(mContext, "绑定成功", Toast.LENGTH_SHORT).show();
	            	// RESULT_FIRST_USER + 1 equals 2, the code a calling screen receives after a
	            	// successful bind.
	            	BoundMerchantNumberActivity.this.setResult(Activity.RESULT_FIRST_USER+1);
	            	BoundMerchantNumberActivity.this.finish();
	                break;
	        }
        };
    };
    
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // The back key repeats the back button's behaviour. Returning true consumes the key, so
        // the default back handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK  
                && event.getAction() == KeyEvent.ACTION_DOWN) { 
        	if (type == 1) {
        		AppManager.getAppManager().finishActivity(CollectionListActivity.class);
        	} 
            this.finish();  
            return true;  
        } else {  
            return super.onKeyDown(keyCode, event);  
        }  
    }
}
