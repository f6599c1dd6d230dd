package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CustomerTrace", strict = false)
public class CustomerTrace implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "Date", required = false)
    private String Date;
    @Element(name = "Item", required = false)
    private String Item;
    @Element(name = "Feedback", required = false)
    private String Feedback;
    @Element(name = "Reason", required = false)
    private String Reason;
    @Element(name = "Demand", required = false)
    private String Demand;
    @Element(name = "Nexttime", required = false)
    private String Nexttime;
    @Element(name = "Nextitem", required = false)
    private String Nextitem;
    @Element(name = "Result", required = false)
    private String Result;
    @Element(name = "Description", required = false)
    private String Description;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getItem() {
        return Item;
    }

    public void setItem(String item) {
        Item = item;
    }

    public String getFeedback() {
        return Feedback;
    }

    public void setFeedback(String feedback) {
        Feedback = feedback;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getDemand() {
        return Demand;
    }

    public void setDemand(String demand) {
        Demand = demand;
    }

    public String getNexttime() {
        return Nexttime;
    }

    public void setNexttime(String nexttime) {
        Nexttime = nexttime;
    }

    public String getNextitem() {
        return Nextitem;
    }

    public void setNextitem(String nextitem) {
        Nextitem = nextitem;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
