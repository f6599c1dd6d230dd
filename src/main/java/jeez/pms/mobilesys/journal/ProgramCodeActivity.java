/*
 * Downloads a list of program codes from the server, shows them in a pull-to-refresh list and
 * hands the tapped entry back to the calling screen. DownloadProgramCodeAsync reports through two
 * listeners, which post messages to the handler: what 2 carries the XML payload, what 3 a server
 * error and what 4 a failure. The handler parses the XML, binds a ProgramCodeAdapter to the list
 * and hides the loading bar. A tapped row returns its ProgramCode under result code 3 and closes
 * the screen.
 */
package jeez.pms.mobilesys.journal;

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

/**计划编号界面
 *
 */
public class ProgramCodeActivity extends BaseActivity implements XListView.IXListViewListener{

	private Context cxt;
	private XListView lv_programcode;
    private ImageButton bt_back;
    private Button bt_list;
    private TextView title;

    /**获取服务数据成功回调*/
    private MyEventListener callbacklistener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object eventData) {
			if(eventData!=null){
				ResponseResult result= (ResponseResult) eventData;
				// Posting through the handler moves the UI work onto the handler's thread, the
				// main thread on which the activity and this field are created.
				Message msg=handler.obtainMessage();
				if(result.isSuccess()){
					msg.what=2;
					msg.obj=result.getTag();
					handler.sendMessage(msg);
				}else{
					msg.what=3;
					msg.obj=result.getErrorMessage();
					handler.sendMessage(msg);
				}
			}
		}
	};
	
	/**获取服务数据失败回调*/
	private MyEventListener failedlisener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object eventData) {
			if(eventData!=null){
				Message msg=handler.obtainMessage();
				msg.what=4;
				msg.obj=eventData.toString();
				handler.sendMessage(msg);
			}
		}
	};
	
	/**消息处理*/
	private Handler handler = new Handler(){
		public void handleMessage(Message message) {
			switch (message.what) {
			// A null payload skips parsing but still falls through to hide the loading bar.
			case 2:
				if(message.obj!=null){
					parsexmltolist(message.obj);
				}
				hideLoadingBar();
				break;
			case 3:
				String msg=(String)message.obj;
				alert(msg);
				hideLoadingBar();
				break;
			case 4:
				msg=(String)message.obj;
				alert(msg);
				hideLoadingBar();
				break;
			// Unlike cases 2 to 4, this only alerts and leaves the loading bar as it is.
			case 5:
				alert("没有信息");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Result code given to setResult when a row is picked; the caller must check for the value 3.
	 */
	public static final int resultcode = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which follows.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_journallist1);
		CommonHelper.initSystemBar(this);
		cxt = this;
		AppManager.getAppManager().addActivity(this);
		CrashHandler.getInstance().init(this);
		// initview must run first because setlistener attaches to the views it looks up;
		// getlocaldata comes last and starts the download.
		initview();
		setlistener();
		getlocaldata();
	}

    /**解析计划编号XML数据信息*/
	protected void parsexmltolist(Object object) {
		String po = object.toString();
		Log.i("xml", po);
		if (!TextUtils.isEmpty(po)) {
			try {
				ProgramCodes programlist = XmlHelper.deProgramCodeSerialize(po);
				if(programlist!=null){
					List<ProgramCode> list = programlist.getList();
					if (list != null&&list.size()>0) {
						bindList(list);
					} else {
						alert("没有任何信息");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void initview() {
		lv_programcode = (XListView) this.findViewById(R.id.country_lvcountry);
		// Pull-to-load-more is off, which is why onLoadMore is empty; pull-to-refresh stays active
		// through onRefresh.
		lv_programcode.setPullLoadEnable(false);
		lv_programcode.setXListViewListener(this);
		title = (TextView)this.findViewById(R.id.titlestring);
		title.setText("计划编号");
		bt_back = (ImageButton)this.findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_list = (Button)this.findViewById(R.id.bt_tlist);
        bt_list.setVisibility(View.GONE);
	}

	/**监听点击列表给的的数据信息*/
	private void setlistener() {
		lv_programcode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter sets the tag only for non-null items, so tapping such a row does
				// nothing.
				Object object=view.getTag();
				if(object!=null){
					ProgramCode programcode=(ProgramCode)object;
					Intent intent=new Intent();
					// This putExtra overload requires ProgramCode to be Serializable or
					// Parcelable.
					intent.putExtra("programcode", programcode);
					setResult(resultcode, intent);
					finish();
				}
			}
		});
		bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	finish();
            }
        });
	}
	
	private void getlocaldata(){
		// A download starts only when isUnderLine is false; otherwise the list stays empty.
		if(isUnderLine==false){
			loading(cxt, "正在下载");
			getservedata();	
        }
	}

	/**绑定计划编号数据到适配器上
	 * @param list*/
	private void bindList(List<ProgramCode> list) {
		// Every successful load replaces the adapter, so a refresh rebinds the whole list.
		ProgramCodeAdapter adapter = new ProgramCodeAdapter(list, cxt);
		lv_programcode.setAdapter(adapter);
	}

	private void getservedata(){
		// A new task is created on each call because an AsyncTask instance can execute only once.
		DownloadProgramCodeAsync downloadAsyn = new DownloadProgramCodeAsync(cxt);
		downloadAsyn.listenerSource.addListener(callbacklistener);
		downloadAsyn.failListenerSource.addListener(failedlisener);
		Void param[] = new Void[0];
		downloadAsyn.execute(param);
	}

	@Override
	public void onRefresh() {
		// After 1000 ms this starts a new download and stops the refresh indicator at once,
		// without waiting for the result. The list updates later, when case 2 arrives, and no
		// loading bar is shown for a refresh.
		lv_programcode.postDelayed(new Runnable() {
			@Override
			public void run() {
				getservedata();
				lv_programcode.stopRefresh();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
	}

	/**
	 * Keeps the list it is given; the item id is just the position.
	 */
	public class ProgramCodeAdapter extends BaseAdapter {
		private List<ProgramCode> list = null;
		private Context context = null;

		public ProgramCodeAdapter(List<ProgramCode> list, Context context) {
			this.list = list;
			this.context = context;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) {
			// Reuses the recycled row view and inflates a new one only when none is passed in.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(R.layout.progresscodelist, null);
			}
			TextView tv_programcode = (TextView) view.findViewById(R.id.tv_programcode);
			TextView tv_programname = (TextView) view.findViewById(R.id.tv_programname);
			ProgramCode programcode = list.get(position);
			if (programcode != null) {
				String programcode1 = programcode.getProgramcode();
				tv_programcode.setText(programcode1==null?"":programcode1);
				String programname=programcode.getProgramname();
				tv_programname.setText(programname==null?"":programname);
				// The tag is what the item click listener reads back; null code or name fields are
				// shown as empty text.
				view.setTag(programcode);
			}
			return view;
		}
	}

}
