package jeez.pms.mobilesys;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.slipbutton.OnChangedListener;
import jeez.pms.slipbutton.SlipButton;
import jeez.pms.view.AccessoryView;
import jeez.pms.view.AutoCompleteTextBox;
import jeez.pms.view.DropdownList;
import jeez.pms.view.MyScrollView;
import jeez.pms.view.TextBox;
import jeez.pms.wheelview.NumberBoardView;
import jeez.pms.wheelview.WheelKeyBoardView;

/**
 * 数值录入界面
 */
public class MeterActivity extends BaseActivity {

	/**
	 * cxt, sp, width, handler and the listener fields below are read inside initView, so they must
	 * be assigned before it runs. A null listener field leaves its views without that listener.
	 */
	private Context cxt;

	private TextView tv_confirm,// 完成
			tv_line,
			tv_cancel,// 取消
			tv_change,// 切换键盘

			title, tv_lastDate, tv_lastHang, tv_Hang,tv_HangF,tv_lastHangF,tv_lastHangP,tv_lastHangG, tv_lastNum, 
			tv_HangJ, tv_lastHangJ, tv_lastNumJ, tv_nowreadnum,
			tv_HangP,tv_HangG,tv_lastNumP,tv_lastNumF,tv_lastNumG,tv_Multiple;

	private AutoCompleteTextView auto_metercode;

	private Button btn_meterhistory, meter_save, meter_exit, btn_forget,
			btdelete, btconfirm, btcancel, btswitch;

	private EditText emeter_date, emeter_nowreadnum,emeter_nowreadnumF,emeter_nowreadnumG,
			emeter_nowreadnumP,//平
					editTextInTextBox,// 获取点击TextBox焦点效果
			emeter_nowreadnumJ;

	private ImageView btn_add, btn_reduce, btn_addJ, btn_reduceJ, imgBtn_btndate,btn_addF,btn_reduceF,btn_addP,btn_reduceP,btn_addG,btn_reduceG,
	imgbtn_meterNo, imgbtn_mbox;

	private LinearLayout ly_J,ly_F,ly_P,ly_G,ly_InfoJ,ly_InfoF,ly_InfoP,ly_InfoG, ly_InfoZ, ll_bt;

	private ListView lv_autometer;

	private MyScrollView scrollView;

	private ImageButton ibCamera, ibJCamera,ibFCamera,ibPCamera,ibGCamera;

	private TextBox emeter_des;

	private RelativeLayout rl_change;

	/**
	 * Text the active reading box held when its keyboard opened. Both cancel paths write it back,
	 * so it must be captured before the box is cleared.
	 */
	private String initial_num;

	// 当前录入的读数项：0 单次，1 尖，2 峰，3 平，4 谷
	private int ReadNumType;

	/**
	 * When true, confirm on either keyboard goes straight to meter_save.performClick() instead of
	 * only closing the keyboard.
	 */
	private boolean isOneReadNum = false;
	private WheelKeyBoardView wheelKeyBoardView;

	private NumberBoardView numberBoardView;

	private AccessoryView avAccessory;

	private SlipButton slipButton;

	/**
	 * Holds the "FreeMeter" and "IsWheelBoard" flags. It must be non-null before initView, which
	 * reads and writes it without checks.
	 */
	public static SharedPreferences sp;
	private boolean isUnderLine;

	private Spinner boxsp;

	private int width;
	private TextView tView;

	private Handler handler;
	private AdapterView.OnItemSelectedListener boxspSelected;
	private View.OnTouchListener touchListener;
	private View.OnClickListener focuseChangeListener;
	private AdapterView.OnItemClickListener autoItemClick;
	private AdapterView.OnItemClickListener itemClickListener;
	private TextWatcher watcher;
	private View.OnClickListener clicListener;

