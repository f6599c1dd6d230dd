/*
 * Hosts a tabbed inspection-task screen in which each page of a ViewPager is the window of a child
 * activity, started through a LocalActivityManager. The user's rights decide whether an assign
 * page exists, so there are either three pages (claim, assign, my) or two (claim, my), and most
 * index logic branches on ShowAssign. Tab clicks, swipes and the delayed handler message share the
 * static currIndex. They move a cursor image under the tab titles and broadcast a refresh action
 * that names the visible page. Activity results are forwarded to the child activity shown at
 * currIndex.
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
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkModuleActivity;

public class EquipmentActivity extends BaseActivity {

    private ImageView cursor;// 动画图片
    private TextView textView1, textView2,textView3;
    private RelativeLayout rl1,rl2, rl3;
    private Button btnList;

    LocalActivityManager manager = null;
    ViewPager pager = null;
    TabHost tabHost = null;
    /**
     * Left margin that centres the cursor image inside one tab's width, computed in InitImageView.
     */
    private int offset = 0;// 动画图片偏移量
    private int bmpW;// 动画图片宽度
    /**
     * Static, so onRefresh and onActivityResult read the same value the listeners write; onCreate
     * resets it to 0 for each new instance.
     */
    public static int currIndex = 0;// 当前页卡编号

    private Context context;
    private ImageButton bt_back;
    /**
     * Static and reset to false in onCreate before the rights check, so a previous instance's
     * value never carries over.
     */
    public static boolean ShowAssign = false;
    /**
     * Stays false until the delayed handler message arrives; until then tab clicks, the more
     * button and page swipes are ignored, and onResume sends no refresh.
     */
    private boolean IsCanClick=false;
    //权限列表
    private List<UIRightItem> uiRightItems;


    private TextView titlestring;
    /**
     * Receives the message posted 100 ms after the pager is built; on what==0 it enables
     * interaction and clicks rl3, which selects the last (my) page whether there are two pages or
     * three.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message message) {
            hideLoadingText();
            if(message.what==0){
                IsCanClick=true;
                rl3.performClick();//我的
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.equipmenttab);
        CommonHelper.initSystemBar(this);
        context = this;
        // The manager must receive dispatchCreate before initPagerViewer starts the child
        // activities, and dispatchDestroy in onDestroy so they are torn down with this activity.
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        //根据权限得指派
        uiRightItems=new UIRightDb(String.valueOf(CommonHelper.getConfigSingleIntKey(context,"UserID"))).query();
        DatabaseManager.getInstance().closeDatabase();
        ShowAssign=false;
        // ShowAssign has to be settled before the three init calls below, since the cursor offset,
        // the visibility of rl2, the page list and the choice of listener all depend on it.
        if(WorkModuleActivity.isHasRight(-1,uiRightItems)){
            ShowAssign=true;
        }
        currIndex = 0;
        InitImageView();
        initTextView();
        initPagerViewer();

        EquipmentMyActivity.Days=0;
        // Only when ScanBillDateSet is not 2 is the configured date turned into a day count;
        // otherwise Days stays 0.
        if(CommonUtils.ScanBillDateSet!=2){
            String checkday =CommonHelper.getConfigSingleStringKey(this, "INSPECTION_TASK_DAYS");
            if(!TextUtils.isEmpty(checkday)){
                EquipmentMyActivity.Days=getDays(checkday);
                // A configured date earlier than today gives a negative count, which is clamped to
                // 0.
                if(EquipmentMyActivity.Days<0)
                    EquipmentMyActivity.Days=0;
            }
        }
    }

    @Override
    protected void onResume() {
        Log.e("EquipmentonResume","EquipmentActivity0");
        super.onResume();
        // The first onResume runs before the handler has enabled clicks, so the initial refresh
        // comes from the handler's click instead; later resumes refresh the visible page.
        if(IsCanClick)
           onRefresh();
    }

    /**
     * Chooses the broadcast action by page index: 0 is claim, and 1 means assign only when that
     * page exists, otherwise it is the my page; 2 is always the my page.
     */
    private  void onRefresh(){
        Intent intent=new Intent();
        if(EquipmentActivity.currIndex==0){
            intent.setAction("EquipmentClaimRefresh");
        }else if(EquipmentActivity.currIndex==1){
            if(ShowAssign){
                intent.setAction("EquipmentAssignRefresh");
            }else {
                intent.setAction("EquipmentMyRefresh");
            }
        } else if(EquipmentActivity.currIndex==2){
            intent.setAction("EquipmentMyRefresh");
        }
        sendBroadcast(intent);
    }

    /**
     * 初始化动画
     */
    private void InitImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);

        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.roller)
                .getWidth();// 获取图片宽度

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度

        // With three tabs, one tab is a third of the screen. Example: screenW 1080 and bmpW 60
        // give (360 - 60) / 2 = 150; with two tabs, (540 - 60) / 2 = 240.
        if(ShowAssign){
            offset = (screenW /3- bmpW) / 2;// 计算偏移量
        }else{
            offset = (screenW /2- bmpW) / 2;// 计算偏移量
        }
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Page index this tab title selects; it is fixed when the listener is attached in
         * initTextView.
         */
        private int index = 0;
        public MyOnClickListener(int i) {
            index = i;
        }
        public void onClick(View v) {
            if(IsCanClick==false)
                return;
            // currIndex is assigned only after setCurrentItem, so a page-change callback fired by
            // that call still sees the previous tab and can pick the matching animation start.
            if(currIndex!=index){
               pager.setCurrentItem(index);
               currIndex=index;
                Log.e("EquipmentonResume","EquipmentActivity3");
               // The more button is shown only on the my page, which is index 2 with the assign
               // page and index 1 without it.
               if(index==2){//我的执行
                   btnList.setVisibility(View.VISIBLE);
               }else{
                   btnList.setVisibility(View.GONE);
                   if(!ShowAssign &&index==1){ //显示我的按钮
                       btnList.setVisibility(View.VISIBLE);
                   }
               }
           }
        }
    }

    /**
     * 页卡切换监听
     */
    public class MyOnPageChangeListener3 implements ViewPager.OnPageChangeListener {

        /**
         * Distance between the starts of two neighbouring tabs: with offset 150 and bmpW 60, one =
         * 360, which is one third of a 1080-pixel screen, and two = 720.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量
        int three = one * 3;// 页卡1 -> 页卡4 偏移量
        int four = one * 4;// 页卡1 -> 页卡5 偏移量
        public void onPageSelected(int arg0) {
            // Swipes made before the handler enables interaction are sent back to page 0 and
            // nothing else is updated.
            if(IsCanClick==false){
                pager.setCurrentItem(0);
                return;
            }
            Animation animation = null;
            // Each case builds a translation from the cursor's previous tab to the new one, and
            // recolours the titles only when there was a previous tab to move from.
            switch (arg0) {
            case 0:
                if (currIndex == 1) {
                    animation = new TranslateAnimation(one, 0, 0, 0);
                } else if (currIndex == 2) {
                    animation = new TranslateAnimation(two, 0, 0, 0);
                }
                if(animation!=null){
                    textView1.setTextColor(context.getResources().getColor(R.color.orange));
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
                if(animation!=null){
                    textView1.setTextColor(context.getResources().getColor(R.color.tgray));
                    textView2.setTextColor(context.getResources().getColor(R.color.orange));
                    textView3.setTextColor(context.getResources().getColor(R.color.tgray));
                }
                break;
            case 2:
                if (currIndex == 0) {
                    animation = new TranslateAnimation(offset, two, 0, 0);
                } else if (currIndex == 1) {
                    animation = new TranslateAnimation(one, two, 0, 0);
                }
                if(animation!=null){
                    textView1.setTextColor(context.getResources().getColor(R.color.tgray));
                    textView2.setTextColor(context.getResources().getColor(R.color.tgray));
                    textView3.setTextColor(context.getResources().getColor(R.color.orange));
                }
                break;
            }
            // Updated after the switch because the cases above need the old index to choose where
            // the animation starts.
            currIndex = arg0;
            // In the three-page layout the my page is index 2, so the more button is visible only
            // there.
            if(currIndex==2)
                btnList.setVisibility(View.VISIBLE);
            else
                btnList.setVisibility(View.GONE);

            if(animation!=null){
                // Without fill-after the cursor would jump back to its matrix position once the
                // 100 ms animation ends.
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(100);
                cursor.startAnimation(animation);
            }
            pager.setCurrentItem(currIndex);
            //刷新页面
            Log.e("EquipmentonResume","EquipmentActivity2");
            // Every accepted page change broadcasts a refresh for the page now shown.
            onRefresh();
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageScrollStateChanged(int arg0) {

        }
    }
    public class MyOnPageChangeListener2 implements ViewPager.OnPageChangeListener {
        /**
         * Same spacing as in the three-page listener, but offset was computed for half-screen
         * tabs, so one is half the screen width.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量
        int three = one * 3;// 页卡1 -> 页卡4 偏移量
        int four = one * 4;// 页卡1 -> 页卡5 偏移量

        public void onPageSelected(int arg0) {
            if(IsCanClick==false){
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
                    if(animation!=null){
                        textView1.setTextColor(context.getResources().getColor(R.color.orange));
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
                    if(animation!=null){
                        textView1.setTextColor(context.getResources().getColor(R.color.tgray));
                        textView2.setTextColor(context.getResources().getColor(R.color.tgray));
                        // In the two-page layout, page 1 is the my page, whose title is textView3,
                        // because rl2 and textView2 are hidden.
                        textView3.setTextColor(context.getResources().getColor(R.color.orange));
                    }
                    break;
                case 2:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }
                    if(animation!=null){
                        textView1.setTextColor(context.getResources().getColor(R.color.tgray));
                        textView2.setTextColor(context.getResources().getColor(R.color.tgray));
                        textView3.setTextColor(context.getResources().getColor(R.color.orange));
                    }
                    break;
            }
            currIndex = arg0;
            // Without the assign page, the my page is index 1, so the more button follows that
            // index here.
            if(currIndex==1)
                btnList.setVisibility(View.VISIBLE);
            else
                btnList.setVisibility(View.GONE);

            if(animation!=null){
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(100);
                cursor.startAnimation(animation);
            }
            pager.setCurrentItem(currIndex);
            //刷新页面
            Log.e("EquipmentonResume","EquipmentActivity1");
            onRefresh();
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * 初始化标题
     */
    private void initTextView() {
        textView1 = (TextView) findViewById(R.id.textview1);
        textView2 = (TextView) findViewById(R.id.textview2);
        textView3 = (TextView) findViewById(R.id.textview3);
        rl1 = (RelativeLayout) findViewById(R.id.rl1);
        rl2 = (RelativeLayout) findViewById(R.id.rl2);
        // Hiding rl2 leaves rl1 and rl3 as the only visible tabs, matching the two-page pager.
        if(!ShowAssign)
          rl2.setVisibility(View.GONE);
        rl3 = (RelativeLayout) findViewById(R.id.rl3);

        rl1.setOnClickListener(new MyOnClickListener(0));
        rl2.setOnClickListener(new MyOnClickListener(1));
        // rl3 always selects the my page, whose index depends on whether the assign page was
        // added.
        rl3.setOnClickListener(new MyOnClickListener(ShowAssign?2:1));

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnList = (Button) findViewById(R.id.bt_tlist);
        btnList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The more action is broadcast as an intent for a receiver to open its dialog; it
                // is ignored until interaction is enabled.
                if(IsCanClick==false)
                    return;
                Intent intent=new Intent();
                intent.setAction("OpenEquipmentMyActMoreDialog");
                sendBroadcast(intent);
            }
        });

        Drawable drawable = ContextCompat.getDrawable(this,R.drawable.select_more);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btnList.setCompoundDrawables(null, null, drawable, null);
        // Hidden at start; the tab listeners show it only while the my page is selected.
        btnList.setVisibility(View.GONE);

        titlestring = (TextView) findViewById(R.id.titlestring);
        titlestring.setText("巡检任务");
    }
    /**
     * Returns whole days from today to a date written as yyyy-MM-dd. Example: a date three days
     * ahead gives 3 and a past date gives a negative count; an empty or unparsable string gives 0.
     */
    private int getDays(String day) {
        if (!TextUtils.isEmpty(day)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date d0 = formatter.parse(day);
                String sysDate = formatter.format(new Date());
                // Today is formatted and parsed back so its time of day becomes midnight, like the
                // parsed target date, before the two are subtracted.
                Date d1 = formatter.parse(sysDate);
                long diff = d0.getTime() - d1.getTime();
                // The millisecond difference is divided by 86,400,000, and integer division drops
                // any partial day.
                long days = diff / (1000 * 60 * 60 * 24);
                return (int) days;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return  0;
    }

    /**
     * 初始化ViewPager
     */
    private void initPagerViewer() {
        pager = (ViewPager) findViewById(R.id.viewpage);
        // Pages are changed through setCurrentItem calls from the tab listeners and the handler.
        pager.setEnabled(false);
        ArrayList<View> list = new ArrayList<View>();
        list.add(getView("EquipmentClaimActivity", new Intent(context,
                EquipmentClaimActivity.class)));
        // Page order decides every index used elsewhere: claim is always 0, assign is 1 only when
        // ShowAssign is true, and my is last.
        if(ShowAssign){
            list.add(getView("EquipmentAssignActivity", new Intent(context,
                    EquipmentAssignActivity.class)));
        }
        list.add(getView("EquipmentMyActivity", new Intent(context,
                EquipmentMyActivity.class)));

        pager.setAdapter(new MyPagerAdapter(list));
        // The three-page listener expects the assign page at index 1; the two-page listener treats
        // index 1 as the my page.
        if(ShowAssign){
            pager.setOnPageChangeListener(new MyOnPageChangeListener3());// 页面变化事件监听
        }else{
            pager.setOnPageChangeListener(new MyOnPageChangeListener2());// 页面变化事件监听
        }
        // Posted after the adapter and listener are in place, so the handler's click on rl3 can
        // move the pager and trigger a refresh.
        handler.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * Starts or resumes the child activity under the given id and returns its window's decor view
     * as the page; onActivityResult looks children up by these same ids.
     */
    private View getView(String id, Intent intent) {
        return manager.startActivity(id, intent).getDecorView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the child activities as well, passing whether this activity is finishing.
        manager.dispatchDestroy(isFinishing());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result goes to the child on the current page, and the index-to-child mapping depends
        // on the page layout; the claim page at index 0 never receives results.
        if(ShowAssign){
            if (EquipmentActivity.currIndex == 1) {//EquipmentAssignActivity
                EquipmentAssignActivity currentActivity = (EquipmentAssignActivity) manager
                        .getActivity("EquipmentAssignActivity");
                currentActivity.handleActivityResult(requestCode, resultCode,intent);
            } else if (EquipmentActivity.currIndex == 2) {//EquipmentMyActivity
                EquipmentMyActivity currentActivity = (EquipmentMyActivity) manager
                        .getActivity("EquipmentMyActivity");
                currentActivity.handleActivityResult(requestCode, resultCode,intent);
            }
        }else {
            if (EquipmentActivity.currIndex == 1) {//EquipmentMyActivity
                EquipmentMyActivity currentActivity = (EquipmentMyActivity) manager
                        .getActivity("EquipmentMyActivity");
                currentActivity.handleActivityResult(requestCode, resultCode,intent);
            }
        }
    }

    /**
     * 页卡切换
     */
    public class MyPagerAdapter extends PagerAdapter {

        List<View> list;

        /**
         * The adapter keeps the prebuilt child views and creates none of its own; the list order
         * is the page order.
         */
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

        /**
         * Each page view is added to the pager and returned as its own key, which isViewFromObject
         * compares by identity.
         */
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

        /**
         * Returning null saves no pager state, so the page list is rebuilt in onCreate each time.
         */
        @Override
        public Parcelable saveState() {

            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }
}
