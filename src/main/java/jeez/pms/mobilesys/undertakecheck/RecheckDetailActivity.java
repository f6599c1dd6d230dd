/*
 * Shows one recheck issue, lets the user set a recheck result, a recheck description and recheck
 * pictures, then saves them to the local RecheckDB when offline or to the server as XML when
 * online. onCreate reads the isOffLine and IssueID extras, shows a loading bar, binds the views
 * and listeners, and only then calls getData, because the load ends in fillData, which writes into
 * those views. Both load paths report back through the handler: message 2 fills the form, 4 shows
 * a failure text and 5 reports a missing local record. The radio buttons write the status straight
 * into recheckIssue. The picture list is edited in RecheckPictureActivity and comes back through
 * onActivityResult with request code 1. The static Acti is checked by RecheckPictureActivity to
 * decide whether to watermark photos.
 */
package jeez.pms.mobilesys.undertakecheck;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.RecheckHistoryAdapter;
import jeez.pms.asynctask.GetCJCheckIssueDetailAsync;
import jeez.pms.asynctask.HandleCJCheckIssueAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.History;
import jeez.pms.bean.Historys;
import jeez.pms.bean.IssueData;
import jeez.pms.bean.RecheckIssue;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.RecheckDB;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.view.MyListView;
import jeez.pms.view.TextBox;

public class RecheckDetailActivity extends BaseActivity
{
	private Context cxt = null;
	/**
	 * Static handle to the latest instance; RecheckPictureActivity passes it to
	 * AppManager.findActivity to tell whether this screen is still registered before watermarking.
	 */
	public static Activity Acti;
	private int	UserID;
	private TextView title, recheck_order;
	private Button btn_save, bt_tlist;
	private ImageButton bt_back;
	private EditText issue_num, check_item, build_house, issue_type, issue_desc, issue_level, check_emp, check_time, recheck_desc;
	private RadioButton unselect, qualified, unqualified;
	private RelativeLayout rl_check_pic, rl_addaccessories;
	private TextView tv_check_pic, tv_accessories;
	private MyListView lv_recheck_history;
	
