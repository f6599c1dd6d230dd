package jeez.pms.mobilesys;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.List;
import jeez.pms.asynctask.GetBillInitializeAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.Complain;
import jeez.pms.bean.Complains;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.ReviewMode;
import jeez.pms.bean.TextBill;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ReviewModeDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.DropdownList;
import jeez.pms.view.DropdownList3;
import jeez.pms.view.TextBox;

public class ComplainActivity extends BaseActivity {

	private Button btnSuspend;
	private Button bt_SMSCustmer;
	private Button bt_CallCustmer;
	private Button btnCommunicate;

	private EditText dtDealDate;
	private EditText etHouse;
	private EditText etPhone;
	private EditText etOpinion;
	private EditText etProcess;
	private CheckBox cboxDealed;

	private EditText etDate;
	private EditText etContent;
	private EditText etRemark; // 备注
	private Context cxt;
	private AutoCompleteTextView autoCustomer;
	private Button mPhoto;
	private Button btnDelete;
	private Button btnList;
	private ImageButton bt_back;
	private EditText tb_contact;
	private LinearLayout ll_dealed;
	private FrameLayout ll_comDealDate;
	private TextView tv_line;
	private TextView tv_cehui;
	private EditText et_DepartMent;

	private LinearLayout ll_complain_views;
	private LinearLayout Vi_wayType;

	private View.OnFocusChangeListener OnMyFocuseListener;
	private int mMsgID;
	private int mType;
	private Spinner spKind;
	private Spinner sp_wayType;

	private Spinner dl_property;
	private Spinner dl_importance;
	private EditText et_property;
	private EditText et_importance;
	private Spinner sp_review_mode;

	private ImageView imgDate;
	private ImageView imgbtn_DepartMent;
	private Button btn_complainPhoto;
	private List<Accessory> accessories;

	private ImageView imgbtn_comDealDate;
	private Button btn_agree, btn_noAgree = null;
	private LinearLayout layout_complain;
	private CheckBox cb_urgent;
	private RelativeLayout rl_urgent;
	private LinearLayout ly_addview;
	private Button btnSave;
	private AccessoryView av_checkwork;
	private EditText et_Explain;
	private Spinner sp_ServiceCheck;
	private Spinner sp_Satisfied;
	private Spinner sp_Ontime;
	private Spinner sp_Attitude;
	private Spinner sp_Accuracy;
	private AutoCompleteTextView autoRoom;
	private ImageView imgbtn_room;
	private ImageView imgbtn_customer;
	private ImageView imgbtn_Receivman;
	private ImageView imgbtn_VisitorsMan;
	private AutoCompleteTextView autoReceivman;
	private AutoCompleteTextView autoVisitorsMan;
	private Handler handler;
	private TextView title;
	private int width;
	private View ve_Room;
	private View ve_Receiv;
	private FrameLayout ll_DepartMent;
	private EditText et_contactPh;
	private Spinner sp_contact;
	private View ve_Visitors;
	private Complain mComplain;

	private AdapterView.OnItemSelectedListener itemcontactListtener;
	private AdapterView.OnItemSelectedListener ServiceCheckOnclick;
	private AdapterView.OnItemSelectedListener SatisfiedOnclick;
	private AdapterView.OnItemSelectedListener OntimeOnclick;
	private AdapterView.OnItemSelectedListener AttitudeOnclick;
	private AdapterView.OnItemSelectedListener AccuracyOnclick;
	private AdapterView.OnItemSelectedListener reviewModeclick;
	private AdapterView.OnItemSelectedListener propertyClcik;
	private AdapterView.OnItemSelectedListener importanceClcik;
	private AdapterView.OnItemSelectedListener itemSelectedListener;
	private AdapterView.OnItemSelectedListener itemSelectedwayType;
	private AdapterView.OnItemClickListener itemClickListener;
	private View.OnClickListener clickListener;
	List<TextBill> TextList;

