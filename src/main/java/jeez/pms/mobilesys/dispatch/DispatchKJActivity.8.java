package jeez.pms.mobilesys.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jeez.pms.adapter.ServiceMaterialDataAdapter;
import jeez.pms.adapter.device.AssociateDeviceAdapter;
import jeez.pms.bean.BillTypeBean;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.Employee;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.Room;
import jeez.pms.bean.RoomCustomer;
import jeez.pms.bean.ServiceEmployee;
import jeez.pms.bean.ServiceToll;
import jeez.pms.bean.TextBill;
import jeez.pms.bean.Type;
import jeez.pms.bean.device.AssociatedDevice;
import jeez.pms.bean.material.Material;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.IdNameBean;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.jztuya.ImageTuyaActivity;
import jeez.pms.utils.accessory.AccessoryUtils;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.CollapsingListView;
import jeez.pms.view.ServiceEmployeeView;

public class DispatchKJActivity  extends BaseActivity {


	private RadioButton rbInnerService;
	private RadioButton rbCommonService;
	private EditText   et_house;
	private FrameLayout ve_Room;
	private ServiceEmployeeView sev;
	private double totalCost;
    private FrameLayout fl_appointmenttime;
    private FrameLayout ve_org;
    private int mBillID;
	private Context cxt;
	private LinearLayout ly_addview;
	private EditText et_Acceptor;
	private int AcceptorID;
	private EditText tb_customer;
	private EditText tb_location;
	private AccessoryView av_dispatch;

    private EditText tb_org;//组织

	private CollapsingListView clvAssociatedDevice;

	private List<AssociatedDevice> mAssociatedDevices;

	private AssociateDeviceAdapter mAssociateDeviceAdapter;

	private List<BillTypeBean> billTypeList;                           //物料用途列表
	private ServiceMaterialDataAdapter materialAdapter;
	private ArrayList<IdNameBean> nameList;

	List<TextBill> TextList;

	/**
	 * The first entry (id -1, empty name) gives a blank first choice. If billTypeList is null,
	 * nameList keeps its previous value, which may be null, and that value is still passed to the
	 * adapter.
	 */
	private void setMaterialPurposeData(){
		if (billTypeList != null) {
			nameList = new ArrayList<IdNameBean>();
			nameList.add(new IdNameBean(-1, ""));
			for (BillTypeBean fc : billTypeList) {
				IdNameBean idNameBean = new IdNameBean();
				idNameBean.setId(fc.getValue());
				idNameBean.setName(fc.getName());
				nameList.add(idNameBean);
			}

		}

		if (materialAdapter != null) {
			materialAdapter.setMaterialPurpose(nameList);
			materialAdapter.notifyDataSetChanged();
		}
	}

	/*
	* 绑定关联设备
	* */
	private void updateAssociatedDevice(AssociatedDevice device){
		if(mAssociatedDevices == null){
			mAssociatedDevices = new ArrayList<AssociatedDevice>();
		}

		mAssociatedDevices.add(device);
		if(mAssociateDeviceAdapter == null){
			mAssociateDeviceAdapter = new AssociateDeviceAdapter(DispatchKJActivity.this, mAssociatedDevices);
		}else {
			mAssociateDeviceAdapter.setData(mAssociatedDevices);
		}

		if(clvAssociatedDevice.getAdapter() != null){
			mAssociateDeviceAdapter.notifyDataSetChanged();
		}else {
			clvAssociatedDevice.setAdapter(mAssociateDeviceAdapter);
		}
	}

	/**
	 * Keeps the passed list itself as mAssociatedDevices. TextList reaches the adapter only when
	 * the adapter is first created here.
	 */
	private void updateAssociatedDevice(List<AssociatedDevice> list){
		this.mAssociatedDevices = list;

		if(this.mAssociateDeviceAdapter == null){
			mAssociateDeviceAdapter = new AssociateDeviceAdapter(DispatchKJActivity.this, mAssociatedDevices);
			mAssociateDeviceAdapter.setTextBill(TextList);
			clvAssociatedDevice.setAdapter(mAssociateDeviceAdapter);
		}else {
			mAssociateDeviceAdapter.setData(list);
		}

	}

