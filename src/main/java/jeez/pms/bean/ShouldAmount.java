/*
 * Maps a Result element holding the amount due for one toll item, with discount data. Amount and
 * Discount stay text as received, so numeric parsing and rounding are left to callers.
 * ShouldAmountListsBean also uses the root name Result, so the caller chooses which class a given
 * Result is read into.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Result")
public class ShouldAmount implements Serializable
{
    /**
     * Left at 0 when the TollItemID element is absent.
     */
    @Element(name = "TollItemID", required = false)
    private int TollItemID;
    @Element(name = "Amount", required = false)
    private String Amount;
    @Element(name = "Discount", required = false)
    private String Discount;
    /**
     * Reads 0 when no discount scheme element is present.
     */
    @Element(name = "DiscountSchemeID", required = false)
    private int DiscountSchemeID;
    @Element(name = "DiscountSchemeDesc", required = false)
    private String DiscountSchemeDesc;

    public String getAmount()
    {
        return Amount;
    }

    public void setAmount(String amount)
    {
        Amount = amount;
    }

    public int getTollItemID()
    {
        return TollItemID;
    }

    public void setTollItemID(int tollItemID)
    {
        TollItemID = tollItemID;
    }

    public String getDiscount()
    {
        return Discount;
    }

    public void setDiscount(String discount)
    {
        Discount = discount;
    }

    public String getDiscountSchemeDesc()
    {
        return DiscountSchemeDesc;
    }

    public void setDiscountSchemeDesc(String discountSchemeDesc)
    {
        DiscountSchemeDesc = discountSchemeDesc;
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
