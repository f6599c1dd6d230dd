/*
 * Shows the current user's locally stored, unsubmitted meter readings from MeterDb in a list and
 * lets the user open one in MeterActivity or delete one or several. It also uploads all listed
 * readings to the "AddBatchMeterData" web service in pages of 50 on a worker thread. Every load
 * builds a new MeterAdapter, which holds the rows, the per-position checkbox flags and the
 * edit-mode switch. The click listeners share the selected entity through _me. The upload thread
 * reports progress and its outcome only by posting to showUpProgressHanlder, which updates the UI
 * and reloads the list.
 */
package jeez.pms.mobilesys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.BackMsg;
import jeez.pms.bean.MTS;
import jeez.pms.bean.MeterEntity;
import jeez.pms.bean.MeterListItem;
import jeez.pms.bean.Result;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MeterDb;
import jeez.pms.common.MeterListDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.view.CommonDialog;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class MeterListActivity extends BaseActivity {

	/**
	 * Request code for MeterActivity started from modify(); onActivityResult reloads only when the
	 * result code is 1 and the returned "flag" extra is true.
	 */
	private final int REQUEST_MODIFY = 0;
	/**
	 * Any result for this request code, whatever the result code, makes onActivityResult continue
	 * the upload with asyncExecute().
	 */
	private final int REQUEST_NOFINISH = 2;
	/**
	 * Passed as the first argument to CommonHelper.getNoFinishMeters, with -1 as the second,
	 * before each upload.
	 */
	private final int DAYS = 0;
	/**
	 * Number of readings sent per web-service call; 120 readings go out as pages of 50, 50 and 20.
	 */
	private final int STEP = 50;
	/**
	 * Used as the adapter's resource argument, the starting progress value and the list position
	 * selected by default after a load.
	 */
	private final int INIT_COUNT = 0;
	public static SharedPreferences sp;
	private View layEdit,layDeal;
    /**
     * Offline meter-reading mode, read from the "FreeMeter" preference; when true the submit
     * button is greyed and uploads are refused with an alert.
     */
    private boolean isUnderLine;
	private int UserID;
	/**
	 * Rows the upload thread reads, taken from adapter.list by asyncExecute and calTotalPage.
	 */
	private List<MeterEntity> list;
	private ListView lv_meterlist;
	/**
	 * Recreated for every upload by showSyncProcessDialog, with its maximum set to the page count.
	 */
	private static ProgressDialog mUpLoadDialog;
	private ImageButton btn_back;
	private Button bt_list;
	private Button btn_meterdeal;
	private Button btn_meterremove;
	private Button btn_metersubmit;
	private Button btn_meterexit;
	private Button btnDelete,btnSelectAll;
	private Context cxt;
	/**
	 * Row the deal and delete actions work on; set by item click, by long press, or to row 0 after
	 * each load, and cleared after remove().
	 */
	private MeterEntity _me;
	private int mUpTotalCount = 0;
	private int mTotalPage = 0;
	/**
	 * Advances only after a page returns a non-null result, and the upload thread computes the
	 * skip offset from it rather than from the loop index.
	 */
	private int mPageIndex = 0;
	private TextView title,tvEdit;
	/**
	 * Replaced by a new instance on every getLocalData call, so checkbox flags always start false
	 * after a reload.
	 */
	private MeterAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_meter_list);
		CommonHelper.initSystemBar(this);
		title = (TextView)findViewById(R.id.titlestring);
		cxt = this;
		sp = getSharedPreferences("Config", Activity.MODE_PRIVATE);
		//是否为离线抄表
		isUnderLine = sp.getBoolean("FreeMeter", false);
		UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
		// initView must run before setWinTitle, which greys btn_metersubmit found there, and
		// before getLocalData, which sets the adapter on lv_meterlist.
		initView();
		setWinTitle();
		getLocalData(true);
		// Listens for connectivity changes and the custom "RefreshMeterList" broadcast; onDestroy
		// unregisters the receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("RefreshMeterList");
		this.registerReceiver(this.myReceiver, filter);
	}
	
	/**
	 * 设置Windows的Title
	 */
	private void setWinTitle()
	{
        // Both modes show the same title; only offline mode also greys the submit button.
        if(isUnderLine)
        {
            title.setText("抄表数据");
            //离线时提交按钮设置为灰色
            btn_metersubmit.setTextColor(Color.GRAY);
        }
        else
        {
            title.setText("抄表数据");
        }
	}

	private void initView() {
		tvEdit = (TextView) findViewById(R.id.tv_cehui);
		tvEdit.setText("编辑");
		tvEdit.setVisibility(View.VISIBLE);
		tvEdit.setOnClickListener(clickListener);
		layEdit = findViewById(R.id.layEdit);
		layDeal = findViewById(R.id.layDeal);

		btnDelete = (Button) findViewById(R.id.btnDelete);
		btnDelete.setOnClickListener(clickListener);
		btnSelectAll = (Button) findViewById(R.id.btnSelectAll);
		btnSelectAll.setOnClickListener(clickListener);

		btn_meterdeal = (Button) findViewById(R.id.btn_meterdeal);
		btn_meterremove = (Button) findViewById(R.id.btn_meterremove);
		btn_metersubmit = (Button) findViewById(R.id.btn_metersubmit);
        btn_meterexit = (Button) findViewById(R.id.btn_meterexit);
		// Every button goes to the one clickListener, which dispatches on the view id.
		btn_meterdeal.setOnClickListener(clickListener);
		btn_meterremove.setOnClickListener(clickListener);
		btn_metersubmit.setOnClickListener(clickListener);
		btn_meterexit.setOnClickListener(clickListener);

		lv_meterlist = (ListView) this.findViewById(R.id.lvmeter);
		btn_back = this.$(ImageButton.class, R.id.bt_back);
		btn_back.setImageResource(R.drawable.imageback);
		btn_back.setBackgroundResource(R.drawable.btn_back_bg);
		btn_back.setOnClickListener(clickListener);
		lv_meterlist.setOnItemClickListener(itemClickistener);
		lv_meterlist.setOnCreateContextMenuListener(cxtMenuListener);

		bt_list = (Button) this.findViewById(R.id.bt_tlist);
		bt_list.setVisibility(View.GONE);// 隐藏列表按钮
	}

	/**
	 * On long press, stores the pressed row's entity (tagged in getView) in _me, so the menu's
	 * deal and delete entries act on that row.
	 */
	private View.OnCreateContextMenuListener cxtMenuListener = new View.OnCreateContextMenuListener() {

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
										ContextMenu.ContextMenuInfo menuInfo) {
			MenuInflater menuInflater = getMenuInflater();
			menu.setHeaderTitle("操作");
			menuInflater.inflate(R.menu.list_view_menu, menu);
			Object obj = ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView
					.getTag(R.id.meter_entity);
			if (obj != null) {
				_me = (MeterEntity) obj;
			}
		}

	};

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_deal) {
			this.modify();
			return true;
		}
		if (id == R.id.menu_del) {
			okDialog();
			return true;
		}
		// Returning false for other menu ids leaves them to default handling.
		return false;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btnDelete) {
				// indexOfValue(true) is -1 when no checkbox is set, so the user gets a toast
				// instead of the confirmation dialog.
				if(adapter!=null&&adapter.statusArray.indexOfValue(true)<0){
					ToastUtil.toastShort(getApplicationContext(),"您还未选中要删除的抄表数据");
					return ;
				}
				CommonUtils.showDialogInfoNotice(MeterListActivity.this,
						"删除", "您确定要删除选中的抄表数据吗？");
			} else if (id == R.id.btnSelectAll) {
				selectAllOrNoItem();
			} else if (id == R.id.tv_cehui) {
				switchEditStatus();
			} else if (id == R.id.btn_meterdeal) {
				modify();
			} else if (id == R.id.btn_meterremove) {
				okDialog();
			} else if (id == R.id.btn_metersubmit) {// 采集数据提交，要有按钮锁
		    	if(!isUnderLine)
		    	{
                    // Disabled before uploading; the handler enables it again on a success message
                    // (1) or a failure message (3) that carries text.
                    btn_metersubmit.setEnabled(false);
                    submit();
		    	}
		    	else
		    	{
		    		alert("离线时不能提交抄表数据");
		    	}
			} else if (id == R.id.btn_meterexit) {// 退出
				finish();
			} else if (id == R.id.bt_back) {// 退出
				finish();
			}
		}
	};

	private AdapterView.OnItemClickListener itemClickistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			View v = lv_meterlist.getChildAt(position);
			if (v != null) {
				v.setSelected(true);
			}
			// The entity comes from the tag that getView put on the row; notifyDataSetChanged
			// redraws the list.
			Object obj = view.getTag(R.id.meter_entity);
			if (obj != null) {
				_me = (MeterEntity) obj;
			}
			adapter.notifyDataSetChanged();

		}

	};

	/**
	 * 已选中全选 显示全不选 反之
	 */
	private void selectAllOrNoItem(){
		// The state is read from the button's own label ("全选" selects all, "全不选" clears all), and
		// every key 0..size-1 of statusArray is overwritten.
		if("全选".equals(btnSelectAll.getText().toString())){
			btnSelectAll.setText("全不选");
			for (int i = 0; i < adapter.statusArray.size(); i++) {
				adapter.statusArray.put(i,true);
			}
			adapter.notifyDataSetChanged();
		}else if("全不选".equals(btnSelectAll.getText().toString())){
			btnSelectAll.setText("全选");
			for (int i = 0; i < adapter.statusArray.size(); i++) {
				adapter.statusArray.put(i,false);
			}
			adapter.notifyDataSetChanged();
		}
	}

	private void switchEditStatus() {
		// With the label "编辑" this enters edit mode: it swaps layDeal for layEdit and makes the
		// adapter show checkboxes. An empty list is refused with a toast.
		if ("编辑".equals(tvEdit.getText().toString())) {
			//检测是否有待编辑的数据
			if(adapter!=null&&adapter.list.size()==0){
				ToastUtil.toastShort(getApplicationContext(), "没有可编辑的数据");
				return ;
			}
			tvEdit.setText("编辑完成");
			layDeal.setVisibility(View.GONE);
			layEdit.setVisibility(View.VISIBLE);
			//通知适配器刷新列表视图
			if(adapter!=null&&adapter.list.size()>0){
				adapter.updateListStatus(true);
			}
		} else if ("编辑完成".equals(tvEdit.getText().toString())) {
			backToInitEditStatus();
		}
	}

	/**
	 * Leaves edit mode and hides the checkboxes; the checkbox flags themselves are kept.
	 */
	private void backToInitEditStatus(){
		tvEdit.setText("编辑");
		layDeal.setVisibility(View.VISIBLE);
		layEdit.setVisibility(View.GONE);
		if(adapter!=null&&adapter.list.size()>0){
			adapter.updateListStatus(false);
		}
	}

	public void deleteSelectedItems(){
		MeterDb meterDb = new MeterDb();
		int t=adapter.list.size()-1;
		boolean isContain = false;
		String id = "";
		// Walking from the last index down keeps the positions still to be visited valid while
		// list.remove shifts later rows; kIds [7,8,9] with rows 0 and 2 checked give id "9,7".
		for (;t>=0;t--) {
			if(adapter.statusArray.get(t)){
				if(isContain){
					id += ",";
				}
				id += adapter.list.get(t).getkId();
				adapter.statusArray.delete(t);
				adapter.list.remove(t);
				isContain = true;
			}
		}
		//刷新数据
		adapter.notifyDataSetChanged();
		// All checked rows go to the database in one deleteMore call with the comma list; each
		// MeterDb or MeterListDb use in this activity is followed by closeDatabase.
		meterDb.deleteMore(id);
		DatabaseManager.getInstance().closeDatabase();
		// Once the last row is deleted, edit mode is left automatically.
		if(adapter!=null&&adapter.list.size()==0){
			backToInitEditStatus();
		}
	}

	private void modify() {
		if (_me == null) {
			alert("请选择要处理的记录");
			return;
		}
		Intent intnet = new Intent(cxt, MeterActivity.class);
		// The chosen entity travels to MeterActivity as the "RowObject" extra.
		intnet.putExtra("RowObject", _me);// 传MeterEntity
		startActivityForResult(intnet, REQUEST_MODIFY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_MODIFY && resultCode == 1) {
			Bundle bundle = data.getExtras();
			if (bundle != null && bundle.getBoolean("flag")) {
				getLocalData(true);
			}
		}

		if(requestCode == REQUEST_NOFINISH){
			asyncExecute();
		}
	}

	private void remove() {
		if (_me == null) {
			alert("请选择要修改的记录");
			return;
		}
		int id = _me.getkId();
		MeterDb meterDb = new MeterDb();
		// Deletes the row by its kId and reloads only if the delete reports success; _me is
		// cleared after the reload, so the next action needs a fresh selection.
		boolean isSuccess = meterDb.deleteById(id);
		DatabaseManager.getInstance().closeDatabase();

		if (isSuccess) {
			getLocalData(true);
		}

		_me = null;
	}

	private void submit() {
		asyncMeterService();
	}

	private void getLocalData(boolean isShow) {
		MeterDb meterDb = new MeterDb();
		// Only rows for the configured UserID are read; an empty result shows an alert before the
		// adapter is built.
		List<MeterEntity> list = meterDb.query(UserID);// 得到当前用户未提交的抄表数
		DatabaseManager.getInstance().closeDatabase();
		if(list==null||list.size()==0){
			alert("没有任何数据");
		}
		adapter = new MeterAdapter(cxt, INIT_COUNT, list);
		lv_meterlist.setAdapter(adapter);// 动态表数据放到adatacard中
		if (lv_meterlist.getCount() > 0) {
			// Preselects the first row so the deal button works without a tap.
			_me = (MeterEntity) lv_meterlist.getItemAtPosition(INIT_COUNT);
		}
	}

	/**
	 * Adapter whose statusArray maps each position to its checkbox flag, all false at
	 * construction; canEdit decides whether the checkbox area is shown.
	 */
	private class MeterAdapter extends ArrayAdapter<MeterEntity> {

		List<MeterEntity> list = null;
		Context cxt = null;
		private boolean canEdit = false;
		private SparseBooleanArray statusArray;
		private EditListener editListener;

		public MeterAdapter(Context context, int textViewResourceId,
						   List<MeterEntity> objects) {

			super(context, textViewResourceId, objects);
			this.list = objects;
			this.cxt = context;
			statusArray = new SparseBooleanArray(list.size());
			for (int j = 0; j < list.size(); j++) {
				statusArray.put(j,false);
			}
			editListener = new EditListener();
		}

		public void updateListStatus(boolean isEdit){
			canEdit = isEdit;
			notifyDataSetChanged();
		}

		/**
		 * Reuses row views through a ViewHolder stored under meter_entity_vh, and tags each row
		 * with its entity under meter_entity for the click and context-menu listeners.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			LayoutInflater inflater = LayoutInflater.from(cxt);
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.meter_list_item, null);
				holder = new ViewHolder();

				holder.tv_meternum = (TextView) convertView
						.findViewById(R.id.tv_meternum);
				holder.tv_meterreaddate =(TextView) convertView
						.findViewById(R.id.tv_metrreaddate);
				holder.tv_meternowread = (TextView) convertView
						.findViewById(R.id.tv_meternowread);
				holder.tv_metername = (TextView) convertView
						.findViewById(R.id.tv_metername);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
				holder.laySelect = convertView.findViewById(R.id.laySelect);
				convertView.setTag(R.id.meter_entity_vh, holder);

			} else {
				holder = (ViewHolder) convertView
						.getTag(R.id.meter_entity_vh);
			}

			MeterEntity model = list.get(position);

			if (model != null) {
				holder.tv_meternum.setText(model.getMeterNo());
				holder.tv_metername.setText(model.getMeterName());
				holder.tv_meterreaddate.setText(model.getReadDate());
				// Total reading always shows, and the sharp, peak, flat and valley readings are
				// appended only when non-empty; curCount 120 with CurCountJ "30" and the rest
				// empty gives "总：120  尖：30".
				String readingsStr = "总：" + model.getCurCount();
				if (!TextUtils.isEmpty(model.getCurCountJ())) {
					readingsStr += "  尖：" + model.getCurCountJ();
				}
				if(!TextUtils.isEmpty(model.getCurCountF())){
					readingsStr += "  峰：" + model.getCurCountF();
				}
				if(!TextUtils.isEmpty(model.getCurCountP())){
					readingsStr += "  平：" + model.getCurCountP();
				}
				if(!TextUtils.isEmpty(model.getCurCountG())){
					readingsStr += "  谷：" + model.getCurCountG();
				}
				holder.tv_meternowread.setText(readingsStr);
				convertView.setTag(R.id.meter_entity, model);

				if(canEdit){
					holder.laySelect.setVisibility(View.VISIBLE);
					// The position tag tells the shared EditListener which flag to flip, and the
					// checkbox is drawn from statusArray.
					holder.laySelect.setTag(position);
					holder.laySelect.setOnClickListener(editListener);

					holder.checkBox.setChecked(statusArray.get(position));

				}else{
					holder.laySelect.setVisibility(View.GONE);
				}
			}

			return convertView;

		}

	}

	/**
	 * One instance serves all rows; it flips the flag at the tapped row's position and redraws so
	 * the checkbox follows.
	 */
	private class EditListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int index = (Integer) v.getTag();
			adapter.statusArray.put(index,!adapter.statusArray.get(index));
			adapter.notifyDataSetChanged();
		}

	}


	private void asyncMeterService() {
		// Runs CommonHelper.getNoFinishMeters and then starts the upload right away.
		CommonHelper.getNoFinishMeters(cxt,DAYS,-1);
		asyncExecute();
	}

	private void asyncExecute(){
		list = adapter.list;
		// Nothing to send leaves the progress dialog unopened.
		if (list == null || list.size() == 0) {
			return;
		}
		calTotalPage();
		if (mTotalPage == 0) {
			return;// 列表中，没有要上传的数据
		}
		showSyncProcessDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Looper.prepare gives the worker thread a message queue, which Android needs for
				// creating toasts or handlers on that thread.
				Looper.prepare();
				SoapObject result = null;
				Boolean _isSuccess=true;
				String _failMsg="";
				// Runs exactly mTotalPage times; a page whose call threw XmlPullParserException
				// leaves mPageIndex unchanged, so the next iteration sends that same page again.
				for (int i = 0; i < mTotalPage; i++) {
					int skip = mPageIndex * STEP;
					// With 120 readings, mPageIndex 0, 1 and 2 give skip 0, 50 and 100, so the
					// pages are rows 0–49, 50–99 and 100–119.
					List<MeterEntity> newList = CommonHelper.take(CommonHelper.skip(list, skip), STEP);
					String xml = CommonHelper.MeterToXmlOfBatch(newList);
					Log.i("MeterListActivity",xml);
					HashMap<String, Object> values = new HashMap<>();
					// The service receives the database number, the user id and the page as XML.
					values.put("DbName",CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
					values.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
					values.put("Value", xml);

					try {
						result = ServiceHelper.Invoke(
								"AddBatchMeterData", values,cxt);
						Log.i("MeterListActivity","调用提交方法");
					} catch (XmlPullParserException e) {
						e.printStackTrace();
						result = null;
						_isSuccess=false;
						_failMsg+=String.valueOf(e.getMessage())+"；";
					} catch (Exception e) {
						Log.e("jeez",String.valueOf(e.getMessage()));
						Message msg = showUpProgressHanlder.obtainMessage();
						msg.what = 3;
						msg.obj = String.valueOf(e.getMessage());
						showUpProgressHanlder.sendMessage(msg);
						return;
					}

					if (result != null) {
						Log.i("MeterListActivity","mPageIndex++");
						mPageIndex++;
						// what defaults to 0, so the handler sets the progress bar to i, the
						// zero-based index of the page just sent.
						Message msg = showUpProgressHanlder.obtainMessage();
						msg.arg1 = i;
						showUpProgressHanlder.sendMessage(msg);
					}
					if (result != null) {
						String str = result.getProperty(0).toString();
						if (!TextUtils.isEmpty(str)) {// 上传处理返回说明
							Result backMeter = null;
							// Bare ampersands in the reply are escaped before
							// XmlHelper.deSerialize parses it.
							str = str.replaceAll("&","&amp;");

							try {
								backMeter = XmlHelper.deSerialize(str);
							} catch (Exception e) {
								alert(e.getMessage());
								Message msg = showUpProgressHanlder.obtainMessage();
								msg.what = 3;
								msg.obj = String.valueOf(e.getMessage());
								showUpProgressHanlder.sendMessage(msg);
								return;
							}
							if (backMeter != null) {
								// Flag 1 means the service accepted the batch. Each returned item
								// with flag 1 has its local reading deleted, by name or, if that
								// delete returns false, by number. Items with any other flag add
								// their message to the failure text.
								if (backMeter.getFlag() == 1) {
									BackMsg backMsg = backMeter.getBackMsg();
									if (backMsg!=null){
										MTS mts = backMsg.getMTS();
										if(mts!=null){
											List<MeterListItem> _ml = mts.getMt();
											if (_ml != null && _ml.size() > 0) {
												for (MeterListItem item : _ml) {
													if (item.getFlag() == 1) {
														MeterDb mdb = new MeterDb();
														if(!mdb.deleteByName(item.getName())){
                                                            mdb.deleteByNo(item.getNo());
                                                        }
														DatabaseManager.getInstance().closeDatabase();
														//meterlist更新处理
														MeterListDb meterListDb = new MeterListDb();
														// Updates the meter-list entry only when one exists
														// under the item's name, passing the section data
														// too when MTS carries it.
														if(meterListDb.existsByName(item.getName())){
															if(mts.getSectionMT()!=null){
																meterListDb.updateSingle(item.getNum(), item.getMP(), item.getPP(), item.getMV(),
																		item.getWR(), item.getName(),item.getDate(),item.isPub(),mts.getSectionMT());
															}else{
																meterListDb.updateSingle(item.getNum(), item.getMP(), item.getPP(), item.getMV(),
																		item.getWR(), item.getName(),item.getDate(),item.isPub());
															}
														}
														DatabaseManager.getInstance().closeDatabase();
													}else{
														_isSuccess=false;
														_failMsg+=item.getMsg()+"；";
													}
												}
											}
										}
									}
								} else {
									// A batch-level rejection counts as a failure, and its message
									// is added to the failure text.
									alert("提交失败,失败原因：" + backMeter.getMessage());
									_isSuccess=false;
									_failMsg+=backMeter.getMessage()+"；";
								}
							} else {
								alert("系统异常");
							}


						}
					}
				}
				// After all pages, posts 1 if no failure was recorded; otherwise it posts 3 with
				// every failure message joined by "；".
				mUpLoadDialog.dismiss();
				if(_isSuccess){
					Message msg = showUpProgressHanlder.obtainMessage();
					msg.what = 1;
					showUpProgressHanlder.sendMessage(msg);
				}else{
					Message msg = showUpProgressHanlder.obtainMessage();
					msg.what = 3;
					msg.obj = _failMsg;
					showUpProgressHanlder.sendMessage(msg);
				}
				if (result != null) {
					Log.i("MeterListActivity","提交完成");
				}
			}

		}).start();
	}

	/**
	 * Created during activity construction, so its messages are handled on the main thread: 0
	 * moves the progress bar, 1 reports success, 3 shows the failure dialog and 4 shows an alert.
	 */
	private Handler showUpProgressHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mUpLoadDialog.setProgress(msg.arg1);
			} else if (msg.what == 1) {
				btn_metersubmit.setEnabled(true);
				alert("上传数据成功");
				getLocalData(false);
			}else if(msg.what==3){
				if(msg.obj !=null){
					String msgString = (String)msg.obj;
					new CommonDialog(cxt, msgString, "","确定") {
						public void onBtnRightClick() {
							dismiss();
						}
						public void onBtnLeftClick() {
							dismiss();
						}
					}.show();

					btn_metersubmit.setEnabled(true);
					if(mUpLoadDialog!=null){
						mUpLoadDialog.dismiss();
					}
				}
				// The list is reloaded even after a failure, so readings accepted before the
				// failure disappear from it.
				getLocalData(false);
			}else if(msg.what==4){
				if(msg.obj !=null){
					String msgString = (String)msg.obj;
					alert(msgString);
				}
			}
		}
	};

	/**
	 * Joins the kIds into one comma list for a single deleteMore; kIds 3 and 5 give "3,5".
	 */
	private void upLoadCallback(List<MeterEntity> _me) {
		if (_me == null || _me.size()<=0) {
			return;
		}
		String id = "";
		boolean isContain = false;
		for (MeterEntity me : _me) {
			if(isContain){
				id += ",";
			}
			id += me.getkId();
			isContain = true;
		}
		MeterDb meterDb = new MeterDb();
		meterDb.deleteMore(id);
		DatabaseManager.getInstance().closeDatabase();
	}

	private void calTotalPage() {
		list = adapter.list;
		mUpTotalCount = list.size();
		mPageIndex = 0;
		// Rounds up the division by STEP, so 0 readings give 0 pages, 50 give 1 and 51 give 2;
		// mPageIndex is reset for the new run.
		mTotalPage = (int) Math.ceil(mUpTotalCount / (STEP + 0.0));
	}

	private void showSyncProcessDialog() {
		mUpLoadDialog = new ProgressDialog(cxt);
		mUpLoadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mUpLoadDialog.setTitle("数据上传中...");
		mUpLoadDialog.setIndeterminate(false);
		mUpLoadDialog.setCanceledOnTouchOutside(false);
		mUpLoadDialog.setProgress(INIT_COUNT);
		mUpLoadDialog.setMax(mTotalPage);
		mUpLoadDialog.show();
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				Boolean isNonetLogin = cxt.getSharedPreferences("Config",
						Context.MODE_PRIVATE).getBoolean("IsNonetLogin", false);
				// When the "IsNonetLogin" preference is set and a network is active again,
				// CommonHelper.AutoLogin is called.
				if (isNonetLogin) {
					if (CommonHelper.getActiveNetwork(context) != null) {
						CommonHelper.AutoLogin(context, 0, false);
					}
				}
			}else if(action.equals("RefreshMeterList")){
				getLocalData(false);
			}
		}
	};

	protected void okDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
		builder.setTitle("删除");
		builder.setMessage("确定要删除吗？");
		// The positive button carries the "取消" (Cancel) label and the negative button the "确定"
		// (OK) label, so okListener deletes on BUTTON_NEGATIVE.
		builder.setPositiveButton("取消", okListener);
		builder.setNegativeButton("确定", okListener);
		builder.create().show();
	}

	private DialogInterface.OnClickListener noFinishlistener = new DialogInterface.OnClickListener(){

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The positive button opens MeterActivity with "noFinish" set under REQUEST_NOFINISH;
			// any other button closes the dialog and starts the upload.
			if(which==DialogInterface.BUTTON_POSITIVE) {
				//代表查看未完成抄表计划
				Intent intnet = new Intent(cxt, MeterActivity.class);
				intnet.putExtra("noFinish",true);
				startActivityForResult(intnet, REQUEST_NOFINISH);
			} else {
				dialog.dismiss();
				//同步抄表数据
				asyncExecute();
			}
		}
	};

	private DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == DialogInterface.BUTTON_NEGATIVE) {
				remove();
			}
		}
	};


	private class ViewHolder{
		private TextView tv_meternum;
		private TextView tv_meterreaddate;
		private TextView tv_meternowread;
		private TextView tv_metername;
		private CheckBox checkBox;
		private View laySelect;
	}
	
	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// In edit mode, Back leaves edit mode instead of closing the screen.
		if("编辑完成".equals(tvEdit.getText().toString())){
			backToInitEditStatus();
		}else{
			super.onBackPressed();
		}
	}
}
