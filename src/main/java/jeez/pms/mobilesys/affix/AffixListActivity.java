/*
 * Shows the 签报 list. DownloadAffixAsync fetches Affix records, convertAffixModelToAffixs adds
 * organisation and department names from the local databases, and bindList puts the AffixViewModel
 * rows into the ListView. Every async task reports through a MyEventListener that posts a coded
 * Message to handler, so list and alert updates run on the main thread. A tap opens
 * NewAffixActivity and closes this screen. A long press stores the row in mAffixViewModel, and the
 * context menu then edits it or deletes it on the server, limited by the offline flag read at
 * startup.
 */
package jeez.pms.mobilesys.affix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.AffixAdapter;
import jeez.pms.asynctask.AddAffixAsync;
import jeez.pms.asynctask.DeleteAffixAsync;
import jeez.pms.asynctask.DownloadAffixAsync;
import jeez.pms.bean.Affix;
import jeez.pms.bean.AffixViewModel;
import jeez.pms.bean.ContentValue;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.DeptDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.OrganizeDb;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.view.ListViewOnNet;
import jeez.pms.view.PullToRefreshView;

public class AffixListActivity extends BaseActivity {

	private Context mContext;
	private ListView mListView;
	private AffixAdapter mAffixAdapter;
	private TextView mTitle;
	private ImageButton bt_back;
	private PullToRefreshView pullToRefreshView;
	private AffixViewModel mAffixViewModel;
	/**
	 * Request code for NewAffixActivity in modify; onActivityResult does not check it.
	 */
	private final int REQUESTCODE = 0;// modify
	 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affix_list);
		mContext = this;
		
		//初始是否离线
		isUnderLine = CommonHelper.getConfigSingleboolKey(this, "isUnderLine");
		initView();
		setlistener();
		setFeature();
		// In offline mode the first download is skipped, so the list stays empty until a pull to
		// refresh, which downloads whatever the offline flag says.
		if (!isUnderLine) {
			loading(mContext, "正在加载数据...");
			getServerData();
		}
	}

	private void setlistener() {
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Waits one second before starting the download; the handler ends the header
				// refresh when the result arrives.
				pullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						refresh();
					}
				}, 1000);

			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// There is no paging: the footer only closes its spinner after one second.
				pullToRefreshView.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullToRefreshView.onFooterRefreshComplete();
					}
				}, 1000);

			}
		});
	}

	private void setFeature() {
		mTitle.setText("签报列表");
	}

	/**
	 * Each call builds a new adapter, so the list is replaced, not appended to.
	 */
	private void bindList(List<AffixViewModel> items) {
		mAffixAdapter = new AffixAdapter(mContext, items);
		mListView.setAdapter(mAffixAdapter);
	}

	private void initView() {
		mListView = $(ListView.class, R.id.country_lvcountry);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulltoreferesh);
		mTitle = $(TextView.class, R.id.titlestring);
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		mListView.setOnCreateContextMenuListener(contextMenuListener);
		mListView.setOnItemClickListener(onItemClickListener);
		bt_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	}

	// ListView 中某项被选中后的逻辑-点击
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Relies on the row tag being the AffixViewModel. Because finish follows
			// startActivity, the editor replaces this screen.
			AffixViewModel output = (AffixViewModel) v.getTag();
			Intent intent = new Intent(mContext, NewAffixActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("affix", output);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
	};

	//创建菜单
	private View.OnCreateContextMenuListener contextMenuListener = new View.OnCreateContextMenuListener(){
		@Override
		public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
			// Stores the long-pressed row in mAffixViewModel, which onContextItemSelected reads
			// later.
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

			AffixViewModel output = (AffixViewModel) info.targetView.getTag();
			// Both items share group and id 0, so onContextItemSelected tells them apart by order:
			// 0 is modify or process, 1 is delete. The first title is "处理" when the approval
			// status id is above 1 (for example status 2) and "修改" otherwise.
			mAffixViewModel = output;
			//修改
			menu.add(0, 0, 0, (mAffixViewModel.getAproveStatusID() > 1 ? "处理" : "修改"));
			//删除
			menu.add(0, 0, 1, "删除");

			mAffixViewModel.getMessageID();
		}
	};

	/**
	 * 选择菜单
	 * @param item
	 * @return
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// Order 0 blocks processing while offline and blocks any record already dealt with, then
		// opens the editor. Order 1 offline allows only records whose AffixID is 0, that is, not
		// yet on the server. Online, order 1 calls deleteServer whenever a row was chosen.
		switch (item.getOrder()) {
			// 修改
			case 0:
				if (item.getTitle().equals("处理") && isUnderLine) {
					alert("离线状态不能进行此操作！");
					return false;
				}
				if (mAffixViewModel != null && mAffixViewModel.getIsDealed()) {//如果已经处理
					alert("该签报已经处理过了！", true);
					return false;
				}
				modify();
				break;
			//删除
			case 1:
				if (isUnderLine) {
					if (mAffixViewModel == null) {
						return false;
					}
					if (mAffixViewModel.getAffixID() != 0) {
						alert("对不起，离线不能进行此操作");
						return false;
					}
					delete();

				} else {
					if (mAffixViewModel != null) {
						deleteServer();
					} else {
						return false;
					}
				}
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * A nonzero AffixID marks a record already on the server. Otherwise the row is turned into XML
	 * and sent; success posts what 3 and failure posts what 4.
	 */
	private void submit() {
		
		if (mAffixViewModel.getAffixID() != 0) {
			alert("该记录已经提交，不能重复提交!");
			return;
		} else {
			Affix affix = convertAffixModelToAffix();
			loading(mContext, "正在提交...");
			String xmlData = CommonHelper.createAffixXml(affix);
			AddAffixAsync aa = new AddAffixAsync(mContext, xmlData);
			aa.OkListenerSource.addListener(addOkListener);
			aa.FailedListenerSource.addListener(addFailedListener);
			aa.execute();
		}
	}
	
	
	/**
	 * Copies the chosen row's fields back into an Affix for createAffixXml.
	 */
	private Affix convertAffixModelToAffix() {
		Affix affix = new Affix();
		affix.setSubject(mAffixViewModel.getSubject());
		affix.setOrgID(mAffixViewModel.getOrgID());
		affix.setDeptID(mAffixViewModel.getDeptID());
		affix.setType(mAffixViewModel.getTypeID());
		affix.setAmount(mAffixViewModel.getAmount());
		affix.setTime(mAffixViewModel.getTime());
		affix.setNumner(mAffixViewModel.getNumner());
		affix.setRemark(mAffixViewModel.getSubject());
		affix.setBusinessTypeID(mAffixViewModel.getBusinessTypeID());
		affix.setImages(mAffixViewModel.getImages());
		affix.setMessageID(mAffixViewModel.getMessageID());
		return affix;

	}

	private void modify() {
		Intent intent = new Intent(mContext, NewAffixActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("affix", mAffixViewModel);
		intent.putExtras(bundle);
		startActivityForResult(intent,REQUESTCODE);
	}
	
	/**
	 * Any result, whatever its request or result code, calls getLocalData.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		getLocalData();
	}
	
	
	private void deleteServer() {
		loading(mContext, "正在删除...");
		// Success posts what 2, whose handling calls delete to reload the list; failure posts what
		// 4 with the error text.
		DeleteAffixAsync aa = new DeleteAffixAsync(mContext, mAffixViewModel.getAffixID());
		aa.OkListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object arg) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		});
		aa.FailedListenerSource.addListener(new MyEventListener() {
			@Override
			public void doEvent(Object sender, Object arg) {
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.obj = arg;
				handler.sendMessage(msg);
			}
		});
		aa.execute();
	}
	
	private void delete() {
		// Reloads from the server and reports success; nothing is removed locally here.
		getServerData();
		alert("删除成功");
	}
	
	
	/**
	 * 刷新当前数据
	 */
	private void refresh() {
		// Success posts what 0 with the list and failure what 4 with its text; either clears the
		// header refresh and loading bar.
		DownloadAffixAsync das = new DownloadAffixAsync(mContext);
		das.OkListenerSource.addListener(donwloadOkListener);
		das.FailedListenerSource.addListener(donwloadFailedListener);
		das.execute();
	}
	
	
	private void getServerData() {
		refresh();
	}
	
	
	/**
	 * 转换
	 * @param mAffixs
	 * @return
	 */
	private List<AffixViewModel> convertAffixModelToAffixs(Context mContext, List<Affix> mAffixs) {
		List<AffixViewModel> output = new ArrayList<AffixViewModel>();
		// The org and dept lists are read once per call, with the database closed after each read.
		// A name lookup runs only when its list is non-empty; otherwise the name stays unset.
		List<ContentValue> mOrgCvs = new OrganizeDb().GetOrgs();
		DatabaseManager.getInstance().closeDatabase();
		List<ContentValue> mDeptCvs = new DeptDb().getDept();
		DatabaseManager.getInstance().closeDatabase();

		for (Affix f : mAffixs) {
			AffixViewModel v = new AffixViewModel();
			v.setID(f.getID());
			v.setAffixID(f.getAffixID());
			v.setSubject(f.getSubject());
			v.setTime(f.getTime());
			if (mOrgCvs != null && mOrgCvs.size() > 0) {
				v.setOrgName(getName(mOrgCvs, f.getOrgID()));
			}
			if (mDeptCvs != null && mDeptCvs.size() > 0) {
				v.setDeptName(getName(mDeptCvs, f.getDeptID()));
			}
			// The amount becomes a string by concatenation, and the approval status id is taken
			// from the accessories id.
			v.setAmount(f.getAmount() + "");
			v.setRemark(f.getRemark());
			v.setOrgID(f.getOrgID());
			v.setDeptID(f.getDeptID());
			v.setBusinessTypeID(f.getBusinessTypeID());
			v.setTypeID(f.getType());
			v.setMessageID(f.getMessageID());
			v.setAproveStatusID(f.getAccessoriesID());
			v.setIsDealed(f.isIsDealed());
			v.setNumner(f.getNumner());
			output.add(v);
		}
		return output;
	}
	
	/**
	 * Wraps one Affix in a list and returns the single result, so each call rereads both lookup
	 * tables.
	 */
	public AffixViewModel convertAffixModelToAffix(Context mContext, Affix mAffixs) {
		List<Affix> list = new ArrayList<Affix>();
		list.add(mAffixs);
		return convertAffixModelToAffixs(mContext, list).get(0);
	}
	
	/**
	 * 根据ID找到名称
	 * @param mCvs
	 * @param id
	 * @return
	 */
	private String getName(List<ContentValue> mCvs, int id) {
		// Linear scan that returns the first text whose value equals id; id 5 over (3,A),(5,B)
		// gives B, and no match gives an empty string.
		for (ContentValue cv : mCvs) {
			if (id == cv.getValue()) {
				return cv.getText();
			}
		}
		return "";
	}

	private void getLocalData() {
	}

	/// actions
	private MyEventListener addOkListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object arg) {
			// The async result is parsed as an integer id, so a non-numeric result throws
			// NumberFormatException here.
			int dataID = Integer.parseInt(arg.toString());
			Message msg = handler.obtainMessage();
			msg.what = 3;
			msg.arg1 = dataID;
			handler.sendMessage(msg);
		}
	};
	private MyEventListener addFailedListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object arg) {
			Message msg = handler.obtainMessage();
			msg.what = 4;
			msg.obj = arg;
			handler.sendMessage(msg);
		}
	};


	/**
	 * onRefresh reloads through refresh; onLoadMore does nothing.
	 */
	private ListViewOnNet.OnRefreshLoadingMoreListener onRefreshLoadingMoreListener = new ListViewOnNet.OnRefreshLoadingMoreListener() {
		@Override
		public void onRefresh() {
			refresh();
		}

		@Override
		public void onLoadMore() {
		}
	};

	/**
	 * Created on the main thread, so the async listeners post here instead of touching views. Code
	 * 4 also carries delete failures, and code 3 only reads the id and shows nothing.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Codes: 0 download result list, 1 message then reload, 2 deleted then reload, 3 add
			// success with the id in arg1, 4 add or download failure text. Every code ends the
			// header refresh and hides the loading bar.
			switch (msg.what) {
				case 0:
					// A null result is ignored; an empty list raises an alert and keeps the
					// current adapter.
					if (msg.obj != null) {
						List<Affix> output = (List<Affix>) msg.obj;
						if (output.size() > 0) {
							bindList(convertAffixModelToAffixs(mContext, output));
						} else {
							alert("没有任何信息");
						}
					}
					break;
				case 1:
					// Shows the text, then reloads through delete.
					if (msg.obj != null) {
						alert(msg.obj.toString(), true);
					}
					delete();
					break;
				case 2:
					delete();
					break;
				case 3:
					int affixID = msg.arg1;
					break;
				case 4:
					if (msg.obj != null) {
						alert(msg.obj.toString());
					}
					break;
			}
			pullToRefreshView.onHeaderRefreshComplete();
			hideLoadingBar();
		}
	};
	/**
	 * Passes the downloaded list as msg.obj; the handler casts it to List<Affix> without a check.
	 */
	private MyEventListener donwloadOkListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object arg) {
			Message msg = handler.obtainMessage();
			msg.what = 0;
			msg.obj = arg;
			handler.sendMessage(msg);
		}
	};
	
	/// Actions
	private MyEventListener donwloadFailedListener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object arg) {
			Message msg = handler.obtainMessage();
			msg.what = 4;
			msg.obj = arg;
			handler.sendMessage(msg);
		}
	};
}
