/*
 * Edits one "other" fitment acceptance item taken from the Intent extra "Item" and returns it
 * under the same key with RESULT_OK. Unlike the check page it fills two spinners, status and
 * acceptance item, each from its own GetBaseInfo request; both requests start together in
 * onCreate, and since each reply has its own message code and list, they may arrive in either
 * order. The spinner listeners and the worker picker write straight into the shared OtherItem, and
 * Result only adds the description before finishing. A "ReadOnly" extra of 1 locks both spinners,
 * the picker and the description.
 */
package jeez.pms.mobilesys.decorate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.BillTypeBean;
import jeez.pms.bean.Employee;
import jeez.pms.bean.FitmentRequestOther;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.IdNameBean;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.baoxiaodan.AsynTaskWebService;
import jeez.pms.mobilesys.baoxiaodan.SpinnerTextViewAdapter;
import jeez.pms.view.DropdownList;
import jeez.pms.view.TextBox;

public class AccepOtherActivity extends BaseActivity{
	private ImageButton bt_back;
	private TextView title;
	private TextView tv_Wanchen;
	private Context cxt;
	private EditText et_Employee,et_Description;
	private ImageView btn_Employee;
	private Spinner sp_FitmentCheckStatus,sp_FitmentCheckAndAcceptItem;
	private static final int Msg_Get_Base_Info_Status=101;
	private static final int Msg_Get_Base_Info_Accept=102;
	private FitmentRequestOther OtherItem;
	private List<BillTypeBean> StatusList,AcceptList;
	/**
	 * 1 means view-only; any other value, including the default 0, leaves the page editable.
	 */
	private int ReadOnly=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);    
		setContentView(R.layout.activity_accepother);
		CommonHelper.initSystemBar(this);
		cxt = this;
		CrashHandler.getInstance().init(this);
		initview();
		fillData();
		getBaseInfoStatus();
		// Both requests go out after fillData, so OtherItem exists before either reply preselects
		// a saved name.
		getBaseInfoAccept();
	}
	
	private void initview()
	{
		title = (TextView) findViewById(R.id.titlestring);
		title.setText("其他装修验收项目");
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_Wanchen = (TextView) findViewById(R.id.tv_edit);
		tv_Wanchen.setText("完成");
		tv_Wanchen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Result();
			}
		});
		
		et_Employee=$(TextBox.class, R.id.et_Employee).getEditText();
		et_Description=$(TextBox.class, R.id.et_Description).getEditText();
		sp_FitmentCheckStatus=((DropdownList) findViewById(R.id.sp_FitmentCheckStatus)).getSp();
		sp_FitmentCheckAndAcceptItem=((DropdownList) findViewById(R.id.sp_FitmentCheckAndAcceptItem)).getSp();
		btn_Employee=$(ImageView.class, R.id.btn_Employee);
		btn_Employee.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent i = new Intent(cxt, WorkerSelectActivity.class);
                 i.putExtra("param", "single");
                 // Request code 3 is the one onActivityResult checks.
                 startActivityForResult(i, 3);
			}
		});
		sp_FitmentCheckStatus.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The tag of the selected item view must be the Integer status id; id and shown
				// name are stored together so they stay paired.
				OtherItem.setStatusID((Integer) view.getTag());
				OtherItem.setStatusName(sp_FitmentCheckStatus
						.getSelectedItem().toString());


			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		sp_FitmentCheckAndAcceptItem.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Same rule for the acceptance item: the Integer tag becomes the id and the shown
				// text becomes the name.
				OtherItem.setAcceptItemID((Integer) view.getTag());
				OtherItem.setAcceptItemName(sp_FitmentCheckAndAcceptItem
						.getSelectedItem().toString());


			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	private void fillData()
	{
		 Intent intent = getIntent();
		 if(intent!=null)
		 {
			 //是否查看已存对象
			 OtherItem=(FitmentRequestOther)intent.getSerializableExtra("Item");
			 ReadOnly=intent.getIntExtra("ReadOnly", 0);
			 // Every editable control is locked; the finish button is made visible only in the
			 // editable case.
			 if(ReadOnly==1){
				 btn_Employee.setVisibility(View.GONE);
				 sp_FitmentCheckAndAcceptItem.setEnabled(false);
				 et_Description.setEnabled(false);
				 sp_FitmentCheckStatus.setEnabled(false);
			 }else{
				 tv_Wanchen.setVisibility(View.VISIBLE);
			 }
			 // Only employee and description are shown here; the two spinner values are restored
			 // later, when each list arrives, by matching the saved names.
			 if(OtherItem!=null)
			 {
				 et_Employee.setText(OtherItem.getEmployeeName());
				 et_Description.setText(OtherItem.getDescription());
			 }else{
				 OtherItem=new FitmentRequestOther();
				 // 如果是新增页面，点击已存项显示空页面
				 OtherItem.setNew(true);
			 }
		 }
	}
	
	private void Result()
	{
		// Employee, status and acceptance item are already in OtherItem from the picker and
		// spinner listeners, so only the description is copied.
		OtherItem.setDescription(et_Description.getText().toString());
		Intent intent = new Intent();
		intent.putExtra("Item", OtherItem);
		// 设置结果，并进行传送
		this.setResult(RESULT_OK, intent);
		this.finish();
	}
	
	private void getBaseInfoStatus() {
    	HashMap<String, Object> map=CommonUtils.getParamCommonHashMap(cxt);
    	// 状态基础资料的实体ID
    	map.put("entityID", 2273130);
    	new AsynTaskWebService(this,"GetBaseInfo",map,handler,Msg_Get_Base_Info_Status).execute();
    }
    
	 private void getBaseInfoAccept() {
	    	HashMap<String, Object> map=CommonUtils.getParamCommonHashMap(cxt);
	    	// 验收项目基础资料的实体ID
	    	map.put("entityID", 465);
	    	// The reply is handled in handler under Msg_Get_Base_Info_Accept, kept apart from the
	    	// status reply by its distinct code.
	    	new AsynTaskWebService(this,"GetBaseInfo",map,handler,Msg_Get_Base_Info_Accept).execute();
	    }
	   
	 /**
	  * Maps each bean's value to the id and its name to the shown text, then selects the entry
	  * whose value equals the saved status name.
	  */
	 private void setBaseDataStatus(){
	    	List<IdNameBean> datas=new ArrayList<IdNameBean>();
	    	for(BillTypeBean bean:StatusList){
	    		IdNameBean idname=new IdNameBean();
	    		idname.setId(bean.getValue()); 
	    		idname.setName(bean.getName());
	    		datas.add(idname);
	    	}
			SpinnerTextViewAdapter adapter=new SpinnerTextViewAdapter(cxt, R.layout.jz_item_textview_left,datas);
			sp_FitmentCheckStatus.setAdapter(adapter);
			CommonUtils.setSpinnerItemSelectedByValue(sp_FitmentCheckStatus,OtherItem.getStatusName());
	    }
	
	  /**
	   * Same conversion for the acceptance list, preselecting by the saved acceptance item name.
	   */
	  private void setBaseDataAccept(){
		    	List<IdNameBean> datas=new ArrayList<IdNameBean>();
		    	for(BillTypeBean bean:AcceptList){
		    		IdNameBean idname=new IdNameBean();
		    		idname.setId(bean.getValue()); 
		    		idname.setName(bean.getName());
		    		datas.add(idname);
		    	}
				SpinnerTextViewAdapter adapter=new SpinnerTextViewAdapter(cxt, R.layout.jz_item_textview_left,datas);
				sp_FitmentCheckAndAcceptItem.setAdapter(adapter);
				CommonUtils.setSpinnerItemSelectedByValue(sp_FitmentCheckAndAcceptItem,OtherItem.getAcceptItemName());
		    }
	
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3: // 网络错误
				String strNetError = (String) msg.obj;
				alert(strNetError);
				break;
			case 4: // 返回错误
				String strReturnError = (String) msg.obj;
				alert(strReturnError);
				break;
			case 5: // 请求无结果

				alert("没有信息");
				break;
			case Msg_Get_Base_Info_Status:
				try {
					StatusList = XmlHelper.deSerializeBillTypeList(msg.obj.toString()).getBillTypeList();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (StatusList != null) {
					setBaseDataStatus();
				}
				break;
			// A parse failure leaves AcceptList at its earlier value (null the first time), so the
			// acceptance spinner is not filled from a bad reply.
			case Msg_Get_Base_Info_Accept:
				try {
					AcceptList = XmlHelper.deSerializeBillTypeList(msg.obj.toString()).getBillTypeList();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (AcceptList != null) {
					setBaseDataAccept();
				}
				break;
			}
			// Runs after every message, whichever request it answers.
			hideLoadingBar();
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    if (requestCode == 3) {
	      // Only result code 1 is accepted; RESULT_OK (-1) or a cancel (0) leaves the employee
	      // unchanged.
	      if (resultCode == 1) {
	        Employee em = (Employee) data.getSerializableExtra("employee");
	        et_Employee.setText(em.getName());
	        OtherItem.setEmployeeName(em.getName());
	        OtherItem.setEmployeeID(em.getEmployeeID());
	      }
	    }
	  }
	
}
