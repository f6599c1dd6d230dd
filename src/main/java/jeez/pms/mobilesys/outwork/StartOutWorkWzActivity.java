/*
 * Runs the field-work (外勤) screen. It shows a map with the live position, lets the user start a
 * form with unit, address and reason, sign in at points along the way, and end the form with a
 * log, with photo or video attachments where required. Server calls run in async tasks or worker
 * threads whose listeners post numbered messages to one main-thread Handler, which changes the
 * views; fillData picks one of three states (not begun, running, ended) from "00:00:00" times.
 * Fixes are treated as GCJ-02 and converted to BD-09 before upload, while stored BD-09 track
 * points come back as GCJ-02 for drawing. The Handler, the click handlers and a one-second timer
 * thread share mOutWorkID, mOutWork, isStop, isEnd and accessories, and an end that returns a
 * workflow message id goes on through user selection and approval before the activity closes.
 */
package jeez.pms.mobilesys.outwork;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.media.MediaPlayer;
import android.os.AsyncTask;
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.wayz.location.WzException;
import com.wayz.location.WzLocation;
import com.wayz.location.WzLocationClient;
import com.wayz.location.WzLocationClientOption;
import com.wayz.location.WzLocationListener;
import com.wayz.location.WzLocationMode;
import com.wz.location.map.Map;
import com.wz.location.map.model.LatLng;
import com.wz.location.map.model.Marker;
import com.wz.location.map.model.MarkerOptions;
import com.wz.location.map.model.Polyline;
import com.wz.location.map.model.PolylineOptions;
import com.wz.location.map.util.Constants;
import com.wz.location.map.view.WZMap;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.SigninTrackAdapter;
import jeez.pms.asynctask.AddOutWorkAsync;
import jeez.pms.asynctask.EmployeeLocationAsync;
import jeez.pms.asynctask.GetAccessoriesByIDAsync;
import jeez.pms.asynctask.GetEmployeeLocatioinAsync;
import jeez.pms.asynctask.GetNotBeginOutWorkAsync;
import jeez.pms.asynctask.GetNotEndOutWorkAsync;
import jeez.pms.asynctask.GetWorkFlowAfterSelectedUserListAsync;
import jeez.pms.asynctask.UpdateOutWorkEndTimeAsync;
import jeez.pms.asynctask.WorkFlowAfterSelectedUserAsync;
import jeez.pms.asynctask.WorkFlowSelectedUserAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.EmployeeLocation;
import jeez.pms.bean.OutWork;
import jeez.pms.bean.OutWorks;
import jeez.pms.bean.Position;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.SelfInfo;
import jeez.pms.bean.WaterInspecBill;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.LogUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.OutWorkDb;
import jeez.pms.common.PhotoDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.JeezApplication;
import jeez.pms.mobilesys.MapBaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.WorkerSelectActivity;
import jeez.pms.mobilesys.work.MyApplicationActivity;
import jeez.pms.net.service.MapNetService;
import jeez.pms.utils.LocationUtils;
import jeez.pms.utils.permission.PermissionListener;
import jeez.pms.utils.permission.PermissionsUtil;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.CommonDialog;
import jeez.pms.view.TextBox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fixes arrive through WzLocationListener and map readiness through MapReadyListener; the location
 * client is created only once the map reports ready.
 */
