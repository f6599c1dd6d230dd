/*
 * Shows a list of ContentValue entries in a spinner; each row displays an entry's text and stores
 * its tag on the view.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.ContentValue;
import jeez.pms.mobilesys.R;

public class SpinnerAdapter extends ArrayAdapter {
    public List<ContentValue> list = null;
    Context cxt = null;

    public SpinnerAdapter(Context context, int textViewResourceId, List<ContentValue> objects) {
        // The layout argument is ignored, and ArrayAdapter gets spinner_simple_item, which it also
        // uses for drop-down rows. Those rows show the entry text too, because getItem returns it.
        super(context, R.layout.spinner_simple_item, objects);
        this.cxt = context;
        this.list = objects;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(cxt).inflate(R.layout.spinner_item, null);
        }
        // The root of spinner_item must itself be a TextView for this cast to succeed.
        TextView tv = (TextView) view;
        tv.setTextSize(15);
        tv.setTextColor(Color.parseColor("#282828"));
        // Positions past the end of the list and null entries get the styling but no text.
        if (list != null && list.size() > 0) {
            if (position < list.size()) {
                ContentValue cv = list.get(position);
                if (cv != null) {
                    tv.setText(cv.getText());
                    tv.setTag(cv.getTag());
                }
            }
        }
        return view;
    }


    @Override
    public String getItem(int position) {
        return list.get(position).getText();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
