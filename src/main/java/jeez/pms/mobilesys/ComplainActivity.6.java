package jeez.pms.mobilesys;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;

import jeez.pms.adapter.AutoCompleteCustomerAdapter;
import jeez.pms.asynctask.AsyhncApprove;
import jeez.pms.asynctask.GetTypeByEntityAsync;
import jeez.pms.asynctask.ReplyAsyhnc;
import jeez.pms.asynctask.SendMessageAsyhnc;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.asynctask.approval.SuspendCustomerAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.CommonItem;
import jeez.pms.bean.CommonItems;
import jeez.pms.bean.Complain;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.TextBill;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ComplainDb;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.PhotoDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplainActivity extends BaseActivity {
	private EditText dtDealDate;
	private EditText etOpinion;
	private EditText etProcess;
	private EditText etRemark;
	private EditText etContent;
	private AutoCompleteTextView autoCustomer;
	private AutoCompleteTextView autoRoom;
	private EditText et_contactPh;
	private EditText tb_contact;
	private EditText et_Explain;
	private CheckBox cb_urgent;
	private Spinner sp_contact;
	private CheckBox cboxDealed;
	private EditText etDate;//请求时间
	private CommonHelper.SpinnerAdapter _contactAdapte;
	
	private Complain mComplain;
	private boolean mIsAgree;
	private boolean mIsAddNew;
	private Context cxt;
	private int mSuspended;
	private int mMsgID;
	private String mBillNo;

	private AccessoryView av_checkwork;
	private Handler handler;
	private int wayTypeID;
	private int reviewModeID;
	private int importanceID;
	private int propertyID;
	private int CustomerID;
	private boolean isHandle;
	private String CustomerName;
	private String CustomerNumber;
	private String mUserList;

	/**是否需要回访 */
	private int isReview;
	private int ReceiverID;
	private int VisitorsManID;
	private int DepartMentID;
	private int HouseID;

	private List<Accessory> accessories;
	private List<FlowInfoContentValue> ContentValueList;

	private Button btnSuspend;
	private int ServiceCheckID;
	private int SatisfiedID;
	private int AttitudeID;
	private int OntimeID;
	private int AccuracyID;
    private int ReadOnly;
    
    boolean firstcontact;
    private DatePickerDialog.OnDateSetListener dateCallBack;
	List<TextBill> TextList;
	private void GetContact(int CustomerID){
		if (!isNetworkAvaliable())
			return;
		// Filter for the entity query, e.g. CustomerID 12 gives
		// [{"FieldName":"CustomerID","Value":"12"}].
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
								if(!TextUtils.isEmpty(tb_contact.getText().toString())){
									for(CommonItem item:List){
										
										if(item.getName().equals(tb_contact.getText().toString())&&
												item.getPhone().equals(et_contactPh.getText().toString())){
											// Removing inside the for-each is only valid because
											// the loop breaks right after; continuing to iterate
											// would throw ConcurrentModificationException. The row
											// is dropped so the current contact, added first
											// below, is not listed twice.
											List.remove(item);
											break;
										}
									}
									// The spinner's first entry is always the contact already on
									// the form, or an empty text/tag pair when none is set, so the
									// list holds at least one entry before the server rows are
									// appended.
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
								for(CommonItem item:List){
									// Server rows with an empty name are skipped; rows with a name
									// are added even if the phone is empty.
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
											firstcontact = true;
											_contactAdapte = new CommonHelper.SpinnerAdapter(cxt, 0, list);
											_contactAdapte.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
											sp_contact.setAdapter(_contactAdapte);
											sp_contact.setEnabled(true);
											for(int i=0;i<TextList.size();i++){
												TextBill bill = TextList.get(i);
												// If any enabled TextList entry's bill name contains
												// this marker, both the contact text and the spinner
												// are locked after the adapter is set.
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

				// Message 10 is the shared failure path; the failure tag travels in msg.obj.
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
		
		// Customer suggestions are matched on the Code field.
		AutoCompleteCustomerAdapter cusAdapte = new AutoCompleteCustomerAdapter(cxt, 0, null,"Code",0);
		autoCustomer.setAdapter(cusAdapte);
		autoCustomer.setThreshold(1);// 设置输入一个字母就开始自动提示
		autoCustomer.setTextColor(Color.BLACK);
	}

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

		// mIsAgree is passed to the reply request together with the message ID and text.
		replyAsyhnc.execute(mIsAgree);

	}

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
				// An empty reason keeps the dialog open; only a non-empty reason dismisses it and
				// sends the request.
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
		// Touching outside does not close the dialog, so it ends only through one of its two
		// buttons.
		billtitleDialog.setCanceledOnTouchOutside(false);
		billtitleDialog.show();

	}

	private void suspendBill(final int isSuspend, String reason) {
		loading(cxt, "请稍候...");
		final SuspendCustomerAsync suspendCustomerASync = new SuspendCustomerAsync(
				this);
		suspendCustomerASync.setBillNo(mBillNo);
		suspendCustomerASync.setIsSuspend(isSuspend);
		suspendCustomerASync.setReason(reason);
		suspendCustomerASync.okListenerSource.addListener((sender, tag) -> {
			// 0 cancels the suspension and keeps the screen open with the button offering to
			// suspend again; 1 suspends and closes with result 2. Other values only trigger
			// notifyH5Refresh.
			if (isSuspend == 0) {
				hideLoadingBar();
				mSuspended = 1;
				btnSuspend.setText("挂起");
				alert("取消挂起成功");
				sendBroadcast(new Intent("mywork"));
			} else if (isSuspend == 1) {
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
		// Runs on its own single-thread executor rather than the default AsyncTask executor.
		suspendCustomerASync.executeOnExecutor(Executors.newSingleThreadExecutor());
	}

	private void IsSelectedUser() {
		EditText et_Content = $(EditText.class, R.id.et_sug);
		String strSuggest = et_Content.getText().toString();
		// An empty opinion is accepted only when agreeing.
		if (TextUtils.isEmpty(strSuggest) && !mIsAgree) {
			alert("请填写审批意见");
			et_Content.requestFocus();
			return;
		}
		selectedUserAsync();
	}

	private boolean validate() {
		// Deal date, result and measures are checked only when editing an existing bill that is
		// not marked isUnderLine.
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

    	mCompl.setTypeID(mComplain.getType().getID());
    	mCompl.setReveiwMode(reviewModeID);

    	mCompl.setPropertyID(propertyID);
    	mCompl.setProtestModeID(wayTypeID);
    	mCompl.setImportanceID(importanceID);
    	if(cb_urgent.isChecked()){
    		mCompl.setImportance(1);
    	}else{
    		mCompl.setImportance(0);
    	}
    	// Review fields are sent only to servers at API 41100 or later and only when isReview is
    	// 1.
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
		// Required-field check runs only when TextList has entries; for operationType 1 it also
		// needs CommonUtils.IsPreservationCheck, for every other type it always runs.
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
    	String xml = CommonHelper.craeteHandlerCustomerComplainXml(mCompl,etOpinion.getText().toString(),etProcess.getText().toString());

    	
    	Log.i("xml", xml);

    	loading(cxt, "正在处理...");
    	// The shared Config value is cleared, then rebuilt from ContentValueList before the
    	// request is built.
    	Config.ScanCodeFieldValue="";
		Config.ScanCodeFieldValue = CommonHelper.ApprovalAddViewXml(ContentValueList);
		// ReadOnly overrides the caller: the form XML is discarded and the result code is forced
		// to 3, after the required-field check has already run.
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
					// operationType 1 expects a Boolean result and closes with result 2 on
					// success; any other type passes the result text on to IsAfterSelectedUser.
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
		AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
		builder.setTitle("确定删除吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
                try {
                	ComplainDb complainDb = new ComplainDb();
					complainDb.delete(mComplain.getID());
					// The shared database is closed right after the delete, before the screen
					// finishes.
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
		// Temp file names are looked up by kid 5; the database is closed on both paths.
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
		// The picker opens on today; Calendar.MONTH is zero-based, which is what DatePickerDialog
		// expects, so no offset is needed.
		Calendar c = Calendar.getInstance();
		DatePickerDialog dateDialog = new DatePickerDialog(cxt, dateCallBack,
				c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		return dateDialog;
	}

	private void list() {
		Intent intent = new Intent(cxt, MyApplicationActivity.class);
		// Entity 510 is the same entity used for the workflow and approver lookups below.
		intent.putExtra("EntityID", 510);
		intent.putExtra("Title", "申请列表");
		startActivity(intent);

	}

	/**
	 * 保存
	 */
	private void save() {

		if(TextUtils.isEmpty(autoCustomer.getText())){
			alert("请输入客户信息");
			autoCustomer.requestFocus();
			return;
		}
		// A room is required only from API 41100 on.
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
		// Result and measures are required when handling is on, unless isUnderLine is set.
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
		// Saving is blocked while any attachment in av_checkwork is still uploading.
		if (checkVideoUploading(av_checkwork)) {
			alert("请等待文件上传完毕，再提交");
			return;
		}
		// Set before the workflow lookup so validate() skips the deal-date, result and measure
		// checks for a new bill.
		mIsAddNew = true;
		loading(cxt, "请稍候...");
		// Servers at API 40800 or later without a workflow definition go through GetWfWorkflow for
		// entity 510; all others fetch the approver list directly.
		if(Config.ApiVersion >= 40800&&Config.NotWfWorkFlowDefID){
			GetWfWorkflow(cxt, 510, handler);
			
		}else{
			selectedUserAsync();
		}
		

	}

	// 审批
	private void selectedUserAsync() {
		WorkFlowSelectedUserAsync task = new WorkFlowSelectedUserAsync(cxt,mMsgID,510);

		task.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object arg0, Object arg1) {
				if (arg1 != null) {
					String str = arg1.toString();
					Log.i("wj", str);
					if (!TextUtils.isEmpty(str)) {
						try {
							// IsSelected true posts message 1 carrying UserList; false posts
							// message 2. A JSON error is only printed and nothing is posted to the
							// handler.
							JSONObject jo = new JSONObject(str);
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


	
}
