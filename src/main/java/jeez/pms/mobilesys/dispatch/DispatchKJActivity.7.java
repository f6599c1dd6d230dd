package jeez.pms.mobilesys.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.ServiceMaterialDataAdapter;
import jeez.pms.adapter.device.AssociateDeviceAdapter;
import jeez.pms.asynctask.GetRepairTypeAndServiceLevelAsync;
import jeez.pms.asynctask.GetServiceTypeAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.CommonItem;
import jeez.pms.bean.CustomerServiceEmployees;
import jeez.pms.bean.InspectionDispatch;
import jeez.pms.bean.LevelTypes;
import jeez.pms.bean.RepairTypeAndLevelType;
import jeez.pms.bean.RepairTypes;
import jeez.pms.bean.ServiceEmployee;
import jeez.pms.bean.ServiceType;
import jeez.pms.bean.TextBill;
import jeez.pms.bean.Type;
import jeez.pms.bean.material.Material;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.baoxiaodan.AsynTaskWebService;
import jeez.pms.utils.ComparativeUtil;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.DropdownListView;
import jeez.pms.view.MyListView;
import jeez.pms.view.TextBox;

public class DispatchKJActivity extends BaseActivity {
	private CheckBox cb_urgent;
	private boolean isMaterialExp;//物料明细是否展开
	private AccessoryView av_dispatch;
	private EditText et_house, et_labourcost, et_matter, etcontact, etphone,
			et_dispatchdate, et_date, tb_location,et_appointmenttime, tb_org;
	private TextBox tb_dealexplain;
	private List<Accessory> accList;
	private DropdownListView dlv_levelType,dlv_repairType;
	private List<CommonItem> levelList, repairList;
	private ServiceMaterialDataAdapter materialAdapter;
	private AssociateDeviceAdapter mAssociateDeviceAdapter;
	private ImageView iv_material;
	private MyListView lv_material;
	private TextView tv_matetial_title;
	private List<Material> materialList;
	private RadioButton rbInnerService,rbSpecialService,rbCommonService;
	
	//各层组件
	private FrameLayout ve_Room,  fl_appointmenttime, ve_org;
	
	private int ItemID;
	private int AcceptorID;
	public int ZhuanYeID;
	public int ContractLedgerID;
	
	/**
	 * 是否由检查项转过来
	 */
	private boolean IsItem;
	private InspectionDispatch inspection;
	
	private List<ServiceEmployee> listEmp;
	
	private String insDescription, PointName, ServiceAddress;
	private String houseNumber;
	private int houseID;
	private EditText et_ServiceNO, et_PreFinDate;
	List<TextBill> TextList;
	private Context cxt;
	private Handler handler;
	private List<Type> Typelist;

