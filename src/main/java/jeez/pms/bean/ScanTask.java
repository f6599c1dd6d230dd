/*
 * Maps one ScanTask element: a line number and two text fields. PlanDate and TaskName start as "",
 * so an absent element reads as "" rather than null.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ScanTask")
public class ScanTask implements Serializable
{
    /**
     * Left at 0 when the LineID element is missing.
     */
    @Element(name = "LineID", required = false)
    private int LineID;
    @Element(name = "PlanDate", required = false)
    private String PlanDate="";
    @Element(name = "TaskName", required = false)
    private String TaskName="";

    public int getLineID()
    {
        return LineID;
    }

    public void setLineID(int lineID)
    {
        LineID = lineID;
    }

    public String getPlanDate()
    {
        return PlanDate;
    }

    public void setPlanDate(String planDate)
    {
        PlanDate = planDate;
    }

    public String getTaskName()
    {
        return TaskName;
    }

    public void setTaskName(String taskName)
    {
        TaskName = taskName;
    }
}