	/**
	 * Stays 0 when the intent carries no IssueID extra; it is the key for both the local query and
	 * the server request.
	 */
	private int issueID;
	/**
	 * Stays null until a load succeeds; the radio listeners, validate, both save methods and
	 * fillData all read or write this one object.
	 */
	private RecheckIssue recheckIssue;
	/**
	 * Recheck pictures handed to the editable picture screen and replaced by the list it returns.
	 */
	private List<Accessory> accList = new ArrayList<Accessory>();
	/**
	 * Picks both the load source and the save target, and is also passed to setSaveButtonState.
	 */
	private boolean isOffLine;
	private TextBox tb_build_house;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recheck_detail);
		CommonHelper.initSystemBar(this);
		cxt = this;
		Acti = this;
		UserID = CommonHelper.getConfigSingleIntKey(this, "UserID");
		AppManager.getAppManager().addActivity(RecheckDetailActivity.this);
		CrashHandler.getInstance().init(this);
		
		Intent intent = getIntent();
		if (intent != null)
		{
			isOffLine = intent.getBooleanExtra("isOffLine", false);
			issueID = intent.getIntExtra("IssueID", 0);
		}
		
		// The loading bar shown here is hidden only by handler messages 2, 3, 4 and 5.
		loading(cxt, "正在加载数据...");
		initView();
		setListener();
		getData();
	}
	
	private void getData()
	{
		if (isOffLine)
		{//离线时查询本地问题数据
			getLocalIssueDetail();
		}
		else
		{
			getIssueDetail();
		}
	}
	
	/**
	 * 获取本地复验问题详情
	 */
	private void getLocalIssueDetail()
	{
		// The query is keyed by user and issue IDs as strings, and the shared database is closed
		// straight after.
		RecheckDB db = new RecheckDB();
		recheckIssue = db.queryRecheckIssue(String.valueOf(UserID), String.valueOf(issueID));
		DatabaseManager.getInstance().closeDatabase();
		
		if (null != recheckIssue)
		{
			// Only the local path seeds accList from the stored recheck pictures, so the editable
			// picture screen opens with them.
			accList = recheckIssue.getRecheckAccList();
			// This runs on the main thread, but going through the handler still queues fillData
			// until after onCreate returns.
			handler.sendEmptyMessage(2);
		}
		else
		{
			handler.sendEmptyMessage(5);
		}
	}
	
	/**
	 * 获取复验问题详情
	 */
	private void getIssueDetail()
	{
		GetCJCheckIssueDetailAsync getCJCheckIssueDetailAsync = new GetCJCheckIssueDetailAsync(cxt, issueID);
		getCJCheckIssueDetailAsync.OkListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object sender, Object obj)
			{
				if (obj != null)
				{
					// A non-null result is cast to IssueData; if it holds no RecheckIssue, no
					// message is sent.
					IssueData issueData = (IssueData) obj;
					recheckIssue = issueData.getRecheckIssue();
					if (recheckIssue != null)
					{
						handler.sendEmptyMessage(2);
					}
				}
			}
		});
		getCJCheckIssueDetailAsync.FailedListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object sender, Object obj)
			{
				// The failure text is the server's object when given, or a fixed fallback, and is
				// shown by case 4.
				Message msg = handler.obtainMessage();
				if (obj != null)
				{
					msg.obj = obj;
				}
				else
				{
					msg.obj = "获取查验问题详情失败";
				}
				msg.what = 4;
				handler.sendMessage(msg);
			}
		});
		getCJCheckIssueDetailAsync.execute();
	}
	
	private void initView()
	{
		title = $(TextView.class, R.id.titlestring);
		title.setText("复验问题处理");
		bt_back = $(ImageButton.class, R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		btn_save = $(Button.class, R.id.btn_save);
		bt_tlist = $(Button.class, R.id.bt_tlist);
		bt_tlist.setVisibility(View.GONE);
		setSaveButtonState(cxt, btn_save, isOffLine);
		
		issue_num = $(TextBox.class, R.id.tb_issue_num).getEditText();
		check_item = $(TextBox.class, R.id.tb_check_item).getEditText();
		// Keeps the TextBox itself, not just its EditText, so fillData can change its title for
		// the device case.
		tb_build_house = $(TextBox.class, R.id.tb_build_house);
		build_house = $(TextBox.class, R.id.tb_build_house).getEditText();
		issue_type = $(TextBox.class, R.id.tb_issue_type).getEditText();
		issue_desc = $(TextBox.class, R.id.tb_issue_desc).getEditText();
		issue_level = $(TextBox.class, R.id.tb_issue_level).getEditText();
		rl_check_pic = $(RelativeLayout.class, R.id.rl_check_pic);
		tv_check_pic = $(TextView.class, R.id.tv_check_pic);
		check_emp = $(TextBox.class, R.id.tb_check_emp).getEditText();
		check_time = $(TextBox.class, R.id.tb_check_time).getEditText();
		recheck_order = $(TextView.class, R.id.tv_recheck_order);
		unselect = $(RadioButton.class, R.id.tv_unselect);
		qualified = $(RadioButton.class, R.id.tv_qualified);
		unqualified = $(RadioButton.class, R.id.tv_unqualified);
		recheck_desc = $(TextBox.class, R.id.tb_recheck_desc).getEditText();
		rl_addaccessories = $(RelativeLayout.class, R.id.rl_addaccessories);
		tv_accessories = $(TextView.class, R.id.tv_accessories);
		lv_recheck_history = $(MyListView.class, R.id.lv_recheck_history);
	}
	
	private void setListener()
	{
		bt_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		// The three radios map to status 0 (not chosen), 1 (qualified) and 2 (unqualified);
		// fillData checks one of them, which fires these listeners with the value that was already
		// stored.
		unselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
			{
				if (flag)
				{
					recheckIssue.setRecheckStatusID(0);
				}
			}
		});
		
		qualified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
			{
				if (flag)
				{
					recheckIssue.setRecheckStatusID(1);
				}
			}
		});
		
		unqualified.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
			{
				if (flag)
				{
					recheckIssue.setRecheckStatusID(2);
				}
			}
		});
		
		rl_addaccessories.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Type 1 opens the picture screen in editable mode; request code 1 is what
				// onActivityResult matches.
				Intent intent = new Intent(cxt, RecheckPictureActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("accList", (Serializable) accList);
				startActivityForResult(intent, 1);
			}
		});
		
		rl_check_pic.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Type 0 is view-only and uses startActivity, so nothing comes back; an empty list
				// is sent when there are no check pictures.
				Intent intent = new Intent(cxt, RecheckPictureActivity.class);
				intent.putExtra("type", 0);
				if (recheckIssue.getAccessories() != null && recheckIssue.getAccessories().getAccessoryList() != null && recheckIssue.getAccessories().getAccessoryList().size() > 0)
				{
					intent.putExtra("accList", (Serializable) recheckIssue.getAccessories().getAccessoryList());
				}
				else
				{
					intent.putExtra("accList", new ArrayList<Accessory>());
				}
				startActivity(intent);
			}
		});
		
		btn_save.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				boolean isPass = validate();
				if (isPass)
				{
					if (isOffLine)
					{
						saveToLocal();
					}
					else
					{
						saveToServer();
					}
				}
			}
		});
	}
	
	/**
	 * Status 0 always fails; status 2 also needs a non-empty description and at least one recheck
	 * picture; status 1 passes with no extra checks. For example, unqualified with text but an
	 * empty picture list stops at the picture prompt.
	 */
	private boolean validate()
	{
		boolean validate = true;
		
		if (recheckIssue == null)
		{
			alert("该问题数据不存在,请重新下载");
			return false;
		}
		// 判断复验结果是否选中
		int result = recheckIssue.getRecheckStatusID();
		if (result == 0)
		{
			alert("请选择复验结果");
			return false;
		}
		else if (result == 2)
		{// 复验结果为不合格
			String recheck_d = recheck_desc.getText().toString();
			if (TextUtils.isEmpty(recheck_d))
			{
				alert("请填写问题描述");
				return false;
			}
			List<Accessory> recheckAccList = recheckIssue.getRecheckAccList();
			if (recheckAccList == null || recheckAccList.size() == 0)
			{
				alert("请添加复验图片");
				return false;
			}
		}
		return validate;
	}
	
	protected void saveToLocal()
	{
		// The description is copied only when non-empty, so clearing the field keeps whatever text
		// was stored before.
		String desc = recheck_desc.getText().toString();
		if (!TextUtils.isEmpty(desc))
		{
			recheckIssue.setRecheckDesc(desc);
		}
		RecheckDB db = new RecheckDB();
		db.updateRecheckIssue(String.valueOf(UserID), recheckIssue);
		DatabaseManager.getInstance().closeDatabase();
		// Result code 2 is also what a successful server save returns, so the caller sees the same
		// code in either mode.
		setResult(2);
		finish();
	}
	
	protected void saveToServer()
	{
		loading(cxt, "请稍候...");
		String desc = recheck_desc.getText().toString();
		if (!TextUtils.isEmpty(desc))
		{
			recheckIssue.setRecheckDesc(desc);
		}
		// The whole issue, including the status and pictures set on this screen, is turned into
		// XML by UndertakeCheckUtil.
		String xml = UndertakeCheckUtil.createRecheckIssueXml(recheckIssue);
		HandleCJCheckIssueAsync handleCJCheckIssueAsync = new HandleCJCheckIssueAsync(cxt, xml);
		handleCJCheckIssueAsync.OkListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object sender, Object obj)
			{
				Message msg = handler.obtainMessage();
				// On success the message may carry no text; case 3 then just closes without an
				// alert.
				if (obj != null)
				{
					msg.obj = obj;
				}
				msg.what = 3;
				handler.sendMessage(msg);
			}
		});
		handleCJCheckIssueAsync.FailedListenerSource.addListener(new MyEventListener()
		{
			@Override
			public void doEvent(Object sender, Object obj)
			{
				Message msg = handler.obtainMessage();
				if (obj != null)
				{
					msg.obj = obj;
				}
				else
				{
					msg.obj = "提交失败";
				}
				msg.what = 4;
				handler.sendMessage(msg);
			}
		});
		handleCJCheckIssueAsync.execute();
	}
	
	// 填充数据
	protected void fillData()
	{
		issue_num.setText(recheckIssue.getNumber());
		check_item.setText(recheckIssue.getCJItem());
		// Location text priority: "building - house" when both exist, then building alone, then
		// house alone, then the area device, which also retitles the field.
		if (recheckIssue.getBui() != null && recheckIssue.getHouse() != null)
		{
			build_house.setText(recheckIssue.getBui() + " - " + recheckIssue.getHouse());
		}
		else if (recheckIssue.getBui() != null)
		{
			build_house.setText(recheckIssue.getBui());
		}
		else if (recheckIssue.getHouse() != null)
		{
			build_house.setText(recheckIssue.getHouse());
		}
		else if(recheckIssue.getADevice() != null){
			tb_build_house.setmTitle("区域设备");
			build_house.setText(recheckIssue.getADevice());
		}
		
		issue_type.setText(recheckIssue.getTypeName());
		issue_desc.setText(recheckIssue.getDesc());
		issue_level.setText(recheckIssue.getSeverity());
		if (recheckIssue.getAccessories() != null && recheckIssue.getAccessories().getAccessoryList() != null && recheckIssue.getAccessories().getAccessoryList().size() > 0)
		{
			tv_check_pic.setText("有图片");
		}
		else
		{
			tv_check_pic.setText("没有图片");
		}
		check_emp.setText(recheckIssue.getCheckEmp());
		check_time.setText(recheckIssue.getCheckTime());
		
		// Any status outside 0 to 2 leaves all radios unchecked.
		if (recheckIssue.getRecheckStatusID() == 0)
		{
			unselect.setChecked(true);
		}
		else if (recheckIssue.getRecheckStatusID() == 1)
		{
			qualified.setChecked(true);
		}
		else if (recheckIssue.getRecheckStatusID() == 2)
		{
			unqualified.setChecked(true);
		}
		if (recheckIssue.getRecheckDesc() != null)
		{
			recheck_desc.setText(recheckIssue.getRecheckDesc());
		}
		if (recheckIssue.getRecheckAccList() != null && recheckIssue.getRecheckAccList().size() > 0)
		{
			tv_accessories.setText("有图片");
		}
		else
		{
			tv_accessories.setText("没有图片");
		}
		
		Historys histroys = recheckIssue.getHistorys();
		if (histroys != null)
		{
			List<History> recheckHistoryList = histroys.getList();
			if (recheckHistoryList != null && recheckHistoryList.size() > 0)
			{
				// The count comes from the history size: two past records give the label for the
				// 3rd recheck.
				History records_tmp = recheckHistoryList.get(recheckHistoryList.size() - 1);
				recheck_order.setText("第" + (recheckHistoryList.size() + 1) + "次复验结果");
				List<History> historyList = new ArrayList<History>();
				// Copies the history in reverse, so the last stored record is listed first.
				for (int i = recheckHistoryList.size() - 1; i >= 0; i--)
				{
					historyList.add(recheckHistoryList.get(i));
				}
				RecheckHistoryAdapter recheckHistoryAdapter = new RecheckHistoryAdapter(cxt, historyList);
				lv_recheck_history.setAdapter(recheckHistoryAdapter);
			}
			else
			{
				recheck_order.setText("第1次复验结果");
			}
		}
		else
		{
			recheck_order.setText("第1次复验结果");
		}
	}
	
	/**
	 * Message codes: 2 loaded, 3 saved (close with result 2), 4 failed with the text in obj, 5 no
	 * local record.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				if (msg.obj != null)
				{
					alert(msg.obj.toString(), true);
				}
				break;
			case 2:
				hideLoadingBar();
				fillData();
				break;
			case 3:
				hideLoadingBar();
				if (msg.obj != null)
				{
					alert(msg.obj.toString());
				}
				setResult(2);
				finish();
				break;
			case 4:
				hideLoadingBar();
				// Both senders of 4 always set obj, so toString has a value here.
				alert(msg.obj.toString());
				break;
			case 5:
				hideLoadingBar();
				alert("该问题数据不存在,请重新下载");
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// The result code is not checked. Any returned intent replaces both accList and the
		// issue's recheck list, and a missing extra sets both to null.
		if (requestCode == 1)
		{
			if (intent != null)
			{
				@SuppressWarnings("unchecked")
				List<Accessory> accList = (List<Accessory>) intent.getSerializableExtra("accList");
				this.accList = accList;
				recheckIssue.setRecheckAccList(accList);
				if (this.accList != null && this.accList.size() > 0)
				{
					tv_accessories.setText("有图片");
				}
				else
				{
					tv_accessories.setText("没有图片");
				}
			}
		}
	}
}
