/*
 * Holds one material (stock item) record that the Simple XML framework reads from and writes to
 * XML, using the element name in each @Element annotation. The root is lenient (strict = false)
 * and every mapped element is optional. Unknown elements are ignored, and an absent element leaves
 * its field at the default: 0 or false for primitives, and null for the strings and the boxed
 * stock figures. Two fields have no annotation and get a value only through their setters.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 物资信息
 */
@Root(name = "Material",strict = false)
public class Material implements Serializable {
	
	@Element(name = "Amount",required = false)
	private float Amount;//临时变量：用于库存物资移转操作的录入金额
	/**
	 * The XML element for this field is named Quantity, so a payload's Quantity value is read and
	 * written through getCount and setCount.
	 */
	@Element(name = "Quantity",required = false)
	private float Count;//临时变量：用于库存物资移转操作的录入数量
	private String MaterialCount;//临时变量：用于流转明细任务的数量显示
	@Element(name = "PArea",required = false)
	private String PArea;//临时变量：用于库存物资移转操作的目的储位
	@Element(name = "Price",required = false)
	private float Price;//成本价
	/**
	 * Not mapped to XML, and separate from MaterialID, which is the field filled from the ID
	 * element.
	 */
	private int _id;
	@Element(name = "ID",required = false)
	private int MaterialID;//物资ID
	@Element(name = "Name",required = false)
	private String Name;//名称
	@Element(name = "Model",required = false)
	private String Model;//型号
	@Element(name = "Number",required = false)
	private String Number;//编号
	@Element(name = "ServiceMaterialID",required = false)
	private int ServiceMaterialID;//业务内的物资ID
	/**
	 * Read and written through getMeasureUnitID and setMeasureUnitID, although the field name is
	 * different.
	 */
	@Element(name = "MeasureUnitID",required = false)
	private int measure_unitid;//计量单位ID
	
	@Element(name = "BatchNO",required = false)
	private String batchNO;
	@Element(name = "IsBatch",required = false)
	private boolean isbatch;
	
	/**
	 * Boxed Float, unlike Price and Amount, so a missing Stock or StockCount element leaves null
	 * here. Callers that unbox getStock or getStockCount into a float must check for null first.
	 */
	@Element(name = "Stock",required = false)
	private Float stock;
	@Element(name = "StockCount",required = false)
	private Float stockCount;
	
	@Element(name = "MeasureUnitName",required = false)
	private String measureUnitName;
	@Element(name = "BarCode",required = false)
	private String BarCode;
	


	public float getAmount() {
		return Amount;
	}

	public void setAmount(float amount) {
		Amount = amount;
	}

	public float getCount() {
		return Count;
	}

	public void setCount(float count) {
		Count = count;
	}

	public String getPArea() {
		return PArea;
	}

	public void setPArea(String pArea) {
		PArea = pArea;
	}

	public float getPrice() {
		return Price;
	}

	public void setPrice(float price) {
		Price = price;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public int getMaterialID() {
		return MaterialID;
	}

	public void setMaterialID(int materialID) {
		MaterialID = materialID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getModel() {
		return Model;
	}

	public void setModel(String model) {
		Model = model;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public int getServiceMaterialID() {
		return ServiceMaterialID;
	}

	public void setServiceMaterialID(int serviceMaterialID) {
		ServiceMaterialID = serviceMaterialID;
	}
	
	
	public int getMeasureUnitID() {
		return measure_unitid;
	}

	public void setMeasureUnitID(int unitid) {
		measure_unitid = unitid;
	}
	
	
	/**
	 * The getter is named getIsBatch rather than isIsbatch. The XML mapping sits on the field, so
	 * it does not depend on this accessor name.
	 */
	public boolean getIsBatch() {
		return isbatch;
	}

	public void setIsBatch(boolean isbt) {
		isbatch = isbt;
	}
	
	
	public String getBatchNO() {
		return batchNO;
	}

	public void setBatchNO(String num) {
		batchNO = num;
	}

	public String getMeasureUnitName() {
		return measureUnitName;
	}

	public void setMeasureUnitName(String measureUnitName) {
		this.measureUnitName = measureUnitName;
	}

	public Float getStockCount() {
		return stockCount;
	}

	public void setStockCount(Float stockCount) {
		this.stockCount = stockCount;
	}

	public Float getStock() {
		return stock;
	}

	public void setStock(Float stock) {
		this.stock = stock;
	}

	public String getMaterialCount() {
		return MaterialCount;
	}

	public void setMaterialCount(String materialCount) {
		MaterialCount = materialCount;
	}

	public String getBarCode() {
		return BarCode;
	}

	public void setBarCode(String barCode) {
		BarCode = barCode;
	}

	
	
}
