/*
 * Lets the user pick a plan code from a list downloaded from the server and hands the chosen entry
 * back to the calling screen. onCreate builds the views and listeners, then getlocaldata starts a
 * DownloadProgramCodeAsync whose success and failure listeners turn results into Messages for the
 * handler. The handler parses the returned XML into ProgramCode items and binds them through
 * ProgramCodeAdapter. Tapping a row returns the item under result code 3, and pulling down to
 * refresh downloads again.
 */
package jeez.pms.mobilesys.inspecproblem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import jeez.pms.asynctask.DownloadProgramCodeAsync;
import jeez.pms.bean.ProgramCode;
import jeez.pms.bean.ProgramCodes;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;

/**
 * 计划编号列表界面
 */
public class ProblemCodeActivity extends BaseActivity implements XListView.IXListViewListener{

	// 加载列表数据
	private XListView lv_programcode;
	private TextView title;
	private ImageButton bt_back;
	private Button bt_list;

	private Context cxt;
	/**
	 * Result code passed to setResult when a row is chosen; the caller reads the selected
	 * ProgramCode from the "programcode" extra.
	 */
	public static final int resultcode=3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 隐藏标题栏部分
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 初始化view
		setContentView(R.layout.activity_journallist1);
		CommonHelper.initSystemBar(this);
		cxt = this;
		AppManager.getAppManager().addActivity(this);
		CrashHandler.getInstance().init(this);
		initview();
		setlistener();
		getlocaldata();

	}

	/**
	 * Success listener: a successful ResponseResult sends its tag (the XML) as message 2, and an
	 * unsuccessful one sends its error text as message 3. A null result sends nothing, so the
	 * loading bar stays up.
	 */
	private MyEventListener callbacklistener=new MyEventListener() {
		
		@Override
		public void doEvent(Object sender, Object data) {
			if(data!=null){
				ResponseResult re= (ResponseResult)data;
				Message message=handler.obtainMessage();
				if(re.isSuccess()){
					message.what=2;
					message.obj=re.getTag();
					handler.sendMessage(message);
				}else {
					message.what=3;
					message.obj=re.getErrorMessage();
					handler.sendMessage(message);
				}
			}
			
		}
	};

	/**
	 * Failure listener: passes the failure object's text to the handler as message 4 so it can be
	 * shown in an alert.
	 */
	private MyEventListener failedlisener=new MyEventListener() {
		
		@Override
		public void doEvent(Object sender, Object data) {
			if(data!=null){
				Message message=handler.obtainMessage();
				message.what=4;
				message.obj=data.toString();
				handler.sendMessage(message);
			}
		}
	};
	/**
	 * Created on the main thread, so the list, alerts and loading bar are updated there. Cases 2
	 * to 4 each hide the loading bar after handling the result.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					if(msg.obj!=null){
						parsexmltolist(msg.obj);
					}
					hideLoadingBar();
					break;
				case 3:
					String result=(String)msg.obj;
					alert(result);
					hideLoadingBar();
					break;
				case 4:
					String msgstr=(String)msg.obj;
					alert(msgstr);
					hideLoadingBar();
					break;
				case 5:
					alert("没有信息");
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Turns the tag into a string, logs it, and deserializes it with XmlHelper. A list with at
	 * least one item replaces the adapter; an empty or null list only shows an alert.
	 */
	protected void parsexmltolist(Object object){
		String xml=object.toString();
		Log.i("xml",xml);
		if(!TextUtils.isEmpty(xml)){
			try{
				ProgramCodes codes= XmlHelper.deProgramCodeSerialize(xml);
				if(codes!=null){
					List<ProgramCode> datas=codes.getList();
					if(datas!=null&&datas.size()>0){
						bindList(datas);
					}else{
						alert("没有任何信息");
					}
				}
			}catch (Exception ex){
				// A parse failure is only printed, so the list keeps whatever it showed before.
				ex.printStackTrace();
			}
		}
	}

	// 初始化view（加载布局）
	private void initview() {

		lv_programcode = (XListView) findViewById(R.id.country_lvcountry);
		lv_programcode.setPullLoadEnable(false);
		lv_programcode.setXListViewListener(this);
		title = (TextView) findViewById(R.id.titlestring);
		title.setText("计划编号");
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_list = (Button) findViewById(R.id.bt_tlist);
		bt_list.setVisibility(View.GONE);

	}

	private void setlistener() {
		lv_programcode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter sets the tag only for non-null items, so rows without a tag do
				// nothing when tapped.
				Object ob=view.getTag();
				if(ob!=null){
					ProgramCode programCode=(ProgramCode) ob;
					Intent intent=new Intent();
					intent.putExtra("programcode",programCode);
					// The result must be set before finish() so that it reaches the caller.
					setResult(resultcode,intent);
					finish();

				}
			}
		});

		// 返回
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	

	private void getlocaldata() { 
		// The download starts only when isUnderLine is false; otherwise no request is made and the
		// list stays empty.
		if (!isUnderLine) {//如果有网
			loading(cxt, "正在下载");
			getservedata();
		}
	}

	/**
	 * Builds a new adapter on each successful download instead of updating the old one.
	 */
	private void bindList(List<ProgramCode> li){
		ProgramCodeAdapter adapter=new ProgramCodeAdapter(li,cxt);
		lv_programcode.setAdapter(adapter);
	}

	// 加载最新数据
	private void getservedata() {

		DownloadProgramCodeAsync async=new DownloadProgramCodeAsync(cxt);
		async.listenerSource.addListener(callbacklistener);
		async.failListenerSource.addListener(failedlisener);
		async.execute();

	}

	/**
	 * Shows each ProgramCode's code and name in a progresscodelist row, reusing convertView when
	 * the list supplies one.
	 */
	public class ProgramCodeAdapter extends BaseAdapter {
		private List<ProgramCode> list = null;
		private Context context = null;
		public ProgramCodeAdapter(List<ProgramCode> li, Context c) {
			list = li;
			context = c;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.progresscodelist, null);
			}
		    TextView tvProgramcode = (TextView) convertView.findViewById(R.id.tv_programcode);
			TextView tvProgramname=(TextView)convertView.findViewById(R.id.tv_programname);
			ProgramCode programCode=list.get(position);
			if(programCode!=null){
				// Null fields are shown as empty text so that an older value doesn't stay in a
				// reused row.
				tvProgramcode.setText(programCode.getProgramcode()==null?"":programCode.getProgramcode());
				tvProgramname.setText(programCode.getProgramname()!=null?programCode.getProgramname():"");
				// The item is stored on the row view, which is what the click listener reads back.
				convertView.setTag(programCode);
			}
			return convertView;
		}

	}

	@Override
	public void onRefresh() {
		lv_programcode.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Starts a new download without the loading dialog. stopRefresh runs straight
				// afterwards, before the result arrives, which ends the pull-down spinner about
				// one second after the pull.
				getservedata();
				lv_programcode.stopRefresh();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		
	}



}
