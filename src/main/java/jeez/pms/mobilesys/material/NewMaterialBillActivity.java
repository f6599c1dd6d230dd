/*
 * Drives a material requisition bill screen: it builds a new bill, or loads a stored one for
 * viewing, approval, rejection or reply, and submits it through a server workflow. onCreate binds
 * the views, fills the warehouse spinner from the local database, requests use types, cost items
 * and custom fields, then reads the intent; a KID above zero loads the stored bill through
 * GetNowDealer, and with Type 0 on API 41300 or later getBillInitialize prefills defaults.
 * Submitting runs WorkFlowBeforeSelectedUser, an optional approver pick in WorkerSelectActivity,
 * then submitToServer or Approval, then IsAfterSelectedUser and an optional second pick finished
 * by dealSelectedUser. These asynchronous steps share state through fields such as list,
 * warehouseid, MatUseTypeID, EmpID, DeptID, mBillID, mUserList and htReturn, and background
 * results reach the main thread as handler message codes.
 */
package jeez.pms.mobilesys.material;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.smartshell.bluetooth.SmartshellBt;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import jeez.pms.adapter.AutoCompleteEmployeeAdapter;
import jeez.pms.adapter.MaterialListAdapter;
import jeez.pms.adapter.SpinnerAdapter;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.GetBillInitializeAsync;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.asynctask.GetTypeByEntityAsync;
import jeez.pms.asynctask.GetWHDistrictByWarehouseAsync;
import jeez.pms.asynctask.GetWHQtyAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.SuperGetDataAsync;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.asynctask.approval.CanAddApproveAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.BarCodeItem;
import jeez.pms.bean.BatchNOBean;
import jeez.pms.bean.BillTypeBean;
import jeez.pms.bean.CommonItem;
import jeez.pms.bean.CommonItems;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.ContentValueList;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.Employee;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.GetWHQtyEntity;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.PersonalData;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.ScanEntity;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.TextBill;
import jeez.pms.bean.WHDistrictBean;
import jeez.pms.bean.WareHouseBill;
import jeez.pms.bean.material.Material;
import jeez.pms.bean.material.MaterialIdentification;
import jeez.pms.bean.material.Materials;
import jeez.pms.bus.PageStateMessageEvent;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.IdNameBean;
import jeez.pms.common.MaterialDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.NeedDataSync;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.SyncDb;
import jeez.pms.common.WareHouseDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.MaterialActivity;
import jeez.pms.mobilesys.MaterialActivity2;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SelectDeptAndOrgActivity;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.baoxiaodan.AsynTaskWebService;
import jeez.pms.mobilesys.baoxiaodan.SpinnerTextViewAdapter;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.ui.global.dialog.AddApproveDialog;
import jeez.pms.utils.AuthorityManager;
import jeez.pms.utils.ComparativeUtil;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.utils.watermark.WatermarkUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.DropdownList;
import jeez.pms.view.MyListView;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;
import jeez.pms.web.PositionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Helpers used below such as $, alert, loading, hideLoadingBar, AddView, Sync, Cehui and the
 * REQUEST_CODE_*, HANDLER_CODE_* and IMAGE_TUYA constants are inherited through BaseActivity.
 */
public class NewMaterialBillActivity extends BaseActivity {
    private static final String TAG = "material";
    /**
     * Log tag used by MaterialBillRequestAsync when it logs the outgoing request parameters.
     */
    private static final String tag = NewMaterialBillActivity.class.getSimpleName();
    //请求码
    private static final int REQUESTCODE_DEPT = 1;
    /**
     * Serves twice: WorkFlowBeforeSelectedUser sends an empty handler message with this value when
     * no approver must be picked, and as a request code it brings back the approvers chosen in
     * WorkerSelectActivity.
     */
    private static final int SELECTEMPLOYEE = 3;
    private static final int ADDMATERIAL = 5;
    /**
     * Request code for the single picker that sets the requisitioner (EmpID) and, from the same
     * employee, the department.
     */
    private static final int SELECTED_CODE = 7;
    /**
     * Request code for the single picker that fills auto_Salesman and SalesmanID.
     */
    private static final int Salesman_CODE = 111;
    /**
     * Request code for the picker opened after submission by getSelectedUserList; its result is
     * handed to dealSelectedUser.
     */
    private static final int AFTERSELECTEMPLOYEE = 9;
    /**
     * Request code whose result carries an "Activity" extra; the value "finish" closes this screen
     * with result 2.
     */
    private static final int SELECTED_COMMUNICATE = 8;
    private static final int Select_PHOTO = 10;
    /**
     * True while the material list is expanded; toggled by tapping ly_detailZ and reset by
     * bindMaterialsList and the bill loaders, which keep the arrow icon in step with it.
     */
    private boolean isdetailZ = true;
    /**
     * Cleared for Type 2 or 3 bills; when false and a loaded bill has no material lines, the whole
     * detail block ly_detail is hidden.
     */
    private boolean isaddtuya = true;
    /**
     * Read from the IsDispatch extra in fillData; when true, a successful new submission hands the
     * material list back to the caller under "material" in the result intent.
     */
    private boolean IsDispatch = false;
    /**
     * Request code for the barcode scanner; its result is read in the SCANCODE branch of
     * onActivityResult.
     */
    private final int SCANCODE = 2;
    /**
     * Employee id of the salesman, set from the picker result or from a loaded bill and sent as
     * the bill's EmployeeID.
     */
    private int SalesmanID = 0;
    /**
     * The Return value of the submit or approve JSON reply, passed on to
     * GetWorkFlowAfterSelectedUserListAsync and WorkFlowAfterSelectedUserAsync.
     */
    private String htReturn = "";
    /**
     * Comma separated ids of chosen users; picker results use semicolons, which are replaced
     * before storing, e.g. "3;8" becomes "3,8".
     */
    private String mUserList = "";
    private String DispatBillNo = "";
    private int EmpID;//领料人id
    private int DeptID;
    private int mMsgID;
    /**
     * Bill id from the KID extra; above zero means a stored bill, and IsAfterSelectedUser
     * overwrites it with the id the server returns.
     */
    private int mBillID;
    private int ApiVersion;
    private String mSourceID;
    /**
     * Type extra: 0 enables the custom field and initialization requests in onCreate, 1 shows the
     * opinion layout, 2 and 3 hide it and show the withdraw action, and 2 also makes the material
     * lines read-only.
     */
    private int mtype;
    /**
     * Selected storage district id and text from sp_WHDis; newly added material lines without a
     * district take these values in onActivityResult.
     */
    private int WHDisID;
    private String WHDisName;
    private SmartshellBt smartshellbtobj;
    //判断请求是否是同意
    private boolean mIsAgree;
    //判断是否是新增
    private boolean mIsAddNew;
    /**
     * Use type id for the bill header, set from the tag of the chosen sp_use row or from a loaded
     * bill; BindUse replaces it with the value of the row it selects.
     */
    private int MatUseTypeID;
    /**
     * Path of the photo being taken, delivered through the THE_LARGE message and passed to
     * ImageTuyaActivity when the camera request returns.
     */
    private String theLarge = "";
    private Context context;
    /**
     * Material lines of the bill. Replaced by a loaded bill's lines, grown by fillData and the
     * add-material result, and re-read from the adapter on message 9001; validate checks this list
     * while getValues reads the adapter's data source.
     */
    private List<Material> list = new ArrayList<Material>();
    private LinearLayout ly_detail, ly_detailZ, ly_addview;
    //回复按钮
    private Button btnCommunicate;
    private Button mPhoto, btn_agree, btn_disagree, bt_list, bt_Photo;
    //仓库
    private Spinner sp_house, spProjectCost;
    //领料用途
    private Spinner sp_use;
    private FrameLayout Lay_material_dept;
    //仓位
    private Spinner sp_WHDis;
    private AutoCompleteTextView mAutoDept, material_picker, auto_Salesman;
    private ImageView mIVDept, imgbtn_picker, imgbtn_Salesman, imgbtn_material_applydate, iv_detailZ;
    private EditText material_note, material_applydate, et_ReceiptNo;
    /**
     * Id and name pairs headed by (-1, ""), rebuilt by both setProjectCostData and
     * setMaterialPurposeData; the bill loaders search it for the bill's cost item id to pick the
     * spProjectCost row.
     */
    private ArrayList<IdNameBean> nameList;
    /**
     * District choices built from WHDislist and handed to each new MaterialListAdapter so every
     * line can pick a district.
     */
    private ArrayList<IdNameBean> WHDistrictList;
    /**
     * True right after a new district adapter is set; while true, setWHDistrictListData leaves the
     * lines' districts untouched, so the spinner's first automatic selection cannot overwrite
     * districts a loaded bill already has. The first call clears it.
     */
    boolean fiestsetWHD = true;
    /**
     * 1 when the screen is opened for a reply: GetOneMaterialRequest swaps the approve buttons for
     * btnCommunicate.
     */
    private int IsCommunicate = 0;
    /**
     * 1 disables editing through setTypeByReadOnly; it comes from the intent or later from the
     * server's ReadOnly flag in GetNowDealer, and makes validate pass without checks and Approval
     * send no bill XML.
     */
    private int ReadOnly = 0;
    private AccessoryView av_checkwork;
    private List<Accessory> accessories = new ArrayList<Accessory>();
    /**
     * Custom and scan field descriptors drawn into ly_addview by AddView and serialized into
     * Config.ScanCodeFieldValue, or saved through SaveAddView, on submission.
     */
    private List<FlowInfoContentValue> contentValueList = new ArrayList<>();
    //返回按钮和标题
    private ImageButton bt_back;
    private TextView tv_cehui, tv_detailZ, tv_detailZAdd, dialog_textview;
    private MaterialListAdapter adapter;
    private View ve_Salesman;
    /**
     * Use type list parsed from the first HANDLER_CODE_MATERIAL_PURPOSE reply and reused for later
     * replies.
     */
    private List<BillTypeBean> billTypeList;
    /**
     * Opinion list view, set only when GetNowDealer finds opinions; the return-to-submitter
     * message touches it only when set.
     */
    private OpinionsView ov;

