/*
 * Shows one equipment repair bill whose id arrives in the launching intent, filled in from the
 * server. onCreate shows a loading indicator, wires up the views, reads the BillID and DeviceCode
 * extras and starts GetEquipmentDetailAsync. A successful reply string goes to fillData, which
 * parses it into an EquipmentDetail and fills the text boxes, material list, repair detail list,
 * attachments and opinions, then hides the indicator. A failure is posted to the handler with what
 * 1, which hides the indicator and alerts the error text. Material, attachment and repair detail
 * sections are collapsible: each keeps a boolean flag paired with an arrow image, where false
 * means collapsed with a right arrow.
 */
package jeez.pms.mobilesys.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.DeviceDetailAdapter;
import jeez.pms.adapter.ServiceMaterialDataAdapter;
import jeez.pms.asynctask.GetEquipmentDetailAsync;
import jeez.pms.bean.Accessories;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.EquipmentDetail;
import jeez.pms.bean.Opinion;
import jeez.pms.bean.Opinions;
import jeez.pms.bean.RepairDetailEquipBean;
import jeez.pms.bean.material.Material;
import jeez.pms.bean.material.Materials;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.view.AccessoriesView;
import jeez.pms.view.MyListView;
import jeez.pms.view.OpinionsView;
import jeez.pms.view.TextBox;

/**
 * 设备详细信息
 */
public class EquipmentDetailInfo extends BaseActivity implements View.OnClickListener {

	/**
	 * Filled by fillData from the parsed detail; EquipmentCode is the exception and shows the
	 * DeviceCode extra instead.
	 */
	private TextBox EquipmentCode, EquipmentName, BillNo, StartDate,
			StopDate, FailureTime, FailureContent, FailureType, RepairCompany,
			RepairContent, RepairFee, RepairResponsor, Reason, EquipmentPosition,
			Remark, et_plannum, DeviceHour;
	private OpinionsView ov;// 意见
	private TextView title,tv_detailZ;
	private MyListView lv_material;
	private ServiceMaterialDataAdapter mServiceMaterialDataAdapter;
	private ImageButton bt_back;
	/**
	 * Starts empty and is replaced by the server's material list in fillData.
	 */
	private List<Material> mServiceMaterialslist = new ArrayList<>();
	private ImageView iv_detailZ;

	private LinearLayout ly_detailZ;
	private boolean isdetailZ = false;
	private Context cxt;
	/**
	 * Read from the intent in onCreate; becomes null when the DeviceCode extra is absent.
	 */
	private String DeviceCode = "";
	/**
	 * Defaults to 0 when the BillID extra is absent, and is the only key sent to
	 * GetEquipmentDetailAsync.
	 */
	private int billID;
	private int statusID;
	private LinearLayout ly_deviceDetailsZ;
	private ImageView iv_deviceDetailsZ;
	private TextView tv_deviceDetailsZ;
	private MyListView mdeviceDetailsListView;

	private LinearLayout ly_deviceDetails;//默认维修明细隐藏
	/**
	 * Replaced by the server list in fillData before bindDeviceDetailList builds or refreshes the
	 * adapter.
	 */
	private List<RepairDetailEquipBean> mDeviceDetails = new ArrayList<>();
	private DeviceDetailAdapter mDeviceDetailAdapter;

