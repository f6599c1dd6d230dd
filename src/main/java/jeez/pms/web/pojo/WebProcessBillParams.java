/*
 * Holds the parameters for one workflow bill, mapped to and from JSON by Gson through the key
 * named in each @SerializedName. The getters and setters only copy values, with no shared state or
 * call order. The int ids read 0 and the Strings read null when their keys are absent.
 */
package jeez.pms.web.pojo;

import com.google.gson.annotations.SerializedName;

public class WebProcessBillParams {
    @SerializedName("DataEntityID")
    private int mDataEntityID;
    @SerializedName("ProcessServiceID")
    private int mProcessServiceID;
    /**
     * ReleasedTime is a plain string; no date parsing happens here.
     */
    @SerializedName("ReleasedTime")
    private String mReleasedTime;
    /**
     * The key, field and accessors all use the WfWorkfloNumber spelling, and Gson matches keys
     * case-sensitively, so payloads must send exactly that key.
     */
    @SerializedName("WfWorkfloNumber")
    private String mWfWorkfloNumber;
    @SerializedName("WfWorkflowID")
    private int mWfWorkflowID;
    @SerializedName("WfWorkflowName")
    private String mWfWorkflowName;
    @SerializedName("WfWorkflowType")
    private String mWfWorkflowType;
    /**
     * Number is a String kept apart from WfWorkfloNumber; each reads its own key.
     */
    @SerializedName("Number")
    private String mNumber;
    /**
     * Route shares its key with WebFunctionParams.
     */
    @SerializedName("Route")
    private String mRoute;

    public int getDataEntityID() {
        return mDataEntityID;
    }

    public void setDataEntityID(int dataEntityID) {
        mDataEntityID = dataEntityID;
    }

    public int getProcessServiceID() {
        return mProcessServiceID;
    }

    public void setProcessServiceID(int processServiceID) {
        mProcessServiceID = processServiceID;
    }

    public String getReleasedTime() {
        return mReleasedTime;
    }

    public void setReleasedTime(String releasedTime) {
        mReleasedTime = releasedTime;
    }

    public String getWfWorkfloNumber() {
        return mWfWorkfloNumber;
    }

    public void setWfWorkfloNumber(String wfWorkfloNumber) {
        mWfWorkfloNumber = wfWorkfloNumber;
    }

    public int getWfWorkflowID() {
        return mWfWorkflowID;
    }

    public void setWfWorkflowID(int wfWorkflowID) {
        mWfWorkflowID = wfWorkflowID;
    }

    public String getWfWorkflowName() {
        return mWfWorkflowName;
    }

    public void setWfWorkflowName(String wfWorkflowName) {
        mWfWorkflowName = wfWorkflowName;
    }

    public String getWfWorkflowType() {
        return mWfWorkflowType;
    }

    public void setWfWorkflowType(String wfWorkflowType) {
        mWfWorkflowType = wfWorkflowType;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public String getRoute() {
        return mRoute;
    }

    public void setRoute(String route) {
        mRoute = route;
    }
}
