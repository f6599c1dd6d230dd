/*
 * Shows a field-work (outwork) form, fills it from local data or a passed-in record, and submits
 * it as XML to the server. A new entry starts with today's date and time and the employee, org and
 * dept returned by the local employee database; picking another employee looks up that employee's
 * org and dept in OutWorkDb. An "OutWork" intent extra shows an existing record with delete and
 * track buttons. A positive "KID" extra switches to approval mode: the bill is fetched from the
 * service, the form is refilled, and the current handler, attachments and opinions are loaded so
 * the user can agree or disagree. Save and delete results come back through MyEventListener
 * callbacks, which post message codes 0–3 to a Handler that alerts, updates OutWorkDb and
 * finishes.
 */
package jeez.pms.mobilesys.outwork;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.AutoCompleteExamineAdapter;
import jeez.pms.asynctask.AddOutWorkAsync;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.DeleteOutWorkAsync;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.Employee;
import jeez.pms.bean.EmployeeLocationType;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.OutWork;
import jeez.pms.bean.OutWorks;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.OutWorkDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.EmployeeMapActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.view.AccessoriesView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.ksoap2.serialization.SoapObject;

public class NewOutWorkActivity extends BaseActivity {

	/**
	 * 位置变化时，更新位置的最小时间
	 */
	private static final int LOCATION_INTERVAL = 60 * 10 * 1000;

	/**
	 * 位置变化时，更新位置的最小距离
	 */
	private static final int LOCATION_DISTANCE = 50;

	/**
	 * onActivityResult never checks this code, so any result intent carrying an "employee" extra
	 * updates the form.
	 */
	private final int REQUESTCODE = 0;// 人员返回值请求码
	private final int GPS_REQUESTCODE = 1;// GPS请求码
	/**
	 * Static reference to the last created instance; the nested task and the listeners use it as
	 * the Context for config reads, services, dialogs and databases.
	 */
	private static Context mContext;

	private ImageButton bt_back;

	private TextView mTitle;// 标题
	private AutoCompleteTextView mEmployee;// 外勤人员
	private EditText mOrg;// 组织机构Editor
	private EditText mDept;// 部门Editor
	private EditText mDate;// 日期
	private EditText mStartTime;// 开始时间
	private EditText mEndTime;// 结束时间
	private EditText mEventItem;// 事项Editor
	private EditText mRemark;// 备注Editor
	private Button mSave;// 保存Button
	
	private Button mList;//列表查询界面
	private Button mLocus;
	private Button mDelete;
	
	/**
	 * The record on screen. It comes from the "OutWork" extra or from the approval fetch, and is
	 * null for a new entry; getValues copies its IDs over the form values.
	 */
	private OutWork mOutWork;
	private Button mAgree;
	private Button mNoAgree;

	/**
	 * Org and dept IDs sent with the record. They are set by setDefault, fillData or
	 * getOrgAndDept, while the text fields hold only the names.
	 */
	private int mOrgID;// 保存流程返回的组织机构id
	private int mDeptID;
	
	/**
	 * Held per instance of this activity.
	 */
	private int mEmployeeID = 0;//保存流程返回的员工id
	private String mEmployeeName;//保存流程返回的员工名称

	private ImageView mIVEmpoyee;
	private ImageView mIVDate;
	private ImageView mIVStartTime;
	private ImageView mIVEndTime;
	/**
	 * Set from the ID the server returns after a successful save. Because it is static, all
	 * instances share it.
	 */
	private static int mOutWorkID;
	/**
	 * mMsgID and mBillID come from the "MsgID" and "KID" extras; a positive mBillID means approval
	 * mode. mMsgID is passed to AsyhncApprove and mSourceID to GetNowDealerAsync.
	 */
	private int mMsgID;
	private int mBillID;
	private String mSourceID;
	private LinearLayout layout_out;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before any content is set, so this comes before
		// super.onCreate and setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_out_work);

		mContext = this;
		
		// 判断是否离线状态
		isUnderLine = CommonHelper.getConfigSingleboolKey(mContext, "isUnderLine");
		if (isUnderLine) {
			alert("本功能只能在线使用", true);
			finish();
		}
		
