/*
 * Lists the signed-in user's payslips for one year and lets them switch years. onCreate builds the
 * views, then getServerData sends a GetSalary request through SuperGetDataAsync with the database
 * number, user id and current Year. The success listener replaces the rows, rebuilds the adapter
 * and, on the first response that carries one, caches the server's comma-separated year list for
 * the filter dialog. Tapping 筛选 opens that year list, and picking a year stores it in Year and
 * repeats the request. Tapping a row opens ArticleInfoActivity with that item.
 */
package jeez.pms.mobilesys.ArticleWages;

import android.app.ActionBar;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.FeeChooseAdapter;
import jeez.pms.asynctask.SuperGetDataAsync;
import jeez.pms.bean.ArticleList;
import jeez.pms.bean.ArticleListItem;
import jeez.pms.bean.HouseBean;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;

/**
 * @ClassName: ArticleListActivity
 * @Description: 工资条列表
 */
public class ArticleListActivity extends BaseActivity {
  private static final String TAG = ArticleListActivity.class.getSimpleName();
  private Button btnMore;
  private ImageButton ibBack;
  private TextView tvTitle;
  private ListView xlvContent;
  private Context cxt;
  private ArrayList<Integer> hasIds;
  private int maxId = 0;
  //年份
  private String Year = "";
  //可供选择的年份
  private String FilterShowYear = "";
  //当前年份
  private int YearID = 0;
  private String SalaryNames = "";
  //标题
  private String title = "";

  private ArticleListAdapter adapter;

  private Dialog mAlertDialog;
  private TextView tv_shaixuan;

  /**
   * Current rows. The adapter receives this same list object, so clearing it and notifying the
   * adapter empties the screen without building a new adapter.
   */
  private List<ArticleListItem> List = new ArrayList<>();
  /**
   * Year choices for the filter dialog. It starts as twenty years counting down from the current
   * one and is later replaced by the server's list.
   */
  private List<HouseBean> Yearlist = new ArrayList<>();

