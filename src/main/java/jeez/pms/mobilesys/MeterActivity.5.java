package jeez.pms.mobilesys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.List;

import jeez.pms.asynctask.recognize.AsyncImageOcr;
import jeez.pms.bean.MeterBox;
import jeez.pms.bean.MeterEntity;
import jeez.pms.bean.MeterList;
import jeez.pms.bean.ScanEntity;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MeterListDb;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.TextBox;
import jeez.pms.wheelview.NumberBoardView;
import jeez.pms.wheelview.WheelKeyBoardView;

/**
 * Meter reading entry screen. The user picks a meter box and a meter, then enters the total
 * reading and, when enabled, the 尖峰平谷 component readings. Usage for the current reading is
 * coloured red when it falls outside the abnormal ratio band.
 */
public class MeterActivity extends BaseActivity {
    private Context cxt;
    private AutoCompleteTextView auto_metercode;
    private AutoMeterAdapter da;
    private int boxid; // 基表箱子id
    private List<MeterList> initList;
    private Spinner boxsp; // 基表箱子
    private boolean isClickForget;
    public boolean isLoadNotFinish; // 加载未完成的抄表数据
    private LinearLayout ll_bt; // +-
    private double AbnormalRatio;
    private double LastCount;
    private double LastLastCount;
    private AccessoryView avAccessory;
    private Button btn_forget;
    private Button btn_meterhistory;
    private EditText emeter_date;
    private TextBox emeter_des;
    private EditText emeter_nowreadnum;
    private EditText emeter_nowreadnumF;
    private EditText emeter_nowreadnumG;
    private EditText emeter_nowreadnumJ;
    private EditText emeter_nowreadnumP;
    private ImageButton ibCamera;
    private ImageButton ibFCamera;
    private ImageButton ibGCamera;
    private ImageButton ibJCamera;
    private ImageButton ibPCamera;
    private ImageView imgbtn_mbox;
    private ImageView imgbtn_meterNo;
    private ListView lv_autometer;
    private LinearLayout ly_F;
    private LinearLayout ly_G;
    private LinearLayout ly_J;
    private LinearLayout ly_P;
    private NumberBoardView numberBoardView;
    private TextView tv_Hang;
    private TextView tv_HangF;
    private TextView tv_HangG;
    private TextView tv_HangJ;
    private TextView tv_HangP;
    private TextView tv_lastHangF;
    private TextView tv_lastHangG;
    private TextView tv_lastHangJ;
    private TextView tv_lastHangP;
    private TextView tv_lastNumF;
    private TextView tv_lastNumG;
    private TextView tv_lastNumJ;
    private TextView tv_lastNumP;
    private TextView tv_nowreadnum;
    private WheelKeyBoardView wheelKeyBoardView;
    private Handler handler;
    private AdapterView.OnItemSelectedListener boxspSelected;

    /**
     * Id of the camera button last pressed. It decides which input getDecimalPlaces reads.
     */
    private int currCameraId;

    private void toggleOffline(boolean isOffline) {
        // The camera buttons show only when image recognition is enabled and the screen is not
        // editing an existing record (RowObject). In every other case they stay hidden, whatever
        // isOffline says.
        if (CommonUtils.MeterImageOcr && !getIntent().hasExtra("RowObject")) {
            int visible = isOffline ? View.GONE : View.VISIBLE;
            // The attachment view is toggled only when it already holds attachments. Otherwise its
            // visibility is left untouched.
            if (avAccessory != null && avAccessory.getListAcc() != null && avAccessory.getListAcc().size() > 0) {
                avAccessory.setVisibility(visible);
            }
            ibCamera.setVisibility(visible);
            ibJCamera.setVisibility(visible);
            ibFCamera.setVisibility(visible);
            ibPCamera.setVisibility(visible);
            ibGCamera.setVisibility(visible);
        } else {
            ibCamera.setVisibility(View.GONE);
            ibJCamera.setVisibility(View.GONE);
            ibFCamera.setVisibility(View.GONE);
            ibPCamera.setVisibility(View.GONE);
            ibGCamera.setVisibility(View.GONE);
        }
    }

