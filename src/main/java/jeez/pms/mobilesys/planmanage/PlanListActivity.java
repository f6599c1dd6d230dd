/*
 * Shows plans fetched by GetPlansByIDAsync in a ListView, keeping only the entries whose check ID
 * is nonzero. onCreate builds the views and starts a fetch. The async callbacks refill the shared
 * mList and post a message to handler, which binds or refreshes the adapter on the UI thread or
 * shows an error text. Tapping a row opens AddPlanCompletionActivity with request code 1, and a
 * result code of 2 from that screen reloads the same list.
 */
package jeez.pms.mobilesys.planmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.PlanListAdapter;
import jeez.pms.asynctask.GetPlansByIDAsync;
import jeez.pms.bean.PlanManage;
import jeez.pms.bean.PlanManages;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

/**
 * 计划列表
 */
public class PlanListActivity extends BaseActivity {

	private Context mContext;
	private ImageButton bt_back;
	private TextView titlestring;

	private ListView lv_plan;
	private PlanListAdapter adapter;
	private PlanManages planManages = null;
	/**
	 * Single list backing the adapter; it is cleared and refilled in place, so the adapter created
	 * once always reads the current data.
	 */
	private List<PlanManage> mList = new ArrayList<PlanManage>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		CommonHelper.initSystemBar(this);
		setContentView(R.layout.activity_plan_list);
		mContext = this;

		initView();
		initData();
	}

	private void initView() {

		bt_back = (ImageButton) this.findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		titlestring = (TextView) this.findViewById(R.id.titlestring);
		titlestring.setText("计划列表");
		bt_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 点击返回操作
				PlanListActivity.this.finish();
			}
		});

		lv_plan = (ListView) this.findViewById(R.id.lv_plan);
		lv_plan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// 点击ListView中的Item事件
				PlanManage mPlanManage = mList.get(pos);
				Intent intent = new Intent(mContext, AddPlanCompletionActivity.class);
				intent.putExtra("PlanManage", mPlanManage);
				// Request code 1 is the value onActivityResult checks before reloading.
				startActivityForResult(intent, 1);
			}
		});
	}

	private void initData() {
		loading(mContext, "正在加载数据");
		getPlans();
	}

	private void getPlans() {
		GetPlansByIDAsync CPByID = new GetPlansByIDAsync(mContext);
		CPByID.OkListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object source, Object result) {
				if (result != null) {
					planManages = (PlanManages) result;
					List<PlanManage> mlists = planManages.getPlanManages();
					// Clearing first makes a reload replace the rows rather than append to them.
					mList.clear();
					if (mlists != null && mlists.size() > 0) {
						for (int i = 0; i < mlists.size(); i++) {
							PlanManage mObj = mlists.get(i);
							// Plans with check ID 0 are dropped; a response with check IDs 5, 0
							// and 7 leaves two rows.
							if (mObj.getCheckID() != 0) {
								mList.add(mObj);
							}
						}
					}

					// When filtering leaves nothing, the no-data text goes through message 2, the
					// same path as a failure, so the loading indicator is hidden either way.
					if (mList != null && mList.size() > 0) {
						handler.sendEmptyMessage(1);
					} else {
						Message msg = handler.obtainMessage();
						msg.what = 2;
						msg.obj = "没有数据";
						handler.sendMessage(msg);
					}
				}
			}
		});
		CPByID.FailedListenerSource.addListener(new MyEventListener() {

			@Override
			public void doEvent(Object source, Object result) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				// The failure result is passed on as msg.obj; handler case 2 casts it to String
				// and shows it only when it is not null.
				msg.obj = result;
				handler.sendMessage(msg);
			}
		});
		CPByID.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a return from the completion screen with result code 2 reloads; any other result
		// leaves the list as it is.
		if (requestCode == 1 && resultCode == 2) {
			loading(mContext, "正在刷新");
			getPlans();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				hideLoadingBar();
				hideLoadingText();
				// The adapter is created on the first successful load; later loads only notify it
				// because mList is the same object.
				if (adapter == null) {
					adapter = new PlanListAdapter(mContext, mList);
					lv_plan.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case 2:
				hideLoadingBar();
				hideLoadingText();
				String err = (String) msg.obj;
				if (err != null) {
					loadingText(mContext, err);
					alert(err);
				}
				break;
			default:
				break;
			}
		}
	};
	
}
