/*
 * Shows a full-screen search popup for inspection points and hands the chosen point back to the
 * parent through parenthandler as message what=4. The search button reads the "FreeInspect"
 * preference flag. When it is false, the popup calls the remote service page by page on a worker
 * thread (onfresh, then fillDataSearch). When it is true, it queries the local FreeInspectionDb
 * (fillData). Both paths post what=3 to the same handler, which splits each batch into type-0
 * items and others and appends them to listlistview2, the list behind the adapter. In remote mode,
 * scrolling to the bottom fetches the next page, using TempID as the cursor.
 */
package jeez.pms.mobilesys.inspection;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.FreeInspection_PopuWindowAdapter;
import jeez.pms.bean.InspectionPointFree;
import jeez.pms.bean.ResponseResult;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.FreeInspectionDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.R;
import jeez.pms.view.ClearEditText;

import org.ksoap2.serialization.SoapObject;

public class FreeInspection_PopuWindow extends PopupWindow implements View.OnClickListener {


    private View view;
    private View parentview;
    private Context mContext;
    private Handler parenthandler;
    private ClearEditText filter_edit;
    private TextView dismiss_button;
    private TextView search_button;
    /**
     * 查询字符串
     */
    private String SearchStr = "";
    /**
     * Paging cursor sent as the "TempID" parameter: 0 asks for the first page, and after each
     * non-empty remote page it holds the DataId of that page's last item.
     */
    private int TempID  =  0;
    /**
     * First visible row captured when the next page is requested, restored with setSelection once
     * that page has been merged in.
     */
    private int listShowId = 0;

    private ListView search_list;
    FreeInspection_PopuWindowAdapter myadapter;
    /**
     * Set back to true by each search and set to false by any what=2 reply; while false, scrolling
     * to the bottom no longer requests pages.
     */
    private boolean IsMore =true;
    private InspectionPointFree mInspectionPointFree = new InspectionPointFree();
    /**
     * listlistview is the latest batch, listlistview0 and listlistview1 hold that batch's type-0
     * and other items, and listlistview2 accumulates every batch of the current search for
     * display.
     */
    List<InspectionPointFree> listlistview = new ArrayList<>();
    List<InspectionPointFree> listlistview0 = new ArrayList<>();
    List<InspectionPointFree> listlistview1 = new ArrayList<>();
    List<InspectionPointFree> listlistview2 = new ArrayList<>();
    /**
     * 0 until the first item of its group in the current batch has been marked with
     * setForstInt(1); reset by a new search and before each next page.
     */
    private int QuYuInt=0;
    private int SheBeiInt=0;
    /**
     * True means search the local database and never page on scroll; false means use the remote
     * service.
     */
    private boolean isUnderLine;
    public static SharedPreferences sp;

