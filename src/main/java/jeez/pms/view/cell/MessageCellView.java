/*
 * A clickable row that shows a label and passes clicks on its main layout to a listener. The label
 * comes from the mcv_label XML attribute or from setLabel. Every constructor ends in the
 * three-argument one, which reads the attribute first and then inflates custom_message_cell into
 * this view.
 */
package jeez.pms.view.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import jeez.pms.mobilesys.R;

public class MessageCellView extends FrameLayout {

    private String label;

    private TextView tvLabel;

    private OnClickMessage mOnClickMessage;

    public MessageCellView(Context context) {
        this(context,null);
    }

    public MessageCellView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MessageCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read before initView, because initView copies label into the
        // TextView; in the other order the XML label would not appear.
        initAttrs(attrs);
        initView();
    }

    private void initAttrs(AttributeSet attrs){
        TypedArray typedArray  = getContext().obtainStyledAttributes(attrs, R.styleable.MessageCellView);
        label = typedArray.getString(R.styleable.MessageCellView_mcv_label);
        // Recycling releases the TypedArray, so it must not be read after this line.
        typedArray.recycle();
    }

    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.custom_message_cell,this);
        LinearLayout ll_message = view.findViewById(R.id.ll_message_main);
        tvLabel = view.findViewById(R.id.tv_label);

        tvLabel.setText(label);
        // The listener field is read at click time, so it can be set after construction; while it
        // is null a click does nothing.
        ll_message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickMessage != null){
                    mOnClickMessage.onClick(v);
                }
            }
        });
    }

    public void setLabel(String label){
        this.label = label;
        // Updates the shown text at once when the layout is inflated; otherwise only the field is
        // stored.
        if (tvLabel != null){
            tvLabel.setText(label);
        }
    }

    public void setOnClickMessage(OnClickMessage onClickMessage){
        this.mOnClickMessage = onClickMessage;
    }

    public interface OnClickMessage {
        void onClick(View v);
    }

}
