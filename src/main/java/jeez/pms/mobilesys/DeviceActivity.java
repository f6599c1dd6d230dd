/*
 * Runs the device repair bill screen, which is used both to create a new repair record and to
 * view, approve, reply to or save an existing one. onCreate builds a Handler that background
 * callbacks report to, binds the views, loads fault types from the local database, then reads the
 * intent: a positive KID marks an existing bill, which GetNowDealerAsync loads into _MainTain and
 * into the material, parts, device-detail and picture lists, custom fields and opinions. A new
 * bill goes through Save, validate, an optional approver picker and saveToServer, whose JSON reply
 * goes to IsAfterSelectedUser, which may open a second picker handled by dealSelectedUser.
 * Existing bills go through Approval, which sends the same gathered data with an opinion and an
 * action code. getValues must run before validate and getParams_2, because both read the fields it
 * fills from the views.
 */
package jeez.pms.mobilesys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.Zxing.CaptureActivity;
import com.mitevia.common.view.SuperTextBox;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.AutoCompleteDeviceAdapter;
import jeez.pms.adapter.AutoCompleteEmployeeAdapter;
import jeez.pms.adapter.DeviceDetailAdapter;
import jeez.pms.adapter.ServiceMaterialDataAdapter;
import jeez.pms.adapter.parts.PartsRepairDetailAdapter;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.GetEquipRepairDetailAsync;
import jeez.pms.asynctask.GetEquipmentDetailAsync;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.asynctask.parts.GetPartsByDeviceAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.Archives;
import jeez.pms.bean.BillTypeBean;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.DeviceDetailBean;
import jeez.pms.bean.DeviceService;
import jeez.pms.bean.Employee;
import jeez.pms.bean.EquipmentDetail;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.InputTypeEnum;
import jeez.pms.bean.MainTain;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.RepairDetailBean;
import jeez.pms.bean.RepairDetailEquipBean;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelectedValue;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.ServiceType;
import jeez.pms.bean.Type;
import jeez.pms.bean.WaterInspecBill;
import jeez.pms.bean.material.Material;
import jeez.pms.bean.material.MaterialIdentification;
import jeez.pms.bean.material.Materials;
import jeez.pms.bean.parts.Fitting;
import jeez.pms.bean.parts.Fittings;
import jeez.pms.bus.WebMessageEvent;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DeviceArchiveDb;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.IdNameBean;
import jeez.pms.common.ItemTypeDb;
import jeez.pms.common.MaintainDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.PhotoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.listener.TwoDecimalListener;
import jeez.pms.mobilesys.baoxiaodan.AsynTaskWebService;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaInspecActivity;
import jeez.pms.mobilesys.material.BillListActivity;
import jeez.pms.mobilesys.repair.DeviceCodeActivity;
import jeez.pms.mobilesys.repair.DeviceDetailItemActivity;
import jeez.pms.mobilesys.repair.PartsRepairDetailActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.ui.common.PictureBrowseActivity;
import jeez.pms.utils.AuthorityManager;
import jeez.pms.utils.ComparativeUtil;
import jeez.pms.utils.VersionUtils;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.CollapsingListView;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.DropdownList;
import jeez.pms.view.MyListView;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * Relies on helpers it inherits and does not define here, such as $, loading, alert,
 * hideLoadingBar, AddView, Sync and OkListenerSource; request codes and handler message codes
 * below are all dispatched through onActivityResult and the Handler built in onCreate.
 */
public class DeviceActivity extends MapBaseActivity {

    private static final String TAG = "DeviceActivity";
    private TextView title;
    private ImageButton bt_back;

    /**
     * Assigned to this in onCreate and passed to the async tasks, adapters and dialogs, so nothing
     * that uses it may run before onCreate sets it.
     */
    private Context cxt;
    private Button btn_save;
    private Button btn_agree;
    private Button btn_noAgree;
    private Button btn_delete;
    private Button btnCommunicate, btn_device_photo;
    private ImageView imgbtn_date;
    private ImageView imgbtn_device_startdate;
    private ImageView imgbtn_device_enddate;
    private ImageView imgbtn_plannum;
    private LinearLayout ly_deviceDetails;
    private EditText device_billNu;
    private EditText et_date;
    private EditText et_startdate;
    private EditText et_enddate;
    private LinearLayout rel_device_container;
    private LinearLayout layout_device;
    private EditText et_device_billNO;
    private EditText et_store_address;
    private EditText et_deviceHour;
    private EditText et_faultcase;
    private EditText et_faultdesc;
    private EditText et_reason;
    private EditText et_result;
    private EditText et_company;
    private EditText et_fixfee;
    /**
     * Displays the device name while its tag holds the device number; getValues reads the tag, so
     * setting only the text leaves the bill without a device and validate rejects it.
     */
    private AutoCompleteTextView auto_device;
    private Button bt_addMaterial;
    private Button btn_deshistory;
    private Button mPhoto;
    /**
     * Replaced as a whole by the picture browser result or by the start files the server sends; it
     * stays null until then, and validate treats null and empty the same.
     */
    private List<Accessory> beforeRepairPictures;
    /**
     * Same life cycle as beforeRepairPictures, fed by the after-repair picture browser or by the
     * server's end files.
     */
    private List<Accessory> afterRepairPictures;
    private EditText et_plannum;


    // -------控件-----------------
    private AutoCompleteTextView auto_responsor;
    private Spinner sp_faulttype;
    private ImageView imgbtn_devicescan;
    private ImageView imgbtn_responsor;
    private TextView tvSelectBill;

    /**
     * Filled only by getEquipmentPartByNumber, which appends each part number it receives, so
     * repeated calls accumulate entries.
     */
    private List<String> partNumList;

    //----变量------------------

    // -- 保存所选择的员工编号
    private int responsorid;
    /**
     * Set from the tag of the selected fault-type row by itemSelectedListener and sent as the Type
     * ID alongside the type name.
     */
    private int typeId;

    private String expalin;
    /**
     * Device number copied from auto_device's tag by getValues, or the raw bar code in the scan
     * branch of onActivityResult; validate trims it and refuses a blank value.
     */
    private String device;
    /**
     * Mirrors device after getValues and is written into both the scan code and the number of the
     * Archives sent with the bill.
     */
    private String scancode;
    private String equipmentNumber;
    private String faultDate;
    /**
     * Name of the selected fault type, taken from the spinner item; it stays null until a type is
     * selected, which validate reports as an error.
     */
    private String faultType;

    private String faultCase;
    private String reason;
    private String result;
    private String company;
    private String fixfee;
    private String responsorname;
    private String address;
    private final int ORDER = 1;
    /**
     * 记录扫描结果填入的控件
     */
    private int which_scancode = 1;
    /**
     * 记录选择的时间
     */
    private int which_date = 1;


    private EditText et_scancode;

    /**
     * Read from the KID extra; a value above zero marks an existing bill and switches the screen
     * to approval mode, and IsAfterSelectedUser overwrites it with the id the server returns after
     * a submit.
     */
    private int mBillID;
    /**
     * True while the material list is expanded; the header click toggles it together with the list
     * visibility and the arrow icon.
     */
    private boolean isdetailZ = true;
    /**
     * True while the device detail list is expanded; toggled by its header and set to true
     * whenever a detail row comes back from the editor.
     */
    private boolean isdeviceDetailsZ = false;
    /**
     * Not reassigned in this class, so local saves through MaintainDb record it as false.
     */
    private boolean isSubmit = false;

    private OpinionsView ov;

    /**
     * Created in onCreate and used as the hub for background results: code 1 opens the approver
     * picker, 2 submits or approves without a picker, 3 and 10 show an error and drop the loading
     * bar, 4 parses repair detail XML, plus the named codes for parts, material purpose, custom
     * fields and save-only.
     */
    private Handler handler;
    /**
     * Workflow message id from the MsgID extra, passed to the workflow, reply and approval tasks
     * and copied onto the loaded bill.
     */
    private int mMsgID;
    /**
     * Type extra: 1 shows the agree and disagree bar and allows editing, 2 and 3 hide that bar and
     * the add links, and 0 is the only value for which custom field definitions are requested in
     * onCreate.
     */
    private int type;
    /**
     * BillID extra, used as the key for GetEquipmentDetailAsync in getServerData.
     */
    private int billID;

    private LinearLayout ly_detail;
    private LinearLayout ly_detailZ;
    private ImageView iv_detailZ;
    private TextView tv_detailZ;
    private TextView tv_detailZAdd;
    private LinearLayout ly_addview;
    private LinearLayout ly_deviceDetailsZ;
    private ImageView iv_deviceDetailsZ;
    private TextView tv_deviceDetailsZ;
    private TextView tv_deviceDetailsZAdd;

    private AccessoryView av_checkwork;
    private EditText et_MaintenanceNum;
    private EditText et_DeviceNum;

    /**
     * Runs after the inherited Sync reports success and rebinds the fault-type spinner from the
     * local item-type table, refreshing the list bound once in onCreate.
     */
    private MyEventListener SyncOkListener;

    private ListView mMaterialListView;

    private ServiceMaterialDataAdapter mServiceMaterialDataAdapter;

    /**
     * IsCommunicate extra; 1 replaces the agree and disagree buttons with a reply button whose
     * click sends the opinion text through reply.
     */
    private int IsCommunicate = 0;
    /**
     * When false, a loaded bill with no materials hides the whole material section instead of
     * showing an empty list.
     */
    private boolean isaddtuya = true;

    /**
     * Read once in initView from the EType setting; it only changes the wording of validate's
     * device and scan-code prompts.
     */
    private InputTypeEnum inputType;
    /**
     * Set to true by Save; handler code 2 and the SELECTEMPLOYEE result use it to choose between
     * saveToServer for a new bill and Approval for an existing one, and it picks the submitted or
     * handled success message.
     */
    private boolean mIsAddNew;
    /**
     * 1 when the intent or the server marks the bill read-only; setTypeByReadOnly then locks the
     * inputs, validate passes at once, and Approval sends an empty bill XML with action 3.
     */
    private int ReadOnly = 0;

    /**
     * Callback name from the intent; onDestroy posts it on the default EventBus inside a
     * WebMessageEvent when it is not empty.
     */
    private String mAppCallbackName;
    /**
     * SourceID extra; GetNowDealer returns without loading anything when it is empty.
     */
    private String mSourceID;
    private DeviceDetailAdapter mDeviceDetailAdapter;
    /**
     * Comma-separated ids from the employee picker, with semicolons in the picker result replaced
     * by commas; it is sent with the bill and with the after-selection request.
     */
    private String mUserList = "";
    /**
     * Holds the Return value from the submit or approval reply;
     * GetWorkFlowAfterSelectedUserListAsync and WorkFlowAfterSelectedUserAsync both receive it to
     * continue the same workflow step.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private String htReturn = "";

    /**
     * Path of the camera photo, delivered through handler code THE_LARGE and handed to the
     * watermark editor when the camera result arrives.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private String theLarge = "";
    private int width;
    /**
     * Id of the repair application bill picked through DeviceCodeActivity; getParams_2 sends it
     * only when the server API version is at least 41108.
     */
    private int RepairApplyBillID = 0;

    /**
     * Handler what-codes for the material-purpose reply from AsynTaskWebService, for parts ready
     * to show, and for a parts fetch failure.
     */
    private static final int HANDLER_CODE_MATERIAL_PURPOSE = 1001;
    private static final int HANDLER_CODE_ADD_PARTS = 102;
    private static final int HANDLER_CODE_ERROR_PARTS = 202;
    /**
     * Request codes for the before and after picture browsers; each result replaces the matching
     * picture list.
     */
    private static final int REQUEST_CODE_BEFORE_REPAIR = 1002;
    private static final int REQUEST_CODE_AFTER_REPAIR = 1003;
    /**
     * Public because it is handed to PartsRepairDetailActivity.show; the result comes back with a
     * Fitting and an optional position.
     */
    public static final int REQUEST_CODE_PARTS_REPAIR_DETAIL = 1004;
    /**
     * True only after the agree button passes validation; it is the argument passed to execute by
     * both the reply task and the approval task.
     */
    private boolean mIsAgree;

    @SuppressWarnings("FieldCanBeLocal")
    private static final int ADDMATERIAL = 5;
    /**
     * SELECTEMPLOYEE picks approvers before a submit or approval; AFTERSELECTEMPLOYEE picks them
     * after the server reply asks for a next step.
     */
    private static final int SELECTEMPLOYEE = 3;
    private static final int AFTERSELECTEMPLOYEE = 4;
    private static final int REQUEST_CODE = 0;
    private static final int REQUEST_CODE_DETAIL = 9;
    private static final int REQUEST_CODE_DEVICE = 10;
    /**
     * Result of a bar code scan that is forwarded to DeviceCodeActivity together with the scanned
     * code.
     */
    private static final int REQUEST_CODE_SCAN = 1005;
    /**
     * Request code for SelectedDataSourceActivity; its result is used only when the result code is
     * RESULT_SIGNLE_CODE.
     */
    public static final int SELECTED_CODE = 6;
    private static final int REQUEST_CODE_MATERIAL = 1;
    /**
     * initIntent looks the device up by this bar code first and falls back to EXTRA_DEVICE_NUMBER
     * only when the bar code is empty.
     */
    public static final String EXTRA_BARCODE = "BARCODE";
    public static final String EXTRA_DEVICE_NUMBER = "device_number";
    /**
     * 物料用途类型列表
     */
    private List<BillTypeBean> billTypeList;
    /**
     * Material purpose choices for the adapter: a blank entry with id -1 first, then one entry per
     * bill type; validate treats a purpose of -1 or 0 as not chosen when purpose is mandatory.
     */
    private ArrayList<IdNameBean> nameList;
    /**
     * Backing list for the material adapter; it is only appended to and a new adapter is built on
     * every bind, so rows from earlier binds stay.
     */
    private List<Material> mServiceMaterialslist = new ArrayList<>();
    private PartsRepairDetailAdapter mPartsRepairDetailAdapter;
    /**
     * Parts list shown by the parts adapter; it may be adopted by reference from server data or a
     * repair detail, or created empty when the first part is added.
     */
    private List<Fitting> mFittings;
    public static final int RETURN_CODE_OK = 1;
    public static final int RETURN_CODE_NO = 0;
    private static final int SELECTED_RESPONSOR = 7;
    private static final int SELECTED_COMMUNICATE = 8;
    private ListView mdeviceDetailsListView;
    /**
     * Repair detail equipment rows; sent with the bill only for server API versions from 41108 up
     * to but not including 41111.
     */
    private List<RepairDetailEquipBean> mDeviceDetails = new ArrayList<>();
    /**
     * Bill being edited: taken from the maintain extra in initView, replaced by data loaded from
     * the server, and null for a brand new bill. An approval status above 1 selects the
     * HandleMaintain service and the branch of getParams_2 that keeps the loaded header.
     */
    private MainTain _MainTain;
    /**
     * Custom field definitions; replaced by the server lists from GetNowDealer or the handler's
     * CustomFields branch and turned into ContentValueList entries.
     */
    private CustomFields CustomFields = new CustomFields();
    private SuperTextBox stbBeforeRepair;
    private SuperTextBox stbAfterRepair;
    private CollapsingListView clvPartsRepair;
    /**
     * General attachments shown by av_checkwork; loaders clear and refill this same list instead
     * of replacing it, and validate checks it for at least one image when photos are mandatory.
     */
    private List<Accessory> accessories = new ArrayList<>();
    /**
     * Scan field and custom field values drawn into ly_addview; they are serialized into
     * Config.ScanCodeFieldValue before a submit or approval, and saved separately afterwards
     * unless they already went with a new bill.
     */
    private List<FlowInfoContentValue> ContentValueList = new ArrayList<>();
    /**
     * Upper limit for each material's count, keyed by material id: remaining plus current quantity
     * for materials already drawn on a loaded bill, or the count carried by a picked material
     * bill.
     */
    private SparseArray<Float> residueNumber = new SparseArray<>();
    /**
     * Count of each material as loaded with an existing bill, keyed by material id; validate flags
     * an over-limit count on such a bill only when it differs from this value.
     */
    private SparseArray<Float> originNumber = new SparseArray<>();

    @SuppressWarnings("FieldCanBeLocal")
    private View vi_plannum;
    /**
     * Shown only for types 2 and 3 that carry a message id; its click calls Cehui with the
     * IsFinish extra.
     */
    private TextView tv_cehui;

    //////////////////////////////////////////////////////////////////innerclass//////////////////////////////////////////////////////////////////
    public static void show(Context context) {
        // Starts the screen with no extras, so KID is 0 and the screen opens as a new bill.
        context.startActivity(new Intent(context, DeviceActivity.class));
    }