    @SuppressWarnings("deprecation")
    public FreeInspection_PopuWindow(Handler handler,Context context, RelativeLayout parent) {
        this.mContext = context;
        this.parentview = parent;
        this.parenthandler = handler;
        view = View.inflate(context, R.layout.free_inspection_popwindow, null);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade_ins);
        view.startAnimation(animation);
        setWidth(LayoutParams.FILL_PARENT);
        setHeight(LayoutParams.FILL_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);
        // 坐标为parent的中心点不偏移
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        sp = mContext.getSharedPreferences("Config", Context.MODE_PRIVATE);
        isUnderLine = sp.getBoolean("FreeInspect", false);
        initView();
        // Applies the width, focus and touch settings to the already-shown window.
        update();
    }

    private void initView() {
        search_list = (ListView) view.findViewById(R.id.search_list);
        search_list.setOnScrollListener(new MyListOnScroll());
        filter_edit = (ClearEditText) view.findViewById(R.id.filter_edit);
        dismiss_button = (TextView) view.findViewById(R.id.dismiss_button);
        search_button = (TextView) view.findViewById(R.id.search_button);
        dismiss_button.setOnClickListener(this);
        search_button.setOnClickListener(this);
        search_list.setOnItemClickListener(new myOnitemClick());
        // SearchStr follows every edit, but it is only read when the search button is pressed or a
        // page is fetched.
        filter_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                SearchStr = s.toString();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //默认打开键盘
        CommonUtils.showOrHideSoftKeyboard(mContext);
    }

    /**
     * Runs on a worker thread and reports only through handler: what=3 carries a non-empty list,
     * and what=2 means failure, a null result, an empty property, an error response, an empty list
     * or "anyType{}".
     */
    private void fillDataSearch(final boolean isScan) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // isScan comes from the caller (onfresh and the scroll listener pass false), and
                // TempID selects which page the service returns.
                HashMap<String, Object> params = new HashMap<>();
                params.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));//数据库名称
                params.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                params.put("ScanCode", SearchStr);
                params.put("isScan", isScan);
                params.put("TempID", TempID);
                SoapObject result = null;
                try {
                    // An exception here leaves result null, so it ends in the same what=2 reply as
                    // an empty answer.
                    result = ServiceHelper.Invoke("GetInspectionPointByScanCode", params, mContext);
                } catch (Exception e) {
                }

                if (null != result) {
                    String res = result.getProperty(0).toString();
                    if (!TextUtils.isEmpty(res)) {
                        if (res.equals("anyType{}")) {
                            Message msg = handler.obtainMessage();
                            // For what=2 the handler ignores obj, so the Runnable placed here is
                            // never read.
                            msg.obj = this;
                            msg.what = 2;
                            handler.sendMessage(msg);
                        } else {
                            try {
                                ResponseResult ms = XmlHelper.deResponseResultSerialize(res);
                                if (!ms.isSuccess()) {
                                    Message msg = handler.obtainMessage();
                                    msg.obj = this;
                                    msg.what = 2;
                                    handler.sendMessage(msg);
                                } else {
                                    List<InspectionPointFree> listFree = XmlHelper.deInspectionPointsFreeSerialize(ms.toString()).getInspectionPointFrees();
                                    if((null==listFree) || (listFree.size()==0)){
                                        Message msg = handler.obtainMessage();
                                        msg.obj = this;
                                        msg.what = 2;
                                        handler.sendMessage(msg);
                                    }else{
                                        // TempID is updated before what=3 is posted, so a
                                        // scroll-triggered request made after this page asks for
                                        // the items that follow it.
                                        TempID= listFree.get(listFree.size()-1).getDataId();//最后一条id

                                        Message msg = handler.obtainMessage();
                                        msg.obj = listFree;
                                        msg.what = 3;
                                        handler.sendMessage(msg);
                                    }


                                }

                            } catch (Exception ex) {

                                Message msg = handler.obtainMessage();
                                msg.obj = this;
                                msg.what = 2;
                                handler.sendMessage(msg);
                            }
                        }
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.obj = this;
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg = handler.obtainMessage();
                    msg.obj = this;
                    msg.what = 2;
                    handler.sendMessage(msg);
                }

            }
        }).start();
    }
    /**
     * 获取自由巡检数据
     */
    private void fillData() {
        // Resets the same state as onfresh. It then queries the local database on the calling
        // thread and reuses the handler's what=3 path, so grouping and the single-result shortcut
        // behave as in remote mode.
        listlistview0.clear();
        listlistview1.clear();
        listlistview2.clear();
        QuYuInt=0;
        SheBeiInt=0;
        TempID  =  0;
        if(null!=myadapter)
            myadapter.notifyDataSetChanged();
        final FreeInspectionDb freeInspectionDb = new FreeInspectionDb();
        List<InspectionPointFree> pointFreeList = freeInspectionDb.getPointInfoList(SearchStr);
        // The database is closed right after the one query.
        DatabaseManager.getInstance().closeDatabase();

        if (pointFreeList != null && pointFreeList.size() > 0) {
            Log.i("开始获取自由巡检",pointFreeList.size()+"");
            Message msg = handler.obtainMessage();
            msg.obj = pointFreeList;
            msg.what = 3;
            handler.sendMessage(msg);
        } else {
            // An empty local result only shows a toast and does not post what=2, so IsMore and the
            // adapter are left unchanged.
            Toast.makeText(mContext, "没有找到数据", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id ==R.id.search_button){
             // Each search starts with paging re-enabled before choosing the local or remote
             // source.
             IsMore =true;
            if (!isUnderLine) {
                onfresh();
            } else {
                fillData();
            }
        }else if (id ==R.id.dismiss_button){
            // Toggles the soft keyboard before closing, matching the toggle done when the views
            // were set up.
            CommonUtils.showOrHideSoftKeyboard(mContext);
            dismiss();
        }
    }

    /**
     * Created on the thread that builds the popup, so worker-thread results are handled there. The
     * loading dialog is dismissed for every message type.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (loadingBar != null) {
                loadingBar.dismiss();
            }
            switch (msg.what) {
                case 2:
                    // Marks the list as finished and tells the adapter, so further scrolling stops
                    // requesting pages.
                    IsMore =false;
                    if(null!=myadapter){
                        myadapter.SetIsMore(IsMore);
                        myadapter.notifyDataSetChanged();
                    }
                    Toast.makeText(mContext, "没有数据", Toast.LENGTH_SHORT).show();
                    break;

                case 3:
                    if (msg.obj != null && (List<InspectionPointFree>) msg.obj != null) {

                        // An empty listlistview2 means this is the first batch of a search, so the
                        // keyboard is toggled only once per search.
                        if(listlistview2.size()==0){
                            CommonUtils.showOrHideSoftKeyboard(mContext);
                        }

                        listlistview = (List<InspectionPointFree>) msg.obj;
                        // Groups the batch and marks the first item of each group. Example: types
                        // [1,0,0,1] as a,b,c,d give listlistview0=[b,c] with b marked,
                        // listlistview1=[a,d] with a marked, and listlistview2 gains b,c,a,d.
                        for(int i=0;i<listlistview.size();i++){
                            if(listlistview.get(i).getType()==0){
                                if(SheBeiInt==0){
                                    SheBeiInt=1;
                                  listlistview.get(i).setForstInt(1);
                                }
                                listlistview0.add(listlistview.get(i));
                            }else{
                                if(QuYuInt==0){
                                    QuYuInt=1;
                                    listlistview.get(i).setForstInt(1);
                                }
                                listlistview1.add(listlistview.get(i));
                            }
                        }
                        // The batch is appended rather than replacing the list, so earlier pages
                        // stay visible. The group lists are cleared before the next page so they
                        // are not added twice.
                        listlistview2.addAll(listlistview0);
                        listlistview2.addAll(listlistview1);

                        // When the whole result is exactly one point, it is returned to the parent
                        // at once and the popup closes without showing the list.
                        if(listlistview2.size() ==1){
                            mInspectionPointFree = listlistview.get(0);
                            Message msg1 = parenthandler.obtainMessage();
                            msg1.obj = mInspectionPointFree;
                            msg1.what = 4;
                            parenthandler.sendMessage(msg1);
                            dismiss();
                        }

                        else if (myadapter != null) {
                            // Later pages reuse the adapter, which already holds listlistview2,
                            // and scroll back to the row saved before loading.
                            myadapter.SetIsMore(IsMore);
                            myadapter.notifyDataSetChanged();
                            search_list.setSelection(listShowId);
                        } else {
                            // The adapter is created on the first batch and keeps a reference to
                            // listlistview2, so later appends only need notifyDataSetChanged.
                            myadapter = new FreeInspection_PopuWindowAdapter(mContext, listlistview2,IsMore);
                            search_list.setAdapter(myadapter);
                            myadapter.notifyDataSetChanged();

                        }

                    }

                    break;
            }

        }
    };
    /**
     * Created on the first remote search and then reused for later searches and page loads.
     */
    public ProgressDialog loadingBar = null;
    /**
     * Clears all paging and grouping state and shows a spinner dialog with a custom title. It then
     * requests the first remote page, which the worker thread answers through the handler.
     */
    public void onfresh() {
        IsMore =true;
        listlistview0.clear();
        listlistview1.clear();
        listlistview2.clear();
        QuYuInt=0;
        SheBeiInt=0;
        TempID  =  0;
        if(null!=myadapter)
            myadapter.notifyDataSetChanged();


        if (null == loadingBar) {
            loadingBar = new ProgressDialog(mContext);
        }
        loadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingBar.setCanceledOnTouchOutside(false);
        Window window = loadingBar.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.8f;
        params.alpha = 0.8f;
        window.setAttributes(params);
        loadingBar.show();
        loadingBar.setContentView(R.layout.dialog_content);
        TextView dialog_title = (TextView) loadingBar.findViewById(R.id.dialog_title);
        dialog_title.setText("正在加载数据...");
        fillDataSearch(false);
    }

    public class myOnitemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                long arg3) {
            Message msg = parenthandler.obtainMessage();
            // position indexes listlistview2, the same list the adapter shows, so the tapped point
            // is the one sent back as what=4.
            msg.obj = listlistview2.get(position);
            msg.what = 4;
            parenthandler.sendMessage(msg);
            dismiss();
        }

    }
    private final class MyListOnScroll implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView listView, int scrollState) {
            // Fires only when scrolling has stopped with the last row visible.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && (listView.getLastVisiblePosition() == (listView.getCount() - 1))) {

                // Only remote mode pages. Clearing the group lists and flags makes the next page
                // group on its own, while listlistview2 keeps what is already shown.
                if (!isUnderLine&&IsMore) {// 远程加载数据
                    SheBeiInt=0;
                    QuYuInt=0;

                    listlistview0.clear();
                    listlistview1.clear();

                    if (null != loadingBar)
                        loadingBar.show();

                    fillDataSearch(false);
                    // Saved after the request starts; the handler restores this position when the
                    // page arrives.
                    listShowId = search_list.getFirstVisiblePosition();//获取显示第一个
                }
            }
        }

        @Override
        public void onScroll(AbsListView listView, int sfv, int sv, int toc) {
            int vv = search_list.getLastVisiblePosition() + 1;
        }

    }

}
