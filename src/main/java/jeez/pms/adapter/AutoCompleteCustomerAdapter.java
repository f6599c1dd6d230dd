/*
 * Supplies customer suggestions to an auto-complete field. Each typed constraint is passed to
 * CustomerDb.queryCustomerName on the filter's background thread, and each result row is shown as
 * the chosen field's value followed by the customer name in parentheses.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import jeez.pms.common.CustomerDb;

/**
 * 客户件模糊查询显示适配器;
 */
public class AutoCompleteCustomerAdapter extends SimpleCursorAdapter {

	private CustomerDb db;

	private Context mContext;
	private String mField;

	public AutoCompleteCustomerAdapter(Context context, int layout,
			Cursor c, String field, int flags) {
		// The layout and flags arguments are ignored; rows always use simple_list_item_1 with the
		// field bound to text1.
		super(context, android.R.layout.simple_list_item_1, c,
				new String[] { field },
				new int[] { android.R.id.text1 });
		mContext = context;
		mField = field;

	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		View v = view.findViewById(android.R.id.text1);
		if (v != null) {

			// The cursor must have both the mField column and a "Name" column; a code "C01" with
			// name "North Tower" shows "C01(North Tower)".
			String name = cursor.getString(cursor
					.getColumnIndex(mField));
			String customer = cursor.getString(cursor
					.getColumnIndex("Name"));
			String selectResult = TextUtils.concat(
				name, "(", customer, ")").toString();

			if (null == selectResult) {
				selectResult = "";
			}

			if (v instanceof TextView) {
				setViewText((TextView) v, selectResult);
			}
		}
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {

		// A null constraint returns no cursor, so no suggestions are shown.
		if (constraint != null) {
			String selcetStr = constraint.toString();

			return getDb().queryCustomerName(selcetStr);
		}

		return null;
	}

	public CustomerDb getDb() {
		// db is never assigned here, so each query creates a new CustomerDb.
		return db == null ? new CustomerDb() : db;

	}

}
