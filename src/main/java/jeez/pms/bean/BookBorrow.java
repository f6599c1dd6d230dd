package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "BookBorrow", strict = false)
public class BookBorrow implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Goodsname", required = false)
    private String Goodsname;
    @Element(name = "GoodsId", required = false)
    private int GoodsId;
    @Element(name = "Borrower", required = false)
    private String Borrower;
    @Element(name = "BorrowerId", required = false)
    private int BorrowerId;
    @Element(name = "Goodsnumber", required = false)
    private int Goodsnumber;
    @Element(name = "Date", required = false)
    private String Date;
    @Element(name = "Returndate", required = false)
    private String Returndate;
    @Element(name = "BillID", required = false)
    private int BillID;
    private String UserList;

    public String getGoodsname() {
        return Goodsname;
    }

    public void setGoodsname(String goodsname) {
        Goodsname = goodsname;
    }

    public int getGoodsId() {
        return GoodsId;
    }

    public void setGoodsId(int goodsId) {
        GoodsId = goodsId;
    }

    public String getBorrower() {
        return Borrower;
    }

    public void setBorrower(String borrower) {
        Borrower = borrower;
    }

    public int getBorrowerId() {
        return BorrowerId;
    }

    public void setBorrowerId(int borrowerId) {
        BorrowerId = borrowerId;
    }

    public int getGoodsnumber() {
        return Goodsnumber;
    }

    public void setGoodsnumber(int goodsnumber) {
        Goodsnumber = goodsnumber;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getReturndate() {
        return Returndate;
    }

    public void setReturndate(String returndate) {
        Returndate = returndate;
    }

    public void setBillID(int billID) {
        BillID = billID;
    }

    public void setUserList(String userList) {
        UserList = userList;
    }
}