	private boolean getParams_2() {

		DispatchHelper.dispatchEntity.setLevelID(dlv_levelType.getItemId());//紧急情况        
		DispatchHelper.dispatchEntity.setRepairTypeID(dlv_repairType.getItemId());//服务类别
		DispatchHelper.dispatchEntity.set_Explain(tb_dealexplain.getText().toString());//处理说明
		DispatchHelper.dispatchEntity.set_Date(et_date.getText().toString());//受理时间
		DispatchHelper.dispatchEntity.set_DispatchDate(et_dispatchdate.getText().toString());
		DispatchHelper.dispatchEntity.setContact(etcontact.getText().toString());//联系人
		DispatchHelper.dispatchEntity.setContactPhone(etphone.getText().toString());//联系电话
		DispatchHelper.dispatchEntity.setLabourcost(et_labourcost.getText().toString());//服务费用
		DispatchHelper.dispatchEntity.setInnerService(rbInnerService.isChecked());
		DispatchHelper.dispatchEntity.setAppointmenttime(et_appointmenttime.getText().toString());//预订时间
		DispatchHelper.dispatchEntity.set_DealCase(et_matter.getText().toString());//要求事项
		DispatchHelper.dispatchEntity.set_Image(accList);//图片附件
		
		DispatchHelper.dispatchEntity.setLocation(tb_location.getText().toString());//服务位置
		DispatchHelper.dispatchEntity.setAcceptorID(AcceptorID);//处理人
		// The organization ID is set only when the tag holds a value. Otherwise the shared entity
		// keeps whatever ID it already had.
		if (tb_org != null && tb_org.getTag() != null && !TextUtils.isEmpty(tb_org.getTag().toString()))
			DispatchHelper.dispatchEntity.setOrganizationID((Integer)tb_org.getTag());//部门
		DispatchHelper.dispatchEntity.setCustServiceGroupID(ZhuanYeID);
		
		// This runs before validation, so for non-inner service the location and organization
		// checks below never see stale values.
		if(!rbInnerService.isChecked())
		{//非内部服务 需要对组织管理员id、服务位置置空
			DispatchHelper.dispatchEntity.setLocation("");
			DispatchHelper.dispatchEntity.setOrganizationID(0);
		}
		
		// From API 41201 on, the inner-service flag set above is replaced: it is true unless the
		// special-service radio is checked. The inner-service radio state is kept separately as
		// SelfCheck.
		if (Config.ApiVersion >= 41201) {
			DispatchHelper.dispatchEntity.setSelfCheck(rbInnerService.isChecked());
			if(rbSpecialService.isChecked()){
				DispatchHelper.dispatchEntity.setInnerService(false);
			}else{
				DispatchHelper.dispatchEntity.setInnerService(true);
			}
		}
		
		if (cb_urgent.isChecked())
			DispatchHelper.dispatchEntity.setImportance(1);
		else
			DispatchHelper.dispatchEntity.setImportance(0);
		//--------------------------物料列表处理-------------------------
		if (materialList != null && materialList.size() > 0) {
			// Each amount is recomputed from the current count and price, e.g. 2.5 × 4.0 = 10.0.
			for (int i = 0; i < materialList.size(); i++) {
				float count = materialList.get(i).getCount();
				float Price = materialList.get(i).getPrice();
				float Amounts = count * Price;
				materialList.get(i).setAmount(Amounts);
		}}
		//----------------------验证-----------------------------------
		if(Config.ApiVersion >= 41200){
			//-------------------------服务位置--------------------------------
			if (rbInnerService.isChecked()) {
				if (DispatchHelper.dispatchEntity.getOrganizationID() == 0) {
					alert("请选择组织机构");
					return false;
				}
				if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.getLocation())) {
					alert("请填写服务地址");
					return false;
				}
			} else {
				if (DispatchHelper.dispatchEntity.getHouseID() == 0) {
					alert("请选择房间");
					return false;
				}
				if (DispatchHelper.dispatchEntity.get_CustomerID() == 0) {
					alert("请选择客户");
					return false;
				}
			}
		}else{
			if(DispatchHelper.dispatchEntity.getHouseID()==0)
			{
				alert("请选择房间");
				return false;
			}
			if(DispatchHelper.dispatchEntity.get_CustomerID()==0)
			{
				alert("请选择客户");
				return false;
			}
		}
		
		if(DispatchHelper.dispatchEntity.get_TypeID()==0)
		{
			alert("请选择服务类别");
			return false;
		}
		// The acceptance time is required only when manual acceptance time is enabled.
		if (TextUtils.isEmpty(DispatchHelper.dispatchEntity.get_Date())&&CommonUtils.ManualAcceptanceTime) {
			alert("受理时间不能为空");
			return false;
		}
		if(TextUtils.isEmpty(DispatchHelper.dispatchEntity.get_DealCase())){
			alert("请填写要求事项");
			return false;
		}

		// Counts are read from the row views currently attached to the list. Only the magnitude is
		// compared, so a negative count such as -2 passes.
		for (int i = 0; i < lv_material.getChildCount(); i++) {
			View v=lv_material.getChildAt(i);
			EditText et_mateial_counts=((EditText)v.findViewById(R.id.tv_material_count));
			String mateial_counts=et_mateial_counts.getText().toString().trim();
			if(TextUtils.isEmpty(mateial_counts)){
				alert("物料数量不能为空");
				return false;
			}else{
				double countQuantity=Math.abs(Float.parseFloat(mateial_counts));
				if(countQuantity<0.000001){
					alert("物料数量不能为0");
					return false;
				}
			}
		}
		//物料主表
		DispatchHelper.dispatchEntity.setMaterials(materialList);
		
		// 服务员工明细
		CustomerServiceEmployees customerServiceEmployees=new CustomerServiceEmployees();
		if (listEmp != null && listEmp.size() > 0) {
			for (int i = 0; i < listEmp.size(); i++) {
				double Weight = Double.parseDouble(listEmp.get(i).getWeight());
			}
		}
		customerServiceEmployees.setList(listEmp);// 放入List<Employee>
		DispatchHelper.dispatchEntity.setCustomerServiceEmployees(customerServiceEmployees);
		
		//关联设备列表
		DispatchHelper.dispatchEntity.setAssociatedDevices(mAssociateDeviceAdapter==null?null:mAssociateDeviceAdapter.getData());//关联设备
		
		if (Config.ApiVersion >= 41300) {
			DispatchHelper.dispatchEntity.setServiceNO(et_ServiceNO.getText().toString());//服务编号
			DispatchHelper.dispatchEntity.setPreFinDate(et_PreFinDate.getText().toString());//预计完成时间
			DispatchHelper.dispatchEntity.setContractLedgerID(ContractLedgerID);//合同台账
		} 
		//服务请求单物料用途不能为-1或0
		if(CommonUtils.isFWPGMustInputMaterial&&materialAdapter!=null){
			for(Material m:materialAdapter.getData()){
				if(m.getMaterialUseType()!=null){
					if(m.getMaterialUseType().equals("-1")||m.getMaterialUseType().equals("0")){
						alert("物料用途不能为空");
						return false;
					}
				}
			}
		}

		// Submission is blocked while any attachment in the accessory view is still uploading.
		if (checkVideoUploading(av_dispatch)) {
			alert("请等待文件上传完毕，再提交");
			return false;
		}

		// Every field above is written to the shared DispatchHelper entity before each check, so a
		// false return leaves those values in place.
		return true;
	}
	
	private void getData() {
		Intent in = getIntent();
		if(in!=null){
				inspection=(InspectionDispatch) in.getSerializableExtra("Inspection");
				if(inspection!=null){
					DispatchHelper.dispatchEntity.setScanBillID(inspection.getScanBillID());
					DispatchHelper.dispatchEntity.setScanPointItemID(inspection.getScanPointItemID());
					DispatchHelper.dispatchEntity.setScanIdx(inspection.getScanIdx());
					DispatchHelper.dispatchEntity.setEquipID(inspection.getEquipID());
					
					DispatchHelper.dispatchEntity.setHouseNumber(inspection.getHouseID());
					DispatchHelper.dispatchEntity.setHouseID(inspection.getHouse());
					
					tb_location.setText(inspection.getScanPointName());//位置名称
					et_house.setText(inspection.getHouseID());//房间号
					// A customer lookup is done only for a non-zero house.
					if(inspection.getHouse()!=0){
						getCustomerByHouseID(inspection.getHouse());
					}
				}
			houseNumber = in.getStringExtra("HouseID");
			PointName = in.getStringExtra("PointName");
			if (!TextUtils.isEmpty(PointName))
				tb_location.setText(PointName);
			
			// When the dispatch comes from a point name or an inspection, the CommonUtils flag
			// picks inner or common service and the matching field groups are shown.
			if (Config.ApiVersion >= 41201) {
				if(!TextUtils.isEmpty(PointName)||inspection!=null){
					if (!CommonUtils.IsCustomerServiceShowSelfCheck) {
						rbCommonService.setChecked(true);
						ve_Room.setVisibility(View.VISIBLE);
						fl_appointmenttime.setVisibility(View.VISIBLE);
						findViewById(R.id.ve_customer).setVisibility(View.VISIBLE);
						findViewById(R.id.ve_location).setVisibility(View.GONE);
						ve_org.setVisibility(View.GONE);
					} else {
						rbInnerService.setChecked(true);
						 if(rbInnerService.isChecked()){
							 ve_Room.setVisibility(View.GONE);
							 et_appointmenttime.setText("");
							 fl_appointmenttime.setVisibility(View.GONE);
							 findViewById(R.id.ve_customer).setVisibility(View.GONE);
							 findViewById(R.id.ve_location).setVisibility(View.VISIBLE);
							 ve_org.setVisibility(View.VISIBLE);
						 }
					}
				}
			}
			// A missing or non-numeric HouseID_ID is caught here, and houseID then keeps its
			// previous value (0 at first).
			try {
				houseID = Integer.parseInt(in.getStringExtra("HouseID_ID"));
			} catch (Exception e) {
				Log.d("报错", e.getMessage());
			}
			IsItem = in.getBooleanExtra("IsItem", false);
			ItemID = in.getIntExtra("ItemID", 0);
			insDescription = in.getStringExtra("Description");

			List<Accessory> accs = (List<Accessory>) in
					.getSerializableExtra("AccList");
			// Description and attachments from the intent are used only when IsItem is true.
			if (IsItem) {

				DispatchHelper.dispatchEntity.setItemID(ItemID);
				et_matter.setText(insDescription);
				if (accs != null && accs.size() > 0) {
					for (Accessory a : accs) {
						av_dispatch.updateAccessoryView(a.getFilePath());
					}

				}
				try {
					av_dispatch.bind(accList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			//如果检查项巡检是房间就提交房间id
			if((inspection==null||inspection.getHouse()==0)&&(houseNumber!=null&&houseID!=0)){
				DispatchHelper.dispatchEntity.setHouseNumber(houseNumber);
				DispatchHelper.dispatchEntity.setHouseID(houseID);
				et_house.setText(houseNumber);				
				getCustomerByHouseID(houseID);
			}
			
			
			//设置服务位置
			ServiceAddress=in.getStringExtra("ServiceAddress");
			if(!TextUtils.isEmpty(ServiceAddress))
			{
				tb_location.setText(ServiceAddress);
				rbInnerService.setChecked(true);
				if(rbInnerService.isChecked()){
					ve_Room.setVisibility(View.GONE);
					et_appointmenttime.setText("");
					fl_appointmenttime.setVisibility(View.GONE);
					findViewById(R.id.ve_customer).setVisibility(View.GONE);
					findViewById(R.id.ve_location).setVisibility(View.VISIBLE);
					ve_org.setVisibility(View.VISIBLE);
				}
			}
			
		}
		
		
	
		// Both lookups run asynchronously and each shows its own loading prompt. Results come back
		// through the listeners and the handler.
		getRepairTypeAndServiceLevel();
		
		
		getservicetype();
	}
	
	
	
	/**
	 * 获取服务类别
	 */
	protected void getservicetype() {
		loading(cxt, "请稍候...");
		GetServiceTypeAsync gets = new GetServiceTypeAsync(cxt);
		gets.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object arg0, Object arg1) {
				if (arg1 != null && !TextUtils.isEmpty(arg1.toString())) {
					try {
						ServiceType st = XmlHelper.deServiceItemSerialize(arg1
								.toString());
						if (st != null) {
							if (st.getType() != null && st.getType().size() > 0) {
								Typelist = st.getType();
								// A blank type with ID 0 is put first so nothing is preselected.
								// The type check in getParams_2 then rejects submission until a
								// real type is chosen.
								if (CommonUtils.ServiceTypeDefaultIsNull) {
									Type ty = new Type();
									ty.setID(0);
									ty.setName("");
									ty.setLargeTypeID(0);
									ty.setLargeTypeName("");
									Typelist.add(0, ty);
								}
								bindType(Typelist);
								
							}else {
								DispatchHelper.dispatchEntity.set_TypeID(0);
								DispatchHelper.dispatchEntity.set_LargeTypeID(0);
								DispatchHelper.dispatchEntity.set_TypeName("");
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

		});

		gets.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object arg0, Object arg1) {
				// Failures from both lookups are posted to the handler as message 3 with the error
				// object.
				Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = arg1;
				handler.sendMessage(msg);
			}
		});
		gets.execute();
	}
	private void getRepairTypeAndServiceLevel() {
		loading(cxt, "请稍候...");
		GetRepairTypeAndServiceLevelAsync get = new GetRepairTypeAndServiceLevelAsync(cxt,2);
		
		get.OkListenerSource.addListener(new MyEventListener() {
			
			@Override
			public void doEvent(Object sender, Object eventState) {
				
				if (eventState != null) {
					RepairTypeAndLevelType rAlt=(RepairTypeAndLevelType) eventState;
					LevelTypes levels=rAlt.getLevelItems();
					if(levels!=null){
						levelList=levels.getItems();
						if(levelList!=null&&levelList.size()>0){
							// A blank level with ID 0 is prepended so "none" can be chosen.
							// Message 1 is sent only for a non-empty list.
							CommonItem level=new CommonItem();
							level.setID(0);
							level.setName("");
							levelList.add(0, level);
							handler.sendEmptyMessage(1);
						}
					}
					RepairTypes repairs=rAlt.getRepairTypes();
					if(repairs!=null){
						repairList=repairs.getItems();
						if(repairList!=null&&repairList.size()>0){
							// Same for repair types, signalled with message 2.
							CommonItem repair=new CommonItem();
							repair.setName("");
							repair.setID(0);
							repairList.add(0, repair);
							handler.sendEmptyMessage(2);
						}
						
					}
				}
				
			}
		});
	
	get.FailedListenerSource.addListener(new MyEventListener() {

		@Override
		public void doEvent(Object arg0, Object arg1) {
			Message msg = handler.obtainMessage();
			msg.what = 3;
			msg.obj = arg1;
			handler.sendMessage(msg);
		}
	});
	get.execute();
	}

	/**
	 * Only the items returned by comparativeMaterial are appended to the existing list, and the
	 * list is then expanded.
	 */
	private void bindMaterialsList(List<Material> list) {
		List<Material> listmaterialAdd=ComparativeUtil.comparativeMaterial(materialList, list);
		//比较后合成新的列表
		materialList.addAll(listmaterialAdd);
		//适配器为空
		if(materialAdapter==null){

			// The adapter is created on the first bind only, and that is also the only time
			// material purposes are fetched.
			materialAdapter=new ServiceMaterialDataAdapter(cxt, materialList,1,handler);
			materialAdapter.setTextBill(TextList);
			lv_material.setAdapter(materialAdapter);

			getMaterialPurposeData();

		}else{
			materialAdapter.notifyDataSetChanged();

		}

		tv_matetial_title.setText("物料明细（" + materialList.size() + "）");

		isMaterialExp=true;
		lv_material.setVisibility(View.VISIBLE);
		iv_material.setImageResource(R.drawable.ic_shixin_jiantou_xia);
		
	}

	/**
	 * 获取所有物料用途
	 */
	private void getMaterialPurposeData(){
		HashMap<String, Object> params=new HashMap<String, Object>();
		params.put("entityID", 2270557);
		// The base-info result reaches the handler with what = 1001.
		AsynTaskWebService task=new AsynTaskWebService(this, "GetBaseInfo"
				, params, handler, 1001);
		task.execute();
	}
}
