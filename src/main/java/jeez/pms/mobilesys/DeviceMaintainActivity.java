/*
 * Records equipment maintenance against a maintenance plan, either as a new bill or as an existing
 * bill opened for processing, approval, reply or viewing. onCreate reads the intent and builds the
 * views. An existing bill is loaded by GetNowDealer into fillData, while a new one gets its plan
 * from PlanDetailsActivity or a scan, handled in onActivityResult. Submitting runs validate, then
 * a workflow lookup that may open a user picker, then savetosever or Approval; IsAfterSelectedUser
 * reads the reply and may ask for users again before dealSelectedUser. Async listeners post to
 * uiHandler, and UseNewEquipmentType switches between the spinner equipment model (0) and the
 * selectable equipList with maintenance items (1).
 */
package jeez.pms.mobilesys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.Zxing.CaptureActivity;
import com.mitevia.common.view.SuperTextBox;
import com.mitevia.common.widget.toast.ToastUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import jeez.pms.adapter.MaintainDeviceAdapter;
import jeez.pms.adapter.MaintainDeviceSingleAdapter;
import jeez.pms.adapter.MaintainItemAdapter;
import jeez.pms.adapter.ServiceMaterialDataAdapter;
import jeez.pms.adapter.common.EquipmentSpinnerAdapter;
import jeez.pms.adapter.service.ServiceStaffAdapter;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.DownloadDevicePlanAsync;
import jeez.pms.asynctask.GetArchivesCanRecordedXmlAsync;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.HandleMaintainPlanAsycTask;
import jeez.pms.asynctask.MaintainPlanAsycTask;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.asynctask.maintain.AssignMaintainPlayAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.BillTypeBean;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.DeviceMaintain;
import jeez.pms.bean.Employee;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.HandleMaintainPlan;
import jeez.pms.bean.MaintainEquipment;
import jeez.pms.bean.MaintainEquipmentData;
import jeez.pms.bean.MaintainItem;
import jeez.pms.bean.MaintainItems;
import jeez.pms.bean.MaintainPlan;
import jeez.pms.bean.MaintainPlanData;
import jeez.pms.bean.MaintainPlansData;
import jeez.pms.bean.MaintainUndealData;
import jeez.pms.bean.MaintianPlanDateData;
import jeez.pms.bean.MaintianPlanViewModel;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.Plan;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.WaterInspecBill;
import jeez.pms.bean.callback.AssignCallback;
import jeez.pms.bean.device.EquipmentArchives;
import jeez.pms.bean.material.Material;
import jeez.pms.bean.material.MaterialIdentification;
import jeez.pms.bean.material.Materials;
import jeez.pms.bean.service.ServiceStaff;
import jeez.pms.bus.WebMessageEvent;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DeviceMaintainDb;
import jeez.pms.common.IdNameBean;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.PhotoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.baoxiaodan.AsynTaskWebService;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaInspecActivity;
import jeez.pms.mobilesys.material.BillListActivity;
import jeez.pms.mobilesys.service.AddServiceStaffActivity;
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
import jeez.pms.view.CollapsingListView;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.DropdownList;
import jeez.pms.view.MyListView;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;
import jeez.pms.view.TextBox3;
import jeez.pms.view.widget.DateRangeDialog;
import jeez.pms.view.widget.TabMoreDialog;
import jeez.pms.view.widget.bean.TabMoreItem;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class DeviceMaintainActivity extends MapBaseActivity {
    /**
     * Preferences file "Config". onCreate reads UseNewEquipmentType from it, and a new bill reads
     * the isSaveCamera flag from it, with an offer to switch that flag back on.
     */
    private SharedPreferences sp;
    /**
     * Screen width in pixels, measured in onCreate before intview uses it to set the device
     * spinner's minimum width.
     */
    private int width;//获取屏幕宽度
    /**
     * Handler codes are matched only inside uiHandler and request codes only inside
     * onActivityResult, so HANDLER_CODE_ALERT and Select_PHOTO sharing the value 10 do not
     * interfere.
     */
    private static final int HANDLER_CODE_ALERT = 10;
    private static final int HANDLER_CODE_SHOW_DIALOG = 1010;
    /**
     * Posted by the failure listener in assignPlanDetails; the handler shows generic text as a
     * plain alert and a server message in a dialog.
     */
    private static final int HANDLER_ASSIGN_FAIL = 401;
    /**
     * Result code passed to the GetBaseInfo web call in getMaterialPurposeData, so the reply lands
     * in the matching uiHandler case.
     */
    private static final int HANDLER_CODE_MATERIAL_PURPOSE = 1001;
    public static final int REQUEST_CODE = 1;
    /**
     * Request codes for the service-staff editor, the after and before picture browsers and the
     * single assignee picker; each has its own branch in onActivityResult.
     */
    private static final int REQUEST_CODE_ADD_SERVICE_STAFF = 1004;
    private static final int REQUEST_CODE_AFTER_MAINTAIN = 1003;
    private static final int REQUEST_CODE_ASSIGN_STAFF = 1005;
    private static final int REQUEST_CODE_BEFORE_MAINTAIN = 1002;
    /**
     * Request code of the material bill list opened by selectMaterialBill; its result is read only
     * when resultCode is RESULT_OK.
     */
    private static final int REQUEST_CODE_MATERIAL = 7;
    /**
     * Request code used when imgbtn_scan starts CaptureActivity; the scanned code is then passed
     * to getScanDevicePlan.
     */
    private static final int Select_PHOTO = 10;

    /**
     * Shown from ApiVersion 41002; a click checks an authority code before opening the material
     * bill list.
     */
    private TextView tvSelectBill;

    /**
     * Attachment list bound to av_checkwork. It is filled from the temporarily saved JSON list or
     * from the server's accessories, sent as images on save and approval, and checked by validate
     * for picture file types.
     */
    private List<Accessory> accessories = new ArrayList<Accessory>();

    /**
     * Read from the intent in GetOnDeviceMaintainBill. IsCommunicate 1 turns the approval buttons
     * into a reply button. ReadOnly 1 locks the editors, makes validate pass at once and makes
     * Approval send an empty XML with read code 3; GetNowDealer can raise ReadOnly to 1 later.
     */
    private int mMsgID, IsCommunicate = 0, ReadOnly = 0;
    /**
     * Intent extra "KID"; above 0 means an existing bill is shown. IsAfterSelectedUser overwrites
     * it with the server's "id", and that value is what AFTERSELECTEMPLOYEE passes to
     * dealSelectedUser.
     */
    private int mBillID;
    /**
     * Passed unchanged to GetNowDealerAsync when an existing bill is loaded.
     */
    private String mSourceID;
    private TextView title;
    private Button undealed, save;
    private Button mApprovePhoto;
    private Button mPhoto;
    private Button btn_agree, btn_noAgree, mDelete;
    private EditText et_recordnum, et_startdate, et_completedate, et_explain;
    private EditText et_compstatus, et_plannum;
    private TextView tv_detailZ, tv_detailZAdd;
    private ImageView iv_detailZ, iv_maintain_content;
    private LinearLayout ly_detail, ly_detailZ;

    private List<Material> mServiceMaterialslist = new ArrayList<Material>();
    private ListView mMaterialListView;
    private ServiceMaterialDataAdapter mServiceMaterialDataAdapter;
    /**
     * Whether the material list is expanded; ly_detailZ flips it together with the arrow icon, and
     * bindMaterialsList sets it back to expanded.
     */
    private boolean isdetailZ = true;
    /**
     * Plan dates of the chosen plan. With the new model, SpinnerAdapter1 is built over this list,
     * so spinner positions index it directly.
     */
    private List<Plan> planlist;
    private int selectedPlanPosition;
    /**
     * Text of the selected plan-date row. The old model compares it with Plan.getPlanDate to find
     * the maintenance name, and getparams stores it.
     */
    private String plandate;
    /**
     * Plan bill number without its bracketed suffix; showUIData and the plan result keep only the
     * text before the first '('.
     */
    private String plannum;
    /**
     * Chosen plan; 0 means none. validate rejects 0, attachments and picture browsers refuse it on
     * ApiVersion 41300 and above, and the assign menu refuses it.
     */
    private int planId;
    /**
     * Completion text loaded by fillData; gethandlemaintain sends this value rather than the
     * current text in et_compstatus.
     */
    private String content;
    private EditText et_device;
    private ImageView imgbtn_date, imgbtn_date1, imgbtn_plannum, imgbtn_checktime;

    /**
     * Device text box of the old model, shown only when UseNewEquipmentType is 0; its EditText is
     * etDevice, filled from a plan result or by updateDevice.
     */
    private TextBox tbDevice;
    private EquipmentSpinnerAdapter deviceAdapter;
    private EditText etDevice;
    /**
     * Equipment archives of a loaded bill on ApiVersion 40906 and above; updateDevice joins their
     * names and numbers into the device fields.
     */
    private List<EquipmentArchives> deviceData;

    private String devicetype;
    private String starttime;
    private String completetime;
    private String explain;
    /**
     * Bill loaded from the server; null for a new bill. Its presence changes packXml, savetosever,
     * handler case 0 and both spinner listeners, which then keep the bill's own IDs.
     */
    private DeviceMaintain devicemaintain;
    private String compstatus;
    private String checkstatus;
    /**
     * Maintenance type ID and name from the chosen plan or loaded bill; sent in the new-bill model
     * and stored by getparams.
     */
    private int maintainTypeId;
    private String maintaintype;
    private Spinner sp_executionplan, sp_device;
    private TextView tv_cehui;

    private static final int ADDMATERIAL = 0x05;
    /**
     * SELECTEMPLOYEE picks users before a save or approval is sent; AFTERSELECTEMPLOYEE picks them
     * after the server replies that the next step needs users.
     */
    private static final int AFTERSELECTEMPLOYEE = 0x04;
    private static final int SELECTEMPLOYEE = 0x03;
    private static final int SELECTED_COMMUNICATE = 0x08;
    /**
     * Old-model equipment of the chosen plan as ContentValue rows with the archive ID as tag; it
     * feeds sp_device and its first tag becomes equipmentArchivesID.
     */
    private List<ContentValue> equipments;
    private FrameLayout fl_device;
    private LinearLayout rel_norstatus;
    private CheckBox ck_norstatus;
    private EditText et_checkstatus;
    private EditText et_maintainname;
    private ImageView imgbtn_device, imgbtn_scan;
    /**
     * Text of the selected device spinner row, stored by getparams.
     */
    private String device;
    private ImageButton bt_back;
    private Button btnCommunicate;
    /**
     * Single archive ID of the old model, taken from the first equipment of the plan, from a
     * spinner row tag or from the loaded bill.
     */
    private String equipmentArchivesID;
    private EditText et_maintaintype;
    private EditText et_DeviceNum, et_MaintenanceNum;

    /**
     * Plan-date ID of the current plan row. Equipment whose comma list of plan-date IDs contains
     * it is treated as already tied to this plan date when filtering and selecting.
     */
    private int epuipMentPlanDateID;

    private EditText et_devicetype;
    private TextBox tb_maintiancontent;
    private EditText et_maintiancontent;
    private EditText et_checktime;
    private EditText et_checkperson;
    /**
     * "有" or "没有" from getvalues, according to the abnormal-status checkbox; savelocal stores it.
     */
    private String cknorstatus;
    /**
     * Container for the dynamic custom-field views; AddView draws it from ContentValueList.
     */
    private LinearLayout ly_addview;
    private OpinionsView ov;
    /**
     * Dynamic field values: custom fields and the optional scan field. They are serialized into
     * Config.ScanCodeFieldValue before a request and saved with SaveAddView after a reply.
     */
    private List<FlowInfoContentValue> ContentValueList = new ArrayList<FlowInfoContentValue>();

    /**
     * Starts the screen with no extras, so KID is 0 and Type is 0 and it opens as a new bill.
     */
    public static void show(Context context) {
        context.startActivity(new Intent(context, DeviceMaintainActivity.class));
    }

    public static void showForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, DeviceMaintainActivity.class), requestCode);
    }

    /**
     * Selects which field the no-argument showdatedialog writes: 0 start time, 1 completion time,
     * 2 check time.
     */
    private int flag = 0;
    /**
     * true for the agree button, false for disagree. Async tasks receive it, and with false an
     * empty opinion is rejected before sending.
     */
    private boolean mIsAgree;
    /**
     * Set by the save button. It makes handler case 4 and the SELECTEMPLOYEE result call
     * savetosever instead of Approval, chooses the success text, and on ApiVersion 50001 and above
     * skips SaveAddView.
     */
    private boolean mIsAddNew;
    /**
     * Comma-separated user IDs from the picker; the picker's ';' separators are replaced by ','.
     * Example: "3;8" becomes "3,8".
     */
    private String mUserList = "";
    private Context cxt;
    /**
     * Set by handler cases 0 and 1; getparams and savelocal store it with the local record.
     */
    private boolean isSubmit = false;
    /**
     * Intent "Type": 0 for a new bill, 1 for processing, 2 and 3 for viewing, which hide the
     * editing sections and may show the withdraw link.
     */
    private int type;
    /**
     * Record and message IDs of a plan or loaded bill; newMaintianModel and gethandlemaintain send
     * them.
     */
    private int recordId;
    private int msgId;

    /**
     * Created while the activity is constructed on the main thread, so the work that async-task
     * listeners post here runs on the UI thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Both branches report and stop the loading bar; a screen without a loaded bill is
            // also closed.
            case 0:
                if (devicemaintain != null) {
                    isSubmit = true;
                    alert(msg.obj.toString());
                    hideLoadingBar();
                } else {
                    isSubmit = true;
                    alert(msg.obj.toString());
                    hideLoadingBar();
                    finish();

                }
                break;
            // Sent by myEventListener1 when HandleMaintainPlanAsycTask succeeds; the screen closes
            // after the alert.
            case 1:
                isSubmit = true;
                alert(msg.obj.toString());
                hideLoadingBar();
                finish();
                break;
            // Failure of HandleMaintainPlanAsycTask with the server's error text; the screen stays
            // open so the user can retry.
            case 2:
                if (msg.obj != null) {
                    alert(msg.obj.toString());
                }
                hideLoadingBar();
                break;
            // Shared failure path of the async tasks in this class: it shows the message, if any,
            // and always hides the loading bar.
            case HANDLER_CODE_ALERT:
                String msg_10 = (String) msg.obj;
                if (msg_10 != null) {
                    alert(msg_10);
                }
                hideLoadingBar();
                break;
            // Case HANDLER_CODE_ONLY_SAVE runs Approval in save-only mode (operationType 1).
            case HANDLER_CODE_ONLY_SAVE:
                // The second argument 1 makes Approval accept an empty opinion and treat the reply
                // as a boolean save result.
                Approval(1, 1);
                break;
            // Case 3 carries the preselected user IDs in obj. The picker returns under
            // SELECTEMPLOYEE, which onActivityResult handles.
            case 3:// 显示选择员工列表
                hideLoadingBar();
                String str = "";
                if (msg.obj != null) {
                    str = msg.obj.toString();
                }
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "more");
                if (!TextUtils.isEmpty(str)) {
                    intent.putExtra("key", str);
                }
                intent.putExtra("title", "选择职员");
                DeviceMaintainActivity.this.startActivityForResult(intent, SELECTEMPLOYEE);
                break;
            // The workflow lookup needs no user choice, so the submit goes on with the current
            // mUserList.
            case 4:
                if (mIsAddNew) {
                    savetosever();
                } else {
                    Approval(1, 0);
                }
                break;
            case HANDLER_ASSIGN_FAIL:
                String msg_1 = (String) msg.obj;
                // The generic local text gets a short alert; any message from the server is shown
                // in a titled dialog that stays until dismissed.
                if ("指派失败".equals(msg_1)) {
                    alert(msg_1);
                } else {
                    new AlertDialog.Builder(cxt).setTitle("指派失败")
                            .setMessage(msg_1).setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                break;
            case HANDLER_CODE_MATERIAL_PURPOSE:
                try {
                    // On a parse failure billTypeList keeps its earlier value, and
                    // setMaterialPurposeData still runs with it.
                    String object = msg.obj.toString();
                    billTypeList = XmlHelper.deSerializeBillTypeList(object).getBillTypeList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setMaterialPurposeData();
                break;
            // Case CustomFields turns the entity's custom fields into empty, editable inputs for a
            // new bill. Each field starts with ID value "0".
            case Config.CustomFields:
                // The loading bar is hidden before parsing, so the early return below leaves no
                // spinner showing when the entity has no custom fields.
                hideLoadingBar();
                try {
                    String entityFields = msg.obj.toString();
                    CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(entityFields);
                    if (CustomFields == null || CustomFields.getList() == null || CustomFields.getList().size() == 0) {
                        return;
                    }
                    for (CustomField dto : CustomFields.getList()) {
                        FlowInfoContentValue valueDto = new FlowInfoContentValue();
                        valueDto.setTital(dto.getName());
                        valueDto.setInfoText("");
                        valueDto.setCanEdit("1");
                        valueDto.setColID(dto.getColID() + "");
                        valueDto.setDataType(dto.geDataType());
                        valueDto.setIscanEdit(true);
                        valueDto.setIdValue("0");

                        ContentValueList.add(valueDto);
                    }
                    // The new values are appended to ContentValueList, and AddView draws the whole
                    // list, including any scan field already in it.
                    ly_addview.setVisibility(View.VISIBLE);
                    AddView(cxt, ly_addview, ContentValueList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Case HandleWfWorkf continues a submit with the same workflow lookup that the save
            // button uses directly on older servers.
            case Config.HandleWfWorkf:
                loading(cxt, "正在提交...");
                WorkFlowBeforeSelectedUser(3);
                break;
            // Case THE_LARGE stores the camera file path that the request 30 result later opens
            // for editing.
            case THE_LARGE:
                theLarge = (String) msg.obj;
                break;
            // Recounts the rows of the adapter now attached to lv_material, so the header count
            // follows changes made inside the list.
            case 9001:
                try {
                    ServiceMaterialDataAdapter adapter = (ServiceMaterialDataAdapter) ((MyListView) findViewById(R.id.lv_material))
                            .getAdapter();
                    tv_detailZ.setText("物料明细（" + adapter.getCount() + "）");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    };

    /**
     * Service staff rows shown in clvService; replaced by a loaded bill and appended to by the
     * staff editor.
     */
    private List<ServiceStaff> mServiceStaffs;
    private ServiceStaffAdapter mStaffAdapter;
    /**
     * Read once in onCreate; 1 selects the equipList and maintenance-item model, 0 the spinner
     * model with before and after pictures.
     */
    private int UseNewEquipmentType;//1 新设备保养，0老设备保养
    private LinearLayout ll_maintain_container, ll_maintain_content;
    private TextView tv_maintain_content;
    private MyListView lv_maintain_content;
    /**
     * Whether the maintenance-item list is expanded; ll_maintain_content toggles it with its arrow
     * icon.
     */
    private boolean isMainExp = true;
    private MaintainItemAdapter itemAdapter;
    /**
     * New-model equipment of the current plan. isSelected marks the devices being maintained, and
     * setContent joins those devices into archivesIDs and the device text.
     */
    private List<MaintainEquipment> equipList = new ArrayList<>();
    /**
     * Camera file path received through handler case THE_LARGE; the camera result passes it to the
     * doodle screen as "path".
     */
    private String theLarge = "";

    private MyEventListener myEventListener = new MyEventListener() {

        // Success listener of MaintainPlanAsycTask. The temporarily saved attachment list is
        // cleared because the bill has been submitted, then the reply is parsed.
        @Override
        public void doEvent(Object src, Object message) {
            CommonHelper.setConfigSingleStringKey(cxt, "SaveAddMaintainImageList", "");
            if (message != null) {
                IsAfterSelectedUser(message.toString());
            }
        }
    };

    private boolean isaddtuya = true;

    private MyEventListener myFailedEventListener = new MyEventListener() {

        // Failure listener of MaintainPlanAsycTask; it moves the message to the UI thread through
        // HANDLER_CODE_ALERT.
        @Override
        public void doEvent(Object src, Object message) {
            if (message != null) {
                Message msg = uiHandler.obtainMessage();
                msg.what = HANDLER_CODE_ALERT;
                msg.obj = message.toString();
                uiHandler.sendMessage(msg);
            }
        }
    };

    private MyEventListener myEventListener1 = new MyEventListener() {

        // Maps the ResponseResult of HandleMaintainPlanAsycTask to handler case 1 (success, close)
        // or case 2 (show error, stay).
        @Override
        public void doEvent(Object src, Object message) {
            if (message != null) {
                ResponseResult result = (ResponseResult) message;
                Message msg = uiHandler.obtainMessage();
                msg.what = 1;
                if (result.isSuccess()) {
                    msg.obj = "处理成功";
                    uiHandler.sendMessage(msg);
                } else {
                    msg.what = 2;
                    msg.obj = result.getErrorMessage();
                    uiHandler.sendMessage(msg);
                }
            }
        }
    };

    /**
     * Comma list of selected equipment IDs built by setContent. Example: selected devices with IDs
     * 5 and 9 give "5,9". It drives getArchivesCanRecorded and newMaintianModel.
     */
    private String archivesIDs = "";
    /**
     * Maintenance items shown by itemAdapter; cleared and refilled in place so the same list
     * object stays bound to the adapter.
     */
    private List<MaintainItem> maintainList = new ArrayList<>();
    private LinearLayout ll_complete;
    private CheckBox cb_complete;
    //自定义字段
    private CustomFields CustomFields = new CustomFields();
    /**
     * Assignment range from showAssignDialog: the start date at 00:00:00 and the end date at
     * 23:59:59, so both whole days are covered.
     */
    private String startTime;//指派开始时间
    private String endTime;//指派结束时间
    private Boolean isUnderLine;
    /**
     * Intent flag that opens the plan picker at once; if that picker returns no data,
     * onActivityResult closes this screen.
     */
    private boolean MentPlan_tip = false;
    /**
     * Intent callback name; onDestroy posts it on the EventBus when it is not empty.
     */
    private String mAppCallbackName;

    /**
     * The order matters. Views are found before listeners are set, and GetOnDeviceMaintainBill
     * reads Type and ReadOnly before fill, the custom-field request and setTypeByReadOnly use
     * them. Custom fields are requested only for a new bill on ApiVersion 40900 and above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_maintain);
        CommonHelper.initSystemBar(this);
        cxt = this;
        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this);
        //获取设备宽度
        WindowManager wm = this.getWindowManager();
        // The width is measured before intview, which uses it for the device spinner.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // Config.ScanCodeFieldValue is a shared static, so it is cleared here before this screen
        // writes its own field values into it.
        Config.ScanCodeFieldValue = "";
        sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
        UseNewEquipmentType = sp.getInt("UseNewEquipmentType", 0);
        String EQUIPMENTARCHIVESNUMBER = null;
        String ScanCode = null;
        Intent data = getIntent();
        if (data != null) {
            mAppCallbackName = data.getStringExtra("AppCallbackName");
            MentPlan_tip = data.getBooleanExtra("MentPlan_tip", false);
            EQUIPMENTARCHIVESNUMBER = data.getStringExtra("EQUIPMENTARCHIVESNUMBER");
            ScanCode = data.getStringExtra("ScanCode");
        }
        // The picker gets the archive number and scan code from the intent, and its result arrives
        // under request code 1 like a manual plan pick.
        if (MentPlan_tip) {
            Intent intent = new Intent(this, PlanDetailsActivity.class);
            intent.putExtra("UseNewEquipmentType", UseNewEquipmentType);
            intent.putExtra("EQUIPMENTARCHIVESNUMBER", EQUIPMENTARCHIVESNUMBER);
            intent.putExtra("ScanCode", ScanCode);
            startActivityForResult(intent, 1);
        }
        intview();
        setlisteners();
        GetOnDeviceMaintainBill();
        fill();
        if (Config.ApiVersion >= 40900 && type == 0) {
            getCustomFieldsByEntityID(cxt, 2270392, uiHandler);
        }
        // Uses ReadOnly from the intent; GetNowDealer calls setTypeByReadOnly again if the server
        // marks the bill read-only.
        setTypeByReadOnly();
        // 设备保养功能需要位置权限
        PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo(
                "设备保养功能需要位置权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。", "设备保养功能需要位置权限，没有授权将无法使用。");
        // Location is requested for the watermark address; once granted, location runs only when
        // CommonHelper.openGPS returns false.
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {
                if (!CommonHelper.openGPS(cxt)) {
                    location();
                }
            }

            @Override
            public void permissionDenied(String[] permissions) {

            }
        }, JeezPermission.locationPermissions, true, tipInfo);
    }

    /**
     * Hides the pickers and disables every editor when ReadOnly is 1; when ReadOnly is 0 it
     * changes nothing, so it does not re-enable views.
     */
    private void setTypeByReadOnly() {//是否可以编辑状态
        if (ReadOnly == 1) {
            av_checkwork.setAddBtnVisible(false);
            tv_detailZAdd.setVisibility(View.GONE);
            mApprovePhoto.setVisibility(View.GONE);
            imgbtn_date.setVisibility(View.GONE);
            imgbtn_date1.setVisibility(View.GONE);
            imgbtn_plannum.setVisibility(View.GONE);
            imgbtn_checktime.setVisibility(View.GONE);

            et_DeviceNum.setEnabled(false);
            et_MaintenanceNum.setEnabled(false);
            tv_detailZAdd.setEnabled(false);
            et_recordnum.setEnabled(false);
            et_startdate.setEnabled(false);
            et_completedate.setEnabled(false);
            et_explain.setEnabled(false);
            et_compstatus.setEnabled(false);
            et_plannum.setEnabled(false);
            mApprovePhoto.setEnabled(false);
            et_maintainname.setEnabled(false);
            et_maintaintype.setEnabled(false);
            et_devicetype.setEnabled(false);
            et_maintiancontent.setEnabled(false);
            et_checktime.setEnabled(false);
            et_checkperson.setEnabled(false);
            et_checkstatus.setEnabled(false);
            sp_executionplan.setEnabled(false);
            sp_device.setEnabled(false);

            imgbtn_date.setEnabled(false);
            imgbtn_date1.setEnabled(false);
            imgbtn_plannum.setEnabled(false);
            imgbtn_checktime.setEnabled(false);

            ck_norstatus.setEnabled(false);
            cb_complete.setEnabled(false);

            stbBeforeMaintain.setReadOnly(true);
            stbAfterMaintain.setReadOnly(true);
            clvService.isReadOnly(true);
        }
    }

    private void intview() {
        // Finds the views and sets their first state: the start date defaults to now, both
        // spinners stay disabled until a plan is loaded, and several sections are shown by
        // ApiVersion and UseNewEquipmentType.
        ly_detail = $(LinearLayout.class, R.id.ly_detail);
        ly_detailZ = $(LinearLayout.class, R.id.ly_detailZ);
        iv_detailZ = $(ImageView.class, R.id.iv_detailZ);
        tv_detailZ = $(TextView.class, R.id.tv_detailZ);
        tv_detailZAdd = $(TextView.class, R.id.tv_detailZAdd);

        ly_addview = $(LinearLayout.class, R.id.ly_addview);
        av_checkwork = $(AccessoryView.class, R.id.av_devicemaintian);
        btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
        title = (TextView) findViewById(R.id.titlestring);
        undealed = (Button) findViewById(R.id.bt_tlist);
        save = (Button) findViewById(R.id.btn_save);
        mDelete = (Button) findViewById(R.id.btn_device_delete);
        btn_agree = $(Button.class, R.id.btn_agree);
        btn_noAgree = $(Button.class, R.id.btn_disagree);
        layout_maintain = $(LinearLayout.class, R.id.layout_maintain);
        // 维保信息
        et_recordnum = ((TextBox) findViewById(R.id.et_recordnum)).getEditText();
        et_startdate = ((TextBox) findViewById(R.id.et_startdate)).getEditText();
        // Date and time strings are joined with nothing between them, as BaseActivity returns
        // them.
        et_startdate.setText(BaseActivity.getNowDate() + BaseActivity.getNowTime());
        et_completedate = ((TextBox) findViewById(R.id.et_completedate)).getEditText();
        et_explain = ((TextBox) findViewById(R.id.et_explain)).getEditText();
        et_compstatus = ((TextBox) findViewById(R.id.et_compstatus)).getEditText();
        et_plannum = ((TextBox) findViewById(R.id.et_plannum)).getEditText();

        mMaterialListView = $(ListView.class, R.id.lv_material);
        mApprovePhoto = $(Button.class, R.id.btnPhoto);
        et_maintainname = ((TextBox3) findViewById(R.id.et_maintainname)).getEditText();
        et_maintaintype = ((TextBox) findViewById(R.id.et_maintaintype)).getEditText();//维保类型
        et_devicetype = ((TextBox) findViewById(R.id.et_devicetype)).getEditText();//设备类型
        tb_maintiancontent = (TextBox) findViewById(R.id.et_maintaincontent);
        et_maintiancontent = ((TextBox) findViewById(R.id.et_maintaincontent)).getEditText();
        et_checktime = ((TextBox) findViewById(R.id.et_checktime)).getEditText();//验收时间
        et_checkperson = ((TextBox) findViewById(R.id.et_checkperson)).getEditText();//验收人
        et_checkstatus = ((TextBox) findViewById(R.id.et_checkstatus)).getEditText();//验收状态
        //设备名称
        et_device = ((TextBox) findViewById(R.id.et_device)).getEditText();
        et_device.setPadding(et_device.getLeft(), et_device.getTop(), 140, et_device.getBottom());
        imgbtn_device = (ImageView) findViewById(R.id.imgbtn_device);
        imgbtn_scan = (ImageView) findViewById(R.id.imgbtn_scan);
        fl_device = (FrameLayout) findViewById(R.id.fl_device);
        sp_executionplan = ((DropdownList) findViewById(R.id.sp_executionplan)).getSp();//计划单
        dl_device = (DropdownList) findViewById(R.id.sp_device);
        sp_device = ((DropdownList) findViewById(R.id.sp_device)).getSp();
        // The device spinner is kept at least the screen width minus 110 pixels wide.
        sp_device.setMinimumWidth(width - 110);
        imgbtn_date = (ImageView) findViewById(R.id.imgbtn_date);
        imgbtn_date1 = (ImageView) findViewById(R.id.imgbtn_date1);
        imgbtn_plannum = (ImageView) findViewById(R.id.imgbtn_plannum);
        imgbtn_checktime = (ImageView) findViewById(R.id.imgbtn_checktime);
        ck_norstatus = (CheckBox) findViewById(R.id.ck_norstatus);
        mPhoto = $(Button.class, R.id.btn_devicePhoto);

        ll_maintain_container = $(LinearLayout.class, R.id.ll_maintain_container);
        ll_maintain_content = $(LinearLayout.class, R.id.ll_maintain_content);
        iv_maintain_content = $(ImageView.class, R.id.iv_maintain_content);
        tv_maintain_content = $(TextView.class, R.id.tv_maintain_content);
        lv_maintain_content = $(MyListView.class, R.id.lv_maintain_content);
        stbBeforeMaintain = $(SuperTextBox.class, R.id.stb_before_maintain);
        stbAfterMaintain = $(SuperTextBox.class, R.id.stb_after_maintain);
        clvService = $(CollapsingListView.class, R.id.clv_service);
        rel_norstatus = (LinearLayout) findViewById(R.id.rel_norstatus); //是否有异常
        ll_complete = (LinearLayout) findViewById(R.id.ll_complete);
        cb_complete = (CheckBox) findViewById(R.id.cb_complete);
        tbDevice = $(TextBox.class, R.id.tb_device);
        et_DeviceNum = $(TextBox.class, R.id.et_DeviceNum).getEditText();
        et_MaintenanceNum = $(TextBox.class, R.id.et_MaintenanceNum).getEditText();
        // Device and maintenance number fields appear only for the old model on ApiVersion 50001
        // and above.
        if (Config.ApiVersion >= 50001 && UseNewEquipmentType == 0) {
            $(TextBox.class, R.id.et_DeviceNum).setVisibility(View.VISIBLE);
            $(TextBox.class, R.id.et_MaintenanceNum).setVisibility(View.VISIBLE);
        }

        title.setText("设备保养");
        btnCommunicate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reply button is set up for every bill, but it acts only when the intent
                // opened the screen in communicate mode.
                if (IsCommunicate == 1) {
                    reply();
                }
            }
        });
        // Gives the attachment view this activity and uiHandler; the attachment pickers it opens
        // return to onActivityResult.
        av_checkwork.bindActivityAndHandler(this, uiHandler);
        try {
            av_checkwork.bind(accessories);
        } catch (Exception e) {
            e.printStackTrace();
        }

        etDevice = tbDevice.getEditText();

        // Disabled until a plan result or showUIData gives the spinners real rows and enables
        // them.
        sp_executionplan.setEnabled(false);
        sp_device.setEnabled(false);

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_cehui = (TextView) findViewById(R.id.tv_cehui);
        //测回按钮的显示
        tv_cehui.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Withdraws the message; the intent's IsFinish flag is passed along with the
                // message ID and type.
                Boolean isFinish = getIntent().getBooleanExtra("IsFinish", false);
                Cehui(cxt, mMsgID, type, isFinish);
            }
        });

        VersionUtils.showViewWithMinVersion(clvService, 40906);
        // Before and after pictures, the finish checkbox and the service staff list need
        // ApiVersion 40906 and the old model.
        VersionUtils.showViewWithMinVersion(stbBeforeMaintain, (Config.ApiVersion >= 40906
                && UseNewEquipmentType == 0));
        VersionUtils.showViewWithMinVersion(stbAfterMaintain, (Config.ApiVersion >= 40906
                && UseNewEquipmentType == 0));
        VersionUtils.showViewWithMinVersion(ll_complete, (Config.ApiVersion >= 40906
                && UseNewEquipmentType == 0));
        VersionUtils.showViewWithMinVersion(tbDevice, (UseNewEquipmentType == 0));
        VersionUtils.showViewWithMinVersion(clvService, (Config.ApiVersion >= 40906
                && UseNewEquipmentType == 0));
        // With reassignment on for the old model, undealed opens a menu (showTabMoreDialog), so it
        // shows a "more" icon instead of the list icon.
        if (CommonUtils.isBaoYangReaasign && UseNewEquipmentType == 0) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.select_more);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            undealed.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.bglist);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            undealed.setCompoundDrawables(null, null, drawable, null);
        }
        tvSelectBill = (TextView) findViewById(R.id.tv_select_bill);
        if (Config.ApiVersion >= 41002) {
            tvSelectBill.setVisibility(View.VISIBLE);
        }
        // The new model hides ll_complete again in the block below, so this setting applies only
        // to the old model.
        if (CommonUtils.isBaoYangMultiSubmit) {
            ll_complete.setVisibility(View.VISIBLE);
        } else {
            ll_complete.setVisibility(View.GONE);
        }
        // The new model picks devices through fl_device dialogs and lists maintenance items; the
        // old model hides both device widgets and uses the free-text content field.
        if (UseNewEquipmentType == 1) {
            dl_device.setVisibility(View.GONE);
            fl_device.setVisibility(View.VISIBLE);
            tb_maintiancontent.setVisibility(View.GONE);
            ll_maintain_container.setVisibility(View.VISIBLE);
            findViewById(R.id.et_compstatus).setVisibility(View.GONE);
            findViewById(R.id.et_maintainname).setVisibility(View.GONE);
            rel_norstatus.setVisibility(View.GONE);
            ll_complete.setVisibility(View.GONE);
        } else {
            dl_device.setVisibility(View.GONE);
            fl_device.setVisibility(View.GONE);
            tb_maintiancontent.setVisibility(View.VISIBLE);
            ll_maintain_container.setVisibility(View.GONE);
        }
    }

    private void setlisteners() {
        tv_detailZAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Material picker under request code 5; new materials are added with count 0, and
                // validate then asks for a non-zero count.
                Intent intent = new Intent(cxt, MaterialActivity.class);
                startActivityForResult(intent, 5);
            }
        });
        tvSelectBill.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the authority lookup fails without a message, the picker is opened anyway; a
                // failure with a message only shows it.
                AuthorityManager.getAuthorityCode(2221, new AuthorityManager.OnGetAuthorityCode() {
                    @Override
                    public void onSuccess(boolean hasAuthority) {
                        if (hasAuthority) {
                            selectMaterialBill();
                        } else {
                            alert("您没有查看领料单权限");
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (message != null) {
                            alert(message);
                        } else {
                            selectMaterialBill();
                        }
                    }
                });
            }
        });
        ly_detailZ.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses or expands the material list and swaps the right and down arrow icons.
                if (isdetailZ) {
                    isdetailZ = false;
                    mMaterialListView.setVisibility(View.GONE);
                    iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
                } else {
                    isdetailZ = true;
                    mMaterialListView.setVisibility(View.VISIBLE);
                    iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
                }
            }
        });
        mApprovePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On ApiVersion 41300 and above, attachments need a plan first, like the picture
                // browsers below.
                if (Config.ApiVersion >= 41300 && planId == 0) {
                    alert("请选择计划号再添加附件");
                    return;
                }
                av_checkwork.showTabMoreDialog(uiHandler);
            }
        });
        btn_agree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing validates, then IsSelectedUser checks the opinion and asks the workflow
                // whether users must be picked.
                if (!validate()) {
                    return;
                }
                mIsAgree = true;
                loading(cxt, "正在处理...");
                IsSelectedUser();
            }
        });
        btn_noAgree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagreeing needs an opinion and goes straight to Approval, without the workflow
                // user lookup.
                if (!validate()) {
                    return;
                }
                mIsAgree = false;
                final EditText et_sug = $(EditText.class, R.id.et_sug);

                String strsug = et_sug.getText().toString();

                if (TextUtils.isEmpty(strsug) && !mIsAgree) {
                    alert("请填写审批意见");
                    et_sug.requestFocus();
                    return;
                }
                Approval(1, 0);
            }
        });
        mPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.ApiVersion >= 41300 && planId == 0) {
                    alert("请选择计划号再添加附件");
                    return;
                }
                av_checkwork.showdialogAddAcc(uiHandler);
            }
        });
        mDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the local record of the loaded bill. fillData, which makes this button
                // visible, is called in this class only after devicemaintain has been assigned.
                new AlertDialog.Builder(cxt).setTitle("确定删除吗")//设置对话框标题
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                DeviceMaintainDb asadb = new DeviceMaintainDb(cxt);
                                boolean bol = asadb.deleteById(String.valueOf(devicemaintain.getId()));
                                asadb.close();
                                if (bol) {
                                    alert("删除成功");
                                    finish();
                                } else {
                                    alert("删除失败");
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener()//设置取消按钮
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });
        undealed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With reassignment on for the old model, the button opens the assign/list menu;
                // otherwise it opens the application list for entity 2270392 directly.
                if (CommonUtils.isBaoYangReaasign && UseNewEquipmentType == 0) {
                    showTabMoreDialog();
                } else {
                    Intent intent = new Intent(cxt, MyApplicationActivity.class);
                    intent.putExtra("EntityID", 2270392);
                    intent.putExtra("Title", "申请列表");
                    startActivity(intent);
                }
            }
        });

        imgbtn_date.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showdatedialog(et_startdate, cxt);
            }
        });
        imgbtn_date1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showdatedialog(et_completedate, cxt);
            }
        });
        imgbtn_checktime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showdatedialog(et_checktime, cxt);
            }
        });
        // Plan picker; the chosen plan comes back under request code 1 with
        // PlanDetailsActivity.RESULT_CODE.
        imgbtn_plannum.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceMaintainActivity.this, PlanDetailsActivity.class);
                intent.putExtra("UseNewEquipmentType", UseNewEquipmentType);
                startActivityForResult(intent, 1);
            }
        });
        save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getvalues copies the text fields first because validate checks the starttime
                // string, not the text box.
                getvalues();
                if (!validate()) {
                    return;
                }
                // Marks the flow as a new bill so the later steps call savetosever and show the
                // submit text.
                mIsAddNew = true;
                loading(cxt, "正在提交...");
                // When this path is taken, GetWfWorkflow handles the workflow step first. Otherwise
                // the user choice lookup runs directly. Handler case HandleWfWorkf carries on with
                // the same lookup.
                if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID) {
                    GetWfWorkflow(cxt, 2270392, uiHandler);
                } else {
                    WorkFlowBeforeSelectedUser(3);
                }
            }
        });

        sp_device.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> a, View v, int position, long id) {
                // For a loaded bill its own archive ID is kept; otherwise the ID comes from the
                // row's tag, which SpinnerAdapter sets from ContentValue.getTag.
                TextView tv = (TextView) v;
                if (tv != null) {
                    device = tv.getText().toString();
                    Object obj = tv.getTag();
                    if (devicemaintain != null) {
                        equipmentArchivesID = devicemaintain.getEquipmentArchivesID();
                    } else {
                        equipmentArchivesID = obj.toString();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        sp_executionplan.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // For the new model the position indexes planlist, because SpinnerAdapter1 is
                // built over that list.
                selectedPlanPosition = position;
                TextView tv = (TextView) arg1;
                if (tv != null) {
                    plandate = tv.getText().toString();
                    if (UseNewEquipmentType == 1) {
                        if (planlist != null && planlist.size() > 0) {
                            Plan plan = planlist.get(position);
                            epuipMentPlanDateID = plan.getEpuipMentPlanDateID();
                            // Equipment is reordered for the new plan date before the items are
                            // reloaded, so the selection text matches the plan row.
                            refreshDeviceList();
                            // With a plan, a plan date and selected devices, the server gives the
                            // items that can be recorded; otherwise the items are reset to those
                            // listed on the plan row.
                            if (planId != 0 && epuipMentPlanDateID != 0 && !TextUtils.isEmpty(archivesIDs)) {
                                getArchivesCanRecorded();
                            } else {
                                //重置维保项目
                                MaintainItems maintainItems = plan.getMaintainItems();
                                maintainList.clear();
                                if (maintainItems != null) {
                                    List<MaintainItem> maintainItemList = maintainItems.getMaintainItems();
                                    if (maintainItemList != null && maintainItemList.size() > 0) {
                                        maintainList.addAll(maintainItemList);
                                    }
                                }

                                // The adapter is created once over maintainList; later changes
                                // refill that list and only notify the adapter.
                                if (itemAdapter == null) {
                                    tv_maintain_content.setText("保养项目（" + maintainList.size() + "）");
                                    itemAdapter = new MaintainItemAdapter(cxt, maintainList, true);
                                    lv_maintain_content.setAdapter(itemAdapter);
                                } else {
                                    tv_maintain_content.setText("保养项目（" + maintainList.size() + "）");
                                    itemAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } else if (UseNewEquipmentType == 0) {
                        // The old model takes the plan-date ID from the row tag, or from the
                        // loaded bill when there is one.
                        Object obj = tv.getTag();
                        if (devicemaintain != null) {
                            epuipMentPlanDateID = devicemaintain.getEpuipMentPlanDateID();
                        } else {
                            epuipMentPlanDateID = Integer.parseInt(obj.toString());
                        }

                        if (planlist != null && planlist.size() > 0) {
                            String mainname = "";
                            // Finds the plan row whose date text and plan-date ID both match, and
                            // shows its maintenance name; with no match the name is cleared.
                            for (int i = 0; i < planlist.size(); i++) {
                                if (planlist.get(i).getPlanDate().equals(plandate)
                                        && planlist.get(i).getEpuipMentPlanDateID() == epuipMentPlanDateID) {
                                    mainname = planlist.get(i).getMaintianName();
                                    break;
                                }
                            }
                            et_maintainname.setText(mainname);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        imgbtn_device.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens until a plan has filled equipList; AppEquipmentSelected 1 chooses
                // the multi-select dialog, any other value the single-pick dialog.
                if (equipList != null && equipList.size() > 0) {
                    if (CommonUtils.AppEquipmentSelected == 1) {
                        showDeviceList();
                    } else {
                        showDeviceListForSingle();
                    }
                }
            }
        });

        ll_maintain_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMainExp) {
                    isMainExp = false;
                    lv_maintain_content.setVisibility(View.GONE);
                    iv_maintain_content.setImageResource(R.drawable.ic_shixin_jiantou_you);
                } else {
                    isMainExp = true;
                    lv_maintain_content.setVisibility(View.VISIBLE);
                    iv_maintain_content.setImageResource(R.drawable.ic_shixin_jiantou_xia);
                }
            }
        });

        imgbtn_scan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens only when CommonHelper.isFastClick returns true.
                if (!CommonHelper.isFastClick()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(cxt, CaptureActivity.class);
                startActivityForResult(intent, Select_PHOTO);
            }
        });
        stbBeforeMaintain.setListener(new SuperTextBox.OnSTBListener() {
            @Override
            public void onClickContent() {
                if (Config.ApiVersion >= 41300 && planId == 0) {
                    alert("请选择计划号再添加附件");
                    return;
                }
                // The browser edits the before list unless ReadOnly is 1 (type 0). Its result
                // replaces beforeMaintainPicture under REQUEST_CODE_BEFORE_MAINTAIN, and the
                // watermark bill gives the stamp details.
                Intent intent = new Intent(DeviceMaintainActivity.this, PictureBrowseActivity.class);
                intent.putExtra("EXTRA_PICTURES", (Serializable) beforeMaintainPicture);
                intent.putExtra("type", ReadOnly == 1 ? 0 : 1);
                intent.putExtra("WatermarkBill", getWaterBill());
                startActivityForResult(intent, REQUEST_CODE_BEFORE_MAINTAIN);
            }
        });
        stbAfterMaintain.setListener(new SuperTextBox.OnSTBListener() {
            @Override
            public void onClickContent() {
                if (Config.ApiVersion >= 41300 && planId == 0) {
                    alert("请选择计划号再添加附件");
                    return;
                }
                // Same flow as the before pictures, for the after list and
                // REQUEST_CODE_AFTER_MAINTAIN.
                Intent intent = new Intent(DeviceMaintainActivity.this, PictureBrowseActivity.class);
                intent.putExtra("EXTRA_PICTURES", (Serializable) afterMaintainPicture);
                intent.putExtra("type", ReadOnly == 1 ? 0 : 1);
                intent.putExtra("WatermarkBill", getWaterBill());
                startActivityForResult(intent, REQUEST_CODE_AFTER_MAINTAIN);
            }
        });

        clvService.setOnAddButtonClick(new CollapsingListView.OnAddButtonClick() {
            @Override
            public void onAddClick(View v) {
                // All current staff IDs are passed as excluded, so a new entry cannot repeat an
                // existing employee.
                AddServiceStaffActivity.show(DeviceMaintainActivity.this, getSelectedIds(null),
                        REQUEST_CODE_ADD_SERVICE_STAFF);
            }
        });

        clvService.setOnClickItemListener(new CollapsingListView.OnClickItemListener() {
            @Override
            public void onClick(View view, int position) {
                // Editing passes the row position and excludes every employee but the edited one,
                // so the result replaces that row.
                ServiceStaff dto = mStaffAdapter.getServiceStaffs().get(position);
                AddServiceStaffActivity.show(DeviceMaintainActivity.this, dto, position, getSelectedIds(dto),
                        REQUEST_CODE_ADD_SERVICE_STAFF);
            }
        });
    }

    private List<Integer> getSelectedIds(ServiceStaff dto) {
        // Returns null when no staff adapter or list exists yet; with dto given, that employee is
        // left out. Example: staff 3, 7 and 9 with dto 7 give [3, 9].
        if (mStaffAdapter != null) {
            List<ServiceStaff> list = mStaffAdapter.getServiceStaffs();
            if (list != null) {
                List<Integer> ids = new ArrayList<>();
                for (ServiceStaff staff : list) {
                    if (dto == null) {
                        ids.add(staff.getEmployeeID());
                    } else {
                        if (staff.getEmployeeID() != dto.getEmployeeID()) {
                            ids.add(staff.getEmployeeID());
                        }
                    }
                }
                return ids;
            }
        }
        return null;
    }

    private void selectMaterialBill() {
        // The IDs of materials already on the bill are passed to the bill list, which returns one
        // material under REQUEST_CODE_MATERIAL.
        ArrayList<Integer> detailIDS = new ArrayList<>();
        for (Material materials : mServiceMaterialslist) {
            detailIDS.add(materials.getMaterialID());
        }

        Intent intent = new Intent(this, BillListActivity.class);
        intent.putExtra("extra_title", "领料单");
        intent.putExtra("extra_detail_ids", detailIDS);
        intent.putExtra("extra_type", 0);
        startActivityForResult(intent, REQUEST_CODE_MATERIAL);
    }

    /**
     * Material-use types parsed from the GetBaseInfo reply; setMaterialPurposeData turns them into
     * dropdown entries.
     */
    private List<BillTypeBean> billTypeList;

    private ArrayList<MaterialIdentification> getExistMaterialDetail() {
        // Pairs each listed material ID with its barcode; an empty list is returned when the
        // material list is null.
        ArrayList<MaterialIdentification> existDetailIds = new ArrayList<>();

        if (mServiceMaterialslist == null) {
            return existDetailIds;
        }

        for (Material materials : mServiceMaterialslist) {
            existDetailIds.add(new MaterialIdentification(materials.getMaterialID(), materials.getBarCode()));
        }
        return existDetailIds;
    }

    private void showTabMoreDialog() {
        // Items are matched by their tag text, which equals the item label; assigning needs a
        // chosen plan.
        new TabMoreDialog.Builder(this).addItem(new TabMoreItem("指派")).addItem(new TabMoreItem("设备保养"))
                .setListener(new TabMoreDialog.Builder.OnTabMoreItemClickListener() {
                    @Override
                    public void onClick(TabMoreDialog dialog, View view, int position, String tag) {
                        dialog.hide();
                        switch (tag) {
                        case "设备保养":
                            Intent intent = new Intent(cxt, MyApplicationActivity.class);
                            intent.putExtra("EntityID", 2270392);
                            intent.putExtra("Title", "申请列表");
                            startActivity(intent);
                            break;
                        case "指派":
                            if (planId == 0) {
                                alert("请选择计划号，再指派");
                            } else {
                                showAssignDialog();
                            }
                            break;
                        }
                    }
                }).build().show();
    }

    private void showAssignDialog() {
        // The default range runs from today to the last day of the current month; in a 31-day
        // month on day 10 it covers days 10 to 31.
        String sDefaultStartDate;
        String sDefaultEndDate;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        sDefaultStartDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        sDefaultEndDate = simpleDateFormat.format(calendar.getTime());

        DateRangeDialog dialog = new DateRangeDialog();
        dialog.setTitle("请选择指派时间");
        dialog.setDefaultDate(sDefaultStartDate, sDefaultEndDate);
        dialog.setOnDateChangeListener(new DateRangeDialog.onDateChangeListener() {
            @Override
            public void onDate(String startDate, String endDate) {
                // The chosen days are widened to full days before the single assignee picker opens
                // under REQUEST_CODE_ASSIGN_STAFF.
                startTime = startDate + " 00:00:00";
                endTime = endDate + " 23:59:59";

                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "single");
                startActivityForResult(intent, REQUEST_CODE_ASSIGN_STAFF);
            }
        });
        dialog.show(getFragmentManager(), "DateRangeDialog");
    }

    private void assignPlanDetails(Employee employee) {
        // Sends planId, the range from showAssignDialog and the employee ID. Success closes the
        // screen, showing "指派成功" when no message came back and the message otherwise; failure goes
        // to HANDLER_ASSIGN_FAIL.
        AssignMaintainPlayAsync async = new AssignMaintainPlayAsync(this);
        async.setRequestData(String.valueOf(planId), startTime, endTime, String.valueOf(employee.getEmployeeID()));
        async.okListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object arg0, Object arg1) {
                if (arg1 == null) {
                    ToastUtils.showShort(DeviceMaintainActivity.this, "指派成功");
                } else {
                    ToastUtils.showShort(DeviceMaintainActivity.this, arg1.toString());
                }
                finish();
            }
        });
        async.failListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object arg0, Object arg1) {
                Message msg = uiHandler.obtainMessage();
                msg.what = HANDLER_ASSIGN_FAIL;
                if (arg1 == null) {
                    msg.obj = "指派失败";
                } else {
                    // A non-null failure value is treated as an AssignCallback, and its message is
                    // shown.
                    AssignCallback result = (AssignCallback) arg1;
                    msg.obj = result.getMessage();
                }
                uiHandler.sendMessage(msg);

            }
        });
        async.execute(new Void[0]);
    }

    private void fill() {
        // Opened from the approval list, the bill hides save, list, delete, photo and opinion
        // controls.
        Boolean FromMyApprove = getIntent().getBooleanExtra("FromMyApprove", false);
        if (FromMyApprove) {
            save.setVisibility(View.GONE);
            undealed.setVisibility(View.GONE);
            mDelete.setVisibility(View.GONE);
            mPhoto.setVisibility(View.GONE);
            $(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
        }
    }

    private void GetOnDeviceMaintainBill() {
        // Reads the bill identity and mode from the intent. A bill ID above 0 shows the existing
        // bill and loads it; otherwise the creation tips for entity 2270392 are checked.
        Intent intent = getIntent();
        mBillID = intent.getIntExtra("KID", 0);
        mMsgID = intent.getIntExtra("MsgID", 0);
        mSourceID = intent.getStringExtra("SourceID");
        type = intent.getIntExtra("Type", 0);
        IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
        ReadOnly = intent.getIntExtra("ReadOnly", 0);
        // The attachment view needs the same type to decide its own editing state.
        av_checkwork.settype(type);
        if (IsCommunicate == 1) {
            btn_agree.setVisibility(View.GONE);
            btn_noAgree.setVisibility(View.GONE);
            $(EditText.class, R.id.et_sug).setHint("请输入回复内容");
            btnCommunicate.setText("回复");
            btnCommunicate.setVisibility(View.VISIBLE);
        }
        // Type 1 shows the opinion area and, when writable, material and attachment adding; types
        // 2 and 3 hide the opinion area and material adding, and offer withdraw when a message
        // exists.
        if (mBillID > 0) {
            switch (type) {
            case 0:

                break;
            case 1:
                $(LinearLayout.class, R.id.layoutll).setVisibility(View.VISIBLE);
                layout_maintain.setVisibility(View.VISIBLE);
                if (ReadOnly == 0) {
                    isaddtuya = true;
                    tv_detailZAdd.setVisibility(View.VISIBLE);
                    mApprovePhoto.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
            case 3:
                $(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
                isaddtuya = false;
                tv_detailZAdd.setVisibility(View.GONE);
                if (mMsgID > 0) {
                    tv_cehui.setVisibility(View.VISIBLE);
                }
                break;

            }
            // An existing bill is never saved as new, so the new-bill controls are hidden before
            // the data loads.
            save.setVisibility(View.GONE);
            mDelete.setVisibility(View.GONE);
            undealed.setVisibility(View.GONE);
            imgbtn_date.setVisibility(View.GONE);
            av_checkwork.setAddBtnVisible(false);
            dl_device.setVisibility(View.GONE);
            $(LinearLayout.class, R.id.ll_bt).setVisibility(View.GONE);
            GetNowDealer();

            //新升级的界面标签可编辑性
            enableAllView(DeviceMaintainActivity.this, type);
            enableAllView(fl_device, type, false);

            // enableAllView and the block above hide adding; a writable processing bill gets the
            // attachment add button back.
            if (type == 1 && ReadOnly == 0) {
                av_checkwork.setAddBtnVisible(true);
            }

        } else {
            checkTipsDialog(2270392, 0);
        }
        if (type == 0) {
            // Attachments left from an unsent new bill are kept as a JSON array under
            // SaveAddMaintainImageList; the check for "FileName" is a quick test that entries are
            // present.
            if (CommonUtils.IsSaveAddMaintainImage) {//是否开启新增设备保养界面图片临时保存功能
                final String SavelistAccStr = CommonHelper.getConfigSingleStringKey(cxt,
                        "SaveAddMaintainImageList");//临时保存的附件列表
                if (!TextUtils.isEmpty(SavelistAccStr) && SavelistAccStr.contains("FileName")) {
                    final CommonDialog dialog = new CommonDialog(cxt, "保存有未提交的附件，是否添加到单据？", "否", "是") {

                        @Override
                        public void onBtnRightClick() {
                            dismiss();
                            try {
                                // Each array entry is itself a JSON string with FileName,
                                // FileType, FilePath and FileSize; restored files are marked new
                                // so they upload again.
                                JSONArray jSONArray = new JSONArray(SavelistAccStr);
                                accessories.clear();
                                for (int i = 0; i < jSONArray.length(); i++) {
                                    String valueStr = jSONArray.getString(i);
                                    JSONObject jSONObject = new JSONObject(valueStr);
                                    Accessory acc = new Accessory();
                                    acc.setIsNew(true);
                                    acc.setFileName(jSONObject.getString("FileName"));
                                    acc.setFileType(jSONObject.getString("FileType"));
                                    acc.setFilePath(jSONObject.getString("FilePath"));
                                    acc.setFileSize(jSONObject.getInt("FileSize"));
                                    accessories.add(acc);
                                }
                                try {
                                    av_checkwork.bind(accessories);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onBtnLeftClick() {
                            // Declining discards the saved list, so the prompt does not come back.
                            dismiss();
                            CommonHelper.setConfigSingleStringKey(cxt, "SaveAddMaintainImageList", "");
                        }
                    };
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }

                // isSaveCamera defaults to true; when it is off, the user is offered to switch it
                // back on.
                boolean IsSaveCamera = sp.getBoolean("isSaveCamera", true);//是否可以手机保存
                if (!IsSaveCamera) {
                    final CommonDialog dialog = new CommonDialog(cxt, "拍照保存本地功能处于关闭状态，将会影响附件保存本地功能操作，是否取消关闭？", "否", "是") {

                        @Override
                        public void onBtnRightClick() {
                            dismiss();
                            sp.edit().putBoolean("isSaveCamera", true).apply();
                        }

                        @Override
                        public void onBtnLeftClick() {
                            dismiss();
                        }

                    };
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            }
        }
    }

    private void reply() {
        // A reply needs text; success goes to getreply, and failure goes to the alert case of
        // uiHandler.
        final String str = $(EditText.class, R.id.et_sug).getText().toString();
        if (TextUtils.isEmpty(str)) {
            alert("请输入回复内容！");
            return;
        }
        loading(cxt, "正在发送...");
        ReplyAsyhnc replyAsyhnc = new ReplyAsyhnc(cxt, mMsgID, str);
        replyAsyhnc.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object src, Object message) {
                if (message != null) {
                    getreply(message);
                }
            }
        });
        replyAsyhnc.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object src, Object message) {
                Message msg = uiHandler.obtainMessage();
                msg.what = HANDLER_CODE_ALERT;
                msg.obj = message;
                uiHandler.sendMessage(msg);
            }
        });
        replyAsyhnc.execute(mIsAgree);
    }

    private void getreply(Object message) {
        hideLoadingBar();
        alert("回复成功");
        // Result code 2 is the same value the submit and approval paths return after success.
        setResult(2);
        finish();
    }

    private void Approval(final int msgKindId, final int operationType) {
        // operationType 1 is the save-only path (handler case HANDLER_CODE_ONLY_SAVE calls
        // Approval(1, 1)). Its full validation runs only when CommonUtils.IsPreservationCheck is
        // set.
        if (operationType == 1)//提交保存的时候判断多一些验证
        {
            if (CommonUtils.IsPreservationCheck) {
                if (!validate()) {
                    return;
                }
            }
        }
        // The opinion is read before packXml so an empty text can be rejected below.
        final EditText et_sug = $(EditText.class, R.id.et_sug);
        final String str = et_sug.getText().toString();
        // An empty XML stops here: either no bill is loaded or packXml has already alerted about a
        // zero material count.
        String strxml = packXml();
        if (TextUtils.isEmpty(strxml)) {
            return;
        }
        // Rejecting needs an opinion, while a save-only call (operationType 1) does not.
        if (TextUtils.isEmpty(str) && !mIsAgree && operationType != 1) {
            alert("请填写审批意见");
            et_sug.requestFocus();
            hideLoadingBar();
            return;
        }
        loading(cxt, "正在处理...");
        // The custom-field values are placed in the shared static Config.ScanCodeFieldValue right
        // before the request is built.
        Config.ScanCodeFieldValue = "";
        Config.ScanCodeFieldValue = CommonHelper.ApprovalAddViewXml(ContentValueList);
        int readCode = msgKindId;
        // A read-only bill sends no maintenance XML and read code 3 instead of msgKindId.
        if (ReadOnly == 1) {
            strxml = "";
            readCode = 3;
        }
        AsyhncApprove asyhncApprove = new AsyhncApprove(cxt, mMsgID, str, strxml, mUserList, 3, readCode);
        asyhncApprove.setOperationType(operationType);
        asyhncApprove.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object src, Object message) {
                if (message != null) {
                    // A save-only reply is a boolean: true saves and closes with result 2; any
                    // other reply is the workflow JSON handled by IsAfterSelectedUser.
                    if (operationType == 1) {
                        boolean ret = (boolean) message;
                        hideLoadingBar();
                        if (ret) {
                            alert("保存成功");
                            setResult(2);
                            finish();
                        } else {
                            alert("保存失败");
                        }
                    } else {
                        IsAfterSelectedUser(message.toString());
                    }
                }
            }
        });
        asyhncApprove.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object src, Object message) {
                Message msg = uiHandler.obtainMessage();
                msg.what = HANDLER_CODE_ALERT;
                msg.obj = message;
                uiHandler.sendMessage(msg);
            }
        });
        asyhncApprove.execute(mIsAgree);
    }

    private String packXml() {
        // Builds one HandleMaintainPlan from the loaded bill and the current field values, with
        // today as check date, and serializes it with CommonHelper.createHandlerMaintainXml.
        // Returns "" when no bill is loaded.
        String packxml = "";
        if (devicemaintain != null) {
            HandleMaintainPlan handleMaintain = new HandleMaintainPlan();
            handleMaintain.setMsgID(devicemaintain.getMsgID());
            handleMaintain.setRecordID(devicemaintain.getRecorderID());
            handleMaintain.setContent(et_compstatus.getText().toString());
            handleMaintain.setException(ck_norstatus.isChecked());
            handleMaintain.setFinish(cb_complete.isChecked());
            handleMaintain.setCheckStatus(et_checkstatus.getText().toString());
            handleMaintain.setCheckDate(getNowDate());
            handleMaintain.setEndDate(et_completedate.getText().toString());
            handleMaintain.setUserList(mUserList);
            handleMaintain.setDescription(et_explain.getText().toString());
            handleMaintain.setImages(accessories);
            handleMaintain.setStartPicFiles(beforeMaintainPicture);
            handleMaintain.setEndPicFiles(afterMaintainPicture);
            handleMaintain.setDeviceNum(et_DeviceNum.getText().toString());
            handleMaintain.setMaintenanceNum(et_MaintenanceNum.getText().toString());
            handleMaintain.setEquipmentArchivesIDs(equipmentArchivesID);
            if (mServiceMaterialDataAdapter != null) {
                List<Material> materials = mServiceMaterialDataAdapter.mMaterials;
                int index = 0;
                // Any material with count 0 stops packing: the list scrolls to that row, the
                // loading bar hides and "" is returned. Example: counts 2, 0, 1 stop at index 1.
                for (Material mate : materials) {
                    if (mate.getCount() == 0) {
                        alert("所添加的物料档案数量不能为0");
                        mMaterialListView.setSelection(index);
                        hideLoadingBar();
                        return "";
                    }
                    index++;
                }

                handleMaintain.setMaterials(materials);
            }

            if (mStaffAdapter != null) {
                handleMaintain.setServiceStaffs(mStaffAdapter.getServiceStaffs());
            }

            List<HandleMaintainPlan> mHandleMaintainPlans = new ArrayList<HandleMaintainPlan>();
            mHandleMaintainPlans.add(handleMaintain);
            packxml = CommonHelper.createHandlerMaintainXml(mHandleMaintainPlans);
        }
        return packxml;
    }

    private void savePhoto(int id) {
        PhotoDb db = new PhotoDb(cxt);
        List<String> photos = db.getTempFileNameByKid(14);
        if (photos != null && !photos.isEmpty()) {
            db.close();
            return;
        }
        db.close();
    }

    private void refreshDeviceList() {
        // Reorders equipList so devices not tied to the current plan date come first and tied ones
        // last, with the tied ones deselected. Example: plan date 5, A "3,5", B "", C "7" gives B,
        // C, A.
        if (equipList != null && equipList.size() > 0) {
            List<MaintainEquipment> planlistTemp = new ArrayList<>();
            List<MaintainEquipment> equipListD = new ArrayList<>();
            for (MaintainEquipment maintainEquipment : equipList) {
                String ids = maintainEquipment.getEpuipMentPlanDateIDs();
                if (!TextUtils.isEmpty(ids)) {
                    // Splitting and comparing whole tokens means plan date 5 does not match an ID
                    // list "15,25".
                    List<String> idList = Arrays.asList(ids.split(","));
                    if (idList.contains(String.valueOf(epuipMentPlanDateID))) {
                        //包含当前计划单的设备
                        maintainEquipment.setIsSelected(0);
                        equipListD.add(maintainEquipment);
                    } else {//不包含的
                        planlistTemp.add(maintainEquipment);
                    }
                } else {//空的
                    planlistTemp.add(maintainEquipment);
                }
            }
            equipList.clear();
            equipList.addAll(planlistTemp);
            equipList.addAll(equipListD);
        }
        // setContent runs even when equipList is empty, which clears the device text and
        // archivesIDs.
        setContent();
    }

    private void IsSelectedUser() {

        final EditText et_sug = $(EditText.class, R.id.et_sug);

        String strsug = et_sug.getText().toString();

        // Same opinion rule as Approval, checked before the workflow lookup so a rejection without
        // text never reaches the server.
        if (TextUtils.isEmpty(strsug) && !mIsAgree) {
            alert("请填写审批意见");
            et_sug.requestFocus();
            return;
        }
        WorkFlowBeforeSelectedUser(3);
    }

    private void getScanDevicePlan(String ScanCode) {
        // The scan request carries the current planId and, only in multi-select mode, the selected
        // archive IDs; single-select sends an empty string.
        int EQUIPMENTARCHIVESID = planId;
        String ARCHIVESIDS = archivesIDs;
        if (CommonUtils.AppEquipmentSelected != 1) {
            ARCHIVESIDS = "";
        }
        DownloadDevicePlanAsync async = new DownloadDevicePlanAsync(cxt, UseNewEquipmentType, ScanCode, 0,
                EQUIPMENTARCHIVESID, ARCHIVESIDS);
        async.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object src, Object message) {
                hideLoadingBar();
                MaintainPlanData MaintainPlanData = (MaintainPlanData) message;
                if (MaintainPlanData != null) {
                    MaintainPlansData MaintianPlansData = MaintainPlanData.getMaintianPlansData();
                    if (MaintianPlansData != null) {
                        final List<MaintainPlan> planlists = MaintianPlansData.getMaintianPlans();
                        if (planlists != null && planlists.size() > 0) {
                            // One plan is shown at once. With several plans, ApiVersion 41300
                            // first picks the one matching the current plan date; otherwise the
                            // picker lists them under request code 1.
                            if (planlists.size() == 1) {
                                MaintainPlan MaintainPlan = planlists.get(0);
                                if (MaintainPlan != null) {
                                    showUIData(MaintainPlan);
                                }
                            } else {
                                //存在多个维保计划时，进入计划界面让用户选择
                                if (Config.ApiVersion >= 41300) {
                                    for (MaintainPlan maintainPlan : planlists) {
                                        if (maintainPlan.getEpuipMentPlanDateID() == epuipMentPlanDateID) {
                                            showUIData(maintainPlan);
                                            return;
                                        }
                                    }
                                }
                                Intent intent = new Intent(DeviceMaintainActivity.this, PlanDetailsActivity.class);
                                intent.putExtra("UseNewEquipmentType", UseNewEquipmentType);
                                intent.putExtra("FromScan", true);
                                intent.putExtra("MaintainPlans", (ArrayList<MaintainPlan>) planlists);
                                startActivityForResult(intent, 1);
                            }
                        } else {
                            // Reached when the reply has plans data but no plan in it; the two
                            // alerts below cover a missing plans object and a missing reply.
                            alert("没有当前设备的保养计划");
                        }
                    } else {
                        alert("没有当前设备的保养计划");
                    }
                } else {
                    alert("没有当前设备的保养计划");
                }
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object src, Object message) {
                Message msg = uiHandler.obtainMessage();
                msg.what = HANDLER_CODE_ALERT;
                msg.obj = message;
                uiHandler.sendMessage(msg);
            }
        });

        async.execute();
    }

    private void showUIData(MaintainPlan MaintainPlan) {
        // Fills the screen from a scanned plan. The bill number must contain '(' and the text
        // before it becomes plannum; for example "P-12(A)" gives "P-12".
        planId = MaintainPlan.getPlanId();
        String maintaindate = MaintainPlan.getBillNo();
        int index = maintaindate.indexOf('(');
        plannum = maintaindate.substring(0, index);//计划单号
        maintaintype = MaintainPlan.getMaintianType();
        maintainTypeId = MaintainPlan.getMaintianTypeID();
        devicetype = MaintainPlan.getEquipmentType();
        String str = MaintainPlan.getMaintianName();
        msgId = MaintainPlan.getMsgID();

        et_plannum.setText(plannum);
        et_maintaintype.setText(maintaintype);
        et_devicetype.setText(devicetype);
        et_maintainname.setText(str);
        epuipMentPlanDateID = MaintainPlan.getEpuipMentPlanDateID();
        // equipList is cleared and refilled in place, so adapters built over it keep pointing at
        // current data.
        equipList.clear();
        MaintainEquipmentData MaintainEquipmentList = MaintainPlan.getMaintainEquipmentList();
        if (MaintainEquipmentList != null) {
            List<MaintainEquipment> maintainEquipments = MaintainEquipmentList.getMaintainEquipment();
            if (maintainEquipments != null && maintainEquipments.size() > 0) {
                equipList.addAll(maintainEquipments);
            }
        }
        MaintianPlanDateData MaintianPlanDateData = MaintainPlan.getPlans();
        if (MaintianPlanDateData != null) {
            planlist = MaintianPlanDateData.getPlans();
            if (planlist != null && planlist.size() > 0) {
                // The plan-date spinner gets a SpinnerAdapter1 over planlist and preselects the
                // row whose plan-date ID matches the plan's current one.
                SpinnerAdapter1 ladapter1 = new SpinnerAdapter1(cxt, 0, planlist);
                ladapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp_executionplan.setAdapter(ladapter1);// 动态绑定
                sp_executionplan.setEnabled(true);
                int count = ladapter1.getCount();
                for (int i = 0; i < count; i++) {
                    if (planlist.get(i).getEpuipMentPlanDateID() == epuipMentPlanDateID) {
                        sp_executionplan.setSelection(i, true); //默认选中项
                        break;
                    }
                }
            } else {
                // An empty plan list still gives the spinner an empty adapter, so no earlier rows
                // remain.
                String list[] = {};
                ArrayAdapter<String> adapter = new ArrayAdapter<>(cxt, android.R.layout.simple_spinner_item, list);
                sp_executionplan.setAdapter(adapter);
            }
        }
        if (Config.ApiVersion >= 41300) {
            //选中设备
            for (int i = 0; i < equipList.size(); i++) {
                // On ApiVersion 41300 and above, devices the server marks as checked start out
                // selected.
                MaintainEquipment maintainEquipment = equipList.get(i);
                if (maintainEquipment.isChecked()) {
                    maintainEquipment.setIsSelected(1);
                }
            }
        }
        setContent();
    }

    private void showDeviceList() {
        // Multi-select device dialog. Confirming closes it, rebuilds the device text and reloads
        // the recordable items when a plan, a plan date and devices are present.
        final CommonDialog dialog = new CommonDialog(this, "", "确定", "") {
            @Override
            public void onBtnLeftClick() {
                dismiss();
                DeviceMaintainActivity.this.setContent();
                if (planId != 0 && epuipMentPlanDateID != 0 && !TextUtils.isEmpty(archivesIDs)) {
                    getArchivesCanRecorded();
                }
            }

            @Override
            public void onBtnRightClick() {

            }
        };
        View layoutView = View.inflate(this, R.layout.view_maintain_device_list, null);
        ListView lvMaintainDevice = (ListView) layoutView.findViewById(R.id.lv_maintain_device);
        ViewGroup rlSelectBtn = (ViewGroup) layoutView.findViewById(R.id.rlSelectBtn);//全选/取消全选
        Button btn_SelectAll = (Button) layoutView.findViewById(R.id.bt_select_all);
        Button btn_SelectNone = (Button) layoutView.findViewById(R.id.bt_select_none);
        if (CommonUtils.AppEquipmentSelected == 1) {
            rlSelectBtn.setVisibility(View.VISIBLE);
        } else {
            rlSelectBtn.setVisibility(View.GONE);
        }
        MaintainDeviceAdapter adapter = new MaintainDeviceAdapter(this, equipList, epuipMentPlanDateID);
        lvMaintainDevice.setAdapter(adapter);
        ViewGroup.LayoutParams params = lvMaintainDevice.getLayoutParams();
        // With more than 5 devices the list height is fixed at 275 dp plus 5 pixels so the dialog
        // scrolls; otherwise it wraps its content.
        params.height = equipList.size() > 5 ? CommonUtils.dip2px(this, 275.0F) + 5 : ViewGroup.LayoutParams.WRAP_CONTENT;
        lvMaintainDevice.setLayoutParams(params);
        dialog.addContentView(layoutView);

        btn_SelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select-all and select-none change equipList directly and only refresh this
                // dialog; setContent runs when the dialog is confirmed.
                setDeviceAllSelected(true);
                adapter.notifyDataSetChanged();
            }
        });
        btn_SelectNone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDeviceAllSelected(false);
                adapter.notifyDataSetChanged();
            }
        });

        // 屏蔽BACK键
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showDeviceListForSingle() {
        // Single-pick device dialog over a copy of equipList without the devices already tied to
        // the current plan date.
        final CommonDialog dialog = new CommonDialog(this, "请选择", "", "", "取消") {
            @Override
            public void onBtnLeftClick() {
                dismiss();
            }

            @Override
            public void onBtnRightClick() {
                dismiss();
            }
        };
        View layoutView = View.inflate(this, R.layout.view_maintain_device_list, null);
        ListView lvMaintainDevice = (ListView) layoutView.findViewById(R.id.lv_maintain_device);
        final ViewGroup rlSelectBtn = (ViewGroup) layoutView.findViewById(R.id.rlSelectBtn);//全选/取消全选
        if (CommonUtils.AppEquipmentSelected == 1) {
            rlSelectBtn.setVisibility(View.VISIBLE);
        } else {
            rlSelectBtn.setVisibility(View.GONE);
        }
        List<MaintainEquipment> list = new ArrayList<>();
        for (MaintainEquipment maintainEquipment : equipList) {
            String ids = maintainEquipment.getEpuipMentPlanDateIDs();
            if (!TextUtils.isEmpty(ids)) {
                List<String> idList = Arrays.asList(ids.split(","));
                if (idList.contains(String.valueOf(epuipMentPlanDateID))) {
                    continue;
                } else {
                    list.add(maintainEquipment);
                }
            } else {
                list.add(maintainEquipment);
            }
        }
        MaintainDeviceSingleAdapter adapter = new MaintainDeviceSingleAdapter(this, list, epuipMentPlanDateID);
        lvMaintainDevice.setAdapter(adapter);
        ViewGroup.LayoutParams params = lvMaintainDevice.getLayoutParams();
        int height = list.size() > 5 ? CommonUtils.dip2px(this, 275.0F) + 5 : ViewGroup.LayoutParams.WRAP_CONTENT;
        // A pick closes the dialog and refreshes the text and items the same way as the
        // multi-select confirm.
        adapter.setListener(position -> {
            dialog.dismiss();
            setContent();
            if (planId != 0 && epuipMentPlanDateID != 0 && !TextUtils.isEmpty(archivesIDs)) {
                getArchivesCanRecorded();
            }
        });
        params.height = height;
        lvMaintainDevice.setLayoutParams(params);
        dialog.addContentView(layoutView);

        //屏蔽BACK键
        dialog.setCancelable(false);
        dialog.show();
    }

    private void getArchivesCanRecorded() {
        // Asks the server which items can be recorded for the plan, plan date and selected
        // devices, and puts them in maintainList with an editable adapter.
        loading(cxt, "请稍候...");
        GetArchivesCanRecordedXmlAsync async = new GetArchivesCanRecordedXmlAsync(cxt, planId, epuipMentPlanDateID,
                archivesIDs);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object src, Object message) {
                hideLoadingBar();
                // A null reply leaves the current items unchanged; a reply without items empties
                // the list.
                if (message != null) {
                    MaintainItems MaintainItems = (MaintainItems) message;
                    List<MaintainItem> maintainItems = MaintainItems.getMaintainItems();
                    maintainList.clear();
                    if (maintainItems != null && maintainItems.size() > 0) {
                        maintainList.addAll(maintainItems);
                    }

                    if (itemAdapter == null) {
                        tv_maintain_content.setText("保养项目（" + maintainList.size() + "）");
                        itemAdapter = new MaintainItemAdapter(cxt, maintainList, true);
                        lv_maintain_content.setAdapter(itemAdapter);
                    } else {
                        tv_maintain_content.setText("保养项目（" + maintainList.size() + "）");
                        itemAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object src, Object message) {
                Message msg = uiHandler.obtainMessage();
                msg.what = HANDLER_CODE_ALERT;
                msg.obj = message;
                uiHandler.sendMessage(msg);
            }
        });

        async.execute();
    }

    private void setContent() {
        // Rebuilds archivesIDs, the device names and the device numbers from the selected entries
        // of equipList. Example: A (ID 5, number N1) and B (ID 9, no number) give "5,9", "A,B" and
        // "N1(A)".
        archivesIDs = "";
        String deviceName = "";
        String deviceNums = "";
        for (MaintainEquipment item : equipList) {
            if (item.getIsSelected() == 1) {
                archivesIDs += item.getEquipmentArchivesID() + ",";
                deviceName += item.getName() + ",";
                if (TextUtils.isEmpty(item.getDeviceNum())) {
                    continue;
                }
                deviceNums += item.getDeviceNum() + "(" + item.getName() + ");";
            }
        }

        // Each part is built with a trailing separator, which is cut off once here.
        if (archivesIDs.endsWith(",")) {
            archivesIDs = archivesIDs.substring(0, archivesIDs.length() - 1);
        }
        if (deviceName.endsWith(",")) {
            deviceName = deviceName.substring(0, deviceName.length() - 1);
        }
        if (deviceNums.endsWith(";")) {
            deviceNums = deviceNums.substring(0, deviceNums.length() - 1);
        }

        et_device.setText(deviceName);
        et_DeviceNum.setText(deviceNums);
    }

    private void setDeviceAllSelected(boolean isAllSelected) {
        // Devices tied to the current plan date are left as they are. Clearing also unchecks
        // devices on ApiVersion 41300 and above, so a later pass that selects checked devices does
        // not select them again.
        for (MaintainEquipment item : equipList) {
            String ids = item.getEpuipMentPlanDateIDs();
            if (!TextUtils.isEmpty(ids)) {
                List<String> idList = Arrays.asList(ids.split(","));
                if (idList.contains(String.valueOf(epuipMentPlanDateID))) {
                    //包含当前计划单的设备
                    continue;
                }
            }
            if (isAllSelected) {
                item.setIsSelected(1);
            } else {
                if (Config.ApiVersion >= 41300) {
                    item.setChecked(false);
                }
                item.setIsSelected(0);
            }
        }
    }

    private void fillData(DeviceMaintain p) {

        // Copies a loaded bill into the fields and views. It also binds the items, the single-row
        // spinners, the staff and the device text, and it makes delete visible.
        plannum = p.getPlannum();
        planId = p.getPlanId();
        maintaintype = p.getMaintaintype();
        maintainTypeId = p.getMaintaintypeId();
        content = p.getContent();
        devicetype = p.getDevicetype();
        device = p.getDevice();
        plandate = p.getPlandate();
        equipmentArchivesID = p.getEquipmentArchivesID();
        epuipMentPlanDateID = p.getEpuipMentPlanDateID();
        starttime = p.getStarttime();
        completetime = p.getEndtime();
        explain = p.getExplain();
        recordId = p.getRecorderID();
        msgId = p.getMsgID();
        compstatus = p.getCompletestatus();
        checkstatus = p.getCheckstatus();

        ck_norstatus.setChecked(p.getNorstatus());
        cb_complete.setChecked(p.isFinish());

        et_plannum.setText(plannum);
        et_maintainname.setText(p.getMaintainname());
        // For the new model the shown maintenance name is the bill's current maintenance text.
        if (UseNewEquipmentType == 1) {
            et_maintainname.setText(p.getCurrentMaintian());
        }
        et_checkstatus.setText(checkstatus);
        et_maintaintype.setText(maintaintype);
        et_maintiancontent.setText(p.getCurrentMaintian());//现有的保养项目
        et_devicetype.setText(devicetype);
        et_startdate.setText(starttime);
        et_completedate.setText(completetime);
        et_explain.setText(explain);
        et_compstatus.setText(content);
        et_DeviceNum.setText(p.getDeviceNum());
        et_MaintenanceNum.setText(p.getMaintenanceNum());

        if (UseNewEquipmentType == 1) {
            MaintainItems MaintainItems = p.getMaintainItems();
            maintainList.clear();
            if (MaintainItems != null) {
                List<MaintainItem> maintainItems = MaintainItems.getMaintainItems();
                if (maintainItems != null && maintainItems.size() > 0) {
                    if (maintainItems != null && maintainItems.size() > 0) {
                        maintainList.addAll(maintainItems);
                    }

                    if (itemAdapter == null) {
                        tv_maintain_content.setText("保养项目（" + maintainList.size() + "）");
                        // Items of a loaded bill are shown with an adapter that is not editable
                        // (false).
                        itemAdapter = new MaintainItemAdapter(cxt, maintainList, false);
                        lv_maintain_content.setAdapter(itemAdapter);
                    } else {
                        tv_maintain_content.setText("保养项目（" + maintainList.size() + "）");
                        itemAdapter.notifyDataSetChanged();
                    }
                }
            }
        }

        if (UseNewEquipmentType == 1) {
            if (p.getDevice() != null) {
                et_device.setText(p.getDevice());//设备名称
                et_DeviceNum.setText(p.getDeviceNum());//设备编号
            }
        } else {
            if (p.getDevice() != null) {
                // The old model shows the bill's device as the only spinner row; those rows carry
                // no tag, and the listener then uses the bill's own archive ID.
                String st[] = {p.getDevice()};
                ArrayAdapter<String> adap = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, st);
                sp_device.setAdapter(adap);
            } else {
                String st[] = {};
                ArrayAdapter<String> adap = new ArrayAdapter<>(cxt, android.R.layout.simple_spinner_item, st);
                sp_device.setAdapter(adap);
            }
        }
        if (p.getPlandate() != null) {
            String st[] = {p.getPlandate()};
            ArrayAdapter<String> adap = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, st);
            sp_executionplan.setAdapter(adap);
        } else {
            String st[] = {};
            ArrayAdapter<String> adap = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, st);
            sp_executionplan.setAdapter(adap);
        }
        // Approval status above 1 shows the abnormal-status row (old model) and the check status
        // field.
        if (p.getAproveStatusID() > 1) {
            setvisibility();
        }
        mDelete.setVisibility(View.VISIBLE);

        updateServiceStaffs(p.getServiceStaffs());

        // From ApiVersion 40906 the device text comes from the bill's archives; before that, from
        // the single device name and number.
        if (Config.ApiVersion >= 40906) {
            deviceData = p.getEquipmentArchives();
            updateDevice();
        } else {
            etDevice.setText(p.getDevice());
            et_DeviceNum.setText(p.getDeviceNum());
        }
    }

    private void bindMaterialsList(List<Material> materialsList) {//物料数组
        // Appends whatever ComparativeUtil.comparativeMaterial returns for the new list against
        // the current one, then rebinds a new adapter over the whole list.
        mServiceMaterialslist.addAll(ComparativeUtil.comparativeMaterial(mServiceMaterialslist, materialsList));

        // A read-only bill gets display mode 3; otherwise the bill type is used and the adapter
        // can post to uiHandler.
        if (ReadOnly == 1) {
            mServiceMaterialDataAdapter = new ServiceMaterialDataAdapter(cxt, mServiceMaterialslist, 3);
        } else {
            mServiceMaterialDataAdapter = new ServiceMaterialDataAdapter(cxt, mServiceMaterialslist, type, uiHandler);
        }
        mMaterialListView.setAdapter(mServiceMaterialDataAdapter);

        // 获取物料用途的下拉列表
        getMaterialPurposeData();

        CommonHelper.setListViewHeight(mMaterialListView);
        tv_detailZ.setText("物料明细（" + mServiceMaterialslist.size() + "）");

        isdetailZ = true;
        mMaterialListView.setVisibility(View.VISIBLE);
        iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
    }

    /** 根据实体ID获取物料用途的下拉列表 */
    private void getMaterialPurposeData() {
        HashMap<String, Object> mPropertyS = new HashMap<String, Object>();
        // Requests material-use types for entity 2270557; the reply comes back through
        // HANDLER_CODE_MATERIAL_PURPOSE.
        mPropertyS.put("entityID", 2270557);

        new AsynTaskWebService(this, "GetBaseInfo", mPropertyS, uiHandler, HANDLER_CODE_MATERIAL_PURPOSE)
                .execute();
    }

    //物料用途下拉数据
    private ArrayList<IdNameBean> nameList;

    private void setMaterialPurposeData() {//物料用途下拉
        // The first entry is a blank with ID -1; validate treats a use type of "-1" or "0" as
        // empty when the material use is required.
        if (billTypeList != null) {
            nameList = new ArrayList<IdNameBean>();
            IdNameBean idNameBean = null;

            nameList.add(new IdNameBean(-1, ""));

            for (BillTypeBean object : billTypeList) {
                idNameBean = new IdNameBean();
                idNameBean.setId(object.getValue());
                idNameBean.setName(object.getName());
                nameList.add(idNameBean);
            }
        }
        // If the adapter does not exist yet, the list is kept in nameList until a later call
        // passes it on.
        if (mServiceMaterialDataAdapter != null) {
            mServiceMaterialDataAdapter.setMaterialPurpose(nameList);
            mServiceMaterialDataAdapter.notifyDataSetChanged();
        }
    }

    protected void savetosever() {//保存
        // From ApiVersion 50001 custom fields travel with the new bill in
        // Config.ScanCodeFieldValue; IsAfterSelectedUser then does not save them again for a new
        // bill.
        if (Config.ApiVersion >= 50001) {
            Config.ScanCodeFieldValue = "";
            Config.ScanCodeFieldValue = CommonHelper.ApprovalAddNewViewXml(ContentValueList);
        }
        // A loaded bill past approval status 1 sends only the check fields through
        // HandleMaintainPlanAsycTask; everything else is sent as a full MaintianPlanViewModel.
        if (devicemaintain != null && devicemaintain.getAproveStatusID() > 1) {
            List<HandleMaintainPlan> mHandleMaintainPlans = new ArrayList<HandleMaintainPlan>();
            mHandleMaintainPlans.add(gethandlemaintain());
            loading(cxt, "正在提交...");

            HandleMaintainPlanAsycTask task = new HandleMaintainPlanAsycTask(cxt);
            task.listnerSource.addListener(myEventListener1);
            task.execute(mHandleMaintainPlans);
        } else {

            List<MaintianPlanViewModel> maintianPlanViewModels = new ArrayList<MaintianPlanViewModel>();
            MaintianPlanViewModel viewModel = newMaintianModel();
            // A null model means a material had count 0; the alert has been shown and only the
            // loading bar is cleared.
            if (viewModel == null) {
                hideLoadingBar();
                return;
            }
            viewModel.setImages(accessories);
            //设置前置及后置图列表
            viewModel.setStartPicFiles(beforeMaintainPicture);
            viewModel.setEndPicFiles(afterMaintainPicture);
            maintianPlanViewModels.add(viewModel);
            MaintainPlanAsycTask task = new MaintainPlanAsycTask(cxt, UseNewEquipmentType);
            task.okListenerSource.addListener(myEventListener);
            task.failedListenerSource.addListener(myFailedEventListener);
            task.execute(maintianPlanViewModels);
        }
    }

    private void setvisibility() {

        // Shows the fields used when checking a bill: the abnormal-status row for the old model
        // and the check status.
        if (UseNewEquipmentType == 1) {
            rel_norstatus.setVisibility(View.GONE);//老设备保养有这个属性
        } else {
            rel_norstatus.setVisibility(View.VISIBLE);
        }
        findViewById(R.id.et_checkstatus).setVisibility(View.VISIBLE);
    }

    /**
     * "Return" string from the submit or approval reply; it is passed to the after-submit user
     * lookup and to dealSelectedUser.
     */
    private String htReturn = "";

    private void IsAfterSelectedUser(Object message) {
        if (message != null) {
            try {
                // Expects JSON with "id", "IsSelected" and "Return". Example:
                // {"id":"12","IsSelected":false} sets mBillID to 12, shows the success text and
                // closes with result 2. A non-numeric id keeps the old mBillID.
                JSONObject obj = new JSONObject(message.toString());
                try {
                    mBillID = Integer.parseInt(obj.getString("id"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                boolean JudgeIsSelectUser = obj.getBoolean("IsSelected");
                htReturn = obj.getString("Return");

                //新增和编辑的动态表单保存
                if (ContentValueList != null && ContentValueList.size() > 0) {
                    //50001 及以上版本新增时不保存动态表单
                    if (Config.ApiVersion < 50001 || !mIsAddNew) {
                        // Custom fields are saved against the returned bill ID, except for a new
                        // bill on ApiVersion 50001 and above, where savetosever already sent them.
                        String entityFieldsXml = CommonHelper.SaveAddViewXml(ContentValueList);
                        SaveAddView(cxt, 2270392, mBillID, entityFieldsXml);
                    }
                }
                if (JudgeIsSelectUser) {
                    // 选人
                    AfterSelectedUser();
                } else {
                    // 不选人
                    notifyH5Refresh();
                    // No further users are needed, so the web page is told to refresh and the
                    // screen closes.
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
    }

    private void dealSelectedUser(int currentMsgId) {
        // Sends the users chosen after submit, together with htReturn and the bill's message ID;
        // the screen closes on success only when mUserList is not empty.
        WorkFlowAfterSelectedUserAsync async = new WorkFlowAfterSelectedUserAsync(cxt, mMsgID, 2270392, currentMsgId, mUserList, htReturn);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object arg0, Object arg1) {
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
            public void doEvent(Object arg0, Object arg1) {
                Message msg = uiHandler.obtainMessage();
                msg.what = HANDLER_CODE_ALERT;
                msg.obj = arg1;
                uiHandler.sendMessage(msg);
            }
        });
        async.execute();
    }

    private void AfterSelectedUser() {
        getSelectedUserList();
    }

    private void getSelectedUserList() {
        // Gets the users the next workflow step suggests; ';' separators become ',' and the IDs
        // preselect the picker, marked aftersubmit.
        GetWorkFlowAfterSelectedUserListAsync async = new GetWorkFlowAfterSelectedUserListAsync(cxt, htReturn);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object arg0, Object arg1) {
                String userIDs = "";
                if (arg1 != null) {
                    userIDs = arg1.toString().replace(';', ',');
                }
                hideLoadingBar();
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "more");
                if (!TextUtils.isEmpty(userIDs)) {
                    intent.putExtra("key", userIDs);
                    intent.putExtra("aftersubmit", true);
                }
                intent.putExtra("title", "选择职员");
                // The picker returns under AFTERSELECTEMPLOYEE, which onActivityResult passes
                // to dealSelectedUser.
                startActivityForResult(intent, AFTERSELECTEMPLOYEE);
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object arg0, Object arg1) {
                Message msg = uiHandler.obtainMessage();
                msg.what = HANDLER_CODE_ALERT;
                msg.obj = arg1;
                uiHandler.sendMessage(msg);
            }
        });
        async.execute();
    }

    private MaintianPlanViewModel newMaintianModel() {
        // Builds the full new-bill model from the plan state and the current fields. It returns
        // null after an alert when any material count is 0.
        MaintianPlanViewModel model = new MaintianPlanViewModel();
        model.setMsgID(msgId);
        model.setPlanId(planId);
        model.setMaintianTypeID(maintainTypeId);
        model.setEpuipMentPlanDateID(epuipMentPlanDateID);
        model.setEquipmentArchivesID(equipmentArchivesID);
        model.setBeginDate(et_startdate.getText().toString());//设备保养 开始时间
        model.setEndDate(et_completedate.getText().toString());
        model.setContent(et_compstatus.getText().toString());//完成情况
        model.setDescription(et_explain.getText().toString());
        model.setException(ck_norstatus.isChecked());
        model.setFinish(cb_complete.isChecked());
        model.setDeviceNum(et_DeviceNum.getText().toString());
        model.setMaintenanceNum(et_MaintenanceNum.getText().toString());//设备维保编号
        model.setUserList(mUserList);
        model.setMaintainItems(maintainList);
        model.setEquipmentArchivesIDs(archivesIDs);

        // The staff list is null when no staff adapter has been created.
        model.setServiceStaffs(mStaffAdapter == null ? null : mStaffAdapter.getServiceStaffs());
        if (mServiceMaterialDataAdapter != null) {
            List<Material> materials = mServiceMaterialDataAdapter.mMaterials;
            int index = 0;
            for (Material mate : materials) {
                if (mate.getCount() == 0) {
                    alert("所添加的物料档案数量不能为0");
                    mMaterialListView.setSelection(index);
                    return null;
                }
                index++;
            }
            model.setMaterials(materials);
        }
        return model;
    }

    private HandleMaintainPlan gethandlemaintain() {

        HandleMaintainPlan handleMaintain = new HandleMaintainPlan();
        handleMaintain.setMsgID(msgId);
        handleMaintain.setRecordID(recordId);
        handleMaintain.setContent(content);
        handleMaintain.setException(ck_norstatus.isChecked());
        handleMaintain.setCheckStatus(et_checkstatus.getText().toString());
        handleMaintain.setCheckDate(getNowDate());
        handleMaintain.setEndDate(et_completedate.getText().toString());
        handleMaintain.setUserList(mUserList);

        handleMaintain.setDeviceNum(et_DeviceNum.getText().toString());
        handleMaintain.setMaintenanceNum(et_MaintenanceNum.getText().toString());
        return handleMaintain;
    }

    protected void savelocal() {//本地保存;
        // A new bill is inserted as a DeviceMaintain row; a loaded bill has only its text fields,
        // abnormal flag and submit flag updated by ID.
        getvalues();
        if (devicemaintain == null) {
            DeviceMaintainDb pdb = new DeviceMaintainDb(cxt);
            long row = pdb.add(getparams());
            pdb.close();
            // add returns -1 on failure; otherwise the row ID is passed to savePhoto.
            if (row != -1) {
                alert("保存成功");
                savePhoto((int) row);
                finish();
            } else {
                alert("保存失败");
            }
        } else {
            getvalues();
            DeviceMaintainDb pdb = new DeviceMaintainDb(cxt);
            devicemaintain.getPlanId();
            boolean bol = pdb.updateByid(String.valueOf(devicemaintain.getId()), explain, compstatus, checkstatus,
                    cknorstatus, isSubmit);
            pdb.close();
            if (bol) {
                alert("保存成功");
            } else {
                alert("保存失败");
            }
        }
    }

    private DeviceMaintain getparams() {
        DeviceMaintain deviceMaintain = new DeviceMaintain();
        deviceMaintain.setPlannum(plannum);
        deviceMaintain.setPlanId(planId);
        deviceMaintain.setMaintaintype(maintaintype);
        deviceMaintain.setMaintaintypeId(maintainTypeId);
        deviceMaintain.setDevicetype(devicetype);
        deviceMaintain.setDevice(device);
        deviceMaintain.setEquipmentArchivesID(equipmentArchivesID);
        deviceMaintain.setEpuipMentPlanDateID(epuipMentPlanDateID);
        deviceMaintain.setPlandate(plandate);
        deviceMaintain.setContent(content);
        deviceMaintain.setStarttime(starttime);
        deviceMaintain.setEndtime(completetime);
        deviceMaintain.setExplain(explain);
        deviceMaintain.setSubmit(isSubmit);

        return deviceMaintain;
    }

    protected boolean validate() {
        // The checks run in this order and the first failure alerts and returns false; a read-only
        // bill skips all of them.
        if (ReadOnly == 1) {
            return true;
        }
        if (planId == 0) {
            alert("请选择计划号");
            et_plannum.requestFocus();
            return false;
        }
        // With BaoyangTakePhoto on and no general attachments, the old model needs a jpg, png or
        // jpeg file in both the before and after lists, and the new model fails. One picture among
        // the general attachments is enough.
        if (CommonUtils.BaoyangTakePhoto) {//是否需要上传附件
            if (accessories == null || accessories.size() == 0) {//设备保养需要上传附件
                if (UseNewEquipmentType == 0) {//老设备保养
                    if (beforeMaintainPicture == null || beforeMaintainPicture.size() <= 0) {
                        alert("请拍照上传图片");
                        return false;
                    } else if (afterMaintainPicture == null || afterMaintainPicture.size() <= 0) {
                        alert("请拍照上传图片");
                        return false;
                    } else {
                        boolean existPicture = false;//前置布尔值
                        boolean existPicture_2 = false;//后置布尔值
                        for (Accessory tempAccessory : beforeMaintainPicture) {
                            if (tempAccessory.getFileType().contains("jpg")
                                    || tempAccessory.getFileType().contains("png")
                                    || tempAccessory.getFileType().contains("jpeg")) {
                                existPicture = true;
                            }
                        }
                        for (Accessory tempAccessory : afterMaintainPicture) {
                            if (tempAccessory.getFileType().contains("jpg")
                                    || tempAccessory.getFileType().contains("png")
                                    || tempAccessory.getFileType().contains("jpeg")) {
                                existPicture_2 = true;
                            }
                        }
                        if (existPicture == false || existPicture_2 == false) {
                            alert("请拍照上传图片");
                            return false;
                        }
                    }
                } else {//新设备保养
                    alert("请拍照上传图片");
                    return false;
                }
            } else {
                boolean existPicture = false;
                for (Accessory tempAccessory : accessories) {//判断附件里面是否存在照片文件
                    if (tempAccessory.getFileType().contains("jpg") || tempAccessory.getFileType().contains("png")
                            || tempAccessory.getFileType().contains("jpeg")) {
                        existPicture = true;
                    }
                }
                if (existPicture == false) {
                    alert("请拍照上传图片");
                    return false;
                }
            }
        }

        // A new bill of the new model needs at least one selected device.
        if (UseNewEquipmentType == 1) {
            if (type == 0) {//新设备保养
                boolean isEquipList = false;//设备列表
                if (equipList != null && equipList.size() > 0) {
                    for (MaintainEquipment item : equipList) {
                        if (item.getIsSelected() == 1) {
                            isEquipList = true;
                        }
                    }
                }
                if (isEquipList == false) {
                    alert("请选择设备");
                    return false;
                }
            }
        }

        // starttime is the value last copied by getvalues or fillData, not read from the text box
        // here.
        if (TextUtils.isEmpty(starttime)) {
            alert("请输入开始时间");
            et_startdate.requestFocus();//焦点
            et_startdate.setCursorVisible(true);//再次点击显示光标
            et_startdate.setFocusable(true);
            return false;
        }
        // A completion time earlier than the start time is rejected; a date that cannot be parsed
        // also fails, without an alert.
        if (!et_completedate.getText().toString().equals("")) {
            try {
                long currt = CommonHelper.getDateFormat(et_startdate.getText().toString());
                long nowt = CommonHelper.getDateFormat(et_completedate.getText().toString());

                if (nowt - currt < 0) {
                    alert("完成时间不能小于开始时间");
                    return false;
                }
            } catch (Exception e) {
                return false;
            }
        }

        // A new bill of the new model needs at least one checked maintenance item.
        if (UseNewEquipmentType == 1) {//新设备保养
            if (type == 0) {
                boolean isMaintainItem = false;//维保项目
                if (maintainList != null && maintainList.size() > 0) {
                    for (MaintainItem item : maintainList) {
                        if (item.getChecked()) {
                            isMaintainItem = true;
                        }
                    }
                }
                if (isMaintainItem == false) {
                    alert("请选择保养项目");
                    return false;
                }
            }
        }
        //  物料用途为必填项
        if (CommonUtils.isFWPGMustInputMaterial) {
            // When material use is required, an ID of "-1" (the blank entry) or "0" counts as no
            // use chosen.
            if (mServiceMaterialDataAdapter != null) {

                List<Material> materials = mServiceMaterialDataAdapter.getData();
                for (Material material : materials) {
                    if (material.getMaterialUseType() != null) {
                        if (material.getMaterialUseType().equals("-1") || material.getMaterialUseType().equals("0")) {
                            alert("物料用途不能为空");
                            return false;
                        }
                    }
                }

            }
        }

        // Only the rows currently laid out in the list are checked. A count whose absolute value
        // is below 0.000001 counts as zero, for example "0.0".
        for (int i = 0; i < mMaterialListView.getChildCount(); i++) {
            EditText editText = (EditText) mMaterialListView.getChildAt(i)
                    .findViewById(R.id.tv_material_count);
            String materialCount = editText.getText().toString().trim();
            if (TextUtils.isEmpty(materialCount)) {
                alert("物料数量不能为空");
                return false;
            }
            if (Math.abs(Float.parseFloat(materialCount)) < 0.000001) {
                alert("物料数量不能为0");
                return false;
            }
        }

        // Submitting waits until the attachment view has finished uploading.
        if (checkVideoUploading(av_checkwork)) {
            alert("请等待文件上传完毕，再提交");
            return false;
        }
        return true;
    }

    // 保存到本地时不需验证完整性
    private boolean validateWithSaveOnly() {
        // Lighter check that looks only for empty material counts in the laid-out rows.
        for (int i = 0; i < mMaterialListView.getChildCount(); i++) {
            EditText editText = (EditText) mMaterialListView.getChildAt(i)
                    .findViewById(R.id.tv_material_count);
            String materialCount = editText.getText().toString().trim();
            if (TextUtils.isEmpty(materialCount)) {
                alert("物料数量不能为空");
                return false;
            }
        }
        return true;
    }

    protected void getvalues() {
        // Copies the editable fields into the string fields that validate, getparams and savelocal
        // read.
        starttime = et_startdate.getText().toString();
        completetime = et_completedate.getText().toString();
        explain = et_explain.getText().toString();
        checkstatus = et_checkstatus.getText().toString();
        compstatus = et_compstatus.getText().toString();
        if (ck_norstatus.isChecked()) {
            cknorstatus = "有";
        } else {
            cknorstatus = "没有";
        }
    }

    @SuppressWarnings("deprecation")
    protected void showdatedialog() {
        // Calendar months start at 0, so 1 is added: choosing month index 2, day 5 writes
        // year-3-5, followed by the current time.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(DeviceMaintainActivity.this, new OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                switch (flag) {
                case 0:// 开始时间
                    et_startdate.setText(year + "-" + (month + 1) + "-" + dayOfMonth + BaseActivity.getNowTime());
                    break;
                case 1:// 结束时间
                    et_completedate.setText(year + "-" + (month + 1) + "-" + dayOfMonth + BaseActivity.getNowTime());
                    break;
                case 2:
                    et_checktime.setText(year + "-" + (month + 1) + "-" + dayOfMonth + BaseActivity.getNowTime());
                    break;
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void GetNowDealer() {
        // Loads an existing bill with its dealer, opinions, custom fields, attachments, pictures
        // and maintenance data, then fills the screen from it; failures go to the alert case.
        loading(cxt, "正在拉取数据...");

        GetNowDealerAsync download = new GetNowDealerAsync(cxt, mSourceID, 2270392, mBillID, mMsgID, type);
        download.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object object) {
                hideLoadingBar();
                GetOneNewsAndOpinions opinions = (GetOneNewsAndOpinions) object;
                // The server may send "1", "true" or "TRUE" for read-only; any of them locks the
                // screen.
                if (!TextUtils.isEmpty(opinions.getReadOnly())) {
                    if (opinions.getReadOnly().equals("1") || opinions.getReadOnly().equals("true")
                            || opinions.getReadOnly().equals("TRUE")) {

                        ReadOnly = 1;
                        setTypeByReadOnly();
                    }
                }


                String dealer = opinions.getDealer();
                if (!TextUtils.isEmpty(dealer)) {
                    $(FrameLayout.class, R.id.frame_maintain).setVisibility(View.VISIBLE);
                    $(TextBox.class, R.id.tv_maintain_dealer).setText(dealer);
                }

                Opinions opinionss = opinions.getOpinions();
                String dealData = opinions.ConvertDealData();
                //扫码字段
                if (!TextUtils.isEmpty(opinions.getScanFielName())) {
                    FlowInfoContentValue valueDto = new FlowInfoContentValue();
                    valueDto.setTital(opinions.getScanFielName());
                    valueDto.setInfoText(opinions.getScanFielValue());
                    valueDto.setColID(opinions.getColID() + "");
                    valueDto.setDataType("8999");
                    if (opinions.getCanScan() == 1 && type == 1 && ReadOnly == 0) {
                        valueDto.setIscanEdit(true);
                    } else {
                        valueDto.setIscanEdit(false);
                    }
                    ContentValueList.add(valueDto);

                    ly_addview.setVisibility(View.VISIBLE);
                    AddView(cxt, ly_addview, ContentValueList);
                }

                CustomFields = opinions.getCustomFileds();
                try {
                    if (CustomFields != null && CustomFields.getList() != null && CustomFields.getList().size() > 0) {
                        // The views are cleared and the whole ContentValueList is drawn again, so
                        // a scan field added above appears once together with the custom fields.
                        ly_addview.removeAllViews();
                        for (CustomField dto : CustomFields.getList()) {
                            FlowInfoContentValue valueDto = new FlowInfoContentValue();
                            valueDto.setTital(dto.getName());
                            valueDto.setInfoText(dto.getDisplayValue());
                            valueDto.setCanEdit(dto.getCanedit() == true ? "1" : "0");
                            valueDto.setColID(dto.getColID() + "");
                            valueDto.setDataType(dto.geDataType());
                            valueDto.setIscanEdit(dto.getCanedit());
                            valueDto.setIdValue(dto.getValue());
                            ContentValueList.add(valueDto);
                        }
                        ly_addview.setVisibility(View.VISIBLE);
                        AddView(cxt, ly_addview, ContentValueList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Accessories accs = opinions.getAccessories();// 附件
                if (accs != null) {
                    try {
                        List<Accessory> av_accessories = accs.getAccessoryList();
                        // The attachment list is replaced in place, because av_checkwork was bound
                        // to this same list object.
                        accessories.clear();
                        if (av_accessories != null && !av_accessories.isEmpty()) {
                            accessories.addAll(av_accessories);
                        }
                        if (accessories != null && !accessories.isEmpty()) {
                            av_checkwork.bind(accessories);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Before and after picture lists replace the local ones only when the server sends
                // them, and the picture boxes then show whether any exist.
                Accessories startAccs = opinions.getStartFiles();// 获取设备保养前置图片
                if (startAccs != null && startAccs.getAccessoryList() != null) {
                    beforeMaintainPicture = startAccs.getAccessoryList();
                    updatePictureNumber(beforeMaintainPicture, stbBeforeMaintain);
                }
                Accessories endAccs = opinions.getEndFiles();// 获取设备保养后置图片
                if (endAccs != null && endAccs.getAccessoryList() != null) {
                    afterMaintainPicture = endAccs.getAccessoryList();
                    updatePictureNumber(afterMaintainPicture, stbAfterMaintain);
                }

                if (opinionss != null) {
                    List<Opinion> ops = opinionss.getOpinions();
                    if (ops != null && ops.size() > 0) {
                        ov = $(OpinionsView.class, R.id.ov_devicemaintian);
                        ov.setVisibility(View.VISIBLE);
                        ov.mDataSouce = ops;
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

                // The first maintenance record becomes devicemaintain, with its message ID
                // replaced by the intent's, and fillData shows it. Bound materials start
                // collapsed; with no materials the section is hidden unless adding is allowed.
                if (!TextUtils.isEmpty(dealData)) {
                    Log.d("xlk_xml", dealData);
                    try {
                        MaintainUndealData maintainUndealData = XmlHelper.deMaintainUndealDataSerialize(dealData);
                        if (maintainUndealData != null) {
                            List<DeviceMaintain> mDeviceMaintains = maintainUndealData.getMaintainUndeal();
                            if (mDeviceMaintains != null && mDeviceMaintains.size() > 0) {
                                DeviceMaintainActivity.this.devicemaintain = mDeviceMaintains.get(0);
                                devicemaintain.setMsgID(mMsgID);
                                fillData(DeviceMaintainActivity.this.devicemaintain);
                                Materials materialsList = DeviceMaintainActivity.this.devicemaintain.getMaterials();
                                if (materialsList != null) {
                                    List<Material> mList = materialsList.getMaterials();
                                    if (mList != null && mList.size() > 0) {
                                        bindMaterialsList(mList);
                                        isdetailZ = false;
                                        mMaterialListView.setVisibility(View.GONE);
                                        iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
                                    } else {
                                        if (!isaddtuya) {
                                            ly_detail.setVisibility(View.GONE);//物料明细
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("wj", e.toString());
                    }
                }
            }
        });
        download.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = uiHandler.obtainMessage();
                msg.what = HANDLER_CODE_ALERT;
                msg.obj = obj;
                uiHandler.sendMessage(msg);
            }
        });
        download.execute();
    }

    /**
     * Fetches one maintenance plan through the GETONEMAINTAINPLAN SOAP call with the database
     * name, user ID and bill ID, then fills the screen from the first record.
     */
    private class GetOneDeviceMaintainAsync extends AsyncTask<Void, Void, SoapObject> {
        @Override
        protected SoapObject doInBackground(Void... params) {
            HashMap<String, Object> mPropertyS = new HashMap<String, Object>();
            mPropertyS.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
            mPropertyS.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
            mPropertyS.put("Value", mBillID);
            SoapObject result = null;
            try {
                result = ServiceHelper.Invoke(Config.GETONEMAINTAINPLAN, mPropertyS, cxt);
            } catch (Exception e) {

            }
            if (result == null) {
                hideLoadingBar();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading(cxt, "正在拉取数据...");
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            hideLoadingBar();
            if (result == null) {
                return;
            }
            String res = result.getProperty(0).toString();
            if (TextUtils.isEmpty(res)) {
                return;
            }
            try {
                // The reply is unwrapped twice: first the response result, then the maintenance
                // data in it.
                MaintainUndealData maintainUndealData = XmlHelper.deMaintainUndealDataSerialize(
                        XmlHelper.deResponseResultSerialize(res).toString());
                if (maintainUndealData != null) {
                    List<DeviceMaintain> mDeviceMaintains = maintainUndealData.getMaintainUndeal();
                    if (mDeviceMaintains != null && mDeviceMaintains.size() > 0) {
                        DeviceMaintainActivity.this.devicemaintain = mDeviceMaintains.get(0);
                        devicemaintain.setMsgID(mMsgID);
                        fillData(DeviceMaintainActivity.this.devicemaintain);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateServiceStaffs(ServiceStaff staff) {
        // Appends one staff entry, creating the list and the adapter on first use and attaching
        // the adapter to clvService if it has none yet.
        if (mServiceStaffs == null) {
            mServiceStaffs = new ArrayList<>();
        }
        mServiceStaffs.add(staff);
        if (mStaffAdapter == null) {
            mStaffAdapter = new ServiceStaffAdapter(this, mServiceStaffs);
        } else {
            mStaffAdapter.setData(mServiceStaffs);
        }

        if (clvService.getAdapter() != null) {
            mStaffAdapter.notifyDataSetChanged();
        } else {
            clvService.setAdapter(mStaffAdapter);
        }
    }

    private void updateServiceStaffs(List<ServiceStaff> staffs) {
        // Adopts the bill's staff list; the adapter is created and attached on the first call and
        // only notified afterwards.
        mServiceStaffs = staffs;
        if (mStaffAdapter == null) {
            mStaffAdapter = new ServiceStaffAdapter(this, mServiceStaffs);
            clvService.setAdapter(mStaffAdapter);
        } else {
            mStaffAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Before and after picture lists; null until loaded or returned from the browser, and validate
     * treats null as empty.
     */
    private List<Accessory> beforeMaintainPicture;//保存图片临时列表
    private List<Accessory> afterMaintainPicture;
    private SuperTextBox stbBeforeMaintain;
    private SuperTextBox stbAfterMaintain;
    private CollapsingListView clvService;
    private LinearLayout layout_maintain;
    private DropdownList dl_device;

    /**
     * The box shows only whether pictures exist, "有图片" or "没有图片", not how many.
     */
    private void updatePictureNumber(List<Accessory> pictures, SuperTextBox stb) {
        if (pictures == null || pictures.isEmpty()) {
            stb.setContentText("没有图片");
        } else {
            stb.setContentText("有图片");
        }
    }

    private AccessoryView av_checkwork;

    private void updateDevice() {
        if (deviceData != null) {
            //设备名称拼接格式是:"设备名称;设备名称;设备名称"
            StringBuilder buffer = new StringBuilder();
            //设备编号拼接格式是:"设备编号(设备名称);设备编号(设备名称)"
            StringBuilder buffer1 = new StringBuilder();
            // Names are joined with ';' and numbers as number(name). Example: A with N1 and B with
            // N2 give "A;B" and "N1(A);N2(B)". The ';' after an entry's number is left out when
            // that number is empty.
            for (int i = 0; i < deviceData.size(); i++) {
                buffer.append(deviceData.get(i).getName());
                buffer1.append(deviceData.get(i).getDeviceNum() + "("
                        + deviceData.get(i).getName() + ")");
                if (i != (deviceData.size() - 1)) {
                    buffer.append(";");
                    if (TextUtils.isEmpty(deviceData.get(i).getDeviceNum())) {
                        continue;
                    }
                    buffer1.append(";");
                }
            }
            etDevice.setText(buffer.toString());
            et_DeviceNum.setText(buffer1.toString());
        }
    }

    private void location() {
        // 使用百度地图就不用维智地图定位了
        if (!CommonUtils.baiduMapUse || CommonUtils.UseWeiZhiMap) {
            // The address from the callback is kept in CommonHelper.LocationStr, which
            // getWaterBill later stamps on pictures.
            getCurrentPosWithWz((lat, lng, address) -> {
                Log.d("维智地图定位", lng + "," + lat + "," + address);
                if (!TextUtils.isEmpty(address)) {
                    CommonHelper.LocationStr = address;
                }
            });
        }
    }

    /**
     * 获取水印单据
     * @return
     */
    public WaterInspecBill getWaterBill() {
        //获取定位
        WaterInspecBill Bill = new WaterInspecBill();
        // Builds the watermark details: coordinates, current time, point type, device name, user
        // name and address. etDevice (old model) is preferred over et_device (new model) for the
        // name.
        Bill.setLongitude(CommonHelper.getCoordinate1(cxt));
        Bill.setPointTime(CommonHelper.getCurrentMin());
        Bill.setPointType("设备保养");
        if (!TextUtils.isEmpty(etDevice.getText().toString())) {
            Bill.setPointName(etDevice.getText().toString());
        } else if (!TextUtils.isEmpty(et_device.getText().toString())) {
            Bill.setPointName(et_device.getText().toString());
        }

        Bill.setCustomerName(SelfInfo.Name);
        Bill.setLocation(CommonHelper.LocationStr);
        String szLoc = Bill.getLocation();
        // The address is cut after the province or autonomous-region marker; "自治区" is three
        // characters long, hence the +3. Example: "A省B市C路" becomes "B市C路".
        if (Bill.getLocation().contains("省")) {
            szLoc = Bill.getLocation().substring(Bill.getLocation().indexOf("省") + 1, Bill.getLocation().length());
        } else if (Bill.getLocation().contains("自治区")) {
            szLoc = Bill.getLocation().substring(Bill.getLocation().indexOf("自治区") + 3, Bill.getLocation().length());
        }
        Bill.setLocation(szLoc);
        return Bill;
    }

    @Override
    protected void onPause() {
        // The soft keyboard is hidden before the screen goes to the background.
        hideInputSoft(this);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A plan picker opened at start and closed without data ends this screen, since there is
        // nothing to record.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && MentPlan_tip && data == null) {
            finish();
            return;
        }

        // Attachment results are handled in this RESULT_OK block; the request-code chain below
        // runs for every result as well.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA)//拍照之后,跳转涂鸦界面
            {
                // A camera picture is first marked up with a watermark; the doodle result comes
                // back under IMAGE_TUYA.
                Intent intent = new Intent();
                intent.setClass(cxt, ImageTuyaInspecActivity.class);
                intent.putExtra("WatermarkBill", getWaterBill());
                intent.putExtra("isWatermark", true);
                intent.putExtra("path", theLarge);//文件地址
                intent.putExtra("position", 0);
                startActivityForResult(intent, IMAGE_TUYA);
            } else if (requestCode == REQUEST_CODE_GETIMAGE_FILE) {//选择文件后取得路径,视频先压缩
                // Video files are compressed before they are attached; other files are attached by
                // path.
                if (data == null) {
                    return;
                }
                try {
                    String uriPath = getUriString(this, data);
                    if (uriPath != null && !uriPath.equals("")) {
                        if (AccessoryUtils.isVideoFile(uriPath)) {
                            AccessoryUtils.compressVideoByUrl(uriPath, av_checkwork);//视频压缩
                        } else {
                            av_checkwork.updateAccessoryView(uriPath);
                        }
                    }
                } catch (Exception e) {
                    Log.e("wj", e.toString());
                    alert("读取文件失败");
                }
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP) //选择相册的时候
            {
                // Album pictures go to the doodle screen without a watermark.
                Intent intent = new Intent(cxt, ImageTuyaActivity.class);
                String realPath = getUriString(this, data);
                intent.putExtra("path", realPath);
                intent.putExtra("position", 0);
                startActivityForResult(intent, IMAGE_TUYA);
            } else if (requestCode == REQUEST_CODE_VIDEO_CAPTURE && data != null) {
                AccessoryUtils.compressVideoByUri((Uri) data.getParcelableExtra("return_video"), av_checkwork, false);
            }
        }
        // Request code 1 is the plan picker, which is opened from onCreate, from imgbtn_plannum
        // and after a scan. PlanDetailsActivity.RESULT_CODE means a plan was chosen.
        if (requestCode == 1) {

            if (resultCode == PlanDetailsActivity.RESULT_CODE) {
                // The plan result's extras carry the plan ID, number, type, device type, content,
                // name, message ID, plan-date ID and the full MaintainPlan.
                planId = data.getExtras().getInt("planId");

                String maintaindate = data.getExtras().getString("plannum");
                int index = maintaindate.indexOf('(');
                plannum = maintaindate.substring(0, index);//计划单号
                maintaintype = data.getExtras().getString("maintaintype");
                maintainTypeId = data.getExtras().getInt("maintaintypeId");
                devicetype = data.getExtras().getString("devicetype");
                String str = data.getExtras().getString("maintaincontent");
                String maintiancontent = data.getExtras().getString("maintainname");
                msgId = data.getExtras().getInt("msgId");

                et_plannum.setText(plannum);
                et_maintaintype.setText(maintaintype);
                et_devicetype.setText(devicetype);
                et_maintiancontent.setText(str);
                et_maintainname.setText(maintiancontent);
                epuipMentPlanDateID = data.getExtras().getInt("epuipMentPlanDateID");
                MaintainPlan MaintainPlan = (MaintainPlan) data.getSerializableExtra("maintainPlan");
                equipments = new ArrayList<ContentValue>();
                List<ContentValue> tempContentValues = new ArrayList<ContentValue>();

                // equipList is cleared in place for every plan result; the old model builds
                // ContentValue rows in equipments instead.
                equipList.clear();
                if (MaintainPlan != null) {
                    MaintainEquipmentData MaintainEquipmentList = MaintainPlan.getMaintainEquipmentList();
                    if (MaintainEquipmentList != null) {
                        List<MaintainEquipment> maintainEquipments = MaintainEquipmentList.getMaintainEquipment();
                        if (maintainEquipments != null && maintainEquipments.size() > 0) {
                            for (int i = 0; i < maintainEquipments.size(); i++) {
                                if (UseNewEquipmentType == 0) {
                                    ContentValue contentValue = new ContentValue();
                                    contentValue.setText(maintainEquipments.get(i).getName());
                                    contentValue.setTag(String.valueOf(maintainEquipments.get(i).getEquipmentArchivesID()));
                                    contentValue.setDeviceNum(maintainEquipments.get(i).getDeviceNum());
                                    equipments.add(contentValue);
                                } else if (UseNewEquipmentType == 1) {
                                    MaintainEquipment item = maintainEquipments.get(i);
                                    equipList.add(item);
                                }
                            }
                            // On ApiVersion 41300 and above, devices checked by the server start
                            // out selected.
                            if (Config.ApiVersion >= 41300) {
                                //选中设备
                                for (int i = 0; i < equipList.size(); i++) {
                                    MaintainEquipment maintainEquipment = equipList.get(i);
                                    if (maintainEquipment.isChecked()) {
                                        maintainEquipment.setIsSelected(1);
                                    }
                                }
                            }
                        }
                    }
                }
                if (MaintainPlan != null) {
                    MaintianPlanDateData MaintianPlanDateData = MaintainPlan.getPlans();
                    if (MaintianPlanDateData != null) {
                        planlist = MaintianPlanDateData.getPlans();
                        if (planlist != null && planlist.size() > 0) {
                            // The old model turns plan dates into tagged rows for SpinnerAdapter;
                            // the new model binds planlist directly with SpinnerAdapter1.
                            if (UseNewEquipmentType == 0) {
                                for (int i = 0; i < planlist.size(); i++) {
                                    ContentValue contentValue = new ContentValue();
                                    contentValue.setText(planlist.get(i).getPlanDate());
                                    contentValue.setAssign(planlist.get(i).isAssigned());
                                    contentValue.setTag(String.valueOf(planlist.get(i).getEpuipMentPlanDateID()));
                                    tempContentValues.add(contentValue);
                                }
                            } else if (UseNewEquipmentType == 1) {
                                SpinnerAdapter1 ladapter = new SpinnerAdapter1(cxt, 0, planlist);
                                ladapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                sp_executionplan.setAdapter(ladapter);// 动态绑定
                                sp_executionplan.setEnabled(true);
                                int count = ladapter.getCount();
                                for (int i = 0; i < count; i++) {
                                    if (planlist.get(i).getEpuipMentPlanDateID() == epuipMentPlanDateID) {
                                        sp_executionplan.setSelection(i, true); //默认选中项
                                        break;
                                    }
                                }
                            }
                        } else {
                            if (UseNewEquipmentType == 1) {
                                String list[] = {};
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(cxt,
                                        android.R.layout.simple_spinner_item, list);
                                sp_executionplan.setAdapter(adapter);
                            }
                        }
                    }
                }

                // The old-model spinner preselects the row whose tag equals the returned plan-date
                // ID; no rows gives an empty adapter.
                if (UseNewEquipmentType == 0) {
                    if (tempContentValues.size() > 0) {
                        SpinnerAdapter ladapter = new SpinnerAdapter(cxt, 0, tempContentValues);
                        ladapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_executionplan.setAdapter(ladapter);// 动态绑定
                        sp_executionplan.setEnabled(true);
                        int count = ladapter.getCount();
                        for (int i = 0; i < count; i++) {
                            if (ladapter.list.get(i).getTag().equals(String.valueOf(epuipMentPlanDateID))) {
                                sp_executionplan.setSelection(i, true); //默认选中项
                                break;
                            }
                        }
                    } else {
                        String list[] = {};
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(cxt,
                                android.R.layout.simple_spinner_item, list);
                        sp_executionplan.setAdapter(adapter);
                    }
                    if (equipments != null && equipments.size() > 0) {
                        SpinnerAdapter adapter = new SpinnerAdapter(cxt, 0, equipments);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        sp_device.setAdapter(adapter);
                        sp_device.setEnabled(true);

                        //设备名称拼接格式是:"设备名称;设备名称;设备名称"
                        StringBuilder buffer = new StringBuilder();
                        //设备编号拼接格式是:"设备编号(设备名称);设备编号(设备名称)"
                        StringBuilder buffer1 = new StringBuilder();

                        // All plan devices are joined into the device fields, and the first
                        // device's tag becomes equipmentArchivesID.
                        for (int i = 0; i < equipments.size(); i++) {
                            buffer.append(equipments.get(i).getText());
                            buffer1.append(equipments.get(i).getDeviceNum() + "("
                                    + equipments.get(i).getText() + ")");
                            if (i != (equipments.size() - 1)) {
                                buffer.append(";");
                                if (TextUtils.isEmpty(equipments.get(i).getDeviceNum())) {
                                    continue;
                                }
                                buffer1.append(";");
                            }
                        }
                        etDevice.setText(buffer);
                        et_DeviceNum.setText(buffer1.toString());
                        equipmentArchivesID = equipments.get(0).getTag();
                    } else {
                        String list[] = {};
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(cxt,
                                android.R.layout.simple_spinner_item, list);
                        sp_device.setAdapter(adapter);
                    }
                } else if (UseNewEquipmentType == 1) {
                    // The new model rebuilds the device text from the devices marked selected
                    // above.
                    setContent();
                }
            }
        } else if (requestCode == 8)//当用户返回的时候
        {
            // A child screen asks this one to close by returning "Activity" = "finish"; it then
            // closes with result 2.
            String Activity = "";
            if (data != null) {
                Activity = data.getStringExtra("Activity");
            }
            if ("finish".equals(Activity)) {
                setResult(2);
                finish();
            }
        } else if (requestCode == 2)//当用户选择计划单在网络列表中
        {
            // Result code 2 carries a full DeviceMaintain that replaces the current bill and fills
            // the screen.
            if (resultCode == 2) {
                devicemaintain = (DeviceMaintain) data.getSerializableExtra("deviceMaintain");
                fillData(devicemaintain);
            }
        } else if (requestCode == SELECTEMPLOYEE) {
            // Closing the picker without data stops the submit and clears the loading bar.
            if (data == null) {
                hideLoadingBar();
                alert("没有选择用户");
                return;
            }
            String userid = data.getStringExtra("id");
            if (!TextUtils.isEmpty(userid)) {
                mUserList = userid.replace(';', ',');
            }
            // The picked users are then sent with the new bill or the approval.
            if (mIsAddNew) {//新增的时候
                loading(cxt, "正在提交...");
                savetosever();
            } else {
                loading(cxt, "正在处理...");
                Approval(1, 0);
            }
        } else if (requestCode == AFTERSELECTEMPLOYEE) {
            // mUserList is reset first, so closing the picker sends an empty list to
            // dealSelectedUser.
            mUserList = "";
            String userid = "";
            if (data != null) {
                userid = data.getStringExtra("id");
            }
            if (!TextUtils.isEmpty(userid)) {
                mUserList = userid.replace(';', ',');
            }
            dealSelectedUser(mBillID);
        } else if (requestCode == 5)//当用户添加物料的时候
        {
            // New materials are shown with a count field and start at 0, so the user must enter a
            // count.
            if (data != null) {
                List<Material> materialsNew = (List<Material>) data.getSerializableExtra("material");
                if (materialsNew == null || materialsNew.size() == 0) {
                    return;
                }
                for (int i = 0; i < materialsNew.size(); i++) {
                    materialsNew.get(i).setShowCount(true);
                    materialsNew.get(i).setCount(0);
                }
                bindMaterialsList(materialsNew);
            }
        } else if (requestCode == Select_PHOTO) {
            // The scanner is started with Select_PHOTO. Its result is read only when
            // resultCode is CaptureActivity.RETURN_CODE, with the code under "bar_code".
            if (resultCode == CaptureActivity.RETURN_CODE) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String scanCode = bundle.getString("bar_code");
                        Log.i("TabHosActivity2", "scanCode = " + scanCode);
                        loading(cxt, "请稍候...");
                        getScanDevicePlan(scanCode);
                    }
                }
            }
        } else if (requestCode == IMAGE_TUYA) {
            // The doodle screen returns either a list of images or a single "url"; both are
            // attached when present.
            if (data == null) {
                return;
            }
            ArrayList<String> theLarges = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (theLarges != null && theLarges.size() > 0) {
                av_checkwork.updateAccessoryView(theLarges);
            }
            String theLarge = data.getStringExtra("url");
            if (theLarge != null && !theLarge.equals("")) {
                av_checkwork.updateAccessoryView(theLarge);
            }
        } else if (requestCode == REQUEST_CODE_MATERIAL && resultCode == RESULT_OK) {
            if (data != null) {
                // The bill list returns one material, which is shown with a count field and merged
                // like other materials.
                Material materials = (Material) data.getSerializableExtra("data");
                materials.setShowCount(true);
                List<Material> materialList = new ArrayList<>();
                materialList.add(materials);
                if (materialList.size() == 0) {
                    return;
                }
                bindMaterialsList(materialList);
            }
        } else if (requestCode == REQUEST_CODE_BEFORE_MAINTAIN) {
            if (data == null) {
                return;
            }
            // The browser's list replaces the old one, so pictures deleted there are removed here
            // as well.
            beforeMaintainPicture = (List) data.getSerializableExtra("EXTRA_PICTURES");
            updatePictureNumber(beforeMaintainPicture, stbBeforeMaintain);
        } else if (requestCode == REQUEST_CODE_AFTER_MAINTAIN) {
            if (data == null) {
                return;
            }
            afterMaintainPicture = (List) data.getSerializableExtra("EXTRA_PICTURES");
            updatePictureNumber(afterMaintainPicture, stbAfterMaintain);
        } else if (requestCode == REQUEST_CODE_ADD_SERVICE_STAFF) {
            if (data == null) {
                return;
            }
            // A position other than -1 replaces that row of the adapter; -1 appends the staff
            // entry and expands the list.
            ServiceStaff staff = (ServiceStaff) data.getParcelableExtra(ServiceStaff.SERVICE_STAFF);
            int position = data.getIntExtra("EXTRA_POSITION", -1);
            if (staff != null) {
                if (position != -1) {
                    mStaffAdapter.setData(position, staff);
                } else {
                    updateServiceStaffs(staff);
                    clvService.toggleContent(true);
                }
            }
        } else if (requestCode == REQUEST_CODE_ASSIGN_STAFF) {//指派
            if (data != null) {
                // Assigns the plan to the chosen employee for the range set in showAssignDialog.
                Employee employee = (Employee) data.getSerializableExtra("employee");
                if (employee != null) {
                    assignPlanDetails(employee);
                }
            }
        } else if (requestCode == 11) {
            if (data == null) {
                return;
            }
            // A selection box of a dynamic field returns the view ID and the chosen value, and the
            // matching view in ly_addview is updated.
            int selectViewID = data.getIntExtra("ViewId", 0);
            data.getIntExtra("ViewType", 0);
            FlowInfoContentValue valueDto = (FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");
            updataSelectBoxView(selectViewID, valueDto, ly_addview);
        }
    }

    @Override
    protected void onDestroy() {
        // When the screen was opened with a callback name, the web layer is told on close through
        // a WebMessageEvent on the EventBus.
        if (!TextUtils.isEmpty(mAppCallbackName)) {
            WebMessageEvent messageEvent = new WebMessageEvent(WebMessageEvent.WebMessageCode.APP_CALLBACK_BY_NAME);
            messageEvent.setAppCallbackName(mAppCallbackName);
            EventBus.getDefault().post(messageEvent);
        }
        hideInputSoft(this);
        // The activity is removed from the AppManager list that onCreate added it to.
        AppManager.removeActivity(this);
        super.onDestroy();
    }

    private void WorkFlowBeforeSelectedUser(final int msgKindID) {
        // Asks the workflow whether users must be picked for this message. A JSON "IsSelected"
        // true sends the "UserList" IDs to handler case 3; false sends case 4, which continues the
        // submit.
        WorkFlowSelectedUserAsync async = new WorkFlowSelectedUserAsync(cxt, mMsgID, 2270392);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object object) {
                if (object != null) {
                    String webResult = object.toString();
                    Log.i("wj", webResult);
                    if (!TextUtils.isEmpty(webResult)) {
                        JSONObject result;
                        try {
                            result = new JSONObject(webResult);
                            boolean isSelectUser = result.getBoolean("IsSelected");
                            if (isSelectUser) {
                                String userList = result.getString("UserList");

                                Message msg = uiHandler.obtainMessage();
                                msg.what = 3;
                                msg.arg1 = msgKindID;
                                msg.obj = userList;
                                uiHandler.sendMessage(msg);
                            } else {
                                uiHandler.sendEmptyMessage(4);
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
            public void doEvent(Object o, Object object) {
                Message msg = uiHandler.obtainMessage();
                msg.what = HANDLER_CODE_ALERT;
                msg.obj = object;
                uiHandler.sendMessage(msg);
            }
        });
        async.execute();
    }

    /**
     * Spinner adapter over Plan rows that shows each plan date; with reassignment on, assigned
     * plans get the suffix "已指派". getItem returns the date text.
     */
    public static class SpinnerAdapter1 extends ArrayAdapter {

        public List<Plan> list = null;
        Context cxt = null;
        int textViewResourceid = 0;

        public SpinnerAdapter1(Context context, int textViewResourceId, List<Plan> l) {
            super(context, textViewResourceId, l);
            cxt = context;
            list = l;
            textViewResourceid = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(cxt);
                View view = inflater.inflate(R.layout.spinner_item, null);
                TextView tv = (TextView) view;
                if (list != null && list.size() > 0) {
                    Plan item = list.get(position);
                    if (item != null) {
                        //如果计划单中的设备已被指派，则在计划单后方添加已指派字样
                        if (item.isAssigned() && CommonUtils.isBaoYangReaasign) {
                            tv.setText(item.getPlanDate() + "已指派");
                        } else {
                            tv.setText(item.getPlanDate());
                        }
                    }
                }
                return view;
            }
            return convertView;
        }

        @Override
        public String getItem(int position) {
            return list.get(position).getPlanDate();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Spinner adapter over ContentValue rows. Each row's text is the value's text, and its tag is
     * the value's ID string, which the spinner listeners read back. With reassignment on, an
     * assigned value gets the suffix "(已指派)".
     */
    public static class SpinnerAdapter extends ArrayAdapter {

        public List<ContentValue> list = null;
        Context cxt = null;
        int textViewResourceid = 0;

        public SpinnerAdapter(Context context, int textViewResourceId, List<ContentValue> l) {
            super(context, textViewResourceId, l);
            cxt = context;
            list = l;
            textViewResourceid = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(cxt);
                View view = inflater.inflate(R.layout.spinner_item, null);
                TextView tv = (TextView) view;
                if (list != null && list.size() > 0) {
                    ContentValue item = list.get(position);
                    if (item != null) {
                        if (item.isAssign() && CommonUtils.isBaoYangReaasign) {
                            tv.setText(item.getText() + "(已指派)");
                        } else {
                            tv.setText(item.getText());
                        }
                        tv.setTag(item.getTag());
                    }
                }
                return view;
            }
            return convertView;
        }

        @Override
        public String getItem(int position) {
            return list.get(position).getText();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
