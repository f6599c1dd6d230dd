/*
 * Builds a collapsible section that shows one entry of a flow entity's detail data. The
 * constructor reads the supplied list of FlowInfoContentValue items and adds one widget per item
 * to an inner container, choosing a text box, check box, attachment box or select box by the
 * item's data type string. Edits are written back into the same list objects, which are found
 * through the list index stored as each editor's tag. Items whose trigger flag is "1" post a
 * FlowInfoMessageEvent on the default EventBus and set the static
 * FlowInfoDetailActivity.IsDetailTriggerEvent flag. Date, date-time and time items open picker
 * dialogs, and a date-time pick recomputes the leave day and hour boxes from the start and end
 * date boxes.
 */
package jeez.pms.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jeez.pms.asynctask.GetTypeByEntityAsync;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.CommonItem;
import jeez.pms.bean.CommonItems;
import jeez.pms.bean.FlowInfoContentValue;
import jeez.pms.bus.FlowInfoMessageEvent;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.chat.utils.ToastUtil;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.FlowInfoDetailActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.ui.common.PictureBrowseActivity;
import jeez.pms.utils.LimitDecimal;

import org.greenrobot.eventbus.EventBus;

/**
 *@Description: 流程实体ui详细信息
 */
public class FlowInfoDetailItemView extends LinearLayout {

    /**
     * Receives one child per list item, in list order, because every branch of the build loop adds
     * exactly one view. The title bar hides or shows this container, and updateView searches its
     * children by id.
     */
    private LinearLayout container;
    /**
     * Clicking the title bar toggles the container. The bar itself is hidden when size is 1.
     */
    private LinearLayout ll_detail_title;
    private ImageView iv_detail_title;
    private TextView tv_detail_title;
    private Context mContext;
    //是否可以输入电话号码或者身份证号码 :inputType的id
    private int inputType = -1;
    /**
     * Sent unchanged as the entity id in every FlowInfoMessageEvent posted from this section.
     */
    private String EntityID = "";
    private int type;//1 下一步 2审批：8,9 3被审批
    /**
     * Each of these four boxes is set only when a text-type item carries the matching title (start
     * date, end date, leave days, leave hours). If two items share a title, the later one wins.
     * caculateDayAndHour does nothing unless all four are set.
     */
    private FlowInfoBox startDateItemView;
    private FlowInfoBox endDateItemView;
    private FlowInfoBox dayItemView;
    private FlowInfoBox hourItemView;
    /**
     * Only the list constructor sets this, from CommonUtils.HoursDay or 8 when that value is 0.
     * The AttributeSet constructor leaves it at 0.
     */
    private double HoursDay = 0; //1天等于几小时
    /**
     * Position and InfoName come from setPosition. The listeners read them when an event fires,
     * not when the widget is built, so a later setPosition call changes the values sent in later
     * events.
     */
    private int Position;
    private String InfoName;
    /**
     * When this is 1, editing is switched off on every box and check box. Select boxes are only
     * built when it is 0.
     */
    private int readOnly;
    /**
     * initView overwrites this starting value based on size.
     */
    private boolean isExpanded = true;//是否展开
    /**
     * A value of 1 hides the title bar and keeps the content expanded. Any other value shows the
     * bar and starts the section collapsed.
     */
    private int size;

    /**
     * Holds the caller's own list. The text watchers and check listeners write into its elements
     * directly, so the caller sees edits without any getter.
     */
    private List<FlowInfoContentValue> list;

