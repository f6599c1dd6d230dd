/*
 * Drives one Android screen for creating a customer complaint bill, and for handling, approving,
 * suspending, replying to or supervising an existing one. onCreate wires the widgets in initView
 * and reads the intent extras in GetOnComplainBill. It then starts background requests whose
 * results come back through listener callbacks or through the shared handler, which dispatches on
 * message codes. A loaded bill lands in mComplain and fillData pushes it into the widgets;
 * SetControl then hides, locks or requires fields according to the TextList settings sent by the
 * server. Submitting goes through selectedUserAsync, an optional employee pick, then
 * submitToServer or Approval, and finally IsAfterSelectedUser, which may open a second pick before
 * the screen finishes with result 2. Most state lives in fields shared by these steps, so call
 * order matters: for example getComplain replaces mComplain, and Approval reads it.
 */
package jeez.pms.mobilesys;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.List;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.CommonItem;
import jeez.pms.bean.Complain;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.CustomerInfo;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.PublicSpinnerListItem;
import jeez.pms.bean.TextBill;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.OpinionsView;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import java.util.ArrayList;
import jeez.pms.bean.BankNameBean;
import jeez.pms.bean.CustomField;
import jeez.pms.common.XmlHelper;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import java.util.HashMap;
import java.util.concurrent.Executors;
import jeez.pms.asynctask.approval.UpdateApproveOpinionAsync;
import jeez.pms.bean.ServiceAttitudes;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.Config;
import jeez.pms.common.ServiceHelper;
import jeez.pms.mobilesys.baoxiaodan.AsynTaskWebService;
import org.ksoap2.serialization.SoapObject;
import android.view.Gravity;
import android.widget.SpinnerAdapter;
import jeez.pms.adapter.CommonItemAdapter;
import jeez.pms.asynctask.GetProtestBaseData;
import jeez.pms.bean.ComplainItem;
import jeez.pms.bean.ComplainItems;
import jeez.pms.bean.Importances;
import jeez.pms.bean.Properties;
import jeez.pms.bean.Properties_Importances;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.RoomsByCustomer;
import jeez.pms.bean.RoomsByCustomers;
import jeez.pms.bean.ServiceOntimes;
import jeez.pms.common.ComplainDb;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ReviewModeDb;
import jeez.pms.view.TextBox;
import android.graphics.Color;
import android.view.View.OnClickListener;
import android.widget.ScrollView;
import jeez.pms.asynctask.GetBillInitializeAsync;
import jeez.pms.bean.Complains;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.ReviewMode;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.DropdownList;
import jeez.pms.view.DropdownList3;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import java.util.Calendar;
import jeez.pms.adapter.AutoCompleteCustomerAdapter;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.GetTypeByEntityAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.SendMessageAsyhnc;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.asynctask.approval.SuspendCustomerAsync;
import jeez.pms.bean.CommonItems;
import jeez.pms.common.PhotoDb;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import org.json.JSONException;
import org.json.JSONObject;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import jeez.pms.bean.Employee;
import jeez.pms.bean.Room;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.utils.accessory.AccessoryUtils;

/**
 * Complaint screen. Holds the screen's widgets, listeners, adapters, and the
 * state of the complaint being handled.
 */
public class ComplainActivity extends BaseActivity{	
	public static final String EXTRA_KEY_BILL_NO = "billNo";
	/**
	 * Same text as the extra key that GetOnComplainBill reads with a default of -1, so a caller
	 * can pass the suspend state under this name.
	 */
	public final static String EXTRA_KEY_SUSPEND = "Suspended";
	// 性质id
	private int propertyID;
	/**
	 * Set together with propertyID by propertyClcik from the chosen dl_property row, and by
	 * fillData from a loaded bill. A propertyID of 0 means the blank first row, which
	 * GetControlMust rejects when the field is required.
	 */
	private String propertyName;
	/**
	 * Set by reviewModeclick from the tag of the selected row, or by fillData from the loaded
	 * bill. Approval sends it unchanged as the review mode.
	 */
	private int reviewModeID;
	private String reviewModeName;
	// 重要程度id
	private int importanceID;
	/**
	 * Kept in step with importanceID by importanceClcik and fillData. fillData uses it to reselect
	 * dl_importance by text.
	 */
	private String importanceName;
	// 抗议方式id
	private int wayTypeID;
	/**
	 * Path of the full-size camera picture, received through the THE_LARGE handler message.
	 * onActivityResult passes it to the drawing editor when the camera request returns RESULT_OK.
	 */
	private String theLarge = "";
	// region View
	private TextView tv_line;
	private LinearLayout Vi_wayType;
	/**
	 * Screen width in pixels, read in onCreate before initView. initView sizes the text fields to
	 * width - 100 or width - 110.
	 */
	private int width;
    /**
     * Withdraw link. GetOnComplainBill shows it only for Type 2 or 3 with a message ID above 0; a
     * click calls Cehui with the IsFinish extra.
     */
    private TextView tv_cehui;
	private Button btn_complainPhoto;
	// 是否加急
	private CheckBox cb_urgent;
	private RelativeLayout rl_urgent;
	/**
	 * Opens the attachment menu through av_checkwork.showTabMoreDialog. It is hidden and disabled
	 * when ReadOnly is 1.
	 */
	private Button mPhoto;
	//部门
	// 部门
	private EditText et_DepartMent;
	private ImageView imgbtn_room;
	private TextView title;	
	/**
	 * The activity itself, stored in onCreate before any helper that needs a Context runs.
	 */
	private Context cxt;
	private Button btnDelete;
	private ImageButton bt_back;
	/**
	 * Shown only when the loaded bill's detail text names both virtual phone fields; its label
	 * then carries the number and extension.
	 */
	private Button bt_CallCustmer;//电话客户按钮
	// 短信
	private Button bt_SMSCustmer;//短信客户按钮
	/**
	 * Handled flag. Approval sends its state as IsHandler, and AsyncHandleComplain copies it into
	 * isHandle after a successful handle call.
	 */
	private CheckBox cboxDealed;
	private ImageView imgbtn_customer;
	private Button btn_agree;
	private Button btn_noAgree;
	private ImageView imgbtn_Receivman;
	private ImageView imgbtn_VisitorsMan;
    //处理日期
    private ImageView imgbtn_comDealDate;
	private ImageView imgbtn_DepartMent;
	/**
	 * ve_Room and ve_Receiv are shown only when Config.ApiVersion is at least 41100; SetControl
	 * can hide them again.
	 */
	private View ve_Room;
	private View ve_Receiv;
	// 回访人
	private View ve_Visitors;
	private LinearLayout ly_addview;
	private LinearLayout layout_complain;
	// 整改措施
	private EditText etProcess;
	/**
	 * Shown as a reply button only when IsCommunicate is 1; clickListener then calls reply.
	 */
	private Button btnCommunicate;
	private Button btnList;
	private ImageView imgDate;
	/**
	 * Contact picker. It stays disabled until GetContact builds its list, and the 20108858 field
	 * setting can lock it again.
	 */
	private Spinner sp_contact;
	/**
	 * Its text doubles as state: clickListener opens the suspend dialog when the text is 挂起 and
	 * the cancel dialog when it is 取消挂起.
	 */
	private Button btnSuspend;
	private EditText etPhone;
	// 分类
	//spKind 投诉类型，dl_property 业主属性
	private Spinner spKind;
	// 内容
	private EditText etContent;
	//联系电话
	private EditText et_contactPh;
	//点评方式
	private Spinner sp_review_mode;
	private Spinner  sp_Accuracy;//准确性
	private EditText et_property;
	private EditText et_importance;
	// 回访说明
	//回访内容
	//评价
	private EditText et_Explain;	
	/**
	 * Container passed to enableAllView when Type is 2 or 3.
	 */
	private LinearLayout ll_complain_views;
	//"最新客户反馈信息"
	private LinearLayout ll_dealed;
	/**
	 * Department row. initView shows it only for Config.ApiVersion 41300 and up.
	 */
	private FrameLayout ll_DepartMent;
	private FrameLayout ll_comDealDate;
	private EditText et_wdate;
	//要求处理时间
	//请求时间
	//投诉单dtDealDate的处理日期
	private EditText etDate;
	//接待人
	private AutoCompleteTextView autoReceivman;
	//房间编号
	// 房号
	private AutoCompleteTextView autoRoom;//选择房屋
	//回访人
	private AutoCompleteTextView autoVisitorsMan;//上报人
	private EditText etHouse;
	//处理时间
	// 处理日期
	private EditText dtDealDate;
	//客户信息
	// 客户
	private AutoCompleteTextView autoCustomer;
	// 处理结果
	private EditText etOpinion;//业主评语
	// 备注
	private EditText etRemark;
	/**
	 * Way-type picker. initView disables it on API 41002 and up, and it is enabled again only
	 * after handler message 101 brings a non-empty list.
	 */
	private Spinner sp_wayType;
	private Spinner sp_ServiceCheck;//服务跟进
	private Spinner sp_Satisfied;//客户满意
	private Spinner sp_Attitude;//服务态度
	private Spinner sp_Ontime;//及时性
	//联系人
	// 联系人
	private EditText tb_contact;
	private Spinner dl_importance;
	private Spinner dl_property;//投诉性质
	//附件查看
	private AccessoryView av_checkwork;//工作照
	/**
	 * Built by loadType from the local type table. fillData clears it and leaves a single entry
	 * holding the loaded bill's type name.
	 */
	private CommonHelper.SpinnerAdapter kindAdapter;
	/**
	 * Rebuilt by GetContact on each customer change. The tag of each entry holds the phone number.
	 */
	private CommonHelper.SpinnerAdapter _contactAdapte;
	/**
	 * Adapter for sp_wayType, built in the 101 handler branch from the server list.
	 */
	private CommonHelper.SpinnerAdapter wayAdapter;//处理方式
	// 类别id
	// endregion
	// region 变量参数
	private int typeID;
	/**
	 * 0 means a new bill. GetOnComplainBill sets it from the KID extra, and IsAfterSelectedUser
	 * overwrites it with the id the server returns after a submit.
	 */
	private int mBillID = 0;
	/**
	 * Taken from the loaded bill in fillData. suspendBill sends it as the bill to suspend or
	 * resume.
	 */
	private String mBillNo;
	/**
	 * Workflow message ID from the MsgID extra. Approval, reply, selectedUserAsync,
	 * dealSelectedUser and submitSupervision all send it, and it is 0 when the screen was opened
	 * for a new bill.
	 */
	private int mMsgID;
	/**
     * Chooses "提交成功" over "处理成功" and decides where new pictures are sent.
     */
	//是否是新增页面
	// true代表新增投诉，false代表编辑投诉
	private boolean mIsAddNew;
	/**
	 * True after the agree button and false after the disagree button. Approval and reply pass it
	 * to their task's execute call.
	 */
	private boolean mIsAgree;
	/**
	 * Opinion list view, bound in GetNowDealer only when the bill has at least one opinion.
	 */
	private OpinionsView ov;
	/**
	 * SourceID extra, forwarded only to GetNowDealerAsync.
	 */
	private String mSourceID;
	//是否提交
	private boolean isSubmit;
	/**
	 * Copied from cboxDealed after a successful handle call. When true and the screen is online,
	 * save also demands the result and measures fields.
	 */
	private boolean isHandle;
	/**
	 * From the supervisionTodo extra. handleSupervisionTodo swaps the title bar for the
	 * supervision panel when it is true.
	 */
	private boolean isSupervision;
	/**
	 * Suspend state from the Suspended extra. A value of 0 shows 取消挂起, 1 shows 挂起, and any other
	 * value such as the default -1 hides the button. suspendBill flips it after a successful call.
	 */
	private int mSuspended;
	/**
	 * Type extra; 0 is assumed for a new bill. onCreate fetches custom fields and bill setup only
	 * for 0 and the service lookups only above 0. GetOnComplainBill shows the approval panel for 1
	 * and hides it for 2 or 3.
	 */
	private int mType;
	/**
     * 1 means a return visit is recorded. Other values skip the review fields and checks.
     */
	//是否回访
	/**是否需要回访 */
	private int isReview = 0;
    /**
     * Set back to true whenever GetContact installs a new contact adapter. The contact listener
     * uses it to skip the selection event the spinner fires for its first row, so a contact
     * already shown in tb_contact is not overwritten.
     */
    boolean firstcontact = true;
	/**
	 * Bill being viewed or handled. Set from server replies, from the complain intent extra in
	 * fillData, or by getComplain, which replaces it with a new object built from the form.
	 * Approval, the call button and the SMS button read it, so they need a bill to have been
	 * loaded first.
	 */
	private Complain mComplain;
	/**
	 * Last department returned by the picker with request code 9.
	 */
	private ContentValue mDept;
	//用户列表
	private String mUserList = "";
	/**
	 * Return value from the submit or approve reply. getSelectedUserList and dealSelectedUser pass
	 * it back to the server for the next-step user choice.
	 */
	private String htReturn = "";
	//接待人id
	private int ReceiverID = 0;
	//回访人id
	private int VisitorsManID = 0;
	// 处理部门id
	private int DepartMentID = 0;
	//房间ID
	private int HouseID = 0;
	//附件
	private List<Accessory> accessories = new ArrayList<Accessory>();
	/**
	 * Server property list with a blank entry of ID 0 put first by getProtestBaseData.
	 */
	private List<CommonItem> propertyList = new ArrayList<CommonItem>();
	private List<CommonItem> importanceList = new ArrayList<CommonItem>();
	//新增图档列表
	private List<FlowInfoContentValue> ContentValueList = new ArrayList<FlowInfoContentValue>();
    /**
     * Custom field definitions, replaced by the handler's CustomFields branch or by GetNowDealer.
     */
    private CustomFields CustomFields = new CustomFields();
	//服务评价
	/*
	* 服务评价模块
	* */
	private int ServiceCheckID = 0;
	//客户满意度
	private int SatisfiedID = 0;
	//服务态度
	private int AttitudeID = 0;
	//服务及时率
	private int OntimeID = 0;
    //准确率
    //准确性
    private int AccuracyID = 0;
	/**
	 * These names are the selected texts. The getXNameByID helpers overwrite them so the bind
	 * methods can reselect a spinner by text.
	 */
	private String ServiceCheckName = "";
	private String SatisfiedName = "";
	private String AttitudeName = "";
	private String OntimeName = "";
    //准确性
    private String AccuracyName = "";
	/**
	 * Built with no-arg Handler on the main thread, so handleMessage runs there even when
	 * background threads send to it. Each branch handles one message code.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1: the server wants a next handler chosen. The UserList text is passed as key
            // to a multi-select employee picker, and its reply returns under request code 3.
            if (msg.what == 1) {
                String key = "";
                if (msg.obj != null) {
                    key = msg.obj.toString();
                }
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "more");
                if (!TextUtils.isEmpty(key)) {
                    intent.putExtra("key", key);
                }
                intent.putExtra("title", "选择职员");
                startActivityForResult(intent, 3);
            } else if (msg.what == 2) {
                // Code 2: no user choice is needed, so the bill goes straight to the server. A new
                // bill is submitted, and an existing one is approved with result 1 and operation
                // type 0.
                if (mIsAddNew) {
                    submitToServer();
                } else {
                    Approval(1, 0);
                }

            } else if (msg.what == 10) {
                // Code 10 is the shared failure path: it shows the text when there is one and
                // always hides the loading bar.
                String r = (String) msg.obj;
                if (r != null) {
                    alert(r);
                }
                hideLoadingBar();
            } else if (msg.what == THE_LARGE) {// 接收大图路径
                // Remembered until the camera request returns; see REQUEST_CODE_GETIMAGE_BYCAMERA
                // in onActivityResult.
                theLarge = (String) msg.obj;

            } else if (msg.what == Config.HandleWfWorkf) {
                // Arrives after GetWfWorkflow from save; it continues with the same user-selection
                // step as the direct path.
                loading(cxt, "正在提交...");
                selectedUserAsync();

            } else if (msg.what == Config.CustomFields) {

                // Custom field definitions for a new bill. Each definition becomes an editable row
                // with empty text and ID value "0", appended to ContentValueList and rendered.
                hideLoadingBar();
                // 添加自定义列
                try {
                    CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
                    if (CustomFields == null || CustomFields.getList() == null
                            || CustomFields.getList().size() == 0) {
                        return;
                    }

                    FlowInfoContentValue temp;
                    for (CustomField onj : CustomFields.getList()) {
                        temp = new FlowInfoContentValue();
                        temp.setTital(onj.getName());
                        temp.setInfoText("");
                        temp.setCanEdit("1");
                        temp.setColID(onj.getColID() + "");
                        temp.setDataType(onj.geDataType());
                        temp.setIscanEdit(true);
                        temp.setIdValue("0");
                        ContentValueList.add(temp);
                    }
                    ly_addview.setVisibility(View.VISIBLE);
                    AddView(cxt, ly_addview, ContentValueList);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == HANDLER_CODE_ONLY_SAVE) {
                // Save-only approval. Operation type 1 makes Approval treat the reply as a
                // boolean, and the required-field check runs only when
                // CommonUtils.IsPreservationCheck is set.
                Approval(1, 1);
            } else if (msg.what == 101) {

                // Code 101 is Msg_Get_Base_Info_wayType from getBaseInfoWayType. Each server item
                // becomes a ContentValue whose Tag is the numeric value as text, which
                // itemSelectedwayType parses into wayTypeID.
                if (msg.obj == null) {
                    return;
                }
                try {
                    List<BankNameBean> list = XmlHelper.deSerializeBankNameList(
                            msg.obj.toString()).getBankNameList();
                    if (list == null || list.size() <= 0) {
                        return;
                    }

                    List<ContentValue> wayTypeList = new ArrayList<ContentValue>();
                    for (BankNameBean item : list) {
                        ContentValue cValue = new ContentValue();
                        cValue.setTag(String.valueOf(item.getValue()));
                        cValue.setText(item.getName());
                        wayTypeList.add(cValue);
                    }
                    if (wayTypeList.size() == 0) {
                        sp_wayType.setEnabled(false);
                        return;
                    } else {
                        sp_wayType.setEnabled(true);
                    }
                    wayAdapter = new CommonHelper.SpinnerAdapter(cxt, 0,
                            wayTypeList);
                    wayAdapter
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    sp_wayType.setAdapter(wayAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == ServiceCheckStyle_Request_Success) {
                // Code 290: the service-check list from getServiceCheckStyle is parsed here on the
                // main thread, unlike the other lookups, which parse on a worker thread and send
                // an empty message.
                if (msg.obj == null) {
                    return;
                }
                try {
                    List<BankNameBean> list = XmlHelper.deSerializeBankNameList(
                            msg.obj.toString()).getBankNameList();
                    if (list != null && list.size() > 0) {
                        PublicSpinnerListItem itemTemp = new PublicSpinnerListItem();
                        itemTemp.setID(0);
                        itemTemp.setName("");
                        // A blank ID-0 row is put first so a bill without a service check matches
                        // an empty entry. The server items follow; for example, 2 server items
                        // give 3 rows.
                        CheckList.add(0, itemTemp);

                        for (BankNameBean item : list) {
                            itemTemp = new PublicSpinnerListItem();
                            itemTemp.setID(item.getValue());
                            itemTemp.setName(item.getName());
                            CheckList.add(itemTemp);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Binds even when parsing failed, so the spinner then shows whatever CheckList
                // already held.
                bindServiceCheckType(CheckList);

            } else if (msg.what == ServiceOntimeStyle_Request_Success) {

                // Codes 291 to 293 carry no data; the worker threads have already filled the
                // matching lists.
                bindServiceOntimeType(OntimeList);

            } else if (msg.what == ServiceAttitudeStyle_Request_Success) {

                bindServiceAttitudeType(AttitudeList);
            } else if (msg.what == ServiceSatisfiedStyle_Request_Success) {

                bindSatisfaction(SatisfiedList);

            } else if (msg.what == ServiceAccuracyStyle_Request_Success) {
                // Code 294: same steps as 290, filling AccuracyList from getServiceAccuracyStyle.
                if (msg.obj == null) {
                    return;
                }
                try {
                    List<BankNameBean> list = XmlHelper.deSerializeBankNameList(
                            msg.obj.toString()).getBankNameList();
                    if (list != null && list.size() > 0) {
                        PublicSpinnerListItem itemTemp = new PublicSpinnerListItem();
                        itemTemp.setID(0);
                        itemTemp.setName("");
                        AccuracyList.add(0, itemTemp);

                        for (BankNameBean item : list) {
                            itemTemp = new PublicSpinnerListItem();
                            itemTemp.setID(item.getValue());
                            itemTemp.setName(item.getName());
                            AccuracyList.add(itemTemp);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                bindServiceAccuracyType(AccuracyList);

            } else if (msg.what == 1002) {
                // Code 1002 follows a successful submitSupervision. It broadcasts mywork and
                // returns RESULT_OK with finishActivity true before closing.
                hideLoadingBar();
                alert("督办成功");
                Intent intent = new Intent("mywork");
                sendBroadcast(intent);
                Intent theIntent = new Intent();
                theIntent.putExtra("finishActivity", true);
                setResult(RESULT_OK, theIntent);
                finish();
            } else if (msg.what == 404) {
                // Code 404 is the supervision failure; msg.obj must be non-null here, because
                // toString is called on it.
                hideLoadingBar();
                String status = msg.obj.toString();
                alert(status);
            } else if (msg.what == 105) {
                // 没有启用的20108858单据时，联系人可编辑
                boolean isEnableCamera = true;
                // Code 105 is sent one second after fillData on API 50001 and up. The contact
                // field is enabled unless a TextList entry whose name contains 20108858 has its
                // second value set to "1", which is the same flag SetControl uses to lock that
                // field.
                if (TextList != null && TextList.size() > 0) {
                    for (int i = 0; i < TextList.size(); i++) {
                        TextBill item = TextList.get(i);
                        if (item.getBillNme().contains("20108858")
                                && item.getIsEnabled().equals("1")) {
                            isEnableCamera = false;
                            break;
                        }
                    }
                }
                if (isEnableCamera) {
                    tb_contact.setEnabled(true);
                }
            }
        }
    };
	/**
	 * Runs after the Sync started in onCreate reports success. It rebuilds the type and
	 * review-mode spinners from the local tables that the sync may have refreshed.
	 */
	private MyEventListener SyncOkListener = new MyEventListener() {

        @Override
        public void doEvent(Object target, Object arg) {
            loadType();
            bindReviewMode();
        }
    };
	/**
	 * From the IsCommunicate extra. When it is 1, the agree and disagree buttons are hidden and
	 * btnCommunicate replies instead of approving.
	 */
	private int IsCommunicate = 0; // 为1时才能回复
	/**
	 * Customer chosen with request code 7; its name, code, phones and ID are copied into the
	 * Customer fields.
	 */
	CustomerInfo _CustomerInfo;
	// 客户编号
	private String  CustomerNumber;
	// 客户id
	private int CustomerID;
	/**
	 * CustomerName and CustomerNumber come from the autocomplete entry, the customer picker or the
	 * loaded bill. getComplain and Approval send them unchanged.
	 */
	private String  CustomerName;
	// 客户联系方式
	private String  CustomerPhone;
	/**
	 * 1 turns the form read-only. It comes from the ReadOnly extra or from the GetNowDealer reply,
	 * and Approval then sends an empty XML with result 3.
	 */
	private int ReadOnly = 0;// 是否只读
	/**
	 * These lists feed the five service spinners. Each starts with a blank ID-0 row once the
	 * server list is non-empty.
	 */
	private List<PublicSpinnerListItem> CheckList = new ArrayList<PublicSpinnerListItem>();
	private List<PublicSpinnerListItem> SatisfiedList = new ArrayList<PublicSpinnerListItem>();
	private List<PublicSpinnerListItem> AttitudeList = new ArrayList<PublicSpinnerListItem>();
	private List<PublicSpinnerListItem> OntimeList = new ArrayList<PublicSpinnerListItem>();
    //准确性
    private List<PublicSpinnerListItem> AccuracyList = new ArrayList<PublicSpinnerListItem>();
    /**
     * Codes 290 to 294 pair each lookup request with its handler branch.
     */
    private final int ServiceCheckStyle_Request_Success = 290;// 服务检查方式成功
	private final int ServiceOntimeStyle_Request_Success = 291;// 服务准时成功
	private final int ServiceAttitudeStyle_Request_Success = 292;// 服务态度成功
	private final int ServiceSatisfiedStyle_Request_Success = 293;// 服务满意度成功
    private final int ServiceAccuracyStyle_Request_Success = 294;// 服务准确性成功
	/**
	 * Chooses which field dateCallBack fills. clickListener sets it just before opening the date
	 * dialog.
	 */
	private boolean isDealData = false;// false为etDate,true为dtDealDate
    /**
     * Equals the literal request code 4 that getSelectedUserList and onActivityResult use.
     */
    private  static final int AFTERSELECTEMPLOYEE=4;
    /**
     * Equals the literal request code 2 used by the receiver picker.
     */
    private static final int SELECTED_Receivman = 0x02;
    /**
     * Equals the literal code 3 used by the handler's code-1 branch.
     */
    private static final int SELECTEMPLOYEE = 0x03;
    /**
     * Equals code 5 of the visitor picker.
     */
    private static final int SELECTED_visitorsman=0x05;
    /**
     * Equals code 6 of the room picker.
     */
    private static final int SELECTED_ROOM = 0x06;
    /**
     * Equals code 7 of the customer picker.
     */
    private static final int SELECTED_CODE = 0x07;
    /**
     * Equals code 8, which onActivityResult treats as a possible finish request.
     */
    private static final int SELECTED_COMMUNICATE = 0x08;

