/*
 * Drives one inspection-rectification bill screen. It either builds a new bill, or loads an
 * existing one by its KID extra and lets the user approve, reject, reply, call Cehui or only view
 * it, as the Type, ReadOnly and IsCommunicate extras decide. Pickers, the date-time dialog and the
 * material and attachment screens report back through onActivityResult, which writes into the view
 * fields, the id fields and the shared lists mServiceProblemslist, mServiceMaterialslist,
 * accessories and ContentValueList. Sending follows a fixed chain: validate, ask the server
 * whether a handler must be picked, maybe open the worker picker, send the bill XML, then parse
 * the JSON reply and maybe pick follow-up users. Async results come back either through listener
 * callbacks or through the single handler, whose message codes partly reuse request-code
 * constants.
 */
package jeez.pms.mobilesys.inspecproblem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.ServiceMaterialDataAdapter;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.asynctask.GetScanProblemInfoForRecifyAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.BillTypeBean;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.JournalItems;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.ProblemBean;
import jeez.pms.bean.ProblemItemBean;
import jeez.pms.bean.ProgramCode;
import jeez.pms.bean.ProgramCodes;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.ScanProblemInfoBean;
import jeez.pms.bean.ScanProblemRecifyBean;
import jeez.pms.bean.ScanProblemRecordBean;
import jeez.pms.bean.material.Material;
import jeez.pms.bean.material.MaterialIdentification;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.IdNameBean;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ProCodeDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.MaterialActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SelectDeptAndOrgActivity;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.baoxiaodan.AsynTaskWebService;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.material.BillListActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.ComparativeUtil;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.MyListView;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 巡检整改
 */
public class InspectionProblem extends BaseActivity {

    private Button bt_save;
    private ImageButton btn_back;
    private Button bt_photo;
    private Button bt_list;
    private Button mPhoto;
    private Button btn_agree, btn_disagree;

    private EditText tv_billnum;//编号
    private EditText tv_org;//组织机构
    private EditText tv_proRecords;
    private EditText et_date;//日期
    private EditText tv_taskNode;//任务节点
    private EditText et_inspecType;//巡检类型
    private EditText et_startTime;//整改开始时间
    private EditText et_endTime;//整改结束时间
    private EditText et_manHour;//整改工时

    private EditText et_problem;
    private EditText et_remark;//备注

    private ImageView imgbt_billnum;
    private ImageView imgbt_org;
    private ImageView imgbt_proRecords;
    private ImageView imgbt_date;
    private ImageView imgbt_taskNode;
    private ImageView imgbt_startTime,imgbt_endTime;

    private TextBox tv_work_dealer;
    private FrameLayout frame_work_dealer;

    private LinearLayout bt_opinion;
    private LinearLayout ll_bt;

    private AddItemAdapter adapter;

    private Context cxt;
    private TextView title;

    private MyListView lv_additem;
    /**
     * Index of the detail row last tapped. The request-code-2 result writes the edited item back
     * at this index, so it must still point at that row when ProblemItemActiviy returns.
     */
    private int position;
    private TextView tv_cehui;

    private TextView tv_select_bill;

    private ImageView iv_detailZ, iv_prodetailZ;
    private LinearLayout ly_detailZ, ly_prodetailZ;
    private TextView tv_detailZ, tv_detailZAdd, tv_prodetailZ;
    private Button btnCommunicate;
    /**
     * Material purpose choices built by setMaterialPurposeData, headed by a blank entry with id
     * -1. It stays null until the first purpose list arrives.
     */
    private ArrayList<IdNameBean> nameList;
    private int ID;

    private boolean isprodetailZ = false,
            ismaterdetailZ = false;
    ;//巡检整改明细是否展开，物料明细是否展开
    private AccessoryView av_checkwork;
    private OpinionsView ov_journal;

    /**
     * The same list object is handed to av_checkwork.bind and sent as the bill images by
     * getvalues. GetNowDealer clears and refills this object in place instead of replacing the
     * reference.
     */
    private List<Accessory> accessories = new ArrayList<Accessory>();
    /**
     * Scan-code and custom-field rows drawn into ly_addview by AddView. submittoserver, Approval
     * and IsAfterSelectedUser each turn this list into XML, so every row added here is sent.
     */
    private List<FlowInfoContentValue> ContentValueList = new ArrayList<FlowInfoContentValue>();
    private ProblemBean _ProblemBean = new ProblemBean();
    private ScanProblemInfoBean _ProblemInfoBean = new ScanProblemInfoBean();
    private CustomFields CustomFields = new CustomFields();

    private ListView mMaterialListView;
    private ServiceMaterialDataAdapter mServiceMaterialDataAdapter;
    private List<Material> mServiceMaterialslist = new ArrayList<>(); //当前物料列表
    /**
     * Rectification detail rows. AddItemAdapter holds this very list, so add, remove and set calls
     * show up after a notify or a rebind.
     */
    private List<ProblemItemBean> mServiceProblemslist = new ArrayList<ProblemItemBean>();

    private LinearLayout ly_addview;

    private String mSourceID;
    /**
     * Set true only by the save button. Once the handler question is settled it picks
     * submittoserver over Approval, and it picks the submitted message over the processed one.
     */
    private boolean mIsAddNew;
    private int mBillID;
    private int mMsgID;
    /**
     * Mode from the Type extra. 0 loads blank custom fields in onCreate, 1 shows the opinion area
     * and may keep editing, and 2 or 3 force ReadOnly and hide layoutll.
     */
    private int type;
    /**
     * Set by the agree and disagree buttons. An opinion is demanded only when this is false, and
     * Approval passes it to AsyhncApprove.execute.
     */
    private boolean mIsAgree;
    private int UserID;

    /**
     * Comma-separated user ids from WorkerSelectActivity, with the picker's semicolons replaced.
     * It is sent inside the bill XML and to WorkFlowAfterSelectedUserAsync; an empty value means
     * nobody was picked.
     */
    private String mUserList = "";
    /**
     * Return value from the submit or approve JSON reply. IsAfterSelectedUser sets it, and
     * getSelectedUserList and dealSelectedUser both need it afterwards.
     */
    private String htReturn;
    private int BillnumId;//编号id
    private int OrgId;//组织机构id
    /**
     * Id of the problem record, set together with tv_proRecords by the record picker or by a
     * loaded bill. Like the other ids here it stays 0 until one of those sets it.
     */
    private int ProRecordsId;
    private int TaskNodeId;//任务节点id
    private int InspecTypeId;//巡检类型id
    private int AccessoryID;
    /**
     * Path received through the THE_LARGE handler message. It is used as the image path when a
     * camera result comes back.
     */
    private String theLarge = "";

    /**
     * When 1, the screen is in reply mode: agree and disagree are hidden, and btnCommunicate sends
     * a reply instead.
     */
    private int IsCommunicate = 0;
    /**
     * When 1, the form is locked. It is set from the intent, forced by type 2 or 3, or set by the
     * server flag in GetNowDealer. validate then passes at once, and Approval sends no detail XML.
     */
    private int ReadOnly = 0;

    private List<BillTypeBean> billTypeList;

    private static final int SELECTED_COMMUNICATE = 8;

    private static final int ADDMATERIAL = 6;//添加物料

    private static final int SELECTEMPLOYEE = 4;//选择职员

    private static final int AFTERSELECTEMPLOYEE = 5;// 提交之后选择处理人

    private static final int REQUEST_CODE_MATERIAL = 7; // 选择领料单


    private static final int HANDLER_CODE_ORG = 3;//组织机构
    /**
     * The handler switch matches this same value as the literal 1001.
     */
    private static final int HANDLER_CODE_MATERIAL_PURPOSE = 1001;//物料用途

    private static final int SELECTbillnum = 9;//编号
    private static final int SELECTproRecords = 10;
    private static final int SELECTtaskNode = 11;//任务节点

    private static final int REQUEST_CODE_SCAN = 1005;

    /**
     * The order of steps matters. initview binds the views that getonelog changes, getonelog reads
     * Type before the custom-field check uses it, and setTypeByReadOnly runs last so that a
     * ReadOnly forced by type 2 or 3 takes effect.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_inspectionproblem);

        CommonHelper.initSystemBar(this);
        cxt = InspectionProblem.this;
        // 将当前Activity添加到堆栈中
        AppManager.getAppManager().addActivity(this);
        // 获取未捕捉的异常
        CrashHandler crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(this);
        UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
        // Cleared so the scan-field XML starts empty; submittoserver and Approval fill it again
        // just before sending.
        Config.ScanCodeFieldValue = "";
        // 初始化控件
        initview();
        super.Sync(cxt, this, 2);
        // 接受从列表传递过来的参数
        getonelog();
        //设置监听
        setlisteners();
        //加载自定义字段
        if (Config.ApiVersion >= 40900 && type == 0) {
            // Blank custom fields are requested only for type 0 on version 40900 or later, and the
            // reply arrives as the Config.CustomFields handler message. The entity number is the
            // same one every workflow call here uses.
            getCustomFieldsByEntityID(cxt, 2276383, handler);
        }

        //只读情况下所有控件不可编辑
        setTypeByReadOnly();

    }


    /**
     * Only locks controls and never unlocks them, so once ReadOnly is 1 the form stays locked.
     * GetNowDealer calls it again when the server marks the bill read-only.
     */
    private void setTypeByReadOnly() {
        if (ReadOnly == 1) {
            av_checkwork.setAddBtnVisible(false);
            tv_detailZAdd.setVisibility(View.GONE);
            imgbt_billnum.setVisibility(View.GONE);
            mPhoto.setVisibility(View.GONE);
            imgbt_org.setVisibility(View.GONE);
            imgbt_proRecords.setVisibility(View.GONE);
            imgbt_date.setVisibility(View.GONE);
            imgbt_taskNode.setVisibility(View.GONE);
            imgbt_startTime.setVisibility(View.GONE);
            imgbt_endTime.setVisibility(View.GONE);
            et_inspecType.setEnabled(false);
            tv_select_bill.setEnabled(false);
            et_problem.setEnabled(false);
            et_remark.setEnabled(false);
            mPhoto.setEnabled(false);
            et_manHour.setEnabled(false);
            tv_work_dealer.getEditText().setEnabled(false);
        }
    }


