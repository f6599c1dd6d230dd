/*
 * Lets the user pick one meeting-room facility from a server-supplied list and enter its quantity,
 * then returns the result to the calling screen as a MeetingDeviceItem. onCreate reads the
 * caller's item and the already-added ids, then starts an asynchronous "GetBaseInfo" request. The
 * handler turns the XML reply into spinner entries and pre-selects the caller's item. The spinner
 * listener and the "完成" button share outputItem: the selection fills its name and equipment id,
 * and the button adds the number and returns it.
 */
package jeez.pms.mobilesys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.BillTypeBean;
import jeez.pms.bean.MeetingDeviceItem;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.IdNameBean;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.baoxiaodan.AsynTaskWebService;
import jeez.pms.mobilesys.baoxiaodan.SpinnerTextViewAdapter;
import jeez.pms.view.DropdownList;
import jeez.pms.view.TextBox;

public class MeetingRoomDetailItemActivity extends BaseActivity {
    /**
     * Tag passed to AsynTaskWebService; the handler only processes messages whose what equals it.
     */
    private static final int HANDLER_CODE_DEVICE = 1;
    /**
     * Result code the caller receives together with the "item" extra when the user confirms.
     */
    public static final int RESULT_CODE = 2;
    private Context cxt;
    private ImageButton btn_back;
    private TextView title, tv_edit;

    private Spinner dlDevice;
    private EditText etNumber;

    private List<IdNameBean> nameList = new ArrayList<IdNameBean>();

    // 已添加的设施 id
    private List<String> ids = new ArrayList<String>();

    private SpinnerTextViewAdapter adapter;
    /**
     * Item supplied by the caller for editing, or null when adding; it is only read in bindData to
     * pre-fill the form.
     */
    private MeetingDeviceItem inputItem;
    // 用于组装的部件信息
    private MeetingDeviceItem outputItem = new MeetingDeviceItem();
    private int equipment;


    /**
     * Deserializes the XML reply into the spinner data; on any parse failure the stack trace is
     * printed and the spinner stays empty.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_CODE_DEVICE) {
                try {
                    String xmlResult = msg.obj.toString();
                    List<BillTypeBean> billTypeList = XmlHelper.deSerializeBillTypeList(xmlResult).getBillTypeList();
                    setBaseDataBillType(billTypeList);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The no-title feature is requested before setContentView, which Android requires.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_room_detail_item);
        CommonHelper.initSystemBar(this);
        cxt = this;
        AppManager.getAppManager().addActivity(this);
        initView();
        setlistener();
        // initIntent runs before the request starts, so inputItem is already set when the reply
        // reaches bindData.
        initIntent();
        getDeviceInfoData();
    }

    private void initIntent(){
        Intent intent = getIntent();
        if (intent!=null){
            inputItem = (MeetingDeviceItem) intent.getSerializableExtra("item");
            // This can yield null when the extra is missing, which is why the confirm handler
            // null-checks ids.
            ids = intent.getStringArrayListExtra("extra_ids");
        }
    }

    private void initView() {
        title = (TextView) findViewById(R.id.titlestring);
        title.setText("会议室设施明细");
        btn_back = (ImageButton) findViewById(R.id.bt_back);
        btn_back.setImageResource(R.drawable.imageback);
        btn_back.setBackgroundResource(R.drawable.btn_back_bg);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setText("完成");
        tv_edit.setVisibility(View.VISIBLE);
        DropdownList dl_device = (DropdownList) findViewById(R.id.dl_device);
        dlDevice =dl_device.getSp();
        etNumber = ((TextBox)findViewById(R.id.tb_number)).getEditText();
    }

    private void setlistener() {
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideInputSoft(MeetingRoomDetailItemActivity.this);
                MeetingRoomDetailItemActivity.this.finish();
            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputSoft(MeetingRoomDetailItemActivity.this);
                // The placeholder entry at index 0 has an empty name, so leaving it selected is
                // rejected here.
                if (TextUtils.isEmpty(outputItem.getName())) {
                    alert("会议室设施不能为空");
                    return;
                }
                // Equipment ids are compared as strings, e.g. "15" already in ids blocks adding
                // the same facility twice.
                if (ids!=null && ids.contains(outputItem.getEquipment())){
                    alert("该设施已添加");
                    return;
                }
                String phone = etNumber.getText().toString().trim();
                // A blank quantity is stored as "0" rather than as an empty string.
                if (TextUtils.isEmpty(phone)) {
                    phone = "0";
                }
                outputItem.setNumber(phone);

                Intent intent = new Intent();
                intent.putExtra("item",outputItem);
                setResult(RESULT_CODE,intent);
                finish();
            }
        });
        dlDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes nameList directly because the adapter was built from that
                // same list, placeholder included.
                outputItem.setName(nameList.get(position).getName());
                outputItem.setEquipment(String.valueOf(nameList.get(position).getId()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void bindData(){
        if (inputItem!=null){
            int length = nameList.size();
            for (int i = 0;i<length;i++){
                // The caller's equipment id is a string, so it is parsed before being compared
                // with the integer ids in nameList.
                if (nameList.get(i).getId() == Integer.parseInt(inputItem.getEquipment())){
                    // The selection fires onItemSelected, which copies the pre-selected name and
                    // id into outputItem.
                    dlDevice.setSelection(i,true);
                    break;
                }
            }
            etNumber.setText(inputItem.getNumber());
            // This places the cursor after the pre-filled quantity.
            etNumber.setSelection(inputItem.getNumber().length());
        }
    }

    private void getDeviceInfoData() {
        HashMap<String, Object> param2 = new HashMap<String, Object>();
        param2.put("entityID", 2271901);
        new AsynTaskWebService(this, "GetBaseInfo", param2, handler, HANDLER_CODE_DEVICE).execute();
    }

    private void setBaseDataBillType(List<BillTypeBean> billTypeList) {
        if (billTypeList != null) {
            nameList.clear();
            // An empty entry with id -1 is kept at index 0, so the spinner starts with no real
            // facility chosen.
            IdNameBean idnamepialse = new IdNameBean(-1, "");
            nameList.add(idnamepialse);
            for (BillTypeBean billTypeBean : billTypeList) {
                IdNameBean idname = new IdNameBean();
                idname.setId(billTypeBean.getValue());
                idname.setName(billTypeBean.getName());
                nameList.add(idname);
            }
            adapter = new SpinnerTextViewAdapter(cxt, R.layout.jz_item_textview_left, nameList);
            dlDevice.setAdapter(adapter);

            // Pre-selection can only happen after the adapter holds the server list.
            bindData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending reply so the handler does not update views of a finished activity.
        handler.removeCallbacksAndMessages(null);
    }
}
