package jeez.pms.mobilesys;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.Zxing.CaptureActivity;
import com.residemenu.main.lib.Utils;
import com.smartshell.bluetooth.SmartshellBt;
import java.util.List;
import jeez.pms.bean.MeterBox;
import jeez.pms.bean.MeterList;
import jeez.pms.bean.SelfInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.KeyBoardView;
import jeez.pms.common.MeterListDb;
import jeez.pms.common.MyEventListener;
import jeez.pms.view.TextBox;
import jeez.pms.wheelview.NumberBoardView;
import jeez.pms.wheelview.WheelKeyBoardView;

public class MeterActivity extends BaseActivity {
    private EditText emeter_date;
    private TextBox emeter_des;
    private EditText emeter_nowreadnum;// 读数
    private EditText emeter_nowreadnumJ;
    private EditText emeter_nowreadnumF;
    private EditText emeter_nowreadnumP;
    private EditText emeter_nowreadnumG;
    private Button btn_forget;
    private ImageView btn_addJ, btn_addF, btn_addP, btn_addG, btn_reduceJ, btn_reduceF,
            btn_reduceP, btn_reduceG;
    private ImageView btn_add, btn_reduce;
    private ImageButton ibFCamera;
    private ImageButton ibGCamera;
    private ImageButton ibJCamera;
    private ImageButton ibPCamera;
    private TextView tv_lastNum;
    private TextView tv_lastDate;
    private TextView tv_lastHang;
    private TextView tv_Hang;
    private TextView tv_Multiple;
    private KeyBoardView mKeyBoardView;
    private ImageView imgbtn_mbox;

    private AutoCompleteTextView auto_metercode;
    private ListView lv_autometer;

    private LinearLayout ll_bt;
    private int currCameraId;
    // 上次选中的列表位置
    private int lastPosition;

    private List<MeterBox> meterBoxList;
    private Context cxt;

    private Dialog dialog;

    private AutoMeterAdapter da;

    private TextView dialog_textview;
    private int boxid;

    private MeterBox selectedMeterBox;

    private final int REQUEST_CODE = 0;
    private final int REQUEST_BOXCODE = 1;
    private final int REQUEST_CAMERA = 2;

    private boolean isMeter;
    private boolean isMbox;
    private boolean isHasScanner;

    private int isPub;
    private double LastCount;

    private double AbnormalRatio;
    private double LastLastCount;
    private final int DAYS = 0;
    private final int MAXBACK = 9999999;// 最大回程

    private NumberBoardView numberBoardView;
    private WheelKeyBoardView wheelKeyBoardView;

    private GestureDetector mGesture;

    // 存放未抄表的表箱下面的表
    private List<MeterList> mNoDoneListByBoxID;

    private SmartshellBt smartshellbtobj;
    private String address;
    private boolean isForget;
    private double lastLat = 0, lastLng = 0;
    private String lastBuildingAddress = "";

    private int ReadNumType = 0;// 0-读数，1-J，2-F，3-P，4-G
    private boolean isOneReadNum = true;
    private int add = 0;// 0 是加，1是-
    private MeterList selectedItem; // 选中的Item
    private int selectedItemIndex = -1;
    private boolean isConectBuleTooth = false;
    private boolean isRegister = false;
    private boolean isconnect = true;
    private boolean isAdd = true;// 控制上1表走时候touch的点击与长按的标识
    private boolean isUpdate = false;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Save();
                    break;

