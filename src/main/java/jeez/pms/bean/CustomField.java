/*
 * Carries one CustomFiled element parsed by Simple XML. It describes a field by name, type, data
 * type, column and entity ids, an ordering value, stored and display values, help text, and edit
 * and required flags. Every element is optional, so missing strings stay null, ints stay 0 and
 * booleans stay false. A field missing both flags therefore reads as not editable and not
 * required.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CustomFiled")
public class CustomField implements Serializable{
	@Element(name = "Name",required = false)
	private String Name;
	@Element(name = "Type",required = false)
	private String Type;
	@Element(name = "DataType",required = false)
	private String DataType;
	@Element(name = "ColID",required = false)
	private int ColID;
	@Element(name = "EntityID",required = false)
	private int EntityID;
	/**
	 * Orderid is stored as given, and nothing in this class sorts by it.
	 */
	@Element(name = "Orderid",required = false)
	private int Orderid;
	@Element(name = "Value",required = false)
	private String Value;
	@Element(name = "DisplayValue",required = false)
	private String DisplayValue;
	@Element(name = "Canedit",required = false)
	private boolean Canedit;
	@Element(name = "IsRequired",required = false)
	private boolean IsRequired;

	public String getInfoText() {
		return InfoText;
	}

	public void setInfoText(String infoText) {
		InfoText = infoText;
	}

	/**
	 * InfoText is declared after its accessors and is optional like every other element here.
	 */
	@Element(name = "InfoText",required = false)
	private String InfoText;

	public void setName(String name)
	{
		this.Name = name;
	}
	public String getName()
	{
		return Name;
	}
	public void setType(String type)
	{
		this.Type = type;
	}
	/**
	 * Returns Type. Simple XML binds the field directly, so the name geType does not affect
	 * parsing, but callers must use the name as spelled.
	 */
	public String geType()
	{
		return Type;
	}
	public void setDataType(String datatype)
	{
		this.DataType = datatype;
	}
	/**
	 * Returns DataType, likewise under the name geDataType.
	 */
	public String geDataType()
	{
		return DataType;
	}
	public void setColID(int colid)
	{
		this.ColID = colid;
	}
	public int getColID()
	{
		return ColID;
	}
	public void setEntityID(int entityid)
	{
		this.EntityID = entityid;
	}
	public int getEntityID()
	{
		return EntityID;
	}
	public void setOrderid(int orderid)
	{
		this.Orderid = orderid;
	}
	public int getOrderid()
	{
		return Orderid;
	}
	public String getValue()
	{
		return Value;
	}
	public void setValue(String value)
	{
		this.Value = value;
	}
	public String getDisplayValue()
	{
		return DisplayValue;
	}
	public void setDisplayValue(String displayvalue)
	{
		this.DisplayValue = displayvalue;
	}
	public void setCanedit(boolean canedit)
	{
		this.Canedit = canedit;
	}
	public boolean getCanedit()
	{
		return Canedit;
	}
	public void setIsRequired(boolean isrequired)
	{
		this.IsRequired = isrequired;
	}
	public boolean getIsRequired()
	{
		return IsRequired;
	}
}
