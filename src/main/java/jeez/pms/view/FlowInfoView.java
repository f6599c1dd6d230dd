package jeez.pms.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.ContentValue;
import jeez.pms.bean.FlowInfoBean;

/**
 * One detail group of an old-format workflow bill: its name, then one line per cell.
 */
public class FlowInfoView extends LinearLayout {

    public FlowInfoView(Context context) {
        this(context, null);
    }

    public FlowInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(20, 10, 20, 10);
    }

    public void bind(FlowInfoBean bean, Context context) {
        removeAllViews();
        TextView title = new TextView(context);
        title.setText(bean.getInfoName());
        title.setTextColor(Color.BLACK);
        title.setTextSize(16);
        addView(title);
        List<ContentValue> cells = bean.getInfolist();
        if (cells == null) {
            return;
        }
        for (ContentValue cell : cells) {
            TextView line = new TextView(context);
            line.setText(cell.getText());
            line.setTextColor(Color.DKGRAY);
            line.setPadding(0, 6, 0, 6);
            addView(line);
        }
    }
}
