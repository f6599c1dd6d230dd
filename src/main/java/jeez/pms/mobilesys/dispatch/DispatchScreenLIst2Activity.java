/*
 * Lets the user build a work-order filter and returns it to the calling screen. The filter is a
 * DispatchScreenData received in the "ScreenData" extra, which is also the returned result.
 * onCreate reads the extras, initview wires the widgets and fills them from that object, and
 * getservicetype loads service types in the background into the spinner. Customer and organisation
 * come back from picker screens through onActivityResult and are written straight into ScreenData.
 * The spinner listener updates the service type name on each selection. The save button copies the
 * remaining fields in, puts the object in the result Intent and finishes.
 */
package jeez.pms.mobilesys.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jeez.pms.asynctask.GetServiceTypeAsync;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CustomerInfo;
import jeez.pms.bean.DispatchScreenData;
import jeez.pms.bean.ServiceType;
import jeez.pms.bean.Type;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.DispatchInfoActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.RoomCustmerOrgActivity;
import jeez.pms.mobilesys.SelectDeptAndOrgActivity;
import jeez.pms.view.DropdownList;
import jeez.pms.view.TextBox;

public class DispatchScreenLIst2Activity extends BaseActivity {
    /**
     * Starts as an empty object but is replaced by the "ScreenData" extra in onCreate; that extra
     * may be null, in which case a fresh object is created only after initview has run.
     */
    private DispatchScreenData ScreenData = new DispatchScreenData();
    private Spinner sp_servicetype = null;
    private TextView title;
    private ImageButton bt_back;
    private EditText tb_complain,tb_org,et_startTime,et_endTime
    ,etOrderNum, etServiceAddress;
    private Button btn_Save;
    private Context cxt;
    /**
     * The two request codes let onActivityResult tell the organisation picker (5) apart from the
     * customer picker (7).
     */
    private static final int REQUESTCODE_ORG = 5;// 选择部门时开启的界面的requestCode 值
    private static final int SELECTED_CODE = 7;//将值返还给解析之用到的ＩＤ
    private ImageView btn_org,imgbtn_customer,imgbtn_startTime,imgbtn_endTime;
    private MySpinnerAdapter typeAdapter;
    private CheckBox cbox_InnerService,cbox_NoInnerService,cbox_SelfCheck;
    private LinearLayout ly_SelfCheck;
    /**
     * Both time fields are parsed with this pattern; text that does not match makes the watchers
     * skip the start/end comparison.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
    /**
     * Set only inside the two TextWatchers, as epoch milliseconds of the last parsed start and end
     * times.
     */
    private long startDateTime = 0;
    private long endDateTime = 0;
    private EditText etRequestForHandling;
    private CheckBox cbAllWorkOrder;
    private CheckBox cbUndoneWorkOrder;
    private CheckBox cbOvertimeWorkOrder;
    private CheckBox cbPaidWorkOrder;
    private CheckBox cbFreeWorkOrder;
    private CheckBox cbCompleteWorkOrder;

    private String titleStr;

