/*
 * Shows one inspection problem's rectification details, lets the user fill in the rectification
 * record, and returns the edited ProblemItemBean to the caller. onCreate binds the views, loads
 * the bean and the ReadOnly flag from the intent, wires the pickers and the finish button, then
 * fetches the rectification status list in the background. Employee, checker and rectification
 * picture choices come back through onActivityResult and are written straight into the shared
 * ItemBean. The finish button copies the text fields into the same bean, validates it, and returns
 * it under result code 2. Background failures reach the UI thread through the handler as alerts.
 */
package jeez.pms.mobilesys.inspecproblem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.GetRectifyStatusListAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.CommonItem;
import jeez.pms.bean.CommonItems;
import jeez.pms.bean.Employee;
import jeez.pms.bean.ProblemItemBean;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.view.DropdownListView;
import jeez.pms.view.TextBox;

public class ProblemItemActiviy extends BaseActivity {

	private Context cxt;
	/**
	 * Result code sent back with the edited bean when the finish button succeeds; callers compare
	 * against this value.
	 */
	public static final int resultcode = 2;
	private ImageButton btn_back;
	private TextView tv_edit, title;
	private EditText et_archives, et_date, et_inspecType, et_standard,
			et_problem, et_description, et_employee, et_rectifyDes,
			et_inspecImg, et_rectifyImg, et_proDetail, et_checkEmp;
	private DropdownListView dlv_rectify_type;

	private EditText et_DeviceNum, et_MaintenanceNeedNum, et_MaintenanceNum;

	private ImageView imgbt_date, imgbt_employee, imgbt_checkEmp;
	private View Fl_inspecImg, Fl_rectifyImg, Vi_inspecImg, Vi_rectifyImg;
	/**
	 * Read from the "ReadOnly" extra; 1 hides the finish button and pickers, disables the editable
	 * fields, and opens rectification pictures in view mode (type 0).
	 */
	public int ReadOnly = 0;
	/**
	 * Single working copy of the problem item; filldata, the dropdown listener, onActivityResult
	 * and the finish button all write into it.
	 */
	private ProblemItemBean ItemBean;
	/**
	 * Passed unchanged to the picture screen as "Position"; nothing in this class changes it.
	 */
	public int position = -1;

