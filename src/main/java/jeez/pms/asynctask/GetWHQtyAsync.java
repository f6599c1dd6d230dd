package jeez.pms.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.GetWHQtyEntity;
import jeez.pms.bean.GetWHQtyList;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

/**
 * Fetches the stock of materials (ids separated by ',') in a warehouse. The listener gets the
 * list of GetWHQtyEntity.
 */
public class GetWHQtyAsync extends AsyncTask<Void, Void, SoapObject> {
    private Context mContext;
    public ListenerSource OkListenerSource, FailedListenerSource;
    private int mWarehouseID;
    private String mMaterialIDs;
    private String mErrorMessage;

    public GetWHQtyAsync(Context context, int warehouseID, String materialIDs) {
        mContext = context;
        OkListenerSource = new ListenerSource();
        FailedListenerSource = new ListenerSource();
        mWarehouseID = warehouseID;
        mMaterialIDs = materialIDs;
    }

    @Override
    protected SoapObject doInBackground(Void... params) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
        map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
        map.put(Config.WAREHOUSEID, mWarehouseID);
        map.put("MaterialIDs", mMaterialIDs);
        SoapObject result = null;
        try {
            result = ServiceHelper.Invoke("GetWHQty", map, mContext);
        } catch (Exception e) {
            // Kept for onPostExecute, so the failure reaches the listeners on the UI thread.
            mErrorMessage = e.getMessage();
        }
        return result;
    }

    @Override
    protected void onPostExecute(SoapObject result) {
        if (result == null) {
            FailedListenerSource.notifyEvent(mErrorMessage);
            return;
        }
        try {
            String xml = result.getProperty(0).toString();
            ResponseResult responseResult = XmlHelper.deResponseResultSerialize(xml);
            if (responseResult.isSuccess()) {
                GetWHQtyList qtyList = XmlHelper.deWHQtyEntitySerialize(responseResult.toString());
                List<GetWHQtyEntity> list = qtyList == null ? null : qtyList.getList();
                OkListenerSource.notifyEvent(list != null ? list : new ArrayList<GetWHQtyEntity>());
            } else {
                FailedListenerSource.notifyEvent(responseResult.getErrorMessage());
            }
        } catch (Exception e) {
            FailedListenerSource.notifyEvent(e.toString());
        }
    }
}
