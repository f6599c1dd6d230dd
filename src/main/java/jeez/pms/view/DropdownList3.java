/*
 * A labelled Spinner row that also holds an EditText. The constructor inflates the layout into
 * itself and applies the TextBox title, label width, divider line and required-marker attributes.
 * getSp and getEt hand the Spinner and the text field to callers, and setmMust toggles the
 * required marker afterwards.
 */
package jeez.pms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import jeez.pms.mobilesys.R;

//Sp下拉框自定义组件
public class DropdownList3 extends LinearLayout {

    private Spinner mSp;
    private EditText et_checkcase;
    private TextView mLine,tv_must;

    public DropdownList3(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater= LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.dropdownlist3,this,true);
        mSp=view.findViewById(R.id.sp_box);
        mLine=view.findViewById(R.id.tv_line);
        tv_must=view.findViewById(R.id.tv_must);
        // Looked up on this rather than on view, which is the same tree, because the layout was
        // attached to this component.
        et_checkcase = findViewById(R.id.et_checkcase);
        TextView mTextName=view.findViewById(R.id.tv_sp);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextBox);
        String text = a.getString(R.styleable.TextBox_tbk_title);
        // Without a width attribute the label is 65 raw pixels wide whatever the screen density.
        float width = a.getDimension(R.styleable.TextBox_tbo_title_width, 65);
        mTextName.setText(text);
        LayoutParams params = (LayoutParams) mTextName.getLayoutParams();
        params.width = (int) width;
        mTextName.setLayoutParams(params);
        // 0 (default) shows the divider and 1 hides it; other values keep the layout's visibility.
        int isLine=a.getInteger(R.styleable.TextBox_tbe_show_line,0);
        boolean must=a.getBoolean(R.styleable.TextBox_tba_must,false);
        if(isLine==0){
            mLine.setVisibility(VISIBLE);
        }else if (isLine==1){
            mLine.setVisibility(GONE);
        }
        // When must is false the marker keeps the visibility from the layout.
        if (must){
            tv_must.setVisibility(VISIBLE);
        }
    }

public Spinner getSp(){
    return mSp;
}
    public EditText  getEt(){
        return et_checkcase;
    }
public void setmMust(Boolean must){
        // The Boolean is unboxed, so passing null throws a NullPointerException.
        if(must){
            tv_must.setVisibility(VISIBLE);
        }else {
            tv_must.setVisibility(GONE);
        }
}
}
