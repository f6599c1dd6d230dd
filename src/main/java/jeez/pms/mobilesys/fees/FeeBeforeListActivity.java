/*
 * Shows a customer's prepaid balances. On creation it sets up the title and back button, then
 * getData calls the GetPrepaidDetails web service on a background thread with the database name,
 * user ID and the CustomerID intent extra. A successful response is passed as text to the handler
 * on the main thread, which parses it into FeeBeforeLists and attaches a FeeBeforeListAdapter; an
 * exception is passed instead as a toast message.
 */
package jeez.pms.mobilesys.fees;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import jeez.pms.bean.FeeBeforeLists;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

import org.ksoap2.serialization.SoapObject;

public class FeeBeforeListActivity extends BaseActivity{
	private FeeBeforeListAdapter Adapter;
	private ListView listview;
	private TextView mTitle;
	private ImageButton bt_back;

	private Context mContext ;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_feebefore_list);
		CommonHelper.initSystemBar(this);
		mContext=this;
		initView();
		getData();
	}

	private void initView() {
		listview = $(ListView.class,R.id.country_lvcountry);
		mTitle = $(TextView.class,R.id.titlestring);
		mTitle.setText("预收余额");

		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Leaves the list without an adapter when parsing yields nothing or no items; parse errors are
	 * only printed.
	 */
	private void fillData(String UnitsString) {
		try {
			FeeBeforeLists mfeebeforelists;
			mfeebeforelists = XmlHelper.deEquipmentFeeBeforeListsSerialize(UnitsString);
			if (mfeebeforelists == null) {
				return;
			} else if (mfeebeforelists.getItems() != null) {
				if (mfeebeforelists.getItems().size() == 0) {
					return;
				} else {
					Adapter = new FeeBeforeListAdapter(FeeBeforeListActivity.this, mfeebeforelists.getItems());
					this.listview.setAdapter(this.Adapter);
				}
			} else {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created on the UI thread, so it runs the UI work posted from the background thread; every
	 * message first hides the loading bar.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideLoadingBar();
			switch (msg.what) {
			case 0:
				Toast.makeText(mContext, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				fillData(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	private void getData() {
		new Thread(new Runnable() {
					@Override
					public void run() {
						Map<String, Object> properties = new HashMap<String, Object>();
						properties.put("DbName", CommonHelper.getConfigSingleStringKey(mContext,"DbNumber"));
						properties.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
						// A missing extra sends customer 0.
						properties.put("CustomerID", getIntent().getIntExtra("CustomerID", 0));
						try {

							SoapObject mSoapObject = ServiceHelper.Invoke("GetPrepaidDetails",
									properties,FeeBeforeListActivity.this);
							if (mSoapObject != null) {
								// The first property of the SOAP reply is read as text and
								// deserialized into a ResponseResult.
								String result = mSoapObject.getProperty(0).toString();
								if (!TextUtils.isEmpty(result)) {
									ResponseResult responseResult = XmlHelper.deResponseResultSerialize(result);
									// Only a successful result is posted, as what 1 carrying the
									// result's string form, which fillData parses again.
									if (responseResult.isSuccess() == true) {
										Message msg_0 = handler.obtainMessage();
										msg_0.obj = responseResult.toString();
										msg_0.what = 1;
										handler.sendMessage(msg_0);
									}
								}
							}
						} catch (Exception e) {
							// Any exception during the call or parsing is posted as what 0 with
							// its text for the toast.
							Message msg0 = handler.obtainMessage();
							msg0.obj = e.toString();
							msg0.what = 0;
							handler.sendMessage(msg0);
						}
					}
				}).start();
	}
}
