/*
 * Describes one workflow definition that the Simple XML framework reads from and writes to a
 * "List" element, and it also supports Java serialization. Every element is optional. When an
 * element is missing, WfWorkflowName, WfWorkfloNumber and H5Link keep their empty-string defaults
 * and DataEntityID keeps 0, while ProcessServiceID, ReleasedTime and WfWorkflowType stay null and
 * WfWorkflowID stays 0.
 */
package jeez.pms.bean;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "List")
public class WfWorkflowBean implements Serializable {
    @Element(name = "WfWorkflowID", required = false)
    private int WfWorkflowID;
    @Element(name = "ProcessServiceID", required = false)
    private String ProcessServiceID;
    @Element(name = "ReleasedTime", required = false)
    private String ReleasedTime;
    @Element(name = "WfWorkflowType", required = false)
    private String WfWorkflowType;
    @Element(name = "WfWorkflowName", required = false)
    private String WfWorkflowName = "";
    /**
     * The element name and the field are both spelled WfWorkfloNumber, and the XML must use that
     * exact spelling for the value to be read.
     */
    @Element(name = "WfWorkfloNumber", required = false)
    private String WfWorkfloNumber = "";

    @Element(name = "DataEntityID", required = false)
    private int DataEntityID = 0;
    /**
     * Defaults to an empty string rather than null, so string operations on getH5Link need no null
     * check unless setH5Link was called with null.
     */
    @Element(name = "H5Link", required = false)
    private String H5Link = "";
    public int getWfWorkflowID() {
        return WfWorkflowID;
    }

    public void setWfWorkflowID(int wfWorkflowID) {
        WfWorkflowID = wfWorkflowID;
    }

    public String getProcessServiceID() {
        return ProcessServiceID;
    }

    public void setProcessServiceID(String processServiceID) {
        ProcessServiceID = processServiceID;
    }

    public String getReleasedTime() {
        return ReleasedTime;
    }

    public void setReleasedTime(String releasedTime) {
        ReleasedTime = releasedTime;
    }

    public String getWfWorkflowType() {
        return WfWorkflowType;
    }

    public void setWfWorkflowType(String wfWorkflowType) {
        WfWorkflowType = wfWorkflowType;
    }

    public String getWfWorkflowName() {
        return WfWorkflowName;
    }

    public void setWfWorkflowName(String wfWorkflowName) {
        WfWorkflowName = wfWorkflowName;
    }

    public String getWfWorkfloNumber() {
        return WfWorkfloNumber;
    }

    public void setWfWorkfloNumber(String wfWorkfloNumber) {
        WfWorkfloNumber = wfWorkfloNumber;
    }

    public int getDataEntityID() {
        return DataEntityID;
    }

    public void setDataEntityID(int dataEntityID) {
        DataEntityID = dataEntityID;
    }

    public String getH5Link() {
        return H5Link;
    }

    public void setH5Link(String h5Link) {
        H5Link = h5Link;
    }
}
