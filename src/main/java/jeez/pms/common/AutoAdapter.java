/*
 * An autocomplete adapter that shows a filtered copy of its items. The list given to the
 * constructor (mObjects) is the source. The filter copies it, keeps each item whose lowercased
 * toString contains the lowercased typed text anywhere, and publishResults rebuilds
 * mOriginalValues from those matches. getCount, getItem and getView read only mOriginalValues, so
 * the adapter reports zero items until a filter run has published results. Each row casts its item
 * to CharSequence, so items must be text for display.
 */
package jeez.pms.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.mobilesys.R;

public  class AutoAdapter<T> extends ArrayAdapter<T> {
    private Context cxt;
    private List<T> mObjects;
    private final Object mLock = new Object();
    /**
     * Despite its name, this holds the current filtered matches, not the source; it starts empty
     * and is never set to null.
     */
    private ArrayList<T> mOriginalValues = new ArrayList<>();
    private ArrayFilter filter;
    private boolean mNotifyOnChange = true;

    public AutoAdapter(Context context, int textViewResourceId, List<T> objects) {
        super(context, textViewResourceId, objects);
        this.cxt=context;
        this.mObjects=objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater vi=LayoutInflater.from(this.cxt);
            // The inflated layout is used directly as a TextView below, so auto_complete_item must
            // have a TextView as its root.
            convertView=vi.inflate(R.layout.auto_complete_item, null);
        }
        if (mOriginalValues != null && !mOriginalValues.isEmpty()) {
            T c= mOriginalValues.get(position);
            TextView lblName=(TextView) convertView;
            lblName.setText((CharSequence) c);
        }
        return convertView;
    }

    public Filter getFilter(){
        // filter is never assigned, so each call returns a new ArrayFilter.
        if(filter==null){
            return new ArrayFilter();
        }
        return filter;
    }

    public int getCount() {
        if(mOriginalValues!=null && !mOriginalValues.isEmpty()){
            return mOriginalValues.size();
        }
        return 0;
    }

    public T getItem(int position) {
        if(mOriginalValues!=null && !mOriginalValues.isEmpty())
            return mOriginalValues.get(position);
        else
            return null;
    }

    private class ArrayFilter extends Filter {

        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            ArrayList<T> source;
            // Filter runs performFiltering on a worker thread, so the source is copied under the
            // lock before reading.
            synchronized (mLock) {
                source = new ArrayList<>(mObjects);
            }
            // An empty or null constraint returns every source item.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<T> list;
                synchronized (mLock) {
                    list = new ArrayList<>(source);
                }
                results.values = list;
                results.count = list.size();
            } else {
                String prefixString = prefix.toString().toLowerCase();
                ArrayList<T> values;
                synchronized (mLock) {
                    values = new ArrayList<>(source);
                }
                final int count = values.size();
                final ArrayList<T> newValues = new ArrayList<T>();

                for (int i = 0; i < count; i++) {
                    final T value=values.get(i);
                    final String valueText=value.toString().toLowerCase();
                    // This is a substring test, not a prefix test: typing "ab" matches "Cab" as
                    // well as "Abc".
                    if(valueText.contains(prefixString)){
                        newValues.add(value);
                    }

                }
                results.values=newValues;
                results.count=newValues.size();

            }
            return results;
        }

        public void add(T object) {
            synchronized (mLock) {
                if (mOriginalValues != null) {
                    mOriginalValues.add(object);
                } else {
                    mObjects.add(object);
                }
            }
            // mNotifyOnChange is always true, so each add and clear during publishing also
            // triggers a change notification.
            if (mNotifyOnChange) notifyDataSetChanged();
        }

        public void clear() {
            synchronized (mLock) {
                if (mOriginalValues != null) {
                    mOriginalValues.clear();
                } else {
                    mObjects.clear();
                }
            }
            if (mNotifyOnChange) notifyDataSetChanged();
        }

        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // mOriginalValues is never null. clear and add therefore
            // rebuild only the filtered copy and leave mObjects intact.
            clear();
            List<T> values=(ArrayList<T>) results.values;
            // With no matches the list is marked invalid instead of changed, and the now-empty
            // copy gives a count of 0.
            if (results.count > 0) {
                for (T object : values) {
                    add(object);
                }
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