	private String mUserList;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Each picked material starts with count 0, and with price 0 when unit prices are shown,
		// so the user fills them in. An empty pick is ignored.
		if (requestCode == 102) { // 从物品库选择物品
			if (intent != null) {
				@SuppressWarnings("unchecked")
				List<Material> data = (List<Material>) intent
						.getSerializableExtra("material");
				if (data == null || data.size() == 0)
					return;

				for (int i = 0; i < data.size(); i++) {

					data.get(i).setShowCount(true);
					data.get(i).setCount(0);                // 默认为0

				}

				if(CommonUtils.IsShowMaterialUnitPrice){
					for (int i = 0; i < data.size(); i++) {
						data.get(i).setPrice(0);
					}
				}

				bindMaterialsList(data);
			}

		} else if (requestCode == 104) {   //从物品库选择物品（维修）
			if (intent != null) {
				@SuppressWarnings("unchecked")
				List<Material> data = (List<Material>) intent
						.getSerializableExtra("material");
				if (data == null || data.size() == 0)
					return;

				if(CommonUtils.IsShowMaterialUnitPrice){
					for (int i = 0; i < data.size(); i++) {
						data.get(i).setShowCount(true);
						data.get(i).setPrice(0);
						data.get(i).setAmount(0);
					}
				}

				bindMaterialsList(data);
			}
		} else if (requestCode == 3) {

			if (intent == null) {
				alert("没有选择用户");
				hideLoadingBar();
				return;
			} else {
				String result = intent.getStringExtra("id");
				if (!TextUtils.isEmpty(result)) {
					mUserList = result.replace(';', ',');
				}

				saveToServer();
			}

		} else if (requestCode == 7) {
			if(intent==null)return;
			Employee emp=(Employee)intent.getSerializableExtra("employee");
			if(emp!=null)
			{
				et_Acceptor.setText(emp.getName());
				AcceptorID=emp.getEmployeeID();
			}
		} else if (requestCode == 4) {
			// dealSelectedUser runs even when nothing was picked, with mUserList left as it was.
			String result ="";
			if(intent !=null)
				result = intent.getStringExtra("id");
			if (!TextUtils.isEmpty(result)) {
				mUserList = result.replace(';', ',');
			}
			dealSelectedUser(mBillID);
		}
		else if (requestCode == 20) {   //服务地点
			if(intent==null)return;
			ServiceToll data=(ServiceToll)intent.getSerializableExtra("Item");
			if(data!=null)
			{
				String value=data.getName();
				tb_location.setText(value);
				tb_location.setFocusable(true);
				tb_location.setFocusableInTouchMode(true);
				tb_location.requestFocus();
				if(!TextUtils.isEmpty(value))
					tb_location.setSelection(value.length());
			}
		}
		else if (requestCode == 5) {   //选择组织
			if(intent==null) return;
			ContentValue cv=(ContentValue) intent.getSerializableExtra("SelectValue");
			if(cv!=null)
			{
				tb_org.setText(cv.getText());
				tb_org.setTag(cv.getValue());
				// The organization is kept both in the view tag and in the shared dispatchEntity.
				// The service address is fetched again only on API version 41200 or later, and
				// only in inner-service mode.
				DispatchHelper.dispatchEntity.setOrganizationID(cv.getValue());


				/*
				* 重新获取服务地址
				* */
				if(Config.ApiVersion >=41200) {
					if(rbInnerService.isChecked()){
						GetServiceAddress(cv.getValue());
					}
				}
			}
		}
		else if (requestCode == 513){//选择用户
			// Ids and names arrive as parallel lists and are paired by position, so a count
			// mismatch aborts. The ';' separators become ',' only when both strings are non-empty.
			// Employees already in listEmp are skipped, so picking someone again adds no
			// duplicate. New entries start with weight "0" and amount 0.
			if (intent == null) {
				return;
			}
			String result = intent.getStringExtra("id");
			String res_mARKED_ITEM = intent.getStringExtra("name");
			if (!TextUtils.isEmpty(result)&&!TextUtils.isEmpty(res_mARKED_ITEM)) {
				result = result.replace(';', ',');
				res_mARKED_ITEM=res_mARKED_ITEM.replace(';', ',');
			}

			String[] str_id=result.split(",");
			String[] str_names=res_mARKED_ITEM.split(",");
			if (str_id.length!=str_names.length) {
				alert("出错了");
				return;
			}
			for (int i = 0; i < str_id.length; i++) {
				ServiceEmployee sei=new ServiceEmployee();
				int employeeid=Integer.parseInt(str_id[i]);
				if(!checkID(employeeid))
				{
					sei.setID(employeeid);
					String name=str_names[i];
					sei.setName(name);
					sei.setWeight(String.valueOf(0));
					sei.setAmount(0);
					listEmp.add(sei);
				}
			}
			if(sev!=null)
			{
				sev.updateView1(totalCost);
			}
		}
		else if (requestCode == 101 && resultCode == RESULT_OK) {
			if (intent != null) {
				Material mItem = (Material) intent.getSerializableExtra("data");

				if(CommonUtils.IsShowMaterialUnitPrice){
					mItem.setShowCount(true);
					mItem.setPrice(0);
					mItem.setAmount(0);
				}
				List<Material> list = Collections.singletonList(mItem);
				bindMaterialsList(list);
			}
		}

