/*
 * Form row view: a vertical LinearLayout holding an inflated row (title, required dot, left and
 * right icons, content EditText), with optional one-pixel lines above and below. XML attributes
 * are read into fields first. initView then builds the row and calls setType, which decides
 * whether the content is typed, passed on as a click to an OnSTBListener, or filled from a date
 * dialog. The dialog parses the current text, lets the user pick, and writes the result back into
 * the same EditText that getContent reads.
 */
package com.mitevia.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mitevia.common.R;
import com.mitevia.common.selector.tuya.CommonHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SuperTextBox extends LinearLayout {
    private TextView tvTitle;
    private String title;
    private EditText etContent;
    private ImageView ivPoint;
    private ImageView ivLeftIcon;
    private ImageView ivRightIcon;
    private OnSTBListener mListener;
    /**
     * Used as the hint by the text, dialog, time, drop and edit types; the date and number types
     * leave the hint unset.
     */
    private String defaultValue;
    private boolean isRequired; //必填 *小圆点
    private boolean isEdit;
    private boolean readOnly;
    private boolean topLine;
    private boolean bottomLine;
    
    private int leftIcon;
    private int rightIcon;
    /**
     * Holds the normalised type: setType stores TYPE_TEXT for time, drop, dialog and unknown
     * values, and the click handlers read this field when a click happens, not when they are
     * attached.
     */
    private int type;
    
    public SuperTextBox(Context context) {
        this(context, null);
    }
    
    public SuperTextBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public SuperTextBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initView();
    }
    
    /**
     * Absent booleans default to false, absent icons to 0 (no icon), and an absent stb_type to
     * TYPE_TEXT.
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SuperTextBox);
        title = a.getString(R.styleable.SuperTextBox_stb_title);
        defaultValue = a.getString(R.styleable.SuperTextBox_stb_defaultValue);
        isRequired = a.getBoolean(R.styleable.SuperTextBox_stb_required, false);
        isEdit = a.getBoolean(R.styleable.SuperTextBox_stb_edit, false);
        topLine = a.getBoolean(R.styleable.SuperTextBox_stb_topLine, false);
        bottomLine = a.getBoolean(R.styleable.SuperTextBox_stb_bottomLine, false);
        
        leftIcon = a.getResourceId(R.styleable.SuperTextBox_stb_leftIcon, 0);
        rightIcon = a.getResourceId(R.styleable.SuperTextBox_stb_rightIcon, 0);
        
        type = a.getInt(R.styleable.SuperTextBox_stb_type, Type.TYPE_TEXT);
        a.recycle();
    }
    
    private void initView() {
        // Inflated without a parent, so the row gets its size only from the addView call below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_super_text_box, null);
        ivLeftIcon = (ImageView) view.findViewById(R.id.iv_left_icon);
        ivRightIcon = (ImageView) view.findViewById(R.id.iv_right_icon);
        ivPoint = (ImageView) view.findViewById(R.id.iv_point);
        
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        etContent = (EditText) view.findViewById(R.id.et_content);
        
        // Must follow the findViewById calls, since setType configures etContent directly.
        setType(type);
        initListener();
        tvTitle.setText(title);
        setImageResource(leftIcon, ivLeftIcon);
        setImageResource(rightIcon, ivRightIcon);
        
        // The dot stays hidden unless stb_required is true.
        if (isRequired) {
            ivPoint.setVisibility(VISIBLE);
        } else {
            ivPoint.setVisibility(GONE);
        }
        
        
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        
        setBackgroundColor(Color.WHITE);
        if (topLine) {
            
            // The order of the addView calls sets the stacking: optional top line, then the row,
            // then optional bottom line, each line one pixel tall.
            addView(new View(getContext()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            
        }
        
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (bottomLine) {
            View vlline = new View(getContext());
            vlline.setBackgroundResource(R.color.linecolor);
            addView(vlline, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
    }
    
    private void initListener() {
        // Matches setImageResource, which hides the icon when rightIcon is 0.
        if (rightIcon != 0) {
            ivRightIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For the date type the right icon opens the picker and the listener is not
                    // called.
                    if (type == Type.TYPE_DATE) {
                        showDateTimeDialog();
                        return;
                    }
                    if (mListener != null) {
                        mListener.onClickRight();
                    }
                }
            });
        }
    }
    
    
    /**
     * A resource id of 0 hides the image view; any other id shows it with that image.
     */
    private void setImageResource(int istbrightIcon, ImageView ivRightIcon) {
        if (istbrightIcon == 0) {
            ivRightIcon.setVisibility(GONE);
        } else {
            ivRightIcon.setVisibility(VISIBLE);
            ivRightIcon.setImageResource(istbrightIcon);
        }
    }
    
    /**
     * 1文本 2选择 3时间 4下拉 5输入 6数字  7日期 8数字和字母
     */
    
    public void setType(int type) {
        // Text, dialog, time and drop share one behaviour: the content cannot be edited, shows
        // defaultValue as its hint, and reports taps through onClickContent.
        switch (type) {
            case Type.TYPE_TIME:
            case Type.TYPE_DROP:
            case Type.TYPE_TEXT:
            case Type.TYPE_DIALOG:
                this.type = Type.TYPE_TEXT;
                
                setCouldGetFocus(false);
                etContent.setHint(defaultValue);
                etContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onClickContent();
                        }
                    }
                });
                break;
            case Type.TYPE_EDIT:
                this.type = Type.TYPE_EDIT;
                etContent.setHint(defaultValue);
                setCouldGetFocus(true);
                
                break;
            case Type.TYPE_NUMBER:
                this.type = Type.TYPE_NUMBER;
                setCouldGetFocus(true);
                // Accepts digits with a decimal point.
                etContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                
                break;
            case Type.TYPE_NUMBER_AND_LETTER:
                setCouldGetFocus(true);
                etContent.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The key listener limits the accepted characters to the ten digits and the 26
                // letters in either case.
                etContent.setKeyListener(DigitsKeyListener.getInstance("0123456789" +
                        "zxcvbnmasdfghjklqwertyuiop" +
                        "ZXCVBNMASDFGHJKLQWERTYUIOP"));
                break;
            case Type.TYPE_DATE:
                this.type = Type.TYPE_DATE;
                // The content cannot be edited; a tap opens the date picker and does not reach the
                // listener.
                setCouldGetFocus(false);
                etContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDateTimeDialog();
                    }
                });
                break;
            default:
                // An unknown value is stored as TYPE_TEXT but gets no focus or click setup.
                this.type = Type.TYPE_TEXT;
                break;
        }
    }
    
    /**
     * The cursor and both focus modes are switched together, so a field that cannot be edited
     * shows no caret and does not take focus on touch.
     */
    private void setCouldGetFocus(boolean isEditable) {
        //完成属性的设置
        if (etContent != null) {
            etContent.setCursorVisible(isEditable);
            etContent.setFocusable(isEditable);
            etContent.setFocusableInTouchMode(isEditable);
        }
    }
    
    
    public void addTextChangedListener(TextWatcher watcher) {
        if (etContent != null) {
            etContent.addTextChangedListener(watcher);
        }
    }
    
    public String getContent() {
        if (etContent != null) {
            // Returns the text trimmed of surrounding whitespace.
            return etContent.getText().toString().trim();
        }
        return "";
    }
    
    private void showDateTimeDialog() {
        // The current text is the starting value; it is parsed with yyyy-MM-dd for the date type
        // and with yyyy-MM-dd HH:mm otherwise.
        String s = etContent.getText().toString().trim();
        View timepickerview = LayoutInflater.from(getContext()).inflate(R.layout.datetime_picker, null);
        DatePicker datePicker = (DatePicker) timepickerview.findViewById(R.id.datepicker);
        TimePicker timePicker = (TimePicker) timepickerview.findViewById(R.id.timepicker);
        TextView tvTitle = (TextView) timepickerview.findViewById(R.id.tv_title);
        SimpleDateFormat sdf;
        
        if (type == Type.TYPE_DATE) {
            timePicker.setVisibility(GONE);
            sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        } else {
            timePicker.setVisibility(VISIBLE);
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        }
        
        tvTitle.setText("选择日期");
        
        // Starts at the current time; if the text is empty, that time is kept, and if parsing
        // fails, the stack trace is printed and that time is also kept.
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(s)) {
            try {
                calendar.setTime(sdf.parse(s));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March is 2, which is why the month is written as month
        // + 1.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        
        // A two-slot array lets the anonymous listeners update the chosen date (dt[0]) and time
        // (dt[1]); both slots start from the initial calendar, so pressing the positive button
        // without changes writes the starting value back.
        final String[] dt = new String[]{year + "-" + CommonHelper.doubleFormat(month + 1) + "-" + CommonHelper.doubleFormat(day),
                CommonHelper.doubleFormat(hour) + ":" + CommonHelper.doubleFormat(minute)};
        // The date listener only rewrites dt[0]; the time listener below only rewrites dt[1].
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String ddt = year + "-" + CommonHelper.doubleFormat(monthOfYear + 1) + "-" + CommonHelper.doubleFormat(dayOfMonth);
                dt[0] = ddt;
            }
        });
        
        
        // 24-hour mode matches the HH field of the parse pattern.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minuteOfHour) {
                String dtTime = CommonHelper.doubleFormat(hourOfDay) + ":" + CommonHelper.doubleFormat(minuteOfHour);
                dt[1] = dtTime;
            }
        });
        
        // The positive button writes only the date for the date type, or date, space and time
        // otherwise, built to the yyyy-MM-dd and HH:mm layouts that the parse step above uses. The
        // negative button only closes the dialog.
        new AlertDialog.Builder(getContext()).setView(timepickerview).setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type == Type.TYPE_DATE) {
                    etContent.setText(dt[0]);
                } else {
                    etContent.setText(dt[0] + " " + dt[1]);
                }
            }
        }).setNegativeButton("取消", null).show();
    }
    
    /**
     * Replaces any previous listener; the handlers read it at click time.
     */
    public void setListener(OnSTBListener listener) {
        mListener = listener;
    }
    
    /**
     * Sets the text directly, so for the date type it also becomes the picker's starting value the
     * next time it opens.
     */
    public void setContentText(String content) {
        if (etContent != null) {
            etContent.setText(content);
        }
    }
    
    /**
     * Stores the flag that getReadOnly returns.
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
    
    public boolean getReadOnly() {
        return this.readOnly;
    }
    
    /**
     * Both callbacks have empty bodies, so subclasses override only the ones they need.
     */
    public abstract static class OnSTBListener {
        public void onClickRight() {
        }
        
        public void onClickContent() {
        }
        
    }
    
    /**
     * Integer codes for stb_type and setType; the value read from XML is compared against these
     * constants.
     */
    public static class Type {
        public final static int TYPE_TEXT = 1;
        public final static int TYPE_DIALOG = 2;
        public final static int TYPE_TIME = 3;
        public final static int TYPE_DROP = 4;
        public final static int TYPE_EDIT = 5;
        public final static int TYPE_NUMBER = 6;
        public final static int TYPE_DATE = 7;
        public final static int TYPE_NUMBER_AND_LETTER = 8;
    }
}
