/*
 * An EditText with an arrow icon that opens a PopupWindow list of DownEntity keys under the text
 * field. Tapping the arrow opens the popup only when it is closed (isDown) and there is data.
 * Choosing a row copies its key into the field and into textString, then fires
 * OnListItemClickListener with the row's DownEntity. Tapping a row's cross icon fires
 * OnListItemRemoveListener with the key. The popup is built lazily, once, while the adapter is
 * rebuilt each time the window is prepared. notifyData refreshes the shared dataSource list in
 * place and decides whether the arrow is shown.
 */
package jeez.pms.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import jeez.pms.bean.DownEntity;
import jeez.pms.common.ListenerSource;
import jeez.pms.mobilesys.R;

public class EditDownList extends LinearLayout {

	private Context cxt;

	public EditText etEditText;
	public ImageView imageView;
	private ListView lvListView;

	private String textString;

	private PopupWindow pwPopupWindow;

	/**
	 * True while the popup is closed; initWindow clears it, and an item click, a dismiss or
	 * notifyData sets it again.
	 */
	private boolean isDown = true;

	public List<DownEntity> dataSource;

	public DownDownAdapter downAdapter;

	public ListenerSource OnListItemClickListener;

	public ListenerSource OnListItemRemoveListener;

	/**
	 * Null and true both show the delete cross; only false hides it.
	 */
	public Boolean _isVisibleDeleteIcon;

	public EditDownList(Context context) {
		this(context, null);
	}

	public EditDownList(Context context, AttributeSet attrs) {
		super(context, attrs);
		cxt = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(cxt);
		View v = inflater.inflate(R.layout.editdownlist, this, true);

		etEditText = (EditText) v.findViewById(R.id.et_EditInput);
		imageView = (ImageView) v.findViewById(R.id.iv_ok);
		imageView.setOnClickListener(clickListener);
		// 点击与删除共用同一个事件源
		OnListItemClickListener = new ListenerSource();
		OnListItemRemoveListener = OnListItemClickListener;
	}

