/*
 * Posts maintenance plan data to the web service on a background thread, with UseNewEquipmentType
 * choosing both the XML builder and the web method. Mode 0 uses CommonHelper.createMaintainXml
 * with "CreateEquipmentMaintain", and mode 1 uses createMaintainXml2 with
 * "CreateEquipmentMaintainV2". onPostExecute parses the first property of the reply as a
 * ResponseResult. On success it sends the result's string form to okListenerSource; otherwise it
 * sends the error message to failedListenerSource.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.MaintianPlanViewModel;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class MaintainPlanAsycTask extends AsyncTask<List<MaintianPlanViewModel>,Void,SoapObject> {
    private Context _cxt;
    public ListenerSource okListenerSource;
    public ListenerSource failedListenerSource;
    /**
     * Expected to be 0 or 1. Any other value leaves xml empty and makes no call, so obj stays null
     * and no event fires.
     */
    private int UseNewEquipmentType;

    public MaintainPlanAsycTask(Context cxt,int useNewEquipmentType) {
        this._cxt = cxt;
        okListenerSource = new ListenerSource();
        failedListenerSource = new ListenerSource();
        this.UseNewEquipmentType = useNewEquipmentType;

    }

    @Override
    protected SoapObject doInBackground(List<MaintianPlanViewModel>... params) {


        // Stays empty unless the mode is 0 or 1.
        String xml = "";

        if (UseNewEquipmentType == 0)
            xml = CommonHelper.createMaintainXml(params[0]);
        else if (UseNewEquipmentType == 1)
            xml = CommonHelper.createMaintainXml2(params[0]);

        HashMap<String, Object> propertys = new HashMap<>();
        propertys.put("DbName", CommonHelper.getConfigSingleStringKey(_cxt, "DbNumber"));
        propertys.put("UserID", CommonHelper.getConfigSingleIntKey(_cxt, "UserID"));
        propertys.put("Value", xml);
        SoapObject obj = null;
        try {

            // The same mode test picks the web method, so the XML format and the method always
            // match.
            if (UseNewEquipmentType == 0)
                obj = ServiceHelper.Invoke("CreateEquipmentMaintain", propertys, _cxt);
            else if (UseNewEquipmentType == 1)
                obj = ServiceHelper.Invoke("CreateEquipmentMaintainV2", propertys, _cxt);

        } catch (Exception e) {
            // Call failures are reported from inside doInBackground with the exception message;
            // obj stays null, so onPostExecute adds no second event.
            failedListenerSource.notifyEvent(e.getMessage());
        }
        return obj;
    }

    @Override
    protected void onPostExecute(SoapObject result) {

        if (result != null) {
            String xml = result.getProperty(0).toString();
            if (!TextUtils.isEmpty(xml)) {
                try {
                    ResponseResult re = XmlHelper.deResponseResultSerialize(xml);
                    // On success the listener gets re.toString(), not the result object itself.
                    if (re.isSuccess()) {
                        if (okListenerSource != null) {
                            okListenerSource.notifyEvent(re.toString());
                        }

                    } else {
                        if (failedListenerSource != null) {
                            failedListenerSource.notifyEvent(re.getErrorMessage());
                        }
                    }
                } catch (Exception ex) {
                    if (failedListenerSource != null) {
                        failedListenerSource.notifyEvent(ex.getMessage());
                    }
                }
            }
        }
    }

}
