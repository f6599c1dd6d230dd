package jeez.pms.mobilesys.addressbook;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ksoap2.serialization.SoapObject;

import java.util.HashMap;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

/**
 * A bill of the customer profile ("BillID"), loaded from the server and shown as label and value
 * rows. Subclasses name the method and read the answer.
 */
public abstract class BillDetailActivity extends BaseActivity {

	private LinearLayout rows;
	private TextView tvEmpty;

	protected abstract String getTitleText();

	protected abstract String getMethodName();

	/** The rows (label, value) of the bill the answer's data holds. */
	protected abstract String[][] read(String xml) throws Exception;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_detail);
		((TextView) findViewById(R.id.titlestring)).setText(getTitleText());
		((ImageButton) findViewById(R.id.bt_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rows = (LinearLayout) findViewById(R.id.ll_rows);
		tvEmpty = (TextView) findViewById(R.id.tv_empty);
		loading(this, "正在加载...");
		new LoadAsync().execute(getIntent().getIntExtra("BillID", 0));
	}

	private void show(String[][] items) {
		for (String[] item : items) {
			View row = getLayoutInflater().inflate(R.layout.item_bill_detail, rows, false);
			((TextView) row.findViewById(R.id.tv_label)).setText(item[0]);
			((TextView) row.findViewById(R.id.tv_value)).setText(item[1]);
			rows.addView(row);
		}
	}

	private class LoadAsync extends AsyncTask<Integer, Void, Object> {
		@Override
		protected Object doInBackground(Integer... params) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DbName", CommonHelper.getConfigSingleStringKey(BillDetailActivity.this, "DbNumber"));
			map.put("UserID", CommonHelper.getConfigSingleIntKey(BillDetailActivity.this, "UserID"));
			map.put("BillID", params[0]);
			try {
				SoapObject result = ServiceHelper.Invoke(getMethodName(), map, BillDetailActivity.this);
				ResponseResult rr = XmlHelper.deResponseResultSerialize(result.getProperty(0).toString());
				if (!rr.isSuccess()) {
					return TextUtils.isEmpty(rr.getErrorMessage()) ? "加载失败" : rr.getErrorMessage();
				}
				return read(rr.toString());
			} catch (Exception e) {
				return "加载失败";
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			hideLoadingBar();
			if (result instanceof String[][]) {
				show((String[][]) result);
			} else {
				tvEmpty.setVisibility(View.VISIBLE);
				tvEmpty.setText(result.toString());
			}
		}
	}
}