    /**
     * Order matters: the extras must be read before initview, because initview fills the widgets
     * from ScreenData and the title from titleStr.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dispatch_screen_list2);
        CommonHelper.initSystemBar(this);
        cxt = this;

        Intent i = this.getIntent();
        if (i != null) {
            ScreenData = (DispatchScreenData) i.getSerializableExtra("ScreenData");
            titleStr = i.getStringExtra("Title");
        }

        initview();
        // When no filter was passed in, initview skipped its fill step, so the checkboxes keep
        // initview's defaults.
        if (ScreenData == null) {
            ScreenData = new DispatchScreenData();
        }
        // Runs after the null check because the async callback and bindType write to ScreenData.
        getservicetype();
    }

    private void initview() {
        title = (TextView) this.findViewById(R.id.titlestring);
        // "All work orders" is the default title; a non-empty "Title" extra replaces it.
        title.setText("所有工单");
        if (!TextUtils.isEmpty(titleStr))
            title.setText(titleStr);
        bt_back = (ImageButton) this.findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The TextBox and DropdownList wrappers are looked up with $ and unwrapped to their inner
        // EditText or Spinner.
        tb_complain = this.$(TextBox.class,R.id.tb_complain).getEditText();
        tb_org = this.$(TextBox.class, R.id.tb_org).getEditText();
        et_startTime = this.$(TextBox.class,R.id.et_startTime).getEditText();
        et_startTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Checks the range only when both fields have text. If start is not strictly before
            // end, start is cleared. For example, start and end at the same minute give equal
            // milliseconds, so start is emptied.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString().trim()) && !TextUtils.isEmpty(et_endTime.getText().toString())) {
                    try {
                        Date date = sdf.parse(et_endTime.getText().toString().trim());
                        endDateTime = date.getTime();
                        Date date2 = sdf.parse(s.toString().trim());
                        startDateTime = date2.getTime();
                        if (startDateTime >= endDateTime) {
                            alert("受理开始时间必须小于受理结束时间");
                            et_startTime.setText("");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        et_endTime = this.$(TextBox.class,R.id.et_endTime).getEditText();
        et_endTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The end-time mirror of the start watcher: if end is not strictly after start, the
            // end field is cleared instead. Because these watchers also fire on setText, filling
            // saved times in initview runs the same check.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString().trim()) && !TextUtils.isEmpty(et_startTime.getText().toString())) {
                    try {
                        Date date = sdf.parse(s.toString().trim());
                        endDateTime = date.getTime();
                        Date date2 = sdf.parse(et_startTime.getText().toString().trim());
                        startDateTime = date2.getTime();
                        if (endDateTime <= startDateTime) {
                            alert("受理结束时间必须大于受理开始时间");
                            et_endTime.setText("");
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        etOrderNum = this.$(TextBox.class, R.id.tbOrderNum).getEditText();
        etServiceAddress = this.$(TextBox.class, R.id.tbServiceAddress).getEditText();
        etRequestForHandling = this.$(TextBox.class, R.id.tbRequestForHandling).getEditText();
        cbAllWorkOrder = this.findViewById(R.id.cbAllWorkOrder);
        // The "all" box pushes its state onto the inner, non-inner and self-check boxes.
        // Self-check is included only while its row is visible.
        cbAllWorkOrder.setOnClickListener(view -> {
            if (ly_SelfCheck.getVisibility() == View.VISIBLE) {
                cbox_NoInnerService.setChecked(cbAllWorkOrder.isChecked());
                cbox_InnerService.setChecked(cbAllWorkOrder.isChecked());
                cbox_SelfCheck.setChecked(cbAllWorkOrder.isChecked());
            } else {
                cbox_NoInnerService.setChecked(cbAllWorkOrder.isChecked());
                cbox_InnerService.setChecked(cbAllWorkOrder.isChecked());
            }
        });
        cbCompleteWorkOrder = this.findViewById(R.id.cbCompleteWorkOrder);
        cbUndoneWorkOrder = this.findViewById(R.id.cbUndoneWorkOrder);
        cbOvertimeWorkOrder = this.findViewById(R.id.cbOvertimeWorkOrder);
        cbPaidWorkOrder = this.findViewById(R.id.cbPaidWorkOrder);
        cbFreeWorkOrder = this.findViewById(R.id.cbFreeWorkOrder);
        // The self-check row stays hidden unless the static CommonUtils flag is set. Both "all"
        // listeners read this visibility to decide how many boxes to sync.
        ly_SelfCheck = this.$(LinearLayout.class,R.id.ly_SelfCheck);

        if (CommonUtils.IsCustomerServiceShowSelfCheck) {
            ly_SelfCheck.setVisibility(View.VISIBLE);
        }

        btn_Save = this.$(Button.class,R.id.btn_complainSave);
        // Customer name, org and service type are not read here. They were already written into
        // ScreenData by onActivityResult and the spinner listener.
        btn_Save.setOnClickListener((view) -> {
            ScreenData.setBeginReceiveTime(et_startTime.getText().toString());
            ScreenData.setEndReceiveTime(et_endTime.getText().toString());
            ScreenData.setChkInnerServiceStr(cbox_InnerService.isChecked());
            ScreenData.setChkUnInnerServiceStr(cbox_NoInnerService.isChecked());
            ScreenData.setChkSelfCheckStr(cbox_SelfCheck.isChecked());
            ScreenData.setOrderNum(etOrderNum.getText().toString());
            ScreenData.setServiceAddress(etServiceAddress.getText().toString());
            ScreenData.setRequestForHandling(etRequestForHandling.getText().toString());
            ScreenData.setPaidWorkOrder(cbPaidWorkOrder.isChecked());
            ScreenData.setFreeWorkOrder(cbFreeWorkOrder.isChecked());
            ScreenData.setCompleteWorkOrder(cbCompleteWorkOrder.isChecked());
            ScreenData.setUndoneWorkOrder(cbUndoneWorkOrder.isChecked());
            ScreenData.setAllWorkOrder(cbAllWorkOrder.isChecked());
            ScreenData.setOvertimeWorkOrder(cbOvertimeWorkOrder.isChecked());
            Intent intent = new Intent();
            intent.putExtra("ScreenData", ScreenData);
            // Result code 0 is the same value as Activity.RESULT_CANCELED, so the caller has to go
            // by the returned Intent.
            setResult(0, intent);
            finish();
        });

        sp_servicetype = this.$(DropdownList.class,R.id.sp_servicetype).getSp();
        // The listener is attached before any adapter exists. bindType attaches it again after
        // setting the adapter.
        sp_servicetype.setOnItemSelectedListener(SPservicetypeClcik);
        imgbtn_customer = (ImageView)this.findViewById(R.id.imgbtn_customer);
        imgbtn_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets a static field on DispatchInfoActivity before opening the picker. The
                // picker's reply arrives in onActivityResult under SELECTED_CODE.
                DispatchInfoActivity.RoomOrCustomer = 1;
                Intent i = new Intent();
                i = new Intent(cxt, RoomCustmerOrgActivity.class);
                startActivityForResult(i, SELECTED_CODE);
            }
        });
        btn_org = (ImageView) findViewById(R.id.btn_org);
        btn_org.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(cxt, SelectDeptAndOrgActivity.class);
                // The "param" extra carries the picker's heading text ("select organisation").
                i.putExtra("param", "选择组织机构");//参数
                startActivityForResult(i, REQUESTCODE_ORG);
            }
        });
        imgbtn_startTime = this.findViewById(R.id.imgbtn_startTime);
        imgbtn_startTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both time buttons open the base-class date dialog on their own field. The
                // dialog's result reaches the watchers through the text change.
                showdatedialog(et_startTime, true, cxt);
            }
        });
        imgbtn_endTime = this.findViewById(R.id.imgbtn_endTime);
        imgbtn_endTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdatedialog(et_endTime, true, cxt);
            }
        });

        cbox_InnerService = this.findViewById(R.id.cbox_InnerService);
        cbox_NoInnerService = this.findViewById(R.id.cbox_NoInnerService);
        cbox_SelfCheck = this.findViewById(R.id.cbox_SelfCheck);
        // All three boxes start checked. The fill block below overwrites them whenever a filter
        // was passed in.
        cbox_InnerService.setChecked(true);
        cbox_NoInnerService.setChecked(true);
        cbox_SelfCheck.setChecked(true);
        // The reverse of the "all" listener: "all" becomes checked only when every visible child
        // box is checked. With self-check hidden, inner plus non-inner both checked is enough.
        View.OnClickListener children = view ->
        {
            if (ly_SelfCheck.getVisibility() == View.VISIBLE) {
                cbAllWorkOrder.setChecked(cbox_InnerService.isChecked() && cbox_NoInnerService.isChecked() && cbox_SelfCheck.isChecked() ? true : false);
            } else {
                cbAllWorkOrder.setChecked(cbox_InnerService.isChecked() && cbox_NoInnerService.isChecked() ? true : false);
            }
        };
        cbox_InnerService.setOnClickListener(children);
        cbox_NoInnerService.setOnClickListener(children);
        cbox_SelfCheck.setOnClickListener(children);
        // During onCreate this is null when no extra was given, so nothing is filled. Start time
        // is set before end time, so only the end watcher finds both fields filled.
        if (ScreenData != null) {
            tb_complain.setText(ScreenData.getCustomerName());
            tb_org.setText(ScreenData.getOrgName());
            et_startTime.setText(ScreenData.getBeginReceiveTime());
            et_endTime.setText(ScreenData.getEndReceiveTime());
            etOrderNum.setText(ScreenData.getOrderNum());
            etServiceAddress.setText(ScreenData.getServiceAddress());
            etRequestForHandling.setText(ScreenData.getRequestForHandling());
            cbox_InnerService.setChecked(ScreenData.isChkInnerServiceStr());
            cbox_NoInnerService.setChecked(ScreenData.isChkUnInnerServiceStr());
            cbox_SelfCheck.setChecked(ScreenData.isChkSelfCheckStr());
            cbAllWorkOrder.setChecked(ScreenData.isAllWorkOrder());
            cbCompleteWorkOrder.setChecked(ScreenData.isCompleteWorkOrder());
            cbUndoneWorkOrder.setChecked(ScreenData.isUndoneWorkOrder());
            cbOvertimeWorkOrder.setChecked(ScreenData.isOvertimeWorkOrder());
            cbPaidWorkOrder.setChecked(ScreenData.isPaidWorkOrder());
            cbFreeWorkOrder.setChecked(ScreenData.isFreeWorkOrder());

        }
    }

    /**
     * Filled once by getservicetype with a blank placeholder at index 0. The adapter is built on
     * this same list, so spinner positions index it directly.
     */
    private List<Type> Typelist = new ArrayList<Type>();

