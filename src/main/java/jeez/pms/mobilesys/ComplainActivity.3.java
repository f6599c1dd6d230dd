package jeez.pms.mobilesys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import jeez.pms.asynctask.approval.UpdateApproveOpinionAsync;
import jeez.pms.bean.Complain;
import jeez.pms.bean.PublicSpinnerListItem;
import jeez.pms.bean.ServiceAttitudes;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.baoxiaodan.AsynTaskWebService;
import jeez.pms.view.AccessoryView;
import org.ksoap2.serialization.SoapObject;

/**
 * 投诉单
 */

public class ComplainActivity extends BaseActivity {

	private Complain mComplain;
	private int mBillID ;
	private int mMsgID ;
	private String mSourceID;
	private int mType ;
	private int mSuspended ;

	private boolean isSupervision;

	private Context cxt ;

	private CheckBox cb_urgent;
	private Spinner spKind,dl_property,dl_importance,sp_wayType,sp_contact,sp_review_mode;//spKind 投诉类型，dl_property 业主属性
	private EditText tb_contact,et_contactPh;

	private EditText etDate,etContent,etRemark;
	private EditText etHouse,etPhone;
	private ImageView imgbtn_room,imgbtn_customer,imgbtn_Receivman,imgbtn_VisitorsMan,imgDate,imgbtn_DepartMent;
	private FrameLayout ll_comDealDate;

	private int width;

	private CheckBox cboxDealed;
	private ImageView imgbtn_comDealDate;
	private EditText etOpinion,etProcess ;
	private Button bt_CallCustmer ,bt_SMSCustmer ;

	private Button btnSave,btnDelete,btnCommunicate,btnSuspend,btnList,mPhoto,btn_complainPhoto,btn_agree,btn_noAgree;

	/*
	* 服务评价模块
	* */
	private int ServiceCheckID;
	private int SatisfiedID;
	private int AttitudeID;
	private int OntimeID;
	private int AccuracyID;
	private TextView tv_cehui;
	private LinearLayout ll_complain_views,layout_complain;
	private Spinner sp_ServiceCheck;
	private Spinner sp_Satisfied;
	private Spinner sp_Attitude;
	private Spinner sp_Ontime;
	private Spinner sp_Accuracy;

	private String ServiceCheckName;
	private String SatisfiedName;
	private String AttitudeName;
	private String OntimeName;
	private String AccuracyName;
	private EditText et_Explain;//评价
	private Handler handler;
	private AccessoryView av_checkwork;//附件查看

	private MyEventListener SyncOkListener;
	private int IsCommunicate,ReadOnly;
	private List<PublicSpinnerListItem> CheckList;
	private List<PublicSpinnerListItem> SatisfiedList;
	private List<PublicSpinnerListItem> AttitudeList;
	private List<PublicSpinnerListItem> OntimeList;
	private List<PublicSpinnerListItem> AccuracyList;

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
		getProtestBaseData();
		/***********同步提醒事项***********/
		super.Sync(cxt, this,2);

		// SyncOkListener is registered here while it is still unassigned in the code shown.
		OkListenerSource.addListener(SyncOkListener);

		// 显示区域的宽度
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;

		// This clears the shared scan value before the views are built, so a value left from an
		// earlier scan does not carry into this form.
		Config.ScanCodeFieldValue = "";
		initView();

		initData();

		GetOnComplainBill() ;

		// Custom fields and the initial values are fetched only when mType is 0, and only on
		// servers whose ApiVersion reaches each threshold. This check must stay after
		// GetOnComplainBill, which is what sets mType.
		if(Config.ApiVersion>=40900&&mType==0){
			getCustomFieldsByEntityID(cxt, 510, handler);//自定义字段选项
		}
		if(Config.ApiVersion>=41300&&mType==0){
			this.loading(cxt, "请稍后...");
			getBillInitialize(cxt, 510, 133);
		}

		// This must run after GetOnComplainBill, because ReadOnly is read from the intent there
		// and is still 0 before that call.
		setTypeByReadOnly();

