/*
 * Shows materials for the user to pick from. Each row shows a number-name title, model, area,
 * barcode, two-decimal price and a checkbox. Which materials are ticked is held in the public map,
 * keyed by each material's hashCode. getView only reads that map, so code that changes it must
 * call notifyDataSetChanged to update the boxes. The title shows the stock count only when
 * Config.ApiVersion is at least 40902 and setHasWarehouseId(true) has been called.
 */
package jeez.pms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;

import jeez.pms.bean.material.Material;
import jeez.pms.common.Config;
import jeez.pms.mobilesys.R;

public class MaterialDataAdapter extends BaseAdapter{
	private Context mContext;
	public List<Material> mMaterials;
	/**
	 * Keyed by Material.hashCode(), with insertion order kept by the LinkedHashMap. getView only
	 * tests whether a key maps to a non-null value, so a material counts as ticked when its hash
	 * is present.
	 */
	public LinkedHashMap<Integer, Material> map = new LinkedHashMap<Integer, Material>();
	private boolean isHasWarehouseId;
	public MaterialDataAdapter(Context context,List<Material> list) {
		this.mContext = context;
		this.mMaterials = list;
	}
	/**
	 * Defaults to false, which leaves the stock count out of the title until this is set.
	 */
	public void setHasWarehouseId(boolean isHasWarehouseId){
		this.isHasWarehouseId = isHasWarehouseId;
	}
	/**
	 * Swaps in the new list and redraws, but leaves the selection map untouched. A ticked hash
	 * therefore stays ticked if the same material appears in the new list.
	 */
	public void setData(List<Material> list){
		this.mMaterials = list;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// No null check is made, so mMaterials must be non-null before the list asks for its
		// count.
		return mMaterials.size();
	}

	@Override
	public Object getItem(int position) {
		return mMaterials.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	class ViewHolder {

		TextView tView;
		TextView ttype;
		TextView tArea;
		CheckBox chk;
		TextView Barcode;
		TextView tPrice;
		TextView WHDistrict;
		LinearLayout llMain;
		LinearLayout ly_WHDistrict;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		final	Material mContent = mMaterials.get(position);
		if (convertView == null) {		
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_materail_item, null);
			holder.llMain=(LinearLayout) convertView.findViewById(R.id.ll_main);
			holder.ly_WHDistrict=(LinearLayout) convertView.findViewById(R.id.ly_WHDistrict);
			holder.tView = (TextView) convertView.findViewById(R.id.title);
			holder.ttype = (TextView) convertView.findViewById(R.id.type);
			holder.tArea = (TextView) convertView.findViewById(R.id.PArea);
			holder.Barcode=(TextView)convertView.findViewById(R.id.Barcode);
			holder.WHDistrict=(TextView)convertView.findViewById(R.id.WHDistrict);
			holder.tPrice=(TextView) convertView.findViewById(R.id.price);
			holder.chk = (CheckBox) convertView.findViewById(R.id.checkbox);
			// The holder is stored under the R.id.holder_tag key because the plain tag is replaced
			// by the checkbox at the end of getView. Holder lookups must therefore use the keyed
			// tag.
			convertView.setTag(R.id.holder_tag, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.holder_tag);
		}
		//显示库存仓库信息
		DecimalFormat df = new DecimalFormat("0.00");
		// For example, number "A01", name "Bolt" and count 12 give "A01-Bolt(库存:12.00)". Either
		// condition failing gives just "A01-Bolt".
		if (Config.ApiVersion >= 40902 && isHasWarehouseId) {
			holder.tView.setText(mContent.getNumber() + "-" + mContent.getName() + "(库存:" + df.format(mContent.getCount()) + ")");
		}else{
			holder.tView.setText(mContent.getNumber() + "-" + mContent.getName());
		}
		holder.ttype.setText(mContent.getModel());
		holder.tArea.setText(mContent.getPArea());
		holder.Barcode.setText(mContent.getBarCode());
		holder.tPrice.setText(""+mContent.getPrice());
		holder.tPrice.setText(df.format(mContent.getPrice()));
		// The checkbox is set from map, and cleared when map is empty. Lookup uses the material's
		// hashCode.
		if (map.size()>0) {
			Material  mterial= map.get(mContent.hashCode());
			if (mterial != null) {				
				holder.chk.setChecked(true);
			}else {
				holder.chk.setChecked(false);
			}
		} else {
			holder.chk.setChecked(false);
		}
		// The plain tag now holds this row's checkbox, separate from the keyed holder tag above,
		// so both can be read from the same view.
		convertView.setTag((Object)holder.chk);
		return convertView;
	}

}
