/*
 * Holds one material line as read from XML and edited on the device: quantities, codes, unit,
 * batch, warehouse district and price. strict = false lets the parser skip XML elements that have
 * no field here. Unannotated fields, such as selection, display and entry state, are never read
 * from XML and are set only through setters. Two fields each have two accessor pairs. hashCode
 * mixes every mapped value except WHDistricts with MaterialCount, so editing any of them changes
 * the hash.
 */
package jeez.pms.bean.material;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import jeez.pms.bean.BatchNOBean;
import jeez.pms.bean.WHDistrictList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 物资Bean
 */
@Root(name = "Material", strict = false)
public class Material implements Serializable {

	/**
	 * 本地判断是否显示库存数量，默认显示
	 */
	private boolean isShowCount=true;
	/**
	 * 库房区ID
	 */
	@Element(name = "WHDistrictID", required = false)
	private int WHDistrictID=0;

	/**
	 * Filled from the "WHDistrictName" element, not "WHDistrict"; it pairs with WHDistrictID,
	 * which stays 0 when its element is absent.
	 */
	@Element(name = "WHDistrictName", required = false)
	private String WHDistrict;

	/**
	 * 申请数量
	 */
	@Element(name = "AppQuantity", required = false)
	private float AppQuantity;

	/**
	 * Amount, AppQuantity and count (read from "Quantity") are separate XML values, and each one
	 * feeds hashCode.
	 */
	@Element(name = "Amount", required = false)
	private float Amount;

	/**
     * 出库数量
     */
	@Element(name = "Quantity", required = false)
	private float count;

	/**
	 * 批号汇总数量
	 */
	@Element(name = "BatchNOQuantity", required = false)
	private float BatchNOQuantity;
	/**
	 * 物资编码
	 */
	@Element(name = "Number", required = false)
	private String Number;
	/**
	 * 物资规格
	 */
	@Element(name = "Model", required = false)
	private String Model;
	/**
	 * 物品Id
	 */
	@Element(name = "ServiceMaterialID", required = false)
	private int ServiceMaterialID;
	/**
	 * 物资ID
	 */
	@Element(name = "ID", required = false)
	private int MaterialID;
	/**
	 * 物资名称
	 */
	@Element(name = "Name", required = false)
	private String Name;
	/**
	 * 区间存储
	 */
	@Element(name = "PArea", required = false)
	private String PArea;
	/**
	 * 价格
	 */
	@Element(name = "Price", required = false)
	private float Price;
	/**
	 * 用户设置的库存量
	 */
	@Element(name = "StockCount", required = false)
	private Float stockCount;
	/**
	 * 实时库存量
	 */
	@Element(name = "Stock", required = false)
	private Float stock;
	/**
	 * 是否是批号
	 */
	@Element(name = "IsBatch", required = false)
	private boolean isbatch;
	/**
	 * 计量单位
	 */
	@Element(name = "MeasureUnitID", required = false)
	private int measure_unitid;
	/**
	 * 计量单位名称
	 */
	@Element(name = "MeasureUnitName", required = false)
	private String measureUnitName;

	/**
	 * 物资信息数量
	 */
	private String MaterialCount;

	/**
	 * Optional; a missing BarCode element leaves null, which Objects.hash accepts.
	 */
	@Element(name = "BarCode", required = false)
	private String BarCode;

	/**
	 * 物资加工类型
	 */
	@Element(name = "MaterialUseTypeID", required = false)
	private String materialUseType = "-1";
	/**
	 * 物资加工类型名称
	 */
	private String materialUseTypeName;

	/**
	 * Local selection flag, absent from XML and from hashCode, so toggling it leaves the hash
	 * unchanged.
	 */
	private boolean isSelected=false;

	/**
	 * 相同物资可用数量
	 */
	private float couldUseQuantity;