public class StartOutWorkWzActivity extends BaseActivity implements WzLocationListener,
        Map.MapReadyListener{
    private TextView mStartTime;
    private TextView mUserTime;
    private AutoCompleteTextView mOrg;
    private TextView mTime;
    private AutoCompleteTextView mAddress;
    private AutoCompleteTextView mContent;
    private AutoCompleteTextView mLinker;
    private AutoCompleteTextView mLinkPhone;
    private TextBox tb_worklog;//日志
    private ListView lv_track;
    private TextView mDate;
    private RelativeLayout rl_time;
    private LinearLayout llDate;
    private Button mStart;
    private Button mStop;
    private Button mList;
    private Button mBack;
    private LinearLayout ll_outwork;
    private LinearLayout ll_outwork_over;
    private LinearLayout ll_outwork_items_content;
    private ScrollView sc_outwork_over;
    //外勤信息
    private Serializable extraData;
    /**
     * The form on screen: null before one is loaded or started and again after an end succeeds.
     * fillData reads it to choose which panel and buttons to show.
     */
    private OutWork mOutWork;
    /**
     * Server id of the current form, 0 when there is none. It is sent with sign-ins, the end time
     * and both track requests, and is set from the add reply's arg1.
     */
    private int mOutWorkID = 0;
    /**
     * Besides ending the timer loop, a true value stops the location callbacks from moving the
     * map's location view.
     */
    private boolean isStop = false; // 定时任务是否停止
    /**
     * Chooses the icon for the last track point: the end icon when true, the location icon while
     * the form runs.
     */
    private boolean isEnd = true; // 是否结束
    /**
     * Set when a sign-in upload starts. Code 102 plays the success sound only while it is set, and
     * codes 12, 13 and 102 clear it.
     */
    private boolean isSignIn = false;//是否正在签到

    /**
     * Holds whichever of the info dialog or the log dialog was opened last, since both assign it.
     */
    private Dialog mAlertDialog; // 提示对话框
    // 对话框控件
    private AutoCompleteTextView mInputOrg;
    private AutoCompleteTextView mInputAddress;
    private AutoCompleteTextView mInputContent;
    private AutoCompleteTextView mInputLinker;//联系人
    private EditText mInputlinkPhone;//联系电话
    private EditText et_worklog;//日志
    private Button btn_chehui;//撤回功能

    /**
     * Values from the info dialog, saved before sending so a failed start can refill the dialog
     * and code 0 can show them. They are cleared after an end, and fillData loads all of them
     * except address from mOutWork.
     */
    private String org;
    private String address;
    private String content;
    private String linker;
    private String linkphone;

    private RelativeLayout rl_startbtn;
    private LinearLayout ll_sign_stop;

    private RelativeLayout rl_out_unit;
    private TextView tv_out_unit;
    private ImageView iv_outwork_arrow;
    private LinearLayout ll_place_reason;
    private TextView tv_out_place;
    private TextView tv_out_reason;
    private TextView tv_out_linker;
    private TextView tv_out_linkphone;
    private TextView tv_stop;

    private LinearLayout ly_time;
    private TextView imgbt_starttime, imgbt_endtime;
    private EditText et_starttime, et_endtime;
    private Button btn_signin;

    private Button btn_outwork_acc;
    private TextView tv_outwork_acc;//附件按钮文本
    private EditText et_acc;
    private TextView imgbt_acc;
    /**
     * Attachments for the current form. The list is replaced by what OutWorkPictureActivity
     * returns, loaded from the server in getAccessoriesByID, cleared after an end and sent with a
     * start in getValues.
     */
    private List<Accessory> accessories = new ArrayList<>();

    /**
     * Comma-separated ids chosen in WorkerSelectActivity, with semicolons replaced, sent with the
     * approval and after-selection calls.
     */
    private String mUserList = "";//选中人员
    /**
     * The Return text from the approval reply, passed on to the after-selection list and submit
     * calls.
     */
    private String htReturn = "";
    /**
     * Lines of time plus address for the sign-in list; only message 12 fills it.
     */
    private List<String> trackList = new ArrayList<String>();
    private SigninTrackAdapter adapter;

    private boolean isExp = false; //是否展开
    /**
     * Tells the timer thread to compute the offset newNow once from the form's date and start-time
     * label.
     */
    private boolean isFirstStart = true;
    /**
     * Lets message 6 show the location marker only on the first not-ended check.
     */
    private boolean firstShowLocation = true;
    /**
     * Created on the main thread. Async listeners and worker threads post here, so every view
     * change for a result happens on the UI thread. Codes: 0/1 start ok/failed, 2 end ok, 3 end or
     * track load failed (loading bar closed, then its text shown by default), 6/7 not-ended check
     * ok/failed, 8 track points, 9 elapsed time, 10/11 not-begun check, 12/13 position list ok/failed, 14
     * next-handler failure, 100/101 handler choice, 102/103 sign-in ok/failed.
     */
    private Handler handler=new Handler(){

        // Every code first closes the loading bar, so a message from any request ends the current
        // wait.
        @Override
        public void handleMessage(Message msg) {
            hideLoadingBar();
            switch (msg.what) {
                case 0:// OkListener
                    try {
                        // 未开始就点击确定按钮
                        if (msg.arg1 != 0) {
                            // A nonzero arg1 is the new form id from addOkListener. Clearing
                            // isStop lets the new timer loop run and the map follow fixes again,
                            // and the cached start attachments under OutWorkStartImageList are
                            // dropped because they now belong to a submitted form.
                            isStop = false;
                            CommonHelper.setConfigSingleStringKey(mContext, "OutWorkStartImageList", "");
                            mOutWorkID = msg.arg1;
                            // Runs after mOutWorkID is set, since the sign-in list request sends
                            // that id.
                            getPositionInfo();  //也就是在开始外勤之后进行调用
                            final long ctime = System.currentTimeMillis();
                            Date date = new Date(ctime);
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                            // 启动线程,设置开始时间
                            mStartTime.setText(formatter.format(date));
                            isFirstStart = true;
                            // The start marker goes at the latest fix held in mLatitude and
                            // mLongitude.
                            LatLng latLng = new LatLng(mLatitude,mLongitude);
                            addMarker(latLng, startPoint);
                            // When mOutWork is null the timer reports perSecond seconds, so
                            // resetting it restarts the clock from zero.
                            perSecond = 0;
                            isEnd = false;
                            // Each start launches a new timer thread and retires the previous one.
                            // It runs until isStop becomes true or a newer timer thread replaces it.
                            startTimer();
                            alert("提交成功");
                            initTTS(cxt, "提交成功");
                        }
                        // Runs whether or not arg1 was nonzero: the start row is swapped for the
                        // sign-in and end row.
                        rl_startbtn.setVisibility(View.GONE);
                        ll_sign_stop.setVisibility(View.VISIBLE);
                        if(CommonUtils.IsVideoOutWorkPunch){
                            // IsPastTime is set by selectDateDialog when the chosen start day
                            // isn't today; in that case the activity closes right after the start
                            // succeeds.
                            if(StartOutWorkActivity.IsPastTime){
                                finish();
                            }
                            ly_time.setVisibility(View.VISIBLE);
                        }else {
                            rl_out_unit.setVisibility(View.VISIBLE);
                        }

                        // Whatever the branch above chose, the time-range row ends hidden while a
                        // form runs.
                        ly_time.setVisibility(View.GONE);
                        tv_out_unit.setText(org);
                        tv_out_place.setText(address);
                        tv_out_reason.setText(content);
                        tv_out_linker.setText(linker);
                        tv_out_linkphone.setText(linkphone);

                        // The running layout uses the second attachment button (acc1) and the
                        // not-begun layout uses acc0, so the button and label fields are pointed
                        // again on each state change.
                        btn_outwork_acc = $(Button.class,R.id.btn_outwork_acc1);
                        tv_outwork_acc = $(TextView.class,R.id.tv_outwork_acc1);
                        btn_outwork_acc.setOnClickListener(buttonClickListener);
                        // Attachment controls exist only from Config.ApiVersion 50001. The label
                        // follows the order of the setText calls, because the last one wins: 拍摄 by
                        // default, 拍照 when OutWorkAccessoriesType is 1, and 拍摄 again when video
                        // punch is on.
                        if(Config.ApiVersion >= 50001){
                            $(TextView.class, R.id.tv_outwork_acc0).setText("拍摄");
                            $(TextView.class, R.id.tv_outwork_acc1).setText("拍摄");
                            if (CommonUtils.OutWorkAccessoriesType == 1) {
                                $(TextView.class, R.id.tv_outwork_acc0).setText("拍照");
                                $(TextView.class, R.id.tv_outwork_acc1).setText("拍照");
                            }
                            if (CommonUtils.IsVideoOutWorkPunch) {
                                $(TextView.class, R.id.tv_outwork_acc0).setText("拍摄");
                                $(TextView.class, R.id.tv_outwork_acc1).setText("拍摄");
                            }
                            // 存在附件 提示修改
                            if (!accessories.isEmpty()) {
                                for(int i = 0; i < accessories.size(); i++){
                                    accessories.get(i).setIsNew(false);
                                }
                                tv_outwork_acc.setText("拍摄(已添加)");
                                if (CommonUtils.OutWorkAccessoriesType == 1) {
                                    tv_outwork_acc.setText("拍照(已添加)");
                                }
                                if (CommonUtils.IsVideoOutWorkPunch) {
                                    tv_outwork_acc.setText("重新拍摄");
                                }
                            }
                            // Types 1 and 2 require attachments; while a form runs only the acc1
                            // row is shown.
                            if (CommonUtils.OutWorkAccessoriesType == 1 || CommonUtils.OutWorkAccessoriesType == 2) {
                                $(RelativeLayout.class, R.id.rl_outwork_acc0).setVisibility(View.GONE);
                                $(RelativeLayout.class, R.id.rl_outwork_acc1).setVisibility(View.VISIBLE);
                            }
                        }
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Start failure. The info dialog is reopened and refilled from the org/address/content
                // fields saved before sending.
                case 1:// FailedListener
                    hideLoadingBar();
                    initTTS(cxt, "提交失败");
                    if (msg.obj != null) {
                        alert(msg.obj.toString(), true);
                    }
                    openInfoDialog();
                    break;
                case 2:// 结束外勤OkListener
                    try {
                        // Resetting the id and form returns the screen to the not-begun state, and
                        // isStop ends the timer thread's loop.
                        mOutWorkID = 0;
                        mOutWork = null;
                        isStop = true;
                        isEnd = true;
                        rl_startbtn.setVisibility(View.VISIBLE);
                        if(CommonUtils.IsVideoOutWorkPunch){
                            ly_time.setVisibility(View.VISIBLE);
                        }
                        ll_sign_stop.setVisibility(View.GONE);
                        rl_out_unit.setVisibility(View.GONE);

                        btn_outwork_acc = $(Button.class,R.id.btn_outwork_acc0);
                        tv_outwork_acc = $(TextView.class,R.id.tv_outwork_acc0);
                        btn_outwork_acc.setOnClickListener(buttonClickListener);
                        if(Config.ApiVersion >= 50001){
                            // The ended form's attachments are dropped so the next start begins
                            // with none.
                            if (!accessories.isEmpty()) {
                                accessories.clear();
                            }
                            $(TextView.class, R.id.tv_outwork_acc0).setText("拍摄");
                            $(TextView.class, R.id.tv_outwork_acc1).setText("拍摄");
                            if (CommonUtils.OutWorkAccessoriesType == 1) {//1 备注图片
                                $(TextView.class, R.id.tv_outwork_acc0).setText("拍照");
                                $(TextView.class, R.id.tv_outwork_acc1).setText("拍照");
                            }
                            if (CommonUtils.IsVideoOutWorkPunch) {
                                $(TextView.class, R.id.tv_outwork_acc0).setText("拍摄");
                                $(TextView.class, R.id.tv_outwork_acc1).setText("拍摄");
                            }
                            if (CommonUtils.OutWorkAccessoriesType == 1 || CommonUtils.OutWorkAccessoriesType == 2) {
                                $(RelativeLayout.class, R.id.rl_outwork_acc0).setVisibility(View.GONE);
                                $(RelativeLayout.class, R.id.rl_outwork_acc1).setVisibility(View.GONE);
                            }
                        }
                        trackList.clear();
                        adapter.notifyDataSetChanged();
                        lv_track.setVisibility(View.GONE);

                        org = "";
                        address = "";
                        content = "";
                        linker = "";
                        linkphone = "";

                        // msg.obj is the end reply. A positive value is a workflow message id, so
                        // the end goes on to approval through agreeEndOutWork, then code 100 or
                        // 101. Otherwise the map is cleared and hasNotEnd looks for another open
                        // form. A reply that isn't an integer throws and is only logged.
                        if(msg.obj != null){
                            msgId = Integer.parseInt(msg.obj.toString());
                            if(msgId > 0){
                                agreeEndOutWork();
                            }else{
                                alert("处理成功");
                                clearMap();
                                hasNotEnd();
                            }
                        }

                    } catch (Exception e) {
                        Log.d("外勤-错误", e.getMessage());
                    }
                    break;
                case 6:// 检查有没有未完成的外勤单

                    if (msg.obj != null) {
                        String result = String.valueOf(msg.obj);
                        LogUtil.d("未完成外勤单数据：" + result);
                        if (!TextUtils.isEmpty(result)) {
                            // Compared as exact text: the server's empty-list document means no
                            // open form, so the search moves on to not-begun forms. Any other
                            // reply is parsed, and only the first form is used.
                            if(result.equals("<?xml version='1.0' encoding='utf-8'?><OutWorks></OutWorks>")){
                                hasNotBegin();  // 判断是否有未开始的外勤
                            }else {
                                try {
                                    OutWorks outWorks = XmlHelper.deOutWorksSerialize(result);
                                    if (outWorks != null) {
                                        List<OutWork> lstOutWork = outWorks.getOutWorks();
                                        if (lstOutWork != null && lstOutWork.size() > 0) {
                                            mOutWork = lstOutWork.get(0);
                                            fillData();
                                        }
                                    }
                                } catch (Exception ex) {
                                    hasNotBegin();  // 判断是否有未开始的外勤
                                }
                            }
                        }
                    }
                    // Runs even when no open form was found, so the location icon appears at the
                    // latest fix on the first check.
                    if (firstShowLocation) {
                        if (wzMap != null) {
                            wzMap.setLocBitmap(locationPoint);
                            wzMap.showLocationView(mLongitude, mLatitude);
                        }
                        firstShowLocation = false;

                    }
                    break;
                // With no break, code 7 goes on into case 8 with the same msg.obj; text that isn't
                // a JSON array is caught there and draws nothing.
                case 7:
                    if (msg.obj != null) {
                        alert(msg.obj.toString());
                    }
                    // 继续执行轨迹处理
                case 8:
                    try {
                        // msg.obj is a JSON array of objects with latitude and longitude, treated
                        // as BD-09. Points are joined as lon,lat separated by | in segments of 40
                        // for the conversion call. Example: 85 points close segments at i = 39 and
                        // i = 79 and leave a 5-point tail, so three requests go out with 40, 40
                        // and 5 points.
                        List<String> segments = new ArrayList<>();

                        int pointNum = 0;
                        // 将轨迹分段
                        if (msg.obj != null) {
                            String result = msg.obj.toString();
                            JSONArray ja = new JSONArray(result);
                            pointNum = ja.length();
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jo = ja.getJSONObject(i);
                                double lat = jo.getDouble("latitude");
                                double lng = jo.getDouble("longitude");
                                LatLng latLng = new LatLng(lat, lng);
                                // points keeps the raw values; fillData clears it before each
                                // track load.
                                points.add(latLng);
                                sb.append(latLng.lon).append(",").append(latLng.lat).append("|");

                                if(i % 40 == 39){
                                    // The substring drops the trailing | before the segment is
                                    // stored.
                                    segments.add(sb.substring(0, sb.length() - 1));
                                    sb.delete(0, sb.length());
                                }
                            }
                            if(sb.length() > 0){
                                segments.add(sb.substring(0, sb.length() - 1));
                            }
                        }

                        // Collects the converted points from all batches in segment order.
                        List<LatLng> l = new ArrayList<>();
                        // Points each batch has put into l, so a batch that comes back early still
                        // goes in after the batches before it.
                        int[] added = new int[segments.size()];

                        // 转换的最终经纬度
                        int finalPointNum = pointNum;
                        // Each batch is sent at once, so replies can arrive in any order.
                        for (int s = 0; s < segments.size(); s++) {
                            int batch = s;
                            bd09ToGcj02(segments.get(s), result -> {
                                if(result != null){
                                    // The insert position is the count already added by earlier
                                    // batches. Example with 40, 40 and 5: if batch 2 returns
                                    // first, at = 0; batch 0 then goes in at 0 ahead of it; batch
                                    // 1 goes in at 40, between them.
                                    int at = 0;
                                    for (int k = 0; k < batch; k++) {
                                        at += added[k];
                                    }
                                    l.addAll(at, result);
                                    added[batch] = result.size();
                                }
                                // Drawing waits until l holds exactly pointNum points. With no
                                // points no request is made and nothing is drawn, and the loading
                                // bar was already closed at the top of handleMessage.
                                if(l.size() == finalPointNum){
                                    hideLoadingBar();
                                    clearMap();
                                    // The first point gets the start icon and the last the end or
                                    // location icon, chosen by isEnd. Each pair of neighbouring
                                    // points is then joined by a segment of width 5 in
                                    // semi-transparent red (ARGB 0xAAFF0000).
                                    addMarker(l.get(0), startPoint);
                                    LatLng ed = l.get(l.size()-1);
                                    if (isEnd) {
                                        addMarker(ed, endPoint);
                                    }else {
                                        addMarker(ed, locationPoint);
                                    }
                                    if (wzMap != null) {
                                        for(int i=0;i<l.size()-1;i++){
                                            LatLng st = l.get(i);
                                            LatLng en = l.get(i + 1);
                                            Polyline polyline = wzMap.addPolyline(new PolylineOptions()
                                                    .add(st, en)
                                                    .width(5)
                                                    .color(0xAAFF0000));
                                            polylines.add(polyline);
                                        }
                                        wzMap.showLocationView(ed);
                                    }
                                }
                            });
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 9:
                    if (msg.obj != null) {
                        // msg.obj is elapsed milliseconds. Example: 3725000 gives 3725 s, so hh =
                        // 1 leaves 125, mm = 2 leaves 5, and ss = 5; each part goes through
                        // CommonHelper.doubleFormat and they are joined with colons.
                        long time = Long.parseLong(msg.obj.toString());
                        time = time / 1000;
                        long hh = 0;
                        long mm = 0;
                        long ss = 0;
                        if (time >= 3600) {
                            hh = time / 3600;
                            time = time - hh * 3600;
                        }
                        if (time >= 60) {
                            mm = time / 60;
                            time = time - mm * 60;
                        }
                        ss = time;
                        String strTime = CommonHelper.doubleFormat((int)hh) +":"+ CommonHelper.doubleFormat((int)mm) +":"+
                                CommonHelper.doubleFormat((int)ss);
                        mTime.setText(strTime);
                    }
                    break;
                case 10:
                    if (msg.obj != null) {
                        // Only the first not-begun form is loaded; a reply that fails to parse
                        // leaves outWorks null and changes nothing.
                        String result = String.valueOf(msg.obj);
                        Log.i("outwork_xml",result);
                        OutWorks outWorks = null;
                        try {
                            outWorks = XmlHelper.deOutWorksSerialize(result);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // 离线
                        if (outWorks != null) {
                            List<OutWork> lstOutWork = outWorks.getOutWorks();
                            if (lstOutWork != null && lstOutWork.size() > 0) {
                                mOutWork = lstOutWork.get(0);
                                fillData();
                                alert("已为你成功加载未开始的外勤单");
                            }
                        }
                    }
                    break;
                case 11:
                    hasNotBegin();  // 判断是否有未开始的外勤
                    break;
                case 12:
                    // The list comes from getPositionInfo. An empty list still clears trackList,
                    // then returns before the height and visibility change.
                    if (isSignIn) {
                        isSignIn = false;
                    }
                    if (msg.obj != null) {
                        trackList.clear();
                        trackList.addAll((List<String>) msg.obj);
                        adapter.notifyDataSetChanged();
                    }
                    if (trackList.size() == 0) {
                        return;
                    }
                    LogUtil.d("外勤轨迹总数 " + trackList.size());
                    // The height must follow the new size before the list is shown: 50 dp per row,
                    // capped at four rows.
                    setListViewHeight();
                    adapter.notifyDataSetChanged();
                    lv_track.setVisibility(View.VISIBLE);
                    lv_track.setSelection(0);	//定位到第一条轨迹
                    break;
                case 13:// 获取轨迹失败
                    if (isSignIn) {
                        isSignIn = false;
                    }
                    alert("获取轨迹出现异常");
                    break;
                case 14://在处理下一节点时异常
                    finish();
                    break;
                case 100://有待选人员
                    hideLoadingBar();
                    // The UserList text is passed as key. The choice comes back in
                    // onActivityResult under SELECTEMPLOYEE, which sets mUserList and calls
                    // approve.
                    String key = "";
                    if (msg.obj != null) {
                        key = msg.obj.toString();
                    }
                    Intent intent = new Intent(cxt, WorkerSelectActivity.class);
                    intent.putExtra("param", "more");
                    if (!TextUtils.isEmpty(key)) {
                        intent.putExtra("key", key);
                    }
                    intent.putExtra("title", "选择职员");
                    startActivityForResult(intent, SELECTEMPLOYEE);
                    break;
                case 101://可以直接指定下一节点处理人
                    // The node needs no choice, so the approval is submitted with the current
                    // mUserList.
                    approve();
                    break;
                case 102:// 签到成功
                    // Sound and alert play only for a sign-in this screen started.
                    if (isSignIn) {
                        alert("签到成功");
                        player = MediaPlayer.create(cxt, R.raw.sign_success);
                        player.setLooping(false);
                        player.start();
                        isSignIn = false;
                    }
                    break;
                case 103:// 签到失败
                    initTTS(cxt, "签到失败");
                    if (msg.obj != null) {
                        alert(msg.obj.toString(), true);
                    }
                    break;
                case Config.HandleWfWorkf:
                    // Code HandleWfWorkf goes on to the position checks and form submission in
                    // startLocation.
                    startLocation();
                    break;
                case 3:
                    // Falls into default so the failure text in msg.obj is shown.
                    hideLoadingBar();
                default:
                    if (msg.obj != null) {
                        alert(msg.obj.toString());
                    }
                    break;
            }
        }
    };
    /**
     * Milliseconds between the form's start (its date plus the start-time label) and the first
     * timer tick; later ticks add perSecond seconds to it.
     */
    private long newNow;
    /**
     * Ticks counted by the current timer thread, about one per second.
     */
    private long perSecond;

    /**
     * Everything drawn on the map is recorded here so clearMap can remove it.
     */
    private List<Marker> markers = new ArrayList<>();
    private List<Polyline> polylines = new ArrayList<>();

    /**
     * Sends elapsed milliseconds (message 9) about once a second until isStop is set or a newer
     * timer thread replaces this one. The thread only reads the UI text and fields; the label
     * itself is set by the handler.
     */
    private volatile Thread mTimerThread;

    /**
     * Assigning mTimerThread before start makes any older thread fail its identity check and leave
     * its loop after its current sleep.
     */
    private void startTimer() {
        mTimerThread = new Thread(myTask);
        mTimerThread.start();
    }

    private Runnable myTask=new Runnable() {
        public void run() {
            // The loop reads isStop and mTimerThread on every pass; mTimerThread is volatile, so a
            // replacement made on the main thread is seen here.
            while (!isStop && Thread.currentThread() == mTimerThread) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Message msg = handler.obtainMessage();
                    msg.what = 9;
                    // For a form started in this session mOutWork is null, so elapsed time is just
                    // the tick count. For a loaded running form it is offset plus ticks. Example:
                    // a form started 10 minutes earlier gives newNow = 600000 on the first tick,
                    // then 601000 after one more.
                    if (mOutWork == null) {
                        msg.obj = perSecond * 1000;
                    } else {
                        // mOutWork.getDate() must be yyyy-MM-dd and the label HH:mm:ss for the
                        // parse to succeed; a ParseException is caught below and no message goes
                        // out for that pass.
                        String stringDateTemp = mOutWork.getDate() + " " + mStartTime.getText().toString();
                        Date start = sdf.parse(stringDateTemp);
                        if (isFirstStart) {
                            long nows = System.currentTimeMillis();
                            newNow = nows - start.getTime();
                            isFirstStart = false;
                        }
                        msg.obj = newNow + perSecond * 1000;
                    }
                    handler.sendMessage(msg);
                    Thread.sleep(1000);
                    // A thread replaced during its sleep doesn't bump the count its successor now
                    // uses.
                    if (Thread.currentThread() == mTimerThread)
                        perSecond++;
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches by view id for start, the details toggle, end, the application list,
            // sign-in and the attachment buttons.
            if(view.getId() == R.id.btn_start){
                LogUtil.d("点击开始外勤");
                // With video punch the info dialog is skipped. Attachments come first: without
                // them the capture screen opens with OutWorkType 1, and onActivityResult submits
                // the start when it returns.
                if(CommonUtils.IsVideoOutWorkPunch){
                    // 开始时间点击弹框,同时判断附件
                    if (!accessories.isEmpty()) {
                        // Config.NotWfWorkFlowDefID routes the start through GetWfWorkflow with
                        // the handler; the submit continues in startLocation under code
                        // Config.HandleWfWorkf.
                        if(Config.NotWfWorkFlowDefID){
                            GetWfWorkflow(cxt, 2271154, handler);
                        }else{
                            startLocation();
                        }
                    } else {
                        Intent intent = new Intent(cxt, OutWorkPictureActivity.class);
                        intent.putExtra("type", 1 );
                        intent.putExtra("WatermarkBill", getWaterBill()); // 水印
                        intent.putExtra("OutWorkType", 1);  // 1 开始外勤隐私拍摄  2 正常结束外勤隐私拍摄
                        if (accessories != null && accessories.size() > 0) {
                            intent.putExtra("accList", (Serializable) accessories);
                        } else {
                            intent.putExtra("accList", new ArrayList<Accessory>());
                        }
                        intent.putExtra("OutWorkID", 0);  // 外勤单ID
                        startActivityForResult(intent,ADOutworkImg);
                    }

                }else {
                    openInfoDialog();
                }
            }else if(view.getId() == R.id.rl_out_unit){
                if(isExp){
                    isExp = false;
                    iv_outwork_arrow.setImageResource(R.drawable.outwork_pull_selector);
                    ll_place_reason.setVisibility(View.GONE);
                }else{
                    isExp = true;
                    iv_outwork_arrow.setImageResource(R.drawable.outwork_push_selector);
                    ll_place_reason.setVisibility(View.VISIBLE);
                }
            }else if(view.getId() == R.id.btn_stop){
                // 结束外勤时，判断附件
                if(Config.ApiVersion >= 50001 && accessories.size() == 0 && (CommonUtils.OutWorkAccessoriesType == 1 || CommonUtils.OutWorkAccessoriesType == 2)){
                    // From API 50001, attachment types 1 and 2 need at least one attachment before
                    // ending. The right button opens capture with OutWorkType 2 and the current
                    // form id; onActivityResult then ends the form if attachments came back.
                    String info = CommonUtils.OutWorkAccessoriesType == 2 ? "结束外勤前请先拍摄视频上传，点击确定进行拍摄" : "结束外勤前请先拍照上传，点击确定进行拍照";
                    CommonDialog dp = new CommonDialog(cxt, info, "取消","确定") {
                        @Override
                        public void onBtnLeftClick() {
                            dismiss();
                        }

                        @Override
                        public void onBtnRightClick() {
                            dismiss();
                            Intent intent = new Intent(cxt, OutWorkPictureActivity.class);
                            intent.putExtra("type", 1 );
                            intent.putExtra("WatermarkBill", getWaterBill()); // 水印
                            intent.putExtra("OutWorkID", mOutWorkID);  // 外勤单ID
                            intent.putExtra("OutWorkType", 2);  // 1 开始外勤隐私拍摄  2 正常结束外勤隐私拍摄
                            if (accessories != null && accessories.size() > 0) {
                                intent.putExtra("accList", (Serializable) accessories);
                            } else {
                                intent.putExtra("accList", new ArrayList<Accessory>());
                            }
                            startActivityForResult(intent,ADOutworkImg);
                        }
                    };
                    dp.setCancelable(false);
                    dp.setCanceledOnTouchOutside(false);
                    dp.show();
                }else {
                    // isStop is set at once, so the clock stops even if the log dialog is then
                    // cancelled.
                    isStop = true;
                    if (CommonUtils.IsVideoOutWorkPunch) {
                        updateOutWorkEndTime();
                    } else {
                        showLogDialog();    // 日志
                    }
                }
            }else if(view.getId() == R.id.btn_outwork_list){
                // 申请列表
                Intent intent = new Intent(mContext, MyApplicationActivity.class);
                intent.putExtra("Title", "申请列表");
                intent.putExtra("EntityID", 2271154);
                // Returns through onActivityResult, where a RESULT_CODE reply carries the chosen
                // OutWork and refills the screen.
                startActivityForResult(intent, 1);
            }else if(view.getId() == R.id.btn_signin){

                // The same three location checks guard every upload: a missing fix, or a longitude
                // or latitude equal to 0 or Double.MIN_VALUE (the smallest positive double), is
                // refused.
                if (curLocation == null) {
                    alert("定位失败,请重试");
                    return;
                }

                if (curLocation.getLongitude() == 0
                        || curLocation.getLongitude() == Double.MIN_VALUE) {
                    alert("获取当前位置信息错误,请稍后再操作");
                    return;
                }

                if (curLocation.getLatitude() == 0
                        || curLocation.getLatitude() == Double.MIN_VALUE) {
                    alert("获取当前位置信息错误,请稍后再操作");
                    return;
                }
                // isSignIn is set only after the checks pass, so a refused sign-in leaves no flag
                // behind.
                loading(StartOutWorkWzActivity.this, "正在签到...");
                isSignIn = true;
                // 将签到的经纬度信息保存到服务器端
                saveLocationInfoToServer(curLocation);

            }else if(view.getId() == R.id.imgbt_acc
                    || view.getId() == R.id.btn_outwork_acc0
                    || view.getId() == R.id.btn_outwork_acc1){
                Intent intent = new Intent(cxt, OutWorkPictureActivity.class);
                // Type 0 is used when both action rows are hidden, as fillData leaves them for an
                // ended form, and for that form's view icon; the capture buttons otherwise send
                // type 1.
                if(rl_startbtn.getVisibility() == View.GONE && ll_sign_stop.getVisibility() == View.GONE){
                    intent.putExtra("type", 0 );
                }else {
                    if(view.getId() == R.id.imgbt_acc){
                        intent.putExtra("type", 0 );  // 跳转图片详情页面
                    }else {
                        intent.putExtra("type", 1 );
                    }
                }
                intent.putExtra("WatermarkBill", getWaterBill()); // 水印
                intent.putExtra("OutWorkID", mOutWorkID);  // 外勤单ID
                if (accessories != null && accessories.size() > 0) {
                    intent.putExtra("accList", (Serializable) accessories);
                } else {
                    intent.putExtra("accList", new ArrayList<Accessory>());
                }
                startActivityForResult(intent,ADOutworkImg);
            }
        }
    };

    View.OnClickListener btnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Unit, address and reason are required in that order, and focus moves to the first
            // empty one; contact and phone may be empty.
            if (mInputOrg.getText().length() == 0) {
                alert("请输入单位");
                mInputOrg.requestFocus();
                return;
            }
            if (mInputAddress.getText().length() == 0) {
                alert("请输入地址");
                mInputAddress.requestFocus();
                return;
            }
            if (mInputContent.getText().length() == 0) {
                alert("请输入事由");
                mInputContent.requestFocus();
                return;
            }
            // Values are copied to fields before the dialog closes, so a failed start (code 1) can
            // reopen it filled.
            org = mInputOrg.getText().toString();
            content = mInputContent.getText().toString();
            address = mInputAddress.getText().toString();
            linker = mInputLinker.getText().toString();
            linkphone = mInputlinkPhone.getText().toString();

            hideInputSoft(mInputContent);
            mAlertDialog.dismiss();

            // 开始时间点击弹框,同时判断附件
            if(Config.ApiVersion >= 50001 && accessories.size() == 0 && (CommonUtils.OutWorkAccessoriesType == 1 || CommonUtils.OutWorkAccessoriesType == 2)){

                // Asked only when the attachment type requires them and none exist. 否 submits
                // without them; 是 opens capture with OutWorkType 1, and onActivityResult submits
                // afterwards.
                String info = CommonUtils.OutWorkAccessoriesType == 2 ? "是否拍摄视频上传" : "是否拍照上传";
                CommonDialog dp = new CommonDialog(cxt, info, "否","是") {
                    @Override
                    public void onBtnLeftClick() {
                        dismiss();
                        if(Config.ApiVersion >= 40800 &&Config.NotWfWorkFlowDefID){
                            GetWfWorkflow(cxt, 2271154, handler);
                        }else{
                            startLocation();
                        }
                    }

                    @Override
                    public void onBtnRightClick() {
                        dismiss();
                        Intent intent = new Intent(cxt, OutWorkPictureActivity.class);
                        intent.putExtra("type", 1 );
                        intent.putExtra("WatermarkBill", getWaterBill()); // 水印
                        intent.putExtra("OutWorkType", 1);  // 1 开始外勤隐私拍摄  2 正常结束外勤隐私拍摄
                        if (accessories != null && accessories.size() > 0) {
                            intent.putExtra("accList", (Serializable) accessories);
                        } else {
                            intent.putExtra("accList", new ArrayList<Accessory>());
                        }
                        intent.putExtra("OutWorkID", 0);  // 外勤单ID
                        startActivityForResult(intent,ADOutworkImg);
                    }
                };
                dp.setCancelable(false);
                dp.setCanceledOnTouchOutside(false);
                dp.show();

            } else {
                if(Config.ApiVersion >= 40800 &&Config.NotWfWorkFlowDefID){
                    GetWfWorkflow(cxt, 2271154, handler);
                }else{
                    startLocation();
                }
            }

        }
    };

    /**
     * The toast appears when the count of 429 errors reaches exactly 12; the count is never reset,
     * so it shows at most once per activity.
     */
    private final int maxLocErrorCount = 12;
    private int locErrorCount;

    // 选择员工后
    private static final int SELECTEMPLOYEE = 3;

    //选择员工后的下一节点审批
    private static final int AFTERSELECTEMPLOYEE = 6;
    /**
     * Bill id from the approval reply's id field, submitted with the chosen users after
     * AFTERSELECTEMPLOYEE.
     */
    private int mBillID;
    /**
     * Workflow message id taken from the end reply and used by the node-selection and approval
     * calls.
     */
    private int msgId;
    private MediaPlayer player;
    /**
     * The result this activity sets when approval finishes, and the code onActivityResult reads as
     * a form returned from the list screen.
     */
    public final static int RESULT_CODE = 1;
    private static final int ADOutworkImg = 16; // 查看外勤附件
    private WzLocationClientOption clientOption;

    private Retrofit retrofit;
    private MapNetService mapNetService;

    private WzLocationClient wzLocationClient;
    private WzLocation curLocation;
    private LocationUtils locationUtils;
    private Context cxt;

    // 地图相关
    private Bitmap startPoint;
    private Bitmap endPoint; // 终点图标
    private Bitmap locationPoint;
    private WZMap wzMap;
    /**
     * Latest fix, written by both location callbacks and read for the start marker and for message
     * 6's first location view.
     */
    private double mLatitude, mLongitude;
    private Context mContext;
    private final List<LatLng> points = new ArrayList<>();
    /**
     * Allows one delayed retry of a track conversion with an empty body in the life of the
     * activity.
     */
    private boolean retryConvert = true;
    private boolean isInitPrimordial = false;//判断是否已经初始化原生地图

    /**
     * Builds the Retrofit client at Config.WzMapBaseUrl with the Gson converter. Both conversion
     * methods go through mapNetService, so this must run before any track reply or upload.
     */
    private void initNet() {
        retrofit = new Retrofit.Builder()
                .baseUrl(Config.WzMapBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        mapNetService = retrofit.create(MapNetService.class);
    }

    /**
     * Converts a batch of BD-09 points in lon,lat|lon,lat form to GCJ-02 for drawing. The callback
     * receives only non-null bodies, and a network failure is only logged, so that batch never
     * reaches case 8's list.
     */
    private void bd09ToGcj02(String locations, MapBaseActivity.ConvertCoordinatesCallback callback) {

        LogUtil.d("地图坐标转换：" + locations);

        Call<List<LatLng>> locationChangeCall = mapNetService.bd09AndGcj02(
                getString(R.string.wz_apikey),
                locations,
                "bd09",
                "gcj02");

        locationChangeCall.enqueue(new Callback<List<LatLng>>() {
            @Override
            public void onResponse(Call<List<LatLng>> call, Response<List<LatLng>> response) {

                List<LatLng> data = response.body();

                LogUtil.d("地图坐标转换返回：" + data);

                if (data != null) {
                    if (callback != null) {
                        callback.convert(data);
                    }
                }
                if(data == null){
                    // A reply with no body is retried once with the same batch after 2 s, once
                    // per activity, since retryConvert is never set back to true.
                    if (retryConvert) {
                        handler.postDelayed(()->bd09ToGcj02(locations,callback),2000);
                    }
                    retryConvert = false;
                }
            }

            @Override
            public void onFailure(Call<List<LatLng>> call, Throwable t) {

                LogUtil.d("地图坐标转换失败：" + t.getMessage());
            }
        });
    }

    /**
     * Converts a "lon,lat" string from GCJ-02 to BD-09 before a location is sent to the server.
     * The callback runs only when a body comes back; otherwise the loading bar is closed and a
     * toast asks the user to try again.
     */
    private void gcj02ToBd09(String locations, MapBaseActivity.ConvertCoordinatesCallback callback) {

        LogUtil.d("地图坐标转换：" + locations);

        Call<List<LatLng>> locationChangeCall = mapNetService.bd09AndGcj02(
                getString(R.string.wz_apikey),
                locations,
                "gcj02",
                "bd09");

        locationChangeCall.enqueue(new Callback<List<LatLng>>() {
            @Override
            public void onResponse(Call<List<LatLng>> call, Response<List<LatLng>> response) {

                List<LatLng> data = response.body();

                Log.d("外勤地图", "返回" + data);

                if (data != null) {
                    if (callback != null) {
                        callback.convert(data);
                    }
                }
                if(data == null) {
                    // With no body, the caller's submit does not go on: its loading bar is closed
                    // and a toast is shown.
                    hideLoadingBar();
                    Toast.makeText(StartOutWorkWzActivity.this, "获取坐标信息失败，请重新尝试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<LatLng>> call, Throwable t) {
                hideLoadingBar();
                Toast.makeText(StartOutWorkWzActivity.this, "获取坐标信息失败，请重新尝试", Toast.LENGTH_LONG).show();
                LogUtil.d("地图坐标转换失败：" + t.getMessage());
            }
        });
    }

    /**
     * 国测局(GCJ-02)坐标转百度(BD-09)坐标
     */
    public LatLng GCJ2BD(LatLng gcjLatLng) {
        // Adds a small radius and angle term, then fixed offsets. Worked with (0, 0): z = 0 +
        // 0.00002·sin 0 = 0 and theta = atan2(0, 0) + 0.000003·cos 0 = 0.000003, so the result is
        // lat 0.006, lon 0.0065.
        double z = Math.sqrt(gcjLatLng.lon * gcjLatLng.lon + gcjLatLng.lat * gcjLatLng.lat)
                + 0.00002 * Math.sin(gcjLatLng.lat * java.lang.Math.PI);
        double theta = Math.atan2(gcjLatLng.lat, gcjLatLng.lon)
                + 0.000003 * Math.cos(gcjLatLng.lon * java.lang.Math.PI);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new LatLng(bd_lat, bd_lon);
    }

    /**
     * Requests repeated high-accuracy fixes that go on with the screen locked. The client uses the
     * application context and is created only from onMapReady.
     */
    private void initLocationClient() {
        clientOption = new WzLocationClientOption();
        clientOption.setFastLocation(true);
        clientOption.setInterval(3000);
        clientOption.setLockScreenLocation(true);
        clientOption.setUsingSensor(true);
        clientOption.setLocationMode(WzLocationMode.HIGHT_ACCURACY);
        clientOption.setOnceLocate(false);
        clientOption.setNeedPosition(true);
        wzLocationClient = new WzLocationClient(JeezApplication.getContext(), clientOption);
    }

    /**
     * Map lifecycle calls are forwarded only once the map exists, since it is created after the
     * phone-state permission is granted.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (wzMap != null) wzMap.onStart();
    }

    @Override
    public void onResume() {
        // The client is null until onMapReady, so an early resume starts nothing; after that each
        // resume restarts the fixes stopped in onPause.
        if (wzMap != null) wzMap.onResume();

        if(wzLocationClient != null) wzLocationClient.startLocation(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        if (wzMap != null) wzMap.onPause();
        if(wzLocationClient != null) wzLocationClient.stopLocation();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stops fixes here as well as in onPause.
        super.onStop();
        if (wzMap != null) wzMap.onStop();
        if(wzLocationClient != null) wzLocationClient.stopLocation();
    }

    private void initPrimordialLocationApi() {
        // Uses LocationUtils as a fix source: each fix becomes a new WzLocation with accuracy 20
        // and updates curLocation and mLatitude/mLongitude as onLocationReceived does. The address
        // callback reads fields without storing them.
        locationUtils = LocationUtils.getInstance(this);
        locationUtils.setAddressCallback(new LocationUtils.AddressCallback() {
            @Override
            public void onGetLocation(double latitude, double longitude) {

                LogUtil.d("地图定位经纬度： " + latitude + longitude);

                curLocation = new WzLocation();
                curLocation.setLatitude(latitude);
                curLocation.setLongitude(longitude);
                curLocation.setAccuracy(20);
                mLatitude = curLocation.getLatitude();
                mLongitude = curLocation.getLongitude();

                LogUtil.d("外勤定位中：" + mLatitude + ", " + mLongitude);

                if (!isStop) {
                    if (wzMap != null) {
                        wzMap.setLocBitmap(locationPoint);
                        wzMap.showLocationView(curLocation.getLongitude(), curLocation.getLatitude(), curLocation.getAccuracy());
                    }
                }
            }

            @Override
            public void onGetAddress(Address address) {
                address.getCountryName(); // 国家
                address.getAdminArea(); // 省
                address.getLocality(); // 市
                address.getSubLocality(); // 区
                address.getFeatureName(); // 详细地址
            }
        });
    }

    /**
     * 将签到位置转换为百度坐标后提交到服务器
     */
    private void saveLocationInfoToServer(WzLocation location) {
        // Sends one EmployeeLocation of type 0 with the current form id and employee id. The
        // upload starts only inside the conversion callback, so a failed conversion ends the
        // sign-in with a toast and no upload; a null list falls back to GCJ2BD, and only the first
        // converted point is used.
        gcj02ToBd09(location.getLongitude() + "," + location.getLatitude(), convertedLatLngs -> {
            LatLng target;
            if (convertedLatLngs == null) {
                target = GCJ2BD(new LatLng(location.getLatitude(), location.getLongitude()));
            } else {
                target = new LatLng(convertedLatLngs.get(0).lat, convertedLatLngs.get(0).lon);
            }
            List<EmployeeLocation> employeeLocations = new ArrayList<>();
            EmployeeLocation employeeLocation = new EmployeeLocation();
            employeeLocation.setOutID(mOutWorkID);
            employeeLocation.setEmployeeID(CommonHelper.getConfigSingleIntKey(mContext, Config.EMPLOYEEID));
            employeeLocation.setType(0);
            employeeLocation.setLatitude(target.lat);
            employeeLocation.setLongitude(target.lon);
            employeeLocations.add(employeeLocation);
            String xml = CommonHelper.createEmployeeLocationListXml(employeeLocations);
            EmployeeLocationAsync locationAsync = new EmployeeLocationAsync(getApplicationContext(), xml);
            locationAsync.OkListenerSource.addListener(employeeLocationOkListener);
            locationAsync.FailedListenerSource.addListener(employeeLocationFailedListener);
            locationAsync.execute();
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // No-title must be requested before content is set, which setContentView does below. A
        // form passed in the OutWork extra skips the not-ended check, and initNet runs before
        // fillData so any track request it starts can convert its points.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        cxt = this;
        CommonHelper.initSystemBar(this);
        setContentView(R.layout.activity_start_out_work_wz);
        startPoint = BitmapFactory.decodeResource(getResources(), R.drawable.icon_st);
        endPoint = BitmapFactory.decodeResource(getResources(), R.drawable.icon_en);
        locationPoint = BitmapFactory.decodeResource(getResources(), R.drawable.location);
        mContext = this;
        isUnderLine = CommonHelper.getConfigSingleboolKey(this, "isUnderLine");
        extraData = this.getIntent().getSerializableExtra("OutWork");

        if (extraData != null) {
            mOutWork = (OutWork) extraData;
        }
        initView(bundle); // 地图初始化

        if(mOutWork == null){
            hasNotEnd(); // 判断是否有外勤
        }

        initNet();

        fillData();

        initTTS(cxt);
    }

    /**
     * 初始化View
     */
    private void initView(Bundle bundle){
        // Withdraw acts only on a loaded form, passing its message id, the value 3 and the
        // IsFinish extra.
        btn_chehui = (Button) findViewById(R.id.btn_chehui);
        btn_chehui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOutWork!=null) {
                    Boolean isFinish = getIntent().getBooleanExtra("IsFinish", false);
                    Cehui(mContext, mOutWork.getMsgID(), 3, isFinish);
                }
            }
        });

        // 初始化地图
        FrameLayout flMapContainer = (FrameLayout) findViewById(R.id.flMapContainer);

        LogUtil.d("地图初始化：" + Constants.MAPBOX_KEY);

        // 申请读取手机状态权限，授权后创建地图
        String[] cameraP = new String[]{
                Manifest.permission.READ_PHONE_STATE
        };
        // The map is created only once READ_PHONE_STATE is granted. If denied, wzMap stays null,
        // every map call here checks for null, and no location client is created, since that
        // happens in onMapReady.
        PermissionsUtil.TipInfo cameraTipInfo = new PermissionsUtil.TipInfo("考勤功能需要读取设备信息通话状态和识别码权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。",
                "考勤功能需要读取设备信息通话状态和识别码权限，没有授权将无法使用。");
        PermissionsUtil.requestPermission(this, new PermissionListener() {
            @Override
            public void permissionGranted(String[] permissions) {

                // An empty Constants.MAPBOX_KEY defers map creation to the callback given to
                // initMapbox; otherwise the map is created now. Either way onCreate(bundle) runs
                // on the map and the ready listener is set.
                if (TextUtils.isEmpty(Constants.MAPBOX_KEY)) {
                    initMapbox(() -> {
                        wzMap = new WZMap(StartOutWorkWzActivity.this);
                        flMapContainer.addView(wzMap, new FrameLayout.LayoutParams(		//设置地图占满屏幕空间
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));
                        wzMap.onCreate(bundle);
                        wzMap.setMapReadyListener(StartOutWorkWzActivity.this);
                    });
                }
                else {
                    wzMap = new WZMap(StartOutWorkWzActivity.this);
                    flMapContainer.addView(wzMap, new FrameLayout.LayoutParams(		//设置地图占满屏幕空间
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                    wzMap.onCreate(bundle);
                    wzMap.setMapReadyListener(StartOutWorkWzActivity.this);
                }
            }
            @Override
            public void permissionDenied(String[] permissions) {

            }
        }, cameraP, true, cameraTipInfo);
        // 初始化页面标签
        mStartTime = $(TextView.class, R.id.tv_startlocationtime);
        mUserTime = $(TextView.class, R.id.tv_usertime1);
        mOrg = $(AutoCompleteTextBox.class, R.id.tv_org).getAuto(); // 单位
        mTime = $(TextView.class, R.id.tv_time);
        mAddress = $(AutoCompleteTextBox.class, R.id.tv_address).getAuto(); // 地址
        mContent = $(AutoCompleteTextBox.class, R.id.tv_content).getAuto(); // 事由
        mLinker = $(AutoCompleteTextBox.class, R.id.tv_Linker).getAuto(); // 联系人
        mLinkPhone = $(AutoCompleteTextBox.class, R.id.tv_LinkPhone).getAuto(); // 联系电话
        tb_worklog = (TextBox) findViewById(R.id.tb_worklog); // 日志
        mDate = $(TextView.class, R.id.tv_date);
        llDate = $(LinearLayout.class, R.id.ll_date);
        lv_track = $(ListView.class, R.id.lv_track);//轨迹listview
        // Called while trackList is still empty, so the list starts at height 0.
        setListViewHeight();
        adapter = new SigninTrackAdapter(mContext, trackList);
        lv_track.setAdapter(adapter);

        rl_time = $(RelativeLayout.class, R.id.rl_time);
        rl_startbtn = $(RelativeLayout.class, R.id.rl_startbtn);
        ll_sign_stop = $(LinearLayout.class, R.id.ll_sign_stop);
        ll_outwork_items_content = $(LinearLayout.class, R.id.ll_outwork_items_content);
        btn_signin = $(Button.class, R.id.btn_signin);

        rl_out_unit = $(RelativeLayout.class, R.id.rl_out_unit);
        tv_out_unit = $(TextView.class, R.id.tv_out_unit);
        iv_outwork_arrow = $(ImageView.class, R.id.iv_outwork_arrow);
        ll_place_reason = $(LinearLayout.class, R.id.ll_place_reason);
        tv_out_place = $(TextView.class, R.id.tv_out_place);
        tv_out_reason = $(TextView.class, R.id.tv_out_reason);
        tv_out_linker = $(TextView.class, R.id.tv_out_linker);
        tv_out_linkphone = $(TextView.class, R.id.tv_out_linkphone);
        tv_stop = $(TextView.class, R.id.tv_stop);
        if(CommonUtils.IsVideoOutWorkPunch){
            tv_stop.setText("提交");
        }

        ly_time = $(LinearLayout.class, R.id.ly_time);
        imgbt_starttime = $(TextView.class,R.id.imgbt_starttime);
        imgbt_endtime = $(TextView.class,R.id.imgbt_endtime);
        et_starttime = $(TextBox.class, R.id.et_starttime).getEditText();
        et_endtime = $(TextBox.class, R.id.et_endtime).getEditText();
        // Start time defaults to now; selectDateDialog later writes yyyy-MM-dd HH:mm into both
        // fields.
        et_starttime.setText(getNowDate()+getNowTime());

        imgbt_starttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDateDialog(1);
            }
        });
        imgbt_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDateDialog(2);
            }
        });

        // 初始化
        ll_outwork = $(LinearLayout.class, R.id.ll_outwork);
        ll_outwork_over = $(LinearLayout.class, R.id.ll_outwork_over);
        // All three panels start hidden; fillData shows the one that fits the form's state.
        ll_outwork.setVisibility(View.GONE);
        ll_outwork_over.setVisibility(View.GONE);
        sc_outwork_over = $(ScrollView.class, R.id.sc_outwork_over);
        sc_outwork_over.setVisibility(View.GONE);
        // 初始化按钮
        mStart = $(Button.class, R.id.btn_start);
        mList = $(Button.class, R.id.btn_outwork_list);
        mBack = (Button) findViewById(R.id.btn_photoBack);

        // 返回
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mStop = (Button) findViewById(R.id.btn_stop); // 结束外勤
        // 开始外勤
        mStart.setOnClickListener(buttonClickListener);
        // 申请列表
        mList.setOnClickListener(buttonClickListener);
        // 结束外勤
        mStop.setOnClickListener(buttonClickListener);
        // 签到
        btn_signin.setOnClickListener(buttonClickListener);
        // 展开未选项
        rl_out_unit.setOnClickListener(buttonClickListener);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * 50 dp per track row, capped at four rows. Example: 3 rows give dip2px(150), 7 rows give
     * dip2px(200), and an empty list gives 0.
     */
    private void setListViewHeight(){
        int height=0;

        if(trackList.size()==1){
            height = CommonUtils.dip2px(mContext, 50);
        }else if(trackList.size()==2){
            height = CommonUtils.dip2px(mContext, 50*2);
        }else if(trackList.size()==3){
            height = CommonUtils.dip2px(mContext, 50*3);
        }else if(trackList.size()>=4){
            height = CommonUtils.dip2px(mContext, 50*4);
        }

        ViewGroup.LayoutParams params = lv_track.getLayoutParams();
        params.height = height;
        lv_track.setLayoutParams(params);
    }

    public WaterInspecBill getWaterBill(){
        // Watermark data for the capture screen: coordinate, current minute, type 外勤, user name
        // and the address last stored by onLocationReceived. Text up to and including the first 省
        // is dropped, or otherwise up to the first 自治区, which is three characters, hence +3.
        // Example: X省Y市 becomes Y市.
        WaterInspecBill mWaterInspecBill = new WaterInspecBill();
        mWaterInspecBill.setLongitude(CommonHelper.getCoordinate1(cxt));
        mWaterInspecBill.setPointTime(CommonHelper.getCurrentMin());
        mWaterInspecBill.setPointType("外勤");
        mWaterInspecBill.setPointName("");
        mWaterInspecBill.setCustomerName(SelfInfo.Name);
        mWaterInspecBill.setLocation(CommonHelper.LocationStr);
        // 去掉省/自治区前缀
        String location = mWaterInspecBill.getLocation();
        if(mWaterInspecBill.getLocation().contains("省")){
            location = mWaterInspecBill.getLocation().substring(
                    mWaterInspecBill.getLocation().indexOf("省") + 1,
                    mWaterInspecBill.getLocation().length());
        }else if(mWaterInspecBill.getLocation().contains("自治区")){
            location = mWaterInspecBill.getLocation().substring(
                    mWaterInspecBill.getLocation().indexOf("自治区") + 3,
                    mWaterInspecBill.getLocation().length());
        }
        mWaterInspecBill.setLocation(location);
        return mWaterInspecBill;
    }

    private void fillData() {
        // Null means no form: the start row shows and the timer flags are cleared. Otherwise the
        // times decide: a start of 00:00:00 is not begun, a set start with an end of 00:00:00 is
        // running, and both set is ended. On API 50001 and later a form with an id loads its
        // attachments, and the track reloads for every loaded form whose times parse.
        if (mOutWork == null) {
            LogUtil.d("外勤还未开始 ,OutWork = null");
            ll_outwork_over.setVisibility(View.GONE);
            sc_outwork_over.setVisibility(View.GONE);
            ll_outwork.setVisibility(View.VISIBLE);

            rl_startbtn.setVisibility(View.VISIBLE);
            ll_sign_stop.setVisibility(View.GONE);
            rl_out_unit.setVisibility(View.GONE);
            lv_track.setVisibility(View.GONE);

            if(CommonUtils.IsVideoOutWorkPunch){
                ly_time.setVisibility(View.VISIBLE);
            }

            isEnd = false;
            isStop = false;

            btn_outwork_acc = $(Button.class,R.id.btn_outwork_acc0);
            tv_outwork_acc = $(TextView.class,R.id.tv_outwork_acc0);
            btn_outwork_acc.setOnClickListener(buttonClickListener);
            if(Config.ApiVersion >= 50001){
                if (CommonUtils.OutWorkAccessoriesType == 1 || CommonUtils.OutWorkAccessoriesType == 2) {
                    $(RelativeLayout.class, R.id.rl_outwork_acc0).setVisibility(View.GONE);
                    $(RelativeLayout.class, R.id.rl_outwork_acc1).setVisibility(View.GONE);
                }
                if (CommonUtils.OutWorkAccessoriesType == 1) {
                    tv_outwork_acc.setText("拍照");
                }
                if (CommonUtils.IsVideoOutWorkPunch) {
                    tv_outwork_acc.setText("拍摄");
                }
            }

        } else {
            // Withdraw shows only for a form with a workflow message id.
            if(mOutWork.getMsgID()>0){
                btn_chehui.setVisibility(View.VISIBLE);
            }
            org = mOutWork.getCustomer();
            content = mOutWork.getEventItem();
            linker = mOutWork.getLinker();
            linkphone = mOutWork.getLinkPhone();
            mOutWorkID = mOutWork.getOutWorkID();
            // 获取开始时间并显示
            String startTime = mOutWork.getStartTime();
            mStartTime.setText(startTime);
            String endTime = mOutWork.getEndTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            Date date = null;
            Date ed = null;

            // Both times must parse, the date plus start as yyyy-MM-dd HH:mm:ss and the end as
            // HH:mm:ss; a ParseException skips everything below, including the state display and
            // the track load.
            try {
                String stringDateTemp = mOutWork.getDate() + " " + startTime;
                date = simpleDateFormat.parse(stringDateTemp);
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(date);

                ed = sdf.parse(endTime);

                if (mOutWork.getStartTime().equals("00:00:00")) {
                    ll_outwork_over.setVisibility(View.GONE);
                    sc_outwork_over.setVisibility(View.GONE);
                    ll_outwork.setVisibility(View.VISIBLE);

                    rl_startbtn.setVisibility(View.VISIBLE);
                    ll_sign_stop.setVisibility(View.GONE);

                    if(CommonUtils.IsVideoOutWorkPunch){
                        ly_time.setVisibility(View.VISIBLE);
                    }else {
                        rl_out_unit.setVisibility(View.VISIBLE);
                    }

                    tv_out_unit.setText(mOutWork.getCustomer());
                    tv_out_place.setText(mOutWork.getPlace());
                    tv_out_reason.setText(mOutWork.getEventItem());
                    tv_out_linker.setText(mOutWork.getLinker());
                    tv_out_linkphone.setText(mOutWork.getLinkPhone());

                    lv_track.setVisibility(View.GONE);

                    LogUtil.d("还未开始 ");
                    isEnd = false;
                    isStop = false;
                    mUserTime.setText("用时:");

                    btn_outwork_acc = $(Button.class,R.id.btn_outwork_acc0);
                    tv_outwork_acc = $(TextView.class,R.id.tv_outwork_acc0);
                    btn_outwork_acc.setOnClickListener(buttonClickListener);
                    if(Config.ApiVersion >= 50001){
                        if (CommonUtils.OutWorkAccessoriesType == 1 || CommonUtils.OutWorkAccessoriesType == 2) {
                            $(RelativeLayout.class, R.id.rl_outwork_acc0).setVisibility(View.GONE);
                            $(RelativeLayout.class, R.id.rl_outwork_acc1).setVisibility(View.GONE);
                        }

                        if (CommonUtils.OutWorkAccessoriesType == 1) {
                            tv_outwork_acc.setText("拍照");
                        }
                        if (CommonUtils.IsVideoOutWorkPunch) {
                            tv_outwork_acc.setText("拍摄");
                        }
                    }

                } else if(!mOutWork.getStartTime().equals("00:00:00") && mOutWork.getEndTime().equals("00:00:00")){
                    ll_outwork_over.setVisibility(View.GONE);
                    sc_outwork_over.setVisibility(View.GONE);
                    ll_outwork.setVisibility(View.VISIBLE);

                    // mOutWorkID was set above, so the sign-in list request uses this form's id.
                    getPositionInfo(); // 也就是在还未关闭外勤之前调用

                    rl_startbtn.setVisibility(View.GONE);
                    ll_sign_stop.setVisibility(View.VISIBLE);
                    lv_track.setVisibility(View.VISIBLE);
                    if(CommonUtils.IsVideoOutWorkPunch){
                        ly_time.setVisibility(View.VISIBLE);
                    }else {
                        rl_out_unit.setVisibility(View.VISIBLE);
                    }

                    ly_time.setVisibility(View.GONE);

                    tv_out_unit.setText(mOutWork.getCustomer());
                    tv_out_place.setText(mOutWork.getPlace());
                    tv_out_reason.setText(mOutWork.getEventItem());
                    tv_out_linker.setText(mOutWork.getLinker());
                    tv_out_linkphone.setText(mOutWork.getLinkPhone());

                    LogUtil.d("已经开始还未结束 ");
                    isEnd = false;
                    isStop = false;
                    // The thread's first tick computes the offset from this form's date and start
                    // time, and the tick counter starts again from zero, also when another form
                    // was shown before.
                    isFirstStart = true;
                    perSecond = 0;
                    startTimer();

                    mUserTime.setText("用时:");
                    btn_outwork_acc = $(Button.class,R.id.btn_outwork_acc1);
                    tv_outwork_acc = $(TextView.class,R.id.tv_outwork_acc1);

                    btn_outwork_acc.setOnClickListener(buttonClickListener);
                    if(Config.ApiVersion >= 50001){
                        if (CommonUtils.OutWorkAccessoriesType == 1 || CommonUtils.OutWorkAccessoriesType == 2) {
                            $(RelativeLayout.class, R.id.rl_outwork_acc0).setVisibility(View.GONE);
                            $(RelativeLayout.class, R.id.rl_outwork_acc1).setVisibility(View.VISIBLE);
                        }
                        if (CommonUtils.OutWorkAccessoriesType == 1) {
                            tv_outwork_acc.setText("拍照");
                        }
                        if (CommonUtils.IsVideoOutWorkPunch) {
                            tv_outwork_acc.setText("拍摄");
                        }
                    }
                } else if(!mOutWork.getStartTime().equals("00:00:00") && !mOutWork.getEndTime().equals("00:00:00")) {
                    // With isStop and isEnd both true there is no timer and no map following, and
                    // the track's last point gets the end icon.
                    isStop = true;
                    isEnd = true;

                    ll_outwork_over.setVisibility(View.VISIBLE);
                    sc_outwork_over.setVisibility(View.VISIBLE);
                    ll_outwork.setVisibility(View.GONE);
                    ll_outwork_items_content.setVisibility(View.VISIBLE);
                    mOrg.setText(mOutWork.getCustomer());
                    mAddress.setText(mOutWork.getPlace());
                    mContent.setText(mOutWork.getEventItem());
                    mLinker.setText(mOutWork.getLinker());
                    mLinkPhone.setText(mOutWork.getLinkPhone());

                    mOrg.setEnabled(false);
                    mAddress.setEnabled(false);
                    mContent.setEnabled(false);
                    mLinker.setEnabled(false);
                    mLinkPhone.setEnabled(false);

                    tb_worklog.setText(mOutWork.getWorkLog());
                    tb_worklog.setClickable(false);
                    tb_worklog.setEnabled(false);

                    rl_startbtn.setVisibility(View.GONE);
                    ll_sign_stop.setVisibility(View.GONE);
                    rl_out_unit.setVisibility(View.GONE);

                    rl_time.setVisibility(View.VISIBLE);
                    llDate.setVisibility(View.VISIBLE);
                    ly_time.setVisibility(View.GONE);
                    mDate.setText("日期："+mOutWork.getDate());
                    mUserTime.setText("结束时间:");
                    mTime.setText(endTime);

                    LogUtil.d("已经结束 ");

                    if(Config.ApiVersion >= 50001){
                        $(RelativeLayout.class, R.id.rl_outwork_acc0).setVisibility(View.GONE);
                        $(RelativeLayout.class, R.id.rl_outwork_acc1).setVisibility(View.GONE);
                        findViewById(R.id.Fl_acc).setVisibility(View.VISIBLE);
                        et_acc = ((TextBox) findViewById(R.id.et_acc)).getEditText();
                        et_acc.setText("无附件");
                        imgbt_acc = ((TextView) findViewById(R.id.imgbt_acc));
                        imgbt_acc.setOnClickListener(buttonClickListener);
                        // accessories is usually still empty here; getAccessoriesByID switches the
                        // text to 有附件 when its reply arrives.
                        if (accessories.size() > 0) {
                            et_acc.setText("有附件");
                            imgbt_acc.setVisibility(View.VISIBLE);
                        } else {
                            et_acc.setText("无附件");
                            imgbt_acc.setVisibility(View.GONE);
                        }
                    }

                }

                if(Config.ApiVersion >= 50001){
                    if(mOutWork.getOutWorkID() != 0){
                        int accID = mOutWork.getAccessoriesID();
                        getAccessoriesByID(accID);
                    }
                }

                // Cleared so a reload doesn't keep the previous form's raw points.
                points.clear();
                getEmployeeLocation();

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 外勤附件
     * @param accID
     */
    private void getAccessoriesByID(int accID) {
        // Id 0 means no attachments and makes no request. On reply the list replaces accessories.
        // For a not-begun or running form the button label says an attachment exists; for an ended
        // one et_acc and the view icon are updated.
        if(accID == 0){
            return;
        }
        loading(cxt,"请稍候...");
        GetAccessoriesByIDAsync accsAsync = new GetAccessoriesByIDAsync(cxt, accID, true);

        accsAsync.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object o1) {
                hideLoadingBar();
                if (o1 != null) {
                    List<Accessory> accsTemp = (List<Accessory>) o1;
                    accessories.clear();
                    accessories.addAll(accsTemp);

                    if (!accessories.isEmpty()) {
                        if(rl_startbtn.getVisibility() == View.VISIBLE){
                            $(RelativeLayout.class, R.id.rl_outwork_acc0).setVisibility(View.VISIBLE);
                            $(RelativeLayout.class, R.id.rl_outwork_acc1).setVisibility(View.GONE);
                        }
                        if( mOutWork.getStartTime().equals("00:00:00") || mOutWork.getEndTime().equals("00:00:00")){
                            // 存在附件 提示修改
                            tv_outwork_acc.setText("拍摄(已添加)");
                            if (CommonUtils.OutWorkAccessoriesType == 1 ) {
                                tv_outwork_acc.setText("拍照(已添加)");
                            }
                            if (CommonUtils.IsVideoOutWorkPunch) {
                                tv_outwork_acc.setText("重新拍摄");
                            }
                        }else{
                            if (accessories.size() > 0) {
                                et_acc.setText("有附件");
                                imgbt_acc.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
        accsAsync.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object o, Object o1) {

            }
        });
        accsAsync.execute();
    }

    /**
     * 获取手机的行动轨迹
     */
    private void getPositionInfo() {
        // Calls the SOAP method GETPOSITIONINFOBYID on a plain thread with the database name, user
        // id and mOutWorkID as Value. An Invoke exception sends 13 and, with resultSoap null,
        // nothing more. A reply that isn't a success, or has no tag, still sends 12 with an empty
        // list.
        new Thread(() -> {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("DbName",
                    CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
            params.put("UserID",
                    CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
            params.put("Value",mOutWorkID);
            SoapObject resultSoap = null;
            LogUtil.d("外勤获取轨迹mOutWorkID = "+mOutWorkID);
            try {
                resultSoap = ServiceHelper.Invoke(Config.GETPOSITIONINFOBYID,
                        params, mContext);
            } catch (Exception e) {
                handler.sendEmptyMessage(13);
                e.printStackTrace();
            }
            // The list is built here, off the main thread, and handed to message 12, which puts
            // it into trackList and tells the adapter.
            List<String> list = new ArrayList<String>();
            ResponseResult rr;
            if (resultSoap != null) {
                String result = resultSoap.getProperty(0).toString();
                LogUtil.d("外勤获取轨迹xml = "+result);
                try {
                    rr = XmlHelper.deResponseResultSerialize(result);
                    if (rr.isSuccess()) {
                        if (rr.getTag() != null) {
                            // rr.toString() is parsed as the positions XML; each line is the time,
                            // a space and the address.
                            List<Position> psList = XmlHelper.dePositionSerialize(rr
                                    .toString()).getPositions();
                            for (Position ps : psList) {
                                String info = ps.getTime() + " " + ps.getAddress();
                                list.add(info);
                            }
                        }
                    }
                    handler.sendMessage(handler.obtainMessage(12, list));
                } catch (Exception e) {
                    handler.sendEmptyMessage(13);
                    e.printStackTrace();
                }
            }

        }).start();
    }

    /**
     * 获取外勤单相关经纬度列表信息，以便展示移动轨迹
     */
    private void getEmployeeLocation() {
        // Ends with message 8 (points) or message 3 (failure, whose text is shown).
        loading("加载中，请稍后...");
        // The request uses mOutWorkID, so callers set it first.
        GetEmployeeLocatioinAsync employeeLocatioinAsync = new GetEmployeeLocatioinAsync(mContext, mOutWorkID);
        employeeLocatioinAsync.OkListenerSource.addListener((sender, value) -> {
            Message msg = handler.obtainMessage();
            msg.obj = value;
            msg.what = 8;
            handler.sendMessage(msg);
        });
        employeeLocatioinAsync.FailedListenerSource.addListener((sender, value) -> {
            Message msg = handler.obtainMessage();
            msg.obj = value;
            msg.what = 3;
            handler.sendMessage(msg);
        });

        employeeLocatioinAsync.execute();
    }

    /**
     * 进入选择时间（对话框）
     */
    protected void selectDateDialog(int type) {
        // Type 1 sets the start and copies it to the end; type 2 sets only the end. Both pickers
        // start at now, and dateAndTime holds the date and time texts that each picker listener
        // updates. Calendar months are 0-based, hence the +1.
        LayoutInflater inflaterDl = getLayoutInflater();
        View layout = inflaterDl.inflate(R.layout.dateandtimepicker, (ViewGroup) findViewById(R.id.dialog1));
        DatePicker dp = (DatePicker) layout.findViewById(R.id.datepicker);
        TimePicker timePicker = (TimePicker) layout.findViewById(R.id.timepicker);
        TextView title = (TextView) layout.findViewById(R.id.tv_title);
        title.setText("选择日期和时间");

        Calendar nowCal = Calendar.getInstance();
        int dateYear = nowCal.get(Calendar.YEAR);
        int dateMonth = nowCal.get(Calendar.MONTH);
        int dateDay = nowCal.get(Calendar.DATE);

        int hh = nowCal.get(Calendar.HOUR_OF_DAY);
        int mm = nowCal.get(Calendar.MINUTE);
        final String[] dateAndTime = new String[]{
                dateYear + "-" + CommonHelper.doubleFormat((dateMonth + 1)) + "-" + CommonHelper
                        .doubleFormat(dateDay), CommonHelper.doubleFormat(hh) + ":" + CommonHelper
                .doubleFormat(mm)};
        //初始化日期DatePicker
        dp.init(dateYear, dateMonth, dateDay, new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String date = year + "-" + CommonHelper.doubleFormat((monthOfYear + 1)) + "-" + CommonHelper
                        .doubleFormat(dayOfMonth);
                dateAndTime[0] = date;
            }
        });

        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hh);
        timePicker.setCurrentMinute(mm);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                String time = CommonHelper.doubleFormat(hourOfDay) + ":" + CommonHelper.doubleFormat(minute);
                dateAndTime[1] = time;
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setView(layout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        Date secondDate = null;
                        try {
                            if (type == 1) {
                                // Dates compare as eight-digit yyyyMMdd numbers after the dashes
                                // are removed, so numeric order matches calendar order; a day
                                // later than today is refused.
                                int tiem0 = Integer.parseInt(dateAndTime[0].replace("-", ""));
                                int tiem1 = Integer.parseInt(BaseActivity.getNowDate0().replace("-", ""));
                                if(tiem0 > tiem1){
                                    alert("开始时间不能晚于今天");
                                    return;
                                }

                                et_starttime.setText(dateAndTime[0] + " " + dateAndTime[1]);
                                et_endtime.setText(dateAndTime[0] + " " + dateAndTime[1]);

                                int time0 = Integer.parseInt(dateAndTime[0].replace("-", ""));
                                int time1 = Integer.parseInt(BaseActivity.getNowDate0().replace("-", ""));
                                // IsPastTime is static on StartOutWorkActivity and is read by
                                // getValues and by code 0 here; any earlier start day marks a
                                // back-dated entry.
                                if (time0 == time1) {
                                    StartOutWorkActivity.IsPastTime = false;
                                } else {
                                    StartOutWorkActivity.IsPastTime = true;
                                }
                            } else {
                                int tiem0 = Integer.parseInt(dateAndTime[0].replace("-", ""));
                                int tiem1 = Integer.parseInt(BaseActivity.getNowDate0().replace("-", ""));
                                if(tiem0 > tiem1){
                                    alert("结束时间不能晚于今天");
                                    return;
                                }
                                // 结束时间
                                secondDate = sdf.parse(dateAndTime[0] + " " + dateAndTime[1]);
                                if(!TextUtils.isEmpty(et_starttime.getText().toString())){
                                    Date firstDate = sdf.parse(et_starttime.getText().toString());
                                    long second = secondDate.getTime() - firstDate.getTime();
                                    if (second < 0) {
                                        alert("结束时间不能早于开始时间");
                                        return;
                                    } else {
                                        et_endtime.setText(dateAndTime[0] + " " + dateAndTime[1]);
                                    }
                                } else {
                                    et_endtime.setText(dateAndTime[0] + " " + dateAndTime[1]);
                                }

                            }
                        } catch (Exception ex) {

                        }

                    }

                }).setNegativeButton("取消",null);
        builder.show();
    }

    /**
     * 检查是否有未结束的外勤单
     */
    private void hasNotEnd() {
        // The loading bar opened here is closed by the handler when code 6 (reply text) or 7
        // (error) arrives.
        loading(mContext, "请稍后...");
        GetNotEndOutWorkAsync async = new GetNotEndOutWorkAsync(mContext);
        async.OkListenerSource.addListener(
                (sender, param) -> {
                    Message msg = handler.obtainMessage();
                    msg.obj = param;
                    msg.what = 6;
                    handler.sendMessage(msg);
                });
        async.FailedListenerSource.addListener(
                (sender, param) -> {
                    Message msg = handler.obtainMessage();
                    msg.obj = param;
                    msg.what = 7;
                    handler.sendMessage(msg);
                });
        async.execute();
    }

    /**
     * 判断是否有未开始的外勤
     */
    private void hasNotBegin() {
        // Video-punch forms have no not-begun state, so no request is made. Success posts 10 and
        // failure posts 7.
        if (CommonUtils.IsVideoOutWorkPunch) {
            return;
        }
        GetNotBeginOutWorkAsync async = new GetNotBeginOutWorkAsync(mContext);
        async.OkListenerSource.addListener(
                (sender, param) -> {
                    Message msg = handler.obtainMessage();
                    msg.obj = param;
                    msg.what = 10;
                    handler.sendMessage(msg);
                });
        async.FailedListenerSource.addListener(
                (sender, param) -> {
                    Message msg = handler.obtainMessage();
                    msg.obj = param;
                    msg.what = 7;
                    handler.sendMessage(msg);
                });
        async.execute();
    }

    /**
     * Ends the current form. After the location checks, the fix is converted to BD-09 and sent
     * with mOutWorkID and the log text, which is empty when no log dialog was opened, as with
     * video punch. Success posts 2 with the reply and failure posts 3.
     */
    private void updateOutWorkEndTime() {
        loading(mContext, "正在提交数据...");

        if (curLocation == null) {
            alert("定位失败,请重试");
            hideLoadingBar();
            return;
        }
        if (curLocation.getLongitude() == 0
                || curLocation.getLongitude() == Double.MIN_VALUE) {
            alert("获取当前位置信息错误,请稍后再操作");
            hideLoadingBar();
            return;
        }
        if (curLocation.getLatitude() == 0
                || curLocation.getLatitude() == Double.MIN_VALUE) {
            alert("获取当前位置信息错误,请稍后再操作");
            hideLoadingBar();
            return;
        }

        gcj02ToBd09(curLocation.getLongitude() +","+curLocation.getLatitude(), convertedLatLngs -> {
            LatLng target;
            if (convertedLatLngs == null) {
                target = GCJ2BD(new LatLng(curLocation.getLatitude(), curLocation.getLongitude()));
            } else {
                target = new LatLng(convertedLatLngs.get(0).lat, convertedLatLngs.get(0).lon);
            }

            String workLog = "";
            if (et_worklog != null) {
                workLog = et_worklog.getText().toString();
            }

            UpdateOutWorkEndTimeAsync asycnEmployeesAdd = new UpdateOutWorkEndTimeAsync(mContext
                    , mOutWorkID, target.lat, target.lon, workLog);
            asycnEmployeesAdd.OkListenerSource.addListener((sender, param) -> {
                Log.d("外勤-结束外勤", "param="+String.valueOf(param)+",Object="+sender.toString());
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = param;
                handler.sendMessage(msg);
            });
            asycnEmployeesAdd.FailedListenerSource.addListener((sender, param) -> {
                Message msg = handler.obtainMessage();
                msg.what = 3;
                msg.obj = param;
                handler.sendMessage(msg);
            });
            asycnEmployeesAdd.execute();

        });
    }

    /**
     * 打开外勤信息填写对话框
     */
    private void openInfoDialog() {
        // Fields are refilled from the saved values, then overwritten by a loaded form's values,
        // with 无 for blanks; unit, address and reason are locked for a loaded form. OK goes to
        // btnClick.
        LogUtil.d("显示Dialog");
        // 实例化对话框
        mAlertDialog = new Dialog(mContext, R.style.myDialogTheme1);

        // 加载布局
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.start_out_work_location_info, null);

        // 初始化控件
        mInputOrg = ((AutoCompleteTextBox) view.findViewById(R.id.auto_org)).getAuto();
        mInputAddress = ((AutoCompleteTextBox) view.findViewById(R.id.auto_address)).getAuto();
        mInputContent = ((AutoCompleteTextBox) view.findViewById(R.id.auto_case)).getAuto();
        mInputLinker = ((AutoCompleteTextBox) view.findViewById(R.id.auto_Linker)).getAuto();
        mInputlinkPhone = ((TextBox) view.findViewById(R.id.auto_LinkPhone)).getEditText();

        // 回填之前输入的信息
        if(!TextUtils.isEmpty(org)){
            mInputOrg.setText(org);
        }
        if(!TextUtils.isEmpty(address)){
            mInputAddress.setText(address);
        }
        if(!TextUtils.isEmpty(content)){
            mInputContent.setText(content);
        }
        if(!TextUtils.isEmpty(linker)){
            mInputLinker.setText(linker);
        }
        if(!TextUtils.isEmpty(linkphone)){
            mInputlinkPhone.setText(linkphone);
        }
        if(mOutWork!=null){
            mInputOrg.setText(TextUtils.isEmpty(mOutWork.getCustomer()) ? "无" : mOutWork.getCustomer());//单位
            mInputAddress.setText(TextUtils.isEmpty(mOutWork.getPlace()) ? "无" : mOutWork.getPlace());//地址
            mInputContent.setText(TextUtils.isEmpty(mOutWork.getEventItem()) ? "无" : mOutWork.getEventItem());//事由
            mInputLinker.setText(TextUtils.isEmpty(mOutWork.getLinker()) ? "无" : mOutWork.getLinker()); //联系人
            mInputlinkPhone.setText(TextUtils.isEmpty(mOutWork.getLinkPhone()) ? "无": mOutWork.getLinkPhone());//联系电话
            mInputOrg.setEnabled(false);
            mInputAddress.setEnabled(false);
            mInputContent.setEnabled(false);
        }
        Button btn_outwork_ok = (Button) view.findViewById(R.id.btn_outwork_ok);
        Button btn_outwork_cancel = (Button) view
                .findViewById(R.id.btn_outwork_cancel);

        // 设置对话框样式
        mAlertDialog.setContentView(view, new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = mAlertDialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = (float) 0.8;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The dialog spans 90% of the display width and dims the screen behind it.
        lp.width = (int) (d.getWidth() * 0.9);
        dialogWindow.setAttributes(lp);
        mAlertDialog.setCanceledOnTouchOutside(false);
        btn_outwork_ok.setOnClickListener(btnClick);
        btn_outwork_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideInputSoft(mInputContent);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    /**
     * 填写日志
     */
    private void showLogDialog() {
        // Prefers getWorkLog1 over getWorkLog for the first text. OK needs non-empty text, then
        // closes and calls updateOutWorkEndTime, which reads et_worklog.
        LogUtil.d("显示Dialog");
        // 实例化对话框
        mAlertDialog = new Dialog(mContext, R.style.myDialogTheme1);

        // 加载布局
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.worklog_dialog, null);

        // 初始化控件
        et_worklog = (EditText) view.findViewById(R.id.et_worklog);
        et_worklog.requestFocus();
        // 回填已有日志
        if(mOutWork!=null){
            if (!TextUtils.isEmpty(mOutWork.getWorkLog1())) {
                et_worklog.setText(mOutWork.getWorkLog1());
            }else {
                if (!TextUtils.isEmpty(mOutWork.getWorkLog())) {
                    et_worklog.setText(mOutWork.getWorkLog());
                }
            }
        }
        Button btn_outwork_ok = (Button) view.findViewById(R.id.btn_outwork_ok);
        Button btn_outwork_cancel = (Button) view
                .findViewById(R.id.btn_outwork_cancel);

        // 设置对话框样式
        mAlertDialog.setContentView(view, new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window dialogWindow = mAlertDialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount = (float) 0.8;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (d.getWidth() * 0.9);
        dialogWindow.setAttributes(lp);
        mAlertDialog.setCanceledOnTouchOutside(false);
        btn_outwork_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(et_worklog.getText())){
                    alert("请填写日志");
                }else {
                    hideInputSoft(et_worklog);
                    mAlertDialog.dismiss();
                    updateOutWorkEndTime();
                }
            }
        });
        btn_outwork_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideInputSoft(et_worklog);
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog.show();
    }

    /**
     * Receives the OutWork built by getValues once the coordinate conversion returns.
     */
    public interface EncapsulationDataCallback{
        void getValue(OutWork outWork);
    }

    /**
     * 提交外勤相关信息
     */
    private void getValues(EncapsulationDataCallback callback){
        // Converts curLocation, read at call time, to BD-09, then builds an OutWork with the first
        // point, employee id, attachments, and now as both date and start time in yyyy-MM-dd
        // HH:mm:ss. Dialog fields and the form id are set only without video punch, and a
        // back-dated video entry adds the chosen begin and end. An empty conversion shows an alert
        // and closes the loading bar.
        gcj02ToBd09(curLocation.getLongitude() +","+curLocation.getLatitude(), convertedLatLngs -> {

            if (convertedLatLngs != null && convertedLatLngs.size() > 0) {
                LatLng target = convertedLatLngs.get(0);

                OutWork work = new OutWork();
                if (!CommonUtils.IsVideoOutWorkPunch) {
                    work.setOutWorkID(mOutWorkID);  // 添加员工外勤位置走隐私拍摄外勤时没有此值
                    work.setUnit(mInputOrg.getText().toString());
                    work.setAddress(mInputAddress.getText().toString());
                    work.setLinker(mInputLinker.getText().toString());
                    work.setLinkPhone(mInputlinkPhone.getText().toString());
                    work.setEventItem(mInputContent.getText().toString());
                }
                work.setEmployeeID(CommonHelper.getConfigSingleIntKey(mContext, Config.EMPLOYEEID));
                work.setLatitude(target.lat);
                work.setLongitude(target.lon);

                work.setImages(accessories);     //有无附件

                if (CommonUtils.IsVideoOutWorkPunch) {
                    if(StartOutWorkActivity.IsPastTime){
                        work.setOutWorkBeginTime(et_starttime.getText().toString());
                        work.setOutWorkEndTime(et_endtime.getText().toString());
                    }
                }

                long ctime = System.currentTimeMillis();
                Date date = new Date();
                date.setTime(ctime);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                work.setDate(sdf.format(date));
                work.setStartTime(sdf.format(date));
                if(callback != null){
                    callback.getValue(work);
                }
            } else {
                alert("定位失败，请重试");
                hideLoadingBar();
            }
        });
    }
    /**
     * 提交外勤信息
     */
    private void startLocation() {
        // Submits a start: the fix is checked, the form is built through getValues, and its XML
        // goes out with AddOutWorkAsync. Replies go to addOkListener (code 0) or addFailedListener
        // (code 1).
        loading(mContext, "正在提交...");

        if (curLocation == null) {
            alert("定位失败，请重试");
            hideLoadingBar();
            return;
        }
        if (curLocation.getLongitude() == 0
                || curLocation.getLongitude() == Double.MIN_VALUE) {
            alert("获取当前位置信息错误,请稍后再操作");
            hideLoadingBar();
            return;
        }
        if (curLocation.getLatitude() == 0
                || curLocation.getLatitude() == Double.MIN_VALUE) {
            alert("获取当前位置信息错误,请稍后再操作");
            hideLoadingBar();
            return;
        }

        getValues(work -> {
            String xml = CommonHelper.createOutWorkXml(work);
            LogUtil.d("外勤-提交外勤信息：" + xml);
            AddOutWorkAsync addAsync = new AddOutWorkAsync(mContext, xml);
            addAsync.OkListenerSource.addListener(addOkListener);
            addAsync.FailedListenerSource.addListener(addFailedListener);
            addAsync.execute();
        });
    }

    private MyEventListener addOkListener = new MyEventListener() {
        @Override
        public void doEvent(Object sender, Object param) {
            // param is the new form id. The local of the same name hides the field, which is set
            // from msg.arg1 instead. A nonzero id starts a second conversion and build, and that
            // form is stored in OutWorkDb with the id and employee id. A non-numeric param throws
            // before any message is sent.
            int mOutWorkID = Integer.parseInt(param.toString());
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.arg1 = mOutWorkID;
            handler.sendMessage(msg);
            StartOutWorkWzActivity.this.mOutWorkID=msg.arg1;
            try{
                if(mOutWorkID != 0){
                    final List<OutWork> lstOutWorks = new ArrayList<OutWork>();
                    getValues(work -> {
                        work.setOutWorkID(StartOutWorkWzActivity.this.mOutWorkID);
                        work.setEmployeeID(CommonHelper.getConfigSingleIntKey(mContext, Config.EMPLOYEEID));
                        lstOutWorks.add(work); // 离线数据
                        OutWorkDb owDB = new OutWorkDb(mContext);
                        owDB.insert(lstOutWorks);
                    });
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    private MyEventListener addFailedListener = new MyEventListener() {
        @Override
        public void doEvent(Object sender, Object param) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = param;
            handler.sendMessage(msg);
        }
    };

    // 签到位置上传成功
    private MyEventListener employeeLocationOkListener = (sender, param) -> {
        // A sign-in success posts 102 before the track and list reloads start, so 102 is handled
        // while isSignIn is still set.
        if (isSignIn) {
            handler.sendEmptyMessage(102);
            getEmployeeLocation();
            getPositionInfo();
        } else {
            getEmployeeLocation();
        }
    };
    // 签到位置上传失败
    private MyEventListener employeeLocationFailedListener = (sender, param) -> {
        Message msg = handler.obtainMessage();
        msg.what = 103;
        msg.obj = param;
        handler.sendMessage(msg);
    };

    /**
     * Adds a non-draggable marker titled 打卡点 with the given icon, passing 56 and 66, and records
     * it for clearMap; nothing happens before the map exists.
     */
    private void addMarker(LatLng latlon, Bitmap header) {
        if (wzMap != null) {
            try {
                Marker marker = wzMap.addMarker(
                        new MarkerOptions().title("打卡点")
                                .snippet("")
                                .draggable(false)
                                .position(latlon)
                                .icon(header), 56, 66);
                markers.add(marker);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Removes every marker and segment drawn so far; the lists keep their entries.
     */
    private void clearMap(){
        for(Marker marker : markers){
            marker.remove();
        }
        for(Polyline polyline : polylines){
            polyline.remove();
        }
    }

    // 同意结束外勤单
    private void agreeEndOutWork() {
        // The loading bar stays open through the node check and is closed by the handler or the
        // failure paths.
        loading(cxt, "正在处理...");
        selectedUserAsync();
    }

    /**
     * 查询当前节点是否需要选人
     */
    private void selectedUserAsync() {
        // Asks whether the current node needs a user choice for msgId under entity 2271154.
        // IsSelected true posts 100 with UserList, and false posts 101, which approves directly. A
        // JSON error closes the loading bar and goes to sendErrorMsg; a null or empty reply sends
        // nothing.
        WorkFlowSelectedUserAsync async = new WorkFlowSelectedUserAsync(cxt, msgId, 2271154);
        async.OkListenerSource.addListener((sender, object) -> {
            if (object != null) {
                String result = object.toString();
                Log.d("外勤-节点前选人", result);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jo = new JSONObject(result);
                        boolean isSelected = jo.getBoolean("IsSelected");
                        if (isSelected) {
                            Message msg = handler.obtainMessage();
                            msg.what = 100;
                            msg.obj = jo.getString("UserList");
                            handler.sendMessage(msg);

                        } else {
                            handler.sendEmptyMessage(101);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hideLoadingBar();
                        sendErrorMsg(e.getMessage());
                    }
                }

            }
        });
        async.FailedListenerSource.addListener((sender, object) -> {
            hideLoadingBar();
            sendErrorMsg(object != null ? object.toString() : null);
        });
        async.execute();
    }

    /**
     * 同意外勤单
     */
    private void approve() {
        loading(cxt, "请稍候...");
        new AsyhncApprove().execute(true);
    }

    /**
     * Submits the approval off the main thread through the SOAP method HandleUnDealAndSaveData,
     * sending msgId, the approve flag, the flow XML, an empty opinion, mUserList and version 3.
     */
    private class AsyhncApprove extends AsyncTask<Boolean, Void, SoapObject> {
        String msg = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected SoapObject doInBackground(Boolean... params) {
            // PhotoDb is read with the arguments 25 and 0, and the database is closed before the
            // XML is built.
            List<String> fileNames = new PhotoDb().getFileNames(25, 0);
            DatabaseManager.getInstance().closeDatabase();

            SoapObject objResult = null;
            String flowInfoXml = CreateFlowInfoXml(fileNames);
            HashMap<String, Object> paramsSecond = new HashMap<String, Object>();
            paramsSecond.put("DbName",
                    CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
            paramsSecond.put("UserID",
                    CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
            paramsSecond.put("MsgID", msgId);
            paramsSecond.put("bApprove", params[0]);
            paramsSecond.put("BillData", flowInfoXml);
            paramsSecond.put("AproveOpinion", "");
            paramsSecond.put("UserList", mUserList);
            paramsSecond.put("version", 3);

            LogUtil.d("外勤-节点后选人参数" + paramsSecond);
            try {
                objResult = ServiceHelper.Invoke(
                        "HandleUnDealAndSaveData", paramsSecond, cxt);
            } catch (Exception e) {
                msg = e.getMessage();
            }
            // A failed call closes the loading bar and reports from here; onPostExecute then gets
            // null and does nothing more.
            if (objResult == null) {
                hideLoadingBar();
                sendErrorMsg(msg);
            }
            return objResult;
        }

        @Override
        protected void onPostExecute(SoapObject resultSoap) {
            ResponseResult rr;
            hideLoadingBar();
            if (resultSoap != null) {
                String result = resultSoap.getProperty(0).toString();
                if (!TextUtils.isEmpty(result)) {
                    try {
                        rr = XmlHelper.deResponseResultSerialize(result);
                        // On success rr.toString() is handed on as the JSON for the next-node
                        // check, which also requires the activity's OkListenerSource to be
                        // non-null; otherwise the error text is shown.
                        if (StartOutWorkWzActivity.this.OkListenerSource != null && rr != null && rr.isSuccess()) {
                            IsAfterSelectedUser(rr.toString());
                        } else {
                            alert(rr.getErrorMessage());
                        }
                    } catch (Exception e) {
                        alert(e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * 构造提交服务器的附件XML（不包含文件项）
     */
    public static String CreateFlowInfoXml(List<String> fileNames) {
        // Output is the XML declaration followed by an empty PicFiles element.
        StringBuilder xmlInfo = new StringBuilder(256);
        xmlInfo.append("<?xml version='1.0' encoding='utf-8'?>");
        xmlInfo.append("<PicFiles>");
        xmlInfo.append("</PicFiles>");
        return xmlInfo.toString();
    }


    /**
     * 处理选人信息
     *
     * @param obj 选人返回信息
     */
    private void IsAfterSelectedUser(Object obj) {
        // Reads IsSelected, id and Return. A non-numeric id keeps the old mBillID. With a choice
        // pending, the user list is fetched and WorkerSelectActivity opens; without one, the
        // activity finishes with success under RESULT_CODE. A missing key throws JSONException,
        // which is only logged.
        if (obj == null) {
            return;
        }
        JSONObject jo;
        try {
            Log.d("外勤-节点后选人", obj.toString());
            jo = new JSONObject(obj.toString());
            boolean isSelected = jo.getBoolean("IsSelected");
            try {
                mBillID = Integer.parseInt(jo.getString("id"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            htReturn = jo.getString("Return");

            // 有待选人，跳至人员选择页面，并且进行下一节点的审批
            if (isSelected) {
                getSelectedUserList();
            } else {
                // 没有待选人
                hideLoadingBar();
                alert("处理成功");
                Intent intent = getIntent();
                intent.putExtra("success", true);
                setResult(RESULT_CODE, intent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 当不能直接在本节点分配下一节点的处理人时，跳转到用户选择页面
     */
    private void getSelectedUserList() {
        // Sends htReturn; semicolons in the reply become commas for the key, and aftersubmit is
        // passed only with a key. The choice comes back under AFTERSELECTEMPLOYEE.
        GetWorkFlowAfterSelectedUserListAsync async = new GetWorkFlowAfterSelectedUserListAsync(cxt, htReturn);
        async.OkListenerSource.addListener((sender, object) -> {
            String key = "";
            if (object != null) {
                key = object.toString().replace(';', ',');
            }
            hideLoadingBar();
            Intent intent = new Intent(cxt, WorkerSelectActivity.class);
            intent.putExtra("param", "more");
            if (!TextUtils.isEmpty(key)) {
                intent.putExtra("key", key);
                intent.putExtra("aftersubmit", true);
            }
            intent.putExtra("title", "选择职员");
            startActivityForResult(intent, AFTERSELECTEMPLOYEE);
        });
        async.FailedListenerSource.addListener((sender, object) -> {
            hideLoadingBar();
            sendErrorMsg(object != null ? object.toString() : null);
        });
        async.execute();
    }

    /**
     * 将选中的人员传递到服务器
     */
    private void dealSelectedUser(int billID) {
        // Submits mUserList with the bill id and htReturn. Success finishes with a success result,
        // and failure posts 14, which finishes without one.
        WorkFlowAfterSelectedUserAsync async = new WorkFlowAfterSelectedUserAsync(cxt, msgId,
                2271154, billID, mUserList, htReturn);
        async.OkListenerSource.addListener((sender, object) -> {
            alert("处理成功");
            Intent intent = getIntent();
            intent.putExtra("success", true);
            setResult(RESULT_CODE, intent);
            finish();
        });
        async.FailedListenerSource.addListener((sender, object) -> {
            handler.sendEmptyMessage(14);
        });
        async.execute();
    }

    /**
     * Creating and starting the client only here means no fix arrives before the map exists.
     */
    @Override
    public void onMapReady() {
        initLocationClient();

        LogUtil.d("维智地图：初始化完成" + wzLocationClient);

        if(null != wzLocationClient)  wzLocationClient.startLocation(this);
    }

    /**
     * Keeps the latest fix for sign-in, start and end uploads, and a non-empty address goes into
     * CommonHelper.LocationStr for getWaterBill. The map's location view follows fixes only while
     * isStop is false.
     */
    @Override
    public void onLocationReceived(WzLocation location) {
        if (location != null) {
            curLocation = location;
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();

            if (!TextUtils.isEmpty(location.getAddress())) {
                CommonHelper.LocationStr = location.getAddress();
            }
            Log.d("外勤地图定位中：", mLatitude + ", " + mLongitude);
            if (!isStop) {
                if (wzMap != null) {
                    wzMap.setLocBitmap(locationPoint);
                    wzMap.showLocationView(location.getLongitude(),
                            location.getLatitude(),
                            location.getAccuracy());
                }
            }
        }
    }

    /**
     * Only error code 429 is counted; other errors are just logged.
     */
    @Override
    public void onLocationError(WzException e) {
        String msg = "数据异常：" + e.getErrorCode() + e.getErrorMessage();
        LogUtil.d("维智地图：" + msg);
        if (e.getErrorCode() == 429) {
            locErrorCount++;
            if (locErrorCount == maxLocErrorCount) {
                Toast.makeText(this, "定位失败(429)，请联系管理员", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * SELECTEMPLOYEE and AFTERSELECTEMPLOYEE are checked first. Next, any other request that
     * returns RESULT_CODE is treated as a form from the list screen, ahead of the ADOutworkImg
     * branch. With no data, SELECTEMPLOYEE drops the approval.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECTEMPLOYEE) {
            if (data == null) {
                alert("没有选择用户");
                hideLoadingBar();
                return;
            }
            String value = data.getStringExtra("id");
            if (!TextUtils.isEmpty(value)) {
                mUserList = value.replace(';', ',');
            }
            approve();
        } else if (requestCode == AFTERSELECTEMPLOYEE) {
            mUserList = "";
            String value = "";
            if (data != null) {
                // Even with no choice, the stored bill id is submitted, with an empty mUserList.
                value = data.getStringExtra("id");
            }
            if (!TextUtils.isEmpty(value)) {
                mUserList = value.replace(';', ',');
            }
            dealSelectedUser(mBillID);
        } else if (resultCode == RESULT_CODE) {
            // The data here must carry an OutWork; mOutWorkID is copied before fillData runs.
            mOutWork = (OutWork) data.getSerializableExtra("OutWork");
            mOutWorkID = mOutWork.getOutWorkID();
            fillData();
        } else if (requestCode == ADOutworkImg) {    // 添加外勤相片附件
            if (data == null) return;
            // The returned list replaces accessories, and the label shows whether any exist.
            accessories = (List<Accessory>) data.getSerializableExtra("accList");
            if (!accessories.isEmpty()) {
                tv_outwork_acc.setText("拍摄(已添加)");
                if(CommonUtils.OutWorkAccessoriesType == 1){
                    tv_outwork_acc.setText("拍照(已添加)");
                }
                if(CommonUtils.IsVideoOutWorkPunch){
                    tv_outwork_acc.setText("重新拍摄");
                }
            } else {
                tv_outwork_acc.setText("拍摄");
                if (CommonUtils.OutWorkAccessoriesType == 1) {
                    tv_outwork_acc.setText("拍照");
                }
                if (CommonUtils.IsVideoOutWorkPunch) {
                    tv_outwork_acc.setText("拍摄");
                }
            }
            // OutWorkType 1 came from a start capture, so the form is submitted now, except for a
            // back-dated video entry with nothing captured. Type 2 came from an end capture: with
            // attachments the end goes on as it does from the stop button.
            int outworkType = data.getIntExtra("OutWorkType", 0);
            if(outworkType == 1){
                if(rl_startbtn.getVisibility() == View.VISIBLE){
                    $(RelativeLayout.class, R.id.rl_outwork_acc0).setVisibility(View.VISIBLE);
                    $(RelativeLayout.class, R.id.rl_outwork_acc1).setVisibility(View.GONE);
                }

                // 隐私拍摄且补录过去时间时，未上传附件则不提交
                if(CommonUtils.IsVideoOutWorkPunch && accessories.isEmpty() && StartOutWorkActivity.IsPastTime){
                    return;
                }
                if(Config.NotWfWorkFlowDefID){
                    GetWfWorkflow(cxt, 2271154, handler);
                }else{
                    startLocation();
                }
            }else if(outworkType == 2){
                if(accessories.isEmpty()){
                    return;
                }else{
                    isStop = true;
                    if(CommonUtils.IsVideoOutWorkPunch){
                        updateOutWorkEndTime();
                    }else{
                        showLogDialog();    // 日志
                    }
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (wzMap != null) {
            wzMap.onLowMemory();
        }
    }

    /**
     * Runs super first, then releases the map, location client and player. Clearing mTimerThread
     * makes the timer loop exit at its next check. On the not-begun screen with new attachments,
     * the list is cached as JSON under OutWorkStartImageList, and code 0 clears that key after a
     * successful start.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (curLocation != null) {
            curLocation.setLatitude(0);
            curLocation.setLongitude(0);
            curLocation = null;
        }
        if (wzMap != null) {
            wzMap.removeLayer();
            wzMap.onDestroy();
        }
        if (wzLocationClient != null) {
            wzLocationClient.onDestroy();
        }
        mTimerThread = null;
        if (player != null) {
            player.stop();
            player = null;
        }
        //修改时存入缓存拍摄的附件
        if (rl_startbtn.getVisibility() == View.VISIBLE && accessories.size() > 0 && accessories.get(0).getIsNew()) {
            CommonHelper.setConfigSingleStringKey(mContext, "OutWorkStartImageList", CommonUtils.object2json(accessories));
        }
    }
}
