/*
 * Shows a workflow start form fetched from a SOAP service, lets the user fill it in, and submits
 * it back. On creation, AsyncFlowInfo calls GetGenneralForm. parseXml then splits the reply into
 * the static main-column list and the sub-table beans in flowInfoList, and onPostExecute builds
 * one control per main column and one detail view per sub-table. Changing a column flagged
 * IsTriggerEvent sends the whole bill plus an EventInfo document to the CustomEvent service, whose
 * reply can show a message or rewrite columns and sub-table rows. Saving checks required fields,
 * asks whether approvers must be picked, posts the bill through SaveGenneralFormCreate and may ask
 * for post-save approvers before finishing with a success result.
 */
package jeez.pms.mobilesys.work;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitevia.common.widget.toast.ToastUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jeez.pms.asynctask.GetTypeByEntityAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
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
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.ValueInfoCol;
import jeez.pms.bean.ValueInfoEntity;
import jeez.pms.bean.ValueInfoSubEntitys;
import jeez.pms.bus.FlowInfoDetailMessageEvent;
import jeez.pms.bus.FlowInfoMessageEvent;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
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

/**
 * Uses inherited members such as loading, hideLoadingBar, alert, sendErrorMsg, checkVideoUploading
 * and the request-code constants handled in onActivityResult; only the form logic itself is
 * declared here.
 */
public class NewFlowInfoActivity extends BaseActivity{

	private static final int Select_PHOTO = 10;
	private Context cxt;
	private SharedPreferences sp;
	private static final String tag = "FlowInfoActivity";
	private TextView title;
	private ImageButton bt_back;

	private TextView tv_hint;
	private Button bt_list;

	private TextView textView;
	private ImageView iv_detailZ;// 详细信息折叠界面
	private TextView tv_detailZ;
	private LinearLayout ly_detail0;
	private LinearLayout ly_detail;
	private LinearLayout ly_detailZ;
	/**
	 * Whether the detail text panel is expanded; it starts false and is flipped only by
	 * clickListener, which also swaps the arrow icon to match.
	 */
	private boolean isdetailZ = false;
	private LinearLayout ll_text;
	private LinearLayout ll_detailtext;

	private LinearLayout ll_idea;
	private AccessoryView av_checkwork;

	/**
	 * Main-table columns in document order, filled by parseXml and edited in place by the controls
	 * through their index tags. It is static so the static NeedUiDataXml can read it, which is why
	 * onCreate replaces it with a fresh list for each new screen.
	 */
	private static List<FlowInfoContentValue> list = new ArrayList<FlowInfoContentValue>();
	private List<Accessory> accessories = new ArrayList<Accessory>();
	/**
	 * Raw AccessoryID attribute strings gathered by parseXml; it is recreated on each parse and
	 * turned into Accessory entries after the column controls are built.
	 */
	private List<String> accessoryIdList = null;
	private List<String> ltext = new ArrayList<String>();
	private List<String> lname = new ArrayList<String>();

	private Button btnPhoto;
	private OpinionsView ov;
	private LinearLayout ll_opinion;

	private boolean mIsAgree;

	public static final int REQUEST_CODE_SEARCH = 11;
	public static final int RESULT_CODE  = 2;// 返回页面码

	private List<ContentValue> detaillist = new ArrayList<ContentValue>();
	private List<String> detailname = new ArrayList<String>();
	
	/**
	 * One bean per 'detail' element, each holding its rows. A bean's index matches the index of
	 * the detail view added to ly_detail0, which the request-code 12 result relies on when it
	 * writes rows back.
	 */
	private List<FlowInfoBean> flowInfoList = new ArrayList<FlowInfoBean>();

	private static final int SELECTEMPLOYEE = 3;

	/**
	 * Static for the same reason as list. It is reset to 0 in onCreate, then set from the intent,
	 * and sent as the bill's entity in every service call.
	 */
	private static int EntityID;// 提交到服务器上的实体ID
    private int ApiVersion;

	private RelativeLayout title_layout2;
	private View ll_bt;

	/**
	 * Comma-separated user IDs chosen in WorkerSelectActivity; the picker's semicolons are
	 * replaced by commas before storing. It is sent as UserList when saving and is also passed to
	 * the post-save approver submission.
	 */
	private String mUserList = ""; // 通过选择页面要提交的参数
	/**
	 * The part of a dropdown column's text after its first '-', kept until the dropdown items
	 * arrive so the matching one can be preselected.
	 */
	private String retifyStatus;

	/**
	 * The 'Return' value of the save reply; both post-save approver requests receive it, so it
	 * must be stored before AfterSelectedUser runs.
	 */
	private String htReturn = "";

	private int WfWorkflowID = 0; // 工作流id
	
	private static final int AFTERSELECTEMPLOYEE = 6;
	
	private int accessoryId = 0;
	private String fileName ;
	private String fileType ;
	
	private View bt_Photo;
	private View btn_Save;
	private RelativeLayout rl_content;
	
	/**
	 * Path carried by a THE_LARGE handler message, handed to ImageTuyaActivity when the camera
	 * request comes back with RESULT_OK.
	 */
	private String theLarge;
	
	/**
	 * Set from the IsPhoto element during parsing; when false, the attach button only shows a
	 * toast instead of opening the add dialog.
	 */
	private boolean canAddFile = true;
	
