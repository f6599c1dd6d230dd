/*
 * Maps a Result element that wraps an Items list along with discount fields shared by the whole
 * list. The list itself is read by the ShouldAmountLists type from the Items element. The discount
 * values repeat, at this level, the per-item fields in ShouldAmount.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 类描述：结算JavaBean 应收金额列表集合
 */
@Root(name = "Result")
public class ShouldAmountListsBean implements Serializable
{

    /**
     * A fixed id keeps this class's Java serialized form stable across builds.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The field shares its type's name. In expressions Java resolves the bare name to this field,
     * so the accessors read and write the field. It is null when Items is absent.
     */
    @Element(name = "Items", required = false)
    private ShouldAmountLists ShouldAmountLists;
    @Element(name = "Discount", required = false)
    private String Discount;
    /**
     * Reads 0 when the DiscountSchemeID element is missing.
     */
    @Element(name = "DiscountSchemeID", required = false)
    private int DiscountSchemeID;
    @Element(name = "DiscountSchemeDesc", required = false)
    private String DiscountSchemeDesc;

	public ShouldAmountLists getShouldAmountLists()
    {
        return ShouldAmountLists;
    }

    public void setShouldAmountLists(ShouldAmountLists shouldAmountLists)
    {
        this.ShouldAmountLists = shouldAmountLists;
    }

    public String getDiscount()
    {
        return Discount;
    }

    public void setDiscount(String discount)
    {
        this.Discount = discount;
    }

    public String getDiscountSchemeDesc()
    {
        return DiscountSchemeDesc;
    }

    public void setDiscountSchemeDesc(String discountSchemeDesc)
    {
        this.DiscountSchemeDesc = discountSchemeDesc;
    }

    public int getDiscountSchemeID()
    {
        return DiscountSchemeID;
    }

    public void setDiscountSchemeID(int discountSchemeID)
    {
        DiscountSchemeID = discountSchemeID;
    }
}
