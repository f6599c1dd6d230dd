/*
 * Lists inspection problem records fetched from the server in pages and returns the record the
 * user taps to the calling screen. There are three kinds of query: the initial or refreshed list,
 * a text search, and a scanned code. Each new query clears Alllist, resets MAXID to 0 and then
 * calls getservedata, while load-more keeps MAXID so the next page starts after the last record
 * received. Async results come back through two listeners, are posted to the handler, parsed from
 * XML, appended to Alllist and rebound. A tap sets the result to resultcode, carrying the record,
 * and finishes the activity.
 */
package jeez.pms.mobilesys.inspecproblem;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.Zxing.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.GetScanProblemRecordListAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.ScanProblemRecordBean;
import jeez.pms.bean.ScanProblemRecordListBean;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;
import jeez.pms.mobilesys.xlistview.XListView.IXListViewListener;
import jeez.pms.view.SearchView;
import jeez.pms.view.SearchView.OnSearchTextChange;

/**
 * 巡检问题记录列表
 * 
 */
public class InsProCodeActivity extends BaseActivity implements IXListViewListener {

	public static final int REQUEST_CODE_SCAN = 1001;
	/**
	 * The caller reads the chosen record from the ProblemRecord extra of this result.
	 */
	public static final int resultcode = 3;// 选择记录后返回的resultcode

