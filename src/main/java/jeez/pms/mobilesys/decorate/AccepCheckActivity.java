/*
 * Shows and edits one fitment check item passed in the launching Intent under "Item", then returns
 * the edited object as the activity result under the same key. onCreate binds the views, fills
 * them from the item (or starts a new item flagged as new), and then requests the status list that
 * fills the status spinner. The item object is shared state: the status spinner listener and the
 * worker picker result write into it as the user acts, and Result copies the text fields in last
 * before finishing with RESULT_OK. A "ReadOnly" extra of 1 locks the picker, spinner and check
 * description.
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
import jeez.pms.bean.FitmentRequestCheck;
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

public class AccepCheckActivity extends BaseActivity{
	private ImageButton bt_back;
	private TextView title;
	private TextView tv_Wanchen;
	private Context cxt;
	private EditText et_FitmentItem,et_Item,et_Content,et_PatrolContent,et_Description,et_Employee,et_CheckDescription;
	private ImageView btn_Employee;
	private Spinner sp_FitmentCheckStatus;
	private static final int Msg_Get_Base_Info_Status=101;
	/**
	 * Working copy handed back to the caller; once filldata runs with an Intent it is never null,
	 * because a missing "Item" extra is replaced by a fresh object.
	 */
	private FitmentRequestCheck CheckItem;
	private List<BillTypeBean> StatusList;
	/**
	 * 1 means view-only; any other value, including the default 0, leaves the page editable.
	 */
	private int ReadOnly=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);    
		setContentView(R.layout.activity_accepcheck);
		CommonHelper.initSystemBar(this);
		cxt = this;
		CrashHandler.getInstance().init(this);
		initview();
		filldata();
		// Runs after filldata so that CheckItem exists before the status reply tries to preselect
		// its stored status name.
		getBaseInfoStatus();
	}
	
	private void initview()
	{
		title = (TextView) findViewById(R.id.titlestring);
		title.setText("其他巡查项目");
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
		
		et_FitmentItem=$(TextBox.class, R.id.et_FitmentItem).getEditText();
		et_Item=$(TextBox.class, R.id.et_Item).getEditText();
		et_Content=$(TextBox.class, R.id.et_Content).getEditText();
		et_PatrolContent=$(TextBox.class, R.id.et_PatrolContent).getEditText();
		et_Description=$(TextBox.class, R.id.et_Description).getEditText();
		et_Employee=$(TextBox.class, R.id.et_Employee).getEditText();
		et_CheckDescription=$(TextBox.class, R.id.et_CheckDescription).getEditText();
		btn_Employee=$(ImageView.class, R.id.btn_Employee);
		btn_Employee.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Intent i = new Intent(cxt, WorkerSelectActivity.class);
                 i.putExtra("param", "single");
                 // Request code 3 is the one onActivityResult checks; "single" is passed to the
                 // picker as its param extra.
                 startActivityForResult(i, 3);
			}
		});
		sp_FitmentCheckStatus=((DropdownList) findViewById(R.id.sp_FitmentCheckStatus)).getSp();
		sp_FitmentCheckStatus.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Each spinner item view must carry the Integer status id as its tag; both the id
				// and the shown name go into the item, so the returned object holds whatever is
				// selected when Result runs.
				CheckItem.setFitmentCheckStatusID((Integer) view.getTag());
				CheckItem.setFitmentCheckStatusName(sp_FitmentCheckStatus
						.getSelectedItem().toString());


			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
	}

	private void filldata()
	{
		 Intent intent = getIntent();
		 if(intent!=null)
		 {
			 //是否查看已存对象
			 CheckItem=(FitmentRequestCheck)intent.getSerializableExtra("Item");
			 ReadOnly=intent.getIntExtra("ReadOnly", 0);
			 // Only the picker, status spinner and check description are locked; the finish button
			 // is made visible only in the editable case.
			 if(ReadOnly==1){
				 btn_Employee.setVisibility(View.GONE);
				 sp_FitmentCheckStatus.setEnabled(false);
				 et_CheckDescription.setEnabled(false);
			 }else{
				 tv_Wanchen.setVisibility(View.VISIBLE);
			 }
			 
			 if(CheckItem!=null)
			 {
				 et_FitmentItem.setText(CheckItem.getFitmentItemName());
				 et_Item.setText(CheckItem.getItem());
				 et_Content.setText(CheckItem.getContent());
				 et_PatrolContent.setText(CheckItem.getPatrolContent());
				 et_Description.setText(CheckItem.getDescription());
				 et_Employee.setText(CheckItem.getEmployeeName());
				 et_CheckDescription.setText(CheckItem.getCheckDecription());
			 }else{
				 CheckItem=new FitmentRequestCheck();
				 // 如果是新增页面，点击已存项显示空页面
				 CheckItem.setNew(true);
			 }
		 }
	}
	
	  private void getBaseInfoStatus() {
	    	HashMap<String, Object> map=CommonUtils.getParamCommonHashMap(cxt);
	    	// 状态基础资料的实体ID
	    	map.put("entityID", 2273130);
	    	// The reply is handled in handler under the Msg_Get_Base_Info_Status code.
	    	new AsynTaskWebService(this,"GetBaseInfo",map,handler,Msg_Get_Base_Info_Status).execute();
	    }
	    
	     /**
	      * Turns each BillTypeBean into an id/name pair (its value becomes the id) for the
	      * adapter, then selects the entry matching the item's saved status name, so an existing
	      * item reopens on its stored status.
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
				CommonUtils.setSpinnerItemSelectedByValue(sp_FitmentCheckStatus,CheckItem.getFitmentCheckStatusName());
		    }
	
	private void Result()
	{
		// Employee and status are not read here; the picker result and the spinner listener have
		// already stored them in CheckItem.
		CheckItem.setFitmentItemName(et_FitmentItem.getText().toString());
		CheckItem.setItem(et_Item.getText().toString());
		CheckItem.setContent(et_Content.getText().toString());
		CheckItem.setPatrolContent(et_PatrolContent.getText().toString());
		CheckItem.setDescription(et_Description.getText().toString());
		CheckItem.setCheckDecription(et_CheckDescription.getText().toString());
		
		Intent intent = new Intent();
		intent.putExtra("Item", CheckItem);
		// 设置结果，并进行传送
		this.setResult(RESULT_OK, intent);
		this.finish();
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
			// If parsing throws, StatusList keeps its earlier value (null on the first reply), so
			// the spinner is not filled from a bad response.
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
			}
			// Runs after every message, including codes that no case handles.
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
	      // Only result code 1 is accepted; RESULT_OK (-1) or a cancel (0) from the picker leaves
	      // the employee unchanged.
	      if (resultCode == 1) {
	        Employee em = (Employee) data.getSerializableExtra("employee");
	        et_Employee.setText(em.getName());
	        CheckItem.setEmployeeName(em.getName());
	        CheckItem.setEmployeeID(em.getEmployeeID());
	      }
	    }
	  }
	
}