	/**
	 * Main-thread receiver for results posted by the background listeners. What 2 opens the
	 * multi-select staff picker, 3 saves directly, 4 shows an error text, and THE_LARGE stores a
	 * camera path.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// msg.obj is the UserList string from the pre-save check. When it is non-empty it
				// is passed as 'key' so the picker can offer those users, and the choice returns
				// as SELECTEMPLOYEE.
				case 2:// 选择职员框
					hideLoadingBar();
					String str = "";
					if (msg.obj != null) {
                        str = msg.obj.toString();
                    }
					Intent intent = new Intent(cxt, WorkerSelectActivity.class);
					intent.putExtra("param", "more");
					if (!TextUtils.isEmpty(str))
					{
						intent.putExtra("key", str);
					}
					intent.putExtra("title", "选择职员");
					startActivityForResult(intent, SELECTEMPLOYEE);
					break;
				// No approver has to be chosen, so the bill is saved with whatever mUserList
				// currently holds, which is empty unless an earlier attempt filled it.
				case 3:
					approve();
					break;
				// Failure path shared by every async request in this class; a null obj only hides
				// the loading bar and shows nothing.
				case 4:
					hideLoadingBar();
					if (msg.obj != null)
					{
						String alerts = msg.obj.toString();
						alert(alerts);
					}
					break;
				case THE_LARGE:
					theLarge = (String) msg.obj;
					break;
			}
		}
	};

	/**
	 * Only ly_detailZ is wired to this listener. Each click flips isdetailZ and shows or hides
	 * ll_detailtext, so the icon and the visibility always change together.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			if (id == R.id.ly_detailZ)// 折叠详细信息
			{
				if (isdetailZ)
				{
					isdetailZ = false;
					ll_detailtext.setVisibility(View.GONE);
					iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
				}
				else
				{
					isdetailZ = true;
					ll_detailtext.setVisibility(View.VISIBLE);
					iv_detailZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
				}
			}
		}
	};

	/**
	 * The order of steps matters. The static list and EntityID are reset first so a previous
	 * screen's columns are not reused, and initView must run before getExtraData because
	 * getExtraData calls av_checkwork. The server fetch starts only after both.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.activity_flow_info1);
		
		CommonHelper.initSystemBar(this);
		
		AppManager.getAppManager().addActivity(this);
			
		cxt = this;
		EntityID = 0;
		NewFlowInfoActivity.list = new ArrayList<>();

		sp = getSharedPreferences("Config", Context.MODE_PRIVATE);
        // ApiVersion decides which dropdown columns get a select box in the form builder: 40500 or
        // higher for '-' types, 40900 or higher for '+' types. The default 0 disables both, so
        // such columns fall back to plain boxes.
        ApiVersion = sp.getInt("ApiVersion", 0);

		// 注册EventBus
		EventBus.getDefault().register(this);

		initView();

		getExtraData();

		loading(cxt, "正在拉取数据...");

		getServerData();
	}
	
	/**
	 * Looks up and wires the fixed parts of the layout. The per-column controls are added later by
	 * AsyncFlowInfo once the form has been parsed.
	 */
	private void initView() {
		/*
		 * 获取布局控件
		 */		
		ly_detail0 = $(LinearLayout.class, R.id.ly_detail0);
		ly_detail = $(LinearLayout.class, R.id.ly_detail);
		ly_detailZ = $(LinearLayout.class, R.id.ly_detailZ);
		ly_detailZ.setOnClickListener(clickListener);

		iv_detailZ = $(ImageView.class,R.id.iv_detailZ);
		tv_detailZ = $(TextView.class,R.id.tv_detailZ);
		
		av_checkwork = findViewById(R.id.lv_download);
		av_checkwork.bindActivityAndHandler(this, handler);
		try {
			// accessories is still empty at this point; AsyncFlowInfo adds the form's existing
			// attachments and calls bind again.
			av_checkwork.bind(accessories);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		rl_content = $(RelativeLayout.class,R.id.rl_content);
		bt_Photo = findViewById(R.id.bt_Photo);
		bt_Photo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The IsPhoto element of the form decides canAddFile, so this check reflects the
				// loaded form rather than a fixed setting.
				if(canAddFile){
					av_checkwork.showdialogAddAcc(handler);
				}else{
					ToastUtils.showToast("该单据不能添加附件");
				}
			}
		});
		btn_Save = findViewById(R.id.btn_Save);
		btn_Save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Required columns are checked before anything is sent. A column with required '1'
				// and empty text stops the save with an alert naming it, main columns first, then
				// every row of every sub-table with the sub-table name prefixed, as in
				// 'Items->Qty'. The sub-table checks run only when the main list has columns.
				// Numeric fields cleared by the user hold '0', so they pass.
				if(list != null && list.size() > 0){
					for(FlowInfoContentValue fc : list){
						if(fc.getRequired().equals("1")){
							if(TextUtils.isEmpty(fc.getInfoText())){
								alert(fc.getTital() + "不能为空");
								return;
							}
						}
					}
					if(flowInfoList != null && flowInfoList.size() > 0){
						for(FlowInfoBean fb : flowInfoList){
							if(fb.getDetailsList() != null && fb.getDetailsList().size() > 0){
								for(FlowInfoDetails fd : fb.getDetailsList()){
									if(fd.getDetailList() != null && fd.getDetailList().size() > 0){
										for(FlowInfoContentValue fc : fd.getDetailList()){
											if(fc.getRequired().equals("1")){
												if(TextUtils.isEmpty(fc.getInfoText())){
													alert(fb.getInfoName() +"->"+ fc.getTital() + "不能为空");
													return;
												}
											}
										}
									}
								}
							}
						}
					}
				}
				// Submission is refused while av_checkwork still reports a video upload in
				// progress, so the attachment list sent with the bill is complete.
				if (checkVideoUploading(av_checkwork)) {
					alert("请等待文件上传完毕，再提交");
				} else {
					saveToServer();
				}
			}
		});
		
		ll_bt = findViewById(R.id.ll_bt);
		ll_bt.setVisibility(View.VISIBLE);

		title_layout2 = (RelativeLayout) findViewById(R.id.title_layout2);

		title_layout2.setVisibility(View.GONE);

		title = (TextView) findViewById(R.id.titlestring);

		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);

		bt_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		textView = (TextView) findViewById(R.id.textview);
		ll_text = (LinearLayout) findViewById(R.id.ll_text);

		ll_detailtext = (LinearLayout) findViewById(R.id.ll_detailtext);
		ll_opinion = (LinearLayout) findViewById(R.id.ll_opinion);
		ll_opinion.setVisibility(View.GONE);

		btnPhoto = (Button) findViewById(R.id.btnPhoto);
		btnPhoto.setVisibility(View.INVISIBLE);
		btnPhoto.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
				av_checkwork.showTabMoreDialog(handler);
			}
		});

		bt_list = (Button) findViewById(R.id.bt_tlist);
		bt_list.setVisibility(View.GONE);
		
		// The title is replaced by the main table's tag name if the parsed form contains a '-1'
		// element.
		title.setText("发起流程");
	}

	// 提交到服务器的xml
	public String CreateFlowInfoXml(List<Accessory> accessory, int TriggerEvent)
	{
		// Builds the bill document: an Entity with one Col per main column, a SubEntitys block
		// with one Entity per sub-table row, then PicFiles. TriggerEvent 0, used by saving, writes
		// only ColID and ColValue. 1, used by custom events, also writes the display value and the
		// canEdit, Required, Hide and IsTriggerEvent flags.
		StringBuilder sb = new StringBuilder(256);
		sb.append("<?xml version='1.0' encoding='utf-8'?>");
		sb.append("<Data>");
		sb.append("<Entity>");
		// String.valueOf keeps MessageFormat from applying number grouping, which in many locales
		// would render 12345 as '12,345' inside the tag.
		sb.append(MessageFormat.format("<EntityID>{0}</EntityID>", String.valueOf(EntityID)));
		sb.append("<Cols>");

		for (int i = 0; i < list.size(); i++)
		{
			FlowInfoContentValue val = list.get(i);
			// Checkbox columns send true only when the text is exactly '是'; empty text or any
			// other text, including '否', gives false.
			if (val.getDataType().equals("105"))// 选择框处理
			{
				sb.append("<Col>");
				sb.append(MessageFormat.format("<ColID>{0}</ColID>", val.getColID()));
				if (!TextUtils.isEmpty(val.getInfoText()) && val.getInfoText().equals("是")) {
                    sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", true));
                } else {
                    sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", false));
                }
				if (TriggerEvent == 1)
				{
					sb.append(MessageFormat.format("<ColDisplayValue><![CDATA[{0}]]></ColDisplayValue>", !TextUtils.isEmpty(val.getInfoText())?val.getInfoText():""));
					sb.append(MessageFormat.format("<canEdit>{0}</canEdit>", val.getCanEdit()));
					sb.append(MessageFormat.format("<Required>{0}</Required>", val.getRequired()));
					sb.append(MessageFormat.format("<Hide>{0}</Hide>", val.getHide()));
					sb.append(MessageFormat.format("<IsTriggerEvent>{0}</IsTriggerEvent>", val.getIsTriggerEvent()));
				}
				sb.append("</Col>");
			}
			else if (val.getDataType().startsWith("-") || val.getDataType().startsWith("+") ) {// 下拉框处理
                CommonItem item = val.getCommonItem();
                if (item != null) {
                    sb.append("<Col>");
                    sb.append(MessageFormat.format("<ColID>{0}</ColID>", val.getColID()));
                    // String.valueOf again avoids grouping separators in the item ID.
                    sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", String.valueOf(item.getID())));
                    if (TriggerEvent == 1)
                    {
                        sb.append(MessageFormat.format("<ColDisplayValue><![CDATA[{0}]]></ColDisplayValue>", !TextUtils.isEmpty(val.getInfoText())?val.getInfoText():""));
                        sb.append(MessageFormat.format("<canEdit>{0}</canEdit>", val.getCanEdit()));
                        sb.append(MessageFormat.format("<Required>{0}</Required>", val.getRequired()));
                        sb.append(MessageFormat.format("<Hide>{0}</Hide>", val.getHide()));
                        sb.append(MessageFormat.format("<IsTriggerEvent>{0}</IsTriggerEvent>", val.getIsTriggerEvent()));
                    }
                    sb.append("</Col>");
                } else {
                    sb.append("<Col>");
                    sb.append(MessageFormat.format("<ColID>{0}</ColID>", val.getColID()));

                    if (!TextUtils.isEmpty(val.getInfoID())) {
                        sb.append(MessageFormat.format("<ColValue><![CDATA[{0}]]></ColValue>", val.getInfoID()));
                    } else {
                        // The form was parsed after replacexml swapped eight symbols for word
                        // tokens, so text must pass through replacexml1 to restore them;
                        // replacexml1 also turns null into an empty string.
                        sb.append(MessageFormat.format("<ColValue><![CDATA[{0}]]></ColValue>", replacexml1(val.getInfoText())));
                    }

                    if (TriggerEvent == 1) {
                        sb.append(MessageFormat.format("<ColDisplayValue><![CDATA[{0}]]></ColDisplayValue>", !TextUtils.isEmpty(val.getInfoText())?val.getInfoText():""));
                        sb.append(MessageFormat.format("<canEdit>{0}</canEdit>", val.getCanEdit()));
                        sb.append(MessageFormat.format("<Required>{0}</Required>", val.getRequired()));
                        sb.append(MessageFormat.format("<Hide>{0}</Hide>", val.getHide()));
                        sb.append(MessageFormat.format("<IsTriggerEvent>{0}</IsTriggerEvent>", val.getIsTriggerEvent()));
                    }
                    sb.append("</Col>");
                }
            }
			else
			{
				sb.append("<Col>");
				sb.append(MessageFormat.format("<ColID>{0}</ColID>", val.getColID()));
				// Every other data type sends its unescaped text inside CDATA, so characters such
				// as '<' and '&' typed by the user do not break the document.
				sb.append(MessageFormat.format("<ColValue><![CDATA[{0}]]></ColValue>", replacexml1(NewFlowInfoActivity.list.get(i).getInfoText())));
				if (TriggerEvent == 1) {
					sb.append(MessageFormat.format("<ColDisplayValue><![CDATA[{0}]]></ColDisplayValue>", !TextUtils.isEmpty(val.getInfoText())?val.getInfoText():""));
					sb.append(MessageFormat.format("<canEdit>{0}</canEdit>", val.getCanEdit()));
					sb.append(MessageFormat.format("<Required>{0}</Required>", val.getRequired()));
					sb.append(MessageFormat.format("<Hide>{0}</Hide>", val.getHide()));
					sb.append(MessageFormat.format("<IsTriggerEvent>{0}</IsTriggerEvent>", val.getIsTriggerEvent()));
				}
				sb.append("</Col>");
			}

		}

		sb.append("</Cols>");
		sb.append("</Entity>");

		// SubEntitys is written only when at least one sub-table bean exists; beans without rows
		// add nothing inside it.
		if (flowInfoList != null && flowInfoList.size() > 0) {
            sb.append("<SubEntitys>");

            for (int i = 0; i < flowInfoList.size(); i++) {
                FlowInfoBean fb = flowInfoList.get(i);
                List<FlowInfoDetails> detailsList = fb.getDetailsList();
                if (detailsList == null || detailsList.size() <= 0) {
                    continue;
                }

                for (int j = 0; j < detailsList.size(); j++) {
                    sb.append("<Entity>");

                    FlowInfoDetails fds = detailsList.get(j);
                    // This local EntityID is the row's own entity ID, from parsing or from a
                    // custom-event reply, and it shadows the static bill EntityID in this loop
                    // body.
                    String EntityID = fds.getEntityID();
                    String SubID = fds.getID();
                    List<FlowInfoContentValue> childList = fds.getDetailList();

                    // The row ID is '0' when the parsed subdetail element had neither exactly
                    // three attributes nor an ID attribute.
                    sb.append(MessageFormat.format("<ID>{0}</ID>", SubID));
                    sb.append(MessageFormat.format("<EntityID>{0}</EntityID>", EntityID));
                    if (TriggerEvent == 1){
                        // TriggerDeleteEvent, which defaults to '0' during parsing, is sent only
                        // in event mode.
                        sb.append(MessageFormat.format("<TriggerDeleteEvent>{0}</TriggerDeleteEvent>", fds.getTriggerDeleteEvent()));
                    }
                    sb.append("<Cols>");

                    for (int l = 0; l < childList.size(); l++) {
                        FlowInfoContentValue fcv = childList.get(l);
                        if (fcv.getDataType().equals("105"))// 选择框处理
                        {
                            sb.append("<Col>");
                            sb.append(MessageFormat.format("<ColID>{0}</ColID>", fcv.getColID()));
                            if (!TextUtils.isEmpty(fcv.getInfoText()) && fcv.getInfoText().equals("是")) {
                                sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", true));
                            } else {
                                sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", false));
                            }
                            if (TriggerEvent == 1) {
                                sb.append(MessageFormat.format("<ColDisplayValue><![CDATA[{0}]]></ColDisplayValue>", !TextUtils.isEmpty(fcv.getInfoText())?fcv.getInfoText():""));
                                sb.append(MessageFormat.format("<canEdit>{0}</canEdit>", fcv.getCanEdit()));
                                sb.append(MessageFormat.format("<Required>{0}</Required>", fcv.getRequired()));
                                sb.append(MessageFormat.format("<Hide>{0}</Hide>", fcv.getHide()));
                                sb.append(MessageFormat.format("<IsTriggerEvent>{0}</IsTriggerEvent>", fcv.getIsTriggerEvent()));
                            }
                            sb.append("</Col>");
                        }  else if (fcv.getDataType().startsWith("-") || fcv.getDataType().startsWith("+") ) { // 下拉框处理
                            CommonItem item = fcv.getCommonItem();

                            if (item != null) {
                                sb.append("<Col>");
                                sb.append(MessageFormat.format("<ColID>{0}</ColID>", fcv.getColID()));
                                sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", String.valueOf(item.getID())));
                                if (TriggerEvent == 1) {
                                    sb.append(MessageFormat.format("<ColDisplayValue><![CDATA[{0}]]></ColDisplayValue>", !TextUtils.isEmpty(fcv.getInfoText())?fcv.getInfoText():""));
                                    sb.append(MessageFormat.format("<canEdit>{0}</canEdit>", fcv.getCanEdit()));
                                    sb.append(MessageFormat.format("<Required>{0}</Required>", fcv.getRequired()));
                                    sb.append(MessageFormat.format("<Hide>{0}</Hide>", fcv.getHide()));
                                    sb.append(MessageFormat.format("<IsTriggerEvent>{0}</IsTriggerEvent>", fcv.getIsTriggerEvent()));
                                }
                                sb.append("</Col>");
                            } else {
                                sb.append("<Col>");
                                sb.append(MessageFormat.format("<ColID>{0}</ColID>", fcv.getColID()));
                                sb.append(MessageFormat.format("<ColValue><![CDATA[{0}]]></ColValue>", replacexml1(fcv.getInfoText())));

                                if (TriggerEvent == 1) {
                                    sb.append(MessageFormat.format("<ColDisplayValue><![CDATA[{0}]]></ColDisplayValue>", !TextUtils.isEmpty(fcv.getInfoText())?fcv.getInfoText():""));
                                    sb.append(MessageFormat.format("<canEdit>{0}</canEdit>", fcv.getCanEdit()));
                                    sb.append(MessageFormat.format("<Required>{0}</Required>", fcv.getRequired()));
                                    sb.append(MessageFormat.format("<Hide>{0}</Hide>", fcv.getHide()));
                                    sb.append(MessageFormat.format("<IsTriggerEvent>{0}</IsTriggerEvent>", fcv.getIsTriggerEvent()));
                                }
                                sb.append("</Col>");
                            }
                        }
                        else
                        {
                            sb.append("<Col>");
                            sb.append(MessageFormat.format("<ColID>{0}</ColID>", fcv.getColID()));
                            sb.append(MessageFormat.format("<ColValue><![CDATA[{0}]]></ColValue>", replacexml1(fcv.getInfoText())));

                            if (TriggerEvent == 1) {
                                sb.append(MessageFormat.format("<ColDisplayValue><![CDATA[{0}]]></ColDisplayValue>", !TextUtils.isEmpty(fcv.getInfoText())?fcv.getInfoText():""));
                                sb.append(MessageFormat.format("<canEdit>{0}</canEdit>", fcv.getCanEdit()));
                                sb.append(MessageFormat.format("<Required>{0}</Required>", fcv.getRequired()));
                                sb.append(MessageFormat.format("<Hide>{0}</Hide>", fcv.getHide()));
                                sb.append(MessageFormat.format("<IsTriggerEvent>{0}</IsTriggerEvent>", fcv.getIsTriggerEvent()));
                            }
                            sb.append("</Col>");
                        }
                    }

                    sb.append("</Cols>");
                    sb.append("</Entity>");
                }
            }
            sb.append("</SubEntitys>");
        }

		// PicFiles is always present, even when empty. Custom events pass null, so only the save
		// carries attachment entries, which CommonHelper appends.
		sb.append("<PicFiles>");

		if (accessory != null && !accessory.isEmpty())
		{
			CommonHelper.appendAccessoryData(sb, accessory);
		}

		sb.append("</PicFiles>");
		sb.append("</Data>");

		return sb.toString();
	}

	/**
	 * 生成需要提交的界面刷新xml
	 */
	public static String NeedUiDataXml()
	{
		// A static variant that reads the static list and EntityID. It includes only columns whose
		// canEdit is '1', writes no display value or flags, and leaves SubEntitys and PicFiles
		// empty. For example, columns A with canEdit '1' and B with canEdit '0' yield a Cols block
		// holding only A.
		StringBuilder sb = new StringBuilder(256);
		sb.append("<?xml version='1.0' encoding='utf-8'?>");
		sb.append("<Data>");
		sb.append("<Entity>");
		sb.append(MessageFormat.format("<EntityID>{0}</EntityID>", String.valueOf(EntityID)));
		sb.append("<Cols>");

		for (int i = 0; i < list.size(); i++)
		{
			FlowInfoContentValue val = list.get(i);
			// canEdit is compared directly, so a column parsed without a canEdit attribute, whose
			// default is '', is left out.
			if (val.getCanEdit().equals("1"))// 是否可编辑的属性
			{
				if (val.getDataType().equals("105"))// 选择框处理
				{
					sb.append("<Col>");
					sb.append(MessageFormat.format("<ColID>{0}</ColID>", val.getColID()));
					if (!TextUtils.isEmpty(val.getInfoText()) && val.getInfoText().equals("是")) {
                        sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", true));
                    } else {
                        sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", false));
                    }
					sb.append("</Col>");
				}else if (val.getDataType().startsWith("-") || val.getDataType().startsWith("+") ) {// 下拉框处理
                    CommonItem item = val.getCommonItem();
                    if (item != null) {
                        sb.append("<Col>");
                        sb.append(MessageFormat.format("<ColID>{0}</ColID>", val.getColID()));
                        sb.append(MessageFormat.format("<ColValue>{0}</ColValue>", String.valueOf(item.getID())));
                        sb.append("</Col>");
                    } else {
                        sb.append("<Col>");
                        sb.append(MessageFormat.format("<ColID>{0}</ColID>", val.getColID()));

                        if (!TextUtils.isEmpty(val.getInfoID())) {
                            sb.append(MessageFormat.format("<ColValue><![CDATA[{0}]]></ColValue>", val.getInfoID()));
                        } else {
                            sb.append(MessageFormat.format("<ColValue><![CDATA[{0}]]></ColValue>", replacexml1(val.getInfoText())));
                        }

                        sb.append("</Col>");
                    }
                }
				else
				{
					sb.append("<Col>");
					sb.append(MessageFormat.format("<ColID>{0}</ColID>", val.getColID()));
					sb.append(MessageFormat.format("<ColValue><![CDATA[{0}]]></ColValue>", replacexml1(NewFlowInfoActivity.list.get(i).getInfoText())));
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
	 * 查询提交时是否需要选择职员
	 */
	private void selectedUserAsync()
	{
		// Asks the workflow whether the submitter must pick approvers before saving. The reply is
		// JSON with IsSelected and, when it is true, UserList. The listener posts to handler
		// rather than touching the UI itself: case 2 opens the picker, case 3 saves at once.
		WorkFlowSelectedUserAsync async = new WorkFlowSelectedUserAsync(cxt, 0, EntityID);
		async.OkListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object sender, Object e)
			{
				if (e != null)
				{
					String returnvalue = e.toString();
					Log.i(tag, returnvalue);

					if (!TextUtils.isEmpty(returnvalue))
					{
						try
						{
							JSONObject object = new JSONObject(returnvalue);

							boolean IsSelected = object.getBoolean("IsSelected");// 是否交给工作流
							if (IsSelected)
							{
								Message msg = handler.obtainMessage();
								msg.what = 2;
								msg.obj = object.getString("UserList");
								handler.sendMessage(msg);
							}
							else
							{
								handler.sendEmptyMessage(3);
							}
						} catch (JSONException e1)
						{
							e1.printStackTrace();
						}
					}
				}
			}
		});

		async.FailedListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object sender, Object obj)
			{
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		});

		async.execute();
	}

	/**
	 * 获取本页面的扩展消息
	 */
	private void getExtraData()
	{
		// EntityID and WfWorkflowID both default to 0 when absent, and both go into every service
		// call. The add button is shown here and may be hidden again by IsPhoto during parsing.
		Intent intent = getIntent();
		if (intent != null)
		{
			// 获取需要显示的详细信息的实体ID
			EntityID = intent.getIntExtra("EntityID", 0);
			// 获取工作流ID
			WfWorkflowID = intent.getIntExtra("WfWorkflowID", 0);
			
			av_checkwork.setAddBtnVisible(true);
		}
	}

	/**
	 * 获取本页面的服务器数据
	 */
	private void getServerData()
	{
		new AsyncFlowInfo().execute();
	}

	/**
	 * 提交数据到服务器
	 */
	
	boolean CanPress = true;
	Timer timer = new Timer();
	private void saveToServer()
	{
		// CanPress and timer keep repeated taps from starting parallel submissions. The first
		// press locks further presses and MyTask unlocks them 2000 ms later whatever the outcome.
		// For example, a second tap 1.5 s after the first is ignored, while one at 2.5 s starts
		// another check.
		if (CanPress) {
			CanPress = false;
			timer.schedule(new MyTask(), 2000);
			selectedUserAsync();
		}
	}

	/**
	 * 审批
	 */
	private void approve()
	{
		// Expects mUserList to already hold any approvers chosen before saving, because
		// AsyhncSaveApprove reads it when it builds its request.
		loading(cxt, "正在处理...");
		new AsyhncSaveApprove().execute();
	}

	/**
	 * 判断是否由工作流指定审批人,这里返回为true表示需要
	 */
	private void IsAfterSelectedUser(Object result)
	{
		// Parses the save reply as JSON with IsSelected and Return. Return is stored in htReturn
		// before branching. True starts the post-save approver lookup; false ends the screen with
		// success. Null input or invalid JSON leaves the screen open with no message.
		if (result == null)
		{
			return;
		}

		try
		{
			JSONObject object = new JSONObject(result.toString());
			boolean IsSelected = object.getBoolean("IsSelected");
			htReturn = object.getString("Return");
			if (IsSelected)
			{
				AfterSelectedUser();
			} else
			{
				hideLoadingBar();
				alert("提交成功");
				Intent intent = getIntent();
				// getIntent is reused as the result, so extras the caller passed in come back
				// along with success set to true and result code RESULT_CODE.
				intent.putExtra("success", true);
				setResult(RESULT_CODE, intent);
				finish();
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Adds a dropdown for one column to ll_text and fills it later from GetTypeByEntityAsync with
	 * the given entity ID, then preselects the option matching retifyStatus.
	 */
	private void createDropdownListView(FlowInfoContentValue item, String entityId)
	{
		String ColId = item.getColID();
		String InfoText = item.getInfoText();
		String Tital = item.getTital();

		// For example, '3 - Open' gives 'Open'. Text without '-' has indexOf -1, so substring(0)
		// keeps the whole text, trimmed. InfoText is non-null after parsing because it falls back
		// to the value attribute, whose default is ''.
		retifyStatus = InfoText.substring(InfoText.indexOf("-") + 1).trim();

		final DropdownListView dropdownListView = new DropdownListView(cxt, item);

		if (Tital != null) dropdownListView.setTitle(Tital);
		dropdownListView.setTitleWidthDip(90);

		ll_text.addView(dropdownListView);

		Log.i("colID = ", ColId);
		// entityId must be a decimal integer string, otherwise parseInt throws before the request
		// starts.
		GetTypeByEntityAsync getTypeByEntityAsync = new GetTypeByEntityAsync(cxt, Integer.parseInt(entityId));
		getTypeByEntityAsync.OkListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object sender, Object e)
			{
				if (e != null)
				{
					try
					{
						Log.i("GetTypeByEntityAsync", e.toString());

						// An empty or unparsable item list leaves the dropdown unfilled; parse
						// errors are only printed.
						CommonItems returncommonitems = XmlHelper.deCommonItemsSerialize(e.toString());
						if (returncommonitems != null)
						{
							List<CommonItem> items = returncommonitems.getItems();
							if (items != null && items.size() > 0)
							{
								dropdownListView.bindData(items);

								Log.i("GetTypeByEntityAsync", "substring = " + retifyStatus);
								dropdownListView.setSpinnerItemSelectedByValue(retifyStatus);
							}
						}
					} catch (Exception e1)
					{
						e1.printStackTrace();
					}
				}
			}
		});

		getTypeByEntityAsync.FailedListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object sender, Object obj)
			{
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		});

		getTypeByEntityAsync.execute();
	}

	/**
	 * 转义
	 */
	public String replacexml(String input)
	{
		// Swaps the eight characters '%', '*', '#', '&', '¥', '@', '(' and ')' for fixed word
		// tokens, one token per character, and returns null unchanged. It is applied to the whole
		// form reply before parsing, so tag names, attributes and text all carry tokens
		// afterwards.
		if (input != null)
		{
			return input.replace("%", "极致百分号")
					.replace("*", "极致乘号")
					.replace("#", "极致井号")
					.replace("&", "极致与号")
					.replace("¥", "极致币别符")
					.replace("@", "极致艾特号")
					.replace("(", "极致左括号")
					.replace(")", "极致右括号");
		}
		else
		{
			return input;
		}
	}

	public static String replacexml1(String input)
	{
		if (input != null)
		{
			// The inverse of replacexml: each token becomes its symbol again, so 'a&b' passed
			// through replacexml and then through this method is 'a&b' once more. Null becomes '',
			// which parseXml relies on when it tests element text for emptiness.
			return input.replace("极致百分号", "%")
					.replace("极致乘号", "*")
					.replace("极致井号", "#")
					.replace("极致与号", "&")
					.replace("极致币别符", "¥")
					.replace("极致艾特号", "@")
					.replace("极致左括号", "(")
					.replace("极致右括号", ")");
		}
		else
		{
			return "";
		}
	}

	private void AfterSelectedUser()
	{
		getSelectedUserList();

	}

	private void getSelectedUserList()
	{
		// Fetches the candidate users for the post-save step with htReturn and changes their ';'
		// separators to ','. 'aftersubmit' is set only when candidates came back. The picker's
		// answer returns as AFTERSELECTEMPLOYEE and goes to dealSelectedUser.
		GetWorkFlowAfterSelectedUserListAsync getTypeByEntityAsync = new GetWorkFlowAfterSelectedUserListAsync(cxt, htReturn);
		getTypeByEntityAsync.OkListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object sender, Object e)
			{
				String str = "";
				if (e != null)
				{
					str = e.toString().replace(';', ',');
				}
				Log.i(tag, "str = " + str);

				// The loading bar from the save is hidden before the picker opens, since the user
				// has to act next.
				hideLoadingBar();
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				if (!TextUtils.isEmpty(str))
				{
					intent.putExtra("key", str);
					intent.putExtra("aftersubmit", true);
				}
				intent.putExtra("title", "选择职员");
				startActivityForResult(intent, AFTERSELECTEMPLOYEE);
			}
		});

		getTypeByEntityAsync.FailedListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object sender, Object obj)
			{
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		});

		getTypeByEntityAsync.execute();
	}

	/**
	 * 解析服务器数据
	 */
	private void parseXml(String xml)
	{
		// Pull-parses the form. The first attribute of each non-root element gives its kind: '-1'
		// opens the main table and makes its tag the screen title, 'detail' opens a sub-table
		// bean, 'subdetail' opens a row in the current bean, and 'c' is a column. hr, IsPhoto and
		// AccessoryID elements are handled before that test.
		try
		{
			Log.i("flowinfo", xml);
			accessoryIdList = new ArrayList<String>();
			
			ByteArrayInputStream inputstream = new ByteArrayInputStream(xml.getBytes());

			// 实例化pull解析器工厂
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

			// 实例化pullparser xml解析器对象
			XmlPullParser parser = factory.newPullParser();

			parser.setInput(inputstream, "UTF-8");// 设置xml输入流
			int eventType = parser.getEventType();

			// 1 while inside the main table, 2 once a 'detail' element has been seen. It stays 2
			// until another '-1' element appears, so columns that follow a sub-table never land in
			// the main list.
			int anotherType = 0;// 初始化为其他类型

			StringBuilder str = new StringBuilder();

			// These start as placeholders, so 'subdetail' or 'c' elements that arrive before any
			// parent have an object to write into; such rows never reach flowInfoList.
			FlowInfoBean flowInfoBean = new FlowInfoBean();
			FlowInfoDetails flowInfoDetails = new FlowInfoDetails();
			FlowInfoContentValue contentValue = new FlowInfoContentValue();

			String id = "0";
			String EntityID = "0";
			String type = "";
			while (eventType != XmlPullParser.END_DOCUMENT)// 循环到xml尾部时
			{
				try
				{
					// 获取标签深度
					int depth = parser.getDepth();
					switch (eventType)// 获取解析器对象当前事件
					{
						case XmlPullParser.START_TAG:// 开始解析某个标签
							// 获取标签的名字
							String tag = parser.getName();
							
							if (tag.equals("hr"))
							{
								str.append("<div style='border-bottom:1px dashed gray;width:100%'></div>");
								break;
							}
							if(tag.equals("IsPhoto")){
								// A first attribute of '1' allows attachments; any other value
								// hides the accessory view and makes the attach button show a
								// toast.
								if(parser.getAttributeValue(0).equals("1")){
									av_checkwork.setAddBtnVisible(true);
									canAddFile = true;
								}else{
									av_checkwork.setAddBtnVisible(false);
									av_checkwork.setVisibility(View.GONE);
									canAddFile = false;
								}
								break;
							}
							if(tag.equals("AccessoryID")){
								// The first attribute is a comma-separated accessory record that
								// onPostExecute splits after the controls are built.
								String es = parser.getAttributeValue(0);
								accessoryIdList.add(es);
								break;
							}
							// The root element at depth 1 has no kind and is skipped. An element
							// without attributes makes getAttributeValue(0) throw, so its kind
							// becomes '' and it is ignored.
							if (depth != 1)// 第一个属性表示数据类型
							{
								try
								{
									type = parser.getAttributeValue(0);
								}
								catch (Exception e)
								{
									type = "";
									e.printStackTrace();
								}

								try
								{
									if (type.equals("-1"))// 主表
									{
										anotherType = 1;// 标记当前解析的主表
										title.setText(tag);
									} else if (type.equals("detail"))
									{
										flowInfoBean = new FlowInfoBean();
										flowInfoBean.setInfoName(tag);
										flowInfoList.add(flowInfoBean);
										anotherType = 2;
									} else if (type.equals("subdetail"))// 子表
									{

										flowInfoDetails = new FlowInfoDetails();

										int count = parser.getAttributeCount();
										// A row with exactly three attributes is read by position
										// as kind, ID and EntityID. The loop below then overrides
										// by attribute name, so both layouts work.
										// TriggerDeleteEvent defaults to '0'.
										if (count == 3)
										{
											id = parser.getAttributeValue(1);
											EntityID = parser.getAttributeValue(2);
										} else
										{
											id = "0";
											EntityID = "0";
										}
										String TriggerDeleteEven = "0";
										for (int i = 0; i < count; i++)
										{
											String attributeName = parser.getAttributeName(i);
											if (attributeName.equals("ID"))
											{
												id = parser.getAttributeValue(i);
											}
											if (attributeName.equals("EntityID"))
											{
												EntityID = parser.getAttributeValue(i);
											}
											if (attributeName.equals("TriggerDeleteEvent"))
											{
												TriggerDeleteEven = parser.getAttributeValue(i);
											}
										}
										flowInfoDetails.setType(type);
										flowInfoDetails.setID(id);
										flowInfoDetails.setEntityID(EntityID);
										flowInfoDetails.setTriggerDeleteEvent(TriggerDeleteEven);
										flowInfoBean.getDetailsList().add(flowInfoDetails);

									} else if (type.equals("c"))
									{
										String colID = "0";
										String dataType = "";
										String canEdit = "";
										String value = "";
										String orderid = "";
										String needuidata = "0";
										String required = "0"; // 必填项
										String isTriggerEvent = "0"; // 是否触发事件

										int count = parser.getAttributeCount();
										// Columns use the same two-pass scheme. Six attributes are
										// read by position as kind, colID, dataType, canEdit,
										// value and orderid; five fill only colID, dataType and
										// canEdit. Then names override. needuidata, required and
										// IsTriggerEvent are picked up only by name, with defaults
										// '0'.
										if (count == 6)// 数据类型值均存在
										{
											colID = parser.getAttributeValue(1);
											dataType = parser.getAttributeValue(2);
											canEdit = parser.getAttributeValue(3);
											value = parser.getAttributeValue(4);
											orderid = parser.getAttributeValue(5);
										} else if (count == 5)
										{
											colID = parser.getAttributeValue(1);
											dataType = parser.getAttributeValue(2);
											canEdit = parser.getAttributeValue(3);
										}

										for (int i = 0; i < count; i++)
										{
											try
											{
												String attributeName = parser.getAttributeName(i);
												if (attributeName.equals("colID"))
												{
													colID = parser.getAttributeValue(i);
												}
												if (attributeName.equals("dataType"))
												{
													dataType = parser.getAttributeValue(i);
												}
												if (attributeName.equals("canEdit"))
												{
													canEdit = parser.getAttributeValue(i);
												}
												if (attributeName.equals("value"))
												{
													value = parser.getAttributeValue(i);
												}
												if (attributeName.equals("orderid"))
												{
													orderid = parser.getAttributeValue(i);
												}
												if (attributeName.equals("needuidata"))
												{
													needuidata = parser.getAttributeValue(i);
												}
												if (attributeName.equals("required"))
												{
													required = parser.getAttributeValue(i);
												}
												if (attributeName.equals("IsTriggerEvent"))
												{
													isTriggerEvent = parser.getAttributeValue(i);
												}
											} catch (Exception e)
											{
												// If reading an attribute throws, needuidata falls
												// back to '0' and the remaining attributes are not
												// read.
												needuidata = "0";
												break;
											}

										}

										// Advances to the element content. For a column with text,
										// getText returns it. For an empty element the next event
										// is END_TAG, getText gives null, and replacexml1 turns
										// that into '', so the value attribute becomes the text.
										// The loop's own next() then moves past this event.
										eventType = parser.next();
										String text = parser.getText();

										contentValue = new FlowInfoContentValue();
										contentValue.setTital(replacexml1(tag));// 标题名称
										contentValue.setColID(colID);// 标题id
										contentValue.setDataType(dataType);// 信息内容的显示类型
										contentValue.setCanEdit(canEdit);// 是否可编辑
										contentValue.setIdValue(orderid);
										contentValue.setNeeduidata(needuidata);
										contentValue.setRequired(required);
										contentValue.setIsTriggerEvent(isTriggerEvent);
										// When both exist, the element text becomes the display
										// text and the value attribute is kept as InfoID, the ID
										// that dropdown columns send back. For example, value '7'
										// with text 'Open' gives the text 'Open' and the InfoID
										// '7'. orderid is stored as IdValue.
										if (!TextUtils.isEmpty(replacexml1(text)))
										{
											contentValue.setInfoText(replacexml1(text));
											contentValue.setInfoID(value);
										}
										else
										{
											contentValue.setInfoText(value);
										}

										if (anotherType == 1)
										{
											list.add(contentValue);
										} else if (anotherType == 2)// 一二级子类
										{
											flowInfoDetails.getDetailList().add(contentValue);
										}
									}
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
							break;
					}
					eventType = parser.next();
				}
				catch (IOException ex)
				{
					android.util.Log.e("jeez", ex.getMessage());
				}
			}
		}

		catch (XmlPullParserException e)
		{
			// A malformed document ends parsing at that point; whatever columns and rows were
			// collected so far are still used to build the screen.
			android.util.Log.e("jeez", e.getMessage());
		}
	}

	// 重设listview高度
	public void setListViewHeight(ListView listView)
	{
		// Sizes a ListView to show all its rows without scrolling. Each row is measured
		// unconstrained and the dividers between rows are added. For example, 3 rows of 40 px with
		// 2 px dividers give 120 + 2 * 2 = 124 px. Without an adapter the height is left alone.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++)
		{
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * 维护对应控件组件显示值
	 */
	private void updataView(int id, FlowInfoContentValue value, int type)
	{
		// Applies a value returned from a search screen. Type 1 updates the ll_text child whose
		// view ID matches, which is cast to FlowInfoSelectBox; type 2 hands the ID and value to
		// every child of ly_detail0.
		if (type == 1)// 主表
		{
			int childCount = ll_text.getChildCount();
			for (int i = 0; i < childCount; i++)
			{
				View view = ll_text.getChildAt(i);
				if (view.getId() == id)
				{
					((FlowInfoSelectBox) view).updateView(value);
				}
			}

		} else if (type == 2)// 子表
		{
			int childCount = ly_detail0.getChildCount();
			for (int i = 0; i < childCount; i++)
			{
				((FlowInfoDetailsView) ly_detail0.getChildAt(i)).updateView(id, value);
			}

		}

	}

	private void updataMainView(FlowInfoContentValue value)
	{
		// Refreshes main-table controls after a custom-event reply. Controls are matched by title
		// text, not by ID, so every control whose title equals the column title is updated. The
		// control kind comes from the class name in the view's toString; 'FlowInfoBox' does not
		// occur in 'FlowInfoCheckBox' or 'FlowInfoSelectBox', so the branches do not overlap.
		int childCount = ll_text.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			View view = ll_text.getChildAt(i);
			String viewName = view.toString();
			if (viewName.contains("FlowInfoBox"))
			{
				FlowInfoBox box = (FlowInfoBox) view;
				if (box.getmTitle().getText().toString().equals(value.getTital()))
				{
					box.setText(value.getInfoText());
					// Hide '1' hides the control; any other value, including empty, shows it
					// again, so the server can toggle it both ways.
					if (!TextUtils.isEmpty(value.getHide()) && value.getHide().equals("1")) {
                        box.setVisibility(View.GONE);
                    } else {
                        box.setVisibility(View.VISIBLE);
                    }

					if (!value.getCanEdit().equals("1"))
					{// 是否可编辑

						// Typed fields (101, 102 and 103) switch editing on or off, while picker
						// fields (104, 106 and 107) switch their right icon, which is where their
						// dialogs open.
						if (value.getDataType().equals("101") || value.getDataType().equals("102") || value.getDataType().equals("103"))
						{
							box.setEnable(false);
						}
						else if ((value.getDataType().equals("104") || value.getDataType().equals("106") || value.getDataType().equals("107")))
						{
							box.setRightIcon(false);
						}
					}
					else
					{
						if (value.getDataType().equals("101") || value.getDataType().equals("102") || value.getDataType().equals("103"))
						{
							box.setEnable(true);
						}
						else if ((value.getDataType().equals("104") || value.getDataType().equals("106") || value.getDataType().equals("107")))
						{
							box.setRightIcon(true);
						}
					}
				}
			}
			else if (viewName.contains("FlowInfoCheckBox"))
			{
				FlowInfoCheckBox box = (FlowInfoCheckBox) view;
				if (box.getmTitle().getText().toString().equals(value.getTital()))
				{
					if (!TextUtils.isEmpty(value.getInfoText()) && value.getInfoText().equals("是")) {
                        box.setCheck(true);
                    } else {
                        box.setCheck(false);
                    }
					if (!TextUtils.isEmpty(value.getHide()) && value.getHide().equals("1")) {
                        box.setVisibility(View.GONE);
                    } else {
                        box.setVisibility(View.VISIBLE);
                    }
					if (!value.getCanEdit().equals("1")) {
                        box.getmCheckBox().setEnabled(false);
                    } else {
                        box.getmCheckBox().setEnabled(true);
                    }
				}
			} else if (viewName.contains("FlowInfoSelectBox"))
			{
				FlowInfoSelectBox box = (FlowInfoSelectBox) view;
				if (box.getmTitle().getText().toString().equals(value.getTital()))
				{
					box.updateView(value);
					if (!TextUtils.isEmpty(value.getHide()) && value.getHide().equals("1")) {
                        box.setVisibility(View.GONE);
                    } else {
                        box.setVisibility(View.VISIBLE);
                    }
					// A select box that becomes editable again only gets its icon back here;
					// setEnable(true) is not called.
					if (!value.getCanEdit().equals("1")){
                        box.setEnable(false);
                        box.setRightIcon(false);
                    } else {
                        box.setRightIcon(true);
                    }
				}
			}
		}
	}

	private void TriggerEvent(FlowInfoContentValue value)
	{
		// Builds an EventInfo for a change to a main column: TriggerEventType 1, the column's ID,
		// all grid fields 0, the value encoded as in CreateFlowInfoXml, the display text, then
		// NewAdd 1. CustomEvent is cleared so the reply posts no detail-row event.
		EventInfo = "";
		
		StringBuilder sb = new StringBuilder(256);
		sb.append("<?xml version='1.0' encoding='utf-8'?>");
		sb.append("<EventInfo>");

		sb.append(MessageFormat.format("<TriggerEventType>{0}</TriggerEventType>", 1));
		sb.append("<TriggerControlInfo>");
		sb.append(MessageFormat.format("<TriggerColID>{0}</TriggerColID>", value.getColID()));
		sb.append(MessageFormat.format("<TriggerGridColID>{0}</TriggerGridColID>", 0));
		sb.append(MessageFormat.format("<TriggerGridEntityID>{0}</TriggerGridEntityID>", 0));
		sb.append(MessageFormat.format("<SelectedRowIndex>{0}</SelectedRowIndex>", 0));
		sb.append(MessageFormat.format("<SelectedDetailID>{0}</SelectedDetailID>", 0));
		if (value.getDataType().equals("105"))// 选择框处理
		{
			if (!TextUtils.isEmpty(value.getInfoText()) && value.getInfoText().equals("是")) {
                sb.append(MessageFormat.format("<Value>{0}</Value>", true));
            } else {
                sb.append(MessageFormat.format("<Value>{0}</Value>", false));
            }
		}else if (value.getDataType().startsWith("-") || value.getDataType().startsWith("+") ) {// 下拉框处理
            CommonItem item = value.getCommonItem();

            if (item != null) {
                sb.append(MessageFormat.format("<Value>{0}</Value>", String.valueOf(item.getID())));
            } else {
                if (!TextUtils.isEmpty(value.getInfoID())) {
                    sb.append(MessageFormat.format("<Value><![CDATA[{0}]]></Value>", value.getInfoID()));
                } else {
                    sb.append(MessageFormat.format("<Value><![CDATA[{0}]]></Value>", replacexml1(value.getInfoText())));
                }
            }
        }
		else
		{	
			// For other types the raw InfoText is sent, without the replacexml1 step used in the
			// bill document.
			sb.append(MessageFormat.format("<Value><![CDATA[{0}]]></Value>", !TextUtils.isEmpty(value.getInfoText())?value.getInfoText():""));
		}
		sb.append(MessageFormat.format("<DisplayValue>{0}</DisplayValue>", !TextUtils.isEmpty(value.getInfoText())?value.getInfoText():""));
		sb.append("</TriggerControlInfo>");
		sb.append(MessageFormat.format("<NewAdd>{0}</NewAdd>", 1));
		sb.append("</EventInfo>");
		
		EventInfo = sb.toString();
		
		CustomEvent = null;
		
		loading(cxt, "请稍后...");
		new AsyhncCustomEvent().execute();
	}
	
	String EventInfo = "";
	
	FlowInfoMessageEvent CustomEvent; // 触发自定义事件传下来的值
	/**
	 * Receives sub-table changes on the main thread. Type 2, a cell change, first stores the
	 * event's rows into the bean with the same InfoName, so the bill built by AsyhncCustomEvent
	 * holds them. Type 3 stores the rows and sends TriggerEventType 2. Any other type sends an
	 * EventInfo with only NewAdd. The event is kept in CustomEvent so the reply can be passed back
	 * to the detail views.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void MessageEventBus(FlowInfoMessageEvent event)
	{
		EventInfo = "";
		
		StringBuilder sb = new StringBuilder(256);
		sb.append("<?xml version='1.0' encoding='utf-8'?>");
		sb.append("<EventInfo>");
		if(event.Type == 2){
			sb.append(MessageFormat.format("<TriggerEventType>{0}</TriggerEventType>", 1));
			sb.append("<TriggerControlInfo>");
			sb.append(MessageFormat.format("<TriggerColID>{0}</TriggerColID>", 0));
			sb.append(MessageFormat.format("<TriggerGridColID>{0}</TriggerGridColID>", event.ValueItem.getColID()));
			for(FlowInfoBean f : flowInfoList){
				if(f.getInfoName().equals(event.InfoName)){
					if(event.DetailsList != null){
						f.setDetailsList(event.DetailsList);
					}
				}
			}
			sb.append(MessageFormat.format("<TriggerGridEntityID>{0}</TriggerGridEntityID>", event.EntityID));
			// SelectedDetailID comes from the row at event.Position. For example, Position 1 with
			// rows whose IDs are '12' and '' gives 0, because the second row's ID is empty.
			if(event.DetailsList != null && !TextUtils.isEmpty(event.DetailsList.get(event.Position).getID())){
				sb.append(MessageFormat.format("<SelectedDetailID>{0}</SelectedDetailID>", event.DetailsList.get(event.Position).getID()));
			}else{
				sb.append(MessageFormat.format("<SelectedDetailID>{0}</SelectedDetailID>", 0));
			}
			// The row index goes to the server along with the row ID, so new rows without an ID
			// can still be identified.
			sb.append(MessageFormat.format("<SelectedRowIndex>{0}</SelectedRowIndex>", event.Position));
			if (event.ValueItem.getDataType().equals("105"))// 选择框处理
			{
				if (!TextUtils.isEmpty(event.ValueItem.getInfoText()) && event.ValueItem.getInfoText().equals("是")) {
                    sb.append(MessageFormat.format("<Value>{0}</Value>", true));
                } else {
                    sb.append(MessageFormat.format("<Value>{0}</Value>", false));
                }
			}else if (event.ValueItem.getDataType().startsWith("-") 
					|| event.ValueItem.getDataType().startsWith("+") ) {// 下拉框处理
                CommonItem item = event.ValueItem.getCommonItem();

                if (item != null) {
                    sb.append(MessageFormat.format("<Value>{0}</Value>", String.valueOf(item.getID())));
                } else {
                    if (!TextUtils.isEmpty(event.ValueItem.getInfoID())) {
                        sb.append(MessageFormat.format("<Value><![CDATA[{0}]]></Value>", event.ValueItem.getInfoID()));
                    } else {
                        sb.append(MessageFormat.format("<Value><![CDATA[{0}]]></Value>", replacexml1(event.ValueItem.getInfoText())));
                    }
                }
            }
			else
			{	
				sb.append(MessageFormat.format("<Value><![CDATA[{0}]]></Value>", !TextUtils.isEmpty(event.ValueItem.getInfoText())?event.ValueItem.getInfoText():""));
			}
			sb.append(MessageFormat.format("<DisplayValue>{0}</DisplayValue>", !TextUtils.isEmpty(event.ValueItem.getInfoText())?event.ValueItem.getInfoText():""));
			sb.append("</TriggerControlInfo>");
		}else if(event.Type  == 3){
			// Type 3 stores the rows without the null check used for type 2; any exception here is
			// swallowed and the event is still sent.
			try{
				for(FlowInfoBean f : flowInfoList){
					if(f.getInfoName().equals(event.InfoName)){
						f.setDetailsList(event.DetailsList);
					}
				}
			}catch (Exception e) {
			}
			sb.append(MessageFormat.format("<TriggerEventType>{0}</TriggerEventType>", 2));
		}
		
		sb.append(MessageFormat.format("<NewAdd>{0}</NewAdd>", 1));
		sb.append("</EventInfo>");
		
		EventInfo = sb.toString();
		
		CustomEvent = event;
		loading(cxt, "请稍后...");
		new AsyhncCustomEvent().execute();
	}

	/**
	 * 提交选择的职员
	 */
	private void dealSelectedUser(int flag)
	{
		// Sends the post-save approver choice with htReturn and the flag. Success finishes the
		// screen only when mUserList is non-empty; with an empty choice it only hides the loading
		// bar and the screen stays open.
		loading(cxt, "正在处理...");
		WorkFlowAfterSelectedUserAsync async = new WorkFlowAfterSelectedUserAsync(cxt, 0, EntityID, flag, mUserList, htReturn);
		async.OkListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object sender, Object e)
			{
				if (!TextUtils.isEmpty(mUserList))
				{
					hideLoadingBar();
					alert("处理成功");
					Intent intent = getIntent();
					intent.putExtra("success", true);
					setResult(RESULT_CODE, intent);
					finish();
				}
				else
				{
					hideLoadingBar();
				}
			}
		});

		async.FailedListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object sender, Object obj)
			{
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		});

		async.execute();
	}

	@Override
	protected void onDestroy()
	{
		// Unregistering must match the register call in onCreate, or EventBus keeps delivering
		// FlowInfoMessageEvent to a destroyed activity.
		super.onDestroy();
		AppManager.removeActivity(this);
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results tied to a request code are handled before the RESULT_OK check, so the picker,
		// drawing and search branches run even for screens closed without confirming, as long as
		// they return data. The camera, crop, file and video branches need RESULT_OK.
		if (requestCode == SELECTEMPLOYEE)
		{
			// No data means the picker closed without an answer, so the save is abandoned;
			// mUserList keeps any earlier value.
			if (data == null)
			{
				alert("没有选择用户");
				hideLoadingBar();
				return;
			}
			String userIds = data.getStringExtra("id");
			if (!TextUtils.isEmpty(userIds))
			{
				mUserList = userIds.replace(';', ',');
			}
			// approve runs even when no IDs came back, with mUserList unchanged.
			approve();
		}
		else if (requestCode == AFTERSELECTEMPLOYEE)
		{
			// Unlike the pre-save case, a cancelled post-save picker still calls dealSelectedUser.
			// It then runs with an empty mUserList.
			mUserList = "";
			if (data == null)
			{
				alert("没有选择用户");
			}
			String userIds;
			if (data != null)
			{
				userIds = data.getStringExtra("id");
			}
			else
			{
				userIds = "";
			}
			if (!TextUtils.isEmpty(userIds))
			{
				mUserList = userIds.replace(';', ',');
			}
			dealSelectedUser(0);
		}
		else if (requestCode == IMAGE_TUYA)
		{
			if (data == null)
			{
				return;
			}
			// The drawing screen can return a list of images, a single url, or both; each is added
			// to the accessory view.
			ArrayList<String> images = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
			if (images != null && images.size() > 0)
			{
				av_checkwork.updateAccessoryView(images);
			}
			String url = data.getStringExtra("url");
			if (url != null && !url.equals(""))
			{
				av_checkwork.updateAccessoryView(url);
			}
		}
		else if (requestCode == REQUEST_CODE_SEARCH)
		{
			if (data == null)
			{
				return;
			}
			// A search result goes back into its control, and a column flagged IsTriggerEvent
			// immediately asks the server for dependent values.
			int viewId = data.getIntExtra("ViewId", 0);
			int viewType = data.getIntExtra("ViewType", 0);
			FlowInfoContentValue value = (FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");
			updataView(viewId, value, viewType);
			if (value.getIsTriggerEvent().equals("1"))
			{
				TriggerEvent(value);
			}
		}
		else if (requestCode == 12)
		{
			if (data == null)
			{
				return;
			}
			// Request 12 returns the edited rows of one sub-table. The detail view is found by its
			// generated ID, and flowInfoList.get(i) uses the same index because the views were
			// added in flowInfoList order. A failed write-back is ignored.
			int viewId = data.getIntExtra("ViewId", 0);
			ArrayList<FlowInfoDetails> detailsList = (ArrayList<FlowInfoDetails>) data.getSerializableExtra("DetailsList");
			int childCount = ly_detail0.getChildCount();
			for (int i = 0; i < childCount; i++)
			{
				FlowInfoDetailsView1 flowView = (FlowInfoDetailsView1) ly_detail0.getChildAt(i);
				if (viewId == flowView.getId())
				{
					flowView.updateView(detailsList);
					try
					{
						flowInfoList.get(i).setDetailsList(detailsList);
					} catch (Exception e)
					{
					}
				}
			}
		}

		if (resultCode != RESULT_OK)
		{
			return;
		}
		if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA)
		{
			// theLarge must already hold the photo path from the THE_LARGE handler message; the
			// picture is passed to ImageTuyaActivity before it is attached.
			Intent intent = new Intent(cxt, ImageTuyaActivity.class);
			intent.putExtra("path", theLarge);
			intent.putExtra("position", 0);
			startActivityForResult(intent, IMAGE_TUYA);
		}
		else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP)
		{
			Intent intent = new Intent(cxt, ImageTuyaActivity.class);
			intent.putExtra("path", getUriString(this, data));
			intent.putExtra("position", 0);
			startActivityForResult(intent, IMAGE_TUYA);
		}
		else if (requestCode == REQUEST_CODE_GETIMAGE_FILE)
		{
			if (data == null)
			{
				return;
			}
			try
			{
				String uriString = getUriString(this, data);
				if (uriString != null && !uriString.equals(""))
				{
					// Video files are compressed, and the compression is handed av_checkwork; any
					// other file is added to the view directly. Any error shows a read-failure
					// alert.
					if (AccessoryUtils.isVideoFile(uriString))
					{
						AccessoryUtils.compressVideoByUrl(uriString, av_checkwork);
					}
					else
					{
						av_checkwork.updateAccessoryView(uriString);
					}
				}
			} catch (Exception e)
			{
				Log.e("wj", e.toString());
				alert("读取文件失败");
			}
		}
		else if (requestCode == REQUEST_CODE_VIDEO_CAPTURE && data != null)
		{
			AccessoryUtils.compressVideoByUri((Uri) data.getParcelableExtra("return_video"), av_checkwork, false);
		}
	}

	/**
	 * Loads the form through GetGenneralForm with the database number and user ID from config,
	 * EntityID, WfWorkflowID and a fixed ScancodeFieldName. onPostExecute escapes, parses and
	 * builds the whole screen.
	 */
	private class AsyncFlowInfo extends AsyncTask<Void, Void, SoapObject>
	{
		String msg = null;

		@Override
		protected void onPreExecute()
		{
			loading(cxt);
		}

		@Override
		protected SoapObject doInBackground(Void... params)
		{
			SoapObject result = null;

			HashMap<String, Object> hs = new HashMap<String, Object>();
			hs.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
			hs.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));

			hs.put("EntityId", EntityID);
			hs.put("WfWorkflowId", WfWorkflowID);
			hs.put("ScancodeFieldName","ScanCodeField");
			try
			{
				result = ServiceHelper.Invoke("GetGenneralForm", hs, cxt);
			} catch (Exception e)
			{
				msg = e.getMessage();
			}

			// When the call returns nothing, the exception message is reported through
			// sendErrorMsg; it is null if the service returned null without throwing.
			if (result == null)
			{
				hideLoadingBar();
				sendErrorMsg(msg);
			}

			return result;
		}

		@Override
		protected void onPostExecute(SoapObject result)
		{

			hideLoadingBar();
			if (result != null)
			{
				String returnValue = result.getProperty(0).toString();
				// replacexml runs on the raw reply before parsing, which is why every value later
				// read from list or flowInfoList must pass through replacexml1.
				returnValue = replacexml(returnValue);
				// An empty reply or ksoap2's 'anyType{}' text for an empty value builds nothing.
				if (TextUtils.isEmpty(returnValue) || returnValue.equals("anyType{}"))
				{
				}
				else
				{
					parseXml(returnValue);

					// One FlowInfoDetailsView1 per sub-table, in flowInfoList order, each with a
					// generated ID so that request-code 12 results can find it.
					if (flowInfoList != null && flowInfoList.size() > 0) {
                        for (int i = 0; i < flowInfoList.size(); i++) {
                            FlowInfoBean flowInfobean = flowInfoList.get(i);
                            FlowInfoDetailsView1 flowInfoDetailsView =
                                    new FlowInfoDetailsView1(cxt, flowInfobean, 0, 1, true);
                            flowInfoDetailsView.setAddDe(true);
                            flowInfoDetailsView.setId(View.generateViewId());
                            ly_detail0.addView(flowInfoDetailsView);
                        }
                    }
					if(list != null && list.size() > 0){
						ll_text.setVisibility(View.VISIBLE);
						
						for(int i = 0;i<list.size();i++){
							
							final FlowInfoContentValue contentValue = list.get(i);
							// Typed types 101, 102 and 103 and picker types 104, 106 and 107 all
							// get a FlowInfoBox.
							if(contentValue.getDataType().equals("101")
									|| contentValue.getDataType().equals("102")
									|| contentValue.getDataType().equals("103")
									|| contentValue.getDataType().equals("104")
									|| contentValue.getDataType().equals("106")
									|| contentValue.getDataType().equals("107")){
								
								final FlowInfoBox tb1 = new FlowInfoBox(NewFlowInfoActivity.this);
								
								if(contentValue.getTital() != null){
									tb1.setmTitle(replacexml1(contentValue.getTital()));
								}
								if(contentValue.getInfoText() != null){
									tb1.setText(replacexml1(contentValue.getInfoText()));
								}
								tb1.setwidth(90);
								// 101 gets box type 1, 102 type 2, and every other type here type
								// 0.
								if(contentValue.getDataType().equals("101")){
									tb1.settype(1);
								}else if(contentValue.getDataType().equals("102") 
										){
									tb1.settype(2);
								}else{
									tb1.settype(0);
								}
																
								// This branch can only turn editing on. Picker types are then
								// disabled for typing, and they get the right icon only when
								// editable.
								if(contentValue.isIscanEdit()){
									tb1.setEnable(true);
								}
								if ((contentValue.getDataType().equals("104") || contentValue.getDataType().equals("106")|| contentValue.getDataType().equals("107"))) {
                                    tb1.setEnable(false);
                                }
								
								if ((contentValue.getDataType().equals("104") || contentValue.getDataType().equals("106")|| contentValue.getDataType().equals("107")) && contentValue.isIscanEdit()) {
                                    tb1.setRightIcon(true);
                                }

								// The last main control gets line type 1 and all others 0.
								if (i == list.size()-1) {
                                    tb1.setLinetype(1);
                                } else {
                                    tb1.setLinetype(0);
                                }

								// The icon looks up its column through the edit text's tag. It
								// opens selectDateDialog for 104, showDateTimeSecondDialog for 106
								// and selectTimeDialog for 107; other types do nothing.
								tb1.getmtimeIm().setOnClickListener(new View.OnClickListener() {
							
									@Override
									public void onClick(View v) {
										if(list.get((Integer) tb1.getEditText().getTag()).getDataType().equals("104")){
											selectDateDialog(tb1.getEditText(), cxt);
										}else if(list.get((Integer) tb1.getEditText().getTag()).getDataType().equals("106")){
											showDateTimeSecondDialog(tb1.getEditText(), cxt);
										}else if(list.get((Integer) tb1.getEditText().getTag()).getDataType().equals("107")){
											selectTimeDialog(tb1.getEditText(),cxt);
										}
									}
								});
								
								// The tag holds this column's index in list, so the watcher and
								// the picker write back to the right entry. It is set before any
								// click or typing can happen.
								tb1.getEditText().setTag(i);
								tb1.getEditText().addTextChangedListener(new TextWatcher() {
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
										// Non-empty text is stored as typed. Cleared 101 or 102
										// fields store '0', so numeric columns are never sent
										// empty: clearing a 102 field stores '0', clearing a 103
										// field stores ''.
										if(!TextUtils.isEmpty(s.toString())){
											list.get((Integer) tb1.getEditText().getTag()).setInfoText(s.toString());
										}else{
											// 判断其是否是数字类型的，是则在编辑框内容为空时，保存数据至服务器时，将其内容设置为0
											if(contentValue.getDataType().equals("101") || contentValue.getDataType().equals("102"))
											{
												list.get((Integer) tb1.getEditText().getTag()).setInfoText("0");
											}
											else
											{
												list.get((Integer) tb1.getEditText().getTag()).setInfoText(s.toString());
											}
										}
										// Picker types with IsTriggerEvent '1' fire on every text
										// change, because their dialogs set the text directly.
										// Typed fields wait for focus loss or the Done key.
										if ((contentValue.getDataType().equals("104") || contentValue.getDataType().equals("106")|| contentValue.getDataType().equals("107"))
												&& contentValue.getIsTriggerEvent().equals("1")) {
                                            TriggerEvent(contentValue);
                                        }
									}
								});
								//触发事件
								tb1.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
									@Override
									public void onFocusChange(View v, boolean hasFocus) {
										if(!hasFocus)
										{
											if(contentValue.getIsTriggerEvent().equals("1")){
												TriggerEvent(contentValue);
												}
										}
									}
								});
							
								// Typed fields that trigger events become single-line with a Done
								// key, so pressing Done fires the event through the action
								// listener below.
								if((contentValue.getDataType().equals("101") || contentValue.getDataType().equals("102") || contentValue.getDataType().equals("103")) && contentValue.getIsTriggerEvent().equals("1")){
									tb1.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
									tb1.getEditText().setSingleLine(true);
								}
								
								tb1.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
									
									@Override
									public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
										if(actionId == EditorInfo.IME_ACTION_DONE){
											// The keyboard is hidden before the event request
											// starts, so it does not cover the loading bar.
											hideInputSoft(tb1.getEditText());
											if(contentValue.getIsTriggerEvent().equals("1")){
												TriggerEvent(contentValue);
												}
											return true;
										}
										return false;
									}
								});
								ll_text.addView(tb1);
							}else if(contentValue.getDataType().equals("105")){// 选择框处理
								// Checkbox columns start checked only when the text is exactly
								// '是'.
								final FlowInfoCheckBox tb3 = new FlowInfoCheckBox(NewFlowInfoActivity.this);
								tb3.setmTitle(contentValue.getTital());
								tb3.setwidth(90);
								if (!TextUtils.isEmpty(contentValue.getInfoText()) && contentValue.getInfoText().equals("是")) {
                                    tb3.setCheck(true);
                                } else {
                                    tb3.setCheck(false);
                                }
								// Checking is enabled only for editable columns; otherwise the box
								// keeps its default.
								if(contentValue.isIscanEdit()){
									tb3.setCanCheck(true);
								}
								if (i == list.size()-1) {
                                    tb3.setLinetype(1);
                                } else {
                                    tb3.setLinetype(0);
                                }
								tb3.getmCheckBox().setTag(i);
								tb3.getmCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {			
									@Override
									public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
										if(isChecked)
										{
											// The list entry stores '是' or '否', which is what
											// CreateFlowInfoXml compares against.
											list.get((Integer)tb3.getmCheckBox().getTag()).setInfoText("是");
										}
										else
										{
											list.get((Integer)tb3.getmCheckBox().getTag()).setInfoText("否");
										}
										if(contentValue.getIsTriggerEvent().equals("1")){
											TriggerEvent(contentValue);
											}
									}
								});
								ll_text.addView(tb3);
							}
							else if (ApiVersion >= 40500 && contentValue.getDataType().startsWith("-") && contentValue.getCanEdit().equals("1")) {
                                FlowInfoSelectBox selectBox = new FlowInfoSelectBox(NewFlowInfoActivity.this, contentValue, 1);
                                selectBox.setId(View.generateViewId());
                                ll_text.addView(selectBox);
                            }
							else if (ApiVersion >= 40900 && contentValue.getDataType().startsWith("+") && contentValue.getCanEdit().equals("1")) {
                                FlowInfoSelectBox selectBox = new FlowInfoSelectBox(NewFlowInfoActivity.this, contentValue, 1);
                                selectBox.setId(View.generateViewId());
                                ll_text.addView(selectBox);
                            }
							else
							{
								// One specific column of type '999' gets a dropdown filled from
								// the server instead of a text box.
								if (contentValue.getDataType().equals("999") && contentValue.getColID().equals("2306089"))
								{
									createDropdownListView(contentValue, "2273208");
								}
								else
								{
									// Read-only text box for any remaining type, editable only
									// when the column allows it.
									final FlowInfoBox tb = new FlowInfoBox(NewFlowInfoActivity.this);
									if(contentValue.getTital() != null){
										tb.setmTitle(replacexml1(contentValue.getTital()));
									}
									if(contentValue.getInfoText() != null){
										tb.setText(replacexml1(contentValue.getInfoText()));
									}			
									tb.setwidth(90);
									tb.settype(0);
									
									if(contentValue.isIscanEdit()){
										tb.setEnable(true);
									}else{
										tb.setEnable(false);
									}
									
									if (i == list.size()-1) {
                                        tb.setLinetype(1);
                                    } else {
                                        tb.setLinetype(0);
                                    }
									
									ll_text.addView(tb);
								}
							}	
						}
						
						// Each record is 'id,name,type[,size]'. For example,
						// '15,plan.pdf,pdf,2048' gives accessory 15 with size 2048; a record
						// without a size gets 0, and one with fewer than three parts throws inside
						// the try and is skipped. Attachments load only when the main table has
						// columns, since this block sits inside that check.
						if ((accessoryIdList != null && !accessoryIdList.isEmpty())) {
                            for (String s : accessoryIdList) {
                                if (!TextUtils.isEmpty(s)) {
                                    String[] str = s.split(",");
                                    if (str != null && str.length > 0) {
                                        try {
                                            accessoryId = Integer.parseInt(str[0]);
                                            fileName = str[1];
                                            fileType = str[2];
                                            int fileSize = 0;
                                            if (str.length >= 4) {
                                                fileSize = Integer.valueOf(String.valueOf(str[3])).intValue();
                                            }
                                            Accessory accessory = new Accessory();
                                            accessory.setAccessoriesID(accessoryId);
                                            // The file name is unescaped because the whole reply
                                            // passed through replacexml.
                                            accessory.setFileName(replacexml1(fileName));
                                            accessory.setFileType(fileType);
                                            accessory.setFileSize(fileSize);
                                            accessories.add(accessory);
                                            av_checkwork.bind(accessories);
                                        }catch (Exception e1){
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
					}
					Timer timer = new Timer();
					   TimerTask timerTask = new TimerTask() {
						@Override
						public void run() {
							handler.sendEmptyMessage(1);
						}
					};
					timer.schedule(timerTask, 500);	
				}
			}
		}
	}

	/**
	 * Saves the new bill through SaveGenneralFormCreate with the full XML (attachments included,
	 * no event flags) and the chosen UserList. The text of a successful ResponseResult goes to
	 * IsAfterSelectedUser as JSON; a failed one shows its error message.
	 */
	private class AsyhncSaveApprove extends AsyncTask<Void, Void, SoapObject>
	{
		String msg = null;

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected SoapObject doInBackground(Void... params)
		{
			SoapObject result = null;

			// The XML is built on the background thread from the current list and flowInfoList, so
			// edits made after this point are not sent.
			String xml = CreateFlowInfoXml(accessories, 0);

			HashMap<String, Object> hs = new HashMap<String, Object>();
			hs.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
			hs.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));

			hs.put("EntityID", EntityID);
			hs.put("Value", xml);
			hs.put("WfWorkFlowID", WfWorkflowID);

			hs.put("UserList", mUserList);

			Log.i("lisi", "请求参数: " + hs.toString());

			try
			{
				result = ServiceHelper.Invoke("SaveGenneralFormCreate", hs, cxt);
			} catch (Exception e)
			{
				msg = e.getMessage();
			}

			if (result == null)
			{
				sendErrorMsg(msg);
			}

			return result;
		}

		@Override
		protected void onPostExecute(SoapObject result)
		{

			hideLoadingBar();

			if (result != null)
			{
				String returnValue = result.getProperty(0).toString();
				Log.i("xml", returnValue);
				if (TextUtils.isEmpty(returnValue))
				{
				}
				else
				{
					try
					{
						// Exceptions from deserializing or from the follow-up step show the
						// exception message as an alert.
						ResponseResult responseResult = XmlHelper.deResponseResultSerialize(returnValue);
						if (responseResult != null && responseResult.isSuccess())
						{
							String errorReturn = responseResult.toString();
							IsAfterSelectedUser(errorReturn);
						}
						else
						{
							alert(responseResult.getErrorMessage());
						}
					} catch (Exception e)
					{
						alert(e.getMessage());
					}
				}
			}
		}
	}
	
	/**
	 * Runs on the Timer thread 2000 ms after a save press and unlocks saving, whatever state the
	 * submission is in.
	 */
	class MyTask extends TimerTask{

		@Override
		public void run() {
			CanPress = true;
		}
	}
	
	 /**
	  * Sends the bill in event mode (display values and flags, no attachments) with EventInfo to
	  * the CustomEvent service. A reply ActionInfo of type 1 shows its message in a one-button
	  * dialog; type 2 carries new values for main columns and replacement rows for sub-tables.
	  */
	 private class AsyhncCustomEvent extends AsyncTask<Void, Void, SoapObject>
	 {
        String msg = null;
        
        @Override
        protected void onPreExecute()
        {
            
        }

        @Override
        protected SoapObject doInBackground(Void... params)
        {
            SoapObject result = null;
            
            // EventInfo must be set before execute; TriggerEvent and MessageEventBus both build it
            // first.
            String xml = CreateFlowInfoXml(null, 1);
            
            HashMap<String, Object> hs = new HashMap<String, Object>();
            hs.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
            hs.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));

            hs.put("EntityID", EntityID);
            hs.put("BillData", xml);
            hs.put("WfWorkFlowID", WfWorkflowID);
            hs.put("MsgID", 0);
            hs.put("EventInfo", EventInfo);
            
            try
            {
                result = ServiceHelper.Invoke("CustomEvent", hs, cxt);
            }catch(Exception e)
            {
                msg = e.getMessage();
            }
            
            if (result == null)
            {
                sendErrorMsg(msg);
            }
            
            return result;
        }
        
        @Override
        protected void onPostExecute(SoapObject result)
        {
            hideLoadingBar();
            if (result != null)
            {
                String returnValue = result.getProperty(0).toString();
                Log.i("xml", returnValue);
                if (TextUtils.isEmpty(returnValue))
                {}
                else
                {
                    try {
                        ResponseResult responseResult = XmlHelper.deResponseResultSerialize(returnValue);
                        if (responseResult != null && responseResult.isSuccess())
                        {
                            ActionInfo actionInfo = XmlHelper.deActionInfoSerialize(responseResult.toString());
                            if (actionInfo != null)
                            {
                                if (actionInfo.getActionType() == 1)
                                {
                                    // Only a non-empty message is shown; both dialog buttons just
                                    // dismiss it.
                                    if (actionInfo.getMessageInfo() != null && !TextUtils.isEmpty(actionInfo.getMessageInfo().getMessageInfo()))
                                    {
                                        CommonDialog dialog = new CommonDialog(NewFlowInfoActivity.this, 
                                                actionInfo.getMessageInfo().getMessageInfo(), "", "确定", true) {        
                                            @Override
                                            public void onBtnRightClick()
                                            {
                                                this.dismiss();
                                            }

                                            @Override
                                            public void onBtnLeftClick()
                                            {
                                                this.dismiss();
                                            }
                                        };        
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                    }
                                }
                                else if (actionInfo.getActionType() == 2)
                                {
                                    if (actionInfo.getValueInfo() != null)
                                    {
                                        if (actionInfo.getValueInfo().getEntity() != null
                                                && actionInfo.getValueInfo().getEntity().getCols() != null
                                                && actionInfo.getValueInfo().getEntity().getCols().getList() != null && actionInfo.getValueInfo().getEntity()
                                                .getCols().getList().size() > 0)
                                        {
                                            // Every main entry whose ColID equals a returned
                                            // column is updated, so duplicate IDs all change.
                                            for (ValueInfoCol col : actionInfo.getValueInfo().getEntity().getCols().getList())
                                            {

                                                for (int i = 0; i < list.size(); i++)
                                                {
                                                    if (list.get(i).getColID().equals(col.getColID()))
                                                    {
                                                        // Typed and picker types take the display text and
                                                        // the value as IdValue.
                                                        if (list.get(i).getDataType().equals("101")
                                                                || list.get(i).getDataType().equals("102")
                                                                || list.get(i).getDataType().equals("103")
                                                                || list.get(i).getDataType().equals("104")
                                                                || list.get(i).getDataType().equals("106")
                                                                || list.get(i).getDataType().equals("107"))
                                                        {
                                                            list.get(i).setInfoText(col.getColDisplayValue());
                                                            list.get(i).setIdValue(col.getColValue());
                                                        }
                                                        else if (list.get(i).getDataType().equals("105"))
                                                        {
                                                            // Checkboxes become '是' only when the returned value
                                                            // is exactly '是'; a value such as 'true' gives '否'.
                                                            if (!TextUtils.isEmpty(col.getColValue()) && col.getColValue().equals("是"))
                                                            {
                                                                list.get(i).setInfoText("是");
                                                            }
                                                            else
                                                            {
                                                                list.get(i).setInfoText("否");
                                                            }
                                                        } else {
                                                            // Other types take display text and value. Dropdowns
                                                            // also refresh InfoID, so the next bill sends the
                                                            // new ID rather than the old one.
                                                            list.get(i).setInfoText(col.getColDisplayValue());
                                                            list.get(i).setIdValue(col.getColValue());
                                                            if (list.get(i).getDataType().startsWith("-") || list.get(i).getDataType().startsWith("+")) {// 下拉框处理
                                                                try {
                                                                    list.get(i).setInfoID(col.getColValue());
                                                                } catch (Exception e) {
                                                                    Log.e("wj",e.toString());
                                                                }
                                                            }
                                                        }
                                                        // The flags are copied before updataMainView so
                                                        // visibility, editing and icons follow the server's
                                                        // new state.
                                                        list.get(i).setRequired(col.getRequired());
                                                        list.get(i).setCanEdit(col.getCanEdit());
                                                        list.get(i).setHide(col.getHide());
                                                        list.get(i).setIsTriggerEvent(col.getIsTriggerEvent());
                                                        updataMainView(list.get(i));
                                                    }
                                                }
                                            }
                                        }
                                        if (actionInfo.getValueInfo().getSubEntitys() != null
                                                && actionInfo.getValueInfo().getSubEntitys().size() > 0)
                                        {
                                            // Groups given rows by a block of this response; a block
                                            // without rows clears only the other groups.
                                            List<FlowInfoBean> filled = new ArrayList<FlowInfoBean>();
                                            for (ValueInfoSubEntitys sub : actionInfo.getValueInfo().getSubEntitys())
                                            {
                                                for (int j = 0; j < flowInfoList.size(); j++)
                                                {
                                                        if (sub.getEntitys() != null && sub.getEntitys().size() > 0)
                                                        {

                                                            // A block is matched to a bean by the EntityID of
                                                            // its first row. The bean's rows are cleared and
                                                            // rebuilt from the reply, each column taking title,
                                                            // display text, ID, type, flags and value.
                                                            if (sub.getEntitys().get(0).getEntityID().equals(flowInfoList.get(j).getEntityID()))
                                                            {
                                                                flowInfoList.get(j).getDetailsList().clear();
                                                                filled.add(flowInfoList.get(j));
                                                                for (ValueInfoEntity valueInfoEntity : sub.getEntitys())
                                                                {
                                                                    FlowInfoDetails fids = new FlowInfoDetails();
                                                                    fids.setEntityID(valueInfoEntity.getEntityID());
                                                                    fids.setID(valueInfoEntity.getID() + "");
                                                                    fids.setTriggerDeleteEvent(valueInfoEntity.getTriggerDeleteEvent());
                                                                    fids.setType("subdetail");
                                                                    for (ValueInfoCol col : valueInfoEntity.getCols().getList())
                                                                    {
                                                                        FlowInfoContentValue fcv = new FlowInfoContentValue();
                                                                        fcv.setTital(col.getTitle());
                                                                        fcv.setInfoText(col.getColDisplayValue());
                                                                        fcv.setColID(col.getColID());
                                                                        fcv.setDataType(col.getDataType());
                                                                        fcv.setCanEdit(col.getCanEdit());
                                                                        fcv.setIdValue(col.getColValue());
                                                                        fcv.setRequired(col.getRequired());
                                                                        fcv.setIsTriggerEvent(col.getIsTriggerEvent());
                                                                        fids.getDetailList().add(fcv);
                                                                    }
                                                                    flowInfoList.get(j).getDetailsList().add(fids);
                                                                }
                                                            }

                                                        }else if (!filled.contains(flowInfoList.get(j))){
                                                        	flowInfoList.get(j).getDetailsList().clear();
                                                        }
                                                }
                                            }
                                            // Each bean's rows are copied into a new list before
                                            // updateView, so the view gets a separate list from
                                            // the bean.
                                            for (int j = 0; j < flowInfoList.size(); j++)
                                            {
                                                int childCount = ly_detail0.getChildCount();
                                                for (int i = 0; i < childCount; i++)
                                            	{
                                                	FlowInfoDetailsView1 flowView = (FlowInfoDetailsView1) ly_detail0.getChildAt(i);
                                                	if(flowInfoList.get(j).getInfoName().equals(flowView.getflowInfoBean().getInfoName()))
                                                	{
                                                		List<FlowInfoDetails> details = new ArrayList<FlowInfoDetails>();
                                                		for (FlowInfoDetails flowInfoDetails : flowInfoList.get(j).getDetailsList()) {
															details.add(flowInfoDetails);
														}
                                                		flowView.updateView(details);
                                                	}
                                                	// When the reply answers a detail event, its
                                                	// position and name are posted back as a
                                                	// FlowInfoDetailMessageEvent so the sub-table screen
                                                	// can refresh.
                                                	if(CustomEvent != null && flowInfoList.get(j).getInfoName().equals(CustomEvent.InfoName)){
                                                		EventBus.getDefault().post(new FlowInfoDetailMessageEvent(2, CustomEvent.Position, 0, flowInfoList
																.get(j).getDetailsList(),CustomEvent.InfoName));
                                                	}
                                            	}
                                            }

                                        }
                                    }
                                }
                            }

                        }else{
                        	// A failed ResponseResult shows the server's error text.
                        	alert(responseResult.getErrorMessage());
                        }
                    }catch (Exception e)
                    {
                        
                    }
                }
            }
        }
    }

}
