/*
 * Suggests scan codes from an InspectionDb, filtered by a type fixed at construction. The typed
 * text and that type go to getScanCodeByType on the filter's background thread. The ScanCode
 * column supplies both the row text and the text placed in the input after a pick. The helper is
 * created on first use and then reused.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import jeez.pms.common.InspectionDb;

public class AutoCompleteInspectionScanCode extends androidx.cursoradapter.widget.SimpleCursorAdapter {

    private Context mContext;
    private int mType;

    private InspectionDb mInspectionDb;

    public AutoCompleteInspectionScanCode(Context context, int layout, Cursor c,
                                          String field, int flags, int type) {
        // The layout argument is ignored and flags are passed as 0; field only sets the
        // from-column for the base adapter.
        super(context, android.R.layout.simple_list_item_1, c, new String[]{field},
                new int[]{android.R.id.text1}, 0);

        mContext = context;
        mType = type;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // A null constraint yields a null cursor.
        if (constraint != null) {
            return getDb().getScanCodeByType(mType, constraint.toString());
        }
        return null;
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        // The value returned here is what AutoCompleteTextView writes into the box when a
        // suggestion is chosen, so the box gets the code itself.
        return cursor.getString(cursor.getColumnIndex("ScanCode"));
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final TextView textView = (TextView) view.findViewById(android.R.id.text1);
        if (textView != null) {
            setViewText(textView,
                    cursor.getString(cursor.getColumnIndex("ScanCode")));
        }
    }

    /**
     * Creates the helper once and keeps it for later queries.
     */
    private InspectionDb getDb() {
        if (mInspectionDb == null) {
            mInspectionDb = new InspectionDb();
        }
        return mInspectionDb;
    }
}