  /**
   * Any message hides the loading bar. Both request listeners send code 3, which matches no case,
   * so hiding the bar is all that happens.
   */
  private Handler handler = new Handler() {
    @Override public void handleMessage(Message msg) {
      super.handleMessage(msg);
      hideLoadingBar();
      switch (msg.what) {
        case 1:
          break;
      }
    }
  };

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_article_list);
    CommonHelper.initSystemBar(this);
    AppManager.getAppManager().addActivity(this);
    CrashHandler.getInstance().init(this);
    cxt = this;
    initView();
    // Year is reset to "0" after initView set it to the current year, so the first request is sent
    // with "0". As a result, no dialog entry is pre-checked unless one is named "0".
    Year = "0";
    getServerData();
  }

  private void initView() {
    ibBack = (ImageButton) findViewById(R.id.bt_back);
    tvTitle = (TextView) findViewById(R.id.titlestring);
    btnMore = (Button) findViewById(R.id.bt_tlist);
    xlvContent = (ListView) findViewById(R.id.xlv_content);

    ibBack.setVisibility(View.VISIBLE);
    ibBack.setImageResource(R.drawable.imageback);
    ibBack.setBackgroundResource(R.drawable.btn_back_bg);

    tvTitle.setVisibility(View.VISIBLE);
    tvTitle.setText("个人工资条");

    tv_shaixuan = (TextView) findViewById(R.id.tv_cehui);
    tv_shaixuan.setVisibility(View.VISIBLE);
    tv_shaixuan.setText("筛选");

    btnMore.setVisibility(View.GONE);

    // Year and YearID start from getNowYear(). With a current year Y, the loop adds Y, Y-1, and so
    // on down to Y-19.
    YearID = Integer.parseInt(Year = getNowYear());
    for (int i = 0; i < 20; i++) {
      HouseBean item = new HouseBean();
      item.setName(String.valueOf(YearID - i));
      Yearlist.add(item);
    }

    setListener();
  }

  private void setListener() {
    ibBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    tv_shaixuan.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showYearDialog();
      }
    });
    xlvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
          Intent intent = new Intent(ArticleListActivity.this, ArticleInfoActivity.class);
          // position indexes List directly, which lines up with the adapter because both hold the
          // same list. Any cast or index failure is only printed.
          intent.putExtra("Item", (Serializable) List.get(position));
          startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  private void getServerData() {
    loading(this, "加载中...");
    HashMap<String, Object> map = new HashMap<>();
    // Parameters come from stored config (DbNumber and UserID) plus the Year string chosen so far.
    map.put("DbName", CommonHelper.getConfigSingleStringKey(this, "DbNumber"));
    map.put("UserID", CommonHelper.getConfigSingleIntKey(this, "UserID"));
    map.put("Year", Year);
    SuperGetDataAsync<ArticleList> asyncTask =
        new SuperGetDataAsync<>(this, "GetSalary", map,
            ArticleList.class);
    asyncTask.oklistenerSource.addListener(new MyEventListener() {
      @Override public void doEvent(Object sender, Object result) {
        ArticleList response = (ArticleList) result;
        // FilterShowYear is taken only while it is still empty, so the year list from the first
        // response that supplies one is kept for the life of the activity.
        if (response != null && TextUtils.isEmpty(FilterShowYear)) FilterShowYear = response.getFilterShowYear();
        // A response with a list replaces List and gets a fresh adapter. A missing response or
        // list shows 未查到数据 and clears the old rows through the shared list.
        if (response != null && response.getList() != null) {
          List = response.getList();
          adapter = new ArticleListAdapter(ArticleListActivity.this, List);
          xlvContent.setAdapter(adapter);
        } else {
          alert("未查到数据");
          if (List != null && List != null) {
            List.clear();
          }
          if (adapter != null) adapter.notifyDataSetChanged();
        }
        // For example, "A,B,C" splits into three HouseBean entries named A, B and C, which replace
        // the default years. Parts are used as they are, without trimming.
        if (!TextUtils.isEmpty(FilterShowYear)) {
          String[] array = FilterShowYear.split(",");
          Yearlist.clear();
          for (int i = 0; i < array.length; i++) {
            HouseBean item = new HouseBean();
            item.setName(String.valueOf(array[i]));
            Yearlist.add(item);
          }
        }
        handler.sendEmptyMessage(3);
      }
    });
    asyncTask.failListenerSource.addListener(new MyEventListener() {
      @Override public void doEvent(Object sender, final Object result) {
        // The alert is posted to the UI thread, while the handler message hides the loading bar.
        runOnUiThread(new Runnable() {
          @Override public void run() {
            alert("数据加载失败");
          }
        });
        handler.sendEmptyMessage(3);
        Log.e(TAG, result.toString());
      }
    });
    asyncTask.execute();
  }

  /**
   * Builds a new year picker on each call. It is a dialog at 90% of display width with the
   * keyboard kept hidden. It cannot be closed by touching outside, only by picking a year or
   * tapping the cancel text.
   */
  private void showYearDialog() {
    mAlertDialog = new Dialog(cxt, R.style.transparentFrameWindowStyle);
    View mview = LayoutInflater.from(cxt).inflate(R.layout.fee_select_dialog, null);
    mAlertDialog.setContentView(mview, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    Window window = mAlertDialog.getWindow();
    Display display = getWindowManager().getDefaultDisplay();
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.height =
        WindowManager.LayoutParams.WRAP_CONTENT;
    lp.width = (int) (display.getWidth() * 0.9); // 设置宽度
    window.setAttributes(lp);

    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    mAlertDialog.onWindowAttributesChanged(lp);
    mAlertDialog.setCanceledOnTouchOutside(false);
    mAlertDialog.show();

    ListView prolist = (ListView) mview.findViewById(R.id.lv_prohouse);
    TextView tv_puxiao = (TextView) mview.findViewById(R.id.tv_puxiao);

    // One flag per year, true only where the name equals the current Year, so the adapter can mark
    // the active choice.
    List<Boolean> datalist = new ArrayList<Boolean>();
    for (int i = 0; i < Yearlist.size(); i++) {
      datalist.add(false);
      if (Yearlist.get(i).getName().equals(Year)) {
        datalist.set(i, true);
      } else {
        datalist.set(i, false);
      }
    }

    final FeeChooseAdapter proAdapter = new FeeChooseAdapter(cxt, Yearlist, datalist);
    prolist.setAdapter(proAdapter);
    // With more than six years, the list height is fixed to 306dp converted to pixels, so the list
    // scrolls instead of growing. Six or fewer keep the layout height.
    if (Yearlist.size() > 6) {
      ViewGroup.LayoutParams params = prolist.getLayoutParams();
      params.height = CommonUtils.dip2px(cxt, 306);
      prolist.setLayoutParams(params);
    }
    prolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog closes first, and Year is updated before getServerData so the request carries
        // the chosen year.
        proAdapter.initData(position);
        mAlertDialog.dismiss();
        Year = Yearlist.get(position).getName();
        getServerData();
      }
    });
    tv_puxiao.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mAlertDialog.dismiss();
      }
    });
  }

  private Dialog mdialog;
  private Calendar calendar = null;

  /**
   * Opens the dialog made by onCreateDialog(0), finds its DatePicker and hides two children of its
   * first layout group so one column remains. Below API 11 and above API 14 it uses different view
   * paths; levels 11 to 14 keep all columns. A layout that does not match is printed and ignored.
   */
  private void showEndTimeDialog() {
    //通过onCreateDialog(0)创建并显示日期对话框
    showDialog(0);
    int SDKVersion = getSDKVersionNumber();
    System.out.println("SDKVersion = " + SDKVersion);

    // mdialog is set when showDialog(0) first calls onCreateDialog, and it keeps that dialog
    // afterwards.
    DatePicker dp = findDatePicker((ViewGroup) mdialog.getWindow().getDecorView());
    if (dp != null) {
      try {
        //隐藏月份和日期，只保留年份
        if (SDKVersion < 11) {
          ((ViewGroup) dp.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
          ((ViewGroup) dp.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
        } else {
          if (SDKVersion > 14) {
            ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(1)
                .setVisibility(View.GONE);
            ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2)
                .setVisibility(View.GONE);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  //递归查找DatePicker
  private DatePicker findDatePicker(ViewGroup group) {
    // Depth-first search: children are checked in order and the first DatePicker at any depth is
    // returned. It returns null for a null group or one that holds none.
    if (group != null) {
      for (int i = 0, j = group.getChildCount(); i < j; i++) {
        View child = group.getChildAt(i);
        if (child instanceof DatePicker) {
          return (DatePicker) child;
        } else if (child instanceof ViewGroup) {
          DatePicker result = findDatePicker((ViewGroup) child);
          if (result != null) return result;
        }
      }
    }
    return null;
  }

  /**
   * Only id 0 creates a dialog: a date picker starting on today whose chosen year becomes Year and
   * triggers a reload. Month and day are ignored. Other ids give null.
   */
  @Override protected Dialog onCreateDialog(int id) {
    mdialog = null;
    switch (id) {
      case 0:
        calendar = Calendar.getInstance();
        mdialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
          @Override public void onDateSet(DatePicker datePicker, int i, int month, int day) {
            Year = i + "";
            getServerData();
          }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return mdialog;
    }
    return null;
  }

  /**
   * Parses the string form of the SDK level and returns 0 when it is not a number, which leads
   * showEndTimeDialog into its below-11 branch.
   */
  public static int getSDKVersionNumber() {
    int sdkVersion;
    try {
      sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
    } catch (NumberFormatException e) {
      sdkVersion = 0;
    }
    return sdkVersion;
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Clears queued handler messages so none are handled after the activity is destroyed.
    handler.removeCallbacksAndMessages(null);
  }
}