		else if(requestCode == 103){
			// Position -1 means a new device, which is appended and the list expanded. Any other
			// position replaces that row in the existing adapter.
			if (intent != null) {
				AssociatedDevice associatedDevice = intent.getParcelableExtra(AssociatedDevice.ASSOCIATED_DEVICE);
				int position = intent.getIntExtra("EXTRA_ASSOCIATED_DEVICE_POSITION",-1);
				if (associatedDevice != null) {
					if(position == -1){
						updateAssociatedDevice(associatedDevice);
						clvAssociatedDevice.toggleContent(true);
					}else if(mAssociateDeviceAdapter != null) {
						mAssociateDeviceAdapter.setData(position,associatedDevice);
					}
				}
			}
		}else if (requestCode == 6789) {
			if (intent == null) {
				return;
			}
			ArrayList<String> result = intent
					.getStringArrayListExtra("EXTRA_PICK_IMAGES");
			if(result != null && result.size() > 0)
			{
				av_dispatch.updateAccessoryView(result);
			}

			String url= intent.getStringExtra("url");
			if(url!=null&&!url.equals("")){
				av_dispatch.updateAccessoryView(url);
			}
		}
		else if (requestCode == 6 && resultCode == 1) {
			if(intent !=null) {
				Room room = (Room) intent.getSerializableExtra("room");
				if(room!=null&&room.getNumber()!=null)
				{
					et_house.setText(room.getNumber());
					DispatchHelper.dispatchEntity.setHouseNumber(room.getNumber());
					DispatchHelper.dispatchEntity.setHouseID(room.getID());
					if(room.getCustomers()!=null&&room.getCustomers().getList()!=null&&room.getCustomers().getList().size()>0)
					{
						DispatchHelper.dispatchEntity.set_CustomerName(((RoomCustomer) room.getCustomers().getList().get(0)).getName());
						DispatchHelper.dispatchEntity.set_CustomerNumber(((RoomCustomer) room.getCustomers().getList().get(0)).getNumber());
						DispatchHelper.dispatchEntity.set_CustomerID(((RoomCustomer) room.getCustomers().getList().get(0)).getId());



						tb_customer.setText(((RoomCustomer) room.getCustomers().getList().get(0)).getName());


					}
					if(room.isPublicArea())
					{
						rbCommonService.setChecked(true);
						ve_Room.setVisibility(View.VISIBLE);
                        fl_appointmenttime.setVisibility(View.VISIBLE);
                        findViewById(R.id.ve_customer).setVisibility(View.VISIBLE);
						findViewById(R.id.ve_location).setVisibility(View.GONE);


						ve_org.setVisibility(View.GONE);
					}
				}
			}
		}
		else if (requestCode == 11) {
			if (intent == null) {
				return;
			}
			// ViewId falls back to 0 when the extra is absent.
			int ViewId =intent.getIntExtra("ViewId",0);
			intent.getIntExtra("ViewType",0);
			FlowInfoContentValue data = ((FlowInfoContentValue) intent
					.getSerializableExtra("FlowInfoContentValue"));
			updataSelectBoxView(ViewId,data,ly_addview);
		} else if (requestCode == 32) {
			if (resultCode == 1 && intent != null) {
				String url = intent.getStringExtra("tuyaurl");
				if (!TextUtils.isEmpty(url)) {
					av_dispatch.updateAccessoryView(url);
				}
			}
		}
		// This switch runs separately from the request-code chain above, so codes 30, 31, 33 and
		// 35 are handled only on RESULT_OK. Any branch above that returns early also skips this
		// switch.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
				case 35:
					if (intent != null) {
						Uri uri = intent.getParcelableExtra("return_video");
						AccessoryUtils.compressVideoByUri(uri, av_dispatch, false);
					}
					break;
				case 33: // 用户选择之后
					if (intent == null) {
						return;
					}
					try {
						String filePath = getUriString(DispatchKJActivity.this, intent);
						if(filePath !=null && !filePath.equals("")){

							//判断当前是视频还是图片
							if(AccessoryUtils.isVideoFile(filePath)){
								// 视频文件，压缩后添加
								AccessoryUtils.compressVideoByUrl(filePath, av_dispatch);
							}else {
								av_dispatch.updateAccessoryView(filePath);
							}

						}
					} catch (Exception e) {
						Log.e("wj", e.toString());
						alert("读取文件失败");
					}
					break;
				// The picked image opens in the editor, with the current time as watermark when
				// the flag is set. The edited result returns under 6789.
				case 31:
					Intent intentPic = new Intent(cxt,
							ImageTuyaActivity.class);
					String imagePath = getUriString(DispatchKJActivity.this, intent);