		// The five service-evaluation lookups run only when mType is above 0 and ApiVersion is at
		// least 41100. Each reply comes back through handler.
		if(Config.ApiVersion>=41100&&mType>0){
			getServiceCheckStyle();
			getServiceSatisfiedStyle();
			getServiceAttitudeStyle();
			getServiceOntimeStyle();
			getServiceAccuracyStyle();
		}

	}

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

	private void GetOnComplainBill() {
		Intent intent = this.getIntent();
		mBillID = intent.getIntExtra("KID",0);
		mMsgID = intent.getIntExtra("MsgID",0);
		mSourceID = intent.getStringExtra("SourceID");
		mType = intent.getIntExtra("Type",0);
		IsCommunicate = intent.getIntExtra("IsCommunicate",0);
		ReadOnly = intent.getIntExtra("ReadOnly",0);
		// The default of -1 means no Suspended extra was passed. In that case updateBtnSuspend
		// hides the suspend button.
		mSuspended = intent.getIntExtra("Suspended",-1);
		isSupervision = intent.getBooleanExtra("supervisionTodo",false);
		if(IsCommunicate==1){
			this.btn_agree.setVisibility(View.GONE);
			this.btn_noAgree.setVisibility(View.GONE);
			this.$(EditText.class,R.id.et_sug).setHint("请输入回复内容");
			btnCommunicate.setText("回复");
			this.btnCommunicate.setVisibility(View.VISIBLE);
		}

		// A positive KID means an existing bill. Save, list, delete and the add-attachment buttons
		// are hidden for it.
		if(mBillID>0){

			// Suspended 0 labels the button "取消挂起" and 1 labels it "挂起". Any other value leaves
			// the label unchanged.
			if(mSuspended==0){
				btnSuspend.setText("取消挂起");
			}else if(mSuspended==1){
				btnSuspend.setText("挂起");
			}
			updateBtnSuspend();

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

			enableAllView(this, mType);

			// This re-shows the attachment add button that was hidden above, but only for mType 1
			// when the bill is not read-only.
			if(mType==1&&ReadOnly==0){
				av_checkwork.setAddBtnVisible(true);
			}

		}
		//检测是否是主管待办
		this.handleSupervisionTodo(isSupervision);
	}

	private void updateBtnSuspend() {
		// The suspend button is shown only when ApiVersion is at least 41302 and mSuspended is 0
		// or 1.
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
		this.loading(cxt, "提交中...");
		EditText etSupervision = (EditText)findViewById(R.id.etSupervision);
		UpdateApproveOpinionAsync api = new UpdateApproveOpinionAsync(this);
		api.setMsgId(mMsgID);
		api.setTxtOpinion(etSupervision.getText().toString());
		// Success reaches the handler as what 1002 and failure as what 404, each carrying the
		// listener's obj. All UI work stays in the handler.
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
		// Each submit creates its own single-thread executor, so two quick taps start two separate
		// requests.
		api.executeOnExecutor(Executors.newSingleThreadExecutor());
	}
	//通过 SatisfiedID  与相应的名字绑定
	private void bindSatisfaction(List<PublicSpinnerListItem> list)
	{
		PublicSpinnerAdapter spAdapter = new PublicSpinnerAdapter(cxt,R.layout.spinner_item,list);
		spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_Satisfied.setAdapter(spAdapter);
		// The name lookup uses SatisfiedList, so that list must already be assigned. If no item
		// matches the ID, SatisfiedName keeps whatever value it held before.
		if(mComplain!=null){
			getServiceSatisfiedNameByID(mComplain.getSatisfiedId());
			SatisfiedID = mComplain.getSatisfiedId();
			if(!TextUtils.isEmpty(SatisfiedName)){
				setSpinnerItemSelectedByValue(sp_Satisfied, SatisfiedName);
			}
		}

		// Every bind method disables all five evaluation spinners when CanAlterServiceComments is
		// 1. This way the lock holds no matter which list arrives last.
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
		PublicSpinnerAdapter spAdapter = new PublicSpinnerAdapter(cxt,R.layout.spinner_item,list);
		spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_ServiceCheck.setAdapter(spAdapter);
		if(mComplain!=null){
			// CheckList must be assigned before this runs. The selection is made by the item's
			// name, not its ID.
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
		PublicSpinnerAdapter spAdapter = new PublicSpinnerAdapter(cxt,R.layout.spinner_item,list);
		spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_Ontime.setAdapter(spAdapter);
		if(mComplain!=null){
			// OntimeList must be assigned before this runs. The selection is made by the item's
			// name.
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
		PublicSpinnerAdapter spAdapter = new PublicSpinnerAdapter(cxt,R.layout.spinner_item,list);
		spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_Attitude.setAdapter(spAdapter);
		if(mComplain!=null){
			// AttitudeList must be assigned before this runs. The selection is made by the item's
			// name.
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
		PublicSpinnerAdapter spAdapter = new PublicSpinnerAdapter(cxt,R.layout.spinner_item,list);
		spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_Accuracy.setAdapter(spAdapter);
		if(mComplain!=null){
			// AccuracyList must be assigned before this runs. The selection is made by the item's
			// name.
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
		// If several items share the ID, the last match wins because the loop does not stop early.
		for(PublicSpinnerListItem ServiceAttitude : AttitudeList){
			if(ServiceAttitude.getID() == id){
				AttitudeName = ServiceAttitude.getName();
			}
		}
	}
	private void getServiceOntimeNameByID(int id)
	{
		for(PublicSpinnerListItem ServiceOntime : OntimeList){
			if(ServiceOntime.getID() == id){
				OntimeName = ServiceOntime.getName();
			}
		}
	}

	private void getServiceSatisfiedNameByID(int id)
	{

		for(PublicSpinnerListItem ServiceSatisfied : SatisfiedList){
			if(ServiceSatisfied.getID() == id){
				SatisfiedName = ServiceSatisfied.getName();
			}
		}
	}


	private void getServiceCheckNameByID(int id)
	{
		for(PublicSpinnerListItem ServiceCheck : CheckList){
			if(ServiceCheck.getID() == id){
				ServiceCheckName = ServiceCheck.getName();
			}
		}
	}
	//通过ID获取相应的状态信息
	private void getServiceAccuracyNameByID(int id)
	{
		for(PublicSpinnerListItem ServiceAccuracy : AccuracyList){
			if(ServiceAccuracy.getID() == id){
				AccuracyName = ServiceAccuracy.getName();
			}
		}
	}



	//获取服务评价类型
	private void getServiceCheckStyle(){
		// When there is no network the request is skipped without a message, so the spinner stays
		// without an adapter.
		if(!isNetworkAvaliable()){
			return;
		}

		HashMap<String, Object> params = CommonUtils.getParamCommonHashMap(cxt);
		params.put("entityID",1028);
		// The reply is delivered to handler with what 290.
		new AsynTaskWebService(cxt,"GetBaseInfo",params, handler,290).execute();

	}


	//获取服务精度
	private void getServiceAccuracyStyle(){
		if(!isNetworkAvaliable()){
			return;
		}

		HashMap<String, Object> params = CommonUtils.getParamCommonHashMap(cxt);
		params.put("entityID", 2270373);
		// The reply is delivered to handler with what 294.
		new AsynTaskWebService(cxt,"GetBaseInfo",params, handler,294).execute();

	}

	//获取服务满意度
	private void getServiceSatisfiedStyle(){
		if(!isNetworkAvaliable()){
			return;
		}

		// The SOAP call blocks, so it runs on a plain thread. Only the toast is posted back to the
		// UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
				params.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));

				SoapObject obj = null;
				try {
					obj = ServiceHelper.Invoke ("GetSatisfactionLevel",params, cxt);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				if(obj!=null){
					String strResult = obj.getProperty(0).toString();
					if (!TextUtils.isEmpty(strResult)) {
						// "anyType{}" is the text ksoap2 gives for an empty element. In that case
						// no list is built and no message is sent.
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
								// satisfaction set matches an empty entry. Message 293 is sent
								// only for a non-empty list. For example, 3 server items become 4
								// entries, with index 0 blank.
								if (SatisfiedList != null && SatisfiedList.size() > 0) {
									PublicSpinnerListItem tempItem = new PublicSpinnerListItem();
									tempItem.setID(0);
									tempItem.setName("");
									SatisfiedList.add(0,tempItem);
									handler.sendEmptyMessage(293);

								}
							} catch (final Exception e) {
								// A parse failure is shown as a toast on the UI thread, and
								// SatisfiedList keeps its earlier value.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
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

}
