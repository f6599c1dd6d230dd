/*
 * Shows a searchable list of device records loaded from the local database and returns the one the
 * user picks to the calling activity. A worker thread loads the list and posts message 6 to the
 * handler, which binds the adapter on the main thread. A long press looks up scan details through
 * GetScanInfoAsync, whose listeners post message 8 (open DeviceInfoActivity) or message 9 (toast).
 * The scan icon reads a barcode either from a Bluetooth scanner, through SmartshellBt and
 * broadcasts, or from CaptureActivity. Both paths match the barcode against the loaded scan codes.
 */
package jeez.pms.mobilesys;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.Zxing.CaptureActivity;
import com.residemenu.main.lib.Utils;
import com.smartshell.bluetooth.SmartshellBt;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.SelectedDataSourceAdapter;
import jeez.pms.asynctask.GetScanInfoAsync;
import jeez.pms.bean.ScanEntity;
import jeez.pms.bean.SelectedValue;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DeviceArchiveDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.deviceinfo.DeviceInfoActivity;
import jeez.pms.view.ClearEditText;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.SideBar;

public class SelectedDataSourceActivity<T> extends BaseActivity {
	/**
	 * bindList points this field and mGlobalDataSource at the same loaded list. The search filter
	 * reads mGlobalDataSource, while barcode matching reads this field.
	 */
	private List<SelectedValue> mDataSource =new ArrayList<SelectedValue> ();
	private ClearEditText mClearEditText;
	private ListView mListView;
	private CharacterParser characterParser;
	private SelectedDataSourceAdapter mSelectedDataSourceAdapter; // 自定义AdateBase通过List适配ListView
	/**
	 * Defaults to true when the intent lacks the extra. When false, taps call manySelected instead
	 * of returning a result.
	 */
	private boolean mIsSignleSelected;
	private SideBar sideBar;
	private TextView dialog_textview;
    private Dialog dialog;
	/**
	 * initDataSource replaces this with the caller's EXTRA_DETAIL_IDS list, which is null when
	 * that extra is absent, hence the null check on tap.
	 */
	private ArrayList<String> Numbers=new ArrayList<>();
	/**
	 * Passed to setResult together with the chosen SelectedValue under the extra "value".
	 */
	public final static int RESULT_SIGNLE_CODE=1;
	private LinearLayout ll_bottom;

	private String mTitle;
	private ImageButton bt_back;
	private TextView titlestring;
    private Button bt_list;
    private TextView textview_confirm;
	private ImageView iv_scancode;
	/**
	 * Request code for CaptureActivity, matched again in onActivityResult.
	 */
	private final int SCANCODE = 2;
	private Context mContext;
    private SmartshellBt smartshellbtobj;
    /**
     * The data action carries scanner output and the ack action carries a status code. Both are
     * registered in onCreate and unregistered in onDestroy.
     */
    private static final String ACTION_SMARTSHELL_DEVICE_DATA = "action.broadcast.smartshell.data";
    private static final String ACTION_SMARTSHELL_DEVICE_ACK = "com.smartshell.device.ack";
	private List<SelectedValue> mGlobalDataSource=new ArrayList<SelectedValue>();