    /**
     * Same as show but for a result; successful submits and approvals finish with result code 2.
     */
    public static void showForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, DeviceActivity.class), requestCode);
    }

    // 保存
    private class AsyncSaveService extends AsyncTask<MainTain, Void, SoapObject> {
        String msg = null;

        /**
         * Serializes the bill with DeviceToXml and calls CreateMaintainMobile for a new bill or
         * HandleMaintain for a loaded bill whose approval status is above 1. Any exception text is
         * kept in msg; a null reply cancels the task, so onPostExecute is skipped and onCancelled
         * shows the server error instead.
         */
        @Override
        protected SoapObject doInBackground(MainTain... params) {
            SoapObject DeviceObject = null;
            String params2 = CommonHelper.DeviceToXml(params[0], 1);
            HashMap<String, Object> hashparams = new HashMap<String, Object>();
            hashparams.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
            hashparams.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
            hashparams.put("Value", params2);
            String methodName = "CreateMaintainMobile";
            if (_MainTain != null && _MainTain.getAproveStatusID() > 1) {
                methodName = "HandleMaintain";
            }
            try {
                DeviceObject = ServiceHelper.Invoke(methodName, hashparams, cxt);
            } catch (Exception e) {
                msg = e.getMessage();
            }
            if (DeviceObject == null) {
                // 隐藏loading对话框
                hideLoadingBar();
                cancel(true);
                sendErrorMsg(msg);
            }
            return DeviceObject;
        }

        @Override
        protected void onCancelled() {
            alert(getText(R.string.server_error) + msg);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(SoapObject result) {
            if (result != null) {
                // The first property carries the response XML; on success the ResponseResult text
                // is handed to IsAfterSelectedUser, which parses it as JSON with IsSelected, id
                // and Return, so the submit flow continues there.
                String res = result.getProperty(0).toString();
                if (!TextUtils.isEmpty(res)) {
                    try {
                        ResponseResult responseResult = XmlHelper.deResponseResultSerialize(res);
                        if (responseResult.isSuccess()) {
                            IsAfterSelectedUser(responseResult.toString());
                        } else {
                            alert(responseResult.getErrorMessage(), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    alert("服务端异常");
                }
            }
            // Runs for every completed call, including the failure alerts above, so the loading
            // bar shown by Save is dropped here whatever the outcome.
            hideLoadingBar();
        }
    }

    private class AsyncFaultTypeService extends AsyncTask<Void, Void, SoapObject> {
        String msg = null;

        @Override
        protected SoapObject doInBackground(Void... params) {
            SoapObject FaultTypeObject = null;

            HashMap<String, Object> hashparams = new HashMap<String, Object>();
            hashparams.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
            hashparams.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
            try {
                FaultTypeObject = ServiceHelper.Invoke("GetFailureType", hashparams, cxt);
            } catch (Exception e) {
                msg = e.getMessage();
            }
            if (FaultTypeObject == null) {
                cancel(true);
            }
            return FaultTypeObject;
        }

        @Override
        protected void onCancelled() {
            alert(getText(R.string.server_error) + msg);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is disabled during the request; onPostExecute re-enables it only for a
            // new bill, while a loaded bill keeps the type it was saved with.
            sp_faulttype.setEnabled(false);
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            if (_MainTain == null) {
                sp_faulttype.setEnabled(true);
            }

            if (result != null) {
                String res = result.getProperty(0).toString();
                if (!TextUtils.isEmpty(res)) {
                    ServiceType serviceType = null;
                    try {
                        serviceType = XmlHelper.deServiceItemSerialize(res);
                        // A null parse result returns early and leaves the adapter already bound
                        // untouched.
                        if (serviceType == null) {
                            return;
                        }
                    } catch (Exception e) {
                        alert(e.getMessage());
                        return;
                    }
                    // Rebinds the spinner with the server list, which also reselects a loaded
                    // bill's type by name.
                    bindFaultType(serviceType.getType());
                }
            }
        }

    }

    // 故障类型下拉列表自定义适配器
    private class FaultTypeSpinner extends ArrayAdapter {
        /**
         * Adapter whose getItem returns the type name, so sp_faulttype.getSelectedItem yields the
         * name string stored in faultType, while each row's tag carries the type ID read by
         * itemSelectedListener.
         */
        Context cxt = null;
        List<Type> items;
        int rid = 0;

        public FaultTypeSpinner(Context context, int resource, List<Type> objects) {
            super(context, resource, objects);
            this.cxt = context;
            this.items = objects;
            this.rid = resource;
        }

        @Override
        public String getItem(int position) {
            // A null or empty list yields an empty name instead of an index error.
            if (items != null && items.size() > 0) {
                return items.get(position).getName();
            } else {
                return "";
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = null;
            // Rows are inflated from spinner_item rather than from the resource passed in, and the
            // root of that layout is cast to TextView, so it must be one.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(cxt);
                convertView = inflater.inflate(R.layout.spinner_item, null);
            }

            if (items != null && items.size() > 0) {
                Type type = items.get(position);
                tv = (TextView) convertView;
                tv.setText(type.getName());
                tv.setTag(type.getID());
            }
            return tv;
        }
    }

    /**
     * Loads one bill by mBillID through the Config.GETONEMAINTAIN service and, when the reply
     * holds at least one MainTain, makes the first the current bill and fills the views from it.
     */
    private class GetOneMainTainAsync extends AsyncTask<Void, Void, SoapObject> {
        @Override
        protected SoapObject doInBackground(Void... params) {

            HashMap<String, Object> hashparams = new HashMap<String, Object>();
            hashparams.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
            hashparams.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
            hashparams.put("Value", mBillID);
            SoapObject MaintainObject = null;
            try {
                MaintainObject = ServiceHelper.Invoke(Config.GETONEMAINTAIN, hashparams, cxt);
            } catch (Exception e) {
            }
            if (MaintainObject == null) {
                hideLoadingBar();
            }
            return MaintainObject;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading(cxt, "正在拉取数据...");
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            hideLoadingBar();
            if (result != null) {
                String res = result.getProperty(0).toString();
                if (!TextUtils.isEmpty(res)) {
                    try {
                        if (!TextUtils.isEmpty(res)) {
                            DeviceService service = XmlHelper
                                    .deDeviceServiceSerialize(res);
                            if (service != null) {
                                List<MainTain> maintains = service.getMainTain();
                                if (maintains != null && maintains.size() > 0) {
                                    _MainTain = maintains.get(0);
                                    // The message id from the intent is copied onto the loaded
                                    // bill because getParams_2 reads it back from there for a bill
                                    // past status 1.
                                    _MainTain.setMsgID(mMsgID);
                                    filDataToView();
                                    auto_device.performCompletion();
                                }
                            } else {
                                alert("获取信息失败");
                            }
                        }
                    } catch (Exception e) {
                        Log.e("wj", e.toString());
                    }
                }
            }
        }
    }

    /**
     * Reads the bill identity and mode from the intent and sets the bottom bar to match. For an
     * existing bill (KID above 0) it hides the new-bill buttons, starts GetNowDealer to load the
     * data and lets enableAllView lock fields by type; otherwise it shows checkTipsDialog for a
     * new bill. onCreate calls it before the custom-field check because it sets type.
     */
    private void GetOnMainTainBill() {
        // 接收从上一界面传来的intent对象
        Intent intent = getIntent();
        mBillID = intent.getIntExtra("KID", 0);

        billID = intent.getIntExtra("BillID", 0);
        mMsgID = intent.getIntExtra("MsgID", 0);
        this.mSourceID = intent.getStringExtra("SourceID");
        type = intent.getIntExtra("Type", 0);
        IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
        ReadOnly = intent.getIntExtra("ReadOnly", 0);
        // 底部按钮类型控制
        if (IsCommunicate == 1) {
            // Reply mode: the agree and disagree buttons go away and the communicate button
            // becomes a reply button with its own hint.
            btn_agree.setVisibility(View.GONE);
            btn_noAgree.setVisibility(View.GONE);
            $(EditText.class, R.id.et_sug)
                    .setHint("请输入回复内容");
            btnCommunicate.setText("回复");
            btnCommunicate.setVisibility(View.VISIBLE);
        }
        //字段控制
        if (mBillID > 0) {
            // Type 1 is the editable approval step; with ReadOnly 0 it also shows the add-material
            // link and the photo button.
            switch (type) {
                case 1:
                    //同意不同意
                    $(LinearLayout.class, R.id.layoutll).setVisibility(View.VISIBLE);
                    layout_device.setVisibility(View.VISIBLE);
                    //新增
                    if (ReadOnly == 0) {
                        tv_detailZAdd.setVisibility(View.VISIBLE);
                        isaddtuya = true;
                        mPhoto.setVisibility(View.VISIBLE);
                    }
                    break;
                // Types 2 and 3 share one branch: the approval bar and both add links are hidden,
                // and with isaddtuya false an empty material section is hidden after loading.
                case 2:
                case 3:
                    //超链
                    $(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
                    //新增
                    tv_detailZAdd.setVisibility(View.GONE);
                    tv_deviceDetailsZAdd.setVisibility(View.GONE);
                    isaddtuya = false;
                    // tv_cehui is shown only when a message id exists, since its click passes
                    // mMsgID.
                    if (mMsgID > 0) {
                        tv_cehui.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            //提交保存历史拍照
            btn_save.setVisibility(View.GONE);
            // Submit, history and device-photo buttons belong to the new-bill flow, so they are
            // hidden for every existing bill, as is the attachment add button.
            btn_deshistory.setVisibility(View.GONE);
            btn_device_photo.setVisibility(View.GONE);
            av_checkwork.setAddBtnVisible(false);
            $(LinearLayout.class, R.id.ll_bt).setVisibility(View.GONE);

            // Loading is asynchronous, so enableAllView below runs before the data arrives;
            // filDataToView later disables device and date fields on its own.
            GetNowDealer();
            enableAllView(this, type);
            // Re-shows the attachment add button after the bulk pass, but only for an editable
            // approval step.
            if (type == 1 && ReadOnly == 0) {
                av_checkwork.setAddBtnVisible(true);
            }

        } else {
            //自己新建
            checkTipsDialog(2270395, 0);
        }
    }

    /**
     * Clears the shown parts, then asks the server for the device's parts. A non-empty reply
     * replaces mFittings, sets each part's type to 0 and posts HANDLER_CODE_ADD_PARTS so the
     * adapter updates on the UI thread; a null reply or a failure posts HANDLER_CODE_ERROR_PARTS,
     * and an empty list posts nothing, leaving the adapter cleared.
     */
    private void getEquipmentPart(String deviceID) {

        if (mPartsRepairDetailAdapter != null) {
            mPartsRepairDetailAdapter.clearData();
        }

        GetPartsByDeviceAsync getPartsByDeviceAsync = new GetPartsByDeviceAsync(cxt, deviceID);
        getPartsByDeviceAsync.okListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                if (eventData != null) {
                    Fittings parts = (Fittings) eventData;
                    if (parts.getFittings() != null && !parts.getFittings().isEmpty()) {
                        mFittings = parts.getFittings();
                        for (Fitting fitting : mFittings) {
                            fitting.setType(0);
                        }
                        handler.sendEmptyMessage(HANDLER_CODE_ADD_PARTS);
                    }
                } else {
                    sendErrorToUI("没有配件");
                }
            }
        });
        getPartsByDeviceAsync.failListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                String errorObj = eventData == null ? "获取配件失败" : eventData.toString();
                sendErrorToUI(errorObj);
            }
        });
        getPartsByDeviceAsync.execute();
    }

    /**
     * Fetches the same part list but only appends each part number to partNumList; it registers no
     * failure listener, so errors leave the list as it was.
     */
    private void getEquipmentPartByNumber(String deviceID) {

        GetPartsByDeviceAsync getPartsByDeviceAsync = new GetPartsByDeviceAsync(cxt, deviceID);
        getPartsByDeviceAsync.okListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                if (eventData != null) {
                    Fittings parts = (Fittings) eventData;
                    if (parts.getFittings() != null && !parts.getFittings().isEmpty()) {
                        //success
                        List<Fitting> fittings = parts.getFittings();
                        if (partNumList == null) {
                            partNumList = new ArrayList<>();
                        }
                        for (Fitting fitting : fittings) {
                            partNumList.add(fitting.getNumber());
                        }
                    }
                }
            }
        });
        getPartsByDeviceAsync.execute();
    }

    /**
     * Posts HANDLER_CODE_ERROR_PARTS with the text as msg.obj; that handler branch clears the
     * parts adapter and does not display the text.
     */
    private void sendErrorToUI(String error) {
        Message msg = handler.obtainMessage();
        msg.what = HANDLER_CODE_ERROR_PARTS;
        msg.obj = error;
        handler.sendMessage(msg);
    }

    /**
     * Copies _MainTain into the views and must only run once it is non-null. It first locks device
     * selection, reveals the extra header fields for a saved bill and fills the device from the
     * Archives, then the dates, texts, responsible person and fault type.
     */
    private void filDataToView() {
        // 填充数据
        enabledView();
        Archives _Archives = _MainTain.getArchives();
        if (_MainTain.getID() > 0) {
            visibleView();
            // Strips the offline marker from the bill number before display.
            et_device_billNO.setText(_MainTain.getBillNo().replace("(离线)", ""));
            et_store_address.setText(_Archives.getInstallPosition());
        }

        if (_Archives != null) {
            auto_device.setText(_Archives.getName());
            auto_device.setTag(_Archives.getNumber());
            device_billNu.setText(_Archives.getNumber());
            et_DeviceNum.setText(_Archives.getDeviceNum());
        }
        et_date.setText(_MainTain.getDate());

        et_faultcase.setText(_MainTain.getFailurecontent());
        et_faultdesc.setText(_MainTain.getDescription());

        String startDate = _MainTain.getStartDate();
        String endDate = _MainTain.getEndDate();
        // An empty start date defaults to today's date and is written back into _MainTain so it is
        // also sent when the bill is saved.
        if (TextUtils.isEmpty(startDate)) {
            startDate = getNowDate();
            _MainTain.setStartDate(startDate);
        }
        et_startdate.setText(startDate);
        et_enddate.setText(endDate);
        et_deviceHour.setText(_MainTain.getDeviceHour());
        et_reason.setText(_MainTain.getReason());
        et_result.setText(_MainTain.getMaintianContent());
        et_company.setText(_MainTain.getMaintainCompany());

        // The employee id is restored so that getValues and getParams_2 keep sending it even when
        // the picker is not used again.
        responsorid = _MainTain.getEmployeeID();
        et_fixfee.setText(_MainTain.getMaintainAmount());


        auto_responsor.setText(_MainTain.getEmployeeName());

        // The fault type is matched by name and then locked, so a loaded bill cannot change its
        // type.
        CommonHelper.setSpinnerItemSelectedByValue(sp_faulttype, _MainTain.getType().getName());
        sp_faulttype.setEnabled(false);

        // Overwrites the device number taken from the Archives with the one stored on the bill.
        et_DeviceNum.setText(_MainTain.getDeviceNum());
        et_MaintenanceNum.setText(_MainTain.getMaintenanceNum());
    }

    /**
     * Only bills past approval status 1 reveal the device container, address and bill-number
     * fields.
     */
    private void visibleView() {
        if (_MainTain.getAproveStatusID() > 1) {
            rel_device_container.setVisibility(View.VISIBLE);
            $(TextBox.class, R.id.et_store_address).setVisibility(View.VISIBLE);
            $(TextBox.class, R.id.et_device_billNO).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Locks device choosing, fault-date and repair-plan picking on every call; dates, address and
     * bill number are locked only when the bill already has a server id.
     */
    private void enabledView() {
        auto_device.setEnabled(false);
        imgbtn_date.setVisibility(View.GONE);
        imgbtn_devicescan.setVisibility(View.GONE);
        imgbtn_plannum.setVisibility(View.GONE);
        if (_MainTain != null && _MainTain.getID() > 0) {
            et_device_billNO.setEnabled(false);
            et_startdate.setEnabled(false);
            et_enddate.setEnabled(false);
            et_store_address.setEnabled(false);
        }
    }

    /**
     * Pulls the current view values into the fields that validate and getParams_2 read, so it must
     * run before either. For a bill that already has an id it also writes dates, hours, reason,
     * content, company, fee and a nonzero employee id straight into _MainTain.
     */
    private void getValues() {
        // A missing tag becomes an empty string, which validate reports as no device.
        device = auto_device.getTag() == null ? "" : auto_device.getTag().toString();
        scancode = device;
        // getSelectedItem returns the type name from FaultTypeSpinner.getItem; with no items it is
        // null and faultType keeps its previous value.
        Object _Type = sp_faulttype.getSelectedItem();
        if (_Type != null) {
            faultType = _Type.toString();
        }

        this.faultDate = et_date.getText().toString();
        this.faultCase = et_faultcase.getText().toString();
        this.expalin = et_faultdesc.getText().toString();

        if (_MainTain != null && _MainTain.getID() != 0) {
            _MainTain.setStartDate(et_startdate.getText().toString());
            _MainTain.setEndDate(et_enddate.getText().toString());
            _MainTain.setDeviceHour(et_deviceHour.getText().toString());
            reason = et_reason.getText().toString();
            result = et_result.getText().toString();
            address = et_store_address.getText().toString();
            company = et_company.getText().toString();
            fixfee = et_fixfee.getText().toString();
            responsorname = auto_responsor.getText().toString();

            _MainTain.setReason(reason);
            _MainTain.setMaintianContent(result);
            _MainTain.setMaintainCompany(company);
            _MainTain.setMaintainAmount(fixfee);
            if (responsorid != 0) {
                _MainTain.setEmployeeID(responsorid);
            }
        }
    }

    /**
     * Reply success listener; a non-null reply ends the screen through getreply, a null one does
     * nothing.
     */
    MyEventListener replyok = new MyEventListener() {
        @Override
        public void doEvent(Object arg0, Object arg1) {
            if (arg1 != null) {
                getreply(arg1);
            }
        }
    };

    /**
     * Sends the opinion box text as a reply to mMsgID. Empty text is refused before any network
     * call; a failure goes to handler code 10, which alerts and hides the loading bar.
     */
    private void reply() {
        String content = $(EditText.class, R.id.et_sug).getText().toString();
        if (TextUtils.isEmpty(content)) {
            alert("请输入回复内容！");
            return;
        }
        loading(cxt, "正在发送...");

        ReplyAsyhnc replyAsyhnc = new ReplyAsyhnc(cxt, mMsgID, content);
        replyAsyhnc.OkListenerSource.addListener(replyok);
        replyAsyhnc.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object arg0, Object arg1) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = arg1;
                handler.sendMessage(msg);
            }
        });
        replyAsyhnc.execute(mIsAgree);
    }

    /**
     * Ignores the reply content; it hides the loading bar, reports success and finishes with
     * result code 2, the same code the other successful paths use.
     */
    private void getreply(Object result) {
        hideLoadingBar();
        alert("回复成功");
        setResult(2);
        finish();
    }

    /**
     * Shows only whether the list has any pictures, not a count; null and empty both read as none.
     */
    private void updatePictureNumber(List<Accessory> accessories, SuperTextBox stb) {
        if (accessories != null && !accessories.isEmpty()) {
            stb.setContentText("有图片");
        } else {
            stb.setContentText("没有图片");
        }
    }

    /**
     * Creates the parts adapter on first use with mFittings and passes later data through setData,
     * so the CollapsingListView keeps one adapter.
     */
    private void updatePartsRepairRecord() {

        if (mPartsRepairDetailAdapter == null) {
            mPartsRepairDetailAdapter = new PartsRepairDetailAdapter(this, mFittings);
            clvPartsRepair.setAdapter(mPartsRepairDetailAdapter);
        } else {
            mPartsRepairDetailAdapter.setData(mFittings);
        }
    }

    /**
     * Context menu for a parts row: item 1 deletes the row unless its FittingsID parses to a value
     * above 0, which is blocked with an alert, and item 2 opens the row for change through the
     * adapter. FittingsID must be numeric text or parseInt throws. The method returns false in
     * every case.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int position = info.position;
        Fitting fitting = mPartsRepairDetailAdapter.getData().get(position);
        switch (item.getItemId()) {
            case 1:
                if (Integer.parseInt(fitting.getFittingsID()) > 0) {
                    alert("该配件不能删除");
                    return false;
                }

                mPartsRepairDetailAdapter.delete(position);
                break;
            case 2:
                mPartsRepairDetailAdapter.change(position);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Handles handler code 4: parses a repair detail reply and fills the device name, numbers,
     * fault text and reason, sets the device tag that getValues reads, and copies parts and, for
     * server API versions below 41111, detail equipment rows. An empty string returns early and a
     * null parse result shows a no-data alert.
     */
    protected void parsexmltodevice(Object obj) {
        String xml = obj.toString();
        Log.i("xml", xml);
        if (TextUtils.isEmpty(xml)) {
            return;
        }
        try {
            RepairDetailBean repairDetailBean = XmlHelper.deRepairDetailSerialize(xml);
            if (repairDetailBean != null) {
                device_billNu.setText(repairDetailBean.getNumber());
                et_DeviceNum.setText(repairDetailBean.getDeviceNum());
                scancode = repairDetailBean.getNumber();
                equipmentNumber = repairDetailBean.getNumber();
                // The tag is what getValues turns into device, so it must be set together with the
                // visible name.
                auto_device.setTag(scancode);
                auto_device.clearFocus();
                auto_device.setText(repairDetailBean.getName());
                et_faultcase.setText(repairDetailBean.getProblem());
                et_reason.setText(repairDetailBean.getReason());
                if (Config.ApiVersion < 41111 && repairDetailBean.getRepairDetailEquips() != null
                        && repairDetailBean.getRepairDetailEquips().getList() != null
                        && repairDetailBean.getRepairDetailEquips().getList().size() > 0) {
                    mDeviceDetails.clear();
                    mDeviceDetails.addAll(repairDetailBean.getRepairDetailEquips().getList());
                    bindDeviceDetailList();
                }
                if (repairDetailBean.getFittings() != null && repairDetailBean.getFittings().getFittings() != null
                        && repairDetailBean.getFittings().getFittings().size() > 0) {
                    // When a parts list already exists it is cleared and refilled in place rather
                    // than replaced; otherwise the bean's list is adopted.
                    if (mFittings == null) {
                        mFittings = repairDetailBean.getFittings().getFittings();
                    } else {
                        mFittings.clear();
                        mFittings.addAll(repairDetailBean.getFittings().getFittings());
                    }
                    updatePartsRepairRecord();
                }
            } else {
                alert("暂无数据");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads everything for an existing bill through GetNowDealerAsync keyed by SourceID, entity
     * 2270395, KID, MsgID and type, and returns at once when SourceID is empty. The success
     * callback applies, in order: the read-only flag, the scan field, custom fields, dealer,
     * attachments, before and after pictures, opinions, and finally the bill XML that fills
     * _MainTain and the lists.
     */
    private void GetNowDealer() {
        if (TextUtils.isEmpty(mSourceID)) {
            return;
        }

        loading(cxt, "正在拉取数据...");
        GetNowDealerAsync aync = new GetNowDealerAsync(cxt, mSourceID, 2270395, mBillID, mMsgID, type);
        aync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object arg0, Object arg1) {
                hideLoadingBar();
                GetOneNewsAndOpinions geto = (GetOneNewsAndOpinions) arg1;
                // The server may report read-only as 1, true or TRUE; any of them sets ReadOnly
                // and relocks the inputs before the scan field below decides whether it is
                // editable.
                if (!TextUtils.isEmpty(geto.getReadOnly()) && (geto.getReadOnly().equals("1") || geto.getReadOnly().equals("true") || geto.getReadOnly().equals("TRUE"))) {
                    ReadOnly = 1;
                    setTypeByReadOnly();
                }
                String dealer = geto.getDealer();
                String object = geto.ConvertDealData();

                // A scan field gets data type 8999 and is editable only when the server allows
                // scanning, the step is type 1 and the bill is not read-only.
                if (!TextUtils.isEmpty(geto.getScanFielName())) {
                    FlowInfoContentValue flowInfoContentValue = new FlowInfoContentValue();
                    flowInfoContentValue.setTital(geto.getScanFielName());
                    flowInfoContentValue.setInfoText(geto.getScanFielValue());
                    flowInfoContentValue.setColID(geto.getColID() + "");
                    flowInfoContentValue.setDataType("8999");
                    if (geto.getCanScan() == 1 && type == 1 && ReadOnly == 0) {
                        flowInfoContentValue.setIscanEdit(true);
                    } else {
                        flowInfoContentValue.setIscanEdit(false);
                    }
                    ContentValueList.add(flowInfoContentValue);
                    ly_addview.setVisibility(View.VISIBLE);
                    AddView(cxt, ly_addview, ContentValueList);
                }

                // Custom fields clear ly_addview, but ContentValueList is appended to, so the scan
                // field added above is drawn again along with them.
                CustomFields = geto.getCustomFileds();
                try {
                    if (CustomFields != null && CustomFields.getList() != null && CustomFields.getList().size() > 0) {
                        ly_addview.removeAllViews();
                        for (CustomField field : CustomFields.getList()) {
                            FlowInfoContentValue flowInfoContentValue = new FlowInfoContentValue();
                            flowInfoContentValue.setTital(field.getName());
                            flowInfoContentValue.setInfoText(field.getDisplayValue());
                            flowInfoContentValue.setCanEdit(field.getCanedit() ? "1" : "0");
                            flowInfoContentValue.setColID(field.getColID() + "");
                            flowInfoContentValue.setDataType(field.geDataType());
                            flowInfoContentValue.setIscanEdit(field.getCanedit());
                            flowInfoContentValue.setIdValue(field.getValue());
                            ContentValueList.add(flowInfoContentValue);
                        }
                        ly_addview.setVisibility(View.VISIBLE);
                        AddView(cxt, ly_addview, ContentValueList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("oneinfoobject", object);
                // The dealer frame appears only when the server names a current dealer.
                if (!TextUtils.isEmpty(dealer)) {
                    $(FrameLayout.class, R.id.frame_device).setVisibility(View.VISIBLE);
                    $(TextBox.class, R.id.tv_device_dealer).setText(dealer);
                }
                Opinions opinions = geto.getOpinions();
                Accessories accessories = geto.getAccessories();
                if (accessories != null) {
                    try {
                        List<Accessory> values = accessories.getAccessoryList();

                        // Attachments are cleared and refilled in place, then rebound only when
                        // non-empty, so an empty reply leaves the view as it was bound before.
                        DeviceActivity.this.accessories.clear();
                        if (values != null && values.size() > 0) {
                            DeviceActivity.this.accessories.addAll(values);
                        }
                        if (DeviceActivity.this.accessories != null
                                && DeviceActivity.this.accessories.size() > 0) {
                            av_checkwork.bind(DeviceActivity.this.accessories);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Before and after pictures are replaced only when the server sends a list;
                // otherwise the current values stay.
                Accessories individualStartFiles = geto.getStartFiles();
                if (individualStartFiles != null && individualStartFiles.getAccessoryList() != null) {
                    beforeRepairPictures = individualStartFiles.getAccessoryList();
                    updatePictureNumber(beforeRepairPictures, stbBeforeRepair);
                }
                Accessories individualEndFiles = geto.getEndFiles();
                if (individualEndFiles != null && individualEndFiles.getAccessoryList() != null) {
                    afterRepairPictures = individualEndFiles.getAccessoryList();
                    updatePictureNumber(afterRepairPictures, stbAfterRepair);
                }
                // Opinions configure OpinionsView with the step type, message id and reply mode
                // before bind, and bind errors are only logged.
                if (opinions != null) {
                    List<Opinion> opinion = opinions.getOpinions();
                    if (opinion != null && opinion.size() > 0) {
                        ov = $(
                                OpinionsView.class, R.id.ov_device);
                        ov.setVisibility(View.VISIBLE);
                        ov.mDataSouce = opinion;
                        ov.Type = DeviceActivity.this.type;
                        ov.MsgID = DeviceActivity.this.mMsgID;
                        ov.IsCommunicate = DeviceActivity.this.IsCommunicate;
                        try {
                            ov.bind();
                        } catch (Exception e) {
                            Log.e("wj", e.toString());
                        }
                    }
                }
                // The bill XML is handled last, so filDataToView runs after ReadOnly may have been
                // set above.
                if (!TextUtils.isEmpty(object)) {
                    try {
                        DeviceService service = XmlHelper
                                .deDeviceServiceSerialize(object);
                        if (service != null) {
                            List<MainTain> maintains = service.getMainTain();
                            if (maintains != null && maintains.size() > 0) {
                                _MainTain = maintains.get(0);
                                _MainTain.setMsgID(mMsgID);
                                filDataToView();
                                auto_device.performCompletion();
                                // 先检查该list是否有数据，若无数据，则用链接中的数据，若有数据，则改为用服务器拉取的数据
                                Materials ms = _MainTain.getMaterialsList();
                                // bindMaterialsList expands the list and the lines after this
                                // check collapse it again, so a loaded bill with a material list
                                // starts collapsed.
                                if (ms != null) {
                                    List<Material> mss = ms.getMaterials();
                                    if (mss != null && mss.size() > 0) {
                                        bindMaterialsList(mss);
                                    } else if (!isaddtuya) {
                                        ly_detail.setVisibility(View.GONE);
                                    }
                                    isdetailZ = false;
                                    mMaterialListView.setVisibility(View.GONE);
                                    iv_detailZ
                                            .setImageResource(R.drawable.ic_shixin_jiantou_you);
                                }
                                // The parts list is taken by reference from the bill, possibly
                                // null, and the adapter is created or refreshed with it.
                                mFittings = _MainTain.getFittings();
                                updatePartsRepairRecord();

                                // Device detail rows are taken by reference, so mDeviceDetails
                                // then points to the bill's own list.
                                if (_MainTain.getRepairDetailEquips() != null && _MainTain.getRepairDetailEquips().getList() != null) {
                                    mDeviceDetails = _MainTain.getRepairDetailEquips().getList();
                                    bindDeviceDetailList();
                                }
                                // Restores the linked repair application so a later save sends the
                                // same id.
                                RepairApplyBillID = _MainTain.getRepairApplyID();
                                et_plannum.setText(_MainTain.getRepairApplyName());
                            }
                        } else {
                            alert("获取信息失败");
                        }
                    } catch (Exception e) {
                        Log.e("wj", e.toString());
                    }
                }

            }

        });
        // Failure hides the loading bar and shows the failure text; arg1 must not be null since
        // toString is called on it.
        aync.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object arg0, Object arg1) {
                hideLoadingBar();
                alert(arg1.toString());
            }
        });
        aync.execute();
    }

    /**
     * Shows a combined date and time picker and, on confirm, writes the date and time into
     * editText. When both start and end are filled it recomputes et_deviceHour as whole minutes
     * between them. Example: start 08:00 and end 09:30 on one day give 5,400,000 ms, divided by
     * 1000 and by 60 to 90. An end before the start clears the edited field and the hours.
     */
    protected AlertDialog showtimedialog(final EditText editText, Context cxt) {
        LayoutInflater inflator = getLayoutInflater();
        View dialog = inflator.inflate(R.layout.dateandtimepicker,
                (ViewGroup) findViewById(R.id.dialog1));
        final DatePicker _DatePicker = (DatePicker) dialog
                .findViewById(R.id.datepicker);
        final TimePicker _TimePicker = (TimePicker) dialog
                .findViewById(R.id.timepicker);
        final TextView _TextViewDate = (TextView) dialog
                .findViewById(R.id.tv_date);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText("选择日期和时间");
        final TextView _TextViewTime = (TextView) dialog
                .findViewById(R.id.tv_time);

        // 设置初始时间
        Calendar calendar = Calendar.getInstance();
        final int mYear = calendar.get(Calendar.YEAR);
        final int mMonth = calendar.get(Calendar.MONTH);
        final int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        final int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        final int mMinute = calendar.get(Calendar.MINUTE);
        // dt starts at the current date and time, so confirming without touching the pickers
        // writes now.
        final String[] dt = new String[2];
        // Calendar months are zero based, hence the +1 on the month.
        dt[0] = mYear + "-"
                + CommonHelper.doubleFormat(mMonth + 1) + "-"
                + CommonHelper.doubleFormat(mDay);
        dt[1] = CommonHelper.doubleFormat(mHour) + ":"
                + CommonHelper.doubleFormat(mMinute);
        _DatePicker.init(mYear, mMonth, mDay,
                new OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view,
                                               int year, int monthOfYear,
                                               int dayOfMonth) {
                        dt[0] = year
                                + "-"
                                + CommonHelper.doubleFormat(monthOfYear + 1)
                                + "-"
                                + CommonHelper.doubleFormat(dayOfMonth);
                    }
                });
        // 24-hour mode matches the HH field of the pattern validate parses.
        _TimePicker.setIs24HourView(true);
        _TimePicker.setCurrentHour(mHour);
        _TimePicker.setCurrentMinute(mMinute);
        _TimePicker
                .setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

                    @Override
                    public void onTimeChanged(TimePicker view,
                                               int hourOfDay, int minute) {
                        dt[1] = CommonHelper.doubleFormat(hourOfDay) + ":"
                                + CommonHelper.doubleFormat(minute);
                    }
                });
        return new AlertDialog.Builder(cxt).setView(dialog)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editText.setText(dt[0] + " " + dt[1]);
                        editText.setError(null);
                        if (!TextUtils.isEmpty(et_startdate.getText().toString())
                                && !TextUtils.isEmpty(et_enddate.getText().toString())) {
                            long ts=CommonHelper.gettimebetween(et_startdate.getText().toString(), et_enddate.getText().toString());
                            if (ts>=0) {
                                et_deviceHour.setText(String.valueOf(Math.round((ts / 1000) / 60)));
                            }else {
                                alert("结束时间必须大于开始时间");
                                editText.setText("");
                                et_deviceHour.setText("");
                            }
                        }
                    }
                }).setNegativeButton("取消", null).show();

    }

    /**
     * Pairs of material id and bar code for each material already on the bill, passed to
     * MaterialActivity as EXTRA_DETAIL_IDS.
     */
    private ArrayList<MaterialIdentification> getExistMaterialDetail() {
        ArrayList<MaterialIdentification> mArrayList = new ArrayList<>();
        if (mServiceMaterialslist != null) {
            for (Material material : mServiceMaterialslist) {
                mArrayList.add(new MaterialIdentification(material.getMaterialID(), material.getBarCode()));
            }
        }
        return mArrayList;
    }

    /**
     * Numbers of the detail equipment rows already listed, passed to DeviceDetailItemActivity.
     */
    private ArrayList<String> getExistDeviceDetail() {
        ArrayList<String> mArrayList = new ArrayList<>();
        if (mDeviceDetails != null) {
            for (RepairDetailEquipBean repairDetailEquipBean : mDeviceDetails) {
                mArrayList.add(repairDetailEquipBean.getNumber());
            }
        }
        return mArrayList;
    }

    /**
     * Used by the agree button; it runs the approver pre-check, whose handler results lead to the
     * picker or straight to Approval.
     */
    private void IsSelectedUser() {
        WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
    }

    // 审批处理，operationType为1时仅保存
    private void Approval(int actionType, final int operationType) {
        // Sends the approval for the current step: the opinion text, the bill as XML from
        // getParams_2, the approver list and actionType. Save-only calls (operationType 1)
        // validate here only when CommonUtils.IsPreservationCheck is on, whereas the agree and
        // disagree paths validate before calling. A null getParams_2 result, meaning a zero
        // material count, stops before any request.
        String opinion = $(EditText.class, R.id.et_sug).getText().toString();
        getValues();
        if (operationType == 1 && CommonUtils.IsPreservationCheck && !validate()) {
            return;
        }
        MainTain params2 = getParams_2();
        if (params2 == null) {
            return;
        }
        // DeviceToXml is called with 0 here, whereas AsyncSaveService passes 1.
        String deviceXml = CommonHelper.DeviceToXml(params2, 0);
        // Config.ScanCodeFieldValue is a shared static value: it is cleared and then filled with
        // the custom field XML so nothing from an earlier call remains.
        Config.ScanCodeFieldValue = "";
        Config.ScanCodeFieldValue = CommonHelper.ApprovalAddViewXml(ContentValueList);
        // A read-only step sends no bill data and uses action 3, whatever the caller passed.
        if (ReadOnly == 1) {
            deviceXml = "";
            actionType = 3;
        }
        loading(cxt, "正在处理...");
        AsyhncApprove asyhncApprove = new AsyhncApprove(cxt, mMsgID, opinion, deviceXml, mUserList, 3, actionType);
        asyhncApprove.setOperationType(operationType);
        asyhncApprove.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                // Save-only calls receive a Boolean and finish with result 2 on success; other
                // calls receive the server text and continue in IsAfterSelectedUser.
                if (eventData != null) {
                    if (operationType == 1) {
                        boolean isSuccess = (Boolean) eventData;
                        hideLoadingBar();
                        if (isSuccess) {
                            alert("保存成功");
                            setResult(2);
                            finish();
                        } else {
                            alert("保存失败");
                        }
                    } else {
                        IsAfterSelectedUser(eventData.toString());
                    }
                }
            }
        });
        // Failures go to handler code 10 so the alert and the loading bar change happen on the UI
        // thread.
        asyhncApprove.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = eventData;
                handler.sendMessage(msg);
            }
        });
        asyhncApprove.execute(mIsAgree);
    }

    /**
     * Parses the JSON result of a submit or approval: IsSelected, id and Return. The id becomes
     * mBillID when numeric, Return is kept in htReturn for the later steps, and custom field
     * values are saved by SaveAddView unless this is a new bill on server API 50001 or later,
     * where saveToServer already sent them with the bill. IsSelected leads to the next approver
     * picker; otherwise the screen reports success and finishes with result 2.
     */
    private void IsAfterSelectedUser(Object noMaintain) {
        if (noMaintain == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(noMaintain.toString());
            boolean isSelected = jsonObject.getBoolean("IsSelected");
            try {
                mBillID = Integer.parseInt(jsonObject.getString("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            htReturn = jsonObject.getString("Return");
            if (ContentValueList != null && ContentValueList.size() > 0) {

                if (Config.ApiVersion < 50001 || !mIsAddNew) {
                    SaveAddView(cxt, 2270395, mBillID,
                            CommonHelper.SaveAddViewXml(ContentValueList));
                }
            }
            // 是否选择审批人
            if (isSelected) {
                // Next approvers are needed; the picker result arrives as AFTERSELECTEMPLOYEE.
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
        // 已选择好
        getSelectedUserList();
    }

    // 选人后重新获取证确定是否有下一流程审批
    private void getSelectedUserList() {
        // Asks for the candidate approvers of the next step using htReturn and opens
        // WorkerSelectActivity in multi-select mode; a non-empty candidate list, with semicolons
        // turned into commas, goes in as key with aftersubmit set, and an empty one opens the
        // picker without a key.
        GetWorkFlowAfterSelectedUserListAsync getAfterSelectedUserListAsync = new GetWorkFlowAfterSelectedUserListAsync(
                cxt, htReturn);
        getAfterSelectedUserListAsync.OkListenerSource
                .addListener(new MyEventListener() {
                    @Override
                    public void doEvent(Object sender, Object eventData) {
                        String result = "";
                        if (eventData != null) {
                            result = eventData.toString().replace(';', ',');
                        }
                        hideLoadingBar();

                        Intent intent = new Intent(cxt,
                                WorkerSelectActivity.class);
                        intent.putExtra("param", "more");
                        if (!TextUtils.isEmpty(result)) {
                            intent.putExtra("key", result);
                            intent.putExtra("aftersubmit", true);
                        }
                        intent.putExtra("title", "选择职员");
                        startActivityForResult(intent, AFTERSELECTEMPLOYEE);
                    }
                });
        getAfterSelectedUserListAsync.FailedListenerSource
                .addListener(new MyEventListener() {

                    @Override
                    public void doEvent(Object sender, Object eventData) {
                        Message msg = handler.obtainMessage();
                        msg.what = 10;
                        msg.obj = eventData;
                        handler.sendMessage(msg);
                    }
                });
        getAfterSelectedUserListAsync.execute();
    }

    /**
     * 删除历史记录
     */
    protected void delete() {
        if (_MainTain == null) {
            alert("请选择要删除的记录");
            return;
        }
        // Confirms deletion of the local offline record for the current bill; with no bill loaded
        // it only alerts. The confirm label sits in the negative slot with dialogOkListener and
        // the cancel label in the positive slot with dialogCancelListener.
        AlertDialog dialog = new AlertDialog.Builder(cxt).create();
        dialog.setTitle("提示");
        dialog.setMessage("确定要删除吗?");
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "确定", dialogOkListener);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "取消", dialogCancelListener);
        dialog.show();
    }

    /**
     * Deletes the record by its local kid through MaintainDb and finishes on success; any
     * exception is swallowed and the dialog simply closes.
     */
    private DialogInterface.OnClickListener dialogOkListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            try {
                int kid = _MainTain.getKid();
                MaintainDb mdb = new MaintainDb(cxt);
                boolean delete = mdb.deleteById(kid);
                if (!delete) {
                    alert("删除失败");
                    mdb.close();
                } else {
                    alert("删除成功");
                    finish();
                    return;
                }
            } catch (Exception ex) {

            }
        }
    };

    /**
     * Does nothing; the dialog closes on its own.
     */
    private DialogInterface.OnClickListener dialogCancelListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    };

    /**
     * Submit button handler for a new bill: gathers and validates the form, marks the flow as new,
     * then checks the workflow. With server API 40800 or later and Config.NotWfWorkFlowDefID set,
     * GetWfWorkflow answers through handler code Config.HandleWfWorkf, which then calls
     * WorkFlowBeforeSelectedUser; otherwise that pre-check runs directly.
     */
    protected void Save() {
        getValues();
        if (!validate()) {
            return;
        }
        // Must be set before the workflow check because its results use this flag to pick
        // saveToServer over Approval.
        mIsAddNew = true;

        loading(cxt, "正在提交...");
        if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID) {
            GetWfWorkflow(cxt, 2270395, handler);
        } else {
            WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
        }

    }

    /**
     * Asks whether approvers must be picked before the step. A reply with IsSelected true posts
     * handler code 1 with UserList as the picker key; false posts code 2, which submits or
     * approves at once. actionCode travels in arg1, but the code-1 branch opens the picker with
     * SELECTEMPLOYEE regardless.
     */
    private void WorkFlowBeforeSelectedUser(final int actionCode) {
        WorkFlowSelectedUserAsync workFlowSelectedUserAsync = new WorkFlowSelectedUserAsync(cxt, mMsgID, 2270395);
        workFlowSelectedUserAsync.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object eventData) {
                if (eventData != null) {
                    String selectedUserBean = eventData.toString();

                    Log.i("wj", selectedUserBean);
                    if (TextUtils.isEmpty(selectedUserBean)) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(selectedUserBean);
                        if (jsonObject.getBoolean("IsSelected")) {
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            msg.arg1 = actionCode;
                            msg.obj = jsonObject.getString("UserList");
                            handler.sendMessage(msg);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        workFlowSelectedUserAsync.FailedListenerSource
                .addListener(new MyEventListener() {

                    @Override
                    public void doEvent(Object sender, Object eventData) {
                        Message msg = handler.obtainMessage();
                        msg.what = 10;
                        msg.obj = eventData;
                        handler.sendMessage(msg);
                    }
                });
        workFlowSelectedUserAsync.execute();
    }

    /**
     * 保存到服务器
     */
    protected void saveToServer() {
        // Builds and sends a new bill. On server API 50001 or later the custom field values are
        // put into Config.ScanCodeFieldValue so they travel with the bill, which is why
        // IsAfterSelectedUser skips the separate save in that case. A null getParams_2 result
        // stops the submit; getParams_2 has already shown the reason and hidden the loading bar.
        getValues();
        if (Config.ApiVersion >= 50001) {
            Config.ScanCodeFieldValue = "";
            String xml = CommonHelper.ApprovalAddNewViewXml(ContentValueList);
            Config.ScanCodeFieldValue = xml;
        }
        AsyncSaveService asyncSaveService = new AsyncSaveService();
        MainTain params2 = this.getParams_2();
        if (params2 == null) {
            return;
        }
        asyncSaveService.execute(params2);

    }

    /**
     * Builds the MainTain to send. For a loaded bill past approval status 1 the header fields come
     * from _MainTain, which getValues has just updated, and the rest from the fields and views;
     * otherwise each value comes from the views. Both branches then attach materials, checking
     * their counts, and the approver list; the result is null when any material count is 0.
     */
    private MainTain getParams_2() {
        MainTain params = new MainTain();
        if (_MainTain != null && _MainTain.getAproveStatusID() > 1) {
            params.setID(_MainTain.getID());
            params.setMsgID(_MainTain.getMsgID());
            params.setBillNo(_MainTain.getBillNo());
            params.setDate(_MainTain.getDate());
            params.setStartDate(_MainTain.getStartDate());
            params.setEndDate(_MainTain.getEndDate());
            params.setDeviceHour(_MainTain.getDeviceHour());

            params.setFailurecontent(faultCase);
            params.setReason(et_reason.getText().toString());
            params.setMaintianContent(result);
            params.setMaintainCompany(company);
            params.setMaintainAmount(fixfee);
            params.setDeviceNum(et_DeviceNum.getText().toString());
            params.setMaintenanceNum(et_MaintenanceNum.getText().toString());

            if (responsorid != 0) {
                params.setEmployeeID(responsorid);
            }
            params.setDescription(expalin);
            Archives _Archives = new Archives();
            _Archives.setScanCode(scancode);
            _Archives.setNumber(scancode);
            params.setArchives(_Archives);

            Type _Type = new Type();
            _Type.setID(typeId);
            _Type.setName(faultType);
            params.setType(_Type);

            params.setImage(accessories);
            params.setStartPicFiles(beforeRepairPictures);
            params.setEndPicFiles(afterRepairPictures);
            params.setFittings(mFittings);
            // Device detail rows are sent only for API 41108 up to 41110 and the repair
            // application id from 41108 on, matching the sections initView shows.
            if (Config.ApiVersion >= 41108) {
                if (Config.ApiVersion < 41111) {
                    params.setDetailEquips(mDeviceDetails);
                }
                params.setRepairApplyID(RepairApplyBillID);
            }
        } else {
            Archives _Archives = new Archives();
            _Archives.setScanCode(scancode);
            _Archives.setNumber(scancode);
            params.setArchives(_Archives);

            Type _Type = new Type();
            _Type.setID(typeId);
            _Type.setName(faultType);
            params.setType(_Type);

            params.setDate(faultDate);
            params.setStartDate(et_startdate.getText().toString());
            params.setEndDate(et_enddate.getText().toString());
            params.setDeviceHour(et_deviceHour.getText().toString());
            params.setReason(et_reason.getText().toString());
            params.setMaintianContent(et_result.getText().toString());
            params.setMaintainCompany(et_company.getText().toString());
            params.setMaintainAmount(et_fixfee.getText().toString());
            if (responsorid != 0) {
                params.setEmployeeID(responsorid);
            }

            params.setFailurecontent(faultCase);
            params.setDescription(expalin);
            params.setImage(accessories);
            params.setStartPicFiles(beforeRepairPictures);
            params.setEndPicFiles(afterRepairPictures);
            params.setFittings(mFittings);
            params.setDeviceNum(et_DeviceNum.getText().toString());
            params.setMaintenanceNum(et_MaintenanceNum.getText().toString());
            if (Config.ApiVersion >= 41108) {
                if (Config.ApiVersion < 41111) {
                    params.setDetailEquips(mDeviceDetails);
                }
                params.setRepairApplyID(RepairApplyBillID);
            }
        }

        // 物料数量为0时提示并中止
        if (mServiceMaterialDataAdapter != null) {
            // Counts are read from the adapter's list. Example: counts 2, 0, 5 stop at index 1,
            // select that row and return null, so nothing is sent.
            List<Material> materials = mServiceMaterialDataAdapter.mMaterials;
            int i = 0;
            for (Material ms : materials) {
                Log.i("count", String.valueOf(ms.getCount()));
                if (ms.getCount() == 0) {
                    alert("所添加的物料档案数量不能为0");
                    mMaterialListView.setSelection(i);
                    hideLoadingBar();
                    return null;
                }
                i++;
            }
            // With no adapter, no material has been bound yet, and no materials are attached.
            params.setMaterials(materials);
        }

        params.setUserList(mUserList);
        return params;
    }

    /**
     * Stores the bill in the local MaintainDb instead of the server. Without a loaded bill it
     * inserts a new offline record built by getmaintain and, for a positive row id, calls
     * addPhoto; with one it updates the record by kid and finishes with result 1 only if the
     * update succeeded.
     */
    protected void savetolocal() {
        if (_MainTain == null) {
            MainTain main = getmaintain();
            MaintainDb mldb = new MaintainDb(cxt);
            int id = (int) mldb.add(main, 1);
            mldb.close();
            if (id > 0) {
                addPhoto(id);
            }
            alert("保存成功");
            finish();
        } else {
            int kid = _MainTain.getKid();
            MaintainDb mdb = new MaintainDb(cxt);
            // Only fault text, description, scan code, reason, result, address and the submit flag
            // are updated.
            boolean update = mdb.updateByKid(kid, faultCase, expalin, scancode,
                    reason, result, address, isSubmit);
            mdb.close();
            Intent intent = getIntent();
            if (update) {
                setResult(1, intent);
                alert("保存成功");
                finish();
            } else {
                alert("修改失败！");
            }
        }
    }

    /**
     * Builds the minimal offline record: device number and name, the offline bill number marker,
     * fault type, date, fault text, description and submit flag.
     */
    private MainTain getmaintain() {
        MainTain maintain = new MainTain();
        Archives _Archives = new Archives();
        _Archives.setScanCode(scancode);
        _Archives.setNumber(scancode);
        _Archives.setName(auto_device.getText().toString());
        maintain.setArchives(_Archives);
        maintain.setBillNo("离线数据");
        Type _Type = new Type();
        _Type.setID(typeId);
        _Type.setName(faultType);
        maintain.setType(_Type);
        maintain.setDate(faultDate);
        maintain.setFailurecontent(faultCase);
        maintain.setDescription(expalin);
        maintain.setIsSubmit(isSubmit);
        return maintain;
    }

    private void addPhoto(int id) {
        PhotoDb pdb = new PhotoDb(cxt);
        List<String> photofilenames = pdb.getTempFileNameByKid(1);
        if (photofilenames != null && !photofilenames.isEmpty()) {
            pdb.close();
            return;
        }
        pdb.close();
    }

    /**
     * Runs the submit checks in order and stops at the first failure with an alert: end not before
     * start, required photos, a device, a fault type, a scan code for saved bills, material
     * purposes, quantity limits, non-empty non-zero counts and no upload in progress. A read-only
     * bill passes at once. It reads the fields filled by getValues.
     */
    private boolean validate() {
        // 只读时不检测
        if (ReadOnly == 1) {
            return true;
        }
        // Checked only when an end date exists; both texts are parsed as yyyy-MM-dd HH:mm and a
        // parse failure, such as an empty start, fails validation without an alert. Example: start
        // 09:00 and end 08:30 on one day give a negative difference and the alert.
        if (!et_enddate.getText().toString().equals("")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {

                Date startdate = format
                        .parse(et_startdate.getText().toString());
                Date enddate = format.parse(et_enddate.getText().toString());
                long diff = enddate.getTime() - startdate.getTime();
                if (diff < 0) {
                    // 开始时间大于结束时间
                    alert("完成时间不能小于开始时间");
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }

        // With mandatory photos, general attachments suffice if one is an image; without them both
        // the before and after lists need at least one image. A file counts as an image when its
        // type contains jpg, png or jpeg. Example: before holds a png but after holds only a
        // video, so flag2 stays false and the submit is refused.
        if (CommonUtils.BaoyangTakePhoto) {
            if (accessories == null || accessories.size() == 0) {
                if (beforeRepairPictures == null || beforeRepairPictures.size() <= 0) {
                    alert("请拍照上传图片");
                    return false;
                } else {
                    if (afterRepairPictures == null || afterRepairPictures.size() <= 0) {
                        alert("请拍照上传图片");
                        return false;
                    } else {
                        boolean flag1 = false;
                        for (Accessory accessory : beforeRepairPictures) {
                            if (accessory.getFileType().contains("jpg") || accessory.getFileType().contains("png") || accessory.getFileType().contains("jpeg")) {
                                flag1 = true;
                            }
                        } boolean flag2 = false;
                        for (Accessory accessory : afterRepairPictures) {
                            if (accessory.getFileType().contains("jpg") || accessory.getFileType().contains("png") || accessory.getFileType().contains("jpeg")) {
                                flag2 = true;
                            }
                        }
                        if (!flag1 || !flag2) {
                            alert("请拍照上传图片");
                            return false;
                        }
                    }

                }
            } else {
                boolean flag = false;
                for (Accessory accessory : accessories) {
                    if (accessory.getFileType().contains("jpg") || accessory.getFileType().contains("png") || accessory.getFileType().contains("jpeg")) {
                        flag = true;
                    }
                }
                if (!flag) {
                    alert("请拍照上传图片");
                    return false;
                }
            }
        }

        // device comes from getValues, so that must have run; whitespace alone counts as empty.
        if (TextUtils.isEmpty(device.trim())) {
            if (inputType == InputTypeEnum.Handler) {
                alert("请输入设备信息");

            } else {
                alert("请扫描设备信息");
            }
            auto_device.requestFocus();
            return false;
        }
        if (faultType == null) {
            alert("请选择故障类型");
            return false;
        }
        // The scan code is only required for a bill that already has a server id.
        if (_MainTain != null && _MainTain.getID() > 0) {
            if (TextUtils.isEmpty(scancode)) {
                if (inputType == InputTypeEnum.Handler) {
                    alert("请输入扫描码");
                } else {
                    alert("请扫描设备条码");
                }
                et_scancode.requestFocus();
                return false;
            }
        }
        if (CommonUtils.isFWPGMustInputMaterial) {
            //不能为-1
            if (mServiceMaterialDataAdapter != null) {
                // Purpose -1 is the blank entry setMaterialPurposeData puts first; 0 is treated as
                // unset as well.
                for (Material material : mServiceMaterialDataAdapter.getData()) {
                    if (material.getMaterialUseType() != null && (material.getMaterialUseType().equals("-1") || material.getMaterialUseType().equals("0"))) {
                        alert("物料用途不能为空");
                        return false;
                    }
                }
            }
        }
        if (CommonUtils.iseosysInOutBillQtyControl) {
            // 添加物料判断数量
            for (int i = 0; i < mServiceMaterialslist.size(); i++) {
                // f is the limit from residueNumber and f0 the loaded count from originNumber,
                // both looked up by material id.
                Float f = this.residueNumber.get(mServiceMaterialslist.get(i).getMaterialID());
                Float f0 = this.originNumber.get(mServiceMaterialslist.get(i).getMaterialID());
                float num = mServiceMaterialslist.get(i).getCount();
                // 判断存放剩余数量的map中，是否有这个物料,f!=null 说明是之前领用过的，需要判断单子已经被修改
                boolean isBoolean;
                // On a loaded bill a count is over the limit when it exceeds f and was changed
                // from f0, or when the material was not on the bill and exceeds f; on a new bill
                // exceeding f is enough. Example: a drawn material loaded with count 3 and
                // remaining 2 has f = 5; a count of 6 fails and 5 passes.
                if (mBillID > 0) {
                    isBoolean = (f0 != null && f != null && f < num && f0 != num)
                            || (f0 == null && f != null && f < num);
                } else {
                    // mBillID <= 0 说明是新添加的物料，需要判断f的正确性
                    isBoolean = f != null && f < num;
                }

                if (isBoolean) {
                    try {
                        // getChildAt only returns rows currently laid out, so the focus attempt is
                        // wrapped in a try and may not reach the row.
                        View v = mMaterialListView.getChildAt(i);
                        v.findViewById(R.id.tv_material_count).requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    alert("不能超过剩余数量");
                    return false;
                }
            }
        }
        // 物料数量
        for (int i = 0; i < mMaterialListView.getChildCount(); i++) {
            // Only rows laid out as children of the list are checked; empty text fails, and so
            // does any value within 0.000001 of zero.
            String data = ((EditText) mMaterialListView.getChildAt(i).findViewById(R.id.tv_material_count)).getText().toString().trim();
            if (TextUtils.isEmpty(data)) {
                alert("物料数量不能为空");
                return false;
            } else if (Math.abs(Float.parseFloat(data)) < 0.000001) {
                alert("物料数量不能为0");
                return false;
            }
        }

        // checkVideoUploading on the attachment view blocks the submit while a file is still
        // uploading.
        if (checkVideoUploading(av_checkwork)) {
            alert("请等待文件上传完毕，再提交");
            return false;
        }
        return true;
    }

    /**
     * Save-only variant that checks only for empty material counts in the laid-out rows.
     */
    private boolean validateWithSaveOnly() {
        // 物料数量
        for (int i = 0; i < mMaterialListView.getChildCount(); i++) {
            View view = mMaterialListView.getChildAt(i);
            String data = ((EditText) view.findViewById(R.id.tv_material_count)).getText().toString().trim();
            if (TextUtils.isEmpty(data)) {
                alert("物料数量不能为空");
                return false;
            }
        }
        return true;
    }

    /**
     * Binds a new FaultTypeSpinner over the given list and, for a loaded bill, selects the row
     * whose name equals the bill's type name. position advances for every item, so the index
     * matches the list, and if names repeat the last match wins.
     */
    private void bindFaultType(List<Type> maintainType) {
        int position = 0;
        // Resource 0 is not inflated because getView uses spinner_item; the dropdown uses the
        // platform's simple_spinner_dropdown_item.
        FaultTypeSpinner faultTypeSpinner = new FaultTypeSpinner(cxt, 0, maintainType);
        faultTypeSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_faulttype.setAdapter(faultTypeSpinner);
        if (_MainTain != null) {
            Type selectedType = _MainTain.getType();
            if (selectedType != null) {
                String typeName = selectedType.getName();
                for (Type item : maintainType) {
                    if (item.getName().equals(typeName)) {
                        sp_faulttype.setSelection(position);
                    }
                    position++;
                }
            }
        }
    }

    private void asyncFaultTypeService() {
        new AsyncFaultTypeService().execute();
    }

    private void asyncSaveService() {
        getValues();
        new AsyncSaveService().execute(new MainTain[0]);
    }

    /**
     * Loads the equipment detail for billID behind the loading bar; a non-empty reply goes to
     * fillData, a null one just hides the bar, and failures go to handler code 10.
     */
    private void getServerData() {
        loading(cxt, "正在拉取数据...");
        GetEquipmentDetailAsync getEquipmentDetailAsync = new GetEquipmentDetailAsync(cxt, billID);
        getEquipmentDetailAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                if (eventData != null) {
                    String detailXml = eventData.toString();
                    Log.i("MaintainRecordDetail", detailXml);
                    if (!TextUtils.isEmpty(detailXml)) {
                        try {
                            fillData(detailXml);
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideLoadingBar();
                            alert(e.toString());
                        }
                    }
                } else {
                    hideLoadingBar();
                }
            }
        });
        getEquipmentDetailAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventData) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = eventData;
                handler.sendMessage(msg);
            }
        });
        getEquipmentDetailAsync.execute();
    }

    /**
     * Parses an equipment detail reply and applies materials, attachments and opinions, then
     * writes the header values into the existing _MainTain and refreshes the views. _MainTain must
     * already exist; any exception is logged, and the loading bar is hidden in every case.
     */
    private void fillData(String detailXml) {
        try {
            EquipmentDetail equipmentDetail = XmlHelper.deEquipmentDetailDataSerialize(detailXml);
            if (equipmentDetail != null) {
                Materials materials = equipmentDetail.getMaterials();
                Accessories accessories = equipmentDetail.getAccessories();
                Opinions opinions = equipmentDetail.getOpinions();
                if (materials != null) {
                    List<Material> mss = materials.getMaterials();
                    if (mss != null && mss.size() > 0) {
                        bindMaterialsList(mss);
                    } else if (!isaddtuya) {
                        ly_detail.setVisibility(View.GONE);
                    }
                    // As on the GetNowDealer path, the material list starts collapsed after
                    // binding.
                    isdetailZ = false;
                    mMaterialListView.setVisibility(View.GONE);
                    iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
                }
                if (accessories != null) {
                    try {
                        List<Accessory> values = accessories.getAccessoryList();
                        this.accessories.clear();
                        if (values != null && values.size() > 0) {
                            this.accessories.addAll(values);
                        }
                        if (this.accessories != null && this.accessories.size() > 0) {
                            av_checkwork.bind(this.accessories);
                        }
                    } catch (Exception e) {}
                }
                if (opinions != null) {
                    List<Opinion> opinion = opinions.getOpinions();
                    if (opinion != null && opinion.size() > 0) {
                        ov = $(OpinionsView.class, R.id.ov_device);
                        ov.setVisibility(View.VISIBLE);
                        ov.mDataSouce = opinion;
                        ov.Type = type;
                        ov.MsgID = mMsgID;
                        ov.IsCommunicate = IsCommunicate;
                        try {
                            ov.bind();
                        } catch (Exception e) {
                            Log.e("wj", e.toString());
                        }
                    }
                }
                _MainTain.setID(equipmentDetail.getId());
                _MainTain.setMsgID(equipmentDetail.getCheckMsgID());
                _MainTain.setBillNo(equipmentDetail.getBillNo());
                _MainTain.setStartDate(equipmentDetail.getBeginDate());
                _MainTain.setEndDate(equipmentDetail.getEndDate());
                _MainTain.setDate(equipmentDetail.getFailureTime());
                _MainTain.setFailurecontent(equipmentDetail.getFailureContent());
                _MainTain.setReason(equipmentDetail.getReason());
                _MainTain.setMaintianContent(equipmentDetail.getRepairContent());
                _MainTain.setDescription(equipmentDetail.getDesc());
                filDataToView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        hideLoadingBar();
    }

    /**
     * Looks the employee id up by name in the local employee table and closes the shared database
     * afterwards; with duplicate names the id is whatever row the lookup returns.
     */
    private int getIDbyName(String name) {
        EmployeeDb employeeDb = new EmployeeDb();
        int responsorId = employeeDb.getIdByname(name);
        DatabaseManager.getInstance().closeDatabase();
        return responsorId;
    }

    /**
     * Adds materials to the shared list and rebuilds the adapter. For a loaded bill it first
     * records limits: materials tied to a warehouse-bill detail get remaining plus current count
     * in residueNumber, and every material's count goes to originNumber. Example: remaining 2 and
     * count 3 give a limit of 5 and an initial count of 3.
     */
    private void bindMaterialsList(List<Material> materialList) {
        if (mBillID > 0) {
            // 剩余数量处理...用集合将是之前领用的物料存入数量集合中
            for (Material m : materialList) {
                if (m.getEquipWHBDetailID() > 0) {
                    residueNumber.put(m.getMaterialID(), m.getShenYuQuantity() + m.getCount());
                }
                originNumber.put(m.getMaterialID(), m.getCount());
            }
        }

        // Only what ComparativeUtil.comparativeMaterial returns for the new list against the
        // current one is appended.
        mServiceMaterialslist.addAll(ComparativeUtil.comparativeMaterial(mServiceMaterialslist, materialList));
        // 第一层适配
        if (ReadOnly == 1) {
            // Read-only bills use adapter mode 3 without the handler; editable ones pass the step
            // type and the handler.
            mServiceMaterialDataAdapter = new ServiceMaterialDataAdapter(cxt,
                    mServiceMaterialslist, 3);
        } else {
            mServiceMaterialDataAdapter = new ServiceMaterialDataAdapter(cxt,
                    mServiceMaterialslist, type, handler);
        }
        // Quantity control is passed to the adapter as well as checked again in validate.
        if (CommonUtils.iseosysInOutBillQtyControl) {
            mServiceMaterialDataAdapter.setControl(true);
        }
        mMaterialListView.setAdapter(mServiceMaterialDataAdapter);
        // Each bind requests the purpose list again; its reply sets the choices on whichever
        // adapter is current by then.
        getMaterialPurposeData();
        CommonHelper.setListViewHeight(mMaterialListView);
        // The header shows the running total and the list is expanded.
        tv_detailZ.setText("物料明细（" + mServiceMaterialslist.size() + "）");
        isdetailZ = true;
        mMaterialListView.setVisibility(View.VISIBLE);
        iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
    }

    /**
     * Single-material bind used after choosing from a material bill; it appends without comparison
     * and leaves the limits to the caller, which sets residueNumber first.
     */
    private void bindMaterialsList(Material material) {
        mServiceMaterialslist.add(material);
        // 第一层适配
        if (ReadOnly == 1) {
            mServiceMaterialDataAdapter = new ServiceMaterialDataAdapter(cxt,
                    mServiceMaterialslist, 3);
        } else {
            mServiceMaterialDataAdapter = new ServiceMaterialDataAdapter(cxt,
                    mServiceMaterialslist, type, handler);
        }
        if (CommonUtils.iseosysInOutBillQtyControl) {
            mServiceMaterialDataAdapter.setControl(true);
        }
        mMaterialListView.setAdapter(mServiceMaterialDataAdapter);
        getMaterialPurposeData();
        CommonHelper.setListViewHeight(mMaterialListView);
        tv_detailZ.setText("物料明细（" + mServiceMaterialslist.size() + "）");
        isdetailZ = true;
        mMaterialListView.setVisibility(View.VISIBLE);
        iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
    }

    /**
     * Creates the detail adapter on first use and otherwise notifies it; the header shows the row
     * count.
     */
    private void bindDeviceDetailList() {

        if (mDeviceDetailAdapter == null) {
            mDeviceDetailAdapter = new DeviceDetailAdapter(mDeviceDetails);
            mdeviceDetailsListView.setAdapter(mDeviceDetailAdapter);
        } else {
            mDeviceDetailAdapter.notifyDataSetChanged();
        }
        if (mDeviceDetails != null) {
            tv_deviceDetailsZ.setText("维修明细设备（" + mDeviceDetails.size() + "）");
        }
    }

    /**
     * Requests base info for entity 2270557; the reply arrives on HANDLER_CODE_MATERIAL_PURPOSE
     * and becomes the purpose choices.
     */
    private void getMaterialPurposeData() {
        HashMap<String, Object> parmas = new HashMap<>();
        parmas.put("entityID", 2270557);
        new AsynTaskWebService(this, "GetBaseInfo", parmas, handler, HANDLER_CODE_MATERIAL_PURPOSE).execute();
    }

    /**
     * Builds nameList from billTypeList and pushes it to the current adapter. If the purpose reply
     * failed to parse, billTypeList keeps its earlier value, so the adapter gets the previous
     * nameList, or null the first time.
     */
    private void setMaterialPurposeData() {
        if (billTypeList != null) {
            nameList = new ArrayList<>();
            nameList.add(new IdNameBean(-1, ""));
            for (BillTypeBean billTypeBean : billTypeList) {
                IdNameBean idNameBean = new IdNameBean();
                idNameBean.setId(billTypeBean.getValue());
                idNameBean.setName(billTypeBean.getName());
                nameList.add(idNameBean);
            }
        }
        if (mServiceMaterialDataAdapter != null) {
            mServiceMaterialDataAdapter.setMaterialPurpose(nameList);
            mServiceMaterialDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the approvers picked after the submit along with htReturn for bill actionid. Success
     * finishes the screen only when mUserList is non-empty; failure goes to handler code 10.
     */
    private void dealSelectedUser(int actionid) {
        WorkFlowAfterSelectedUserAsync workFlowAfterSelectedUserAsync = new WorkFlowAfterSelectedUserAsync(
                cxt, mMsgID, 2270395, actionid, mUserList, htReturn);
        workFlowAfterSelectedUserAsync.OkListenerSource
                .addListener(new MyEventListener() {
                    @Override
                    public void doEvent(Object sender, Object eventData) {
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
        workFlowAfterSelectedUserAsync.FailedListenerSource
                .addListener(new MyEventListener() {
                    @Override
                    public void doEvent(Object sender, Object eventData) {
                        Message msg = handler.obtainMessage();
                        msg.what = 10;
                        msg.obj = eventData;
                        handler.sendMessage(msg);
                    }

                });
        workFlowAfterSelectedUserAsync.execute();
    }

    /**
     * Locks the inputs, picker buttons, detail list, picture boxes and parts list when ReadOnly is
     * 1; onCreate calls it last, and GetNowDealer calls it again when the server reports the bill
     * as read-only.
     */
    private void setTypeByReadOnly() {
        if (ReadOnly == 1) {
            av_checkwork.setAddBtnVisible(false);
            tv_detailZAdd.setVisibility(View.GONE);
            tv_deviceDetailsZAdd.setVisibility(View.GONE);
            mPhoto.setVisibility(View.GONE);
            imgbtn_devicescan.setVisibility(View.GONE);
            imgbtn_responsor.setVisibility(View.GONE);
            imgbtn_date.setVisibility(View.GONE);
            imgbtn_device_startdate.setVisibility(View.GONE);
            imgbtn_device_enddate.setVisibility(View.GONE);
            et_DeviceNum.setEnabled(false);
            et_MaintenanceNum.setEnabled(false);
            tv_detailZAdd.setEnabled(false);
            mPhoto.setEnabled(false);
            et_date.setEnabled(false);
            bt_addMaterial.setEnabled(false);
            auto_device.setEnabled(false);
            et_faultdesc.setEnabled(false);
            et_faultcase.setEnabled(false);
            et_store_address.setEnabled(false);
            et_device_billNO.setEnabled(false);
            et_startdate.setEnabled(false);
            et_enddate.setEnabled(false);
            et_reason.setEnabled(false);
            et_company.setEnabled(false);
            et_fixfee.setEnabled(false);
            et_result.setEnabled(false);
            auto_responsor.setEnabled(false);
            sp_faulttype.setEnabled(false);
            imgbtn_devicescan.setEnabled(false);
            imgbtn_date.setEnabled(false);
            imgbtn_device_startdate.setEnabled(false);
            imgbtn_device_enddate.setEnabled(false);
            imgbtn_responsor.setEnabled(false);
            imgbtn_plannum.setEnabled(false);
            et_deviceHour.setEnabled(false);
            mdeviceDetailsListView.setEnabled(false);
            stbBeforeRepair.setReadOnly(true);
            stbAfterRepair.setReadOnly(true);
            clvPartsRepair.isReadOnly(true);
        }
    }

    /**
     * Order matters: cxt and handler must exist before initView, which binds the attachment view
     * to the handler; GetOnMainTainBill must set type before the custom field check; and
     * setTypeByReadOnly runs last so read-only locks override earlier visibility changes. Location
     * permission is requested at the end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device);
        CommonHelper.initSystemBar(this);
        AppManager.getAppManager().addActivity(this);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        cxt = this;
        // Clears the shared custom field XML left by an earlier screen.
        Config.ScanCodeFieldValue = "";
        // Runs on the main thread, so view changes requested by background callbacks happen here.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Code 1 opens the multi-select employee picker with the UserList key; the result
                // returns as SELECTEMPLOYEE.
                if (msg.what == 1) {
                    String keyname = "";
                    if (msg.obj != null) {
                        keyname = msg.obj.toString();
                    }

                    Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                    intent.putExtra("param", "more");
                    if (!TextUtils.isEmpty(keyname)) {
                        intent.putExtra("key", keyname);
                    }
                    intent.putExtra("title", "选择职员");
                    startActivityForResult(intent, SELECTEMPLOYEE);
                } else if (msg.what == 2) {
                    // No approver picking needed: a new bill is sent by saveToServer, an existing
                    // one is approved with action 1.
                    if (mIsAddNew) {
                        saveToServer();
                    } else {
                        Approval(1, 0);
                    }
                } else if (msg.what == 3) {
                    String err = (String) msg.obj;
                    if (err != null) {
                        alert(err);
                    }
                    hideLoadingBar();
                } else if (msg.what == 4) {
                    // 解析xml
                    if (msg.obj != null) {
                        // Repair detail XML from callbackRepairOk fills the device fields.
                        parsexmltodevice(msg.obj);
                    }
                    hideLoadingBar();
                } else if (msg.what == 10) {
                    String err = (String) msg.obj;
                    if (err != null) {
                        alert(err);
                    }
                    hideLoadingBar();
                } else if (msg.what == 9001) {
                    // 根据信息更新物料
                    try {
                        // Recounts the rows from the adapter currently on lv_material and updates
                        // the header.
                        MyListView MyListView = (MyListView) findViewById(R.id.lv_material);
                        ServiceMaterialDataAdapter serviceMaterialDataAdapter = (ServiceMaterialDataAdapter) MyListView
                                .getAdapter();
                        int size = serviceMaterialDataAdapter.getCount();
                        tv_detailZ.setText("物料明细（" + size + "）");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == THE_LARGE) {
                    // Keeps the camera file path until the camera result returns.
                    theLarge = (String) msg.obj;
                } else if (msg.what == Config.HandleWfWorkf) {
                    // Workflow definition answer from GetWfWorkflow; the submit continues with the
                    // approver pre-check.
                    loading(cxt, "正在提交...");
                    WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
                } else if (msg.what == Config.CustomFields) {
                    // Custom field definitions for a new bill: each becomes an editable row with
                    // empty text and id 0, appended to ContentValueList and drawn in ly_addview.
                    hideLoadingBar();
                    try {
                        CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
                        if (CustomFields != null && CustomFields.getList() != null && !CustomFields.getList().isEmpty()) {
                            for (CustomField field : CustomFields.getList()) {
                                FlowInfoContentValue flowInfoContentValue = new FlowInfoContentValue();
                                flowInfoContentValue.setTital(field.getName());
                                flowInfoContentValue.setInfoText("");
                                flowInfoContentValue.setCanEdit("1");
                                flowInfoContentValue.setColID(field.getColID() + "");
                                flowInfoContentValue.setDataType(field.geDataType());
                                flowInfoContentValue.setIscanEdit(true);
                                flowInfoContentValue.setIdValue("0");
                                ContentValueList.add(flowInfoContentValue);
                            }
                            ly_addview.setVisibility(View.VISIBLE);
                            AddView(cxt, ly_addview, ContentValueList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (msg.what == HANDLER_CODE_MATERIAL_PURPOSE) {
                    // A parse failure leaves billTypeList as it was, but the choices are still
                    // pushed to the adapter.
                    try {
                        billTypeList = XmlHelper.deSerializeBillTypeList(msg.obj.toString()).getBillTypeList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setMaterialPurposeData();
                } else if (msg.what == HANDLER_CODE_ERROR_PARTS) {
                    if (mPartsRepairDetailAdapter != null) {
                        mPartsRepairDetailAdapter.clearData();
                    }
                } else if (msg.what == HANDLER_CODE_ONLY_SAVE) {
                    // Save without submitting: Approval with operation type 1 sends the data and
                    // finishes on success.
                    Approval(1, 1);
                } else if (msg.what == HANDLER_CODE_ADD_PARTS) {
                    updatePartsRepairRecord();
                }
            }
        };
        SyncOkListener = new MyEventListener() {

            @Override
            public void doEvent(Object arg0, Object arg1) {
                ItemTypeDb itemTypeDb = new ItemTypeDb();
                List<Type> maintainType = itemTypeDb.getItemType(2);
                DatabaseManager.getInstance().closeDatabase();
                bindFaultType(maintainType);
            }
        };
        initView();
        // The inherited Sync is started and SyncOkListener is then registered on OkListenerSource
        // to rebind fault types when it reports success.
        super.Sync(cxt, this, 2);
        OkListenerSource.addListener(SyncOkListener);

        // Binds fault types from the local item-type table right away, so the spinner is usable
        // before Sync finishes.
        ItemTypeDb itemTypeDb = new ItemTypeDb();
        List<Type> maintainType = itemTypeDb.getItemType(2);
        DatabaseManager.getInstance().closeDatabase();
        bindFaultType(maintainType);
        GetOnMainTainBill();
        // Custom fields are fetched only for a new bill (type 0). The reply arrives on handler
        // code CustomFields.
        if (Config.ApiVersion >= 40900 && type == 0) {
            getCustomFieldsByEntityID(cxt, 2270395, handler);
        }
        // initIntent may preselect a device from a bar code or number extra and load its parts.
        initIntent();
        setTypeByReadOnly();

        PermissionsUtil.TipInfo info = new PermissionsUtil.TipInfo(
                "设备维修功能需要位置权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
                "设备维修功能需要位置权限，没有授权将无法使用。");
        // Requests location permission; only when it is granted and openGPS returns false does
        // location run to fill the address used for photo watermarks.
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permission) {
                // 权限通过
                if (!CommonHelper.openGPS(cxt)) {
                    location();
                }
            }

            @Override
            public void permissionDenied(String[] permission) {
            }
        }, JeezPermission.locationPermissions, true, info);
    }

    /**
     * Finds and wires the views. It also reads the maintain extra into _MainTain, sets default
     * dates to now, shows fields by server API version, and installs the listeners that open
     * pickers for pictures, parts, devices, employees and repair plans.
     */
    private void initView() {
        ly_detail = $(LinearLayout.class, R.id.ly_detail);
        ly_detailZ = $(LinearLayout.class, R.id.ly_detailZ);
        ly_detailZ.setOnClickListener(clickListener);
        iv_detailZ = $(ImageView.class, R.id.iv_detailZ);
        tv_detailZ = $(TextView.class, R.id.tv_detailZ);
        tv_detailZAdd = $(TextView.class, R.id.tv_detailZAdd);
        tv_detailZAdd.setOnClickListener(clickListener);
        ly_addview = $(LinearLayout.class, R.id.ly_addview);


        av_checkwork = $(AccessoryView.class, R.id.av_device);

        // The attachment view is given the handler here, so the handler must already exist when
        // initView runs.
        av_checkwork.bindActivityAndHandler(this, handler);
        try {
            av_checkwork.bind(accessories);
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
        btnCommunicate.setOnClickListener(clickListener);
        Intent intent = getIntent();
        // A MainTain passed in the intent becomes the current bill before any data loads from the
        // server.
        _MainTain = (MainTain) intent.getSerializableExtra("maintain");
        btn_save = $(Button.class, R.id.btn_faultsave);
        btn_agree = $(Button.class, R.id.btn_agree);
        btn_noAgree = $(Button.class, R.id.btn_disagree);
        btn_delete = $(Button.class,
                R.id.btn_fault_delete);
        this.mPhoto = $(Button.class, R.id.btnPhoto);
        this.btn_deshistory = $(Button.class, R.id.bt_tlist);
        btn_device_photo = $(Button.class, R.id.btn_device_photo);
        et_date = $(TextBox.class, R.id.et_falutdate)
                .getEditText();
        bt_addMaterial = $(Button.class, R.id.bt_addMaterial);
        auto_device = ($(
                AutoCompleteTextBox.class, R.id.auto_device).getAuto());
        et_faultdesc = $(TextBox.class,
                R.id.et_faultdesc).getEditText();
        et_faultcase = $(TextBox.class,
                R.id.et_faultcase).getEditText();
        device_billNu = $(TextBox.class,
                R.id.device_billNu).getEditText();
        et_store_address = $(TextBox.class,
                R.id.et_store_address).getEditText();
        et_device_billNO = $(TextBox.class,
                R.id.et_device_billNO).getEditText();
        et_startdate = $(TextBox.class, R.id.et_device_startdate)
                .getEditText();
        et_enddate = $(TextBox.class, R.id.et_device_enddate)
                .getEditText();
        et_deviceHour = $(TextBox.class, R.id.et_deviceHour)
                .getEditText();
        et_reason = $(TextBox.class,
                R.id.et_reason).getEditText();
        et_company = $(TextBox.class,
                R.id.et_fixcompany).getEditText();

        et_fixfee = $(TextBox.class,
                R.id.et_fixfee).getEditText();

        et_result = $(TextBox.class,
                R.id.et_fixresult).getEditText();
        auto_responsor = $(
                AutoCompleteTextBox.class, R.id.auto_responsor).getAuto();
        sp_faulttype = $(DropdownList.class,
                R.id.sp_faulttype).getSp();

        imgbtn_devicescan = $(ImageView.class,
                R.id.imgbtn_devicescan);
        imgbtn_responsor = $(ImageView.class,
                R.id.imgbtn_responsor);
        imgbtn_date = $(ImageView.class,
                R.id.imgbtn_date);
        imgbtn_device_startdate = $(ImageButton.class,
                R.id.imgbtn_device_startdate);
        imgbtn_device_enddate = $(ImageButton.class,
                R.id.imgbtn_device_enddate);

        rel_device_container = $(LinearLayout.class, R.id.rel_device_container);
        layout_device = $(LinearLayout.class, R.id.layout_device);
        mMaterialListView = $(ListView.class,
                R.id.lv_material);
        stbAfterRepair = $(SuperTextBox.class, R.id.stb_after_repair);

        stbBeforeRepair = $(SuperTextBox.class, R.id.stb_before_repair);
        et_DeviceNum = $(
                TextBox.class, R.id.et_DeviceNum).getEditText();
        et_MaintenanceNum = $(
                TextBox.class, R.id.et_MaintenanceNum).getEditText();
        // Device number and maintenance number fields appear from server API 50001.
        if (Config.ApiVersion >= 50001) {
            $(
                    TextBox.class, R.id.et_DeviceNum).setVisibility(View.VISIBLE);
            $(
                    TextBox.class, R.id.et_MaintenanceNum).setVisibility(View.VISIBLE);
        }

        VersionUtils.showViewWithMinVersion(stbAfterRepair, 40906);
        VersionUtils.showViewWithMinVersion(stbBeforeRepair, 40906);

        // New bills start with the current date and time as the start date.
        et_startdate.setText(getNowDate() + getNowTime());
        stbBeforeRepair.setListener(new SuperTextBox.OnSTBListener() {
            @Override
            public void onClickContent() {
                // From API 41300 a device must be chosen before any attachment is added; the same
                // rule guards the photo and device-photo buttons.
                if (Config.ApiVersion >= 41300 && TextUtils.isEmpty(auto_device.getText())) {
                    alert("请选择设备后再添加附件");
                    return;
                }
                Intent intent = new Intent(DeviceActivity.this, PictureBrowseActivity.class);
                intent.putExtra("EXTRA_PICTURES", (Serializable) beforeRepairPictures);
                // Type 0 opens the browser for viewing on read-only bills, 1 allows editing; the
                // list returns as REQUEST_CODE_BEFORE_REPAIR.
                intent.putExtra("type", ReadOnly == 1 ? 0 : 1);
                intent.putExtra("WatermarkBill", getWaterBill());
                startActivityForResult(intent, REQUEST_CODE_BEFORE_REPAIR);
            }
        });
        stbAfterRepair.setListener(new SuperTextBox.OnSTBListener() {
            @Override
            public void onClickContent() {
                if (Config.ApiVersion >= 41300 && TextUtils.isEmpty(auto_device.getText())) {
                    alert("请选择设备后再添加附件");
                    return;
                }
                Intent intent = new Intent(DeviceActivity.this, PictureBrowseActivity.class);
                intent.putExtra("EXTRA_PICTURES", (Serializable) afterRepairPictures);
                intent.putExtra("type", ReadOnly == 1 ? 0 : 1);
                intent.putExtra("WatermarkBill", getWaterBill());
                startActivityForResult(intent, REQUEST_CODE_AFTER_REPAIR);
            }
        });
        clvPartsRepair = $(CollapsingListView.class, R.id.clv_parts_repair);
        VersionUtils.showViewWithMinVersion(clvPartsRepair, 40906);
        // Parts are hidden unless the isEquipMaintainShowFittings setting is on.
        if (!CommonUtils.isEquipMaintainShowFittings) {
            clvPartsRepair.setVisibility(View.GONE);
        }
        // Add opens the parts editor for a new part with no position, so the result is appended to
        // mFittings.
        clvPartsRepair.setOnAddButtonClick(new CollapsingListView.OnAddButtonClick() {
            @Override
            public void onAddClick(View view) {
                PartsRepairDetailActivity.show(DeviceActivity.this, 1, REQUEST_CODE_PARTS_REPAIR_DETAIL);
            }
        });
        // Clicking a row passes the part and its position, so the result replaces that row.
        clvPartsRepair.setOnClickItemListener(new CollapsingListView.OnClickItemListener() {
            @Override
            public void onClick(View view, int pos) {
                PartsRepairDetailActivity.show(DeviceActivity.this, mPartsRepairDetailAdapter.getData().get(pos), pos, REQUEST_CODE_PARTS_REPAIR_DETAIL);
            }
        });

        et_deviceHour.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("num", start + "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("num", start + "");
            }

            // Clamps the entered hours to the minutes between start and end. Example: start 08:00
            // and end 09:30 give 90.0, so typing 120 becomes 90.0; setText re-enters this watcher,
            // and 90.0 is not above 90 so it stops. Without both dates any non-zero entry is reset
            // to 0, which the early return then ignores.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (TextUtils.isEmpty(s.toString()) || s.toString().equals("0")) {
                        return;
                    }
                    float num = Float.parseFloat(s.toString());
                    if (!TextUtils.isEmpty(et_startdate.getText().toString()) && !TextUtils.isEmpty(et_enddate.getText().toString())) {
                        float sum = (float) Math.round((CommonHelper.gettimebetween(et_startdate.getText().toString(), et_enddate.getText().toString()) / 1000) / 60);
                        if (num > sum) {
                            et_deviceHour.setText(String.valueOf(sum));
                            et_deviceHour.setSelection(String.valueOf(sum).length());
                        }
                    } else {
                        et_deviceHour.setText("0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        imgbtn_date.setOnClickListener(clickListener);
        mPhoto.setOnClickListener(clickListener);
        imgbtn_device_startdate.setOnClickListener(clickListener);
        imgbtn_device_enddate.setOnClickListener(clickListener);
        sp_faulttype.setOnItemSelectedListener(itemSelectedListener);
        btn_delete.setOnClickListener(clickListener);
        btn_device_photo.setOnClickListener(clickListener);
        btn_deshistory.setOnClickListener(clickListener);
        btn_save.setOnClickListener(clickListener);
        imgbtn_devicescan.setOnClickListener(clickListener);
        imgbtn_responsor.setOnClickListener(clickListener);
        btn_agree.setOnClickListener(clickListener);
        btn_noAgree.setOnClickListener(clickListener);
        et_date.setText(getNowDate() + getNowTime());

        // The EType setting decides whether prompts ask to type or to scan.
        inputType = InputType(cxt, "EType");
        bt_addMaterial.setOnClickListener(clickListener);
        // The device field gets its completion adapter on focus changes and its selection handler
        // on item click.
        auto_device.setOnFocusChangeListener(onFocusChangelistener);
        auto_device.setOnItemClickListener(autoClickListener);

        auto_device.setTextColor(Color.BLACK);
        // Clicking makes the field focusable again after a completion choice turned focus off.
        auto_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_device.setFocusable(true);
                auto_device.setFocusableInTouchMode(true);
                auto_device.requestFocus();
            }
        });
        auto_responsor.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String name = ((TextView) view).getText().toString();
                auto_responsor.setText(name);
            }
        });
        // The employee completion adapter is attached whenever the field gains focus, completing
        // after one character.
        auto_responsor.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AutoCompleteEmployeeAdapter adapter = new AutoCompleteEmployeeAdapter(
                            cxt, 0, null, "Number", 0);
                    auto_responsor.setAdapter(adapter);
                    auto_responsor.setThreshold(1);
                    auto_responsor.setTextColor(Color.BLACK);
                }
            }
        });
        auto_responsor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                auto_responsor.setFocusable(true);
                auto_responsor.setFocusableInTouchMode(true);
                auto_responsor.requestFocus();
            }
        });

        title = (TextView) findViewById(R.id.titlestring);
        title.setText("设备维修");
        btn_save.setText("提交");

        et_fixfee.addTextChangedListener(new TwoDecimalListener(et_fixfee));

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        tv_cehui = (TextView) findViewById(R.id.tv_cehui);
        tv_cehui.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // IsFinish from the intent, default false, is passed to Cehui with the message id
                // and step type.
                Boolean bFinish = getIntent().getBooleanExtra("IsFinish", false);
                Cehui(cxt, mMsgID, type, bFinish);
            }
        });
        setSaveButtonState(cxt, btn_save, isUnderLine);

        Intent localintent = getIntent();// 获取已有的intent对象
        // Opened from the caller's own approvals, the screen hides submit, history, photo, delete
        // and the approval bar.
        boolean isMyApply = localintent.getBooleanExtra("FromMyApprove", false);
        if (isMyApply) {
            btn_save.setVisibility(View.GONE);
            btn_deshistory.setVisibility(View.GONE);
            btn_device_photo.setVisibility(View.GONE);
            btn_delete.setVisibility(View.GONE);
            $(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
        }
        tvSelectBill = (TextView) findViewById(R.id.tv_select_bill);
        tvSelectBill.setOnClickListener(clickListener);
        // Choosing from a material bill is available from API 40902.
        if (Config.ApiVersion < 40902) {
            tvSelectBill.setVisibility(View.GONE);
        }
        vi_plannum = findViewById(R.id.vi_plannum);
        ly_deviceDetails = (LinearLayout) findViewById(R.id.ly_deviceDetails);
        // The repair plan field appears from API 41108; the device detail section only from 41108
        // up to 41110.
        if (Config.ApiVersion >= 41108) {
            vi_plannum.setVisibility(View.VISIBLE);
            if (Config.ApiVersion < 41111) {
                ly_deviceDetails.setVisibility(View.VISIBLE);
            }
        }
        if (Config.ApiVersion >= 41111) {
            //维保时长去掉隐藏
            $(TextBox.class, R.id.et_deviceHour).setVisibility(View.VISIBLE);
        }
        et_plannum = $(TextBox.class, R.id.et_plannum).getEditText();
        imgbtn_plannum = (ImageView) findViewById(R.id.imgbtn_plannum);
        // Picks a repair plan; the choice returns as REQUEST_CODE_DEVICE and loads its repair
        // detail.
        imgbtn_plannum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, DeviceCodeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_DEVICE);
            }
        });
        ly_deviceDetailsZ = (LinearLayout) findViewById(R.id.ly_deviceDetailsZ);
        // iv_deviceDetailsZ and mdeviceDetailsListView are found further down in initView, before
        // any click can occur.
        ly_deviceDetailsZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isdeviceDetailsZ) {
                    isdeviceDetailsZ = false;
                    mdeviceDetailsListView.setVisibility(View.GONE);
                    iv_deviceDetailsZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
                } else {
                    isdeviceDetailsZ = true;
                    mdeviceDetailsListView.setVisibility(View.VISIBLE);
                    iv_deviceDetailsZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
                }
            }
        });
        iv_deviceDetailsZ = (ImageView) findViewById(R.id.iv_deviceDetailsZ);
        tv_deviceDetailsZ = (TextView) findViewById(R.id.tv_deviceDetailsZ);
        tv_deviceDetailsZAdd = (TextView) findViewById(R.id.tv_deviceDetailsZAdd);
        // Adds a detail row; existing numbers go along and, with no position passed, the result is
        // appended.
        tv_deviceDetailsZAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(cxt, DeviceDetailItemActivity.class);
                intent.putStringArrayListExtra("EXTRA_DETAIL_IDS", getExistDeviceDetail());
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
            }
        });
        mdeviceDetailsListView = (ListView) findViewById(R.id.lv_deviceDetails);
        // Editing a row passes it with its position so the result replaces it; read-only bills
        // ignore the click.
        mdeviceDetailsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (ReadOnly == 1) {
                    return;
                }
                RepairDetailEquipBean repairDetailEquipBean = mDeviceDetails.get(position);
                Intent intent = new Intent(cxt, DeviceDetailItemActivity.class);
                intent.putStringArrayListExtra("EXTRA_DETAIL_IDS", getExistDeviceDetail());
                intent.putExtra("item", repairDetailEquipBean);
                intent.putExtra("position", position);
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
            }
        });
        mdeviceDetailsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Deleting needs an editable bill outside types 2 and 3; the long click is
                // consumed either way.
                if (ReadOnly != 1 && type != 2 && type != 3) {
                    final RepairDetailEquipBean repairDetailEquipBean = mDeviceDetails.get(position);
                    new CommonDialog(cxt, "您确定要删除吗？", "取消", "确定") {
                        @Override
                        public void onBtnRightClick() {
                            dismiss();
                            mDeviceDetails.remove(position);
                            bindDeviceDetailList();
                        }

                        @Override
                        public void onBtnLeftClick() {
                            dismiss();
                        }
                    }.show();
                }
                return true;
            }
        });
    }

    /**
     * Reads the callback name and a device preselection from the intent. The device is looked up
     * in the local archive by bar code, or by number when the bar code is empty, and the database
     * is closed in finally even on error. A match fills the name, the number tag and the device
     * number and loads the device's parts.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mAppCallbackName = intent.getStringExtra("AppCallbackName");

            String deviceBarCode = intent.getStringExtra(EXTRA_BARCODE);
            String deviceNumber = intent.getStringExtra(EXTRA_DEVICE_NUMBER);
            SelectedValue equip = null;
            try {
                if (!TextUtils.isEmpty(deviceBarCode)) {
                    DeviceArchiveDb mDeviceFoundDb = new DeviceArchiveDb();
                    equip = mDeviceFoundDb.queryDeviceByBarcode(deviceBarCode);
                } else {
                    DeviceArchiveDb mDeviceFoundDb = new DeviceArchiveDb();
                    equip = mDeviceFoundDb.queryDeviceByNumber(deviceNumber);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DatabaseManager.getInstance().closeDatabase();
            }

            if (equip != null) {
                auto_device.setText(equip.getText());
                scancode = equip.getNumber();
                auto_device.setTag(scancode);
                auto_device.clearFocus();
                device_billNu.setText(equip.getNumber());
                et_DeviceNum.setText(equip.getDeviceNum());

                getEquipmentPart(equip.getNumber());
            }
        }
    }

    // ------监听事件------------------------------

    private OnFocusChangeListener onFocusChangelistener = new OnFocusChangeListener() {

        // Only new bills (mBillID 0 or less) get a device completion adapter; it is attached on
        // every focus change, gained or lost, with completion after one character.
        public void onFocusChange(View v, boolean hasFocus) {
            if (mBillID <= 0) {
                AutoCompleteDeviceAdapter adapter = new AutoCompleteDeviceAdapter(
                        cxt, 0, null, "Number",
                        0);
                auto_device.setAdapter(adapter);
                auto_device.setThreshold(1);
                auto_device.setTextColor(Color.BLACK);
            }

        }
    };

    /**
     * Splits the chosen row text at the first '(' into the number before it and the name after it
     * without ')'. Example: D001(Pump A) gives number D001 and name Pump A. The number becomes the
     * tag that getValues reads, the row tag fills the device number, the keyboard is hidden and
     * the field stops taking focus until clicked. The row text must contain '(' or substring
     * throws.
     */
    private AdapterView.OnItemClickListener autoClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            if (view != null) {
                TextView tv = (TextView) view;
                String text = tv.getText().toString();
                String number = text.substring(0, text.indexOf('('));
                String value = text.substring(text.indexOf('(') + 1).replace(")", "");
                auto_device.setText(value);
                auto_device.setTag(number);
                device_billNu.setText(number);
                if (tv.getTag() != null) {
                    String deviceNumberStr = tv.getTag().toString();
                    if (!TextUtils.isEmpty(deviceNumberStr)) {
                        et_DeviceNum.setText(deviceNumberStr);
                    }
                }
                InputMethodManager i = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                i.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                auto_device.setFocusableInTouchMode(false);
                auto_device.setFocusable(false);
            }
        }
    };

    /**
     * Stores the ID from the selected row's tag; rows built by FaultTypeSpinner carry it, so
     * typeId follows the selection.
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {

            if (view != null) {
                TextView tv = (TextView) view;
                Object id2 = tv.getTag();
                if (id2 != null) {
                    typeId = Integer.parseInt(id2.toString());
                }
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Repair detail success: a successful ResponseResult posts its tag XML as code 4, an
     * unsuccessful one posts its error text as code 3, both handled on the UI thread.
     */
    private MyEventListener callbackRepairOk = new MyEventListener() {
        @Override
        public void doEvent(Object sender, Object eventData) {
            if (eventData != null) {
                ResponseResult responseResult = (ResponseResult) eventData;
                Message msg = handler.obtainMessage();
                if (responseResult.isSuccess()) {
                    msg.what = 4;
                    msg.obj = responseResult.getTag();
                    handler.sendMessage(msg);
                } else {
                    msg.what = 3;
                    msg.obj = responseResult.getErrorMessage();
                    handler.sendMessage(msg);
                }
            }
        }
    };

    /**
     * Repair detail failure is shown through code 3, which also hides the loading bar.
     */
    private MyEventListener callbackRepairFailed = new MyEventListener() {
        @Override
        public void doEvent(Object sender, Object eventData) {
            if (eventData != null) {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = eventData.toString();
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * One listener for the bottom buttons, pickers and section headers, dispatched by view id.
     */
    @SuppressWarnings("ResourceType")
    private OnClickListener clickListener = new OnClickListener() {

        public void onClick(View v) {
            int viewId = v.getId();
            // The communicate button sends a reply only in reply mode.
            if (viewId == R.id.btnCommunicate) {
                if (IsCommunicate == 1) {
                    reply();
                }
                // 时间选择
            } else if (viewId == R.id.imgbtn_date) {
                showdatedialog(et_date, cxt);
            } else if (viewId == R.id.imgbtn_device_startdate) {
                // Records that the start date is being picked; clickDialog reads which_date when a
                // date is set.
                which_date = 2;
                showtimedialog(et_startdate, cxt);
            } else if (viewId == R.id.imgbtn_device_enddate) {
                showtimedialog(et_enddate, cxt);
            } else if (viewId == R.id.btn_fault_delete) {
                delete();
            } else if (viewId == R.id.btn_faultsave) {
                // Submit for a new bill.
                Save();
            } else if (viewId == R.id.imgbtn_devicescan) {
                Intent intent = new Intent(cxt, SelectedDataSourceActivity.class);
                intent.putExtra("title", "请选择设备");
                startActivityForResult(intent, SELECTED_CODE);

            } else if (viewId == R.id.imgbtn_responsor) {
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "single");
                startActivityForResult(intent, SELECTED_RESPONSOR);
            } else if (viewId == R.id.tv_detailZAdd) {
                // Under quantity control on API 40902 or later, materials must come from a
                // material bill so that their limits are known.
                if (Config.ApiVersion >= 40902 && CommonUtils.iseosysInOutBillQtyControl) {
                    alert("请从领料单选择物料");
                } else {
                    Intent intent = new Intent(cxt, MaterialActivity.class);
                    intent.putExtra("EXTRA_DETAIL_IDS", getExistMaterialDetail());
                    startActivityForResult(intent, ADDMATERIAL);
                }

            } else if (viewId == R.id.ly_detailZ) {
                if (isdetailZ) {
                    isdetailZ = false;
                    mMaterialListView.setVisibility(View.GONE);
                    iv_detailZ
                            .setImageResource(R.drawable.ic_shixin_jiantou_you);
                } else {
                    isdetailZ = true;
                    mMaterialListView.setVisibility(View.VISIBLE);
                    iv_detailZ
                            .setImageResource(R.drawable.ic_shixin_jiantou_xia);
                }
            } else if (viewId == R.id.btnPhoto) {
                // The photo button opens the attachment menu and the device-photo button the add
                // dialog, both under the same device rule.
                if (Config.ApiVersion >= 41300 && TextUtils.isEmpty(auto_device.getText())) {
                    alert("请选择设备后再添加附件");
                } else {
                    av_checkwork.showTabMoreDialog(handler);
                }
            } else if (viewId == R.id.btn_device_photo) {
                if (Config.ApiVersion >= 41300 && TextUtils.isEmpty(auto_device.getText())) {
                    alert("请选择设备后再添加附件");
                } else {
                    av_checkwork.showdialogAddAcc(handler);
                }

            } else if (viewId == R.id.bt_tlist) {
                // 申请列表
                Intent intent = new Intent(cxt, MyApplicationActivity.class);
                // Opens the application list for this entity.
                intent.putExtra("EntityID", 2270395);
                intent.putExtra("Title", "申请列表");
                startActivity(intent);
            } else if (viewId == R.id.btn_agree) {
                // 获取界面数据并进行检查
                getValues();
                // Agree validates, then runs the approver pre-check before the approval is sent.
                if (!validate()) {
                    return;
                }
                mIsAgree = true;
                loading(cxt, "正在处理...");
                IsSelectedUser();
            } else if (viewId == R.id.btn_disagree) {
                // Disagree validates, requires an opinion and approves with action 1 directly,
                // without approver picking.
                getValues();
                if (!validate()) {
                    return;
                }
                if (TextUtils.isEmpty($(EditText.class, R.id.et_sug).getText()
                        .toString())) {
                    alert("请输入审批意见！");
                    return;
                }
                mIsAgree = false;
                loading(cxt, "正在处理...");
                Approval(1, 0);
            } else if (viewId == R.id.bt_addMaterial) {
                // Adds materials from the material picker without the quantity-control check
                // applied to the header link.
                Intent intent = new Intent(cxt, MaterialActivity.class);
                intent.putExtra("EXTRA_DETAIL_IDS", getExistMaterialDetail());
                startActivityForResult(intent, ADDMATERIAL);
            } else if (viewId == R.id.tv_select_bill) {
                //领料单
                AuthorityManager.getAuthorityCode(2221, new AuthorityManager.OnGetAuthorityCode() {
                    @Override
                    public void onSuccess(boolean success) {
                        // Permission 2221 gates choosing a material bill; if the check itself
                        // fails with no message the bill list opens anyway.
                        if (success) {
                            selectMaterialBill();
                        } else {
                            alert("您没有查看领料单权限");
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        if (error != null) {
                            alert(error);
                        } else {
                            selectMaterialBill();
                        }
                    }
                });

            }
        }
    };

    /**
     * Writes the picked date, followed by the current time, into the field chosen by which_date: 1
     * fault date, 2 start date, anything else end date. The month is zero based, hence arg2 + 1,
     * and month and day are concatenated as plain numbers.
     */
    private DatePickerDialog.OnDateSetListener clickDialog = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {

            String date = arg1 + "-" + (arg2 + 1) + "-" + arg3 + " " + BaseActivity.getNowTime();
            if (which_date == 1) {
                et_date.setText(date);
            } else if (which_date == 2) {
                et_startdate.setText(date);
            } else {
                et_enddate.setText(date);
            }
        }

    };

    /**
     * Every dialog id gets a date picker set to today that reports through clickDialog.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Calendar c = Calendar.getInstance();
        return new DatePickerDialog(this, clickDialog,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Handles results in one chain by request code, then, independently, the camera, album, video
     * and file results when resultCode is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request codes in this method must stay distinct.
        if (requestCode == REQUEST_CODE) {
            // 扫码结果
            if (resultCode == CaptureActivity.RETURN_CODE && intent != null) {
                // Scan result: the bar code becomes device and fills auto_device when
                // which_scancode is 1, or the scan-code field when it is 2.
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    device = bundle.getString("bar_code");
                    if (which_scancode == 1) {
                        auto_device.setText(device);
                    }
                    if (which_scancode == 2) {
                        et_scancode.setText(device);
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_SCAN) {
            // A scanned code is passed to DeviceCodeActivity, whose choice returns as
            // REQUEST_CODE_DEVICE.
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String barCode = bundle.getString("bar_code");
                    Intent intentCode = new Intent(cxt, DeviceCodeActivity.class);
                    intentCode.putExtra("ScanCode", barCode);
                    startActivityForResult(intentCode, REQUEST_CODE_DEVICE);
                }
            }
        } else if (requestCode == SELECTED_COMMUNICATE) {
            // A null intent compares an empty string, so only an explicit finish value closes the
            // screen with result 2.
            if ((intent != null ? intent.getStringExtra("Activity") : "").equals("finish")) {
                setResult(2);
                finish();
            }

        } else if (requestCode == SELECTED_RESPONSOR) {
            // Without a result the loading bar is dropped and the user is told nobody was chosen.
            if (intent == null) {
                hideLoadingBar();
                alert("没有选择责任人");
                return;
            }

            Employee employee = (Employee) intent
                    .getSerializableExtra("employee");
            if (employee != null) {
                auto_responsor.setText(employee.getName() == null ? ""
                        : employee.getName());
                auto_responsor.setTag(employee.getNumber());
                // The id comes from the local employee table by name, not from the picker result.
                responsorid = getIDbyName(employee.getName());
            }

        } else if (requestCode == SELECTEMPLOYEE) {
            // Approver picking before a submit or approval: cancelling stops the flow with an
            // alert.
            if (intent == null) {
                alert("没有选择用户");
                hideLoadingBar();
                return;
            }
            String id = intent.getStringExtra("id");
            if (!TextUtils.isEmpty(id)) {
                // An empty id keeps the previous mUserList.
                mUserList = id.replace(';', ',');
            }
            if (mIsAddNew) {
                loading(cxt, "正在提交...");
                saveToServer();
            } else {
                loading(cxt, "正在处理...");
                Approval(1, 0);
            }
        } else if (requestCode == AFTERSELECTEMPLOYEE) {
            // This runs even when nothing was picked; mUserList is then empty.
            mUserList = "";
            String id = "";
            if (intent != null) {
                id = intent.getStringExtra("id");
            }
            if (!TextUtils.isEmpty(id)) {
                mUserList = id.replace(';', ',');
            }
            // mBillID, possibly updated from the submit reply, is passed as the bill for the
            // after-selection request.
            dealSelectedUser(mBillID);
        } else if (requestCode == ADDMATERIAL) {
            // Each picked material is set to show its count and starts at 0, so the user must
            // enter a quantity; a zero count is refused before sending.
            if (intent != null) {
                List<Material> list = (List<Material>) intent.getSerializableExtra("material");
                if (list == null || list.isEmpty()) {
                    return;
                }
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setShowCount(true);
                    // 设置数量默认为0
                    list.get(i).setCount(0);
                }
                bindMaterialsList(list);
            }
        } else if (requestCode == SELECTED_CODE && resultCode == SelectedDataSourceActivity.RESULT_SIGNLE_CODE) {
            // 设备选择后返回
            SelectedValue value = (SelectedValue) intent
                    .getSerializableExtra("value");
            // Fills the device as initIntent does and reloads its parts; the intent is expected to
            // be present for this result code.
            if (value != null) {
                auto_device.setText(value.getText());

                scancode = value.getNumber();
                equipmentNumber = value.getNumber();
                auto_device.setTag(scancode);
                auto_device.clearFocus();
                device_billNu.setText(value.getNumber());
                et_DeviceNum.setText(value.getDeviceNum());
                getEquipmentPart(equipmentNumber);
            }
        } else if (requestCode == REQUEST_CODE_DETAIL) {
            // A position of -1 appends a new row, any other replaces that row; the list is then
            // expanded.
            if (intent != null) {
                RepairDetailEquipBean detailEquipBean = (RepairDetailEquipBean) intent.getSerializableExtra("DeviceDetail");
                int position = intent.getIntExtra("position", -1);
                if (detailEquipBean != null) {
                    if (position > -1) {
                        mDeviceDetails.set(position, detailEquipBean);
                    } else {
                        mDeviceDetails.add(detailEquipBean);
                    }
                    bindDeviceDetailList();
                    isdeviceDetailsZ = true;
                    mdeviceDetailsListView.setVisibility(View.VISIBLE);
                    iv_deviceDetailsZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
                }
            }
        } else if (requestCode == REQUEST_CODE_DEVICE) {
            // A zero bill id is ignored; otherwise the plan is recorded and its repair detail
            // loaded, ending in parsexmltodevice through handler code 4.
            if (intent != null) {
                DeviceDetailBean mCurrentRepairRecord = (DeviceDetailBean) intent.getSerializableExtra("DeviceCode");
                if (mCurrentRepairRecord.getBillID() != 0) {
                    et_plannum.setText(mCurrentRepairRecord.getBillON());
                    RepairApplyBillID = mCurrentRepairRecord.getBillID();
                    loading(cxt, "请稍后...");
                    GetEquipRepairDetailAsync getEquipRepairDetailAsync = new GetEquipRepairDetailAsync(cxt, mCurrentRepairRecord.getBillID(), mCurrentRepairRecord.getEquipNumber());
                    getEquipRepairDetailAsync.listenerSource.addListener(callbackRepairOk);
                    getEquipRepairDetailAsync.failListenerSource.addListener(callbackRepairFailed);
                    getEquipRepairDetailAsync.execute();
                }
            }
        } else if (requestCode == IMAGE_TUYA) {//绘制完成回调
            // The drawing screen may return several images or a single url; both go to the
            // attachment view.
            if (intent == null) {
                return;
            }

            ArrayList<String> tuBiaos = intent.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (tuBiaos != null && tuBiaos.size() > 0) {
                av_checkwork.updateAccessoryView(tuBiaos);
            }

            String url = intent.getStringExtra("url");
            if (url != null && !url.equals("")) {
                av_checkwork.updateAccessoryView(url);
            }

        } else if (requestCode == REQUEST_CODE_MATERIAL && resultCode == RESULT_OK) {
            //物料
            if (intent != null) {
                // The count from the material bill becomes this material's limit before it is
                // appended.
                Material material = (Material) intent.getSerializableExtra("data");
                residueNumber.put(material.getMaterialID(), material.getCount());

                material.setShowCount(true);//显示仓库物料数
                bindMaterialsList(material);
            }

        } else if (requestCode == REQUEST_CODE_BEFORE_REPAIR) {
            // The returned list replaces the current one, possibly with null.
            if (intent == null) {
                return;
            }
            beforeRepairPictures = (List<Accessory>) intent.getSerializableExtra("EXTRA_PICTURES");
            updatePictureNumber(beforeRepairPictures, stbBeforeRepair);
        } else if (requestCode == REQUEST_CODE_AFTER_REPAIR) {
            // Same handling for the after-repair pictures.
            if (intent == null) {
                return;
            }
            afterRepairPictures = (List<Accessory>) intent.getSerializableExtra("EXTRA_PICTURES");
            updatePictureNumber(afterRepairPictures, stbAfterRepair);
        } else if (requestCode == REQUEST_CODE_PARTS_REPAIR_DETAIL) {
            // A position other than -1 replaces that row through the adapter; otherwise the part
            // is appended to mFittings, and the list is refreshed and expanded.
            if (intent == null) {
                return;
            }
            Fitting fitting = intent.getParcelableExtra("Fitting");
            int position = intent.getIntExtra("EXTRA_POSITION", -1);
            if (fitting != null) {
                if (mFittings == null) {
                    mFittings = new ArrayList<>();
                }
                if (position != -1) {
                    if (mPartsRepairDetailAdapter != null) {
                        mPartsRepairDetailAdapter.setData(position, fitting);

                    }
                } else {
                    mFittings.add(fitting);
                }

                updatePartsRepairRecord();
                clvPartsRepair.toggleContent(true);
            }
        } else if (requestCode == 11) {
            // 自定义字段选择返回
            if (intent == null) {
                return;
            }
            // Custom field selection result: the returned value is applied to the view with the
            // given id inside ly_addview.
            int viewId = intent.getIntExtra("ViewId", 0);
            int viewType = intent.getIntExtra("ViewType", 0);
            FlowInfoContentValue flowInfoContentValue = (FlowInfoContentValue) intent.getSerializableExtra("FlowInfoContentValue");
            updataSelectBoxView(viewId, flowInfoContentValue, ly_addview);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The camera photo at theLarge goes to the watermark editor with the watermark
                // data.
                case REQUEST_CODE_GETIMAGE_BYCAMERA:
                    // 拍照
                    Intent intent1 = new Intent(cxt, ImageTuyaInspecActivity.class);
                    intent1.putExtra("WatermarkBill", getWaterBill());
                    intent1.putExtra("isWatermark", true);
                    intent1.putExtra("path", theLarge);
                    intent1.putExtra("position", 0);
                    startActivityForResult(intent1, IMAGE_TUYA);
                    break;
                // An album image goes to the drawing screen; both this and the camera path return
                // as IMAGE_TUYA.
                case REQUEST_CODE_GETIMAGE_BYCROP:
                    // 相册
                    String imageurl = getUriString(this, intent);
                    Intent intentImage = new Intent(cxt, ImageTuyaActivity.class);
                    intentImage.putExtra("path", imageurl);
                    intentImage.putExtra("position", 0);
                    startActivityForResult(intentImage, IMAGE_TUYA);
                    break;
                // A recorded video is compressed into the attachment view.
                case REQUEST_CODE_VIDEO_CAPTURE:
                    // 视频
                    if (intent == null) return;
                    Uri videoUri = intent.getParcelableExtra("return_video");
                    AccessoryUtils.compressVideoByUri(videoUri, av_checkwork, false);
                    break;
                // A picked file is compressed if it is a video and otherwise attached as is; read
                // errors only alert.
                case REQUEST_CODE_GETIMAGE_FILE:
                    // 文件
                    if (intent == null) {
                        return;
                    }
                    try {
                        String videoUrl = getUriString(this, intent);
                        if (videoUrl == null || videoUrl.equals("")) {
                            return;
                        }
                        if (AccessoryUtils.isVideoFile(videoUrl)) {
                            //视频类型
                            AccessoryUtils.compressVideoByUrl(videoUrl, av_checkwork);
                        } else {
                            av_checkwork.updateAccessoryView(videoUrl);
                        }
                    } catch (Exception e) {
                        Log.e("wj", e.toString());
                        alert("读取文件失败");
                    }
                    break;
            }
        }
    }

    /**
     * Posts the callback event when a name was given, unregisters from AppManager and removes
     * handler messages still queued so they are not processed after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.isEmpty(mAppCallbackName)) {
            WebMessageEvent webMessageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.APP_CALLBACK_BY_NAME);
            webMessageEvent.setAppCallbackName(mAppCallbackName);
            EventBus.getDefault().post(webMessageEvent);
        }
        AppManager.removeActivity(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 选择领料单
     */
    private void selectMaterialBill() {
        // IDs already on the bill are passed as extra_detail_ids.
        ArrayList<Integer> ids = new ArrayList<>();
        for (Material material : mServiceMaterialslist) {
            ids.add(material.getMaterialID());
        }

        // Opens the material bill list with the ids already on the bill and type 1; the chosen
        // material returns as REQUEST_CODE_MATERIAL.
        Intent intent = new Intent(this, BillListActivity.class);
        intent.putExtra("extra_title", "领料单");
        intent.putExtra("extra_detail_ids", ids);
        intent.putExtra("extra_type", 1);
        startActivityForResult(intent, REQUEST_CODE_MATERIAL);
    }

    /**
     * Builds watermark data: coordinates, current time, point type, the device name when one is
     * set, the user name, and a location trimmed after the province or autonomous-region marker.
     * Example: X省Y市Z becomes Y市Z.
     */
    public WaterInspecBill getWaterBill() {
        WaterInspecBill date = new WaterInspecBill();
        date.setLongitude(CommonHelper.getCoordinate1(cxt));//经纬度
        date.setPointTime(CommonHelper.getCurrentMin());
        date.setPointType("设备维修");
        if (!TextUtils.isEmpty(auto_device.getText().toString())) {
            date.setPointName((auto_device.getText().toString()));
        }
        date.setCustomerName(SelfInfo.Name);
        date.setLocation(CommonHelper.LocationStr);
        String pointLocation = date.getLocation();
        if (date.getLocation().contains("省")) {
            pointLocation = date.getLocation().substring(date.getLocation().indexOf("省") + 1, date.getLocation().length());
        } else {
            if (date.getLocation().contains("自治区")) {
                // The autonomous-region marker is three characters long, hence the + 3.
                pointLocation = date.getLocation().substring(date.getLocation().indexOf("自治区") + 3, date.getLocation().length());
            }
        }
        date.setLocation(pointLocation);
        return date;
    }

    /**
     * Uses the alternate map location service when the default map is off or the alternate one is
     * selected; a non-empty address replaces CommonHelper.LocationStr, which getWaterBill reads.
     */
    private void location() {
        if (!CommonUtils.baiduMapUse || CommonUtils.UseWeiZhiMap) {
            getCurrentPosWithWz((latitude, longitude, addr) -> {
                Log.d("维智地图定位", longitude + "," + latitude + "," + addr);
                if (!TextUtils.isEmpty(addr)) {
                    CommonHelper.LocationStr = addr;
                }
            });
        }
    }

}
