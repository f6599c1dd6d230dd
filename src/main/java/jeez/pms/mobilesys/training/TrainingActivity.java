package jeez.pms.mobilesys.training;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.training.evaluate.TrainingEvaluateActivity;

/**
 * 培训课程: the user's training records; a tap opens the record's evaluation.
 */
public class TrainingActivity extends BaseActivity {

	private Context mContext;
	private ListView lv_training;
	private final List<TrainingBean> mList = new ArrayList<TrainingBean>();
	private ArrayAdapter<TrainingBean> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_training);
		mContext = this;
		ImageButton bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.titlestring)).setText("培训课程");
		lv_training = (ListView) findViewById(R.id.lv_training);
		adapter = new ArrayAdapter<TrainingBean>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TrainingBean bean = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(bean.getCourseName());
				((TextView) view.findViewById(android.R.id.text2)).setText(bean.getTeacher() + "  " + bean.getSignTime()
						+ (bean.isIsEvaluate() ? "  已评价" : "  未评价"));
				return view;
			}
		};
		lv_training.setAdapter(adapter);
		lv_training.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent intent = new Intent(mContext, TrainingEvaluateActivity.class);
				intent.putExtra("TrainingBean", mList.get(pos));
				startActivity(intent);
			}
		});
		getTrainings();
	}

	private void getTrainings() {
		loading(mContext, "正在加载数据");
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("DbName", CommonHelper.getConfigSingleStringKey(this, "DbNumber"));
		map.put("UserID", CommonHelper.getConfigSingleIntKey(this, "UserID"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage(2);
				try {
					SoapObject soap = ServiceHelper.Invoke("GetTrainingList", map, mContext);
					ResponseResult result = XmlHelper.deResponseResultSerialize(soap.getProperty(0).toString());
					if (result.isSuccess()) {
						TrainingListBean bean = XmlHelper.deTrainingListBeanSerialize(result.toString());
						msg = handler.obtainMessage(1, bean == null ? null : bean.getList());
					} else {
						msg.obj = result.getErrorMessage();
					}
				} catch (Exception e) {
					msg.obj = e.getMessage();
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			hideLoadingBar();
			if (msg.what == 1) {
				mList.clear();
				if (msg.obj != null) {
					mList.addAll((List<TrainingBean>) msg.obj);
				}
				adapter.notifyDataSetChanged();
				if (mList.isEmpty()) {
					alert("没有数据");
				}
			} else if (msg.obj != null) {
				alert(msg.obj.toString());
			}
		}
	};
}
