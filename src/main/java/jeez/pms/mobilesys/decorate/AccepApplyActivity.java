/*
 * Edit screen for one fitment request item. It receives the item and a read-only flag in the
 * starting intent and shows the item's fields in text boxes. It fills the check-status spinner
 * from a "GetBaseInfo" web request and picks the responsible employee through
 * WorkerSelectActivity. Status and employee are written into the item as they are chosen. The text
 * fields are copied back only when "完成" is tapped, which returns the item as "Item" with
 * RESULT_OK. Leaving with back returns nothing.
 */
package jeez.pms.mobilesys.decorate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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
import jeez.pms.bean.FitmentRequestItem;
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

public class AccepApplyActivity extends BaseActivity {
	private ImageButton bt_back;
	private TextView title;
	private TextView tv_Wanchen;
	private EditText et_FitmentItem;//名称
	private EditText et_Item;//	项目	
	private EditText et_Content;//	内容	
	private EditText et_Number;//	数量	
	private EditText et_PatrolContent;//	巡场内容	
	private EditText et_Description;//	备注	
	private EditText et_Employee;//	责任人	
	private ImageView btn_Employee;//选择责任人
	private Spinner sp_FitmentCheckStatus;//	验收状态	
	private EditText et_CheckDescription;//验收结果
	/**
	 * Passed-in item, or a new item flagged as new; the spinner and the employee picker write into
	 * it before Result runs.
	 */
	private FitmentRequestItem ApplyItem;
	private Context cxt;
	/**
	 * When 1, only the employee button, the status spinner and the check result are locked; the
	 * other text boxes are left editable here.
	 */
	private int ReadOnly = 0;
	private List<BillTypeBean> StatusList=null;
	private static final int Msg_Get_Base_Info_Status =101;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_accepapply);
		CommonHelper.initSystemBar(this);
		cxt=this;
		CrashHandler.getInstance().init(this);
		// filldata must run after initview because it sets the views found there, and before the
		// web reply, whose handler reads ApplyItem.
		initview();
		filldata();
		getBaseInfoStatus();
	}
	private void initview()
	{
		title=(TextView) findViewById(R.id.titlestring);
		title.setText("装修申请项目");
		tv_Wanchen=(TextView) findViewById(R.id.tv_edit);
		tv_Wanchen.setText("完成");
		tv_Wanchen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Result();
			}
		});
		bt_back=(ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		et_FitmentItem=$(TextBox.class, R.id.et_FitmentItem).getEditText();
		et_Item=$(TextBox.class, R.id.et_Item).getEditText();
		et_Content=$(TextBox.class, R.id.et_Content).getEditText();
		et_Number=$(TextBox.class, R.id.et_Number).getEditText();
		et_PatrolContent=$(TextBox.class, R.id.et_PatrolContent).getEditText();
		et_Description=$(TextBox.class, R.id.et_Description).getEditText();//备注
		et_Employee=$(TextBox.class, R.id.et_Employee).getEditText();
		et_CheckDescription=$(TextBox.class, R.id.et_CheckDescription).getEditText();
		btn_Employee =$(ImageView.class, R.id.btn_Employee);
		btn_Employee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt,WorkerSelectActivity.class);
		  		intent.putExtra("param", "single");
		  		// Request code 3 is matched in onActivityResult to receive the picked employee.
		  		startActivityForResult(intent, 3);
			}
		});
        sp_FitmentCheckStatus=((DropdownList)findViewById(R.id.sp_FitmentCheckStatus)).getSp();
		sp_FitmentCheckStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int position, long id) {
				// The status ID comes from the selected row view's tag and the name from the
				// selected item's text.
				ApplyItem.setFitmentCheckStatusID((Integer)view.getTag());
				ApplyItem.setFitmentCheckStatusName(sp_FitmentCheckStatus.getSelectedItem().toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
	
	private void filldata()
	{
		Intent intent=getIntent();
		if(intent!=null)
		{
			ApplyItem=(FitmentRequestItem)intent.getSerializableExtra("Item");
			ReadOnly=intent.getIntExtra("ReadOnly", 0);
			if(ReadOnly==1)
			{
				btn_Employee.setVisibility(View.GONE);
				sp_FitmentCheckStatus.setEnabled(false);
				et_CheckDescription.setEnabled(false);
			}
			else
			{
				tv_Wanchen.setVisibility(View.VISIBLE);
			}
			// With no "Item" extra a fresh item is created, so later writes to ApplyItem always
			// have an object.
			if(ApplyItem!=null)
			{
				et_FitmentItem.setText(ApplyItem.getFitmentItemName());
				et_Item.setText(ApplyItem.getItem());
				et_Content.setText(ApplyItem.getContent());
				et_Number.setText(ApplyItem.getNumber());
				et_PatrolContent.setText(ApplyItem.getPatrolContent());
				et_Description.setText(ApplyItem.getDescription());
				et_Employee.setText(ApplyItem.getEmployeeName());
				et_CheckDescription.setText(ApplyItem.getCheckDescription());
				// The spinner may still be empty here; setBaseDataStatus repeats this selection
				// once the status list arrives.
				CommonUtils.setSpinnerItemSelectedByValue(sp_FitmentCheckStatus, ApplyItem.getFitmentCheckStatusName());
			}
			else
			{
				ApplyItem=new FitmentRequestItem();
				ApplyItem.setNew(true);
			}
		}
	}
	/**
	 * 获取基础信息
	 */
	private void getBaseInfoStatus()
	{
		HashMap<String, Object> map=CommonUtils.getParamCommonHashMap(cxt);
		map.put("entityID", 2273130);
		// The reply comes back to handler with what set to Msg_Get_Base_Info_Status.
		new AsynTaskWebService(this, "GetBaseInfo", map, handler, Msg_Get_Base_Info_Status).execute();
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String err="";
			switch (msg.what) {
				case Msg_Get_Base_Info_Status:
					try {
						// If parsing throws, StatusList stays as it was and the spinner is not
						// filled.
						StatusList= XmlHelper.deSerializeBillTypeList(msg.obj.toString()).getBillTypeList();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if(StatusList!=null)
					{
						setBaseDataStatus();
					}
					break;
				// Codes 3 and 4 show the error text carried in msg.obj, and 5 shows a fixed
				// no-data message.
				case 3:
					 err=(String)msg.obj;
					alert(err);
					break;
				case 4:
					err=(String)msg.obj;
					alert(err);
					break;
				case 5:
					alert("没有信息");
					break;
				default:
					break;
			}
			// The loading bar is hidden after every message, whether it succeeded or not.
			hideLoadingBar();
		}
	};
	
	/**
	 * 加载基础信息
	 */
	private void setBaseDataStatus()
	{
		List<IdNameBean> lsSpinner = new ArrayList<IdNameBean>();
		// Each status becomes an IdNameBean with its value as ID and its name as text, in the
		// order received.
		for (BillTypeBean bd:StatusList) {
			IdNameBean i=new IdNameBean();
			i.setId(bd.getValue());
			i.setName(bd.getName());			
			lsSpinner.add(i);
		}
		SpinnerTextViewAdapter adapteryh = new SpinnerTextViewAdapter(cxt, R.layout.jz_item_textview_left, lsSpinner);
		sp_FitmentCheckStatus.setAdapter(adapteryh);
		// The item's status is matched by name, now that the adapter holds the options.
		CommonUtils.setSpinnerItemSelectedByValue(sp_FitmentCheckStatus, ApplyItem.getFitmentCheckStatusName());		
	}
	
	/**
	 * 添加完成
	 */
	private void Result()
	{
		// Only the text fields are copied here; the employee and status were set on ApplyItem as
		// they were picked.
		ApplyItem.setFitmentItemName(et_FitmentItem.getText().toString());
		ApplyItem.setItem(et_Item.getText().toString());
		ApplyItem.setContent(et_Content.getText().toString());
		ApplyItem.setNumber(et_Number.getText().toString());
		ApplyItem.setPatrolContent(et_PatrolContent.getText().toString());
		ApplyItem.setDescription(et_Description.getText().toString());
		ApplyItem.setCheckDescription(et_CheckDescription.getText().toString());
		Intent i=new Intent();
		i.putExtra("Item",ApplyItem);
		setResult(RESULT_OK, i);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 //选择责任人
		if ((requestCode == 3)&&(resultCode==1))
		{
			 // Runs only for request 3 when the picker returns result code 1, not RESULT_OK, and
			 // it sets both the employee's name and ID on the item.
			 Employee em = (Employee)data.getSerializableExtra("employee");
			 et_Employee.setText(em.getName());
			 ApplyItem.setEmployeeName(em.getName());
			 ApplyItem.setEmployeeID(em.getEmployeeID());
		}
	}
}
