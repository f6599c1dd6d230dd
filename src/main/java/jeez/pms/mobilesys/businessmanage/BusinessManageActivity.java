/*
 * Creates a new business-opportunity (商机) bill, or loads an existing one for approval, read-only
 * viewing or a collaborative reply, and drives it through the workflow. onCreate binds the views
 * and reads the launch mode. On API 40500+ it then runs a chain of dictionary requests that fills
 * the dropdowns; the chain ends by fetching an existing bill through GetNowDealer. A submit or
 * approve asks the server whether handlers must be chosen, may open WorkerSelectActivity, posts
 * the bill XML, and may ask for post-submit users before finishing with result 2. bussinessManage,
 * mUserList, htReturn and mBillID carry state between the steps, and every async failure reaches
 * the handler as message 10.
 */
package jeez.pms.mobilesys.businessmanage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.AutoCompleteEmployeeAdapter;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.asynctask.GetTypeByEntityAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.Building;
import jeez.pms.bean.BussinessManage;
import jeez.pms.bean.BussinessManages;
import jeez.pms.bean.BussinessRoom;
import jeez.pms.bean.BussinessRooms;
import jeez.pms.bean.CommonItem;
import jeez.pms.bean.CommonItems;
import jeez.pms.bean.Community;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.CustomerInfo;
import jeez.pms.bean.Employee;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.Room;
import jeez.pms.bean.Rooms;
import jeez.pms.bean.SortModel;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.RoomDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SelectCustomerActivity;
import jeez.pms.mobilesys.SelectDeptAndOrgActivity;
import jeez.pms.mobilesys.SelectRoomActivity;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.BussinessDetailsView;
import jeez.pms.view.DropdownListView;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

/* 商机管理 */
public class BusinessManageActivity extends BaseActivity {
    /**
     * Activity context captured in onCreate before any view binding; the async tasks, pickers and
     * local database helpers all receive it.
     */
    private Context cxt;
    private Button bt_Send, bt_List, bt_Photo, mPhoto;
    private Button btn_agree;
    private Button btn_disagree;
    private Button btnCommunicate;
    private ImageButton bt_back;
    private ImageView imgbt_customer, imgbt_employee, imgbt_org, imgbt_room,
            imgbt_date;
    private LinearLayout ll_bt;
    private EditText et_sug;
    private EditText et_date;// 日期
    private TextBox et_remark;// 备注
    private AccessoryView av_checkwork;

    private TextView titlestring;
    private DropdownListView dlv_cust_type, dlv_cust_from, dlv_cust_level,
            dlv_cust_status, dlv_vist_type, dlv_hangye, dlv_relation, dlv_sex;
    private TextBox et_phone,// 手机
    et_telephone, // 电话
            et_email;// 邮箱;

    private TextBox et_billNo, et_person_id, et_address;
    private AutoCompleteTextView auto_employee;// 业务员
    private AutoCompleteTextView auto_org;// 组织机构
    private AutoCompleteTextView auto_customer;// 客户
    private AutoCompleteTextView auto_room;// 房间
    private OpinionsView ov_bussinessmanage;
    private SharedPreferences sp;
    private LinearLayout bt_opinion;
    private TextView tv_cehui;// 撤回

    private BussinessDetailsView detailsView;
    private int mBillID, mMsgID;// 单据ID，消息ID
    /**
     * Mode from the "Type" extra. The code treats 0 as creation: custom-field templates are loaded
     * and the dropdown chain ends without fetching a bill. Type 1 is an editable approval that
     * keeps the opinion row, photo button and attachment button. Types 2 and 3 hide the approval
     * row and are read-only.
     */
    private int type;
    private String mSourceID;// 源单ID
    /**
     * Set by the agree or disagree button before validation, then passed as the single Boolean
     * argument to the approve task and the reply task.
     */
    private boolean mIsAgree;
    /**
     * Becomes true once send() starts. After the handler-selection step it routes to
     * submitToServer instead of Approval, and it chooses between the "提交成功" and "处理成功" messages
     * when the screen closes.
     */
    private boolean mIsAddNew = false;
    /**
     * 1 when the launch extra asks for collaboration mode; the approve buttons are then hidden and
     * the communicate button sends a reply instead.
     */
    private int IsCommunicate = 0;
    /**
     * 1 when the intent or the server's read-only flag marks the bill read-only. validate then
     * passes at once, Approval sends no bill XML with layout 3, and the loaded form is disabled.
     */
    private int ReadOnly = 0;
    private LinearLayout ll_content;// 审批时所有控件不可用
    private FrameLayout frame_work_dealer;
    private TextBox tv_work_dealer;

    /**
     * Name of the customer last picked through SelectCustomerActivity. getvalue compares the typed
     * customer text against it to decide whether the picked customer ID still applies.
     */
    private String customerName = "";
    /**
     * Comma-separated user IDs chosen in WorkerSelectActivity, with the picker's semicolons turned
     * into commas. It is sent with the approval, stored in the bill by getvalue, and passed to the
     * post-submit step. Its emptiness decides whether dealSelectedUser closes the screen.
     */
    private String mUserList = "";
    /**
     * Passed as the flag to WorkFlowBeforeSelectedUser, which copies it into arg1 of handler
     * message 2.
     */
    private static final int SELECTEMPLOYEE = 0x06;
    private static final int AFTERSELECTEMPLOYEE = 0x07;
    private static final int SELECTED_COMMUNICATE = 0X08;
    /**
     * "Return" value from the JSON of a submit or approve. The post-submit candidate request and
     * dealSelectedUser both need it, so IsAfterSelectedUser must run before either of them.
     */
    private String htReturn; // 返回
    /**
     * Camera output path. Handler message THE_LARGE delivers it, and it is handed to the doodle
     * screen when the camera returns RESULT_OK.
     */
    private String theLarge = "";
    private static final int Select_PHOTO = 0x0a;

    // 自定义字段控件
    private LinearLayout ly_addview;

    private LinearLayout ll_new_add;
    private int ApiVersion;

    /**
     * Rooms picked in SelectRoomActivity or rebuilt from the loaded bill. getvalue puts this list
     * into the bill as its house list; the semicolon room text shown to the user is not used for
     * that.
     */
    private List<SortModel> housesList = new ArrayList<SortModel>();
    /**
     * Attachment list bound to the accessory view and sent as the bill's images by getvalue.
     * GetNowDealer refills it in place rather than replacing it, so the same instance stays
     * shared.
     */
    private List<Accessory> accessories = new ArrayList<Accessory>();
    /**
     * Extra field rows (the scan field and the custom fields) that are rendered into ly_addview.
     * Approval serializes them into Config.ScanCodeFieldValue, and IsAfterSelectedUser saves them
     * against the bill ID after a submit.
     */
    private List<FlowInfoContentValue> ContentValueList = new ArrayList<FlowInfoContentValue>();