    /**
     * 0x194 is 404, the failure code the handler tests.
     */
    private static final int HANDLER_CODE_ERROR = 0x194;//404
    /**
     * Equals code 9 of the department picker.
     */
    private static final int SELECTED_DepartMent = 0x09;//选择运维部门
    /**
     * 0x3EA is 1002, the supervision success code.
     */
    private static final int HANDLER_CODE_SUPERVISION_SUCCESS = 0x000003EA;
    
    private static final int Select_PHOTO = 10;
    /**
     * 0x65 is 101, the code getBaseInfoWayType passes to its web task.
     */
    private static final int Msg_Get_Base_Info_wayType = 0x65;

	private Button btnSave;

	/**
	 * Attached to autoCustomer and etContent. For a new bill, whenever either gains focus, it
	 * installs a fresh customer autocomplete adapter.
	 */
	private View.OnFocusChangeListener OnMyFocuseListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, 1);

            if (hasFocus) {
                // 新单据获得焦点时加载客户自动补全数据
                if (mBillID <= 0) {
                    initAutoCompleteData();
                }
            }
        }
    };
	/**
	 * Contact picker. It copies the chosen name into tb_contact and the phone from the row's
	 * ContentValue tag into et_contactPh.
	 */
	private AdapterView.OnItemSelectedListener itemcontactListtener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                TextView v = (TextView) view;
                if (v != null) {
                    String empName = v.getText().toString();
                    // The first selection event after a new adapter is swallowed, so the current
                    // contact text survives the spinner's automatic selection of row 0.
                    if (firstcontact) {
                        firstcontact = false;
                        return;
                    }
                    tb_contact.setText(empName);
                    tb_contact.clearFocus();
                    ContentValue content = (ContentValue) v.getTag();
                    if (content != null) {
                        et_contactPh.setText(content.getTag());

                    }

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
	/**
	 * The same pattern repeats for the satisfaction, on-time, attitude and accuracy spinners. The
	 * text becomes the name, and the row tag, which PublicSpinnerAdapter sets to the item ID, is
	 * parsed into the matching ID field.
	 */
	private AdapterView.OnItemSelectedListener ServiceCheckOnclick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                TextView v = (TextView) view;
                if (v != null) {
                    ServiceCheckName = v.getText().toString();
                    Object content = v.getTag();
                    if (content != null) {
                        ServiceCheckID = Integer.parseInt(content.toString());
                    }

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // When nothing is selected, the first row is taken, which is the blank ID-0 entry once
            // a list has loaded.
            TextView v = (TextView) parent.getItemAtPosition(0);
            ServiceCheckName = v.getText().toString();
            Object content = v.getTag();
            if (content != null) {
                ServiceCheckID = Integer.parseInt(content.toString());
            }

        }
    };
	private AdapterView.OnItemSelectedListener SatisfiedOnclick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                TextView v = (TextView) view;
                if (v != null) {
                    SatisfiedName = v.getText().toString();
                    Object content = v.getTag();
                    if (content != null) {
                        SatisfiedID = Integer.parseInt(content.toString());
                    }

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            TextView v = (TextView) parent.getItemAtPosition(0);
            SatisfiedName = v.getText().toString();
            Object content = v.getTag();
            if (content != null) {
                SatisfiedID = Integer.parseInt(content.toString());
            }

        }
    };
	private AdapterView.OnItemSelectedListener OntimeOnclick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                TextView v = (TextView) view;
                if (v != null) {
                    OntimeName = v.getText().toString();
                    Object content = v.getTag();
                    if (content != null) {
                        OntimeID = Integer.parseInt(content.toString());
                    }

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            TextView v = (TextView) parent.getItemAtPosition(0);
            OntimeName = v.getText().toString();
            Object content = v.getTag();
            if (content != null) {
                OntimeID = Integer.parseInt(content.toString());
            }

        }
    };
	private AdapterView.OnItemSelectedListener AttitudeOnclick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                TextView v = (TextView) view;
                if (v != null) {
                    AttitudeName = v.getText().toString();
                    Object content = v.getTag();
                    if (content != null) {
                        AttitudeID = Integer.parseInt(content.toString());
                    }

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            TextView v = (TextView) parent.getItemAtPosition(0);
            AttitudeName = v.getText().toString();
            Object content = v.getTag();
            if (content != null) {
                AttitudeID = Integer.parseInt(content.toString());
            }

        }
    };
	private AdapterView.OnItemSelectedListener AccuracyOnclick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                TextView v = (TextView) view;
                if (v != null) {
                    AccuracyName = v.getText().toString();
                    Object content = v.getTag();
                    if (content != null) {
                        AccuracyID = Integer.parseInt(content.toString());
                    }

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            TextView v = (TextView) parent.getItemAtPosition(0);
            AccuracyName = v.getText().toString();
            Object content = v.getTag();
            if (content != null) {
                AccuracyID = Integer.parseInt(content.toString());
            }

        }
    };
	/**
	 * Review-mode spinner. MyReviewModeAdapter stores each mode's ID as the row tag, which is
	 * parsed here.
	 */
	private AdapterView.OnItemSelectedListener reviewModeclick = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                TextView v = (TextView) view;
                if (v != null) {
                    reviewModeName = v.getText().toString();
                    Object content = v.getTag();
                    if (content != null) {
                        reviewModeID = Integer.parseInt(content.toString());
                    }

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
	/**
	 * Property picker. Besides the ID and name, it copies the text into et_property, the read-only
	 * text half of the same DropdownList3.
	 */
	private AdapterView.OnItemSelectedListener propertyClcik = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                TextView  v = (TextView) view;
                if (v != null) {
                    propertyName = v.getText().toString();
                    et_property.setText(propertyName);
                    Log.i("ComplainActivity", "性质name" + propertyName);
                    Object content = v.getTag();
                    if (content != null) {
                        propertyID = Integer.parseInt(content.toString());
                        Log.i("ComplainActivity", "性质ID = " + propertyID);
                    }

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
	/**
	 * Importance picker. It mirrors the selected text into et_importance, as propertyClcik does
	 * for property.
	 */
	private AdapterView.OnItemSelectedListener importanceClcik = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (view != null) {
                TextView v = (TextView) view;
                if (v != null) {
                    importanceName = v.getText().toString();
                    et_importance.setText(importanceName);
                    Log.i("ComplainActivity", "重要程度name" + importanceName);
                    Object content = v.getTag();
                    if (content != null) {
                        importanceID = Integer.parseInt(content.toString());

                    }
                }

            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
	/**
	 * Type picker. The row tag must be a ContentValue whose Tag is the numeric type ID as text.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {

            if (view != null) {
                Object object = view.getTag();
                if (object != null) {
                    ContentValue content = (ContentValue) object;
                    if (content != null) {
                        if (content.getTag() != null) {
                            typeID = Integer.parseInt(content.getTag());
                        }
                    }
                }
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };
	/**
	 * Way-type picker. Rows come from the 101 handler branch, whose Tag is always a number, so
	 * parseInt gets digits.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedwayType = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {

            if (view != null) {
                Object object = view.getTag();
                if (object != null) {
                    ContentValue content = (ContentValue) object;
                    if (content != null) {
                        wayTypeID = Integer.parseInt(content.getTag());
                    }
                }
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }

    };
	/**
	 * Customer autocomplete. Each entry must contain '(' because the text before it becomes the
	 * number and the text inside becomes the name.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long id) {

            // 条目格式为 "编号(名称)"
            String temp = ((TextView) view).getText().toString();
            // Worked example: "C01(North Shop)" gives indexOf 3, so the name is "North Shop" after
            // dropping ")" and the number is "C01".
            CustomerName = temp.substring(temp.indexOf('(') + 1).replace(")", "");
            CustomerNumber = temp.substring(0, temp.indexOf('('));
            autoCustomer.setText(CustomerName);
            // Hides the keyboard and makes the field non-focusable, so the chosen name is not
            // edited by accident.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            autoCustomer.setFocusableInTouchMode(true);
            autoCustomer.setFocusable(false);

        }

    };
	/**
	 * Single click handler shared by the form buttons, branching on the view ID.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btnCommunicate) {
                if (IsCommunicate == 1) {
                    reply();
                }
            } else if (id == R.id.btn_complainSave) {
                // With field settings present, the required check runs first on a Complain that
                // getComplain builds from the form, which also replaces mComplain.
                if (TextList.size() > 0) {
                    if (!GetControlMust(null)) {
                        return;
                    }
                }
                save();
            } else if (id == R.id.bt_tlist) {
                list();
            } else if (id == R.id.btn_complain_delete) {
                delete();
            } else if (id == R.id.imgbtn_comdate) {
                isDealData = false;
                showdatedialog(etDate, cxt);
            } else if (id == R.id.imgbtn_comDealDate) {
                isDealData = true;
                showdatedialog(dtDealDate, cxt);
            } else if (id == R.id.btnPhoto) {
                av_checkwork.showTabMoreDialog(handler);
            } else if (id == R.id.btn_complainPhoto) {
                av_checkwork.showdialogAddAcc(handler);
            } else if (id == R.id.btn_agree) {
                // Agree needs no opinion text, so IsSelectedUser goes straight to asking the
                // server whether a next handler must be chosen.
                mIsAgree = true;
                loading(cxt, "正在处理...");
                IsSelectedUser();

            } else if (id == R.id.btn_disagree){
                // Disagree demands an opinion and then approves with result 1, while mIsAgree
                // false tells the task it is a rejection.
                mIsAgree = false;
                EditText et_sug = $(EditText.class, R.id.et_sug);
                if (TextUtils.isEmpty(et_sug.getText().toString()) && !mIsAgree) {
                    alert("请填写审批意见");
                    et_sug.requestFocus();
                    return;
                }
                loading(cxt, "正在处理...");
                Approval(1, 0);

            } else if (id == R.id.btnSuspend) {
                // The button text decides the direction: 1 asks for a suspend reason and 0 for a
                // cancel reason.
                if (TextUtils.equals(btnSuspend.getText(), "挂起")) {
                    suspendReasonDialog(1);
                } else if (TextUtils.equals(btnSuspend.getText(), "取消挂起")) {
                    suspendReasonDialog(0);
                }
            }
        }
    };
	/**
	 * monthOfYear + 1 turns the picker's zero-based month into a calendar month, so 0 becomes 1.
	 * The text from getNowTime is then appended to the date.
	 */
	private DatePickerDialog.OnDateSetListener dateCallBack = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear 从0开始
            if (!isDealData) {
                etDate.setText(year + "-" + CommonHelper.doubleFormat(monthOfYear + 1) + "-"
                        + CommonHelper.doubleFormat(dayOfMonth) + getNowTime());
            } else {
                dtDealDate.setText(year + "-" + CommonHelper.doubleFormat(monthOfYear + 1) + "-"
                        + CommonHelper.doubleFormat(dayOfMonth) + getNowTime());
            }

        }
    };
	/**
     * Per-field settings; getIsMust() "1" marks a required field.
     */
	//表单字段设置
	List<TextBill> TextList = new ArrayList<TextBill>();

	/**
	 * Call order matters here. initView must run before GetOnComplainBill, which changes the views
	 * it looks up. GetOnComplainBill must run before the Type-gated requests and
	 * setTypeByReadOnly, because it reads Type and ReadOnly.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_complain);
		CommonHelper.initSystemBar(this);

		cxt = this;

		//将Activity加入AppManager类中
		AppManager.getAppManager().addActivity(this);

		CrashHandler.getInstance().init(this);
		// Starts the property and importance lookup first; its success callback binds dl_property
		// and dl_importance.
		getProtestBaseData();
		/***********同步提醒事项***********/
		super.Sync(cxt, this,2);

		// Registers the listener that rebuilds the local-table spinners when the sync finishes.
		OkListenerSource.addListener(SyncOkListener);

		// 显示区域的宽度
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;

		// Clears the shared scan-field value so a value left by an earlier bill is not sent with
		// this one.
		Config.ScanCodeFieldValue = "";
		initView();

		initData();

		GetOnComplainBill() ;

		// New bills on API 40900 and up fetch custom field definitions for entity 510; the reply
		// comes back as Config.CustomFields.
		if(Config.ApiVersion>=40900&&mType==0){
			getCustomFieldsByEntityID(cxt, 510, handler);//自定义字段选项
		}
		// New bills on API 41300 and up also fetch setup data and field settings; the loading bar
		// is hidden in getBillInitialize's callbacks.
		if(Config.ApiVersion>=41300&&mType==0){
			this.loading(cxt, "请稍后...");
			getBillInitialize(cxt, 510, 133);
		}

		setTypeByReadOnly();

		// Service-evaluation lists are fetched only for existing work items, because only they can
		// show the review section.
		if(Config.ApiVersion>=41100&&mType>0){
			getServiceCheckStyle();
			getServiceSatisfiedStyle();
			getServiceAttitudeStyle();
			getServiceOntimeStyle();
			getServiceAccuracyStyle();
		}

	}

	/**
	 * Only locks the form: nothing is re-enabled when ReadOnly is 0. It runs again from
	 * GetNowDealer when the server marks the bill read-only.
	 */
	private void setTypeByReadOnly(){
		if(ReadOnly==1){
			av_checkwork.setAddBtnVisible(false);
			mPhoto.setVisibility(View.GONE);
			imgbtn_customer.setVisibility(View.GONE);
			imgbtn_room.setVisibility(View.GONE);
			imgbtn_Receivman.setVisibility(View.GONE);
			imgbtn_VisitorsMan.setVisibility(View.GONE);
			imgDate.setVisibility(View.GONE);
			imgbtn_DepartMent.setVisibility(View.GONE);
			imgbtn_customer.setEnabled(false);
			imgbtn_room.setEnabled(false);
			imgbtn_Receivman.setEnabled(false);
			imgbtn_VisitorsMan.setEnabled(false);
			spKind.setEnabled(false);
			sp_wayType.setEnabled(false);
			sp_contact.setEnabled(false);
			tb_contact.setEnabled(false);
			et_contactPh.setEnabled(false);
			etDate.setEnabled(false);
			etContent.setEnabled(false);
			etRemark.setEnabled(false);
			imgDate.setEnabled(false);
			ll_comDealDate.setEnabled(false);
			etHouse.setEnabled(false);
			etPhone.setEnabled(false);
			etOpinion.setEnabled(false);
			etProcess.setEnabled(false);
			cboxDealed.setEnabled(false);
			imgbtn_comDealDate.setEnabled(false);
			bt_CallCustmer.setEnabled(false);
			bt_SMSCustmer.setEnabled(false);
			mPhoto.setEnabled(false);
			dl_property.setEnabled(false);
			dl_importance.setEnabled(false);
			cb_urgent.setEnabled(false);

			sp_ServiceCheck.setEnabled(false);

			/*服务评价*/
			et_Explain.setEnabled(false);
			sp_Satisfied.setEnabled(false);
			sp_Ontime.setEnabled(false);
			sp_Attitude.setEnabled(false);
			sp_Accuracy.setEnabled(false);
			sp_review_mode.setEnabled(false);

		}
	}

	/**
	 * Reads the launch extras into fields and arranges the screen for an existing bill. New bills
	 * keep the initView layout apart from the supervision check.
	 */
	private void GetOnComplainBill() {
		Intent intent = this.getIntent();
		mBillID = intent.getIntExtra("KID",0);
		mMsgID = intent.getIntExtra("MsgID",0);
		mSourceID = intent.getStringExtra("SourceID");
		mType = intent.getIntExtra("Type",0);
		IsCommunicate = intent.getIntExtra("IsCommunicate",0);
		ReadOnly = intent.getIntExtra("ReadOnly",0);
		// The default -1 keeps the suspend button hidden through updateBtnSuspend.
		mSuspended = intent.getIntExtra("Suspended",-1);
		isSupervision = intent.getBooleanExtra("supervisionTodo",false);
		if(IsCommunicate==1){
			this.btn_agree.setVisibility(View.GONE);
			this.btn_noAgree.setVisibility(View.GONE);
			this.$(EditText.class,R.id.et_sug).setHint("请输入回复内容");
			btnCommunicate.setText("回复");
			this.btnCommunicate.setVisibility(View.VISIBLE);
		}

		// Existing bill: buttons that only make sense while creating are hidden, and the bill is
		// fetched through GetNowDealer.
		if(mBillID>0){

			// 0 shows 取消挂起 and 1 shows 挂起; suspendBill keeps the same mapping after each change.
			if(mSuspended==0){
				btnSuspend.setText("取消挂起");
			}else if(mSuspended==1){
				btnSuspend.setText("挂起");
			}
			updateBtnSuspend();

			// Types 2 and 3 hide the approval panel and pass the bill container to enableAllView.
			if(mType==2||mType==3)
			{
				this.$(LinearLayout.class,R.id.layoutll).setVisibility(View.GONE);
				if(mMsgID>0){
					tv_cehui.setVisibility(View.VISIBLE);
				}
				enableAllView(ll_complain_views, mType);
			}
			else if(mType==1)
			{
				this.$(LinearLayout.class,R.id.layoutll).setVisibility(View.VISIBLE);
				layout_complain.setVisibility(View.VISIBLE);
				if(ReadOnly==0){
					mPhoto.setVisibility(View.VISIBLE);
				}
			}

			btnSave.setVisibility(View.GONE);
			btnList.setVisibility(View.GONE);
			btn_complainPhoto.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
			av_checkwork.setAddBtnVisible(false);
			this.$(LinearLayout.class,R.id.ll_bt).setVisibility(View.GONE);

			GetNowDealer();

			// Applied to the whole activity after GetNowDealer is started. av_checkwork's add
			// button is shown again afterwards only for an editable Type 1 bill.
			enableAllView(this, mType);

			if(mType==1&&ReadOnly==0){
				av_checkwork.setAddBtnVisible(true);
			}

		}
		//检测是否是主管待办
		this.handleSupervisionTodo(isSupervision);
	}

	/**
	 * The button is shown for states 0 and 1, and only on API 41302 and up.
	 */
	private void updateBtnSuspend() {
		if(Config.ApiVersion>=41302){
			if(mSuspended==0){
				btnSuspend.setVisibility(View.VISIBLE);
			}else if(mSuspended==1){
				btnSuspend.setVisibility(View.VISIBLE);
			}else{
				btnSuspend.setVisibility(View.GONE);
			}
		}else{
			btnSuspend.setVisibility(View.GONE);
		}
	}
	//检测是否显示和绑定相关事件
	private void handleSupervisionTodo(boolean isShow){
		// When true, shows the approval area, replaces the title bar with the supervision bar and
		// wires its button to submitSupervision.
		if(isShow){
			((LinearLayout) findViewById(R.id.layoutll)).setVisibility(View.VISIBLE);
			this.layout_complain.setVisibility(View.VISIBLE);
			RelativeLayout title_layout2 = findViewById(R.id.title_layout2);
			RelativeLayout rlSupervision = findViewById(R.id.rlSupervision);
			title_layout2.setVisibility(View.GONE);
			rlSupervision.setVisibility(View.VISIBLE);
			Button btnSupervision = findViewById(R.id.btnSupervision);
			btnSupervision.setOnClickListener(v -> {
				//提交主管意见
				submitSupervision();
			});
		}
	}
	//提交主管意见接口
	private void submitSupervision(){
		// Sends the supervisor opinion for mMsgID. Success and failure are turned into handler
		// codes 1002 and 404 so the reply is handled on the main thread.
		this.loading(cxt, "提交中...");
		EditText etSupervision = (EditText)findViewById(R.id.etSupervision);
		UpdateApproveOpinionAsync api = new UpdateApproveOpinionAsync(this);
		api.setMsgId(mMsgID);
		api.setTxtOpinion(etSupervision.getText().toString());
		api.okListenerSource.addListener((o,obj)->{
			Message m = handler.obtainMessage();
			m.what = 1002;
			m.obj = obj;
			handler.sendMessage(m);
		});
		api.failListenerSource.addListener((o,obj)->{
			Message m = handler.obtainMessage();
			m.what = 404;
			m.obj = obj;
			handler.sendMessage(m);
		});
		// Runs on its own single-thread executor instead of the default executor used by execute.
		api.executeOnExecutor(Executors.newSingleThreadExecutor());
	}
	//通过 SatisfiedID  与相应的名字绑定
	private void bindSatisfaction(List<PublicSpinnerListItem> list)
	{
		// Installs the list on the spinner. If a bill is already loaded, it looks up the bill's
		// satisfaction name and reselects it; this covers a list that arrives after fillData ran.
		PublicSpinnerAdapter spAdapter = new PublicSpinnerAdapter(cxt,R.layout.spinner_item,list);
		spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_Satisfied.setAdapter(spAdapter);
		// An ID of 0 finds the blank entry, whose name is empty, so nothing is reselected.
		if(mComplain!=null){
			getServiceSatisfiedNameByID(mComplain.getSatisfiedId());
			SatisfiedID = mComplain.getSatisfiedId();
			if(!TextUtils.isEmpty(SatisfiedName)){
				setSpinnerItemSelectedByValue(sp_Satisfied, SatisfiedName);
			}
		}

		// When CommonUtils.CanAlterServiceComments is 1, all five service spinners are locked,
		// whichever list arrived.
		if(CommonUtils.CanAlterServiceComments==1){

			sp_ServiceCheck.setEnabled(false);
			sp_Satisfied.setEnabled(false);
			sp_Ontime.setEnabled(false);
			sp_Attitude.setEnabled(false);
			sp_Accuracy.setEnabled(false);
		}
	}


	//通过 ServiceCheckID  与相应的名字绑定
	protected void bindServiceCheckType(List<PublicSpinnerListItem> list)
	{
		// Same steps as bindSatisfaction for the service-check spinner and CheckList.
		PublicSpinnerAdapter spAdapter = new PublicSpinnerAdapter(cxt,R.layout.spinner_item,list);
		spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_ServiceCheck.setAdapter(spAdapter);
		if(mComplain!=null){
			getServiceCheckNameByID(mComplain.getServiceCheckID());
			ServiceCheckID = mComplain.getServiceCheckID();
			if(!TextUtils.isEmpty(ServiceCheckName)){
				setSpinnerItemSelectedByValue(sp_ServiceCheck, ServiceCheckName);
			}
		}

		if(CommonUtils.CanAlterServiceComments==1){

			sp_ServiceCheck.setEnabled(false);
			sp_Satisfied.setEnabled(false);
			sp_Ontime.setEnabled(false);
			sp_Attitude.setEnabled(false);
			sp_Accuracy.setEnabled(false);
		}
	}

	protected void bindServiceOntimeType(List<PublicSpinnerListItem> list)
	{
		// Same steps as bindSatisfaction for on-time style.
		PublicSpinnerAdapter spAdapter = new PublicSpinnerAdapter(cxt,R.layout.spinner_item,list);
		spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_Ontime.setAdapter(spAdapter);
		if(mComplain!=null){
			getServiceOntimeNameByID(mComplain.getOntimeStyleID());
			OntimeID = mComplain.getOntimeStyleID();
			if(!TextUtils.isEmpty(OntimeName)){
				setSpinnerItemSelectedByValue(sp_Ontime, OntimeName);
			}
		}

		if(CommonUtils.CanAlterServiceComments==1){

			sp_ServiceCheck.setEnabled(false);
			sp_Satisfied.setEnabled(false);
			sp_Ontime.setEnabled(false);
			sp_Attitude.setEnabled(false);
			sp_Accuracy.setEnabled(false);
		}
	}

	protected void bindServiceAttitudeType(List<PublicSpinnerListItem> list)
	{
		// Same steps as bindSatisfaction for service attitude.
		PublicSpinnerAdapter spAdapter = new PublicSpinnerAdapter(cxt,R.layout.spinner_item,list);
		spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_Attitude.setAdapter(spAdapter);
		if(mComplain!=null){
			getServiceAttitudeNameByID(mComplain.getServiceAttitudeStyleID());
			AttitudeID = mComplain.getServiceAttitudeStyleID();
			if(!TextUtils.isEmpty(AttitudeName)){
				setSpinnerItemSelectedByValue(sp_Attitude, AttitudeName);
			}
		}

		if(CommonUtils.CanAlterServiceComments==1){

			sp_ServiceCheck.setEnabled(false);
			sp_Satisfied.setEnabled(false);
			sp_Ontime.setEnabled(false);
			sp_Attitude.setEnabled(false);
			sp_Accuracy.setEnabled(false);
		}
	}

	protected void bindServiceAccuracyType(List<PublicSpinnerListItem> list)
	{
		// Same steps as bindSatisfaction for accuracy, keyed by the bill's ServiceCorrectStyleID.
		PublicSpinnerAdapter spAdapter = new PublicSpinnerAdapter(cxt,R.layout.spinner_item,list);
		spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_Accuracy.setAdapter(spAdapter);
		if(mComplain!=null){
			getServiceAccuracyNameByID(mComplain.getServiceCorrectStyleID());
			AccuracyID = mComplain.getServiceCorrectStyleID();
			if(!TextUtils.isEmpty(AccuracyName)){
				setSpinnerItemSelectedByValue(sp_Accuracy, AccuracyName);
			}
		}

		if(CommonUtils.CanAlterServiceComments==1){

			sp_ServiceCheck.setEnabled(false);
			sp_Satisfied.setEnabled(false);
			sp_Ontime.setEnabled(false);
			sp_Attitude.setEnabled(false);
			sp_Accuracy.setEnabled(false);
		}
	}

	//通过ID获取相应的状态信息
	private void getServiceAttitudeNameByID(int id)
	{
		// Linear scan in which the last matching ID wins. If nothing matches, AttitudeName keeps
		// its old value.
		for(PublicSpinnerListItem ServiceAttitude : AttitudeList){
			if(ServiceAttitude.getID() == id){
				AttitudeName = ServiceAttitude.getName();
			}
		}
	}
	private void getServiceOntimeNameByID(int id)
	{
		// Same scan over OntimeList.
		for(PublicSpinnerListItem ServiceOntime : OntimeList){
			if(ServiceOntime.getID() == id){
				OntimeName = ServiceOntime.getName();
			}
		}
	}

	private void getServiceSatisfiedNameByID(int id)
	{

		// Same scan over SatisfiedList.
		for(PublicSpinnerListItem ServiceSatisfied : SatisfiedList){
			if(ServiceSatisfied.getID() == id){
				SatisfiedName = ServiceSatisfied.getName();
			}
		}
	}


	private void getServiceCheckNameByID(int id)
	{
		// Same scan over CheckList.
		for(PublicSpinnerListItem ServiceCheck : CheckList){
			if(ServiceCheck.getID() == id){
				ServiceCheckName = ServiceCheck.getName();
			}
		}
	}
	//通过ID获取相应的状态信息
	private void getServiceAccuracyNameByID(int id)
	{
		// Same scan over AccuracyList.
		for(PublicSpinnerListItem ServiceAccuracy : AccuracyList){
			if(ServiceAccuracy.getID() == id){
				AccuracyName = ServiceAccuracy.getName();
			}
		}
	}



	//获取服务评价类型
	private void getServiceCheckStyle(){
		// Without a network nothing is requested, and the spinner keeps no list.
		if(!isNetworkAvaliable()){
			return;
		}

		HashMap<String, Object> params = CommonUtils.getParamCommonHashMap(cxt);
		// GetBaseInfo with entity ID 1028; the web task replies to the handler with code 290 and
		// the raw XML.
		params.put("entityID",1028);
		new AsynTaskWebService(cxt,"GetBaseInfo",params, handler,ServiceCheckStyle_Request_Success).execute();

	}


	//获取服务精度
	private void getServiceAccuracyStyle(){
		if(!isNetworkAvaliable()){
			return;
		}

		HashMap<String, Object> params = CommonUtils.getParamCommonHashMap(cxt);
		// GetBaseInfo with entity ID 2270373; the reply arrives as code 294.
		params.put("entityID", 2270373);
		new AsynTaskWebService(cxt,"GetBaseInfo",params, handler,ServiceAccuracyStyle_Request_Success).execute();

	}

	//获取服务满意度
	private void getServiceSatisfiedStyle(){
		// Calls GetSatisfactionLevel on a plain thread. Parsing happens off the main thread, and
		// only the empty notice is sent to the handler.
		if(!isNetworkAvaliable()){
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
				params.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));

				SoapObject obj = null;
				try {
					// An exception here leaves obj null, so the thread ends silently.
					obj = ServiceHelper.Invoke ("GetSatisfactionLevel",params, cxt);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				if(obj!=null){
					String strResult = obj.getProperty(0).toString();
					if (!TextUtils.isEmpty(strResult)) {
						// The text anyType{} counts as an empty reply; the posted runnable does
						// nothing.
						if (strResult.equals("anyType{}")) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
								}
							});
						} else {
							try {
								ServiceAttitudes tem = new ServiceAttitudes();
								tem = XmlHelper.deServiceAttitudesSerialize(strResult);
								SatisfiedList = tem.getItems();


								// A blank item with ID 0 goes first, so a bill with no
								// satisfaction set matches an empty entry.
								// ServiceSatisfiedStyle_Request_Success is sent only for a
								// non-empty list. For example, 3 server items become 4 entries,
								// with index 0 blank.
								if (SatisfiedList != null && SatisfiedList.size() > 0) {
									PublicSpinnerListItem tempItem = new PublicSpinnerListItem();
									tempItem.setID(0);
									tempItem.setName("");
									SatisfiedList.add(0,tempItem);
									handler.sendEmptyMessage(ServiceSatisfiedStyle_Request_Success);

								}
							} catch (final Exception e) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Parse errors are shown as a toast on the main thread.
										ToastUtil.toastShort(getApplicationContext()	, e.toString());
									}
								});
								e.printStackTrace();
							}
						}
					}
				}
			}
		}).start();
	}

	private void getServiceAttitudeStyle() {
		if (!isNetworkAvaliable())
			return;

		// Calls GetServiceAttitudeStyle. Unlike the satisfaction call, the reply is a
		// ResponseResult that must report success before its items are read.
		new Thread(new Runnable() {

			@Override
			public void run() {
				SoapObject getFProceSoapObject = null;
				HashMap<String, Object> properties = new HashMap<String, Object>();

				properties.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
				properties.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));

				try {
					getFProceSoapObject = ServiceHelper.Invoke("GetServiceAttitudeStyle",
															   properties,
															   cxt);
				} catch (Exception e) {// 异常处理
					e.printStackTrace();
				}

				if (getFProceSoapObject != null) {
					String jsonPropertyData = getFProceSoapObject.getProperty(0).toString();
					if (!TextUtils.isEmpty(jsonPropertyData)) {
						if (jsonPropertyData.equals("anyType{}")) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
								}
							});
						} else {
							try {
								ResponseResult properties_Importances = XmlHelper
										.deResponseResultSerialize(jsonPropertyData);

								if (properties_Importances.isSuccess()) {
									ServiceAttitudes p_I = new ServiceAttitudes();
									p_I = XmlHelper.deServiceAttitudesSerialize(properties_Importances
																						.toString());
									// AttitudeList is assigned on the worker thread. UI code
									// should read it only after
									// ServiceAttitudeStyle_Request_Success arrives on the handler.
									AttitudeList = p_I.getItems();
									// For an empty list, no message is sent and the spinner stays
									// unbound.
									if (AttitudeList != null && AttitudeList.size() > 0) {

										PublicSpinnerListItem P = new PublicSpinnerListItem();
										P.setID(0);
										P.setName("");
										AttitudeList.add(0, P);
										handler.sendEmptyMessage(ServiceAttitudeStyle_Request_Success);

									}
								} else {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
										}
									});
								}
							} catch (final Exception e) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ToastUtil.toastShort(getApplicationContext(), e.toString());
									}
								});

								e.printStackTrace();
							}
						}
					}
				}
			}
		}).start();
	}
	/**
	 * Same flow as getServiceAttitudeStyle, but fills OntimeList and signals with
	 * ServiceOntimeStyle_Request_Success.
	 */
	private void getServiceOntimeStyle() {
		if (!isNetworkAvaliable())
			return;

		new Thread(new Runnable() {

			@Override
			public void run() {
				SoapObject getFProceSoapObject = null;
				HashMap<String, Object> properties = new HashMap<String, Object>();

				properties.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
				properties.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));

				try {
					getFProceSoapObject = ServiceHelper.Invoke("GetServiceOntimeStyle",
															   properties,
															   cxt);
				} catch (Exception e) {// 异常处理
					e.printStackTrace();
				}

				if (getFProceSoapObject != null) {
					String jsonPropertyData = getFProceSoapObject.getProperty(0).toString();
					if (!TextUtils.isEmpty(jsonPropertyData)) {
						if (jsonPropertyData.equals("anyType{}")) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
								}
							});
						} else {
							try {
								ResponseResult properties_Importances = XmlHelper
										.deResponseResultSerialize(jsonPropertyData);

								if (properties_Importances.isSuccess()) {
									ServiceOntimes S = new ServiceOntimes();
									S = XmlHelper.deServiceOntimesSerialize(properties_Importances
																					.toString());
									OntimeList = S.getItems();
									if (OntimeList != null && OntimeList.size() > 0) {

										PublicSpinnerListItem P = new PublicSpinnerListItem();
										P.setID(0);
										P.setName("");
										OntimeList.add(0, P);
										handler.sendEmptyMessage(ServiceOntimeStyle_Request_Success);


									}
								} else {
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
										}
									});
								}
							} catch (final Exception e) {
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ToastUtil.toastShort(getApplicationContext(), e.toString());
									}
								});

								e.printStackTrace();
							}
						}
					}
				}
			}
		}).start();
	}
	/**
	 * Asks GetHouseByCustomerID for the customer's rooms and fills the room field with the first
	 * one. Only the main-thread runnable touches autoRoom and HouseID.
	 */
	private void getRoomsByCustomer(final int CustomerID) {
		if (!isNetworkAvaliable())
			return;

		new Thread(new Runnable() {

			@Override
			public void run() {
				SoapObject getFProceSoapObject = null;
				HashMap<String, Object> properties = new HashMap<String, Object>();

				properties.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
				properties.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
				properties.put("Value", CustomerID);

				try {
					getFProceSoapObject = ServiceHelper.Invoke("GetHouseByCustomerID",
															   properties,
															   cxt);
				} catch (Exception e) {// 异常处理
					e.printStackTrace();
				}

				if (getFProceSoapObject != null) {
					String jsonPropertyData = getFProceSoapObject.getProperty(0).toString();
					// Empty text and anyType{} are skipped together here.
					if (!TextUtils.isEmpty(jsonPropertyData) && !jsonPropertyData.equals("anyType{}")) {
						try {
							ResponseResult properties_Importances = XmlHelper
									.deResponseResultSerialize(jsonPropertyData);

							if (properties_Importances.isSuccess()) {
								RoomsByCustomers AC = new RoomsByCustomers();
								AC = XmlHelper.deRoomsByCustomerSerialize(properties_Importances
																				  .toString());
								final List<RoomsByCustomer> list = AC.getList();
								if (list != null && list.size() > 0) {
									// The first room in the reply wins; when the customer has
									// several rooms, the user must change it with the room picker.
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											autoRoom.setText(list.get(0).getNumber());
											HouseID = list.get(0).getID();
										}
									});
								}
							}
						} catch (final Exception e) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ToastUtil.toastShort(getApplicationContext(), e.toString());
								}
							});

							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}
	/**
	 * Only fills the type spinner; the bill itself is loaded later by the async paths.
	 */
	private void initData() {
		loadType();// 加载种类
	}
	/**
	 * Copies mComplain into the widgets and the ID fields. It is called from every path that loads
	 * a bill, so it must not assume the service lists have arrived yet.
	 */
	private void fillData() {
		Intent intent = getIntent();
		// Falls back to a Complain passed in the intent when no server reply has set one.
		if (mComplain == null)
			mComplain = (Complain) intent.getSerializableExtra("complain");

		if (mComplain != null) {
			// An approve status above 1 reveals the processing fields through setvisibility.
			if (mComplain.getAproveStatusID() > 1) {
				setvisibility();
			}

			//region 客户信息的获取和显示
			autoCustomer.setEnabled(false);
			// The customer can no longer be changed on a loaded bill.
			autoCustomer.setText(mComplain.getCustomerName());
			autoReceivman.setText(mComplain.getReceiver());

			autoRoom.setText(mComplain.getHouseNumber());
			et_DepartMent.setText(mComplain.getDDepartMentName());

			ReceiverID = mComplain.getReceiverID();
			HouseID = mComplain.getHouseID();

			CustomerName = mComplain.getCustomerName();
			CustomerNumber = mComplain.getCustomerNumber();
			CustomerPhone = mComplain.getPhone();
			CustomerID = mComplain.getCustomerID();
			// On API 50001 and up, the contact fields are filled, the contact list is fetched, and
			// code 105 is queued one second later to decide whether the contact stays editable.
			if (Config.ApiVersion >= 50001) {
				tb_contact.setText(mComplain.getContactName());
				et_contactPh.setText(mComplain.getContactPhone());
				GetContact(mComplain.getCustomerID());
				handler.sendEmptyMessageDelayed(105, 1000);
			}
			//endregion

			typeID = mComplain.getTypeID();
			wayTypeID = mComplain.getProtestModeID();
			DepartMentID = mComplain.getDDepartMentID();
			mBillNo = mComplain.getBillNo();
			String wayTypeString = mComplain.getProtestModeName();
			// The type spinner is reduced to one entry with the bill's type name, or an empty name
			// when the bill has no type object.
			if (kindAdapter != null) {
				kindAdapter.clear();
				ContentValue value = new ContentValue();
				value.setText(mComplain.getType() != null ? mComplain.getType().getName() : "");
				kindAdapter.add(value);
			}

			// Reselection is by text, so it works only when the way-type list has already arrived.
			if (wayTypeString != null) {
				setSpinnerItemSelectedByValue(sp_wayType,
											  wayTypeString);
			}
			// Type stays fixed for a loaded bill.
			spKind.setEnabled(false);
			propertyID = mComplain.getPropertyID();
			propertyName = mComplain.getPropertyName();
			Log.i("ComplainActivity",
				  "propertyID=" + propertyID + ",propertyName="
						  + propertyName);
			if (propertyName != null)
				setSpinnerItemSelectedByValue(dl_property,
											  propertyName);
			importanceID = mComplain.getImportanceID();
			importanceName = mComplain.getImportanceName();
			Log.i("ComplainActivity",
				  "importanceID=" + importanceID
						  + ",importanceName="
						  + importanceName);
			if (importanceName != null)
				setSpinnerItemSelectedByValue(dl_importance,
											  importanceName);
			// The SMS button needs API 41100 and a SendMessageText on the bill.
			// CommonUtils.IsAllowSendSMS can still hide it.
			if (Config.ApiVersion >= 41100) {
				if (mComplain.getSendMessageText() != null) {
					bt_SMSCustmer.setVisibility(View.VISIBLE);
					bt_SMSCustmer.setEnabled(true);
					if (!CommonUtils.IsAllowSendSMS) {
						bt_SMSCustmer.setVisibility(View.GONE);
						bt_SMSCustmer.setEnabled(false);
					}
				}
				// With isReview 1, the review section is shown and filled. Each service spinner is
				// reselected from the current list, and the bind methods repeat this when a list
				// arrives later.
				isReview = mComplain.getIsReview();
				if (isReview == 1) {
					$(View.class, R.id.et_Explain).setVisibility(View.VISIBLE);
					et_Explain.setVisibility(View.VISIBLE);
					et_Explain.setText(mComplain.getExplain());
					$(View.class, R.id.ve_Visitors).setVisibility(View.VISIBLE);
					ve_Visitors.setVisibility(View.VISIBLE);
					autoVisitorsMan.setText(mComplain.getVisitorsMan());
					VisitorsManID = mComplain.getVisitorsManID();

					// The review mode name is read from the local ReviewModeDb and the database is
					// closed before the spinner is reselected.
					if (Config.ApiVersion >= 50000) {
						$(View.class, R.id.sp_review_mode).setVisibility(View.VISIBLE);
						reviewModeID = mComplain.getReveiwMode();
						bindReviewMode();
						if (reviewModeID > 0) {
							ReviewModeDb reviewModeDb = new ReviewModeDb();
							String name = reviewModeDb.getNameById(reviewModeID);
							DatabaseManager.getInstance().closeDatabase();
							setSpinnerItemSelectedByValue(sp_review_mode, name);
						}
					}

					$(View.class, R.id.sp_ServiceCheck).setVisibility(View.VISIBLE);
					sp_ServiceCheck.setVisibility(View.VISIBLE);
					getServiceCheckNameByID(mComplain.getServiceCheckID());
					ServiceCheckID = mComplain.getServiceCheckID();
					if (!TextUtils.isEmpty(ServiceCheckName)) {
						setSpinnerItemSelectedByValue(sp_ServiceCheck, ServiceCheckName);
					}

					$(View.class, R.id.sp_Satisfied).setVisibility(View.VISIBLE);
					sp_Satisfied.setVisibility(View.VISIBLE);
					getServiceSatisfiedNameByID(mComplain.getSatisfiedId());
					SatisfiedID = mComplain.getSatisfiedId();
					if (!TextUtils.isEmpty(SatisfiedName)) {
						setSpinnerItemSelectedByValue(sp_Satisfied, SatisfiedName);
					}

					$(View.class, R.id.sp_Ontime).setVisibility(View.VISIBLE);
					sp_Ontime.setVisibility(View.VISIBLE);
					getServiceOntimeNameByID(mComplain.getOntimeStyleID());
					OntimeID = mComplain.getOntimeStyleID();
					if (!TextUtils.isEmpty(OntimeName)) {
						setSpinnerItemSelectedByValue(sp_Ontime, OntimeName);
					}

					$(View.class, R.id.sp_Attitude).setVisibility(View.VISIBLE);
					sp_Attitude.setVisibility(View.VISIBLE);
					getServiceAttitudeNameByID(mComplain.getServiceAttitudeStyleID());
					AttitudeID = mComplain.getServiceAttitudeStyleID();
					if (!TextUtils.isEmpty(AttitudeName)) {
						setSpinnerItemSelectedByValue(sp_Attitude, AttitudeName);
					}

					$(View.class, R.id.sp_Accuracy).setVisibility(View.VISIBLE);
					sp_Accuracy.setVisibility(View.VISIBLE);
					getServiceAccuracyNameByID(mComplain.getServiceCorrectStyleID());
					AccuracyID = mComplain.getServiceCorrectStyleID();
					if (!TextUtils.isEmpty(AccuracyName)) {
						setSpinnerItemSelectedByValue(sp_Accuracy, AccuracyName);
					}
				}
			}

			// Content, house and phone are shown but locked for a loaded bill.
			etDate.setText(mComplain.getReqDate());
			etContent.setText(mComplain.getContent());
			etContent.setEnabled(false);
			etRemark.setText(mComplain.getDescription());

			etHouse.setText(mComplain.getHouseNumber());
			etHouse.setEnabled(false);
			etPhone.setText(mComplain.getPhone());
			etPhone.setEnabled(false);

			//region 最新客户反馈信息;处理日期
			imgbtn_comDealDate.setOnClickListener(clickListener);
			//endregion

			// 显示最后一条处理记录
			ComplainItems cis = mComplain.getComplainItems();
			if (cis != null) {
				List<ComplainItem> clist = cis.getComplains();
				if (clist != null && clist.size() > 0) {
					// Only the last processing record is shown. For example, with three records,
					// index 2 fills the result, measures, handled flag and deal date.
					ComplainItem ci = clist.get(clist.size() - 1);
					etOpinion.setText(ci.getImprove());
					etProcess.setText(ci.getResolveDescription());
					cboxDealed.setChecked(ci.isIsResolve());
					dtDealDate.setText(ci.getResolveTime());
				}
			}

			btnList.setVisibility(View.GONE);
		}
		// Opened from the approval list: the create buttons and the approval panel are hidden.
		if (intent.getBooleanExtra("FromMyApprove", false)) {
			btnSave.setVisibility(View.GONE);
			btnList.setVisibility(View.GONE);
			btn_complainPhoto.setVisibility(View.GONE);
			btnDelete.setVisibility(View.GONE);
			$(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
		}
	}
	/**
	 * Shows the processing fields for a bill that has moved past the first approve status. The
	 * house field is shown only below API 41100, where the room row does not exist.
	 */
	private void setvisibility() {
		ll_comDealDate.setVisibility(View.VISIBLE);
		if (Config.ApiVersion < 41100) {
			$(TextBox.class, R.id.et_comHouse).setVisibility(View.VISIBLE);
		}
		$(TextBox.class, R.id.et_comPhone).setVisibility(View.VISIBLE);
		$(TextBox.class, R.id.et_comProcess).setVisibility(View.VISIBLE);
		$(TextBox.class, R.id.et_comOpinion).setVisibility(View.VISIBLE);
		ll_dealed.setVisibility(View.VISIBLE);
		tv_line.setVisibility(View.VISIBLE);
	}
	/**
	 * Fetches property and importance lists together. Each list gets a blank ID-0 entry first and
	 * is bound only when the server sent items.
	 */
	private void getProtestBaseData() {
		GetProtestBaseData data = new GetProtestBaseData(cxt);
		data.OkListenerSource.addListener(new MyEventListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void doEvent(Object sender, Object event) {
				if (event != null) {
					Properties_Importances p_I = (Properties_Importances) event;
					Properties properties = p_I.getProperties();
					if (properties != null) {
						propertyList = properties.getItems();
						if (propertyList != null && propertyList.size() > 0) {

							CommonItem C = new CommonItem();
							C.setID(0);
							C.setName("");
							propertyList.add(0, C);
							bindProperties(propertyList);

						}
					}

					Importances importances = p_I.getImportances();
					if (importances != null) {
						importanceList = importances.getItems();
						if (importanceList != null && importanceList.size() > 0) {
							CommonItem C = new CommonItem();
							C.setName("");
							C.setID(0);
							importanceList.add(0, C);
							bindImportances(importanceList);
						}
					}
				}

			}
		});
		// Failures go to handler code 10 so the message is shown and the loading bar hidden.
		data.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object event) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = event;
				handler.sendMessage(msg);

			}
		});
		data.execute();

	}
	// 添加到适配器中
	protected void bindProperties(List<CommonItem> list) {

		// CommonItemAdapter binds the property rows; propertyClcik reads the row tag as the ID.
		CommonItemAdapter properties_Adapter = new CommonItemAdapter(cxt,
																	 R.layout.spinner_item,
																	 list);
		properties_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dl_property.setAdapter(properties_Adapter);
	}
	protected void bindImportances(List<CommonItem> list) {
		CommonItemAdapter importances_Adapter = new CommonItemAdapter(cxt,
																	  R.layout.spinner_item,
																	  list);
		importances_Adapter

				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dl_importance.setAdapter(importances_Adapter);
	}

	/**
	 * Selects the first entry whose text contains value. Matching is by substring, so "Low" would
	 * also match "Very Low" if that came first. A spinner without an adapter is left alone.
	 */
	private void setSpinnerItemSelectedByValue(Spinner spinner,
											   String value) {
		SpinnerAdapter adapter = spinner.getAdapter();
		if (adapter != null) {
			int k = adapter.getCount();
			for (int i = 0; i < k; i++) {
				if (adapter.getItem(i).toString().contains(value)) {
					spinner.setSelection(i, true);// 默认选中项
					break;
				}
			}
		}
	}
	private void hideModifyPanel() {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
											  FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		params.setMargins(0, 0, 0, 0);
	}

	/**
	 * Reads types from the local ComplainDb and closes the shared database right after the read.
	 */
	private void loadType() {
		ComplainDb complainDb = new ComplainDb();
		List<ContentValue> type = complainDb.getType();
		DatabaseManager.getInstance().closeDatabase();
		if (type != null && type.size() != 0) {
			spKind.setEnabled(true);
			kindAdapter = new CommonHelper.SpinnerAdapter(cxt,
											 0, type);
			kindAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spKind.setAdapter(kindAdapter);
		} else {
			spKind.setEnabled(false);
		}
	}

	/**
	 * Deletes the row with ID 0 from the local ReviewMode table before reading it, so only real
	 * modes appear. A failed delete is logged and the read still happens.
	 */
	private void bindReviewMode() {
		ReviewModeDb reviewDb = new ReviewModeDb();
		try {
		String id = "0";
			reviewDb.getmDatabase().delete("ReviewMode", "ID = ?", new String[] { id });
		} catch (Exception e) {
			Log.i("ReviewMode", "wu qing xuanze" + e.toString());
		}
		List<ReviewMode> list = reviewDb.getlists();
		DatabaseManager.getInstance().closeDatabase();
		if (list != null && list.size() > 0) {
			MyReviewModeAdapter adapter = new MyReviewModeAdapter(cxt, R.layout.spinner_item,
					list);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_review_mode.setAdapter(adapter);

		}

	}


	/**
	 * Looks up and configures every widget and attaches the listeners. The pickers for customer,
	 * room, receiver, visitor and department use request codes 7, 6, 2, 5 and 9.
	 */
	private void initView() {
		ll_complain_views = $(LinearLayout.class, R.id.ll_complain_views);
		av_checkwork = $(AccessoryView.class, R.id.av_complain);
		// av_checkwork shares the accessories list and sends its picture and file events to the
		// same handler.
		av_checkwork.bindActivityAndHandler(this, handler);
		try {
			av_checkwork.bind(accessories);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ly_addview = $(LinearLayout.class, R.id.ly_addview);
		
		btnCommunicate=(Button) findViewById(R.id.btnCommunicate );
		btnCommunicate.setOnClickListener(clickListener);
		title = (TextView) findViewById(R.id.titlestring);
		btnSave = $(Button.class, R.id.btn_complainSave);
		title.setText("客户反馈");
		
		btnSave.setText("提交");
		autoCustomer = $(AutoCompleteTextBox.class,
				R.id.auto_complain).getAuto();
		autoRoom = $(AutoCompleteTextBox.class, R.id.auto_complainroom)
				.getAuto();
		// Room, receiver and visitor fields are not focusable; their values come only from the
		// pickers, which also set the matching IDs.
		autoRoom.setFocusable(false);

		autoReceivman = $(AutoCompleteTextBox.class,
				R.id.auto_Receivman).getAuto();
		autoReceivman.setFocusable(false);

		autoVisitorsMan = $(AutoCompleteTextBox.class,
				R.id.auto_VisitorsMan).getAuto();
		autoVisitorsMan.setFocusable(false);
		spKind = $(DropdownList.class, R.id.sp_complainType).getSp();
		sp_wayType = $(DropdownList.class, R.id.sp_wayType).getSp();
		Vi_wayType = $(LinearLayout.class, R.id.Vi_wayType);
		// On API 41002 and up, the way-type row is shown but stays disabled until the 101 reply
		// enables it.
		if (Config.ApiVersion >= 41002) {
			Vi_wayType.setVisibility(View.VISIBLE);
			sp_wayType.setEnabled(false);
			getBaseInfoWayType();
		}
		dl_property = $(DropdownList3.class, R.id.dl_property).getSp();
		et_property = $(DropdownList3.class, R.id.dl_property).getEt();
		// The text halves of the property and importance pickers only mirror the selection.
		et_property.setEnabled(false);
		dl_importance = $(DropdownList3.class, R.id.dl_importance).getSp();
		et_importance = $(DropdownList3.class, R.id.dl_importance).getEt();
		et_importance.setEnabled(false);
		rl_urgent = $(RelativeLayout.class, R.id.rl_urgent);
		cb_urgent = $(CheckBox.class, R.id.cb_urgent);
		etDate = $(TextBox.class, R.id.et_complainDate).getEditText();
		etContent = $(TextBox.class, R.id.et_comContent).getEditText();
		etRemark = $(TextBox.class, R.id.et_comRemark).getEditText();
		mPhoto = $(Button.class, R.id.btnPhoto);
		bt_CallCustmer = $(Button.class, R.id.bt_CallCustmer);
		bt_SMSCustmer = $(Button.class, R.id.bt_SMSCustmer);
		bt_SMSCustmer.setEnabled(true);
		btnList = $(Button.class, R.id.bt_tlist);
		btnDelete = $(Button.class, R.id.btn_complain_delete);
		imgDate = $(ImageView.class, R.id.imgbtn_comdate);
		ScrollView sv_complain = $(ScrollView.class,
				R.id.sv_complain);
		btn_complainPhoto = $(Button.class, R.id.btn_complainPhoto);
		btn_agree = $(Button.class, R.id.btn_agree);
		btn_noAgree = $(Button.class, R.id.btn_disagree);
		layout_complain = $(LinearLayout.class, R.id.layout_complain);

		
		btnSuspend = $(Button.class, R.id.btnSuspend);
		btnSuspend.setOnClickListener(clickListener);

		bt_CallCustmer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A call is placed only when both virtual phone fields are set; otherwise the
				// server's message is shown, or a default notice when that is empty too.
				if (!TextUtils.isEmpty(mComplain.getVirtualPhone()) && !TextUtils.isEmpty(mComplain.getVirtualPhoneShort())) {
					CommonHelper.CALL_Phone(cxt,mComplain.getVirtualPhone());
				}
				else {
					if(!TextUtils.isEmpty(mComplain.getVirtualPhoneMsg()))
						alert(mComplain.getVirtualPhoneMsg());
					else 
						alert("客户联系电话及当前登录用户电话不能为空");
				}
			}
		});
		
		bt_SMSCustmer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// SMS asks for confirmation only when the server said sending is allowed;
				// otherwise its message is shown.
				if (mComplain.getSendMessageText().isSuccess()) {
					CommonDialog cd = new CommonDialog(cxt, "是否发送短信评价", "取消", "确定") {

						@Override
						public void onBtnRightClick() {
							SendSMS();
							dismiss();
						}

						@Override
						public void onBtnLeftClick() {
							dismiss();
						}
					};
					cd.setCanceledOnTouchOutside(false);
					cd.setCancelable(false);
					cd.show();
				} else {
					alert(mComplain.getSendMessageText().getMessage());
				}
			}
		});
		
		et_Explain = $(TextBox.class, R.id.et_Explain).getEditText();
		sp_ServiceCheck = $(DropdownList.class, R.id.sp_ServiceCheck).getSp();
		sp_ServiceCheck.setOnItemSelectedListener(ServiceCheckOnclick);

		sp_Satisfied = ((DropdownList) findViewById(R.id.sp_Satisfied)).getSp();
		sp_Satisfied.setOnItemSelectedListener(SatisfiedOnclick);

		sp_Ontime = ((DropdownList) findViewById(R.id.sp_Ontime)).getSp();
		sp_Ontime.setOnItemSelectedListener(OntimeOnclick);

		sp_Attitude = ((DropdownList) findViewById(R.id.sp_Attitude)).getSp();
		sp_Attitude.setOnItemSelectedListener(AttitudeOnclick);

		sp_Accuracy = ((DropdownList) findViewById(R.id.sp_Accuracy)).getSp();
		sp_Accuracy.setOnItemSelectedListener(AccuracyOnclick);

		sp_review_mode = ((DropdownList) findViewById(R.id.sp_review_mode)).getSp();
		sp_review_mode.setOnItemSelectedListener(reviewModeclick);

		imgDate.setOnClickListener(clickListener);
		mPhoto.setOnClickListener(clickListener);
		btnSave.setOnClickListener(clickListener);
		btnList.setOnClickListener(clickListener);
		btnDelete.setOnClickListener(clickListener);
		btn_complainPhoto.setOnClickListener(clickListener);
		btn_agree.setOnClickListener(clickListener);
		btn_noAgree.setOnClickListener(clickListener);
		ll_comDealDate = (FrameLayout) findViewById(R.id.ll_comDealDate);
		ll_dealed = (LinearLayout) findViewById(R.id.ll_dealed);
		dtDealDate = $(TextBox.class, R.id.et_comDealDate)
				.getEditText();
		dtDealDate.setEnabled(false);
		etHouse = $(TextBox.class, R.id.et_comHouse).getEditText();
		etPhone = $(TextBox.class, R.id.et_comPhone).getEditText();
		etOpinion = $(TextBox.class, R.id.et_comOpinion)
				.getEditText();
		etProcess = $(TextBox.class, R.id.et_comProcess)
				.getEditText();
		cboxDealed = $(CheckBox.class, R.id.cbox_dealed);
		imgbtn_comDealDate = $(ImageView.class,R.id.imgbtn_comDealDate);

		// The processing fields are sized from the screen width; for example, a width of 1080
		// gives 970 pixels.
		dtDealDate.setWidth(width - 110);
		etHouse.setWidth(width - 110);
		etPhone.setWidth(width - 110);
		etOpinion.setWidth(width - 110);
		etProcess.setWidth(width - 110);

		autoCustomer.setFocusable(false);
		autoCustomer.setTextColor(Color.BLACK);
		// A threshold of 1 starts suggestions after one typed character.
		autoCustomer.setThreshold(1);
		autoCustomer.setOnItemClickListener(itemClickListener);

		autoCustomer.setOnFocusChangeListener(OnMyFocuseListener);
		autoCustomer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		spKind.setOnItemSelectedListener(itemSelectedListener);

		sp_wayType.setOnItemSelectedListener(itemSelectedwayType);

		dl_property.setOnItemSelectedListener(propertyClcik); // 物业
		dl_importance.setOnItemSelectedListener(importanceClcik); // 重点

		// A new bill's request time defaults to the current date and time.
		etDate.setText(getNowDate() + getNowTime());
		etContent.setOnFocusChangeListener(OnMyFocuseListener);

		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		autoCustomer.setWidth(width - 100);
		spKind.setMinimumWidth(width - 100);
		sp_wayType.setMinimumWidth(width - 100);
		etDate.setWidth(width - 100);
		etContent.setWidth(width - 100);
		etRemark.setWidth(width - 100);

		ve_Room = findViewById(R.id.ve_Room);
		ve_Receiv = findViewById(R.id.ve_Receiv);
		ve_Visitors = findViewById(R.id.ve_Visitors);

		if (Config.ApiVersion >= 41100) {
			ve_Room.setVisibility(View.VISIBLE);
			ve_Receiv.setVisibility(View.VISIBLE);
		}

		imgbtn_customer = (ImageView) findViewById(R.id.imgbtn_customer);
		imgbtn_customer.setOnClickListener(new OnClickListener() { // 客户

			@Override
			public void onClick(View arg0) {
				// The shared static flag tells RoomCustmerOrgActivity to pick a customer; the room
				// picker sets it to 0.
				DispatchInfoActivity.RoomOrCustomer = 1;
				Intent intent1 = new Intent();
				intent1.setClass(cxt, RoomCustmerOrgActivity.class);
				startActivityForResult(intent1, 7);

			}
		});

		imgbtn_room = (ImageView) findViewById(R.id.imgbtn_room);
		imgbtn_room.setOnClickListener(new OnClickListener() {// 房间

					@Override
					public void onClick(View arg0) {
						DispatchInfoActivity.RoomOrCustomer = 0;
						Intent intent2 = new Intent();
						intent2.setClass(cxt, RoomCustmerOrgActivity.class);
						startActivityForResult(intent2, 6);
					}
				});

		imgbtn_Receivman = (ImageView) findViewById(R.id.imgbtn_Receivman);
		imgbtn_Receivman.setOnClickListener(new OnClickListener() { // 接待人

					@Override
					public void onClick(View arg0) {
						Intent select = new Intent(cxt,
								WorkerSelectActivity.class);
						// Single-select employee picker; the chosen Employee returns under code 2.
						select.putExtra("param", "single");
						startActivityForResult(select, 2);
					}
				});
		
		ll_DepartMent = (FrameLayout) findViewById(R.id.ll_DepartMent);// 部门
		et_DepartMent = $(TextBox.class, R.id.et_DepartMent).getEditText();

		imgbtn_DepartMent = (ImageView) findViewById(R.id.imgbtn_DepartMent);
		imgbtn_DepartMent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent complain = new Intent(cxt, SelectDeptAndOrgActivity.class);
				complain.putExtra("param", "选择部门");
				startActivityForResult(complain, 9);
			}
		});
		if (Config.ApiVersion >= 41300)
			ll_DepartMent.setVisibility(View.VISIBLE);

		imgbtn_VisitorsMan = (ImageView) findViewById(R.id.imgbtn_VisitorsMan);
		imgbtn_VisitorsMan.setOnClickListener(new OnClickListener() { // 来访人

					@Override
					public void onClick(View arg0) {
						Intent select = new Intent(cxt,WorkerSelectActivity.class);
						select.putExtra("param", "single");
						startActivityForResult(select, 5);
					}
				});

		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_cehui = (TextView) findViewById(R.id.tv_cehui);
		tv_cehui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The IsFinish extra is passed along to Cehui with the message ID and Type.
				Boolean IsFinish = getIntent().getBooleanExtra("IsFinish",
						false);
				Cehui(cxt, mMsgID, mType, IsFinish);
			}
		});

		// isUnderLine is also checked by save and validate to skip the processing-field checks.
		setSaveButtonState(cxt, btnSave, isUnderLine);

		tv_line = (TextView) findViewById(R.id.tv_line1);

		tb_contact=$(DropdownList3.class, R.id.sp_contact).getEt();
		// Type 1 locks the typed contact name from the start.
		if (getIntent().getIntExtra("Type", 0) == 1)
			tb_contact.setEnabled(false);
		
		sp_contact=$(DropdownList3.class, R.id.sp_contact).getSp();
		// The contact picker starts disabled until GetContact fills it.
		sp_contact.setEnabled(false);
		
		
		et_contactPh=$(TextBox.class, R.id.et_contactPh).getEditText();
		sp_contact.setOnItemSelectedListener(itemcontactListtener);
		sp_contact.setMinimumWidth(width - 110);
		// The contact and contact-phone rows exist only from API 50001.
		if (Config.ApiVersion >= 50001){
			$(DropdownList3.class, R.id.sp_contact).setVisibility(View.VISIBLE);
			$(TextBox.class, R.id.et_contactPh).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Fetches setup data for a new bill. It parses the field settings into TextList and, when the
	 * reply carries a bill, loads it like GetNowDealer does before applying SetControl.
	 */
	private void getBillInitialize(final Context cxt, int MsgID, int TypeId) {
		GetBillInitializeAsync task = new GetBillInitializeAsync(cxt, MsgID,
				TypeId);
		task.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object data) {
				hideLoadingBar();
				try {
					GetOneNewsAndOpinions Source = XmlHelper
							.deGetOneNewsAndOpinionssSerialize(data.toString());

					// Field settings are separated by | and each setting by commas: name, locked,
					// required, hidden. For example "20108864,0,1,0" makes the property field
					// required but editable and visible.
					if (!TextUtils.isEmpty(Source.getInterfaceControl())) {
						String[] Result = Source.getInterfaceControl().split(
								"\\|");

						TextList.clear();
						if (Result != null && Result.length > 0) {
							for (int i = 0; i < Result.length; i++) {
								String[] Item = Result[i].split(",");
								// Settings with fewer than four parts are skipped.
								if (Item != null && Item.length >= 4) {
									try {
										TextBill txt = new TextBill();
										txt.setBillNme(Item[0]);
										txt.setIsEnabled(Item[1]);
										txt.setIsMust(Item[2]);
										txt.setIsGONE(Item[3]);
										TextList.add(txt);
									} catch (Exception e) {
										Log.e("wj", e.toString());
									}
								}
							}
						}
					}
					
					// 解析赋值
					String FaultFixedResult = Source.ConvertDealData();
					if (!TextUtils.isEmpty(FaultFixedResult)) {
						try {
							Complains Result = XmlHelper.deComplainsSerialize(FaultFixedResult);
							if (Result != null) {
								List<Complain> Item = Result.getList();
								if (Item != null && Item.size() > 0) {
									mComplain = Item.get(0);
									fillData();
									// The call button is shown on API 40906 and up only when the
									// raw reply names both virtual phone fields.
									if (Config.ApiVersion >= 40906 && FaultFixedResult.contains("VirtualPhone") && FaultFixedResult.contains("VirtualPhoneShort")) {
										bt_CallCustmer.setVisibility(View.VISIBLE);
										bt_CallCustmer.setEnabled(true);
										if (!TextUtils.isEmpty(mComplain.getVirtualPhone())) {
											bt_CallCustmer.setText("呼叫客户\n"+mComplain.getVirtualPhone());
											if (!TextUtils.isEmpty(mComplain.getVirtualPhoneShort())) {
												bt_CallCustmer.setText("呼叫客户\n"+mComplain.getVirtualPhone()+"转"+ mComplain.getVirtualPhoneShort());
											}
										}
									}
								}
							}
						} catch (Exception ex) {
							Log.e("wj", ex.toString());
						}
					}
					
					// SetControl runs after fillData so its hide and lock rules win over what
					// fillData just set.
					if (TextList.size() > 0) {
						SetControl();
					}
				} catch (Exception e) {

				}

			}
		});
		task.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object data) {
				hideLoadingBar();
			}
		});

		task.execute();
	}
	/**
	 * Loads the customer's contacts for the contact picker, filtered by customer ID through a JSON
	 * where-clause. The current contact or a blank entry is kept as the first row.
	 */
	private void GetContact(int CustomerID){
		if (!isNetworkAvaliable())
			return;
		// For customer ID 42, the filter is [{"FieldName":"CustomerID","Value":"42"}].
		String AdWhere = "[{\"FieldName\":\"CustomerID\",\"Value\":\"" + CustomerID + "\"}]";
		
		final GetTypeByEntityAsync asyhnc = new GetTypeByEntityAsync(this,671,AdWhere,"Phone");
		
		/** 监听GetTypeByEntityAsync处理成功事件 */
		asyhnc.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object tag) {
				if (tag != null) {
					try {
						Log.i("GetTypeByEntityAsync", tag.toString());
						
						CommonItems items = XmlHelper.deCommonItemsSerialize(tag.toString());
						if(items!=null){
							final List<CommonItem> List = items.getItems();
							if(List!=null&&List.size()>0){
								final List<ContentValue> list = new ArrayList<ContentValue>();
								// The contact already shown becomes row 0, and the identical
								// server entry is removed so it is not listed twice. For example,
								// current A/111 with server rows A/111 and B/222 gives A/111 then
								// B/222.
								if(!TextUtils.isEmpty(tb_contact.getText().toString())){
									for(CommonItem item:List){
										
										if(item.getName().equals(tb_contact.getText().toString())&&
												item.getPhone().equals(et_contactPh.getText().toString())){
											List.remove(item);
											break;
										}
									}
									ContentValue value = new ContentValue();
									value.setText(tb_contact.getText().toString());
									value.setTag(et_contactPh.getText().toString());
									list.add(value);
								}else{
									ContentValue value = new ContentValue();
									value.setText("");
									value.setTag("");
									list.add(value);
								}
								// Server contacts without a name are skipped.
								for(CommonItem item:List){
									if(!TextUtils.isEmpty(item.getName())){
										ContentValue value = new ContentValue();
										value.setText(item.getName());
										value.setTag(item.getPhone());
										list.add(value);
									}
								}
								
								runOnUiThread(new Runnable(){

									@Override
									public void run() {
										if(list.size()==0){
											sp_contact.setEnabled(false);
										}else{
											// Resets the skip flag so the automatic selection of
											// row 0 does not overwrite the fields.
											firstcontact = true;
											_contactAdapte = new CommonHelper.SpinnerAdapter(cxt, 0, list);
											_contactAdapte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
											sp_contact.setAdapter(_contactAdapte);
											sp_contact.setEnabled(true);
											// A locked 20108858 setting disables both contact
											// widgets even after the list loads.
											for(int i=0;i<TextList.size();i++){
												TextBill bill = TextList.get(i);
												if(bill.getBillNme().contains("20108858")&&bill.getIsEnabled().equals("1")){
													tb_contact.setEnabled(false);
													sp_contact.setEnabled(false);
													break;
												}
											}
										}
									}
								});
								
							}else{
								// An empty server list disables the picker and hides the loading
								// bar through code 10.
								sp_contact.setEnabled(false);
								handler.sendEmptyMessage(10);
							}
						}else{
							handler.sendEmptyMessage(10);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						handler.sendEmptyMessage(10);
					}
				}
			}
		});
		asyhnc.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object tag) {

				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = tag;
				handler.sendMessage(msg);
			}
		});
		asyhnc.execute();
		
	}
	/** 发送短信点击事件 */
	private void SendSMS() {
		// Sends the server-prepared SMS text to the server-given phone. The loading bar is hidden
		// on success only when the task returns a value.
		loading(cxt, "正在发送...");
		final SendMessageAsyhnc sendMessage = new SendMessageAsyhnc(cxt,mComplain.getSendMessageText().getMessage(),mComplain.getSendMessageText().getPhone());
		
		sendMessage.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object tag) {
				if(tag != null){
					hideLoadingBar();
					alert("发送成功");
				}
			}
		});
		/** 失败 */
		sendMessage.FailedListenerSource.addListener(new MyEventListener() {
			
			@Override
			public void doEvent(Object sender, Object tag) {
				
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = tag;
				handler.sendMessage(msg);

			}
		});
		

		sendMessage.execute();
	}
	/** 初始化客户的自动补全 */
	@SuppressWarnings("deprecation")
	private void initAutoCompleteData() {
		
		// New autocomplete adapter, keyed by code, installed on each focus of a new bill's
		// customer or content field.
		AutoCompleteCustomerAdapter cusAdapte = new AutoCompleteCustomerAdapter(cxt, 0, null,"Code",0);
		autoCustomer.setAdapter(cusAdapte);
		autoCustomer.setThreshold(1);// 设置输入一个字母就开始自动提示
		autoCustomer.setTextColor(Color.BLACK);
	}

	/**
	 * Sends the et_sug text as a reply to mMsgID; empty text is refused before any request.
	 */
	private void reply() {
		EditText et_Content = $(EditText.class, R.id.et_sug);
		String strSuggest = et_Content.getText().toString();
		if (TextUtils.isEmpty(strSuggest)) {
			alert("请输入回复内容！");
			return;
		}
		loading(cxt, "正在发送...");
		ReplyAsyhnc replyAsyhnc = new ReplyAsyhnc(cxt,mMsgID,strSuggest);
		replyAsyhnc.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object arg0, Object arg1) {
				if (arg1 != null) {
					getreply(arg1);
				}
			}
		});

		/** 失败 */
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
	 * A successful reply ends the screen with result code 2, the code the other success paths also
	 * use.
	 */
	private void getreply(Object arg) {
		hideLoadingBar();
		alert("回复成功");
		setResult(2);
		finish();

	}
	/**
	 * 挂起/取消挂起原因对话框
	 */
	private void suspendReasonDialog(int IsSuspend) {
		// Reason dialog: 1 asks for a suspend reason, 0 for a cancel reason. An empty reason shows
		// a notice and keeps the dialog open.
		View EditTextView = LayoutInflater.from(cxt).inflate(R.layout.edittext_view, null);
		final EditText et = (EditText) EditTextView.findViewById(R.id.edittext);
		String tipTitle="";
		if (IsSuspend == 0) {
			tipTitle = "请填写取消挂起原因";
		} else if (IsSuspend == 1) {
			tipTitle = "请填写挂起原因";
		}

		CommonDialog billtitleDialog = new CommonDialog(cxt, tipTitle, "取消", "确定") {

			@Override
			public void onBtnRightClick() {
				String info = et.getText().toString();
				if (TextUtils.isEmpty(info)) {
					alert("原因不能为空");
				} else {
					this.dismiss();
					suspendBill(IsSuspend, info);
				}

			}

			@Override
			public void onBtnLeftClick() {
				this.dismiss();

			}
		};
		billtitleDialog.addContentView(EditTextView);
		billtitleDialog.setCanceledOnTouchOutside(false);
		billtitleDialog.show();

	}

	/**
	 * Sends the suspend or resume for mBillNo with the reason. Success flips mSuspended and the
	 * button text to match, then asks the H5 page to refresh.
	 */
	private void suspendBill(final int isSuspend, String reason) {
		loading(cxt, "请稍候...");
		final SuspendCustomerAsync suspendCustomerASync = new SuspendCustomerAsync(
				this);
		suspendCustomerASync.setBillNo(mBillNo);
		suspendCustomerASync.setIsSuspend(isSuspend);
		suspendCustomerASync.setReason(reason);
		suspendCustomerASync.okListenerSource.addListener((sender, tag) -> {
			// Resuming keeps the screen open and broadcasts mywork so work lists reload.
			if (isSuspend == 0) {
				hideLoadingBar();
				mSuspended = 1;
				btnSuspend.setText("挂起");
				alert("取消挂起成功");
				sendBroadcast(new Intent("mywork"));
			} else if (isSuspend == 1) {
				// Suspending closes the screen with result 2.
				mSuspended = 0;
				btnSuspend.setText("取消挂起");
				alert("挂起成功");
				setResult(2);
				finish();
			}
			notifyH5Refresh();
		});
		/** 失败监听 */
		suspendCustomerASync.failListenerSource.addListener((sender, tag) -> {
			if (tag != null) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = tag;
				handler.sendMessage(msg);

			}
		});
		// Runs on its own single-thread executor, as submitSupervision does.
		suspendCustomerASync.executeOnExecutor(Executors.newSingleThreadExecutor());
	}

	/**
	 * The empty-opinion check applies only to a rejection; agree goes straight to
	 * selectedUserAsync.
	 */
	private void IsSelectedUser() {
		EditText et_Content = $(EditText.class, R.id.et_sug);
		String strSuggest = et_Content.getText().toString();
		if (TextUtils.isEmpty(strSuggest) && !mIsAgree) {
			alert("请填写审批意见");
			et_Content.requestFocus();
			return;
		}
		selectedUserAsync();
	}

	/**
	 * For an edited, online bill, demands deal date, result and measures in that order and focuses
	 * the first empty one.
	 */
	private boolean validate() {
		if(!mIsAddNew&&!isUnderLine){
			if(TextUtils.isEmpty(dtDealDate.getText().toString())){
				alert("请输入处理时间");
				dtDealDate.requestFocus();
				return false;
			}
			if(TextUtils.isEmpty(etOpinion.getText())){
				alert("请输入处理结果");
				etOpinion.requestFocus();
				return false;
			}
			if(TextUtils.isEmpty(etProcess.getText())){
				alert("请输入整改措施");
				etProcess.requestFocus();
				return false;
			}
		}
		return true;
	}

	// 审批
	private void Approval(int ApprovalResult,final int operationType) {
		// Builds a fresh Complain from the form, with the loaded bill's ID and type, and sends it
		// through AsyhncApprove. mComplain must already be set. operationType 1 only saves; 0
		// continues the workflow.
		EditText etSuggest = $(EditText.class, R.id.et_sug);
		String strSuggest = etSuggest.getText().toString();

		Complain mCompl = new Complain();
		mCompl.setID(mComplain.getID());
		mCompl.setMsgID(mMsgID);
		mCompl.setDate(dtDealDate.getText().toString());
    	mCompl.setDealDate(dtDealDate.getText().toString());
    	mCompl.setDescription(etRemark.getText().toString());
    	mCompl.setIsHandler(cboxDealed.isChecked());
    	mCompl.setUserList(mUserList);

    	// The type ID comes from the bill's type object when present, otherwise from its TypeID
    	// field.
    	mCompl.setTypeID(mComplain.getType() != null ? mComplain.getType().getID() : mComplain.getTypeID());
    	mCompl.setReveiwMode(reviewModeID);

    	mCompl.setPropertyID(propertyID);
    	mCompl.setProtestModeID(wayTypeID);
    	mCompl.setImportanceID(importanceID);
    	// The urgent checkbox maps to importance 1 and unchecked to 0.
    	if(cb_urgent.isChecked()){
    		mCompl.setImportance(1);
    	}else{
    		mCompl.setImportance(0);
    	}
    	// Review values are sent only on API 41100 and up with isReview 1.
    	if(Config.ApiVersion>=41100){
    		if(isReview==1){
    			mCompl.setIsReview(isReview);
    			mCompl.setExplain(et_Explain.getText().toString());
    			mCompl.setVisitorsManID(VisitorsManID);
    			mCompl.setServiceCheckID(ServiceCheckID);
    			mCompl.setServiceAttitudeStyleID(AttitudeID);
    			mCompl.setOntimeStyleID(OntimeID);
    			mCompl.setSatisfiedId(SatisfiedID);
    			mCompl.setServiceCorrectStyleID(AccuracyID);
    		}
    	}
    	mCompl.setContent(etContent.getText().toString());
    	mCompl.setReqDate(etDate.getText().toString());
    	mCompl.setImages(accessories);
    	mCompl.setReceiverID(ReceiverID);
    	mCompl.setHouseID(HouseID);
    	mCompl.setDDepartMentID(DepartMentID);

	    mCompl.setContactName(tb_contact.getText().toString());
	    mCompl.setContactPhone(et_contactPh.getText().toString());
	    mCompl.setCustomerID(CustomerID);
	    mCompl.setCustomerName(CustomerName);
	    mCompl.setCustomerNumber(CustomerNumber);
		// Save-only skips the required check unless CommonUtils.IsPreservationCheck is set; a
		// workflow approval always runs it. A failed check hides the loading bar and sends
		// nothing.
		if(TextList.size()>0){
			if(operationType==1){
				if(CommonUtils.IsPreservationCheck){
					if(!GetControlMust(mCompl)){
						hideLoadingBar();
						return;
					}
				}
			}else{
				if(!GetControlMust(mCompl)){
					hideLoadingBar();
					return;
				}
			}
			
		}
    	// The result and measures text go into the XML beside the bill.
    	String xml = CommonHelper.craeteHandlerCustomerComplainXml(mCompl,etOpinion.getText().toString(),etProcess.getText().toString());

    	
    	Log.i("xml", xml);

    	loading(cxt, "正在处理...");
    	// The extra-field rows are serialized into the shared Config.ScanCodeFieldValue before the
    	// task starts.
    	Config.ScanCodeFieldValue="";
		Config.ScanCodeFieldValue = CommonHelper.ApprovalAddViewXml(ContentValueList);
		// A read-only bill sends empty XML with approval result 3, so no field values are
		// submitted.
		if (ReadOnly == 1) {
			xml = "";
			ApprovalResult = 3;
		}
		AsyhncApprove asyhncApprove = new AsyhncApprove(cxt, mMsgID,strSuggest,xml,mUserList,3,ApprovalResult);
		asyhncApprove.setOperationType(operationType);
		asyhncApprove.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object arg0, Object arg1) {
				if (arg1 != null) {
					// Save-only expects a boolean reply that decides between closing and a failure
					// notice. Otherwise the reply text is parsed by IsAfterSelectedUser.
					if(operationType==1){
						boolean flag = (boolean) arg1;
						hideLoadingBar();
						if(flag){
							alert("保存成功");
							setResult(2);
							finish();
						}else{
							alert("保存失败");
						}
					}else{
						IsAfterSelectedUser(arg1.toString());
					}
				}
			}
		});

		/** 失败 */
		asyhncApprove.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object arg0, Object arg1) {

				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = arg1;
				handler.sendMessage(msg);

			}
		});

		asyhncApprove.execute(mIsAgree);
	}

	/** 删除 */
	protected void delete() {
		// Deletes the bill from the local ComplainDb after confirmation. Errors are swallowed, so
		// a failed delete shows nothing.
		AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
		builder.setTitle("确定删除吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
                try {
                	ComplainDb complainDb = new ComplainDb();
					complainDb.delete(mComplain.getID());
					DatabaseManager.getInstance().closeDatabase();
					alert("刪除成功");
					finish();
				} catch (Exception e) {
				}
         
			}

		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		}).show();
	}

	private void savePhoto(int AppKid){
		PhotoDb photodb = new PhotoDb(cxt);
		List<String> list = photodb.getTempFileNameByKid(5);
		if(list!=null&&!list.isEmpty()){
			photodb.close();
			return;
		}
		photodb.close();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 日历控件
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Date dialog starting at today, reporting through dateCallBack.
		Calendar c = Calendar.getInstance();
		DatePickerDialog dateDialog = new DatePickerDialog(cxt, dateCallBack,
				c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		return dateDialog;
	}

	/**
	 * Opens the application list for entity 510.
	 */
	private void list() {
		Intent intent = new Intent(cxt, MyApplicationActivity.class);
		intent.putExtra("EntityID", 510);
		intent.putExtra("Title", "申请列表");
		startActivity(intent);

	}

	/**
	 * 保存
	 */
	private void save() {

		// Checks customer, room on API 41100 and up, and content. It checks result and measures
		// only after a successful handle and only online, and refuses while av_checkwork is still
		// uploading.
		if(TextUtils.isEmpty(autoCustomer.getText())){
			alert("请输入客户信息");
			autoCustomer.requestFocus();
			return;
		}
		if(Config.ApiVersion>=41100){
			if(TextUtils.isEmpty(autoRoom.getText())){
				alert("请输入房间信息");
				return;
			}			
		}
		if(TextUtils.isEmpty(etContent.getText())){
			alert("请输入内容");
			etContent.requestFocus();
			return;
		}
		if(isHandle){
			if(!isUnderLine){
				if(TextUtils.isEmpty(etOpinion.getText())){
					alert("请输入处理结果");
					etOpinion.requestFocus();
					return;
				}

				if(TextUtils.isEmpty(etProcess.getText())){
					alert("请输入整改措施");
					etProcess.requestFocus();
					return;
				}
			}
		}
		if (checkVideoUploading(av_checkwork)) {
			alert("请等待文件上传完毕，再提交");
			return;
		}
		// From here on the bill counts as new, which picks submitToServer over Approval and the
		// 提交成功 message.
		mIsAddNew = true;
		loading(cxt, "请稍候...");
		// On API 40800 and up with Config.NotWfWorkFlowDefID set, the workflow lookup runs first
		// and comes back as Config.HandleWfWorkf; otherwise the user check starts at once.
		if(Config.ApiVersion >= 40800&&Config.NotWfWorkFlowDefID){
			GetWfWorkflow(cxt, 510, handler);
			
		}else{
			selectedUserAsync();
		}
		

	}

	// 审批
	private void selectedUserAsync() {
		// Asks the server whether entity 510 at mMsgID needs a next handler picked. It answers
		// with handler code 1 carrying UserList, or code 2.
		WorkFlowSelectedUserAsync task = new WorkFlowSelectedUserAsync(cxt,mMsgID,510);

		task.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object arg0, Object arg1) {
				if (arg1 != null) {
					String str = arg1.toString();
					Log.i("wj", str);
					if (!TextUtils.isEmpty(str)) {
						try {
							JSONObject jo = new JSONObject(str);
							// The reply must be JSON with IsSelected; a parse error leaves the
							// loading bar showing.
							boolean IsSelected = jo.getBoolean("IsSelected");
							if (IsSelected) {
								String UserList = jo.getString("UserList");
								Message msg = handler.obtainMessage();
								msg.what = 1;
								msg.obj = UserList;
								handler.sendMessage(msg);
							} else {
								handler.sendEmptyMessage(2);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
			}
		});

		/** 失败 */
		task.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object arg0, Object arg1) {

				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = arg1;
				handler.sendMessage(msg);

			}
		});
		task.execute();
	}

    /**
     * Posts the form as a new bill through CommonHelper.AsyncComplain; the success reply goes to
     * IsAfterSelectedUser.
     */
    private void submitToServer() {
        if (mComplain != null) {
            mComplain.getID();
        }
        Complain complain = getComplain();

        // On API 50001 and up, the extra-field rows travel with the new bill, which is why
        // IsAfterSelectedUser skips SaveAddView in that case.
        if(Config.ApiVersion >= 50001) {
            Config.ScanCodeFieldValue="";
            Config.ScanCodeFieldValue = CommonHelper.ApprovalAddNewViewXml(ContentValueList);
        }
        CommonHelper.AsyncComplain save = new CommonHelper.AsyncComplain(cxt);
        save.failedListnerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object object) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = object;
                handler.sendMessage(msg);
            }
        });
        save.okListnerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object object) {
                if (object != null)
                    IsAfterSelectedUser(object.toString());
            }
        });

        // The XML builder takes a list, so the single bill is wrapped in one.
        List<Complain> lst = new ArrayList<>();
        lst.add(complain);

        String xml = CommonHelper.createCustomerComplainXml(lst);
        save.execute(xml);

    }

    /**
     * 选择下一操作人员
     *
     * @param object
     */
    private void IsAfterSelectedUser(Object object) {
        // Reads IsSelected, id and Return from the submit or approve reply. mBillID takes the new
        // id, and a non-numeric id is only logged.
        if (object == null)
            return;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(object.toString());
            boolean Result = jsonObject.getBoolean("IsSelected");
            try {
                mBillID = Integer.parseInt(jsonObject.getString("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            htReturn = jsonObject.getString("Return");
            // Extra-field rows are saved separately for an edit, or for servers below API 50001.
            if(ContentValueList != null && ContentValueList.size() > 0) {
                if(!(Config.ApiVersion >= 50001 && mIsAddNew)) {
                    //V5.0.01之前版本和非新增图档的情况，则正常保存
                    SaveAddView(cxt, 510, mBillID, CommonHelper.SaveAddViewXml(ContentValueList));
                }
            }
            // When the server wants another handler chosen, the user list is fetched. Otherwise
            // the screen refreshes the H5 page and closes with result 2.
            if (Result) {
                AfterSelectedUser();
            } else {
                notifyH5Refresh();
                hideLoadingBar();
                if (mIsAddNew)
                    alert("提交成功");
                else
                    alert("处理成功");
                setResult(2);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the chosen next handlers in mUserList with htReturn. onActivityResult passes mBillID
     * as senderType. The screen closes only when mUserList is not empty.
     */
    private void dealSelectedUser(int senderType) {
        WorkFlowAfterSelectedUserAsync dealUpdate = new WorkFlowAfterSelectedUserAsync(cxt, mMsgID,
                510, senderType, mUserList, htReturn);
        dealUpdate.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object o1) {
                if (!TextUtils.isEmpty(mUserList)) {
                    notifyH5Refresh();
                    if (mIsAddNew)
                        alert("提交成功");
                    else
                        alert("处理成功");
                    setResult(2);
                    finish();
                }

            }
        });
        dealUpdate.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object o1) {
                // Failure hides the loading bar and shows the server text when there is one.
                hideLoadingBar();
                if (o1 != null)
                    alert(o1.toString());
            }
        });
        dealUpdate.execute();
    }

    /**
     * 操作下一步人员
     */
    private void AfterSelectedUser() {

        // Kept as a separate step; it only fetches the candidate list.
        getSelectedUserList();
    }

    private void getSelectedUserList() {

        // Fetches the candidates for the next step and opens a multi-select picker under request
        // code 4. With candidates, it also passes them as key and sets aftersubmit.
        GetWorkFlowAfterSelectedUserListAsync selectedUserList = new GetWorkFlowAfterSelectedUserListAsync(cxt,
                htReturn);
        selectedUserList.OkListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object object) {
                String userList = "";
                if (object != null)
                    userList = object.toString().replace(';', ',');
                hideLoadingBar();
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "more");// 多选
                if (!TextUtils.isEmpty(userList)) {
                    intent.putExtra("key", userList);
                    intent.putExtra("aftersubmit", true);
                }

                intent.putExtra("title", "选择职员");
                startActivityForResult(intent, 4);
            }
        });
        selectedUserList.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object source, Object object) {
                Message msg = handler.obtainMessage();
                msg.what = 10;
                msg.obj = object;
                handler.sendMessage(msg);
            }
        });
        selectedUserList.execute();
    }

    /**
     * Sends mComplain with the result and measures text to HandleProtest through
     * AsyncHandleComplain.
     */
    private void handleComplain() {
        AsyncHandleComplain complain = new AsyncHandleComplain(cxt);
        String s = CommonHelper.craeteHandlerCustomerComplainXml(mComplain, etOpinion.getText().toString(),
                etProcess.getText().toString());
        Log.i("xml", s);
        complain.execute(s);
    }

    /**
     * 获取抗议类型
     */
    private void getBaseInfoWayType() {

        // GetBaseInfo with entity ID 513; the reply returns as handler code 101.
        HashMap<String, Object> paramCommonHashMap = CommonUtils.getParamCommonHashMap(cxt);
        paramCommonHashMap.put("entityID", 513);
        AsynTaskWebService getEquipParts = new AsynTaskWebService(cxt, "GetBaseInfo", paramCommonHashMap, handler,
                101);
        getEquipParts.execute();

    }

    /**
     * Builds a new Complain from the form and the ID fields and stores it in mComplain, dropping
     * any loaded bill object.
     */
    private Complain getComplain() {

        mComplain = new Complain();
        mComplain.setReceiverID(ReceiverID);
        mComplain.setHouseID(HouseID);
        mComplain.setCustomerID(CustomerID);
        mComplain.setCustomerName(CustomerName);
        mComplain.setCustomerNumber(CustomerNumber);
        mComplain.setPhone(CustomerPhone);
        mComplain.setContactName(tb_contact.getText().toString());
        mComplain.setContactPhone(et_contactPh.getText().toString());
        mComplain.setTypeID(typeID);
        mComplain.setProtestModeID(wayTypeID);
        mComplain.setDDepartMentID(DepartMentID);
        // The type name is the selected item's text, or empty when the spinner has no selection.
        Object selectedItem = spKind.getSelectedItem();
        mComplain.setTypeName(selectedItem == null ? "" : selectedItem.toString());
        mComplain.setPropertyID(propertyID);
        mComplain.setImportanceID(importanceID);
        if (cb_urgent.isChecked())
            mComplain.setImportance(1);
        else
            mComplain.setImportance(0);

        mComplain.setDealDate(dtDealDate.getText().toString());
        mComplain.setContent(etContent.getText().toString());
        mComplain.setDescription(etRemark.getText().toString());
        // The bill date is always the current time; the request time comes from etDate.
        mComplain.setDate(getNowDate() + getNowTime());
        mComplain.setReqDate(etDate.getText().toString());//要求处理时间

        mComplain.setIsSubmit(isSubmit);
        mComplain.setUserList(mUserList);
        mComplain.setImages(accessories);

        // Review values are added only for an existing work item, with Type above 0 and isReview
        // 1.
        if (Config.ApiVersion >= 41100) {
            if (isReview == 1 && mType > 0) {
                mComplain.setIsReview(isReview);
                mComplain.setExplain(et_Explain.getText().toString());
                mComplain.setVisitorsManID(VisitorsManID);
                mComplain.setServiceCheckID(ServiceCheckID);
                mComplain.setServiceAttitudeStyleID(AttitudeID);
                mComplain.setOntimeStyleID(OntimeID);
                mComplain.setSatisfiedId(SatisfiedID);
                mComplain.setServiceCorrectStyleID(AccuracyID);
            }

        }
        return mComplain;
    }

    /**
     * 按表单设置校验必填项
     *
     * @return
     */
    private Boolean GetControlMust(Complain complain) {
        // Returns false at the first required field that is empty, after showing its notice.
        // Called with null, it validates the form through getComplain, which also replaces
        // mComplain.
        if (complain == null)
            complain = getComplain();
        // Each setting is matched by name substring. In the first chain only the first matching
        // group runs; the second chain adds review and processing checks for existing work items.
        for(int i = 0; i < TextList.size(); i++){
            TextBill text = TextList.get(i);
            // A required room means a HouseID of 0 fails, e.g. "20108850,0,1,0" with no room
            // picked.
            if (text.getBillNme().contains("20108850") || text.getBillNme().contains("20108881") || text.getBillNme().contains("20175258")) {
                if(text.getIsMust().equals("1")){
                    if (complain.getHouseID() == 0) {
                        alert("房间不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108848") || text.getBillNme().contains("20175255") || text.getBillNme().contains("20108882")) {
                if(text.getIsMust().equals("1")){
                    if (TextUtils.isEmpty(complain.getCustomerName())) {
                        alert("客户不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108846") || text.getBillNme().contains("20175250") || text.getBillNme().contains("20108886")) {
                if(text.getIsMust().equals("1")){
                    if (complain.getProtestModeID() == 0) {
                        alert("方式不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108845") || text.getBillNme().contains("20108885")) {
                if(text.getIsMust().equals("1")){
                    if (complain.getTypeID() == 0) {
                        alert("类别不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108851_Col3") || text.getBillNme().contains("20108869")) {
                if(text.getIsMust().equals("1")){
                    if (TextUtils.isEmpty(complain.getDealDate())) {
                        alert("处理时间不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108849") || text.getBillNme().contains("20108888") || text.getBillNme().contains("20175256_Receiver")) {
                if(text.getIsMust().equals("1")){
                    if (complain.getReceiverID() == 0) {
                        alert("接待人不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108857")) {
                if(text.getIsMust().equals("1")){
                    if (complain.getDDepartMentID() == 0) {
                        alert("处理部门不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108859") || text.getBillNme().contains("20175257_ResolveTime")) {
                if(text.getIsMust().equals("1")){
                    if (TextUtils.isEmpty(complain.getReqDate())) {
                        alert("要求处理时间不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108864")) {
                if(text.getIsMust().equals("1")){
                    if (complain.getPropertyID() == 0) {
                        alert("性质不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108862")) {
                if(text.getIsMust().equals("1")){
                    if (complain.getImportanceID() == 0) {
                        alert("重要程度不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108844") || text.getBillNme().contains("20108884")) {
                if(text.getIsMust().equals("1")){
                    if (TextUtils.isEmpty(complain.getContent())) {
                        alert("内容不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108854") || text.getBillNme().contains("20108851_Col12") || text.getBillNme().contains("20108875")) {
                if(text.getIsMust().equals("1")){
                    if (TextUtils.isEmpty(complain.getDescription())) {
                        alert("备注不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108858") && Config.ApiVersion >= 50001) {
                if(text.getIsMust().equals("1")){
                    if (TextUtils.isEmpty(complain.getContactName())) {
                        alert("联系人不能为空");
                        return false;
                    }
                }
            } else if (text.getBillNme().contains("20108855")) {
                if (Config.ApiVersion >= 50001) {
                    if(text.getIsMust().equals("1")){
                        if (TextUtils.isEmpty(complain.getContactPhone())) {
                            alert("联系电话不能为空");
                            return false;
                        }
                    }
                }
            }
            // For Type above 0, a second match runs on the same setting. Its review checks apply
            // only when isReview is 1.
            if (mType > 0) {
                if (text.getBillNme().contains("20108855") || text.getBillNme().contains("20108883") || text.getBillNme().contains("20175260")) {//系统默认，不需要判断
                    if(text.getIsMust().equals("1")){

                    }
                } else if (text.getBillNme().contains("20175250") || text.getBillNme().contains("20108876")) {
                    if(text.getIsMust().equals("1")){
                        if (isReview == 1) {
                            if (complain.getVisitorsManID() == 0) {
                                alert("回访人不能为空");
                                return false;
                            }
                        }
                    }
                } else if (text.getBillNme().contains("20175252")) {
                    if(text.getIsMust().equals("1")){
                        if (isReview == 1) {
                            if (complain.getServiceCheckID() == 0) {
                                alert("服务评价不能为空");
                                return false;
                            }
                        }
                    }
                } else if (text.getBillNme().contains("20175253")) {
                    if(text.getIsMust().equals("1")){
                        if (isReview == 1) {
                            if (complain.getServiceCorrectStyleID() == 0) {
                                alert("准确率不能为空");
                                return false;
                            }
                        }
                    }
                } else if (text.getBillNme().contains("20175261") || text.getBillNme().contains("20108873")) {
                    if(text.getIsMust().equals("1")){
                        if (isReview == 1) {
                            if (complain.getSatisfiedId() == 0) {
                                alert("客户满意度不能为空");
                                return false;
                            }
                        }
                    }
                } else if (text.getBillNme().contains("20175262")) {
                    if(text.getIsMust().equals("1")){
                        if (isReview == 1) {
                            if (complain.getOntimeStyleID() == 0) {
                                alert("服务及时率不能为空");
                                return false;
                            }
                        }
                    }
                } else if (text.getBillNme().contains("20175263")) {
                    if(text.getIsMust().equals("1")){
                        if (isReview == 1) {
                            if (complain.getServiceAttitudeStyleID() == 0) {
                                alert("服务态度不能为空");
                                return false;
                            }
                        }
                    }
                } else if (text.getBillNme().contains("20175254")) {
                    if(text.getIsMust().equals("1")){
                        if (isReview == 1) {
                            if (TextUtils.isEmpty(complain.getExplain())) {
                                alert("回访说明不能为空");
                                return false;
                            }
                        }
                    }
                } else if (text.getBillNme().contains("20108871") || text.getBillNme().contains("20108851_Col6")) {
                    if(text.getIsMust().equals("1")){

                        // Measures and result are read straight from the text fields rather than
                        // from the Complain.
                        if (TextUtils.isEmpty(etProcess.getText().toString())) {
                            alert("整改措施不能为空");
                            return false;
                        }
                    }

                } else if (text.getBillNme().contains("20108874") || text.getBillNme().contains("20108851_Col11")) {
                    if(text.getIsMust().equals("1")){
                        if (TextUtils.isEmpty(etOpinion.getText().toString())) {
                            alert("处理结果不能为空");
                            return false;
                        }
                    }
                } else if (text.getBillNme().contains("20108870")) {//系统默认，不需要判断
                    if(text.getIsMust().equals("1")){
                    }
                } else if (text.getBillNme().contains("20108851_Col5")) {//系统默认，不需要判断
                    if(text.getIsMust().equals("1")){

                    }
                }

            }
        }

        return true;
    }

	// 根据TextList 控制控件的显示隐藏
	private void SetControl() {
		// Applies each setting to the widgets. The hidden flag "1" hides the row, and the locked
		// flag "1" disables the field and hides its picker button. Only the first matching group
		// acts for each setting.
		for (int i = 0; i < TextList.size(); i++) {
			TextBill temp = TextList.get(i);
			if (temp.getBillNme().contains("20108850") || 
					temp.getBillNme().contains("20108881") || temp.getBillNme().contains("20175258")) {
				// Room rules hide both the room row and the house field.
				if (temp.getIsGONE().equals("1")) {
					this.ve_Room.setVisibility(View.GONE);
					this.$(TextBox.class, R.id.et_comHouse).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.autoRoom.setEnabled(false);
					this.imgbtn_room.setVisibility(View.GONE);
					this.etHouse.setEnabled(false);
				}
			} else if (temp.getBillNme().contains("20108848") || 
					temp.getBillNme().contains("20175255") || temp.getBillNme().contains("20108882")) {
				if (temp.getIsGONE().equals("1")) {
					this.$(FrameLayout.class, R.id.fl_complain).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.autoCustomer.setEnabled(false);
					this.imgbtn_customer.setVisibility(View.GONE);
				}
			} else if (temp.getBillNme().contains("20108846") || 
					temp.getBillNme().contains("20175250") || temp.getBillNme().contains("20108886")) {
				if (temp.getIsGONE().equals("1")) {
					this.$(LinearLayout.class, R.id.Vi_wayType).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.sp_wayType.setEnabled(false);
				}
			}else if(temp.getBillNme().contains("20108845") || 
					temp.getBillNme().contains("20108885")){
				if (temp.getIsGONE().equals("1")) {
					this.$(DropdownList.class, R.id.sp_complainType).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.spKind.setEnabled(false);
				}
			}else if(temp.getBillNme().contains("20108851_Col3") || 
					temp.getBillNme().contains("20108869")){
				if (temp.getIsGONE().equals("1")) {
					this.$(FrameLayout.class, R.id.ll_comDealDate).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.dtDealDate.setEnabled(false);
					this.imgbtn_comDealDate.setVisibility(View.GONE);
				}
			}else if(temp.getBillNme().contains("20108849") || 
					temp.getBillNme().contains("20108888") || temp.getBillNme().contains("20175256_Receiver")){
				if (temp.getIsGONE().equals("1")) {
					this.$(FrameLayout.class, R.id.ve_Receiv).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.autoReceivman.setEnabled(false);
					this.imgbtn_Receivman.setVisibility(View.GONE);
				}
			}else if(temp.getBillNme().contains("20108857")){
				if(temp.getIsGONE().equals("1")){
					this.$(FrameLayout.class, R.id.ll_DepartMent).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.et_DepartMent.setEnabled(false);
					this.imgbtn_DepartMent.setVisibility(View.GONE);
				}
			}else if(temp.getBillNme().contains("20108859") || temp.getBillNme().contains("20175257_ResolveTime")){
				if (temp.getIsGONE().equals("1")) {
					this.$(FrameLayout.class, R.id.fl_complainDate).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.etDate.setEnabled(false);
					this.imgDate.setVisibility(View.GONE);
				}
			}else if(temp.getBillNme().contains("20108864")){
				if(temp.getIsGONE().equals("1")){
					this.$(DropdownList3.class, R.id.dl_property).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.dl_property.setEnabled(false);
				}
			}else if(temp.getBillNme().contains("20108862")){
				if(temp.getIsGONE().equals("1")){
					this.$(DropdownList3.class, R.id.dl_importance).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.dl_importance.setEnabled(false);
				}
			}else if(temp.getBillNme().contains("20108844") || temp.getBillNme().contains("20108884")){
				if(temp.getIsGONE().equals("1")){
					this.$(TextBox.class, R.id.et_comContent).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.etContent.setEnabled(false);
				}
			}else if(temp.getBillNme().contains("20108854") || 
					temp.getBillNme().contains("20108851_Col12") || temp.getBillNme().contains("20108875")){
				if(temp.getIsGONE().equals("1")){
					this.$(TextBox.class, R.id.et_comRemark).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.etRemark.setEnabled(false);
				}
			}else if(temp.getBillNme().contains("20108855") || 
					temp.getBillNme().contains("20108883") || temp.getBillNme().contains("20175260")){
				if(temp.getIsGONE().equals("1")){
					this.$(TextBox.class, R.id.et_comPhone).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.etPhone.setEnabled(false);
				}
			}else if(temp.getBillNme().contains("20175250") || temp.getBillNme().contains("20108876")){
				if(temp.getIsGONE().equals("1")){
					this.$(FrameLayout.class, R.id.ve_Visitors).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.autoVisitorsMan.setEnabled(false);
					this.imgbtn_VisitorsMan.setVisibility(View.GONE);
				}
			}else if(temp.getBillNme().contains("20175252")){
				if(temp.getIsGONE().equals("1")){
					this.$(DropdownList.class, R.id.sp_ServiceCheck).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.sp_ServiceCheck.setEnabled(false);
				}
			}else if(temp.getBillNme().contains("20175253")){
				if(temp.getIsGONE().equals("1")){
					this.$(DropdownList.class, R.id.sp_Accuracy).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.sp_Accuracy.setEnabled(false);
				}
			}else if(temp.getBillNme().contains("20175261") || temp.getBillNme().contains("20108873")){
				if(temp.getIsGONE().equals("1")){
					this.$(DropdownList.class, R.id.sp_Satisfied).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.sp_Satisfied.setEnabled(false);
				}
			}else if(temp.getBillNme().contains("20175262")){
				if(temp.getIsGONE().equals("1")){
					this.$(DropdownList.class, R.id.sp_Ontime).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.sp_Ontime.setEnabled(false);
				}
			}else if(temp.getBillNme().contains("20175263")){
				if(temp.getIsGONE().equals("1")){
					this.$(DropdownList.class, R.id.sp_Attitude).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.sp_Attitude.setEnabled(false);
				}
			}else if(temp.getBillNme().contains("20175254")){
				if(temp.getIsGONE().equals("1")){
					this.$(TextBox.class, R.id.et_Explain).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.et_Explain.setEnabled(false);
				}
			}else if(temp.getBillNme().contains("20108851_Col6") || 
					temp.getBillNme().contains("20108871")){
				if(temp.getIsGONE().equals("1")){
					this.$(TextBox.class, R.id.et_comProcess).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.etProcess.setEnabled(false);
				}
			}else if(temp.getBillNme().contains("20108874") || 
					temp.getBillNme().contains("20108851_Col11")){
				if(temp.getIsGONE().equals("1")){
					this.$(TextBox.class, R.id.et_comOpinion).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.etOpinion.setEnabled(false);
				}
			}else if(temp.getBillNme().contains("20108870") || 
					temp.getBillNme().contains("20108851_Col5")){
				if(temp.getIsGONE().equals("1")){
					this.$(LinearLayout.class, R.id.ll_dealed).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.cboxDealed.setEnabled(false);
				}
			}else if(temp.getBillNme().contains("20108858")){
				// Contact rules lock both the typed name and the picker, as GetContact does after
				// loading contacts.
				if(temp.getIsGONE().equals("1")){
					this.$(DropdownList3.class, R.id.sp_contact).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					tb_contact.setEnabled(false);
					this.sp_contact.setEnabled(false);
				}
			}else if(temp.getBillNme().contains("20108855")){
				if(temp.getIsGONE().equals("1")){
					this.$(TextBox.class, R.id.et_contactPh).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					this.et_contactPh.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Loads an existing bill's full state: read-only flag, scan field, custom fields, field
	 * settings, dealer, attachments, opinions and the bill itself, in that order.
	 */
	private void GetNowDealer() {
		loading(cxt, "正在拉取数据...");
		GetNowDealerAsync task1 = new GetNowDealerAsync(cxt, mSourceID, 510, mBillID, mMsgID, mType);
		task1.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object event) {
				hideLoadingBar();
				// With the checkTipsDialog extra, the tips dialog is shown after both success and
				// failure.
				if (getIntent().getBooleanExtra("checkTipsDialog", false))
					checkTipsDialog(mMsgID, 0);
				GetOneNewsAndOpinions models = (GetOneNewsAndOpinions) event;

				// The server may mark the bill read-only with "1", "true" or "TRUE"; the form is
				// then locked on the spot.
				if(!TextUtils.isEmpty(models.getReadOnly()) && (models.getReadOnly().equals("1") || models.getReadOnly().equals("true") || 
						models.getReadOnly().equals("TRUE")))
				{
					ReadOnly = 1;
					setTypeByReadOnly();
				}

				String strDealer = models.getDealer();
				String strDetail = models.ConvertDealData();

				// The scan field becomes an extra row of data type "8999". It is editable only
				// when the server allows scanning, Type is 1 and the form is not read-only.
				if (!TextUtils.isEmpty(models.getScanFielName())) {
					FlowInfoContentValue fv = new FlowInfoContentValue();
					fv.setTital(models.getScanFielName());
					fv.setInfoText(models.getScanFielValue());
					fv.setColID("" + models.getColID());
					fv.setDataType("8999");
					if(models.getCanScan() == 1 && mType == 1 && ReadOnly == 0)
					{
						fv.setIscanEdit(true);
					}
					else
					{
						fv.setIscanEdit(false);
					}
					ContentValueList.add(fv);
					ly_addview.setVisibility(View.VISIBLE);
					AddView(cxt, ly_addview, ContentValueList);
				}

				CustomFields = models.getCustomFileds();
				try {
					if (CustomFields != null) {
						List<CustomField> cfs = CustomFields.getList();
						if (cfs != null && cfs.size() > 0) {
							// The rows already in ContentValueList, such as the scan field, stay
							// in the list and are drawn again with the custom fields.
							ly_addview.removeAllViews();
							for (CustomField cf : cfs) {
								FlowInfoContentValue fv2 = new FlowInfoContentValue();
								fv2.setTital(cf.getName());
								fv2.setInfoText(cf.getDisplayValue());
								fv2.setCanEdit(cf.getCanedit() ? "1" : "0");
								fv2.setColID("" + cf.getColID());
								fv2.setDataType(cf.geDataType());
								fv2.setIscanEdit(cf.getCanedit());
								fv2.setIdValue((cf.getValue()));
								ContentValueList.add(fv2);
							}
							ly_addview.setVisibility(View.VISIBLE);
							AddView(cxt, ly_addview, ContentValueList);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Same setting format as in getBillInitialize; TextList is replaced, not merged.
				if(!TextUtils.isEmpty(models.getInterfaceControl())){
					String[] billControl = models.getInterfaceControl().split("\\|");
					TextList.clear();
					if (billControl != null && billControl.length > 0) {
						for (int i = 0; i < billControl.length; i++) {
							String info = billControl[i];
							String[] infos = info.split(",");
							if (infos != null && infos.length >= 4) {
								TextBill tbill = new TextBill();
								tbill.setBillNme(infos[0]);
								tbill.setIsEnabled(infos[1]);
								tbill.setIsMust(infos[2]);
								tbill.setIsGONE(infos[3]);
								TextList.add(tbill);
							}
						}
					}
					if(TextList.size() > 0){
						SetControl();// 根据TextList 控制控件的显示隐藏
					}
				}

				Log.i("oneinfo", strDetail);
				// The current dealer is shown only when the server names one.
				if (!TextUtils.isEmpty(strDealer)) {
					$(FrameLayout.class, R.id.frame_complain).setVisibility(View.VISIBLE);
					$(TextBox.class, R.id.tv_complain_dealer).setText(strDealer);
				}

				Accessories acc = models.getAccessories();
				if (acc != null) {
					try {
						List<Accessory> ls = acc.getAccessoryList();
						// Attachments are replaced in place, so av_checkwork's bound list sees the
						// new items.
						accessories.clear();
						if (ls != null && ls.size() > 0) {
							accessories.addAll(ls);
						}
						if (accessories != null && accessories.size() > 0) {
							av_checkwork.bind(accessories);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Opinions are shown with the Type, message ID and reply mode, and the list height
				// is fitted to its rows.
				Opinions op = models.getOpinions();
				if (op != null) {
					List<Opinion> ls = op.getOpinions();
					if (ls != null && ls.size() > 0){
						ov = $(OpinionsView.class, R.id.ov_complain);//获取意见列表控件
						ov.setVisibility(View.VISIBLE);
						ov.mDataSouce = ls;
						ov.Type = mType;
						ov.MsgID = mMsgID;
						ov.IsCommunicate = IsCommunicate;
						try {
							ov.bind();
							CommonHelper.setListViewHeight(ov.getListView());//调整意见列表的高度
						} catch (Exception ex) {
							Log.e("wj", ex.toString());
						}
					}
				}

				// The detail XML carries the bill itself; fillData then fills the form and may
				// show the call button.
				if (!TextUtils.isEmpty(strDetail)) {
					try {
						Complains items = XmlHelper.deComplainsSerialize(strDetail);
						if (items != null) {
							List<Complain> ls = items.getList();
							if (ls != null && ls.size() > 0) {
								mComplain = ls.get(0);
								fillData();
								//是否显示呼叫客户按钮
								if (Config.ApiVersion >= 40906 && strDetail.contains("VirtualPhone") && strDetail.contains("VirtualPhoneShort")) {
									bt_CallCustmer.setVisibility(View.VISIBLE);
									bt_CallCustmer.setEnabled(true);
									if(!TextUtils.isEmpty(mComplain.getVirtualPhone())){
										bt_CallCustmer.setText("呼叫客户\n" + mComplain.getVirtualPhone());
										if(!TextUtils.isEmpty(mComplain.getVirtualPhoneShort())){
											bt_CallCustmer.setText("呼叫客户\n" + mComplain.getVirtualPhone() + "转" + mComplain.getVirtualPhoneShort());
										}
									}
								}
							}
						}
					} catch (Exception ex) {
						Log.e("wj", ex.toString());
					}
				}

				// SetControl runs again after fillData, because fillData can show rows and enable
				// fields that the settings hide or lock.
				if(TextList.size() > 0){
					SetControl();// 根据TextList 控制控件的显示隐藏
				}
			}
		});
		task1.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object event) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = event;
				handler.sendMessage(msg);
				// The failure path still shows the tips dialog when asked.
				if (getIntent().getBooleanExtra("checkTipsDialog", false))
					checkTipsDialog(mMsgID, 0);
			}
		});
		task1.execute();
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes every picker and editor reply by request code. A second block then handles the
        // camera and file codes when the result is RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);

        // Code 3 is the pick before submit. No data means the user backed out, so the submit stops
        // with a notice.
        if (requestCode == 3) {
            if (data == null) {
                hideLoadingBar();
                alert("没有选择用户");
                return;
            }
            String str = data.getStringExtra("id");
            if (!TextUtils.isEmpty(str)) {
                mUserList = str.replace(';', ',');
            }
            if(mIsAddNew) {
                loading(cxt,"正在提交...");
                submitToServer();
            }else {
                loading(cxt,"正在处理...");
                Approval(1, 0);
            }

        }else if (requestCode == 4) {
            mUserList = "";
            String str = "";
            if (data != null) {
                str = data.getStringExtra("id");
            }
            if (!TextUtils.isEmpty(str)) {
                mUserList = str.replace(';', ',');
            }

            // Runs even when no data came back, with an empty mUserList.
            dealSelectedUser(mBillID);
        }
        else if (requestCode == 8) {
            // Code 8 closes this screen with result 2 when the returned Activity extra is finish.
            String Activity = "";
            if(data != null) {
                Activity = data.getStringExtra("Activity");
            }
            if("finish".equals(Activity)){
                this.setResult(2);
                finish();
            }
        }
        else if (requestCode == 7 && resultCode == 1) {
            // Code 7 with result 1: the chosen customer fills the customer fields. The first room
            // is fetched, the contact fields are reset to the customer's values, and the contact
            // list is reloaded.
            if(data != null) {
                CustomerInfo mCustomerInfo = (CustomerInfo) data.getSerializableExtra("customer");
                _CustomerInfo = mCustomerInfo;
                if (_CustomerInfo != null) {
                    if (_CustomerInfo.getName() != null) {
                        CustomerName = _CustomerInfo.getName();
                        CustomerNumber = _CustomerInfo.getCode();
                        CustomerPhone = _CustomerInfo.getMobilephone();// 客户手机号码
                        CustomerID = _CustomerInfo.getID();
                        getRoomsByCustomer(_CustomerInfo.getID());
                        Log.e("devtag", "phone = " + CustomerPhone);

                        autoCustomer.setText(CustomerName);
                        autoCustomer.setFocusable(false);

                        // The contact phone takes the customer's phone, while CustomerPhone above
                        // takes the mobile number.
                        et_contactPh.setText(_CustomerInfo.getPhone());
                        tb_contact.setText("");
                        if (!TextUtils.isEmpty(_CustomerInfo.getCommunicatePerson())) {
                            tb_contact.setText(_CustomerInfo.getCommunicatePerson());
                        }

                        GetContact(_CustomerInfo.getID());

                    }
                }
            }
        }
        else if (requestCode == 2) {
            // Code 2 sets the receiver name and ID; a missing Employee leaves both unchanged.
            if (data == null) {
                return;
            }
            Employee mEmpty = (Employee) data.getSerializableExtra("employee");
            if(mEmpty != null) {
                autoReceivman.setText(mEmpty.getName());
                ReceiverID = mEmpty.getEmployeeID();
            }

        }
        else if (requestCode == 5) {
            if (data == null) {
                return;
            }
            Employee mEmpty = (Employee) data.getSerializableExtra("employee");
            if(mEmpty != null) {
                autoVisitorsMan.setText(mEmpty.getName());
                VisitorsManID = mEmpty.getEmployeeID();
            }
        }
        else if (requestCode == 9) {
            // Code 9 stores the department ID and shows its name, with the ID also kept as the
            // field's tag.
            if (data == null) {
                return;
            }
            ContentValue mCValue = (ContentValue) data.getSerializableExtra("SelectValue");
            mDept = mCValue;
            if(mDept != null) {
                DepartMentID = mCValue.getValue();
                et_DepartMent.setText(mDept.getText());
                et_DepartMent.setTag(mDept.getValue());

            }
        }
        else if (requestCode == 6 && resultCode == 1) {
            // Code 6 with result 1 sets the room only when the Room has a number.
            if (data == null) {
                return;
            }
            Room mRoom = (Room) data.getSerializableExtra("room");
            if (mRoom != null) {
                if (mRoom.getNumber() != null) {
                    autoRoom.setText(mRoom.getNumber());
                    HouseID = mRoom.getID();
                }
            }
        }
        else if(requestCode == IMAGE_TUYA){
            // The drawing editor may return several pictures, a single url or both; each non-empty
            // one is added to the attachments.
            if (data == null) {
                return;
            }
            ArrayList<String> dataInfo = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (dataInfo != null && dataInfo.size() > 0) {
                av_checkwork.updateAccessoryView(dataInfo);
            }
            String str = data.getStringExtra("url");
            if(str != null&& !str.equals("")){
                av_checkwork.updateAccessoryView(str);
            }
        }
        else if(requestCode == 11){
            if (data == null) {
                return;
            }
            // Code 11 updates the extra-field row whose view ID came back with the chosen value.
            int boxViewid = data.getIntExtra("ViewId", 0);
            data.getIntExtra("ViewType", 0);
            FlowInfoContentValue mCValue = (FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");
            updataSelectBoxView(boxViewid, mCValue, ly_addview);
        }

        // The codes below are camera and picker results, handled only on RESULT_OK. This
        // block runs after the chain above for every request code, but none of 30 to 35 is matched
        // there.
        if (resultCode == RESULT_OK )
        {
            switch (requestCode)
            {
                case REQUEST_CODE_GETIMAGE_BYCAMERA:
                {
                    // camera photo taken: open it in the drawing editor
                    Intent intent = new Intent(cxt, ImageTuyaActivity.class);
                    // Uses the path stored from the THE_LARGE message, so that message must arrive
                    // before the camera result.
                    intent.putExtra("path", theLarge);
                    intent.putExtra("position",0);
                    startActivityForResult(intent,IMAGE_TUYA);
                }
                break;
                case REQUEST_CODE_GETIMAGE_BYCROP:
                {
                    // picked image: open it in the drawing editor
                    Intent intent = new Intent(cxt, ImageTuyaActivity.class);
                    intent.putExtra("path", getUriString(ComplainActivity.this,data));
                    intent.putExtra("position",0);
                    startActivityForResult(intent,IMAGE_TUYA);
                }
                break;
                case REQUEST_CODE_GETIMAGE_FILE:
                {
                    // picked file: attach it, compressing videos first
                    if( data == null) {
                        return;
                    }
                    try{
                        String url = getUriString(this,data);
                        if(url != null && !url.equals("")) {
                            // Video files are compressed before they are added; other files are
                            // added directly.
                            if(AccessoryUtils.isVideoFile(url)){
                                AccessoryUtils.compressVideoByUrl(url,av_checkwork);
                            }
                            else {
                                av_checkwork.updateAccessoryView(url);
                            }
                        }
                    }catch (Exception ex){
                        Log.e("wj",ex.toString());
                        alert("读取文件失败");
                        return;
                    }
                }
                break;
                case REQUEST_CODE_VIDEO_CAPTURE:
                {
                    // recorded video
                    if (data != null )
                    {
                        // The recorded video arrives as a Uri in the return_video extra and is
                        // compressed before being attached.
                        Uri uri = data.getParcelableExtra("return_video");
                        AccessoryUtils.compressVideoByUri(uri, av_checkwork, false);
                    }
                }
                break;
            }
        }
    }

    /**
     * Fetches one bill by mBillID through Config.GETONEPROTEST and loads the first bill in the
     * reply into the form.
     */
    private class GetOneComplainAsync extends AsyncTask<Void,Void,SoapObject>{
        @Override
        protected SoapObject doInBackground(Void... voids) {

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
            map.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
            // The bill ID is the only value besides the database name and user ID.
            map.put("Value", mBillID);
            SoapObject soapObject = null;
            try{
                soapObject = ServiceHelper.Invoke(
                        Config.GETONEPROTEST, map,cxt);
            }catch (Exception e){

            }

            if(soapObject == null){
                hideLoadingBar();
                return null;
            }
            return soapObject;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading(cxt,"正在拉取数据...");
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            // Any empty or unparsable reply just leaves the form as it was.
            hideLoadingBar();
            if(soapObject == null)
                return;
            String response;
            response = soapObject.getProperty(0).toString();
            if(TextUtils.isEmpty(response))
                return;
            try{
                Complains list = XmlHelper.deComplainsSerialize(response);
                if(list == null)
                    return;
                List<Complain> lists = list.getList();
                if(lists == null || lists.size()<=0)
                    return;

                mComplain = lists.get(0);
                fillData();
            }catch(Exception e){
                Log.e("wj",e.toString());
            }

        }
    }

    /**
     * Sends a handle call with the XML built by handleComplain. On a reply with flag 1, it sets
     * isSubmit and isHandle, which save checks later.
     */
    private class AsyncHandleComplain extends AsyncTask<String, Void, SoapObject> {
        private Context cxt;
        private String msg;
        public AsyncHandleComplain(Context cxt){
            this.cxt = cxt;
        }
        @Override
        protected SoapObject doInBackground(String... params) {
            String value = params[0];
            SoapObject object = null;
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("DbName", CommonHelper
                    .getConfigSingleStringKey(cxt, "DbNumber"));
            map.put("UserID", CommonHelper
                    .getConfigSingleIntKey(cxt, "UserID"));
            map.put("Value", value);
            try{
                object = ServiceHelper.Invoke(
                        "HandleProtest", map,cxt);
            }catch (Exception e){
                // A failed call keeps the exception message for sendErrorMsg.
                msg = e.getMessage();
                hideLoadingBar();
            }
            if(object == null){
                sendErrorMsg(msg);
                hideLoadingBar();
            }

            return object;
        }

        @Override
        protected void onPreExecute() {
            loading(cxt,"正在提交数据");
        }

        @Override
        protected void onPostExecute(SoapObject soapObject) {
            hideLoadingBar();
            if(soapObject == null)
                return;
            try{
                String response = soapObject.getProperty(0).toString();
                if(TextUtils.isEmpty(response))
                    return;
                jeez.pms.bean.Result result = XmlHelper.deSerialize(response);
                // Only flag 1 counts as success; other flags end without any notice.
                if(result != null && result.getFlag() == 1){
                    isSubmit = true;
                    isHandle = cboxDealed.isChecked();
                    alert("处理成功");
                }
            }catch (Exception e){
                Log.e("jeez",e.getMessage());
            }
        }
    }

    /**
     * Review-mode adapter that shows each name and stores each ID as the row tag for
     * reviewModeclick.
     */
    private class MyReviewModeAdapter extends ArrayAdapter {
        Context cxt;
        List<ReviewMode> list;
        int rid = 0;

        public MyReviewModeAdapter(Context cxt, int rid, List<ReviewMode> list) {
            super(cxt, rid, list);
            this.cxt = cxt;
            this.list = list;
            this.rid = rid;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(cxt);
                view = inflater.inflate(rid, null);
            }

            // The row layout must be a TextView, because the inflated view is cast to one.
            TextView t = (TextView) view;
            if (list != null && list.size() > 0) {
                ReviewMode mode = list.get(position);
                t.setText(mode.getName());
                t.setTag(mode.getID());

            }
            return t;
        }

        /**
         * Returns the name, so setSpinnerItemSelectedByValue can match rows by text.
         */
        public String getItem(int position) {
            if(list != null && list.size() > 0){
                ReviewMode mode =  list.get(position);
                if(mode != null){
                    return mode.getName();
                }
            }

            return "";
        }
    }

    /**
     * Adapter for the five service spinners. Each row shows the item name with its ID as tag, and
     * the listeners parse that tag into the ID fields.
     */
    private class PublicSpinnerAdapter extends ArrayAdapter {
        Context cxt;
        List<PublicSpinnerListItem> list;
        int rid = 0;

        public PublicSpinnerAdapter(Context cxt, int rid, List<PublicSpinnerListItem> list) {
            super(cxt, rid, list);
            this.cxt = cxt;
            this.list = list;
            this.rid = rid;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(cxt);
                view = inflater.inflate(rid, null);
            }

            TextView t = (TextView) view;
            if (list != null && list.size() > 0) {
                PublicSpinnerListItem mmList = list.get(position);
                t.setText(mmList.getName());
                t.setTag(mmList.getID());

            }
            return t;
        }

        /**
         * Returns the name rather than the item, so text-based reselection works and the ID-0
         * blank row yields an empty string.
         */
        public String getItem(int position) {
            if(list != null && list.size() > 0){
                PublicSpinnerListItem mmList =  list.get(position);
                if(mmList != null){
                    return mmList.getName();
                }
            }

            return "";
        }
    }
}
