/*
 * Supplies autocomplete suggestions from one of three lookup helpers, chosen by an integer type,
 * and shows each row as a field value followed by its number in parentheses. On the filter's
 * background thread, runQueryOnBackgroundThread builds a helper for the current type and returns
 * its query cursor. bindView then formats each row and tags the row view with the row's KeyID. The
 * type starts at 0, which selects OrganizeDb until setType is called.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import jeez.pms.common.DeptDb;
import jeez.pms.common.EmployeeDb;
import jeez.pms.common.OrganizeDb;

public class AutoCompleteExamineAdapter extends SimpleCursorAdapter {

    private Context mContext;
    private String mField;
    private OrganizeDb mOrganizeDb;
    private DeptDb mDeptDb;
    private EmployeeDb mEmployeeDb;
    /**
     * Selects the source: 0 is OrganizeDb, 1 is DeptDb, 2 is EmployeeDb; any other value makes
     * queries return null.
     */
    private int type;

    public AutoCompleteExamineAdapter(Context context, int layout, Cursor c,
                                      String field, int flags) {
        // The layout and flags arguments are ignored; rows always use the platform
        // simple_list_item_1, with mField bound to text1.
        super(context, android.R.layout.simple_list_item_1, c, new String[] { field },
                new int[] { android.R.id.text1 });

        mContext = context;
        mField = field;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        if (constraint != null) {
            // getDb runs on each query, so a new helper for the current type is built every time.
            getDb();
            int type = getType();
            if (type == 0) {
                return mOrganizeDb.query(constraint.toString());
            } else if (type == 1) {
                return mDeptDb.query(constraint.toString());
            } else if (type == 2) {
                return mEmployeeDb.query(constraint.toString());
            }
        }
        return null;
    }
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final View textView = view.findViewById(android.R.id.text1);
        if (textView != null) {
            // The row columns are mField and Number; for example, a name "Finance" with Number
            // "001" shows as "Finance(001)".
            String text = TextUtils.concat(cursor.getString(cursor.getColumnIndex(mField)), "(",
                    cursor.getString(cursor.getColumnIndex("Number")), ")").toString();
            if (text == null) {
                text = "";
            }

            if (textView instanceof TextView) {
                setViewText((TextView) textView, text);
            }
            // Stores KeyID as an Integer tag on the row view.
            textView.setTag(cursor.getInt(cursor.getColumnIndex("KeyID")));
        }
    }

    /**
     * Replaces only the helper for the current type; helpers for other types keep whatever they
     * held before.
     */
    private void getDb() {
        int type = getType();
        if (type == 0) {
            mOrganizeDb = new OrganizeDb();
        } else if (type == 1) {
            mDeptDb = new DeptDb();
        } else if (type == 2) {
            mEmployeeDb = new EmployeeDb();
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