    /**
     * 初始化控件
     */
    private void initview() {
        ly_detailZ = $(LinearLayout.class, R.id.ly_detailZ);
        iv_detailZ = $(ImageView.class, R.id.iv_detailZ);
        tv_detailZ = $(TextView.class, R.id.tv_detailZ);
        tv_detailZAdd = $(TextView.class, R.id.tv_detailZAdd);
        ly_prodetailZ = $(LinearLayout.class, R.id.ly_prodetailZ);
        iv_prodetailZ = $(ImageView.class, R.id.iv_prodetailZ);
        tv_prodetailZ = $(TextView.class, R.id.tv_prodetailZ);
        ly_addview = $(LinearLayout.class, R.id.ly_addview);

        av_checkwork = $(AccessoryView.class, R.id.av_journal);
        av_checkwork.bindActivityAndHandler(this, handler);
        try {
            // A failure to bind is only printed, which leaves the attachment view empty.
            av_checkwork.bind(accessories);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 绑定控件lv_material
        mMaterialListView = $(ListView.class, R.id.lv_material);

        lv_additem = (MyListView) findViewById(R.id.lv_additem);

        btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
        // The button acts only in reply mode; getonelog makes it visible when IsCommunicate is 1.
        btnCommunicate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsCommunicate == 1) {
                    reply();
                }
            }
        });
        title = (TextView) findViewById(R.id.titlestring);
        title.setText("巡检整改");
        bt_save = (Button) findViewById(R.id.btn_Save);
        bt_photo = (Button) findViewById(R.id.bt_Photo);
        bt_list = (Button) findViewById(R.id.bt_tlist);

        tv_billnum = ((TextBox) findViewById(R.id.tv_billnum)).getEditText();
        tv_org = ((TextBox) findViewById(R.id.tv_org)).getEditText();
        tv_proRecords = ((TextBox) findViewById(R.id.tv_proRecords)).getEditText();
        et_date = ((TextBox) findViewById(R.id.et_date)).getEditText();
        tv_taskNode = ((TextBox) findViewById(R.id.tv_taskNode)).getEditText();

        et_inspecType = ((TextBox) findViewById(R.id.et_inspecType)).getEditText();
        et_startTime = ((TextBox) findViewById(R.id.et_startTime)).getEditText();
        et_endTime = ((TextBox) findViewById(R.id.et_endTime)).getEditText();
        et_manHour = ((TextBox) findViewById(R.id.et_manHour)).getEditText();
        et_problem = ((TextBox) findViewById(R.id.et_problem)).getEditText();
        et_remark = ((TextBox) findViewById(R.id.et_remark)).getEditText();
        tv_select_bill = (TextView) findViewById(R.id.tv_select_bill);

        // New bills start with start and end both set to now and zero man-hours, so validate's
        // time check passes unless the user clears a time.
        et_startTime.setText(getNowDate() + getNowTime());
        et_endTime.setText(getNowDate() + getNowTime());
        et_manHour.setText("0");

        imgbt_billnum = (ImageView) findViewById(R.id.imgbt_billnum);
        imgbt_org = (ImageView) findViewById(R.id.imgbt_org);
        imgbt_proRecords = (ImageView) findViewById(R.id.imgbt_proRecords);
        imgbt_date = (ImageView) findViewById(R.id.imgbt_date);
        imgbt_taskNode = (ImageView) findViewById(R.id.imgbt_taskNode);

        imgbt_startTime = (ImageView) findViewById(R.id.imgbt_startTime);
        imgbt_endTime = (ImageView) findViewById(R.id.imgbt_endTime);

        btn_back = (ImageButton) findViewById(R.id.bt_back);
        btn_back.setImageResource(R.drawable.imageback);
        btn_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_opinion = (LinearLayout) findViewById(R.id.bt_opinion);
        btn_agree = (Button) findViewById(R.id.btn_agree);
        btn_disagree = (Button) findViewById(R.id.btn_disagree);
        ll_bt = (LinearLayout) findViewById(R.id.ll_bt);
        mPhoto = (Button) findViewById(R.id.btnPhoto);
        tv_cehui = (TextView) findViewById(R.id.tv_cehui);


        frame_work_dealer = (FrameLayout) findViewById(R.id.frame_work_dealer);
        tv_work_dealer = (TextBox) findViewById(R.id.tv_work_dealer);

        ov_journal = (OpinionsView) findViewById(R.id.ov_journal);
    }


    /**
     * 设置监听
     */
    private void setlisteners() {
        // The materials already chosen go out as EXTRA_DETAIL_IDS, as id and bar-code pairs, and
        // the picked list comes back under ADDMATERIAL.
        tv_detailZAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentMaterial = new Intent(cxt, MaterialActivity.class);
                ArrayList<MaterialIdentification> detailIds = getExistMaterialDetail();
                intentMaterial.putExtra("EXTRA_DETAIL_IDS", detailIds);
                startActivityForResult(intentMaterial, ADDMATERIAL);
            }
        });

        tv_select_bill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMaterialBill();
            }
        });
        // Toggles the problem detail list and its arrow. GetNowDealer resets the flag to collapsed
        // when a bill loads, so the first tap expands it.
        ly_prodetailZ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isprodetailZ) {
                    isprodetailZ = false;
                    lv_additem.setVisibility(View.GONE);
                    iv_prodetailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);

                } else {
                    isprodetailZ = true;
                    lv_additem.setVisibility(View.VISIBLE);
                    iv_prodetailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
                }
            }
        });

        ly_detailZ.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (ismaterdetailZ) {
                    ismaterdetailZ = false;
                    mMaterialListView.setVisibility(View.GONE);
                    iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);

                } else {
                    ismaterdetailZ = true;
                    mMaterialListView.setVisibility(View.VISIBLE);
                    iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
                }
            }
        });
        // The IsFinish extra of the launching intent is passed on to Cehui, together with mMsgID
        // and type.
        tv_cehui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Boolean isFromFinish = getIntent().getBooleanExtra("IsFinish", false);
                Cehui(cxt, mMsgID, type, isFromFinish);
            }
        });

        mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                av_checkwork.showTabMoreDialog(handler);
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the tapped row with request code 2 and the current ReadOnly flag; the edited item
        // comes back and replaces the row at position.
        lv_additem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int positon, long id) {
                position = positon;
                ProblemItemBean selectedItem = mServiceProblemslist.get(position);
                Intent intent = new Intent(cxt, ProblemItemActiviy.class);
                intent.putExtra("ProblemItem", selectedItem);
                intent.putExtra("position", position);
                intent.putExtra("ReadOnly", ReadOnly);
                startActivityForResult(intent, 2);

            }
        });
        // Rows cannot be deleted in read-only mode or for type 2 or 3. Returning true consumes the
        // long press in every case, so no item click follows it.
        lv_additem.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           final int position, long id) {

                if (ReadOnly == 1 || type == 2 || type == 3) {
                    return true;
                }

                new CommonDialog(cxt, "您确定要删除吗？", "取消", "确定") {

                    @Override
                    public void onBtnRightClick() {
                        // The row is removed only on the right-hand button. The header count is
                        // then read from the adapter, which shares the list, so it already
                        // reflects the removal.
                        dismiss();
                        mServiceProblemslist.remove(position);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                            tv_prodetailZ.setText("巡检问题整改明细" + "(" + adapter.getCount() + ")");
                        }
                    }

                    @Override
                    public void onBtnLeftClick() {
                        dismiss();
                    }
                }.show();

                return true;
            }
        });

        // Marks this as a new submission before the chain starts; a validation failure returns
        // before any loading bar appears. On version 40800 or later with NotWfWorkFlowDefID set,
        // GetWfWorkflow runs first. The handler's Config.HandleWfWorkf case starts the same
        // handler query that the else branch starts directly.
        bt_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mIsAddNew = true;

                if (!validate()) {
                    return;
                }

                loading(cxt, "正在提交...");
                if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID) {
                    GetWfWorkflow(cxt, 2276383, handler);
                } else {
                    WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
                }

            }
        });

        bt_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                av_checkwork.showdialogAddAcc(handler);
            }
        });
        bt_list.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent appIntent = new Intent(cxt, MyApplicationActivity.class);
                appIntent.putExtra("EntityID", 2276383);
                appIntent.putExtra("Title", "申请列表");
                startActivity(appIntent);
            }
        });
        imgbt_billnum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(cxt, ProblemCodeActivity.class);
                startActivityForResult(intent, SELECTbillnum);
            }
        });
        imgbt_org.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(cxt, SelectDeptAndOrgActivity.class);
                intent.putExtra("param", "选择组织机构");
                startActivityForResult(intent, HANDLER_CODE_ORG);
            }
        });
        imgbt_proRecords.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(cxt, InsProCodeActivity.class);
                startActivityForResult(intent, SELECTproRecords);

            }
        });
        imgbt_taskNode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(cxt, ProblemCodeActivity.class);
                startActivityForResult(intent, SELECTtaskNode);

            }
        });
        imgbt_date.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectDateDialog(et_date, cxt);
            }
        });
        imgbt_startTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showtimedialog(et_startTime, cxt);
            }
        });
        imgbt_endTime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showtimedialog(et_endTime, cxt);
            }
        });
        // Caps typed man-hours at the span between start and end, taken as the time difference
        // divided by 1000 and then by 60. Example: a difference of 5,400,000 gives 90; typing 120
        // resets the text to "90.0" (float text). That fires this watcher again, and it stops
        // because 90.0 is not above 90.
        et_manHour.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("num", start + "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.i("num", start + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is left alone, and text that does not parse as a number returns
                // without any change.
                if (!TextUtils.isEmpty(s.toString())) {
                    float num;
                    try {
                        num = Float.parseFloat(s.toString());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (!TextUtils.isEmpty(et_startTime.getText().toString()) && !TextUtils.isEmpty(et_endTime.getText().toString())) {
                        float hour = Math.round(CommonHelper.gettimebetween(et_startTime.getText().toString(), et_endTime.getText().toString()) / 1000 / 60);
                        if (num > hour) {
                            et_manHour.setText(String.valueOf(hour));
                            et_manHour.setSelection(String.valueOf(hour).length());
                        }

                    } else if (!"0".equals(s.toString())) {
                        // 已经是 0 时不再重置，避免重复触发本监听
                        et_manHour.setText("0");
                    }
                }

            }
        });
        // Agree validates and then goes through IsSelectedUser to the handler query, the same
        // route as save. mIsAddNew is left as it is, so the chain normally ends in Approval rather
        // than submittoserver.
        btn_agree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mIsAgree = true;
                if (!validate()) {
                    return;
                }
                loading(cxt, "正在处理...");
                IsSelectedUser();// 是否选择了用户 (代办)

            }
        });
        // Disagree needs a non-empty opinion and calls Approval(1, 0) directly, without asking
        // about handlers. Isagree is still 1; the refusal travels as mIsAgree false in
        // AsyhncApprove.execute.
        btn_disagree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mIsAgree = false;
                if (!validate()) {
                    return;
                }
                EditText tv_sugg = $(EditText.class, R.id.et_sug);
                if (TextUtils.isEmpty(tv_sugg.getText().toString()) && !mIsAgree) {
                    alert("请填写审批意见");
                    tv_sugg.requestFocus();
                } else {
                    loading(cxt, "正在处理...");
                    Approval(1, 0);
                }
            }
        });
    }


    /**
     * 接受从列表传递过来的参数
     */
    private void getonelog() {
        // A KID above 0 means an existing bill is being opened. With KID 0 the screen stays a
        // blank new form and none of the loading below runs.
        Intent intent = getIntent();
        mBillID = intent.getIntExtra("KID", 0);
        mMsgID = intent.getIntExtra("MsgID", 0);
        mSourceID = intent.getStringExtra("SourceID");
        type = intent.getIntExtra("Type", 0);
        IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
        ReadOnly = intent.getIntExtra("ReadOnly", 0);
        // Reply mode replaces agree and disagree with a single reply button, and the opinion box
        // is reused for the reply text.
        if (IsCommunicate == 1) {
            btn_agree.setVisibility(View.GONE);
            btn_disagree.setVisibility(View.GONE);
            EditText et_sug = $(EditText.class, R.id.et_sug);
            et_sug.setHint("请输入回复内容");
            btnCommunicate.setText("回复");
            btnCommunicate.setVisibility(View.VISIBLE);
        }

        if (mBillID > 0) {
            // Types 2 and 3 are view modes: ReadOnly is forced to 1 and layoutll is hidden. The
            // Cehui link appears only when a message id exists.
            if (type == 2 || type == 3) {
                ReadOnly = 1;
                $(LinearLayout.class, R.id.layoutll)
                        .setVisibility(View.GONE);
                if (mMsgID > 0) {
                    tv_cehui.setVisibility(View.VISIBLE);
                }
                tv_detailZAdd.setVisibility(View.GONE);
            } else if (type == 1) {
                $(LinearLayout.class, R.id.layoutll)
                        .setVisibility(View.VISIBLE);
                bt_opinion.setVisibility(View.VISIBLE);
                if (ReadOnly == 0) {
                    mPhoto.setVisibility(View.VISIBLE);
                }
            }
            // Every existing bill hides the save bar, the list button, the org and record pickers
            // and the attachment add button, then starts loading. After enableAllView, only type 1
            // with ReadOnly 0 gets the add button back.
            ll_bt.setVisibility(View.GONE);
            bt_list.setVisibility(View.GONE);
            imgbt_org.setVisibility(View.GONE);
            imgbt_proRecords.setVisibility(View.GONE);
            av_checkwork.setAddBtnVisible(false);
            GetNowDealer();

            enableAllView(this, type);
            if (type == 1 && ReadOnly == 0) {
                av_checkwork.setAddBtnVisible(true);
            }
        }

    }

    /**
     * Fetches the bill, its dealer, opinions, attachments, scan field and custom fields in one
     * request. Success fills the form directly in the listener; failure goes to handler code 12,
     * which shows the message and hides the loading bar.
     */
    private void GetNowDealer() {
        loading(cxt, "正在拉取数据...");
        GetNowDealerAsync ga = new GetNowDealerAsync(cxt, mSourceID, 2276383, mBillID, mMsgID, type);
        ga.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                hideLoadingBar();
                GetOneNewsAndOpinions gao = (GetOneNewsAndOpinions) obj;
                // 只读标识
                if (!TextUtils.isEmpty(gao.getReadOnly()) && (gao.getReadOnly().equals("1") || gao.getReadOnly().equals("true") || gao.getReadOnly().equals("TRUE"))) {
                    ReadOnly = 1;
                    setTypeByReadOnly();
                }

                String dealer = gao.getDealer();
                if (!TextUtils.isEmpty(dealer)) {
                    frame_work_dealer.setVisibility(View.VISIBLE);
                    tv_work_dealer.setVisibility(View.VISIBLE);
                    tv_work_dealer.setText(dealer);
                }

                Opinions opinions = gao.getOpinions();
                Accessories accessories = gao.getAccessories();
                String oneinfoobject = gao.ConvertDealData();

                //add 扫码字段
                if (!TextUtils.isEmpty(gao.getScanFielName())) {
                    FlowInfoContentValue FlowInfoContentValue = new FlowInfoContentValue();
                    FlowInfoContentValue.setTital(gao.getScanFielName());
                    FlowInfoContentValue.setInfoText(gao.getScanFielValue());
                    FlowInfoContentValue.setColID(gao.getColID() + "");
                    FlowInfoContentValue.setDataType("8999");
                    if (gao.getCanScan() == 1 && (type == 1 && ReadOnly == 0)) {
                        FlowInfoContentValue.setIscanEdit(true);
                    } else {
                        FlowInfoContentValue.setIscanEdit(false);
                    }
                    ContentValueList.add(FlowInfoContentValue);
                    ly_addview.setVisibility(View.VISIBLE);
                    AddView(cxt, ly_addview, ContentValueList);
                }

                CustomFields = gao.getCustomFileds();
                try {
                    if (CustomFields != null && CustomFields.getList() != null && CustomFields.getList().size() > 0) {
                        // Views already drawn, such as the scan row, are removed, but
                        // ContentValueList keeps its entries. AddView then gets the whole list,
                        // scan row included, along with the custom fields.
                        ly_addview.removeAllViews();
                        for (CustomField customfield : CustomFields.getList()) {
                            FlowInfoContentValue FlowInfoContentValue = new FlowInfoContentValue();
                            FlowInfoContentValue.setTital(customfield.getName());
                            FlowInfoContentValue.setInfoText(customfield.getDisplayValue());
                            FlowInfoContentValue.setCanEdit(customfield.getCanedit() ? "1" : "0");
                            FlowInfoContentValue.setColID(customfield.getColID() + "");
                            FlowInfoContentValue.setDataType(customfield.geDataType());
                            FlowInfoContentValue.setIscanEdit(customfield.getCanedit());
                            FlowInfoContentValue.setIdValue(customfield.getValue());
                            ContentValueList.add(FlowInfoContentValue);
                        }
                        ly_addview.setVisibility(View.VISIBLE);
                        AddView(cxt, ly_addview, ContentValueList);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Log.i("oneinfoobject", oneinfoobject);

                if (accessories != null) {
                    try {
                        List<Accessory> listAccessory = accessories.getAccessoryList();
                        // The shared list is cleared and refilled in place, and av_checkwork is
                        // rebound only when attachments remain. Any exception here is swallowed.
                        InspectionProblem.this.accessories.clear();
                        if (listAccessory != null && listAccessory.size() > 0) {
                            InspectionProblem.this.accessories.addAll(listAccessory);
                        }
                        if (InspectionProblem.this.accessories != null && InspectionProblem.this.accessories.size() > 0) {
                            av_checkwork.bind(InspectionProblem.this.accessories);
                        }


                    } catch (Exception e) {
                    }
                }

                if (opinions != null) {
                    List<Opinion> opinionlist = opinions.getOpinions();
                    if (opinionlist != null && opinionlist.size() > 0) {
                        // Opinions show only when there is at least one. The view gets the type,
                        // message id and reply mode before bind, and a bind failure is only
                        // logged.
                        ov_journal.setVisibility(View.VISIBLE);
                        ov_journal.mDataSouce = opinionlist;
                        ov_journal.Type = type;
                        ov_journal.MsgID = mMsgID;
                        ov_journal.IsCommunicate = IsCommunicate;
                        try {
                            ov_journal.bind();
                        } catch (Exception e) {
                            Log.e("wj", e.toString());
                        }
                    }

                }

                if (!TextUtils.isEmpty(oneinfoobject)) {
                    try {
                        // The bill XML fills every header field and its id, and both detail lists
                        // end up collapsed. bindMaterialsList expands the material list itself, so
                        // it is collapsed again right after.
                        _ProblemBean = XmlHelper.deProblemBeanSerialize(oneinfoobject);
                        if (_ProblemBean != null) {
                            tv_billnum.setText(_ProblemBean.getBillnum());
                            BillnumId = _ProblemBean.getBillnumID();
                            tv_org.setText(_ProblemBean.getOrg());
                            OrgId = _ProblemBean.getOrgID();
                            tv_proRecords.setText(_ProblemBean.getProRecords());
                            ProRecordsId = _ProblemBean.getProRecordsID();
                            et_date.setText(_ProblemBean.getDate());
                            tv_taskNode.setText(_ProblemBean.getTaskNode());
                            TaskNodeId = _ProblemBean.getTaskNodeID();
                            et_inspecType.setText(_ProblemBean.getInspecType());
                            InspecTypeId = _ProblemBean.getInspecTypeID();
                            et_remark.setText(_ProblemBean.getRemark());
                            et_startTime.setText(_ProblemBean.getStartTime());
                            et_endTime.setText(_ProblemBean.getEndTime());
                            et_manHour.setText(_ProblemBean.getManHour());

                            if (_ProblemBean.getProblemItems() != null && _ProblemBean.getProblemItems().getProblemItemList() != null &&
                                    _ProblemBean.getProblemItems().getProblemItemList().size() > 0) {
                                mServiceProblemslist.clear();
                                mServiceProblemslist.addAll(_ProblemBean.getProblemItems().getProblemItemList());
                                bindlistview(mServiceProblemslist);

                                isprodetailZ = false;
                                lv_additem.setVisibility(View.GONE);
                                iv_prodetailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
                            }

                            if (_ProblemBean.getMaterialsList() != null && _ProblemBean.getMaterialsList().getMaterials() != null &&
                                    _ProblemBean.getMaterialsList().getMaterials().size() > 0) {
                                bindMaterialsList(_ProblemBean.getMaterialsList().getMaterials());
                                ismaterdetailZ = false;
                                mMaterialListView.setVisibility(View.GONE);
                                iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
                            }


                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
            }
        });
        // Failures share handler code 12 with the other tasks: the message is shown and the
        // loading bar hidden.
        ga.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.what = 12;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        ga.execute();
    }

    protected void Parsexmltolist(Object object) {
        String object_xml = object.toString();
        if (!TextUtils.isEmpty(object_xml)) {
            try {
                JournalItems journalItems = XmlHelper.deJournalDetailsSerialize(object_xml);
                if (journalItems != null) {

                    journalItems.getJournalItems();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Replaces the cached program codes: the old rows are deleted, the new ones added, then the
     * shared database is closed. A missing or empty list leaves the cache as it was.
     */
    protected void parsexmltolist(Object object) {
        String object_xml = object.toString();
        if (!TextUtils.isEmpty(object_xml)) {
            try {
                ProgramCodes programCodes = XmlHelper.deProgramCodeSerialize(object_xml);
                if (programCodes != null) {
                    List<ProgramCode> programCodelist = programCodes.getList();
                    if (programCodelist != null && programCodelist.size() > 0) {
                        ProCodeDb proCodeDb = new ProCodeDb();
                        proCodeDb.delete();
                        proCodeDb.add(programCodelist);
                        DatabaseManager.getInstance().closeDatabase();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows a combined date and time dialog for edt_time. On the set button it writes the date and
     * time separated by a space, then recalculates man-hours from start and end.
     */
    protected AlertDialog showtimedialog(final EditText edt_time, final Context cxt) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dateandtimepicker,
                (ViewGroup) findViewById(R.id.dialog1));
        DatePicker datepicker = (DatePicker) view
                .findViewById(R.id.datepicker);

        TimePicker timepicker = (TimePicker) view
                .findViewById(R.id.timepicker);
        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        ((TextView) view.findViewById(R.id.tv_title))
                .setText("选择日期和时间");
        TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        // 获取当前年、月、日、时、分
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // A two-element array holds the date and the time because the anonymous listeners below
        // need a final reference they can update. Both start at the current moment, so pressing
        // set without touching the pickers writes now.
        final String[] dt = {year + "-"
                + CommonHelper.doubleFormat(month + 1) + "-"
                + CommonHelper.doubleFormat(day),
                CommonHelper.doubleFormat(hour) + ":"
                        + CommonHelper.doubleFormat(minute)};
        // 给datepicker和timepiker设置监听器

        datepicker.init(year, month, day,
                new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker datepick,
                                              int year, int month, int day) {
                        // DatePicker months count from 0, hence the +1.
                        String date = year + "-"
                                + CommonHelper.doubleFormat(month + 1) + "-"
                                + CommonHelper.doubleFormat(day);
                        dt[0] = date;

                    }
                });

        timepicker.setIs24HourView(true);

        timepicker.setCurrentHour(hour);

        timepicker.setCurrentMinute(minute);

        timepicker
                .setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

                    @Override
                    public void onTimeChanged(TimePicker timepick,
                                              int hour, int minute) {
                        String time = CommonHelper.doubleFormat(hour) + ":"
                                + CommonHelper.doubleFormat(minute);
                        dt[1] = time;

                    }
                });

        AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
        builder.setView(view);
        builder.setPositiveButton("设置",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        edt_time.setText(dt[0] + " " + dt[1]);
                        edt_time.setError(null);
                        // Man-hours are recomputed only when both times are filled. A negative
                        // span shows an alert and clears both the field just chosen and the
                        // man-hours, so validate blocks submission until a time is picked again.
                        if (!TextUtils.isEmpty(et_startTime.getText().toString()) && !TextUtils.isEmpty(et_endTime.getText().toString())) {
                            long btime = CommonHelper.gettimebetween(et_startTime.getText().toString(), et_endTime.getText().toString());

                            if (btime >= 0) {
                                et_manHour.setText(String.valueOf(Math.round(btime / 1000 / 60)));
                            } else {
                                alert("任务结束时间必须大于任务开始时间");
                                edt_time.setText("");
                                et_manHour.setText("");
                            }
                        }

                    }
                });

        builder.setNegativeButton("取消", null);

        AlertDialog dialog = builder.show();
        return dialog;


    }


    /**
     * Needs non-empty text in et_sug. Success goes to getreply, and failure goes to handler code
     * 12. The current agree flag is passed to execute unchanged.
     */
    private void reply() {
        EditText et_sug = $(EditText.class, R.id.et_sug);
        String replycontent = et_sug.getText().toString();
        if (TextUtils.isEmpty(replycontent)) {
            alert("请输入回复内容！");
            return;
        }
        loading(cxt, "正在发送...");
        ReplyAsyhnc replyAsyhnc = new ReplyAsyhnc(cxt, mMsgID, replycontent);
        replyAsyhnc.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                if (obj != null)
                    getreply(obj);
            }
        });
        replyAsyhnc.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {

                Message msg = handler.obtainMessage();
                msg.what = 12;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        replyAsyhnc.execute(mIsAgree);
    }

    /**
     * Result code 2 is what this screen returns after any completed action: reply, save, submit or
     * approval.
     */
    private void getreply(Object object) {

        hideLoadingBar();
        alert("回复成功");
        setResult(2);
        finish();


    }

    /**
     * An opinion is required only when rejecting; with agree it goes straight to the handler
     * query.
     */
    private void IsSelectedUser() {
        EditText tv_sugg = $(EditText.class, R.id.et_sug);

        if (TextUtils.isEmpty(tv_sugg.getText().toString()) && !mIsAgree) {
            alert("请填写审批意见");
            tv_sugg.requestFocus();
            return;
        }

        WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);

    }


    /**
     * 提交前查询是否需要选择处理人
     *
     * @param handlecode 随消息传递的标识
     */
    private void WorkFlowBeforeSelectedUser(final int handlecode) {

        // Asks the server whether handlers must be picked before sending. A reply missing
        // IsSelected or not valid JSON only prints the exception and sends no handler message.
        WorkFlowSelectedUserAsync wsu = new WorkFlowSelectedUserAsync(cxt, mMsgID, 2276383);
        wsu.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                if (obj != null) {
                    String jsonstr = obj.toString();
                    Log.i("wj", jsonstr);
                    if (!TextUtils.isEmpty(jsonstr)) {
                        try {
                            JSONObject json = new JSONObject(jsonstr);
                            boolean IsSelectedUser = json.getBoolean("IsSelected");
                            if (IsSelectedUser) {
                                // The SELECTproRecords case opens the employee picker with
                                // request code SELECTEMPLOYEE.
                                Message msg1 = handler.obtainMessage();
                                msg1.what = SELECTproRecords;
                                msg1.arg1 = handlecode;
                                // UserList from the reply is passed to WorkerSelectActivity as the
                                // key extra when the picker opens.
                                msg1.obj = json.getString("UserList");
                                handler.sendMessage(msg1);

                            } else {
                                // The SELECTtaskNode case skips the employee picker.
                                handler.sendEmptyMessage(SELECTtaskNode);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        });
        wsu.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg1 = handler.obtainMessage();
                msg1.what = 12;
                msg1.obj = obj;
                handler.sendMessage(msg1);
            }
        });
        wsu.execute();

    }


    /**
     * 提交到服务器
     */
    protected void submittoserver() {
        // From version 50001 the custom field values travel with the new bill as XML.
        // IsAfterSelectedUser then skips the separate SaveAddView for new bills at that version.
        if (Config.ApiVersion >= 50001) {
            Config.ScanCodeFieldValue = "";
            Config.ScanCodeFieldValue = CommonHelper.ApprovalAddNewViewXml(ContentValueList);
        }

        // true marks the XML as a new bill; Approval builds the same XML with false.
        String value = CommonHelper.createProblemXml(getvalues(), true);// 获取上传的字段值
        Log.i("xml", value);

        SendProblemAsync sendJournalAsync = new SendProblemAsync();
        sendJournalAsync.execute(value);

    }


    /**
     * 数据验证
     *
     * @return
     */
    private boolean validate() {
        // Read-only screens skip every check, since Approval then sends no detail XML anyway.
        if (ReadOnly == 1) {
            return true;
        }
        // Material checks run only when the flag is on, an adapter exists and materials are
        // present. A purpose of -1 (the blank entry setMaterialPurposeData adds) or 0 counts as
        // unset.
        if (CommonUtils.isFWPGMustInputMaterial && mServiceMaterialDataAdapter != null && mServiceMaterialslist.size() > 0) {
            for (Material item : mServiceMaterialslist) {
                if (item.getMaterialUseType() != null && (item.getMaterialUseType().equals("-1") || item.getMaterialUseType().equals("0"))) {
                    alert("物料用途不能为空");
                    return false;
                }
                // Materials added through ADDMATERIAL have their count reset to 0, so each one
                // needs a count before sending while this check is active.
                if (item.getCount() == 0) {
                    alert("物料数量不能为空或为0");
                    return false;
                }
            }
        }

        // Rows are checked in order and the first missing field stops validation, so only one
        // message shows at a time. An empty detail list is refused outright.
        if (mServiceProblemslist.size() > 0) {
            for (ProblemItemBean item : mServiceProblemslist) {

                if (TextUtils.isEmpty(item.getRectifyDes())) {
                    alert("请填写整改明细中整改描述");
                    return false;
                }
                if (TextUtils.isEmpty(item.getDate())) {
                    alert("请选择整改明细中整改日期");
                    return false;
                }
                if (item.getEmployeeID() == 0) {
                    alert("请选择整改明细中整改人");
                    return false;
                }

                if (item.getCheckEmployeeID() == 0) {
                    alert("请选择整改明细中验收人");
                    return false;
                }
                if (item.getCheckResultID() == 0) {
                    alert("请选择整改明细中整改项目状态");
                    return false;
                }
            }
        } else {
            alert("巡检问题整改明细不能为空");
            return false;
        }

        if (TextUtils.isEmpty(et_startTime.getText().toString()) || TextUtils.isEmpty(et_endTime.getText().toString())) {
            alert("请选择整改开始时间和结束时间");
            return false;
        }

        //增加验证附件上传中，提交检测
        if (checkVideoUploading(av_checkwork)) {
            alert("请等待文件上传完毕，再提交");
            return false;
        }
        return true;
    }

    /**
     * The bill number, date, remark, times and man-hours come from the fields; the IDs are those
     * of the loaded bill or problem record, or of the picker last used.
     */
    private ProblemBean getvalues() {
        ProblemBean _bean = new ProblemBean();
        _bean.setMsgID(mMsgID);
        _bean.setBillnum(tv_billnum.getText().toString());
        _bean.setProRecords(tv_proRecords.getText().toString());
        _bean.setBillnumID(BillnumId);
        _bean.setProRecordsID(ProRecordsId);
        _bean.setDate(et_date.getText().toString());
        _bean.setOrgID(OrgId);
        _bean.setTaskNodeID(TaskNodeId);
        _bean.setInspecTypeID(InspecTypeId);
        _bean.setRemark(et_remark.getText().toString());
        _bean.setStartTime(et_startTime.getText().toString());
        _bean.setEndTime(et_endTime.getText().toString());
        _bean.setManHour(et_manHour.getText().toString());
        _bean.setID(ID);

        _bean.setDetailItems(mServiceProblemslist);
        _bean.setMaterials(mServiceMaterialslist);
        _bean.setUserList(mUserList);
        _bean.setImages(accessories);
        return _bean;
    }

    /**
     * 获取已有的物料详情
     */
    private ArrayList<MaterialIdentification> getExistMaterialDetail() {
        ArrayList<MaterialIdentification> detail_ids = new ArrayList<>();
        if (mServiceMaterialslist != null) {
            for (Material item : mServiceMaterialslist) {
                detail_ids.add(new MaterialIdentification(item.getMaterialID(), item.getBarCode()));
            }
        }
        return detail_ids;
    }

    /**
     * 选择领料单
     */
    private void selectMaterialBill() {
        // Only material ids are passed here, without bar codes. The chosen material returns as a
        // single item under REQUEST_CODE_MATERIAL with RESULT_OK.
        ArrayList<Integer> detail_ids = new ArrayList<>();
        for (Material item : mServiceMaterialslist) {
            int id = item.getMaterialID();
            detail_ids.add(id);
        }

        Intent intent = new Intent(cxt, BillListActivity.class);
        intent.putExtra("extra_title", "领料单");
        intent.putExtra("extra_detail_ids", detail_ids);

        startActivityForResult(intent, REQUEST_CODE_MATERIAL);
    }

    /**
     * 审批
     *
     */
    protected void Approval(int Isagree, final int operationType) {
        //保存时
        if (operationType == 1) {
            //判断是否需要强制保存验证
            if (CommonUtils.IsPreservationCheck && !validate()) {
                // operationType 1 is the save-only path from HANDLER_CODE_ONLY_SAVE. It validates
                // only when IsPreservationCheck is on; operationType 0 is the normal approve or
                // reject.
                return;
            }
        }

        // The opinion text, the bill XML, mUserList and Isagree all go to AsyhncApprove. The
        // static scan-field XML is rebuilt from ContentValueList just before the task is created.
        EditText et_sug = $(EditText.class, R.id.et_sug);
        String str = et_sug.getText().toString();
        String value = CommonHelper.createProblemXml(getvalues(), false);
        Log.i("xml", value);
        loading(cxt, "正在处理...");
        Config.ScanCodeFieldValue = "";
        Config.ScanCodeFieldValue = CommonHelper.ApprovalAddViewXml(ContentValueList);

        if (ReadOnly == 1) {
            value = "";
            Isagree = 3; // 查看时候不用传详情信息
        }
        AsyhncApprove approve = new AsyhncApprove(cxt, mMsgID, str, value, mUserList, 3, Isagree);
        approve.setOperationType(operationType);
        approve.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                if (obj != null) {
                    // A save-only reply is a Boolean success flag. Any other reply is JSON text
                    // handed to IsAfterSelectedUser, which decides whether follow-up users must be
                    // picked.
                    if (operationType == 1) {
                        boolean isSuccess = (Boolean) obj;
                        hideLoadingBar();
                        if (isSuccess) {
                            alert("保存成功");
                            setResult(2);
                            finish();
                        } else {
                            alert("保存失败");
                        }
                    } else {
                        IsAfterSelectedUser(obj.toString());
                    }
                }
            }
        });
        approve.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.what = 12;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        approve.execute(mIsAgree);
    }

    /**
     * Sends the picked follow-up users with the bill id and htReturn. The screen closes only when
     * mUserList is non-empty; with an empty list the success callback does nothing and the screen
     * stays open.
     */
    private void dealSelectedUser(final int keyID) {
        WorkFlowAfterSelectedUserAsync wfa = new WorkFlowAfterSelectedUserAsync(cxt, mMsgID, 2276383, keyID, mUserList, htReturn);
        wfa.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {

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
        wfa.FailedListenerSource.addListener(new MyEventListener() {

            @Override
            public void doEvent(Object sender, Object obj) {

                Message msg = handler.obtainMessage();
                msg.what = 12;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        wfa.execute();
    }

    /**
     * A new adapter is made only for a non-empty list, while the header count is always updated.
     * For example, three rows show (3) in the header.
     */
    private void bindlistview(List<ProblemItemBean> mlist) {
        if (mlist != null && mlist.size() > 0) {
            adapter = new AddItemAdapter(mlist, cxt);
            lv_additem.setAdapter(adapter);
        }
        tv_prodetailZ.setText("巡检问题整改明细" + "(" + mlist.size() + ")");
    }

    /**
     * Appends only the materials that comparativeMaterial returns for the current and incoming
     * lists, then rebuilds the adapter. Read-only uses the three-argument form with mode 3;
     * otherwise type and the handler are passed. Each call fetches material purposes again and
     * expands the list.
     */
    private void bindMaterialsList(List<Material> items) {
        //物料去重
        mServiceMaterialslist.addAll(ComparativeUtil.comparativeMaterial(mServiceMaterialslist, items));
        if (ReadOnly == 1) {
            mServiceMaterialDataAdapter = new ServiceMaterialDataAdapter(cxt, mServiceMaterialslist, 3);
        } else {
            mServiceMaterialDataAdapter = new ServiceMaterialDataAdapter(cxt, mServiceMaterialslist, type, handler);
        }

        mMaterialListView.setAdapter(mServiceMaterialDataAdapter);

        getMaterialPurposeData();

        tv_detailZ.setText("物料明细（" + mServiceMaterialslist.size() + "）");

        ismaterdetailZ = true;
        mMaterialListView.setVisibility(View.VISIBLE);
        iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
    }

    /**
     * Single-item form used for a picked requisition. The item is appended without the comparison
     * step; the rest matches the list form.
     */
    private void bindMaterialsList(Material item) {
        mServiceMaterialslist.add(item);
        if (ReadOnly == 1) {
            mServiceMaterialDataAdapter = new ServiceMaterialDataAdapter(cxt, mServiceMaterialslist, 3);
        } else {
            mServiceMaterialDataAdapter = new ServiceMaterialDataAdapter(cxt, mServiceMaterialslist, type, handler);
        }

        mMaterialListView.setAdapter(mServiceMaterialDataAdapter);

        getMaterialPurposeData();

        tv_detailZ.setText("物料明细（" + mServiceMaterialslist.size() + "）");

        ismaterdetailZ = true;
        mMaterialListView.setVisibility(View.VISIBLE);
        iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
    }




    /**
     * The blank entry with id -1 heads the choices, which is the value validate treats as unset.
     * If billTypeList is still null, nameList keeps whatever it held before, possibly null, and
     * the adapter is given that.
     */
    private void setMaterialPurposeData() {
        if (billTypeList != null) {
            nameList = new ArrayList<IdNameBean>();
            nameList.add(new IdNameBean(-1, ""));
            for (BillTypeBean billType : billTypeList) {
                IdNameBean idNameBean = new IdNameBean();
                idNameBean.setId(billType.getValue());
                idNameBean.setName(billType.getName());
                nameList.add(idNameBean);
            }
        }

        if (mServiceMaterialDataAdapter != null) {
            mServiceMaterialDataAdapter.setMaterialPurpose(nameList);
            mServiceMaterialDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Entity number 2270557 asks GetBaseInfo for the purpose list; the reply comes back under
     * handler code HANDLER_CODE_MATERIAL_PURPOSE.
     */
    private void getMaterialPurposeData() {

        HashMap<String, Object> param = new HashMap<>();
        param.put("entityID", 2270557);

        AsynTaskWebService getBaseData = new AsynTaskWebService(this, "GetBaseInfo", param, handler, HANDLER_CODE_MATERIAL_PURPOSE);
        getBaseData.execute();
    }

    /**
     * 审批结束之后-选择处理人
     *
     */
    private void IsAfterSelectedUser(Object object) {
        // Expects JSON with IsSelected, id and Return. The id replaces mBillID and Return is kept
        // in htReturn for the next steps. Custom fields are saved separately unless this is a new
        // bill on version 50001 or later.
        if (object == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(object.toString());
            boolean IsSelectedUser = json.getBoolean("IsSelected");
            String idstring = json.getString("id");
            mBillID = Integer.parseInt(idstring);
            htReturn = json.getString("Return");
            if (ContentValueList != null && ContentValueList.size() > 0 && (Config.ApiVersion < 50001 || !mIsAddNew)) {
                SaveAddView(cxt, 2276383, mBillID, CommonHelper.SaveAddViewXml(ContentValueList));
            }
            // With IsSelected the worker picker opens next. Otherwise the flow ends here with a
            // message, result code 2 and finish.
            if (IsSelectedUser) {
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

    /**
     * 代办人员
     */
    private void AfterSelectedUser() {
        getSelectedUserList();
    }

    /**
     * The candidate list from the server uses semicolons, which become commas for the picker. An
     * empty list opens the picker without the key and aftersubmit extras, and the pick returns
     * under AFTERSELECTEMPLOYEE.
     */
    private void getSelectedUserList() {
        GetWorkFlowAfterSelectedUserListAsync gsul = new GetWorkFlowAfterSelectedUserListAsync(cxt, htReturn);

        gsul.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                String userlist = "";
                if (obj != null) {
                    userlist = obj.toString().replace(';', ',');
                }
                hideLoadingBar();
                Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                intent.putExtra("param", "more");
                if (!TextUtils.isEmpty(userlist)) {
                    intent.putExtra("key", userlist);
                    intent.putExtra("aftersubmit", true); // 来自于提交之后
                }
                intent.putExtra("title", "选择职员");
                startActivityForResult(intent, AFTERSELECTEMPLOYEE);
            }
        });
        gsul.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object obj) {
                Message msg = handler.obtainMessage();
                msg.what = 12;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
        gsul.execute();
    }

    /**
     * Fills the header from the record found for the chosen record number and rebuilds the detail
     * rows from its rectify details. A record without details leaves the current rows as they are,
     * and a null record shows a no-data alert.
     */
    protected void parsexmltodevice(Object object) {
        String object_xml = object.toString();
        Log.i("xml", object_xml);
        if (!TextUtils.isEmpty(object_xml)) {
            try {
                ScanProblemInfoBean problemInfo = XmlHelper.deScanProblemInfoSerialize(object_xml);
                _ProblemInfoBean = problemInfo;
                if (problemInfo != null) {

                    tv_billnum.setText(_ProblemInfoBean.getBillNO());
                    tv_org.setText(_ProblemInfoBean.getOrganizationName());
                    OrgId = _ProblemInfoBean.getOrganizationID();

                    et_date.setText(_ProblemInfoBean.getScanDate());
                    tv_taskNode.setText(_ProblemInfoBean.getPointItem());
                    TaskNodeId = _ProblemInfoBean.getPointItemID();
                    et_inspecType.setText(_ProblemInfoBean.getType());
                    InspecTypeId = _ProblemInfoBean.getTypeID();

                    // Each rectify detail maps field by field onto a new ProblemItemBean. Rectify
                    // description, result and rectify images are left empty, so validate asks for
                    // them before sending.
                    if (_ProblemInfoBean.getRecifyDetails() != null && _ProblemInfoBean.getRecifyDetails().getList() != null && _ProblemInfoBean.getRecifyDetails().getList().size() > 0) {
                        mServiceProblemslist.clear();
                        for (ScanProblemRecifyBean it : _ProblemInfoBean.getRecifyDetails().getList()) {
                            ProblemItemBean item = new ProblemItemBean();
                            item.setArchives(it.getEquip());
                            item.setArchivesNumber(it.getEquipNumber());
                            item.setInspecType(it.getScanType());
                            item.setInspecTypeID(it.getScanTypeID());
                            item.setStandard(it.getStandard());
                            item.setProblem(it.getProblemDes());
                            item.setInspecImg(it.getStartFiles());
                            item.setDate(it.getDateTime());
                            item.setEmployee(it.getEmployee());
                            item.setEmployeeID(it.getEmployeeID());
                            item.setCheckEmployee(it.getCheckEmployee());
                            item.setCheckEmployeeID(it.getCheckEmployeeID());
                            item.setID(it.getID());

                            //设备编号，点检保养需要数，点检保养完成数
                            item.setDeviceNum(it.getDeviceNum());
                            item.setMaintenanceNeedNum(it.getMaintenanceNeedNum());
                            item.setMaintenanceNum(it.getMaintenanceNum());

                            mServiceProblemslist.add(item);
                        }
                        bindlistview(mServiceProblemslist);
                    }
                } else {
                    alert("暂无数据");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * The first chain branches on request code and mostly ignores resultCode. The second block
     * afterwards handles image and video results, and only with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result 2 appends a new detail row and rebinds the list.
        if (requestCode == 1 && resultCode == 2) {
            if (data != null) {
                ProblemItemBean item = (ProblemItemBean) data.getSerializableExtra("ProblemItem");
                mServiceProblemslist.add(item);
                bindlistview(mServiceProblemslist);
            }

        } else if (requestCode == 2) {
            if (resultCode == 2 && data != null) {
                ProblemItemBean item = (ProblemItemBean) data.getSerializableExtra("ProblemItem");
                // The edited row replaces the one at position, then every row with the same
                // archive number takes its maintenance count. Example: rows A and B both have
                // archive E1 and C has E2; saving A with count 3 sets B to 3 and leaves C.
                mServiceProblemslist.set(position, item);
                for (ProblemItemBean items : mServiceProblemslist) {
                    if (!TextUtils.isEmpty(items.getArchivesNumber()) && !TextUtils.isEmpty(item.getArchivesNumber())
                            && !TextUtils.isEmpty(item.getMaintenanceNum()) && items.getArchivesNumber().equals(item.getArchivesNumber())) {
                        items.setMaintenanceNum(item.getMaintenanceNum());
                    }
                }
                bindlistview(mServiceProblemslist);
            }

        } else if (requestCode == SELECTbillnum) {
            if (data == null)
                return;
            // The picker returns a ProgramCode under programcode; its id and name set the bill
            // number.
            ProgramCode programcode = (ProgramCode) data.getSerializableExtra("programcode");
            BillnumId = programcode.getID();
            tv_billnum.setText(programcode.getProgramname());
        } else if (requestCode == REQUEST_CODE_SCAN) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // The scanned code is passed to the record picker, whose choice comes back
                    // under SELECTproRecords as if picked by hand.
                    String scanResult = bundle.getString("bar_code");// 接受扫描的结果
                    Intent intent = new Intent(cxt, InsProCodeActivity.class);
                    intent.putExtra("ScanCode", scanResult);
                    startActivityForResult(intent, SELECTproRecords);
                }
            }

        } else if (requestCode == SELECTproRecords) {
            if (data == null)
                return;
            if (data != null) {
                ScanProblemRecordBean pr = (ScanProblemRecordBean) data.getSerializableExtra("ProblemRecord");
                // A record number starts GetScanProblemInfoForRecifyAsync. Its callbacks post
                // handler code 4 or 3, and code 4 fills the form through parsexmltodevice.
                if (!TextUtils.isEmpty(pr.getBillNO())) {
                    tv_proRecords.setText(pr.getBillNO());
                    ProRecordsId = pr.getBillID();

                    loading(cxt, "请稍后...");
                    GetScanProblemInfoForRecifyAsync gsa = new GetScanProblemInfoForRecifyAsync(cxt, pr.getBillNO());
                    gsa.listenerSource.addListener(callbackRepairOk);
                    gsa.failListenerSource.addListener(callbackRepairFailed);
                    gsa.execute();
                }
            }
        } else if (requestCode == SELECTtaskNode) {
            if (data == null)
                return;
            ProgramCode programcode = (ProgramCode) data.getSerializableExtra("programcode");
            TaskNodeId = programcode.getID();
            tv_taskNode.setText(programcode.getProgramname());
        } else if (requestCode == HANDLER_CODE_ORG) {
            if (data != null) {
                Serializable serializableExtra = data.getSerializableExtra("SelectValue");

                if (serializableExtra != null) {
                    ContentValue SelectValue = (ContentValue) serializableExtra;
                    tv_org.setText(SelectValue.getText());
                    OrgId = SelectValue.getValue();
                }
            }
        } else if (requestCode == REQUEST_CODE_MATERIAL && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A picked requisition material is shown with its count field and appended as a
                // single item.
                Material item = (Material) data.getSerializableExtra("data");
                item.setShowCount(true);
                bindMaterialsList(item);
            }
        } else if (requestCode == ADDMATERIAL) {
            if (data != null) {
                List<Material> materialList = (List<Material>) data.getSerializableExtra("material");
                if (materialList == null || materialList.isEmpty()) {
                    return;
                }

                // Every picked material is shown with a count field and its count set to 0 before
                // binding.
                for (int i = 0; i < materialList.size(); i++) {
                    materialList.get(i).setShowCount(true);
                    materialList.get(i).setCount(0);
                }

                bindMaterialsList(materialList);
            }
        } else if (requestCode == SELECTED_COMMUNICATE) {
            // A missing result becomes an empty string so the comparison cannot fail; only finish
            // closes this screen too.
            String returnString = data != null ? data.getStringExtra("Activity") : "";
            if (returnString.equals("finish")) {
                setResult(2);
                finish();
            }
        } else if (requestCode == SELECTEMPLOYEE) {
            // Cancelling the picker ends the send chain with an alert. A picked id list replaces
            // mUserList, while an empty id keeps the earlier value.
            if (data == null) {
                alert("没有选择用户");
                hideLoadingBar();
                return;
            }
            String ida = data.getStringExtra("id");
            if (!TextUtils.isEmpty(ida)) {
                mUserList = ida.replace(';', ',');
            }

            if (mIsAddNew) {
                loading(cxt, "正在提交...");
                submittoserver();
            } else {
                loading(cxt, "正在处理...");
                Approval(1, 0);
            }

        } else if (requestCode == AFTERSELECTEMPLOYEE) {
            // Cleared first so a cancelled pick sends an empty list; dealSelectedUser then leaves
            // the screen open.
            mUserList = "";
            if (data != null) {
                String ida = data.getStringExtra("id");
                if (!TextUtils.isEmpty(ida)) {
                    mUserList = ida.replace(';', ',');
                }
            }
            dealSelectedUser(mBillID);
        } else if (requestCode == IMAGE_TUYA) {
            if (data == null) {
                return;
            }

            // The edit screen may return several paths or one url, and each kind is added to the
            // attachments.
            ArrayList<String> paths = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (paths != null && paths.size() > 0) {
                av_checkwork.updateAccessoryView(paths);
            }
            String filePath = data.getStringExtra("url");
            if (filePath != null && !filePath.equals("")) {
                av_checkwork.updateAccessoryView(filePath);
            }

        } else if (requestCode == 11) {
            if (data == null) {
                return;
            }
            // Result for a custom-field select box: the view id and the chosen value update the
            // matching row in ly_addview.
            int viewID = data.getIntExtra("ViewId", 0);
            int viewID1 = data.getIntExtra("ViewType", 0);
            FlowInfoContentValue flowInfoContentValue = (FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");
            updataSelectBoxView(viewID, flowInfoContentValue, ly_addview);
        }


        // A camera shot opens ImageTuyaActivity on theLarge; a crop opens it on the returned uri
        // path. A picked file goes straight in, and videos are compressed first.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {
                Intent intent = new Intent(cxt, ImageTuyaActivity.class);
                intent.putExtra("path", theLarge);
                intent.putExtra("position", 0);
                startActivityForResult(intent, IMAGE_TUYA);
            } else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP) {
                Intent intent = new Intent(cxt, ImageTuyaActivity.class);
                intent.putExtra("path", getUriString(this, data));
                intent.putExtra("position", 0);
                startActivityForResult(intent, IMAGE_TUYA);
            } else if (requestCode == REQUEST_CODE_GETIMAGE_FILE) {
                if (data == null) {
                    return;
                }

                try {
                    String filePath = getUriString(this, data);
                    if (filePath != null && !filePath.equals("")) {
                        if (AccessoryUtils.isVideoFile(filePath)) {
                            AccessoryUtils.compressVideoByUrl(filePath, av_checkwork);
                        } else {
                            av_checkwork.updateAccessoryView(filePath);
                        }
                    }
                } catch (Exception e) {
                    Log.e("wj", e.toString());
                    alert("读取文件失败");
                }


            } else if (requestCode == REQUEST_CODE_VIDEO_CAPTURE) {
                if (data == null) {
                    return;
                }

                // 拍视频回来压缩
                AccessoryUtils.compressVideoByUri(
                        (Uri) data.getParcelableExtra("return_video"), av_checkwork, false);
            }

        }

    }


    /**
     * Row adapter over a list it keeps by reference. bindlistview passes mServiceProblemslist, so
     * the rows follow that list after notifyDataSetChanged.
     */
    public class AddItemAdapter extends BaseAdapter {
        private List<ProblemItemBean> list = null;
        private Context mContext = null;

        public AddItemAdapter(List<ProblemItemBean> list, Context mContext) {
            this.list = list;
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused. Every text is set again below so no value from an older
            // row remains.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(
                        R.layout.activity_problemitem_list, null);
            }
            TextView itemName = (TextView) view.findViewById(R.id.tv_itemName);
            TextView archives = (TextView) view.findViewById(R.id.tv_archives);
            TextView inspecType = (TextView) view.findViewById(R.id.tv_inspecType);
            TextView standard = (TextView) view.findViewById(R.id.tv_standard);
            TextView problem = (TextView) view.findViewById(R.id.tv_problem);
            TextView description = (TextView) view.findViewById(R.id.tv_description);
            TextView inspecImg = (TextView) view.findViewById(R.id.tv_inspecImg);
            TextView rectifyImg = (TextView) view.findViewById(R.id.tv_rectifyImg);

            TextView rectifyDes = (TextView) view.findViewById(R.id.tv_rectifyDes);
            TextView date = (TextView) view.findViewById(R.id.tv_date);
            TextView employee = (TextView) view.findViewById(R.id.tv_employee);
            TextView rectifyType = (TextView) view.findViewById(R.id.tv_rectifyType);
            TextView proDetail = (TextView) view.findViewById(R.id.tv_proDetail);
            TextView checkEmp = (TextView) view.findViewById(R.id.tv_checkEmp);

            LinearLayout lyDeviceNum = (LinearLayout) view.findViewById(R.id.ly_DeviceNum);
            LinearLayout lyMaintenanceNum = (LinearLayout) view.findViewById(R.id.ly_MaintenanceNum);
            TextView tv_DeviceNum = (TextView) view.findViewById(R.id.tv_DeviceNum);
            TextView tv_MaintenanceNeedNum = (TextView) view.findViewById(R.id.tv_MaintenanceNeedNum);
            TextView tv_MaintenanceNum = (TextView) view.findViewById(R.id.tv_MaintenanceNum);

            ProblemItemBean item = list.get(position);
            if (item != null) {
                // Device and maintenance counts appear only on version 50001 or later.
                if (Config.ApiVersion >= 50001) {
                    lyDeviceNum.setVisibility(View.VISIBLE);
                    lyMaintenanceNum.setVisibility(View.VISIBLE);
                    tv_DeviceNum.setText(item.getDeviceNum());
                    tv_MaintenanceNeedNum.setText(item.getMaintenanceNeedNum());
                    tv_MaintenanceNum.setText(item.getMaintenanceNum());
                }
                // Rows are numbered from 1 after the header text, so the first row reads 1.
                itemName.setText("巡检问题整改明细" + (position + 1));
                archives.setText(item.getArchives());
                inspecType.setText(item.getInspecType());
                standard.setText(item.getStandard());

                problem.setText(item.getProblem());
                description.setText(item.getDescription());
                rectifyDes.setText(item.getRectifyDes());
                date.setText(item.getDate());

                employee.setText(item.getEmployee());
                rectifyType.setText(item.getCheckResult());
                proDetail.setText(item.getID() + "");
                checkEmp.setText(item.getCheckEmployee());
                Accessories inspecimages = item.getInspecImg();
                // Only whether images exist is shown; the row says there are images when the
                // accessory list holds at least one.
                if (inspecimages != null && inspecimages.getAccessoryList() != null && inspecimages.getAccessoryList().size() > 0) {
                    inspecImg.setText("有图片");
                } else {
                    inspecImg.setText("没有图片");
                }

                Accessories rectifyimages = item.getRectifyImg();
                if (rectifyimages != null && rectifyimages.getAccessoryList() != null && rectifyimages.getAccessoryList().size() > 0) {
                    rectifyImg.setText("有图片");
                } else {
                    rectifyImg.setText("没有图片");
                }

                view.setTag(item);
            }

            return view;
        }

    }

    /**
     * 保存服务
     */
    private class SendProblemAsync extends
            AsyncTask<String, Void, SoapObject> {
        private String msg;

        @Override
        protected void onPreExecute() {

        }

        /**
         * Calls CreateScanRectify with the database number, user id and bill XML. A parser failure
         * reports a fixed server message; other failures keep their message, which is reported
         * once the result is found null.
         */
        @Override
        protected SoapObject doInBackground(String... value) {
            String VALUE = value[0];
            SoapObject getsonjo = null;

            // 组装参数
            HashMap<String, Object> mapParams = new HashMap<String, Object>();
            mapParams.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
            mapParams.put("UserID",
                    CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
            mapParams.put("Value", VALUE);

            try {
                getsonjo = ServiceHelper.Invoke("CreateScanRectify", mapParams, cxt);

            } catch (XmlPullParserException e) {
                hideLoadingBar();
                sendErrorMsg("无法登陆服务器，服务器异常");


            } catch (Exception e) {
                msg = e.getMessage();
            }

            if (getsonjo == null) {
                hideLoadingBar();
                sendErrorMsg(msg);

            }
            return getsonjo;

        }

        @Override
        protected void onPostExecute(SoapObject resultString) {
            // Reads property 0 as a ResponseResult. On success its text goes to
            // IsAfterSelectedUser, which parses it as JSON with IsSelected, id and Return, so that
            // text must carry those keys. On failure the server message is shown as a toast.
            if (resultString != null) {

                String value = resultString.getProperty(0).toString();
                if (!TextUtils.isEmpty(value)) {
                    try {
                        Log.i("sendjournal", value);
                        ResponseResult ResponseResult = XmlHelper.deResponseResultSerialize(value);
                        if (ResponseResult.isSuccess()) {
                            Log.i("sendjournal", ResponseResult.toString());
                            IsAfterSelectedUser(ResponseResult.toString());
                        } else {
                            Toast.makeText(cxt, ResponseResult.getErrorMessage(), Toast.LENGTH_LONG).show();
                            hideLoadingBar();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        }

    }

    /**
     * Turns the record lookup result into handler messages: code 4 with the tag XML on success,
     * code 3 with the error text otherwise.
     */
    private MyEventListener callbackRepairOk = new MyEventListener() {
        @Override
        public void doEvent(Object sender, Object obj) {
            if (obj != null) {
                ResponseResult rr = (ResponseResult) obj;
                Message msg = handler.obtainMessage();

                if (rr.isSuccess()) {
                    msg.what = 4;
                    msg.obj = rr.getTag();
                    handler.sendMessage(msg);
                } else {
                    msg.what = 3;
                    msg.obj = rr.getErrorMessage();
                    handler.sendMessage(msg);

                }
            }
        }
    };

    /**
     * Lookup failures also go to code 3, which shows the text and hides the loading bar.
     */
    private MyEventListener callbackRepairFailed = new MyEventListener() {

        @Override
        public void doEvent(Object sender, Object error) {
            if (error != null) {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = error.toString();
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Created on the main thread while the activity is built, so its messages run on the UI
     * thread. It is passed to the attachment view, the material adapter and the web-service tasks,
     * and the listeners here post to it.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Several cases reuse request-code constants as message codes. SELECTproRecords
            // means a handler must be picked first. SELECTtaskNode means no handler is
            // needed. SELECTED_COMMUNICATE and SELECTbillnum only show msg.obj as an alert.
            switch (msg.what) {
                // Starts the same handler query the save button uses when the workflow step is
                // skipped.
                case Config.HandleWfWorkf:
                    loading(cxt, "正在提交...");
                    WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
                    break;
                // Each blank custom field starts empty, editable and with id value 0. An empty or
                // missing list returns without drawing anything.
                case Config.CustomFields://获取自定义字段
                    hideLoadingBar();
                    try {
                        CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
                        if (CustomFields == null || CustomFields.getList() == null || CustomFields.getList().size() == 0) {
                            return;
                        }
                        for (CustomField customfield : CustomFields.getList()) {
                            FlowInfoContentValue FlowInfoContentValue = new FlowInfoContentValue();
                            FlowInfoContentValue.setTital(customfield.getName());
                            FlowInfoContentValue.setInfoText("");
                            FlowInfoContentValue.setCanEdit("1");
                            FlowInfoContentValue.setColID(customfield.getColID() + "");
                            FlowInfoContentValue.setDataType(customfield.geDataType());
                            FlowInfoContentValue.setIscanEdit(true);
                            FlowInfoContentValue.setIdValue("0");
                            ContentValueList.add(FlowInfoContentValue);
                        }
                        ly_addview.setVisibility(View.VISIBLE);
                        AddView(cxt, ly_addview, ContentValueList);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    break;

                // The purpose list is read, and a parse failure keeps the previous list; the
                // adapter is updated either way.
                case 1001:
                    try {
                        billTypeList = XmlHelper.deSerializeBillTypeList(msg.obj
                                .toString()).getBillTypeList();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    setMaterialPurposeData();
                    break;
                // Common failure code for the async tasks. It shows the text when there is any and
                // always hides the loading bar.
                case 12:
                    String obj = (String) msg.obj;
                    if (obj != null) {
                        alert(obj);
                    }
                    hideLoadingBar();
                    break;
                // Record details for the chosen problem record; parsexmltodevice fills the form
                // from them.
                case 4:

                    if (msg.obj != null) {
                        parsexmltodevice(msg.obj);
                    }
                    hideLoadingBar();

                    break;
                case 3:

                    String obj3 = (String) msg.obj;
                    if (obj3 != null) {
                        alert(obj3);
                    }
                    hideLoadingBar();
                    break;
                // Save-only request: Approval with operationType 1 returns a Boolean result and
                // closes on success.
                case HANDLER_CODE_ONLY_SAVE:
                    Approval(1, 1);
                    break;
                // Sent message: shows success and closes the screen without setting a result code.
                case 5:
                    alert("发送成功");
                    hideLoadingBar();
                    finish();
                    break;
                case 6:
                    if (msg.obj != null) {
                        alert(msg.obj.toString());
                    }
                    hideLoadingBar();
                    break;
                case 7:
                    Parsexmltolist(msg.obj);
                    break;

                // Stores the path that a later camera result uses.
                case THE_LARGE:
                    theLarge = (String) msg.obj;
                    break;
                // Recounts materials from the adapter on lv_material, so the header count follows
                // the adapter's own changes to its rows.
                case 9001:
                    try {
                        MyListView materialList = (MyListView) findViewById(R.id.lv_material);
                        ServiceMaterialDataAdapter adapter = (ServiceMaterialDataAdapter) materialList.getAdapter();
                        tv_detailZ.setText("物料明细（" + adapter.getCount() + "）");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SELECTED_COMMUNICATE:
                    alert((String) msg.obj);
                    break;
                case SELECTbillnum:
                    alert((String) msg.obj);
                    break;
                // Hides the loading bar because the picker takes over. The pick returns under
                // SELECTEMPLOYEE, which resumes the send.
                case SELECTproRecords:
                    hideLoadingBar();
                    String userList = msg.obj != null ? msg.obj.toString() : "";
                    Intent intent1 = new Intent(cxt, WorkerSelectActivity.class);
                    intent1.putExtra("param", "more");
                    if (!TextUtils.isEmpty(userList)) {
                        intent1.putExtra("key", userList);
                    }
                    intent1.putExtra("title", "选择职员");
                    startActivityForResult(intent1, SELECTEMPLOYEE);
                    break;
                // With no handler to pick, sending continues at once: a new bill goes to
                // submittoserver, anything else to Approval.
                case SELECTtaskNode:

                    if (mIsAddNew) {
                        submittoserver();
                    } else {
                        Approval(1, 0);
                    }
                    break;
                default:
                    break;
            }

        }

    };
}
