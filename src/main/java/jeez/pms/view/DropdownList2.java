/*
 * A labelled Spinner row like DropdownList but with its own layout and no required marker. The
 * constructor inflates into itself and applies the TextBox title, label width and line attributes,
 * and getSp exposes the Spinner.
 */
package jeez.pms.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import jeez.pms.mobilesys.R;

public class DropdownList2 extends LinearLayout {

    private Spinner mSp;
    private TextView mLine;

    public DropdownList2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater= LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.dropdownlist2,this,true);
        mSp=view.findViewById(R.id.sp_box);
        mLine=view.findViewById(R.id.tv_line);
        TextView mTextName=view.findViewById(R.id.tv_sp);
        // The label width defaults to 65 px.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextBox);
        String text = a.getString(R.styleable.TextBox_tbk_title);
        float width = a.getDimension(R.styleable.TextBox_tbo_title_width, 65);
        mTextName.setText(text);
        LayoutParams params = (LayoutParams) mTextName.getLayoutParams();
        params.width = (int) width;
        mTextName.setLayoutParams(params);
        // 0 (default) shows the divider and 1 hides it; any other value leaves the layout's
        // setting.
        int isLine=a.getInteger(R.styleable.TextBox_tbe_show_line,0);
        if(isLine==0){
            mLine.setVisibility(VISIBLE);
        }else if (isLine==1){
            mLine.setVisibility(GONE);
        }
    }

public Spinner getSp(){
    return mSp;
}
}
