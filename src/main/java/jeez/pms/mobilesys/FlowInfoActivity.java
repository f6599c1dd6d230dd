/*
 * Shows one workflow bill for a message ID and lets the user approve, reject, save, reply or
 * communicate on it, sending the edited form back to a SOAP service. onCreate reads the intent
 * extras, then AsyncFlowInfo fetches the bill with GetBillData; parseXml1 (ApiVersion 40500 and
 * up) or parseXml fills the shared static field list, the detail groups and the approval-record
 * lists, and onPostExecute builds one row view per field inside ll_text. Text and checkbox
 * listeners write edits back into list. Field events go through TriggerEvent or the EventBus
 * subscriber to the CustomEvent service, and its reply rewrites list and the detail groups.
 * Approval runs WorkFlowSelectedUserAsync, may open WorkerSelectActivity, then AsyhncApprove
 * builds the bill XML for HandleUnDealAndSaveData; a reply asking for later approvers leads to
 * getSelectedUserList and dealSelectedUser, with a main-thread Handler taking numbered messages
 * from the background callbacks.
 */
package jeez.pms.mobilesys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.Zxing.CaptureActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jeez.pms.asynctask.GetTypeByEntityAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.ActionInfo;
import jeez.pms.bean.CommonItem;
import jeez.pms.bean.CommonItems;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.FlowInfoBean;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.FlowInfoDetails;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.ValueInfoCol;
import jeez.pms.bean.ValueInfoEntity;
import jeez.pms.bean.ValueInfoSubEntitys;
import jeez.pms.bus.FlowInfoDetailMessageEvent;
import jeez.pms.bus.FlowInfoMessageEvent;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.DropdownListView;
import jeez.pms.view.FlowInfoBox;
import jeez.pms.view.FlowInfoCheckBox;
import jeez.pms.view.FlowInfoDetailsView;
import jeez.pms.view.FlowInfoDetailsView1;
import jeez.pms.view.FlowInfoSelectBox;
import jeez.pms.view.FlowInfoView;
import jeez.pms.view.OpinionsView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FlowInfoActivity extends BaseActivity {

	/**
	 * Log tag for the selected-user and opinion messages below.
	 */
	private static final String tag = "FlowInfoActivity";

	private TextView title;
	private WebView wv;

	/**
	 * 选中的审批人列表
	 */
	private String mUserList = "";

	private ImageButton bt_back;

	/**
	 * The parsers only ever write slot 0 of these arrays, so after parsing it holds the last
	 * record's raw value; the lists person1, time1 and opinon1 keep every record.
	 */
	private String[] person = new String[100];
	private String[] time = new String[100];
	private String[] opinon = new String[100];

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult. 3 is the approver
	 * pick before submission, 6 the pick the server asks for after submission, and 8 the
	 * communicate screen. onActivityResult also matches the literal codes 11 (tree pick) and 12
	 * (detail rows).
	 */
	private static final int SELECTEMPLOYEE = 3;
	private static final int AFTERSELECTEMPLOYEE = 6;
	private static final int Select_PHOTO = 10;
	private static final int SELECTED_COMMUNICATE = 8;

	/**
	 * Static so that the static NeedUiDataXml can read it. onCreate resets it to 0 before
	 * getExtraData loads the intent's entityId, so a new screen never starts from the previous
	 * bill's entity.
	 */
	private static int EntityID;// 实体序号

	private Context cxt;

	/**
	 * Approval records kept as parallel lists, one entry per matching tag in the reply.
	 * onPostExecute pairs them by index, and the size of person1 decides how many Opinion objects
	 * are built. SignName1 and the numeric ID lists are read inside try blocks, so a missing or
	 * non-numeric entry only leaves that property unset.
	 */
	private List<String> person1 = new ArrayList<String>();
	private List<String> time1 = new ArrayList<String>();
	private List<String> opinon1 = new ArrayList<String>();
	private List<String> SignName1 = new ArrayList<String>(); // 签名
	private List<String> result1 = new ArrayList<String>(); // 审批结果
	private List<String> empids = new ArrayList<String>(); // 职员ID
	private List<String> UserIDs = new ArrayList<String>(); // UserID
	private List<String> MsgIDs = new ArrayList<String>(); // MsgID
	private List<String> MyApplicationIDs = new ArrayList<String>(); // MyApplicationID
	private List<String> qualifies = new ArrayList<String>();
	/**
	 * lname collects main-field tag names in parseXml; both parsers remove the 审批结果 name from it,
	 * and ltext has entries removed but none added here.
	 */
	private List<String> ltext = new ArrayList<String>();
	private List<String> lname = new ArrayList<String>();
	/**
	 * Main-table fields for the current bill, shared statically with NeedUiDataXml. Row views keep
	 * their index into this list as a view tag, so the list must not be reordered after the views
	 * are built. onCreate swaps in a fresh list so fields from an earlier screen are not carried
	 * over.
	 */
	private static List<FlowInfoContentValue> list = new ArrayList<FlowInfoContentValue>();// 主表字段
	/**
	 * Older-API detail data: each ContentValue carries a tag "d<n>", and onPostExecute groups the
	 * entries under detailname.get(n) by building that tag string.
	 */
	private List<ContentValue> detaillist = new ArrayList<ContentValue>();
	private List<String> detailname = new ArrayList<String>();
	/**
	 * Detail groups from parseXml1. Each FlowInfoBean is one group (its InfoName is the tag name),
	 * each FlowInfoDetails is a row, and each row holds its own field list; CreateFlowInfoXml1
	 * writes all of them under SubEntitys.
	 */
	private List<FlowInfoBean> flowInfoList = new ArrayList<FlowInfoBean>();// 明细
	/**
	 * The same list object is bound to av_checkwork and passed to both bill builders, so
	 * attachments shown in the view are the ones sent under PicFiles; validate checks its new
	 * image entries.
	 */
	private List<Accessory> accessories = new ArrayList<>();
	private boolean isdetailZ = false;// 明细是否展开
	/**
	 * Running total of 责任权重 cells; CreateFlowInfoXml1 sets it to 0 before summing, so the starting
	 * 100 matters only before the first call.
	 */
	private int Weight = 100;
	private SharedPreferences sp;

	/**
	 * Result code handed back to the caller on every successful finish path in this screen.
	 */
	public final static int RESULT_CODE = 0x2;

	private AccessoryView av_checkwork;

	private Button btnPhoto;
	private RelativeLayout rl_content;

	private int ApiVersion;

	private TextView tv_detailZ;
	private ImageView iv_detailZ;

	private Button btn_agree; // 同意
	private Button btn_disagree; // 不同意
	private EditText et_sug;

	/**
	 * Starts from the intent's KID extra; IsAfterSelectedUser replaces it with the id in the
	 * approval reply when that parses as an integer, and dealSelectedUser receives it.
	 */
	private int mBillID; // 业务ID

	/**
	 * getExtraData also handles 0, which hides the attachment add button and the photo button.
	 */
	private int type; // 单据类型（1待办，2已办，3我的申请）
	private String SourceID; // 源单ID

	private RelativeLayout title_layout2;
	private LinearLayout ll_text;
	private LinearLayout ll_detailtext;
	private LinearLayout ll_idea;
	private LinearLayout ly_detail;
	private LinearLayout ly_detail0;
	private LinearLayout ly_detailZ;
	private int width; // 屏幕的宽（像素）
	/**
	 * Scratch holders used while turning accessoryIdList entries into Accessory objects in
	 * AsyncFlowInfo.onPostExecute.
	 */
	private int accessoryId = 0;// 附件ID
	private String fileName;// 附件名称
	private String fileType;// 附件的格式
	/**
	 * Raw attachment strings from AccessoryID tags, each of the form id,name,type with an optional
	 * fourth size part; each parse creates a new list.
	 */
	private List<String> accessoryIdList = null;

	private Button btnCommunicate;// 沟通按钮
	/**
	 * Set to false on reject and true on agree before submission; AsyhncApprove sends it as
	 * bApprove unless the call is a save-only one.
	 */
	private boolean mIsAgree;
	/**
	 * Both come from intent int extras in getExtraData and default to 0; IsCommunicate 1 turns the
	 * communicate button into a reply button, ReadOnly 1 disables editing and sends actType 3.
	 */
	private int IsCommunicate = 0; // 是否启用沟通
	private int ReadOnly = 0; // 是否启用只读模式
	private LinearLayout ll_opinion;
	private OpinionsView ov;
	/**
	 * Intent int extra; the IsPhoto tag can enable the camera and add button only while this is 0.
	 */
	private int flag;
	private int msgId = -1;
	private Button bt_list;
	private TextView textView;
	private TextView tv_cehui;
	/**
	 * Text after the first "-" of the status column's value, set in createDropdownListView;
	 * validate compares the chosen status with it when ApiVersion is below 40500.
	 */
	private String retifyStatus; // 当前整改状态

	/**
	 * Path received through the THE_LARGE handler message and handed to ImageTuyaActivity when the
	 * camera result returns.
	 */
	private String theLarge;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android needs window features to be requested before setContentView, so this call must
		// stay above the layout inflation.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_flow_info1);
		CommonHelper.initSystemBar(this);
		AppManager.getAppManager().addActivity(this);
		cxt = FlowInfoActivity.this;
		// The entity ID and the field list are static, so both are reset here to keep an earlier
		// instance's data out of this one.
		EntityID = 0;
		list = new ArrayList<>();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;

		sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
		ApiVersion = sp.getInt("ApiVersion", 0); // API版本号

		// Registration lets MessageEventBus receive FlowInfoMessageEvent posts from the detail
		// views; onDestroy unregisters it.
		EventBus.getDefault().register(this);

		// initView must run first because getExtraData writes into views such as the buttons, the
		// title and tv_cehui, and the fetch needs msgId, which getExtraData loads.
		initView();
		getExtraData();
		loading(cxt, "正在拉取数据...");
		getServerData();
		hideInputSoft(et_sug);
		// ReadOnly is only known once getExtraData has run, so this read-only check has to come
		// after it.
		if (ReadOnly == 1) { // 只读模式不支持上传附件
			av_checkwork.setAddBtnVisible(false); // 隐藏添加附件菜单
			btnPhoto.setVisibility(View.GONE);
			btnPhoto.setEnabled(false);
		}
		
	}

	/**
	 * 初始化视图
	 */
	private void initView() {

		btnCommunicate = (Button) findViewById(R.id.btnCommunicate); // 沟通按钮
		btnCommunicate.setOnClickListener(clickListener);

		ly_detail0 = $(LinearLayout.class, R.id.ly_detail0);
		ly_detail = $(LinearLayout.class, R.id.ly_detail);
		ly_detailZ = $(LinearLayout.class, R.id.ly_detailZ);
		ly_detailZ.setOnClickListener(clickListener);
		iv_detailZ = $(ImageView.class, R.id.iv_detailZ);
		tv_detailZ = $(TextView.class, R.id.tv_detailZ);

		av_checkwork = (AccessoryView) findViewById(R.id.lv_download);
		// Gives the attachment view this activity and the handler below; the handler stores the
		// camera path from THE_LARGE and runs save-only from HANDLER_CODE_ONLY_SAVE.
		av_checkwork.bindActivityAndHandler(this, handler);
		try {
			// Bound while still empty; AsyncFlowInfo adds the server's attachments later and binds
			// again after each one.
			av_checkwork.bind(accessories);
		} catch (Exception e) {
			e.printStackTrace();
		}

		rl_content = $(RelativeLayout.class, R.id.rl_content);
		btn_agree = $(Button.class, R.id.btn_agree);
		btn_disagree = $(Button.class, R.id.btn_disagree);
		et_sug = $(EditText.class, R.id.et_sug);
		et_sug.setBackgroundColor(Color.WHITE); // 设置背景色
		// Width in pixels from onCreate's display metrics, less 120 pixels.
		et_sug.setWidth(width - 120); // 设置 EditText 的宽度
		title_layout2 = (RelativeLayout) findViewById(R.id.title_layout2);
		title = (TextView) findViewById(R.id.titlestring);
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		btn_agree.setOnClickListener(clickListener);
		btn_disagree.setOnClickListener(clickListener);
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideInputSoft(et_sug);
				finish();
			}
		});
		textView = (TextView) findViewById(R.id.textview);
		ll_text = (LinearLayout) findViewById(R.id.ll_text);
		ll_detailtext = (LinearLayout) findViewById(R.id.ll_detailtext);
		ll_opinion = (LinearLayout) findViewById(R.id.ll_opinion);
		// Stays hidden until AsyncFlowInfo has parsed at least one approver record.
		ll_opinion.setVisibility(View.GONE);
		btnPhoto = (Button) findViewById(R.id.btnPhoto);
		btnPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				av_checkwork.showTabMoreDialog(handler);
			}
		});

		bt_list = (Button) findViewById(R.id.bt_tlist);
		bt_list.setVisibility(View.GONE);

		tv_cehui = (TextView) findViewById(R.id.tv_cehui);
		tv_cehui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The withdraw link is made visible only for done and my-application bills with a
				// positive msgId, and it passes the IsFinish extra (default false) to Cehui.
				Boolean Finish = getIntent().getBooleanExtra("IsFinish", false);
				Cehui(cxt, msgId, type, Finish);
			}
		});
		// Hidden until handler message 1, sent after the form is built, shows it for to-do bills.
		title_layout2.setVisibility(View.GONE);
	}

	/**
	 * 生成提交用的表单XML（旧版接口）
	 */
	public String createFlowInfoXml(List<Accessory> list) {
		// Builds the older-format bill. Only fields whose canEdit is exactly "1" are written, plus
		// column 2306089 when the screen is not read-only, which sends its CommonItem ID even
		// though it is locked. A checkbox field (105) sends true only for the text 是. Other values
		// go into CDATA after replacexml1 restores the symbols replacexml swapped out, and a null
		// value becomes an empty string.
		StringBuilder sb = new StringBuilder(256);
		sb.append("<?xml version='1.0' encoding='utf-8'?>");
		sb.append("<Data>");
		sb.append("<Entity>");
		sb.append(MessageFormat.format("<EntityID>{0}</EntityID>", String.valueOf(EntityID)));
		sb.append("<Cols>");
		for (int i = 0; i < FlowInfoActivity.list.size(); i++) {
			if (FlowInfoActivity.list.get(i).getCanEdit().equals("1")) {
				sb.append("<Col>");

				sb.append(MessageFormat.format("<ColID>{0}</ColID>", FlowInfoActivity.list.get(i).getColID()));

				if (FlowInfoActivity.list.get(i).getDataType().equals("105")) { // 复选框
					if (FlowInfoActivity.list.get(i).getInfoText().equals("是")) {
						sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", true));
					} else {
						sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", false));
					}
				} else {
					sb.append(MessageFormat.format("<ColValue><![CDATA[{0}]]></ColValue>",
							replacexml1(FlowInfoActivity.list.get(i).getInfoText())));
				}
				sb.append("</Col>");
			}// 不可编辑的整改状态列也一并提交
			else if (ReadOnly == 0 && FlowInfoActivity.list.get(i).getColID().equals("2306089")) {
				sb.append("<Col>");
				sb.append(MessageFormat.format("<ColID>{0}</ColID>", FlowInfoActivity.list.get(i).getColID()));
				sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", FlowInfoActivity.list.get(i).getCommonItem().getID()));
				sb.append("</Col>");
			}
		}
		sb.append("</Cols>");
		sb.append("</Entity>");

		sb.append("<PicFiles>");
		// The parameter named list is the attachment list and hides the static field list, which
		// is why the loop above writes FlowInfoActivity.list.
		if (list != null && !list.isEmpty()) {
			CommonHelper.appendAccessoryData(sb, list);
		}
		sb.append("</PicFiles>");
		sb.append("</Data>");
		return sb.toString();
	}

	/**
	 * 生成提交用的表单XML（含明细）。i == 1 时附带显示值及控件属性；
	 * 标题含“我的计划”且责任权重之和不为100时返回空串
	 */
	public String CreateFlowInfoXml1(List<Accessory> list, int i) {
		// Weight is zeroed so that each call sums the responsibility weights afresh.
		Weight = 0;
		StringBuilder sb = new StringBuilder(256);
		sb.append("<?xml version='1.0' encoding='utf-8'?>");
		sb.append("<Data>");
		sb.append("<Entity>");
		sb.append(MessageFormat.format("<EntityID>{0}</EntityID>", String.valueOf(EntityID)));
		sb.append("<Cols>");
		for (int j = 0; j < FlowInfoActivity.list.size(); j++) {
			FlowInfoContentValue contentValue = FlowInfoActivity.list.get(j);
			// Main fields are written only when canEdit is "1"; the custom event and submit paths
			// mark computed fields with canEdit "1" so that they are included here.
			if (contentValue.getCanEdit().equals("1")) {
				sb.append("<Col>");
				sb.append(MessageFormat.format("<ColID>{0}</ColID>", contentValue.getColID()));
				if (contentValue.getDataType().equals("105")) { // 复选框
					if (!TextUtils.isEmpty(contentValue.getInfoText()) && contentValue.getInfoText().equals("是")) {
						sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", true));
					} else {
						sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", false));
					}
				} else if (contentValue.getDataType().startsWith("-")) { // 树型
					CommonItem ci = contentValue.getCommonItem();
					if (ci != null) {
						sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", String.valueOf(ci.getID())));
					} else {
						sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", contentValue.getIdValue()));
					}
				} else {
					sb.append(MessageFormat.format("<ColValue><![CDATA[{0}]]></ColValue>",
							replacexml1(contentValue.getInfoText())));
				}
				// i is 1 only for AsyhncCustomEvent, which needs the display value and flags;
				// approval passes 0 and sends bare values.
				if (i == 1) {
					appendColAttributes(sb, contentValue);
				}
				sb.append("</Col>");
			}
		}
		// 培训课程
		if (PeiXunKeChencommonItem != null && PeiXunKeChencommonItem.getColID() != 0) {
			sb.append("<Col>");
			sb.append(MessageFormat.format("<ColID>{0}</ColID>", String.valueOf(PeiXunKeChencommonItem.getColID())));
			sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", PeiXunKeChencommonItem.getColValue()));
			if (i == 1) {
				sb.append(MessageFormat.format("<ColDisplayValue>{0}</ColDisplayValue>",
						!TextUtils.isEmpty(PeiXunKeChencommonItem.getColValue()) ? PeiXunKeChencommonItem.getColValue() : ""));
			}
			sb.append("</Col>");
		}
		sb.append("</Cols>");
		sb.append("</Entity>");

		// Unlike the main table, every field of every detail row is written whatever its canEdit
		// flag. Rows go out in group order, then row order.
		if (flowInfoList != null && flowInfoList.size() > 0) {
			sb.append("<SubEntitys>");
			for (int j = 0; j < flowInfoList.size(); j++) {
				FlowInfoBean flowInfoBean = flowInfoList.get(j);
				List<FlowInfoDetails> detailsList = flowInfoBean.getDetailsList();
				if (detailsList != null && detailsList.size() > 0) {
					for (int k = 0; k < detailsList.size(); k++) {
						sb.append("<Entity>");
						FlowInfoDetails flowInfoDetails = detailsList.get(k);
						List<FlowInfoContentValue> detailList = flowInfoDetails.getDetailList();
						sb.append(MessageFormat.format("<ID>{0}</ID>", flowInfoDetails.getID()));
						sb.append(MessageFormat.format("<EntityID>{0}</EntityID>", flowInfoDetails.getEntityID()));
						if (i == 1) {
							sb.append(MessageFormat.format("<TriggerDeleteEvent>{0}</TriggerDeleteEvent>",
									flowInfoDetails.getTriggerDeleteEvent()));
						}
						sb.append("<Cols>");
						for (int m = 0; m < detailList.size(); m++) {
							FlowInfoContentValue contentValue = detailList.get(m);
							sb.append("<Col>");
							sb.append(MessageFormat.format("<ColID>{0}</ColID>", contentValue.getColID()));
							if (contentValue.getDataType().equals("105")) { // 复选框
								if (!TextUtils.isEmpty(contentValue.getInfoText()) && contentValue.getInfoText().equals("是")) {
									sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", true));
								} else {
									sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", false));
								}
							} else if (contentValue.getDataType().startsWith("-")) { // 树型
								CommonItem ci = contentValue.getCommonItem();
								if (ci != null) {
									sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", String.valueOf(ci.getID())));
								} else {
									sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", contentValue.getIdValue()));
								}
							} else {
								sb.append(MessageFormat.format("<ColValue><![CDATA[{0}]]></ColValue>",
										replacexml1(contentValue.getInfoText())));
							}
							if (i == 1) {
								appendColAttributes(sb, contentValue);
							}
							sb.append("</Col>");
							// 计划任务累加责任权重
							if (flowInfoBean.getInfoName().contains("计划任务")
									&& contentValue.getTital().contains("责任权重")) {
								try {
									Weight += Integer.parseInt(contentValue.getInfoText());
								} catch (Exception e) {
								}
							}
						}
						sb.append("</Cols>");
						sb.append("</Entity>");
					}
				}
			}
			sb.append("</SubEntitys>");
		}
		try {
			// The empty string is the signal the agree and reject handlers check before showing
			// the "must equal 100" alert; the test applies only when the title contains 我的计划.
			if (title.getText().toString().contains("我的计划") && Weight != 100) {
				return "";
			}
		} catch (Exception e) {
		}
		sb.append("<PicFiles>");
		if (list != null && !list.isEmpty()) {
			CommonHelper.appendAccessoryData(sb, list);
		}
		sb.append("</PicFiles>");
		sb.append("</Data>");
		return sb.toString();
	}

	/**
	 * 追加字段的显示值及控件属性
	 */
	private static void appendColAttributes(StringBuilder sb, FlowInfoContentValue contentValue) {
		// Adds the display text plus the edit, required, hide and trigger flags, copied as their
		// string values, so the custom event service receives the whole field state.
		sb.append(MessageFormat.format("<ColDisplayValue><![CDATA[{0}]]></ColDisplayValue>",
				!TextUtils.isEmpty(contentValue.getInfoText()) ? contentValue.getInfoText() : ""));
		sb.append(MessageFormat.format("<canEdit>{0}</canEdit>", contentValue.getCanEdit()));
		sb.append(MessageFormat.format("<Required>{0}</Required>", contentValue.getRequired()));
		sb.append(MessageFormat.format("<Hide>{0}</Hide>", contentValue.getHide()));
		sb.append(MessageFormat.format("<IsTriggerEvent>{0}</IsTriggerEvent>", contentValue.getIsTriggerEvent()));
	}

	/**
	 * 生成只含主表可编辑字段的XML
	 */
	public static String NeedUiDataXml() {
		// Being static, it reads only the static list and EntityID, so its output reflects
		// whichever screen last ran onCreate and parsed. Editable main fields are written with the
		// same value rules as the bill builder, while detail rows and attachments always go out
		// empty.
		StringBuilder sb = new StringBuilder(256);
		sb.append("<?xml version='1.0' encoding='utf-8'?>");
		sb.append("<Data>");
		sb.append("<Entity>");
		sb.append(MessageFormat.format("<EntityID>{0}</EntityID>", String.valueOf(EntityID)));
		sb.append("<Cols>");
		for (int i = 0; i < list.size(); i++) {
			FlowInfoContentValue flowInfoContentValue = list.get(i);
			if (flowInfoContentValue.getCanEdit().equals("1")) {
				if (flowInfoContentValue.getDataType().equals("105")) { // 复选框
					sb.append("<Col>");
					sb.append(MessageFormat.format("<ColID>{0}</ColID>", flowInfoContentValue.getColID()));
					if (!TextUtils.isEmpty(flowInfoContentValue.getInfoText()) && flowInfoContentValue.getInfoText().equals("是")) {
						sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", true));
					} else {
						sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", false));
					}
					sb.append("</Col>");
				} else if (flowInfoContentValue.getDataType().startsWith("-")) {
					CommonItem ci = flowInfoContentValue.getCommonItem();
					if (ci != null) {
						sb.append("<Col>");
						sb.append(MessageFormat.format("<ColID>{0}</ColID>", flowInfoContentValue.getColID()));
						sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", String.valueOf(ci.getID())));
						sb.append("</Col>");
					} else {
						sb.append("<Col>");
						sb.append(MessageFormat.format("<ColID>{0}</ColID>", flowInfoContentValue.getColID()));
						sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", flowInfoContentValue.getIdValue()));
						sb.append("</Col>");
					}
				} else {
					sb.append("<Col>");
					sb.append(MessageFormat.format("<ColID>{0}</ColID>", flowInfoContentValue.getColID()));
					sb.append(
							MessageFormat.format("<ColValue><![CDATA[{0}]]></ColValue>", replacexml1(list.get(i).getInfoText())));
					sb.append("</Col>");
				}
			}
		}
		sb.append("</Cols>");
		sb.append("</Entity>");
		sb.append("<SubEntitys>");
		sb.append("</SubEntitys>");
		sb.append("<PicFiles>");
		sb.append("</PicFiles>");
		sb.append("</Data>");
		return sb.toString();
	}

	/**
	 * 回复
	 */
	private void reply() {
		// Reply mode sends the opinion box text as the reply; an empty box stops here before any
		// loading dialog appears.
		String content = $(EditText.class, R.id.et_sug).getText().toString();
		if (TextUtils.isEmpty(content)) {
			alert("请输入回复内容！");
			return;
		}
		loading(cxt, "正在发送...");
		ReplyAsyhnc reply = new ReplyAsyhnc(cxt, msgId, content);
		// On success getReply closes the screen; a null event payload is ignored, which leaves the
		// loading dialog showing.
		reply.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object eventData) {
				if (eventData != null) {
					getReply(eventData);
				}
			}
		});

		// Failures go through handler message 4, which hides the loading dialog and shows the
		// error text on the main thread.
		reply.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object eventData) {
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.obj = eventData;
				handler.sendMessage(msg);
			}
		});
		reply.execute(mIsAgree);

	}

	/**
	 * 整改状态已改时，须添加新图片才能提交
	 */
	protected boolean validate() {
		// Returns false only when the status column 2306089 holds a chosen status without 未整改 and
		// no new attachment is a jpeg, jpg or png. From API 40500 any such status counts; below
		// it, the status must also differ from retifyStatus. Example: changing to 已整改 with just a
		// new mp4 fails, and adding a new png passes. A missing column or an unpicked status
		// passes.
		boolean checked = false;
		boolean bProceed = false;
		for (FlowInfoContentValue flowInfoContentValue : list) {
			if (flowInfoContentValue.getColID().equals("2306089")) {
				CommonItem commonItem = flowInfoContentValue.getCommonItem();
				if (ApiVersion >= 40500) {
					if (commonItem != null && !commonItem.getName().contains("未整改")) {
						bProceed = true;
					}
				} else {
					if (commonItem != null && !commonItem.getName().contains("未整改") &&
							!retifyStatus.equals(commonItem.getName())) {
						bProceed = true;
					}
				}

				// Only the first field with that column ID is examined.
				break;
			}
		}

		if (bProceed) {
			for (Accessory accessory : accessories) {
				if (accessory.getIsNew()) {
					if (accessory.getFileType().endsWith("jpeg")
							|| accessory.getFileType().endsWith("jpg")
							|| accessory.getFileType().endsWith("png")) {
						checked = true;
					}
				}
			}
		} else {
			checked = true;
		}

		return checked;
	}

	/**
	 * Main-thread dispatcher for messages posted by the async callbacks and the timer. Codes 1 to
	 * 4 are the ones this file sends; THE_LARGE and HANDLER_CODE_ONLY_SAVE are inherited
	 * constants.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:// 异步请求失败
				hideLoadingBar();
				if (msg.obj != null) {
					String str = msg.obj.toString();
					alert(str);
				}
				break;
			case 3:// 无需选人，直接提交
				// Sent when the server reports that no approver must be picked, so the bill is
				// submitted with whatever mUserList already holds (empty at first).
				approve(0);
				break;
			case 2:// 提交前选人
				hideLoadingBar();

				String userList = "";
				// The server's candidate list is passed as key, so WorkerSelectActivity can show
				// those people; the choice comes back under SELECTEMPLOYEE.
				if (msg.obj != null) {
					userList = msg.obj.toString();
				}

				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				if (!TextUtils.isEmpty(userList)) {
					intent.putExtra("key", userList);
				}
				intent.putExtra("title", "选择职员");
				startActivityForResult(intent, SELECTEMPLOYEE);
				break;
			case 1:// 数据加载完后按单据类型显示审批区域
				// Message 1 comes from the timer 500 ms after the form is built, so the visibility
				// set in getExtraData is finalised here per bill type.
				if (type == 2 || type == 3) { // 已办和我的申请不显示审批意见和按钮
					btn_agree.setVisibility(View.GONE);
					btn_disagree.setVisibility(View.GONE);
					et_sug.setVisibility(View.GONE);
					title_layout2.setVisibility(View.GONE);
				} else if (type == 1) { // 待办

					btn_agree.setVisibility(View.VISIBLE);
					btn_disagree.setVisibility(View.VISIBLE);
					et_sug.setVisibility(View.VISIBLE);
					title_layout2.setVisibility(View.VISIBLE);

					// Communicate mode hides both decision buttons even on to-do bills, leaving
					// only the reply path.
					if (IsCommunicate == 1) { // 沟通模式不显示同意、不同意按钮
						btn_agree.setVisibility(View.GONE);
						btn_disagree.setVisibility(View.GONE);
					}
					et_sug.setFocusable(true);
					et_sug.setFocusableInTouchMode(true);
					et_sug.requestFocus();
				}
				break;

			case THE_LARGE:
				theLarge = (String) msg.obj;
				break;
			case HANDLER_CODE_ONLY_SAVE:// 保存

				// Save-only checks required fields only while CommonUtils.IsPreservationCheck is
				// on: first the main fields, then every detail row, stopping at the first empty
				// one. approve(1) then sends SaveOnly.
				if (list != null && list.size() > 0 && CommonUtils.IsPreservationCheck) {
					for (FlowInfoContentValue flowInfoContentValue : list) {
						if (flowInfoContentValue.getRequired().equals("1") &&
								TextUtils.isEmpty(flowInfoContentValue.getInfoText())) {
							alert(flowInfoContentValue.getTital() + "不能为空");
							hideLoadingBar();
							return;
						}
					}
					if (flowInfoList != null && flowInfoList.size() > 0) {
						for (FlowInfoBean flowInfoBean : flowInfoList) {
							if (flowInfoBean.getDetailsList() != null && flowInfoBean.getDetailsList().size() > 0) {
								for (FlowInfoDetails flowInfoDetails : flowInfoBean.getDetailsList()) {
									if (flowInfoDetails.getDetailList() != null && flowInfoDetails.getDetailList().size() > 0) {
										for (FlowInfoContentValue flowInfoContentValue : flowInfoDetails.getDetailList()) {
											if (flowInfoContentValue.getRequired().equals("1") &&
													TextUtils.isEmpty(flowInfoContentValue.getInfoText())) {
												alert(flowInfoBean.getInfoName() + "->" + flowInfoContentValue.getTital() + "不能为空");
												hideLoadingBar();
												return;
											}
										}
									}
								}
							}
						}
					}
				}
				approve(1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 监听事件
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves the detail toggle, reject, agree and communicate buttons, told
			// apart by view ID.
			int id = v.getId();
			if (id == R.id.ly_detailZ) {
				// 明细折叠
				if (isdetailZ) {
					isdetailZ = false;
					ll_detailtext.setVisibility(View.GONE);
					iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
				} else {
					isdetailZ = true;
					ll_detailtext.setVisibility(View.VISIBLE);
					iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
				}

			} else if (id == R.id.btn_disagree) {
				EditText et = $(EditText.class, R.id.et_sug);
				if (TextUtils.isEmpty(et.getText().toString())) {
					if (!mIsAgree) {
						alert("请填写审批意见");
						et.requestFocus();
						return;
					}
				}
				// The image rule runs before the weight and required checks, so its alert is the
				// one shown when several rules fail.
				if (!validate()) {
					alert("请添加图片后再提交");
					return;
				}
				// The weight check runs only on the newer API for editable to-do bills. The built
				// XML is thrown away; only an empty result matters.
				if (ApiVersion >= 40500) {
					if (ReadOnly != 1) {
						if (type == 1) { // 待办
							String flowinfoxml = CreateFlowInfoXml1(accessories, 0);
							if (TextUtils.isEmpty(flowinfoxml)) {
								alert("所有任务的责任权重相加必须等于100!");
								return;
							}
						}
					}
				}

				// 必填校验
				if (list != null && list.size() > 0) {
					for (FlowInfoContentValue flowInfoContentValue : list) {
						if (flowInfoContentValue.getRequired().equals("1") &&
								TextUtils.isEmpty(flowInfoContentValue.getInfoText())) {
							alert(flowInfoContentValue.getTital() + "不能为空");
							hideLoadingBar();
							return;
						}
					}
					if (flowInfoList != null && flowInfoList.size() > 0) {
						for (FlowInfoBean flowInfoBean : flowInfoList) {
							if (flowInfoBean.getDetailsList() != null && flowInfoBean.getDetailsList().size() > 0) {
								for (FlowInfoDetails flowInfoDetails : flowInfoBean.getDetailsList()) {
									if (flowInfoDetails.getDetailList() != null && flowInfoDetails.getDetailList().size() > 0) {
										for (FlowInfoContentValue flowInfoContentValue : flowInfoDetails.getDetailList()) {
											if (flowInfoContentValue.getRequired().equals("1") &&
													TextUtils.isEmpty(flowInfoContentValue.getInfoText())) {
												alert(flowInfoBean.getInfoName() + "->" + flowInfoContentValue.getTital() + "不能为空");
												hideLoadingBar();
												return;
											}
										}
									}
								}
							}
						}
					}
				}

				// Rejection never asks for approvers: mIsAgree is cleared and the bill goes
				// straight to AsyhncApprove.
				mIsAgree = false;
				loading(cxt, "正在处理...");

				// 不同意时不选审批人，直接提交
				approve(0);
			} else if (id == R.id.btn_agree) {

				// Agree runs the same image, weight and required checks as reject, then asks the
				// server whether approvers must be picked before submitting.
				if (!validate()) {
					alert("请添加图片后再提交");
					return;
				}
				if (ApiVersion >= 40500) {
					if (ReadOnly != 1) {
						if (type == 1) { // 待办
							String flowinfoxml = CreateFlowInfoXml1(accessories, 0);
							if (TextUtils.isEmpty(flowinfoxml)) {
								alert("所有任务的责任权重相加必须等于100!");
								return;
							}
						}
					}
				}

				// 必填校验
				if (list != null && list.size() > 0) {
					for (FlowInfoContentValue flowInfoContentValue : list) {
						if (flowInfoContentValue.getRequired().equals("1") &&
								TextUtils.isEmpty(flowInfoContentValue.getInfoText())) {
							alert(flowInfoContentValue.getTital() + "不能为空");
							hideLoadingBar();
							return;
						}
					}
					if (flowInfoList != null && flowInfoList.size() > 0) {
						for (FlowInfoBean flowInfoBean : flowInfoList) {
							if (flowInfoBean.getDetailsList() != null && flowInfoBean.getDetailsList().size() > 0) {
								for (FlowInfoDetails flowInfoDetails : flowInfoBean.getDetailsList()) {
									if (flowInfoDetails.getDetailList() != null && flowInfoDetails.getDetailList().size() > 0) {
										for (FlowInfoContentValue flowInfoContentValue : flowInfoDetails.getDetailList()) {
											if (flowInfoContentValue.getRequired().equals("1") &&
													TextUtils.isEmpty(flowInfoContentValue.getInfoText())) {
												alert(flowInfoBean.getInfoName() + "->" + flowInfoContentValue.getTital() + "不能为空");
												hideLoadingBar();
												return;
											}
										}
									}
								}
							}
						}
					}
				}

				mIsAgree = true;
				loading(cxt, "正在处理...");
				IsSelectedUser();
			} else if (id == R.id.btnCommunicate) {
				if (IsCommunicate == 1) {
					reply();
				} else {
					// ov is created only after approval records are parsed, so a bill without
					// records cannot open the communicate screen.
					if (ov == null) {
						alert("无处理对象");
						return;
					}
					Intent intent = new Intent(cxt, CommunicateByEmailActivity.class);
					intent.putExtra("opinionList", (Serializable) ov.mDataSouce); // 沟通记录数据源
					intent.putExtra("MsgID", ov.MsgID);
					FlowInfoActivity.this.startActivityForResult(intent, SELECTED_COMMUNICATE);
				}
			}
		}
	};

	private void IsSelectedUser() {

		// The opinion is required only while mIsAgree is false; the one caller here sets it to
		// true first, so that path always reaches selectedUserAsync.
		EditText et = $(EditText.class, R.id.et_sug);
		if (TextUtils.isEmpty(et.getText().toString())) {
			if (!mIsAgree) {
				alert("请填写审批意见");
				et.requestFocus();
				hideLoadingBar();
				return;
			}
		}

		selectedUserAsync();

	}

	private void selectedUserAsync() {

		// The server reply is JSON. IsSelected true posts message 2 with its UserList to open the
		// picker; false posts message 3 to submit at once. A reply that is not valid JSON is only
		// logged.
		WorkFlowSelectedUserAsync async = new WorkFlowSelectedUserAsync(cxt, msgId, -2);

		async.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object eventData) {
				if (eventData != null) {
					String workflowResult = eventData.toString();
					Log.i(tag, workflowResult);
					if (!TextUtils.isEmpty(workflowResult)) {
						try {
							JSONObject o = new JSONObject(workflowResult);
							boolean IsSelected = o.getBoolean("IsSelected");
							if (IsSelected) {
								Message msg = handler.obtainMessage();
								msg.what = 2;
								msg.obj = o.getString("UserList");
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
			public void doEvent(Object sender, Object eventData) {
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.obj = eventData;
				handler.sendMessage(msg);
			}
		});

		async.execute();

	}

	/**
	 * @param operationType 1 表示仅保存
	 */
	private void approve(int operationType) {
		
		// The image rule is checked here only for save-only calls with IsPreservationCheck on; the
		// agree and reject paths already ran validate in the click handler.
		if (
				operationType == 1 &&
				CommonUtils.IsPreservationCheck &&
				!validate()
				) {
			alert("请添加图片后再提交");
			return;
		}
		loading(cxt, "正在处理...");
		AsyhncApprove asyhncApprove = new AsyhncApprove();
		asyhncApprove.setOperationType(operationType);
		// The task reads mIsAgree as bApprove for normal submissions; save-only sends bApprove
		// true whatever this value is.
		asyhncApprove.execute(mIsAgree);
	}

	/**
	 * 回复成功
	 * 
	 * @param eventData
	 */
	private void getReply(Object eventData) {
		hideLoadingBar();
		alert("回复成功");
		hideInputSoft(et_sug);
		// Only entity 462 sends the ApplyList broadcast; every bill sets RESULT_CODE before
		// closing.
		if (EntityID == 462) {
			Intent intent = new Intent();
			intent.setAction("ApplyList");
			sendBroadcast(intent);
		}
		setResult(RESULT_CODE);
		finish();

	}

	/**
	 * 获取Intent传过来的数据
	 */
	private void getExtraData() {
		// Fields keep their defaults when there is no intent or no extras, so msgId stays -1 and
		// type stays 0.
		Intent intent = getIntent();
		if (intent == null)
			return;
		Bundle bundle = intent.getExtras();
		if (bundle == null)
			return;
		msgId = bundle.getInt("msgId");
		flag = bundle.getInt("flag");
		EntityID = bundle.getInt("entityId");

		Log.i("devuser", "EntityID = " + EntityID);

		mBillID = bundle.getInt("KID");
		SourceID = bundle.getString("SourceID");
		type = bundle.getInt("type");

		// These two use getIntExtra with a default of 0, unlike the bundle reads above, which also
		// fall back to 0 for missing keys.
		IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
		ReadOnly = intent.getIntExtra("ReadOnly", 0);

		// 如果启用沟通
		if (IsCommunicate == 1) {
			btn_agree.setVisibility(View.GONE);
			btn_disagree.setVisibility(View.GONE);
			$(EditText.class, R.id.et_sug).setHint("请输入回复内容");
			btnCommunicate.setText("回复");
			btnCommunicate.setVisibility(View.VISIBLE);
		}

		if (type == 2 || type == 3) { // 已办、我的申请
			// Withdraw is offered only when the bill came with a real message ID.
			if (msgId > 0) {
				tv_cehui.setVisibility(View.VISIBLE);
			}
			av_checkwork.setAddBtnVisible(false);
		} else if (type == 0) {
			av_checkwork.setAddBtnVisible(false);
			btnPhoto.setVisibility(View.GONE);
		}

		if (type == 1) { // 待办
			title.setText("待办事宜");
		} else if (type == 2) { // 已办
			title.setText("已办事宜");
		} else if (type == 3) { // 我的申请
			title.setText("我的申请");
		}
	}

	/**
	 * 获取服务器表单数据
	 */
	private void getServerData() {
		new AsyncFlowInfo().execute();
	}

	/**
	 * 处理提交结果，需要时打开审批人选择界面
	 * 
	 * @param result
	 */
	private void IsAfterSelectedUser(Object result) {
		// Reads the approval reply as JSON: IsSelected picks the next step, id replaces mBillID
		// when it parses, and Return is kept in htReturn for the approver list and the later
		// submission. A missing key throws JSONException, which is only logged.
		if (result == null)
			return;
		try {
			JSONObject o = new JSONObject(result.toString());
			boolean IsSelected = o.getBoolean("IsSelected");
			try {
				mBillID = Integer.parseInt(o.getString("id"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			htReturn = o.getString("Return");

			// When approvers are needed the screen stays open and the loading dialog remains until
			// the candidate list arrives.
			if (IsSelected) { // 需要选择审批人
				AfterSelectedUser();
			} else {
				notifyH5Refresh();
				hideLoadingBar();
				alert("处理成功");
				hideInputSoft(et_sug);
				Intent intent = getIntent();
				// The caller's own intent is returned with success true, so the caller can see
				// that the bill went through.
				intent.putExtra("success", true);
				setResult(RESULT_CODE, intent);
				if (EntityID == 462) {
					Intent intent1 = new Intent();
					intent1.setAction("ApplyList");
					sendBroadcast(intent1);
				}
				finish();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 审批/保存异步请求
	 */
	private class AsyhncApprove extends AsyncTask<Boolean, Void, SoapObject> {

		/**
		 * Holds the exception message from the service call, which sendErrorMsg reports when no
		 * result came back.
		 */
		String msg = null;
		/**
		 * 1 表示仅保存
		 */
		private int operationType;

		public void setOperationType(int operationType) {
			this.operationType = operationType;
		}

		@Override
		protected SoapObject doInBackground(Boolean... isagree) {
			SoapObject result = null;

			String billXml = "";
			// Newer servers get the format with detail rows and typed values; older ones get
			// createFlowInfoXml.
			if (ApiVersion >= 40500) {
				billXml = CreateFlowInfoXml1(accessories, 0);
			} else {
				billXml = createFlowInfoXml(accessories);
			}

			HashMap<String, Object> paramsValue = new HashMap<String, Object>();
			// Read-only submissions send actType 3 and an empty BillData, so only the decision and
			// the opinion reach the server.
			if (ReadOnly == 1)
				paramsValue.put("actType", 3);// 只读模式
			paramsValue.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
			paramsValue.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
			paramsValue.put("MsgID", msgId);

			// Save-only sends SaveOnly 1 with bApprove true; a normal call sends the agree flag
			// passed to execute.
			if (operationType == 1) {// 仅保存
				paramsValue.put("SaveOnly", 1);
				paramsValue.put("bApprove", true);
			} else {
				paramsValue.put("bApprove", isagree[0]);
			}
			paramsValue.put("BillData", ReadOnly == 1 ? "" : billXml);
			paramsValue.put("AproveOpinion", et_sug.getText().toString());
			paramsValue.put("UserList", mUserList);
			paramsValue.put("version", 3);
			Log.i("devuser", "请求参数: " + paramsValue.toString());
			try {
				result = ServiceHelper.Invoke("HandleUnDealAndSaveData", paramsValue, cxt);
			} catch (Exception e) {
				msg = e.getMessage();
			}
			if (result == null) {
				sendErrorMsg(msg);
			}
			return result;
		}

		@Override
		protected void onPostExecute(SoapObject result) {

			hideLoadingBar();

			if (result == null)
				return;

			// Property 0 holds a serialized ResponseResult; an empty string stops here without an
			// alert.
			String workflowResult = result.getProperty(0).toString();
			Log.i("xml", workflowResult);
			if (TextUtils.isEmpty(workflowResult))
				return;

			try {
				ResponseResult responseResult = XmlHelper.deResponseResultSerialize(workflowResult);
				boolean success = (responseResult != null && responseResult.isSuccess());
				if (OkListenerSource != null && success) {
					String workflowReturnResult = responseResult.toString();
					// A save closes the screen without the approver step; a real approval passes
					// the response text on to IsAfterSelectedUser, which reads it as JSON.
					if (operationType == 1) { // 保存的话，不进行审批人的选择
						alert("保存成功");
						if (EntityID == 462) {
							Intent intent = new Intent();
							intent.setAction("ApplyList");
							sendBroadcast(intent);
						}
						setResult(RESULT_CODE);
						finish();
					} else {
						IsAfterSelectedUser(workflowReturnResult); // 进行审批人的选择
					}
				} else {
					alert(responseResult.getErrorMessage());
				}
			} catch (Exception e) {
				alert(e.getMessage());
			} finally {
				// Resets the mode so a reused task instance would not stay in save-only mode.
				operationType = 0;
			}

		}
	}

	private String htReturn = "";

	/**
	 * Returns the first main field whose title equals the given text exactly, or null when none
	 * does.
	 */
	private FlowInfoContentValue findMainField(String title) {
		for (FlowInfoContentValue v : list) {
			if (title.equals(v.getTital())) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Empty or null text counts as 0; any other text goes to Double.parseDouble, so "12.5" gives
	 * 12.5 and non-numeric text throws.
	 */
	private static double parseAmount(String s) {
		return TextUtils.isEmpty(s) ? 0 : Double.parseDouble(s);
	}

	/**
	 * 获取服务器表单数据并生成界面
	 */
	private class AsyncFlowInfo extends AsyncTask<Void, Void, SoapObject> {

		String msg = null;

		@Override
		protected void onPreExecute() {
			loading(cxt);
		}

		@Override
		protected SoapObject doInBackground(Void... params) {

			HashMap<String, Object> paramsValue = new HashMap<String, Object>();
			paramsValue.put("DbName",
					CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
			paramsValue.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
			paramsValue.put("MsgID", msgId);

			// The fetch asks the service to expose scan-code fields under ScanCodeField.
			paramsValue.put("ScancodeFieldName", "ScanCodeField");
			SoapObject result = null;
			try {
				result = ServiceHelper.Invoke("GetBillData", paramsValue, cxt);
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

			hideLoadingBar();

			Intent intent = getIntent();
			// The tips dialog is shown before the null check, so it appears even when the fetch
			// failed.
			boolean IsRefer = intent.getBooleanExtra("checkTipsDialog", false);
			if (IsRefer) {
				checkTipsDialog(msgId, 0);
			}

			if (result == null)
				return;

			String workflowInfoXml = result.getProperty(0).toString();

			// Swaps %, *, #, &, ¥, @ and parentheses for placeholder words before parsing;
			// replacexml1 swaps them back wherever text is shown or sent. Example: 50% becomes
			// 50极致百分号 and is shown again as 50%.
			workflowInfoXml = replacexml(workflowInfoXml);

			// anyType{} is the text ksoap2 gives for an empty SOAP value, so it is treated like an
			// empty reply.
			if (!TextUtils.isEmpty(workflowInfoXml) && !workflowInfoXml.equals("anyType{}")) {
				if (ApiVersion >= 40500) {
					parseXml1(workflowInfoXml);
				} else {
					parseXml(workflowInfoXml);
				}

				// One Opinion is built per approver entry, taking the other record lists at the
				// same index.
				if (person1.size() > 0) {
					ll_opinion.setVisibility(View.VISIBLE);// 显示审批意见
					List<Opinion> opinions = new ArrayList<Opinion>();
					for (int i = 0; i < person1.size(); i++) {
						Opinion opinion = new Opinion();
						opinion.setPerson(replacexml1(person1.get(i)));
						opinion.setOpinion(replacexml1(result1.get(i)));
						opinion.setTime(replacexml1(time1.get(i)));
						opinion.setResult(replacexml1(opinon1.get(i)));
						opinion.setQualifiedID(replacexml1(qualifies.get(i)));
						try {
							opinion.setSignName(replacexml1(SignName1.get(i)));
						} catch (Exception e) {
							opinion.setSignName("");
							e.printStackTrace();
						}

						try {
							opinion.setEmployeeID(Integer.valueOf(empids.get(i)));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							opinion.setUserID(Integer.valueOf(UserIDs.get(i)));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							opinion.setMsgId(Integer.valueOf(MsgIDs.get(i)));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							opinion.setMyApplicatianID(Integer.valueOf(MyApplicationIDs.get(i)));
						} catch (Exception e) {
							e.printStackTrace();
						}

						opinions.add(opinion);
					}
					if (opinions.size() > 0) {
						ov = $(OpinionsView.class, R.id.ov_flow);
						ov.setVisibility(View.VISIBLE);
						ov.mDataSouce = opinions;
						ov.Type = type;
						ov.MsgID = msgId;
						ov.IsCommunicate = IsCommunicate;
						try {
							ov.bind();
						} catch (Exception e) {
							Log.e(tag, e.toString());
						}
					}
				}

				if (ApiVersion >= 40500) {
					if (flowInfoList != null && flowInfoList.size() > 0) { // 明细加载
						for (int i = 0; i < flowInfoList.size(); i++) {
							final FlowInfoBean flowInfoBean = flowInfoList.get(i);
							FlowInfoDetailsView1 flowInfoDetailsView1 = new FlowInfoDetailsView1(cxt,
									flowInfoBean, ReadOnly, type, false);
							// A generated ID lets onActivityResult request 12 find this group's
							// view from the ViewId it gets back.
							flowInfoDetailsView1.setId(View.generateViewId());
							ly_detail0.addView(flowInfoDetailsView1);
						}
					}

				} else {
					if (detailname != null && detailname.size() > 0) {
						// 明细信息加载
						for (int i = 0; i < detailname.size(); i++) {
							FlowInfoBean bean = new FlowInfoBean();
							List<ContentValue> contentValues = new ArrayList<ContentValue>();
							bean.setInfoName(replacexml1(detailname.get(i)));
							for (int j = 0; j < detaillist.size(); j++) {
								// Older-API entries are assigned to the n-th detail name by their
								// "d<n>" tag; entries with another tag are not shown.
								if (detaillist.get(j).getTag()
										.equals("d" + String.valueOf(i))) {
									contentValues.add(detaillist.get(j));
								}
							}
							bean.setInfolist(contentValues);
							FlowInfoView flowInfoView = new FlowInfoView(
									FlowInfoActivity.this);
							ly_detail0.addView(flowInfoView);
							try {
								flowInfoView.bind(bean, cxt);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				// 主体信息加载
				if (list != null && list.size() > 0) {
					ll_text.setVisibility(View.VISIBLE);
					TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 100f,
							getResources().getDisplayMetrics());
					TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 45f,
							getResources().getDisplayMetrics());
					TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 5f,
							getResources().getDisplayMetrics());

					// Cleared, then set from every field whose title contains 培训计划, so the last
					// such field wins.
					Config.PeiXunBillNo = ""; // 培训计划单号，供其它表单使用

					for (int i = 0; i < list.size(); i++) {
						final FlowInfoContentValue contentValue = list.get(i);
						if (contentValue.getTital().contains("培训计划")) {
							Config.PeiXunBillNo = contentValue.getInfoText();
						}
						// The final copy of the index lets the icon listener look the field's type
						// up in list later.
						final int postion = i;
						if (contentValue.getDataType().equals("101")
								|| contentValue.getDataType().equals("102")
								|| contentValue.getDataType().equals("103")
								|| contentValue.getDataType().equals("104")
								|| contentValue.getDataType().equals("106")
								|| contentValue.getDataType().equals("107")
						) { // 文本框
							final FlowInfoBox tb = new FlowInfoBox(
									FlowInfoActivity.this);
							if (contentValue.getTital() != null) {
								tb.setmTitle(replacexml1(contentValue.getTital()));
							}
							if (contentValue.getInfoText() != null) {
								tb.setText(replacexml1(contentValue.getInfoText()));
							}
							tb.setwidth(90);
							// Type codes map to box input types: 101 to 1, 102 to 5, and every
							// other text type to 0.
							if (contentValue.getDataType().equals("101")) {// 数字
								tb.settype(1);
							} else if (contentValue.getDataType().equals("102")) {// 货币
								tb.settype(5);
							} else {
								tb.settype(0);
							}
							if (contentValue.isIscanEdit()) {
								tb.setEnable(true);
							}
							// Date, datetime and time boxes never take typed input; when editable
							// they get the right icon, which opens the matching picker.
							if (contentValue.getDataType().equals("104") // 日期型
									|| contentValue.getDataType().equals("106") // 日期时间型
									|| contentValue.getDataType().equals("107")) { // 时间型
								tb.setEnable(false);
							}
							if (contentValue.getDataType().equals("104") // 日期型
									|| contentValue.getDataType().equals("106") // 日期时间型
									|| contentValue.getDataType().equals("107")) { // 时间型
								if (contentValue.isIscanEdit()) {
									tb.setRightIcon(true);
								}
							}
							// The last field's row gets line type 1, all others 0.
							if (i == list.size() - 1) {
								tb.setLinetype(1);
							} else {
								tb.setLinetype(0);
							}
							// Read-only mode and done or my-application bills turn off editing and
							// the icon after the editable setup above.
							if (ReadOnly == 1) { // 只读模式不可编辑
								tb.setRightIcon(false);
								tb.setEnable(false);
							}
							if (type == 2 || type == 3) { // 已办、我的申请不可编辑
								tb.setRightIcon(false);
								tb.setEnable(false);
							}
							tb.getmtimeIm().setOnClickListener( // 选择日期时间
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											if (list.get(postion).getDataType().equals("104")) { // 日期型
												selectDateDialog(tb.getEditText(), cxt);
											} else if (list.get(postion).getDataType().equals("106")) { // 日期时间型
												showDateTimeSecondDialog(tb.getEditText(), cxt);
											} else if (list.get(postion).getDataType().equals("107")) { // 时间型
												selectTimeDialog(tb.getEditText(), cxt);
											}
										}
									});
							// The tag holds the field's index in list, which every listener on
							// this box uses to write back.
							tb.getEditText().setTag(i);// 记录当前数据的位置
							tb.getEditText().addTextChangedListener(new TextWatcher() {

								@Override
								public void onTextChanged(CharSequence s, int start,
										int before, int count) {
									Log.i("", "输入文字中的状态，count是输入字符数");
								}

								@Override
								public void beforeTextChanged(CharSequence s, int start,
										int count, int after) {
									Log.i("", "输入文本之前的状态");
								}

								@Override
								public void afterTextChanged(Editable s) {
									Log.i("", "输入文字后的状态");
									// When the text already equals the stored value nothing
									// happens, which stops the setText calls below from recursing
									// without end. Emptied number and currency boxes store "0",
									// other types store the empty text.
									if (s.toString().equals(list.get((Integer) tb.getEditText().getTag()).getInfoText())) {
										return;
									} else {
										if (!TextUtils.isEmpty(s.toString())) {
											list.get((Integer) tb.getEditText().getTag()).setInfoText(s.toString());
										} else {
											if (contentValue.getDataType().equals("101")
													|| contentValue.getDataType().equals("102")) { // 数字
												list.get((Integer) tb.getEditText().getTag()).setInfoText("0");
											} else {
												list.get((Integer) tb.getEditText().getTag()).setInfoText(s.toString());
											}
										}
										// Date-type fields fire their event as soon as the text
										// changes, since they never get a Done key or typing
										// focus; text types fire on focus loss or Done instead.
										if ((contentValue.getDataType().equals("104") // 日期型
												|| contentValue.getDataType().equals("106") // 日期时间型
												|| contentValue.getDataType().equals("107")) && // 时间型
												contentValue.getIsTriggerEvent().equals("1")) {
											TriggerEvent(contentValue);
										}
										// 日常差旅费报销单：按报销总额和予借金额计算补领、退还金额
										try {
											// Example: 报销总额 1200 and 予借金额 1000 set 补领金额 to 200.00
											// and 退还金额 to 0; with 800 and 1000 they become 0 and
											// 200.00. Empty boxes count as 0. The matching main
											// fields are marked editable so CreateFlowInfoXml1
											// submits the computed values.
											if (title.getText().toString().contains("日常差旅费报销单")) {
												int firstchildl = ll_text.getChildCount();
												DecimalFormat df = new DecimalFormat("0.00");
												double give = 0;// 报销总额
												double Loans = 0;// 予借金额
												for (int j = 0; j < firstchildl; j++) {
													if (ll_text.getChildAt(j) instanceof FlowInfoBox) {
														FlowInfoBox mFlowInfoBox = (FlowInfoBox) ll_text
																.getChildAt(j);
														String boxTitle = mFlowInfoBox.getmTitle()
																.getText().toString().trim();
														String boxText = mFlowInfoBox.getText()
																.toString().trim();
														if ("予借金额".equals(boxTitle)
																|| "报销总额".equals(boxTitle)) {
															if (TextUtils.isEmpty(boxText)) {
																boxText = "0";
															}
															if ("报销总额".equals(boxTitle)) {
																give = Double
																		.parseDouble(boxText);
															}
															if ("予借金额".equals(boxTitle)) {
																Loans = Double
																		.parseDouble(boxText);
															}
														}

													}
												}
												for (int j = 0; j < firstchildl; j++) {
													if (ll_text.getChildAt(j) instanceof FlowInfoBox) {
														FlowInfoBox mFlowInfoBox = (FlowInfoBox) ll_text
																.getChildAt(j);
														String boxTitle = mFlowInfoBox.getmTitle()
																.getText().toString().trim();
														FlowInfoContentValue field = findMainField(boxTitle);
														if (give >= Loans) {
															if ("补领金额".equals(boxTitle)) {
																mFlowInfoBox.setText(df.format(give - Loans));
																// The main field is looked up by the box title.
																field.setInfoText(df.format(give - Loans));
																field.setCanEdit("1");
															}
															if ("退还金额".equals(boxTitle)) {
																mFlowInfoBox.setText("0");
																field.setInfoText("0");
																field.setCanEdit("1");
															}
														} else {
															if ("补领金额".equals(boxTitle)) {
																mFlowInfoBox.setText("0");
																field.setInfoText("0");
																field.setCanEdit("1");
															}
															if ("退还金额".equals(boxTitle)) {
																mFlowInfoBox.setText(df.format(Loans - give));
																field.setInfoText(df.format(Loans - give));
																field.setCanEdit("1");
															}
														}

													}
												}

											}
										} catch (Exception e) {
											e.printStackTrace();
										}

									}
								}
							});

							// Text fields with the trigger flag fire their event when they lose
							// focus.
							tb.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
								@Override
								public void onFocusChange(View v, boolean hasFocus) {
									if (!hasFocus) {
										if (contentValue.getIsTriggerEvent().equals("1")) {
											TriggerEvent(contentValue);
										}
									}
								}
							});

							if (contentValue.getDataType().equals("101")
									|| contentValue.getDataType().equals("102")
									|| contentValue.getDataType().equals("103")) {
								// 需要触发事件的输入框设为单行，并以完成键触发
								if (contentValue.getIsTriggerEvent().equals("1")) {
									// Single line with a Done key gives the user a way to finish
									// input that fires the event.
									tb.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
									tb.getEditText().setSingleLine(true);
								}
							}

							tb.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
								@Override
								public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
									// Done hides the keyboard, fires the event when flagged, and
									// consumes the action; other actions go on to default
									// handling.
									if (actionId == EditorInfo.IME_ACTION_DONE) {
										hideInputSoft(tb.getEditText());
										if (contentValue.getIsTriggerEvent().equals("1")) {
											TriggerEvent(contentValue);
										}
										return true;
									}
									return false;
								}
							});
							ll_text.addView(tb);
							// 部门申购计划：在汇率后追加含税/不含税金额合计
							if (title.getText().toString().contains("部门申购计划") && contentValue.getTital().contains("汇率")) {
								FlowInfoBox flowInfoBox = (FlowInfoBox) ll_text.getChildAt(i);
								double killatch = 0; // 含税金额
								double Exclusivetax = 0; // 不含税金额
								// Totals come only from the first detail group. Each 含税金额 and
								// 不含税金额 cell must parse as a number; an empty cell counts as 0.
								for (int j = 0; !flowInfoList.isEmpty() && j < flowInfoList.get(0).getDetailsList().size(); j++) {
									FlowInfoDetails flowInfoDetails = flowInfoList.get(0).getDetailsList().get(j);
									for (int k = 0; k < flowInfoDetails.getDetailList().size(); k++) {
										if (flowInfoDetails.getDetailList().get(k).getTital().equals("含税金额")) {
											killatch += parseAmount(flowInfoDetails.getDetailList().get(k).getInfoText());
										}
										if (flowInfoDetails.getDetailList().get(k).getTital().equals("不含税金额")) {
											Exclusivetax += parseAmount(flowInfoDetails.getDetailList().get(k).getInfoText());
										}
									}
								}
								List<String> mlist = new ArrayList<>();
								mlist.add("金额总计(含税)");
								mlist.add("金额总计(不含税)");
								for (int j = 0; j < mlist.size(); j++) {
									FlowInfoBox flowInfoBox2 = new FlowInfoBox(FlowInfoActivity.this);
									flowInfoBox2.setmTitle(replacexml1(mlist.get(j)));
									if (mlist.get(j).contains("不含税")) {
										flowInfoBox2.setText(replacexml1(getRemainTwoDecimal(Exclusivetax)));
									} else {
										flowInfoBox2.setText(replacexml1(getRemainTwoDecimal(killatch)));
									}
									flowInfoBox2.setwidth(90);
									flowInfoBox2.settype(0);
									flowInfoBox2.setLinetype(0);
									flowInfoBox2.setRightIcon(false);
									flowInfoBox2.setEnable(false);
									ll_text.addView(flowInfoBox2);
								}
							}

						} else if (contentValue.getDataType().equals("105")) { // 复选框
							// Ticking stores 是 and unticking stores 否 in list at the tagged index;
							// the bill builders send true only for 是.
							final FlowInfoCheckBox tb = new FlowInfoCheckBox(
									FlowInfoActivity.this);
							tb.setmTitle(contentValue.getTital());
							tb.setwidth(90);
							if (!TextUtils.isEmpty(contentValue.getInfoText()) &&
									contentValue.getInfoText().equals("是")) {
								tb.setCheck(true);
							} else {
								tb.setCheck(false);
							}
							if (contentValue.isIscanEdit()) {
								tb.setCanCheck(true);
							}
							if (ReadOnly == 1) { // 只读模式不可选中
								tb.setCanCheck(false);
							}
							if (type == 2 || type == 3) { // 已办、我的申请不可选中
								tb.setCanCheck(false);
							}

							if (i == list.size() - 1) {
								tb.setLinetype(1);
							} else {
								tb.setLinetype(0);
							}
							tb.getmCheckBox().setTag(i);
							tb.getmCheckBox().setOnCheckedChangeListener(
									new CompoundButton.OnCheckedChangeListener() {

										@Override
										public void onCheckedChanged(
												CompoundButton buttonView,
												boolean isChecked) {

											if (isChecked) {
												list.get((Integer) tb.getmCheckBox().getTag()).setInfoText("是");
											} else {
												list.get((Integer) tb.getmCheckBox().getTag()).setInfoText("否");
											}
											if (contentValue.getIsTriggerEvent().equals("1")) {
												TriggerEvent(contentValue);
											}

										}
									});
							ll_text.addView(tb);
						} else if (contentValue.getDataType().equals("8999")) { // 扫码输入
							final FlowInfoBox tb = new FlowInfoBox(
									FlowInfoActivity.this);
							if (contentValue.getTital() != null) {
								tb.setmTitle(contentValue.getTital());
							}
							if (contentValue.getInfoText() != null) {
								tb.setText(contentValue.getInfoText());
							}
							tb.setwidth(90);
							tb.settype(0);
							if (contentValue.isIscanEdit()) {
								tb.setEnable(true);
								tb.setIVScan(true);
							} else {
								tb.setEnable(false);
								tb.setIVScan(false);
							}

							if (i == list.size() - 1) {
								tb.setLinetype(1);
							} else {
								tb.setLinetype(0);
							}
							tb.getmtimeIm().setOnClickListener(
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// The scan screen opens only when
											// CommonHelper.isFastClick returns true.
											if (CommonHelper.isFastClick()) {
												FlowInfoBoxID = (Integer) tb.getEditText()
														.getTag();
												mTextBox = tb.getEditText();
												Intent intent = new Intent();
												intent.setClass(
														FlowInfoActivity.this,
														CaptureActivity.class);
												startActivityForResult(intent, 0);
											}
										}
									});
							// The tag is set after the click listener is made, but the listener
							// reads it only when tapped, by which time it is set.
							tb.getEditText().setTag(i);// 记录当前数据的位置
							tb.getEditText().addTextChangedListener(
									new TextWatcher() {

										@Override
										public void onTextChanged(CharSequence s,
												int start, int before, int count) {
											Log.i("", "输入文字中的状态，count是输入字符数");
										}

										@Override
										public void beforeTextChanged(CharSequence s,
												int start, int count, int after) {
											Log.i("", "输入文本之前的状态");
										}

										@Override
										public void afterTextChanged(Editable s) {
											Log.i("", "输入文字后的状态");
											list.get(
													(Integer) tb.getEditText()
															.getTag())
													.setInfoText(s.toString());
										}
									});
							ll_text.addView(tb);
						} else if (ApiVersion >= 40500 && contentValue.getDataType().startsWith("-")
								&& ReadOnly == 0 && type == 1 && contentValue.getCanEdit().equals("1")) { // 下拉树形
							FlowInfoSelectBox flowInfoSelectBox = new FlowInfoSelectBox(
									cxt, contentValue, 1);
							flowInfoSelectBox.setId(View.generateViewId());
							ll_text.addView(flowInfoSelectBox);
						} else if (contentValue.getDataType().equals("999") && ReadOnly == 0 && contentValue.getColID().equals("2306089") &&
								type == 1) { // 整改状态下拉框
							createDropdownListView(contentValue, "2273208");

						} else { // 加载普通控件
							final FlowInfoBox tb = new FlowInfoBox(
									FlowInfoActivity.this);
							if (contentValue.getTital() != null) {
								// 当前处理人为空时不显示
								if (contentValue.getColID().equals("0") && contentValue.getTital().equals("当前处理人")) {
									tb.setMargin();
									if (TextUtils.isEmpty(replacexml1(contentValue.getInfoText()))) {
										continue;
									}
								}
								tb.setmTitle(replacexml1(contentValue.getTital()));
							}
							if (contentValue.getInfoText() != null) {
								tb.setText(replacexml1(contentValue.getInfoText()));
							}
							tb.setwidth(90);
							tb.settype(0);
							// Plain boxes are editable only when the field allows it and the
							// screen is not read-only; this branch adds no listener, so edits here
							// do not reach list.
							if (contentValue.isIscanEdit() && ReadOnly == 0) {
								tb.setEnable(true);
							} else {
								tb.setEnable(false);
							}
							if (i == list.size() - 1) {
								tb.setLinetype(1);
							} else {
								tb.setLinetype(0);
							}
							ll_text.addView(tb);
						}
					}
					if (accessoryIdList != null && !accessoryIdList.isEmpty()) {
						for (String aIds : accessoryIdList) {
							if (!TextUtils.isEmpty(aIds)) {
								// Example: "15,photo.jpg,jpg,2048" gives ID 15, name photo.jpg,
								// type jpg and size 2048; without a fourth part the size is 0. An
								// entry with fewer than three parts throws inside the try and is
								// skipped.
								String[] aIdArr = aIds.split(",");
								if (aIdArr != null && aIdArr.length > 0) {
									try {
										accessoryId = Integer.parseInt(aIdArr[0]);
										fileName = aIdArr[1];
										fileType = aIdArr[2];
										int size = 0;
										if (aIdArr.length >= 4) {
											String sizeStr = String.valueOf(aIdArr[3]);
											size = Integer.valueOf(sizeStr);
										}
										Accessory accessory = new Accessory();
										accessory.setAccessoriesID(accessoryId);
										accessory.setFileName(replacexml1(fileName));
										accessory.setFileType(fileType);
										accessory.setFileSize(size);
										accessories.add(accessory);
										av_checkwork.bind(accessories);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}

				// 延时加载
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						handler.sendEmptyMessage(1);
					}
				}, 500);
			}
		}
	}

	/**
	 * 创建整改状态下拉控件
	 * 
	 * @param contentValue 流程内容值
	 */
	private void createDropdownListView(final FlowInfoContentValue contentValue, String type) {
		// The type parameter hides the bill-type field and is parsed as an int for
		// GetTypeByEntityAsync.
		final String colID = contentValue.getColID();
		final String colValue = contentValue.getInfoText();
		final String title = contentValue.getTital();
		// Takes the text after the first "-": "2-已整改" gives 已整改. With no dash, indexOf returns -1,
		// so the whole value is kept.
		retifyStatus = colValue.substring(colValue.indexOf("-") + 1);
		retifyStatus = retifyStatus.trim();
		final DropdownListView dropdownListView = new DropdownListView(cxt, contentValue);
		if (title != null) {
			dropdownListView.setTitle(title);
		}
		dropdownListView.setTitleWidthDip(90);
		ll_text.addView(dropdownListView);

		Log.i("colID = ", colID);

		int billTypeId = Integer.parseInt(type);

		GetTypeByEntityAsync getTypeByEntityAsync = new GetTypeByEntityAsync(cxt, billTypeId);
		getTypeByEntityAsync.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object eventData) {
				if (eventData != null) {
					try {
						Log.i("GetTypeByEntityAsync", eventData.toString());
						CommonItems commonItems = XmlHelper.deCommonItemsSerialize(eventData.toString());
						if (commonItems != null) {
							List<CommonItem> items = commonItems.getItems();
							if (items != null && items.size() > 0) {
								dropdownListView.bindData(items);
								Log.i("GetTypeByEntityAsync", "substring = " + retifyStatus);
								// Once the status items arrive, the spinner preselects the item
								// named by retifyStatus.
								dropdownListView.setSpinnerItemSelectedByValue(retifyStatus);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		getTypeByEntityAsync.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object eventData) {
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.obj = eventData;
				handler.sendMessage(msg);
			}
		});
		getTypeByEntityAsync.execute();
	}

	/**
	 * Encodes the special symbols as placeholder words; replacexml1 is the reverse mapping and
	 * must list the same pairs.
	 */
	public String replacexml(String xml) {
		if (xml != null) {
			xml = xml.replace("%", "极致百分号").
					replace("*", "极致乘号").
					replace("#", "极致井号")
					.replace("&", "极致与号")
					.replace("¥", "极致币别符")
					.replace("@", "极致艾特号")
					.replace("(", "极致左括号")
					.replace(")", "极致右括号");
		}
		return xml;
	}

	/**
	 * Decodes placeholder words to symbols and turns null into an empty string, so callers can use
	 * the result without a null check.
	 */
	public static String replacexml1(String xml) {
		if (xml != null) {
			xml = xml.replace("极致百分号", "%").
					replace("极致乘号", "*").
					replace("极致井号", "#")
					.replace("极致与号", "&")
					.replace("极致币别符", "¥")
					.replace("极致艾特号", "@")
					.replace("极致左括号", "(")
					.replace("极致右括号", ")");
		} else {
			xml = "";
		}
		return xml;
	}

	/**
	 * 审批人界面跳转
	 */
	private void AfterSelectedUser() {

		// Only forwards to getSelectedUserList, which fetches the candidates with htReturn.
		getSelectedUserList();

	}

	/**
	 * 获取可选审批人后打开选人界面
	 */
	private void getSelectedUserList() {
		// Fetches later-step approvers using the Return value from the approval reply. Semicolons
		// become commas before the list is passed as key, and aftersubmit is set only when the
		// list is not empty. The choice returns under AFTERSELECTEMPLOYEE.
		GetWorkFlowAfterSelectedUserListAsync async = new GetWorkFlowAfterSelectedUserListAsync(
				cxt, htReturn);

		async.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object eventData) {
				String str = "";

				if (eventData != null) {
					str = eventData.toString().replace(';', ',');
				}

				Log.i(tag, "str = " + str);

				hideLoadingBar();

				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				if (!TextUtils.isEmpty(str)) {
					intent.putExtra("key", str);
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
				msg.what = 4;
				msg.obj = eventData;
				handler.sendMessage(msg);
			}
		});

		async.execute();
	}

	/**
	 * 解析XML（旧版接口）
	 */
	private void parseXml(String result) {
		// Older format: each element below the root is classed by its first attribute. "-1" is the
		// workflow title, "detail" a detail name, anything containing "d" a detail value, "c" a
		// main field, and none a record entry. "detail" is tested before the "d" check, so detail
		// names are not taken as values.
		try {
			Log.i("flowinfo", result);
			accessoryIdList = new ArrayList<>();
			ByteArrayInputStream xml = new ByteArrayInputStream(result.getBytes());
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser pullParser = factory.newPullParser();
			pullParser.setInput(xml, "UTF-8");
			int eventType = pullParser.getEventType();
			StringBuilder sb = new StringBuilder();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				try {
					int depth = pullParser.getDepth();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String nodeName = pullParser.getName();
						String nodeValue = "";
						if (nodeName.equals("hr")) {
							sb.append(
									"<div style='border-bottom:1px dashed gray;width:100%'></div>");
						} else if (nodeName.equals("IsPhoto")) { // 是否允许拍照
							// The first attribute of IsPhoto is the photo flag; the controls
							// appear only for flag 0 and an editable to-do bill, and any other
							// flag hides them.
							String catchIsPhoto = pullParser.getAttributeValue(0);
							if (flag == 0 && catchIsPhoto.equals("1")) {
								if (ReadOnly == 0 && type == 1) {
									btnPhoto.setVisibility(View.VISIBLE);
									av_checkwork.setAddBtnVisible(true);
								}
							} else {
								btnPhoto.setVisibility(View.GONE);
								av_checkwork.setAddBtnVisible(false);
							}
						} else if (nodeName.equals("AccessoryID")) {
							String accessoryId = pullParser.getAttributeValue(0);
							accessoryIdList.add(accessoryId);
						} else if (depth != 1) {
							// This local flag is the element's first attribute and hides the
							// intent flag field used for IsPhoto above.
							String flag = "";
							try {
								flag = pullParser.getAttributeValue(0);
							} catch (Exception e) {
							}
							try {
								if (flag.equals("-1")) { // 工作流名称
									title.setText(replacexml1(nodeName));
								} else if (flag.equals("detail")) {// 明细名称
									detailname.add(nodeName);
								} else if (flag.contains("d")) { // 明细内容
									eventType = pullParser.next();
									nodeValue = pullParser.getText();
									ContentValue v = new ContentValue();
									v.setTag(replacexml1(flag));
									v.setText(replacexml1(nodeValue));
									detaillist.add(v);
								} else if (flag.equals("c")) { // 主表字段
									lname.add(nodeName);
									String colid = "";
									String datatype = "";
									String canedit = "";
									// Column ID, data type and edit flag are read by position and
									// only when there are exactly five attributes; otherwise they
									// stay empty and the field is neither editable nor typed.
									if (pullParser.getAttributeCount() == 5) {
										colid = pullParser.getAttributeValue(1);
										datatype = pullParser.getAttributeValue(2);
										canedit = pullParser.getAttributeValue(3);
									}
									// next() moves onto the element's text so getText returns the
									// value; the loop's own next() below then steps past the end
									// tag.
									eventType = pullParser.next();
									nodeValue = pullParser.getText();
									FlowInfoContentValue content = new FlowInfoContentValue();
									content.setTital(replacexml1(nodeName));
									content.setInfoText(replacexml1(nodeValue));
									content.setColID(colid);
									content.setDataType(datatype);
									content.setCanEdit(canedit);
									list.add(content);
								} else if (flag.equals("")) { // 审批记录
									if (nodeName.equals("审批人")) {
										eventType = pullParser.next();
										nodeValue = pullParser.getText();
										person[0] = nodeValue;
										person1.add(replacexml1(nodeValue));
									} else if (nodeName.equals("审批时间")) {
										eventType = pullParser.next();
										nodeValue = pullParser.getText();
										time[0] = nodeValue;
										time1.add(nodeValue);
									} else if (nodeName.equals("意见")) {
										eventType = pullParser.next();
										nodeValue = pullParser.getText();
										opinon[0] = nodeValue;
										opinon1.add(nodeValue);
									} else if (nodeName.equals("工作流活动")) {
										eventType = pullParser.next();
										nodeValue = pullParser.getText();
										qualifies.add(nodeValue);
									} else if (nodeName.equals("审批结果")) {
										eventType = pullParser.next();
										nodeValue = pullParser.getText();
										result1.add(replacexml1(nodeValue));
										lname.remove(nodeName);
										ltext.remove(pullParser.getText());
									} else if (nodeName.equals("审批意见")) {
										// 不处理
									} else if (nodeName.equals("职员")) {
										eventType = pullParser.next();
										nodeValue = pullParser.getText();
										empids.add(nodeValue);
									} else if (nodeName.equals("UserID")) {
										eventType = pullParser.next();
										nodeValue = pullParser.getText();
										UserIDs.add(nodeValue);
									} else if (nodeName.equals("MsgID")) {
										eventType = pullParser.next();
										nodeValue = pullParser.getText();
										MsgIDs.add(nodeValue);
									} else if (nodeName.equals("MyApplicationID")) {
										eventType = pullParser.next();
										nodeValue = pullParser.getText();
										MyApplicationIDs.add(nodeValue);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						break;
					default:
						break;
					}
					eventType = pullParser.next();
				} catch (IOException e) {
					Log.e("pmsapp", e.getMessage());
				}
			}
		} catch (XmlPullParserException e) {
			Log.e("pmsapp", e.getMessage());
		}
	}

	/**
	 * 解析XML（含明细，ApiVersion >= 40500）
	 */
	private void parseXml1(String result) {
		// Newer format with detail rows. dataType works as a state: "-1" switches field tags into
		// the main list, "detail" opens a new group and switches them into the current row.
		// "subdetail" adds a new row to the group opened last, so tags must come in order: group,
		// then its rows, then their fields.
		try {
			Log.i("flowinfo", result);
			accessoryIdList = new ArrayList<>();
			ByteArrayInputStream xml = new ByteArrayInputStream(result.getBytes());
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser pullParser = factory.newPullParser();
			pullParser.setInput(xml, "UTF-8");
			int eventType = pullParser.getEventType();
			StringBuilder sb = new StringBuilder();
			FlowInfoBean flowInfoBean = new FlowInfoBean();
			FlowInfoDetails flowInfoDetails = new FlowInfoDetails();
			FlowInfoContentValue flowInfoContentValue = new FlowInfoContentValue();
			int dataType = 0; // 1 主表字段，2 明细字段
			while (eventType != XmlPullParser.END_DOCUMENT) {
				try {
					int depth = pullParser.getDepth();// 获取层级
					switch (eventType) {
					case XmlPullParser.START_TAG: // 元素开始
						String nodeName = pullParser.getName();
						String nodeValue = "";
						if (nodeName.equals("hr")) {
							sb.append(
									"<div style='border-bottom:1px dashed gray;width:100%'></div>");
						} else if (nodeName.equals("IsPhoto")) { // 是否允许拍照
							String catchIsPhoto = pullParser.getAttributeValue(0);
							if (flag == 0 && catchIsPhoto.equals("1")) {
								if (ReadOnly == 0 && type == 1) {
									btnPhoto.setVisibility(View.VISIBLE);
									av_checkwork.setAddBtnVisible(true);
								}
							} else {
								btnPhoto.setVisibility(View.GONE);
								// When photos are not enabled, the view is still told whether the
								// server's flag was 1, while its add button is hidden.
								av_checkwork.setPhoto(catchIsPhoto.equals("1"));
								av_checkwork.setAddBtnVisible(false);
							}

						} else if (nodeName.equals("AccessoryID")) {
							String accessoryId = pullParser.getAttributeValue(0);
							accessoryIdList.add(accessoryId);
						} else if (depth != 1) {
							String str = "";
							try {
								str = pullParser.getAttributeValue(0);
							} catch (Exception e) {
							}
							try {
								if (str.equals("-1")) {// 工作流名称，其后为主表字段
									dataType = 1;
									title.setText(replacexml1(nodeName));
								} else if (str.equals("detail")) { // 明细，其后为明细字段
									dataType = 2;
									flowInfoBean = new FlowInfoBean();
									flowInfoBean.setInfoName(nodeName);
									flowInfoList.add(flowInfoBean);
								} else if (str.equals("subdetail")) { // 明细行
									flowInfoDetails = new FlowInfoDetails();
									String detailId = "0";
									String entityId;
									int attrcount = pullParser.getAttributeCount();
									// With exactly three attributes, positions 1 and 2 give the
									// row ID and entity ID; attributes named ID and EntityID
									// override them in any case. Example: (subdetail, 57, 9) gives
									// ID 57 and EntityID 9. With another count and no named
									// attributes, both default to "0".
									if (attrcount == 3) {
										detailId = pullParser.getAttributeValue(1);
										entityId = pullParser.getAttributeValue(2);
									} else {
										entityId = "0";
									}
									for (int i = 0; i < attrcount; i++) {
										if (pullParser.getAttributeName(i).equals("ID")) {
											detailId = pullParser.getAttributeValue(i);
										}
										if (pullParser.getAttributeName(i).equals("EntityID")) {
											entityId = pullParser.getAttributeValue(i);
										}
									}
									flowInfoDetails.setType(str);
									flowInfoDetails.setID(detailId);
									flowInfoDetails.setEntityID(entityId);
									flowInfoBean.getDetailsList().add(flowInfoDetails);
								} else if (str.equals("c")) { // 字段

									String colid = "";
									String datatype = "";
									String canedit = "";
									String value = "";
									String KeyWord = "";
									String needuidata = "0";
									String required = "0";
									String IsTriggerEvent = "0"; // 是否触发自定义事件
									int attrcount = pullParser.getAttributeCount();
									// Positional reads cover the six and five attribute layouts,
									// and named attributes override them. The defaults are "0" for
									// needuidata, required and IsTriggerEvent. An exception in the
									// named loop resets only KeyWord and needuidata.
									if (attrcount == 6) {
										colid = pullParser.getAttributeValue(1);
										datatype = pullParser.getAttributeValue(2);
										canedit = pullParser.getAttributeValue(3);
										value = pullParser.getAttributeValue(4);
									} else if (attrcount == 5) {
										colid = pullParser.getAttributeValue(1);
										datatype = pullParser.getAttributeValue(2);
										canedit = pullParser.getAttributeValue(3);
									}

									// 按属性名读取，出错时关键字和needuidata取默认值
									try {
										for (int i = 0; i < attrcount; i++) {
											if (pullParser.getAttributeName(i).equals("colID")) {
												colid = pullParser.getAttributeValue(i);
											}
											if (pullParser.getAttributeName(i).equals("dataType")) {
												datatype = pullParser.getAttributeValue(i);
											}
											if (pullParser.getAttributeName(i).equals("canEdit")) {
												canedit = pullParser.getAttributeValue(i);
											}
											if (pullParser.getAttributeName(i).equals("value")) {
												value = pullParser.getAttributeValue(i);
											}
											if (pullParser.getAttributeName(i).equals("keyWord")) {
												KeyWord = pullParser.getAttributeValue(i);
											}
											if (pullParser.getAttributeName(i).equals("needuidata")) {
												needuidata = pullParser.getAttributeValue(i);
											}
											if (pullParser.getAttributeName(i).equals("required")) {
												required = pullParser.getAttributeValue(i);
											}
											if (pullParser.getAttributeName(i).equals("IsTriggerEvent")) {
												IsTriggerEvent = pullParser.getAttributeValue(i);
											}
										}
									} catch (Exception e) {
										KeyWord = "";
										needuidata = "0";
									}
									eventType = pullParser.next();
									nodeValue = pullParser.getText();
									FlowInfoContentValue content = new FlowInfoContentValue();
									content.setTital(replacexml1(nodeName));
									content.setInfoText(replacexml1(nodeValue)); // 显示值
									content.setColID(colid);
									content.setDataType(datatype);
									content.setCanEdit(canedit);
									content.setIdValue(value);// 值ID或者值
									content.setKeyWord(KeyWord);
									content.setNeeduidata(needuidata);
									content.setRequired(required);
									content.setIsTriggerEvent(IsTriggerEvent);
									if (dataType == 1) {
										list.add(content);
									} else if (dataType == 2) {
										flowInfoDetails.getDetailList().add(content);
									}

								} else if (str.equals("")) { // 审批记录
									if (nodeName.equals("审批人")) {
										eventType = pullParser.next();
										nodeValue = pullParser.getText();
										person[0] = nodeValue;
										person1.add(replacexml1(nodeValue));
									} else if (nodeName.equals("审批时间")) {
										eventType = pullParser.next();
										nodeValue = pullParser.getText();
										time[0] = nodeValue;
										time1.add(nodeValue);
									} else if (nodeName.equals("意见")) {
										eventType = pullParser.next();
										nodeValue = pullParser.getText();
										opinon[0] = nodeValue;
										opinon1.add(nodeValue);
									} else if (nodeName.equals("签名")) {
										eventType = pullParser.next();
										nodeValue = pullParser.getText();
										SignName1.add(nodeValue);
									} else if (nodeName.equals("工作流活动")) {
										eventType = pullParser.next();
										nodeValue = pullParser.getText();
										qualifies.add(nodeValue);
									} else if (nodeName.equals("审批结果")) {
										eventType = pullParser.next();
										nodeValue = pullParser.getText();
										result1.add(replacexml1(nodeValue));
										lname.remove(nodeName);
										ltext.remove(pullParser.getText());

									} else if (nodeName.equals("审批意见")) {
										// 不处理
									} else if (nodeName.equals("职员")) {
										eventType = pullParser.next();
										nodeValue = pullParser.getText();
										empids.add(nodeValue);
									} else if (nodeName.equals("UserID")) {
										eventType = pullParser.next();
										nodeValue = pullParser.getText();
										UserIDs.add(nodeValue);
									} else if (nodeName.equals("MsgID")) {
										eventType = pullParser.next();
										nodeValue = pullParser.getText();
										MsgIDs.add(nodeValue);
									} else if (nodeName.equals("MyApplicationID")) {
										eventType = pullParser.next();
										nodeValue = pullParser.getText();
										MyApplicationIDs.add(nodeValue);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
						break;
					default:
						break;
					}
					eventType = pullParser.next();// 下一个元素
				} catch (IOException e) {
					Log.e("pmsapp", e.getMessage());
				}
			}
		} catch (XmlPullParserException e) {
			Log.e("pmsapp", e.getMessage());
		}
		Log.i("my", "ff");
	}

	/**
	 * 设置ListView高度自适应
	 * 
	 * @param listView
	 */
	public void setListViewHeight(ListView listView) {

		// Sizes a ListView to show every row: each item is measured unconstrained and the divider
		// heights are added between rows. Example: three 40 px rows with 1 px dividers give 122
		// px. Without an adapter the height is left as it is.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;

		int count = listAdapter.getCount();

		for (int i = 0; i < count; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	private String safeNextText(XmlPullParser parser) throws XmlPullParserException, IOException {

		// Reads an element's text and makes sure the parser ends on a tag, so the caller's next
		// call starts from a known spot.
		String result = parser.nextText();

		if (parser.getEventType() != XmlPullParser.END_TAG) {
			parser.nextTag();
		}

		return result;
	}

	/**
	 * Training course picked on a 培训登记 bill, written as an extra column by CreateFlowInfoXml1.
	 */
	private CommonItem PeiXunKeChencommonItem = new CommonItem(); // 培训课程

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are routed by request code first whatever the result code; only the media codes
		// after this chain also require RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECTEMPLOYEE) {

			// Cancelling the pre-submit pick stops submission; an empty id keeps the previous
			// mUserList and still submits.
			if (data == null) {
				alert("没有选择用户");
				hideLoadingBar();
				return;
			}

			String employeeID = data.getStringExtra("id");

			if (!TextUtils.isEmpty(employeeID)) {
				employeeID = employeeID.replace(';', ',');// 多个选择用逗号连接
				mUserList = employeeID;
			}

			approve(0);

		} else if (requestCode == SELECTED_COMMUNICATE) {
			// The communicate screen closes this one too when it returns Activity set to finish.
			String Activity = "";
			if (data != null) {
				Activity = data.getStringExtra("Activity");
			}
			if (Activity.equals("finish")) {
				hideInputSoft(et_sug);
				if (EntityID == 462) {
					Intent intent1 = new Intent();
					intent1.setAction("ApplyList");
					sendBroadcast(intent1);
				}
				setResult(RESULT_CODE);
				finish();
			}
		} else if (requestCode == AFTERSELECTEMPLOYEE) {

			// Unlike SELECTEMPLOYEE, a missing result still goes on to dealSelectedUser, with an
			// empty mUserList.
			mUserList = "";
			if (data == null) {
				alert("没有选择用户");
			}
			String employeeID = "";
			if (data != null) {
				employeeID = data.getStringExtra("id");
			}

			if (!TextUtils.isEmpty(employeeID)) {
				employeeID = employeeID.replace(';', ',');// 多个选择用逗号连接

				mUserList = employeeID;

			}

			// dealSelectedUser uses the mBillID from the approval reply.
			dealSelectedUser(mBillID);

		} else if (requestCode == IMAGE_TUYA) { // 图片编辑返回

			if (data == null)
				return;

			// The editor may return several paths in a list, a single url, or both; each is added
			// to the attachment view.
			ArrayList<String> paths = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");

			if (paths != null && paths.size() > 0) {
				av_checkwork.updateAccessoryView(paths);
			}

			String path = data.getStringExtra("url");
			if (path != null && !path.equals("")) {
				av_checkwork.updateAccessoryView(path);
			}
		} else if (requestCode == 11) { // 选择树形数据

			if (data == null)
				return;

			// The picked field comes back serialized, so the view is found by ID and updated from
			// the copy; the trigger runs only when the returned flag is 1.
			int mViewID = data.getIntExtra("ViewId", 0);
			int viewType = data.getIntExtra("ViewType", 0);
			FlowInfoContentValue contentValue = (FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");

			updataView(mViewID, contentValue, viewType);

			// 培训登记时记录选中的培训课程
			if (title.getText().toString().contains("培训登记")
					&& contentValue.getTital().contains("培训课程")) {
				PeiXunKeChencommonItem = contentValue.getCommonItem();
			}

			// 等于1才会触发自定义事件
			if (contentValue.getIsTriggerEvent().equals("1")) {
				TriggerEvent(contentValue);
			}

		} else if (requestCode == 12) { // 明细数据返回

			if (data == null)
				return;

			int mViewID = data.getIntExtra("ViewId", 0);
			@SuppressWarnings("unchecked")
			List<FlowInfoDetails> flowInfoDetailsList = (List<FlowInfoDetails>) data
					.getSerializableExtra("DetailsList");

			// Every child of ly_detail0 is cast to FlowInfoDetailsView1, and only the view whose
			// ID matches gets the returned rows.
			int childcount = ly_detail0.getChildCount();
			for (int i = 0; i < childcount; i++) {
				FlowInfoDetailsView1 mFlowInfoDetailsView = (FlowInfoDetailsView1) ly_detail0
						.getChildAt(i);
				if (mViewID == mFlowInfoDetailsView.getId()) {
					mFlowInfoDetailsView.updateView(flowInfoDetailsList);
				}
			}

			// 费用报销：汇总明细金额到报销合计金额
			if (title.getText().toString().contains("费用报销")) {
				try {
					double dTotal = 0;
					for (FlowInfoDetails fid : flowInfoDetailsList) {
						List<FlowInfoContentValue> details = fid.getDetailList();
						for (FlowInfoContentValue fic : details) {
							if (fic.getTital().equals("金额")) {
								dTotal += Double.parseDouble(fic.getInfoText());
							}
						}
					}

					if (ReadOnly != 1) {
						if (type == 1) {
							int childl = ll_text.getChildCount();
							for (int i = 0; i < childl; i++) {
								try {
									FlowInfoBox child2 = (FlowInfoBox) ll_text.getChildAt(i);
									String str = child2.getmTitle().getText().toString();
									if (str.contains("报销合计金额")) {
										child2.setText(dTotal + "");
									}
								} catch (Exception e) {
									Log.i("空间获取信息", "错误信息 = " + e.toString());
								}
							}
						}
					}
				} catch (Exception e) {
					Log.i("费用报销", "错误信息 = " + e.toString());
				}
			}

			// 休假申请单：用明细信息替换主表的日期、天数和小时
			if (title.getText().toString().contains("休假申请单") && ReadOnly != 1 && type == 1) {
				int childl = ll_text.getChildCount();
				List<String> strs = new ArrayList<>();
				strs.add("开始日期");
				strs.add("结束日期");
				strs.add("休假天数");
				strs.add("休假小时");
				for (int i = 0; i < childl; i++) {
					if (!(ll_text.getChildAt(i) instanceof FlowInfoBox)) {
						continue;
					}
					FlowInfoBox child2 = (FlowInfoBox) ll_text.getChildAt(i);
					for (int j = 0; j < strs.size(); j++) {
						String str = child2.getmTitle().getText().toString();
						if (str.contains(strs.get(j))) {
							for (int k = 0; k < flowInfoDetailsList.get(0).getDetailList().size(); k++) {
								FlowInfoContentValue flowInfoContentValue = flowInfoDetailsList.get(0).getDetailList().get(k);
								if (flowInfoContentValue.getTital().contains(strs.get(j))) {
									child2.setText(flowInfoContentValue.getInfoText());
								} else if (strs.get(j).contains("休假小时") && flowInfoContentValue.getTital().contains("请假小时数")) {
									child2.setText(flowInfoContentValue.getInfoText());
								} else if (strs.get(j).contains("休假天数") && flowInfoContentValue.getTital().contains("请假天数")) {
									child2.setText(flowInfoContentValue.getInfoText());
								}
							}

						}
						for (int k = 0; k < list.size(); k++) {// 设置主表字段可编辑以便提交
							if (list.get(k).getTital().contains(strs.get(j))) {
								list.get(k).setCanEdit("1");
							}
						}
					}
					if (child2.getmTitle().getText().toString().contains("休假天数")) {
						for (int k = 0; k < flowInfoDetailsList.get(0).getDetailList().size(); k++) {
							if (flowInfoDetailsList.get(0).getDetailList().get(k).getTital().contains("请假天数")) {
								child2.setText(flowInfoDetailsList.get(0).getDetailList().get(k).getInfoText());
							}
						}

					}

				}
			}

			if (title.getText().toString().contains("日常差旅费报销单")) {
				// 按明细自动计算报销总额、补领和退还金额
				String[] strs = new String[]{"2292391", "2292393", "2292394"};// 明细里参与合计的列ID
				double Loans = 0;// 予借金额
				double give = 0;// 报销总额
				for (int j = 0; j < flowInfoDetailsList.size(); j++) {
					List<FlowInfoContentValue> flowInfoContentValues = flowInfoDetailsList.get(j).getDetailList();
					for (int i = 0; i < flowInfoContentValues.size(); i++) {
						if (
								strs[0].equals(flowInfoContentValues.get(i).getColID()) ||
										strs[1].equals(flowInfoContentValues.get(i).getColID()) ||
										strs[2].equals(flowInfoContentValues.get(i).getColID())
								) {
							give += Double.parseDouble(flowInfoContentValues.get(i).getInfoText());
						}
					}
				}
				int childount = ll_text.getChildCount();// 主界面控件的个数
				DecimalFormat df = new DecimalFormat("0.00");
				for (int i = 0; i < childount; i++) {
					if (ll_text.getChildAt(i) instanceof FlowInfoBox) {
						FlowInfoBox child2 = (FlowInfoBox) ll_text.getChildAt(i);
						String boxTitle = child2.getmTitle().getText().toString().trim();
						String boxText = child2.getText().toString().trim();
						if ("予借金额".equals(boxTitle)) {
							Loans = parseAmount(boxText);
						}
						if ("报销总额".equals(boxTitle) || "补领金额".equals(boxTitle) || "核准金额".equals(boxTitle)) {
							child2.setText(df.format(give));
							for (int k = 0; k < list.size(); k++) {// 设置主表字段可编辑以便提交
								if (list.get(k).getTital().contains(boxTitle)) {
									list.get(k).setCanEdit("1");
								}
							}
						}
						if ("补领金额".equals(boxTitle)) {
							if (give > Loans) {
								child2.setText(df.format(give - Loans));
							} else {
								child2.setText("0");
							}

						} else if ("退还金额".equals(boxTitle)) {
							double money = Loans - give;
							if (money > 0) {
								child2.setText(df.format(money));
							} else {
								child2.setText("0");
							}
						}
					}
				}
			}
		}
		// The media requests below go on only when the launched activity returned RESULT_OK.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case REQUEST_CODE_GETIMAGE_FILE:
			if (data == null) {
				return;
			}
			try {
				String url = getUriString(FlowInfoActivity.this, data);
				if (url != null && !url.equals("")) {
					// Video files are compressed before they are attached; other files are added
					// as they are.
					if (AccessoryUtils.isVideoFile(url)) { // 视频文件先压缩
						AccessoryUtils.compressVideoByUrl(url, av_checkwork);
					} else {
						av_checkwork.updateAccessoryView(url);
					}
				}

			} catch (Exception e) {
				Log.e("dev2", e.toString());
				alert("读取文件失败");
			}
			break;
		case REQUEST_CODE_VIDEO_CAPTURE: { // 视频附件调用压缩方法
			if (data != null) {
				Uri uri = data.getParcelableExtra("return_video");
				AccessoryUtils.compressVideoByUri(uri, av_checkwork, false);
			}
			break;
		}
		// The camera result carries no data here; the photo path stored earlier from THE_LARGE is
		// opened in the image editor.
		case REQUEST_CODE_GETIMAGE_BYCAMERA: { // 拍照
			Intent intent = new Intent(cxt, ImageTuyaActivity.class);
			intent.putExtra("path", theLarge);
			intent.putExtra("position", 0);
			startActivityForResult(intent, IMAGE_TUYA);
		}
			break;
		case REQUEST_CODE_GETIMAGE_BYCROP: // 相册选图
			Intent intent2 = new Intent(cxt, ImageTuyaActivity.class);
			intent2.putExtra("path", getUriString(FlowInfoActivity.this, data));
			intent2.putExtra("position", 0);
			startActivityForResult(intent2, IMAGE_TUYA);
			break;
		default:
			break;
		}

	}

	/**
	 * 异步触发自定义事件
	 */
	private class AsyhncCustomEvent extends AsyncTask<Void, Void, SoapObject> {

		/**
		 * Sends the whole current form with display values and flags to CustomEvent, without
		 * attachments, along with the EventInfo last built. ActionType 1 shows the message in a
		 * dialog; ActionType 2 writes returned values into list and the detail groups and
		 * refreshes their views. Any exception while handling the reply is dropped without a
		 * message.
		 */
		String msg = null;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected SoapObject doInBackground(Void... params) {
			SoapObject result = null;

			String billXml = CreateFlowInfoXml1(null, 1);

			HashMap<String, Object> paramsValue = new HashMap<String, Object>();
			paramsValue.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
			paramsValue.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
			paramsValue.put("EntityID", EntityID); // 实体
			paramsValue.put("BillData", billXml); // 表单数据
			paramsValue.put("WfWorkFlowID", 0);
			paramsValue.put("MsgID", msgId); // MsgID
			paramsValue.put("EventInfo", EventInfo); // 事件

			try {
				result = ServiceHelper.Invoke("CustomEvent", paramsValue, cxt);
			} catch (Exception e) {
				msg = e.getMessage();
			}
			if (result == null) {
				sendErrorMsg(msg);
			}
			return result;
		}

		@Override
		protected void onPostExecute(SoapObject result) {

			hideLoadingBar();

			if (result != null) {

				String workflowResult = result.getProperty(0).toString();
				Log.i("xml", workflowResult);

				if (!TextUtils.isEmpty(workflowResult)) {

					try {
						ResponseResult responseResult = XmlHelper.deResponseResultSerialize(workflowResult);
						if (responseResult != null && responseResult.isSuccess()) {
							ActionInfo actionInfo = XmlHelper.deActionInfoSerialize(responseResult.toString());
							if (actionInfo != null) {
								if (actionInfo.getActionType() == 1 &&
										actionInfo.getMessageInfo() != null &&
										!TextUtils.isEmpty(actionInfo.getMessageInfo().getMessageInfo())
										) { // 提示信息
									CommonDialog dialog = new CommonDialog(FlowInfoActivity.this, actionInfo.getMessageInfo().getMessageInfo(), "", "确定", true) {

										@Override
										public void onBtnRightClick() {
											dismiss();
										}

										@Override
										public void onBtnLeftClick() {
											dismiss();
										}
									};
									dialog.setCanceledOnTouchOutside(false);
									dialog.show();
								} else if (actionInfo.getActionType() == 2 && actionInfo.getValueInfo() != null) {
									// 主表控件赋值
									if (actionInfo.getValueInfo().getEntity() != null
											&& actionInfo.getValueInfo().getEntity().getCols() != null
											&& actionInfo.getValueInfo().getEntity().getCols().getList() != null
											&& actionInfo.getValueInfo().getEntity().getCols().getList().size() > 0) {
										for (ValueInfoCol valueInfoCol : actionInfo.getValueInfo().getEntity().getCols()
												.getList()) {
											for (int j = 0; j < list.size(); j++) {
												// Main columns are matched by column ID. The
												// returned flags replace the field's own flags, and
												// the row view is then refreshed by title.
												if (list.get(j).getColID().equals(valueInfoCol.getColID())) {
													if (list.get(j).getDataType().equals("101") // 文本框
															|| list.get(j).getDataType().equals("102") // 文本框
															|| list.get(j).getDataType().equals("103") // 文本框
															|| list.get(j).getDataType().equals("104") // 日期型
															|| list.get(j).getDataType().equals("106") // 日期时间
															|| list.get(j).getDataType().equals("107") // 时间
															) {
														list.get(j).setInfoText(valueInfoCol.getColDisplayValue());
														list.get(j).setIdValue(valueInfoCol.getColValue());
													} else if (list.get(j).getDataType().equals("105")) { // 布尔（是或否）
														if (!TextUtils.isEmpty(valueInfoCol.getColValue()) &&
																valueInfoCol.getColValue().equals("是")) {
															list.get(j).setInfoText("是");
														} else {
															list.get(j).setInfoText("否");
														}
													} else { // 其它类型
														list.get(j).setInfoText(valueInfoCol.getColDisplayValue());
														list.get(j).setIdValue(valueInfoCol.getColValue());
													}
													list.get(j).setRequired(valueInfoCol.getRequired());
													list.get(j).setCanEdit(valueInfoCol.getCanEdit());
													list.get(j).setHide(valueInfoCol.getHide());
													list.get(j).setIsTriggerEvent(valueInfoCol.getIsTriggerEvent());
													// 刷新控件
													updataMainView(list.get(j));
												}
											}
										}
									}
									// 明细数据刷新
									if (actionInfo.getValueInfo().getSubEntitys() != null &&
											actionInfo.getValueInfo().getSubEntitys().size() > 0) {
										// Groups given rows by an entry of this response.
										List<FlowInfoBean> filled = new ArrayList<FlowInfoBean>();
										// A detail group is matched when the EntityID of the
										// entry's first entity equals the group's own. Its rows
										// are then cleared and rebuilt from every entity in the
										// entry, so rows the server leaves out are dropped.
										for (ValueInfoSubEntitys valueInfoSubEntitys : actionInfo.getValueInfo()
												.getSubEntitys()) {
											for (int j = 0; j < flowInfoList.size(); j++) {
												if (valueInfoSubEntitys.getEntitys() != null &&
														valueInfoSubEntitys.getEntitys().size() > 0) {
													// 按实体ID匹配明细
													if (valueInfoSubEntitys.getEntitys().get(0).getEntityID()
															.equals(flowInfoList.get(j).getEntityID())) {
														flowInfoList.get(j).getDetailsList().clear();
														filled.add(flowInfoList.get(j));
														for (ValueInfoEntity valueInfoEntity : valueInfoSubEntitys.getEntitys()) {
															FlowInfoDetails flowInfoDetails = new FlowInfoDetails();
															flowInfoDetails.setEntityID(valueInfoEntity.getEntityID());
															flowInfoDetails.setID(String.valueOf(valueInfoEntity.getID()));
															flowInfoDetails.setTriggerDeleteEvent(valueInfoEntity
																	.getTriggerDeleteEvent());
															flowInfoDetails.setType("subdetail");
															for (ValueInfoCol valueInfoCol : valueInfoEntity.getCols()
																	.getList()) {
																FlowInfoContentValue content = new FlowInfoContentValue();
																content.setTital(valueInfoCol.getTitle());
																content.setInfoText(valueInfoCol.getColDisplayValue());
																content.setColID(valueInfoCol.getColID());
																content.setDataType(valueInfoCol.getDataType());
																content.setCanEdit(valueInfoCol.getCanEdit());
																content.setIdValue(valueInfoCol.getColValue());
																content.setRequired(valueInfoCol.getRequired());
																content.setIsTriggerEvent(valueInfoCol.getIsTriggerEvent());
																flowInfoDetails.getDetailList().add(content);
															}
															flowInfoList.get(j).getDetailsList().add(flowInfoDetails);
														}
													}
												} else if (!filled.contains(flowInfoList.get(j))) {
													// A returned entry with no entities clears the rows
													// of every detail group that no entry has filled.
													flowInfoList.get(j).getDetailsList().clear();
												}
											}
										}
										// Each group's rows are pushed into the detail view with
										// the same group name. When the event came from a detail
										// row, the matching group's rows are also posted back to
										// the detail views with the original row position.
										for (int j = 0; j < flowInfoList.size(); j++) {
											int childcount = ly_detail0.getChildCount();
											for (int k = 0; k < childcount; k++) {
												FlowInfoDetailsView1 mFlowInfoDetailsView = (FlowInfoDetailsView1) ly_detail0
														.getChildAt(k);
												// 同一明细则刷新
												if (flowInfoList.get(j).getInfoName()
														.equals(mFlowInfoDetailsView.getflowInfoBean().getInfoName())) {
													List<FlowInfoDetails> l = new ArrayList<>();
													for (FlowInfoDetails info : flowInfoList.get(j).getDetailsList()) {
														l.add(info);
													}
													mFlowInfoDetailsView.updateView(l);
												}
												// 由明细触发的事件，通知明细界面更新
												if (CustomEvent != null) {
													if (flowInfoList.get(j).getInfoName().equals(CustomEvent.InfoName)) {
														EventBus.getDefault()
																.post(
																		new FlowInfoDetailMessageEvent(
																				2,
																				CustomEvent.Position,
																				0,
																				flowInfoList.get(j).getDetailsList(),
																				CustomEvent.InfoName
																		)
																);
													}
												}
											}
										}
									}
								}
							}
						} else {
							alert(responseResult.getErrorMessage());
						}

					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Rebuilt by TriggerEvent or MessageEventBus right before each AsyhncCustomEvent, which reads
	 * it on its background thread.
	 */
	String EventInfo = "";// 事件信息
	FlowInfoMessageEvent CustomEvent; // 触发事件的明细消息，主表触发时为null

	/**
	 * 主表控件值改变后触发自定义事件
	 * 
	 * @param contentValue 控件
	 */
	private void TriggerEvent(FlowInfoContentValue contentValue) {

		// Builds a main-table event: trigger type 1 with the field's column ID and all grid and
		// row values set to 0. Checkboxes send true only for 是. Tree and query fields send the
		// picked item ID, then the info ID, then the decoded text, and others send the raw text.
		// CustomEvent is cleared so the reply does not post a detail event.
		EventInfo = "";

		StringBuilder sb = new StringBuilder(256);
		sb.append("<?xml version='1.0' encoding='utf-8'?>");
		sb.append("<EventInfo>");

		sb.append(MessageFormat.format("<TriggerEventType>{0}</TriggerEventType>",
				1));

		sb.append("<TriggerControlInfo>");
		sb.append(MessageFormat.format("<TriggerColID>{0}</TriggerColID>",
				contentValue.getColID()));
		sb.append(MessageFormat.format("<TriggerGridColID>{0}</TriggerGridColID>",
				0));
		sb.append(MessageFormat.format("<TriggerGridEntityID>{0}</TriggerGridEntityID>",
				0));
		sb.append(MessageFormat.format("<SelectedRowIndex>{0}</SelectedRowIndex>",
				0));

		sb.append(MessageFormat.format("<SelectedDetailID>{0}</SelectedDetailID>",
				0));

		if (contentValue.getDataType().equals("105")) { // 复选框
			if (!TextUtils.isEmpty(contentValue.getInfoText()) && contentValue.getInfoText().equals("是")) {
				sb.append(MessageFormat.format("<Value>{0}</Value>", true));
			} else {
				sb.append(MessageFormat.format("<Value>{0}</Value>", false));
			}
		} else {
			if (contentValue.getDataType().startsWith("-") ||
					contentValue.getDataType().startsWith("+")) { // 树型/查询
				CommonItem ci = contentValue.getCommonItem();
				if (ci != null) {
					sb.append(MessageFormat.format("<Value>{0}</Value>", String.valueOf(ci.getID())));
				} else {
					if (!TextUtils.isEmpty(contentValue.getInfoID())) {
						sb.append(MessageFormat.format("<Value><![CDATA[{0}]]></Value>", contentValue.getInfoID()));
					} else {
						sb.append(MessageFormat.format("<Value><![CDATA[{0}]]></Value>", replacexml1(contentValue.getInfoText())));
					}
				}
			} else {
				sb.append(MessageFormat.format("<Value><![CDATA[{0}]]></Value>",
						!TextUtils.isEmpty(contentValue.getInfoText()) ? contentValue.getInfoText() : ""));
			}
		}
		sb.append(MessageFormat.format("<DisplayValue>{0}</DisplayValue>",
				!TextUtils.isEmpty(contentValue.getInfoText()) ? contentValue.getInfoText() : ""));
		sb.append("</TriggerControlInfo>");

		sb.append(MessageFormat.format("<NewAdd>{0}</NewAdd>", 0));
		sb.append("</EventInfo>");
		EventInfo = sb.toString();
		CustomEvent = null;
		loading(cxt, "请稍后...");
		new AsyhncCustomEvent().execute();
	}

	/**
	 * 明细数据变化时触发自定义事件：Type 2 为明细字段改变，Type 3 为删除明细
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void MessageEventBus(FlowInfoMessageEvent FlowEvent) {
		// Builds a detail event posted by a detail view on the main thread. Type 2 sends the
		// changed column, the row position and that row's ID, with 0 when it is empty. Type 3
		// sends only trigger type 2, and other types send just NewAdd. Keeping FlowEvent lets the
		// reply refresh the detail views that started the event.
		EventInfo = "";
		StringBuilder sb = new StringBuilder(256);
		sb.append("<?xml version='1.0' encoding='utf-8'?>");
		sb.append("<EventInfo>");
		if (FlowEvent.Type == 2) { // 明细字段改变
			sb.append(MessageFormat.format("<TriggerEventType>{0}</TriggerEventType>",
					1));
			sb.append("<TriggerControlInfo>");
			sb.append(MessageFormat.format("<TriggerColID>{0}</TriggerColID>",
					0));
			sb.append(MessageFormat.format("<TriggerGridColID>{0}</TriggerGridColID>",
					FlowEvent.ValueItem.getColID())); // 改变的控件ID

			// 同步明细数据
			for (FlowInfoBean Flowinfo1 : flowInfoList) {
				if (Flowinfo1.getInfoName().equals(FlowEvent.InfoName)) {
					if (FlowEvent.DetailsList != null) {
						Flowinfo1.setDetailsList(FlowEvent.DetailsList);
					}
				}
			}

			sb.append(MessageFormat.format("<TriggerGridEntityID>{0}</TriggerGridEntityID>",
					FlowEvent.EntityID)); // 明细的实体ID
			// 选择的明细id，没有则为0
			if (FlowEvent.DetailsList != null) {
				// Example: Position 1 with row IDs "31" and "" sends SelectedDetailID 0 and
				// SelectedRowIndex 1.
				if (!TextUtils.isEmpty((FlowEvent.DetailsList.get(FlowEvent.Position).getID()))) {
					sb.append(MessageFormat
							.format("<SelectedDetailID>{0}</SelectedDetailID>",
									FlowEvent.DetailsList.get(FlowEvent.Position).getID()));
				} else {
					sb.append(MessageFormat
							.format("<SelectedDetailID>{0}</SelectedDetailID>",
									0));
				}
			} else {
				sb.append(MessageFormat
						.format("<SelectedDetailID>{0}</SelectedDetailID>",
								0));
			}

			sb.append(MessageFormat
					.format("<SelectedRowIndex>{0}</SelectedRowIndex>",
							FlowEvent.Position));
			if (FlowEvent.ValueItem.getDataType().equals("105")) { // 复选框

				if (!TextUtils.isEmpty(FlowEvent.ValueItem.getInfoText()) &&
						FlowEvent.ValueItem.getInfoText().equals("是")) {

					sb.append(MessageFormat.format("<Value>{0}</Value>",
							true));
				} else {
					sb.append(MessageFormat.format("<Value>{0}</Value>",
							false));
				}
			} else {
				if (FlowEvent.ValueItem.getDataType().startsWith("-") ||
						FlowEvent.ValueItem.getDataType().startsWith("+")) { // 树型/查询
					CommonItem ci = FlowEvent.ValueItem.getCommonItem();
					if (ci != null) {
						sb.append(MessageFormat.format("<Value>{0}</Value>",
								String.valueOf(ci.getID())));
					} else {
						if (!TextUtils.isEmpty(FlowEvent.ValueItem.getInfoID())) {
							sb.append(MessageFormat.format("<Value><![CDATA[{0}]]></Value>",
									FlowEvent.ValueItem.getInfoID()));
						} else {
							sb.append(MessageFormat.format("<Value><![CDATA[{0}]]></Value>",
									replacexml1(FlowEvent.ValueItem.getInfoText())));
						}
					}

				} else {
					sb.append(MessageFormat.format("<Value><![CDATA[{0}]]></Value>",
							!TextUtils.isEmpty(FlowEvent.ValueItem.getInfoText()) ? FlowEvent.ValueItem.getInfoText() : ""));
				}
			}
			sb.append(MessageFormat.format("<DisplayValue>{0}</DisplayValue>",
					!TextUtils.isEmpty(FlowEvent.ValueItem.getInfoText()) ? FlowEvent.ValueItem.getInfoText() : ""));
			sb.append("</TriggerControlInfo>");

		} else if (FlowEvent.Type == 3) { // 删除明细
			sb.append(MessageFormat.format("<TriggerEventType>{0}</TriggerEventType>",
					2));
		}
		sb.append(MessageFormat.format("<NewAdd>{0}</NewAdd>", 0));
		sb.append("</EventInfo>");
		EventInfo = sb.toString();
		CustomEvent = FlowEvent;
		loading(cxt, "请稍后...");
		new AsyhncCustomEvent().execute();
	}

	/**
	 * 根据类型更新view
	 * 
	 * @param id 控件ID
	 * @param contentValue 字段值
	 * @param viewType 1 主表下拉树形，2 明细
	 */
	private void updataView(int id, FlowInfoContentValue contentValue, int viewType) {
		// Type 1 updates the main select box with the matching ID; type 2 hands the field and ID
		// to every detail view, each cast to FlowInfoDetailsView.
		if (viewType == 1) {
			int childcount = ll_text.getChildCount();
			for (int i = 0; i < childcount; i++) {
				View v = ll_text.getChildAt(i);
				if (v.getId() == id) {
					FlowInfoSelectBox mFlowInfoSelectBox = (FlowInfoSelectBox) v;
					mFlowInfoSelectBox.updateView(contentValue);
				}
			}
		} else if (viewType == 2) {
			int childcount = ly_detail0.getChildCount();
			for (int i = 0; i < childcount; i++) {
				FlowInfoDetailsView mFlowInfoDetailsView = (FlowInfoDetailsView) ly_detail0
						.getChildAt(i);
				mFlowInfoDetailsView.updateView(id, contentValue);
			}
		}
	}
	
	/**
	 * 按字段值刷新主表中同标题的控件
	 * 
	 * @param contentValue 字段值
	 */
	private void updataMainView(FlowInfoContentValue contentValue){
		// Finds the row by title and applies value, visibility and editability. The class is told
		// from view.toString, which starts with the class name. Text types toggle editing, date
		// types toggle only the picker icon, and select boxes lose editing but never regain it
		// here.
		int firstchildl = ll_text.getChildCount();
		for (int j = 0; j < firstchildl; j++) {
			View view = ll_text.getChildAt(j);
			String determineView = view.toString();
			if (determineView.contains("FlowInfoBox")) { // 文本控件
				FlowInfoBox mFlowInfoBox = (FlowInfoBox) view;
				String str2 = mFlowInfoBox.getmTitle().getText().toString();
				if (str2.equals(contentValue.getTital())) {
					mFlowInfoBox.setText(contentValue.getInfoText());
					if (!TextUtils.isEmpty(contentValue.getHide()) &&
							contentValue.getHide().equals("1")) {
						mFlowInfoBox.setVisibility(View.GONE);
					} else {
						mFlowInfoBox.setVisibility(View.VISIBLE);
					}
					if (!contentValue.getCanEdit().equals("1")) {
						if (contentValue.getDataType().equals("101") // 文本框
								|| contentValue.getDataType().equals("102") // 文本框
								|| contentValue.getDataType().equals("103") // 文本框
						) {
							mFlowInfoBox.setEnable(false);
						} else if (contentValue.getDataType().equals("104") // 日期型
								|| contentValue.getDataType().equals("106") // 日期时间
								|| contentValue.getDataType().equals("107") // 时间
						) {
							mFlowInfoBox.setRightIcon(false);
						}
					} else {
						if (contentValue.getDataType().equals("101") // 文本框
								|| contentValue.getDataType().equals("102") // 文本框
								|| contentValue.getDataType().equals("103") // 文本框
						) {
							mFlowInfoBox.setEnable(true);
						} else if (contentValue.getDataType().equals("104") // 日期型
								|| contentValue.getDataType().equals("106") // 日期时间
								|| contentValue.getDataType().equals("107") // 时间
						) {
							mFlowInfoBox.setRightIcon(true);
						}
					}
				}
			} else if (determineView.contains("FlowInfoCheckBox")) { // 复选框
				FlowInfoCheckBox mFlowInfoBox = (FlowInfoCheckBox) view;
				String str2 = mFlowInfoBox.getmTitle().getText().toString();
				if (str2.equals(contentValue.getTital())) {
					if (!TextUtils.isEmpty(contentValue.getInfoText()) &&
							contentValue.getInfoText().equals("是")) {
						mFlowInfoBox.setCheck(true);
					} else {
						mFlowInfoBox.setCheck(false);
					}
					if (!TextUtils.isEmpty(contentValue.getHide()) &&
							contentValue.getHide().equals("1")) {
						mFlowInfoBox.setVisibility(View.GONE);
					} else {
						mFlowInfoBox.setVisibility(View.VISIBLE);
					}

					if (!contentValue.getCanEdit().equals("1")) {
						mFlowInfoBox.getmCheckBox().setEnabled(false);
					} else {
						mFlowInfoBox.getmCheckBox().setEnabled(true);
					}
				}

			}// 下拉选择控件
			else if (determineView.contains("FlowInfoSelectBox")) {
				FlowInfoSelectBox mFlowInfoBox = (FlowInfoSelectBox) view;
				String str2 = mFlowInfoBox.getmTitle().getText().toString();
				if (str2.equals(contentValue.getTital())) {
					mFlowInfoBox.updateView(contentValue);
					if (!TextUtils.isEmpty(contentValue.getHide()) && contentValue.getHide().equals("1")) {
						mFlowInfoBox.setVisibility(View.GONE);
					} else {
						mFlowInfoBox.setVisibility(View.VISIBLE);
					}

					if (!contentValue.getCanEdit().equals("1")) {
						mFlowInfoBox.setEnable(false);
						mFlowInfoBox.setRightIcon(false);
					} else {
						mFlowInfoBox.setRightIcon(true);
					}
				}
			}
		}
	}

	/**
	 * 提交选中的审批人
	 */
	private void dealSelectedUser(final int billID) {
		// The later-step submission carries the picked users and the Return value from the
		// approval reply. Success closes the screen only when users were picked; with an empty
		// mUserList it just hides the loading dialog and the bill stays open.
		loading(cxt, "正在处理...");

		WorkFlowAfterSelectedUserAsync async = new WorkFlowAfterSelectedUserAsync(
				cxt, msgId, EntityID, billID, mUserList, htReturn);

		async.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object eventData) {

				if (!TextUtils.isEmpty(mUserList)) {

					notifyH5Refresh();

					hideLoadingBar();
					alert("处理成功");
					hideInputSoft(et_sug);
					Intent intent = getIntent();
					intent.putExtra("success", true);
					setResult(RESULT_CODE, intent);
					if (EntityID == 462) {
						Intent intent1 = new Intent();
						intent1.setAction("ApplyList");
						sendBroadcast(intent1);
					}
					finish();
				} else {
					hideLoadingBar();
				}
			}
		});

		async.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object eventData) {
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.obj = eventData;
				handler.sendMessage(msg);
			}
		});

		async.execute();
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops the bus from holding this finished instance and calling it with
		// later detail events.
		super.onDestroy();
		AppManager.removeActivity(this);
		EventBus.getDefault().unregister(this);
	}

}
