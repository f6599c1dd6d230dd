/*
 * Supplies device suggestions to an auto-complete field, built on the androidx
 * SimpleCursorAdapter. Each typed constraint goes to DeviceArchiveDb.queryDeviceName on the
 * filter's background thread. Each row shows the chosen field's value with the device name in
 * parentheses, and the text view is tagged with the row's devicenum so code reading the view can
 * get the device number.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.cursoradapter.widget.SimpleCursorAdapter;

import jeez.pms.common.DeviceArchiveDb;

/**
 * 设备模糊查询显示适配器;
 */
public class AutoCompleteDeviceAdapter extends SimpleCursorAdapter {

	private DeviceArchiveDb db;

	private Context mContext;
	private String mField;

	public AutoCompleteDeviceAdapter(Context context, int layout,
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

			// The cursor must have the mField, "Name" and "devicenum" columns; code "D7" named
			// "Pump" shows "D7(Pump)".
			String numCode = cursor.getString(cursor
					.getColumnIndex(mField));
			String numName = cursor.getString(cursor
					.getColumnIndex("Name"));
			String numCodeSelect = cursor.getString(cursor
					.getColumnIndex("devicenum"));
			String selectResult = TextUtils.concat(
				numCode, "(", numName, ")").toString();

			if (null == selectResult) {
				selectResult = "";
			}

			if (v instanceof TextView) {
				setViewText((TextView) v, selectResult);
				// selectResult cannot be null at this point, so the tag is always the devicenum
				// value.
				if (null == selectResult) {
					v.setTag("");
				} else {
					v.setTag(numCodeSelect);
				}
			}
		}
	}

	@Override
	public Cursor runQueryOnBackgroundThread(CharSequence constraint) {

		// A null constraint returns no cursor, so no suggestions are shown.
		if (constraint != null) {
			String selcetStr = constraint.toString();

			return getDb().queryDeviceName(selcetStr);
		}

		return null;
	}

	public DeviceArchiveDb getDb() {
		// db is never assigned here, so each query creates a new DeviceArchiveDb.
		return db == null ? new DeviceArchiveDb() : db;

	}

}