    /**
     * 获取输入框小数位数
     *
     * @return
     */
    private int getDecimalPlaces() {
        String str = "";
        if (currCameraId == R.id.ib_camera) {
            str = emeter_nowreadnum.getText().toString();
        } else if (currCameraId == R.id.ibJCamera) {
            str = emeter_nowreadnumJ.getText().toString();
        } else if (currCameraId == R.id.ibFCamera) {
            str = emeter_nowreadnumF.getText().toString();
        } else if (currCameraId == R.id.ibPCamera) {
            str = emeter_nowreadnumP.getText().toString();
        } else if (currCameraId == R.id.ibGCamera) {
            str = emeter_nowreadnumG.getText().toString();
        }
        int lastIndex = str.lastIndexOf(".");
        if (lastIndex == -1) {
            return 0;
        }
        // The digits after the last dot give the count. For "12.345", length 6 and dot index 2
        // give 6 - 1 - 2 = 3. Text with no dot, or an unmatched currCameraId (which leaves str
        // empty), gives 0.
        int len = str.length() - 1 - lastIndex;
        return len;
    }

    private AsyncImageOcr asyncImageOcr;

    /**
     * 图片识别(异步)
     */
    private void initImageRecognizeAsync() {
        asyncImageOcr = new AsyncImageOcr(this, new AsyncImageOcr.ImageRecognizeListener() {
            @Override
            public void start() {
                loading(cxt, "识别中...");
            }

            @Override
            public void success(String number, boolean isSuccess) {
                hideLoadingBar();
                if (isSuccess) {
                    setNumberToEditText(number);
                } else {
                    ToastUtil.toastShort(MeterActivity.this, "识别失败");
                }
            }

            @Override
            public void fail(String errMsg) {
                hideLoadingBar();
                if (!TextUtils.isEmpty(errMsg)) {
                    sendErrorMsg(errMsg);
                }
            }
        });
    }

