/*
 * Drives the license-borrow bill screen, which is used to fill in and submit a new bill, to
 * approve, save or view an existing one, or to reply in a communication thread. onCreate builds
 * the views and reads the intent extras; when "KID" is above zero, GetNowDealer loads the bill,
 * its opinions, attachments and extra fields from the server. A new bill goes through send, then
 * validate, then the workflow user lookup, then the handler (case 2 or 3), then submitToServer,
 * then IsAfterSelectedUser. Approval follows the same chain through Approval instead of
 * submitToServer. The form values, mUserList, mIsAddNew, ReadOnly and ContentValueList are shared
 * across these steps, and most async results and failures are routed through the single Handler.
 */
package jeez.pms.mobilesys.licenseborrow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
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
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.Employee;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.LicenseBorrow;
import jeez.pms.bean.LicenseBorrows;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SourceData;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.SelfInfoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.SelectDeptAndOrgActivity;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every workflow and custom-field call in this activity passes the same entity ID 2272284, so a
 * change to that number must be made at each use.
 */
public class LicenseBorrowActivity extends BaseActivity {	
	/**
	 * Message ID from the "MsgID" extra; it is passed to every approval, reply and workflow task.
	 */
	private int mMsgID;
	/**
	 * Bill key from the "KID" extra; zero means a new bill. IsAfterSelectedUser replaces it with
	 * the "id" the server returns.
	 */
	private int mBillID;
	private String mSourceID;
	private AutoCompleteTextView auto_licensename;
	private EditText et_date;
	private AutoCompleteTextView auto_borrower;
	private AutoCompleteTextView auto_borrowdept;
	private AutoCompleteTextView auto_lender;
	private AutoCompleteTextView auto_lenddept;
	private TextBox et_licensetype;
	private TextBox et_remark;
	private EditText et_sug;

	private ImageButton bt_back;
	private TextView titlestring;
	private Button bt_Send;
	private Button bt_List;
	private Button bt_Photo;
	private ImageView imgbt_date;
	private ImageView imgbt_borrower;
	private ImageView imgbt_lender;
	private ImageView imgbt_licensename;
	private ImageView imgbt_borrowdept;
	
	private ImageView img_lenddept;
	
	private FrameLayout fr_lender;
	private FrameLayout fr_lenddept;
	
	private LinearLayout ll_bt;
	private LinearLayout bt_opinion;
	
	private Button btn_disagree;
	private Button btn_agree;
	
	private FrameLayout frame_work_dealer;
	private TextBox tv_work_dealer;
	private OpinionsView ov_licenseborrow;
	private AccessoryView av_checkwork;
	
	/**
	 * Page mode from the "Type" extra. 1 shows the agree/disagree buttons and allows editing, 2
	 * and 3 hide the opinion input, and 0 (the default) is the only mode that loads blank custom
	 * fields in onCreate.
	 */
	private int type;
	private boolean mIsAddNew = false;
	
	/**
	 * The name/ID pairs below are what getvalue sends to the server; they change only through the
	 * pickers, item clicks, the loaded bill and packViewData, not through plain typing (except
	 * licensename and borrower).
	 */
	private String licensename;
	private int licenseId;
	private String borrower;
	private int borrowerId;
	private String borrowdept;
	private int borrowdeptId;
	private String lender;
	private int lenderId;
	private String lenddept;
	private int lenddeptId;
	/**
	 * Filled only by packViewData, so it holds the contents of et_date as of the last validate
	 * call.
	 */
	private String date;

	/**
	 * 其它参与者列表ID
	 */
	private String mUserList = "";
	
	private Button mPhoto;
	private Button btnCommunicate;
	/**
	 * 大图地址
	 */
	private String theLarge = "";
	private TextView tv_cehui;

	/**
	 * The same list object is bound to av_checkwork and set as the bill's images in getvalue, so
	 * attachments added through the view end up in the submitted XML.
	 */
	private List<Accessory> accessories = new ArrayList<Accessory>();
	/**
	 * Rows for scan and custom fields. Rows are appended and the list is never cleared here. It is
	 * serialized for Config.ScanCodeFieldValue in Approval and for SaveAddView after a submit or
	 * approval.
	 */
	private List<FlowInfoContentValue> ContentValueList = new ArrayList<FlowInfoContentValue>();
	
	private LinearLayout ly_addview;

	/**
	 * Request codes for startActivityForResult. The literals 1 to 5 and 11 used below are further
	 * request codes handled in onActivityResult.
	 */
	private static final int SELECTEMPLOYEE = 6;
	private static final int AFTERSELECTEMPLOYEE = 7;
	private static final int SELECTED_COMMUNICATE = 8;
	private static final int Select_PHOTO = 10;

	/**
	 * "Return" value from the submit/approval response, handed to both after-selection workflow
	 * tasks.
	 */
	private String htReturn;
	private Context cxt;
	
	// 定义自定义字段类
	private CustomFields CustomFields=new CustomFields();
	
	/**
	 * 是否同意
	 */
	private boolean mIsAgree;

