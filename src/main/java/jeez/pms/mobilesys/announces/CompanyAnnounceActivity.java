/*
 * Shows a paged list of company announcements fetched from a server, and only works online.
 * onCreate reads the offline flag and either starts the first download or closes the screen.
 * DownloadAnnouncesAsync reports through two listeners, which post messages to a Handler. The
 * handler stops the pull-to-refresh animation, then parses, sorts and appends the XML page to a
 * growing list that the inner adapter shows. The last item of each page sets MinID, which the next
 * download sends. Opening a row starts a details screen whose result marks that row read, and a
 * context-menu entry deletes the announcement from a local database.
 */
package jeez.pms.mobilesys.announces;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jeez.pms.asynctask.DownloadAnnouncesAsync;
import jeez.pms.bean.Announce;
import jeez.pms.bean.Announces;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.AnnouncesDb;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.OfficeActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.view.PullToRefreshView;

public class CompanyAnnounceActivity extends BaseActivity {

	private Button bt_back;
	private TextView title;
	private ListView listview;
	private int id = 0;
	private Announce announce;
	private CompanyAnnounceAdapter adapter;

	private int mLocalSize = 0;
	private int mServerSize = 0;
	/**
	 * Every non-empty page reaches bindList and is appended here, and each new adapter is given
	 * this same list object.
	 */
	private List<Announce> GolabAnnounceList = new ArrayList<Announce>();

