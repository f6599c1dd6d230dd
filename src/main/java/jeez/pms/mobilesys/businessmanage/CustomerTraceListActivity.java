/*
 * Shows a bill's existing customer traces loaded from the server and lets the user build a
 * separate local list of new traces, which is then submitted as XML. onCreate reads the bill id
 * from the intent, finds the views, attaches listeners and starts CustomerTraceAsync, which calls
 * GetCustTraces and fills the upper list with adapter mode 0. Adding or editing opens
 * CustomerTraceActivity for a result, and onActivityResult updates customerTraces and rebinds the
 * lower list with adapter mode 1. Save serialises customerTraces with CreateCustomerTraceXml, and
 * SendCustomerTraceAsync posts it through CreateCustomerTrace, closing the screen on success.
 */
package jeez.pms.mobilesys.businessmanage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.CustomerTraceAdapter;
import jeez.pms.bean.CustomerTrace;
import jeez.pms.bean.CustomerTraces;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.view.MyListView;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class CustomerTraceListActivity extends BaseActivity {

	private ImageButton bt_back;
	private TextView titlestring;
	/**
	 * Shows the traces returned by the server; it is filled only in
	 * CustomerTraceAsync.onPostExecute.
	 */
	private MyListView lv_customertrace;
	private Context cxt;
	private Button bt_addcustomertrace;
	/**
	 * Shows the locally built customerTraces list and is the only list that gets the context menu.
	 */
	private MyListView lv_customertrace1;
	private CustomerTraceAdapter customerTraceAdapter;
	/**
	 * Only this local list is submitted by Save; traces loaded from the server are never added to
	 * it.
	 */
	private List<CustomerTrace> customerTraces = new ArrayList<CustomerTrace>();
	/**
	 * position and selectItem are set in onContextItemSelected and read later by onActivityResult
	 * for request code 2, so a modify result relies on them being unchanged in between.
	 */
	private int position;
	private CustomerTrace selectItem;
	private Button btn_Save;
	/**
	 * Bill id from the "KID" extra, defaulting to 0; it is sent as Value when fetching and as
	 * BillID when submitting.
	 */
	private int mBillID;
	private int mMsgID;
	private String mSourceID;
	private Button bt_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws when content has
		// already been added.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customertracelist);
		cxt = this;
		AppManager.getAppManager().addActivity(this);
		//异常处理
		CrashHandler crashHandler = CrashHandler.getInstance();  
        // 注册crashHandler  
        crashHandler.init(this); 
		Intent intent = getIntent();
		mBillID = intent.getIntExtra("KID", 0);
		mSourceID=intent.getStringExtra("SourceID");
		mMsgID=intent.getIntExtra("MsgID", 0);
		// initview must come first because setlistener attaches listeners to the views it looks
		// up; getdata runs last.
		initview();
		setlistener();
		getdata();

	}

	private void getdata() {
		CustomerTraceAsync customerTraceAsync = new CustomerTraceAsync();
		customerTraceAsync.execute();
	}

	private void setlistener() {
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_customertrace1.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("操作");
				// The item ids 1 (delete) and 2 (modify) are the cases matched in
				// onContextItemSelected.
				menu.add(0, 1, 0, "删除");
				menu.add(0, 2, 0, "修改");

			}
		});
		bt_addcustomertrace.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(cxt, CustomerTraceActivity.class);
				// Request code 1 with no extra marks a new trace; onActivityResult appends the
				// returned trace.
				startActivityForResult(intent, 1);
			}
		});

		btn_Save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty list shows an alert instead of sending an empty Bills document.
				if(customerTraces!=null&&customerTraces.size()>0){
					String xml = CreateCustomerTraceXml(customerTraces);
					Log.i("xml", xml);
					SendCustomerTraceAsync sendCustomerTraceAsync = new SendCustomerTraceAsync();
					sendCustomerTraceAsync.execute(xml);	
				}else{
					alert("请先添加客户追踪");
				}
			}
		});

	}

	/**
	 * Builds one Bill element per trace with nine child elements in fixed order, each value
	 * escaped by xmlText; a null or empty list yields just the XML declaration followed by
	 * "<Bills></Bills>".
	 */
	public static String CreateCustomerTraceXml(List<CustomerTrace> data) {
		StringBuilder sb = new StringBuilder(256);
		sb.append("<?xml version='1.0' encoding='utf-8'?>");
		sb.append("<Bills>");
		if (data != null && data.size() > 0) {
			for (CustomerTrace item : data) {
				sb.append("<Bill>");
				sb.append(MessageFormat.format("<Date>{0}</Date>",
						xmlText(item.getDate())));
				sb.append(MessageFormat.format("<Event>{0}</Event>",
						xmlText(item.getItem())));
				sb.append(MessageFormat.format("<CustRes>{0}</CustRes>",
						xmlText(item.getFeedback())));
				sb.append(MessageFormat.format("<ChoseRes>{0}</ChoseRes>",
						xmlText(item.getReason())));
				sb.append(MessageFormat.format("<NewRequest>{0}</NewRequest>",
						xmlText(item.getDemand())));
				sb.append(MessageFormat.format("<NextDate>{0}</NextDate>",
						xmlText(item.getNexttime())));
				sb.append(MessageFormat.format("<NextEvent>{0}</NextEvent>",
						xmlText(item.getNextitem())));
				sb.append(MessageFormat.format("<Result>{0}</Result>",
						xmlText(item.getResult())));
				sb.append(MessageFormat.format(
						"<Description>{0}</Description>",
						xmlText(item.getDescription())));
				sb.append("</Bill>");

			}
		}
		sb.append("</Bills>");
		return sb.toString();
	}

	/**
	 * MessageFormat turns the value into text first (a null becomes "null", and numbers get locale
	 * grouping, e.g. 1234 as "1,234" in an English locale), then htmlEncode escapes markup
	 * characters, so "A&B" becomes "A&amp;B".
	 */
	private static String xmlText(Object value) {
		return TextUtils.htmlEncode(MessageFormat.format("{0}", value));
	}

	/**
	 * A new mode-1 adapter is built over the list on each call; a null or empty list leaves the
	 * current adapter in place.
	 */
	private void bindlistview(List<CustomerTrace> customerTraces) {
		List<CustomerTrace> customerTraces1 = customerTraces;
		if (customerTraces1 != null && customerTraces1.size() > 0) {
			customerTraceAdapter = new CustomerTraceAdapter(customerTraces1,
					cxt, 1);
			lv_customertrace1.setAdapter(customerTraceAdapter);
		}
	}

	// requestCode 1: new trace added, 2: existing trace modified
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; any returned Intent carrying a trace is accepted.
		if (requestCode == 1) {
			if (data != null) {
				CustomerTrace customerTrace = (CustomerTrace) data
						.getSerializableExtra("CustomerTrace");
				customerTraces.add(customerTrace);

				bindlistview(customerTraces);
			}
		} else if (requestCode == 2) {
			if (data != null) {
				CustomerTrace customerTrace = (CustomerTrace) data
						.getSerializableExtra("CustomerTrace");
				// The edited trace is inserted at the saved position, which pushes the old one
				// down, and List.remove(Object) then drops the first element equal to selectItem;
				// with [A,B,C] and B edited at 1 this gives [A,B',B,C], then [A,B',C] when B' is
				// not equal to B.
				customerTraces.add(position, customerTrace);
				customerTraces.remove(selectItem);
				bindlistview(customerTraces);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo mi = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The position comes from the long-pressed row, and getItemAtPosition resolves it through
		// the list's adapter.
		position = mi.position;
		selectItem = (CustomerTrace) lv_customertrace1
				.getItemAtPosition(position);
		switch (item.getItemId()) {
		case 1:
			deletedialog(selectItem);
			break;
		case 2:
			modify(selectItem);
			break;
		}
		// Returning false lets normal context-menu processing continue after the item is handled.
		return false;
	}

	private void modify(CustomerTrace customerTrace) {
		Intent intent = new Intent(cxt, CustomerTraceActivity.class);
		intent.putExtra("CustomerTrace", customerTrace);
		startActivityForResult(intent, 2);
	}

	/**
	 * On confirmation the trace is removed from customerTraces via equals, then the list is
	 * rebound and the adapter is notified so the rows refresh.
	 */
	private void deletedialog(final CustomerTrace selectItem) {
		final CustomerTrace customertrace = selectItem;
		new AlertDialog.Builder(cxt)
				.setTitle("确定删除吗")
				// 这里设置title
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						customerTraces.remove(customertrace);
						bindlistview(customerTraces);
						customerTraceAdapter.notifyDataSetChanged();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	private void initview() {
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		titlestring = (TextView) findViewById(R.id.titlestring);
		titlestring.setText("客户追踪");
		lv_customertrace = (MyListView) findViewById(R.id.lv_customertrace);
		bt_addcustomertrace = (Button) findViewById(R.id.bt_addcustomertrace);
		lv_customertrace1 = (MyListView) findViewById(R.id.lv_customertrace1);
		btn_Save = (Button) findViewById(R.id.btn_Save);
		bt_list = (Button) findViewById(R.id.bt_tlist);
		// The list button from the shared layout is hidden on this screen.
		bt_list.setVisibility(View.GONE);
	}

	/**
	 * Fetches the bill's existing traces using DbName and UserID from the app config and the bill
	 * id as Value.
	 */
	private class CustomerTraceAsync extends AsyncTask<String, Void, SoapObject> {
		private String msg;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected SoapObject doInBackground(String... params) {
			SoapObject soapObject = null;
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("DbName", CommonHelper.getConfigSingleStringKey(cxt,
					"DbNumber"));
			hashMap.put("UserID", CommonHelper.getConfigSingleIntKey(cxt,
					"UserID"));
			hashMap.put("Value", mBillID);
			try {
				soapObject = ServiceHelper.Invoke("GetCustTraces", hashMap,
						cxt);
			} catch (XmlPullParserException e) {
				hideLoadingBar();
				soapObject = null;
				sendErrorMsg("无法登陆服务器，服务器异常");
			} catch (Exception e) {
				msg = e.getMessage();
			}
			if (soapObject == null) {
				hideLoadingBar();
				sendErrorMsg(msg);
			}
			return soapObject;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			if (result != null) {
				// The first property of the SOAP result holds the response XML; it is parsed into
				// a ResponseResult before its trace list is read.
				String xml = result.getProperty(0).toString();
				if (!TextUtils.isEmpty(xml)) {
					try {
						Log.i("customertrace", xml);
						ResponseResult responseResult = XmlHelper
								.deResponseResultSerialize(xml);
						if (responseResult.isSuccess()) {
							// On success, the ResponseResult's string form is parsed again into
							// CustomerTraces, and the list is bound only when it has items.
							CustomerTraces customerTraces = XmlHelper
									.deCustomerTracesSerialize(responseResult.toString());
							if (customerTraces != null) {
								List<CustomerTrace> list = customerTraces
										.getList();
								if (list != null && list.size() > 0) {
									CustomerTraceAdapter customerTraceAdapter = new CustomerTraceAdapter(
											list, cxt, 0);
									lv_customertrace.setAdapter(customerTraceAdapter);
									CommonHelper.setListViewHeight(lv_customertrace);
								}
							}
						} else {
							Toast.makeText(cxt,
									responseResult.getErrorMessage(),
									Toast.LENGTH_LONG).show();
							hideLoadingBar();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Submits the XML built from customerTraces for the current bill, showing a loading indicator
	 * while the request runs.
	 */
	private class SendCustomerTraceAsync extends AsyncTask<String, Void, SoapObject> {
		private String msg;

		@Override
		protected void onPreExecute() {
			loading(cxt, "正在提交...");
		}

		@Override
		protected SoapObject doInBackground(String... params) {
			SoapObject soapObject = null;
			// params[0] is the XML passed by the Save button's execute call.
			String xml = params[0];
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("DbName", CommonHelper.getConfigSingleStringKey(cxt,
					"DbNumber"));
			hashMap.put("UserID", CommonHelper.getConfigSingleIntKey(cxt,
					"UserID"));
			hashMap.put("BillID", mBillID);
			hashMap.put("Value", xml);
			try {
				soapObject = ServiceHelper.Invoke("CreateCustomerTrace",
						hashMap, cxt);
			} catch (XmlPullParserException e) {
				hideLoadingBar();
				soapObject = null;
				sendErrorMsg("无法登陆服务器，服务器异常");
			} catch (Exception e) {
				msg = e.getMessage();
			}
			if (soapObject == null) {
				hideLoadingBar();
				sendErrorMsg(msg);
			}
			return soapObject;
		}

		@Override
		protected void onPostExecute(SoapObject result) {
			if (result != null) {
				String xml = result.getProperty(0).toString();
				if (!TextUtils.isEmpty(xml)) {
					try {
						Log.i("sendcustomertrace", xml);
						ResponseResult responseResult = XmlHelper
								.deResponseResultSerialize(xml);
						// On success the screen finishes, so the local list is discarded after
						// submission.
						if (responseResult.isSuccess()) {
							Toast.makeText(cxt, "提交成功", Toast.LENGTH_LONG).show();
							finish();	
							hideLoadingBar();
						} else {
							Toast.makeText(cxt,
									responseResult.getErrorMessage(),
									Toast.LENGTH_LONG).show();
							hideLoadingBar();
						}
					} catch (Exception e) {
						e.printStackTrace();
						hideLoadingBar();
						Toast.makeText(cxt, "提交失败", Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

}