		// Order matters: initView binds every field the later steps use. setFeature writes today's
		// date and time, setDefault writes the default employee, org and dept, and fillData then
		// overwrites all of them when a record exists, so the most specific source wins.
		initView();
		setFeature();
		setDefault();
		fillData();//填充数据
		
		// Runs after fillData, so approval mode hides the delete button that fillData shows while
		// mBillID is still 0. The fetched record later calls fillData a second time.
		GetOneOutWorkCheckBill();
		
		super.Sync(mContext, this, 2);
	}
	/**
	 * Does something only when KID > 0. Type 2 hides the approval row (layoutll); type 1 shows it
	 * along with layout_out. Either way, save, list and delete are hidden before the fetch starts.
	 */
	private void GetOneOutWorkCheckBill() {
		Intent intent = getIntent();
		mBillID = intent.getIntExtra("KID", 0);
		mMsgID = intent.getIntExtra("MsgID", 0);
		mSourceID = intent.getStringExtra("SourceID");
		int type = intent.getIntExtra("Type", 0);
		if(mBillID>0){//需要进行审批
			
			if(type==2){
				$(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
			}else if(type==1){
				$(LinearLayout.class, R.id.layoutll).setVisibility(View.VISIBLE);
				layout_out.setVisibility(View.VISIBLE);
			}
			mSave.setVisibility(View.GONE);//隐藏保存功能
			mList.setVisibility(View.GONE);
			mDelete.setVisibility(View.GONE);
			
			GetOneOutWorkCheckBillAsync getOneOutWorkCheckBillAsync = new GetOneOutWorkCheckBillAsync();
			getOneOutWorkCheckBillAsync.execute();
		}
		
	}

	/**
	 * Fetches one bill by mBillID from Config.GETONEOUTWORKS, sending the DbName and UserID kept
	 * in config. The reply's first property is ResponseResult XML; when it succeeds, its string
	 * form is parsed as OutWorks and only the first item is used.
	 */
	private class GetOneOutWorkCheckBillAsync extends AsyncTask<Void, Void, SoapObject> {

		@Override
		protected SoapObject doInBackground(Void... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext,
					"DbNumber"));
			map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext,
					"UserID"));
			map.put("Value", mBillID);
			
			SoapObject so = null;
			try {
				// Exceptions are swallowed here, so a failed call just gives a null result and the
				// form stays as it was.
				so = ServiceHelper
						.Invoke(Config.GETONEOUTWORKS, map, mContext);
			} catch (Exception e) {
			}
			if (so == null) {
				hideLoadingBar();
			}
			return so;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading(mContext, "正在拉取数据...");
		}

		@Override
		protected void onPostExecute(SoapObject so) {
			hideLoadingBar();
			String xml = "";
			if (so != null) {
				// Empty XML, an unsuccessful result, an empty list or a parse exception all leave
				// the form unchanged without any message.
				xml = so.getProperty(0).toString();
				if (!TextUtils.isEmpty(xml)) {
					try {
						ResponseResult result = XmlHelper.deResponseResultSerialize(xml);
						if(result.isSuccess()){
							xml = result.toString();
							if (!TextUtils.isEmpty(xml)) {
								OutWorks outWorks = XmlHelper.deOutWorksSerialize(xml);
								if (outWorks != null) {
									List<OutWork> list = outWorks.getOutWorks();
									if (list != null && list.size() > 0) {
										mOutWork = list.get(0);
										// Attaches the approval message and bill IDs to the
										// fetched record. fillData then repaints the form from
										// mOutWork, unless the intent also carries an "OutWork"
										// extra, which would take its place.
										mOutWork.setMsgID(mMsgID);
										mOutWork.setBillID(mBillID);
										fillData();

										mEmployee.performCompletion();//强制提示
										
										//查询当前节点处理者
										GetNowDealer();
									}
								}
							}
						}
					} catch (Exception e) {

					}
				}
			}
		}
	}
	
	/**
	 * Fills in the employee returned by EmployeeDb.getEmployeeOrgAndDept and closes the shared
	 * DatabaseManager database straight after the read. When no employee is found, the fields stay
	 * empty and the IDs stay 0.
	 */
	private void setDefault() {
		EmployeeDb db = new EmployeeDb();
		Employee employee = db.getEmployeeOrgAndDept();
		DatabaseManager.getInstance().closeDatabase();
		if(employee!=null){
			mEmployee.setText(employee.getName());
			mEmployeeID = employee.getEmployeeID();
			mOrg.setText(employee.getOrgName());
			mOrgID = employee.getOrgID();
			mDept.setText(employee.getDeptName());
			mDeptID = employee.getDeptID();
		}
	}

	/**
	 * Only shows an alert when CommonHelper reports GPS as off; it opens no settings screen.
	 */
	private void isGPSEnable() {
		boolean isOpenGPS = CommonHelper.isGPSEnabled(mContext);
		if (!isOpenGPS) {
			alert("请打开GPS！", true);
		}

	}

	/**
	 * An "OutWork" extra, when present, replaces mOutWork. An existing record locks the employee
	 * field, so its employee can't be changed by typing.
	 */
	private void fillData() {
		Intent intent = getIntent();
		Serializable s = intent.getSerializableExtra("OutWork");
		if (s != null) {
			s = (OutWork) s;
			mOutWork = (OutWork) s;
		}
		if (mOutWork != null) {
			mEmployeeID = mOutWork.getEmployeeID();
			mEmployeeName = mOutWork.getEmployeeName();
			mEmployee.setText(mEmployeeName);
			mEmployee.setEnabled(false);
			mOrgID = mOutWork.getOrgID();
			mOrg.setText(mOutWork.getOrgName());
			mDeptID = mOutWork.getDeptID();
			mDept.setText(mOutWork.getDeptName());
			mStartTime.setText(mOutWork.getStartTime());
			mEndTime.setText(mOutWork.getEndTime());
			mEventItem.setText(mOutWork.getEventItem());
			mRemark.setText(mOutWork.getDescription());
			
			// Server dates are tried first with dashes and then with slashes. Date.getYear counts
			// from 1900 and getMonth is zero-based, hence +1900 and +1; month and day are not
			// padded.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = format.parse(mOutWork.getDate());
				mDate.setText(date.getYear() + 1900 + "-" + (date.getMonth() + 1) + "-" + date.getDate());
			} catch (Exception e) {
				
				// If both formats fail, mDate keeps its earlier value, such as today's date from
				// setFeature.
				SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				try {
					Date date = format2.parse(mOutWork.getDate());
					mDate.setText(date.getYear() + 1900 + "-" + (date.getMonth() + 1) + "-" + date.getDate());
				} catch (ParseException e1) {
				}
			}
			
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = format1.parse(mOutWork.getStartTime());
				// The result is not zero-padded, so a start time of 09:05:00 shows as "9:5:0". If
				// parsing fails, the raw string set a few lines up stays.
				mStartTime.setText(date.getHours()+":"+date.getMinutes()+":"+date.getSeconds());
			} catch (Exception e) {
				
				SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				try {
					Date date = format2.parse(mOutWork.getStartTime());
					mStartTime.setText(date.getHours()+":"+date.getMinutes()+":"+date.getSeconds());
				} catch (ParseException e1) {
				}
			}
			
			SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = format2.parse(mOutWork.getEndTime());
				mEndTime.setText(date.getHours()+":"+date.getMinutes()+":"+date.getSeconds());
			} catch (Exception e) {
				
				SimpleDateFormat format3 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				try {
					Date date = format3.parse(mOutWork.getEndTime());
					mEndTime.setText(date.getHours()+":"+date.getMinutes()+":"+date.getSeconds());
				} catch (ParseException e1) {
				}
			}
			
			// In the normal view of an existing record, the list button is swapped for the track
			// and delete buttons.
			if(mBillID<=0){
				mList.setVisibility(View.GONE);
				mLocus.setVisibility(View.VISIBLE);
				mDelete.setVisibility(View.VISIBLE);
			}
		}
		
		// Opened from the approval list as read-only: every action button and the approval row are
		// hidden.
		boolean isOk = intent.getBooleanExtra("FromMyApprove", false);
		if(isOk){
			mSave.setVisibility(View.GONE);
			mList.setVisibility(View.GONE);
			mDelete.setVisibility(View.GONE);
			mLocus.setVisibility(View.GONE);
			$(LinearLayout.class, R.id.layoutll).setVisibility(View.GONE);
		}

	}

	/**
	 * getNowDate and getNowTime come from BaseActivity; spaces are stripped from the time. Saving
	 * is greyed out and disabled while offline.
	 */
	private void setFeature() {
		mTitle.setText("外勤");
		mDate.setText(getNowDate());
		mStartTime.setText(getNowTime().replaceAll(" ", ""));
		mEndTime.setText(getNowTime().replaceAll(" ", ""));
		
		// 禁用离线提交
		if (isUnderLine) {
			mSave.setTextColor(Color.GRAY);
			mSave.setEnabled(false);
		}
	}

	/**
	 * The composite TextBox and AutoCompleteTextBox views expose their inner editors. All
	 * clickable views share buttonClickListener, which dispatches on the view id.
	 */
	private void initView() {
		mTitle = $(TextView.class, R.id.titlestring);
		mEmployee = $(AutoCompleteTextBox.class, R.id.auto_outwork_employee).getAuto();
		mIVEmpoyee = $(ImageView.class, R.id.iv_outwork_employee);
		mOrg = $(TextBox.class, R.id.auto_outwork_org).getEditText();
		mDept = $(TextBox.class, R.id.auto_outwork_dept).getEditText();
		mDate = $(TextBox.class, R.id.et_outwork_date).getEditText();
		mIVDate = $(ImageView.class, R.id.iv_outwork_date);
		mStartTime = $(TextBox.class, R.id.et_outwork_starttime).getEditText();
		mIVStartTime = $(ImageView.class, R.id.iv_outwork_starttime);
		mEndTime = $(TextBox.class, R.id.et_outwork_endtime).getEditText();
		mIVEndTime = $(ImageView.class, R.id.iv_outwork_endtime);
		mEventItem = $(TextBox.class, R.id.et_outwork_item).getEditText();
		mRemark = $(TextBox.class, R.id.et_outwork_remark).getEditText();
		mSave = $(Button.class, R.id.btn_outwork_Save);
		mList = $(Button.class, R.id.btn_outwork_list);
		mLocus = $(Button.class, R.id.btn_outwork_locus);
		mDelete = $(Button.class, R.id.btn_outwork_delete);
		mAgree = $(Button.class, R.id.btn_agree);
		mNoAgree = $(Button.class, R.id.btn_disagree);
		
		layout_out = $(LinearLayout.class, R.id.layout_out);
		
		mEmployee.setOnFocusChangeListener(focusChangeListener);
		mEmployee.setOnItemClickListener(autoOrgItemClick);
		mIVEmpoyee.setOnClickListener(buttonClickListener);
		mIVDate.setOnClickListener(buttonClickListener);
		mIVStartTime.setOnClickListener(buttonClickListener);
		mIVEndTime.setOnClickListener(buttonClickListener);
		mSave.setOnClickListener(buttonClickListener);
		mList.setOnClickListener(buttonClickListener);
		mLocus.setOnClickListener(buttonClickListener);
		mDelete.setOnClickListener(buttonClickListener);
		mAgree.setOnClickListener(buttonClickListener);
		mNoAgree.setOnClickListener(buttonClickListener);
		
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}

	
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_outwork_employee:
				selectEmployee();
				break;
			case R.id.iv_outwork_date:
				selectDateDialog(mDate,mContext);
				break;
			case R.id.iv_outwork_starttime:
				selectTimeDialog(mStartTime,mContext);
				break;
			case R.id.iv_outwork_endtime:
				selectTimeDialog(mEndTime,mContext);
				break;
			case R.id.btn_outwork_Save:
				save();
				break;
			case R.id.btn_outwork_list:
				list();
				break;
			case R.id.btn_outwork_delete:
				if(isUnderLine){
					alert("离线状态不能进行此操作！");
				}else{
					// The delete needs confirmation: only the confirm button calls delete(), and
					// the cancel handler does nothing.
					AlertDialog dialog = alertDialog(mContext, "是否刪除?");
					dialog.setButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
					dialog.setButton2("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							delete();
						}
					});
					dialog.show();
				}
				break;
			case R.id.btn_outwork_locus:
				// Opens the map for this record's track, passing the outwork ID, the employee ID
				// and the OUTWORK location type taken from mOutWork.
				Intent intent = new Intent(mContext, EmployeeMapActivity.class);
				intent.putExtra("OutID", mOutWork.getOutWorkID());
				intent.putExtra("EmployeeID", mOutWork.getEmployeeID());
				intent.putExtra("Type", EmployeeLocationType.OUTWORK);
				startActivity(intent);
				break;
			case R.id.btn_disagree:
				Approval(false);
				break;
			case R.id.btn_agree:
				Approval(true);
				break;
				

			default:
				break;
			}
		}
	};
	
	//审批
	private void Approval(boolean value) {
		// The opinion text is required only when rejecting; approving with a blank opinion is
		// allowed. The form is rebuilt through getValues and sent as XML with the decision.
		EditText tb = $(EditText.class, R.id.et_sug);
		String msg = tb.getText().toString();
			
		OutWork ow = getValues();
		String xml = CommonHelper.createOutWorkXml(ow);
		if(TextUtils.isEmpty(msg) && !value){
			alert("请填写审批意见");
			tb.requestFocus();
		}else{
			loading(mContext, "正在处理...");
			// The boolean passed to execute carries agree or disagree. On success, result code 2
			// is set and the activity finishes; on failure, the callback argument is shown as a
			// message.
			AsyhncApprove t = new AsyhncApprove(mContext,mMsgID,msg,xml,"",1);
			t.OkListenerSource.addListener(new MyEventListener() {
				@Override
				public void doEvent(Object source, Object objArg) {
					hideLoadingBar();
					
					setResult(2);
					finish();
				}
			});
			t.FailedListenerSource.addListener(new MyEventListener() {
				@Override
				public void doEvent(Object source, Object objArg) {
					hideLoadingBar();
					alert(objArg.toString());
				}
			});
			t.execute(value);
			
		}
			
	}
	
	/**
	 * The delete callbacks touch no views. They post what=2 for success, or 3 with the message in
	 * obj for failure, and handler does the UI work.
	 */
	private MyEventListener deleteOkListener = new MyEventListener() {
		@Override
		public void doEvent(Object source, Object objArg) {
			
			Message msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	};

	private MyEventListener deleteFailedListener = new MyEventListener() {
		@Override
		public void doEvent(Object source, Object objArg) {
			Message msg = handler.obtainMessage();
			msg.what = 3;
			msg.obj = objArg;
			handler.sendMessage(msg);
		}
	};
	
	/**
	 * Deletes by outwork ID on the server; the local OutWorkDb row is removed only after handler
	 * receives the success code.
	 */
	private void delete() {
		loading(mContext, "正在删除...");
		DeleteOutWorkAsync task = new DeleteOutWorkAsync(mContext,mOutWork.getOutWorkID());
		task.OkListenerSource.addListener(deleteOkListener);
		task.FailedListenerSource.addListener(deleteFailedListener);
		task.execute();
	}

	/**
	 * Opens WorkerSelectActivity with param "single"; the chosen employee comes back through
	 * onActivityResult.
	 */
	private void selectEmployee(){
		Intent intent = new Intent(mContext, WorkerSelectActivity.class);
		intent.putExtra("param", "single");
		this.startActivityForResult(intent, REQUESTCODE);
	}
	
	protected void list() {
		Intent intent = new Intent(mContext, OutWorkListActivity.class);
		startActivity(intent);
	}

	/**
	 * When the ISOPENLOCATION config flag is true, saving is refused with an alert. Otherwise a
	 * validated record is sent only while online.
	 */
	protected void save() {
		
		//检查定位配置
		boolean isOpenLocation = CommonHelper.getConfigSingleboolKey(mContext, Config.ISOPENLOCATION);
		if(isOpenLocation){
			alert("对不起，请回到主界面点击右上角菜单，打开定位才可以提交！", true);
		}else{
			OutWork ow = getValues();
			if (ow != null) {
				//判断是否离线
				if(!isUnderLine){
					saveToServer(ow);
				}else{
					alert("本功能只能在线使用", true);
				}
			}
		}
	}

	/**
	 * Serializes with CommonHelper.createOutWorkXml and submits it; addOkListener and
	 * addFailedListener send the outcome to handler.
	 */
	private void saveToServer(OutWork ow) {
		loading(mContext, "正在提交...");
		String xml = CommonHelper.createOutWorkXml(ow);
		
		AddOutWorkAsync task = new AddOutWorkAsync(mContext,xml);
		task.OkListenerSource.addListener(addOkListener);
		task.FailedListenerSource.addListener(addFailedListener);
		task.execute();
	}

	/**
	 * Checks the employee name first and the event item second. The first empty field triggers an
	 * alert, takes focus and makes the method return null. For an existing record, its outwork ID
	 * and employee ID override the form values, so editing keeps the original employee.
	 */
	private OutWork getValues() {
		OutWork ow = new OutWork();
		mEmployeeName = mEmployee.getText().toString();
		if (TextUtils.isEmpty(mEmployeeName)) {
			alert("请输入或者选择职员");
			mEmployee.requestFocus();
			ow = null;
		} else {
			String eventItem = mEventItem.getText().toString();
			if (TextUtils.isEmpty(eventItem)) {
				alert("请输入外勤事项");
				mEventItem.requestFocus();
				ow = null;
			} else {
				ow.setEventItem(eventItem);
				
				ow.setEmployeeID(mEmployeeID);
				ow.setEmployeeName(mEmployeeName);
				
				ow.setOrgID(mOrgID);
				ow.setOrgName(mOrg.getText().toString());
				ow.setDeptID(mDeptID);
				ow.setDeptName(mDept.getText().toString());
				
				ow.setDate(mDate.getText().toString());
				ow.setStartTime(mStartTime.getText().toString());
				ow.setEndTime(mEndTime.getText().toString());
				ow.setDescription(mRemark.getText().toString());
				if(mOutWork!=null){
					ow.setOutWorkID(mOutWork.getOutWorkID());
					ow.setEmployeeID(mOutWork.getEmployeeID());
				}
			}
		}
		return ow;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-null result is handled, whatever the request and result codes. The name changes
		// only when an "employee" extra is present, and org and dept are then looked up again for
		// mEmployeeID.
		if (data != null) {
			Serializable serializable = data
					.getSerializableExtra("employee");
			Employee employee = (Employee) serializable;
			if (employee != null) {
				mEmployeeID = employee.getEmployeeID();
				mEmployeeName = employee.getName();
			}

			if (!TextUtils.isEmpty(mEmployeeName)) {
				mEmployee.setText(mEmployeeName);
			}
			
			super.onActivityResult(requestCode, resultCode, data);
			getOrgAndDept();
			
			mEventItem.requestFocus();
		}
	}

	/**
	 * When OutWorkDb returns empty values, the previous org and dept IDs and names are kept.
	 */
	private void getOrgAndDept() {
		OutWorkDb db = new OutWorkDb(mContext);
		ContentValues cValues = db.getOrgAndDept(mEmployeeID);
		if (cValues.size() > 0) {
			mOrgID = cValues.getAsInteger("OrgID");
			mDeptID = cValues.getAsInteger("DeptID");
			
			mOrg.setText(cValues.get("OrgName").toString());
			mDept.setText(cValues.get("DeptName").toString());
		}
	}
	
	/**
	 * Each time the field gains focus, a fresh suggestion adapter of type 2 is attached, searching
	 * on "Name".
	 */
	private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				AutoCompleteExamineAdapter autoAdapter = new AutoCompleteExamineAdapter(mContext, 0,null,"Name",0);
				autoAdapter.setType(2);
				mEmployee.setAdapter(autoAdapter);
			}
		}
	};

	private final int AUTO_EMPLOYEE = 2;
	/**
	 * A suggestion row reads like "Name(Code)", and only the text before the first "(" goes into
	 * the field, so "Name(Code)" becomes "Name". The row's tag holds the employee ID, which is
	 * parsed to int and then used to look up org and dept.
	 */
	private AdapterView.OnItemClickListener autoOrgItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TextView tv = (TextView) view;
			String str = tv.getText().toString();
			mEmployee.setText(str.substring(0, str.indexOf("(")));

			mEmployee.setTag(view.getTag());

			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);// 显示或者隐藏输入键盘
			// 显示输入法
			imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
			
			mEventItem.requestFocus();
			
			mEmployeeID = Integer.parseInt(view.getTag().toString());
			getOrgAndDept();
		}
	};

	/**
	 * Message codes: 0 is save success with the new ID in arg1, 1 is save failure with the text in
	 * obj, 2 is delete success, and 3 is delete failure with optional text in obj. The loading bar
	 * is hidden after every message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				alert("提交成功！");
				hideLoadingBar();
				
				if(msg.arg1!=0){
					// Keeps the server-assigned ID in the static mOutWorkID before the activity
					// finishes.
					mOutWorkID = msg.arg1;
					if(mOutWorkID!=0){
						List<OutWork> list = new ArrayList<OutWork>();
						OutWork ow = getValues();
						ow.setOutWorkID(mOutWorkID);
						ow.setEmployeeID(mEmployeeID);
						list.add(ow);
					}
				}
				finish();
				break;
			case 1:
				alert(msg.obj.toString());
				break;
			case 2:
				// The local copy is removed only after the server delete has succeeded.
				OutWorkDb db = new OutWorkDb(mContext);
				db.delete(mOutWork.getOutWorkID());
				db.close();
				finish();
				break;
			case 3:
				if(msg.obj!=null){
					alert(msg.obj.toString(),true);
				}
				break;
			default:
				break;
			}
			hideLoadingBar();
		};
	};
	
	private MyEventListener addOkListener = new MyEventListener() {

		@Override
		public void doEvent(Object source, Object objArg) {
			// The success argument's string form must be an integer ID; anything else throws
			// NumberFormatException at this line.
			int newId = Integer.parseInt(objArg.toString());
			
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.arg1 = newId;
			handler.sendMessage(msg);
		}
	};

	private MyEventListener addFailedListener = new MyEventListener() {

		@Override
		public void doEvent(Object source, Object objArg) {
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = objArg;
			handler.sendMessage(msg);
		}
	};
	
	/**
	 * Asks for the current handler of this bill using the source ID, a fixed numeric argument and
	 * the bill ID. The handler label, attachments and opinions each appear only when they are
	 * non-empty. Binding errors are caught so one failed part doesn't block the others, and with
	 * no failure listener attached, a failed query shows nothing.
	 */
	private void GetNowDealer() {
		GetNowDealerAsync getDealerAsync = new GetNowDealerAsync(mContext, mSourceID, 2271154, mBillID);
		getDealerAsync.OkListenerSource.addListener(new MyEventListener() {
			
			@Override
			public void doEvent(Object source, Object objArg) {
				GetOneNewsAndOpinions news = (GetOneNewsAndOpinions) objArg;
				String dealString = news.getDealer();
				if(!TextUtils.isEmpty(dealString)){
					$(FrameLayout.class, R.id.frame_out).setVisibility(View.VISIBLE);
					TextView tv = $(TextView.class, R.id.tv_out_dealer);
					tv.setText("当前处理人:"+dealString);
				}
				Opinions os = news.getOpinions();
				Accessories as = news.getAccessories();
				List<Accessory> list = null;
				if(as!=null){
					list = as.getAccessoryList();
					if(list!=null){
						try {
							if(list.size()>0){
								AccessoriesView av = $(AccessoriesView.class, R.id.av_out);
								av.setVisibility(View.VISIBLE);
								av.bind(list);
							}
						} catch (Exception e) {
						}
					}
				}
				if(os!=null){
					List<Opinion> listOpinions = os.getOpinions();
					if(listOpinions!=null && listOpinions.size()>0){
						OpinionsView ov = $(OpinionsView.class, R.id.ov_out);
						ov.setVisibility(View.VISIBLE);
						ov.mDataSouce = listOpinions;
						try {
							ov.bind();
						} catch (Exception e) {
							Log.e("wj", e.toString());
						}
					}
				}
			}
		});
		getDealerAsync.execute();
	}

}
