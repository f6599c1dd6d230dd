/*
 * Hosts the inspection task screen: a ViewPager whose pages are the decor views of two or three
 * child activities (claim, an optional assign page, my inspections), started inside a
 * LocalActivityManager. onCreate reads the user's rights to set ShowAssign, then builds the
 * cursor, tab labels and pager, all of which branch on it, and derives the advance-days limit
 * stored in EquipmentMyCycleActivity.Days. Tab clicks and page selections update the static
 * currIndex, slide the underline cursor, toggle the more button and broadcast a refresh action
 * chosen by currIndex. Activity results are forwarded to the child matching currIndex. Interaction
 * is ignored until a delayed handler message sets IsCanClick.
 */
package jeez.pms.mobilesys.inspection;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jeez.pms.bean.UIRightDb;
import jeez.pms.bean.UIRightItem;
import jeez.pms.bus.PageStateMessageEvent;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkModuleActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备巡检
 *
 */
public class EquipmentCycleActivity extends BaseActivity {

    /**
     * Position in the pager's page list, not in the tab row: with ShowAssign false, 1 means my
     * inspections; with it true, 1 means assign and 2 means my inspections. Static and reset to 0
     * in onCreate.
     */
    public static int currIndex = 0;// 当前页卡编号
    /**
     * Reset to "" in onCreate and then overwritten by the "dataType" intent extra, so it is null
     * when that extra is absent.
     */
    public static String EquipmentdataType = "";
    /**
     * Cleared in onCreate; when found true in onResume (and clicks are enabled) it triggers
     * onRefresh and is cleared again.
     */
    public static boolean IsSubmintInspectionCycle = false; //巡检计划发生了改变
    /**
     * Recomputed in onCreate from isHasRight(-1, ...); selects two or three pages, the visibility
     * of rl2, the cursor spacing and which page listener is used.
     */
    public static boolean ShowAssign = false;// 显示指派巡检
    private Context context;

    private RelativeLayout rl1, rl2, rl3;
    private TextView textView1, textView2, textView3;
    private Button btnList;
    /**
     * Runs the child activities whose windows become pager pages; the ids passed to startActivity
     * are later used with getActivity in onActivityResult.
     */
    LocalActivityManager manager = null;
    private ImageButton bt_back;
    private TextView titlestring;
    ViewPager pager = null;// viewpage
    TabHost tabHost = null;
    private ImageView cursor;// 画横线
    /**
     * Pixel width of the roller2 bitmap, used with offset to place the cursor.
     */
    private int bmpW;// 横线图片宽度
    /**
     * Left margin that centres the cursor inside one tab slot; also the base of the per-page shift
     * in the listeners.
     */
    private int offset = 0;// 动画图片偏移量
    /**
     * Stays false until the handler message posted 100 ms after the pager is built; until then
     * page changes are reverted and clicks, the more button and resume refreshes do nothing.
     */
    private boolean IsCanClick = false;
    private List<UIRightItem> uiRightItems;

    /**
     * Makes the tips dialog in MessageEventBus appear at most once per activity instance.
     */
    private boolean firstShowDialogTips = true; //第一次显示本模块的引导对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.equipmentcycletab);
        CommonHelper.initSystemBar(this);

        context = this;
        // dispatchCreate must run before initPagerViewer starts the children so the manager is in
        // the created state.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);

        // Rights are read for the stored UserID, and the database is closed straight after the
        // query.
        uiRightItems = new UIRightDb(String.valueOf(CommonHelper.getConfigSingleIntKey(context, "UserID"))).query();
        DatabaseManager.getInstance().closeDatabase();

        ShowAssign = false;
        // Must run before InitImageView, initTextView and initPagerViewer, because each of them
        // branches on ShowAssign.
        if (WorkModuleActivity.isHasRight(-1, uiRightItems)) {
            ShowAssign = true;
        }
        currIndex = 0;

        EquipmentdataType = "";
        EquipmentdataType = getIntent().getStringExtra("dataType");

        InitImageView();
        initTextView();
        initPagerViewer();

