/*
 * Suggests program codes from ProCodeDb. Each row is shown as the field value followed by
 * ProgramName in parentheses, so a code "A01" with program "Cleaning" reads "A01(Cleaning)". The
 * typed text is passed to queryProCode on the filter's background thread.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import jeez.pms.common.ProCodeDb;

public class AutoCompleteProCodeAdapter extends SimpleCursorAdapter {

    private Context mContext;
    private String mField;
    private ProCodeDb db;

    public AutoCompleteProCodeAdapter(Context context, int layout, Cursor c,
                                      String field, int flags) {
        // The layout and flags arguments are ignored; rows always use simple_list_item_1, with
        // field bound to text1.
        super(context, android.R.layout.simple_list_item_1, c, new String[] { field },
                new int[] { android.R.id.text1 });

        mContext = context;
        mField = field;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final View textView = view.findViewById(android.R.id.text1);
        if (textView != null) {
            // Needs both the mField column and a ProgramName column in the cursor; getColumnIndex
            // returns -1 when one is absent.
            String text = TextUtils.concat(cursor.getString(cursor.getColumnIndex(mField)), "(",
                    cursor.getString(cursor.getColumnIndex("ProgramName")), ")").toString();
            if (text == null) {
                text = "";
            }

            if (textView instanceof TextView) {
                setViewText((TextView) textView, text);
            }
        }
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        if (constraint != null) {
            // A null constraint skips the query and returns a null cursor.
            return getDb().queryProCode(constraint.toString());
        }
        return null;
    }

    public ProCodeDb getDb() {
        // db is never assigned in this class, so every call returns a new ProCodeDb.
        return db == null ? new ProCodeDb() : db;
    }

}