	private void bindReviewMode() {
		ReviewModeDb reviewDb = new ReviewModeDb();
		try {
		String id = "0";
			// Removes the ReviewMode row with ID "0" before reading the list, so it never appears
			// in the spinner. A failed delete is only logged and the read still happens.
			reviewDb.getmDatabase().delete("ReviewMode", "ID = ?", new String[] { id });
		} catch (Exception e) {
			Log.i("ReviewMode", "wu qing xuanze" + e.toString());
		}
		List<ReviewMode> list = reviewDb.getlists();
		// The shared database is closed as soon as the list has been read.
		DatabaseManager.getInstance().closeDatabase();
		// With an empty or null list no adapter is set, so the spinner keeps whatever it showed
		// before.
		if (list != null && list.size() > 0) {
			MyReviewModeAdapter adapter = new MyReviewModeAdapter(cxt, R.layout.spinner_item,
					list);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_review_mode.setAdapter(adapter);

		}

	}


	private void initView() {
		ll_complain_views = $(LinearLayout.class, R.id.ll_complain_views);
		av_checkwork = $(AccessoryView.class, R.id.av_complain);
		// The activity and handler have to be bound before bind(), so handler must be assigned
		// before initView runs. Failures while binding accessories are printed and otherwise
		// ignored.
		av_checkwork.bindActivityAndHandler(this, handler);
		try {
			av_checkwork.bind(accessories);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ly_addview = $(LinearLayout.class, R.id.ly_addview);
		
		btnCommunicate=(Button) findViewById(R.id.btnCommunicate );
		// Listener fields are read at the moment they are set here. clickListener and the item
		// listeners must be assigned before initView, or a null listener is installed.
		btnCommunicate.setOnClickListener(clickListener);
		title = (TextView) findViewById(R.id.titlestring);
		btnSave = $(Button.class, R.id.btn_complainSave);
		title.setText("客户反馈");
		
		btnSave.setText("提交");
		autoCustomer = $(AutoCompleteTextBox.class,
				R.id.auto_complain).getAuto();
		autoRoom = $(AutoCompleteTextBox.class, R.id.auto_complainroom)
				.getAuto();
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
		// Fields are gated by server API version: way type from 41002, room and receiver rows from
		// 41100, department from 41300, contact dropdown and phone from 50001.
		if (Config.ApiVersion >= 41002) {
			Vi_wayType.setVisibility(View.VISIBLE);
			// The way-type spinner stays disabled while getBaseInfoWayType fills it.
			sp_wayType.setEnabled(false);
			getBaseInfoWayType();
		}
		dl_property = $(DropdownList3.class, R.id.dl_property).getSp();
		et_property = $(DropdownList3.class, R.id.dl_property).getEt();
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
				// A call is placed only when both the virtual number and its extension are
				// non-empty. This relies on mComplain having been loaded by getBillInitialize.
				// Otherwise the server message is shown, or a fixed text when there is none.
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
				// Sending is offered only when the complaint's SendMessageText reports success;
				// otherwise its message is shown instead.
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
					// The dialog can be closed only through its two buttons, so the SMS is sent
					// only on an explicit confirm.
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

		// Widths are in pixels and depend on width being set before initView. For example, width
		// 720 gives 610 here and 620 for the fields below.
		dtDealDate.setWidth(width - 110);
		etHouse.setWidth(width - 110);
		etPhone.setWidth(width - 110);
		etOpinion.setWidth(width - 110);
		etProcess.setWidth(width - 110);

		autoCustomer.setFocusable(false);
		autoCustomer.setTextColor(Color.BLACK);
		// With a threshold of 1, suggestions appear after the first typed character.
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

		etDate.setText(getNowDate() + getNowTime());
		etContent.setOnFocusChangeListener(OnMyFocuseListener);

		final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		autoCustomer.setWidth(width - 100);
		spKind.setMinimumWidth(width - 100);
		sp_wayType.setMinimumWidth(width - 100);
		etDate.setWidth(width - 100);
		etContent.setWidth(width - 100);
		etRemark.setWidth(width - 100);

		ve_Room = (View) findViewById(R.id.ve_Room);
		ve_Receiv = (View) findViewById(R.id.ve_Receiv);
		ve_Visitors = (View) findViewById(R.id.ve_Visitors);

		if (Config.ApiVersion >= 41100) {
			ve_Room.setVisibility(View.VISIBLE);
			ve_Receiv.setVisibility(View.VISIBLE);
		}

		imgbtn_customer = (ImageView) findViewById(R.id.imgbtn_customer);
		imgbtn_customer.setOnClickListener(new OnClickListener() { // 客户

			@Override
			public void onClick(View arg0) {
				// Room and customer selection share RoomCustmerOrgActivity. The static flag must
				// be set before starting it: 1 for customer, 0 for room.
				DispatchInfoActivity.RoomOrCustomer = 1;
				Intent intent1 = new Intent();
				intent1.setClass(cxt, RoomCustmerOrgActivity.class);
				// Result codes are 7 customer, 6 room, 2 receiver, 5 visitor and 9 department. The
				// result handler tells the pickers apart by these codes.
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
						// "single" is passed so the worker picker is asked for one person.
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
				// IsFinish is read from the launching intent on each click and defaults to false.
				Boolean IsFinish = getIntent().getBooleanExtra("IsFinish",
						false);
				Cehui(cxt, mMsgID, mType, IsFinish);
			}
		});

		setSaveButtonState(cxt, btnSave, isUnderLine);

		tv_line = (TextView) findViewById(R.id.tv_line1);

		tb_contact=$(DropdownList3.class, R.id.sp_contact).getEt();
		// When the intent's Type is 1, the contact text cannot be edited.
		if (getIntent().getIntExtra("Type", 0) == 1)
			tb_contact.setEnabled(false);
		
		sp_contact=$(DropdownList3.class, R.id.sp_contact).getSp();
		// The contact spinner starts disabled, so its value is not chosen by the user at this
		// point.
		sp_contact.setEnabled(false);
		
		
		et_contactPh=$(TextBox.class, R.id.et_contactPh).getEditText();
		sp_contact.setOnItemSelectedListener(itemcontactListtener);
		sp_contact.setMinimumWidth(width - 110);
		if (Config.ApiVersion >= 50001){
			$(DropdownList3.class, R.id.sp_contact).setVisibility(View.VISIBLE);
			$(TextBox.class, R.id.et_contactPh).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Loads the bill asynchronously and hides the loading bar on both success and failure.
	 * TextList must already be non-null, because the success path clears and fills it without
	 * checking.
	 */
	private void getBillInitialize(final Context cxt, int MsgID, int TypeId) {
		GetBillInitializeAsync task = new GetBillInitializeAsync(cxt, MsgID,
				TypeId);
		task.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object data) {
				// Hiding the bar first means it also disappears when the parsing below throws,
				// since the outer catch swallows every exception silently.
				hideLoadingBar();
				try {
					GetOneNewsAndOpinions Source = XmlHelper
							.deGetOneNewsAndOpinionssSerialize(data.toString());

					if (!TextUtils.isEmpty(Source.getInterfaceControl())) {
						// InterfaceControl holds rules separated by "|", each made of
						// comma-separated fields: name, enabled, must, gone. For example,
						// "A,B,C,D|E,F" yields one TextBill for A. "E,F" is skipped because it has
						// fewer than four fields.
						String[] Result = Source.getInterfaceControl().split(
								"\\|");

						// The list is cleared only when InterfaceControl is non-empty. Otherwise
						// the rules from an earlier load stay in place and are applied again by
						// SetControl below.
						TextList.clear();
						if (Result != null && Result.length > 0) {
							for (int i = 0; i < Result.length; i++) {
								String[] Item = Result[i].split(",");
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
									// Only the first Complain in the reply is used. It must be set
									// before fillData and before the call button reads its phone
									// fields.
									mComplain = Item.get(0);
									fillData();
									// The call button is shown only when the reply text contains
									// both the VirtualPhone and VirtualPhoneShort names. Its label
									// grows in two steps: phone "123" alone gives "呼叫客户\n123", and
									// adding short "45" gives "呼叫客户\n123转45".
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

}
