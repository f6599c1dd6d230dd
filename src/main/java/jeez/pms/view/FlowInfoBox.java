/*
 * Builds one labelled form row for a flow record: a fixed-width title on the left, a text box, an
 * optional right-hand icon and a separator line, all inflated from a layout into this
 * LinearLayout. The constructor inflates the layout and applies the field defaults once. After
 * that, each setter stores its value and immediately pushes it onto the matching child view, so
 * fields and views stay in step only through those setters. Callers read and write the entry
 * through getText/setText or the EditText returned by getEditText, and can reach the icon view
 * through getmtimeIm.
 */
package jeez.pms.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.listener.TwoDecimalListener;
import jeez.pms.mobilesys.R;

/**
 * 流程编辑项 视图控件
 */

public class FlowInfoBox extends LinearLayout {

    /**
     * Type code checked by settype to give the box a signed decimal keyboard.
     */
    public static final int INPUT_TYPE_NUMBER_DECIMAL_SIGNED = 6;// 可正负小数

    private TextView mTitle;
    private TextView mLine;//分割线
    private EditText mTextBox;
    private ImageView imgbt_time;
    private LinearLayout llContent;
    private Context mContext;
    private boolean isRightIcon = false;//是否显示右侧图标
    private boolean isEnable = false;//是否可编辑
    private int gravity=0;//按左或者按中靠
    /**
     * Input type code. Its meaning is decided by settype; initView also tests it, but at that
     * point it always holds the default 0.
     */
    private int type=0;
    private int linetype = 0;//是否显示分割线
    private float width = 80;//左侧属性栏宽度

    public FlowInfoBox(Context context) {
        super(context, null);
        mContext = context;
        initView();
    }