    /**
     * 切换抄表册
     */
    private void switchMeterBox() {

        // 获得公共方法,并且实例化
        MeterListDb mld = new MeterListDb();

        // 新建公共参数类
        Config conf = new Config();
        // 设置BoxID
        conf.setBoxID(boxid);
        // 调用公共方法,更新config的config表boxid字段
        CommonHelper.updateConfig(cxt, conf);
        // 通过boxid获得对应的抄表用户
        List<MeterList> meterlist = mld.getMetersByBoxID(boxid);
        // initList keeps the box's full customer list; the filtered query below does not replace
        // it.
        initList = meterlist;
        // The database is closed straight after each query, before the result is used.
        DatabaseManager.getInstance().closeDatabase();
        Log.i("MeterActivity listsize:", String.valueOf(meterlist.size()));

        if (meterlist != null && !meterlist.isEmpty()) {
            // Up to three customers get a 90dp list; more get 200dp.
            if (meterlist.size() <= 3) {
                findViewById(R.id.ll_customers).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(this, 90)));
            } else {
                findViewById(R.id.ll_customers).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(this, 200)));
            }

            da = new AutoMeterAdapter(cxt, 0, meterlist);
            lv_autometer.setAdapter(da);
            initListViewIndex();

        }

    }

    /**
     * 查询加过滤抄表用户
     *
     * @return
     */
    private List<MeterList> getFilterMeters() {

        // 获得公共方法,并且实例化
        MeterListDb mld = new MeterListDb();

        // 通过boxid获得对应的抄表用户
        List<MeterList> meterlist = mld.GetMeterByBoxId(boxid);
        DatabaseManager.getInstance().closeDatabase();
        if (meterlist != null && meterlist.size() > 0) {

            // The adapter is replaced only when the filtered query returns rows. With no rows the
            // previous list stays on screen.
            da.clear();
            da = new AutoMeterAdapter(cxt, 0, meterlist);
            lv_autometer.setAdapter(da);
        }

        return meterlist;
    }


    public void bindMeterBox(List<MeterBox> meterboxlist) {


        // 创建meterboxad对象
        MySpinnerAdapter meterboxad = new MySpinnerAdapter(cxt,
                R.layout.spinner_item, meterboxlist);

        // 设置下拉样式
        meterboxad
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // 为下拉控件设置adapter
        boxsp.setAdapter(meterboxad);

        // The listener is attached after the adapter, so box selection is handled against the new
        // list.
        boxsp.setOnItemSelectedListener(boxspSelected);

        hideLoadingBar();
        // A scanned code is handled 500 ms after the spinner is bound, behind a loading bar. Type
        // 3 is a box code and type 4 a meter code; other types do nothing here.
        if (scanEntity != null) // 客户扫过来的箱号,二维码
        {
            loading(cxt, "请稍候...");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int type = scanEntity.getCodeType();
                    String contents = scanEntity.getScanCode();
                    // 3: 表箱码, 4: 表码
                    if (type == 3) {
                        findBoxs(contents);
                    } else if (type == 4) {
                        scanFindMeter(contents);
                    }
                }
            }, 500);
        }
    }

    /**
     * 获取默认的抄表册id
     */
    private void initMeterBoxIndex() {
        // 得到Config表中BoxID
        boxid = CommonHelper.getConfigSingleIntKey(cxt, "BoxID");
    }

    /**
     * 隐藏表箱spinner、分割线和抄表用户列表
     */
    private void setLayoutPosition() {


        ImageView iv = $(ImageView.class, R.id.iv_line);

        boxsp.setVisibility(View.GONE);
        iv.setVisibility(View.GONE);
        lv_autometer.setVisibility(View.GONE);

        selectAllNum();
    }

    /**
     * 全选当前读数输入框的所有字符
     */
    private void selectAllNum() {


        // Selecting all the text applies only in single-reading mode, so typing replaces the whole
        // value.
        if (!isOneReadNum) {
            return;
        }
        EditText editText = emeter_nowreadnum;
        // ReadNumType 1 to 4 map to the J, F, P and G inputs; any other value uses the total
        // input.
        if (ReadNumType == 1) {
            editText = emeter_nowreadnumJ;
        } else if (ReadNumType == 2) {
            editText = emeter_nowreadnumF;
        } else if (ReadNumType == 3) {
            editText = emeter_nowreadnumP;
        } else if (ReadNumType == 4) {
            editText = emeter_nowreadnumG;
        }

        editText.selectAll();
    }

    /**
     * This uses the total-reading input's window token. All inputs share one window, so it hides
     * the keyboard whichever field has focus.
     */
    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emeter_nowreadnum.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 计算本次行度,并按异常比例设置显示颜色
     *
     * @param nowNum     本次读数
     * @param meterList
     */
    private void calcuActual(double nowNum, MeterList meterList) {
        // With no meter selected nothing is calculated and the labels keep their text.
        if (meterList == null) {
            return;
        }
        MeterListDb deb = new MeterListDb();
        MeterList ml = deb.getMeterListByNameAndNo(meterList.getName(), meterList.getNo());
        DatabaseManager.getInstance().closeDatabase();

        // isPub is taken from the database record, not from the meter passed in, and the same
        // value feeds calActualCount.
        isPub = ml.isPub(); // 共用

        double nowReading = nowNum;

        double mv = ml.getMV();
        double num = ml.getNum();
        double wr = ml.getWR();
        double pp = ml.getPP();
        double mp = ml.getMP();

        // Only the total reading uses the activity's LastCount and LastLastCount. The component
        // branches below take their previous usages from the database record instead.
        double lastNum = LastCount; //上次行度
        double lastLastNum = LastLastCount;
        TextView tv = tv_Hang;

        if (ReadNumType == 1) {
            tv = tv_HangJ;
            num = ml.getNumJ();

            mv = ml.getMVJ();
            wr = ml.getWRJ();
            pp = ml.getPPJ();
            mp = ml.getMPJ();
            lastNum = ml.getLastCountJ(); //上次行度
            lastLastNum = ml.getLastLastCountJ();
        } else if (ReadNumType == 2) {
            tv = tv_HangF;
            num = ml.getNumF();

            mv = ml.getMVF();
            wr = ml.getWRF();
            pp = ml.getPPF();
            mp = ml.getMPF();
            lastNum = ml.getLastCountF(); //上次行度
            lastLastNum = ml.getLastLastCountF();
        } else if (ReadNumType == 3) {
            tv = tv_HangP;
            num = ml.getNumP();

            mv = ml.getMVP();
            wr = ml.getWRP();
            pp = ml.getPPP();
            mp = ml.getMPP();
            lastNum = ml.getLastCountP(); //上次行度
            lastLastNum = ml.getLastLastCountP();
        } else if (ReadNumType == 4) {
            tv = tv_HangG;
            num = ml.getNumG();

            mv = ml.getMVG();
            wr = ml.getWRG();
            pp = ml.getPPG();
            mp = ml.getMPG();
            lastNum = ml.getLastCountG(); //上次行度
            lastLastNum = ml.getLastLastCountG();
        }
        double calcuAct = CommonHelper.calActualCount(mv, nowReading, num
                , wr, ml.isPub(), pp, mp);
        tv.setText("本次行度:" + Format2f(calcuAct));

        // This compares against the record's total reading getNum(), even when a component is
        // being calculated. Unless the usage is 0.00, the ratio check below overrides this colour.
        if (nowReading < ml.getNum()) {//本次读数小于上次读数
            tv.setTextColor(Color.RED);
        } else {
            tv.setTextColor(Color.parseColor("#2486d9"));
        }

        // A usage that rounds to 0.00 skips the ratio check, so the colour set just above (red
        // only when the reading went down) is the final one.
        if (String.format("%.2f", calcuAct).equals("0.00")) {
            return;
        }

        // Abnormal band check. When the last usage is not below the one before, the upper limit
        // comes from lastNum and the lower from lastLastNum. With lastNum 100, lastLastNum 80 and
        // AbnormalRatio 10, any usage above 110 or below 72 turns red.
        if (lastNum >= lastLastNum) {
            //上次行度
            if (calcuAct > lastNum * (1 + AbnormalRatio / 100) || calcuAct < lastLastNum * (1 - AbnormalRatio / 100)) {
                tv.setTextColor(Color.RED);
            } else {
                tv.setTextColor(Color.parseColor("#2486d9"));
            }

        } else {
            // The previous two usages are in reverse order here, so the band swaps ends. With
            // lastNum 80, lastLastNum 100 and ratio 10, the usage stays normal only between 72 and
            // 110.
            if (lastNum < lastLastNum) {
                if (calcuAct > lastLastNum * (1 + AbnormalRatio / 100) || calcuAct < lastNum * (1 - AbnormalRatio / 100)) {
                    tv.setTextColor(Color.RED);
                } else {
                    tv.setTextColor(Color.parseColor("#2486d9"));
                }
            }
        }
    }


    private ScanEntity scanEntity;
    private MeterEntity _me;
    private int isPub;
    /**
     * 0 is the total reading; 1 to 4 are the J, F, P and G components, matching the branches in
     * calcuActual and selectAllNum.
     */
    private int ReadNumType;//0常用 1-4
    private boolean isOneReadNum, isUpdate;

    /**
     * 获取Intent传入的数据
     */
    private void getExtraData() {

        // 得到intent
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            scanEntity = (ScanEntity) bundle.getSerializable("ScanEntity");
        }

        // 如果有传过来的MeterEntity,则给界面的控件赋值
        if (intent.hasExtra("RowObject")) {
            if (bundle != null) {

                // 既有数据
                _me = (MeterEntity) bundle.getSerializable("RowObject");
                // This is set whenever RowObject is present and extras exist, even if the entity
                // turns out to be null.
                isUpdate = true;
                if (_me != null) {
                    btn_meterhistory.setVisibility(View.GONE);
                    btn_forget.setVisibility(View.GONE);
                    isPub = _me.getIsPub();

                    // 1.读数
                    Log.i("emeter_nowreadnum3", "" + Float.parseFloat(Format2f(Float.parseFloat(_me.getCurCount()))));
                    // Parsing the formatted text back to float and concatenating prints the
                    // float's own form, so trailing zeros in the formatted value are dropped.
                    emeter_nowreadnum
                            .setText(""
                                    + Float.parseFloat(Format2f(Float
                                    .parseFloat(_me.getCurCount()))));

                    // 2.备注
                    emeter_des.setText(_me.getDes());

                    // 3.表名
                    auto_metercode.setText(_me.getMeterName());

                    // 4.抄表日期
                    emeter_date.setText(_me.getReadDate());

                    // A null meterList means only the saved entity's components are shown.
                    setIniJFPGView(null, _me);
                    // 现隐藏表箱spinner
                    findViewById(R.id.sp_meterbox).setVisibility(View.GONE);
                    // 现隐藏选择表箱按钮
                    imgbtn_mbox.setVisibility(View.GONE);
                    // 现隐藏选择表编号按钮
                    imgbtn_meterNo.setVisibility(View.GONE);
                    findViewById(R.id.ll_customers).setVisibility(View.GONE);

                    // 隐藏表箱spinner、分割线和列表
                    setLayoutPosition();

                }
            }
        }

        // Loading unfinished readings marks the screen with both flags, after isFinish() runs.
        if (intent.hasExtra("noFinish")) {//加载未完成的数据
            isFinish();
            isLoadNotFinish = true;
            isClickForget = true;
        }
    }

    /**
     * 设置尖峰平谷分量读数的显示
     *
     * @param meterList
     * @param entity
     */
    private void setIniJFPGView(MeterList meterList, MeterEntity entity) {
        // Start from single-reading mode with every component hidden and empty. Each visible
        // component below then switches isOneReadNum off.
        isOneReadNum = true;
        ReadNumType = 0;

        ly_J.setVisibility(View.GONE);
        ly_F.setVisibility(View.GONE);
        ly_P.setVisibility(View.GONE);
        ly_G.setVisibility(View.GONE);
        tv_nowreadnum.setText("本次读数");
        emeter_nowreadnumJ.setText("");
        emeter_nowreadnumF.setText("");
        emeter_nowreadnumP.setText("");
        emeter_nowreadnumG.setText("");

        emeter_nowreadnum.setBackground(null);
        emeter_nowreadnumJ.setBackground(null);
        emeter_nowreadnumF.setBackground(null);
        emeter_nowreadnumP.setBackground(null);
        emeter_nowreadnumG.setBackground(null);

        // If either number keyboard is open, close both and bring back the +- button row.
        if (wheelKeyBoardView.getVisibility()==View.VISIBLE || numberBoardView.getVisibility()==View.VISIBLE){
            wheelKeyBoardView.setVisibility(View.GONE);
            numberBoardView.setVisibility(View.GONE);
            ll_bt.setVisibility(View.VISIBLE);
        }

        // Component (尖峰平谷) readings appear only when the server API is at least 41105 and
        // subsection reading is switched on. Otherwise only the total reading shows.
        if (Config.ApiVersion >= 41105 && CommonUtils.IsOpenSubsectionType) {
            tv_nowreadnum.setText("本次读数(总)");

            //先显示分量
            if (entity != null) {
                // A component shows when its meter name is non-empty. Its last-usage labels are
                // cleared because a saved record carries no history here.
                if (!TextUtils.isEmpty(entity.getMeterNameJ())) {
                    isOneReadNum = false;
                    String str = String.valueOf(""
                            + Float.parseFloat(Format2f(Float
                            .parseFloat(entity.getCurCountJ()))));

                    ly_J.setVisibility(View.VISIBLE);
                    emeter_nowreadnumJ.setText(str);
                    tv_lastHangJ.setText("");
                    tv_HangJ.setText("");
                    tv_lastNumJ.setText("");
                }


                if (!TextUtils.isEmpty(entity.getMeterNameF())) {
                    isOneReadNum = false;
                    String str = String.valueOf(""
                            + Float.parseFloat(Format2f(Float
                            .parseFloat(entity.getCurCountF()))));

                    ly_F.setVisibility(View.VISIBLE);
                    emeter_nowreadnumF.setText(str);
                    tv_lastHangF.setText("");
                    tv_HangF.setText("");
                    tv_lastNumF.setText("");

                }
                if (!TextUtils.isEmpty(entity.getMeterNameP())) {
                    isOneReadNum = false;
                    String str = String.valueOf(""
                            + Float.parseFloat(Format2f(Float
                            .parseFloat(entity.getCurCountP()))));

                    ly_P.setVisibility(View.VISIBLE);
                    emeter_nowreadnumP.setText(str);
                    tv_lastHangP.setText("");
                    tv_HangP.setText("");
                    tv_lastNumP.setText("");

                }
                if (!TextUtils.isEmpty(entity.getMeterNameG())) {
                    isOneReadNum = false;
                    String str = String.valueOf(""
                            + Float.parseFloat(Format2f(Float
                            .parseFloat(entity.getCurCountG()))));

                    ly_G.setVisibility(View.VISIBLE);
                    emeter_nowreadnumG.setText(str);
                    tv_lastHangG.setText("");
                    tv_HangG.setText("");
                    tv_lastNumG.setText("");
                }
            }

            //再显示分量(多)
            if (meterList != null) {


                if (meterList.getIsJ() == 1) {
                    isOneReadNum = false;
                    String str = Format2f(meterList.getNumJ());

                    ly_J.setVisibility(View.VISIBLE);
                    emeter_nowreadnumJ.setText(str);
                    tv_lastHangJ.setText("上次行度:" + Format2f(meterList.getLastCountJ()));
                    tv_HangJ.setText("本次行度:0.00");
                    tv_HangJ.setTextColor(Color.parseColor("#2486d9"));
                    tv_lastNumJ.setText("上次读数:" + str);
                }


                if (meterList.getIsF() == 1) {
                    isOneReadNum = false;
                    String str = Format2f(meterList.getNumF());

                    ly_F.setVisibility(View.VISIBLE);
                    emeter_nowreadnumF.setText(str);
                    tv_lastHangF.setText("上次行度:" + Format2f(meterList.getLastCountF()));
                    tv_HangF.setText("本次行度:0.00");
                    tv_HangF.setTextColor(Color.parseColor("#2486d9"));
                    tv_lastNumF.setText("上次读数:" + str);
                }
                if (meterList.getIsP() == 1) {
                    isOneReadNum = false;
                    String str = Format2f(meterList.getNumP());

                    ly_P.setVisibility(View.VISIBLE);
                    emeter_nowreadnumP.setText(str);
                    tv_lastHangP.setText("上次行度:" + Format2f(meterList.getLastCountP()));
                    tv_HangP.setText("本次行度:0.00");
                    tv_HangP.setTextColor(Color.parseColor("#2486d9"));
                    tv_lastNumP.setText("上次读数:" + str);

                }
                if (meterList.getIsG() == 1) {
                    isOneReadNum = false;
                    String str = Format2f(meterList.getNumG());

                    ly_G.setVisibility(View.VISIBLE);
                    emeter_nowreadnumG.setText(str);
                    tv_lastHangG.setText("上次行度:" + Format2f(meterList.getLastCountG()));
                    tv_HangG.setText("本次行度:0.00");
                    tv_HangG.setTextColor(Color.parseColor("#2486d9"));
                    tv_lastNumG.setText("上次读数:" + str);
                }
            }
        }

    }
}
