package jeez.pms.mobilesys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import jeez.pms.bean.MeterBox;
import jeez.pms.bean.MeterList;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MeterBoxDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.view.DropdownList;
import jeez.pms.wheelview.NumberBoardView;
import jeez.pms.wheelview.WheelKeyBoardView;

public class MeterActivity extends BaseActivity {

	private WheelKeyBoardView wheelKeyBoardView;
	private NumberBoardView numberBoardView;
	private Context cxt;
	private GestureDetector mGesture;
	private ImageButton bt_back;
	private RelativeLayout rl_change;
	private AutoMeterAdapter da;
	private List<MeterBox> meterBoxList; // 所有抄表分区
	private List<Integer> boxIds;
	private boolean isUnderLine; // 记录当前抄表数据源表示是离线还是在线抄表
	private TextView title;
	private ImageView imgbtn_mbox;
	private int width; // 屏幕宽度
	private LinearLayout ll_bt;
	private Button meter_save;
    private Button btn_forget;
	private boolean isForget;
	private boolean isClickForget;

	private ListView lv_autometer;
    private List<MeterList> initList;
	/** sp数据仓库 */
	public static SharedPreferences sp;
	private boolean isconnect;

	private MyEventListener SyncOkListener;

	private final BroadcastReceiver myReceiver;

	private void restoreState(Bundle savedInstanceState) {
		// On a first launch there is no saved state. Keys that are absent leave the shared
		// CommonUtils flags as they are.
		if (savedInstanceState == null)
			return;
		if (savedInstanceState.containsKey("MeterImageOcr"))
			CommonUtils.MeterImageOcr = savedInstanceState.getBoolean("MeterImageOcr");
		if (savedInstanceState.containsKey("MeterImageOcrPhoto"))
			CommonUtils.MeterImageOcrPhoto = savedInstanceState.getBoolean("MeterImageOcrPhoto");
		if (savedInstanceState.containsKey("ScanBillImageOcr"))
			CommonUtils.ScanBillImageOcr = savedInstanceState.getBoolean("ScanBillImageOcr");
		if (savedInstanceState.containsKey("MeterImageOcrPhoto"))
			CommonUtils.MeterImageOcrPhoto = savedInstanceState.getBoolean("MeterImageOcrPhoto");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("MeterImageOcr", CommonUtils.MeterImageOcr);
		outState.putBoolean("MeterImageOcrPhoto", CommonUtils.MeterImageOcrPhoto);
		outState.putBoolean("ScanBillImageOcr", CommonUtils.ScanBillImageOcr);
		outState.putBoolean("MeterImageOcrPhoto", CommonUtils.MeterImageOcrPhoto);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题
		// Flags are restored before the layout and init run, so both see them.
		restoreState(savedInstanceState);
		setContentView(R.layout.activity_meter);
		CommonHelper.initSystemBar(this);
		AppManager.getAppManager().addActivity(this);// 添加Activity方便结束程序
		sp = this.getSharedPreferences("Config", Context.MODE_PRIVATE);
		// When "FreeMeter" was never saved, it reads false.
		isUnderLine = sp.getBoolean("FreeMeter", false);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		cxt = MeterActivity.this;
		loading(MeterActivity.this, "请稍候...");
		init();
		//判断网络是否有连接
		isconnect = CommonHelper.isConnectNet(cxt);
		super.Sync(cxt, this, 2);
		OkListenerSource.addListener(SyncOkListener);
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.broadcast.smartshell.data");
		filter.addAction("com.smartshell.device.ack");
		filter.addAction("backofdrain");
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");//网络变化
		// The activity also registers for "backofdrain", which its own back button broadcasts, so
		// that broadcast reaches this receiver too.
		this.registerReceiver(myReceiver, filter);
	}

	private void init() {
		mGesture = new GestureDetector(new MyGesture());
		// initView must run before initForget, which hides views found there.
		initView();
		initForget();
		initListViewIndex();
		getExtraData();
		if (isUnderLine) {
			title.setText("仪表抄表");
		} else {
			title.setText("仪表抄表");
            meter_save.setText("提交");
		}
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback); // 设置返回按钮样式
		bt_back.setBackgroundResource(R.drawable.btn_back_bg); // 设置返回按钮背景
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wheelKeyBoardView.setVisibility(View.GONE);
				numberBoardView.setVisibility(View.GONE);
				ll_bt.setVisibility(View.VISIBLE);
				// Only a screen opened with isForget sends "backofdrain" on back. The flag is
				// cleared first so the broadcast goes out once.
				if (isForget) {
                    isForget = false;
					Intent intent = new Intent();
					intent.setAction("backofdrain");
					sendBroadcast(intent);
                }
                finish();
			}
		});
	}

    private void initForget() {
        Intent intent = getIntent();
        // Without an intent or extras, isForget stays false.
        if (intent == null) return;
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        // A missing "isForget" extra reads as false, which keeps the full screen.
        isForget = bundle.getBoolean("isForget");
        if (isForget) {
            btn_forget.setVisibility(View.GONE);
            $(DropdownList.class, R.id.sp_meterbox).setVisibility(View.GONE);
            imgbtn_mbox.setVisibility(View.GONE);
            rl_change.setVisibility(View.GONE);
            isFinish();
            isClickForget = true;
        }
    }

    /**
	 * 从本地数据库读取所有抄表分区
	 */
	private void getMeterBox() {
		MeterBoxDb meterBoxDb = new MeterBoxDb();
		meterBoxList = meterBoxDb.query();
		// The query result is already in the list, so the database is closed before the list is
		// used.
		DatabaseManager.getInstance().closeDatabase();
		// With no stored partitions, boxIds is not assigned and the spinner is not bound.
		if (meterBoxList.size() > 0) {
			boxIds = new ArrayList<Integer>();
			for (MeterBox b : meterBoxList) {
				// boxIds keeps the order of meterBoxList, so a position in one matches the other.
				boxIds.add(b.getBoxID());
			}
			bindMeterBox(meterBoxList); // 将查到的数据加载到spinner上
			initMeterBoxIndex(); // 初始化选中上次抄表的抄表分区
		}
	}

    /**
     * 恢复上次选中的列表项
     */
    private void initListViewIndex() {
        Integer integer = CommonHelper.getConfigSingleIntKey(cxt, "lvIndex");
        // A missing or -1 saved index falls back to the first row.
        if (integer == null || integer == -1) integer = 0;
        // With no adapter yet, no saved position is applied.
        if (da == null) return;
        da.setSelectedIndex(integer);
        da.notifyDataSetChanged();
        lv_autometer.setSelection(integer);
        gotoFill(integer, initList);
        selectAllNum();
    }
}
