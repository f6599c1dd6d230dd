/*
 * Edits one equipment row of a repair detail. The caller's intent supplies an existing item, a
 * list of detail ids for the picker, a row position and a read-only flag. Picking a device opens a
 * selection screen, and its answer starts an async fetch of the device's type, specification,
 * model and description. The fetch listeners post to a main-thread handler, which parses the XML
 * into the fields. The finish label returns the item and position; inputItem is the state that the
 * intent, selection, fetch and finish all read or write.
 */
package jeez.pms.mobilesys.repair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.GetOneRepairDetailEquipAsync;
import jeez.pms.bean.DeviceDetailItemBean;
import jeez.pms.bean.RepairDetailEquipBean;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelectedValue;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.IdNameBean;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SelectedDataSourceActivity;
import jeez.pms.view.TextBox;

public class DeviceDetailItemActivity extends BaseActivity {

    private Context cxt;
    private ImageButton btn_back;
    private TextView title;
    private TextView tv_edit;

    private EditText et_Name;
    private EditText tb_Type;
    private EditText tb_Speci;
    private EditText tb_Model;
    private EditText tb_Desc;
    private ImageView imgbtn_Name;
    private List<IdNameBean> nameList = new ArrayList<IdNameBean>();
    /**
     * Detail ids from the caller, forwarded to the selection screen only when the list is
     * non-empty.
     */
    private ArrayList<String> Numbers = new ArrayList<String>();
    /**
     * Row index in the caller's list, or -1 when none is supplied; it is sent back unchanged so
     * the caller knows which row the result belongs to.
     */
    private int position = -1;

    /**
     * When true, the device picker is hidden and the description is disabled, but the finish label
     * still returns the item.
     */
    private boolean ReadOnly = false;

    private static final int HANDLER_CODE_DEVICE = 1;

    /**
     * Starts as a fresh item flagged as new, and is replaced wholesale when the intent carries an
     * item.
     */
    private RepairDetailEquipBean inputItem = new RepairDetailEquipBean();

    /**
     * Result code sent on finish, so the caller must compare against this value rather than the
     * platform's standard OK code.
     */
    public static final int RESULT_CODE = 2;