	private Button bt_list; // 扫一扫按钮
	private TextView title;
	private ImageButton bt_back;
	private InsProCodeAdapter mAdapter;
	private XListView lv_programcode;
	private Context cxt;
	private SearchView svPlanDetails;
	/**
	 * The adapter holds this exact list object, so it must only be cleared or added to in place.
	 * Assigning a new list would leave the adapter showing the old one.
	 */
	List<ScanProblemRecordBean> Alllist = new ArrayList<ScanProblemRecordBean>();
	/**
	 * Paging cursor sent with every request. It is 0 for a first page, otherwise the MaxID of the
	 * last record loaded.
	 */
	private int MAXID = 0;
	/**
	 * Search text and scanned code are kept mutually exclusive: setting one clears the other
	 * before a query.
	 */
	private String SearchSt = "";
	private String ScanCode="";
	private TextView tv_codeName;
	private LinearLayout ly_codeName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_devicecodelist);

		CommonHelper.initSystemBar(this);
		cxt = this;
		// 添加Activity到堆栈
		AppManager.getAppManager().addActivity(this);

		// 绑定全局异常捕获
		CrashHandler.getInstance().init(this);
		// 初始化界面
		initview();
		// 设置界面监听
		setlistener();
		getlocaldata();
	}

	/**
	 * Created with the no-argument constructor on the main thread, so the messages posted by the
	 * async listeners are handled on the main thread, where touching views is allowed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Hidden before the switch so the loading bar closes whatever the message code is.
			hideLoadingBar();
			switch (msg.what) {
			// 成功返回信息
			case 2:
				// What 2 carries the response XML from a successful call.
				if (msg.obj != null) {
					parsexmltolist(msg.obj);
				}
				hideLoadingBar();
				break;
			// 返回失败信息
			case 3:
				// What 3 carries the server's error text for an unsuccessful result.
				String tag3 = (String) msg.obj;
				alert(tag3);

				break;
			// What 4 carries the text of a request failure.
			case 4:
				String tag4 = (String) msg.obj;
				alert(tag4);
				hideLoadingBar();
				break;
			case 5:
				alert("没有信息");
				break;
			}
			// Runs after every case, so the pull-to-refresh and load-more indicators stop even
			// when the request failed.
			lv_programcode.stopRefresh();
			lv_programcode.stopLoadMore();
		};
	};

	/**
	 * Parses the XML into records. A parse exception is only printed, so the list stays as it was
	 * and no alert is shown.
	 */
	protected void parsexmltolist(Object Obj) {
		ScanProblemRecordListBean resultlist = null;
		String Strxml = Obj.toString();
		Log.i("ScanProblemxml", Strxml);
		if (!TextUtils.isEmpty(Strxml)) {
			try {
				resultlist = XmlHelper.deScanProblemRecordListSerialize(Strxml);
				if (resultlist != null) {
					List<ScanProblemRecordBean> list = resultlist.getListBeans().getList();
					//判断是按二维码搜索
					if (!TextUtils.isEmpty(ScanCode)) {
						// In scan mode the search box is replaced by a label naming the scanned
						// target. The equipment name is preferred, and the point name is used only
						// when the equipment name is empty.
						ly_codeName.setVisibility(View.VISIBLE);
						svPlanDetails.setVisibility(View.GONE);
						if(!TextUtils.isEmpty(resultlist.getEquipName())) {
							tv_codeName.setText("巡检设备："+resultlist.getEquipName());
						}else if (!TextUtils.isEmpty(resultlist.getPointName())) {
							tv_codeName.setText("巡检节点："+resultlist.getPointName());
						}
					}
					//判断是否有信息
					if (list != null&&list.size()>0) {
						// Appends rather than replaces, so pages accumulate. For example, if this
						// page's last record has MaxID 57, the next load-more request is sent with
						// 57.
						Alllist.addAll(list);
						MAXID = Alllist.get(Alllist.size() - 1).getMaxID();
						bindList(Alllist);
					}else {
						// An empty page leaves MAXID and the list unchanged, so a further
						// load-more repeats the same request.
						alert("没有更多数据");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void initview() {
		lv_programcode = (XListView) findViewById(R.id.country_lvcountry);
		// Enables load-more, which calls onLoadMore on this activity through the listener set on
		// the next line.
		lv_programcode.setPullLoadEnable(true);
		lv_programcode.setXListViewListener(this);
		title = (TextView) findViewById(R.id.titlestring);
		title.setText("巡检问题记录");
		// 返回键
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		// 界面右上角的扫一扫按钮
		bt_list = (Button) findViewById(R.id.bt_tlist);
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_saoyisao);
		bt_list.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		bt_list.setVisibility(View.VISIBLE);
		// 搜索
		svPlanDetails = (SearchView) findViewById(R.id.sv_plan_details);
		svPlanDetails.setVisibility(View.VISIBLE);

		ly_codeName = (LinearLayout) findViewById(R.id.ly_codeName);
		tv_codeName = (TextView) findViewById(R.id.tv_codeName);
	}

	// 设置监听
	private void setlistener() {
		// 列表项监听
		lv_programcode.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tag is the record set by getView, so the returned bean does not depend on
				// how list positions are counted.
				Object Tag = view.getTag();
				if (Tag != null) {
					ScanProblemRecordBean bean = (ScanProblemRecordBean) Tag;
					Intent intent = new Intent();
					intent.putExtra("ProblemRecord", bean);
					// 设置返回数据
					InsProCodeActivity.this.setResult(resultcode, intent);
					// 关闭Activity
					finish();
				}
			}
		});

		// 返回键监听
		bt_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 扫一扫按钮监听
		bt_list.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The scanner opens only when CommonHelper.isFastClick returns true.
				if (CommonHelper.isFastClick()) {

					// Collapses the search box before leaving for the scanner, because a scan
					// result replaces any text search.
					svPlanDetails.isShowSearchBox(false);

					Intent intent = new Intent();
					intent.setClass(InsProCodeActivity.this, CaptureActivity.class);
					startActivityForResult(intent, REQUEST_CODE_SCAN);

				}
			}
		});
		// 查询
		svPlanDetails.setOnSearchTextChange(new OnSearchTextChange() {

			// 清空文本框
			@Override
			public void cancel(boolean isCancel) {
				// Clearing the search box starts an unfiltered first-page query.
				Alllist.clear();
				bindList(Alllist);
				MAXID = 0;
				ScanCode="";
				SearchSt = "";
				getservedata();
			}

			@Override
			public void textChange(Editable s) {

			}

			// 搜索
			@Override
			public void search(String text) {
				// A text search drops any scanned code and restarts paging from the first page.
				Alllist.clear();
				bindList(Alllist);
				MAXID = 0;
				ScanCode="";
				SearchSt = text;
				getservedata();
			}
		});

	}

	private void getlocaldata() {
		// 网络请求数据
		getservedata();
	}

	// 扫一扫的回调
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes, and results without data, are ignored.
		if (requestCode == REQUEST_CODE_SCAN && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				// The scanner returns its code under the bar_code key. It becomes the filter, and
				// the search text is cleared.
				ScanCode = bundle.getString("bar_code");

				Alllist.clear();
				bindList(Alllist);
				MAXID = 0;
				SearchSt="";
				getservedata();
			}
		}
	}

	// 绑定集合到界面上
	private void bindList(List<ScanProblemRecordBean> list) {
		// The adapter is created on the first call and then only notified, because it keeps a
		// reference to Alllist itself.
		if (mAdapter == null) {
			mAdapter = new InsProCodeAdapter(list, cxt);
			lv_programcode.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	private MyEventListener callbacklistener = new MyEventListener() {

		@Override
		public void doEvent(Object sender, Object obj) {
			// A null result is ignored, so no message is sent.
			if (obj != null) {
				ResponseResult result = (ResponseResult) obj;
				// Results are handed to the handler instead of touching views here, since the
				// listener may be called off the main thread.
				Message msg = handler.obtainMessage();
				if (result.isSuccess()) {
					msg.what = 2;
					msg.obj = result.getTag();
					// 成功返回数据
					handler.sendMessage(msg);
				} else {
					msg.what = 3;
					msg.obj = result.getErrorMessage();
					// 返回错误信息
					handler.sendMessage(msg);
				}
			}
		}

	};
	private MyEventListener failedlisener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object obj) {
			// A failed request drops both filters, so the next refresh or load-more asks for the
			// unfiltered list.
			ScanCode="";
			SearchSt = "";
			if (obj != null) {
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.obj = obj.toString();
				// 返回失败信息
				handler.sendMessage(msg);
			}
		}
	};

	/***************************** 网络请求数据 ***************************/
	// 读取服务器的数据
	private void getservedata() {
		loading(cxt, "请稍后...");
		// The code-name row is visible only while a scanned code is the active filter.
		if (TextUtils.isEmpty(ScanCode)) {
			ly_codeName.setVisibility(View.GONE);
		}
		// 请求服务器的数据
		GetScanProblemRecordListAsync async = new GetScanProblemRecordListAsync(cxt,MAXID,SearchSt,ScanCode);
		// Both listeners are attached before execute, so no callback can arrive unobserved. Each
		// call builds a new task with the current MAXID, search text and scan code.
		async.listenerSource.addListener(callbacklistener);
		async.failListenerSource.addListener(failedlisener);
		async.execute();
	}

	/***************************** 滑动加载 ***************************/
	@Override
	public void onRefresh() {
		// The refresh runs after a one-second delay on the list's own thread.
		lv_programcode.postDelayed(new Runnable() {
			@Override
			public void run() {
				Alllist.clear();
				bindList(Alllist);
				// Refresh resets paging but keeps SearchSt and ScanCode, so it repeats the current
				// filter from the first page.
				MAXID = 0;
				getservedata();
			}
		}, 1000);
	}

	@Override
	public void onLoadMore() {
		lv_programcode.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Load-more leaves MAXID as the last parse set it, so the server continues after
				// the records already shown.
				getservedata();
			}
		}, 1000);
	}

	/**
	 * 
	 * 巡检问题记录的Adapter
	 *
	 */
	public class InsProCodeAdapter extends BaseAdapter {

		private List<ScanProblemRecordBean> list = null;
		private Context context = null;

		public InsProCodeAdapter(List<ScanProblemRecordBean> list, Context context) {
			super();
			this.list = list;
			this.context = context;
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
			// Reuses convertView when given one; every field is then overwritten below as long as
			// the record is non-null.
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.jz_item_insproditail_list, null);
			}

			TextView txt_Name = (TextView) view.findViewById(R.id.txt_Name);
			TextView txt_Status = (TextView) view.findViewById(R.id.txt_Status);
			TextView txt_No = (TextView) view.findViewById(R.id.txt_No);
			TextView txt_Node = (TextView) view.findViewById(R.id.txt_Node);
			TextView txt_Time = (TextView) view.findViewById(R.id.txt_Time);
			TextView txt_Problem = (TextView) view.findViewById(R.id.txt_Problem);
			TextView txt_Desc = (TextView) view.findViewById(R.id.txt_Desc);
			TextView txt_Remark = (TextView) view.findViewById(R.id.txt_Remark);

			LinearLayout ly_Img = (LinearLayout) view.findViewById(R.id.ly_Img);
			TextView txt_Img = (TextView) view.findViewById(R.id.txt_Img);

			final ScanProblemRecordBean programCode = list.get(position);
			if (null != programCode) {
				txt_No.setText(programCode.getBillNO());
				// 设置状态
				txt_Status.setText(programCode.getScanStatus());

				// Both the name and the time fields are filled with the scan date.
				txt_Name.setText(programCode.getScanDate());
				txt_Time.setText(programCode.getScanDate());
				txt_Problem.setText(programCode.getProblem());
				txt_Desc.setText(programCode.getRectifyDescription());
				txt_Remark.setText(programCode.getDescription());

				// The image label is enabled only when the record has at least one accessory.
				if (null != programCode.getAccessories() && null != programCode.getAccessories().getAccessoryList() && programCode.getAccessories().getAccessoryList().size() > 0) {
					txt_Img.setText("有图片");
					txt_Img.setEnabled(true);
				} else {
					txt_Img.setText("没有图片");
					txt_Img.setEnabled(false);
				}
				// The click handler is attached whether or not images exist; in that case the
				// picture screen receives an empty list.
				ly_Img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						List<Accessory> accList = null;
						if (null != programCode.getAccessories() && null != programCode.getAccessories().getAccessoryList() && programCode.getAccessories().getAccessoryList().size() > 0) {
							accList = programCode.getAccessories().getAccessoryList();
						}

						// Opens the picture screen with type 0, the row position and the accessory
						// list as a Serializable extra.
						Intent intent = new Intent(cxt, ProblemItemPictureActivity.class);
						intent.putExtra("type", 0);
						intent.putExtra("Position", position);
						if (accList != null && accList.size() > 0) {
							intent.putExtra("accList", (Serializable) accList);
						} else {
							intent.putExtra("accList", new ArrayList<Accessory>());
						}
						startActivity(intent);
					}
				});
				// The record is stored as the row's tag, and the activity's item-click handler
				// returns it from there.
				view.setTag(programCode);
			}
			return view;
		}
	}
}
