/*
 * Shows the inspection plans for the current user. When Config.ApiVersion is at least 41102 it
 * hosts two child list activities as ViewPager pages through a LocalActivityManager and slides a
 * cursor image under the tab headers. Otherwise it fetches plans itself with the GetCJCheckPlan
 * SOAP call on a worker thread. The worker deserializes each page in parseXml and hands the rows
 * to handler, which runs on the UI thread and updates itemList, the adapter and the
 * pull-to-refresh view by message code. The refresh listeners set mLastID, isRefresh,
 * isFirstLoading and isUp before each call, and the worker and handler read them.
 */
package jeez.pms.mobilesys.undertakecheck;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.UndertakeListAdapter;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.UndertakeBean;
import jeez.pms.bean.UndertakeBeans;
import jeez.pms.bean.WorkItemInfo;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DebugUtil;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.view.PullToRefreshView;

import org.ksoap2.serialization.SoapObject;

/**
 * Holds paging state shared by the refresh listeners, the worker thread in loadCheckPlan and
 * handler. The handler message codes are 0 no data, 1 page appended, 2 error text, 3 create
 * adapter and 4 no more data.
 */
public class UndertakeCheckListActivity extends BaseActivity {
	private static final String tag = UndertakeCheckListActivity.class
			.getSimpleName();
	// 一次显示的数据条数