	private OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (isDown && dataSource != null && dataSource.size() > 0) {
				initWindow(true);
			}
		}
	};

	private void initWindow(boolean isShow) {
		
		// Marks the popup as open and flips the arrow up before the window is built.
		isDown = false;
		imageView.setImageResource(R.drawable.uparrow);
		if (pwPopupWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(cxt);
			View vPopupWindow = inflater.inflate(
					R.layout.drop_down_list, null, false);
			
			lvListView = (ListView) vPopupWindow.findViewById(R.id.lv_items);
			lvListView.setOnItemClickListener(itemClickListener);
			// The popup width is taken from the text field only when the window is first created,
			// so later changes in the field's size do not resize it.
			final int width = etEditText.getWidth();
			// The window starts with a height of 0 and is focusable; it gets WRAP_CONTENT below
			// only when there is data to show.
			pwPopupWindow = new PopupWindow(vPopupWindow, width,
					0, true);
			pwPopupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.color.popupWin));

			lvListView.setOnItemClickListener(itemClickListener);
			pwPopupWindow
					.setOnDismissListener(onDismissListener);
		}
		if(dataSource != null && dataSource.size() > 0) {
			// The constructor also writes isVisibleDeleteIcon() back to _isVisibleDeleteIcon,
			// leaving it unchanged.
			downAdapter = new DownDownAdapter(
					cxt, 0, dataSource, isVisibleDeleteIcon());
			lvListView.setAdapter(downAdapter);
		}
		if (dataSource != null && dataSource.size() > 0) {
			pwPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			// Passing isShow false prepares the window and its adapter without showing it.
			if (isShow)
				pwPopupWindow.showAsDropDown(etEditText, 0, 0);

		}
	}

	public void notifyData(List<DownEntity> data, boolean isShow) {
		// Acts only when dataSource already has entries; the list is cleared and refilled in
		// place, so the adapter keeps seeing the same list.
		if (dataSource != null && dataSource.size() != 0) {
			dataSource.clear();
			if (data != null) {
				for (DownEntity entity : data) {
					dataSource.add(entity);
				}
			}
			// With 0 or 1 entries there is nothing to choose from, so the arrow is hidden and the
			// window is left untouched.
			if (data == null || data.size() == 0 || data.size() == 1) {
				imageView.setVisibility(View.GONE);
			} else {
				initWindow(isShow);
				isDown = true;
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.downarrow);
				downAdapter.notifyDataSetChanged();
			}
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads the key back from the row's tv_ID text, which getView filled in.
			TextView tvN = (TextView) view.findViewById(R.id.tv_ID);

			String strID = tvN.getText().toString();

			etEditText.setText(strID);
			textString = strID;
			isDown = true;
			imageView.setImageResource(R.drawable.downarrow);
			pwPopupWindow.dismiss();
			if (OnListItemClickListener != null) {
				// The row tag is the DownEntity set in getView.
				OnListItemClickListener.notifyEvent(view.getTag());
			}
		}
	};
	
	private PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
		
		@Override
		public void onDismiss() {
			// Dismissing by any route, including a tap outside the popup, restores the closed
			// state and the down arrow.
			isDown = true;
			imageView.setImageResource(R.drawable.downarrow);
		}
	};
	
	public class DownDownAdapter extends ArrayAdapter<DownEntity> {

		private List<DownEntity> list = null;

		public DownDownAdapter(Context context, int textViewResourceId,
							   List<DownEntity> objects, Boolean _isVisibleDeleteIcon) {
			super(context, textViewResourceId, objects);

			list = objects;

			// Writes straight to the outer field, so every row's cross visibility follows this
			// value.
			EditDownList.this._isVisibleDeleteIcon = _isVisibleDeleteIcon;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				LayoutInflater vi = LayoutInflater.from(cxt);
				convertView = vi.inflate(
						R.layout.updown_list_item,
						null);
			}

			TextView tvID = (TextView) convertView.findViewById(R.id.tv_ID);
			ImageView ivCross = (ImageView) convertView
					.findViewById(R.id.iv_cross);
			String ID = null;
			if (list != null) {
				int length = list.size();
				if (length > 0 && position < length) {
					DownEntity downEntity = list.get(position);
					if (downEntity != null) {
						ID = downEntity.getKey();
						// An empty key leaves both the row text and the cross tag unset.
						if (!TextUtils.isEmpty(ID)) {
							tvID.setText(ID);

							ivCross.setTag(ID);
						}

						convertView.setTag(downEntity);
					}
				}
			}

			if (_isVisibleDeleteIcon != null && !_isVisibleDeleteIcon) {
				ivCross.setVisibility(View.GONE);
			} else {
				ivCross.setVisibility(View.VISIBLE);
			}

			ivCross.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Object tag = v.getTag();
					if (tag != null) {
						// Removal is reported only when the cross has a key tag; the popup is
						// dismissed in either case.
						String cilentID = tag.toString();
						if (OnListItemRemoveListener != null) {
							OnListItemRemoveListener.notifyEvent(cilentID);
						}
					}

					pwPopupWindow.dismiss();
				}
			});
			return convertView;
		}
	}
	
	public EditText getEtEditText() {
		return etEditText;
	}

	public void setEtEditText(EditText etEditText) {
		this.etEditText = etEditText;
	}

	public ImageView getImageButton() {
		return imageView;
	}

	public void setImageButton(ImageView imageView) {
		this.imageView = imageView;
	}

	public String getTextString() {
		return textString;
	}

	public void setTextString(String textString) {
		this.textString = textString;
	}

	public Boolean isVisibleDeleteIcon() {
		return _isVisibleDeleteIcon;
	}

	public void setVisibleDeleteIcon(Boolean isVisibleDeleteIcon) {
		this._isVisibleDeleteIcon = isVisibleDeleteIcon;
	}

}