    /**
     * Called only from the constructor, so every field it reads still holds its declared default.
     * The separator shows (linetype 0), the title is 80dp wide, the text box is disabled and the
     * icon is hidden. The gravity and type branches match nothing. Later changes must go through
     * the setters, which repeat the matching step.
     */
    private void initView() {
        // With attachToRoot set to true, the layout's views are added inside this row and the
        // returned view is this row, so the lookups below search its children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.flowinfobox, this, true);

        llContent = (LinearLayout) view.findViewById(R.id.ll_common_item_content);

        mTextBox = (EditText) view.findViewById(R.id.editText1);
        imgbt_time = (ImageView) view.findViewById(R.id.imgbt_time);

        mTitle = (TextView) view.findViewById(R.id.textView1);

        mLine = (TextView) view.findViewById(R.id.tv_line);
        if(linetype==0) {
            mLine.setVisibility(View.VISIBLE);
        }else if(linetype==1) {
            mLine.setVisibility(View.GONE);
        }

        // The title width is kept in dp and converted to pixels before it is applied to the
        // title's layout params.
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutparams.width = CommonUtils.dip2px(mContext, width);
        mTitle.setLayoutParams(layoutparams);

        mTextBox.setEnabled(isEnable);

        if(isRightIcon){
            // The right padding of 45 pixels keeps typed text from running under the visible icon.
            mTextBox.setPadding(mTextBox.getLeft(), mTextBox.getTop(), 45, mTextBox.getBottom());
            imgbt_time.setVisibility(View.VISIBLE);
        }else{
            mTextBox.setPadding(mTextBox.getLeft(), mTextBox.getTop(), mTextBox.getRight(), mTextBox.getBottom());
            imgbt_time.setVisibility(View.GONE);
        }

        if(gravity==1){
            mTextBox.setGravity(Gravity.LEFT);//按左靠
        }else if(gravity==2){
            mTextBox.setGravity(Gravity.CENTER);//按中靠
        }

        if(type==1){
            mTextBox.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        if(type==2){
            mTextBox.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if(type==3){
            mTextBox.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        if(type==4){
            mTextBox.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        if(type==5){
            mTextBox.addTextChangedListener(new TwoDecimalListener(mTextBox));
        }

    }

    public TextView getmTitle() {
        return mTitle;
    }

    public ImageView getmtimeIm() {
        return imgbt_time;
    }

    public void setmTitle(String mTitleS) {
        this.mTitle.setText(mTitleS);
    }

    /**
     * Returns the box's live editable content, so it reflects later edits; call toString on it to
     * keep a snapshot.
     */
    public CharSequence getText(){
        return mTextBox.getText();
    }

    public void setText(String text) {
        mTextBox.setText(text);
    }

    /**
     * Switches the right icon to the scan image and shows it. Passing false only clears the flag
     * and leaves the icon as it was, so use setRightIcon(false) to hide it.
     */
    public void setIVScan(boolean localboolean) {
        isRightIcon = localboolean;
        if(isRightIcon){
            imgbt_time.setImageResource(R.drawable.codebar);// 改为代码扫描图标
            mTextBox.setPadding(mTextBox.getLeft(), mTextBox.getTop(), 45, mTextBox.getBottom());
            imgbt_time.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces every filter on the box with a single length cap, so any filter set earlier is
     * dropped. For example, value 20 stops input at 20 characters.
     */
    public void setMaxMaxLength(int value) {
        mTextBox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(value) });
    }

    public EditText getEditText(){
        return  mTextBox;
    }

    public  float getwidth(){
        return width;
    }

    /**
     * Stores the width and re-applies it to the title at once, using the same dp conversion as at
     * construction.
     */
    public void setwidth(float  twidth) {
        width=twidth;
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutparams.width = CommonUtils.dip2px(mContext, width);
        mTitle.setLayoutParams(layoutparams);
    }

    public int getgravity(){
        return  gravity;
    }

    /**
     * Only 1 (left) and 2 (center) change the box; any other value is stored but leaves the
     * current gravity in place.
     */
    public void setgravity(int  tgravity) {
        gravity=tgravity;
        if(gravity==1){
            mTextBox.setGravity(Gravity.LEFT);//按左靠
        }else if(gravity==2){
            mTextBox.setGravity(Gravity.CENTER);//按中靠
        }
    }

    public int gettype(){
        return  type;
    }

    /**
     * Maps the code to an input type: 1 integer, 2 decimal, 3 password text, 5 decimal plus a
     * TwoDecimalListener, 6 signed decimal. Any other code, 4 included, is stored without touching
     * the box. Each call with 5 attaches one more listener, since earlier ones are not removed.
     */
    public void settype(int  ttype) {
        type=ttype;
        if(type==1){
            mTextBox.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        if(type==2){
            mTextBox.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        if(type==3){
            mTextBox.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        if(type==5){
            mTextBox.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            mTextBox.addTextChangedListener(new TwoDecimalListener(mTextBox));
        }else if(type==INPUT_TYPE_NUMBER_DECIMAL_SIGNED){
            mTextBox.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
    }

    public boolean isRightIcon() {
        return isRightIcon;
    }

    //是否设置右侧图标
    public void setRightIcon(boolean tRightIcon) {
        // Unlike setIVScan, this only toggles visibility; it changes neither the icon image nor
        // the text box padding.
        isRightIcon = tRightIcon;
        if(isRightIcon){
            imgbt_time.setVisibility(View.VISIBLE);
        }else{
            imgbt_time.setVisibility(View.GONE);
        }
    }

    public boolean isEnable() {
        return isEnable;
    }

    /**
     * The box starts disabled because the field defaults to false, so callers must pass true to
     * allow typing.
     */
    public void setEnable(boolean tEnable) {
        isEnable = tEnable;
        mTextBox.setEnabled(isEnable);
    }

    public int getLinetype() {
        return linetype;
    }
    /**
     * 0 shows the separator and 1 hides it; other values are stored without changing visibility.
     */
    public void setLinetype(int tLinetype) {
        this.linetype = tLinetype;
        if(linetype==0) {
            mLine.setVisibility(View.VISIBLE);
        }else if(linetype==1) {
            mLine.setVisibility(View.GONE);
        }
    }

    //设置上下间距
    public void setMargin(){
        // Keeps the left, top and right margins and sets only the bottom margin to 8dp. The cast
        // requires the content layout's params to support margins.
        MarginLayoutParams margin = (MarginLayoutParams) llContent.getLayoutParams();
        margin.setMargins(margin.leftMargin, margin.topMargin,margin.rightMargin, CommonUtils.dip2px(mContext,8));
        llContent.setLayoutParams(margin);
    }
}