	//历史退库记录
	@Element(name = "BatchNOID", required = false)
	private int batchNOID;
	/**
	 * Starts as "" so a missing BatchNO element gives an empty string rather than null; setBatchNO
	 * can still store null.
	 */
	@Element(name = "BatchNO", required = false)
	private String batchNO="";
	/**
	 * This field and shenYuQuantity have no explicit default, so each keeps 0 when its element is
	 * missing; both are part of hashCode.
	 */
	@Element(name = "EquipWHBDetailID", required = false)
	private int equipWHBDetailID;
	@Element(name = "ShenYuQuantity", required = false)
	private float shenYuQuantity;
	/**
	 * Starts as "", like batchNO, so a missing Remark element gives an empty string.
	 */
	@Element(name = "Remark", required = false)
	private String Remark="";
	/**
	 * Local text that is never read from XML and is left out of hashCode.
	 */
	private String writeCount;
	/**
	 * Nested district element parsed by WHDistrictList's own mapping; it is the only XML-mapped
	 * field left out of hashCode.
	 */
	@Element(name = "WHDistricts", required = false)
	private WHDistrictList WHDistricts;
	/**
	 * Local batch list, not read from XML and not hashed; it stays null until setBatchNOlist is
	 * called.
	 */
	private List<BatchNOBean> BatchNOlist;

	public boolean isShowCount() {
		return isShowCount;
	}

	public void setShowCount(boolean showCount) {
		isShowCount = showCount;
	}

	public int getWHDistrictID() {
		return WHDistrictID;
	}

	public void setWHDistrictID(int WHDistrictID) {
		this.WHDistrictID = WHDistrictID;
	}

	public String getWHDistrict() {
		return WHDistrict;
	}

	public void setWHDistrict(String WHDistrict) {
		this.WHDistrict = WHDistrict;
	}

	public float getAppQuantity() {
		return AppQuantity;
	}

	public void setAppQuantity(float appQuantity) {
		AppQuantity = appQuantity;
	}

	public float getAmount() {
		return Amount;
	}

	public void setAmount(float amount) {
		Amount = amount;
	}

	public float getCount() {
		return count;
	}
	public void setCount(float count) {
		this.count = count;
	}
	public float getBatchNOQuantity() {
		return BatchNOQuantity;
	}

	public void setBatchNOQuantity(float BatchNOQuantity) {
		this.BatchNOQuantity = BatchNOQuantity;
	}
	public String getPArea() {
		return PArea;
	}

	public void setPArea(String PArea) {
		this.PArea = PArea;
	}

	public float getPrice() {
		return Price;
	}

	public void setPrice(float Price) {
		this.Price = Price;
	}

	public int getMaterialID() {
		return MaterialID;
	}

