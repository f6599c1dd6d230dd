package jeez.pms.mobilesys;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import java.util.List;
import jeez.pms.asynctask.GetNowDealerAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.Complain;
import jeez.pms.bean.Complains;
import jeez.pms.bean.CustomField;
import jeez.pms.bean.CustomFields;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.GetOneNewsAndOpinions;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.TextBill;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.DropdownList;
import jeez.pms.view.DropdownList3;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

/**
 * Complaint bill screen. It loads the bill, its dealer, custom fields, attachments and opinions,
 * then hides or locks fields according to the server's interface-control rules.
 */
public class ComplainActivity extends BaseActivity {
	private EditText et_DepartMent,et_Explain,et_contactPh;
	private Spinner sp_Ontime,sp_Attitude,sp_ServiceCheck,sp_Satisfied,sp_Accuracy,sp_contact,sp_wayType;
	private EditText etContent,etRemark;
	private EditText etPhone;
	private ImageView imgbtn_VisitorsMan;
	private AutoCompleteTextView autoVisitorsMan;
	private EditText tb_contact;
	private EditText etDate,etHouse;
	private Spinner spKind;
	private ImageView imgbtn_comDealDate;
	private EditText dtDealDate;
	private CheckBox cboxDealed;
	private EditText etOpinion,etProcess;
	private AutoCompleteTextView autoRoom,autoCustomer,autoReceivman;
	private ImageView imgbtn_Receivman,imgDate,imgbtn_room,imgbtn_customer,imgbtn_DepartMent;
	private LinearLayout ly_addview;
	private AccessoryView av_checkwork;
	private Spinner dl_importance;
	private Spinner dl_property;
	private View ve_Room;
	private Button bt_CallCustmer;

	private int mType, mBillID, mMsgID;
	private String mSourceID;
	private Complain mComplain;
	private OpinionsView ov;
	private Context cxt;
	private List<FlowInfoContentValue> ContentValueList;
	private CustomFields CustomFields;
	private List<Accessory> accessories;
	private Handler handler;
	private int IsCommunicate;
	/**
	 * Stays 0 until the server marks the bill read-only, then becomes 1; it is never reset to 0
	 * here.
	 */
	private int ReadOnly;
	/**
	 * Per-field rules parsed from the server's control string and read by SetControl().
	 */
	List<TextBill> TextList;

	// 根据TextList 控制控件的显示隐藏
	private void SetControl() {
		for (int i = 0; i < TextList.size(); i++) {
			TextBill temp = TextList.get(i);
			// Names are matched by substring, and only the first branch whose key matches an entry
			// applies. A key listed in two branches therefore acts only in the earlier one, and
			// reordering branches changes which control an entry affects.
			if (temp.getBillNme().contains("20108850") || 
					temp.getBillNme().contains("20108881") || temp.getBillNme().contains("20175258")) {
				// Only the exact string "1" hides or disables; any other value leaves the control
				// as it is. Nothing here shows or re-enables a control, so running this twice has
				// the same effect as running it once.
				if (temp.getIsGONE().equals("1")) {
					this.ve_Room.setVisibility(View.GONE);
					// Hides both the room row and the house text box.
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
				if(temp.getIsGONE().equals("1")){
					this.$(DropdownList3.class, R.id.sp_contact).setVisibility(View.GONE);
				}
				if(temp.getIsEnabled().equals("1")){
					// Locks the contact text box together with the spinner.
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

	private void GetNowDealer() {
		loading(cxt, "正在拉取数据...");
		GetNowDealerAsync task1 = new GetNowDealerAsync(cxt, mSourceID, 510, mBillID, mMsgID, mType);
		task1.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object event) {
				// Runs first so the loading bar goes away even if a later step throws.
				hideLoadingBar();
				if (getIntent().getBooleanExtra("checkTipsDialog", false))
					checkTipsDialog(mMsgID, 0);
				// A null or differently typed event throws here, before any field is filled.
				GetOneNewsAndOpinions models = (GetOneNewsAndOpinions) event;

				// Read-only must be settled before the scan field below, because its edit flag
				// depends on it. Only "1", "true" and "TRUE" count; "True" does not.
				if(!TextUtils.isEmpty(models.getReadOnly()) && (models.getReadOnly().equals("1") || models.getReadOnly().equals("true") || 
						models.getReadOnly().equals("TRUE")))
				{
					ReadOnly = 1;
					setTypeByReadOnly();
				}

				String strDealer = models.getDealer();
				String strDetail = models.ConvertDealData();

				if (!TextUtils.isEmpty(models.getScanFielName())) {
					FlowInfoContentValue fv = new FlowInfoContentValue();
					fv.setTital(models.getScanFielName());
					fv.setInfoText(models.getScanFielValue());
					fv.setColID("" + models.getColID());
					fv.setDataType("8999");
					// The scan field is editable only for type 1, when scanning is allowed and the
					// bill is not read-only.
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
				// Custom fields, accessories, opinions and the detail are each guarded separately,
				// so a failure in one leaves the others filled. The scan field and the control
				// parsing have no guard.
				try {
					if (CustomFields != null) {
						List<CustomField> cfs = CustomFields.getList();
						if (cfs != null && cfs.size() > 0) {
							// ContentValueList is not cleared, so the redraw after removing the
							// views includes the scan field added above as well as the custom
							// fields.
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

				if(!TextUtils.isEmpty(models.getInterfaceControl())){
					// The control string is "|"-separated entries of "name,enabled,must,gone"; the
					// bar is escaped because split takes a regex. For example
					// "20108845,1,0,0|20108857,0,0,1" gives two entries: the complaint type
					// spinner is disabled and the department row is hidden. Entries with fewer
					// than four fields are dropped.
					String[] billControl = models.getInterfaceControl().split("\\|");
					// Cleared only when a new control string arrives. With an empty string, the
					// rules from an earlier load stay and are still applied below.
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
				if (!TextUtils.isEmpty(strDealer)) {
					$(FrameLayout.class, R.id.frame_complain).setVisibility(View.VISIBLE);
					$(TextBox.class, R.id.tv_complain_dealer).setText(strDealer);
				}

				Accessories acc = models.getAccessories();
				if (acc != null) {
					try {
						List<Accessory> ls = acc.getAccessoryList();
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

				Opinions op = models.getOpinions();
				if (op != null) {
					List<Opinion> ls = op.getOpinions();
					if (ls != null && ls.size() > 0){
						ov = $(OpinionsView.class, R.id.ov_complain);//获取意见列表控件
						ov.setVisibility(View.VISIBLE);
						// The data source and context fields must be set before bind(). The height
						// adjustment must follow bind() so it measures the filled list.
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

				if (!TextUtils.isEmpty(strDetail)) {
					try {
						Complains items = XmlHelper.deComplainsSerialize(strDetail);
						if (items != null) {
							List<Complain> ls = items.getList();
							if (ls != null && ls.size() > 0) {
								// Only the first complaint in the detail is shown.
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

				// Applied a second time after fillData(), so these rules are the last thing set on
				// the controls.
				if(TextList.size() > 0){
					SetControl();// 根据TextList 控制控件的显示隐藏
				}
			}
		});
		task1.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object event) {
				// The failure is passed to the handler as message 10 with the event attached, so
				// it is dealt with on the handler's thread. The loading bar is not hidden here.
				Message msg = handler.obtainMessage();
				msg.what = 10;
				msg.obj = event;
				handler.sendMessage(msg);
				if (getIntent().getBooleanExtra("checkTipsDialog", false))
					checkTipsDialog(mMsgID, 0);
			}
		});
		task1.execute();
	}
	
}