	private Context cxt;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_announce);
		cxt = CompanyAnnounceActivity.this;
		title = (TextView) findViewById(R.id.titlestring);
		title.setText("通告信息");
	 

		isUnderLine = CommonHelper.getConfigSingleboolKey(this, "isUnderLine");
		initview();
		setlisteners();
		if (!isUnderLine) {
			loading(cxt, "正在加载数据...");
			// The first load asks with IsNoReaded true, while both pull refreshes pass false.
			// MinID is still 0 at this point.
			getserverdata(true);
		} else {
			alert("本功能只能在线使用");
			finish();
		}

	}

	/**
	 * Each call builds a new task with the current MinID as its paging cursor. Results come back
	 * through callbacklistener for a server reply or failedlisener for a failure, not as a return
	 * value.
	 */
	private void getserverdata(boolean IsNoReaded) {
	
		DownloadAnnouncesAsync shopaysnc = new DownloadAnnouncesAsync(cxt,
				IsNoReaded, MinID);
		shopaysnc.listenerSource.addListener(callbacklistener);
		shopaysnc.failListenerSource.addListener(failedlisener);
		shopaysnc.execute();
	}

	private PullToRefreshView pullToRefreshView;

	private void setlisteners() {
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// With isUp false, the handler completes the header animation instead of the
				// footer one. Clearing isFirstLoading lets bindList reposition the list after the
				// page arrives.
				isUp = false;
				isFirstLoading = false;
				getserverdata(false);

			}
		});

		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				isUp = true;
				isFirstLoading = false;
				getserverdata(false);

			}

		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// getView sets the tag to the row's Announce, so a row whose item was null has no
				// tag and is ignored.
				Object object = view.getTag();
				if (object != null) {
					announce = (Announce) object;
					Intent intent;
					intent = new Intent(CompanyAnnounceActivity.this,
							AnnounceDetailsActivity.class);
					intent.putExtra("announce", announce);
					// Request code 1 is the one onActivityResult checks before marking the
					// announcement read.
					startActivityForResult(intent, 1);
				}
			}
		});
		
		
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		ContextMenu.ContextMenuInfo info = item.getMenuInfo();
		AdapterView.AdapterContextMenuInfo contextMenuInfo = (AdapterView.AdapterContextMenuInfo) info;
		int position = contextMenuInfo.position;
		// This stores the announcement so the dialog's confirm handler knows which record to
		// delete. Menu item id 1 is the delete entry.
		announce = (Announce) listview.getItemAtPosition(position);
		switch (item.getItemId()) {
		case 1:
			deletedialog();
			break;

		}
		return false;
	}

	private void deletedialog() {
		new AlertDialog.Builder(this)
				.setTitle("确定删除吗")
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								AnnouncesDb announceDb = new AnnouncesDb(cxt);
								// This deletes only from the local AnnouncesDb by its _id. The
								// on-screen list is left unchanged.
								boolean isdelete = announceDb.delete(announce.get_id());
								announceDb.close();
								if (isdelete)
									alert("删除成功");
								else
									alert("删除失败");

							}
						})
				.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						}).show();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the request code and the result code must be 1, and any other result leaves the
		// list as it is.
		if (requestCode == 1 && resultCode == 1) {
			List<Announce> annouceList = adapter.list;
			if (annouceList != null && annouceList.size() > 0 && announce != null) {
				int announceID = announce.getAnnounceID();
				// The list is rebuilt with the same objects in the same order, and only entries
				// with a matching AnnounceID change their read flag. After this the adapter no
				// longer holds GolabAnnounceList until bindList creates a new adapter.
				List<Announce> newList = new ArrayList<Announce>();
				for (Announce data1 : annouceList) {
					if (data1.getAnnounceID() == announceID) {
						data1.setIsread(true);
					}
					newList.add(data1);
				}
				adapter.list = newList;
				adapter.notifyDataSetChanged();
			}

		}

	}

	private void initview() {
		listview = (ListView) findViewById(R.id.country_lvcountry);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulltoreferesh);
		bt_back = (Button) findViewById(R.id.bt_back);
		bt_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Back navigation calls OfficeActivity.update() here and in onBackPressed.
				OfficeActivity.update();
				CompanyAnnounceActivity.this.finish();
			}
		});

	}

	/**
	 * The message object is turned into XML text and deserialized. Any exception is printed and
	 * swallowed, so a reply that can't be parsed shows nothing to the user.
	 */
	private void parsexmltolist(Object object) {
		String objxml = object.toString();
		if (!TextUtils.isEmpty(objxml)) {
			try {
				Announces prs = XmlHelper.deAnnounceSerialize(objxml);
				if (prs != null) {
					List<Announce> list = prs.getList();
					mServerSize = list.size();
					if (list != null && list.size() > 0) {
						// 未读在前，同类按ID倒序
						Collections.sort(list, new Comparator<Announce>() {
							@Override
							public int compare(Announce arg0, Announce arg1) {
								int result = ((Boolean) arg0.isIsread())
										.compareTo(arg1.isIsread());
								if (result == 0) {
									result = new Integer(arg1.getAnnounceID())
											.compareTo(arg0.getAnnounceID());
								}
								return result;
							}
						});
						bindList(list);
					} else {
						alert("没有任何信息");
					}
				}

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

 

	/**
	 * PAGESIZE is used only to work out the scroll offset after a load.
	 */
	private final int PAGESIZE = 10;

	private boolean isFirstLoading = true;
	private boolean moreIsVisible;
	private boolean isUp = true;// true是加载更多
	private int ClickCount;

	/**
	 * MinID starts at 0 and is set from the last item of each sorted page.
	 */
	private int MinID;

	private void bindList(List<Announce> list) {
		if (list != null) {
			int size = list.size();
			if (size > 0) {
				// Because the page is sorted, this is the last item: with 7, 5, 9 MinID becomes 9.
				MinID = list.get(list.size() - 1).getAnnounceID();
				GolabAnnounceList.addAll(list);
				// The adapter holds GolabAnnounceList, so every page loaded so far stays shown.
				adapter = new CompanyAnnounceAdapter(GolabAnnounceList, cxt);
				listview.setAdapter(adapter);
				int EmpListSize = GolabAnnounceList.size();
				// This branch runs whenever earlier pages are already present. ClickCount is 0
				// unless it is set, so the string "01" parses to 1 and the list scrolls to
				// position 1.
				if (size < EmpListSize) {
					listview.setSelection(Integer.parseInt(ClickCount + "1"));
				} else {
					if (!isFirstLoading) {
						// 加载更多的时候 setSelection
						listview.setSelection(EmpListSize - PAGESIZE + 1);
					}

				}

				return;
			}
		}

		// This is reached only for a null or empty page. If nothing has been accumulated, the
		// adapter's list is cleared, and the no-data alert is shown in either case.
		if (adapter != null) {
			if (GolabAnnounceList.size() == 0) {
				adapter.list.clear();
				adapter.notifyDataSetChanged();
			}

		}
		alertInt(R.string.no_date);
	}

	/**
	 * The Handler is created as a field of the activity, so handleMessage runs on the UI thread.
	 * what 2 carries the XML, 3 a server error message and 4 a failure text. Every message, known
	 * or not, ends by hiding the loading bar.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 2:
				if (isUp) {
					pullToRefreshView.onFooterRefreshComplete();
				} else {
					pullToRefreshView.onHeaderRefreshComplete();
				}
				if (msg.obj != null) {
					parsexmltolist(msg.obj);
				}
				;
				break;
			case 3:
				if (isUp) {
					pullToRefreshView.onFooterRefreshComplete();
				} else {
					pullToRefreshView.onHeaderRefreshComplete();
				}
				String errorMessage = (String) msg.obj;
				alert(errorMessage);
				break;
			case 4:
				if (isUp) {
					pullToRefreshView.onFooterRefreshComplete();
				} else {
					pullToRefreshView.onHeaderRefreshComplete();
				}
				String unkonwError = (String) msg.obj;
				alert(unkonwError);
				break;
			}
			hideLoadingBar();
		}
	};

	public class CompanyAnnounceAdapter extends BaseAdapter {
		private List<Announce> list = null;
		private Context context = null;

		public CompanyAnnounceAdapter(List<Announce> list, Context context) {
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
			// The item id is just the row's position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled row views are reused, which is why each branch below sets its own bold
			// state and colors.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.announcelistitem, null);
			}
			TextView tv_announcename = (TextView) convertView
					.findViewById(R.id.tv_announcename);
			TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			TextView tv_announceemployee = (TextView) convertView
					.findViewById(R.id.tv_announceemployee);
			TextView tv_announcetime = (TextView) convertView
					.findViewById(R.id.tv_announcetime);

			Announce ann = list.get(position);
			if (ann != null) {
				tv_announceemployee.setText(ann.getEmployee());
				String intro = ann.getContent();
				if (!TextUtils.isEmpty(intro)) {
					// For example, 30 characters of content display as the first 24 followed by
					// "...".
					if (ann.getContent().length() > 24) {
						tv_content.setText(ann.getContent().substring(0, 24) + "...");
					} else {
						tv_content.setText(ann.getContent());
					}
				} else {
					tv_content.setText("");
				}

				String time = ann.getTime();
				tv_announcetime.setText(time);
				if (ann.isIsread()) {
					tv_announcename.setText(ann.getName() + "(已读)");
					tv_announcename.getPaint().setFakeBoldText(false);
					tv_announcename.setTextColor(Color.GRAY);
					tv_announceemployee.setTextColor(Color.GRAY);
					tv_announcetime.setTextColor(Color.GRAY);
				} else {
					tv_announcename.setText(ann.getName() + "(未读)");
					tv_announcename.getPaint().setFakeBoldText(true);
					tv_announcename.setTextColor(Color.BLACK);
					tv_announceemployee.setTextColor(Color.BLACK);
				}
				// The item click listener reads this tag to find the row's announcement.
				convertView.setTag(ann);
			}

			return convertView;
		}

	}

	/**
	 * This listener does not touch views directly. It converts the task's ResponseResult into a
	 * handler message, and a null eventData posts nothing.
	 */
	private MyEventListener callbacklistener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object eventData) {
			if (eventData != null) {
				ResponseResult result = (ResponseResult) eventData;
				Message msg = handler.obtainMessage();
				if (result.isSuccess()) {
					msg.what = 2;
					msg.obj = result.getTag();
					handler.sendMessage(msg);
				} else {
					msg.what = 3;
					msg.obj = result.getErrorMessage();
					handler.sendMessage(msg);
				}
			}
		}
	};

	/**
	 * The failure text comes from eventData.toString() and is shown by the handler's case 4.
	 */
	private MyEventListener failedlisener = new MyEventListener() {
		@Override
		public void doEvent(Object sender, Object eventData) {
			if (eventData != null) {
				Message msg = handler.obtainMessage();
				msg.what = 4;
				msg.obj = eventData.toString();
				handler.sendMessage(msg);
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		// The system back key also refreshes OfficeActivity, just like bt_back does.
		super.onBackPressed();
		OfficeActivity.update();
	}

}