	public void setMaterialID(int MaterialID) {
		this.MaterialID = MaterialID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getModel() {
		return Model;
	}

	public void setModel(String Model) {
		this.Model = Model;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String Number) {
		this.Number = Number;
	}

	public int getServiceMaterialID() {
		return ServiceMaterialID;
	}

	public void setServiceMaterialID(int ServiceMaterialID) {
		this.ServiceMaterialID = ServiceMaterialID;
	}


	/**
	 * Reads measure_unitid, the same field getMeasure_unitid reads, so the two setter pairs
	 * overwrite each other.
	 */
	public int getMeasureUnitID() {
		return measure_unitid;
	}

	public void setMeasureUnitID(int measure_unitid) {
		this.measure_unitid = measure_unitid;
	}

	/**
	 * Shares isbatch with isIsbatch and setIsbatch.
	 */
	public boolean getIsBatch() {
		return isbatch;
	}

	public void setIsBatch(boolean IsBatch) {
		this.isbatch = IsBatch;
	}
	public String getBatchNO() {
		return batchNO;
	}

	public void setBatchNO(String batchNO) {
		this.batchNO = batchNO;
	}
	public String getMeasureUnitName() {
		return measureUnitName;
	}

	public void setMeasureUnitName(String measureUnitName) {
		this.measureUnitName = measureUnitName;
	}
	/**
	 * Boxed Float that is null when StockCount is missing; unboxing that null into a float throws
	 * NullPointerException.
	 */
	public Float getStockCount() {
		return stockCount;
	}

	public void setStockCount(Float StockCount) {
		this.stockCount = StockCount;
	}

	/**
	 * Like getStockCount, this returns null when the Stock element is missing.
	 */
	public Float getStock() {
		return stock;
	}

	public void setStock(Float Stock) {
		this.stock = Stock;
	}

	public String getMaterialCount() {
		return MaterialCount;
	}

	public void setMaterialCount(String MaterialCount) {
		this.MaterialCount = MaterialCount;
	}

	public String getBarCode() {
		return BarCode;
	}

	public void setBarCode(String BarCode) {
		this.BarCode = BarCode;
	}

	/**
	 * Returns "-1" when the XML had no MaterialUseTypeID element, since that is the field's
	 * starting value.
	 */
	public String getMaterialUseType() {
		return materialUseType;
	}

	public void setMaterialUseType(String MaterialUseType) {
		this.materialUseType = MaterialUseType;
	}

	public boolean isIsbatch() {
		return isbatch;
	}

	public void setIsbatch(boolean isbatch) {
		this.isbatch = isbatch;
	}

	public int getMeasure_unitid() {
		return measure_unitid;
	}

	public void setMeasure_unitid(int measure_unitid) {
		this.measure_unitid = measure_unitid;
	}


	public String getMaterialUseTypeName() {
		return materialUseTypeName;
	}

	public void setMaterialUseTypeName(String materialUseTypeName) {
		this.materialUseTypeName = materialUseTypeName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	/**
	 * Local flag declared among the accessors; it starts false and is not hashed.
	 */
	private boolean isFromMaterialBill=false;

	public boolean isFromMaterialBill() {
		return isFromMaterialBill;
	}

	public void setFromMaterialBill(boolean fromMaterialBill) {
		isFromMaterialBill = fromMaterialBill;
	}

	/**
	 * Local quantity that is never read from XML and is left out of hashCode.
	 */
	public float getCouldUseQuantity() {
		return couldUseQuantity;
	}

	public void setCouldUseQuantity(float couldUseQuantity) {
		this.couldUseQuantity = couldUseQuantity;
	}

	public int getEquipWHBDetailID() {
		return equipWHBDetailID;
	}

	public void setEquipWHBDetailID(int equipWHBDetailID) {
		this.equipWHBDetailID = equipWHBDetailID;
	}

	public float getShenYuQuantity() {
		return shenYuQuantity;
	}

	public void setShenYuQuantity(float shenYuQuantity) {
		this.shenYuQuantity = shenYuQuantity;
	}


	public String getWriteCount() {
		return writeCount;
	}

	public void setWriteCount(String writeCount) {
		this.writeCount = writeCount;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String Remark) {
		this.Remark = Remark;
	}

	public WHDistrictList getWHDistricts() {
		return WHDistricts;
	}

	public void setWHDistricts(WHDistrictList WHDistricts) {
		this.WHDistricts = WHDistricts;
	}


	public List<BatchNOBean> getBatchNOlist() {
		return BatchNOlist;
	}

	public void setBatchNOlist(List<BatchNOBean> BatchNOlist) {
		this.BatchNOlist = BatchNOlist;
	}

	/**
	 * Objects.hash boxes each value and accepts nulls. It includes batchNOID, which has no
	 * accessor here, and the local MaterialCount. Changing any hashed field after the object
	 * enters a HashSet or HashMap leaves it in the wrong bucket.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(ServiceMaterialID, MaterialID, Number, Name,Model, BarCode, PArea, Price,isbatch, measure_unitid,measureUnitName,count,Amount, AppQuantity,MaterialCount,batchNOID,batchNO, BatchNOQuantity,WHDistrictID,WHDistrict,stockCount,stock,materialUseType, equipWHBDetailID,shenYuQuantity,Remark);
	}
}