	private final int PAGESIZE = 20;
	private final int REQUEST_CODE = 1;
	private ListView listview;
	private List<WorkItemInfo> GolabEntityList = new ArrayList<WorkItemInfo>();
	/**
	 * TemporaryID of the last record received, sent as the start point of the next request; both
	 * refresh paths reset it to 0.
	 */
	private int mLastID = 0;
	/**
	 * Counts footer loads since the last refresh; handler multiplies it by PAGESIZE to pick the
	 * row to scroll to.
	 */
	private int mStartIndex = 0;
	/**
	 * While true, a reply with rows makes handler build a new adapter (code 3), and an empty reply
	 * shows the no-data toast instead of the no-more-data one.
	 */
	private boolean isFirstLoading = true;
	private PullToRefreshView pullToRefreshView;// 上下拉刷新视图
	private ImageButton bt_back;
	private TextView titlestring;
	/**
	 * Set before a reload from the top; parseXml clears itemList on the next parsed result and
	 * then resets this flag.
	 */
	private boolean isRefresh;
	private Context cxt;
	private SharedPreferences sp;
	private Button btn_recheck;
	private TextView tv_List;
	/**
	 * Read from the Config preferences; 1 shows the recheck button bar and 0 hides it.
	 */
	private int useIssueReCheck;
	
	
	private View ly_viewpage;
	private TextView textView1, textView2;
	private RelativeLayout rl1, rl2;
	private ImageView cursor;
	/**
	 * Width in pixels of the cursor drawable; with offset, its left margin inside the first tab,
	 * it is set by InitImageView before the page listener reads both.
	 */
	private int bmpW;
	private int offset = 0;
	/**
	 * Index of the selected tab, updated in onPageSelected only after the cursor's start position
	 * has been chosen from it.
	 */
	private int currIndex = 0;
	ViewPager pager = null;
	LocalActivityManager manager = null;
	/**
	 * True for a footer load and false for a header load; handler uses it to end the matching
	 * refresh animation, and parseXml uses it to count pages.
	 */
	private boolean isUp=false;
	public static final int UNDEAL_FLAG = 0;
	private int type = UNDEAL_FLAG;
	private UndertakeListAdapter adapter;
	private List<UndertakeBean> itemList = new ArrayList<UndertakeBean>();
	private String content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.undertakechecklist);
		CommonHelper.initSystemBar(UndertakeCheckListActivity.this);
		cxt = this;
		AppManager.getAppManager().addActivity(UndertakeCheckListActivity.this);
		// 程序报错日志
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(this);
		sp = cxt.getSharedPreferences("Config",Context.MODE_PRIVATE);
		useIssueReCheck = sp.getInt("UseIssueReCheck", 0);
		// initview reads useIssueReCheck, so the preference must be loaded first; setlistener
		// needs the views that initview finds.
		initview();
		setlistener();
		pullToRefreshView.setVisibility(View.GONE);
		int apiversion =Config.ApiVersion;
		// Newer servers get the two-tab pager whose pages are separate list activities; older ones
		// get the single list loaded by this activity.
		if(apiversion>=41102){
			ly_viewpage.setVisibility(View.VISIBLE);
			pullToRefreshView.setVisibility(View.GONE);
			  // 页面管理器
			manager = new LocalActivityManager(this, true);
			manager.dispatchCreate(savedInstanceState);// 保存界面状态(./启动界面的时候用)
					
			// InitImageView must run before initPagerViewer, because the page listener built there
			// copies offset and bmpW into its tab distances when it is constructed.
			InitImageView();
			initPagerViewer();
		}else{
			ly_viewpage.setVisibility(View.GONE);
			pullToRefreshView.setVisibility(View.VISIBLE);
			// refresh marks this as a first load, so the reply builds the adapter.
			loadingText(cxt);
			refresh();
		}
	}
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		  bmpW = BitmapFactory.decodeResource(getResources(),
                  R.drawable.roller).getWidth();// 获取图片宽度
          DisplayMetrics dm = new DisplayMetrics();
          getWindowManager().getDefaultDisplay().getMetrics(
                  dm);
          int screenW = dm.widthPixels;// 获取分辩率宽度
           // Centers the cursor within the left half of the screen: with a 1080 px screen and a 60
           // px image, offset is (540 - 60) / 2 = 240.
           offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
          Matrix matrix = new Matrix();
          matrix.postTranslate(offset, 0);
          cursor.setImageMatrix(matrix);// 设置动画初始位置
	}
	 //通过ViewPager 将页面进行关联
    private void initPagerViewer() {
            pager = (ViewPager) findViewById(R.id.viewpage);
            // Page 0 hosts UndertakeCheckNotListActivity and page 1 hosts
            // UndertakeCheckEndListActivity, matching the indexes 0 and 1 that initview gives the
            // MyOnClickListener instances on rl1 and rl2.
            final ArrayList<View> list = new ArrayList<View>();
            Intent intent3 = new Intent(cxt,UndertakeCheckNotListActivity.class);
            list.add(getView("UndertakeCheckNotListActivity", intent3));
            Intent intent4 = new Intent(cxt,UndertakeCheckEndListActivity.class);
            list.add(getView("UndertakeCheckEndListActivity", intent4));

            pager.setAdapter(new MyPagerAdapter(list));
            pager.setCurrentItem(0);
            pager.setOnPageChangeListener(new MyOnPageChangeListener());
    }
 // 页面适配器
    public class MyPagerAdapter extends PagerAdapter {
            List<View> list = new ArrayList<View>();

            public MyPagerAdapter(ArrayList<View> list) {
                    this.list = list;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                    ((ViewPager) container).removeView(list.get(position));
            }

            @Override
            public int getCount() {
                    return list.size();
            }

            @Override
            public Object instantiateItem(View container, int position) {
                    ((ViewPager) container).addView(list.get(position));
                    return list.get(position);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                    return arg0 == arg1;
            }

            @Override
            public void restoreState(Parcelable arg0, ClassLoader arg1) {
            }

            @Override
            public Parcelable saveState() {
                    return null;
            }

            @Override
            public void startUpdate(View arg0) {
            }
    }
    /**
     * Starts the child activity in manager under the given id and returns its window's root view
     * to embed as a page; manager exists only on the newer-server path.
     */
    private View getView(String id, Intent intent) {
            return manager.startActivity(id, intent).getDecorView();
    }
    // 页面滑动监听器
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

            /**
             * One tab width is the margin on both sides plus the image: 240 * 2 + 60 = 540 with
             * the numbers above, which is half the screen.
             */
            int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量 -> 滚动条
            int two = one * 2;// 页卡1 -> 页卡3 偏移量-> 滚动条
            int three= one * 3;// 页卡1 -> 页卡4 偏移量 -> 滚动条
            int four= one * 4;// 页卡1 -> 页卡5 偏移量 -> 滚动条

            @Override
            public void onPageSelected(int arg0) {
                    Animation animation = null;
                    switch (arg0) {
                    case 0:
                            if (currIndex == 1) {
                                    animation = new TranslateAnimation(one, 0, 0, 0);
                            } else if (currIndex == 2) {
                                    animation = new TranslateAnimation(two, 0, 0, 0);
                            } 
                            textView1.setTextColor(getResources().getColor(R.color.orange));
                    		textView2.setTextColor(getResources().getColor(R.color.tgray));
                            //广播 执行刷新操作
                            Intent out=new Intent();
   	                		out.setAction("checknotlistRefresh");
   	                		sendBroadcast(out);
                            break;
                    case 1:
                            if (currIndex ==0) {
                                    animation = new TranslateAnimation(offset, one, 0, 0);
                            } else if (currIndex == 2) {
                                    animation = new TranslateAnimation(two, one, 0, 0);
                            }
                            textView1.setTextColor(getResources().getColor(R.color.tgray));
                    		textView2.setTextColor(getResources().getColor(R.color.orange));
                            Intent draft=new Intent();
   	                		draft.setAction("checkendlistRefresh");
   	                		sendBroadcast(draft);
                            break;
                    }
                    currIndex = arg0;
                    animation.setFillAfter(true);// True:图片停在动画结束位置
                    animation.setDuration(100);
                    cursor.startAnimation(animation);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
    }
    //重写onClick 协调ViewPager 的滑动
    public class MyOnClickListener implements View.OnClickListener {
            private int index = 0;

            public MyOnClickListener(int i) {
                    index = i;
            }

            @Override
            public void onClick(View v) {
                    pager.setCurrentItem(index); //协调滑动与点击的一致性          
            }
    }
    /**
     * Broadcasts messageout when the first tab is selected and messagedraft for the second; any
     * other currIndex sends nothing.
     */
    private void switchRefreshData(){
    	switch (currIndex) {
		case 0:
			 Intent out=new Intent();
       		 out.setAction("messageout");
       		 sendBroadcast(out);
       		 break;
		case 1:
			 Intent draft=new Intent();
       		 draft.setAction("messagedraft");
       		 sendBroadcast(draft);
       		 break;
		}
    }
	/**
	 * 获取查验计划列表
	 */
	private void loadCheckPlan() {
		// The SOAP call runs off the UI thread, and every result reaches the screen through
		// handler messages or posts.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("DbName", CommonHelper.getConfigSingleStringKey(cxt,
						"DbNumber"));
				params.put("UserID",
						CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
				// mLastID is read when the request is built, so the listeners set it before
				// calling loadCheckPlan.
				params.put(Config.TEMPORARYID, mLastID);
				SoapObject so = null;
				try {
					so = ServiceHelper.Invoke("GetCJCheckPlan", params, cxt);
				} catch (Exception e) {
					// A failed call leaves so null, so only the code 2 error toast follows.
					String errInfo = e.getMessage();
					showErrInfo(errInfo);
					e.printStackTrace();
				}
				if (so != null) {
					String json = so.getProperty(0).toString();
					DebugUtil.show(tag, json);
					if (!TextUtils.isEmpty(json)) {
						try {
							ResponseResult resResult;
							resResult = XmlHelper.deResponseResultSerialize(json);
							if (resResult != null) {
								json = resResult.toString();
								// A reply whose string form is null means no rows: code 0 on a
								// first load, otherwise code 4; parseXml then returns at once on
								// the null text.
								if (json == null) {// 没有数据了
									if (isFirstLoading) {
										handler.sendEmptyMessage(UNDEAL_FLAG);// 没有数据
									} else {
										handler.sendEmptyMessage(4);// 没有更多数据
									}
								} else {
									DebugUtil.show(tag, json);
								}
								parseXml(json);
							} else {
								if (isFirstLoading) {
									handler.sendEmptyMessage(UNDEAL_FLAG);// 没有数据
								} else {
									handler.sendEmptyMessage(4);// 没有更多数据
								}
							}

						} catch (Exception e) {
							String errInfo = e.getMessage();
							showErrInfo(errInfo);
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}
	/**
	 * 显示错误信息
	 */
	private void showErrInfo(String str) {
		// Sends the text as code 2; handler falls back to a generic toast when the text is null,
		// such as an exception without a message.
		Message msg = handler.obtainMessage();
		msg.obj = str;
		msg.what = 2;
		handler.sendMessage(msg);
	}
	private void parseXml(String xml) {
		if (!TextUtils.isEmpty(xml)) {
			try {
				UndertakeBeans ees = XmlHelper
						.deSerializeUndertakeCheckList(xml);
				if (ees != null) {
					// A header refresh or refresh() sets isRefresh. The old rows are then dropped
					// only once a new result has parsed, so a failed call keeps the current list.
					// The adapter reads itemList on the UI thread, so it is changed there, ahead
					// of the message sent below.
					if (isRefresh) {
						handler.post(() -> itemList.clear());
						isRefresh = false;
						mStartIndex=0;
					}
					List<UndertakeBean> lists = ees.getItemList();
					handler.post(() -> {
						itemList.addAll(lists);
						Log.i(tag, itemList.toString());
					});
					// The last row's TemporaryID becomes the next start point, and footer loads
					// continue only while it is a multiple of PAGESIZE.
					UndertakeBean deal = lists.get(lists.size() - 1);
					mLastID = deal.getTemporaryID();// 取出该记录中的ID,作为下次获取数据起始ID
					
					Message msg = handler.obtainMessage();
					// Code 3 also comes while no page has yet made the adapter, e.g. an empty
					// first load followed by a further page.
					if (isFirstLoading || adapter == null) {
						msg.what = 3;
						handler.sendMessage(msg);
					} else {
						// Each footer page raises mStartIndex, which handler uses to scroll to the
						// start of the new page.
						if(isUp){
							mStartIndex++;
						}
						msg.what = 1;
						msg.arg1 = lists.size();
						handler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				showErrInfo(e.toString());
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created on the UI thread with that thread's looper, so the posts from parseXml run in order
	 * before the message sent after them.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply re-enables the list that the listeners disabled and stops the header or
			// footer animation matching isUp.
			listview.setEnabled(true);
			hideLoadingText();
			pullToRefreshView.setVisibility(View.VISIBLE);
			if (isUp) {
				pullToRefreshView.onFooterRefreshComplete();
			} else {
				pullToRefreshView.onHeaderRefreshComplete();
			}
			if (msg.what == UNDEAL_FLAG) {
				ToastUtil.toastLong(cxt, "没有要下载的数据哦");
			} else if (msg.what == 1) {
				adapter.notifyDataSetChanged();
				int len = msg.arg1;
				// When rows were appended (len < total), the list scrolls to row mStartIndex * 20
				// + 1, e.g. 21 after the first footer page; if the page is the whole list, it
				// scrolls to total - 19 unless this is a first load.
				int total = itemList.size();
				if (len < total)
					listview.setSelection(mStartIndex * PAGESIZE+ 1);
				else {
					if (!isFirstLoading)
						listview.setSelection(total - PAGESIZE+ 1);
				}
			} else if (msg.what == 2) {
				if (msg.obj != null) {
					Toast.makeText(cxt, msg.obj.toString(), Toast.LENGTH_SHORT)
							.show();
				} else {
					ToastUtil.toastShort(cxt, "出错了!");
				}
			} else if (msg.what == 3) {// 第一次下载时，使用setAdapter,设置适配器
				// The adapter wraps the shared itemList, so later pages need only
				// notifyDataSetChanged.
				adapter = new UndertakeListAdapter(cxt,R.layout.jz_item_undertake_list, itemList);
				listview.setAdapter(adapter);
			} else if (msg.what == 4) {
				ToastUtil.toastLong(cxt, "没有更多数据");
			}
		}
	};

	private void initview() {
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pulltoreferesh);
		listview = (ListView) findViewById(R.id.country_lvcountry);
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		titlestring = (TextView) findViewById(R.id.titlestring);
		titlestring.setText("查验计划");
		tv_List = (TextView) findViewById(R.id.tv_edit);
		tv_List.setText("离线");
		tv_List.setVisibility(View.VISIBLE);
		btn_recheck = (Button)findViewById(R.id.btn_recheck);
		LinearLayout ll_bt = (LinearLayout)findViewById(R.id.ll_bt);
		// Values other than 0 and 1 leave ll_bt as the layout defines it.
		if(useIssueReCheck==0){
			ll_bt.setVisibility(View.GONE);
		}else if(useIssueReCheck==1){
			ll_bt.setVisibility(View.VISIBLE);
		}
		// for Tab UI
	    textView1 = (TextView) findViewById(R.id.textview1);
		textView2 = (TextView) findViewById(R.id.textview2);
		rl1 = (RelativeLayout) findViewById(R.id.rl1);
		rl2 = (RelativeLayout) findViewById(R.id.rl2);
		//点击头标，文字内容切换
		rl1.setOnClickListener(new MyOnClickListener(0));
		rl2.setOnClickListener(new MyOnClickListener(1));
		ly_viewpage = findViewById(R.id.ly_viewpage);
	}

	private void setlistener() {
		btn_recheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				/* 重新领取查验 */
				Intent intent = new Intent(cxt, RecheckActivity.class);
				startActivity(intent);
			}
		});
		tv_List.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				/* 离线队列 */
				Intent intent = new Intent(cxt,
						LocalUndertakecheckActivity.class);
				startActivity(intent);

			}
		});
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Rows map one to one onto itemList because the adapter is built on that same
				// list.
				UndertakeBean bean = itemList.get(position);
				int BillID = bean.getID();
				int CheckTypeID = bean.getTypeID();
				Intent intent = new Intent(cxt, UndertakeStatusShowActivity.class);
				intent.putExtra("BillID", BillID);
				intent.putExtra("CheckTypeID", CheckTypeID);
				startActivity(intent);

			}
		});
		// 上下拉实现代码
		pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// A header pull restarts from the first page: mLastID 0 and isRefresh make
				// parseXml replace itemList. isFirstLoading is left as it is, so once the adapter
				// exists the reply is a code 1 update.
				isUp = false;
				mLastID = 0;
				isRefresh = true;
				// The list stays disabled until handler receives the reply.
				listview.setEnabled(false);
				loadCheckPlan();
			}
		});
		pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				listview.setEnabled(false);
				isUp = true;
				// From now on replies are code 1 appends instead of code 3 adapter creation,
				// once a page has made the adapter.
				isFirstLoading = false;
				// With PAGESIZE 20, a last TemporaryID of 40 requests more rows, while 35 reports
				// no more data without making a call.
				if (mLastID % PAGESIZE == 0) {
					loadCheckPlan();
				} else {
					handler.sendEmptyMessage(4);// 没有更多数据
				}
			}
		});
	}

	public void refresh() {
		isRefresh = true;
		// Forces the reply to build a fresh adapter (code 3) over the cleared itemList.
		isFirstLoading = true;
		mLastID = 0;

		loadCheckPlan();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only servers from 41102 host the lists through manager.
		if (manager != null) {
			manager.dispatchDestroy(isFinishing());
		}
	}

}