    /**
     * The list stays null here, so initView only inflates the empty section. Because size is 0,
     * the title bar is visible and the section starts collapsed.
     */
    public FlowInfoDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        initView();
    }

    /**
     * Every field initView reads must be assigned before it runs, which is why initView is the
     * last call.
     */
    public FlowInfoDetailItemView(Context context, List<FlowInfoContentValue> list, int readOnly, int status, int size, int inputType, String EntityID) {
        super(context, null);

        mContext = context;
        this.inputType = inputType;
        this.list = list;
        this.readOnly = readOnly;
        this.type = status;
        this.size = size;
        this.EntityID = EntityID;
        // A HoursDay of 0 in CommonUtils is treated as unset, and 8 hours per day is used instead.
        if (CommonUtils.HoursDay != 0) {
            HoursDay = CommonUtils.HoursDay;
        } else {
            HoursDay = 8;
        }
        initView();
    }

    /**
     * Passes inputType -1, so number items (type "102") fall back to input type 2.
     */
    public FlowInfoDetailItemView(Context context, List<FlowInfoContentValue> list, int readOnly, int status, int size, String EntityID) {
        this(context, list, readOnly, status, size, -1, EntityID);
    }

    /**
     * Applies each replace to the whole string in turn, turning each placeholder token back into
     * its symbol (%, *, #, &, ¥, @, ( and )). A null str throws NullPointerException, which is why
     * callers check for null first.
     */
    public String replacexml1(String str) {
        return str.replace("极致百分号", "%")
                .replace("极致乘号", "*")
                .replace("极致井号", "#")
                .replace("极致与号", "&")
                .replace("极致币别符", "¥")
                .replace("极致艾特号", "@")
                .replace("极致左括号", "(")
                .replace("极致右括号", ")");
    }

    /**
     * The title is only visible when size is not 1, because otherwise the title bar is gone.
     */
    public void setTitle(String title) {
        tv_detail_title.setText(title);
    }

    public void setPosition(int Position, String InfoName) {
        this.Position = Position;
        this.InfoName = InfoName;
    }

    /**
     * Inflates the shell, sets the expanded state, then walks the list and builds one widget per
     * item. The listeners it attaches are what keep the list in step with the widgets.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing true attaches the inflated layout to this LinearLayout. The returned view is
        // therefore this view, and the findViewById calls search inside it.
        View convertView = inflater.inflate(R.layout.linearlayout_container, this, true);
        container = (LinearLayout) convertView.findViewById(R.id.ll_container);
        ll_detail_title = (LinearLayout) convertView.findViewById(R.id.ll_detail_title);
        iv_detail_title = (ImageView) convertView.findViewById(R.id.iv_detail_title);
        tv_detail_title = (TextView) convertView.findViewById(R.id.tv_detail_title);
        // Focus is cleared and handed to the title bar before the container is hidden or shown, so
        // no editor inside keeps focus while it is toggled.
        ll_detail_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded) {
                    isExpanded = false;
                    CommonHelper.clearViewFocus(mContext);
                    ll_detail_title.requestFocus();
                    container.setVisibility(View.GONE);
                    iv_detail_title.setImageResource(R.drawable.ic_shixin_jiantou_you);
                } else {
                    isExpanded = true;
                    CommonHelper.clearViewFocus(mContext);
                    ll_detail_title.requestFocus();
                    container.setVisibility(View.VISIBLE);
                    iv_detail_title.setImageResource(R.drawable.ic_shixin_jiantou_xia);
                }
            }
        });
        // With size 1 the section cannot be collapsed. With any other size it starts collapsed
        // until the bar is tapped.
        if (size == 1) {
            isExpanded = true;
            ll_detail_title.setVisibility(GONE);
        } else {
            isExpanded = false;
            ll_detail_title.setVisibility(VISIBLE);
        }
        // Matches the container visibility and arrow icon to the state chosen above. A down arrow
        // means expanded and a right arrow means collapsed.
        if (isExpanded) {
            container.setVisibility(View.VISIBLE);
            iv_detail_title.setImageResource(R.drawable.ic_shixin_jiantou_xia);
        } else {
            container.setVisibility(View.GONE);
            iv_detail_title.setImageResource(R.drawable.ic_shixin_jiantou_you);
        }
        if (list != null && list.size() > 0) {
            for (int index = 0; index < list.size(); index++) {
                // getDataType() must not be null, because every branch calls equals or startsWith
                // on it.
                FlowInfoContentValue contentValue = list.get(index);
                //开始时间和结束时间
                if (contentValue.getDataType().equals("101") || contentValue.getDataType().equals("102") ||
                        contentValue.getDataType().equals("103") || contentValue.getDataType().equals("104") ||
                        contentValue.getDataType().equals("106") || contentValue.getDataType().equals("107")) {
                    // Handles text (101), number (102), 103, date (104), date-time (106) and time
                    // (107) items as FlowInfoBox rows.
                    final FlowInfoBox tb = new FlowInfoBox(mContext);
                    if ("开始日期".equals(contentValue.getTital())) {
                        startDateItemView = tb;
                    } else if ("结束日期".equals(contentValue.getTital())) {
                        endDateItemView = tb;
                    } else if ("请假天数".equals(contentValue.getTital())) {
                        dayItemView = tb;
                    } else if ("请假小时数".equals(contentValue.getTital())) {
                        hourItemView = tb;
                    }

                    if (contentValue.getTital() != null) {
                        tb.setmTitle(replacexml1(contentValue.getTital()));
                    }
                    if (contentValue.getInfoText() != null) {
                        tb.setText(replacexml1(contentValue.getInfoText()));
                    }
                    // Text items get input type 1. Number items get the caller's inputType, or 2
                    // when none was given. Types 103, 104, 106 and 107 get 0.
                    tb.setwidth(90);
                    if (contentValue.getDataType().equals("101")) {
                        tb.settype(1);  //纯文本
                    } else if (contentValue.getDataType().equals("102")) //数字
                    {
                        if (inputType != -1) {
                            tb.settype(inputType);
                        } else {
                            tb.settype(2);
                        }
                    } else {
                        tb.settype(0);  //纯文本
                    }
                    // The order of these steps matters because later steps override earlier ones.
                    // An editable item is enabled; date and time types are then disabled for
                    // typing and get the picker icon only if editable; readOnly 1 or type 2 or 3
                    // then removes both. For example, a 104 item that is editable, with readOnly 0
                    // and type 1, ends disabled but with its icon, so its value comes only from
                    // the date dialog.
                    if (contentValue.isIscanEdit()) {
                        tb.setEnable(true);
                    }
                    if (contentValue.getDataType().equals("104") || contentValue.getDataType().equals("106") || contentValue.getDataType().equals("107")) { //时间
                        tb.setEnable(false);
                    }
                    if ((contentValue.getDataType().equals("104") || contentValue.getDataType().equals("106") || contentValue.getDataType().equals("107")) && contentValue.isIscanEdit()) {
                        tb.setRightIcon(true);
                    }
                    //动作按钮没有编辑权限
                    if (readOnly == 1) {
                        tb.setRightIcon(false);
                        tb.setEnable(false);
                    }
                    //审批中非下一步时候   2 审批状态 3 已审批 不可编辑
                    if (type == 2 || type == 3) {
                        tb.setRightIcon(false);
                        tb.setEnable(false);
                    }
                    //设置点击事件
                    tb.getmtimeIm().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int positon = (int) tb.getEditText().getTag();
                            if (list.get(positon).getDataType().equals("104")) {
                                selectDateDialog(tb.getEditText(), mContext);
                            } else if (list.get(positon).getDataType().equals("106")) {
                                showDateTimeSecondDialog(tb.getEditText(), mContext);
                            } else if (list.get(positon).getDataType().equals("107")) {
                                selectTimeDialog(tb.getEditText(), mContext);
                            }
                        }
                    });
                    //设置
                    tb.getEditText().setTag(index);
                    //注释监听器
                    tb.getEditText().addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            Log.i("", "输入文字中的状态，count是输入字符数");
                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            Log.i("", "输入文本之前的状态");
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            Log.i("", "输入文字后的状态");
                            if (!TextUtils.isEmpty(s.toString())) {
                                list.get((int) tb.getEditText().getTag()).setInfoText(s.toString());
                                if (contentValue.getDataType().equals("102")) {
                                    String str = LimitDecimal.limitTwoDecimal(s.toString());
                                    if (!str.equals(s.toString())) {
                                        tb.getEditText().setText(str);
                                        tb.getEditText().setSelection(str.length());
                                    }
                                }
                            } else {
                                if (contentValue.getDataType().equals("101") || contentValue.getDataType().equals("102")) {
                                    list.get((int) tb.getEditText().getTag()).setInfoText("0");
                                } else {
                                    list.get((int) tb.getEditText().getTag()).setInfoText(s.toString());
                                }
                            }
                            // For date and time items this fires on every text change, which in
                            // practice means each time a picker dialog writes a value. Event code
                            // 2 carries the section position, the changed item, the activity's
                            // detailsList, InfoName and EntityID.
                            if ((contentValue.getDataType().equals("104") || contentValue.getDataType().equals("106") || contentValue.getDataType().equals("107")) && contentValue.getIsTriggerEvent().equals("1")) {
                                EventBus.getDefault().post(new FlowInfoMessageEvent(2, Position, contentValue, FlowInfoDetailActivity.detailsList, InfoName, EntityID));
                                FlowInfoDetailActivity.IsDetailTriggerEvent = true;
                            }
                        }
                    });
                    //设置编辑框监听
                    tb.getEditText().setOnFocusChangeListener(new OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            contentValue.setIshasFocus(hasFocus);
                            FlowInfoDetailActivity.IsDetailTriggerEvent = true;
                            if (!hasFocus) {

                                if (contentValue.getIsTriggerEvent().equals("1")) {
                                    EventBus.getDefault().post(new FlowInfoMessageEvent(2, Position, contentValue, FlowInfoDetailActivity.detailsList, InfoName, EntityID));
                                }
                            }
                        }
                    });
                    //处理非日期输入内容是否能触发事件
                    if (contentValue.getDataType().equals("101") || contentValue.getDataType().equals("102") ||
                            contentValue.getDataType().equals("103")) {
                        // Gives triggering text, number and 103 items a single-line field with a
                        // Done key, so the editor action listener below can post the event.
                        if (contentValue.getIsTriggerEvent().equals("1")) {
                            tb.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
                            tb.getEditText().setSingleLine(true);
                        }
                    }
                    // Returning true for Done consumes the action even when the item does not
                    // trigger. Other actions return false and get the default handling.
                    tb.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                if (contentValue.getIsTriggerEvent().equals("1")) {
                                    EventBus.getDefault().post(new FlowInfoMessageEvent(2, Position, contentValue, FlowInfoDetailActivity.detailsList, InfoName, EntityID));
                                    FlowInfoDetailActivity.IsDetailTriggerEvent = true;
                                }
                                return true;
                            }
                            return false;
                        }
                    });
                    // A hide flag of "1" keeps the widget in the container (so child order still
                    // matches the list) but makes it invisible.
                    if (!TextUtils.isEmpty(contentValue.getHide()) && contentValue.getHide().equals("1")) {
                        tb.setVisibility(View.GONE);
                    }

                    container.addView(tb);
                } else if (contentValue.getDataType().equals("105")) {//单选框
                    // Check-box items are checked only when InfoText equals "是" (yes). Any other
                    // value, including empty, leaves the box unchecked.
                    final FlowInfoCheckBox checkBox = new FlowInfoCheckBox(mContext);
                    checkBox.setmTitle(contentValue.getTital());
                    checkBox.setwidth(90);
                    if (!TextUtils.isEmpty(contentValue.getInfoText()) && contentValue.getInfoText().equals("是")) {
                        checkBox.setCheck(true);
                    } else {
                        checkBox.setCheck(false);
                    }
                    // As with text boxes, readOnly 1 or type 2 or 3 overrides the item's own
                    // editable flag.
                    if (contentValue.isIscanEdit() == true) {
                        checkBox.setCanCheck(true);
                    }
                    //动作按钮没有编辑权限
                    if (readOnly == 1) {
                        checkBox.setCanCheck(false);
                    }
                    //审批中非下一步时候   2 审批状态 3 已审批 不可编辑
                    if (type == 2 || type == 3) {
                        checkBox.setCanCheck(false);
                    }
                    //设置id与列表index
                    checkBox.getmCheckBox().setTag(index);
                    // Toggling writes "是" (yes) or "否" (no) into the tagged list item. The
                    // listener is added after setCheck, so the initial state is not written back.
                    checkBox.getmCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                //获取控件id
                                int tag = (int) checkBox.getmCheckBox().getTag();
                                list.get(tag).setInfoText("是");
                            } else {
                                int tag = (int) checkBox.getmCheckBox().getTag();
                                list.get(tag).setInfoText("否");
                            }

                            if (contentValue.getIsTriggerEvent().equals("1")) {
                                EventBus.getDefault().post(new FlowInfoMessageEvent(2, Position, contentValue, FlowInfoDetailActivity.detailsList, InfoName, EntityID));
                                FlowInfoDetailActivity.IsDetailTriggerEvent = true;
                            }
                        }
                    });
                    //设置可见不可见
                    if (!TextUtils.isEmpty(contentValue.getHide()) && contentValue.getHide().equals("1")) {
                        checkBox.setVisibility(View.GONE);
                    }
                    container.addView(checkBox);
                } else if (contentValue.getDataType().equals("594")) {//显示附件
                    // Attachment items show "有附件" (has attachments) with the icon when InfoText is
                    // non-empty, and "无附件" (no attachments) otherwise. The box is never editable.
                    final FlowInfoBox tb = new FlowInfoBox(mContext);

                    if (contentValue.getTital() != null) {
                        tb.setmTitle(replacexml1(contentValue.getTital()));
                    }

                    if (!TextUtils.isEmpty(contentValue.getInfoText())) {
                        tb.setText("有附件");
                        tb.setRightIcon(true);
                    } else {
                        tb.setText("无附件");
                    }
                    tb.setwidth(90);
                    tb.settype(0);
                    tb.setEnable(false);
                    tb.getmtimeIm().setImageDrawable(getResources().getDrawable(R.drawable.zzz1));
                    tb.getmtimeIm().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            List<Accessory> listAccessorys = new ArrayList<Accessory>();
                            // Entries are separated by "#" and fields by ",", with fields read as
                            // id, file name, file type, size and update time. Entries with four or
                            // fewer fields are skipped, and a bad number skips only that entry.
                            // For example, "12,a.jpg,jpg,2048,T#13,b.png" yields one accessory
                            // with id 12 and size 2048, and the second entry is dropped.
                            String[] infoText = contentValue.getInfoText().split("#");
                            for (int j = 0; j < infoText.length; j++) {
                                String[] splitAccessory = infoText[j].split(",");
                                if (splitAccessory == null) {
                                    continue;
                                }
                                if (splitAccessory.length <= 4) {
                                    continue;
                                }

                                try {
                                    int size = 0;
                                    if (splitAccessory.length >= 4) {
                                        size = Integer.valueOf(String.valueOf(splitAccessory[3]));
                                    }
                                    Accessory accessory = new Accessory();
                                    accessory.setAccessoriesID(Integer.parseInt(splitAccessory[0]));
                                    accessory.setFileName(replacexml1(splitAccessory[1]));
                                    accessory.setFileType(splitAccessory[2]);
                                    accessory.setFileSize(size);
                                    accessory.setUpdateTime(splitAccessory[4]);
                                    listAccessorys.add(accessory);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // If no entry parses, tapping the icon does nothing.
                            if (listAccessorys.size() == 0) {
                                return;
                            }

                            // Opens PictureBrowseActivity with the parsed list, which must be
                            // Serializable to go into the Intent, along with the item title and
                            // type 0.
                            Intent intent = new Intent(mContext, PictureBrowseActivity.class);
                            intent.putExtra("EXTRA_PICTURES", (Serializable) listAccessorys);
                            intent.putExtra("Tital", contentValue.getTital());
                            intent.putExtra("type", 0);
                            mContext.startActivity(intent);
                        }
                    });
                    //是否可见控制
                    if (!TextUtils.isEmpty(contentValue.getHide()) && contentValue.getHide().equals("1")) {
                        tb.setVisibility(View.GONE);
                    }
                    container.addView(tb);
                } else if (contentValue.getDataType().startsWith("-") && readOnly == 0 && type == 1 && contentValue.getCanEdit().equals("1")) { //下拉框(新添加):2-其他业务插件,..
                    FlowInfoSelectBox flowInfoSelectBox = new FlowInfoSelectBox(mContext, contentValue, 2);
                    // Replaces any id the select box had with a new unique one. updateView finds
                    // select boxes by their id.
                    flowInfoSelectBox.setId(View.generateViewId());
                    //根据规则隐藏布局
                    if (!TextUtils.isEmpty(contentValue.getHide()) && contentValue.getHide().equals("1")) {
                        flowInfoSelectBox.setVisibility(View.GONE);
                    }
                    container.addView(flowInfoSelectBox);
                } else if ((Config.ApiVersion >= 40900 && contentValue.getDataType().startsWith("+")) && readOnly == 0 && type == 1 && contentValue.getCanEdit().equals("1")) { //串联下拉框
                    FlowInfoSelectBox flowInfoSelectBox = new FlowInfoSelectBox(mContext, contentValue, 2);
                    //设置idview索引

                    flowInfoSelectBox.setId(View.generateViewId());
                    //根据规则隐藏布局
                    if (!TextUtils.isEmpty(contentValue.getHide()) && contentValue.getHide().equals("1")) {
                        flowInfoSelectBox.setVisibility(View.GONE);
                    }
                    container.addView(flowInfoSelectBox);
                } else {
                    // Covers every other type, and also select-type items that failed their
                    // conditions. No text listener is attached here, so the list item keeps its
                    // original InfoText.
                    final FlowInfoBox tb = new FlowInfoBox(mContext);

                    if (contentValue.getTital() != null) {
                        tb.setmTitle(replacexml1(contentValue.getTital()));
                    }
                    if (contentValue.getInfoText() != null) {
                        tb.setText(replacexml1(contentValue.getInfoText()));
                    }
                    tb.setwidth(90);
                    tb.settype(0);
                    if (contentValue.isIscanEdit() && readOnly == 0) {
                        tb.setEnable(true);
                    } else {
                        tb.setEnable(false);
                    }
                    //是否可见控制
                    if (!TextUtils.isEmpty(contentValue.getHide()) && contentValue.getHide().equals("1")) {
                        tb.setVisibility(View.GONE);
                    }
                    container.addView(tb);
                }

            }
        }
    }


    /**
     * 显示带日期和时间的对话框
     */
    public void showDateTimeSecondDialog(final EditText editText, Context mContext) {
        // Returns nothing; the dialog's Confirm button writes to editText and then recomputes the
        // leave days and hours.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View view = View.inflate(mContext, R.layout.dateandtimepicker, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
        //手动设置标题样式
        TextView tv = (TextView) view.findViewById(R.id.tv_title);
        tv.setText("选择日期和时间");
        builder.setView(view);

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        // dt[0] holds the date as year-month-day and dt[1] holds the time as hour:minute, both
        // starting from now. The pickers overwrite them as the user scrolls. One is added to the
        // month because Calendar and DatePicker count months from zero.
        final String[] dt = new String[]{
                year + "-"
                        + CommonHelper.doubleFormat(month + 1) + "-"
                        + CommonHelper.doubleFormat(day),
                CommonHelper.doubleFormat(hour) + ":"
                        + CommonHelper.doubleFormat(minute)
        };
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                int cmonth = month + 1;
                String newyear = "" + year + "-";
                String newMonth = "" + CommonHelper.doubleFormat(cmonth) + "-";
                String newday = CommonHelper.doubleFormat(day);
                dt[0] = newyear + newMonth + newday;
            }
        });
        // Uses a 24-hour view so the hour stored in dt[1] runs from 0 to 23 and needs no AM/PM
        // marker.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute) {
                String hours = "" + CommonHelper.doubleFormat(hour) + ":";
                String newminute = "" + CommonHelper.doubleFormat(minute);
                dt[1] = hours + newminute;
            }
        });
        // The text is set before caculateDayAndHour runs, so the watcher has already stored the
        // new value. There is no Cancel button, so dismissing the dialog leaves the text
        // unchanged.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                StringBuffer sb = new StringBuffer();
                sb.append(String.format("%d-%02d-%02d", datePicker.getYear(),
                        datePicker.getMonth() + 1, datePicker.getDayOfMonth())).append("  ").append(timePicker.getCurrentHour()).
                        append(":").append(timePicker.getCurrentMinute());

                editText.setText(dt[0] + " " + dt[1]);
                dialog.cancel();
                caculateDayAndHour();

            }
        });
        builder.create().show();
    }

    /**
     * 计算天数和小时数方法
     */
    private void caculateDayAndHour() {
        if (startDateItemView != null && endDateItemView != null && dayItemView != null && hourItemView != null) {
            double day = 0;
            long timeDetalSecond = 0;
            if (!TextUtils.isEmpty(startDateItemView.getText()) && !TextUtils.isEmpty(endDateItemView.getText())) {
                // If either date box is empty, the difference stays 0 and the else branch below
                // shows the error and clears the results.
                timeDetalSecond = CommonHelper.getTimeDetalSecond(startDateItemView.getText().toString(),
                        endDateItemView.getText().toString());
            }
            // Minutes are split into whole 1440-minute days plus a remainder. A remainder of at
            // least one working day counts as one full day; otherwise it counts as a fraction of
            // HoursDay hours. With HoursDay 8, a gap of 1620 minutes gives 1 + 180/480 = 1.375,
            // shown as "1.3750" days and "11.00" hours. A gap of 600 minutes gives 1 day and
            // "8.00" hours.
            if (timeDetalSecond > 0) {
                float timeMinutue = timeDetalSecond / 60;
                double dayByHour = Math.floor(timeMinutue / 1440);
                float hour = timeMinutue % 1440;//计算小时及分钟
                day = dayByHour + (hour >= (HoursDay * 60) ? 1 : (hour) / (HoursDay * 60));
                if (day >= 0) {
                    dayItemView.setText(String.format("%.4f", day));
                    hourItemView.setText(String.format("%.2f", day * HoursDay));
                }
            } else {
                // A zero or negative difference shows "结束日期必须晚于开始日期！" (end date must be later than
                // start date) and clears both result boxes.
                ToastUtil.toastShort(mContext, "结束日期必须晚于开始日期！");
                dayItemView.setText("");
                hourItemView.setText("");
            }
        }
    }

    //选择时间组件
    protected void selectTimeDialog(final EditText et, Context context) {
        // context must be an Activity, or this cast throws ClassCastException.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        final View promptView = inflater.inflate(R.layout.dateandtimepicker, (ViewGroup) findViewById(R.id.dialog1));
        promptView.findViewById(R.id.datepicker).setVisibility(GONE);
        TextView tv = (TextView) promptView.findViewById(R.id.tv_title);
        tv.setText("选择时间");
        final TimePicker timePicker = (TimePicker) promptView
                .findViewById(R.id.timepicker);
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        // The starting value includes seconds (hour:minute:second). After the user moves the
        // picker, the value holds only hour and minute.
        final String[] dt = new String[]{
                CommonHelper.doubleFormat(hour) + ":"
                        + CommonHelper.doubleFormat(minute) + ":"
                        + CommonHelper.doubleFormat(second)
        };
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(hour);// 当前小时
        timePicker.setCurrentMinute(minute);// 当前分钟

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view,
                                      int hour, int minute) {

                String newhour = CommonHelper.doubleFormat(hour);
                String newminute = CommonHelper.doubleFormat(minute);
                String str = newhour + ":" + newminute;
                dt[0] = str;
            }
        });

        // 对话框
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(promptView).setPositiveButton("设置",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                et
                                        .setText(dt[0]);

                            }
                        }).setNegativeButton("取消", null).create();
        dialog.show();

    }

    /**
     * Opens a date-only dialog, hiding the time picker, and writes year-month-day into et on "设置"
     * (Set). Unlike the date-time dialog, it does not call caculateDayAndHour.
     */
    protected void selectDateDialog(final EditText et, Context context) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        final View promptView = inflater.inflate(R.layout.dateandtimepicker, (ViewGroup) findViewById(R.id.dialog1));
        final DatePicker datePicker = (DatePicker) promptView
                .findViewById(R.id.datepicker);
        promptView.findViewById(R.id.timepicker).setVisibility(GONE);
        TextView tv = (TextView) promptView.findViewById(R.id.tv_title);
        tv.setText("选择日期");
        Calendar cal = Calendar.getInstance();
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH);
        final int day = cal.get(Calendar.DAY_OF_MONTH);
        // Starts from today. One is added to the month because Calendar and DatePicker months are
        // zero-based.
        final String[] dt = new String[]{
                year + "-"
                        + CommonHelper.doubleFormat(month + 1) + "-"
                        + CommonHelper.doubleFormat(day)
        };
        datePicker.init(year, month, day,
                new DatePicker.OnDateChangedListener() {

                    @Override
                    public void onDateChanged(DatePicker view,
                                              int year, int month, int day) {
                        int cmonth = month + 1;
                        String newyear = "" + year + "-";
                        String newMonth = ""
                                + CommonHelper.doubleFormat(cmonth) + "-";
                        String newday = CommonHelper.doubleFormat(day);
                        dt[0] = newyear + newMonth + newday;

                    }
                });

        // 对话框
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(promptView).setPositiveButton("设置",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                et.setText(dt[0]);

                            }
                        }).setNegativeButton("取消", null).create();
        dialog.show();

    }

    /**
     * Adds a DropdownListView to lineRoot1 right away, then fills it when GetTypeByEntityAsync
     * returns. The value to preselect is the text after the first "-" in InfoText, so "3-Open"
     * gives "Open", and text with no "-" is used whole. strEntityID must parse as an int, or
     * NumberFormatException is thrown before the task starts.
     */
    private void createDropdownListView(FlowInfoContentValue contentValue, String strEntityID, LinearLayout lineRoot1) {
        // FECM_ID   信息流ID  关联流程信息的列
        contentValue.getColID();
        String infoText = contentValue.getInfoText();
        String Tital = contentValue.getTital();

        int index = infoText.indexOf("-");
        final String retifyStatus = infoText.substring(index + 1).trim();   // 选择的值
        final DropdownListView dropdownListView = new DropdownListView(mContext, contentValue);  //关联下拉列表框

        if (Tital != null) {
            dropdownListView.setTitle(Tital);
        }
        dropdownListView.setTitleWidthDip(90);

        lineRoot1.addView(dropdownListView);   //动态加载

        GetTypeByEntityAsync dataSource = new GetTypeByEntityAsync(mContext, Integer.parseInt(strEntityID));  //通过EntityID获取其对应的数据字段

        dataSource.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventArgs) {
                if (eventArgs != null) {
                    try {
                        String resultXML = eventArgs.toString();  //解析

                        // The result XML is turned into CommonItems. The list is bound and the
                        // preselected value chosen only when at least one item comes back. Parse
                        // errors are printed and leave the dropdown empty.
                        CommonItems commonItems = XmlHelper.deCommonItemsSerialize(resultXML);
                        if (commonItems != null) {
                            List<CommonItem> items = commonItems.getItems();
                            if (items != null && items.size() > 0) {
                                dropdownListView.bindData(items);
                                dropdownListView.setSpinnerItemSelectedByValue(retifyStatus);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // On failure the dropdown stays added but has no items.
        dataSource.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object eventArgs) {
            }
        });

        // Listeners are registered before execute so no result can arrive before they are in
        // place.
        dataSource.execute();
    }

    /**
     * 下拉框加载新数据
     */
    public void updateView(int colId, FlowInfoContentValue contentValue) {
        int number = container.getChildCount();
        for (int i = 0; i < number; i++) {
            View childAt = container.getChildAt(i);
            if (childAt.getId() == colId) {
                FlowInfoSelectBox flowInfoSelectBox = (FlowInfoSelectBox) childAt;
                flowInfoSelectBox.updateView(contentValue);
            }
        }
    }

    /**
     * Single-method callback for a time selection; it passes no data.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected();
    }

}