                case 2:
                    // 删除当前输入框的最后一位
                    EditText et = emeter_nowreadnum;
                    // ReadNumType picks the field: 0 is the reading, 1 to 4 are J, F, P and G. Any
                    // other value falls back to the reading field.
                    if (ReadNumType == 1) {
                        et = emeter_nowreadnumJ;
                    } else if (ReadNumType == 2) {
                        et = emeter_nowreadnumF;
                    } else if (ReadNumType == 3) {
                        et = emeter_nowreadnumP;
                    } else if (ReadNumType == 4) {
                        et = emeter_nowreadnumG;
                    }
                    CommonHelper.setEditTextCursorLocation(et);
                    String str = et.getText().toString();
                    // The length check matters: on an empty field substring(0, -1) would throw, so
                    // the else branch clears the field and the number board instead.
                    if (str.length() >= 1) {
                        et.setText(str.substring(0, str.length() - 1));
                        Log.i("emeter_nowreadnum284", str.substring(0, str.length() - 1));

                        // numberBoardView is given the same shortened text so the board matches
                        // the field.
                        numberBoardView.setStr(str.substring(0, str.length() - 1));

                        CommonHelper.setEditTextCursorLocation(et);
                    } else {
                        et.setText("");
                        Log.i("emeter_nowreadnum289", "");

                        numberBoardView.setStr("");
                    }
                    break;
                case 5:
                    emeter_nowreadnum.performClick();
                    break;
                default:
                    break;
            }

            // The loading bar is hidden after every message, including unknown ones.
            hideLoadingBar();
        }

    };

    private MyEventListener SyncOkListener = new MyEventListener() {

        @Override
        public void doEvent(Object obj1, Object obj2) {
            // Posting moves getMeterBox onto the thread that built this activity, whichever thread
            // fired the sync event.
            handler.postDelayed(new Runnable() {
                public void run() {
                    getMeterBox();
                }
            }, 10);
        }
    };

    private Handler popupHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, whatever its what, shows the number keyboard for the main reading
            // field.
            mKeyBoardView.show(emeter_nowreadnum, emeter_nowreadnum);// 显示数字键盘
        }
    };

    /*
     * 表箱下拉项选择时触发的动作
     */
    private android.widget.AdapterView.OnItemSelectedListener boxspSelected = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            TextView txtboxname = (TextView) view;

            if (txtboxname != null) {
                Object obj = txtboxname.getTag();
                if (obj != null) {
                    boxid = Integer.parseInt(obj.toString());
                    // position indexes meterBoxList directly, so that list must keep the same
                    // order as the spinner's items.
                    selectedMeterBox = meterBoxList.get(position);
                    Log.i("boxid", String.valueOf(boxid));
                    switchMeterBox();

                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    private Handler addhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // what 0 adds and 1 subtracts, matching the add field. Any message ends with the field
            // fully selected.
            if (msg.what == 0) {

                add();

            }
            if (msg.what == 1) {

                reduce();

            }
            selectAllNum();// 加减完后自动全选
        }

    };

    /**
     * 按钮的touch的监听
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            // While the wheel or number keyboard is showing, every touch on these buttons is
            // consumed and the gesture detector never sees it.
            if (wheelKeyBoardView.getVisibility() == View.VISIBLE
                    || numberBoardView.getVisibility() == View.VISIBLE) {
                return true;
            }

            // ReadNumType and add are set before the event reaches mGesture, so gesture callbacks
            // act on the field and direction of the button that was touched.
            if (v.getId() == R.id.btn_add) {
                ReadNumType = 0;
                add = 0;

            }
            if (v.getId() == R.id.btn_addJ) {
                ReadNumType = 1;
                add = 0;

            }
            if (v.getId() == R.id.btn_addF) {
                ReadNumType = 2;
                add = 0;

            }
            if (v.getId() == R.id.btn_addP) {
                ReadNumType = 3;
                add = 0;

            }
            if (v.getId() == R.id.btn_addG) {

                ReadNumType = 4;
                add = 0;

            }
            if (v.getId() == R.id.btn_reduce) {
                ReadNumType = 0;
                add = 1;

            }
            if (v.getId() == R.id.btn_reduceJ) {
                ReadNumType = 1;
                add = 1;
            }
            if (v.getId() == R.id.btn_reduceF) {
                ReadNumType = 2;
                add = 1;
            }
            if (v.getId() == R.id.btn_reduceP) {
                ReadNumType = 3;
                add = 1;
            }
            if (v.getId() == R.id.btn_reduceG) {
                ReadNumType = 4;
                add = 1;
            }
            // Lifting the finger sets isAdd to false, which ends the long-press state that the
            // isAdd comment ties to these buttons.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                isAdd = false;
            }
            return mGesture.onTouchEvent(event);

        }
    };// 按钮的touch的监听

    // autocompletetext获取焦点监听事件
    private View.OnClickListener focuseChangeListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            auto_metercode.setFocusableInTouchMode(true);
            auto_metercode.setFocusable(true);

        }
    };

    // 下拉表，即自动补全的监听事件
    private AdapterView.OnItemClickListener autoItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TextView tv = (TextView) view;
            // The row tag must be a numeric box id, otherwise parseInt throws.
            int tag = Integer.parseInt(tv.getTag().toString());
            MeterListDb meter = new MeterListDb();
            List<MeterList> list = meter.GetMeterByBoxId(tag);
            // The database is closed right after each MeterListDb query in this class.
            DatabaseManager.getInstance().closeDatabase();

            da.clear();
            da = new AutoMeterAdapter(cxt, 0, list);
            lv_autometer.setAdapter(da);

            // Saves the chosen box with list index 0, so the saved position points at the first
            // meter of the new list.
            Config config = new Config();
            config.setBoxID(tag);
            config.setLVIndex(0);
            CommonHelper.updateConfig(cxt, config);

            String no = tv.getText().toString();
            if (!TextUtils.isEmpty(no)) {
                auto_metercode.setText(no);
                Log.i("emeter_nowreadnum1677", no);
                auto_metercode.setSelection(no.length());
                // Focus is turned off after a pick. focuseChangeListener turns it back on when the
                // field is clicked.
                auto_metercode.setFocusableInTouchMode(false);
                auto_metercode.setFocusable(false);

            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                long id) {
            numberBoardView.setStr("");
            emeter_des.setText("");

            // 保存当前选中项
            saveLvIndex(position);

            // 已经是当前选中
            if (da.getSelectedIndex() == position)
                return;

            da.setSelectedIndex(position);

            Object obj = view.getTag();

            if (obj != null) {
                selectedItem = (MeterList) obj;
                if (!TextUtils.isEmpty(selectedItem.getNo())) {
                    auto_metercode.setText(selectedItem.getNo());
                    Log.i("emeter_nowreadnum1720", selectedItem.getNo());
                }
                // When both are set, the name replaces the number that was just written, so the
                // name is what the field shows.
                String b = selectedItem.getName();
                if (!TextUtils.isEmpty(b)) {
                    auto_metercode.setText(b);
                    Log.i("emeter_nowreadnum1725", b);
                }

                MeterListDb db = new MeterListDb();
                MeterList obj2 = db.getMeterListByNameAndNo(selectedItem.getName(),
                        selectedItem.getNo());
                DatabaseManager.getInstance().closeDatabase();

                isPub = obj2.isPub();
                String.valueOf(obj2.getNum());
                tv_lastNum.setText("上次读数:" + Format2f(obj2.getNum()));
                if (!TextUtils.isEmpty(obj2.getDate())) {
                    tv_lastDate.setText("上次读数日期:" + CommonHelper.getstandardDate(obj2.getDate()));
                }
                // 记录上次及上上次行度
                LastCount = obj2.getLastCount();
                LastLastCount = obj2.getLastLastCount();
                AbnormalRatio = obj2.getAbnormalRatio();
                tv_lastHang.setText("上次行度:" + Format2f(LastCount));
                tv_Multiple.setText("倍率:" + String.format("%.4f", obj2.getMP()));
                // 倍率为0时隐藏
                tv_Multiple.setVisibility(View.VISIBLE);
                // The multiplier line is shown again on every pick and hidden only when MP is
                // exactly 0.
                if (obj2.getMP() == 0) {
                    tv_Multiple.setVisibility(View.GONE);
                }
                Log.i("emeter_nowreadnum2", "" + Format2f(obj2.getNum()));
                // The new reading starts as the last reading, so an unchanged meter can be saved
                // without typing.
                emeter_nowreadnum.setText("" + Format2f(obj2.getNum()));

                // SelfInfo.Value is set before the "startscroll" broadcast is sent, so it holds
                // the prefilled reading when the broadcast goes out.
                SelfInfo.Value = Format2f(obj2.getNum());
                Intent intent3 = new Intent();
                intent3.setAction("startscroll");
                sendBroadcast(intent3);
                // 判断字数是否大于轮盘键盘最大显示数
                if (CommonHelper.getLength(emeter_nowreadnum.getText().toString()) > 6
                        && wheelKeyBoardView.getVisibility() == View.VISIBLE) {
                    Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘",
                            Toast.LENGTH_LONG).show();
                }

                setIniJFPGView(obj2, null);
            }

            da.notifyDataSetChanged();
            selectAllNum();
            // lastPosition starts at 0, so the first pick of row 0 keeps the current attachments.
            // Only moving to a different row clears them.
            if (lastPosition != position) {
                clearAccessory();
            }
            lastPosition = position;
            updateAcView();
        }
    };

    // 监听输入框，并计算行度
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Nothing is calculated while the field is empty or before a meter has been chosen
            // from the list.
            if (TextUtils.isEmpty(s) || selectedItem == null)
                return;

            // Text that does not parse, such as a lone "." or "-", throws inside parseFloat. The
            // exception is only logged, and no recalculation happens for that edit.
            try {
                float curr = Float.parseFloat(s.toString());
                // MAXBACK is below 2^24, so the float comparison is exact. A larger reading raises
                // an alert and skips calcuActual, so the last calculated hang stays on screen.
                if (curr > MAXBACK) {
                    alert("读数超过最大回程");
                    return;
                }
                calcuActual(curr, selectedItem);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };

    private View.OnClickListener clicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // address is read again on every click. For the scan buttons, a non-null address takes
            // the Bluetooth scanner path and null falls back to the camera.
            address = Utils.checkBlueToothFor();

            switch (v.getId()) {
                case R.id.ibtn_readdate:
                    // 日期选择
                    selectDateDialog(emeter_date, cxt);

                    break;
                case R.id.btn_metersave:
                    // 保存
                    Save();
                    break;
                case R.id.btn_meterexit:
                    // 放弃
                    finish();
                    break;
                case R.id.imgbtn_mbox:
                    // 扫描表箱二维码
                    if (address != null) {

                        isMbox = true;
                        isMeter = false;
                        Log.i("MeterActivity", "仪表箱" + isMbox + "," + isMeter);
                        if (dialog == null) {

                            showCustomDialog();
                        } else {
                            dialog.show();
                        }
                        if (isConectBuleTooth) {
                            dialog_textview.setText(getString(R.string.shoot_ma));
                        }
                        // An existing registration starts a new SmartshellBt in smartlink mode.
                        // Otherwise a fresh connection is made.
                        if (isRegister) {
                            smartshellbtobj = new SmartshellBt(MeterActivity.this);
                            smartshellbtobj.SetSmartlink(true);
                            smartshellbtobj.DoJob(address);
                        } else {
                            connectBuleTooth(address);

                        }
                    } else {
                        if (CommonHelper.isFastClick()) {
                            Intent intents = new Intent(cxt, CaptureActivity.class);
                            // The box scan uses REQUEST_BOXCODE and the meter scan uses
                            // REQUEST_CODE, so the result handler can tell the two codes apart.
                            startActivityForResult(intents, REQUEST_BOXCODE);// 获取一个识别结果
                        }

                    }

                    break;
                case R.id.imgbtn_meter:
                    // 扫描表编号二维码
                    if (address != null) {
                        isMbox = false;
                        isMeter = true;
                        Log.i("MeterActivity", "仪表:" + isMbox + "," + isMeter);

                        if (dialog == null) {
                            showCustomDialog();
                            if (isForget == true) {
                                dialog_textview.setText(getString(R.string.shoot_ma));
                            }

                        } else {
                            dialog.show();
                        }
                        if (isConectBuleTooth) {
                            dialog_textview.setText(getString(R.string.shoot_ma));
                        }

                        if (isRegister) {
                            smartshellbtobj = new SmartshellBt(MeterActivity.this);
                            smartshellbtobj.SetSmartlink(true);
                            smartshellbtobj.DoJob(address);
                        } else {
                            connectBuleTooth(address);
                        }
                    } else {

                        // Camera scanning of a meter code is skipped when isHasScanner is set.
                        if (!isHasScanner) {
                            if (CommonHelper.isFastClick()) {
                                Intent intent = new Intent(cxt, CaptureActivity.class);
                                startActivityForResult(intent, REQUEST_CODE);// 获取一个识别结果
                            }
                        }
                    }
                    break;


                case R.id.btn_add:
                    ReadNumType = 0;
                    add();
                    break;
                case R.id.btn_addJ:
                    ReadNumType = 1;
                    add();
                    break;
                case R.id.btn_addF:
                    ReadNumType = 2;
                    add();
                    break;
                case R.id.btn_addP:
                    ReadNumType = 3;
                    add();
                    break;
                case R.id.btn_addG:
                    ReadNumType = 4;
                    add();
                    break;
                case R.id.btn_reduce:
                    ReadNumType = 0;
                    reduce();

                    break;
                case R.id.btn_reduceJ:
                    ReadNumType = 1;
                    reduce();
                    break;
                case R.id.btn_reduceF:
                    ReadNumType = 2;
                    reduce();
                    break;
                case R.id.btn_reduceP:
                    ReadNumType = 3;
                    reduce();

                    break;
                case R.id.btn_reduceG:
                    ReadNumType = 4;
                    reduce();
                    break;
                case R.id.bt_tlist:

                    wheelKeyBoardView.setVisibility(View.GONE);
                    numberBoardView.setVisibility(View.GONE);

                    ll_bt.setVisibility(View.VISIBLE);
                    Intent intentM = new Intent(cxt, MeterListActivity.class);
                    startActivity(intentM);

                    break;
                case R.id.btn_forget:
                    // The current reading and hang are kept in SelfInfo for the new screen. The
                    // "backofdrain" broadcast writes them back and then empties both.
                    SelfInfo.fnowread = emeter_nowreadnum.getText().toString();
                    String hang = tv_Hang.getText().toString();
                    // Keeps the text after the last ':', e.g. "本次行度:12.5" gives "12.5". Without a
                    // ':' lastIndexOf gives -1, so the whole text is kept.
                    hang = hang.substring(hang.lastIndexOf(":") + 1);
                    SelfInfo.fnowhang = hang;
                    Intent intentM2 = new Intent(cxt, MeterActivity.class);
                    intentM2.putExtra("isForget", true);
                    startActivity(intentM2);
                    // Once isRegister is true, later scan clicks create a new SmartshellBt instead
                    // of calling connectBuleTooth, and ack 1001 no longer shows link_err.
                    isRegister = true;

                    break;
                case R.id.ib_camera:
                case R.id.ibJCamera:
                case R.id.ibFCamera:
                case R.id.ibPCamera:
                case R.id.ibGCamera:
                    // The camera needs either a selected list item or some text in the meter code
                    // field.
                    if (selectedItem == null && TextUtils.isEmpty(auto_metercode.getText())) {
                        Toast.makeText(MeterActivity.this, "请先选择操作仪表", Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }

                    currCameraId = v.getId();
                    cameraToRecognize();
                    break;

            }

        }
    };
    private DialogInterface.OnClickListener finishMeterClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                reStartMeter();
            } else {
                dialog.dismiss();
            }
        }
    };
    private DialogInterface.OnClickListener noFinishlistener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                MeterList meterList = null;
                // With no unread meter left in the box, the positive button does nothing.
                if (mNoDoneListByBoxID != null && mNoDoneListByBoxID.size() > 0) {
                    meterList = mNoDoneListByBoxID.get(0);
                }
                if (meterList != null) {
                    doNoFinishMeters(meterList);
                }
            } else {
                dialog.dismiss();
                // Declining moves on to the next box.
                gotoNextBox();
            }
        }
    };
    /**
     * 选择日期回调方法
     */
    private DatePickerDialog.OnDateSetListener dateClickCallback = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero-based, hence the +1. Picking the third month gives
            // monthOfYear 2, written as 3 without zero padding, with getNowTime() appended.
            String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + getNowTime();
            emeter_date.setText(date);
        }
    };
    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {

        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding to 0 lets the same player play the beep again.
            mediaPlayer.seekTo(0);
        }

    };

    /**
     * 第三方蓝牙 Smartshell 接受广播
     */
    private final BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // smartshell_data
            if ("action.broadcast.smartshell.data".equals(action)) {
                int kind = intent.getIntExtra("kind", 0);
                if (kind == 1) {
                    String smartshellData = intent.getStringExtra("smartshell_data");
                    // The scanner prefixes data with "barcode:", which is removed before the code
                    // is used.
                    smartshellData = smartshellData.replace("barcode:", "");
                    Log.i("MeterActivity", smartshellData);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The scanned code is routed by the last scan button pressed: the meter button
                    // fills the meter code and looks up the meter, the box button looks up boxes.
                    if (isMbox == false && isMeter == true) {
                        // smartlink 获取二维码后直接填充
                        auto_metercode.setText(smartshellData);
                        scanFindMeter(smartshellData);
                        Log.i("MeterActivity", "scanFindMeter" + smartshellData);

                    }
                    if (isMbox == true && isMeter == false) {

                        Log.i("MeterActivity", "findBoxs" + smartshellData);
                        findBoxs(smartshellData);

                    }
                } else if (kind == 2) {
                    String smartshellData = intent.getStringExtra("smartshell_data");

                } else if (kind == 3) {
                    String smartshellData = intent.getStringExtra("smartshell_data");

                } else {
                    String smartshellData = intent.getStringExtra("smartshell_data");
                }

            }

            if ("com.smartshell.device.ack".equals(action)) {
                int ack = intent.getIntExtra("ack", 0);

                // Ack 1000 marks the scanner as connected. Ack 1001 is ignored once isRegister is
                // set. Any other ack shows the generic error.
                if (ack == 1000) {
                    isConectBuleTooth = true;
                    if (dialog_textview != null)
                        dialog_textview.setText(getString(R.string.shoot_ma));
                } else if (ack == 1001) {
                    if (isRegister) {
                        return;
                    }
                    if (dialog != null)
                        dialog.show();
                    if (dialog_textview != null)
                        dialog_textview.setText(getString(R.string.link_err));
                } else {

                    if (dialog != null)
                        dialog.show();
                    if (dialog_textview != null)
                        dialog_textview.setText(getString(R.string.err));
                }
            }
            /*
            判断网络
             */
            if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // 无网络登录时，有网络连接则自动登录
                SharedPreferences localSharedPreferences = cxt.getSharedPreferences("Config", 0);
                boolean isLogOut = localSharedPreferences.getBoolean("IsNonetLogin", false);
                if (isLogOut) {
                    if (CommonHelper.getActiveNetwork(context) != null) {
                        CommonHelper.AutoLogin(context, 0, false);
                    }
                }

                if (CommonHelper.getActiveNetwork(context) == null) {
                    isconnect = false;
                } else {
                    isconnect = true;
                }

            }
            // Restores the values saved when btn_forget was pressed. Clearing them afterwards
            // means a second broadcast writes empty text.
            if (action.equals("backofdrain")) {
                Log.i("emeter_nowreadnum12", SelfInfo.fnowread);
                emeter_nowreadnum.setText(SelfInfo.fnowread);
                tv_Hang.setText("本次行度:" + SelfInfo.fnowhang);
                SelfInfo.fnowread = "";
                SelfInfo.fnowhang = "";
            }
        }
    };// 蓝牙接受广播

}
