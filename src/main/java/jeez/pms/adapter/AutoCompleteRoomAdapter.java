package jeez.pms.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.SimpleCursorAdapter;

import jeez.pms.common.DatabaseManager;

/**
 * Suggests room numbers from the local Room table as the user types. Each row shows the given
 * field (the callers pass "Number"), and a picked row's text is the room number itself.
 */
public class AutoCompleteRoomAdapter extends SimpleCursorAdapter {

    private String mField;

    public AutoCompleteRoomAdapter(Context context, int layout, Cursor c,
                                   String field, int flags) {
        // The layout and flags arguments are ignored, so rows always use simple_list_item_1.
        super(context, android.R.layout.simple_list_item_1, c, new String[] { field },
                new int[] { android.R.id.text1 });
        mField = field;
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex(mField));
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // A null constraint gives a null cursor, so the list shows nothing.
        if (constraint == null) {
            return null;
        }
        SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
        String like = "%" + constraint + "%";
        return db.rawQuery("select _id,[" + mField + "] from Room where [" + mField
                + "] like ? limit 0,50", new String[] { like });
    }
}