	/**
	 * 初始化界面
	 */
	private void initView() {
		// 标题
		title = this.$(TextView.class, R.id.titlestring);
		// 读数输入框绑定相应Id
		this.$(LinearLayout.class, R.id.ll_meterPanel);
		auto_metercode = this.$(AutoCompleteTextBox.class,
				R.id.auto_metercode).getAuto();

		emeter_date = this.$(TextBox.class, R.id.et_readdate).getEditText();
		emeter_nowreadnum = this.$(EditText.class, R.id.et_nowreadnum);// 单次抄表
		emeter_nowreadnumJ = this.$(EditText.class, R.id.et_nowreadnumJ);// 尖峰
		emeter_nowreadnumF = this.$(EditText.class, R.id.et_nowreadnumF);
		emeter_nowreadnumP = this.$(EditText.class, R.id.et_nowreadnumP);
		emeter_nowreadnumG = this.$(EditText.class, R.id.et_nowreadnumG);

		emeter_des = this.$(TextBox.class, R.id.et_des);// 描述
		tv_line = (TextView) emeter_des.findViewById(R.id.tv_line);
		tv_line.setVisibility(View.GONE);
		editTextInTextBox = emeter_des.getEditText();// 描述
		// Touching the description box brings back the bottom buttons and hides both custom
		// keyboards. Returning false lets the normal touch handling continue, so the description
		// can still be typed with the system keyboard.
		editTextInTextBox.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ll_bt.setVisibility(View.VISIBLE);
				wheelKeyBoardView.setVisibility(View.GONE);
				numberBoardView.setVisibility(View.GONE);
				return false;
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The +0.5f rounds the dp-to-px result to the nearest pixel instead of truncating it. For
		// example, 5dp at density 1.5 gives 7.5 + 0.5 = 8px.
		int leftMargin = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics())+0.5f);
		lp.leftMargin = leftMargin;
		editTextInTextBox.setLayoutParams(lp);
		imgBtn_btndate = this.$(ImageView.class, R.id.ibtn_readdate);
		imgbtn_meterNo = this.$(ImageView.class, R.id.imgbtn_meter);
		imgbtn_mbox = (ImageView)this.findViewById(R.id.imgbtn_mbox);

		meter_exit = this.$(Button.class, R.id.btn_meterexit);// 退出
		btn_meterhistory = this.$(Button.class, R.id.bt_tlist);// 抄见列表
		btn_forget = this.$(Button.class, R.id.btn_forget);
		// 加减按钮
		// 单次抄表
		btn_add = this.$(ImageView.class, R.id.btn_add);
		// 尖峰
		btn_addJ = this.$(ImageView.class, R.id.btn_addJ);
		btn_addF = this.$(ImageView.class, R.id.btn_addF);
		// 平
		btn_addP = this.$(ImageView.class, R.id.btn_addP);
		btn_addG = this.$(ImageView.class, R.id.btn_addG);
		
		btn_reduce = this.$(ImageView.class, R.id.btn_reduce);
		btn_reduceJ = this.$(ImageView.class, R.id.btn_reduceJ);
		btn_reduceF = this.$(ImageView.class, R.id.btn_reduceF);
		btn_reduceP = this.$(ImageView.class, R.id.btn_reduceP);
		btn_reduceG = this.$(ImageView.class, R.id.btn_reduceG);
		
		meter_save = this.$(Button.class, R.id.btn_metersave);// 抄见

		// 其它信息
		tv_nowreadnum = this.$(TextView.class,
				R.id.tv_nowreadnum);
		tv_Hang = this.$(TextView.class, R.id.tv_Hang);// 单次抄表单位
		tv_HangJ = this.$(TextView.class, R.id.tv_HangJ);// 尖峰单位
		tv_HangF = this.$(TextView.class, R.id.tv_HangF);
		tv_HangP = this.$(TextView.class, R.id.tv_HangP);
		tv_HangG = this.$(TextView.class, R.id.tv_HangG);
		 
		tv_lastNum = this.$(TextView.class, R.id.tv_lastNum);// 单次上月读数
		tv_lastNumJ = this.$(TextView.class,
				R.id.tv_lastNumJ);// 尖峰上月读数
		tv_lastNumF = this.$(TextView.class,
				R.id.tv_lastNumF);
		tv_lastNumP = this.$(TextView.class,
				R.id.tv_lastNumP);
		tv_lastNumG = this.$(TextView.class,
				R.id.tv_lastNumG);
		
		tv_lastDate = (TextView) findViewById(R.id.tv_lastDate);
		tv_lastHang = (TextView) findViewById(R.id.tv_lastHang);
		tv_lastHangJ = (TextView) findViewById(R.id.tv_lastHangJ);
		tv_lastHangF = (TextView) findViewById(R.id.tv_lastHangF);
		tv_lastHangP = (TextView) findViewById(R.id.tv_lastHangP);
		tv_lastHangG = (TextView) findViewById(R.id.tv_lastHangG);
		
		tv_Multiple = (TextView) findViewById(R.id.tv_Multiple);//抄表倍率
		// 绑定适配器
		lv_autometer = this.$(ListView.class,
				R.id.lv_autometer);
		// 绑定拍照图片
		ibCamera = this.$(ImageButton.class, R.id.ib_camera);
		ibJCamera = this.$(ImageButton.class, R.id.ibJCamera);
		ibFCamera = this.$(ImageButton.class, R.id.ibFCamera);
		ibPCamera = this.$(ImageButton.class, R.id.ibPCamera);
		ibGCamera = this.$(ImageButton.class, R.id.ibGCamera);

		meter_exit.setOnClickListener(clicListener);// 退出监听
		meter_save.setOnClickListener(clicListener);// 保存监听
		btn_meterhistory.setOnClickListener(clicListener);// 抄见列表监听
		btn_forget.setOnClickListener(clicListener);// 忘记抄表
		// 加减监听
		btn_add.setOnClickListener(clicListener);
		btn_addJ.setOnClickListener(clicListener);
		btn_addF.setOnClickListener(clicListener);
		btn_addP.setOnClickListener(clicListener);
		btn_addG.setOnClickListener(clicListener);
		
		btn_add.setOnTouchListener(touchListener);
		btn_addJ.setOnTouchListener(touchListener);
		btn_addF.setOnTouchListener(touchListener);
		btn_addP.setOnTouchListener(touchListener);
		btn_addG.setOnTouchListener(touchListener);
		
		btn_reduce.setOnTouchListener(touchListener);
		btn_reduceJ.setOnTouchListener(touchListener);
		btn_reduceF.setOnTouchListener(touchListener);
		btn_reduceP.setOnTouchListener(touchListener);
		btn_reduceG.setOnTouchListener(touchListener);
		
		btn_reduce.setOnClickListener(clicListener);
		btn_reduceJ.setOnClickListener(clicListener);
		btn_reduceF.setOnClickListener(clicListener);
		btn_reduceP.setOnClickListener(clicListener);
		btn_reduceG.setOnClickListener(clicListener);
		

		imgBtn_btndate.setOnClickListener(clicListener);// 日期监听
		imgbtn_meterNo.setOnClickListener(clicListener);// 资产编码查询
		imgbtn_mbox.setOnClickListener(clicListener);// 功能键
		ibCamera.setOnClickListener(clicListener);
		ibJCamera.setOnClickListener(clicListener);
		ibFCamera.setOnClickListener(clicListener);
		ibPCamera.setOnClickListener(clicListener);
		ibGCamera.setOnClickListener(clicListener);
		
		auto_metercode.setOnItemClickListener(autoItemClick);
		auto_metercode.setOnClickListener(focuseChangeListener);
		emeter_nowreadnum.addTextChangedListener(watcher);
		emeter_nowreadnumJ.addTextChangedListener(watcher);
		emeter_nowreadnumF.addTextChangedListener(watcher);
		emeter_nowreadnumP.addTextChangedListener(watcher);
		emeter_nowreadnumG.addTextChangedListener(watcher);
		lv_autometer.setOnItemClickListener(itemClickListener);
		emeter_date.setText(getNowDate());// 设置抄表日期默认当前日期
		auto_metercode.setTextColor(android.graphics.Color.BLACK);
		// 新增抄表箱
		boxsp = this.$(DropdownList.class, R.id.sp_meterbox).getSp();
		boxsp.setOnItemSelectedListener(boxspSelected);
		setWinTitle();
		
		//初始化(设置并配置自由抄表开关)
		isUnderLine = sp.getBoolean("FreeMeter", false);
		rl_change = (RelativeLayout)this.findViewById(R.id.rl_change);
		slipButton =(SlipButton) this.findViewById(R.id.slipbutton);
		// Writes back the value just read, so the "FreeMeter" key is always stored after start-up,
		// including when it was missing and defaulted to false.
		if(isUnderLine){
			slipButton.setChecked(true);
			sp.edit().putBoolean("FreeMeter", true).commit();
		}else{
			slipButton.setChecked(false);
			sp.edit().putBoolean("FreeMeter", false).commit();
		}
		setSaveButtonState(cxt, meter_save, isUnderLine);
		// Each switch change persists the flag, updates the local copy, and reapplies both the
		// offline mode and the save button state.
		slipButton.SetOnChangedListener("", new OnChangedListener() {
			@Override
			public void OnChanged(String strName, boolean CheckState) {
				//自由抄表点击保存
				if(CheckState){
					slipButton.setChecked(true);
					sp.edit().putBoolean("FreeMeter", true).commit();
					isUnderLine = true;
				}else{
					slipButton.setChecked(false);
					sp.edit().putBoolean("FreeMeter", false).commit();
					isUnderLine = false;
				}
				toggleOffline(isUnderLine);
				setSaveButtonState(cxt, meter_save, isUnderLine);
			}
		});
		// 设置开关旁文字的宽度
		int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,cxt.getResources().getDisplayMetrics());
		// The label beside the switch gets the screen width minus the switch image and a 20dp gap.
		// For example, 1080px minus a 150px image minus 60px (20dp at density 3.0) gives 870px.
		int width_right = getResources().getDrawable(R.drawable.ic_kai).getIntrinsicWidth();
		tView = (TextView) findViewById(R.id.tv1);
		tView.setWidth(width-width_right-left);
		// On API 10 and below, TYPE_NULL stops the reading boxes from opening the system keyboard.
		// Newer levels keep the input type and suppress the keyboard instead.
		if(Build.VERSION.SDK_INT <= 10){// 低版本直接禁用输入法
			emeter_nowreadnum.setInputType(InputType.TYPE_NULL);
			emeter_nowreadnumJ.setInputType(InputType.TYPE_NULL);
			emeter_nowreadnumF.setInputType(InputType.TYPE_NULL);
			emeter_nowreadnumP.setInputType(InputType.TYPE_NULL);
			emeter_nowreadnumG.setInputType(InputType.TYPE_NULL);
		}else{
			// 始终隐藏系统软键盘
			this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// 获得焦点时不弹出系统软键盘
			try {
				// Called through reflection. Any failure is only printed, and reading boxes not
				// reached before the failure keep opening the system keyboard on focus.
				Class<EditText> cls = EditText.class;
				Method setShowSoftInputOnFocus;
				setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(emeter_nowreadnum, false);
				setShowSoftInputOnFocus.invoke(emeter_nowreadnumJ, false);
				setShowSoftInputOnFocus.invoke(emeter_nowreadnumF, false);
				setShowSoftInputOnFocus.invoke(emeter_nowreadnumP, false);
				setShowSoftInputOnFocus.invoke(emeter_nowreadnumG, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		// 自定义键盘，轮盘键盘和计算器键盘的初始化
		// 抄表键盘的完成，取消，切换
		wheelKeyBoardView = (WheelKeyBoardView) findViewById(R.id.wheelkeyboardview);
		tv_confirm = wheelKeyBoardView.getTv_confirm();
		tv_cancel = wheelKeyBoardView.getTv_cancel();
		tv_change = wheelKeyBoardView.getTv_change();

		scrollView = (MyScrollView) findViewById(R.id.scrollview);
		ly_InfoZ = (LinearLayout) findViewById(R.id.ly_InfoZ);
		ly_InfoJ = (LinearLayout) findViewById(R.id.ly_InfoJ);
		ly_InfoF = (LinearLayout) findViewById(R.id.ly_InfoF);
		ly_InfoP = (LinearLayout) findViewById(R.id.ly_InfoP);
		ly_InfoG = (LinearLayout) findViewById(R.id.ly_InfoG);
		ll_bt = (LinearLayout) findViewById(R.id.ll_bt);

		ly_J = (LinearLayout) findViewById(R.id.ly_J);
		ly_F = (LinearLayout) findViewById(R.id.ly_F);
		ly_P = (LinearLayout) findViewById(R.id.ly_P);
		ly_G = (LinearLayout) findViewById(R.id.ly_G);

		// 计算器键盘
		numberBoardView = (NumberBoardView) findViewById(R.id.numberboardview);
		avAccessory = (AccessoryView) findViewById(R.id.avAccessory);
		avAccessory.setAddBtnVisible(false);
		avAccessory.disableLongClickDelete(true);
		avAccessory.bindActivityAndHandler(this, handler);
		btdelete = numberBoardView.getBtdelete();
		btconfirm = numberBoardView.getBtconfirm();
		btcancel = numberBoardView.getBtcancel();
		btswitch = numberBoardView.getBtswitch();
		// 类似于后退键
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wheelKeyBoardView.setVisibility(View.GONE);
				ll_bt.setVisibility(View.VISIBLE);
				EditText editText_read = emeter_nowreadnum;
				if(ReadNumType == 1){
					editText_read = emeter_nowreadnumJ;
				}else if(ReadNumType == 2){
					editText_read = emeter_nowreadnumF;
				}else if(ReadNumType == 3){
					editText_read = emeter_nowreadnumP;
				}else if(ReadNumType == 4){
					editText_read = emeter_nowreadnumG;
				}
				editText_read.setText(initial_num);
				Log.i("emeter_nowreadnum727",initial_num);
	   			editText_read.setBackground(null);
				wheelKeyBoardView.setValue(initial_num);
			}
		});
		tv_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number board is reset in both branches, so the next number-board session
				// starts from an empty buffer.
				if (isOneReadNum) {
					meter_save.performClick();
				} else {
					wheelKeyBoardView.setVisibility(View.GONE);
					numberBoardView.setVisibility(View.GONE);
					ll_bt.setVisibility(View.VISIBLE);
					EditText editText_read = emeter_nowreadnum;
					if(ReadNumType == 1){
						editText_read = emeter_nowreadnumJ;
					}else if(ReadNumType == 2){
						editText_read = emeter_nowreadnumF;
					}else if(ReadNumType == 3){
						editText_read = emeter_nowreadnumP;
					}else if(ReadNumType == 4){
						editText_read = emeter_nowreadnumG;
					}
					editText_read.setText(wheelKeyBoardView.getValue());
					Log.i("emeter_nowreadnum754",wheelKeyBoardView.getValue());
				}
				numberBoardView.setStr("");
			}
		});
		// Switching to the number board is remembered in "IsWheelBoard", so the next box touched
		// opens the number board. With GoneMeterRead set, the box is cleared and highlighted, and
		// the board starts empty.
		tv_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				wheelKeyBoardView.setVisibility(View.GONE);
				numberBoardView.setVisibility(View.VISIBLE);
				sp.edit().putBoolean("IsWheelBoard",false).commit(); 
				EditText editText_read = emeter_nowreadnum;
				if(ReadNumType == 1){
					editText_read = emeter_nowreadnumJ;
				}else if(ReadNumType == 2){
					editText_read = emeter_nowreadnumF;
				}else if(ReadNumType == 3){
					editText_read = emeter_nowreadnumP;
				}else if(ReadNumType == 4){
					editText_read = emeter_nowreadnumG;
				}
				if(CommonUtils.GoneMeterRead){
					editText_read.setText("");
					editText_read.requestFocus();
					editText_read.setBackgroundResource(R.drawable.inspstatus_orange_solid2);
				}
				numberBoardView.setStr(editText_read.getText().toString());
				scrollView.post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		});
		// 长按删除键删除
		btdelete.setOnTouchListener(new View.OnTouchListener() {
			Timer timer;
			TimerTask task;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Sends message 2 once immediately on press. The timer then repeats it from a
					// background thread through handler.
					handler.sendEmptyMessage(2);
					timer = new Timer();
					task = new TimerTask() {
						@Override
						public void run() {
							handler.sendEmptyMessage(2);
						}
					};
					// First repeat comes after 500ms, then one every 100ms. Holding for one second
					// gives about 1 + 1 + 5 = 7 messages.
					timer.schedule(task, 500, 100);// 按住半秒后开始连续删除
					break;
				case MotionEvent.ACTION_UP:
					// UP can arrive with no timer running, so the null check prevents a crash.
					// Cancelling stops further repeats.
					if (timer != null) {
						timer.cancel();
						timer = null;
						if (task != null) {
							task = null;
						}
					}
					break;
				}
				// The touch is always consumed, so any click listener on the delete button never
				// fires. Deleting relies only on the messages.
				return true;
			}
		});
		// Number-board cancel: same restore as the wheel cancel. The board buffer is also set to
		// initial_num, so reopening shows the original value.
		btcancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EditText editText_read = emeter_nowreadnum;
				if(ReadNumType == 1){
					editText_read = emeter_nowreadnumJ;
				}else if(ReadNumType == 2){
					editText_read = emeter_nowreadnumF;
				}else if(ReadNumType == 3){
					editText_read = emeter_nowreadnumP;
				}else if(ReadNumType == 4){
					editText_read = emeter_nowreadnumG;
				}
				numberBoardView.setVisibility(View.GONE);
				ll_bt.setVisibility(View.VISIBLE);
				editText_read.setText(initial_num);
				Log.i("emeter_nowreadnum861",initial_num);
				
				
				editText_read.setBackground(null);
				
				numberBoardView.setStr(initial_num);
			}
		});
		// No text is copied here because the Update callback already writes every key press into
		// the box. Confirm only closes the keyboards, or saves when isOneReadNum is set.
		btconfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOneReadNum) {
					meter_save.performClick();
				} else {
					wheelKeyBoardView.setVisibility(View.GONE);
					numberBoardView.setVisibility(View.GONE);
					ll_bt.setVisibility(View.VISIBLE);
				}
				numberBoardView.setStr("");
			}
		});
		// Switching to the wheel is remembered in "IsWheelBoard". If the length is over 6, the
		// wheel is still shown but keeps its previous value, and a toast asks for the number
		// board.
		btswitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText editText_read = emeter_nowreadnum;
				if(ReadNumType == 1){
					editText_read = emeter_nowreadnumJ;
				}else if(ReadNumType == 2){
					editText_read = emeter_nowreadnumF;
				}else if(ReadNumType == 3){
					editText_read = emeter_nowreadnumP;
				}else if(ReadNumType == 4){
					editText_read = emeter_nowreadnumG;
				}
				numberBoardView.setVisibility(View.GONE);
				int length = CommonHelper.getLength(editText_read.getText().toString());
				if(length > 6) {
					Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘",Toast.LENGTH_LONG).show();
				}else {
					// An empty box is refilled with initial_num before seeding the wheel, so the
					// wheel never starts from an empty string.
					if (length == 0) {//防空
						editText_read.setText(initial_num);
						Log.i("emeter_nowreadnum915",initial_num);
					}
					wheelKeyBoardView.setValue(editText_read.getText().toString());
				}
				wheelKeyBoardView.setVisibility(View.VISIBLE);
				sp.edit().putBoolean("IsWheelBoard",true).commit(); 
				ll_bt.setVisibility(View.GONE);
				scrollView.post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		});
		// 键盘监听初始化
		numberBoardView.setOnClick(new NumberBoardView.OnRefreshHandler() {
			@Override
			public void Update() {
				// Each number-board key press replaces the active box text with the whole board
				// buffer, chosen by ReadNumType (0 single, 1 to 4 for 尖/峰/平/谷).
				EditText editText_read = emeter_nowreadnum;
				if(ReadNumType == 1){
					editText_read = emeter_nowreadnumJ;
				}else if(ReadNumType == 2){
					editText_read = emeter_nowreadnumF;
				}else if(ReadNumType == 3){
					editText_read = emeter_nowreadnumP;
				}else if(ReadNumType == 4){
					editText_read = emeter_nowreadnumG;
				}
				editText_read.setText(numberBoardView.getStr());
				Log.i("emeter_nowreadnum946",numberBoardView.getStr());

			}
		});
		emeter_nowreadnum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (wheelKeyBoardView.getVisibility() != View.VISIBLE
						&& numberBoardView.getVisibility() != View.VISIBLE) {
					initial_num = emeter_nowreadnum.getText().toString();
					ReadNumType = 0;
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editTextInTextBox, InputMethodManager.SHOW_FORCED);
					imm.hideSoftInputFromWindow(editTextInTextBox.getWindowToken(), 0); // 强制隐藏键盘
					emeter_des.getEditText().clearFocus();
					if (wheelKeyBoardView.getVisibility() != View.VISIBLE
							&& numberBoardView.getVisibility() != View.VISIBLE) {

						if (sp.getBoolean("IsWheelBoard",false)) {
							int length = CommonHelper.getLength(emeter_nowreadnum.getText().toString());
							if(length > 6){
								Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘",Toast.LENGTH_LONG).show();
							}else{
								wheelKeyBoardView.setValue(emeter_nowreadnum.getText().toString());
							}
							
							wheelKeyBoardView.setVisibility(View.VISIBLE);
							numberBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard", true).commit(); 
						} else {
							numberBoardView.setVisibility(View.VISIBLE);
							Log.i("emeter_nowreadnum0","");
							emeter_nowreadnum.setText("");
							numberBoardView.setStr(emeter_nowreadnum.getText()
									.toString());
							wheelKeyBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard",false).commit(); 
						}

						ll_bt.setVisibility(View.GONE);
						scrollView.post(new Runnable() {
							@Override
							public void run() {
								if (isOneReadNum) {
									scrollView.fullScroll(View.FOCUS_DOWN);
								}
							}
						});
					} else {
						wheelKeyBoardView.setVisibility(View.GONE);
						numberBoardView.setVisibility(View.GONE);
						ll_bt.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		
		
		// Keeps focus on the single reading box and moves the cursor to the end after every
		// change. This runs alongside the shared watcher added earlier.
		emeter_nowreadnum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				Log.d("本次读数变化",s.toString());
				if (!TextUtils.isEmpty(s.toString())){
					emeter_nowreadnum.requestFocus();
					emeter_nowreadnum.setSelection(s.toString().length());	
					emeter_nowreadnum.setSelectAllOnFocus(true);			
				}
				else {
					emeter_nowreadnum.requestFocus();
				}
			}
		});
		
		// 按下读数框时弹出自定义键盘；键盘已打开时点其它读数框则取消录入
		emeter_nowreadnum.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While a keyboard is open, touching a different reading box cancels the current
				// entry through both cancel handlers. These run before initial_num and ReadNumType
				// are reassigned, so they restore the previous box. Touching the same box does
				// nothing.
				if (wheelKeyBoardView.getVisibility() == View.VISIBLE
						|| numberBoardView.getVisibility() == View.VISIBLE) {
					if(ReadNumType != 0)
					{
						btcancel.performClick();
						tv_cancel.performClick();
					}
					return true;
				}
				// Reached on every event while no keyboard is open. After ACTION_DOWN opens a
				// keyboard, later events of the same gesture take the early return above.
				initial_num = emeter_nowreadnum.getText().toString();
				ReadNumType = 0;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Shows and then immediately hides the system keyboard on the description
					// box's window, and clears its focus. This ensures only the custom keyboard is
					// on screen.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editTextInTextBox, InputMethodManager.SHOW_FORCED);
					imm.hideSoftInputFromWindow(editTextInTextBox.getWindowToken(), 0); // 强制隐藏键盘
					emeter_des.getEditText().clearFocus();
					// The keyboard type comes from "IsWheelBoard", which defaults to false (number
					// board). Each box rewrites it with the type it opened.
					if (wheelKeyBoardView.getVisibility() != View.VISIBLE&& numberBoardView.getVisibility() != View.VISIBLE) 
					{
						
						//根据配置信息设置键盘
						if(sp.getBoolean("IsWheelBoard",false)){
							int length = CommonHelper.getLength(emeter_nowreadnum.getText().toString());
							// The wheel only holds values up to length 6. Past that, a toast is
							// shown and the wheel opens with its previous value while the box text
							// is left unchanged.
							if(length > 6) {
								Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘", Toast.LENGTH_LONG).show();
							}else {
								wheelKeyBoardView.setValue(emeter_nowreadnum.getText().toString());
							}
							wheelKeyBoardView.setVisibility(View.VISIBLE);
							numberBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard", true).commit();
						}else {
							numberBoardView.setVisibility(View.VISIBLE);
							// With GoneMeterRead set, the number board starts from an empty,
							// highlighted box. Cancel restores initial_num and removes the
							// highlight.
							if (CommonUtils.GoneMeterRead) {
								Log.i("emeter_nowreadnum1","");
								emeter_nowreadnum.setText("");
								emeter_nowreadnum.requestFocus();
								emeter_nowreadnum.setBackgroundResource(R.drawable.inspstatus_orange_solid2);
							}
							numberBoardView.setStr(emeter_nowreadnum.getText().toString());
							wheelKeyBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard", false).commit();

						}

						ll_bt.setVisibility(View.GONE);
						scrollView.post(new Runnable() {
							@Override
							public void run() {
								if (isOneReadNum) {
									scrollView.fullScroll(View.FOCUS_DOWN);
								}
							}
						});
					} else {
						wheelKeyBoardView.setVisibility(View.GONE);
						numberBoardView.setVisibility(View.GONE);
						ll_bt.setVisibility(View.VISIBLE);
					}
				}							
				// Always consumed, so the EditText never gets its default touch handling such as
				// cursor placement or the system keyboard.
				return true;
			}
			
		});
		// 尖峰
		emeter_nowreadnumJ.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())){
					emeter_nowreadnumJ.requestFocus();
					emeter_nowreadnumJ.setSelection(s.toString().length());					
				}
				else {
					emeter_nowreadnumJ.requestFocus();
				}
			}
		});
		
		emeter_nowreadnumJ.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (wheelKeyBoardView.getVisibility() == View.VISIBLE
						|| numberBoardView.getVisibility() == View.VISIBLE) {
					if(ReadNumType != 1)
					{
						btcancel.performClick();
						tv_cancel.performClick();
					}
					return true;
				}
				initial_num = emeter_nowreadnumJ.getText().toString();
				ReadNumType = 1;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editTextInTextBox, InputMethodManager.SHOW_FORCED);
					imm.hideSoftInputFromWindow(editTextInTextBox.getWindowToken(), 0); // 强制隐藏键盘
					emeter_des.getEditText().clearFocus();
					if (wheelKeyBoardView.getVisibility() != View.VISIBLE&& numberBoardView.getVisibility() != View.VISIBLE) {
						if(sp.getBoolean("IsWheelBoard",false)){
							int length = CommonHelper.getLength(emeter_nowreadnumJ.getText().toString());
							if(length > 6){
								Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘",Toast.LENGTH_LONG).show();
							}else{
								wheelKeyBoardView.setValue(emeter_nowreadnumJ.getText().toString());
							}
							wheelKeyBoardView.setVisibility(View.VISIBLE);
							numberBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard",true).commit(); 
						}
						else{
							numberBoardView.setVisibility(View.VISIBLE);
							if(CommonUtils.GoneMeterRead){
								emeter_nowreadnumJ.setText("");
								emeter_nowreadnumJ.requestFocus();
								emeter_nowreadnumJ.setBackgroundResource(R.drawable.inspstatus_orange_solid2);
							}
							numberBoardView.setStr(emeter_nowreadnumJ.getText().toString());
							wheelKeyBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard",false).commit(); 
						}
						ll_bt.setVisibility(View.GONE);
					} else {
						wheelKeyBoardView.setVisibility(View.GONE);
						numberBoardView.setVisibility(View.GONE);
						ll_bt.setVisibility(View.VISIBLE);
					}
				}							
				return true;
			}
			
		});
		// 峰
		emeter_nowreadnumF.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())){
					emeter_nowreadnumF.requestFocus();
					emeter_nowreadnumF.setSelection(s.toString().length());					
				}
				else {
					emeter_nowreadnumF.requestFocus();
				}
			}
		});
		
		emeter_nowreadnumF.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (wheelKeyBoardView.getVisibility() == View.VISIBLE
						|| numberBoardView.getVisibility() == View.VISIBLE) {
					if(ReadNumType != 2)
					{
						btcancel.performClick();
						tv_cancel.performClick();
					}
					return true;
				}
				initial_num = emeter_nowreadnumF.getText().toString();
				ReadNumType = 2;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editTextInTextBox, InputMethodManager.SHOW_FORCED);
					imm.hideSoftInputFromWindow(editTextInTextBox.getWindowToken(), 0); // 强制隐藏键盘
					emeter_des.getEditText().clearFocus();
					if (wheelKeyBoardView.getVisibility() != View.VISIBLE&& numberBoardView.getVisibility() != View.VISIBLE) {
						if(sp.getBoolean("IsWheelBoard",false)){
							int length = CommonHelper.getLength(emeter_nowreadnumF.getText().toString());
							if(length > 6){
								Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘",Toast.LENGTH_LONG).show();
							}else{
								wheelKeyBoardView.setValue(emeter_nowreadnumF.getText().toString());
							}
							wheelKeyBoardView.setVisibility(View.VISIBLE);
							numberBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard",true).commit(); 
						}
						else{
							numberBoardView.setVisibility(View.VISIBLE);
							if(CommonUtils.GoneMeterRead){
								emeter_nowreadnumF.setText("");
								emeter_nowreadnumF.requestFocus();
								emeter_nowreadnumF.setBackgroundResource(R.drawable.inspstatus_orange_solid2);
							}
							numberBoardView.setStr(emeter_nowreadnumF.getText().toString());
							wheelKeyBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard",false).commit(); 
						}
						ll_bt.setVisibility(View.GONE);
					} else {
						wheelKeyBoardView.setVisibility(View.GONE);
						numberBoardView.setVisibility(View.GONE);
						ll_bt.setVisibility(View.VISIBLE);
					}
					
				}							
				return true;
			}	
		});
		// 平
		emeter_nowreadnumP.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())){
					emeter_nowreadnumP.requestFocus();
					emeter_nowreadnumP.setSelection(s.toString().length());					
				}
				else {
					emeter_nowreadnumP.requestFocus();
				}
			}
		});
		
		emeter_nowreadnumP.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (wheelKeyBoardView.getVisibility() == View.VISIBLE
						|| numberBoardView.getVisibility() == View.VISIBLE) {
					if(ReadNumType != 3)
					{
						btcancel.performClick();
						tv_cancel.performClick();
					}
					return true;
				}
				initial_num = emeter_nowreadnumP.getText().toString();
				ReadNumType = 3;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editTextInTextBox, InputMethodManager.SHOW_FORCED);
					imm.hideSoftInputFromWindow(editTextInTextBox.getWindowToken(), 0); // 强制隐藏键盘
					emeter_des.getEditText().clearFocus();
					if (wheelKeyBoardView.getVisibility() != View.VISIBLE&& numberBoardView.getVisibility() != View.VISIBLE) {
						if(sp.getBoolean("IsWheelBoard",false)){
							int length = CommonHelper.getLength(emeter_nowreadnumP.getText().toString());
							if(length > 6){
								Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘",Toast.LENGTH_LONG).show();
							}else{
								wheelKeyBoardView.setValue(emeter_nowreadnumP.getText().toString());
							}
							wheelKeyBoardView.setVisibility(View.VISIBLE);
							numberBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard",true).commit(); 
						}
						else{
							numberBoardView.setVisibility(View.VISIBLE);
							if(CommonUtils.GoneMeterRead){
								emeter_nowreadnumP.setText("");
								emeter_nowreadnumP.requestFocus();
								emeter_nowreadnumP.setBackgroundResource(R.drawable.inspstatus_orange_solid2);
							}
							numberBoardView.setStr(emeter_nowreadnumP.getText().toString());
							wheelKeyBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard",false).commit(); 
						}
						ll_bt.setVisibility(View.GONE);
						// Unlike the single box, which scrolls only when isOneReadNum is set, this
						// box always scrolls to the bottom after its keyboard opens.
						scrollView.post(new Runnable() {
							@Override
							public void run() {
								scrollView.fullScroll(View.FOCUS_DOWN);
							}
						});
					} else {
						wheelKeyBoardView.setVisibility(View.GONE);
						numberBoardView.setVisibility(View.GONE);
						ll_bt.setVisibility(View.VISIBLE);
					}
					
				}							
				return true;
			}
			
		});
		// 谷
		emeter_nowreadnumG.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(s.toString())){
					emeter_nowreadnumG.requestFocus();
					emeter_nowreadnumG.setSelection(s.toString().length());		
				}
				else {
					emeter_nowreadnumG.requestFocus();
				}
			}
		});
		
		emeter_nowreadnumG.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (wheelKeyBoardView.getVisibility() == View.VISIBLE
						|| numberBoardView.getVisibility() == View.VISIBLE) {
					if(ReadNumType != 4)
					{
						btcancel.performClick();
						tv_cancel.performClick();
					}
					return true;
				}
				initial_num = emeter_nowreadnumG.getText().toString();
				ReadNumType = 4;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editTextInTextBox, InputMethodManager.SHOW_FORCED);
					imm.hideSoftInputFromWindow(editTextInTextBox.getWindowToken(), 0); // 强制隐藏键盘
					emeter_des.getEditText().clearFocus();
					
					if (wheelKeyBoardView.getVisibility() != View.VISIBLE&& numberBoardView.getVisibility() != View.VISIBLE) {
						if(sp.getBoolean("IsWheelBoard",false)){
							int length = CommonHelper.getLength(emeter_nowreadnumG.getText().toString());
							if(length > 6){
								Toast.makeText(cxt, "此数字超过轮盘键盘能显示的数字，请切换到数字键盘",Toast.LENGTH_LONG).show();
							}else{
								wheelKeyBoardView.setValue(emeter_nowreadnumG.getText().toString());
							}
							wheelKeyBoardView.setVisibility(View.VISIBLE);
							numberBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard",true).commit(); 
						}
						else{
							numberBoardView.setVisibility(View.VISIBLE);
							if(CommonUtils.GoneMeterRead){
								emeter_nowreadnumG.setText("");
								emeter_nowreadnumG.requestFocus();
								emeter_nowreadnumG.setBackgroundResource(R.drawable.inspstatus_orange_solid2);
							}
							numberBoardView.setStr(emeter_nowreadnumG.getText().toString());
							wheelKeyBoardView.setVisibility(View.GONE);
							sp.edit().putBoolean("IsWheelBoard",false).commit(); 
						}
						ll_bt.setVisibility(View.GONE);
						scrollView.post(new Runnable() {
							@Override
							public void run() {
								scrollView.fullScroll(View.FOCUS_DOWN);
							}
						});
					} else {
						wheelKeyBoardView.setVisibility(View.GONE);
						numberBoardView.setVisibility(View.GONE);
						ll_bt.setVisibility(View.VISIBLE);
					}
					
				}							
				return true;
			}
			
		});
		
		// 轮盘键盘监听初始化
		wheelKeyBoardView.setOnClick(new WheelKeyBoardView.OnUpDateHandler() {

			@Override
			public void Update() {
				EditText editText_read = emeter_nowreadnum;
				String str = editText_read.getText().toString();
				if(ReadNumType == 1){
					editText_read = emeter_nowreadnumJ;
				}else if(ReadNumType == 2){
					editText_read = emeter_nowreadnumF;
				}else if(ReadNumType == 3){
					editText_read = emeter_nowreadnumP;
				}else if(ReadNumType == 4){
					editText_read = emeter_nowreadnumG;
				}
				Log.i("str",str);
				// Counts only the characters before the last dot. "123456.78" gives 6 and the
				// wheel value is written; "1234567.8" gives 7 and the update is dropped. Empty
				// text counts as 0.
				int length = 0;
				if(!TextUtils.isEmpty(str)){
					if(str.contains(".")){
						length = str.substring(0, str.lastIndexOf(".")).length();
						Log.i("length", String.valueOf(length));
					}else{
						 length = str.length();
						 Log.i("length", String.valueOf(length));
					}
				}
				if(length <= 6){
					editText_read.setText(wheelKeyBoardView.getValue());
					Log.i("emeter_nowreadnum1425",wheelKeyBoardView.getValue());
				}
			}

		});

		// Tapping the scroll area closes the keyboards only when the wheel is visible. An open
		// number board alone stays open.
		scrollView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (wheelKeyBoardView.getVisibility() == View.VISIBLE) {
					wheelKeyBoardView.setVisibility(View.GONE);
					numberBoardView.setVisibility(View.GONE);
					ll_bt.setVisibility(View.VISIBLE);
				}
			}
		});
		
		//设置自由抄表默认状态
		toggleOffline(slipButton.isChecked());
	}
}
