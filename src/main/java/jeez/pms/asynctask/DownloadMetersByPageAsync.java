/*
 * Replaces the locally stored meter boxes and meters with fresh copies from the SOAP service, on a
 * plain thread started by download. The static flag SelfInfo.isdownmeterbox blocks concurrent
 * runs: download sets it, and each path through getMeterBox and getMeters clears it. getMeterBox
 * empties the box table, fetches and stores the boxes, then calls getMeters on the same thread.
 * getMeters empties the meter table and parses a delimited text reply into meter rows. Success is
 * reported once, from getMeters, with true.
 */
package jeez.pms.asynctask;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.MeterBox;
import jeez.pms.bean.MeterBoxs;
import jeez.pms.bean.MeterList;
import jeez.pms.bean.SelfInfo;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ListenerSource;
import jeez.pms.common.MeterBoxDb;
import jeez.pms.common.MeterListDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;

import org.ksoap2.serialization.SoapObject;

public class DownloadMetersByPageAsync {

	private Context mContext;
	public ListenerSource OkListenerSource;
	public ListenerSource FailedListenerSource;

	public DownloadMetersByPageAsync(Context context) {
		mContext = context;
		OkListenerSource = new ListenerSource();
		FailedListenerSource = new ListenerSource();
	}

	public void download() {
		// A call made while a download is running gets an immediate failure event carrying null
		// instead of starting another thread.
		if (SelfInfo.isdownmeterbox) {
			if (FailedListenerSource != null) {
                FailedListenerSource.notifyEvent(null);
            }
		} else {
			SelfInfo.isdownmeterbox = true;
			new Thread(new Runnable() {

				@Override
				public void run() {
					getMeterBox();

				}
			}).start();

		}

	}

	private void getMeters(List<MeterBox> boxlist) {
		int UserID = 0;
		try {
			UserID = CommonHelper.getConfigSingleIntKey(mContext, "UserID");
			MeterListDb mdb = new MeterListDb();
			// The meter table is emptied before the request is sent, so any later failure leaves
			// it empty.
			mdb.deleteAll();
			DatabaseManager.getInstance().closeDatabase();
			List<MeterList> mlist;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DbName",
					CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
			map.put("UserID",
					CommonHelper.getConfigSingleIntKey(mContext, "UserID"));

			SoapObject result = ServiceHelper.Invoke("GetMetersForAndroid", map,
					mContext);
			if (result != null) {

				String s = result.getProperty(0).toString();
				// An empty reply fires a failure event but does not return: splitting it yields
				// one empty record with one field, nothing is stored, and success is still
				// reported below.
				if (TextUtils.isEmpty(s)) {
					FailedListenerSource.notifyEvent("没有查询到数据");
				}
				Log.i("meters", s);
				// meters are separated by '@', fields by form feed
				String[] metersarray = s.split("\\@");
				if (metersarray != null && metersarray.length > 0) {
					mlist = new ArrayList<MeterList>();
					Log.i("metersize",String.valueOf(metersarray.length));
					for (String string : metersarray) {
						Log.i("fields\\f",string);
						// Only records with exactly 21 or 22 fields are passed to their matching
						// CommonHelper parser; records with any other field count are skipped.
						String[] fields = string.split("\\f");
						if(fields.length==21){
							
							CommonHelper.getMeterInfo(UserID, mlist, fields);
						}
						else if(fields.length==22)
							CommonHelper.getMeterInfo1(UserID, mlist, fields);
					}
					// When no record matched, nothing is inserted and the table stays empty.
					if (mlist.size() > 0) {
						new MeterListDb().insert(mlist);
						DatabaseManager.getInstance().closeDatabase();
					}
				}

			}
			SelfInfo.isdownmeterbox = false;
			if (OkListenerSource != null) {
                OkListenerSource.notifyEvent(true);
            }
		} catch (Exception e) {
			SelfInfo.isdownmeterbox = false;
			DatabaseManager.getInstance().closeDatabase();
			if (FailedListenerSource != null) {
                FailedListenerSource.notifyEvent(e.getMessage());
            }
		}

	}

	private List<MeterBox> getMeterBox() {
		try {
			MeterBoxDb db = new MeterBoxDb();
			db.deleteAll();
			// Each table operation is followed by closing the DatabaseManager handle, so none is
			// held open during the network call.
			DatabaseManager.getInstance().closeDatabase();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("DbName",
					CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
			map.put("UserID",
					CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
			SoapObject result = null;
			result = ServiceHelper.Invoke("GetAllBoxIds", map, mContext);
			if (result != null) {
				String s = result.getProperty(0).toString();
				// The literal anyType{} counts as no data, the same as an empty string.
				if (TextUtils.isEmpty(s) || s.equals("anyType{}")) {
					SelfInfo.isdownmeterbox = false;
					if (FailedListenerSource != null) {
                        FailedListenerSource.notifyEvent("没有仪表箱数据");
                    }
					return null;
				} else {
					MeterBoxs mbs = null;

					// Only the text before the first '|' is parsed as box XML; if there is no '|',
					// the whole reply is used.
					String[] metergrid = s.split("\\|");
					mbs = XmlHelper.deMeterBoxsSerialize(metergrid[0]);
					// A null parse result or a present but empty box list ends the run with the
					// flag cleared and no event. A null box list still passes this test and goes
					// on to getMeters.
					if (mbs != null
							&& !(mbs != null && mbs.getBoxList() != null && mbs
									.getBoxList().size() == 0)) {
						List<MeterBox> boxlist = mbs.getBoxList();
						if (boxlist != null && boxlist.size() > 0) {

							new MeterBoxDb().insert(boxlist, CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
							DatabaseManager.getInstance().closeDatabase();
						}
						getMeters(boxlist);
					} else {
						SelfInfo.isdownmeterbox = false;
					}
				}

			} else {
				SelfInfo.isdownmeterbox = false;
				if (FailedListenerSource != null) {
					FailedListenerSource.notifyEvent(null);
				}
			}
		} catch (Exception e) {
			SelfInfo.isdownmeterbox = false;
			if (FailedListenerSource != null) {
                FailedListenerSource.notifyEvent(e.getMessage());
            }
		}
		// Every return gives null, so results travel only through the listeners and the database.
		return null;
	}

}
