/*
 * A labelled Spinner row for forms. The constructor inflates its layout into itself, then reads
 * TextBox attributes to set the label text, the label width, the divider line and the required
 * marker. Callers reach the Spinner through getSp and can switch the required marker later with
 * setmMust.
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

public class DropdownList extends LinearLayout {

    private Spinner mSp;
    private TextView mLine,tv_must;

    public DropdownList(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater= LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.dropdownlist,this,true);
        mSp=view.findViewById(R.id.sp_box);
        mLine=view.findViewById(R.id.tv_line);
        tv_must=view.findViewById(R.id.tv_must);
        TextView mTextName=view.findViewById(R.id.tv_sp);
        // Reuses the TextBox attribute set, so the same XML attributes configure this row.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextBox);
        String text = a.getString(R.styleable.TextBox_tbk_title);
        // Without a width attribute the default is 65 raw pixels, not scaled by screen density.
        float width = a.getDimension(R.styleable.TextBox_tbo_title_width, 65);
        mTextName.setText(text);
        LayoutParams params = (LayoutParams) mTextName.getLayoutParams();
        params.width = (int) width;
        mTextName.setLayoutParams(params);
        // 0, also the default, shows the line and 1 hides it; other values leave the layout's
        // visibility.
        int isLine=a.getInteger(R.styleable.TextBox_tbe_show_line,0);
        boolean must=a.getBoolean(R.styleable.TextBox_tba_must,false);
        if(isLine==0){
            mLine.setVisibility(VISIBLE);
        }else if (isLine==1){
            mLine.setVisibility(GONE);
        }
        // false leaves tv_must with its layout visibility; setmMust can hide it explicitly.
        if (must){
            tv_must.setVisibility(VISIBLE);
        }
        a.recycle();
    }

public Spinner getSp(){
    return mSp;
}
public void setmMust(Boolean must){
        // The Boolean argument is unboxed here, so it must not be null.
        if(must){
            tv_must.setVisibility(VISIBLE);
        }else {
            tv_must.setVisibility(GONE);
        }
}
}
