/*
 * Binds a list of inspection standards to rows where the user records a measured value, picks a
 * result option, types a description and opens a picture screen for attachments. Per-position
 * state is keyed by position: mCheckedStatus holds the chosen RadioButton, mValueStatus holds a
 * detached EditText copy of the typed text, and IsNormalLis holds the chosen option's normal flag.
 * Typing a value stores it in the Standard and calls handleMeasureValue, which tests it against
 * the reference range and checks a matching option. Checking that option fires the group listener,
 * which updates IsNormalLis and the Standard. The attachment click casts mContext to
 * FreeInspectionActivity, so the adapter must be hosted there.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.listener.OnClickItemOptionListener;
import jeez.pms.bean.Accessory;
import jeez.pms.bean.ContentValue;
import jeez.pms.bean.InspectionViewHodler;
import jeez.pms.bean.Standard;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.InspectionDb;
import jeez.pms.common.ListenerSource;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.inspection.FreeInspectionActivity;
import jeez.pms.mobilesys.inspection.InspectionPictureActivity;

public class FreeInspectionPointItemsAdapter extends BaseAdapter {

    /**
     * Typed values, descriptions and chosen normal flags are written back into these Standard
     * objects, so callers read the results from this list.
     */
    public List<Standard> mSource;

    /**
     * Before the user picks anything, each position holds an unattached placeholder button created
     * in the constructor or in clear().
     */
    public SparseArray<RadioButton> mCheckedStatus;//采用key-value的形式来储存状态
    /**
     * Each keystroke replaces the entry for its position with a new detached EditText holding the
     * latest text. Positions that were never edited have no entry.
     */
    public SparseArray<EditText> mValueStatus; //采用key-value的形式来储存状态
    /**
     * Holds one flag per position, starting at true, and is overwritten with the Boolean tag of
     * the option the user checks.
     */
    public List<Boolean> IsNormalLis = new ArrayList<Boolean>();
    private Context mContext;
    /**
     * Each event is the text "position,height", for example "3,96" for a title 96 pixels tall at
     * position 3.
     */
    public ListenerSource mTextViewLayoutCallbackListener; //计算TextView高度回调
    /**
     * getView reassigns this from the database for every row it binds, so the constructor's value
     * lasts only until the first bind.
     */
    public List<ContentValue> mItemResult;
    /**
     * When true, each option button is created explicitly unchecked.
     */
    private boolean mIsPreItem;

    private OnClickItemOptionListener onClickItemOption;

    private String routeResult;

    /**
     * Creates one placeholder button and one true flag per standard, so mCheckedStatus and
     * IsNormalLis cover indices 0 to size-1. The list must not be null.
     */
    public FreeInspectionPointItemsAdapter(
                          Context context, List<Standard> list,List<ContentValue> ItemResult,boolean isPreItem){
        this.mContext = context;
        this.mSource = list;
        this.mIsPreItem = isPreItem;
        this.mCheckedStatus = new SparseArray<>(mSource.size());//初始化值,这个长度是列表大小
        this.mValueStatus   = new SparseArray<>();//这个就没必要设置长度了
        this.mItemResult = ItemResult;
        this.mTextViewLayoutCallbackListener = new ListenerSource();
        for (int i = 0; i < mSource.size(); i++) {
            this.mCheckedStatus.put(i, new RadioButton(mContext));
            this.IsNormalLis.add(i, true);
        }
    }

    //清空选中状态
    public void clear() {
        this.mCheckedStatus.clear();//清空选中状态
        this.mValueStatus.clear();
        // The placeholders are recreated so that mCheckedStatus again has an entry for every
        // position. IsNormalLis and the values stored in the Standards are left as they are.
        for (int i = 0, j = mSource.size(); i < j; i++) {
            this.mCheckedStatus.put(i, new RadioButton(mContext));
        }
        this.mValueStatus = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return mSource.size();
    }
    @Override
    public Standard getItem(int position) {
        return mSource.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    // 行的标题、选项和监听都在建行时绑定该位置，每个位置一种类型，列表只把行复用给同一位置
    @Override
    public int getViewTypeCount() {
        // Math.max keeps the count at 1 or more for an empty list, since ListView rejects a view
        // type count below 1.
        return Math.max(mSource.size(), 1);
    }
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * The listener receives the row position when that row's camera button is tapped.
     */
    public void setOnClickItemOption(OnClickItemOptionListener onClickItemOption) {
        this.onClickItemOption = onClickItemOption;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Standard pvm = mSource.get(position);
        routeResult = pvm.getRefVal();

        // Loads the result options for this row's scan type and closes the database again. The
        // field is replaced on every call; handleMeasureValue reads the options from the row's
        // own buttons.
        InspectionDb iDb= new InspectionDb();
        mItemResult=iDb.getInspectionItemResultByID(pvm.getScanTypeID());
        DatabaseManager.getInstance().closeDatabase();

        InspectionViewHodler hodler = null;
        View vi = convertView;

        // Listeners, title, reference value and radio buttons are set up only when a row is first
        // inflated. They capture this position and pvm, so the list hands a row back only to its
        // own position (getItemViewType). A reused row only gets the accessory text refreshed below.
        if (convertView == null) {
            hodler = new InspectionViewHodler();
            vi = LayoutInflater.from(mContext).inflate(R.layout.activity_inspection_point_list_item, null);
            hodler.mTitle = (TextView) vi.findViewById(R.id.tv_ins_title);
            final InspectionViewHodler mViewHodler = hodler;
            // The listener fires on the title's first layout pass, reads its height, then removes
            // itself, so each new row reports once, using the position captured when the row was
            // built.
            hodler.mTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {

                    int height =  mViewHodler.mTitle.getHeight();
                    //对于Android API16以后的版本,要改成removeOnGlobalLayoutListener(listener)
                    mViewHodler.mTitle.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if(mTextViewLayoutCallbackListener != null){
                        mTextViewLayoutCallbackListener.notifyEvent(position + "," + height);
                    }
                }
            });
            hodler.mRefValue = (TextView) vi.findViewById(R.id.tvRefValue);
            hodler.mMeasureValue = (EditText) vi.findViewById(R.id.etMeasureValue);
            hodler.et_description = (EditText) vi.findViewById(R.id.et_description);
            hodler.et_description.setVisibility(View.GONE);
            hodler.ll_desc = (LinearLayout) vi.findViewById(R.id.ll_desc);
            hodler.rlAddAccessories = (RelativeLayout) vi.findViewById(R.id.rl_addaccessories);
            hodler.tv_accessories = (TextView) vi.findViewById(R.id.tv_accessories);
            hodler.ibJCamera = (ImageButton) vi.findViewById(R.id.ibJCamera);
            // The camera button appears only when CommonUtils.ScanBillImageOcr is set. A tap is
            // ignored if no option listener is registered.
            if (CommonUtils.ScanBillImageOcr){
                hodler.ibJCamera.setVisibility(View.VISIBLE);
                hodler.ibJCamera.setOnClickListener((v) -> {
                    if(this.onClickItemOption!=null){
                        this.onClickItemOption.clickMeasureValueImg(position);
                    }
                });
            }else {
                hodler.ibJCamera.setVisibility(View.GONE);
            }
            //41106以上才需要显示这个功能
            if(Config.ApiVersion>=41106){
                hodler.ll_desc.setVisibility(View.VISIBLE);
                hodler.et_description.setVisibility(View.VISIBLE);
                hodler.rlAddAccessories.setVisibility(View.VISIBLE);
                List<Accessory> accList = pvm.getAccList();
                if(accList!=null&&accList.size()>0){
                    hodler.tv_accessories.setText("有图片");
                }else{
                    hodler.tv_accessories.setText("没有图片");
                }
            }
            hodler.rlAddAccessories.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picture screen receives type 1, this row's position, the activity's
                    // watermark bill and the current attachments, or an empty list when there are
                    // none. It is started with request code 1.
                    Intent intent = new Intent(mContext,InspectionPictureActivity.class);
                    List<Accessory> accList = pvm.getAccList();
                    intent.putExtra("type",1);
                    intent.putExtra("Position",position);
                    intent.putExtra("WatermarkBill",((FreeInspectionActivity)mContext).getWaterBill());
                    if(accList!=null&&accList.size()>0) {
                        intent.putExtra("accList", (Serializable) accList);
                    }else{
                        intent.putExtra("accList", new ArrayList<Accessory>());
                    }

                    ((FreeInspectionActivity)mContext).startActivityForResult(intent, 1);
                }
            });
            hodler.mMeasureValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The stored value and the range check are updated on each character, so the
                    // checked option follows the text as it is typed.
                    if (mValueStatus.get(position) != null) {
                        mValueStatus.remove(position);//删除上次选中的值
                    }
                    EditText et = new EditText(mContext);
                    et.setText(charSequence);
                    mValueStatus.put(position, et);//以position为键，以EditText为值
                    FreeInspectionPointItemsAdapter.this.mSource.get(position).setValue(mViewHodler.mMeasureValue.getText().toString().trim());
                    handleMeasureValue(mViewHodler,pvm,mViewHodler.mMeasureValue);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            hodler.mMeasureValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                public boolean onEditorAction(TextView v, int actionId,
                                              KeyEvent event) {
                    // The Done key reruns the check. Returning false leaves the event unconsumed,
                    // so the default editor action still runs.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        handleMeasureValue(mViewHodler, pvm, mViewHodler.mMeasureValue);
                    }
                    return false;
                }
            });

            hodler.mMeasureValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The tag holds the last out-of-range text that handleMeasureValue saw. On
                    // focus loss the check runs again only if the text differs from it. With tag
                    // "25" and text "25" nothing happens. A null tag never equals the text, so the
                    // check runs.
                    String val = (String)mViewHodler.mMeasureValue.getTag();
                    String text = mViewHodler.mMeasureValue.getText().toString().trim();
                    if (!hasFocus && !text.equals(val)) {

                        handleMeasureValue(mViewHodler, pvm, mViewHodler.mMeasureValue);
                    }
                }
            });
            hodler.et_description.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The description is saved into the Standard after every edit, with no
                    // separate save step.
                    pvm.setDescription(editable.toString());
                }
            });
            hodler.rGroup = (RadioGroup) vi.findViewById(R.id.rgroupAnswer);
            hodler.rGroup.setOrientation(RadioGroup.VERTICAL);
            //8dp转换为px的值
            final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, mContext.getResources().getDisplayMetrics());
            hodler.mTitle.setText(pvm.getName());// 设置巡检点名称
            // rButton starts as this position's placeholder taken from mCheckedStatus.
            hodler.rButton = mCheckedStatus.get(position);


            hodler.isM = pvm.isIsM();
            //当isM为ture时，表示这些个巡检点必须测量
            if (hodler.isM) {
                final LinearLayout llayout = (LinearLayout)vi.findViewById(R.id.llayout_value);
                llayout.setVisibility(View.VISIBLE);
                hodler.mRefValue.setText(pvm.getRefVal());
            } else {
                final LinearLayout llayout = (LinearLayout)vi.findViewById(R.id.llayout_value);
                llayout.setVisibility(View.GONE);
            }
            // Adds one button per result option loaded above. Each button's tag is the option's
            // isNormal Boolean, which both the group listener and handleMeasureValue read. The
            // group assigns an id to each added button, and the check(id) call depends on it.
            if(mItemResult!=null && mItemResult.size()>0) {
                hodler.rGroup.setVisibility(View.VISIBLE);
                for (ContentValue result : mItemResult) {
                    RadioButton rButton = new RadioButton(mContext);//添加状态
                    Drawable btnDrawable = mContext.getResources().getDrawable(R.drawable.bg_dx);
                    rButton.setButtonDrawable(btnDrawable);
                    rButton.setPadding(padding, 0, padding, 0);
                    rButton.setText(result.getText());
                    rButton.setTextSize(14);
                    rButton.setTag(result.getIsNormal());
                    if (mIsPreItem) {
                        rButton.setChecked(false);
                    }
                    hodler.rGroup.addView(rButton);
                }
            }else{
                hodler.rGroup.setVisibility(View.GONE);
            }
            // rgoup组件监听
            hodler.rGroup
                    .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // This runs both for user taps and for check(id) calls from
                            // handleMeasureValue, so an automatic choice also updates IsNormalLis
                            // and the Standard.
                            RadioButton radioButton = (RadioButton) group.findViewById(group.getCheckedRadioButtonId()); //拿到选中的RadioButton
                            radioButton.setChecked(true);//将新选中的RadioButton设置为checked
                            if (mCheckedStatus.get(position) != null) {
                                mCheckedStatus.remove(position);//删除上次选中的按钮
                            }
                            mCheckedStatus.put(position, radioButton);
                            IsNormalLis.set(position, (Boolean)radioButton.getTag());//IsNormalLis这个List是为了计算isPhoto用
                            pvm.setResultIsNormal((Boolean)radioButton.getTag());
                        }
                    });
            vi.setTag(hodler);

        }else{
            hodler = (InspectionViewHodler) convertView.getTag();
        }

        if(Config.ApiVersion>=41106){
            List<Accessory> accList = pvm.getAccList();
            if(accList!=null&&accList.size()>0){
                hodler.tv_accessories.setText("有图片");
            }else{
                hodler.tv_accessories.setText("没有图片");
            }
        }
        return vi;
    }

    /**
     * Parses the trimmed text and splits the reference value on "-" into an inclusive min and max;
     * a single number such as "5" gives min = max = 5. With reference "10-20", the value 25 gives
     * val false and sets the tag to "25", while 15 keeps val true. Empty text, a non-numeric
     * reference or a negative bound (for example "-5-5" splits into "", "5", "5") throws inside
     * the try, so the stack trace is printed and no option changes.
     */
    private void handleMeasureValue(InspectionViewHodler hodler, Standard pvm, EditText textView) {
        String result = textView.getText().toString().trim();
        boolean val = true;
        try {
            Double res = Double.parseDouble(result);
            String[] vals = pvm.getRefVal().split("-");
            double min = Double.parseDouble(vals[0]);
            double max = Double.parseDouble((vals.length > 1) ? vals[1] : vals[0]);
            if (!((res >= min) && (res <= max))) {
                val = false;
                textView.setTag(textView.getText().toString().trim());
            }
            // From API version 40906 on, an option is checked. For example, with options tagged
            // true and false and a value out of range, the second option is checked and the group
            // listener fires.
            if (Config.ApiVersion >= 40906) {
                if(hodler.rGroup.getChildCount()>0){
                    // check the first result option whose normal flag matches the measured value
                    for (int index = 0; index < hodler.rGroup.getChildCount(); index++) {
                        boolean _tag = (Boolean) hodler.rGroup.getChildAt(index).getTag();
                        if (_tag == val) {
                            int id = hodler.rGroup.getChildAt(index).getId();
                            hodler.rGroup.check(id);
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