    /**
     * Created on the main thread, so views may be touched here. Every message first hides the
     * loading bar; code 3 carries an error text and code 4 carries device XML.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            hideLoadingBar();
            switch (msg.what) {
                case 3:
                    String err = (String) msg.obj;
                    if (err != null) {
                        alert(err);
                    }
                    break;
                case 4:
                    if (msg.obj != null) {
                        parsexmltodevice(msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }; // end handlemessage
    }; // end handler

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_detail_item);

        CommonHelper.initSystemBar(this);

        cxt = this;
        // Set before initIntent, so only an item built here counts as new; an item from the intent
        // replaces this object and keeps its own flag.
        inputItem.setAddNew(true);
        AppManager.getAppManager().addActivity(this);
        initView();
        setlistener();

        // Must run after initView, because bindData and the read-only handling write to the views
        // it looks up.
        initIntent();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            RepairDetailEquipBean detail = (RepairDetailEquipBean) intent
                    .getSerializableExtra("item");
            if (detail != null) {
                inputItem = detail;
                bindData();
            }
            ArrayList<String> detailIds = intent
                    .getStringArrayListExtra("EXTRA_DETAIL_IDS");
            if (detailIds != null) {
                Numbers = detailIds;
            }
            ReadOnly = intent.getBooleanExtra("ReadOnly", false);
            position = intent.getIntExtra("position", -1);
            if (ReadOnly) {
                imgbtn_Name.setVisibility(View.GONE);
                tb_Desc.setEnabled(false);
            }
            if (inputItem != null) {
                inputItem.isAddNew();
            }
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        title = (TextView) findViewById(R.id.titlestring);
        title.setText("维修明细设备");
        btn_back = (ImageButton) findViewById(R.id.bt_back);
        btn_back.setImageResource(R.drawable.imageback);//图片
        btn_back.setBackgroundResource(R.drawable.btn_back_bg);//背景
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setText("完成");
        tv_edit.setVisibility(View.VISIBLE);

        imgbtn_Name = (ImageView) findViewById(R.id.imgbtn_Name);

        et_Name = ((TextBox) findViewById(R.id.et_Name)).getEditText();
        tb_Type = ((TextBox) findViewById(R.id.tb_Type)).getEditText();
        tb_Speci = ((TextBox) findViewById(R.id.tb_Speci)).getEditText();
        tb_Model = ((TextBox) findViewById(R.id.tb_Model)).getEditText();
        tb_Desc = ((TextBox) findViewById(R.id.tb_Desc)).getEditText();
    }

    /**
     * 按钮单击事件
     */
    private void setlistener() {
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideInputSoft(DeviceDetailItemActivity.this);
                finish();
            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideInputSoft(DeviceDetailItemActivity.this);
                // Number is set only by a device selection or by an item passed in, so finishing
                // without either is refused.
                if (TextUtils.isEmpty(inputItem.getNumber())) {
                    alert("请先选择设备");
                    return;
                }
                // Description is the only field read back from the screen; the others come from
                // the selection and the fetch.
                inputItem.setDescription(tb_Desc.getText().toString());
                Intent data = new Intent();
                data.putExtra("DeviceDetail", inputItem);
                data.putExtra("position", position);
                setResult(RESULT_CODE, data);
                finish();
            }
        });
        imgbtn_Name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt,
                        SelectedDataSourceActivity.class);
                intent.putExtra("title", "请选择设备");
                if (Numbers != null && Numbers.size() > 0) {
                    intent.putStringArrayListExtra("EXTRA_DETAIL_IDS", Numbers);
                }
                // Request code 1 is what onActivityResult matches to handle the chosen device.
                startActivityForResult(intent, 1);
            }
        });
    }

    private void bindData() {
        if (inputItem != null) {
            et_Name.setText(inputItem.getName());
            tb_Type.setText(inputItem.getEquipType());
            tb_Speci.setText(inputItem.getGuiGe());
            tb_Model.setText(inputItem.getType());
            tb_Desc.setText(inputItem.getDescription());
        }

    }

    /**
     * 解析xml数据
     *
     * @param obj
     *            xml
     */
    protected void parsexmltodevice(Object obj) {
        // obj is the tag of a successful response, so toString gives the raw XML text.
        String xml = obj.toString();
        Log.i("xml", xml);
        if (!TextUtils.isEmpty(xml)) {
            // Parse errors are only printed, so the fields keep their previous values and no
            // message is shown.
            try {
                DeviceDetailItemBean device = XmlHelper
                        .deDeviceDetailItemSerialize(xml);
                if (device != null) {
                    inputItem.setEquipType(device.getTypeName());
                    inputItem.setGuiGe(device.getSpecification());
                    inputItem.setType(device.getModel());
                    // This replaces any description typed before the device was picked with the
                    // fetched one.
                    inputItem.setDescription(device.getDescription());
                    tb_Type.setText(inputItem.getEquipType());
                    tb_Speci.setText(inputItem.getGuiGe());
                    tb_Model.setText(inputItem.getType());
                    tb_Desc.setText(inputItem.getDescription());
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

    }
    /**
     * Turns a fetch response into a handler message. A success sends its tag as code 4 and a
     * failure sends its error text as code 3.
     */
    private MyEventListener callbackRepairOk = new MyEventListener() {

        @Override
        public void doEvent(final Object sender, final Object e) {
            // A null response sends no message, so the loading bar stays visible.
            if (e != null) {
                ResponseResult result = (ResponseResult) e;
                Message m = handler.obtainMessage();
                if (result.isSuccess()) {
                    m.what = 4;
                    m.obj = result.getTag();
                    handler.sendMessage(m);
                }
                else{
                    m.what = 3;
                    m.obj = result.getErrorMessage();
                    handler.sendMessage(m);
                }
            }
        }
    };
    /**
     * Reports a failed fetch through the handler as code 3, using the event's text.
     */
    private MyEventListener callbackRepairFailed = new MyEventListener() {

        @Override
        public void doEvent(final Object sender, final Object e) {
            if (e != null) {
                Message m = handler.obtainMessage();
                m.what = 3;
                m.obj = e.toString();
                handler.sendMessage(m);
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked, so any returned intent with a value is treated as a
        // selection.
        if (requestCode == 1 && data != null) {
            SelectedValue value = (SelectedValue) data
                    .getSerializableExtra("value");
            if (value != null) {
                et_Name.setText(value.getText());
                // Name, ID and number are stored before the fetch, so finishing works even if the
                // detail fetch later fails.
                inputItem.setName(value.getText());
                inputItem.setID(value.getValue());
                inputItem.setNumber(value.getNumber());
                // The loading bar shown here is hidden by the handler when either listener posts a
                // message.
                loading(cxt, "请稍后...");
                GetOneRepairDetailEquipAsync async = new GetOneRepairDetailEquipAsync(
                        cxt, value.getNumber());
                async.listenerSource.addListener(callbackRepairOk);
                async.failListenerSource.addListener(callbackRepairFailed);
                async.execute();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