    /**
     * Working copy of the bill. GetNowDealer replaces it with the loaded record, and getvalue
     * fills it from the form before each serialization, so every submit sends this one object.
     */
    private BussinessManage bussinessManage = new BussinessManage();
    private CustomFields CustomFields = new CustomFields();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. initview must bind the views before getonebussinessmanage reads the
        // intent and toggles their visibility. getonebussinessmanage sets type, which the
        // dictionary chain and the custom-field check below both read.
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.bussinessmanage);

        CommonHelper.initSystemBar(this);

        cxt = this;
        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this);

        // ApiVersion comes from the "Config" preferences and defaults to 0. A missing value
        // therefore selects every pre-40500 layout and XML path.
        sp = this.getSharedPreferences("Config", Context.MODE_PRIVATE);
        ApiVersion = sp.getInt("ApiVersion", 0);

        initview();
        super.Sync(cxt, this, 2);
        getonebussinessmanage();
        setlistener();
        // On 40500+ the dropdown chain starts with entity 290. Its last step either hides the
        // loading bar (type 0) or calls GetNowDealer, so an existing bill is filled only after all
        // seven dropdowns are bound and their values can be selected by name.
        if (ApiVersion >= 40500) {
            loading(cxt, "请稍候...");
            this.getTypeByEntityID(290);
        }
        // Custom-field templates are requested only in creation mode. This check reads the global
        // Config.ApiVersion rather than the preference value. The result arrives as handler
        // message Config.CustomFields.
        if (Config.ApiVersion >= 40900 && type == 0) {
            super.getCustomFieldsByEntityID(cxt, 2270362, handler);
        }
        setTypeByReadOnly();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A camera shot is routed through ImageTuyaActivity with the path held in
                // theLarge; the edited image comes back under IMAGE_TUYA.
                case REQUEST_CODE_GETIMAGE_BYCAMERA:
                    // 拍照后进入涂鸦
                    Intent cameraIntent = new Intent(cxt, ImageTuyaActivity.class);
                    cameraIntent.putExtra("path", theLarge);
                    cameraIntent.putExtra("position", 0);
                    startActivityForResult(cameraIntent, IMAGE_TUYA);
                    break;
                case REQUEST_CODE_GETIMAGE_BYCROP:
                    // 选择图片后进入涂鸦
                    Intent intent = new Intent(cxt, ImageTuyaActivity.class);
                    String path = getUriString(this, data);
                    intent.putExtra("path", path);
                    intent.putExtra("position", 0);
                    startActivityForResult(intent, IMAGE_TUYA);
                    break;
                // A picked file is resolved to a path. Video files are compressed before they are
                // attached, and other files go straight into the accessory view. A read error
                // shows "读取文件失败" instead of crashing.
                case REQUEST_CODE_GETIMAGE_FILE:
                    if (data == null) {
                        return;
                    }
                    try {
                        String url = getUriString(this, data);
                        if (url != null && !url.equals("")) {
                            if (AccessoryUtils.isVideoFile(url)) {
                                AccessoryUtils.compressVideoByUrl(url, av_checkwork);
                            } else {
                                av_checkwork.updateAccessoryView(url);
                            }
                        }
                    } catch (Exception e) {
                        Log.e("bmlog", e.toString());
                        alert("读取文件失败");
                    }
                    break;
                case REQUEST_CODE_VIDEO_CAPTURE:
                    if (data != null) {
                        Uri uri = data.getParcelableExtra("return_video");
                        AccessoryUtils.compressVideoByUri(uri, av_checkwork, false);
                    }
                    break;
            }
        }

        // 选择人员返回
        if (requestCode == 1) {
            // The employee picker signals success with result code 1, not RESULT_OK.
            if (resultCode == 1) {
                if (data != null) {
                    Employee employee = (Employee) data
                            .getSerializableExtra("employee");
                    // The text is shown as "Number(Name)", the same format the dropdown item click
                    // parses. A null number or name becomes an empty part, e.g. "(Bob)". The ID is
                    // then looked up by name in the local employee table.
                    auto_employee
                            .setText((employee.getNumber() == null ? "" : employee
                                    .getNumber())
                                    + "("
                                    + (employee.getName() == null ? "" : employee
                                    .getName()) + ")");
                    auto_employee.performCompletion();
                    String name = employee.getName();
                    int id = getIDbyName(name);
                    bussinessManage.setEmployeeId(id);
                    bussinessManage.setEmployeename(name);
                }
            }
        } else if (requestCode == SELECTED_COMMUNICATE) {
            // Missing data yields an empty string, so only an explicit "finish" from the
            // collaboration screen closes this one, with result 2.
            String Activity = data != null ? data.getStringExtra("Activity") : "";
            if (Activity.equals("finish")) {
                setResult(2);
                finish();
            }
        } else if (requestCode == 2) {
            // 选择组织机构
            if (data != null) {
                // Organisation picker. The chosen value is stored on the field's tag, in the bill
                // and in detailsView, so the room-detail pickers work within that organisation.
                Object obj = data.getSerializableExtra("SelectValue");
                if (obj != null) {
                    ContentValue contentValue = (ContentValue) obj;
                    auto_org.setText(contentValue.getText());
                    auto_org.setTag(contentValue.getValue());
                    bussinessManage.setOrgId(contentValue.getValue());
                    detailsView.setOrgID(contentValue.getValue());
                }
            }
        } else if (requestCode == 3) {
            // 选择客户
            if (data != null) {
                // Copies the customer's contacts and organisation into the form. On 40500+ it also
                // fills the customer type, address, sex and ID number, and passes the organisation
                // to detailsView.
                CustomerInfo customerInfo = (CustomerInfo) data
                        .getSerializableExtra("customer");
                bussinessManage.setCustomerId(customerInfo.getID());
                customerName = customerInfo.getName();
                bussinessManage.setCustomername(customerInfo.getName());
                auto_customer.setText(customerInfo.getName());
                et_phone.setText(customerInfo.getPhone());
                et_telephone.setText(customerInfo.getMobilephone());
                et_email.setText(customerInfo.getEmail());
                auto_org.setText(customerInfo.getOrg());
                bussinessManage.setOrgId(customerInfo.getOrgID());

                if (ApiVersion >= 40500) {
                    detailsView.setOrgID(customerInfo.getOrgID());

                    bussinessManage.setCustomerType(customerInfo.getCustomertype());
                    if (!TextUtils.isEmpty(bussinessManage.getCustomerType())) {
                        dlv_cust_type.setSpinnerItemSelectedByValue(bussinessManage.getCustomerType());
                    }
                    bussinessManage.setAddress(customerInfo.getAddress());
                    et_address.setText(customerInfo.getAddress());
                    bussinessManage.setSexID(customerInfo.getSexID());
                    // Positions in the sex list equal its IDs (0 blank, 1, 2), so the customer's
                    // sex ID can be used directly as the spinner position; ID 0 leaves the current
                    // choice as it is.
                    if (customerInfo.getSexID() > 0) {
                        dlv_sex.getSp().setSelection(customerInfo.getSexID());
                    }
                    bussinessManage.setPersonID(customerInfo.getPersonID());
                    et_person_id.setText(customerInfo.getPersonID());
                }
            }
        } else if (requestCode == 4) { // 选择房间返回
            if (resultCode == 1) {
                if (data != null) {
                    // housesList is replaced, not merged. The room text is each name followed by
                    // ";", so rooms A and B give "A;B;". An empty selection clears the list but
                    // leaves the old text in place.
                    housesList.clear();
                    // 房屋返回
                    List<SortModel> mHouses = (List<SortModel>) data
                            .getSerializableExtra("room");
                    String str = "";
                    if (mHouses != null && mHouses.size() > 0) {
                        for (SortModel model : mHouses) {
                            str += model.getName() + ";";
                            housesList.add(model);
                        }
                        auto_room.setText(str);
                    }
                }
            }
        } else if (requestCode == 6) {
            // 选择个人人员返回
            if (data == null) {
                hideLoadingBar();
                alert("没有选择用户");
                return;
            }
            // Return from the picker opened by handler message 2. IDs such as "3;5" become "3,5"
            // in mUserList. Then either the new bill is posted or the approval is sent, according
            // to mIsAddNew.
            String nameValue = data.getStringExtra("id");
            if (!TextUtils.isEmpty(nameValue)) {
                mUserList = nameValue.replace(';', ',');
            }
            if (mIsAddNew) {
                loading(cxt, "正在提交...");
                submitToServer();
            } else {
                loading(cxt, "正在处理...");
                Approval(1, 0);
            }
        } else if (requestCode == 7) { // 申请时选择指定用户返回
            // Return from the post-submit picker opened by getSelectedUserList. mUserList is reset
            // first, so a cancelled pick sends no users.
            mUserList = "";
            if (data != null) {
                String nameStr = data.getStringExtra("id");
                if (!TextUtils.isEmpty(nameStr)) {
                    mUserList = nameStr.replace(';', ',');
                }
            }
            // This runs even when no data comes back, with an empty user list.
            dealSelectedUser(mBillID);
        } else if (requestCode == 11) { // 添加视图控件，SelectBox选择返回
            if (data == null) {
                return;
            }
            // ViewId identifies the custom-field view inside ly_addview that the select box result
            // updates through the base class.
            int id = data.getIntExtra("ViewId", 0);
            data.getIntExtra("ViewType", 0);
            FlowInfoContentValue AddView = (FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");
            super.updataSelectBoxView(id, AddView, ly_addview);
        }

        // Result code 2 comes from the detailsView pickers: request 11 for a community and request
        // 12 for a building. A Position of -1 means there is no row to update.
        if (resultCode == 2) {
            if (data == null) {
                return;
            }
            if (requestCode == 11) {
                int position = data.getIntExtra("Position", -1);
                Community community = (Community) data
                        .getSerializableExtra("Community");
                if (position != -1) {
                    detailsView.updateCommunityData(community, position);
                }
            } else if (requestCode == 12) {
                int position = data.getIntExtra("Position", -1);
                Building building = (Building) data
                        .getSerializableExtra("Building");
                if (position != -1) {
                    detailsView.updateBuildingData(building, position);
                }
            }
        } else if (requestCode == IMAGE_TUYA) {
            // 选择返回  照片图塗
            if (data == null) {
                return;
            }
            ArrayList<String> images = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (images != null && images.size() > 0) {
                av_checkwork.updateAccessoryView(images);
            }
            // 处理单张图片
            String returnedUrl = data.getStringExtra("url");
            // 根据返回路径处理图片逻辑
            if (returnedUrl != null && !returnedUrl.equals("")) {
                av_checkwork.updateAccessoryView(returnedUrl);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /* 获得信息 */
    private void getonebussinessmanage() {
        // Reads the launch extras and sets up the mode. KID > 0 opens an existing bill: the
        // new-bill controls are hidden and all views are disabled according to type. Otherwise the
        // bill number is hidden, and on 40500+ an empty room-detail list is bound.
        Intent intent = this.getIntent();
        mBillID = intent.getIntExtra("KID", 0);
        mMsgID = intent.getIntExtra("MsgID", 0);
        mSourceID = intent.getStringExtra("SourceID");
        type = intent.getIntExtra("Type", 0);
        IsCommunicate = intent.getIntExtra("IsCommunicate", 0);// 协同
        ReadOnly = intent.getIntExtra("ReadOnly", 0);

        // Collaboration mode swaps the agree and disagree buttons for a single reply button and
        // changes the opinion hint to ask for reply text.
        if (IsCommunicate == 1) {
            btn_agree.setVisibility(View.GONE);
            btn_disagree.setVisibility(View.GONE);
            EditText et_sug = $(EditText.class, R.id.et_sug);
            et_sug.setHint("请输入回复内容");
            btnCommunicate.setText("回复");
            btnCommunicate.setVisibility(View.VISIBLE);
        }

        if (mBillID > 0) {
            if (type == 2
                    || type == 3) {
                $(LinearLayout.class, R.id.layoutll).setVisibility(
                        View.GONE);
                // 审批 只读
                if (mMsgID > 0) {
                    tv_cehui.setVisibility(View.VISIBLE);
                }
            } else if (type == 1) {
                $(LinearLayout.class, R.id.layoutll).setVisibility(
                        View.VISIBLE);
                bt_opinion.setVisibility(View.VISIBLE);
                if (ReadOnly == 0) {
                    mPhoto.setVisibility(View.VISIBLE);
                }

            }
            // 其它单据 只读
            ll_bt.setVisibility(View.GONE);
            bt_List.setVisibility(View.GONE);
            av_checkwork.setAddBtnVisible(false);
            // Older servers fetch the bill here. Newer ones fetch it at the end of the dropdown
            // chain started in onCreate, so that the dropdowns already have data to select from.
            if (ApiVersion < 40500) {
                GetNowDealer();
            }
            enableAllView(BusinessManageActivity.this, type);

            if (type == 1 && ReadOnly == 0) {
                av_checkwork.setAddBtnVisible(true);
            }
        } else {
            et_billNo.setVisibility(View.GONE);
            if (ApiVersion >= 40500) {
                // The same list instance is stored in the bill and given to detailsView, so both
                // refer to one room-detail list.
                BussinessRooms bussinessRooms = new BussinessRooms();
                List<BussinessRoom> list = new ArrayList<BussinessRoom>();
                bussinessRooms.setList(list);
                bussinessManage.setBussinessRooms(bussinessRooms);
                try {
                    detailsView.bind(list, type, ReadOnly);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads one dictionary by entity ID. On success it binds the list to its dropdown and requests
     * the next ID, so the seven lists load strictly one after another: 290, 2273304, 2273293,
     * 2270364, 2270538, 2271002, 2271003.
     */
    private void getTypeByEntityID(final int entityID) {
        GetTypeByEntityAsync typeThread = new GetTypeByEntityAsync(cxt, entityID);
        typeThread.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object event) {
                if (event != null) {
                    try {
                        CommonItems items = XmlHelper.deCommonItemsSerialize(event.toString());
                        // A null or empty list returns without requesting the next entity, so the
                        // remaining dropdowns in the chain stay unbound.
                        if (items == null) {
                            return;
                        }
                        List<CommonItem> commonItems = items.getItems();
                        if (commonItems == null || commonItems.size() <= 0) {
                            return;
                        }
                        if (entityID == 290) {
                            dlv_cust_type.bindData(commonItems);
                            getTypeByEntityID(2273304);
                        } else if (entityID == 2273304) {
                            // Each list after the customer type gets a blank first item with ID 0.
                            // validate treats ID 0 in source, level and status as "not chosen", so
                            // that choice is forced on 40500+.
                            CommonItem commonItem = new CommonItem();
                            commonItem.setID(0);
                            commonItem.setName("");
                            commonItem.setNumber("");
                            commonItems.add(0, commonItem);
                            dlv_cust_from.bindData(commonItems);
                            getTypeByEntityID(2273293);
                        } else if (entityID == 2273293) {
                            CommonItem commonItem = new CommonItem();
                            commonItem.setID(0);
                            commonItem.setName("");
                            commonItem.setNumber("");
                            commonItems.add(0, commonItem);
                            dlv_cust_level.bindData(commonItems);
                            getTypeByEntityID(2270364);
                        } else if (entityID == 2270364) {
                            CommonItem commonItem = new CommonItem();
                            commonItem.setID(0);
                            commonItem.setName("");
                            commonItem.setNumber("");
                            commonItems.add(0, commonItem);
                            dlv_cust_status.bindData(commonItems);
                            getTypeByEntityID(2270538);
                        } else if (entityID == 2270538) {
                            CommonItem commonItem = new CommonItem();
                            commonItem.setID(0);
                            commonItem.setName("");
                            commonItem.setNumber("");
                            commonItems.add(0, commonItem);
                            dlv_vist_type.bindData(commonItems);
                            getTypeByEntityID(2271002);
                        } else if (entityID == 2271002) {
                            CommonItem commonItem = new CommonItem();
                            commonItem.setID(0);
                            commonItem.setName("");
                            commonItem.setNumber("");
                            commonItems.add(0, commonItem);
                            dlv_hangye.bindData(commonItems);
                            getTypeByEntityID(2271003);
                        } else if (entityID == 2271003) {
                            CommonItem commonItem = new CommonItem();
                            commonItem.setID(0);
                            commonItem.setName("");
                            commonItem.setNumber("");
                            commonItems.add(0, commonItem);
                            dlv_relation.bindData(commonItems);
                            // Last link in the chain. Creation mode only hides the loading bar;
                            // the other modes go on to fetch the bill.
                            if (type == 0) {
                                hideLoadingBar();
                            } else {
                                GetNowDealer();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = handler.obtainMessage();
                        msg.what = 10;
                        msg.obj = e.toString();
                        handler.sendMessage(msg);
                    }
                }
            }
        });
        typeThread.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object errInfo) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = errInfo;
                handler.sendMessage(msg);
            }
        });
        typeThread.execute();
    }

    /**
     * Fetches the bill together with its current handler, opinions, attachments, scan field and
     * custom fields, and fills the whole form from them. The server's read-only flag can raise
     * ReadOnly to 1 but never lowers it.
     */
    private void GetNowDealer() {
        loading(cxt, "正在拉取数据...");
        GetNowDealerAsync onethread = new GetNowDealerAsync(cxt, mSourceID,
                2270362, mBillID, mMsgID, type);
        onethread.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object event) {
                hideLoadingBar();
                GetOneNewsAndOpinions getOneNewsAndOpinions = (GetOneNewsAndOpinions) event;

                // Read-only is accepted as "1", "true" or "TRUE"; any other value leaves the
                // current ReadOnly unchanged.
                if (!TextUtils.isEmpty(getOneNewsAndOpinions.getReadOnly())
                        && (getOneNewsAndOpinions.getReadOnly().equals("1")
                        || getOneNewsAndOpinions.getReadOnly().equals("true")
                        || getOneNewsAndOpinions.getReadOnly().equals("TRUE"))) {
                    ReadOnly = 1;
                    setTypeByReadOnly();
                }
                // The current handler row is shown only when the server names a handler.
                String name = getOneNewsAndOpinions.getDealer();
                if (!TextUtils.isEmpty(name)) {
                    frame_work_dealer.setVisibility(View.VISIBLE);
                    tv_work_dealer.setVisibility(View.VISIBLE);
                    tv_work_dealer.setText(name);
                }

                // 审批意见
                Opinions lstOpinion = getOneNewsAndOpinions.getOpinions();
                // 显示附件
                Accessories images = getOneNewsAndOpinions.getAccessories();
                // 具体信息
                String oneinfoobject = getOneNewsAndOpinions
                        .ConvertDealData();

                // The scan field becomes an extra row. It is editable only when the server allows
                // scanning, the screen is type 1 and the bill is not read-only.
                if (!TextUtils.isEmpty(getOneNewsAndOpinions.getScanFielName())) {
                    FlowInfoContentValue addItem = new FlowInfoContentValue();
                    addItem.setTital(getOneNewsAndOpinions.getScanFielName());
                    addItem.setInfoText(getOneNewsAndOpinions.getScanFielValue());
                    addItem.setColID(getOneNewsAndOpinions.getColID() + "");
                    addItem.setDataType("8999");
                    if (getOneNewsAndOpinions.getCanScan() == 1
                            && type == 1
                            && ReadOnly == 0) {
                        addItem.setIscanEdit(true);
                    } else {
                        addItem.setIscanEdit(false);
                    }
                    ContentValueList.add(addItem);
                    ly_addview.setVisibility(View.VISIBLE);
                    AddView(cxt, ly_addview, ContentValueList);
                }
                // Server custom fields replace CustomFields. The layout is cleared and rendered
                // again from ContentValueList, which still holds any scan row added above, so both
                // rows appear once.
                CustomFields = getOneNewsAndOpinions.getCustomFileds();

                try {
                    if (CustomFields != null
                            && CustomFields.getList() != null
                            && CustomFields.getList().size() > 0) {
                        ly_addview.removeAllViews();
                        for (CustomField Field : CustomFields.getList()) {
                            FlowInfoContentValue addItem = new FlowInfoContentValue();
                            addItem.setTital(Field.getName());
                            addItem.setInfoText(Field.getDisplayValue());
                            addItem.setCanEdit(Field.getCanedit() ? "1" : "0");
                            addItem.setColID(Field.getColID() + "");
                            addItem.setDataType(Field.geDataType());
                            addItem.setIscanEdit(Field.getCanedit());
                            addItem.setIdValue(Field.getValue());
                            ContentValueList.add(addItem);
                        }
                        ly_addview.setVisibility(View.VISIBLE);
                        AddView(cxt, ly_addview, ContentValueList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.i("oneinfoobject", oneinfoobject);
                if (images != null) {

                    try {
                        List<Accessory> accessoryList = images.getAccessoryList();
                        // The shared accessories list is cleared and refilled in place, and it is
                        // bound only when it has entries.
                        accessories.clear();
                        if (accessoryList != null && accessoryList.size() > 0) {
                            accessories.addAll(accessoryList);
                        }
                        if (accessories != null && accessories.size() > 0) {
                            av_checkwork.bind(accessories);
                        }
                    } catch (Exception e) {
                        Log.e("bmaccessory", e.getMessage());
                    }
                }
                // 审批意见处理
                if (lstOpinion != null) {
                    List<Opinion> mDataSouce = lstOpinion.getOpinions();
                    if (mDataSouce != null && mDataSouce.size() > 0) {
                        ov_bussinessmanage.setVisibility(View.VISIBLE);
                        // 审批ListView
                        ov_bussinessmanage.mDataSouce = mDataSouce;
                        ov_bussinessmanage.Type = type;
                        ov_bussinessmanage.MsgID = mMsgID;
                        ov_bussinessmanage.IsCommunicate = IsCommunicate;
                        try {
                            ov_bussinessmanage.bind();
                        } catch (Exception e) {
                            Log.e("bmlog", e.getMessage());
                        }
                    }
                }

                if (!TextUtils.isEmpty(oneinfoobject)) {
                    try {
                        BussinessManages oneinfo = XmlHelper
                                .deBussinessManagesSerialize(oneinfoobject);
                        // An unparsable bill ends the fill here, leaving the fields with their
                        // defaults from initview.
                        if (oneinfo == null) {
                            return;
                        }
                        List<BussinessManage> list = oneinfo
                                .getList();
                        if (list != null && list.size() > 0) {
                            // Only the first record is used. It becomes the working bill, so later
                            // getvalue calls update and resend this server copy with its IDs.
                            bussinessManage = list.get(0);
                            auto_customer.setText(bussinessManage
                                    .getCustomername());
                            if (ApiVersion >= 40500) {
                                et_billNo.setText(bussinessManage.getBillNO());
                                et_person_id
                                        .setText(bussinessManage.getPersonID());
                                // Sex ID doubles as the spinner position here as well; 0 keeps the
                                // blank item selected.
                                if (bussinessManage.getSexID() > 0) {
                                    dlv_sex.getSp().setSelection(
                                            bussinessManage.getSexID());
                                }
                                et_address.setText(bussinessManage.getAddress());
                                // Each dropdown is selected by its stored display name, and only
                                // when that name is non-empty.
                                if (!TextUtils.isEmpty(bussinessManage
                                        .getCustomerType())) {
                                    dlv_cust_type.setSpinnerItemSelectedByValue(bussinessManage
                                            .getCustomerType());
                                }
                                if (!TextUtils.isEmpty(bussinessManage
                                        .getCustomerFrom())) {
                                    dlv_cust_from.setSpinnerItemSelectedByValue(bussinessManage
                                            .getCustomerFrom());
                                }
                                if (!TextUtils.isEmpty(bussinessManage
                                        .getCustomerLevel())) {
                                    dlv_cust_level.setSpinnerItemSelectedByValue(bussinessManage
                                            .getCustomerLevel());
                                }
                                if (!TextUtils.isEmpty(bussinessManage
                                        .getPreCustStatus())) {
                                    dlv_cust_status.setSpinnerItemSelectedByValue(bussinessManage
                                            .getPreCustStatus());
                                }
                                if (!TextUtils.isEmpty(bussinessManage
                                        .getCustomerVistType())) {
                                    dlv_vist_type.setSpinnerItemSelectedByValue(bussinessManage
                                            .getCustomerVistType());
                                }
                                if (!TextUtils.isEmpty(bussinessManage
                                        .getCurHangye())) {
                                    dlv_hangye.setSpinnerItemSelectedByValue(bussinessManage
                                            .getCurHangye());
                                }
                                if (!TextUtils.isEmpty(bussinessManage
                                        .getRelation())) {
                                    dlv_relation.setSpinnerItemSelectedByValue(bussinessManage
                                            .getRelation());
                                }
                                BussinessRooms bussinessRooms = bussinessManage
                                        .getBussinessRooms();
                                // When the record has no room-detail list, an empty one is created
                                // and attached to the bill. This matches the new-bill path, so
                                // detailsView always gets a list.
                                if (bussinessRooms != null
                                        && bussinessRooms.getList() != null) {
                                    try {
                                        detailsView.bind(bussinessRooms
                                                .getList(), type, ReadOnly);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    BussinessRooms bussinessRooms1 = new BussinessRooms();
                                    List<BussinessRoom> list1 = new ArrayList<BussinessRoom>();
                                    bussinessRooms1.setList(list1);
                                    bussinessManage
                                            .setBussinessRooms(bussinessRooms1);
                                    try {
                                        detailsView.bind(list1, type, ReadOnly);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                detailsView.setOrgID(bussinessManage.getOrgId());
                            }
                            et_phone.setText(bussinessManage.getPhone());
                            et_telephone.setText(bussinessManage.getTelephone());
                            et_email.setText(bussinessManage.getEmail());

                            auto_employee.setText(bussinessManage
                                    .getEmployeename());
                            auto_org.setText(bussinessManage.getOrgname());
                            et_date.setText(bussinessManage.getDate());
                            et_remark.setText(bussinessManage.getDescription());

                            Rooms rooms = bussinessManage.getRooms();
                            if (rooms != null) {
                                List<Room> listroom = rooms.getList();
                                if (listroom != null && listroom.size() > 0) {
                                    String str = "";
                                    // Room numbers build the room text, e.g. "101;102;", and each
                                    // room becomes a SortModel in housesList.
                                    for (Room room : listroom) {
                                        str += room.getNumber() + ";";
                                        SortModel model = new SortModel();
                                        model.setId(room.getID());
                                        model.setNumber(room.getNumber());
                                        // Only the first customer of a room counts. Its type picks
                                        // the ID slot: 1 resident, 2 lessee, 3 owner; 0 or any
                                        // other type sets no ID.
                                        if (room.getCustomers() != null
                                                && room.getCustomers().getList() != null
                                                && room.getCustomers().getList()
                                                .get(0) != null) {
                                            if ((room.getCustomers().getList()
                                                    .get(0)).getType() != 0) {
                                                int type = (room.getCustomers()
                                                        .getList().get(0))
                                                        .getType();
                                                // 1 住户，2 租户，3 业主
                                                switch (type) {
                                                    case 1:
                                                        model.setResidentID((room
                                                                .getCustomers()
                                                                .getList()
                                                                .get(0)).getId());
                                                        break;
                                                    case 2:
                                                        model.setLesseeID((room
                                                                .getCustomers()
                                                                .getList()
                                                                .get(0)).getId());
                                                        break;
                                                    case 3:
                                                        model.setOwnerID((room
                                                                .getCustomers()
                                                                .getList()
                                                                .get(0)).getId());
                                                        break;
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                        housesList.add(model);
                                    }
                                    auto_room.setText(str);
                                }
                            }
                            // A read-only bill disables everything inside ll_content after the
                            // fill, so the filled values stay visible but cannot be edited.
                            if (ReadOnly == 1) {

                                enableAllView(ll_content, type, false);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("bmparse", e.toString());
                    }
                }
            }
        });

        onethread.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        onethread.execute();
    }

    private void setTypeByReadOnly() {

    }

    private void initview() {
        // Binds every view and applies the defaults: today's date, the configured contact as
        // salesperson, the email input type and the fixed sex list. The 40500+ fields are hidden
        // on older servers.
        av_checkwork = $(AccessoryView.class, R.id.av_bussinessmanage);
        // The accessory view gets this activity and handler so that its pickers and messages come
        // back through onActivityResult and handleMessage.
        av_checkwork.bindActivityAndHandler(this, handler);
        try {
            av_checkwork.bind(accessories);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ly_addview = $(LinearLayout.class, R.id.ly_addview);
        btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
        // The communicate button does anything only in collaboration mode, where it sends the
        // reply.
        btnCommunicate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsCommunicate == 1) {
                    reply();
                }

            }
        });
        ll_content = $(LinearLayout.class, R.id.ll_content);
        frame_work_dealer = (FrameLayout) findViewById(R.id.frame_work_dealer);
        tv_work_dealer = (TextBox) findViewById(R.id.tv_work_dealer);
        ov_bussinessmanage = (OpinionsView) findViewById(R.id.ov_bussinessmanage);
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        titlestring = (TextView) findViewById(R.id.titlestring);
        titlestring.setText("商机管理");
        bt_opinion = (LinearLayout) findViewById(R.id.bt_opinion);

        btn_agree = (Button) findViewById(R.id.btn_agree);
        mPhoto = (Button) findViewById(R.id.btnPhoto);
        btn_disagree = (Button) findViewById(R.id.btn_disagree);
        et_sug = (EditText) findViewById(R.id.et_sug);
        ll_bt = (LinearLayout) findViewById(R.id.ll_bt);
        bt_Send = (Button) findViewById(R.id.bt_Send);
        bt_List = (Button) findViewById(R.id.bt_tlist);
        bt_Photo = (Button) findViewById(R.id.bt_Photo);

        auto_room = ((AutoCompleteTextBox) findViewById(R.id.auto_room)).getAuto();
        imgbt_room = (ImageView) findViewById(R.id.imgbt_room);
        auto_customer = ((AutoCompleteTextBox) findViewById(R.id.auto_customer)).getAuto();
        imgbt_customer = (ImageView) findViewById(R.id.imgbt_customer);
        et_phone = (TextBox) findViewById(R.id.et_phone);
        et_telephone = (TextBox) findViewById(R.id.et_telephone);
        et_email = (TextBox) findViewById(R.id.et_email);
        et_email.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        auto_employee = ((AutoCompleteTextBox) findViewById(R.id.auto_employee)).getAuto();
        imgbt_employee = (ImageView) findViewById(R.id.imgbt_employee);

        auto_org = ((AutoCompleteTextBox) findViewById(R.id.auto_org)).getAuto();
        imgbt_org = (ImageView) findViewById(R.id.imgbt_org);

        et_date = ((TextBox) findViewById(R.id.et_date)).getEditText();

        et_date.setText(BaseActivity.getNowDate());

        imgbt_date = (ImageView) findViewById(R.id.imgbt_date);
        et_remark = (TextBox) findViewById(R.id.et_remark);
        // The salesperson defaults to the stored contact name and EMPLOYEEID. This applies only
        // when a contact name is stored; otherwise the bill has no salesperson until one is
        // picked.
        String name = CommonHelper.getConfigSingleStringKey(cxt, "Contact");
        int id = CommonHelper.getConfigSingleIntKey(cxt, Config.EMPLOYEEID);
        if (!TextUtils.isEmpty(name)) {
            auto_employee.setText(name);
            bussinessManage.setEmployeeId(id);
            bussinessManage.setEmployeename(name);
        }
        tv_cehui = (TextView) findViewById(R.id.tv_cehui);

        ll_new_add = $(LinearLayout.class,
                R.id.ll_new_add);

        et_billNo = $(TextBox.class,
                R.id.et_billNo);// 编号
        dlv_cust_type = $(DropdownListView.class,
                R.id.dlv_cust_type);// 客户类型
        et_person_id = $(TextBox.class,
                R.id.et_person_id);// 证件号码
        et_address = $(TextBox.class,
                R.id.et_address);
        dlv_cust_from = $(DropdownListView.class,
                R.id.dlv_cust_from);
        dlv_cust_level = $(DropdownListView.class,
                R.id.dlv_cust_level);
        dlv_cust_status = $(DropdownListView.class,
                R.id.dlv_cust_status);
        dlv_vist_type = $(DropdownListView.class,
                R.id.dlv_vist_type);
        dlv_hangye = $(DropdownListView.class,
                R.id.dlv_hangye);
        dlv_relation = $(DropdownListView.class,
                R.id.dlv_relation);
        dlv_sex = $(DropdownListView.class,
                R.id.dlv_sex);
        detailsView = $(BussinessDetailsView.class,
                R.id.detailsView);

        // The 40500+ block (customer type, source, level, status and more) and the room-detail
        // view are shown together or hidden together.
        if (ApiVersion >= 40500) {
            ll_new_add.setVisibility(View.VISIBLE);
            detailsView.setVisibility(View.VISIBLE);
        } else {
            ll_new_add.setVisibility(View.GONE);
            detailsView.setVisibility(View.GONE);
        }
        bindSexData();
    }

    /**
     * Fixed sex list whose positions match IDs 0 to 2. This lets onActivityResult and GetNowDealer
     * select by ID through setSelection.
     */
    private void bindSexData() {
        List<CommonItem> list = new ArrayList<CommonItem>();

        CommonItem commonItem = new CommonItem();
        commonItem.setID(0);
        commonItem.setName("");
        commonItem.setNumber("");
        list.add(0, commonItem);

        commonItem = new CommonItem();
        commonItem.setID(1);
        commonItem.setName("男");
        commonItem.setNumber("");
        list.add(1, commonItem);

        commonItem = new CommonItem();
        commonItem.setID(2);
        commonItem.setName("女");
        commonItem.setNumber("");
        list.add(2, commonItem);

        dlv_sex.bindData(list);
    }

    private void setlistener() {

        tv_cehui.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Withdrawing passes the launch's IsFinish flag (default false) along with the
                // message ID and type.
                Boolean isFinish = getIntent().getBooleanExtra("IsFinish",
                        false);
                Cehui(cxt, mMsgID, type, isFinish);
            }
        });
        mPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                av_checkwork.showTabMoreDialog(handler);
            }
        });
        bt_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgbt_employee.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "single");
                startActivityForResult(intent, 1);
            }
        });
        auto_employee.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The chosen text has the form "Number(Name)". The name is taken between the first
                // "(" and the last character, so "A1(Bob)" gives "Bob", which is then looked up
                // for the employee ID.
                String str = ((TextView) view).getText().toString();
                auto_employee.setText(str);
                String name = str.substring(str.indexOf("(") + 1, str.length() - 1);
                int ID = getIDbyName(name);
                bussinessManage.setEmployeeId(ID);
                bussinessManage.setEmployeename(name);
            }
        });
        auto_employee.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A fresh adapter is set whenever the field gains focus. It filters by employee
                // number from the first typed character.
                if (hasFocus) {
                    // 根据输入框输入值的改变来过滤搜索
                    AutoCompleteEmployeeAdapter mAdapter = new AutoCompleteEmployeeAdapter(
                            cxt, 0, null, "Number",
                            0);
                    auto_employee.setAdapter(mAdapter);
                    auto_employee.setThreshold(1);
                    auto_employee.setTextColor(Color.BLACK);
                }
            }
        });
        auto_employee.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_employee.setFocusable(true);
                auto_employee.setFocusableInTouchMode(true);
                auto_employee.requestFocus();
            }
        });
        imgbt_org.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, SelectDeptAndOrgActivity.class);
                intent.putExtra("param", "选择组织机构");
                startActivityForResult(intent, 2);
            }
        });
        imgbt_date.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDateDialog(et_date, cxt);
            }
        });
        imgbt_customer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, SelectCustomerActivity.class);
                // 调用该Activity传递参数
                intent.putExtra("param", "single");
                startActivityForResult(intent, 3);
            }
        });
        imgbt_room.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, SelectRoomActivity.class);
                intent.putExtra("param", "more");
                intent.putExtra("title", "选择房间");
                startActivityForResult(intent, 4);
            }
        });
        // Opens the list of the user's own applications for this entity.
        bt_List.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, MyApplicationActivity.class);
                intent.putExtra("EntityID", 2270362);
                intent.putExtra("Title", "申请列表");
                startActivity(intent);
            }
        });
        bt_Send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bt_Photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                av_checkwork.showdialogAddAcc(handler);
            }
        });
        // Agree validates, then asks the server whether the next step needs chosen handlers before
        // anything is sent.
        btn_agree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsAgree = true;
                if (!validate())
                    return;
                loading(cxt, "正在处理...");
                IsSelectedUser();
            }
        });
        // Disagree validates and sends the approval at once, without the handler-selection step.
        btn_disagree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsAgree = false;
                if (!validate())
                    return;
                loading(cxt, "正在处理...");
                Approval(1, 0);
            }
        });
    }

    private void IsSelectedUser() {
        // Agree path. An empty opinion blocks only a disagreement. After that the server is asked
        // about handler selection, and the handler answers with message 2 or 3.
        EditText txtSug = $(EditText.class, R.id.et_sug);
        if (TextUtils.isEmpty(txtSug.getText().toString()) && !mIsAgree) {
            alert("请填写审批意见");
            txtSug.requestFocus();
            return;
        }
        WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
    }

    // 审批处理，RequestTyp 为 1 时仅保存单据
    private void Approval(int InfoLayout, final int RequestTyp) {
        // Save-only runs validation only when the global preservation-check switch is on; the
        // approve buttons have already validated before reaching this point.
        if (RequestTyp == 1 && CommonUtils.IsPreservationCheck) {
            boolean isValidate = validate();
            if (!isValidate) return;
        }
        EditText txtSug = $(EditText.class, R.id.et_sug);
        String sugText = txtSug.getText().toString();
        String oamsg = "";

        // The bill XML format depends on the server version: CreateBussinessManageXml1 on 40500+,
        // the older builder otherwise.
        BussinessManage bp = getvalue();
        if (ApiVersion >= 40500) {
            oamsg = CommonHelper.CreateBussinessManageXml1(bp);
        } else {
            oamsg = CommonHelper.CreateBussinessManageXml(bp);
        }
        Log.i("xml", oamsg);
        loading(cxt, "正在处理...");

        // The extra field rows are handed to the approve task through the global
        // Config.ScanCodeFieldValue rather than as an argument.
        Config.ScanCodeFieldValue = "";
        Config.ScanCodeFieldValue = CommonHelper.ApprovalAddViewXml(ContentValueList);

        // A read-only bill sends only the opinion: the bill XML is blanked and layout 3 replaces
        // the caller's layout.
        if (ReadOnly == 1) {
            oamsg = "";
            InfoLayout = 3;
        }
        AsyhncApprove mAsyhncApprove = new AsyhncApprove(cxt, mMsgID, sugText, oamsg, mUserList, 3, InfoLayout);
        mAsyhncApprove.setOperationType(RequestTyp);
        mAsyhncApprove.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object event) {
                if (event != null) {
                    // Save-only returns a Boolean and closes on success. Otherwise the reply is
                    // the workflow JSON, which IsAfterSelectedUser handles.
                    if (RequestTyp == 1) {
                        boolean result = (Boolean) event;
                        hideLoadingBar();
                        if (result) {
                            alert("保存成功");
                            setResult(2);
                            finish();
                        } else {
                            alert("保存失败");
                        }
                    } else
                        IsAfterSelectedUser(event.toString());
                }
            }
        });
        mAsyhncApprove.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object err) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = err;
                handler.sendMessage(msg);
            }
        });

        mAsyhncApprove.execute(new Boolean[]{mIsAgree});
    }

    // 新增单据提交
    private void submitToServer() {
        // Serializes the form with the builder that matches the server version and posts it
        // through BussinessManagerAsync. mUserList chosen earlier is already in the bill through
        // getvalue.
        BussinessManage bp = getvalue();
        String oamsg;
        if (ApiVersion >= 40500) {
            oamsg = CommonHelper.CreateBussinessManageXml1(bp);
        } else {
            oamsg = CommonHelper.CreateBussinessManageXml(bp);
        }
        Log.i("xml", oamsg);
        new BussinessManagerAsync().execute(new String[]{oamsg});
    }

    private void send() {
        // New-bill submit: marks mIsAddNew, validates, and shows progress. On 40800+ with
        // NotWfWorkFlowDefID the workflow definition is checked first; its handler message
        // Config.HandleWfWorkf then continues to WorkFlowBeforeSelectedUser.
        mIsAddNew = true;
        boolean result = validate();
        if (!result) {
            return;
        }

        loading(cxt, "正在提交...");
        /**判断环境变量*/
        if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID) {
            GetWfWorkflow(cxt, 2270362, handler);  //调用基类中判断流程定义的方法
        } else {
            WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
        }
    }

    // 是否需要指定用户
    private void WorkFlowBeforeSelectedUser(final int flag) {
        // Asks the server whether the workflow needs chosen handlers. JSON "IsSelected" true sends
        // message 2 carrying "UserList" as the picker's candidate keys; false sends message 3.
        WorkFlowSelectedUserAsync async = new WorkFlowSelectedUserAsync(cxt,
                mMsgID, 2270362);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object event) {
                if (event != null) {
                    String err = event.toString();
                    Log.i("bmlog", err);
                    if (!TextUtils.isEmpty(err)) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(err);

                            boolean isSelected = jsonObject
                                    .getBoolean("IsSelected");
                            if (isSelected) {
                                Message msg = handler.obtainMessage();
                                msg.what = 2;
                                msg.arg1 = flag;
                                msg.obj = jsonObject.getString("UserList");
                                handler.sendMessage(msg);
                            } else {
                                handler.sendEmptyMessage(3);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object errInfo) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = errInfo;
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }

    private void dealSelectedUser(int billId) {
        // Posts the post-submit user choice together with the bill ID from IsAfterSelectedUser and
        // htReturn.
        WorkFlowAfterSelectedUserAsync async = new WorkFlowAfterSelectedUserAsync(
                cxt, mMsgID, 2270362, billId, mUserList,
                htReturn);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object event) {
                // The screen closes with result 2 only when users were actually chosen.
                if (!TextUtils.isEmpty(mUserList)) {
                    notifyH5Refresh();
                    if (mIsAddNew) {
                        alert("提交成功");
                    } else {
                        alert("处理成功");
                    }
                    setResult(2);
                    finish();
                }
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object errInfo) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = errInfo;
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }

    private BussinessManage getvalue() {
        // Copies the form into bussinessManage and returns that same object, so repeated calls
        // overwrite it. On 40500+ each dropdown contributes both its ID and its display name.
        if (ApiVersion >= 40500) {
            bussinessManage.setPersonID(et_person_id.getText().toString());
            bussinessManage.setAddress(et_address.getText().toString());

            bussinessManage.setCustomerTypeID(dlv_cust_type.getItemId());
            bussinessManage.setCustomerType(dlv_cust_type.getItemName());

            bussinessManage.setCustomerFromID(dlv_cust_from.getItemId());
            bussinessManage.setCustomerFrom(dlv_cust_from.getItemName());

            bussinessManage.setCustomerLevelID(dlv_cust_level.getItemId());
            bussinessManage.setCustomerLevel(dlv_cust_level.getItemName());

            bussinessManage.setPreCustStatusID(dlv_cust_status.getItemId());
            bussinessManage.setPreCustStatus(dlv_cust_status.getItemName());

            bussinessManage.setCustomerVistTypeID(dlv_vist_type.getItemId());
            bussinessManage.setCustomerVistType(dlv_vist_type.getItemName());

            bussinessManage.setCurHangyeID(dlv_hangye.getItemId());
            bussinessManage.setCurHangye(dlv_hangye.getItemName());

            bussinessManage.setRelationID(dlv_relation.getItemId());
            bussinessManage.setRelation(dlv_relation.getItemName());
            // Sex is written only for a real choice (ID > 0); the blank item keeps whatever value
            // the bill already had.
            if (dlv_sex.getItemId() > 0) {
                bussinessManage.setSexID(dlv_sex.getItemId());
            }
        }
        // The customer ID survives only while the text still equals customerName. Picking "X" and
        // then editing it to "X Ltd" sends ID 0 with the new name.
        if (!TextUtils.isEmpty(auto_customer.getText())) {
            if (!customerName.equals(auto_customer.getText().toString())) {
                bussinessManage.setCustomerId(0);
            }
            bussinessManage.setCustomername(auto_customer.getText().toString());
        }
        bussinessManage.setPhone(et_phone.getText().toString());
        bussinessManage.setTelephone(et_telephone.getText().toString());
        bussinessManage.setEmail(et_email.getText().toString());
        bussinessManage.setDate(et_date.getText().toString());
        bussinessManage.setDescription(et_remark.getText().toString());
        bussinessManage.setUserList(mUserList);

        // 根据房间名称查询房间
        List<Object> mHouses = new ArrayList<Object>();
        // The room text is split on ";" and each piece is looked up in the local room table, with
        // the database closed after each lookup.
        String[] arrayRoom = auto_room.getText().toString().split(";");
        for (int i = 0; i < arrayRoom.length; i++) {
            mHouses.add(new RoomDb().getroombyname(arrayRoom[i]));
            DatabaseManager.getInstance().closeDatabase();
        }
        // The rooms sent are those in housesList, as filled by the room picker or the loaded bill.
        bussinessManage.setHouseList(housesList);
        bussinessManage.setImages(accessories);
        return bussinessManage;
    }

    // 协同回复
    private void reply() {
        // Collaboration reply: empty text is refused. On success getreply closes the screen with
        // result 2.
        EditText txtSug = $(EditText.class, R.id.et_sug);
        String content = txtSug.getText().toString();
        if (TextUtils.isEmpty(content)) {
            alert("请输入回复内容！");
            return;
        }
        loading(cxt, "正在发送...");
        ReplyAsyhnc replyAsync = new ReplyAsyhnc(cxt, mMsgID, content);
        replyAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object event) {
                if (event != null) {
                    getreply(event);
                }
            }
        });
        replyAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object errInfo) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = errInfo;
                handler.sendMessage(msg);
            }
        });
        replyAsync.execute(new Boolean[]{mIsAgree});
    }

    private void getreply(Object event) {
        hideLoadingBar();
        alert("回复成功");
        setResult(2);
        finish();
    }

    private int getIDbyName(String userName) {
        // Looks up the employee ID by name in the local table and closes the shared database after
        // that single query.
        int id = new EmployeeDb().getIdByname(userName);
        DatabaseManager.getInstance().closeDatabase();
        return id;
    }

    // AfterSubmit
    private void IsAfterSelectedUser(Object event) {

        if (event == null) {
            return;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(event.toString());
            boolean isSelectedUser = jsonObject.getBoolean("IsSelected");
            try {
                mBillID = Integer.parseInt(jsonObject.getString("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            htReturn = jsonObject.getString("Return");

            // The extra fields are saved with the bill ID that was just parsed, so this step needs
            // the "id" value above.
            if (ContentValueList != null && ContentValueList.size() > 0) {
                SaveAddView(cxt, 2270362, mBillID, CommonHelper.SaveAddViewXml(ContentValueList));
            }

            if (isSelectedUser) {
                AfterSelectedUser();
            } else {
                notifyH5Refresh();
                hideLoadingBar();
                if (mIsAddNew) {
                    alert("提交成功");
                } else {
                    alert("处理成功");
                }
                setResult(2);
                finish();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void AfterSelectedUser() {

        getSelectedUserList();
    }

    private void getSelectedUserList() {
        // Fetches the candidate users for the post-submit step. Semicolon-separated candidates
        // become comma-separated and are passed as "key" with "aftersubmit"; the pick comes back
        // as request 7.
        GetWorkFlowAfterSelectedUserListAsync async = new GetWorkFlowAfterSelectedUserListAsync(
                cxt, htReturn);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object event) {
                String users = "";
                if (event != null) {
                    users = event.toString().replace(';', ',');
                }
                hideLoadingBar();
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "more");
                if (!TextUtils.isEmpty(users)) {
                    intent.putExtra("key", users);
                    intent.putExtra("aftersubmit", true);
                }
                intent.putExtra("title", "选择职员");
                startActivityForResult(intent, 7);
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object errInfo) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = errInfo;
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }

    private boolean validate() {
        // A read-only bill skips every check. Otherwise the customer and the mobile phone are
        // required, and a non-empty email must match the pattern. On 40500+ source, level and
        // status must not be the blank ID 0 item, and no video may still be uploading.
        if (ReadOnly == 1) {
            return true;
        }
        if (TextUtils.isEmpty(auto_customer.getText())) {
            alert("请先录入客户");
            return false;
        }

        if (TextUtils.isEmpty(et_telephone.getText().toString())) {
            alert("请先录入移动电话");
            return false;
        }
        if (!TextUtils.isEmpty(et_email.getText().toString())) {
            if (!et_email
                    .getText()
                    .toString()
                    .matches(
                            "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")) {
                alert("请录入正确的邮箱地址");
                return false;
            }
        } else {
            if (TextUtils.isEmpty(bussinessManage.getEmployeename())) {
                alert("请先录入业务员");
                return false;
            }
            if (TextUtils.isEmpty(et_date.getText().toString())) {
                alert("请先录入登记日期");
                return false;
            }
        }

        if (ApiVersion >= 40500) {
            if (dlv_cust_from.getItemId() == 0) {
                alert("请选择客户来源");
                return false;
            }
            if (dlv_cust_level.getItemId() == 0) {
                alert("请选择客户等级");
                return false;
            }
            if (dlv_cust_status.getItemId() == 0) {
                alert("请选择客户状态");
                return false;
            }
        }
        if (super.checkVideoUploading(av_checkwork)) {
            alert("请等待文件上传完毕，再提交");
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Central callback for async results and child views. Message 10 shows an error and hides
     * loading; 3 and 2 continue the handler-selection step. The other codes store the camera path,
     * render custom-field templates, resume after the workflow-definition check, or run a
     * save-only Approval.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10: // 错误提示
                    String strError = (String) msg.obj;
                    if (strError != null) {
                        alert(strError);
                    }
                    hideLoadingBar();
                    break;
                case 3: // 无需指定用户
                    // No handlers are needed, so the flow goes straight on: a new bill is posted,
                    // an existing one is approved.
                    if (mIsAddNew) {
                        submitToServer();
                    } else {
                        Approval(1, 0);
                    }
                    break;
                case 2: { // 需要指定用户
                    // Handlers are needed. The candidate list (if any) is passed as "key", and the
                    // choice comes back as request 6.
                    hideLoadingBar();
                    String pars = "";
                    if (msg.obj != null) {
                        pars = msg.obj.toString();
                    }
                    Intent intent = new Intent(cxt, WorkerSelectActivity.class);

                    intent.putExtra("param", "more");
                    if (!TextUtils.isEmpty(pars)) {
                        intent.putExtra("key", pars);
                    }
                    intent.putExtra("title", "选择职员");
                    startActivityForResult(intent, 6);
                }
                break;
                case THE_LARGE:
                    theLarge = (String) msg.obj;
                    break;
                case Config.CustomFields: // 自定义字段返回
                    hideLoadingBar();
                    try {
                        // Template fields start empty and editable with IdValue "0". They are
                        // appended to ContentValueList and rendered into ly_addview.
                        CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
                        if (CustomFields != null && CustomFields.getList() != null && CustomFields.getList().size() != 0) {
                            for (CustomField Field : CustomFields.getList()) {
                                FlowInfoContentValue addItem = new FlowInfoContentValue();
                                addItem.setTital(Field.getName());
                                addItem.setInfoText("");
                                addItem.setCanEdit("1");
                                addItem.setColID(Field.getColID() + "");
                                addItem.setDataType(Field.geDataType());
                                addItem.setIscanEdit(true);
                                addItem.setIdValue("0");
                                ContentValueList.add(addItem);
                            }
                            ly_addview.setVisibility(View.VISIBLE);
                            AddView(cxt, ly_addview, ContentValueList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case Config.HandleWfWorkf:
                    loading(cxt, "正在提交...");
                    WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
                    break;
                case HANDLER_CODE_ONLY_SAVE:
                    // Save-only request from the base class: Approval with operation type 1, which
                    // closes the screen on success.
                    Approval(1, 1);
                    break;
            }
        }
    };

    // 新增商机提交到服务器
    private class BussinessManagerAsync extends AsyncTask<String, Void, SoapObject> {
        private String msg;

        @Override
        protected SoapObject doInBackground(String... params) {
            String value = params[0];
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
            map.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
            map.put("Value", value);
            SoapObject soapObject;
            try {
                soapObject = ServiceHelper.Invoke("CreatePreCust", map, cxt);
            } catch (XmlPullParserException e) {
                hideLoadingBar();
                // An XML parse failure gets its own fixed server message; any other exception
                // keeps its own message, which is sent below.
                sendErrorMsg("无法登陆服务器，服务器异常");
                soapObject = null;
            } catch (Exception e) {
                msg = e.getMessage();
                soapObject = null;
            }
            if (soapObject == null) {
                hideLoadingBar();
                sendErrorMsg(msg);
            }
            return soapObject;
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            if (soapObject != null) {
                String xml = soapObject.getProperty(0).toString();
                if (!TextUtils.isEmpty(xml)) {
                    try {
                        Log.i("busmanage", xml);
                        // Success forwards the result's string form to IsAfterSelectedUser, which
                        // parses it as JSON with IsSelected, id and Return. Failure shows the
                        // server's error and hides the loading bar.
                        ResponseResult result = XmlHelper.deResponseResultSerialize(xml);
                        if (result.isSuccess()) {
                            Log.i("busmanage", result.toString());
                            IsAfterSelectedUser(result.toString());
                        } else {
                            Toast.makeText(cxt, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            hideLoadingBar();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
        }
    }

}