	// region 附件
	private AccessoriesView av_dispatch;
	private LinearLayout ly_downloadZ;
	private List<Accessory> accessories = new ArrayList<Accessory>();
	private TextView tv_downloadZ;
	private TextView tv_downloadAdd;
	private ImageView iv_downloadZ;
	private boolean isdownloadZ = false;
	private boolean isdeviceDetailsZ = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_equipment_detail_info);
		CommonHelper.initSystemBar(this);
		cxt = this;
		// Hidden again at the end of fillData, by the failure handler, or when the success
		// callback gets a null result.
		loading(cxt, "请稍候...");
		initView();
		Intent intent = getIntent();
		billID = intent.getIntExtra("BillID", 0);
		DeviceCode = intent.getStringExtra("DeviceCode");
		// Runs after initView because fillData writes into the views that initView looks up.
		getServerData();
	}

	// region initView
	private void initView() {
		ly_downloadZ = $(LinearLayout.class,
				R.id.ly_downloadZ);
		ly_downloadZ.setOnClickListener(this);
		iv_downloadZ = $(ImageView.class,R.id.iv_downloadZ);
		tv_downloadZ = $(TextView.class,R.id.tv_downloadZ);
		av_dispatch = $(AccessoriesView.class,
				R.id.av_dispatch);

		try {

			// Messages the attachment view posts land in handleMessage, which acts only on what 1.
			av_dispatch.setHandler(handler);
			av_dispatch.setLoadNum(0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		ly_detailZ = $(LinearLayout.class, R.id.ly_detailZ);
		ly_detailZ.setOnClickListener(this);
		iv_detailZ = $(ImageView.class,R.id.iv_detailZ);
		tv_detailZ = $(TextView.class,R.id.tv_detailZ);

		title = $(TextView.class, R.id.titlestring);
		title.setText("设备维修");
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setVisibility(View.VISIBLE);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(this);

		EquipmentCode = $(TextBox.class,R.id.EquipmentCode);
		BillNo = $(TextBox.class,R.id.BillNo);
		StartDate = $(TextBox.class,R.id.StartDate);
		StopDate = $(TextBox.class,R.id.StopDate);
		DeviceHour = $(TextBox.class,R.id.DeviceHour);
		if (Config.ApiVersion >= 41111)
			DeviceHour.setVisibility(View.VISIBLE);
		FailureTime = $(TextBox.class,R.id.FailureTime);
		FailureContent = $(TextBox.class,R.id.FailureContent);
		FailureType = $(TextBox.class,R.id.FailureType);
		RepairCompany = $(TextBox.class,R.id.RepairCompany);
		RepairFee = $(TextBox.class,R.id.RepairFee);
		RepairContent = $(TextBox.class,R.id.RepairContent);
		RepairResponsor = $(TextBox.class,R.id.RepairResponsor);
		Reason = $(TextBox.class,R.id.Reason);
		EquipmentName = $(TextBox.class,R.id.EquipmentName);
		EquipmentPosition = $(TextBox.class,R.id.EquipmentPosition);
		Remark = $(TextBox.class,R.id.Remark);
		lv_material = $(MyListView.class,R.id.lv_material);
		et_plannum = $(TextBox.class,R.id.et_plannum);
		ly_deviceDetails = (LinearLayout)findViewById(R.id.ly_deviceDetails);
		// Example: at 41110 the plan number field and the repair detail section are both shown; at
		// 41111 the plan number and DeviceHour are shown but this code leaves the repair detail
		// section as the layout sets it.
		if(Config.ApiVersion>=41108){
			et_plannum.setVisibility(View.VISIBLE);
			if(Config.ApiVersion<41111)
				ly_deviceDetails.setVisibility(View.VISIBLE);
		}
		//维修明细
		ly_deviceDetailsZ = (LinearLayout)findViewById(R.id.ly_deviceDetailsZ);
		// The listener reads mdeviceDetailsListView and iv_deviceDetailsZ, which are assigned just
		// below; this works because a click can only come after initView returns.
		ly_deviceDetailsZ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(isdeviceDetailsZ){
					isdeviceDetailsZ = false;
					mdeviceDetailsListView.setVisibility(View.GONE);
					iv_deviceDetailsZ.setImageResource(R.drawable.ic_shixin_jiantou_you);
				}else{
					isdeviceDetailsZ = true;
					mdeviceDetailsListView.setVisibility(View.VISIBLE);
					iv_deviceDetailsZ.setImageResource(R.drawable.ic_shixin_jiantou_xia);
				}
			}
		});
		iv_deviceDetailsZ = (ImageView)findViewById(R.id.iv_deviceDetailsZ);
		tv_deviceDetailsZ = (TextView)findViewById(R.id.tv_deviceDetailsZ);
		mdeviceDetailsListView = (MyListView)findViewById(R.id.lv_deviceDetails);
	}

	// end region

	// region onClick
	@Override
	public void onClick(View v) {
		// The repair detail header is not handled here; it has its own listener set in initView.
		int i = v.getId();
		if (i == R.id.bt_back) {
			finish();

		} else if (i == R.id.ly_detailZ) {
			// Expanded state shows the material list with a down arrow; collapsed hides it with a
			// right arrow.
			if (isdetailZ) {
				isdetailZ = false;
				lv_material.setVisibility(View.GONE);
				iv_detailZ
						.setImageResource(R.drawable.ic_shixin_jiantou_you);
			} else {
				isdetailZ = true;
				lv_material.setVisibility(View.VISIBLE);
				iv_detailZ
						.setImageResource(R.drawable.ic_shixin_jiantou_xia);

			}

		} else if (i == R.id.ly_downloadZ) {
			if (isdownloadZ) {
				isdownloadZ = false;
				av_dispatch.setVisibility(View.GONE);
				iv_downloadZ
						.setImageResource(R.drawable.ic_shixin_jiantou_you);
			} else {
				isdownloadZ = true;
				av_dispatch.setVisibility(View.VISIBLE);
				iv_downloadZ
						.setImageResource(R.drawable.ic_shixin_jiantou_xia);
			}

		}
	}

	// end region

	// region fillData
	@SuppressWarnings("deprecation")
	private void fillData(String result) {
		try {
			// A null result skips all filling, but the loading indicator is still hidden at the
			// end.
			EquipmentDetail equipmentDetail = XmlHelper
					.deEquipmentDetailDataSerialize(result);
			if (equipmentDetail != null) {
				// The dispatch frame and dealer box stay as the layout has them unless the dealer
				// text is non-empty.
				if (!TextUtils.isEmpty(equipmentDetail.getDealer())) {
					FrameLayout frame = $(FrameLayout.class,R.id.frame_dispatch);
					frame.setVisibility(View.VISIBLE);
					TextBox dealer = $(TextBox.class,R.id.tv_dispatch_dealer);
					dealer.setText(equipmentDetail.getDealer());

				}
				EquipmentCode.setText(DeviceCode);
				// Concatenating with an empty string turns the bill number into a String for
				// setText.
				BillNo.setText("" + equipmentDetail.getBillNo());
				StartDate.setText(equipmentDetail.getBeginDate());
				StopDate.setText(equipmentDetail.getEndDate());
				DeviceHour.setText(equipmentDetail.getDeviceHour());
				FailureTime.setText(equipmentDetail.getFailureTime());
				FailureContent.setText(equipmentDetail.getFailureContent());
				FailureType.setText(equipmentDetail.getFailureType());
				RepairContent.setText(equipmentDetail.getRepairContent());
				RepairCompany.setText(equipmentDetail.getMaintainCompany());
				RepairFee.setText(equipmentDetail.getMaintainAmount());
				RepairResponsor.setText(equipmentDetail.getEmployeeName());
				Reason.setText(equipmentDetail.getReason());
				EquipmentName.setText(equipmentDetail.getEquipmentName());
				EquipmentPosition.setText(equipmentDetail.getEquipmentPosition());
				Remark.setText(equipmentDetail.getDesc());
				Materials oMaterials = equipmentDetail.getMaterials();
				Accessories oAccessories = equipmentDetail.getAccessories();
				Opinions oOpinions = equipmentDetail.getOpinions();

				// The header count is set whenever a materials block exists, while the adapter is
				// set only for a non-empty list; for example 3 materials give "物料明细（3）" and a null
				// list gives "物料明细（0）".
				if (oMaterials != null) {
					mServiceMaterialslist = oMaterials.getMaterials();
					if (mServiceMaterialslist != null
							&& mServiceMaterialslist.size() > 0) {
						mServiceMaterialDataAdapter = new ServiceMaterialDataAdapter(
								cxt, mServiceMaterialslist, 3);
						lv_material.setAdapter(mServiceMaterialDataAdapter);
						// 动态显示高度
						CommonHelper.setListViewHeight(lv_material);
					}
					tv_detailZ.setText("物料明细（" + (mServiceMaterialslist == null ? 0 : mServiceMaterialslist.size()) + "）");
				}
				et_plannum.setText(equipmentDetail.getRepairApplyName());
				// Without a repair detail block the adapter is never created and the header text
				// is left unchanged.
				if (equipmentDetail.getRepairDetailEquips() != null){
					mDeviceDetails = equipmentDetail.getRepairDetailEquips().getList();
					bindDeviceDetailList();
				}
				// 附件
				if (oAccessories != null) {
					accessories = oAccessories.getAccessoryList();
					try {
						// Attachments are bound and counted only when present; either way the
						// section ends collapsed with isdownloadZ false and a right arrow.
						if (accessories != null && accessories.size() > 0) {
							av_dispatch.setVisibility(View.GONE);
							av_dispatch.bind(accessories, handler);
							tv_downloadZ.setText("附件（" + accessories.size()
									+ "）");
							isdownloadZ = false;
							iv_downloadZ
									.setImageResource(R.drawable.ic_shixin_jiantou_you);
						}
						isdownloadZ = false;
						av_dispatch.setVisibility(View.GONE);
						iv_downloadZ
								.setImageResource(R.drawable.ic_shixin_jiantou_you);

					} catch (Exception e) {
						Log.d("error", e.getMessage());
					}

				}
				// 意见
				if (oOpinions != null) {
					List<Opinion> opList = oOpinions.getOpinions();
					if (opList != null && opList.size() > 0) {
						// The opinion view is looked up and shown only when there is at least one
						// opinion.
						ov = $(OpinionsView.class, R.id.ov_dispatch);
						ov.setVisibility(View.VISIBLE);
						ov.mDataSouce = opList;
						// A CanCheck value of 1 selects Type 1; any other value selects Type 2.
						if (equipmentDetail.getCanCheck() == 1)
							ov.Type = 1;
						else
							ov.Type = 2;
						ov.MsgID = equipmentDetail.getCheckMsgID();
						ov.IsCommunicate = 0;
						try {
							ov.bind();
							// The height is set after bind so it is measured with the bound rows.
							CommonHelper.setListViewHeight(ov.getListView());
						} catch (Exception ex) {
							Log.e("wj", ex.toString());
						}
					}
				}
			}

		} catch (Exception e) {
			Log.d("error", e.getMessage());
		}
		// Runs on every path through fillData, because both try blocks catch their exceptions.
		hideLoadingBar();

	}

	/**
	 * The first call creates the adapter over the current list; later calls only notify it. The
	 * header shows the count, e.g. 2 rows give "维修明细设备（2）", and is left unchanged for a null list.
	 */
	private void bindDeviceDetailList(){
		if(mDeviceDetailAdapter == null) {
			mDeviceDetailAdapter = new DeviceDetailAdapter(mDeviceDetails);
			mdeviceDetailsListView.setAdapter(mDeviceDetailAdapter);
		}else{
			mDeviceDetailAdapter.notifyDataSetChanged();
		}
		if(mDeviceDetails != null) {
			tv_deviceDetailsZ.setText("维修明细设备（" + mDeviceDetails.size() + "）");
		}
	}
	// end region

	// region getServerData
	private void getServerData() {
		// Both listeners are registered before execute so neither outcome can be missed.
		GetEquipmentDetailAsync asy = new GetEquipmentDetailAsync(cxt,
				billID);

		asy.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object arg0, Object obj) {
				// An exception that escapes fillData hides the indicator and is shown to the user
				// as an alert.
				if (obj != null) {
					final String res = obj.toString();
					if (!TextUtils.isEmpty(res)) {
						try {
							fillData(res);

						} catch (Exception ex) {
							ex.printStackTrace();
							hideLoadingBar();
							alert(ex.toString());
						}

					}
				} else {
					hideLoadingBar();
				}
			}
		});
		// The failure callback hands the error object to the handler as msg.obj, where it is cast
		// to String.
		asy.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object arg0, Object obj) {
				Message message = handler.obtainMessage();
				message.what = 1;
				message.obj = obj;
				handler.sendMessage(message);

			}
		});

		asy.execute();

	}

	/**
	 * Only what 1 is handled; msg.obj must be a String or null, or the cast throws.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				hideLoadingBar();
				String errString = (String) msg.obj;
				if (errString != null)
					alert(errString);
			}
		}
	};
	// end region

}
