/*
 * A frame view whose only content is jz_check_box_layout, inflated into itself when it is built;
 * it holds no state of its own.
 */
package jeez.pms.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import jeez.pms.mobilesys.R;

public class JzCheckBox extends FrameLayout {

    public JzCheckBox(Context context){
        this(context,null);
    }

    public JzCheckBox(Context context,AttributeSet attrs){
        this(context,attrs,0);
    }

    public JzCheckBox(Context context,AttributeSet attrs,int defStyle){
        super(context, attrs,defStyle);
        // Every constructor reaches this one, so the layout is inflated once per instance.
        initLayout();
    }

    private void initLayout(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.jz_check_box_layout,this);
    }

}
