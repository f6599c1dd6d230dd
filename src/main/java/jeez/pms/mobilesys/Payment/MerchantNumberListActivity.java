/*
 * Lists the merchant numbers bound to the current user and lets the user unbind one. onCreate
 * starts getData, which calls "GetBindKFTMerchant" on a worker thread and reports back through
 * handler. In handler, what 0 shows an error, what 1 parses the list into a new adapter, and what
 * 2 marks an unbind as done and reloads. What 3 comes from a row tap in MerchantListAdapter and
 * opens a confirmation dialog, whose right button runs NoBund ("UnBindKFTMerchant"). isNoban
 * remembers that an unbind succeeded, so that leaving the screen returns result code 2.
 */
package jeez.pms.mobilesys.Payment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.MerchantNoBean;
import jeez.pms.bean.MerchantNoLists;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.view.CommonDialog;

import org.ksoap2.serialization.SoapObject;

public class MerchantNumberListActivity extends BaseActivity {

	private Context mContext;

	private TextView mTitle;
	private ImageButton bt_back;

	private ListView listview;
	private MerchantListAdapter Adapter;
	
	/**
	 * Set true after the first successful unbind and never reset. When true, the back button and
	 * the back key set result RESULT_FIRST_USER + 1, which is 2, before finishing.
	 */
	private boolean isNoban = false;

	/**
	 * The same object is handed to the adapter. NoBund reads it from a worker thread, and handler
	 * clears it on the main thread.
	 */
	private List<MerchantNoBean> Merchantlist = new ArrayList<MerchantNoBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchantnumber_list);
		CommonHelper.initSystemBar(this);
		mContext = this;
		initView();
		getData();
	}

	private void initView() {
		listview = $(ListView.class, R.id.country_lvcountry);
		mTitle = $(TextView.class, R.id.titlestring);
		mTitle.setText("商户号列表");
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(isNoban){
					MerchantNumberListActivity.this.setResult(Activity.RESULT_FIRST_USER+1);
				}
				finish();
			}
		});
	}

	/**
	 * Receives the string carried by a what-1 message. When the parsed list is null or empty, the
	 * previous Merchantlist and adapter stay in place. A parse exception is printed and otherwise
	 * ignored.
	 */
	private void fillData(String result) {
		try {
			MerchantNoLists bean = XmlHelper.deEquipmentMerchantNoListsSerialize(result);
			if (bean != null && bean.getMerchantNo() != null
					&& bean.getMerchantNo().size() != 0) {
				// Merchantlist now refers to the parsed bean's own list, and a new adapter is
				// built around that same reference.
				Merchantlist = bean.getMerchantNo();
				
				Adapter = new MerchantListAdapter(this, Merchantlist, handler);
				listview.setAdapter(Adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void NoBunddialog(final int position) {
		// The left button ("取消") only closes the dialog. The right button ("确定") starts NoBund for
		// the tapped position and then closes the dialog.
		CommonDialog customDialog = new CommonDialog(mContext, "确定解绑该商户号吗？", "取消", "确定") {
            @Override
            public void onBtnRightClick() {
            	MerchantNumberListActivity.this.NoBund(position);
                dismiss();
            }

            @Override
            public void onBtnLeftClick() {
                dismiss();
            }
        };
        // Together these two calls mean the dialog can only be closed with one of its buttons.
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        customDialog.show();
    }
	
	public void NoBund(final int position) {
		loading(mContext, "正在解绑...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
				int UserID=CommonHelper.getConfigSingleIntKey(mContext, "UserID");
				map.put("UserID", UserID);
	            // The merchant number is looked up when the worker thread runs, using the position
	            // the adapter reported at tap time.
	            map.put("MerchantNo", Merchantlist.get(position).getMerchantNo());
				try {
					SoapObject object = ServiceHelper.Invoke("UnBindKFTMerchant", map,mContext);
					if (object != null) {
						String result = object.getProperty(0).toString();
						if (!TextUtils.isEmpty(result)) {
							ResponseResult re = XmlHelper.deResponseResultSerialize(result);
	        	            if(re.isSuccess()){
	        	            	Message message = handler.obtainMessage();
	        	            	// The what-2 case in handler does not read obj; only the code
	        	            	// matters.
	        	            	message.obj = re.toString();
	        	            	message.what = 2;
	        	            	handler.sendMessage(message);
	        	            }else{
	        	            	Message message = handler.obtainMessage();
	        	            	message.obj = re.getErrorMessage();
	        	            	message.what = 0;
	        	            	handler.sendMessage(message);
	        	            }
						} else {
							handler.sendMessage(handler.obtainMessage(0, "解绑失败"));
						}
					} else {
						handler.sendMessage(handler.obtainMessage(0, "解绑失败"));
					}
				} catch (Exception e) {
		            Message message = handler.obtainMessage();
		            message.obj =e.toString();
		            message.what = 0;
		            handler.sendMessage(message);
				}
			}
		}).start();
	}

	private void getData() {
		loading(mContext, "正在加载数据...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
				int UserID=CommonHelper.getConfigSingleIntKey(mContext, "UserID");
				map.put("UserID", UserID);
				try {
					SoapObject object = ServiceHelper.Invoke("GetBindKFTMerchant", map,mContext);
					if (object != null) {
						String result = object.getProperty(0).toString();
						if (!TextUtils.isEmpty(result)) {
							ResponseResult re = XmlHelper.deResponseResultSerialize(result);
	        	            if(re.isSuccess()){
	        	            	Message message = handler.obtainMessage();
	        	            	// The string form of the ResponseResult is what fillData later
	        	            	// parses as the merchant list.
	        	            	message.obj = re.toString();
	        	            	message.what = 1;
	        	            	handler.sendMessage(message);
	        	            }else{
	        	            	Message message = handler.obtainMessage();
	        	            	message.obj = re.getErrorMessage();
	        	            	message.what = 0;
	        	            	handler.sendMessage(message);
	        	            }
						} else {
							handler.sendMessage(handler.obtainMessage(0, "加载数据失败"));
						}
					} else {
						handler.sendMessage(handler.obtainMessage(0, "加载数据失败"));
					}
				} catch (Exception e) {
		            Message message = handler.obtainMessage();
		            message.obj =e.toString();
		            message.what = 0;
		            handler.sendMessage(message);
				}
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including what 3, which arrives without a loading bar having
			// been shown.
			hideLoadingBar();
			switch (msg.what) {
				case 0:
					Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case 1:
					fillData(msg.obj.toString());
					break;
				case 2:
					isNoban = true;
					// Clearing Merchantlist also empties the adapter's list, since both hold the
					// same object, so the notify call shows an empty list. If the reload returns
					// no merchants, fillData leaves it empty.
					Merchantlist.clear();
					if(Adapter!=null)
						Adapter.notifyDataSetChanged();
					getData();
					break;
				case 3:
					// obj holds the Integer position from the adapter. toString and parseInt turn
					// it back into an int; for example, 2 becomes "2" and then 2.
					NoBunddialog(Integer.parseInt(msg.obj.toString()));
					break;
			}
		};
	};
	
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // The back key repeats the back button's result handling. Returning true consumes the key,
        // so the default back handling does not run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK  
                && event.getAction() == KeyEvent.ACTION_DOWN) {  
        	if(isNoban){
				MerchantNumberListActivity.this.setResult(Activity.RESULT_FIRST_USER+1);
			}
            this.finish();  
            return true;  
        } else {  
            return super.onKeyDown(keyCode, event);  
        }  
    }
}