					intentPic.putExtra("path", imagePath);
					intentPic.putExtra("position", 0);
					if (CommonUtils.IsServiceDispatchingTheWatermark) {
						intentPic.putExtra("isWatermark", true);
						intentPic.putExtra("location", CommonHelper.getCurrentTime());
					}
					startActivityForResult(intentPic, 6789);
					break;
				case 30:
					Intent intentPic1 = new Intent(cxt,
							ImageTuyaActivity.class);
					// The path comes from theLarge rather than from the result intent.
					String imagePath1 = theLarge;
					intentPic1.putExtra("path", imagePath1);
					intentPic1.putExtra("position", 0);
					if (CommonUtils.IsServiceDispatchingTheWatermark) {
						intentPic1.putExtra("isWatermark", true);
						intentPic1.putExtra("location", CommonHelper.getCurrentTime());
					}
					startActivityForResult(intentPic1, 6789);
					break;
				default:
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}



	private String theLarge;

	@Override
	protected void onDestroy() {
		// Clears the shared static dispatchEntity so its data does not outlive this screen.
		if(DispatchHelper.dispatchEntity!=null)
			DispatchHelper.dispatchEntity=null;
		super.onDestroy();
	}
	private List<ServiceEmployee> listEmp;
	/**
	 * Returns false for a null or empty list; otherwise does a linear search by ID.
	 */
	private boolean checkID(int id){
		if(listEmp!=null&&listEmp.size()>0){
			for (ServiceEmployee serviceEmployee : listEmp) {
				if (serviceEmployee.getID()==id) {
					return true;
				}
			}
		}
		return false;
	}


	/**
	 * Reuses convertView as a TextView, so rid must inflate a layout whose root is a TextView. The
	 * tag holds the type ID. getItem returns the name, or "" when the list is empty or the entry
	 * is null.
	 */
	private class MySpinnerAdapter extends ArrayAdapter {
		int rid = 0;
		Context cxt;
		List<Type> list;

		public MySpinnerAdapter(Context context, int textViewResourceId,
		                        List<Type> objects) {
			super(context, textViewResourceId, objects);
			this.cxt = context;
			this.list = objects;
			this.rid = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView == null) {
				tv = (TextView) LayoutInflater.from(cxt).inflate(rid, null);
			} else {
				tv = (TextView) convertView;
			}
			if (list != null && list.size() > 0) {
				Type temp = list.get(position);
				tv.setText(temp.getName());
				tv.setTag(temp.getID());
			}
			return tv;
		}
		@Override
		public String getItem(int position) {
			if (list != null && list.size() > 0) {
				Type temp = list.get(position);
				if (temp != null) {
					return temp.getName();
				}
			}
			return "";
		}

	}

	/**
	 * Same pattern for room customers, with the customer id as the tag. getList exposes the
	 * backing list.
	 */
	private class MySpinnerAdapter2 extends ArrayAdapter {
		int rid = 0;
		Context cxt;
		List<RoomCustomer> list;

		public List<RoomCustomer> getList() {
			return list;
		}

		public MySpinnerAdapter2(Context context, int textViewResourceId,
		                        List<RoomCustomer> objects) {
			super(context, textViewResourceId, objects);
			this.cxt = context;
			this.list = objects;
			this.rid = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView == null) {
				tv = (TextView) LayoutInflater.from(cxt).inflate(rid, null);
			} else {
				tv = (TextView) convertView;
			}
			if (list != null && list.size() > 0) {
				RoomCustomer temp = list.get(position);
				tv.setText(temp.getName());
				tv.setTag(temp.getId());
			}
			return tv;
		}
		@Override
		public String getItem(int position) {
			if (list != null && list.size() > 0) {
				RoomCustomer temp = list.get(position);
				if (temp != null) {
					return temp.getName();
				}
			}
			return "";
		}

	}

}
