package jeez.pms.mobilesys.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import jeez.pms.asynctask.CheckServiceMobileAsync;
import jeez.pms.asynctask.DispatchAsyncService;
import jeez.pms.asynctask.GetCustomerByHouseIDAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.CustomersByRoom;
import jeez.pms.bean.CustomersByRooms;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.RoomCustomer;
import jeez.pms.bean.RoomCustomers;
import jeez.pms.bean.RoomsByCustomer;
import jeez.pms.bean.RoomsByCustomers;
import jeez.pms.bean.TextBill;
import jeez.pms.bean.Type;
import jeez.pms.bean.material.Material;
import jeez.pms.bean.material.MaterialIdentification;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.material.BillListActivity;
import jeez.pms.view.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class DispatchKJActivity extends BaseActivity {

	private Context cxt;
	private EditText et_house;
	private Spinner sp_servicetype;
	private RadioButton rbInnerService;
	private EditText tb_customer;
	private int mMsgID;
	private int mBillID;
	private List<Material> materialList;
	private List<FlowInfoContentValue> ContentValueList;
	private String mUserList;
	private String htReturn;
	private Handler handler;
	List<TextBill> TextList;
	private List<Type> Typelist;

	/** Type adapter */
	private MySpinnerAdapter typeAdapter;

	/** Service type selection listener */
	private AdapterView.OnItemSelectedListener SPservicetypeClcik;

	/** Spinner service type adapter */
	private class MySpinnerAdapter extends ArrayAdapter {
		List<Type> list;
		Context cxt;
		int rid = 0;

		public MySpinnerAdapter(Context context, int resourceID,
				List<Type> objects) {
			super(context, resourceID, objects);
			cxt = context;
			list = objects;
			rid = resourceID;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView == null) {
				// inflate the layout
				LayoutInflater inflater = LayoutInflater.from(cxt);
				tv = (TextView) inflater.inflate(rid, null);
			} else {
				tv = (TextView) convertView;
			}

			// With an empty list the recycled or inflated view is returned without new text or
			// tag.
			if (list != null && list.size() > 0) {

				Type type = list.get(position);// 得到当前的对象
				tv.setText(type.getName());// 设置text值
				// The type ID is kept as an Integer tag on the row view.
				tv.setTag(Integer.valueOf(type.getID()));// 设置tag值
			}

			return tv;
		}

		/**
		 * This returns the name rather than the Type. It gives "" for an empty list or a null
		 * entry.
		 */
		public String getItem(int position) {
			if (list != null && list.size() > 0) {
				Type type = list.get(position);
				if (type != null) {
					return type.getName();
				}
			}
			return "";
		}
	}

	/** Bind service type spinner */
	private void bindType(List<Type> list) {
		// A null or empty list leaves the adapter and the dispatch entity untouched.
		if (list != null && list.size() != 0) {
			typeAdapter = new MySpinnerAdapter(cxt, R.layout.spinner_item, list);
			// 设置下拉列表风格
			typeAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			sp_servicetype.setAdapter(typeAdapter);
			sp_servicetype.setOnItemSelectedListener(SPservicetypeClcik);
			// default select first type
			DispatchHelper.dispatchEntity.set_TypeID(Typelist.get(0).getID());
			DispatchHelper.dispatchEntity.set_LargeTypeID(Typelist.get(0)
					.getLargeTypeID());
			DispatchHelper.dispatchEntity.set_TypeName(Typelist.get(0)
					.getName());
		}
	}

	/** Set spinner selected item by value */
	private void setSpinnerItemSelectedByValue(Spinner sp, String value) {
		SpinnerAdapter apsAdapter = sp.getAdapter();
		if (apsAdapter == null || value == null) {
			return;
		}
		int k = apsAdapter.getCount();
		for (int i = 0; i < k; i++) {
			// MySpinnerAdapter.getItem returns the type name, so value is matched against display
			// names. The first match wins when names repeat.
			if (value.equals(apsAdapter.getItem(i).toString())) {
				sp.setSelection(i, true);
				return;
			}
		}
	}

	/** Enter material bill page */
	private void toSelectMaterialBill() {
		// IDs of materials already attached are sent as extra_detail_ids. The result returns under
		// request code 101.
		ArrayList<Integer> detailIds = new ArrayList<Integer>();
		if (this.materialList != null) {
			for (Material material : this.materialList) {
				detailIds.add(material.getMaterialID());
			}
		}
		Intent intent = new Intent(this, BillListActivity.class);
		intent.putExtra("extra_title", "领料单");
		intent.putExtra("extra_detail_ids", detailIds);
		startActivityForResult(intent, 101);
	}

	/**
	 * Each attached material is paired with its barcode. The list is empty when no materials
	 * exist.
	 */
	private ArrayList<MaterialIdentification> getExistMaterialDetail() {
		ArrayList<MaterialIdentification> existDetails = new ArrayList<MaterialIdentification>();
		if (this.materialList != null) {
			for (Material material : this.materialList) {
				existDetails.add(new MaterialIdentification(material
						.getMaterialID(), material.getBarCode()));
			}
		}
		return existDetails;
	}

	/***
	 * get house by customer
	 * 
	 * @param CustomerID
	 */
	private void getRoomsByCustomer(final int CustomerID) {
		// Without a network this returns silently and leaves the house field unchanged.
		if (!this.isNetworkAvaliable()) {
			return;
		}
		// The SOAP call runs off the main thread. Views and the toast below are touched only
		// through runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {

				HashMap<String, Object> mapParameter = new HashMap<String, Object>();
				mapParameter.put("DbName",
						CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
				mapParameter.put("UserID",
						CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
				mapParameter.put("Value", CustomerID);
				SoapObject so = null;
				try {
					so = ServiceHelper.Invoke("GetHouseByCustomerID",
							mapParameter, cxt);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				if (so != null) {
					String xml = so.getProperty(0).toString();
					// ksoap2 renders an empty SOAP element as "anyType{}", so that text is treated
					// as no data.
					if (!TextUtils.isEmpty(xml) && !xml.equals("anyType{}")) {
						ResponseResult responseResult = null;
						try {
							responseResult = XmlHelper
									.deResponseResultSerialize(xml);
							if (responseResult.isSuccess()) {

								RoomsByCustomers customers = new RoomsByCustomers();
								customers = XmlHelper
										.deRoomsByCustomerSerialize(responseResult
												.toString());

								final List<RoomsByCustomer> list = customers
										.getList();

								// Only the first room returned for the customer is used.
								if (list != null && list.size() > 0) {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											et_house.setText(list.get(0)
													.getNumber());
											// set param
											DispatchHelper.dispatchEntity
													.setHouseNumber(list.get(0)
															.getNumber());
											DispatchHelper.dispatchEntity
													.setHouseID(list.get(0)
															.getID());
										}
									});
								}
							}
						} catch (final Exception e) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ToastUtil.toastShort(
											getApplicationContext(),
											e.toString());
								}
							});
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	private void getCustomerByHouseID(int Value) {

		// The loading bar is hidden only in the success listener.
		loading(cxt, "加载中...");
		GetCustomerByHouseIDAsync async = new GetCustomerByHouseIDAsync(cxt,
				Value);
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				hideLoadingBar();
				if (result != null) {
					CustomersByRooms customersByRooms = (CustomersByRooms) result;
					List<CustomersByRoom> list = customersByRooms.getList();
					if (list != null && list.size() > 0) {
						RoomCustomers customers = list.get(0).getCustomers();
						if (customers != null) {
							List<RoomCustomer> listCustomer = customers
									.getList();
							if (listCustomer != null && listCustomer.size() > 0) {
								RoomCustomer roomCustomer = listCustomer
										.get(list.size() - 1);
								DispatchHelper.dispatchEntity
										.set_CustomerID(roomCustomer.getId());
								DispatchHelper.dispatchEntity
										.set_CustomerName(roomCustomer.getName());
								DispatchHelper.dispatchEntity
										.set_CustomerNumber(roomCustomer
												.getNumber());
								tb_customer.setText(roomCustomer.getName());
							}
						}
					}
				}
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				// A null failure always reports the generic text. A non-null failure is shown only
				// when the inner service button is unchecked.
				if (result != null) {
					// if rb inner service is not check then show exception
					if (!rbInnerService.isChecked()) {
						android.os.Message msg = handler.obtainMessage();
						msg.what = 3;
						msg.obj = result;
						handler.sendMessage(msg);
					}
				} else {
					android.os.Message msg = handler.obtainMessage();
					msg.what = 3;
					msg.obj = "获取客户失败";
					handler.sendMessage(msg);
				}
			}
		});

		async.execute();
	}


	private void submit() {

		if (getParams_2()) {
			// check must field

			if (TextList.size() > 0 && !GetControlMust()) {
				hideLoadingBar();
			} else {
				loading(cxt, "正在提交...");
				// check un complete message
				CheckServiceMobileAsync async = new CheckServiceMobileAsync(cxt,
						DispatchHelper.dispatchEntity.get_CustomerID());
				async.OkListenerSource.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object result) {
						// A null result from the check starts no further step.
						if (result != null) {
							boolean returnIsUnComplete = (Boolean) result;
							if (returnIsUnComplete) {
								// show dialog if un complete
								showUncompleteDialog();
							} else {
								// insert to server if returnIs Un complete is
								// false
								WorkFlowBeforeSelectedUser();
							}
						}
					}
				});
				async.FailedListenerSource.addListener(new MyEventListener() {
					@Override
					public void doEvent(Object sender, Object result) {
						if (result != null) {
							android.os.Message msg = handler.obtainMessage();
							msg.what = 3;
							msg.obj = result;
							handler.sendMessage(msg);
						}
					}
				});
				async.execute();
			}
		}
	}

	/** show un complete workflow dialog */
	protected void showUncompleteDialog() {

		// The right button continues to the workflow step despite open dispatch bills. The left
		// button cancels and hides the loading bar.
		CommonDialog dialog = new CommonDialog(cxt,
				"该客户还有未处理完的派工单,是否继续提交", "取消", "确定") {
			@Override
			public void onBtnRightClick() {
				this.dismiss();
				WorkFlowBeforeSelectedUser();
			}

			@Override
			public void onBtnLeftClick() {
				this.dismiss();
				hideLoadingBar();// hide loadingbar
			}
		};
		dialog.show();
	}

	private void WorkFlowBeforeSelectedUser() {

		loading(cxt, "请稍候...");
		WorkFlowSelectedUserAsync async = new WorkFlowSelectedUserAsync(cxt,
				mMsgID, 506);
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				if (result != null) { // result is a json string
					String json = result.toString();
					if (!TextUtils.isEmpty(json)) {
						JSONObject js;
						try {
							js = new JSONObject(json);
							// IsSelected true sends message 4 carrying the workflow UserList.
							// False sends message 5 with no payload.
							if (js.getBoolean("IsSelected")) {
								android.os.Message msg = handler.obtainMessage();
								msg.what = 4;
								msg.obj = js.getString("UserList");// get work
																	// flow user
																	// list
								handler.sendMessage(msg);
							} else {
								handler.sendEmptyMessage(5);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				android.os.Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
		async.execute();

	}

	/** Save to server */
	private void saveToServer() {

		loading(cxt, "请稍候...");

		// The user list chosen before insert travels with the entity. It stays null or empty when
		// none was chosen.
		DispatchHelper.dispatchEntity.setUserList(mUserList);

		// For servers at API version 50001 or above, custom field values are serialized into
		// Config.ScanCodeFieldValue before the service is built. Below that version they are saved
		// separately after insert (see IsAfterSelectedUser), so exactly one of the two paths runs.
		if (Config.ApiVersion >= 50001) {
			Config.ScanCodeFieldValue = ""; // init scancod str
			Config.ScanCodeFieldValue = CommonHelper
					.ApprovalAddNewViewXml(this.ContentValueList);
		}

		DispatchAsyncService service = new DispatchAsyncService(cxt,
				DispatchHelper.dispatchEntity);
		service.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				if (result != null) {
					IsAfterSelectedUser(result);
				}
			}
		});
		service.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				android.os.Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
		service.execute();

	}

	/** After insert dispatch */
	private void IsAfterSelectedUser(Object result) {
		if (result == null) {
			return;
		}
		JSONObject js;
		try {
			js = new JSONObject(result.toString());
			boolean isSelected = js.getBoolean("IsSelected");
			// mBillID and htReturn must be set here before getSelectedUserList and
			// dealSelectedUser, which both pass htReturn on.
			mBillID = Integer.parseInt(js.getString("id"));// billID
			htReturn = js.getString("Return");
			// This runs only below API version 50001 and needs mBillID, so it must stay after the
			// id is parsed above.
			if (this.ContentValueList != null
					&& this.ContentValueList.size() > 0
					&& Config.ApiVersion < 50001) {
				this.SaveAddView(cxt,
						506, this.mBillID,
						CommonHelper.SaveAddViewXml(ContentValueList));// 保存自定义视图属性
			}
			if (isSelected) {
				getSelectedUserList();
			} else {
				handler.sendEmptyMessage(6);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getSelectedUserList() {

		loading(cxt, "请稍候...");
		GetWorkFlowAfterSelectedUserListAsync async = new GetWorkFlowAfterSelectedUserListAsync(
				cxt, htReturn);
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				String UserList = "";
				if (result != null) {
					UserList = result.toString();
					// The server list is semicolon-separated and the picker gets commas, for
					// example "12;15;20" becomes "12,15,20".
					UserList = UserList.replace(';', ',');
				}

				hideLoadingBar();
				// jump selected user page
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "more");
				// The picker is preloaded and flagged aftersubmit only when the server returned
				// users. Otherwise it opens with no preset keys.
				if (!TextUtils.isEmpty(UserList)) {
					intent.putExtra("key", UserList);
					intent.putExtra("aftersubmit", true);
				}
				intent.putExtra("title", "选择职员");
				// The result returns under request code 4.
				startActivityForResult(intent, 4);

			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				android.os.Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
		async.execute();

	}

	private void dealSelectedUser(int selectedUser) {

		loading(cxt, "请稍候...");
		WorkFlowAfterSelectedUserAsync async = new WorkFlowAfterSelectedUserAsync(
				cxt, mMsgID, 506, selectedUser, mUserList, htReturn);
		async.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				// send handler
				if (!TextUtils.isEmpty(mUserList)) {
					handler.sendEmptyMessage(6);
				} else {
					handler.sendEmptyMessage(7);
				}
			}
		});
		async.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object result) {
				android.os.Message msg = handler.obtainMessage();
				msg.what = 3;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
		async.execute();

	}

}