    // 扫码得到的条码集合
    private List<BarCodeItem> BarCodesList = new ArrayList<BarCodeItem>();
    private Dialog dialog;
    private ListView materialListView;
    private int position;
    private Material selectedItem;
    /**
     * Custom field definitions, filled from the Config.CustomFields message for a new bill or from
     * the loaded bill in GetNowDealer.
     */
    private CustomFields CustomFields = new CustomFields();
    private final int REQUEST_CAMERA = 2;
    //声明加载事件变量
    private static final int HANDLER_CODE_MATERIAL_PURPOSE = 1001;
    /**
     * The handler parses msg.obj for these two codes as the GetBaseInfo reply requested with them.
     */
    private static final int HANDLER_CODE_PROJECT_COST = 1002;
    /**
     * Built while the activity is constructed, so it runs on the main thread; it is handed to the
     * attachment view, the editable material adapter and the async helpers, and each what value
     * below is one step of the loading or submission flow.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Config.CustomFields:
                    hideLoadingBar();
                    try {

                        CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());

                        // Each definition becomes an editable descriptor with empty text and id
                        // "0", appended after whatever contentValueList already holds, and the
                        // whole list is redrawn; a parse failure is only printed.
                        if (null != CustomFields && CustomFields.getList() != null && CustomFields.getList().size() != 0) {

                            for (CustomField cf : CustomFields.getList()) {

                                FlowInfoContentValue ficv = new FlowInfoContentValue();
                                ficv.setTital(cf.getName());
                                //保存时需要传递
                                ficv.setInfoText("");
                                ficv.setCanEdit("1");
                                ficv.setColID(cf.getColID() + "");
                                ficv.setDataType(cf.geDataType());
                                ficv.setIscanEdit(true);
                                ficv.setIdValue("0");

                                contentValueList.add(ficv);
                            }
                            ly_addview.setVisibility(View.VISIBLE);
                            AddView(context, ly_addview, contentValueList);
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    break;
                // Generic error alert; msg.obj may be a string or, from getTypeByEntity, an
                // exception, shown through toString().
                case 1:
                    alert(msg.obj.toString());
                    break;
                // Shared failure path of most async helpers: shows the error text if there is one
                // and dismisses the loading bar in every case.
                case 10:
                    if (msg.obj != null) {
                        String errorMsg = (String) msg.obj;
                        if (errorMsg != null) {
                            alert(errorMsg);
                        }
                    }
                    hideLoadingBar();
                    break;
                // The workflow wants approvers picked: msg.obj is the candidate UserList, handed
                // to the multi-select picker as "key"; the choice comes back under SELECTEMPLOYEE.
                case 2:
                    hideLoadingBar();
                    String employeestr = "";
                    if (msg.obj != null) {
                        employeestr = msg.obj.toString();
                    }

                    Intent intent = new Intent(context, WorkerSelectActivity.class);
                    intent.putExtra("param", "more");
                    if (!TextUtils.isEmpty(employeestr)) {
                        intent.putExtra("key", employeestr);
                    }
                    intent.putExtra("title", "选择职员");
                    startActivityForResult(intent, SELECTEMPLOYEE);
                    break;
                // Reached when WorkFlowBeforeSelectedUser posts SELECTEMPLOYEE because
                // the workflow needs no approver picked. mIsAddNew decides between creating the
                // bill and approving it.
                case SELECTEMPLOYEE:
                    if (mIsAddNew) {
                        submitToServer();
                    } else {
                        Approval(1, 0);
                    }
                    break;
                // Sent by getTypeByEntity once Commonitems holds the blank entry plus the server's
                // use types.
                case 4:
                    if (Commonitems != null && Commonitems.size() != 0) {
                        BindUse();
                    }
                    break;
                // Moves the opinion view back to its first entry; skipped when no opinions were
                // loaded.
                case HANDLER_CODE_RETURN_TO_SUBMITTER://更新view
                    if (ov != null)
                        ov.billBackByIndex(0);

                    break;

                // Re-reads list from the adapter of lv_material so list and the count title follow
                // the rows the list view shows; any failure, such as no adapter yet, is only
                // printed.
                case 9001://添加新录入的信息
                    try {
                        MaterialListAdapter mAdapter = (MaterialListAdapter) ((MyListView) findViewById(R.id.lv_material)).getAdapter();
                        list = mAdapter.getDataSource();
                        tv_detailZ.setText("物料明细（" + list.size() + "）");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Save without advancing the workflow: Approval with operationType 1.
                case HANDLER_CODE_ONLY_SAVE:
                    Approval(1, 1);
                    break;
                // Continuation after GetWfWorkflow in btnsave_onClick: shows the loading bar and
                // asks the workflow whether approvers must be picked.
                case Config.HandleWfWorkf:
                    loading(context, "正在提交...");
                    WorkFlowBeforeSelectedUser(3);
                    break;
                case THE_LARGE:
                    theLarge = (String) msg.obj;
                    break;
                // Checks with the server whether an extra approver can be added before showing the
                // dialog.
                case HANDLER_CODE_ADD_APPROVE:
                    handleAddApprove();
                    break;
                // The use type list is parsed only on the first reply; later replies reuse
                // billTypeList, but setMaterialPurposeData still reruns so a newly created adapter
                // receives the choices.
                case HANDLER_CODE_MATERIAL_PURPOSE:
                    if (null == billTypeList) {
                        try {
                            billTypeList = XmlHelper.deSerializeBillTypeList(msg.obj.toString()).getBillTypeList();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    setMaterialPurposeData();
                    break;
                // Each cost item reply is parsed afresh and rebuilds the spinner; a parse failure
                // is printed and leaves the spinner as it was.
                case HANDLER_CODE_PROJECT_COST:
                    try {
                        List<BillTypeBean> list = XmlHelper.deSerializeBillTypeList(msg.obj.toString()).getBillTypeList();
                        setProjectCostData(list);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    };
    /**
     * District of the first line of a loaded bill; when the district list arrives later,
     * spinnerClcik selects this id by default.
     */
    int FirstItemWHDisID = 0;
    String FirstItemWHDis = "";
    /**
     * Fired when a data sync reports success: rebinds the warehouse spinner and reselects the
     * current warehouse by name so the choice survives the new adapter.
     */
    MyEventListener SyncOkListener = new MyEventListener() {
        @Override
        public void doEvent(Object sender, Object eventData) {
            BindWareHouse();
            if (!TextUtils.isEmpty(warehouse))
                setSpinnerItemSelectedByValue(sp_house, warehouse);
        }
    };
    /**
     * Districts of the selected warehouse, each with its tag set to the id as text so
     * spinnerWHDisClcik can parse it back.
     */
    List<ContentValue> WHDislist = new ArrayList<>();
    private SpinnerAdapter _WHDisAdapte;
    SpinnerAdapter Houseadapter;
    List<ContentValue> WareHouselist = new ArrayList<>();
    /**
     * Interface control rules, each holding a field key and the IsEnabled, IsMust and IsGONE flags
     * parsed from the server's pipe separated text; SetControl applies them and GetControlMust
     * enforces the required ones.
     */
    List<TextBill> TextList = new ArrayList<>();
    /**
     * Name of the selected warehouse; validate treats an empty name as no warehouse chosen.
     */
    private String warehouse;
    private int warehouseid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_materialbill_requisition);
        CommonHelper.initSystemBar(this);
        // Registered so MessageEventBus receives PageStateMessageEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        this.context = this;

        // 初始化Data
        Config.ScanCodeFieldValue = "";
        // 添加Activity到堆栈
        AppManager.getAppManager().addActivity(this);
        //收集异常信息
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);

        // Must run first: every later call here uses the spinners, text fields and list view it
        // looks up.
        initView();

        // Fills sp_house from the local table; an empty table starts a download and the spinner is
        // bound later by SyncOkListener or MessageEventBus.
        BindWareHouse();
        getTypeByEntity();

        //添加费用项目
        loadProjectCostData();
        //事件委托
        setListener();
        //同步时修改页面内容
        Sync(context, this, 2);
        // Adds SyncOkListener to OkListenerSource so the warehouses are rebound once the sync
        // started above reports success.
        OkListenerSource.addListener(SyncOkListener);
        //初始化单据数据
        GetOneMaterialRequest();
        //初始化数据
        fillData();
        //获取扩展字段
        if (Config.ApiVersion >= 40900 && mtype == 0) {
            // mtype has just been read from the intent by GetOneMaterialRequest, so custom fields
            // are requested only for Type 0 on API 40900 or later; the reply arrives as the
            // Config.CustomFields message.
            getCustomFieldsByEntityID(context, 648, handler);
        }
        if (Config.ApiVersion >= 41300 && mtype == 0) {
            loading(context, "请稍后...");
            // The loading bar shown above is dismissed by both listeners in getBillInitialize.
            getBillInitialize(context, 648, 2270127);
        }

        //如果是查看信息隐藏按钮
        setTypeByReadOnly();

    }

    //处理添加审批
    private void handleAddApprove() {
        // When the check succeeds the AddApproveDialog is shown; a successful add calls
        // notifyH5Refresh, returns result 2 and closes this screen.
        CanAddApproveAsync canAddApproveAsync = new CanAddApproveAsync(this, mMsgID);
        canAddApproveAsync.okListenerSource.addListener((sender, eventData) -> {
            AddApproveDialog dialog = AddApproveDialog.create(mMsgID);
            dialog.setListener(isAddSuccess -> {
                if (isAddSuccess) {
                    notifyH5Refresh();
                    setResult(2);
                    finish();
                }
            });
            dialog.show(getFragmentManager(), "AddApproveDialog");
        });
        // The failure alert is posted through runOnUiThread so it shows on the main thread
        // whichever thread reports the failure; an empty message shows nothing.
        canAddApproveAsync.failListenerSource.addListener((sender, eventData) -> runOnUiThread(() -> {
            String errorMsg = (String) eventData;
            if (!TextUtils.isEmpty(errorMsg)) {
                alert(errorMsg);
            }
        }));
        canAddApproveAsync.execute();
    }

    //如果是查看，隐藏按钮
    private void setTypeByReadOnly() {
        // Also called from GetNowDealer when the server marks the bill read-only, so it can run
        // after the fields are filled; with ReadOnly other than 1 it changes nothing.
        if (ReadOnly == 1) {
            av_checkwork.setAddBtnVisible(false);
            tv_detailZAdd.setVisibility(View.GONE);
            imgbtn_picker.setVisibility(View.GONE);
            mIVDept.setVisibility(View.GONE);
            mPhoto.setVisibility(View.GONE);
            imgbtn_material_applydate.setVisibility(View.GONE);
            imgbtn_Salesman.setVisibility(View.GONE);
            tv_detailZAdd.setEnabled(false);
            sp_house.setEnabled(false);
            sp_WHDis.setEnabled(false);
            sp_use.setEnabled(false);
            spProjectCost.setEnabled(false);
            material_picker.setEnabled(false);
            material_applydate.setEnabled(false);
            material_note.setEnabled(false);
            imgbtn_picker.setEnabled(false);
            mIVDept.setEnabled(false);
            material_note.setEnabled(false);
            mPhoto.setEnabled(false);
            et_ReceiptNo.setEnabled(false);
            imgbtn_Salesman.setEnabled(false);
            imgbtn_material_applydate.setEnabled(false);
        }
    }

    private void initView() {
        ApiVersion = context.getSharedPreferences("Config", MODE_PRIVATE).getInt("ApiVersion", 0);
        //附件、详情的布局
        ly_addview = $(LinearLayout.class, R.id.ly_addview);
        ly_detail = $(LinearLayout.class, R.id.ly_detail);
        ly_detailZ = $(LinearLayout.class, R.id.ly_detailZ);
        iv_detailZ = $(ImageView.class, R.id.iv_detailZ);
        tv_detailZ = $(TextView.class, R.id.tv_detailZ);
        tv_detailZAdd = $(TextView.class, R.id.tv_detailZAdd);
        //附件
        av_checkwork = $(AccessoryView.class, R.id.av_dispatch);
        // Binds the attachment view to this activity and handler, and to the still empty
        // accessories list; GetNowDealer rebinds it with a loaded bill's files.
        av_checkwork.bindActivityAndHandler(this, handler);
        try {
            av_checkwork.bind(accessories);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
        btnCommunicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button acts only in reply mode.
                if (IsCommunicate == 1) {
                    reply();
                }
            }
        });
        // 所属仓库
        DropdownList spHouse = $(DropdownList.class, R.id.sp_house);
        sp_house = spHouse.getSp();
        // Stays disabled until BindWareHouse finds warehouses while ReadOnly is 0.
        sp_house.setEnabled(false);
        // 所属仓位
        DropdownList spWHDis = $(DropdownList.class, R.id.sp_WHDisDrop);
        sp_WHDis = spWHDis.getSp();
        //用途类别
        DropdownList spUse = $(DropdownList.class, R.id.sp_use);
        sp_use = spUse.getSp();

        Lay_material_dept = (FrameLayout) findViewById(R.id.Lay_material_dept);
        Lay_material_dept.setVisibility(View.VISIBLE);
        $(DropdownList.class, R.id.sp_use).setVisibility(View.VISIBLE);
        // 领料人

        AutoCompleteTextBox AutoPickPerson = $(AutoCompleteTextBox.class, R.id.material_picker);

        material_picker = AutoPickPerson.getAuto();

        // 领料人部门
        AutoCompleteTextBox AutoDept = $(AutoCompleteTextBox.class, R.id.auto_material_dept);
        mAutoDept = AutoDept.getAuto();

        // 业务员
        AutoCompleteTextBox AutoSalesman = $(AutoCompleteTextBox.class, R.id.auto_Salesman);
        auto_Salesman = AutoSalesman.getAuto();
        // Not focusable, so the salesman is set only through btnSalesman_onClick and the
        // Salesman_CODE result.
        auto_Salesman.setFocusable(false);

        // 领料时间
        TextBox tex = $(TextBox.class, R.id.material_applydate);
        material_applydate = tex.getEditText();

        // 领料人右侧列表按钮
        imgbtn_picker = (ImageView) findViewById(R.id.imgbtn_material_picker);
        // 领料人部门右侧列表按钮
        mIVDept = (ImageView) findViewById(R.id.imgbtn_material_dept);
        imgbtn_Salesman = (ImageView) findViewById(R.id.imgbtn_Salesman);
        // 领料时间选择按钮
        imgbtn_material_applydate = (ImageView) findViewById(R.id.imgbtn_material_applydate);
        // 备注
        TextBox texNote = $(TextBox.class, R.id.material_note);
        material_note = texNote.getEditText();
        material_note.setGravity(Gravity.CENTER_VERTICAL);
        //收據號
        TextBox etReceipt = $(TextBox.class, R.id.et_ReceiptNo);
        et_ReceiptNo = etReceipt.getEditText();
        ve_Salesman = $(View.class, R.id.ve_Salesman);
        // The receipt number and salesman rows appear only from API 41100.
        if (Config.ApiVersion >= 41100) {
            $(TextBox.class, R.id.et_ReceiptNo).setVisibility(View.VISIBLE);
            ve_Salesman.setVisibility(View.VISIBLE);
        }
        // 添加费用项目
        DropdownList spProject = $(DropdownList.class, R.id.sp_project_cost);
        //按版本显示
        if (Config.ApiVersion >= 40902) {
            spProject.setVisibility(View.VISIBLE);
        } else {
            spProject.setVisibility(View.GONE);
        }
        spProjectCost = spProject.getSp();
        //标题
        TextView title = (TextView) findViewById(R.id.titlestring);
        title.setText("领料单");

        // Defaults for a new bill: contact and department names and EmpID from stored config,
        // DeptID from the local personal data; a loaded bill overwrites all of them.
        material_picker.setText(CommonHelper.getConfigSingleStringKey(context, "Contact"));
        //初始化领料人部门名称
        mAutoDept.setText(CommonHelper.getConfigSingleStringKey(context, "DeptName"));
        //设置领料人ID
        EmpID = CommonHelper.getConfigSingleIntKey(context,
                Config.EMPLOYEEID);
        // 默认部门ID
        SelfInfoDb selfInfoDb = new SelfInfoDb();
        PersonalData personalData = selfInfoDb.getPersonalData();
        // The local database is closed right after each helper query, as everywhere in this class.
        DatabaseManager.getInstance().closeDatabase();
        DeptID = personalData.getDepartmentID();
        //默认领料日期
        material_applydate.setText(getNowDate());
        //进行审批通过和不通过
        btn_disagree = (Button) findViewById(R.id.btn_disagree);
        btn_agree = (Button) findViewById(R.id.btn_agree);
        // init ListView
        materialListView = $(MyListView.class, R.id.lv_material);

        bt_Photo = (Button) findViewById(R.id.bt_Photo);
        mPhoto = (Button) findViewById(R.id.btnPhoto);
        // 左上角返回
        bt_back = ((ImageButton) findViewById(R.id.bt_back));
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_list = (Button) findViewById(R.id.bt_tlist);

        tv_cehui = (TextView) findViewById(R.id.tv_cehui);
        tv_cehui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // IsFinish from the launching intent is passed to Cehui along with the message id
                // and type.
                boolean isFinish = getIntent().getBooleanExtra("IsFinish", false);
                Cehui(NewMaterialBillActivity.this, mMsgID, mtype, isFinish);
            }
        });
        // Selecting a warehouse loads its districts, selecting a district spreads it to the lines,
        // and selecting a use type sets MatUseTypeID.
        sp_house.setOnItemSelectedListener(spinnerClcik);
        sp_WHDis.setOnItemSelectedListener(spinnerWHDisClcik);
        sp_use.setOnItemSelectedListener(spinnerUseClcik);
    }

    //事件委托
    private void setListener() {
        // Completion text takes the form "number(name)": the part after the last "(" without the
        // final character is looked up, e.g. "A01(Sales)" gives "Sales" for getIdByname. Text with
        // no "(" leaves EmpID unchanged.
        material_picker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String string = ((TextView) view).getText().toString();
                material_picker.setText(string);
                if (string.lastIndexOf("(") > -1) {
                    string = string.substring(string.lastIndexOf("(") + 1,
                            string.length() - 1);
                    EmployeeDb employeeDb = new EmployeeDb();
                    EmpID = employeeDb.getIdByname(string);
                    DatabaseManager.getInstance().closeDatabase();
                }
            }
        });
        material_picker.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each time the field gains focus a fresh employee adapter is attached, suggesting
                // after one typed character.
                if (hasFocus) {
                    AutoCompleteEmployeeAdapter adapter = new AutoCompleteEmployeeAdapter(context,
                            0, null, "Number", 0);
                    material_picker.setAdapter(adapter);
                    material_picker.setThreshold(1);
                    material_picker.setTextColor(Color.BLACK);
                }
            }
        });
        material_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                material_picker.setFocusable(true);
                material_picker.setFocusableInTouchMode(true);
                material_picker.requestFocus();
            }
        });
        // Approve: validate, then IsSelectedUser asks the workflow whether approvers must be
        // picked before Approval runs.
        btn_agree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mIsAgree = true;

                if (!validate())
                    return;

                loading(context, "正在处理...");
                IsSelectedUser();
            }
        });
        // Reject: needs opinion text and calls Approval(1, 0) directly, skipping the approver
        // lookup; mIsAgree false reaches the approve task.
        btn_disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsAgree = false;
                if (!validate())
                    return;
                EditText etSug = $(EditText.class, R.id.et_sug);
                String sug = etSug.getText().toString();
                if (TextUtils.isEmpty(sug)) {
                    alert("请填写审批意见");
                    etSug.requestFocus();
                    return;
                }
                loading(context, "正在处理...");
                Approval(1, 0);
            }
        });
        //点击添加按钮,进行物料添加
        tv_detailZAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding lines needs a network connection. From API 40902 function right 792
                // chooses between MaterialActivity2 and MaterialActivity; if the right lookup
                // fails, onFail does nothing and no screen opens. The result comes back under
                // ADDMATERIAL.
                if (!CommonHelper.isConnectNet(context)) {
                    alert("没有网络,请设置网络");
                    return;
                }
                if (Config.ApiVersion >= 40902) {
                    AuthorityManager.getFunctionAuthority(792, new AuthorityManager.OnGetAuthorityCode() {
                        @Override
                        public void onSuccess(boolean hasAuthority) {
                            Intent intent = null;
                            if (hasAuthority) {
                                intent = new Intent(context, MaterialActivity2.class);
                            } else {
                                intent = new Intent(context, MaterialActivity.class);
                            }
                            intent.putExtra("warehouseid", warehouseid);
                            startActivityForResult(intent, ADDMATERIAL);
                        }

                        @Override
                        public void onFail(String err) {

                        }
                    });
                } else {
                    Intent intent = new Intent(context, MaterialActivity.class);
                    intent.putExtra("warehouseid", warehouseid);
                    startActivityForResult(intent, ADDMATERIAL);
                }
            }
        });

        //点击物料详情打开material详情的列表

        ly_detailZ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collapses or expands the material list and swaps the arrow icon; isdetailZ
                // records which state is shown.
                if (isdetailZ) {
                    isdetailZ = false;
                    materialListView.setVisibility(View.GONE);
                    iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);

                } else {
                    isdetailZ = true;
                    materialListView.setVisibility(View.VISIBLE);
                    iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);

                }
            }
        });

        // One button opens the add-attachment dialog and the other the more-options dialog; both
        // report back through the handler.
        bt_Photo.setOnClickListener((view) -> av_checkwork.showdialogAddAcc(handler));
        mPhoto.setOnClickListener(view -> av_checkwork.showTabMoreDialog(handler));
        // Opens the user's application list for entity 648.
        bt_list.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //任务申请列表
                Intent intent = new Intent(context, MyApplicationActivity.class);
                intent.putExtra("EntityID", 648);
                intent.putExtra("Title", "申请列表");
                startActivity(intent);
            }
        });
    }

    /**
     * Asks the server for default values of a new bill with the given entity and template ids and
     * applies them the way GetNowDealer applies a stored bill: interface rules first, then header
     * fields and lines, then SetControl.
     */
    private void getBillInitialize(Context context, int entityID, int TemplateID) {
        GetBillInitializeAsync billInitializeAsync = new GetBillInitializeAsync(context, entityID, TemplateID);
        billInitializeAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                hideLoadingBar();
                try {

                    GetOneNewsAndOpinions mGetOneNewsAndOpinions = XmlHelper.deGetOneNewsAndOpinionssSerialize(eventData.toString());
                    if (!TextUtils.isEmpty(mGetOneNewsAndOpinions.getInterfaceControl())) {
                        // Rules arrive as groups of key, IsEnabled, IsMust and IsGONE split by
                        // "|": "F1,1,0,0|F2,0,1,0" yields two TextBill entries, and groups with
                        // fewer than four fields are skipped. TextList is cleared first, so the
                        // latest reply replaces older rules.
                        String[] rayStr = mGetOneNewsAndOpinions.getInterfaceControl().split("\\|");
                        TextList.clear();
                        if (rayStr != null && rayStr.length > 0) {
                            for (int t = 0; t < rayStr.length; t++) {
                                String[] reStr = rayStr[t].split(",");
                                if (reStr != null && reStr.length >= 4) {
                                    try {
                                        TextBill textBill = new TextBill();
                                        textBill.setBillNme(reStr[0]);
                                        textBill.setIsEnabled(reStr[1]);
                                        textBill.setIsMust(reStr[2]);
                                        textBill.setIsGONE(reStr[3]);
                                        TextList.add(textBill);
                                    } catch (Exception e) {
                                        Log.e("wj", e.toString());
                                    }
                                }
                            }
                        }
                    }
                    // ConvertDealData gives the bill XML; an empty result skips the field filling
                    // but the rules below are still applied.
                    String strDeal = mGetOneNewsAndOpinions.ConvertDealData();


                    if (!TextUtils.isEmpty(strDeal)) {
                        WareHouseBill warehousebill = null;
                        try {
                            warehousebill = XmlHelper
                                    .deWareHouseBillSerialize(strDeal);

                            Log.i("material", strDeal);

                        } catch (Exception e) {
                            Log.e("material", e.toString());
                        }


                        try {
                            if (warehousebill != null) {

                                warehouseid = warehousebill.getWareHouseID();
                                MatUseTypeID = warehousebill.getMatUseTypeID();
                                SalesmanID = warehousebill.getEmployeeID();
                                warehouse = warehousebill.getM_WareHouseName();
                                //判断仓库是否再仓库列表中
                                WareHouseDb db = new WareHouseDb();
                                List<ContentValue> noBindata = db.query(CommonHelper
                                        .getConfigSingleIntKey(context, "UserID"));
                                DatabaseManager.getInstance().closeDatabase();
                                // When the local warehouse table has rows and the bill names a
                                // warehouse, the WareHouselist entry whose tag equals warehouseid
                                // gets the bill's district flag before the name is selected, so
                                // the selection listener knows whether to load districts.
                                if (noBindata != null && noBindata.size() > 0 && !TextUtils.isEmpty(warehouse)) {
                                    for (ContentValue item : WareHouselist
                                            ) {
                                        if (item.getTag().equals(String.valueOf(warehouseid))) {
                                            item.setIsUseDistrict(warehousebill.isUseDistrict());
                                        }
                                    }
                                    if (WareHouselist != null && WareHouselist.size() > 0) {
                                        Houseadapter.notifyDataSetChanged();
                                    }
                                    setSpinnerItemSelectedByValue(
                                            sp_house, warehouse);

                                }
                                // The use type is selected by name only once Commonitems has
                                // loaded; otherwise BindUse later selects by MatUseTypeID.
                                if (Commonitems != null && Commonitems.size() > 0) {
                                    if (!TextUtils.isEmpty(warehousebill.getMatUseTypeName())) {
                                        setSpinnerItemSelectedByValue(
                                                sp_use, warehousebill.getMatUseTypeName());
                                    }
                                }
                                //领料人
                                material_picker.setText(warehousebill
                                        .getUsePeople());
                                auto_Salesman.setText(warehousebill.getEmployee());
                                et_ReceiptNo.setText(warehousebill.getReceiptNo());
                                mAutoDept.setText(warehousebill
                                        .getDepartmentName());
                                material_note.setText(warehousebill.getDescription());
                                EmpID = warehousebill.getUsePeopleID();
                                material_applydate.setText(warehousebill.getAppDate());
                                DeptID = warehousebill.getDeptID();
                                // 物料明细
                                list = warehousebill.getMaterials();
                                if (list != null && list.size() > 0) {
                                    isdetailZ = false;
                                    materialListView.setVisibility(View.GONE);
                                    iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
                                    bindMaterialsList(list, mBillID);
                                    FirstItemWHDis = list.get(0).getWHDistrict();
                                    FirstItemWHDisID = list.get(0).getWHDistrictID();
                                    // If the district list is already loaded, the first line's
                                    // district id is turned into that list's text for the id and
                                    // selected; when the list arrives later, spinnerClcik uses
                                    // FirstItemWHDisID instead.
                                    if (warehousebill.isUseDistrict() && WHDislist.size() > 0 && _WHDisAdapte != null) {
                                        for (int i = 0; i < WHDislist.size(); i++) {
                                            if (WHDislist.get(i).getValue() == FirstItemWHDisID) {
                                                FirstItemWHDis = WHDislist.get(i).getText();
                                            }
                                        }
                                        setSpinnerItemSelectedByValue(
                                                sp_WHDis, FirstItemWHDis);
                                    }
                                } else {
                                    if (!isaddtuya) {
                                        ly_detail.setVisibility(View.GONE);
                                    }
                                }
                                isdetailZ = false;
                                materialListView.setVisibility(View.GONE);
                                iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
                                tv_detailZ.setText("物料明细（" + list.size() + "）");
                                //选择相应的材料费用项目
                                if (nameList != null) {
                                    for (int i = 0; i < nameList.size(); i++) {
                                        if (nameList.get(i).getId() == Integer.parseInt(warehousebill.getCostItemId())) {
                                            spProjectCost.setSelection(i, true);
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.e("material", e.toString());
                        }
                    }
                    if (TextList.size() > 0) {
                        SetControl();
                    }


                } catch (Exception e) {
                    Log.i("BillInitialize", e.toString());
                }


            }
        });
        billInitializeAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                hideLoadingBar();
            }
        });
        billInitializeAsync.execute();
    }

    /*
      已经存在的物料档案ID
     */
    private ArrayList<MaterialIdentification> getExistMaterialDetail() {
        // Pairs of material id and barcode for every current line; an empty list when list is
        // null.
        ArrayList<MaterialIdentification> existMaterialList = new ArrayList<>();
        if (this.list != null) {
            for (Material material : this.list) {
                existMaterialList.add(new MaterialIdentification(material.getMaterialID(), material.getBarCode()));
            }
        }
        return existMaterialList;
    }

    /**
     * 初始化Data
     */

    private void fillData() {
        // Seeds lines from barcodes scanned before opening: the ScanEntity barcodes become
        // BarCodesList through the assignment inside the condition. Nothing happens when there is
        // no entity or no barcode.
        Intent intent = getIntent();
        ScanEntity entity = (ScanEntity) intent.getSerializableExtra("ScanEntity");
        IsDispatch = intent.getBooleanExtra("IsDispatch", false);


        if (entity != null && entity.getBarCodeitems() != null && !(BarCodesList = entity.getBarCodeitems()).isEmpty()) {
            if (Config.ApiVersion >= 40902) {
                // Barcodes are joined with commas and the trailing comma dropped, e.g. [A, B]
                // gives "A,B", then sent with the current warehouseid to the paged material query.
                String code = "";
                for (BarCodeItem item : BarCodesList) {
                    code = code + item.getBarCode() + ",";
                }
                if (!TextUtils.isEmpty(code)) {
                    code = code.substring(0, code.length() - 1);
                }
                HashMap<String, Object> param = new HashMap<>();
                param.put("DbName", CommonHelper.getConfigSingleStringKey(this, "DbNumber"));
                param.put("UserID", CommonHelper.getConfigSingleIntKey(this, "UserID"));
                param.put("Value", 0);
                param.put("isHaveStock", 0);
                param.put("WareHouseID", warehouseid);
                param.put("barcode", code);
                loading(context, "请稍候...");
                SuperGetDataAsync<Materials> getDataAsync = new SuperGetDataAsync<Materials>(this, Config.GETMATERIALBYPAGE, param, Materials.class);
                getDataAsync.oklistenerSource.addListener(new MyEventListener() {
                    @Override
                    public void doEvent(Object sender, Object eventData) {
                        hideLoadingBar();
                        Materials materials = (Materials) eventData;
                        if (materials != null) {
                            // The server's count is moved into stock and count reset to 0 so the
                            // user enters the quantity; setWareHouseQuantity then refreshes stock
                            // for the warehouse and binds the list.
                            list.addAll(materials.getMaterials());
                            for (int j = 0; j < list.size(); j++) {
                                list.get(j).setStock(list.get(j).getCount());
                                list.get(j).setShowCount(true);
                                list.get(j).setCount(0);
                            }
                            setWareHouseQuantity(list, 0);
                        } else {
                            alert("未找到与条码对应的物料");
                        }
                    }
                });
                getDataAsync.failListenerSource.addListener(new MyEventListener() {
                    @Override
                    public void doEvent(Object sender, Object eventData) {
                        hideLoadingBar();
                        alert("未找到与条码对应的物料");
                    }
                });
                getDataAsync.execute();
            } else {
                // Older APIs match barcodes against the local material table; every match is
                // added, so a barcode listed twice adds its material twice, and no match at all
                // alerts and stops.
                MaterialDb materialDb = new MaterialDb();
                List<Material> data = materialDb.query();
                DatabaseManager.getInstance().closeDatabase();
                List<Material> materials = new ArrayList<>();
                for (BarCodeItem item : BarCodesList) {
                    for (Material material : data) {
                        if (item.getBarCode().equals(material.getBarCode())) {
                            materials.add(material);
                        }
                    }
                }
                if (materials.isEmpty()) {
                    alert("未找到与条码对应的物料");
                    return;
                }
                for (int j = 0; j < materials.size(); j++) {
                    materials.get(j).setShowCount(true);
                    materials.get(j).setCount(0);
                }
                list.addAll(materials);
                setWareHouseQuantity(list, 0);
            }
        }
    }

    /*
     * 选择部门
     */

    public void selectDept(View view) {
        // Takes a View so it can be wired as a layout click handler; the chosen department returns
        // under REQUESTCODE_DEPT.
        Intent intent = new Intent(context, SelectDeptAndOrgActivity.class);

        intent.putExtra("param", "选择部门");

        startActivityForResult(intent, REQUESTCODE_DEPT);
    }

    /*
     * 调用异步类处理选人操作，并执行相应动作
     */

    private void dealSelectedUser(int kID) {

        // Sends the chosen users for bill kID with the earlier Return value. On success it
        // finishes only when mUserList is not empty, with the same result handling as
        // IsAfterSelectedUser; failures go through message 10.
        WorkFlowAfterSelectedUserAsync asyncSelectedUser = new WorkFlowAfterSelectedUserAsync(context, mMsgID, 648, kID, mUserList, htReturn);
        asyncSelectedUser.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                if (!TextUtils.isEmpty(mUserList)) {
                    if (mIsAddNew) {
                        alert("提交成功");
                        if (IsDispatch) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("material", (Serializable) list);
                            intent.putExtras(bundle);
                            setResult(2, intent);
                            finish();
                            return;
                        }

                    } else {
                        notifyH5Refresh();
                        alert("处理成功");
                    }
                    setResult(2);
                    finish();
                }
            }
        });
        asyncSelectedUser.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = eventData;
                handler.sendMessage(msg);
            }
        });
        asyncSelectedUser.execute();
    }

    private void setWareHouseQuantity(List<Material> materials, int isbarcode) {
        if (materials == null || materials.size() <= 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (Material material : materials) {
            sb.append(material.getMaterialID()).append(",");
        }
        // The check above leaves at least one id, so there is always a trailing comma to drop.
        StringBuilder materialids = new StringBuilder(sb.substring(0, sb.length() - 1));
        Log.i("warehouseid", String.valueOf(warehouseid));
        Log.i("materialids", materialids.toString());
        loading(context, "获取中，请稍候...");
        GetWHQtyAsync getWHQtyAsync = new GetWHQtyAsync(context, warehouseid, materialids.toString());
        getWHQtyAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                // A null reply leaves stock as it was but still binds the lines and hides the
                // loading bar; a failure instead reports through message 10 and leaves the list
                // unbound.
                List<GetWHQtyEntity> list = (List<GetWHQtyEntity>) eventData;
                if (list != null) {
                    for (GetWHQtyEntity item : list) {
                        setQuantity(item, materials);
                    }
                }
                bindMaterialsList(materials, isbarcode);
                hideLoadingBar();
            }
        });
        getWHQtyAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = eventData;
                handler.sendMessage(msg);
            }
        });
        getWHQtyAsync.execute();
        // Use types are requested here while the stock query runs, and again in bindMaterialsList,
        // so the adapter bound after the stock reply receives them when the reply lands.
        getMaterialPurposeData();
    }

    /*
     * 获得物料的用途
     * */
    private void getMaterialPurposeData() {
        // The reply is delivered to the handler as HANDLER_CODE_MATERIAL_PURPOSE and parsed there.
        HashMap<String, Object> params = new HashMap<String, Object>();
        //2270557//物料用途
        params.put("entityID", 2270557);
        AsynTaskWebService async = new AsynTaskWebService(this, "GetBaseInfo", params, handler, HANDLER_CODE_MATERIAL_PURPOSE);
        async.execute();
    }

    /*
     * 设置物料用途下拉列表
     */
    private void setMaterialPurposeData() {
        // With billTypeList loaded, nameList becomes the blank (-1, "") entry followed by each
        // type's value and name; the adapter, if any, gets it for the per-line use choice. Without
        // billTypeList the previous nameList is passed on.
        if (null != billTypeList) {
            nameList = new ArrayList<IdNameBean>();
            //设置null的时候默认为0和-1
            nameList.add(new IdNameBean(-1, ""));
            for (BillTypeBean billType : billTypeList) {
                IdNameBean idNameBean = new IdNameBean();
                idNameBean.setId(billType.getValue());
                idNameBean.setName(billType.getName());
                nameList.add(idNameBean);


            }
        }

        if (adapter != null) {
            adapter.setMaterialPurpose(nameList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the district choices for the adapter. Except on the first call after a new district
     * adapter, the picked district is written to every line, e.g. choosing id 5 "A-1" sets all
     * lines to 5 and "A-1"; a warehouse without districts passes 0 and "".
     */
    private void setWHDistrictListData(int WHDistrictID, String WHDisName) {
        WHDistrictList = new ArrayList<IdNameBean>();
        WHDistrictList.clear();
        if (WHDislist != null) {
            for (ContentValue billType : WHDislist) {
                IdNameBean idNameBean = new IdNameBean();
                idNameBean.setId(billType.getValue());
                idNameBean.setName(billType.getText());
                WHDistrictList.add(idNameBean);
            }
        }
        Log.i("warehouseId + WH", String.valueOf(WHDistrictID));
        if (adapter != null) {
            if (!fiestsetWHD && adapter.getDataSource() != null && adapter.getDataSource().size() > 0) {
                for (int i = 0; i < adapter.getDataSource().size(); i++) {
                    adapter.getDataSource().get(i).setWHDistrictID(WHDistrictID);
                    adapter.getDataSource().get(i).setWHDistrict(WHDisName);
                }
            }
            adapter.setWHDistrictList(WHDistrictList);
            adapter.notifyDataSetChanged();
        }
        if (fiestsetWHD) {
            fiestsetWHD = false;
        }
    }

    /**
     * Every line with the entity's material id takes its quantity as stock, so repeated lines of
     * one material all update.
     */
    private void setQuantity(GetWHQtyEntity entity, List<Material> materials) {
        for (Material material : materials) {
            if (material.getMaterialID() == entity.getMaterialID()) {
                material.setStock(entity.getQuantity());
            }
        }
    }


    /**
     * 回复数据
     */
    private void reply() {
        // Needs reply text; the reply task runs with mIsAgree, which is false unless the approve
        // button was pressed. Success alerts and closes with result 2, failure goes through
        // message 10.
        String sug = $(EditText.class, R.id.et_sug).getText().toString();
        if (TextUtils.isEmpty(sug)) {
            alert("请输入回复内容！");
            return;
        }
        loading(context, "正在发送...");
        ReplyAsyhnc replyAsyhnc = new ReplyAsyhnc(context, mMsgID, sug);
        replyAsyhnc.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object msg) {
                if (msg != null) {
                    getreply(msg);
                }
            }
        });

        replyAsyhnc.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object msg) {
                Message msgobj = handler.obtainMessage();
                msgobj.what = 10;
                msgobj.obj = msg;
                handler.sendMessage(msgobj);
            }
        });
        replyAsyhnc.execute(mIsAgree);
    }

    /**
     * 回复返回结果
     */
    private void getreply(Object msg) {
        hideLoadingBar();
        alert("回复成功");
        this.setResult(2);
        this.finish();
    }

    /**
     * 初始化出入库单
     */
    private void GetOneMaterialRequest() {
        // Reads the launching intent into fields and lays out the screen for its mode; onCreate
        // calls it before fillData and before the version checks that need mtype.
        Intent intent = getIntent();
        mMsgID = intent.getIntExtra("MsgID", 0);
        mBillID = intent.getIntExtra("KID", 0);
        mSourceID = intent.getStringExtra("SourceID");
        mtype = intent.getIntExtra("Type", 0);
        IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
        ReadOnly = intent.getIntExtra("ReadOnly", 0);

        // A dispatch bill number, when given, is copied into the note field.
        DispatBillNo = intent.getStringExtra("DispatBillNo");
        if( !TextUtils.isEmpty(DispatBillNo)){
            material_note.setText(DispatBillNo);
        }

        if (IsCommunicate == 1) {

            btn_agree.setVisibility(View.GONE);
            btn_disagree.setVisibility(View.GONE);

            EditText et_sug = $(EditText.class, R.id.et_sug);
            et_sug.setHint("请输入回复内容");
            btnCommunicate.setText("回复");
            btnCommunicate.setVisibility(View.VISIBLE);
        }

        Button bt_addMaterial = $(Button.class, R.id.bt_addMaterial);
        // A stored bill: the picker and department buttons, the bottom bar and the list button are
        // hidden, enableAllView disables the view per mtype, and GetNowDealer loads the bill; Type
        // 1 with ReadOnly 0 keeps the photo and attachment buttons.
        if (mBillID > 0) {

            if (mtype == 1) {
                LinearLayout layoutll = $(LinearLayout.class, R.id.layoutll);
                layoutll.setVisibility(View.VISIBLE);
                findViewById(R.id.bt_opinion).setVisibility(View.VISIBLE);
                if(ReadOnly == 0)
                mPhoto.setVisibility(View.VISIBLE);

            } else if (mtype == 2 || mtype == 3) {
                LinearLayout layoutll = $(LinearLayout.class, R.id.layoutll);
                layoutll.setVisibility(View.GONE);
                isaddtuya = false;
                //隐藏添加物料按钮
                tv_detailZAdd.setVisibility(View.GONE);
                tv_cehui.setVisibility(View.VISIBLE);

            }
            imgbtn_picker.setVisibility(View.GONE);
            mIVDept.setVisibility(View.GONE);
            findViewById(R.id.ll_bt).setVisibility(View.GONE);
            bt_list.setVisibility(View.GONE);

            av_checkwork.setAddBtnVisible(false);
            GetNowDealer();
            enableAllView(this, mtype);
            // 判断反馈时的视频按钮是否出现
            if (mtype == 1 && ReadOnly == 0) {
                av_checkwork.setAddBtnVisible(true);
            }

        } else {
            isaddtuya = true;
            tv_detailZAdd.setVisibility(View.VISIBLE);
        }

        // Runs after both branches, so the department button ends up visible even after the
        // stored-bill branch hid it; setTypeByReadOnly, called later in onCreate, can hide it
        // again.
        mIVDept.setVisibility(View.VISIBLE);
        }

    /**
     * An opinion is required only when rejecting; otherwise the workflow lookup starts with
     * operation type 3.
     */
    private void IsSelectedUser() {
        EditText etSug = $(EditText.class, R.id.et_sug);
        String sug = etSug.getText().toString();
        if (TextUtils.isEmpty(sug) && !mIsAgree) {
            alert("请填写审批意见");
            etSug.requestFocus();
            return;
        }
        WorkFlowBeforeSelectedUser(3);
    }

    /**
     * 绑定数据
     *
     * @param mlist 物料集合
     * @param kID   操作ID
     */
    void bindMaterialsList(List<Material> mlist, int kID) {
        // Lines are read-only for Type 2 or ReadOnly 1. Each line's batches are flattened across
        // its districts, each tagged with its district: district D1 holding B1 and B2 plus D2
        // holding B3 give [B1/D1, B2/D1, B3/D2].
        boolean readOnly = false;
        if (mtype == 2 || ReadOnly == 1) {
            readOnly = true;
        }
        for (Material ml : mlist) {
            if (ml.getWHDistricts() != null && ml.getWHDistricts().getList() != null && ml.getWHDistricts().getList().size() > 0) {
                List<BatchNOBean> batchNOlist = new ArrayList<>();
                for (WHDistrictBean districtBean : ml.getWHDistricts().getList()) {
                    if (districtBean.getBatchNOs() != null && districtBean.getBatchNOs().getList() != null && districtBean.getBatchNOs().getList().size() > 0) {
                        for (BatchNOBean batchNOBean : districtBean.getBatchNOs().getList()) {
                            batchNOBean.setwHDID(districtBean.getwHDID());
                            batchNOBean.setwHDName(districtBean.getwHDName());
                            batchNOlist.add(batchNOBean);
                        }
                    }
                }
                ml.setBatchNOlist(batchNOlist);
            }
        }

        // A read-only adapter is built without the handler.
        if (ReadOnly == 1) {
            adapter = new MaterialListAdapter(context, mlist, readOnly, mtype);
        } else {
            adapter = new MaterialListAdapter(context, mlist, readOnly, handler, mtype);
        }
        // The district choices, interface rules and, through getMaterialPurposeData, the use types
        // go into the new adapter; the list view is then sized to its rows and expanded.
        adapter.setWHDistrictList(WHDistrictList);
        adapter.setTextBill(TextList);
        materialListView.setAdapter(adapter);

        getMaterialPurposeData();

        CommonHelper.setListViewHeight(materialListView);

        tv_detailZ.setText("物料明细（" + mlist.size() + "）");

        isdetailZ = true;
        materialListView.setVisibility(View.VISIBLE);

        iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
    }

    /**
     * Use types for sp_use, headed by a blank entry with id 0 that getTypeByEntity adds.
     */
    List<CommonItem> Commonitems = new ArrayList<>();

    private void getTypeByEntity() {

        // Fetches the use types for entity 1014. The blank entry is added before parsing, so it is
        // present even when parsing fails; success posts message 4 and errors post message 1.
        GetTypeByEntityAsync asyncgetTypeByEntity = new GetTypeByEntityAsync(context, 1014);

        asyncgetTypeByEntity.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                if (eventData != null) {

                    try {
                        CommonItem commonItem1 = new CommonItem();
                        commonItem1.setID(0);
                        commonItem1.setName("");
                        Commonitems.add(commonItem1);
                        CommonItems commonItems = XmlHelper.deCommonItemsSerialize(eventData.toString());
                        if (commonItems != null) {
                            Commonitems.addAll(commonItems.getItems());
                            handler.sendEmptyMessage(4);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = e;
                        handler.sendMessage(msg);
                    }
                }
            }
        });

        asyncgetTypeByEntity.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = eventData;
                handler.sendMessage(msg);
            }
        });
        asyncgetTypeByEntity.execute();
    }

    /**
     * 加载项目费用数据
     */
    private void loadProjectCostData() {
        // The reply is delivered to the handler as HANDLER_CODE_PROJECT_COST.
        HashMap<String, Object> params = new HashMap<String, Object>();
        //费用项目：2270246
        params.put("entityID", 2270246);
        AsynTaskWebService async = new AsynTaskWebService(this, "GetBaseInfo", params, handler, HANDLER_CODE_PROJECT_COST);
        async.execute();
    }

    /**
     * 设置费用项目数据源
     */
    private void setProjectCostData(List<BillTypeBean> list) {
        // A null list changes nothing; otherwise nameList becomes the blank (-1, "") entry plus
        // each item's value and name and is bound to spProjectCost.
        if (list == null) {
            return;
        }

        nameList = new ArrayList<IdNameBean>();
        //设置null的时候默认为0和-1
        nameList.add(new IdNameBean(-1, ""));
        for (BillTypeBean billType : list) {
            IdNameBean idNameBean = new IdNameBean();
            idNameBean.setId(billType.getValue());
            idNameBean.setName(billType.getName());
            nameList.add(idNameBean);
        }
        SpinnerTextViewAdapter spAdapter = new SpinnerTextViewAdapter(this, R.layout.spinner_item, nameList);
        spProjectCost.setAdapter(spAdapter);
    }

    // 用于记录用户选择用途类别(领料用途)
    private void BindUse() {
        // Each use type becomes a ContentValue whose tag holds the id as text, which
        // spinnerUseClcik parses back. Example: MatUseTypeID 7 held by the third entry selects
        // index 2.
        List<ContentValue> list2 = new ArrayList<ContentValue>();
        int id = 0;
        for (int i = 0; i < Commonitems.size(); i++) {
            ContentValue cv = new ContentValue();
            cv.setText(Commonitems.get(i).getName());
            cv.setValue(Commonitems.get(i).getID());
            cv.setTag(Commonitems.get(i).getID() + "");
            list2.add(cv);
        }

        if (list2.size() > 0) {
            SpinnerAdapter adapter2 = new SpinnerAdapter(context, 0, list2);
            sp_use.setAdapter(adapter2);
            // The entry matching the current MatUseTypeID is selected. Without a match the first
            // entry (the blank one, id 0) becomes the default MatUseTypeID.
            for (int i = 0; i < list2.size(); i++) {
                if (list2.get(i).getValue() == MatUseTypeID) {
                    id = i;
                    break;
                }
            }
            sp_use.setSelection(id);
            MatUseTypeID = list2.get(id).getValue();

        }
    }

    // 绑定仓库
    private void BindWareHouse() {
        //加载所选仓库
        WareHouseDb db = new WareHouseDb();
        // The warehouse list is per user. An empty result deletes sync record "644" and starts
        // downloadMaterials, leaving the spinner unbound until a later BindWareHouse call from
        // SyncOkListener or MessageEventBus.
        WareHouselist = db.query(CommonHelper
                .getConfigSingleIntKey(context, "UserID"));
        DatabaseManager.getInstance().closeDatabase();
        if (WareHouselist == null || WareHouselist.size() <= 0) {
            SyncDb St = new SyncDb(String.valueOf(CommonHelper
                    .getConfigSingleIntKey(this, "UserID")));
            St.deletebyid("644");
            DatabaseManager.getInstance().closeDatabase();
            NeedDataSync sfs = new NeedDataSync(context);
            sfs.downLoadMaterials();

        } else {

            // The spinner is enabled only when the screen is not read-only.
            Houseadapter = new SpinnerAdapter(context, 0, WareHouselist);
            sp_house.setAdapter(Houseadapter);
            if (ReadOnly == 0) {
                sp_house.setEnabled(true);
            }

        }
    }

    // 用于记录用户选择用途类别(领料用途)
    private AdapterView.OnItemSelectedListener spinnerUseClcik = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // 点击得到的用途类别
            if (view != null) {
                TextView tvHouse = (TextView) view;

                if (tvHouse != null) {
                    // Rows whose view has no tag leave MatUseTypeID unchanged; a null view is
                    // ignored.
                    Object tag = tvHouse.getTag();
                    if (tag != null) {
                        MatUseTypeID = Integer.parseInt(tag.toString());
                        Log.i("MatUseTypeID", String.valueOf(MatUseTypeID));
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };
    // 用于记录用户选择仓位
    private AdapterView.OnItemSelectedListener spinnerWHDisClcik = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // 点击得到的仓位
            if (view != null) {
                TextView tvHouse = (TextView) view;

                // Records the chosen district's text and id; with a tag present it also pushes the
                // choice into the lines through setWHDistrictListData.
                WHDisName = tvHouse.getText().toString();

                if (tvHouse != null) {
                    Object tag = tvHouse.getTag();
                    if (tag != null) {
                        WHDisID = Integer.parseInt(tag.toString());
                        Log.i("warehouseId + setWH1", String.valueOf(warehouseid));
                        setWHDistrictListData(WHDisID, WHDisName);
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };
    // 用于记录用户选择仓库，并按仓库加载仓位
    private AdapterView.OnItemSelectedListener spinnerClcik = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            if (view != null) {
                // Records the warehouse name and id from the row's text and tag and hides the
                // district dropdown until a district-using warehouse is confirmed. District
                // handling runs only from API 41300: old districts are cleared, then the
                // WareHouselist entry with this id decides whether districts are loaded or
                // cleared.
                TextView tvHouse = (TextView) view;
                warehouse = tvHouse.getText().toString();
                Object tag = tvHouse.getTag();
                $(DropdownList.class, R.id.sp_WHDisDrop).setVisibility(View.GONE);
                if (tag != null) {
                    warehouseid = Integer.parseInt(tag.toString());
                    Log.i("warehouseId", String.valueOf(warehouseid));
                    if (Config.ApiVersion >= 41300) {
                        if (_WHDisAdapte != null) {
                            if (WHDislist != null) {
                                WHDislist.clear();
                            }
                            _WHDisAdapte.notifyDataSetChanged();
                        }
                        for (ContentValue item : WareHouselist) {
                            if (Integer.parseInt(item.getTag()) == warehouseid) {
                                if (item.getIsUseDistrict()) {
                                    $(DropdownList.class, R.id.sp_WHDisDrop).setVisibility(View.VISIBLE);
                                    loading(context, "请稍后...");
                                    GetWHDistrictByWarehouseAsync districtAsync = new GetWHDistrictByWarehouseAsync(context, warehouseid);
                                    districtAsync.OkListenerSource.addListener(new MyEventListener() {
                                        @Override
                                        public void doEvent(Object sender, Object eventData) {
                                            hideLoadingBar();
                                            try {
                                                // "anyType{}" is the text of an empty SOAP reply, so
                                                // no districts are set.
                                                if (eventData.toString().equals("anyType{}")) {
                                                    return;
                                                }
                                                ContentValueList districtList = XmlHelper.deContentValueListSerialize(eventData.toString());
                                                if (districtList == null) {
                                                    return;
                                                }
                                                WHDislist = districtList.getList();
                                                if (WHDislist != null && WHDislist.size() > 0) {
                                                    for (ContentValue district : WHDislist) {
                                                        district.setTag(String.valueOf(district.getValue()));
                                                    }
                                                    Log.i("warehouseId + setWH2", String.valueOf(warehouseid));
                                                    _WHDisAdapte = new SpinnerAdapter(context, 0, WHDislist);
                                                    // fiestsetWHD is set before the adapter so the
                                                    // spinner's first selection does not overwrite the
                                                    // lines' districts. The default is index 0, or the
                                                    // last entry whose value equals FirstItemWHDisID.
                                                    fiestsetWHD = true;
                                                    sp_WHDis.setAdapter(_WHDisAdapte);
                                                    // 默认选中第一条物料的仓位
                                                    int selection = 0;
                                                    if (FirstItemWHDisID != 0) {
                                                        for (int i = 0; i < WHDislist.size(); i++) {
                                                            if (WHDislist.get(i).getValue() == FirstItemWHDisID) {
                                                                selection = i;
                                                            }
                                                        }
                                                    }
                                                    sp_WHDis.setSelection(selection, true);
                                                }
                                            } catch (Exception e) {
                                                Log.e("material", e.toString());
                                            }
                                        }
                                    });
                                    districtAsync.FailedListenerSource.addListener(new MyEventListener() {
                                        @Override
                                        public void doEvent(Object sender, Object eventData) {
                                            hideLoadingBar();
                                            if (eventData != null) {
                                                alert(eventData.toString());
                                            }
                                        }
                                    });
                                    districtAsync.execute();
                                    // continue skips the clearing below for the entry that uses
                                    // districts.
                                    continue;
                                }
                                // A warehouse without districts clears the district choice; once
                                // fiestsetWHD is false this also sets every line to district 0
                                // with empty text.
                                WHDislist.clear();
                                WHDisID = 0;
                                WHDisName = "";
                                setWHDistrictListData(0, "");
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };
    private ContentValue mDept;

    /**
     * Rebinds the warehouse spinner on the main thread when a page state 4 event for the
     * "WareHouse" data type arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)

    public void MessageEventBus(PageStateMessageEvent event) {
        if (event.pageState == 4 && TextUtils.equals(event.dataTypeName, EVENT_BUS_DATA_TYPE_WARE_HOUSE)) {
            BindWareHouse();
        }
    }

    public static final String EVENT_BUS_DATA_TYPE_WARE_HOUSE = "WareHouse";
    /**
     * 领料人点击方法
     *
     * @param view
     */
    public void material_picker_onClick(View view) {
        // Layout click handler: makes the picker editable, black and focused, suggesting after one
        // character.
        material_picker.setTextColor(Color.BLACK);
        material_picker.setThreshold(1);
        material_picker.setFocusable(true);
        material_picker.setFocusableInTouchMode(true);
        material_picker.requestFocus();
    }

    /**
     * Checks the IsMust flags of the interface rules against getValues(). Keys are matched by
     * substring in the branch order written, so a key is handled by the first branch it contains;
     * the first empty required value alerts and returns false, and true means no required value is
     * empty.
     */
    private Boolean GetControlMust() {
        Boolean GetControlMust = false;
        WareHouseBill warehousebill = getValues();
        for (int t = 0; t < TextList.size(); t++) {
            TextBill temp = TextList.get(t);
            if (temp.getBillNme().contains("20487618")) {
                if (temp.getIsMust().equals("1")) //必填
                {
                    if (warehousebill.getWareHouseID() == 0) {
                        alert("仓库不能为空");
                        return GetControlMust;
                    }
                }
            } else if (temp.getBillNme().contains("20487616")) {
                if (temp.getIsMust().equals("1")) //必填
                {
                    if (warehousebill.getUsePeopleID() == 0 && TextUtils.isEmpty(warehousebill.getUsePeople())) {
                        alert("领料人不能为空");
                        return GetControlMust;
                    }
                }
            } else if (temp.getBillNme().contains("20487617")) {
                if (temp.getIsMust().equals("1")) //必填
                {
                    if (warehousebill.getDeptID() == 0) {
                        alert("部门不能为空");
                        return GetControlMust;
                    }
                }
            } else if (temp.getBillNme().contains("20487605")) {
                if (temp.getIsMust().equals("1")) //必填
                {
                    if (warehousebill.getEmployeeID() == 0) {
                        alert("业务员不能为空");
                        return GetControlMust;
                    }
                }
            } else if (temp.getBillNme().contains("20487608")) {
                if (temp.getIsMust().equals("1")) //必填
                {
                    if (TextUtils.isEmpty(warehousebill.getAppDate())) {
                        alert("日期不能为空");
                        return GetControlMust;
                    }
                }
            } else if (temp.getBillNme().contains("20487614")) {
                if (temp.getIsMust().equals("1")) //必填
                {
                    if (spProjectCost.getSelectedItemId() == 0) {
                        alert("成本项目不能为空");
                        return GetControlMust;
                    }
                }
            } else if (temp.getBillNme().contains("20487610")) {
                if (temp.getIsMust().equals("1")) //必填
                {
                    if (warehousebill.getMatUseTypeID() == 0) {
                        alert("领料用途不能为空");
                        return GetControlMust;
                    }
                }
            } else if (temp.getBillNme().contains("20487611")) {
                if (temp.getIsMust().equals("1")) //必填
                {
                    if (TextUtils.isEmpty(warehousebill.getReceiptNo())) {
                        alert("收据号不能为空");
                        return GetControlMust;
                    }
                }
            } else if (temp.getBillNme().contains("20487606")) {

                if (temp.getIsMust().equals("1")) //必填
                {
                    if (TextUtils.isEmpty(warehousebill.getDescription())) {

                        alert("备注不能为空");
                        return GetControlMust;
                    }
                }
            } else if (temp.getBillNme().contains("20487609_MaterialUseTypeID")) {
                if (temp.getIsMust().equals("1")) //必填
                {
                    // Line rules check every line; a use type of "-1" matches the blank (-1, "")
                    // entry at the head of nameList and counts as empty.
                    if (warehousebill.getMaterials() != null && warehousebill.getMaterials().size() > 0) {
                        for (int m = 0; m < warehousebill.getMaterials().size(); m++) {
                            if (TextUtils.isEmpty(warehousebill.getMaterials().get(m).getMaterialUseType()) ||
                                    warehousebill.getMaterials().get(m).getMaterialUseType().equals("-1")) {
                                alert("物料用途不能为空");
                                return GetControlMust;
                            }
                        }
                    }
                }
            } else if (temp.getBillNme().contains("20487609_Price")) {
                if (temp.getIsMust().equals("1")) //必填
                {
                    if (warehousebill.getMaterials() != null && warehousebill.getMaterials().size() > 0) {
                        for (int m = 0; m < warehousebill.getMaterials().size(); m++) {
                            if (warehousebill.getMaterials().get(m).getPrice() == 0) {
                                alert("单价不能为空");
                                return GetControlMust;
                            }
                        }
                    }
                }
            } else if (temp.getBillNme().contains("20487609_AppQty")) {
                if (temp.getIsMust().equals("1")) //必填
                {
                    if (warehousebill.getMaterials() != null && warehousebill.getMaterials().size() > 0) {
                        for (int m = 0; m < warehousebill.getMaterials().size(); m++) {
                            // The AppQty and CurQty rules test the same getCount value.
                            if (warehousebill.getMaterials().get(m).getCount() == 0) {
                                alert("申请数量不能为空");
                                return GetControlMust;
                            }
                        }
                    }
                }
            } else if (temp.getBillNme().contains("20487609_CurQty")) {
                if (temp.getIsMust().equals("1")) //必填
                {
                    if (warehousebill.getMaterials() != null && warehousebill.getMaterials().size() > 0) {
                        for (int m = 0; m < warehousebill.getMaterials().size(); m++) {
                            if (warehousebill.getMaterials().get(m).getCount() == 0) {
                                alert("数量不能为空");
                                return GetControlMust;
                            }
                        }
                    }
                }
            } else if (temp.getBillNme().contains("20487609_BatchNO")) {
                if (temp.getIsMust().equals("1")) //必填
                {
                    if (warehousebill.getMaterials() != null && warehousebill.getMaterials().size() > 0) {
                        for (int m = 0; m < warehousebill.getMaterials().size(); m++) {
                            if (TextUtils.isEmpty(warehousebill.getMaterials().get(m).getBatchNO())) {
                                alert("批号不能为空");
                                return GetControlMust;
                            }
                        }
                    }
                }
            } else if (temp.getBillNme().contains("20487609_WHDistrictID")) {
                if (temp.getIsMust().equals("1")) //必填
                {
                    if (warehousebill.getMaterials() != null && warehousebill.getMaterials().size() > 0) {
                        for (int m = 0; m < warehousebill.getMaterials().size(); m++) {
                            if (warehousebill.getMaterials().get(m).getWHDistrictID() == 0) {
                                alert("仓位不能为空");
                                return GetControlMust;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Applies the interface rules to the header controls: an IsGONE of "1" hides the control's
     * container, and an IsEnabled of "1" disables it and hides its picker button where there is
     * one. Keys are matched by substring in branch order.
     */
    private void SetControl() {
        for (int t = 0; t < TextList.size(); t++) {
            TextBill temp = TextList.get(t);
            if (temp.getBillNme().contains("20487618")) {
                if (temp.getIsGONE().equals("1")) //隐藏
                {

                    $(DropdownList.class, R.id.sp_house).setVisibility(View.GONE);
                }
                if (temp.getIsEnabled().equals("1")) //禁用
                {
                    sp_house.setEnabled(false);
                }
            } else if (temp.getBillNme().contains("20487616")) {
                if (temp.getIsGONE().equals("1")) //隐藏
                {
                    $(FrameLayout.class, R.id.fl_material_picker).setVisibility(View.GONE);
                }
                if (temp.getIsEnabled().equals("1")) //禁用
                {
                    material_picker.setEnabled(false);
                    imgbtn_picker.setVisibility(View.GONE);
                }
            } else if (temp.getBillNme().contains("20487609_WHDistrictID")) {
                if (temp.getIsGONE().equals("1")) //隐藏
                {
                    $(DropdownList.class, R.id.sp_WHDisDrop).setVisibility(View.GONE);
                }
                if (temp.getIsEnabled().equals("1")) //禁用
                {
                    sp_WHDis.setEnabled(false);
                }
            } else if (temp.getBillNme().contains("20487617")) {
                if (temp.getIsGONE().equals("1")) //隐藏
                {
                    $(FrameLayout.class, R.id.Lay_material_dept).setVisibility(View.GONE);
                }
                if (temp.getIsEnabled().equals("1")) //禁用
                {

                    mAutoDept.setEnabled(false);
                    mIVDept.setVisibility(View.GONE);
                }
            } else if (temp.getBillNme().contains("20487605")) {
                if (temp.getIsGONE().equals("1")) //隐藏
                {
                    $(FrameLayout.class, R.id.ve_Salesman).setVisibility(View.GONE);
                }
                if (temp.getIsEnabled().equals("1")) //禁用
                {
                    auto_Salesman.setEnabled(false);
                    imgbtn_Salesman.setVisibility(View.GONE);
                }

            } else if (temp.getBillNme().contains("20487608")) {
                if (temp.getIsGONE().equals("1")) //隐藏
                {
                    $(FrameLayout.class, R.id.fl_applydate).setVisibility(View.GONE);
                }
                if (temp.getIsEnabled().equals("1")) //禁用
                {
                    imgbtn_material_applydate.setVisibility(View.GONE);
                }
            } else if (temp.getBillNme().contains("20487614")) {
                if (temp.getIsGONE().equals("1")) //隐藏
                {
                    $(DropdownList.class, R.id.sp_project_cost).setVisibility(View.GONE);
                }
                if (temp.getIsEnabled().equals("1")) //禁用
                {
                    spProjectCost.setEnabled(false);
                }

            } else if (temp.getBillNme().contains("20487610")) {
                if (temp.getIsGONE().equals("1")) //隐藏
                {
                    $(DropdownList.class, R.id.sp_use).setVisibility(View.GONE);
                }
                if (temp.getIsEnabled().equals("1")) //禁用
                {
                    sp_use.setEnabled(false);
                }

            } else if (temp.getBillNme().contains("20487611")) {
                if (temp.getIsGONE().equals("1")) //隐藏
                {
                    $(TextBox.class, R.id.et_ReceiptNo).setVisibility(View.GONE);
                }
                if (temp.getIsEnabled().equals("1")) //禁用
                {
                    et_ReceiptNo.setEnabled(false);
                }
            } else if (temp.getBillNme().contains("20487606")) {
                if (temp.getIsGONE().equals("1")) //隐藏
                {
                    $(TextBox.class, R.id.material_note).setVisibility(View.GONE);
                }
                if (temp.getIsEnabled().equals("1")) //禁用
                {
                    material_note.setEnabled(false);
                }
            }
        }
    }

    /**
     * Loads a stored bill with its dealer, opinions, attachments, custom fields and interface
     * rules. A ReadOnly of "1", "true" or "TRUE" switches the screen to read-only; failures go
     * through message 10.
     */
    private void GetNowDealer() {
        loading(context, "正在拉取数据...");
        GetNowDealerAsync asyncnowdealer = new GetNowDealerAsync(context,
                mSourceID, 648, mBillID, mMsgID, mtype);
        asyncnowdealer.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                hideLoadingBar();
                GetOneNewsAndOpinions mGetOneNewsAndOpinions = (GetOneNewsAndOpinions) eventData;
                if (!TextUtils.isEmpty(mGetOneNewsAndOpinions.getReadOnly())) {
                    if (mGetOneNewsAndOpinions.getReadOnly().equals("1") ||
                            mGetOneNewsAndOpinions.getReadOnly().equals("true") ||
                            mGetOneNewsAndOpinions.getReadOnly().equals("TRUE")
                            ) {
                        ReadOnly = 1;
                        setTypeByReadOnly();
                    }

                }
                // A non-empty current dealer is shown in the dispatch frame.
                String strDealer = mGetOneNewsAndOpinions.getDealer();
                if (!TextUtils.isEmpty(strDealer)) {
                    $(FrameLayout.class, R.id.frame_dispatch).setVisibility(View.VISIBLE);
                    $(TextBox.class, R.id.tv_dispatch_dealer).setText(strDealer);
                }
                Opinions mOpinions = mGetOneNewsAndOpinions.getOpinions();
                Accessories mAccessories = mGetOneNewsAndOpinions
                        .getAccessories();
                String strDeal = mGetOneNewsAndOpinions.ConvertDealData();

                // The scan field becomes a descriptor of data type "8999" holding the stored scan
                // value; it is editable only when scanning is allowed, the bill is Type 1 and the
                // screen is not read-only.
                if (!TextUtils.isEmpty(mGetOneNewsAndOpinions.getScanFielName())) {
                    FlowInfoContentValue ficv = new FlowInfoContentValue();
                    ficv.setTital(mGetOneNewsAndOpinions.getScanFielName());
                    //保存时需要传递
                    ficv.setInfoText(mGetOneNewsAndOpinions.getScanFielValue());
                    ficv.setColID(mGetOneNewsAndOpinions.getColID() + "");
                    ficv.setDataType("8999");

                    //如果是审批状态可编辑
                    if (mGetOneNewsAndOpinions.getCanScan() == 1 && mtype == 1 && ReadOnly == 0) {

                        ficv.setIscanEdit(true);

                    } else {

                        ficv.setIscanEdit(false);
                    }
                    contentValueList.add(ficv);
                    ly_addview.setVisibility(View.VISIBLE);
                    //绑定数据
                    AddView(context, ly_addview, contentValueList);
                }

                //自定义字段
                CustomFields = mGetOneNewsAndOpinions.getCustomFileds();
                try {

                    // ly_addview is emptied but contentValueList is not, so the scan field added
                    // above is drawn again together with the custom fields, each editable by its
                    // own flag.
                    if (CustomFields != null && CustomFields.getList() != null && CustomFields.getList().size() > 0) {
                        ly_addview.removeAllViews();
                        for (CustomField cf : CustomFields.getList()
                                ) {
                            FlowInfoContentValue ficv = new FlowInfoContentValue();
                            ficv.setTital(cf.getName());
                            //保存时需要传递
                            ficv.setInfoText(cf.getDisplayValue());
                            ficv.setCanEdit(cf.getCanedit() ? "1" : "0");
                            ficv.setColID(cf.getColID() + "");
                            ficv.setDataType(cf.geDataType());

                            //如果是审批状态可编辑
                            ficv.setIscanEdit(cf.getCanedit());
                            ficv.setIdValue(cf.getValue());
                            contentValueList.add(ficv);
                        }
                        ly_addview.setVisibility(View.VISIBLE);
                        AddView(context, ly_addview, contentValueList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 处理附件
                if (mAccessories != null) {
                    try {
                        List<Accessory> lAccessories = mAccessories
                                .getAccessoryList();
                        // The loaded attachments replace the current list and are rebound only
                        // when there is at least one.
                        accessories.clear();
                        if (lAccessories != null && lAccessories.size() > 0) {
                            accessories.addAll(lAccessories);
                        }
                        if (accessories != null && accessories.size() > 0) {

                            av_checkwork.bind(accessories);

                        }

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                }

                // 处理审批意见
                if (mOpinions != null) {
                    List<Opinion> newopps = mOpinions.getOpinions();
                    if (newopps == null || newopps.size() <= 0) {

                        Log.i("material", "无审批意见");

                    } else {

                        Log.i("material", "有审批意见");

                        // Opinions are bound only when present, which is what makes ov non-null
                        // for the return-to-submitter message.
                        ov = $(OpinionsView.class, R.id.ov_dispatch);
                        ov.setVisibility(View.VISIBLE);
                        ov.mDataSouce = newopps;// 绑定数据
                        ov.Type = mtype;
                        ov.MsgID = mMsgID;
                        ov.IsCommunicate = IsCommunicate;

                        try {
                            ov.bind();
                        } catch (Exception e) {
                            Log.e("material", e.toString());
                        }

                    }

                }
                // Rules are parsed as in getBillInitialize and applied now, then applied again at
                // the end once the bill has filled the fields.
                if (!TextUtils.isEmpty(mGetOneNewsAndOpinions.getInterfaceControl())) {
                    String[] rayStr = mGetOneNewsAndOpinions.getInterfaceControl().split("\\|");
                    TextList.clear();
                    if (rayStr != null && rayStr.length > 0) {
                        for (int t = 0; t < rayStr.length; t++) {
                            String[] reStr = rayStr[t].split(",");
                            if (reStr != null && reStr.length >= 4) {
                                TextBill textBill = new TextBill();
                                textBill.setBillNme(reStr[0]);
                                textBill.setIsEnabled(reStr[1]);
                                textBill.setIsMust(reStr[2]);
                                textBill.setIsGONE(reStr[3]);
                                TextList.add(textBill);
                            }
                        }
                    }
                    if (TextList.size() > 0) {
                        SetControl();
                    }

                }
                if (!TextUtils.isEmpty(strDeal)) {
                    WareHouseBill warehousebill = null;
                    try {
                        warehousebill = XmlHelper
                                .deWareHouseBillSerialize(strDeal);

                        Log.i("material", strDeal);

                    } catch (Exception e) {
                        Log.e("material", e.toString());
                    }


                    try {
                        // Filling follows getBillInitialize: header values, warehouse and use type
                        // selected by name, lines bound and then collapsed, and the cost item
                        // chosen by id.
                        if (warehousebill != null) {
                            warehouseid = warehousebill.getWareHouseID();
                            MatUseTypeID = warehousebill.getMatUseTypeID();
                            SalesmanID = warehousebill.getEmployeeID();
                            warehouse = warehousebill.getM_WareHouseName();
                            //判断仓库是否再仓库列表中
                            WareHouseDb db = new WareHouseDb();
                            List<ContentValue> noBindata = db.query(CommonHelper
                                    .getConfigSingleIntKey(context, "UserID"));
                            DatabaseManager.getInstance().closeDatabase();
                            if (noBindata != null && noBindata.size() > 0 && !TextUtils.isEmpty(warehouse)) {
                                for (ContentValue item : WareHouselist
                                        ) {
                                    if (item.getTag().equals(String.valueOf(warehouseid))) {
                                        item.setIsUseDistrict(warehousebill.isUseDistrict());
                                    }
                                }
                                if (WareHouselist != null && WareHouselist.size() > 0) {
                                    Houseadapter.notifyDataSetChanged();
                                }
                                setSpinnerItemSelectedByValue(
                                        sp_house, warehouse);

                            }
                            if (Commonitems != null && Commonitems.size() > 0) {
                                if (!TextUtils.isEmpty(warehousebill.getMatUseTypeName())) {
                                    setSpinnerItemSelectedByValue(
                                            sp_use, warehousebill.getMatUseTypeName());
                                }
                            }

                            //领料人
                            material_picker.setText(warehousebill
                                    .getUsePeople());
                            auto_Salesman.setText(warehousebill.getEmployee());
                            et_ReceiptNo.setText(warehousebill.getReceiptNo());
                            mAutoDept.setText(warehousebill
                                    .getDepartmentName());
                            material_note.setText(warehousebill.getDescription());
                            EmpID = warehousebill.getUsePeopleID();
                            material_applydate.setText(warehousebill.getAppDate());
                            DeptID = warehousebill.getDeptID();
                            // 物料明细
                            list = warehousebill.getMaterials();
                            if (list != null && list.size() > 0) {
                                isdetailZ = false;
                                materialListView.setVisibility(View.GONE);
                                iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
                                bindMaterialsList(list, mBillID);
                                FirstItemWHDis = list.get(0).getWHDistrict();
                                FirstItemWHDisID = list.get(0).getWHDistrictID();
                                if (warehousebill.isUseDistrict() && WHDislist.size() > 0 && _WHDisAdapte != null) {
                                    for (int i = 0; i < WHDislist.size(); i++) {
                                        if (WHDislist.get(i).getValue() == FirstItemWHDisID) {
                                            FirstItemWHDis = WHDislist.get(i).getText();
                                        }
                                    }
                                    setSpinnerItemSelectedByValue(
                                            sp_WHDis, FirstItemWHDis);
                                }
                            } else {
                                if (!isaddtuya) {
                                    ly_detail.setVisibility(View.GONE);
                                }
                            }
                            isdetailZ = false;
                            materialListView.setVisibility(View.GONE);
                            iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
                            tv_detailZ.setText("物料明细（" + list.size() + "）");
                            //选择相应的材料费用项目
                            if (nameList != null) {
                                for (int i = 0; i < nameList.size(); i++) {
                                    if (nameList.get(i).getId() == Integer.parseInt(warehousebill.getCostItemId())) {
                                        spProjectCost.setSelection(i, true);
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("NowDealer-error", e.toString());
                        e.toString().contains("re-open an already-closed");
                    }


                }
                // Reapplies the rules after the fields are filled.
                if (TextList.size() > 0) {
                    SetControl();
                }
            }
        });
        asyncnowdealer.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = eventData;
                handler.sendMessage(msg);
            }
        });
        asyncnowdealer.execute();
    }

    /**
     * 根据值来设置Spinner的默认选中:
     *
     * @param spinner
     * @param value
     */
    private void setSpinnerItemSelectedByValue(Spinner spinner, String value) {
        // Selects the first item whose toString() equals value, with animation, which fires the
        // spinner's selection listener when the selection changes; no adapter or no match leaves
        // the selection alone.
        if (spinner.getAdapter() == null) {
            return;
        }
        android.widget.SpinnerAdapter apsAdapter = spinner.getAdapter(); //得到SpinnerAdapter对象
        int k = apsAdapter.getCount();
        for (int i = 0; i < k; i++) {
            if (value.equals(apsAdapter.getItem(i).toString())) {
                spinner.setSelection(i, true);// 默认选中项
                break;
            }
        }
    }


    /**
     * 验证输入
     *
     * @return
     */
    private boolean validate() {

        // Checks run in order and stop at the first failure with an alert: warehouse,
        // requisitioner, date, at least one line, batch numbers, line use types when CommonUtils
        // requires them, quantities for a new bill, cost item, interface rules and finished
        // uploads. A read-only screen passes at once.
        if( ReadOnly == 1){
            return true;
        }

        if (TextUtils.isEmpty(warehouse)) {
            alert("请选择仓库");
            return false;
        }

        if (TextUtils.isEmpty(material_picker.getText().toString())) {
            alert("请选择领料人");
            return false;
        }

        if (TextUtils.isEmpty(material_applydate.getText().toString())) {
            alert("请选择领料时间");
            return false;
        }

        if (list == null || list.size() <= 0) {
            alert("请选择物料");
            return false;
        }
        if (list != null && list.size() > 0) {
            for (int t = 0; t < list.size(); t++) {
                // A line marked as batch-managed needs a batch number.
                if (list.get(t).getIsBatch() && TextUtils.isEmpty(list.get(t).getBatchNO())) {
                    alert("请先录入批次号");
                    return false;
                }
            }

        }
        if (CommonUtils.isMustInputMaterialUse) {
            if (list != null) {
                for (Material item : list) {
                    // A use type of "-1" or "0" counts as unset; a null one passes this check.
                    if (item.getMaterialUseType() != null && (item.getMaterialUseType().equals("-1") || item.getMaterialUseType().equals("0"))) {
                        alert("物料用途不能为空");
                        return false;
                    }
                }
            }
        }

        //遍历物料列表中的数量输入框
        for (int i = 0; i < materialListView.getChildCount(); i++) {
            // Only row views the list view holds as children are checked, and only for Type 0; a
            // value whose absolute size is below 0.000001, such as "0" or "0.0000001", is
            // rejected.
            View  view = materialListView.getChildAt(i);
            EditText editText = (EditText) view.findViewById(R.id.et_material_count);
            if(mtype == 0 && TextUtils.isEmpty(editText.getText().toString().trim())) {
                alert("申请数量不能为空");
                return false;
            }

            if(mtype == 0 && Math.abs(Float.parseFloat(editText.getText().toString().trim())) < 0.000001){
                alert("请填写正确的物料申请数量");
                return false;
            }
        }

        if (CommonUtils.isCBXMMustInputMaterial) {
            // The selected item id, as text, must not be "-1", the id of the blank cost entry.
            String itemID = String.valueOf(spProjectCost.getSelectedItemId());
            if (itemID.equals("-1")) {
                alert("请选择成本项目");
                return false;
            }
        }
        if (TextList.size() > 0 && !GetControlMust()) {
            return false;
        }
        if (checkVideoUploading(av_checkwork)) {
            alert("请等待文件上传完毕，再提交");
            return false;
        }
        return true;
    }

    /**
     * 仅保存时验证物料数量
     */
    private boolean validateWithSaveOnly() {
        // Quantity check for saving: the same rules as in validate but for any type.
        for (int i = 0; i < materialListView.getChildCount(); i++) {
            EditText editText = (EditText) materialListView.getChildAt(i).findViewById(R.id.et_material_count);
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                alert("数量不能为空");
                return false;
            }
            if (Math.abs(Float.parseFloat(editText.getText().toString().trim())) < 0.000001) {
                alert("所添加的物料档案数量不能为0");
                return false;
            }
        }
        return true;
    }


    /**
     * Continues after a create or approve reply, JSON such as
     * {"IsSelected":false,"id":"15","Return":"r"}: 15 becomes mBillID, a bad number keeps the old
     * one, and Return is kept for the follow-up calls. Null input does nothing and a JSON error is
     * only printed.
     */
    private void IsAfterSelectedUser(Object eventData) {
        if ( eventData == null ){
            return ;
        }
        try {
            JSONObject js = new JSONObject(eventData.toString());
            boolean isSelectedUser = js.getBoolean("IsSelected");// 是否选择用户

            try {
                mBillID = Integer.parseInt(js.getString("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            htReturn = js.getString("Return");

            // 收集控件数据拼接成XML
            Config.ScanCodeFieldValue = "";
            // Custom fields are serialized and saved here below API 50001 or for a stored bill; a
            // new bill on API 50001 or later has already sent them from submitToServer.
            if (contentValueList != null && contentValueList.size() > 0) {
                // 系统版本小于50001或者不是新增时，保存自定义字段
                if (Config.ApiVersion < 50001 || !mIsAddNew) {
                    Config.ScanCodeFieldValue = CommonHelper.ApprovalAddViewXml(contentValueList);
                    // 保存新加字段
                    String scanxml = CommonHelper.SaveAddViewXml(contentValueList);
                    SaveAddView(context, 648, mBillID, scanxml);
                }
            }

            // IsSelected true opens the follow-up picker; false ends here: a new bill alerts
            // success and, in dispatch mode, returns its lines with result 2, while an approval
            // refreshes and alerts; both close with result 2.
            if (isSelectedUser) {// 继续走选人流程

                AfterSelectedUser();

            } else {// 不需要用户选择

                hideLoadingBar();

                if (mIsAddNew) {

                    alert("提交成功");

                    if (IsDispatch) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("material", (Serializable) list);
                        intent.putExtras(bundle);
                        setResult(2, intent);
                        finish();
                        return;
                    }

                } else {
                    notifyH5Refresh();
                    alert("处理成功");
                }

                setResult(2);
                finish();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 选择群组或者用户 页面跳转
     */
    private void AfterSelectedUser() {
        // Starts the follow-up user selection.
        getSelectedUserList();
    }


    /**
     * 回调选择的用户列表
     */
    private void getSelectedUserList() {
        // Fetches candidate users for the Return value, changes ";" to ",", and opens the
        // multi-select picker with aftersubmit set; the choice returns under AFTERSELECTEMPLOYEE.
        GetWorkFlowAfterSelectedUserListAsync async = new GetWorkFlowAfterSelectedUserListAsync(
                context, htReturn);
        async.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                String userlist = "";
                if (eventData != null) {
                    userlist = eventData.toString().replace(';', ',');
                }
                hideLoadingBar();
                Intent intent = new Intent(context,
                        WorkerSelectActivity.class);
                intent.putExtra("param", "more");
                if (!TextUtils.isEmpty(userlist)) {
                    intent.putExtra("key", userlist);
                    intent.putExtra("aftersubmit", true);
                }
                intent.putExtra("title", "选择职员");
                startActivityForResult(intent, AFTERSELECTEMPLOYEE);

            }
        });

        async.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = eventData;
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }

    /**
     * 注册工作流类
     */
    private void WorkFlowBeforeSelectedUser(final int operationType) {

        // Asks whether approvers must be picked for this message. IsSelected true posts message 2
        // with the UserList and the operation type in arg1; false posts SELECTEMPLOYEE. An empty
        // or malformed reply posts nothing.
        WorkFlowSelectedUserAsync async = new WorkFlowSelectedUserAsync(context, mMsgID, 648);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                String str = "";
                if (eventData != null) {
                    str = eventData.toString();
                }
                if (!TextUtils.isEmpty(str)) {
                    try {

                        JSONObject js = new JSONObject(str);
                        boolean isSelectedUser = js.getBoolean("IsSelected");// 是否选择用户

                        if (isSelectedUser) {
                            Message message = handler.obtainMessage();
                            message.what = 2;
                            message.arg1 = operationType;
                            message.obj = js.getString("UserList");
                            handler.sendMessage(message);

                        } else {
                            // No approver has to be picked, so the handler's SELECTEMPLOYEE case
                            // runs and goes straight to submitToServer or Approval(1, 0).
                            handler.sendEmptyMessage(SELECTEMPLOYEE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        async.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = eventData;
                handler.sendMessage(msg);
            }
        });
        async.execute();
    }

    /**
     * 保存数据
     */
    private void submitToServer() {
        //收集控件数据
        if (Config.ApiVersion >= 50001) {
            // From API 50001 the custom fields of a new bill are serialized before the bill XML is
            // built, replacing any earlier value.
            Config.ScanCodeFieldValue = "";
            Config.ScanCodeFieldValue = CommonHelper.ApprovalAddNewViewXml(contentValueList);
        }
        // Builds the bill XML from getValues() with the flag true (Approval passes false) and
        // sends it on a background task.
        String xml = CommonHelper.createWareHouseBill(getValues(), true);
        Log.i("xml", xml);
        //提交
        MaterialBillRequestAsync task = new MaterialBillRequestAsync();
        task.execute(new String[]{xml});
    }

    /**
     * Snapshot of the screen into a WareHouseBill; lines come from the adapter's data source and
     * are null before any adapter exists.
     */
    private WareHouseBill getValues() {
        WareHouseBill model = new WareHouseBill();
        model.setWareHouseID(warehouseid);
        model.setEmployeeID(SalesmanID);
        model.setReceiptNo(et_ReceiptNo.getText().toString());
        model.setMatUseTypeID(MatUseTypeID);
        model.setUsePeople(material_picker.getText().toString());
        model.setUsePeopleID(EmpID);
        model.setDeptID(DeptID);
        model.setAppDate(material_applydate.getText().toString());
        model.setDescription(material_note.getText().toString());
        // With nothing selected, getSelectedItemId returns AdapterView.INVALID_ROW_ID
        // (Long.MIN_VALUE), far below -10000, so the cost item is sent as "-1".
        if (spProjectCost.getSelectedItemId() < -10000) {
            model.setCostItemId("-1");
        } else {
            model.setCostItemId(String.valueOf(spProjectCost.getSelectedItemId()));
        }
        model.setMaterials(adapter == null ? null : adapter.getDataSource());
        model.setUserList(mUserList);
        model.setImages(accessories);
        return model;
    }

    /**
     * 用来提交保存审核的异步类
     *
     * @param status 审批状态，只读时为3
     * @param operationType 1表示保存
     */
    private void Approval(final int status, final int operationType) {

        // operationType 1 only saves and validates only when CommonUtils.IsPreservationCheck is
        // set; 0 approves or rejects per mIsAgree. A read-only screen sends no bill XML and
        // visibility 3.
        if (operationType == 1) {
            if (CommonUtils.IsPreservationCheck) {
                if (!validate()) {
                    return;
                }
            }
        }


        EditText etSug = $(EditText.class, R.id.et_sug);
        String sug = etSug.getText().toString();

        String xml = CommonHelper.createWareHouseBill(getValues(), false);
        Log.i("xml", xml);
        loading(context, "正在处理...");
        int visible = status;
        if (ReadOnly == 1) {
            xml = "";
            visible = 3;
        }
        AsyhncApprove approve = new AsyhncApprove(context, mMsgID, sug, xml, mUserList, 3, visible);
        approve.setOperationType(operationType);
        // A save reply is a Boolean deciding success or failure; any other reply is the JSON
        // passed to IsAfterSelectedUser. A null reply does nothing.
        approve.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                if (eventData != null) {
                    if (operationType == 1) {
                        boolean isSave = (Boolean) eventData;
                        hideLoadingBar();
                        if (isSave) {
                            alert("保存成功");
                            NewMaterialBillActivity.this.setResult(2);
                            NewMaterialBillActivity.this.finish();
                        } else {
                            alert("保存失败");
                        }
                    } else {
                        IsAfterSelectedUser(eventData.toString());
                    }
                }
            }
        });
        approve.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = eventData;
                handler.sendMessage(msg);
            }
        });
        approve.execute(mIsAgree);
    }

    /**
     * Sends the bill XML to the CreateWareHouseBill service with the database number and user id
     * from config.
     */
    private class MaterialBillRequestAsync extends AsyncTask<String, Void, SoapObject> {
        private String msg;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected SoapObject doInBackground(String... params) {
            String xml = params[0];

            SoapObject result = null;

            HashMap<String, Object> rpc = new HashMap<String, Object>();
            rpc.put("DbName", CommonHelper
                    .getConfigSingleStringKey(context, "DbNumber"));
            rpc.put("UserID", CommonHelper.getConfigSingleIntKey(context,
                    "UserID"));
            rpc.put("Value", xml);
            Log.e(tag, "param=" + rpc.toString());
            try {
                // A parse failure reports a fixed server error; other exceptions keep their
                // message, and a null result hides the loading bar and reports msg.
                result = ServiceHelper.Invoke("CreateWareHouseBill", rpc, context);

            } catch (XmlPullParserException e) {
                hideLoadingBar();
                sendErrorMsg("无法登陆服务器，服务器异常");
            } catch (Exception e) {
                msg = e.getMessage();
            }

            if (result == null) {
                hideLoadingBar();
                sendErrorMsg(msg);
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            if (result != null) {
                // Property 0 holds the ResponseResult XML. On success res.toString() goes to
                // IsAfterSelectedUser, which parses it as JSON, so the flow continues only if that
                // text carries IsSelected, id and Return; a failure shows the server's message in
                // a toast.
                String xmlstr = result.getProperty(0).toString();
                if (!TextUtils.isEmpty(xmlstr)) {
                    try {
                        Log.i("warehousebill", xmlstr);
                        ResponseResult res = XmlHelper
                                .deResponseResultSerialize(xmlstr);
                        if (res.isSuccess()) {
                            Log.i("warehousebill", res.toString());
                            IsAfterSelectedUser(res.toString());
                        } else {
                            Toast.makeText(context, res.getErrorMessage(), Toast.LENGTH_LONG).show();
                            hideLoadingBar();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    public void imgbtn_material_applydate_onClick(View view) {
        // Opens the date picker that writes into material_applydate.
        selectDateDialog(material_applydate, NewMaterialBillActivity.this);
    }

    public void bt_addMaterial_onClick(View view) {
        // Opens MaterialActivity without the warehouseid extra that the tv_detailZAdd path sends;
        // its result is handled under ADDMATERIAL.
        Intent intent = new Intent(context, MaterialActivity.class);
        startActivityForResult(intent, ADDMATERIAL);

    }

    public void btnPicker_onClick(View view) {
        Intent intent = new Intent(context, WorkerSelectActivity.class);
        intent.putExtra("param", "single");
        startActivityForResult(intent, SELECTED_CODE);
    }

    public void btnSalesman_onClick(View view) {
        Intent intent = new Intent(context, WorkerSelectActivity.class);
        intent.putExtra("param", "single");
        startActivityForResult(intent, Salesman_CODE);
    }

    public void btnsave_onClick(View view) {
        if (!validate())
            return;

        // mIsAddNew makes the SELECTEMPLOYEE message and result create the bill instead of
        // approving it.
        mIsAddNew = true;
        loading(context, "正在提交...");
        // On API 40800 and later with Config.NotWfWorkFlowDefID set, GetWfWorkflow runs first and
        // the handler's Config.HandleWfWorkf case continues; otherwise the approver lookup starts
        // now.
        if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID) {

            GetWfWorkflow(context, 648, handler);
        } else {

            WorkFlowBeforeSelectedUser(3);
        }
    }

    public void btn_applylist_onClick(View view) {
        // 任务申请列表
        Intent intent = new Intent(context, MyApplicationActivity.class);
        intent.putExtra("EntityID", 648);
        intent.putExtra("Title", "申请列表");
        startActivity(intent);
    }

    /**
     * 显示正在连接蓝牙对话框
     */
    private void showCustomDialog() {
        // Shows a centered, untitled dialog whose background animation runs; dialog_textview keeps
        // its text view.
        dialog = new Dialog(this, R.style.load_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_blueconnection);
        dialog_textview = (TextView) dialog.findViewById(R.id.tv);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.img);
        AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();
        drawable.start();
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * 用于记录扫描条码返回的内容
     *
     */
    private void setscanresult(String text) {
        //扫码条码获取物料信息
        MaterialDb materialDb = new MaterialDb();
        // Looks up the scanned text in the local materials; matches go back to the caller with
        // result code 0 and this screen closes, while no match only alerts.
        List<Material> data = materialDb.filter(text);
        DatabaseManager.getInstance().closeDatabase();
        if (data == null || data.size() <= 0) {
            alert("未找到与条码对应的物料");
            return;
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("material", (Serializable) data);
            intent.putExtras(bundle);
            setResult(0, intent);
            finish();

        }

    }

    /**
     * 当从其他页面返回后，回调的方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The blocks before the first else-if each test their own request code, so one result can
        // reach a block above and a branch below; request code 2 reaches both the watermark block
        // and the SCANCODE branch.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_GETIMAGE_FILE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            try {
                // A picked video file is compressed into the attachment view; any other file is
                // added directly; a read failure alerts.
                String path = getUriString(this, data);
                if (path != null && !"".equals(path)) {
                    if (AccessoryUtils.isVideoFile(path)) {
                        // 视频
                        AccessoryUtils.compressVideoByUrl(path, av_checkwork);
                    } else {
                        av_checkwork.updateAccessoryView(path);
                    }
                }
            } catch (Exception e) {
                Log.e("wj", e.toString());
                alert("读取文件失败");
            }
        }

        // Cropped and camera images are opened in ImageTuyaActivity, the camera one by the
        // theLarge path; the edited result returns under IMAGE_TUYA.
        if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, ImageTuyaActivity.class);
            intent.putExtra("path", getUriString(this, data));
            intent.putExtra("position", 0);
            startActivityForResult(intent, IMAGE_TUYA);
        }

        if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, ImageTuyaActivity.class);
            intent.putExtra("path", theLarge);
            intent.putExtra("position", 0);
            startActivityForResult(intent, IMAGE_TUYA);
        }
        //拍摄视频
        if (requestCode == REQUEST_CODE_VIDEO_CAPTURE && resultCode == RESULT_OK && data != null) {
            Uri returnData = data.getParcelableExtra("return_video");
            if (returnData != null) {
                AccessoryUtils.compressVideoByUri(returnData, av_checkwork, false);
            }
        }

        if (requestCode == REQUESTCODE_DEPT) {
            if (data == null) {
                return;
            }
            // 名字
            mDept = (ContentValue) data.getSerializableExtra("SelectValue");
            // Stores the chosen department's id in DeptID and shows its text, with the id also as
            // tag.
            DeptID = mDept.getValue();// 部门ID

            mAutoDept.setText(mDept.getText());
            mAutoDept.setTag(mDept.getValue());
        }
        if (requestCode == 2) {
            if (data != null) {
                Uri returnData = data.getParcelableExtra("return_picture");
                if (returnData != null) {
                    // The position callback may fire more than once; the AtomicBoolean lets only
                    // the first call add a watermark. The address loses everything up to the
                    // province or autonomous region marker, e.g. "X省Y市Z路" becomes "Y市Z路".
                    AtomicBoolean ab = new AtomicBoolean(false);
                    PositionUtils.getPosition(this, (lat, lng, address) -> {
                        if (ab.get()) {
                            return;
                        }
                        ab.set(true);
                        Log.d("定位信息", lat + "，" + lng + "，" + address);
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                        WatermarkUtils.WatermarkInfo info = new WatermarkUtils.WatermarkInfo();
                        info.setType("抄表");
                        info.setTime(format.format(new Date()));
                        info.setUsername(SelfInfo.Name);
                        if (address.contains("省")) {
                            address = address.substring(address.indexOf("省") + 1);
                        } else if (address.contains("自治区")) {
                            address = address.substring(address.indexOf("自治区") + 3);
                        }
                        info.setBuilding(address);
                        info.setLatLog(lat + ", " + lng);
                        WatermarkUtils.addWatermark2Uri(this, returnData, info);
                    });
                }
            }
        }

        if (requestCode == ADDMATERIAL) {
            if (data != null) {
                List<Material> addlist = (List<Material>) data.getSerializableExtra("material");
                if (addlist == null || addlist.size() == 0) {
                    return;
                }
                //控制库存显示
                for (int i = 0; i < addlist.size(); i++) {
                    // New lines show stock and start at count 0; those without a district take the
                    // current WHDisID and WHDisName. Only lines returned by
                    // ComparativeUtil.comparativeMaterial are appended, then stock is fetched and
                    // the whole list rebound.
                    addlist.get(i).setShowCount(true);
                    addlist.get(i).setCount(0);
                    if (WHDisID != 0 && addlist.get(i).getWHDistrictID() == 0) {
                        addlist.get(i).setWHDistrictID(WHDisID);
                        addlist.get(i).setWHDistrict(WHDisName);
                    }
                }
                List<Material> comlist = ComparativeUtil.comparativeMaterial(list, addlist);
                list.addAll(comlist);
                int KID = data.getIntExtra("KID", 0);
                setWareHouseQuantity(list, KID);
            }
        } else if (requestCode == SELECTED_COMMUNICATE) {
            String str = "";
            if (data != null) {
                str = data.getStringExtra("Activity");
            }
            if (str.equals("finish")) {
                this.setResult(2);
                this.finish();

            }
        } else if (requestCode == SELECTED_CODE) {//返回领料人
            // The requisitioner is shown as "number(name)" with missing parts empty, e.g. number
            // A01 and no name give "A01()"; EmpID, DeptID and the department text come from the
            // same employee.
            if (data != null) {
                Employee employee = (Employee) data.getSerializableExtra("employee");
                material_picker.setText((employee.getNumber() == null ? "" : employee.getNumber()) + "("
                        + (employee.getName() != null ? employee.getName() : "") + ")");
                material_picker.performCompletion();
                EmpID = employee.getEmployeeID();
                DeptID = employee.getDeptID();
                mAutoDept.setText(employee.getDeptName());
                mAutoDept.setTag(employee.getDeptID());
            }
        } else if (requestCode == Salesman_CODE) {//返回业务员
            // The salesman is shown in the same "number(name)" form and SalesmanID set; the
            // department stays as it was.
            if (data != null) {
                Employee employee = (Employee) data.getSerializableExtra("employee");
                auto_Salesman.setText((employee.getNumber() == null ? "" : employee.getNumber()) + "("
                        + (employee.getName() != null ? employee.getName() : "") + ")");
                SalesmanID = employee.getEmployeeID();
            }
        } else if (requestCode == SELECTEMPLOYEE) {//返回选择的审批人
            // Without data the submission stops with an alert; otherwise the ids, with ";" changed
            // to ",", become mUserList and the bill is created or approved per mIsAddNew.
            if (data == null) {
                hideLoadingBar();
                alert("没有选择用户");
                return;
            }
            String str = data.getStringExtra("id");
            if (!TextUtils.isEmpty(str)) {
                mUserList = str.replace(';', ',');
            }
            if (mIsAddNew) {
                loading(context, "正在提交...");
                submitToServer();
            } else {
                loading(context, "正在处理...");
                Approval(1, 0);
            }
        } else if (requestCode == AFTERSELECTEMPLOYEE) {
            mUserList = "";
            if (data != null) {
                String str = data.getStringExtra("id");
                if (!TextUtils.isEmpty(str)) {
                    mUserList = str.replace(';', ',');
                }
            }
            // Continues even when no choice came back, with an empty mUserList.
            dealSelectedUser(mBillID);

        } else if (requestCode == SCANCODE) {
            // 获得条码
            if (resultCode == RESULT_CANCELED) {
                // The barcode arrives with RESULT_CANCELED in the "bar_code" extra.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String code = bundle.getString("bar_code");
                        setscanresult(code);
                    }
                }
            }
        } else if (requestCode == IMAGE_TUYA) {
            if (data == null) {
                return;
            }
            // Accepts a list of picked image paths, a single edited url, or both, each added to
            // the attachments.
            ArrayList<String> photoPaths = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (photoPaths != null && photoPaths.size() > 0) {
                av_checkwork.updateAccessoryView(photoPaths);
            }
            String str = data.getStringExtra("url");
            if (str != null && !str.equals("")) {
                av_checkwork.updateAccessoryView(str);
            }
        } else if (requestCode == 11) {
            if (data == null) {
                return;
            }
            // Result of a select box for a custom field: the field view with id ViewId in
            // ly_addview takes the returned descriptor.
            int viewId = data.getIntExtra("ViewId", 0);
            int viewType = data.getIntExtra("ViewType", 0);
            FlowInfoContentValue ficv = (FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");
            updataSelectBoxView(viewId, ficv, ly_addview);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
