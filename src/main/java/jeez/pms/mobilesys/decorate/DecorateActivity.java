/*
 * Shows two child list screens as swipeable pages. Each child is started through a
 * LocalActivityManager, and its window's decor view becomes one ViewPager page. Header tabs and
 * swipes both change the page. Each change slides a cursor image under the chosen tab, recolours
 * the tab labels and sends a broadcast whose action names the current page. onResume sends the
 * same broadcast. The manager must exist before initPagerViewer starts the children, and
 * InitImageView must run before the page listener is built, because that listener copies offset
 * and bmpW when it is constructed.
 */
package jeez.pms.mobilesys.decorate;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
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

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

/**
 * 装修申请管理页面
 */
public class DecorateActivity extends BaseActivity {

    private Context context;
    private TextView textView1, textView2;
    LocalActivityManager manager = null;
    ViewPager pager = null;
    TabHost tabHost = null;
    private TextView titlestring;
    private ImageButton bt_back;
    private ImageView cursor;// 动画图片
    private RelativeLayout rl1, rl2;
    /**
     * Left margin that centres the cursor inside the first half of the screen; set in
     * InitImageView.
     */
    private int offset = 0;// 动画图片偏移量
    private int bmpW;// 动画图片宽度

    /**
     * Static, so it is shared by every instance; onCreate resets it to 0, and switchRefreshData
     * reads it to choose which broadcast to send.
     */
    public static int currIndex = 0;// 记录当前页卡的index

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.decorate);
        CommonHelper.initSystemBar(this);
        context = this;
        currIndex = 0;
        manager = new LocalActivityManager(this, true);
        // Passes the saved state on to the manager so the embedded child activities go through
        // creation under this activity.
        manager.dispatchCreate(savedInstanceState);

        AppManager.getAppManager().addActivity(this);

        InitImageView();
        initTextView();
        initPagerViewer();
    }

    /**
     * 加载动画图片
     */
    private void InitImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);

        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.roller)
                .getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Centres the cursor in the left tab's half. For example, screenW 1080 and bmpW 100 give
        // (540 - 100) / 2 = 220.
        offset = (screenW / 2 - bmpW) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置初始位置

    }

    private void initTextView() {
        textView1 = (TextView) findViewById(R.id.textview1);
        textView2 = (TextView) findViewById(R.id.textview2);

        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);

        // Indexes 0 and 1 must match the order in which initPagerViewer adds the pages.
        rl1.setOnClickListener(new MyOnClickListener(0));
        rl2.setOnClickListener(new MyOnClickListener(1));

        bt_back = (ImageButton) this.findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button btn_tlist = (Button) this.findViewById(R.id.bt_tlist);
        btn_tlist.setVisibility(View.GONE);


        titlestring = (TextView) findViewById(R.id.titlestring);
        titlestring.setText("装修申请");
    }

    /**
     * 加载适配器
     */
    private void initPagerViewer() {
        pager = (ViewPager) findViewById(R.id.viewpage);
        ArrayList<View> list = new ArrayList<View>();

        // Page order matters: index 0 is the apply list and index 1 the acceptance list, and
        // switchRefreshData and onPageSelected rely on that order.
        Intent intent1 = new Intent(context, ApplyListActivity.class);
        list.add(getView("ApplyListActivity", intent1));
        Intent intent2 = new Intent(context, AcceptanceListActivity.class);
        list.add(getView("AcceptanceListActivity", intent2));

        pager.setAdapter(new MyPagerAdapter(list));
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private View getView(String id, Intent intent) {
        // Starts, or looks up, the child under the given id and returns its window's decor view
        // for use as a page.
        return manager.startActivity(id, intent).getDecorView();
    }


    /**
     * ViewPager适配器
     */
    public class MyPagerAdapter extends PagerAdapter {
        List<View> list = new ArrayList<View>();

        public MyPagerAdapter(ArrayList<View> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // 添加页卡
            ((ViewPager) container).addView(list.get(position));
            // Returns the view itself as the page key that isViewFromObject compares against.
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 删除页卡
            ((ViewPager) container).removeView(list.get(position));
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, so the pager restores nothing from this adapter.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }


    }

    /**
     * Viewpager页面改变监听
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Distance between the cursor positions of adjacent tabs, about half the screen width:
         * with offset 220 and bmpW 100 it is 440 + 100 = 540.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量
        int three = one * 3;// 页卡1 -> 页卡4 偏移量
        int four = one * 4;// 页卡1 -> 页卡5 偏移量

        public void onPageScrollStateChanged(int arg0) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Picks an animation from the previous tab (currIndex) to the new one, recolours the
         * labels so the selected tab is orange and the other grey, and then triggers a refresh.
         */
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
                    textView1.setTextColor(context.getResources().getColor(
                            R.color.orange));
                    textView2.setTextColor(context.getResources().getColor(
                            R.color.tgray));
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }
                    textView1.setTextColor(context.getResources().getColor(
                            R.color.tgray));
                    textView2.setTextColor(context.getResources().getColor(
                            R.color.orange));
                    break;

            }

            // currIndex must be updated before switchRefreshData, which reads it to choose the
            // broadcast.
            currIndex = arg0;
            // Fill-after keeps the cursor at its end position once the 100 ms slide finishes.
            animation.setFillAfter(true);
            animation.setDuration(100);
            cursor.startAnimation(animation);

            switchRefreshData();
        }
    }

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Changing the item fires onPageSelected, so a tap gets the same animation, colouring
            // and refresh as a swipe.
            pager.setCurrentItem(index);
        }
    }

    /**
     * Sends an action-only broadcast for the current page: "ApplyList" for 0 and "AcceptanceList"
     * for 1. Any other index sends nothing.
     */
    private void switchRefreshData() {
        switch (DecorateActivity.currIndex) {
            case 0:
                Intent intent1 = new Intent();
                intent1.setAction("ApplyList");
                DecorateActivity.this.sendBroadcast(intent1);
                break;
            case 1:
                Intent intent2 = new Intent();
                intent2.setAction("AcceptanceList");
                DecorateActivity.this.sendBroadcast(intent2);
                break;

        }
    }

    protected void onResume() {
        // Runs on every resume, including the first one after onCreate, when currIndex is 0, so
        // the visible page gets a refresh broadcast each time.
        switchRefreshData();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the embedded child activities along with this one, telling them whether the
        // host is finishing.
        manager.dispatchDestroy(isFinishing());
    }


}