	/**
	 * Request codes for the picture screen, kept apart from 2 and 3, which are used for the
	 * employee and checker pickers.
	 */
	private static final int ADDinspecImg = 6;
	private static final int ADDrectifyImg = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_problemitem);
		CommonHelper.initSystemBar(this);
		cxt = this;
		AppManager.getAppManager().addActivity(this);
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(this);
		// initview must run before filldata, because filldata writes into the views it looks up
		// and may disable them.
		initview();
		filldata();
		setlistener();
		// Runs last because the status list arrives later and is then reselected by the ID stored
		// in ItemBean.
		getTypeByEntity();
	}

	private void filldata() {
		Intent intent = getIntent();
		if (intent != null) {
			ItemBean = (ProblemItemBean) intent.getSerializableExtra("ProblemItem");
			ReadOnly = intent.getIntExtra("ReadOnly", 0);
			// The read-only switch is applied before the values are loaded, so the fields are
			// filled but cannot be edited.
			if(ReadOnly==1)
			{
				tv_edit.setVisibility(View.GONE);
				dlv_rectify_type.setEnable(false);
				et_description.setEnabled(false);
				et_rectifyDes.setEnabled(false);
				et_MaintenanceNeedNum.setEnabled(false);
				et_MaintenanceNum.setEnabled(false);
				imgbt_date.setVisibility(View.GONE);
				imgbt_employee.setVisibility(View.GONE);
				imgbt_checkEmp.setVisibility(View.GONE);
			}
			if (ItemBean != null) {
				et_archives.setText(ItemBean.getArchives());
				et_inspecType.setText(ItemBean.getInspecType());
				et_standard.setText(ItemBean.getStandard());
				et_problem.setText(ItemBean.getProblem());
				et_description.setText(ItemBean.getDescription());
				et_rectifyDes.setText(ItemBean.getRectifyDes());
				et_date.setText(ItemBean.getDate());
				et_employee.setText(ItemBean.getEmployee());
				et_proDetail.setText(ItemBean.getID()+"");
				et_checkEmp.setText(ItemBean.getCheckEmployee());
				// Selects the status by its stored name. At this point the dropdown may still be
				// empty; getTypeByEntity selects it again by ID once the list loads.
				dlv_rectify_type
						.setSpinnerItemSelectedByValue(ItemBean.getCheckResult());
				// Only the presence of pictures is shown here, as a "has picture" or "no picture"
				// label; the pictures themselves open on the separate picture screen.
				if(ItemBean.getInspecImg()!=null && ItemBean.getInspecImg().getAccessoryList()!=null
						&& ItemBean.getInspecImg().getAccessoryList().size()>0 )
				{
					et_inspecImg.setText("有图片");
				}
				else
				{
					et_inspecImg.setText("没有图片");
				}
				if(ItemBean.getRectifyImg()!=null && ItemBean.getRectifyImg().getAccessoryList()!=null
						&& ItemBean.getRectifyImg().getAccessoryList().size()>0 )
				{
					et_rectifyImg.setText("有图片");
				}
				else
				{
					et_rectifyImg.setText("没有图片");
				}
				
				et_DeviceNum.setText(ItemBean.getDeviceNum());
				et_MaintenanceNeedNum.setText(ItemBean.getMaintenanceNeedNum());
				et_MaintenanceNum.setText(ItemBean.getMaintenanceNum());
			} else {
				// With no "ProblemItem" extra, a fresh bean is used, so the listeners and validate
				// do not hit a null bean.
				ItemBean = new ProblemItemBean();
			}
		}
	}

	private void initview() {
		title = (TextView) findViewById(R.id.titlestring);
		title.setText("巡检问题整改明细");
		et_description = ((TextBox) findViewById(R.id.et_description)).getEditText();
		et_archives = ((TextBox) findViewById(R.id.et_archives)).getEditText();
		dlv_rectify_type = $(DropdownListView.class, R.id.dlv_rectify_type);
		et_inspecType = ((TextBox) findViewById(R.id.et_inspecType)).getEditText();
		et_standard = ((TextBox) findViewById(R.id.et_standard)).getEditText();
		et_problem = ((TextBox) findViewById(R.id.et_problem)).getEditText();
		et_inspecImg = ((TextBox) findViewById(R.id.et_inspecImg)).getEditText();
		et_rectifyImg = ((TextBox) findViewById(R.id.et_rectifyImg)).getEditText();
		et_rectifyDes = ((TextBox) findViewById(R.id.et_rectifyDes)).getEditText();
		et_date = ((TextBox) findViewById(R.id.et_date)).getEditText();
		et_employee = ((TextBox) findViewById(R.id.et_employee)).getEditText();
		et_proDetail = ((TextBox) findViewById(R.id.et_proDetail)).getEditText();
		et_checkEmp = ((TextBox) findViewById(R.id.et_checkEmp)).getEditText();

		imgbt_date = (ImageView) findViewById(R.id.imgbt_date);
		imgbt_employee = (ImageView) findViewById(R.id.imgbt_employee);
		imgbt_checkEmp = (ImageView) findViewById(R.id.imgbt_checkEmp);

		et_DeviceNum = ((TextBox) findViewById(R.id.et_DeviceNum)).getEditText();
		et_MaintenanceNeedNum = ((TextBox) findViewById(R.id.et_MaintenanceNeedNum)).getEditText();
		et_MaintenanceNum = ((TextBox) findViewById(R.id.et_MaintenanceNum)).getEditText();
		
		// The three device count fields are shown only when the configured API version reaches
		// this threshold; otherwise they keep the visibility set in the layout.
		if (Config.ApiVersion >= 50001) {
			((TextBox) findViewById(R.id.et_DeviceNum)).setVisibility(View.VISIBLE);
			((TextBox) findViewById(R.id.et_MaintenanceNeedNum)).setVisibility(View.VISIBLE);
			((TextBox) findViewById(R.id.et_MaintenanceNum)).setVisibility(View.VISIBLE);
		}
		Fl_inspecImg=findViewById(R.id.Fl_inspecImg);
		Fl_rectifyImg=findViewById(R.id.Fl_rectifyImg);
		
		Vi_inspecImg=findViewById(R.id.Vi_inspecImg);
		Vi_rectifyImg=findViewById(R.id.Vi_rectifyImg);
		
		btn_back = (ImageButton) findViewById(R.id.bt_back);
		btn_back.setImageResource(R.drawable.imageback);
		btn_back.setBackgroundResource(R.drawable.btn_back_bg);
		btn_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideInputSoft(ProblemItemActiviy.this);
				finish();
			}
		});
		// Selecting a status writes both its name and its ID into the bean. validate checks the
		// ID, so a selection made here satisfies the status check.
		dlv_rectify_type.setListItemClickListener(new DropdownListView.ListItemClickListener() {
			public void onListItemClick() {
				int id = dlv_rectify_type.getItemId();
				ItemBean.setCheckResult(dlv_rectify_type.getItemName());
				ItemBean.setCheckResultID(dlv_rectify_type.getItemId());
			}
		});
		tv_edit = (TextView) findViewById(R.id.tv_edit);
		tv_edit.setText("完成");
		tv_edit.setVisibility(View.VISIBLE);
	}

	private void setlistener() {
		
		// The worker picker is opened in "single" mode; request code 2 routes its result into the
		// rectifying employee fields in onActivityResult.
		imgbt_employee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "single");
				startActivityForResult(intent, 2);
			}
		});
		
		// The same picker with request code 3 fills the checker fields instead.
		imgbt_checkEmp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, WorkerSelectActivity.class);
				intent.putExtra("param", "single");
				startActivityForResult(intent, 3);
			}
		});
		
		// Inspection pictures always open in view mode (type 0), even when the screen is editable.
		Vi_inspecImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(cxt, ProblemItemPictureActivity.class);
				List<Accessory> list=null;
				if(ItemBean!=null && ItemBean.getInspecImg()!=null 
						&& ItemBean.getInspecImg().getAccessoryList()!=null)
					list=ItemBean.getInspecImg().getAccessoryList();
				intent.putExtra("type", 0);
				intent.putExtra("Position", position);
				// An empty list is sent when there are no pictures, so the picture screen always
				// receives an "accList" extra.
				if(list!=null && list.size()>0)
				{
					intent.putExtra("accList", (Serializable)list);
				}
				else{
					intent.putExtra("accList", new ArrayList<Accessory>());
				}
				startActivityForResult(intent, ADDinspecImg);
			}
		});
		Vi_rectifyImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(cxt, ProblemItemPictureActivity.class);
				List<Accessory> list=null;
				if(ItemBean!=null && ItemBean.getRectifyImg()!=null 
						&& ItemBean.getRectifyImg().getAccessoryList()!=null)
					list=ItemBean.getRectifyImg().getAccessoryList();
				// Rectification pictures can be edited (type 1) only when the screen is not
				// read-only.
				if(ReadOnly==1)
					intent.putExtra("type", 0);
				else
					intent.putExtra("type", 1);
				intent.putExtra("Position", position);
				if(list!=null && list.size()>0)
				{
					intent.putExtra("accList", (Serializable)list);
				}
				else{
					intent.putExtra("accList", new ArrayList<Accessory>());
				}
				startActivityForResult(intent, ADDrectifyImg);
			}
		});
		imgbt_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				selectDateDialog(et_date, cxt);
			}
		});

		// Only the free-text fields are copied here. Employee IDs and the status ID are already in
		// the bean from onActivityResult and the dropdown listener, so validate sees the complete
		// state.
		tv_edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideInputSoft(ProblemItemActiviy.this);
				ItemBean.setDate(et_date.getText().toString());
				ItemBean.setDescription(et_description.getText().toString());
				ItemBean.setRectifyDes(et_rectifyDes.getText().toString());
				
				ItemBean.setMaintenanceNeedNum(et_MaintenanceNeedNum.getText().toString());
				ItemBean.setMaintenanceNum(et_MaintenanceNum.getText().toString());
				// If validation fails, the user has already seen an alert, and the screen stays
				// open with the copied values kept in the bean.
				if(!validate())	
					return;
				
				Intent intent = new Intent();
				intent.putExtra("ProblemItem", ItemBean);
				setResult(resultcode, intent);
				finish();
			}
		});

	}

	//获取整改状态列表
	private void getTypeByEntity() {
		// Without a network connection the dropdown is left unbound, and the stored status cannot
		// be reselected by ID.
		if (!CommonHelper.isConnectNet(cxt))
			return;
		GetRectifyStatusListAsync task = new GetRectifyStatusListAsync(cxt);

		task.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object source, Object oj) {
				if (oj != null) {
					try {
						
						CommonItems items =XmlHelper.deCommonItemsSerialize(oj.toString());
						if (items != null && items.getItems() != null) {
							List<CommonItem> list = items.getItems();
							// A blank entry with ID 0 is put first, so the user can clear the
							// choice. For example, three statuses become four, and picking the
							// blank one fails the status check in validate, which rejects ID 0.
							if (list != null && list.size() > 0) {
								CommonItem item = new CommonItem();
								item.setID(0);
								item.setName("");
								item.setNumber("");
								list.add(0,item);
							}
							dlv_rectify_type.bindData(list);
							dlv_rectify_type.setSpinnerItemSelectedByID(ItemBean.getCheckResultID());
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Parse errors take the same path as task failures: message code 1 with
						// the exception, shown as an alert by the handler.
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = e;
						handler.sendMessage(msg);
					}
				}
			}
		});

		task.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object source, Object error) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = error;
				handler.sendMessage(msg);
			}
		});

		task.execute();
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, so only one alert is shown at a
	 * time. An ID of 0 counts as "not chosen" for the employee, the checker and the status.
	 */
	private boolean validate() {
		String msg = "";
		if (TextUtils.isEmpty(ItemBean.getRectifyDes())) {
				msg = "请填写整改描述";
				alert(msg);
				return false;
			} 	
		if (TextUtils.isEmpty(ItemBean.getDate())) {
			msg = "请选择整改日期";
			alert(msg);
			return false;
		} 
		if (0 == ItemBean.getEmployeeID()) {
			msg = "请选择整改人";
			alert(msg);
			return false;
		}
		if (0 == ItemBean.getCheckEmployeeID()) {
			msg = "请选择验收人";
			alert(msg);
			return false;
		}
		if (0 == ItemBean.getCheckResultID()) {
			msg = "请选择整改项目状态";
			alert(msg);
			return false;
		}
		// The device count comparison applies only when both counts parse as integers. For
		// example, 5 done against 3 needed is rejected. If either value is blank or not a number,
		// the exception is caught and validation passes.
		try{
		int mnum=Integer.parseInt(ItemBean.getMaintenanceNum());
		int mneednum=Integer.parseInt(ItemBean.getMaintenanceNeedNum());
		if(mnum>mneednum)
		{
			msg = "设备整改数量不能大于待整改数量";
			alert(msg);
			return false;
		}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 2:
			Employee emp;
			// The picker reports a selection with result code 1; any other result leaves the field
			// unchanged.
			if (resultCode == 1) {
				if (data == null) {
					return;
				}
				emp = (Employee) data.getSerializableExtra("employee");
				// The label is built as number(name), with a missing part left empty. For example,
				// number "E01" with a null name shows "E01()", and that label is stored in the
				// bean as the employee text.
				et_employee.setText((emp.getNumber() == null ? "" : emp.getNumber()) +"("
						+ (emp.getName() == null ? "" : emp.getName())+")");
				ItemBean.setEmployee(et_employee.getText().toString());
				ItemBean.setEmployeeID(emp.getEmployeeID());
			}
			else
			{
				return;
			}
			break;
		case 3:
			if (resultCode == 1) {
				if (data == null) {
					return;
				}
				emp = (Employee) data.getSerializableExtra("employee");
				et_checkEmp.setText((emp.getNumber() == null ? "" : emp.getNumber()) +"("
						+ (emp.getName() == null ? "" : emp.getName())+")");
				ItemBean.setCheckEmployee(et_checkEmp.getText().toString());
				ItemBean.setCheckEmployeeID(emp.getEmployeeID());
			}
			else
			{
				return;
			}
			break;
			
		// The result code is not checked here; any return that carries data replaces the
		// rectification picture list and refreshes its label.
		case ADDrectifyImg:
			if (data == null) {
				return;
			}
			List<Accessory> list = (List<Accessory>) data.getSerializableExtra("accList");
			ItemBean.getRectifyImg().setAccessoryList(list);
			if(list!=null && list.size()>0 )
			{
				et_rectifyImg.setText("有图片");
			}
			else
			{
				et_rectifyImg.setText("没有图片");
			}
			break;
		}
	}
	
	/**
	 * Runs on the main thread and turns code-1 messages from the status task into an alert with
	 * the message text.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ProblemItemActiviy.this.hideLoadingBar();
			if (msg.what == 1) {
				if (msg.obj != null) {
					ProblemItemActiviy.this.alert(msg.obj.toString());
				}
			}
			ProblemItemActiviy.this.hideLoadingBar();
		}
	};
}
