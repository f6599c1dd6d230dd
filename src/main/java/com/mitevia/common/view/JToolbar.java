/*
 * Title bar view that inflates a layout with a back icon, left text, title and optional right
 * action, and fills them from XML attributes. The constructor reads the attributes before initView
 * because initView applies those fields. Clicks on the back icon and the right action are
 * forwarded to an OnToolbarListener that is looked up at click time, so it can be set after
 * construction.
 */
package com.mitevia.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitevia.common.R;
import com.mitevia.common.utils.UIUtils;

public class JToolbar extends RelativeLayout {
    private ImageView ivBack;
    private TextView tvCancel;
    private TextView tvTitle;
    private TextView tvEdit;
    private String rightText;
    private String leftText;
    private int leftIcon;
    private int rightIcon;
    
    private String title;
    private OnToolbarListener mOnToolbarListener;
    
    public JToolbar(Context context) {
        this(context, null);
    }
    
    public JToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public JToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs);
        initView();
    }
    
    private void initAttrs(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.JToolbar);
        title = a.getString(R.styleable.JToolbar_jt_title);
        leftText = a.getString(R.styleable.JToolbar_jt_leftText);
        // A missing icon attribute gives resource id 0.
        leftIcon = a.getResourceId(R.styleable.JToolbar_jt_leftIcon, 0);
        rightIcon = a.getResourceId(R.styleable.JToolbar_jt_rightIcon, 0);
        rightText = a.getString(R.styleable.JToolbar_jt_rightText);
        a.recycle();
    }
    
    private void initView() {
        // Inflating with this as root attaches the layout's views directly to the toolbar.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_titlebar, this);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvEdit = (TextView) view.findViewById(R.id.tv_edit);
        
        setBackgroundResource(R.color.title_bg);
        
        ivBack.setImageResource(leftIcon);
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnToolbarListener != null) {
                    mOnToolbarListener.onToBackClick();
                }
            }
        });
        
        
        tvCancel.setText(leftText);
        tvTitle.setText(title);
        
        // The right action is shown and made clickable only when rightText is non-empty; otherwise
        // it keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(rightText)) {
            tvEdit.setVisibility(VISIBLE);
            tvEdit.setText(rightText);
            // rightIcon is 0 when the attribute is absent; the drawable is placed to the left of
            // the right-hand text.
            Drawable drawable = UIUtils.getDrawableByResId(getContext(),rightIcon);
            tvEdit.setCompoundDrawables(drawable,null,null,null);
            
            
            tvEdit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnToolbarListener != null) {
                        mOnToolbarListener.onClickRight();
                    }
                }
            });
        }
    }
    
    public void setTitle(String title) {
        // Replaces the title that was read from XML.
        tvTitle.setText(title);
    }
    
    public void setOnToolbarListener(OnToolbarListener onToolbarListener) {
        mOnToolbarListener = onToolbarListener;
    }
    
    /**
     * Callbacks for the back icon (onToBackClick) and the right-hand text (onClickRight).
     */
    public interface OnToolbarListener {
        void onToBackClick();
        
        void onClickRight();
    }
}