	/**
	 * Handles async results on the UI thread: 2 opens the multi-user picker, 3 submits or approves
	 * directly, 10 shows an error and hides the spinner, and the other cases store the camera
	 * path, continue the workflow, save only, or draw the custom fields.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:// 需要选择职员
				// The "UserList" string from the workflow lookup becomes the picker's "key" extra.
				// An empty string opens the picker with no key, and the result always comes back
				// under SELECTEMPLOYEE.
				String deptname = "";
				if (msg.obj != null) {
					deptname = msg.obj.toString();
				}
				Intent intent1 = new Intent(cxt, WorkerSelectActivity.class);
				intent1.putExtra("param", "more");
				if (!TextUtils.isEmpty(deptname)) {
					intent1.putExtra("key", deptname);
				}
				intent1.putExtra("title", "选择职员");
				startActivityForResult(intent1, SELECTEMPLOYEE);
				break;
			case THE_LARGE:
				String videopath = (String) (msg.obj);
				theLarge = videopath;
				break;
			// Continues a send that needed the workflow definition first: it shows the spinner
			// again and performs the user lookup.
			case Config.HandleWfWorkf:
				loading(cxt, "正在提交...");
				WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
				break;
			case 10:// 隐藏进度条
				String err2 = (String) msg.obj;
				if (err2 != null) {
					alert(err2);
				}
				hideLoadingBar();
				break;
			// Save without approving: operationType 1, and Approval validates first when
			// CommonUtils.IsPreservationCheck is set.
			case HANDLER_CODE_ONLY_SAVE:
				Approval(1,1);
				break;
			case Config.CustomFields:// 自定义字段加载完成
				hideLoadingBar();
				try {
					// Blank custom fields for a new bill: each row starts with empty text, IdValue
					// "0" and editing enabled. Rows are appended to ContentValueList, and the
					// whole list is then drawn into ly_addview. Parse errors are only printed.
					CustomFields=XmlHelper.deEquipmentCustomFieldsSerialize(msg.obj.toString());
					if(CustomFields!=null&&CustomFields.getList()!=null&&CustomFields.getList().size()!=0){
						for(CustomField customField:CustomFields.getList()){
							FlowInfoContentValue mFlowInfoContentValue=new FlowInfoContentValue();
							mFlowInfoContentValue.setTital(customField.getName());
							mFlowInfoContentValue.setInfoText("");
							mFlowInfoContentValue.setCanEdit("1");
							mFlowInfoContentValue.setColID(customField.getColID()+"");
							mFlowInfoContentValue.setDataType(customField.geDataType());
							mFlowInfoContentValue.setIscanEdit(true);
							mFlowInfoContentValue.setIdValue("0");
							ContentValueList.add(mFlowInfoContentValue);
						}
						ly_addview.setVisibility(View.VISIBLE);
						AddView(cxt, ly_addview, ContentValueList);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 3:// 无需选择职员，直接提交或审批
				// mIsAddNew tells a new submission apart from an approval, because both reach this
				// point when no user has to be chosen.
				if (mIsAddNew) {
					submitToServer();
				} else {
					Approval(1, 0);
				}
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Both flags come from intent extras in getonelicenseborrow. ReadOnly can also be raised to 1
	 * by the server response in GetNowDealer.
	 */
	private int IsCommunicate = 0;
	private int ReadOnly = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.licenseborrow);
		CommonHelper.initSystemBar(LicenseBorrowActivity.this);
		cxt = this;

		AppManager.getAppManager().addActivity(this);

		CrashHandler.getInstance().init(this);
		initview();
		Sync(cxt, this, 2);
		getonelicenseborrow();
		setlistener();
		
		if(Config.ApiVersion>=40900 && type==0)
		{
		    getCustomFieldsByEntityID(cxt,2272284,handler);
		}	
		setTypeByReadOnly();
	}
	
    /**
     * Locks the form once ReadOnly is 1: it hides the picker icons and the photo button and
     * disables the text inputs. Nothing here turns them back on, so the lock lasts for the life of
     * the screen.
     */
    private void setTypeByReadOnly()
	{
	    if(ReadOnly==1)  
	    {
	        av_checkwork.setAddBtnVisible(false);
			imgbt_licensename.setVisibility(View.GONE);
			imgbt_borrower.setVisibility(View.GONE);
			imgbt_borrowdept.setVisibility(View.GONE);
			imgbt_lender.setVisibility(View.GONE);
			img_lenddept.setVisibility(View.GONE);
			imgbt_date.setVisibility(View.GONE);
			mPhoto.setVisibility(View.GONE);
			
		   tv_work_dealer.getEditText().setEnabled(false);
	       et_licensetype.getEditText().setEnabled(false);
	       et_remark.getEditText().setEnabled(false);
	       
           auto_licensename.setEnabled(false);
           imgbt_licensename.setEnabled(false);
		   auto_borrower.setEnabled(false);
		   imgbt_borrower.setEnabled(false);
		   
		   auto_borrowdept.setEnabled(false);
		   imgbt_borrowdept.setEnabled(false);
		   auto_lender.setEnabled(false);
		   imgbt_lender.setEnabled(false);
		   auto_lenddept.setEnabled(false);
		   img_lenddept.setEnabled(false);
		   et_date.setEnabled(false);
		   imgbt_date.setEnabled(false);
		  
		   mPhoto.setEnabled(false);  
	    }
	}

	/**
	 * Reads the launch extras and sets the layout. With "KID" at zero nothing loads and the
	 * new-bill defaults from initview stay. With a positive bill ID the lender rows are shown, the
	 * submit and list buttons are hidden, and loading starts.
	 */
	private void getonelicenseborrow() {
		Intent intent = getIntent();
		mBillID = intent.getIntExtra("KID", 0);
		mMsgID = intent.getIntExtra("MsgID", 0);
		mSourceID = intent.getStringExtra("SourceID");
		type = intent.getIntExtra("Type", 0);
		
		
		IsCommunicate = intent.getIntExtra("IsCommunicate", 0);
		ReadOnly = intent.getIntExtra("ReadOnly", 0);
		
		// In communication mode the approve buttons give way to a reply button, and the opinion
		// box takes the reply text.
		if (IsCommunicate == 1) {
			btn_agree.setVisibility(View.GONE);
			btn_disagree.setVisibility(View.GONE);
			EditText et = $(EditText.class, R.id.et_sug);
			et.setHint("请输入回复内容");
			btnCommunicate.setText("回复");
			btnCommunicate.setVisibility(View.VISIBLE);
		}

		if (mBillID > 0) {
			
			fr_lenddept.setVisibility(View.VISIBLE);
			fr_lender.setVisibility(View.VISIBLE);

			if (type == 2 || type == 3) {
				// 办理和查看页面，职员审批意见的填写 隐藏
				$(LinearLayout.class, R.id.layoutll).setVisibility(
						View.GONE);
				// The withdraw link appears only in view/handle mode when a message ID was given.
				if(mMsgID>0)
				{
				    tv_cehui.setVisibility(View.VISIBLE);
				}
			} else if (type == 1) {
				$(LinearLayout.class, R.id.layoutll).setVisibility(
						View.VISIBLE);

				bt_opinion.setVisibility(View.VISIBLE);

                if(ReadOnly==0)
                {
                    mPhoto.setVisibility(View.VISIBLE);
                }
			}
			ll_bt.setVisibility(View.GONE);
			bt_List.setVisibility(View.GONE);
			// Attachment adding is switched off first and switched back on only for approval mode
			// (type 1) on a bill that is not read-only.
			av_checkwork.setAddBtnVisible(false);

			GetNowDealer();
			enableAllView(this, type);

			if (type == 1&&ReadOnly==0) {
				av_checkwork.setAddBtnVisible(true);
			}

		}
	}

	/**
	 * 获取数据源 设置可用不可用
	 */
	private void GetNowDealer() {
		loading(cxt, "正在拉取数据...");

		GetNowDealerAsync myAsyncTask = new GetNowDealerAsync(cxt, mSourceID,
				2272284, mBillID, mMsgID, type);
		myAsyncTask.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object source, Object arg) {
				hideLoadingBar();
				GetOneNewsAndOpinions oneNewsData = (GetOneNewsAndOpinions) arg;

				if (!TextUtils.isEmpty(oneNewsData.getReadOnly()))
				{
				    // The server may mark the bill read-only as "1", "true" or "TRUE"; any other
				    // value leaves ReadOnly as it was.
				    if(oneNewsData.getReadOnly().equals("1")||oneNewsData.getReadOnly().equals("true")||oneNewsData.getReadOnly().equals("TRUE"))
				    {
				        ReadOnly = 1;
				        
				        setTypeByReadOnly();
				    }
				}
				
				/** 获取当前处理人和处理时间的内容 **/
				String dealDeptartMent = oneNewsData.getDealer();
				if (!TextUtils.isEmpty(dealDeptartMent)) {
					frame_work_dealer.setVisibility(View.VISIBLE);
					tv_work_dealer.setVisibility(View.VISIBLE);
					tv_work_dealer.setText(dealDeptartMent);
				}

				/** 获取审核意见的内容 **/
				Opinions opinions = oneNewsData.getOpinions();
				/** 获取附件的内容 **/
				Accessories accessories = oneNewsData.getAccessories();
				// 指定数据
				String str_array = oneNewsData.ConvertDealData();
				/** 获取扫码的内容 **/
				if (TextUtils.isEmpty(oneNewsData.getScanFielName())) {

				} else {

					// The scan field becomes an extra row with data type "8999". It can be edited
					// only when the server allows scanning, the page is in approval mode and the
					// bill is not read-only.
					FlowInfoContentValue mFlowInfoContentValue = new FlowInfoContentValue();
					mFlowInfoContentValue.setTital(oneNewsData
							.getScanFielName());
					mFlowInfoContentValue.setInfoText(oneNewsData
							.getScanFielValue());
					mFlowInfoContentValue
							.setColID(oneNewsData.getColID() + "");
					mFlowInfoContentValue.setDataType("8999");
					if (oneNewsData.getCanScan() == 1 && type == 1&&ReadOnly==0) {
						mFlowInfoContentValue.setIscanEdit(true);
					} else {
						mFlowInfoContentValue.setIscanEdit(false);
					}
					ContentValueList.add(mFlowInfoContentValue);
					ly_addview.setVisibility(View.VISIBLE);
					AddView(cxt, ly_addview, ContentValueList);

				}
				
				
				CustomFields = oneNewsData.getCustomFileds();
				 // 获取自定义字段
                try {
                    if (CustomFields != null&&CustomFields.getList()!=null&&CustomFields.getList().size()>0) {
                            // The container is emptied, but ContentValueList is not, so a scan row
                            // added above stays in the list and is drawn again together with the
                            // custom fields.
                            ly_addview.removeAllViews();
                            for(CustomField customField:CustomFields.getList()){
                                FlowInfoContentValue mFlowInfoContentValue=new FlowInfoContentValue();
                                mFlowInfoContentValue.setTital(customField.getName());
                                mFlowInfoContentValue.setInfoText(customField.getDisplayValue());
                                mFlowInfoContentValue.setCanEdit(customField.getCanedit()?"1":"0");
                                mFlowInfoContentValue.setColID(customField.getColID()+"");
                                mFlowInfoContentValue.setDataType(customField.geDataType());
                                mFlowInfoContentValue.setIscanEdit(customField.getCanedit());
                                // Unlike the blank rows made in the handler, these rows carry the
                                // stored display text, the stored value and the per-field edit
                                // flag.
                                mFlowInfoContentValue.setIdValue(customField.getValue());
                                ContentValueList.add(mFlowInfoContentValue);
                            }
                            ly_addview.setVisibility(View.VISIBLE);
                            AddView(cxt, ly_addview, ContentValueList);
                        
                    }
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }

				Log.i("oneinfoobject", str_array);

				if (accessories != null) {
					try {
						List<Accessory> listaccessories = accessories
								.getAccessoryList();

						// The local variable accessories hides the field, hence the qualified
						// name. The field list is refilled in place so that the reference already
						// bound to av_checkwork stays valid.
						LicenseBorrowActivity.this.accessories.clear();
						if (listaccessories != null
								&& listaccessories.size() > 0) {
							LicenseBorrowActivity.this.accessories
									.addAll(listaccessories);
						}
						if (LicenseBorrowActivity.this.accessories != null
								&& LicenseBorrowActivity.this.accessories
										.size() > 0) {
							av_checkwork
									.bind(LicenseBorrowActivity.this.accessories);
						}
					} catch (Exception e) {

					}
				}

				if (opinions != null) {
					List<Opinion> listOpinions = opinions.getOpinions();
					if (listOpinions != null && listOpinions.size() > 0) {
						ov_licenseborrow.setVisibility(View.VISIBLE);
						ov_licenseborrow.mDataSouce = listOpinions;
						ov_licenseborrow.Type = type;
						ov_licenseborrow.MsgID = mMsgID;
						ov_licenseborrow.IsCommunicate = IsCommunicate;
						try {
							ov_licenseborrow.bind();
						} catch (Exception e) {
							Log.e("wj", e.toString());
						}
					}
				}

				if (!TextUtils.isEmpty(str_array)) {
					try {
						// Only the first row of the deserialized list fills the form. The name/ID
						// pairs are set together with their text boxes so that getvalue sends
						// matching values, and any parse error leaves the defaults in place.
						LicenseBorrows mLicenseBorrows = XmlHelper.deLicenseBorrowSerialize(str_array);
						if (mLicenseBorrows != null) {
							List<LicenseBorrow> list = mLicenseBorrows.getList();

							if (list != null && list.size() > 0) {
								LicenseBorrow mLicenseBorrow = list.get(0);
								licensename = mLicenseBorrow.getLicensename();
								licenseId = mLicenseBorrow.getLicenseid();
								auto_licensename.setText(licensename);
								et_licensetype.setText(mLicenseBorrow
										.getLicensetype());
								borrower = mLicenseBorrow.getBorrower();
								borrowerId = mLicenseBorrow.getBorrowerId();
								auto_borrower.setText(borrower);
								borrowdept = mLicenseBorrow.getBorrowdept();
								borrowdeptId = mLicenseBorrow.getBorrowdeptid();
								auto_borrowdept.setText(borrowdept);
								lender = mLicenseBorrow.getLender();
								lenderId = mLicenseBorrow.getLenderId();
								auto_lender.setText(lender);
								lenddept = mLicenseBorrow.getLenddept();
								lenddeptId = mLicenseBorrow.getLenddeptid();
								auto_lenddept.setText(lenddept);
								et_date.setText(mLicenseBorrow.getDate());
								et_remark.setText(mLicenseBorrow.getRemark());
							}
						}
					} catch (Exception e) {

					}
				}
			}
		});
		myAsyncTask.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object obj) {
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		});
		myAsyncTask.execute();
	}

	/**
	 * 审批方法
	 * @param operationType 0审批，1保存
	 */
	protected void Approval(int coercion,int operationType) {
		if(operationType==1&&CommonUtils.IsPreservationCheck&&!validate())
		{
			return;
		}
		EditText et_sug = $(EditText.class, R.id.et_sug);
		String sug = et_sug.getText().toString();
		String xml = CommonHelper.CreateLicenseBorrowXml(getvalue());
		Log.i("xml", xml);
		Config.ScanCodeFieldValue = "";
		// The extra-field XML goes into the shared static Config.ScanCodeFieldValue instead of
		// being passed as an argument, so it has to be set before the task starts.
		Config.ScanCodeFieldValue = CommonHelper.ApprovalAddViewXml(ContentValueList);
		
		// A read-only bill sends no bill XML and forces the coercion value to 3, whatever the
		// caller passed.
		if(ReadOnly==1)
		{
		    xml="";
		    coercion = 3;
		}

		loading(this, "正在处理...");

		AsyhncApprove asyhncApprove = new AsyhncApprove(cxt, mMsgID, sug, xml,
				mUserList, 3, coercion);
		asyhncApprove.setOperationType(operationType);
		asyhncApprove.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object source, Object arg) {
				if (arg != null) {
					if(operationType==1)
					{
						Boolean isfalg = (Boolean) arg;	
						hideLoadingBar();
						if(isfalg)
						{
							alert("保存成功");
							setResult(2);
							LicenseBorrowActivity.this.finish();
						}
						else
						{
							alert("保存失败");
						}
					}
					else
					{
						IsAfterSelectedUser(arg.toString());
					}
				}
			}
		});
		asyhncApprove.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object source, Object arg) {				
				Message message = handler.obtainMessage();
				message.what = 10;
				message.obj = arg;
				handler.sendMessage(message);
			}
		});
        asyhncApprove.execute(mIsAgree);
    }

	/**
	 * 点击提交调用方法
	 * 
	 */
	protected void submitToServer() {

		String xml = CommonHelper.CreateLicenseBorrowXml(getvalue());
		Log.i("xml", xml);
		LicenseBorrowAsync licenseBorrowAsync = new LicenseBorrowAsync();
		licenseBorrowAsync.execute(xml);

	}

	/**
	 * Builds the bill from the name/ID fields plus the live licence-type and remark text, the
	 * chosen users and the shared attachment list.
	 */
	private LicenseBorrow getvalue() {
		LicenseBorrow mLicenseBorrow = new LicenseBorrow();

		mLicenseBorrow.setLicensename(licensename);
		mLicenseBorrow.setLicenseid(licenseId);
		mLicenseBorrow.setLicensetype(et_licensetype.getText().toString());
		mLicenseBorrow.setBorrower(borrower);
		mLicenseBorrow.setBorrowerId(borrowerId);
		mLicenseBorrow.setBorrowdept(borrowdept);
		mLicenseBorrow.setBorrowdeptid(borrowdeptId);
		mLicenseBorrow.setLender(lender);
		mLicenseBorrow.setLenderId(lenderId);
		mLicenseBorrow.setLenddept(lenddept);
		mLicenseBorrow.setLenddeptid(lenddeptId);
		mLicenseBorrow.setDate(date);
		mLicenseBorrow.setRemark(et_remark.getText().toString());

		mLicenseBorrow.setUserList(mUserList);
		mLicenseBorrow.setImages(accessories);
		return mLicenseBorrow;
	}

	private void setlistener() {
	    // Reads "IsFinish" from the launch intent at click time and passes it with the message ID
	    // and mode to Cehui.
	    tv_cehui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    Boolean IsFinish = getIntent().getBooleanExtra("IsFinish", false);
			    Cehui(cxt,mMsgID,type,IsFinish);	
			}
		});
		// Both attachment buttons open dialogs bound to the handler. Their results return through
		// onActivityResult (camera, gallery, file, video, drawing) and handler message THE_LARGE.
		mPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				av_checkwork.showTabMoreDialog(handler);
			}
		});
		// 返回
		bt_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				LicenseBorrowActivity.this.finish();
			}
		});
		
		bt_Photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				av_checkwork.showdialogAddAcc(handler);
			}
		});
		
		// 申请列表
		bt_List.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent k = new Intent(cxt, MyApplicationActivity.class);
				k.putExtra("EntityID", 2272284);
				k.putExtra("Title", "申请列表");
				startActivity(k);				
			}
		});

		bt_Send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				send();
			}
		});
		// Single-employee picker; the result arrives under request code 1 and is accepted only
		// with result code 1.
		imgbt_borrower.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(cxt,WorkerSelectActivity.class);
				i.putExtra("param", "single");
				startActivityForResult(i, 1);
			}
		});

		auto_borrower
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Suggestion rows hold the name inside brackets at the end: "N01(Name)"
						// gives indexOf("(") + 1 = 4 and length - 1 = 8, so substring(4, 8) is
						// "Name". The department is then looked up from the same name.
						String name = ((TextView) view).getText().toString();
						borrower = name.substring(name.indexOf("(") + 1,
								name.length() - 1);
						borrowerId = getIDbyName(borrower);
						auto_borrower.setText(borrower);
						EmployeeDb employeeDb = new EmployeeDb();
						borrowdept = employeeDb.getDeptName(borrower);
						borrowdeptId = employeeDb.getDeptID(borrower);
						// Closes the database after the two department lookups; getIDbyName opens
						// and closes its own connection.
						DatabaseManager.getInstance().closeDatabase();
						auto_borrowdept.setText(borrowdept);
					}
				});

		auto_borrower
				.setOnFocusChangeListener(new AutoCompleteTextView.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						// A new employee adapter is set each time the box gains focus. With
						// threshold 1, suggestions start after the first character.
						if (hasFocus) {
							AutoCompleteEmployeeAdapter ad = new AutoCompleteEmployeeAdapter(
									cxt, 0, null, "Number", 0);
							auto_borrower.setAdapter(ad);
							auto_borrower.setThreshold(1);
							auto_borrower.setTextColor(Color.BLACK);
						}
					}
				});

		auto_borrower.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Forces focus so that the focus listener above installs the adapter even when the
				// box was tapped without focus.
				auto_borrower.setFocusable(true);
				auto_borrower.setFocusableInTouchMode(true);
				auto_borrower.requestFocus();
			}
		});

		imgbt_lender.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(cxt,WorkerSelectActivity.class);
				i.putExtra("param", "single");
				startActivityForResult(i, 2);

			}
		});

		auto_lender
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						String name = ((TextView) view).getText().toString();
						lender = name.substring(name.indexOf("(") + 1,
								name.length() - 1);
						lenderId = getIDbyName(lender);
						auto_lender.setText(lender);
						EmployeeDb employeeDb = new EmployeeDb();
						lenddept = employeeDb.getDeptName(lender);
						lenddeptId = employeeDb.getDeptID(lender);
						DatabaseManager.getInstance().closeDatabase();
						auto_lenddept.setText(lenddept);
					}
				});
		auto_lender
				.setOnFocusChangeListener(new AutoCompleteTextView.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View view, boolean hasFocus) {
						if (hasFocus) {
							AutoCompleteEmployeeAdapter ad = new AutoCompleteEmployeeAdapter(
									cxt, 0, null, "Number", 0);
							auto_lender.setAdapter(ad);
							auto_lender.setThreshold(1);
							auto_lender.setTextColor(Color.BLACK);
						}
					}
				});
		auto_lender.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				auto_lender.setFocusable(true);
				auto_lender.setFocusableInTouchMode(true);
				auto_lender.requestFocus();
			}
		});
		// Department pickers return a ContentValue under request codes 3 and 4. Their icons are
		// hidden in initview.
		imgbt_borrowdept.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(cxt, SelectDeptAndOrgActivity.class);
				i.putExtra("param", "选择部门");
				startActivityForResult(i, 3);
			}
		});
		img_lenddept.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(cxt, SelectDeptAndOrgActivity.class);
				i.putExtra("param", "选择部门");
				startActivityForResult(i, 4);
			}
		});
		// Licence picker; the SourceData it returns fills the licence name, ID and type under
		// request code 5.
		imgbt_licensename.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent i = new Intent(cxt, LicenseSelectActivity.class);
				i.putExtra("param", "选择证照");
				startActivityForResult(i, 5);
			}
		});

		imgbt_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				selectDateDialog(et_date, cxt);
			}
		});

		// Disagree skips the workflow user lookup and goes straight to Approval. An opinion text
		// is required, and validate runs before that check.
		btn_disagree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsAgree = false;
				
				if(!validate())
				{
					return;
				}				
				EditText et_sug = $(EditText.class, R.id.et_sug);
				if (TextUtils.isEmpty(et_sug.getText().toString())
						&& mIsAgree == false) {
					alert("请填写审批意见");
					et_sug.requestFocus();
					return;
				}
				loading(cxt, "正在处理...");

				Approval(1,0);

			}
		});
		// Agree validates and then asks the workflow whether users must be chosen before the
		// approval is sent.
		btn_agree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsAgree = true;
				
				if(!validate())
				{
					return;
				}
				loading(cxt, "正在处理...");
				IsSelectedUser();
			}
		});

	}

	/**
	 * Called only from the agree button, where mIsAgree is true, so the opinion check does not
	 * stop it there.
	 */
	private void IsSelectedUser() {

		EditText et_sug = $(EditText.class, R.id.et_sug);
		if (TextUtils.isEmpty(et_sug.getText().toString()) && mIsAgree == false) {
			alert("请填写审批意见");
			et_sug.requestFocus();
			return;
		}

		WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);

	}

	/**
	 * mIsAddNew is set before validation and never reset. From then on, handler case 3 and request
	 * code SELECTEMPLOYEE submit a new bill instead of approving.
	 */
	protected void send() { 
		mIsAddNew = true;
			
		if(!validate())			
		{
			return;
		}
		
		loading(cxt, "正在提交...");

		// 申请单用到
		if (Config.ApiVersion >= 40800 && Config.NotWfWorkFlowDefID) {		 

			GetWfWorkflow(cxt, 2272284, handler);				
		} else {		
			WorkFlowBeforeSelectedUser(SELECTEMPLOYEE);
		}
	}

	/**
	 * 流程前获取
	 * 
	 * @param flag
	 *            需要进过哪个逻辑？
	 */
	private void WorkFlowBeforeSelectedUser(final int flag) {
		WorkFlowSelectedUserAsync myAsyncTask = new WorkFlowSelectedUserAsync(
				cxt, mMsgID, 2272284);
		// 执行成功获取数据
		myAsyncTask.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object o, Object arg) {
				if (arg != null) {
					String response = arg.toString();
					Log.i("wj", response);

					if (!TextUtils.isEmpty(response)) {
						try {
							JSONObject jo = new JSONObject(response);
							boolean itflag = jo.getBoolean("IsSelected");
							if (itflag == true) {
								Message message = handler.obtainMessage();
								message.what = 2;
								message.arg1 = flag;
								message.obj = jo.getString("UserList");
								handler.sendMessage(message);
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

		myAsyncTask.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object source, Object arg) {
				Message message = handler.obtainMessage();
				message.what = 10;
				message.obj = arg;
				handler.sendMessage(message);
			}
		});
		myAsyncTask.execute();

	}

	/**
	 * 审批前之前后检验数据
	 * 
	 * @return true:表示通过，false:表示终止
	 */
	private boolean validate() {
		if(ReadOnly==1)
		{
		    return true;
		}
		packViewData();
		if (TextUtils.isEmpty(licensename)) {
			alert("请先选择证照");
			return false;
		} else if (TextUtils.isEmpty(borrower)) {
			alert("请先录入借用人");
			return false;
		} else if (TextUtils.isEmpty(date)) {
			alert("请先录入登记时间");
			return false;
		}
		else if(checkVideoUploading(av_checkwork)){
			alert("请等待文件上传完毕，再提交");
			return false;
		}

		return true;
	}

	/**
	 * 
	 * <p>
	 * 获取界面上的数据<br>
	 * 
	 */
	private void packViewData() {
		licensename = auto_licensename.getText().toString();
		borrower = auto_borrower.getText().toString();
		date = et_date.getText().toString();

	}

	/**
	 * 流程后提交所选人员
	 * 
	 * @param mBillID
	 */
	private void dealSelectedUser(final int mBillID) {
		WorkFlowAfterSelectedUserAsync myAsyncTask = new WorkFlowAfterSelectedUserAsync(
				cxt, this.mMsgID, 2272284, mBillID, mUserList, htReturn);
		myAsyncTask.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object source, Object arg) {
				if (!TextUtils.isEmpty(mUserList)) {
					notifyH5Refresh();

					if (mIsAddNew) {
						alert("提交成功");
					} else {
						alert("处理成功");
					}
					setResult(2);
					LicenseBorrowActivity.this.finish();
				}
			}
		});
		myAsyncTask.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object source, Object arg) {
				Message message = handler.obtainMessage();
				message.what = 10;
				message.obj = arg;
				handler.sendMessage(message);
			}
		});
		myAsyncTask.execute();
	}

	/**
	 * Sends the opinion box text as a reply on the current message; empty text stops with an alert
	 * before any network call.
	 */
	private void reply() {

		String content = $(EditText.class, R.id.et_sug).getText().toString();
		if (TextUtils.isEmpty(content)) {
			alert("请输入回复内容！");
			return;
		}
		loading(cxt, "正在发送...");

		ReplyAsyhnc replyAsyhnc = new ReplyAsyhnc(cxt, mMsgID, content);
		replyAsyhnc.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object source, Object arg) {
				if (arg != null) {
					getreply(arg);
				}
			}
		});
		replyAsyhnc.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object source, Object arg) {
				Message message = handler.obtainMessage();
				message.what = 10;
				message.obj = arg;
				handler.sendMessage(message);
			}
		});
		replyAsyhnc.execute(mIsAgree);

	}

	/**
	 * The reply result is not inspected; any non-null result counts as success and closes the
	 * screen with result 2.
	 */
	private void getreply(Object obj) {
		hideLoadingBar();
		alert("回复成功");
		setResult(2);
		finish();

	}

	/**
	 * Finds the views and sets new-bill defaults: today's date, the logged-in contact and employee
	 * ID as borrower, and the user's own department. The attachment view is bound to the empty
	 * list before any data loads.
	 */
	private void initview() {
		av_checkwork = $(AccessoryView.class,
				R.id.av_licenseborrow);
		av_checkwork.bindActivityAndHandler(this, handler);

		try {
			/** 添加附件 **/

			av_checkwork.bind(accessories);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ly_addview = $(LinearLayout.class,
				R.id.ly_addview);

		btnCommunicate = (Button) findViewById(R.id.btnCommunicate);
		btnCommunicate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (IsCommunicate == 1) {
					reply();
				}
			}
		});

		frame_work_dealer = (FrameLayout) findViewById(R.id.frame_work_dealer);
		tv_work_dealer = (TextBox) findViewById(R.id.tv_work_dealer);
		ov_licenseborrow = (OpinionsView) findViewById(R.id.ov_licenseborrow);

		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);

		titlestring = (TextView) findViewById(R.id.titlestring);
		titlestring.setText("证照申请");

		bt_opinion = (LinearLayout) findViewById(R.id.bt_opinion);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		et_sug = (EditText) findViewById(R.id.et_sug);
		ll_bt = (LinearLayout) findViewById(R.id.ll_bt);

		bt_Send = (Button) findViewById(R.id.bt_Send);
		bt_List = (Button) findViewById(R.id.bt_tlist);
		bt_Photo = (Button) findViewById(R.id.bt_Photo);

		// 定义文本输入框
		auto_licensename = ((AutoCompleteTextBox) findViewById(R.id.auto_licensename))
				.getAuto();

		imgbt_licensename = (ImageView) findViewById(R.id.imgbt_licensename);

		et_licensetype = (TextBox) findViewById(R.id.et_licensetype);

		auto_borrower = ((AutoCompleteTextBox) findViewById(R.id.auto_borrower))
				.getAuto();

		imgbt_borrower = (ImageView) findViewById(R.id.imgbt_borrower);

		auto_borrowdept = ((AutoCompleteTextBox) findViewById(R.id.auto_borrowdept))
				.getAuto();

		imgbt_borrowdept = (ImageView) findViewById(R.id.img_borrowdept);

		auto_lender = ((AutoCompleteTextBox) findViewById(R.id.auto_lender))
				.getAuto();

		imgbt_lender = (ImageView) findViewById(R.id.imgbt_lender);

		auto_lenddept = ((AutoCompleteTextBox) findViewById(R.id.auto_lenddept))
				.getAuto();

		img_lenddept = (ImageView) findViewById(R.id.img_lenddept);
		et_date = ((TextBox) findViewById(R.id.et_date)).getEditText();
		String nowdate = getNowDate();
		et_date.setText(nowdate);

		imgbt_date = (ImageView) findViewById(R.id.imgbt_date);

		et_remark = (TextBox) findViewById(R.id.et_remark);

		mPhoto = (Button) findViewById(R.id.btnPhoto);
		// The borrower name comes from the "Contact" config key and the ID from Config.EMPLOYEEID,
		// so the two can be set even when the name box stays empty.
		borrower = CommonHelper.getConfigSingleStringKey(cxt, "Contact");
		borrowerId = CommonHelper.getConfigSingleIntKey(cxt, Config.EMPLOYEEID);
		if (!TextUtils.isEmpty(borrower)) {
			auto_borrower.setText(borrower);
		}
		SelfInfoDb selfDb = new SelfInfoDb();
		borrowdept = selfDb.getDeptName();
		borrowdeptId = selfDb.getDeptID();
		auto_borrowdept.setText(borrowdept);
		DatabaseManager.getInstance().closeDatabase();
		
		fr_lender = (FrameLayout) findViewById(R.id.fr_lender);

		fr_lenddept = (FrameLayout) findViewById(R.id.fr_lenddept);
		img_lenddept.setVisibility(View.GONE);
		imgbt_borrowdept.setVisibility(View.GONE);
		
		tv_cehui=(TextView) findViewById(R.id.tv_cehui);
	}

	/**
	 * 根据姓名获取职员ID
	 * 
	 * @param name
	 * @return
	 */
	private int getIDbyName(String name) {
		EmployeeDb employeeDb = new EmployeeDb();
		int id = employeeDb.getIdByname(name);
		DatabaseManager.getInstance().closeDatabase();
		return id;

	}

	/**
	 * 审批之后，是否再选择人员？
	 * 
	 * @param arg
	 */
	private void IsAfterSelectedUser(final Object arg) {
		if (arg == null) {
			return;
		}
		try {
			JSONObject jo = new JSONObject(arg.toString());
			boolean flag = jo.getBoolean("IsSelected");
			try {
				mBillID = Integer.parseInt(jo.getString("id"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			htReturn = jo.getString("Return");
			// Extra fields are saved only after the server has assigned the bill ID, which is why
			// this step follows the response parsing.
			if (ContentValueList != null && ContentValueList.size() > 0) {
				String returnxml = CommonHelper
						.SaveAddViewXml(ContentValueList);
				SaveAddView(cxt, 2272284, mBillID,
						returnxml);
			}

			// 是否需要选择人员
			if (flag) {
				AfterSelectedUser();
			}
			// 不需要选择人员
			else {
				notifyH5Refresh();
				hideLoadingBar();
				if (this.mIsAddNew) {
					alert("提交成功");
				} else {
					alert("处理成功");
				}
				setResult(2);
				LicenseBorrowActivity.this.finish();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 流程后选择人员逻辑
	 */
	private void AfterSelectedUser() {
		getSelectedUserList();
	}

	/**
	 * Asks which users may be chosen after submission. Semicolons in the answer become commas for
	 * the picker key, and "aftersubmit" is set only when that key is non-empty. The picker result
	 * returns under AFTERSELECTEMPLOYEE.
	 */
	private void getSelectedUserList() {
		GetWorkFlowAfterSelectedUserListAsync myAsyncTask = new GetWorkFlowAfterSelectedUserListAsync(
				cxt, htReturn);
		myAsyncTask.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object source, Object arg) {
				String deptname = "";
				if (arg != null) {
					deptname = arg.toString();
					deptname = deptname.replace(';', ',');
				}

				hideLoadingBar();

				Intent intent_branch = new Intent(cxt, WorkerSelectActivity.class);
				intent_branch.putExtra("param", "more");
				if (!TextUtils.isEmpty(deptname)) {
					intent_branch.putExtra("key", deptname);
					intent_branch.putExtra("aftersubmit", true);
				}
				intent_branch.putExtra("title", "选择职员");
				startActivityForResult(intent_branch, AFTERSELECTEMPLOYEE);
			}
		});
		myAsyncTask.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object source, Object arg) {
				Message message = handler.obtainMessage();
				message.what = 10;
				message.obj = arg;
				handler.sendMessage(message);
			}
		});
		myAsyncTask.execute();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_GETIMAGE_BYCAMERA:// 拍照后涂鸦
	            // The photo just taken (theLarge) opens in the drawing screen, whose output
	            // returns under IMAGE_TUYA.
	            Intent intent = new Intent(cxt, ImageTuyaActivity.class);
	            intent.putExtra("path", theLarge);
	            intent.putExtra("position", 0);
	            startActivityForResult(intent, IMAGE_TUYA);
	            break;
	        case REQUEST_CODE_GETIMAGE_BYCROP:// 选择图片后涂鸦
	            Intent tuya = new Intent(cxt, ImageTuyaActivity.class);
	            tuya.putExtra("path", getUriString(this, data));
	            tuya.putExtra("position", 0);
	            startActivityForResult(tuya, IMAGE_TUYA);
	            break;
	        case REQUEST_CODE_GETIMAGE_FILE:
	            if (data == null) {
	              return;
	            }
	            try {
	              String path = getUriString(LicenseBorrowActivity.this, data);
	              if(path != null && !path.equals("")){
	                // Video files are compressed before they are attached; other files are
	                // attached by path directly.
	                if (AccessoryUtils.isVideoFile(path)) {
	                  AccessoryUtils.compressVideoByUrl(path, av_checkwork);
	                } else {
	                  // 更新附件
	                  av_checkwork.updateAccessoryView(path);
	                }
	              }
	            } catch (Exception e) {
	              Log.e("wj", e.toString());
	              alert("读取文件失败");
	            }
	            break;
	        case REQUEST_CODE_VIDEO_CAPTURE:// 录像
	            if (data != null) {
	              Uri videoUri = data.getParcelableExtra("return_video");
	              AccessoryUtils.compressVideoByUri(videoUri, av_checkwork, false);
	            }
	            break;
			}			
		}
		if(requestCode==SELECTED_COMMUNICATE){

						
			String msg="";
			if(data!=null){
				msg =data.getStringExtra("Activity");
			}
			if(msg.equals("finish")){
			setResult(2);
			finish();
			}
		}else if (requestCode == 1) {
			if (resultCode == 1 && data != null) {
				Employee emp = (Employee) data.getSerializableExtra("employee");
				auto_borrower
						.setText(emp.getName() != null ? emp.getName() : "");
				auto_borrower.performCompletion();

				borrower = emp.getName();
				borrowerId = getIDbyName(borrower);
				EmployeeDb employeeDb = new EmployeeDb();
				borrowdept = employeeDb.getDeptName(borrower);
				borrowdeptId = employeeDb.getDeptID(borrower);
				DatabaseManager.getInstance().closeDatabase();
				auto_borrowdept.setText(borrowdept);
			}
		} else if (requestCode == 2) {
			if (resultCode == 1 && data != null) {
				Employee emp = (Employee) data.getSerializableExtra("employee");

				auto_lender
						.setText(emp.getName() != null ? emp.getName() : "");
				auto_lender.performCompletion();

				lender = emp.getName();
				lenderId = getIDbyName(lender);
				EmployeeDb employeeDb = new EmployeeDb();
				lenddept = employeeDb.getDeptName(lender);
				lenddeptId = employeeDb.getDeptID(lender);
				DatabaseManager.getInstance().closeDatabase();
				auto_lenddept.setText(lenddept);
			}
		} else if (requestCode == 3) {
			if (data != null) {
				ContentValue mContentValue = (ContentValue) data
						.getSerializableExtra("SelectValue");
				borrowdept = mContentValue.getText();
				borrowdeptId = mContentValue.getValue();
				auto_borrowdept.setText(borrowdept);
				auto_borrowdept.setTag(borrowdeptId);
			}
		} else if (requestCode == 4) {
			if (data != null) {
				ContentValue mContentValue = (ContentValue) data
						.getSerializableExtra("SelectValue");
				lenddept = mContentValue.getText();
				lenddeptId = mContentValue.getValue();
				auto_lenddept.setText(lenddept);
				auto_lenddept.setTag(lenddeptId);
			}
		} else if (requestCode == 5) {
			if (data != null) {
				SourceData mSourceData = (SourceData) data
						.getSerializableExtra("sourcedata");
				licensename = mSourceData.getName();
				licenseId = mSourceData.getId();
				auto_licensename.setText(licensename);
				et_licensetype.setText(mSourceData.getType());
			}
		} else if (requestCode == SELECTEMPLOYEE) {
			if (data == null) {
				alert("没有选择用户");
				hideLoadingBar();
				return;
			}
			String id = data.getStringExtra("id");
			if (!TextUtils.isEmpty(id)) {
				mUserList = id.replace(';', ',');
			}

			if (mIsAddNew) {
				loading(cxt, "正在提交...");
				this.submitToServer();
			} else {
				loading(cxt, "正在处理...");
				Approval(1,0);
			}

		} else if (requestCode == AFTERSELECTEMPLOYEE) {
			// Cleared first, so a cancelled picker leaves it empty and dealSelectedUser then does
			// not close the screen.
			mUserList = "";
			if (data != null) {
				String id = data.getStringExtra("id");
				if (!TextUtils.isEmpty(id)) {
					mUserList = id.replace(';', ',');
				}
			}
			this.dealSelectedUser(this.mBillID);
		} else if (requestCode == IMAGE_TUYA) {
            // The drawing screen may return edited images, a video path, or both; each is added to
            // the attachment view.
            if (data == null) { return; }
            // 获取图片
            ArrayList<String> listPic = data.getStringArrayListExtra("EXTRA_PICK_IMAGES");
            if (listPic != null && listPic.size() > 0) {
                av_checkwork.updateAccessoryView(listPic);
            }
            // 视频路径
            String videoPath = data.getStringExtra("url");
            if (videoPath != null && !videoPath.equals("")) {
              av_checkwork.updateAccessoryView(videoPath);
            }
        }
		else if(requestCode == 11){
			if(data==null){
				return;
			}
			int ViewId=data.getIntExtra("ViewId", 0);
			data.getIntExtra("ViewType", 0);
			FlowInfoContentValue mFlowInfoContentValue =(FlowInfoContentValue) data.getSerializableExtra("FlowInfoContentValue");
			updataSelectBoxView(ViewId,mFlowInfoContentValue, ly_addview);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Submits a new bill through the web service CreateBorrowCertificationInfo with the database
	 * number, the user ID and the bill XML. Failures are reported from doInBackground, and a
	 * success goes on to IsAfterSelectedUser.
	 */
	private class LicenseBorrowAsync extends AsyncTask<String, Void, SoapObject> {
		private String msg;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected SoapObject doInBackground(String... arg0) {
			String xml = arg0[0];
			HashMap<String, Object> properties = new HashMap<String, Object>();
			String dbnumber = CommonHelper.getConfigSingleStringKey(cxt,
					"DbNumber");
			int userid = CommonHelper.getConfigSingleIntKey(cxt,
					"UserID");
			properties.put("DbName", dbnumber);
			properties.put("UserID", userid);
			properties.put("Value", xml);

			SoapObject so = null;
			try {
				so = ServiceHelper.Invoke(
						"CreateBorrowCertificationInfo", properties, cxt);
			} catch (XmlPullParserException e) {
				// An XML parse failure sends a fixed server-error message. Other exceptions keep
				// their message, which is reported when no result came back.
				hideLoadingBar();
				sendErrorMsg("无法登陆服务器，服务器异常");
			} catch (Exception e) {
				msg = e.getMessage();
			}
			if (so == null) {
				hideLoadingBar();
				sendErrorMsg(msg);
			}
			return so;
		}

		@Override
		protected void onPostExecute(SoapObject resultso) {			
			// The first SOAP property holds the response XML. On success its ResponseResult string
			// is parsed as JSON by IsAfterSelectedUser; on failure the server's error text is
			// shown in a long toast. A null result was already reported in doInBackground.
			if (resultso != null) {
				String outputxml = resultso.getProperty(0).toString();
				if (!TextUtils.isEmpty(outputxml)) {
					try {
						Log.i("licenseborrow", outputxml);
						ResponseResult mResponseResult = XmlHelper.deResponseResultSerialize(outputxml);
						if(mResponseResult.isSuccess())
						{
							Log.i("licenseborrow", mResponseResult.toString());							
							IsAfterSelectedUser(mResponseResult.toString());
						}	
						else
						{
							Toast.makeText(cxt, mResponseResult.getErrorMessage(), Toast.LENGTH_LONG).show();
							hideLoadingBar();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