        //是否存在巡检提前天数的限制
        EquipmentMyCycleActivity.Days = 0;
        IsSubmintInspectionCycle = false;
        // Days is reset to 0, and unless ScanBillDateSet is 2, it becomes the configured date
        // minus today in days. A date three days ahead gives 3; a past date gives a negative
        // value, clamped to 0.
        if (CommonUtils.ScanBillDateSet != 2) {
            String INSPECTION_TASK_DAYS = CommonHelper.getConfigSingleStringKey(this, "INSPECTION_TASK_DAYS");
            if (!TextUtils.isEmpty(INSPECTION_TASK_DAYS)) {
                EquipmentMyCycleActivity.Days = getDays(INSPECTION_TASK_DAYS);
                if (EquipmentMyCycleActivity.Days < 0) {
                    EquipmentMyCycleActivity.Days = 0;
                }
            }
        }
        // Registered last; unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {

        Log.e("EquipmentonResume", "EquipmentActivity0");
        super.onResume();
        // Both conditions are needed: the flag marks a changed plan, and IsCanClick ensures the
        // pages have been built and selected.
        if (IsCanClick && EquipmentCycleActivity.IsSubmintInspectionCycle) {
            onRefresh();
            EquipmentCycleActivity.IsSubmintInspectionCycle = false;
        }
    }

    /**
     * 刷新
     */
    private void onRefresh() {
        Intent _intent = new Intent();
        // Page 0 is always claim. Page 1 is assign or my inspections depending on ShowAssign, so
        // page 2 is only reached in the three-page layout. If no branch matches, the broadcast
        // intent carries no action.
        if (currIndex == 0) {//当前认领
            _intent.setAction("EquipmentClaimRefresh");
        } else if (currIndex == 1) {
            if (ShowAssign)//显示待指派页卡
                _intent.setAction("EquipmentAssignRefresh");
            else//隐藏待指派页卡
                _intent.setAction("EquipmentMyRefresh");
        } else if (currIndex == 2) {//我的巡检
            _intent.setAction("EquipmentMyRefresh");
        }
        sendBroadcast(_intent);
    }

    /**
     * 初始化动画
     */
    private void InitImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);
        // The bitmap is decoded only to read its width.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.roller2).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Slot width is screenW divided by the page count. With screenW 1080 and bmpW 100: three
        // tabs give (360-100)/2 = 130; two tabs give (540-100)/2 = 220.
        if (ShowAssign)
            offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
        else
            offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    private void initTextView() {
        textView1 = (TextView) findViewById(R.id.textview1);
        textView2 = (TextView) findViewById(R.id.textview2);
        textView3 = (TextView) findViewById(R.id.textview3);

        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        // With rl2 gone, rl3 becomes the second visible tab, so it is wired to page 1 below
        // because the pager then holds only two pages.
        if (!ShowAssign)//隐藏待指派页卡
            rl2.setVisibility(View.GONE);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);
        rl1.setOnClickListener(new MyOnClickListener(0));
        rl2.setOnClickListener(new MyOnClickListener(1));
        if (ShowAssign)//显示待指派页卡
            rl3.setOnClickListener(new MyOnClickListener(2));
        else//隐藏待指派页卡
            rl3.setOnClickListener(new MyOnClickListener(1));

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);


        bt_back.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                finish();
            }
        });


        btnList = (Button) findViewById(R.id.bt_tlist);
        btnList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The more-menu broadcast is sent only after the pager is ready.
                if (IsCanClick) {
                    Intent intent = new Intent();
                    intent.setAction("OpenEquipmentMyActMoreDialog");
                    EquipmentCycleActivity.this.sendBroadcast(intent);
                }
            }

        });

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.select_more);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnList.setCompoundDrawables(null, null, drawable, null);

        // Starts hidden; the page listeners and MyOnClickListener show it only on the
        // my-inspections page.
        btnList.setVisibility(View.GONE);

        titlestring = (TextView) findViewById(R.id.titlestring);
        titlestring.setText("巡检任务");

    }

    /**
     * 返回日期与今天的天数差
     */
    private int getDays(String daystr) {
        if (!TextUtils.isEmpty(daystr)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = simpleDateFormat.parse(daystr);
                Date date1 = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
                return (int) ((date.getTime() - date1.getTime()) / (24 * 60 * 60 * 1000));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 初始化PagerViewer
     */
    private void initPagerViewer() {
        pager = (ViewPager) findViewById(R.id.viewpage);
        pager.setEnabled(false);
        ArrayList<View> list = new ArrayList<View>();

        // Pages are added in the order claim, assign (only if shown), my inspections. onRefresh,
        // the click listeners and onActivityResult all rely on this order.
        list.add(getView("EquipmentClaimCycleActivity", new Intent(context, EquipmentClaimCycleActivity.class)));
        if (ShowAssign)//显示待指派页卡
            list.add(getView("EquipmentAssignCycleActivity", new Intent(context, EquipmentAssignCycleActivity.class)));
        list.add(getView("EquipmentMyCycleActivity", new Intent(context, EquipmentMyCycleActivity.class)));
        pager.setAdapter(new MyPagerAdapter(list));
        // The listener class must match the page count: MyOnPageChangeListener3 for three pages,
        // MyOnPageChangeListener2 for two.
        if (ShowAssign)//显示待指派页卡
            pager.setOnPageChangeListener(new MyOnPageChangeListener3());
        else
            pager.setOnPageChangeListener(new MyOnPageChangeListener2());
        // The 100 ms delayed message enables interaction and selects the last tab via the handler.
        handler.sendEmptyMessageDelayed(0, 100);
    }

    private View getView(String id, Intent intent) {
        // The id passed here is the key that onActivityResult later uses with getActivity.
        return manager.startActivity(id, intent).getDecorView();
    }

    /**
     * Handles selections in the two-page layout. one is the slot width: with offset 220 and bmpW
     * 100 it is 540, and two is twice that.
     */
    public class MyOnPageChangeListener2 implements ViewPager.OnPageChangeListener {
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量
        int three = one * 3;// 页卡1 -> 页卡4 偏移量
        int four = one * 4;// 页卡1 -> 页卡5 偏移量

        @Override
        public void onPageSelected(int arg0) {
            // Before IsCanClick is set, any selection is pushed back to page 0 and nothing else
            // happens.
            if (IsCanClick == false) {
                pager.setCurrentItem(0);
                return;
            }
            Animation animation = null;
            switch (arg0) {
                case 0:
                    // An animation is built only when the previous page differs; reselecting the
                    // same page leaves animation null and the colours unchanged.
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    if (animation != null) {
                        textView1.setTextColor(context.getResources().getColor(R.color.custom_background_today));
                        textView2.setTextColor(context.getResources().getColor(R.color.tgray));
                        textView3.setTextColor(context.getResources().getColor(R.color.tgray));
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    if (animation != null) {
                        // In this layout rl2 is hidden, so page 1 is labelled by textView3, which
                        // is why textView3 is highlighted here.
                        textView1.setTextColor(context.getResources().getColor(R.color.tgray));
                        textView2.setTextColor(context.getResources().getColor(R.color.tgray));
                        textView3.setTextColor(context.getResources().getColor(R.color.custom_background_today));
                    }
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    if (animation != null) {
                        textView1.setTextColor(context.getResources().getColor(R.color.tgray));
                        textView2.setTextColor(context.getResources().getColor(R.color.tgray));
                        textView3.setTextColor(context.getResources().getColor(R.color.custom_background_today));
                    }
                    break;
            }
            // currIndex is updated only after the switch, because the switch uses the previous
            // value as the animation's start position.
            currIndex = arg0;
            if (currIndex == 1) {
                btnList.setVisibility(View.VISIBLE);
            } else {
                btnList.setVisibility(View.GONE);
            }
            if (null != animation) {
                // fillAfter keeps the cursor at the target page; the next animation then starts
                // from that page's offset.
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(100);
                cursor.startAnimation(animation);
            }
            pager.setCurrentItem(currIndex);
            Log.e("EquipmentonResume", "EquipmentActivity1");
            // Every accepted selection broadcasts the refresh action for the newly current page.
            onRefresh();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Same flow as MyOnPageChangeListener2, for three pages. With offset 130 and bmpW 100, one =
     * 360, a third of a 1080-pixel screen.
     */
    public class MyOnPageChangeListener3 implements ViewPager.OnPageChangeListener {
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量
        int three = one * 3;// 页卡1 -> 页卡4 偏移量
        int four = one * 4;// 页卡1 -> 页卡5 偏移量

        @Override
        public void onPageSelected(int arg0) {
            if (IsCanClick == false) {
                pager.setCurrentItem(0);
                return;
            }
            Animation animation = null;
            switch (arg0) {
                case 0:
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }
                    if (animation != null) {
                        textView1.setTextColor(context.getResources().getColor(R.color.custom_background_today));
                        textView2.setTextColor(context.getResources().getColor(R.color.tgray));
                        textView3.setTextColor(context.getResources().getColor(R.color.tgray));
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    if (animation != null) {
                        textView1.setTextColor(context.getResources().getColor(R.color.tgray));
                        // rl2 is visible in this layout, so page 1 highlights textView2.
                        textView2.setTextColor(context.getResources().getColor(R.color.custom_background_today));
                        textView3.setTextColor(context.getResources().getColor(R.color.tgray));
                    }
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    if (animation != null) {
                        textView1.setTextColor(context.getResources().getColor(R.color.tgray));
                        textView2.setTextColor(context.getResources().getColor(R.color.tgray));
                        textView3.setTextColor(context.getResources().getColor(R.color.custom_background_today));
                    }
                    break;
            }
            currIndex = arg0;
            // In this layout my inspections is page 2, so the more button follows page 2 instead
            // of page 1.
            if (currIndex == 2) {
                btnList.setVisibility(View.VISIBLE);
            } else {
                btnList.setVisibility(View.GONE);
            }
            if (null != animation) {
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(100);
                cursor.startAnimation(animation);
            }
            pager.setCurrentItem(currIndex);
            Log.e("EquipmentonResume", "EquipmentActivity2");
            onRefresh();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * On message 0 it enables interaction and clicks rl3. The click selects the last page (my
     * inspections) through MyOnClickListener, whose pager.setCurrentItem reaches the page
     * listener; that listener moves the cursor and broadcasts a refresh.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            hideLoadingText();
            if (msg.what == 0) {
                IsCanClick = true;
                rl3.performClick();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(PageStateMessageEvent pageStateMessageEvent) { //用于接收页面返回之后的事件通知
        // Reacts only to page state 3, and the flag limits the tips dialog to the first such
        // event.
        if (pageStateMessageEvent.pageState == 3 && firstShowDialogTips) {
            checkTipsDialog(2272322, 0);
            firstShowDialogTips = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * index is a pager position: rl3 is given 2 or 1 depending on whether the assign page exists.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // setCurrentItem runs before currIndex is assigned, so the page listener still sees
            // the old index when choosing the cursor animation.
            if (IsCanClick)
                if (currIndex != index) {
                    pager.setCurrentItem(index);
                    currIndex = index;
                    Log.e("EquipmentonResume", "EquipmentActivity3");
                    // Mirrors the listeners' rule: the more button is shown on page 2 in the
                    // three-page layout, or on page 1 when the assign page is hidden.
                    if (currIndex == 2) {
                        btnList.setVisibility(View.VISIBLE);
                    } else {
                        btnList.setVisibility(View.GONE);
                        if (!ShowAssign && currIndex == 1) {//隐藏待指派页卡
                            btnList.setVisibility(View.VISIBLE);
                        }
                    }
                }
        }
    }

    /**
     * Serves a fixed list of pre-built views. destroyItem only detaches a view, so
     * re-instantiating the same position re-adds the same view object.
     */
    public class MyPagerAdapter extends PagerAdapter {
        List<View> list;

        public MyPagerAdapter(ArrayList<View> list2) {
            list = list2;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(list.get(position));// 删除页卡
        }

        @Override
        public int getCount() {
            return list.size();// 返回页卡的数量
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(list.get(position));// 添加页卡
            // The view itself serves as the page key, which is why isViewFromObject compares by
            // identity.
            return list.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter keeps no state across recreation.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * Results go only to the child page that is current. Results arriving while the claim page
     * (index 0) is current are not forwarded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ShowAssign) {//显示待指派页卡
            if (currIndex == 1) {
                // Looks up the child by the same id string used in initPagerViewer.
                EquipmentAssignCycleActivity map = (EquipmentAssignCycleActivity) manager.getActivity("EquipmentAssignCycleActivity");
                map.handleActivityResult(requestCode, resultCode, data);
            } else if (currIndex == 2) {//我的巡检
                EquipmentMyCycleActivity map = (EquipmentMyCycleActivity) manager.getActivity("EquipmentMyCycleActivity");
                map.handleActivityResult(requestCode, resultCode, data);
                Log.e("onActivity_Equipment", requestCode + "");
            }
        } else {//隐藏待指派页卡
            if (currIndex == 1) {
                EquipmentMyCycleActivity map = (EquipmentMyCycleActivity) manager.getActivity("EquipmentMyCycleActivity");
                map.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
