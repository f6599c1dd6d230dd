/*
 * Shows a circulated-file form and drives it through create, approve, reply and save against SOAP
 * services. With no positive "KID" extra the user fills a new record, and send() posts it through
 * FileTransAsync. With a positive "KID", GetNowDealer loads the existing record, fills the form,
 * marks it read and shows opinions and attachments; the agree, disagree, save or reply buttons
 * then act on it. Replies arrive in IsAfterSelectedUser, which either opens WorkerSelectActivity
 * for the next handlers or uploads new attachments in chunks. Errors from the async tasks go to
 * handler message 10, and successful runs converge on message 4, which alerts, sets result 2 and
 * finishes. mBillID, mUserList, mIsAddNew, accessories, AccessoriesID and ContentValueList are
 * shared by these steps.
 */
package jeez.pms.mobilesys.filetrans;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.AutoCompleteEmployeeAdapter;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.Employee;
import jeez.pms.bean.FileTrans;
import jeez.pms.bean.FileTranss;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.ResponseResult;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SelectBussinessUnitActivity;
import jeez.pms.mobilesys.SelectCustomerActivity;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.VersionUtils;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.utils.permission.JeezPermission;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;
import org.kobjects.base64.Base64;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class FileTransActivity extends BaseActivity
{
	/**
	 * These three constants hold the same values as the literal request codes 7, 8 and 6 that
	 * startActivityForResult and onActivityResult use directly.
	 */
	private static final int AFTERSELECTEMPLOYEE = 7;
	private static final int SELECTED_COMMUNICATE = 8;
	private static final int SELECTEMPLOYEE = 6;

	/**
	 * Importance choices; selecthigh, selectcommon and selectlow keep exactly one of the three
	 * checked, while the click listeners and GetNowDealer keep the importance string in step with
	 * them.
	 */
	private RadioButton text1;
	private RadioButton text2;
	private RadioButton text3;

	private TextBox et_filename;
	private EditText et_date;
	private AutoCompleteTextView auto_sender;
	private TextBox et_content;
	private AutoCompleteTextView auto_employee;
	private TextBox et_description;

	private ImageView imgbt_date;
	private ImageView imgbt_sender;
	private ImageView imgbt_employee;

	private ImageButton bt_back;
	private TextView titlestring;
	private TextView tv_cehui;

	private Button bt_Send;
	private Button bt_List;
	private Button bt_File;
	private Button bt_addFile;

	private LinearLayout bt_opinion;
	private LinearLayout ll_bt;

	private Button btn_agree;
	private Button btn_disagree;

    private Button btnCommunicate;

	private Context cxt;

	/**
	 * Sender name and id go into the record via getvalue; they start from the stored "Contact" and
	 * Config.EMPLOYEEID values in initview, and senderId is looked up again from the local
	 * employee database whenever the name changes.
	 */
	private String sender;
	private int senderId;
	/**
	 * Recipient names as returned by the multi-select worker picker (request 2); empids holds the
	 * matching ids and is sent as an empty string when none were chosen.
	 */
	private String empolyees;

	private String empids = "";
	/**
	 * Starts at the first importance value, matching text1 being checked in initview.
	 */
	private String importance = "高";
	/**
	 * Comma-separated ids of the next handlers chosen in the picker; cleared before a new record
	 * is built and before a request 7 result is read.
	 */
	private String mUserList = "";
	/**
	 * Camera photo path delivered by the THE_LARGE handler message and passed to ImageTuyaActivity
	 * when the camera returns.
	 */
	private String theLarge = "";

    private TextBox et_haveread;
    private TextBox et_nothaveread;

    /**
     * Starts as the "KID" extra, where a value above zero means an existing record;
     * IsAfterSelectedUser later replaces it with the "id" the server returns, and both uploads and
     * the read marker use it.
     */
    private int mBillID;
    /**
     * The "Type" extra; 0 with a positive API check loads custom fields for a new form, 1 turns
     * tv_cehui into a save button, and 2 or 3 hide the input area.
     */
    private int type;
    private int mMsgID;
    private String mSourceID;
    /**
     * "Return" value from the server reply, passed on to the next-handler list and dealing tasks.
     */
    private String htReturn;

    /**
     * Set only by send(); it chooses between submitToServer and Approval in handler case 3 and
     * request 6, and between the two success messages.
     */
    private boolean mIsAddNew = false;
    private int num = 0;
    /**
     * The agree or disagree choice; it is handed to the execute call of AsyhncApprove and
     * ReplyAsyhnc, while the IsAgree constructor argument is 1 for both buttons.
     */
    private boolean mIsAgree;

    /**
     * Sent with every upload chunk; after each file's closing "ok" call it is replaced by the id
     * the server returns, so the next file's chunks carry that id.
     */
    private int AccessoriesID = 0;
    /**
     * Set just before the last accessory's closing call, so that call's success can post message
     * 4.
     */
    private boolean uploadOk;

    private EditText et_sug;

    /**
     * Attachments shown by av_filetrans; GetNowDealer refills it from the server, and uploadfiles
     * walks it on a background thread sending only items marked new.
     */
    private List<Accessory> accessories = new ArrayList<Accessory>();

    private AccessoryView av_filetrans;
    private OpinionsView ov_filetrans;
    private FrameLayout frame_work_dealer;
    private TextBox tv_work_dealer;
    /**
     * Extensions accepted as they appear after the last dot of a path; anything else makes
     * getFiletype fall back to CommonUtils.getFileType.
     */
    private String[] fileTypes = new String[]{"jpeg", "jpg", "png", "gif", "tif", "bmp", "dwg", "psd", "rtf", "xml", "html", "eml", "doc", "xls", "xlsx", "mdb", "ps", "pdf", "docx", "rar", "wav", "avi", "rm", "mpg", "mov", "asf", "mid", "gz"};
    private List<String> fileTypeList;
    private LinearLayout ly_addview;
    /**
     * Rows for the scan field and custom fields; AddView renders them into ly_addview, and
     * Approval and IsAfterSelectedUser serialize them to XML.
     */
    private List<FlowInfoContentValue> ContentValueList = new ArrayList<>();
	/**
	 * This field has the same name as its type, so inside the class an expression like
	 * CustomFields.getList() reads the field, not a static member.
	 */
	private CustomFields CustomFields = new CustomFields();

	/**
	 * IsCommunicate 1 switches the screen to reply mode; ReadOnly 1 locks the inputs, makes
	 * validate pass, and makes Approval send IsAgree 3.
	 */
	private int IsCommunicate = 0;
	private int ReadOnly = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// initview must run before getonefiletrans and setlistener, because both use the views it
		// looks up; setTypeByReadOnly runs last, after getonefiletrans has read the ReadOnly
		// extra.
		super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.filetrans);

		 CommonHelper.initSystemBar(this);
		cxt = this;
        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this);
        initTypeList();
        initview();
		Sync(cxt, this, 2);
		getonefiletrans();
		setlistener();
		// Empty custom fields are fetched only for a new form (type 0) on API 40900 or later; the
		// reply comes back as the handler's Config.CustomFields message.
		if (Config.ApiVersion >= 40900) {
			if (type == 0) {
				getCustomFieldsByEntityID(cxt, 2271904, handler);
			}
		}
		setTypeByReadOnly();
	}

	/**
	 * Only locks views: it hides the picker icons and disables every input. Nothing here
	 * re-enables them, and GetNowDealer calls it again when the server reports the record as
	 * read-only.
	 */
	private void setTypeByReadOnly() {
           if(ReadOnly==1){
			   av_filetrans.setAddBtnVisible(false);
			   imgbt_date.setVisibility(View.GONE);
			   imgbt_sender.setVisibility(View.GONE);
			   imgbt_employee.setVisibility(View.GONE);
			   tv_work_dealer.getEditText().setEnabled(false);
			   et_filename.getEditText().setEnabled(false);
			   et_date.setEnabled(false);
			   imgbt_date.setEnabled(false);
			   auto_sender.setEnabled(false);
			   imgbt_sender.setEnabled(false);
			   text1.setEnabled(false);
			   text2.setEnabled(false);
			   text3.setEnabled(false);
			   et_content.getEditText().setEnabled(false);
			   et_description.getEditText().setEnabled(false);
			   et_haveread.getEditText().setEnabled(false);
			   et_nothaveread.getEditText().setEnabled(false);
			   auto_employee.setEnabled(false);
			   imgbt_employee.setEnabled(false);
			   bt_addFile.setEnabled(false);
		   }
	}

	private void initTypeList() {
		// Arrays.asList gives a fixed-size list view over fileTypes, used only for contains checks
		// in getFiletype.
		fileTypeList = Arrays.asList(fileTypes);
	}

	/**
	 * Reads the launch extras and lays out the screen for the mode they select; for an existing
	 * record it then starts GetNowDealer to fill the fields.
	 */
	private void getonefiletrans()
	{
		Intent intent = getIntent();
		mBillID = intent.getIntExtra("KID", 0);
		mMsgID = intent.getIntExtra("MsgID", 0);
		mSourceID = intent.getStringExtra("SourceID");
		type = intent.getIntExtra("Type", 0);
		IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
           ReadOnly  = intent.getIntExtra("ReadOnly", 0);
		// Reply mode hides agree and disagree, and shows btnCommunicate relabelled as the reply
		// button, which calls reply().
		if (IsCommunicate == 1)
		{
			btn_agree.setVisibility(View.GONE);
			btn_disagree.setVisibility(View.GONE);
			$(EditText.class,R.id.et_sug).setHint("请输入回复内容");

			btnCommunicate.setText("回复");
			btnCommunicate.setVisibility(View.VISIBLE);
		}

		if (mBillID > 0)
		{
			et_haveread.setVisibility(View.VISIBLE);
			et_nothaveread.setVisibility(View.VISIBLE);
			// Types 2 and 3 hide the layoutll input area and the add-attachment button; tv_cehui
			// is shown only when a message id was given.
			if (type == 2 || type == 3)
			{
				$(LinearLayout.class,R.id.layoutll).setVisibility(View.GONE);
				av_filetrans.setAddBtnVisible(false);
				if(mMsgID>0){
					tv_cehui.setVisibility(View.VISIBLE);
				}

			} else if (type == 1)
			{
				$(LinearLayout.class,R.id.layoutll).setVisibility(View.VISIBLE);
				bt_opinion.setVisibility(View.VISIBLE);
				av_filetrans.setAddBtnVisible(true);
				tv_cehui.setVisibility(View.VISIBLE);
				tv_cehui.setText("保存");
				// Tag 1 makes the tv_cehui click listener call Approval(1, 1), the save path,
				// instead of Cehui.
				tv_cehui.setTag(1);
				VersionUtils.showViewWithMinVersion(tv_cehui, 40906);

			}

			// Existing records cannot be re-sent or have recipients changed here, so the send bar,
			// recipient field and list button are turned off.
			ll_bt.setVisibility(View.GONE);
			auto_employee.setEnabled(false);
			bt_List.setVisibility(View.GONE);
			GetNowDealer();
			enableAllView(this,type);
		}

	}

	/**
	 * Fetches the record, its dealer, custom fields, attachments and opinions, and fills the
	 * screen in the OkListenerSource callback. Failures are posted as handler message 10, which
	 * shows the error and hides the loading bar.
	 */
	private void GetNowDealer() {
		loading(cxt, "正在拉取数据...");
		GetNowDealerAsync getNowDealerAsync = new GetNowDealerAsync(cxt, mSourceID, 2271904, mBillID, mMsgID, type);
		getNowDealerAsync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object source, Object data) {
				hideLoadingBar();
				GetOneNewsAndOpinions getOneNewsAndOpinions = (GetOneNewsAndOpinions) data;
				// "1", "true" and "TRUE" all count as read-only; any other non-empty value leaves
				// ReadOnly unchanged.
				if(!TextUtils.isEmpty(getOneNewsAndOpinions.getReadOnly())){
					if(getOneNewsAndOpinions.getReadOnly().equals("1")||getOneNewsAndOpinions.getReadOnly().equals("true")||getOneNewsAndOpinions.getReadOnly().equals("TRUE")){
					  ReadOnly=1;
						 setTypeByReadOnly();
					}
				}
				String dealer = getOneNewsAndOpinions.getDealer();
				if (!TextUtils.isEmpty(dealer)) {
					frame_work_dealer.setVisibility(View.VISIBLE);
					tv_work_dealer.setVisibility(View.VISIBLE);
					tv_work_dealer.setText(dealer);
				}

				Opinions opinions = getOneNewsAndOpinions.getOpinions();
				Accessories accessories = getOneNewsAndOpinions.getAccessories();
				String TextDetail = getOneNewsAndOpinions.ConvertDealData();
				// The scan field becomes a row with DataType "8999"; it is editable only when
				// CanScan is 1, type is 1 and the record is not read-only.
				if(!TextUtils.isEmpty(getOneNewsAndOpinions.getScanFielName())) {
					FlowInfoContentValue item = new FlowInfoContentValue();
					item.setTital(getOneNewsAndOpinions.getScanFielName());
					item.setInfoText(getOneNewsAndOpinions.getScanFielValue());
					item.setColID(""+getOneNewsAndOpinions.getColID());
					item.setDataType("8999");
					if (getOneNewsAndOpinions.getCanScan()==1 &&type == 1&& ReadOnly==0) {
						item.setIscanEdit(true);
					} else {
						item.setIscanEdit(false);
					}
					ContentValueList.add(item);
					ly_addview.setVisibility(View.VISIBLE);
					AddView(cxt,ly_addview, ContentValueList);
				}
				CustomFields =getOneNewsAndOpinions.getCustomFileds();
				try {
					// ly_addview is cleared, but ContentValueList is not, so AddView redraws the
					// scan row added above together with the custom fields. For example, one scan
					// row plus two custom fields gives three rows.
					if(CustomFields!=null&&CustomFields.getList()!=null&&CustomFields.getList().size()>0){
						ly_addview.removeAllViews();
						for (CustomField customField:CustomFields.getList()) {
							FlowInfoContentValue item = new FlowInfoContentValue();
							item.setTital(customField.getName());
							item.setInfoText(customField.getDisplayValue());
							item.setCanEdit(customField.getCanedit()?"1":"0");
							item.setColID(""+customField.getColID());
							item.setDataType(customField.geDataType());
							item.setIscanEdit(customField.getCanedit());
							item.setIdValue(customField.getValue());
							ContentValueList.add(item);
						}
						ly_addview.setVisibility(View.VISIBLE);
						AddView(cxt,ly_addview,ContentValueList);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				if (accessories != null) {
					try {
						List<Accessory> list = accessories.getAccessoryList();
						Log.d("xlk111",list.toString());
						// The activity's list is cleared and refilled in place rather than
						// replaced, and the view is bound only when something was loaded.
						FileTransActivity.this.accessories.clear();
						if (list != null && list.size() > 0) {
							FileTransActivity.this.accessories.addAll(list);
						}
						if (FileTransActivity.this.accessories != null && FileTransActivity.this.accessories.size() > 0) {
							av_filetrans.bind(FileTransActivity.this.accessories);
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					}
				}
				// The opinion view reads its data, type, message id and reply mode from public
				// fields, so they are assigned before bind().
				if (opinions != null) {
					List<Opinion> list = opinions.getOpinions();
					if (list != null && list.size() > 0) {
						ov_filetrans.setVisibility(View.VISIBLE);
						ov_filetrans.mDataSouce = list;
						ov_filetrans.Type = FileTransActivity.this.type;
						ov_filetrans.MsgID = FileTransActivity.this.mMsgID;
						ov_filetrans.IsCommunicate = FileTransActivity.this.IsCommunicate;
						try {
							ov_filetrans.bind();
						} catch (Exception e) {
							Log.e("wj" ,e.toString());
						}

					}
				}
				if (!TextUtils.isEmpty(TextDetail)) {
					try {
						// Only the first FileTrans in the parsed XML fills the form; any exception
						// while parsing or filling leaves the remaining fields as they were.
						FileTranss filetranss = XmlHelper.deFileTranssSerialize(TextDetail);
						if (filetranss != null) {
							List<FileTrans> list = filetranss.getList();
							if (list != null && list.size() > 0) {
								FileTrans filetrans = list.get(0);
								et_filename.setText(filetrans.getFilename());
								et_date.setText(filetrans.getDate());
								sender = filetrans.getSender();
								senderId = filetrans.getSendId();
								auto_sender.setText(sender);

								// An importance value other than the three known ones leaves both
								// the importance field and the radio buttons unchanged.
								String level = filetrans.getImpotance();
								if (level.equals("高"))
								{
									importance = "高";
									selecthigh();
								} else if (level.equals("中"))
								{
									importance = "中";
									selectcommon();
								} else if (level.equals("低"))
								{
									importance = "低";
									selectlow();
								}

								et_content.setText(filetrans.getContent());

								empids = filetrans.getIds();
								String haveread = filetrans.getHaveread();
								String nothaveread = filetrans.getNothaveread();
								et_haveread.setText(haveread);
								et_nothaveread.setText(nothaveread);
								// Read and unread names are joined with ";" into the recipient
								// box; for example, "A" and "B" give "A;B", and "A" with no unread
								// names gives "A;".
								if(!TextUtils.isEmpty(haveread)||!TextUtils.isEmpty(nothaveread)) {
									auto_employee.setText((TextUtils.isEmpty(haveread) ? "" : haveread + ";") + (TextUtils.isEmpty(nothaveread) ? "" : nothaveread));
								}
								et_description.setText(filetrans.getDescription());

								// Keeps the record's attachment group id for later chunk uploads,
								// then tells the server this employee has read the record.
								AccessoriesID = filetrans.getAccessoryID();
								new SetFileViewerReadAsync().execute();
							}
						}
					} catch (Exception e) {

					}
				}
			}
		});
		getNowDealerAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object source, Object data) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		});
		getNowDealerAsync.execute();
	}

	/**
	 * Builds the form XML and sends it with the opinion text through AsyhncApprove. operationType
	 * 1 is the save path: it validates, starts attachment upload on its own thread, and expects a
	 * boolean reply. Any other operationType is the approve path, which hands the JSON reply to
	 * IsAfterSelectedUser.
	 */
	protected void Approval(int IsAgree, final int operationType)
	{
		if (operationType == 1) {
			if (!validate()) return;
			uploadfiles();
		}
		EditText et_sug = $(EditText.class,R.id.et_sug);
		String sugStr = et_sug.getText().toString();

        String value = CommonHelper.CreateFileTransXml(getvalue());
			  Log.i("xml", value);
                // The custom-field XML is placed in the static Config.ScanCodeFieldValue, which is
                // reset first so an earlier value cannot carry over.
                Config.ScanCodeFieldValue="";
        Config.ScanCodeFieldValue=CommonHelper.ApprovalAddViewXml(ContentValueList);
        loading(cxt, "正在处理...");
		//处理自定义的IsAgree
		IsAgree = ReadOnly == 1?3:IsAgree;
		AsyhncApprove approve = new AsyhncApprove(cxt, mMsgID, sugStr, value, mUserList, 3, IsAgree);
		approve.setOperationType(operationType);
		approve.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object source, Object data) {
				if (data != null) {
					if (operationType == 1) {
						boolean result = (boolean) data;
						hideLoadingBar();
						if (result) {
							alert("保存成功");
							setResult(2);
							finish();
						} else {
							alert("保存失败");
						}
					} else {
						IsAfterSelectedUser(data.toString());
					}
				}
			}
		});
		approve.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object source, Object data) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		});
		approve.execute(mIsAgree);
	}

	/**
	 * Resets mUserList before building the XML, so getvalue always places an empty user list in a
	 * new record. FileTransAsync then posts the XML and routes its reply to IsAfterSelectedUser.
	 */
	protected void submitToServer()
	{
		mUserList = "";
		String value = CommonHelper.CreateFileTransXml(getvalue());
			  Log.i("xml", value);
		new FileTransAsync().execute(value);
	}

	/**
	 * Snapshots the current form into a FileTrans for CreateFileTransXml; a null or empty empids
	 * becomes "".
	 */
	private FileTrans getvalue()
	{
		FileTrans ft = new FileTrans();
		ft.setFilename(et_filename.getText().toString());
		ft.setDate(et_date.getText().toString());
		ft.setSender(sender);
		ft.setSendId(senderId);
		ft.setImpotance(importance);
		ft.setContent(et_content.getText().toString());
		if(TextUtils.isEmpty(empids))ft.setIds("");
		else ft.setIds(empids);
		ft.setDescription(et_description.getText().toString());
		ft.setUserList(mUserList);
		return ft;
	}

	private void setlistener()
	{

		bt_back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		imgbt_date.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				selectDateDialog(et_date, cxt);
			}
		});
		bt_List.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intc3 = new Intent(cxt, MyApplicationActivity.class);
				intc3.putExtra("EntityID", 2271904);
				intc3.putExtra("Title", "申请列表");
				startActivity(intc3);
			}
		});
		imgbt_sender.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intc = new Intent(cxt, WorkerSelectActivity.class);
				intc.putExtra("param", "single");
				FileTransActivity.this.startActivityForResult(intc, 1);
			}
		});
		auto_sender.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Suggestion text is cut between the first "(" and the last character; for
				// example, "abc(def)" gives "def". With no "(" the index is -1 and the last
				// character is dropped, so "abc" gives "ab".
				String name_id = ((TextView) view).getText().toString();
				int i = name_id.indexOf("(");
				sender = name_id.substring(i + 1, name_id.length() - 1);
				senderId = getIDbyName(sender);
				auto_sender.setText(sender);
			}
		});
		auto_sender.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					// A fresh employee adapter is set on every focus gain; threshold 1 shows
					// suggestions after one typed character.
					AutoCompleteEmployeeAdapter adapter = new AutoCompleteEmployeeAdapter(cxt, 0, null, "Number", 0);
					auto_sender.setAdapter(adapter);
					auto_sender.setThreshold(1);
					auto_sender.setTextColor(Color.BLACK);
				}
			}
		});
		auto_sender.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Clicking makes the box focusable and requests focus, which fires the focus
				// listener above and installs the adapter.
				auto_sender.setFocusable(true);
				auto_sender.setFocusableInTouchMode(true);
				auto_sender.requestFocus();
			}
		});


		text1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				selecthigh();
				importance = "高";
			}
		});

		text2.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				selectcommon();
				importance = "中";

			}
		});
		text3.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				selectlow();
				importance = "低";
			}
		});

		imgbt_employee.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The three selector activities keep static selections, which are cleared so an
				// earlier pick does not appear preselected; the chosen ids and names come back on
				// request code 2.
				WorkerSelectActivity.selectstr.clear();
				SelectCustomerActivity.selectstr.clear();
				SelectBussinessUnitActivity.selectstr.clear();
				Intent intc = new Intent(FileTransActivity.this, WorkerSelectActivity.class);
				intc.putExtra("param", "more");
				intc.putExtra("Allsele",true);
				startActivityForResult(intc, 2);

			}
		});

		bt_addFile.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				PermissionsUtil.TipInfo tipInfo = new PermissionsUtil.TipInfo("选择文件功能需要存储卡权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
						"选择文件功能需要存储卡权限，没有授权将无法使用。");
				// The picker opens only after storage permission is granted; a denial does
				// nothing. The chosen file returns on request code 3, and a missing file manager
				// shows a toast instead.
				PermissionsUtil.requestPermission(cxt, new PermissionListener() {
					@Override
					public void permissionGranted(String[] permission) {

						Intent target = new Intent("android.intent.action.GET_CONTENT");
						target.setType("*/*");

						target.addCategory(Intent.CATEGORY_OPENABLE);

						Intent intent = Intent.createChooser(target, "请选择一个要上传的文件");
						try {

							startActivityForResult(intent, 3);
						} catch (ActivityNotFoundException ex) {
							Toast.makeText(FileTransActivity.this, "请安装文件管理器", Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void permissionDenied(String[] permission) {

					}
				}, JeezPermission.storagePermissions, true, tipInfo);

			}
		});

		bt_Send.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				send();// 提交到服务器

			}
		});

		 /*让用户选择*/
		btn_agree.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
               mIsAgree=true;
				// Agree validates, then asks the server whether next handlers must be chosen;
				// IsSelectedUser continues from there.
				if (!validate()) return;
				loading(FileTransActivity.this, "正在处理...");
				IsSelectedUser();
			}
		});
		btn_disagree.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                mIsAgree=false;
				// Disagree requires opinion text and skips handler selection, going straight to
				// Approval(1, 0).
				if(!validate()) return;
				if (TextUtils.isEmpty(et_sug.getText().toString()))
				{
					alert("请填写审批意见");
					return;
				}
				loading(FileTransActivity.this, "正在处理...");
				Approval(1, 0);
			}
		});
		tv_cehui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tag 1 is set only in type 1 mode and means save; otherwise the click calls Cehui
				// with the "IsFinish" launch extra.
				if (v.getTag() != null && (int)v.getTag() == 1) {
					Approval(1, 1);
				} else {
					Boolean IsFinish = getIntent().getBooleanExtra("IsFinish", false);
					Cehui(cxt, mMsgID, type, IsFinish);
				}
			}
		});
	}

	/**
	 * Blocks only a disagree with an empty opinion, then starts the pre-approval handler check.
	 */
	private void IsSelectedUser(){
        EditText et_sug = $(EditText.class,R.id.et_sug);
		if(TextUtils.isEmpty(et_sug.getText().toString())&&!mIsAgree){
			alert("请填写审批意见");
			et_sug.requestFocus();
			return;
		}
		WorkFlowBeforeSelectedUser(6);
	}

	/**
	 * Marks the flow as a new submission before validating. On API 40800 or later with
	 * Config.NotWfWorkFlowDefID set, GetWfWorkflow is called with the handler; the handler's
	 * Config.HandleWfWorkf case also ends in submitToServer.
	 */
	private void send()
	{
        mIsAddNew=true;
		if(!validate()) return;
		if (Config.ApiVersion >=40800)
		{
			if(Config.NotWfWorkFlowDefID)
				GetWfWorkflow(cxt,2271904,handler);
			else submitToServer();
		}
		else submitToServer();
	}

	/**
	 * Expects JSON with "IsSelected" and "UserList". If IsSelected is true it posts message 2,
	 * which opens the picker limited to those users on request 6; if false it posts message 3,
	 * which proceeds without a choice. A JSON error is only printed.
	 */
	private void WorkFlowBeforeSelectedUser(final int flag){
		WorkFlowSelectedUserAsync getUserAsync = new WorkFlowSelectedUserAsync(cxt,mMsgID,2271904);
		getUserAsync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object source, Object data) {
				if (data != null) {
					String userStr = data.toString();
					Log.i("wj" ,userStr);
					if (!TextUtils.isEmpty(userStr)) {
						try {
							JSONObject info = new JSONObject(userStr);
							boolean IsSelected = info.getBoolean("IsSelected");
							if (IsSelected) {
								Message msg = handler.obtainMessage();
								msg.what = 2;
								msg.arg1 = flag;
								msg.obj = info.getString("UserList");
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
		getUserAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object source, Object data) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		});
		getUserAsync.execute();
	}

	/**
	 * Read-only records always pass. Otherwise the fields are checked in order: file name, date,
	 * content, sender, then whether a video is still uploading; the first failure shows its alert
	 * and returns false.
	 */
	private boolean validate(){
		if(ReadOnly==1)return true;
		if (TextUtils.isEmpty(et_filename.getText().toString()))
		{
			alert("请先录入文件名");
			return false;
		}
		if (TextUtils.isEmpty(et_date.getText().toString()))
		{
			alert("请先录入发布日期");
			return false;
		}

		if (TextUtils.isEmpty(et_content.getText().toString()))
		{
			alert("请先录入主要内容");
			return false;
		}
		if (TextUtils.isEmpty(auto_sender.getText().toString()))
		{
			alert("请先录入发布人");
			return false;
		}
        if (checkVideoUploading(av_filetrans)) {
            alert("请等待文件上传完毕，再提交");
            return false;
        }
        return true;
	}

	/**
	 * Each of these three helpers checks one importance button and clears the other two; the
	 * callers set the importance string themselves.
	 */
	private void selecthigh()
	{
		text1.setChecked(true);
		text2.setChecked(false);
		text3.setChecked(false);
	}

	private void selectcommon()
	{
		text2.setChecked(true);
		text1.setChecked(false);
		text3.setChecked(false);

	}

	private void selectlow()
	{
		text3.setChecked(true);
		text1.setChecked(false);
		text2.setChecked(false);
	}

	/**
	 * Returns null for a null uri. With no scheme or a file scheme it returns the uri path; with a
	 * content scheme it returns the MediaStore DATA column of the first row, or null if that
	 * column or row is missing. Other schemes return null.
	 */
	public static String getRealFilePath(final Context context, final Uri uri) {
		if (null == uri) {
			return null;
		}
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * Sends the chosen next handlers and htReturn for billID. On success it continues only when
	 * mUserList is non-empty: it uploads when there are attachments, otherwise it reports success
	 * and finishes.
	 */
	private void dealSelectedUser(int billID)
	{
		WorkFlowAfterSelectedUserAsync dealAsync = new WorkFlowAfterSelectedUserAsync(cxt,mMsgID,2271904,billID ,mUserList,htReturn);
		dealAsync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object source, Object data) {

				if (!TextUtils.isEmpty(mUserList)) {
					if (accessories != null && accessories.size() > 0) {
						uploadfiles();
					} else {
						notifyH5Refresh();
						if (mIsAddNew)
							alert("提交成功");
						else alert("处理成功");
						setResult(2);
						finish();
					}
				}
			}
		});
		dealAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object source, Object data) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		});
		dealAsync.execute();
	}

	/**
	 * Queries the DATA column; with no cursor it falls back to the uri path, and with no first row
	 * it returns null. getColumnIndexOrThrow throws if the column is absent.
	 */
	private String getPath(Context context,Uri uri) {
		String[] projection = {MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri,projection, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		String retPath = null;
		if (cursor.moveToFirst()) {
			int idx =cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			retPath = cursor.getString(idx);
		}
		cursor.close();
		return retPath;
	}

	/**
	 * Reads the file into one buffer sized to its length with a single read call, then returns it
	 * as Base64 text through the kobjects encoder.
	 */
	private static String encodeBase64File(String path) throws Exception
	{
		File file = new File(path);
		FileInputStream inputFile = new FileInputStream(file);
		byte[] buffer = new byte[(int) file.length()];
		inputFile.read(buffer);
		inputFile.close();
		Base64 base64=new Base64();
		return base64.encode(buffer);
	}

	/**
	 * Looks the name up in the local employee database, then closes the database through the
	 * shared DatabaseManager.
	 */
	private int getIDbyName(String name)
	{
		EmployeeDb db = new EmployeeDb();
		int id = db.getIdByname(name);
		DatabaseManager.getInstance().closeDatabase();
		return id;
	}

	/**
	 * Sends the opinion box text as a reply in communicate mode; empty text only shows an alert.
	 * Success goes through getreply, and failure goes to handler message 10.
	 */
	private void reply()
	{
		String sug = $(EditText.class,R.id.et_sug).getText().toString();
		if(TextUtils.isEmpty(sug)){
			alert("请输入回复内容！");
			return;
		}
		loading(cxt, "正在发送...");
		ReplyAsyhnc async = new ReplyAsyhnc(cxt, mMsgID, sug);
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object source, Object data) {
				if (data != null)
					getreply(data);
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object source, Object data) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		});
		async.execute(mIsAgree);
	}

	/**
	 * The reply payload is ignored; any non-null result counts as success.
	 */
	private void getreply(Object data)
	{
		hideLoadingBar();
		alert("回复成功");
		setResult(2);
		finish();
	}

	private void initview()
	{
		ly_addview = $(LinearLayout.class,R.id.ly_addview);
		av_filetrans=(AccessoryView) findViewById(R.id.av_filetrans);
		// Gives the attachment view this activity and the handler so it can start pickers and post
		// messages. The handler field is set during construction, so it is non-null here.
		av_filetrans.bindActivityAndHandler(this, handler);
		try {
			av_filetrans.bind(accessories);
		} catch (Exception e) {
			e.printStackTrace();
		}

		btnCommunicate = (Button)findViewById(R.id.btnCommunicate);
		btnCommunicate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The button acts only in communicate mode; in other modes a click does nothing.
				if (IsCommunicate == 1)
				{
					reply();
				}
			}
		});

		frame_work_dealer = (FrameLayout) findViewById(R.id.frame_work_dealer);
		tv_work_dealer = (TextBox) findViewById(R.id.tv_work_dealer);
		ov_filetrans =(OpinionsView) findViewById(R.id.ov_filetrans);
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		titlestring = (TextView) findViewById(R.id.titlestring);
		titlestring.setText("文件传阅");

		bt_opinion = (LinearLayout) findViewById(R.id.bt_opinion);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		et_sug = (EditText) findViewById(R.id.et_sug);

		ll_bt = (LinearLayout) findViewById(R.id.ll_bt);
		bt_Send = (Button) findViewById(R.id.bt_Send);
		bt_List = (Button) findViewById(R.id.bt_tlist);
		bt_File = (Button) findViewById(R.id.bt_File);

		et_filename = (TextBox) findViewById(R.id.et_filename);
		TextBox tb_date = (TextBox) findViewById(R.id.et_date);
		et_date = tb_date.getEditText();
		// A new form defaults to today's date and to the signed-in user as sender, read from
		// stored settings.
		et_date.setText(getNowDate());
		imgbt_date = (ImageView) findViewById(R.id.imgbt_date);
		AutoCompleteTextBox auto = (AutoCompleteTextBox) findViewById(R.id.auto_sender);
		auto_sender = auto.getAuto();
		sender = CommonHelper.getConfigSingleStringKey(cxt, "Contact");
		senderId = CommonHelper.getConfigSingleIntKey(cxt, Config.EMPLOYEEID);
		if (!TextUtils.isEmpty(sender)) auto_sender.setText(sender);
		imgbt_sender = (ImageView) findViewById(R.id.imgbt_sender);

		text1 = (RadioButton) findViewById(R.id.text1);
		text1.setChecked(true);
		text2 = (RadioButton) findViewById(R.id.text2);
		text3 = (RadioButton) findViewById(R.id.text3);
		et_content = (TextBox) findViewById(R.id.et_content);
		AutoCompleteTextBox autoemp = (AutoCompleteTextBox) findViewById(R.id.auto_employee);
		auto_employee = autoemp.getAuto();
		imgbt_employee = (ImageView) findViewById(R.id.imgbt_employee);
		bt_addFile = (Button) findViewById(R.id.bt_addFile);
		et_description = (TextBox) findViewById(R.id.et_description);
		et_haveread = (TextBox) findViewById(R.id.et_haveread);
		et_nothaveread = (TextBox) findViewById(R.id.et_nothaveread);

		tv_cehui = (TextView)findViewById(R.id.tv_cehui);

	}

	/**
	 * Runs on the main thread and turns results from async tasks, the upload thread and other
	 * helpers into UI actions. Message 2 opens the next-handler picker, 3 continues without one, 4
	 * is the shared success exit, 10 shows an error, THE_LARGE stores a photo path,
	 * Config.CustomFields adds blank field rows, and Config.HandleWfWorkf submits.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			String users ="";
			switch (msg.what) {
				case 2:
					hideLoadingBar();
					if (msg.obj!=null)users=msg.obj.toString();
					WorkerSelectActivity.selectstr.clear();
					SelectCustomerActivity.selectstr.clear();
					SelectBussinessUnitActivity.selectstr.clear();
					Intent intc = new Intent(cxt, WorkerSelectActivity.class);
					intc.putExtra("param", "more");
					if (!TextUtils.isEmpty(users))
						intc.putExtra("key", users);
					intc.putExtra("title", "选择职员");
					startActivityForResult(intc, 6);
					break;
				case 3:
					// With no handler to choose, a new record is submitted and an existing one is
					// approved directly.
					if(mIsAddNew)submitToServer();
					else Approval(1, 0);
					break;
				case 4:
					notifyH5Refresh();
					hideLoadingBar();
					if (mIsAddNew) alert("提交成功");
					else alert("处理成功");
					setResult(2);
					finish();
					break;
				case 10:
					// Senders put a String or null in obj; a null only hides the loading bar.
					String errorMsg = (String) msg.obj;
					if (errorMsg != null)
						alert(errorMsg);
					hideLoadingBar();
					break;
				case THE_LARGE://大图
					theLarge = (String) msg.obj ;
					break;
				case Config.CustomFields://自定义字段
					hideLoadingBar();
					try {
						// New custom fields are added as editable rows with empty text and id
						// value "0"; an empty or unparseable list adds nothing.
						CustomFields = XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
						if (CustomFields == null || CustomFields.getList() == null || CustomFields.getList().size() == 0) {
							return;
						}
						for (CustomField field : CustomFields.getList()) {
							FlowInfoContentValue item = new FlowInfoContentValue();
							item.setTital(field.getName());
							item.setInfoText("");
							item.setCanEdit("1");
							item.setColID(""+field.getColID());
							item.setDataType(field.geDataType());
							item.setIscanEdit(true);
							item.setIdValue("0");
							ContentValueList.add(item);
						}
						ly_addview.setVisibility(View.VISIBLE);
						AddView(cxt,ly_addview,ContentValueList);
					} catch (Exception exception) {
						exception.printStackTrace();
					}

					break;
				case Config.HandleWfWorkf:
					loading(cxt, "正在提交...");
					submitToServer();
					break;
			}
		}

	};

	/**
	 * The reply must be JSON with "IsSelected", "id" and "Return". A non-numeric id keeps the
	 * previous mBillID. Custom fields are saved against the returned id before branching.
	 * IsSelected opens the next-handler picker; otherwise attachments are uploaded, or the flow
	 * reports success and finishes.
	 */
	private void IsAfterSelectedUser(Object obj){
		if (obj == null) return;
		try {
			JSONObject info = new JSONObject(obj.toString());
			boolean IsSelected = info.getBoolean("IsSelected");
			try {
				mBillID = Integer.parseInt(info.getString("id"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			htReturn = info.getString("Return");
			if(ContentValueList != null&&ContentValueList.size()>0)
				SaveAddView(cxt,2271904,mBillID,CommonHelper.SaveAddViewXml(ContentValueList));
			if (IsSelected) {
				AfterSelectedUser();
			} else {
				if(accessories != null && accessories.size() >0) uploadfiles();
				else {
					notifyH5Refresh();
					if (mIsAddNew) alert("提交成功");
					else alert("处理成功");
					hideLoadingBar();
					setResult(2);
					finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uploads every accessory marked new on a background thread, in 500*1024 = 512000-byte chunks.
	 * For example, a 1200000-byte file sends chunks at positions 0, 512000 and 1024000 (the last
	 * is 176000 bytes), then a closing "ok" call at position 1200000. With an empty list nothing
	 * is sent.
	 */
	private void uploadfiles(){
		loading(cxt, "正在上传附件");
		new Thread(new Runnable() {
			@Override
			public void run() {
				for(int i = 0;i < accessories.size();i++){
					Accessory accessory = accessories.get(i);
					if(accessory.getIsNew()){
						String FILENAME = accessory.getFileName();
						String filePath = accessory.getFilePath();
						String FILETYPE = accessory.getFileType();
						if(TextUtils.isEmpty(FILETYPE)){
							FILETYPE = getFiletype(filePath);
						}
						try {
							RandomAccessFile raf = new RandomAccessFile(filePath,"r");
							long FILESIZE = raf.length();
							long position = 0;
							int len = 0;
							int blockSize = 500*1024;
							// upload the file in chunks, then send "ok" to finish it
							while (len >= 0) {
								byte[] buffer = new byte[blockSize];
								raf.seek(position);
								len = raf.read(buffer);
								if (len < 0) break;
								// The final chunk is trimmed to its real length so no trailing
								// zero bytes are encoded.
								if (len < blockSize) buffer = Arrays.copyOf(buffer, len);
								uploadToServer(cxt, mBillID, FILENAME, FILETYPE, CommonHelper.getBase64(buffer), FILESIZE, position);
								position += len;
							}
							// uploadOk is set before the closing call of the last accessory, so
							// that call's success posts message 4.
							if(i==accessories.size()-1)uploadOk=true;
							uploadToServer(cxt, mBillID, FILENAME, FILETYPE, "ok", FILESIZE,position);
							raf.close();
						} catch (Exception e) {
							e.printStackTrace();
							Message msg = handler.obtainMessage();
							msg.what = 10;
							msg.obj = "附件上传失败";
							handler.sendMessage(msg);
							return;
						}
					}else{
						// When the last accessory is not new, message 4 is posted directly, since
						// no closing call will post it.
						if(i==accessories.size()-1){
							handler.sendEmptyMessage(4);
						}
					}
				}
			}
		}).start();

	}

	/**
	 * Makes one blocking UploadFileTrans call on the caller's thread, the upload thread in
	 * practice. A successful "ok" call stores the returned id in AccessoriesID. A failed response
	 * posts its error as message 10; a null response posts nothing. Exceptions are rethrown
	 * unchecked.
	 */
	private void uploadToServer(Context context, int ID, String FILENAME, String FILETYPE, String BASE64STR,long FILESIZE, long Position) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DbName", CommonHelper.getConfigSingleStringKey(context,"DbNumber"));
		map.put("UserID", CommonHelper.getConfigSingleIntKey(context, "UserID"));
		map.put("ID", ID);
		map.put(Config.FILENAME, FILENAME);
		map.put(Config.FILETYPE, FILETYPE);
		map.put(Config.BASE64STR, BASE64STR);
		map.put(Config.FILESIZE, FILESIZE);
		map.put("Position", Position);
		map.put("AccessoriesID", AccessoriesID);
		try {
			String result = ServiceHelper.Invoke("UploadFileTrans", map, context).getProperty(0).toString();
			ResponseResult rr = XmlHelper.deResponseResultSerialize(result);
			if(rr!=null&&rr.isSuccess()){
				if(BASE64STR.equals("ok")){
					AccessoriesID = Integer.valueOf(rr.toString());
					if(uploadOk){
						handler.sendEmptyMessage(4);
					}
				}
			}else if (rr != null) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = rr.getErrorMessage();
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
	}

	/**
	 * Takes the text after the last dot; for example, "/d/report.pdf" gives "pdf". The match is
	 * case-sensitive, so "PDF", a path with no dot, or "/d/a.b/file" (giving "b/file") all fall
	 * back to CommonUtils.getFileType.
	 */
	private String getFiletype(String filePath){
		String FILETYPE ="";
		if(filePath.contains(".")){
			FILETYPE = filePath.substring(filePath.lastIndexOf(".")+1);
		}
		if (!fileTypeList.contains(FILETYPE)) {
			FILETYPE = CommonUtils.getFileType(filePath);
		}
		return FILETYPE;
	}

	private void AfterSelectedUser(){
		getSelectedUserList();
	}

	/**
	 * Fetches the candidate next handlers for htReturn, with ";" turned into ","; for example,
	 * "3;5;9" becomes "3,5,9". It opens the picker on request 7, passing "key" and "aftersubmit"
	 * only when there are candidates.
	 */
	private void getSelectedUserList() {
		GetWorkFlowAfterSelectedUserListAsync listAsync = new GetWorkFlowAfterSelectedUserListAsync(cxt,htReturn);
		listAsync.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object source, Object data) {
				String userStr = "";
				if (data != null) {
					userStr = data.toString().replace(';', ',');
				}
				hideLoadingBar();
				WorkerSelectActivity.selectstr.clear();
				SelectCustomerActivity.selectstr.clear();
				SelectBussinessUnitActivity.selectstr.clear();
				Intent intc = new Intent(cxt, WorkerSelectActivity.class);
				intc.putExtra("param", "more");
				if (!TextUtils.isEmpty(userStr)) {
					intc.putExtra("key", userStr);
					intc.putExtra("aftersubmit", true);
				}
				intc.putExtra("title", "选择职员");
				startActivityForResult(intc, 7);
			}
		});
		listAsync.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object source, Object data) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		});
		listAsync.execute();
	}

	/**
	 * Dispatches picker, camera, file and selector results by request code. The second if chain
	 * below is evaluated independently of the first, so codes 3, 6, 7 and 11 are checked even
	 * after an earlier branch ran.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String  activity ="";
		if (requestCode == 1)
		{
			// Only result code 1 with data counts as a sender pick; the id is looked up again by
			// name in the local database.
			if (resultCode == 1 && data != null)
			{
				Employee e = (Employee) data.getSerializableExtra("employee");
				auto_sender.setText(e.getName() != null ? e.getName() : "");
				auto_sender.performCompletion();
				sender = e.getName();
				int id = getIDbyName(sender);
				senderId = id;
			}
		} else if (requestCode == 8) {
			// With no data, activity stays "", so the screen finishes only when the caller returns
			// "finish".
			if (data != null)activity = data.getStringExtra("Activity");
			if(activity.equals("finish")){
				setResult(2);
				finish();
			}
		} else if (requestCode == 2) {
			if (data != null)
			{
				this.empids = data.getStringExtra("id");
				this.empolyees = data.getStringExtra("name");
				this.auto_employee.setText(empolyees);
				WorkerSelectActivity.selectstr.clear();
				SelectCustomerActivity.selectstr.clear();
				SelectBussinessUnitActivity.selectstr.clear();
			}
		} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {
			// The camera result itself is not read; the stored theLarge path is opened in the
			// image editor, whose result returns on IMAGE_TUYA.
			Intent intent = new Intent(cxt, ImageTuyaActivity.class);
			intent.putExtra("path", theLarge);
			intent.putExtra("position", 0);
			startActivityForResult(intent, IMAGE_TUYA);
		}  else if (requestCode == REQUEST_CODE_GETIMAGE_FILE) {
            if (data == null){
                return;
            }
            try{
                String path = getUriString(this, data);
                if(path!=null&&!path.equals("")){
                    // Video files are also handed to the compressor before being added to the
                    // view.
                    if(AccessoryUtils.isVideoFile(path)) {
                        AccessoryUtils.compressVideoByUrl(path, av_filetrans);
                    }
                    av_filetrans.updateAccessoryView(path);
                }
            }catch (Exception e){
                Log.e("wj" ,e.toString());
                alert("读取文件失败");
            }
        }else if (requestCode == REQUEST_CODE_VIDEO_CAPTURE) {
            if (data == null){
                return;
            }
            AccessoryUtils.compressVideoByUri((Uri)data.getParcelableExtra("return_video"), av_filetrans);
        }else if (requestCode == IMAGE_TUYA) {
			if (data == null){
				return;
			}
			ArrayList<String> list = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
			if (list != null && list.size()>0) {
				av_filetrans.updateAccessoryView(list);
			}
			String path = data.getStringExtra("url");
			if (path != null && !path.equals("")) {
				av_filetrans.updateAccessoryView(path);
			}
		}

		if (requestCode == 3) {
			// A cancelled chooser adds nothing.
			if (resultCode == RESULT_OK) {
				Log.i("cyx", "方法被调用");
				try {
					String pathurl = getUriString(this,data);
					if (!TextUtils.isEmpty(pathurl)) {
						av_filetrans.updateAccessoryView(pathurl);
					}else {
						Toast.makeText(cxt, "没有得到文件", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 6) {//提交给指定人员审批
			// Closing the handler picker without data stops the flow with an alert. Otherwise the
			// semicolon-separated ids become mUserList, and a new record is submitted or an
			// existing one approved.
			if (data == null) {
				alert("没有选择用户");
				hideLoadingBar();
				return;
			}
			String userIds = data.getStringExtra("id");
			if (!TextUtils.isEmpty(userIds)) {
				mUserList = userIds.replace(';', ',');
			}
			WorkerSelectActivity.selectstr.clear();
            SelectCustomerActivity.selectstr.clear();
            SelectBussinessUnitActivity.selectstr.clear();
			if (mIsAddNew) {
				loading(cxt, "正在提交...");
				submitToServer();
			} else {
				loading(cxt, "正在处理...");
				Approval(1, 0);
			}
		} else if (requestCode == 7) {//审批
			// mUserList is cleared first, so a cancelled or empty pick leaves it empty;
			// dealSelectedUser still runs, but its callback then does nothing further.
			mUserList = "";
			if (data == null) return;
			String userIds = data.getStringExtra("id");
			if (!TextUtils.isEmpty(userIds)) {
				mUserList = userIds.replace(';', ',');
			}
			WorkerSelectActivity.selectstr.clear();
            SelectCustomerActivity.selectstr.clear();
            SelectBussinessUnitActivity.selectstr.clear();
            dealSelectedUser(mBillID);

		} else if (requestCode == 11) {//字段选中
			if (data == null) {
				return;
			}
			// Field picker results carry the target view id and the chosen value, which
			// updataSelectBoxView writes into the matching row of ly_addview.
			int ViewId = data.getIntExtra("ViewId", 0);
			int ViewType = data.getIntExtra("ViewType", 0);
			FlowInfoContentValue Value = (FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");
			updataSelectBoxView(ViewId,Value,ly_addview);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Posts a new record's XML to CreateFileTransView. A parser error or a null result sends an
	 * error message; a failed response shows a toast, and a successful one passes its string form
	 * to IsAfterSelectedUser.
	 */
	private class FileTransAsync extends AsyncTask<String, Void, SoapObject>
	{
		private String msg;
		@Override
		protected void onPreExecute()
		{
			loading(FileTransActivity.this, "正在提交...");
		}

		@Override
		protected SoapObject doInBackground(String... params)
		{

			String value = params[0];
			HashMap<String, Object> map = new HashMap<String, Object>();

			map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
			map.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
			map.put("Value", value);
			SoapObject res = null;
			try
			{
				res = ServiceHelper.Invoke("CreateFileTransView", map, cxt);
			} catch (XmlPullParserException e)
			{
				hideLoadingBar();
				sendErrorMsg( "无法登陆服务器，服务器异常");
			} catch (Exception e)
			{
				// The exception text is kept so the null-result branch below can report it.
				msg=e.getMessage();
			}
			if (res == null)
			{
				hideLoadingBar();
				sendErrorMsg(msg);
			}
			return res;
		}

		@Override
		protected void onPostExecute(SoapObject result)
		{
			if (result != null)
			{
				String resultstr = result.getProperty(0).toString();
				if (!TextUtils.isEmpty(resultstr))
				{
					try
					{
						Log.i("filetrans", resultstr);
						ResponseResult rr = XmlHelper.deResponseResultSerialize(resultstr);
						if (!rr.isSuccess()){
							Toast.makeText(cxt, rr.getErrorMessage(), Toast.LENGTH_LONG).show();
							hideLoadingBar();
							return ;
						}
						Log.i("filetrans", rr.toString());
						IsAfterSelectedUser(rr.toString());
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Calls SetFileViewerRead with mBillID and the signed-in employee id so the server records
	 * this employee as having read the record. The parsed response is not acted on.
	 */
	private class SetFileViewerReadAsync extends
			AsyncTask<String, Void, SoapObject>
	{
			private String msg;
		@Override
		protected void onPreExecute()
		{
		}

		@Override
		protected SoapObject doInBackground(String... params)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
			map.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
			map.put("FileTransId", mBillID);
			map.put("EmployeeId", CommonHelper.getConfigSingleIntKey(cxt, Config.EMPLOYEEID));
			Log.i("dbname", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
			Log.i("userid", String.valueOf(CommonHelper.getConfigSingleIntKey(cxt, "UserID")));
			Log.i("FileTransId", String.valueOf(mBillID));
			Log.i("EmployeeId", String.valueOf(CommonHelper.getConfigSingleIntKey(cxt, Config.EMPLOYEEID)));
			SoapObject res = null;
			try
			{
				res = ServiceHelper.Invoke("SetFileViewerRead", map, cxt);
			} catch (XmlPullParserException e)
			{
				hideLoadingBar();
				sendErrorMsg( "无法登陆服务器，服务器异常");
			} catch (Exception e)
			{
				msg=e.getMessage();
			}
			if (res == null)
			{
				hideLoadingBar();
				sendErrorMsg(msg);
			}
			return res;
		}

		@Override
		protected void onPostExecute(SoapObject result)
		{
			if (result != null)
			{
				String resultstr = result.getProperty(0).toString();
				if (!TextUtils.isEmpty(resultstr))
				{
					try
					{
						ResponseResult rr = XmlHelper.deResponseResultSerialize(resultstr);
						rr.isSuccess();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}

		}
	}

	@Override
	protected void onDestroy() {
		// Closes any loading dialog before the activity is torn down, so it does not outlive its
		// window.
		hideLoadingBar();
		super.onDestroy();
	}
}