    /**
     * Shows a loading indicator and starts GetServiceTypeAsync. Either the success callback or the
     * failure path through the handler hides the indicator.
     */
    protected void getservicetype(){
        this.loading(cxt,"请稍候...");
        GetServiceTypeAsync task = new GetServiceTypeAsync(cxt);
        task.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object eventArgs) {
                hideLoadingBar();
                // The success payload is XML text. Empty or null payloads, and parse exceptions,
                // leave the spinner unbound.
                if (eventArgs != null && !TextUtils.isEmpty(eventArgs.toString())) {
                    try {
                        ServiceType Result = XmlHelper.deServiceItemSerialize(eventArgs.toString());
                        if (Result != null) {
                            if (Result.getType() != null && Result.getType().size() > 0) {
                                // A blank entry with ID 0 is put first so the spinner can show "no
                                // service type". This shifts every real type by one position.
                                Type itemType = new Type();
                                itemType.setID(0);
                                itemType.setName("");
                                Typelist.add(itemType);
                                Typelist.addAll(Result.getType());
                                bindType(Typelist);
                            } else {
                                // No types returned: the filter's service type name is set to an
                                // empty string and no adapter is set.
                                ScreenData.setCustomerServiceTypeName("");
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

        });
        // Failures go through the handler with what = 0, so the alert and hideLoadingBar happen in
        // handleMessage.
        task.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object eventArgs) {
                Message msg= handler.obtainMessage();
                msg.what = 0;
                msg.obj = eventArgs;
                handler.sendMessage(msg);
            }
        });
        task.execute();
    }


    /**
     * Binds the type list and restores the saved selection by name. For example, with list [blank,
     * A, B] and saved name "B", position 2 is selected. If several entries share a name, the last
     * one wins.
     */
    private void bindType(List<Type> data){
        if(data==null||data.size()==0)   return;
        //修改SPINNER用的ARRAYADAPTER。切记类型数据绑定类型
        typeAdapter = new MySpinnerAdapter(cxt, R.layout.spinner_item,data);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sp_servicetype.setAdapter(typeAdapter);
        //添加事件Spinner事件监听
        sp_servicetype.setOnItemSelectedListener(SPservicetypeClcik);

        if(!TextUtils.isEmpty(ScreenData.getCustomerServiceTypeName())) {
            int pos = 0;
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).getName().equals(ScreenData.getCustomerServiceTypeName())) {
                    pos = i;
                    sp_servicetype.setSelection(pos, true);
                }
            }
        }else{
            // No saved name: the filter takes the name of entry 0, the blank placeholder.
            ScreenData.setCustomerServiceTypeName(Typelist.get(0).getName());
        }
    }


    /**
     * Hides the loading indicator for every message. Code 0 shows msg.obj as the alert text, so
     * the failure payload is cast to String. Code 2 shows a "no information" alert, and code 1
     * does nothing.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            hideLoadingBar();
            switch(msg.what){
                case 0://返回错误
                    String errInfo = (String)msg.obj;
                    alert(errInfo);
                    break;
                case 1:
                    break;
                case 2:
                    alert("没有信息");
                    break;

            }
        }
    };



    private AdapterView.OnItemSelectedListener SPservicetypeClcik= new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id){
            // Reads the name from Typelist by position. This works because the adapter was built
            // on that same list.
            ScreenData.setCustomerServiceTypeName(Typelist.get(position).getName());
        }
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Shows Type names in the spinner. getView casts the row to TextView, so the spinner_item
     * layout must be a bare TextView.
     */
    private class MySpinnerAdapter extends ArrayAdapter {
        Context cxt;
        int rid = 0;
        List<Type> list;

        public MySpinnerAdapter(Context context, int resource,
                                List<Type> objects) {
            super(context, resource, objects);
            cxt = context;
            list = objects;
            rid = resource;
        }
        /**
         * Reuses convertView when given; otherwise it inflates the resource passed to the
         * constructor.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(cxt).inflate(rid, null);

            }
            TextView txt = (TextView) convertView;

            if(list!=null&&list.size()>0){
                Type item = list.get(position);

                txt.setText(item.getName());
                // The view's tag holds the type ID, while the text holds the name.
                txt.setTag(item.getID());//私有数据设定为类别ID
            }

            return convertView;
        }

        /**
         * Returns the name String rather than the Type. ArrayAdapter's own dropdown views
         * therefore show names. It falls back to an empty string when the list is empty or the
         * entry is null.
         */
        public String getItem(int index) {
            if(list!=null&&list.size()>0){
                Type item = list.get(index);
                if(item!=null)
                    return item.getName();
            }

            return "";
        }
    }

    /**
     * Result code 1 is accepted only for the customer picker. The organisation branch takes any
     * result code but needs a non-null Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SELECTED_CODE && resultCode == 1) {
            if (data != null) {
                CustomerInfo customer = (CustomerInfo) data.getSerializableExtra("customer");
                // Only a customer with a name is applied. The code and name go into the filter,
                // and the name is shown in the text box.
                if (customer != null && customer.getName() != null) {
                    tb_complain.setText(customer.getName());
                    ScreenData.setCustomerNumber(customer.getCode());
                    ScreenData.setCustomerName(customer.getName());
                }
            }
        } else if (requestCode == REQUESTCODE_ORG) {
            if (data == null)
                return;
            Serializable serializableExtra = data.getSerializableExtra("SelectValue");
            if (serializableExtra != null) {
                // The ContentValue's text is shown and saved as the org name. Its value is saved
                // as the org ID and also kept in the field's tag.
                ContentValue orgVlue = (ContentValue) serializableExtra;
                tb_org.setText(orgVlue.getText());
                tb_org.setTag(orgVlue.getValue());
                ScreenData.setOrgID(orgVlue.getValue());
                ScreenData.setOrgName(orgVlue.getText());
            }
        }
    }
}