	private Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Every message first hides the loading bar shown by bindList or by the long-press
			// confirm.
			hideLoadingBar();
			switch(msg.what){
				// Posted by bindList. On an empty list the search box is disabled and no adapter
				// is created.
				case 6://第一次绑定
					if (null == mDataSource || mDataSource.isEmpty()) {
						mClearEditText.setEnabled(false);
						Toast.makeText(SelectedDataSourceActivity.this, "未找到相关数据", Toast.LENGTH_SHORT).show();
					}else{
						mSelectedDataSourceAdapter = new SelectedDataSourceAdapter(mContext,mDataSource);
						mListView.setAdapter(mSelectedDataSourceAdapter);
						Log.e("SelectedDataSource","333333"+mDataSource.size());

					}
					break;
				case 8:
					// Posted by getScanData after a successful parse; the ScanEntity travels to
					// DeviceInfoActivity as a Serializable under "ScanEntity".
					ScanEntity scanEntity = (ScanEntity) msg.obj;
					Intent intent = new Intent(mContext, DeviceInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("ScanEntity", scanEntity);
					intent.putExtras(bundle);
					startActivity(intent);
					break;
				case 9:
					// Message 9 covers every lookup failure; the toast only tells "no data" apart
					// from "no network".
					if(CommonHelper.isConnectNet(SelectedDataSourceActivity.this)){
						Toast.makeText(SelectedDataSourceActivity.this, "未找到相关数据", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(SelectedDataSourceActivity.this, "没有连接到网络,请检查网络设置", Toast.LENGTH_LONG).show();
					}
					break;
				default:break;
			}}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selected_data);
		CommonHelper.initSystemBar(this);
		mContext=this;
		AppManager.getAppManager().addActivity(this);
		CrashHandler.getInstance().init(this);
		// Runs before initView because initView puts mTitle into the title bar.
		initDataSource();
		initView();
		// 动态注册
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_SMARTSHELL_DEVICE_DATA);
		filter.addAction(ACTION_SMARTSHELL_DEVICE_ACK);
		registerReceiver(myReceiver, filter);
		// Called last because the handler's message 6 uses mListView and mClearEditText, which
		// initView assigns.
		bindList();
	}
	/**
	 * Shows a loading indicator, then queries devices on a new thread, closes the database and
	 * posts message 6 so that binding happens on the main thread.
	 */
	private void bindList() {
		loading(mContext, "加载中...");
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					DeviceArchiveDb commontDb=new DeviceArchiveDb();
					List<SelectedValue> list=commontDb.queryDevice();
					DatabaseManager.getInstance().closeDatabase();
					// Both fields share one list object; filtering only swaps the adapter's list
					// and never changes this one.
					mGlobalDataSource=mDataSource=list;
					Log.e("SelectedDataSource","111111"+mDataSource.size());
					if (null != handler) {
						handler.sendEmptyMessage(6);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	private void initDataSource() {
		Intent intent = getIntent();
		if (null != intent) {
			mTitle=intent.getStringExtra("title");
			mIsSignleSelected=intent.getBooleanExtra("IsSignleSelected",true);
			Numbers = intent.getStringArrayListExtra("EXTRA_DETAIL_IDS");
		}
	}

	private void initView() {
        iv_scancode=(ImageView) findViewById(R.id.iv_scancode);
		titlestring=(TextView) findViewById(R.id.titlestring);
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		textview_confirm=(TextView) findViewById(R.id.tv_edit);
		mListView = (ListView) findViewById(R.id.lv_data);
		mListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					final int position, long arg2) {

				// 列表可能已被过滤，取行上绑定的设备
				final SelectedValue selected = (SelectedValue) arg1.getTag();
				CommonDialog commonDialog = new CommonDialog(mContext, "查看设备信息", "取消", "确定") {
					public void onBtnRightClick() {
						loading(mContext, "请稍候...");
						// The device's scan code goes into getScanData's first parameter (number)
						// and its number into the second (id).
						getScanData(selected.getScanCode(), selected.getNumber());
						dismiss();
					}

					public void onBtnLeftClick() {
						dismiss();
					}
				};

				// Neither an outside touch nor the back key closes the dialog, so only its two
				// buttons do.
				commonDialog.setCanceledOnTouchOutside(false);
				commonDialog.setCancelable(false);
				commonDialog.show();
                // Returning true consumes the long press, so the item-click listener does not fire
                // as well.
                return true;
			}
		});
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		ll_bottom=(LinearLayout) findViewById(R.id.ll_bottom);
		bt_back.setOnClickListener(clickListener);
		mListView.setOnItemClickListener(itemClickListener);
		titlestring.setText(mTitle);
        bt_list=(Button) findViewById(R.id.bt_tlist);
        bt_list.setVisibility(View.GONE);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				List<SelectedValue> filterDate=new ArrayList<SelectedValue>();
				if(mGlobalDataSource.size()>0){
					for (SelectedValue  mSelect:mGlobalDataSource) {
						// Case-sensitive substring match on text or position. An empty query
						// matches every item because contains("") is true, so clearing the box
						// restores the full list; typing "A1" keeps only items whose text or
						// position contains "A1".
						if(mSelect.getText().contains(s.toString())|| mSelect.getPosition().contains(s.toString())){
							filterDate.add(mSelect);
						}
					}
					mSelectedDataSourceAdapter.list = filterDate;
					mSelectedDataSourceAdapter.notifyDataSetChanged();
				}
				else{
					// Reached only when the loaded list is empty, so the adapter gets that same
					// empty list.
					mSelectedDataSourceAdapter.list = mGlobalDataSource;
					mSelectedDataSourceAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
		});

		iv_scancode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

                // A non-null name selects the Bluetooth scanner path; null falls back to camera
                // capture.
                String blueToothName= Utils.checkBlueToothFor();
                if (null!=blueToothName) {
                    showCustomDialog();
                    // The first tap creates and starts the scanner job; later taps keep the
                    // existing object, which lives until onDestroy, and only reset the dialog
                    // text.
                    if(smartshellbtobj==null){
                        smartshellbtobj=new SmartshellBt(SelectedDataSourceActivity.this);
                        smartshellbtobj.SetSmartlink(true);
                        smartshellbtobj.DoJob(blueToothName);
                    } else {
                        dialog_textview.setText(getString(R.string.shoot_ma));
                    }
                } else {
                    // Capture is launched only when CommonHelper.isFastClick returns true.
                    if (CommonHelper.isFastClick()) {
                        Intent intent = new Intent();
                        intent.setClass(SelectedDataSourceActivity.this, CaptureActivity.class);
                        startActivityForResult(intent, SCANCODE);
                    }
                }
			}
		});
	}

	/**
	 * Builds a GetScanInfoAsync with the given values and mode 1, attaches success and failure
	 * listeners, then executes it. Listeners never touch views directly: they post 8 or 9 to the
	 * handler, so UI work runs on the main thread whichever thread raises the event.
	 */
	public void getScanData(String number ,String id) {
		final GetScanInfoAsync getScanInfoAsync=new GetScanInfoAsync(mContext, number,id,1);
		getScanInfoAsync.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sende, Object e) {
				// A null result, an empty string or an XML parse exception all end in message 9.
				if (e != null) {
					String resultXMl = e.toString();
					Log.i("TabHosActivity2", resultXMl);
					if (!TextUtils.isEmpty(resultXMl)) {
						try {
							ScanEntity scanEntity = XmlHelper.deScanEntitySerialize(resultXMl);
							Message message = handler.obtainMessage();
							message.obj = scanEntity;
							message.what = 8;
							handler.sendMessage(message);
						} catch (Exception e2) {
							e2.printStackTrace();
							handler.sendEmptyMessage(9);
						}

					} else {
						handler.sendEmptyMessage(9);
					}
				} else {
					handler.sendEmptyMessage(9);
				}

			}
		});

		getScanInfoAsync.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object sender, Object e) {
				handler.sendEmptyMessage(9);
				Log.e("TabHosActivity2", e.toString());

			}
		});
		getScanInfoAsync.execute();

	}
    
    /**
     * Scans mDataSource in order for the first exact scanCode match. A match is returned as a
     * single-selection result and the activity closes; with no match a toast is shown and the list
     * stays open.
     */
    private void setscanresult(String result){
        SelectedValue v=null;
        boolean flag = false;
        for (SelectedValue to : mDataSource) {
            if(to.getScanCode().equals(result)){
                flag=true;
                v=to;
                break;
            }
            // Reset on each miss, but the loop breaks on a match, so flag ends true only when a
            // device was found.
            flag=false;
        }
        
        if(flag){
        signleSelected(v);
        finish();
        }else{
            Toast.makeText(SelectedDataSourceActivity.this, "未找到与条码相对应的设备", Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Creates a fresh dialog on every call and repoints dialog_textview at its text view, which
     * the ack broadcasts later update.
     */
    private void showCustomDialog() {  
        dialog = new Dialog(SelectedDataSourceActivity.this, R.style.load_dialog); 
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
        dialog.setContentView(R.layout.activity_blueconnection);     
        dialog_textview = (TextView)dialog.findViewById(R.id.tv);  
        ImageView imgLoad = (ImageView)dialog.findViewById(R.id.img);  
        // The spinner image's background must be an AnimationDrawable for this cast and start to
        // work.
        AnimationDrawable spinner = (AnimationDrawable)imgLoad.getBackground();  
        spinner.start();  
        dialog.getWindow().setGravity(Gravity.CENTER);  
        dialog.show();

    }
    
	OnClickListener clickListener = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_back:
				SelectedDataSourceActivity.this.finish();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 若设备已被选择，不能再次选择！
	 */
	OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int arg2,long arg3) {
			// Taken from the row's tag rather than the position because the adapter may be showing
			// a filtered list.
			SelectedValue value = (SelectedValue) view.getTag();
			// Numbers holds device numbers the caller marked as already chosen; such rows are
			// rejected before any result is set.
			if (null != Numbers && Numbers.contains(value.getNumber())) {
				alert("该设备已被选择");
				return;
			}
			
			if (mIsSignleSelected) {
				signleSelected(value);
				finish();
			}
			else {
				manySelected();
			}
		}

	};

	/**
	 * setResult alone does not close the screen; callers follow it with finish().
	 */
	protected void signleSelected(SelectedValue value) {
		Intent intent = new Intent();
		intent.putExtra("value", value);
		setResult(RESULT_SIGNLE_CODE, intent);
	}

	protected void manySelected() {
	}

	/**
	 * 处理扫描枪数据及应答广播
	 */
    private final BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_SMARTSHELL_DEVICE_DATA.equals(action)) {
                // Only kind 1 acts on the data; kinds 2, 3 and others read the extra and ignore
                // it.
                int kind = intent.getIntExtra("kind", 0);
                String data = null;
                if(kind == 1){
                    data = intent.getStringExtra("smartshell_data");
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    // Strips the "barcode:" prefix, so "barcode:ABC123" becomes "ABC123" before
                    // matching against scan codes.
                    String result=data.replace("barcode:", "");
                    setscanresult(result);
                } else if(kind == 2){
                    data = intent.getStringExtra("smartshell_data");
                } else if(kind == 3){
                    data = intent.getStringExtra("smartshell_data");
                } else{
                    data = intent.getStringExtra("smartshell_data");
                }
            }
            if (ACTION_SMARTSHELL_DEVICE_ACK.equals(action)) {
                int value = intent.getIntExtra("ack", 0);
                // Code 1000 shows the shoot_ma text, 1001 shows link_err, and any other value
                // shows err, all inside the dialog from showCustomDialog.
                if (value == 1000) {
                    dialog_textview.setText(getString(R.string.shoot_ma));
                } else if (value == 1001) {
                    dialog_textview.setText(getString(R.string.link_err));
                } else {
                    dialog_textview.setText(getString(R.string.err));
                }
            }
        }
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        switch (requestCode) {
            
        case SCANCODE:
            // The bar_code extra is read only when CaptureActivity returns RESULT_CANCELED with
            // extras; any other result code is ignored.
            if (resultCode == Activity.RESULT_CANCELED) { 
                if(data!=null){
                    Bundle bundle = data.getExtras();  
                    if(bundle!=null){
                        String result = bundle.getString("bar_code");
                        setscanresult(result);
                    }
                }
            }
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onDestroy() {
        // Stops the Bluetooth scanner job before the receiver for its broadcasts is unregistered.
        if(smartshellbtobj!=null)
        smartshellbtobj.ExitJob();
        unregisterReceiver(myReceiver);
        super.onDestroy();
    }
    
}
