/*
 * Backs an editable material list for a bill. Each row shows number-name with stock, model, area,
 * price and amount, and lets the user enter a count and batch number and pick a use purpose from
 * nameList. Edits go straight into the Material objects of the list. Listeners are attached once
 * per inflated row and read the row holder's material and position fields, which getView refreshes
 * on every bind so a recycled row writes into its current item. When a Handler is supplied, a long
 * press offers deletion, and confirming it removes the item and sends message 9001. Without a
 * handler the count and batch fields are disabled.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.material.Material;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.Config;
import jeez.pms.common.IdNameBean;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.baoxiaodan.SpinnerTextViewAdapter;
import jeez.pms.view.CommonDialog;

public class MaterialListAdapter2 extends BaseAdapter {
	private static final String TAG = "MaterialListAdapter";
	private Context mContext;
	private List<Material> materials;
	private List<IdNameBean> nameList;
	/**
	 * Becomes true after the first confirmed deletion and is never reset. From then on, every
	 * count field shows the material's count even when isShowCount is false.
	 */
	private boolean isDelete = false;
	private boolean mReadonly;
	private Handler myhandler;
	/**
	 * Type 0 labels the count as the applied quantity and hides the applied-count row. Any other
	 * value shows that row with getAppQuantity.
	 */
	private int mType;

	/**
	 * A null list is replaced with a fresh empty ArrayList so getCount and getItem keep working.
	 * The handler stays null, which disables count and batch input and turns off deletion.
	 */
	public MaterialListAdapter2(Context context, List<Material> materials, boolean mIsReadonly, int type) {

		mContext = context;
		this.materials = materials;
		this.myhandler = null;
		this.mReadonly = mIsReadonly;
		mType = type;
		if (materials == null) {
			this.materials = new ArrayList<Material>();
		}
	}

	/**
	 * Same null handling as the other constructor, but this one keeps the handler. The handler is
	 * needed both to enable editing and to report deletions.
	 */
	public MaterialListAdapter2(Context context, List<Material> dataSource, boolean mIsReadonly, Handler handler, int type) {

		mContext = context;
		materials = dataSource;
		this.myhandler = handler;
		mReadonly = mIsReadonly;
		mType = type;
		if (dataSource == null) {
			materials = new ArrayList<Material>();
		}
	}

	/**
	 * Must be set before rows bind for the purpose spinner to get choices. The spinner's selection
	 * listener also indexes this list.
	 */
	public void setMaterialPurpose(List<IdNameBean> mlist) {
		this.nameList = mlist;
	}

	@Override
	public int getCount() {
		return materials == null ? 0 : materials.size();
	}

	/**
	 * Returns the adapter's own list, so the caller sees every count, batch and purpose edit and
	 * every deletion made through the rows.
	 */
	public List<Material> getDataSource() {
		return materials;
	}

	@Override
	public Object getItem(int position) {
		return materials.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	static class ViewHolder {
		TextView documentView, stock_quantity;
		TextView typeView;
		TextView addressView;
		EditText countView;
		LinearLayout ll_app_count;
		TextView tv_app_count;
		TextView tv_material_count;
		TextView priceView;
		TextView ammountView;
		TextView tb_material_batchno;
		LinearLayout lb_material_batchno;
		Spinner spPurpose;
		LinearLayout llMaterialUseType;
		LinearLayout ll_material;
		TextView tv_measureunit;
		Material material;
		int position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Material material = materials.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The listeners below are attached only when a row is first inflated. They read
			// vh.material and vh.position when the event fires, not when they are created, so they
			// follow whatever item the row is currently bound to.
			final ViewHolder vh = holder;
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_material_list, null);
			holder.ll_material = (LinearLayout) convertView.findViewById(R.id.ll_material);
			holder.documentView = (TextView) convertView.findViewById(R.id.tv_document);
			holder.stock_quantity = (TextView) convertView.findViewById(R.id.tv_stock_quantity);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_material_type);
			holder.addressView = (TextView) convertView.findViewById(R.id.tv_material_address);
			holder.ll_app_count = (LinearLayout) convertView.findViewById(R.id.ll_app_count);
			holder.tv_app_count = (TextView) convertView.findViewById(R.id.tv_app_count);
			holder.tv_material_count = (TextView) convertView.findViewById(R.id.tv_material_count);
			holder.countView = (EditText) convertView.findViewById(R.id.et_material_count);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_material_price);
			holder.ammountView = (TextView) convertView.findViewById(R.id.tv_material_quantity);
			holder.spPurpose = (Spinner) convertView.findViewById(R.id.sp_purpose);
			holder.lb_material_batchno = (LinearLayout) convertView.findViewById(R.id.lb_material_batchno);
			holder.tb_material_batchno = (TextView) convertView.findViewById(R.id.tb_material_batchno);
			holder.tv_measureunit = (TextView) convertView.findViewById(R.id.tv_measureunit);
			holder.llMaterialUseType = (LinearLayout) convertView.findViewById(R.id.ll_material_use_type);
			// Returning true consumes the long press on the spinner, while the row layout's
			// listener returns false and leaves its long press unconsumed. Both open the dialog
			// only when a handler exists.
			holder.spPurpose.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (myhandler != null) {
						deletedialog(vh.position, mContext);
					}
					return true;
				}
			});
			holder.spPurpose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The selected index maps into nameList, and its id is stored as a string.
					// This matches the String.valueOf comparison used when restoring the selection
					// during binding.
					vh.material.setMaterialUseType(String.valueOf(nameList.get(position).getId()));
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			holder.countView.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// A lone "-" is cleared, which fires this watcher again with empty text. Empty
					// text or a lone "." sets the count to 0, and "2.5" parses to 2.5f. When
					// containMultiCharAtString reports true for ".", the count keeps its previous
					// value.
					if (s != null) {
						if(("-").equals(s.toString())){
							s.clear();
						}
						if (TextUtils.isEmpty(s.toString()) || (".").equals(s.toString())) {
							vh.material.setCount(0);
						} else if (!CommonUtils.containMultiCharAtString(s.toString(), ".")) {
							float number = Float.parseFloat(s.toString());
							vh.material.setCount(number);
						}
					} else {
						vh.material.setCount(0);
					}
				}
			});
			holder.tb_material_batchno.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Every change is copied to the material, including the text set during
					// binding, which writes the existing batch number or "" back.
					String num = s.toString();
					vh.material.setBatchNO(num);
				}
			});

			holder.ll_material.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (myhandler != null) {
						deletedialog(vh.position, mContext);
					}
					return false;
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Must come before setMaterialCount and setBatchNo below. Their setText calls fire the
		// watchers, which would otherwise write into the item this row showed before.
		holder.material = material;
		holder.position = position;
		holder.typeView.setText(material.getModel());
		holder.addressView.setText(material.getPArea());
		DecimalFormat df = new DecimalFormat("0.00");
		holder.priceView.setText(df.format(material.getPrice()));
		holder.ammountView.setText(""+material.getCount());
		// Missing names and numbers, and the literal text "null", are normalised to "" on the
		// material itself, so the cleared value persists in the list.
		if (TextUtils.isEmpty(material.getNumber())||material.getNumber().equals("null")){
			material.setNumber("");
		}
		if (TextUtils.isEmpty(material.getName())||material.getName().equals("null")){
			material.setName("");
		}
		String strDocument="";
		// Number "M1" and name "Pipe" give "M1-Pipe". If either is empty, the two are joined with
		// no dash, for example just "M1". A null stock shows "(库存：0.0)".
		if (!TextUtils.isEmpty(material.getNumber())&&!TextUtils.isEmpty(material.getName())){
			strDocument = material.getNumber() + "-" + material.getName();
		}else {
			strDocument = material.getNumber() + material.getName();
		}
		String strStockNum="(库存：0.0)";
		if (material.getStock() != null) {
			strStockNum	= "(库存：" + material.getStock() + ")";
		}
		holder.documentView.setText(strDocument + strStockNum);
		// The purpose row is shown only for API version 40902 or later. The spinner is still
		// filled below either way.
		if (Config.ApiVersion >= 40902) {
			holder.llMaterialUseType.setVisibility(View.VISIBLE);
		} else {
			holder.llMaterialUseType.setVisibility(View.GONE);
		}
		// A new spinner adapter is built on each bind. The saved use type is matched against each
		// id as a string, and the first match is selected. With no match or a null use type, no
		// selection is set here.
		if (nameList != null && !nameList.isEmpty()) {
			SpinnerTextViewAdapter adapter = new SpinnerTextViewAdapter(mContext, R.layout.jz_item_textview_left, nameList);
			holder.spPurpose.setAdapter(adapter);
			if (material.getMaterialUseType() != null) {
				for (int i = 0; i < nameList.size(); i++) {
					if (String.valueOf(nameList.get(i).getId()).equals(material.getMaterialUseType())) {
						holder.spPurpose.setSelection(i);
						break;
					}
				}
			}
		}
		//数量显示信息
		if (mType == 0) {
			holder.tv_material_count.setText("申请数量");
		} else {
			holder.tv_material_count.setText("数量");
		}
		if (mType == 0) {
			holder.ll_app_count.setVisibility(View.GONE);
		} else {
			holder.ll_app_count.setVisibility(View.VISIBLE);
			holder.tv_app_count.setText(String.valueOf(material.getAppQuantity()));
		}
		// These helpers run after holder.material is updated, so the text they set lands in the
		// current material through the watchers.
		setMaterialCount(holder.countView, material);
		setBatchNo(holder.lb_material_batchno, holder.tb_material_batchno, material);
		setMeasureList(holder.tv_measureunit, material);
		return convertView;
	}
	/**
	 * 设置数量输入框
	 * @param countView
	 * @param materialChild
	 */
	private void setMaterialCount(EditText countView, Material materialChild) {
		// Enabled state follows mReadonly first, and the check after it then forces the field off
		// whenever there is no handler. Only an editable adapter with a handler accepts input.
		if (mReadonly) {
			countView.setEnabled(false);
			countView.setClickable(false);
		} else {
			countView.setEnabled(true);
			countView.setClickable(true);
		}
		if (myhandler == null) {
			countView.setEnabled(false);
		}
		// Setting "" fires the count watcher, which then sets this material's count to 0.
		if (materialChild.isShowCount() || isDelete) {
			countView.setText(String.valueOf(materialChild.getCount()));
		} else {
			countView.setText("");
		}
	}

	/**
	 * 显示批号
	 * @param layout
	 * @param batchView
	 * @param material
	 */
	private void setBatchNo(View layout, TextView batchView, Material material) {
		// The batch row is visible only for materials with getIsBatch true, but its text is set
		// either way.
		if (!material.getIsBatch()) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
		}
		// As with the count field, a missing handler disables the batch field even when the
		// adapter is not read-only.
		if (mReadonly) {
			batchView.setEnabled(false);
		} else {
			batchView.setEnabled(true);
			batchView.setFocusable(true);
			batchView.setFocusableInTouchMode(true);
		}
		if (!TextUtils.isEmpty(material.getBatchNO())) {
			batchView.setText(material.getBatchNO());
		} else {
			batchView.setText("");
		}
		if (myhandler == null) {
			batchView.setEnabled(false);
		}
	}

	/**
	 * 显示计量单位
	 * @param spMeasure
	 * @param currMaterial
	 */
	private void setMeasureList(TextView spMeasure, Material currMaterial) {
		spMeasure.setText(currMaterial.getMeasureUnitName());
	}

	/**
	 * position is the holder's position when the long press happened. The item is removed by that
	 * index, not by reference.
	 */
	private void deletedialog(final int position, Context mContext2) {

		CommonDialog dialog = new CommonDialog(mContext2, "确定删除吗", "取消", "确定") {
			@Override
			public void onBtnRightClick() {
				this.dismiss();
				// Removes by the row's bound position when the dialog was opened. Message
				// 9001 then tells the handler's owner that the list changed.
				materials.remove(position);
				// Setting this before notifyDataSetChanged makes the redraw show each remaining
				// material's stored count in its count field.
				isDelete = true;
				notifyDataSetChanged();
				// The dialog is opened only when myhandler is non-null, so it is non-null here.
				// Message 9001 carries no data beyond its what code.
				Message message = myhandler.obtainMessage();
				message.what = 9001;
				myhandler.sendMessage(message);
			}

			@Override
			public void onBtnLeftClick() {
				this.dismiss();
			}
		};
		dialog.show();
	}
}
