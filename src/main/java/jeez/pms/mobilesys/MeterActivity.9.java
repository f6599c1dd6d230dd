package jeez.pms.mobilesys;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;
import java.util.HashMap;
import java.util.List;
import jeez.pms.bean.BackMsg;
import jeez.pms.bean.LastMeter;
import jeez.pms.bean.MTS;
import jeez.pms.bean.MeterBox;
import jeez.pms.bean.MeterEntity;
import jeez.pms.bean.MeterList;
import jeez.pms.bean.MeterListItem;
import jeez.pms.bean.MeterListItemJ;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MeterDb;
import jeez.pms.common.MeterListDb;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.view.CommonDialog;

import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public class MeterActivity extends BaseActivity {

	private double AbnormalRatio;
	private double LastCount;
	private double LastLastCount;
	private double LastReadCount;
	private MeterEntity _me;
	private Context cxt;
	private String date;
	private ListView lv_autometer;
	private String meterDes;
	private String meterNo;
	private String number;
	private TextView tv_Hang;
	private TextView tv_HangF;
	private TextView tv_HangG;
	private TextView tv_HangJ;
	private TextView tv_HangP;
	private TextView tv_Multiple;
	private TextView tv_lastHang;
	private int add;
	private int selectedItemIndex=0;
	private boolean isAdd;
	private Handler addhandler;

	// 获取上次抄表数据
	private class GetLastMeterDataAsync extends AsyncTask<Void, Void, SoapObject> {

		private String msg;
		private String Meterno;
		private String number;
		private String readDate;

		public GetLastMeterDataAsync(String meterno, String number, String readDate) {
			Meterno = meterno;
			this.number = number;
			this.readDate = readDate;
		}

		@Override
		protected SoapObject doInBackground(Void... arg0) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("DbName",
					CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
			params.put("UserID",
					CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
			params.put("MeterNo", Meterno);
			params.put("Number", number);
			params.put("ReadDate", readDate);
			// Log.i throws on a null message, so each value is logged only when it is non-empty.
			if (!TextUtils.isEmpty(Meterno)) {
				Log.i("meterno", Meterno);
			}
			if (!TextUtils.isEmpty(number)) {
				Log.i("number", number);
			}
			if (!TextUtils.isEmpty(readDate)) {
				Log.i("readdate", readDate);
			}
			SoapObject r = null;
			try {
				r = ServiceHelper.Invoke("GetLastMeterData", params, cxt);
			} catch (XmlPullParserException e) {
				hideLoadingBar();
				sendErrorMsg("无法登陆服务器，服务器异常");
			} catch (Exception e) {
				msg = e.getMessage();
			}
			// A null result covers every failure path, and the error is reported from here, which
			// is why onPostExecute simply returns on null.
			if (r == null) {
				hideLoadingBar();
				sendErrorMsg(msg);
			}
			return r;
		}

		@Override
		protected void onPostExecute(SoapObject r) {
			if (r == null)
				return;
			String xml = r.getProperty(0).toString();
			if (TextUtils.isEmpty(xml))
				return;
			try {
				Log.i("lastmeterdata", xml);
				ResponseResult result = XmlHelper.deResponseResultSerialize(xml);
				if (result.isSuccess()) {
					Log.i("lastmeterdata", result.toString());
					LastMeter meter = XmlHelper.deLastMeterSerialize(result.toString());
					LastReadCount = meter.getLastReadCount();
					LastCount = meter.getLastCount();
					LastLastCount = meter.getLastLastCount();
					AbnormalRatio = meter.getAbnormalRatio();
					tv_lastHang.setText("上次行度:" + Format2f(Double.valueOf(LastCount)));
					// Once the last readings arrive, the multiple label is hidden.
					tv_Multiple.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
		}
	}

	private class MySpinnerAdapter extends ArrayAdapter {

		int rid = 0;
		Context cxt;
		List<MeterBox> list;

		public MySpinnerAdapter(Context context, int textViewResourceId,
				List<MeterBox> objects) {
			super(context, textViewResourceId, objects);
			cxt = context;
			list = objects;
			rid = textViewResourceId;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(cxt).inflate(rid, null);
			}
			TextView tview = (TextView) convertView;
			// The bounds check keeps a stale position from reading past the list when the list has
			// shrunk.
			if (list != null && list.size() > 0 && position < list.size()) {
				MeterBox mb = list.get(position);
				if (mb != null) {
					tview.setText(mb.getBoxName());
					tview.setTag(mb.getBoxID());
				}
			}
			return tview;
		}

		@Override
		public String getItem(int position) {
			if (list != null && list.size() > 0) {
				MeterBox mb = list.get(position);
				if (mb != null) {
					return mb.getBoxName();
				}
			}
			return "";
		}

	}

	private class MyCursorAdapter extends CursorAdapter {

		public MyCursorAdapter(Context context, Cursor c, boolean autoRequery) {
			super(context, c, autoRequery);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			TextView tv = (TextView) LayoutInflater.from(cxt).inflate(
					R.layout.auto_complete_item, null);
			setView(tv, cursor);
			return tv;
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			setView(view, cursor);

		}

		private void setView(View v, Cursor cursor) {
			TextView tv = (TextView) v;
			// Column 2 of the cursor supplies the shown text and column 3 supplies the integer
			// tag, so the query must keep that column order.
			tv.setText(cursor.getString(2));
			tv.setTag(cursor.getInt(3));
		}

		@Override
		public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
			return super.runQueryOnBackgroundThread(constraint);
		}

		@Override
		public CharSequence convertToString(Cursor cursor) {
			return null;
		}
	}

	private class MyGesture implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			isAdd = true;
			return false;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			isAdd = false;
			return false;
		}

		// 长按时每隔100毫秒发送一次增减消息，直到isAdd为false
		@Override
		public void onLongPress(MotionEvent e) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					while (isAdd) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							Log.e("jeez", e.toString());
						}
						if (add == 0) {
							addhandler.sendEmptyMessage(0);
						}
						if (add == 1) {
							addhandler.sendEmptyMessage(1);
						}
					}
				}
			}).start();
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return false;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}
	}

	private class AutoMeterAdapter extends ArrayAdapter<MeterList> {

		private int _selectedIndex;
		private Context cxt;
		List<MeterList> list;// 表名列表

		public AutoMeterAdapter(Context context, int textViewResourceId,
				List<MeterList> objects) {
			super(context, textViewResourceId, objects);
			cxt = context;
			list = objects;
		}

		public List<MeterList> getData() {
			return list;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(cxt).inflate(
						R.layout.meter_auto_list_item, null);
			}
			// This converts 5 dp to pixels for the current screen. The code text gets 10 dp of
			// left padding and 5 dp of top and bottom padding.
			int r = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 5, cxt.getResources()
							.getDisplayMetrics());
			if (list != null && !list.isEmpty()) {
				MeterList me = list.get(position);
				if (me != null) {
					TextView tv_autometerCode = (TextView) convertView
							.findViewById(R.id.tv_autometerCode);
					tv_autometerCode.setPadding(2 * r, r, 0, r);
					tv_autometerCode.setTextSize(14);
					tv_autometerCode.setTextColor(getResources().getColor(
							R.color.edgray));
					tv_autometerCode.setText(me.getName());
					convertView.setTag(me);
				}
				// The selected row is highlighted first, and a done row is then painted gray, so
				// being done overrides selection.
				if (_selectedIndex == position){
					convertView.setBackgroundColor(Color.parseColor("#C6EBF7"));
				}else{
					convertView.setBackgroundColor(Color.WHITE);
				}
				
				if(me.isIsDone()){
					convertView.setBackgroundColor(Color.GRAY);
				}
			}

			return convertView;
		}

		public void setSelectedIndex(int selectedIndex) {
			this._selectedIndex = selectedIndex;
		}

		public int getSelectedIndex() {
			return this._selectedIndex;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Every data change scrolls the list back to the activity's selectedItemIndex, not to
			// this adapter's _selectedIndex.
			lv_autometer.setSelection(selectedItemIndex);
		}
	}

	// 向服务器提交抄表数据
	private class AsyncMeterService extends AsyncTask<Void, Void, SoapObject> {

		String msg = null;

		@Override
		protected SoapObject doInBackground(Void... arg0) {
			String meterXml = CommonHelper.MeterToXml(_me);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(
					"DbName",
					CommonHelper.getConfigSingleStringKey(cxt,
							"DbNumber"));
			params.put("UserID",
					CommonHelper.getConfigSingleIntKey(cxt,
							"UserID"));
			params.put("Value", meterXml);
			SoapObject r = null;
			try {
				r = ServiceHelper.Invoke("AddMeterData", params, cxt);
			} catch (Exception e) {
				msg = e.getMessage();
			}
			if (r == null) {

				hideLoadingBar();
				sendErrorMsg(msg);

			}
			return r;
		}

		@Override
		protected void onCancelled() {
			// msg holds the message of the last exception from doInBackground, or null if none was
			// caught.
			alert(getText(R.string.server_error) + msg);
			return;
		}

		@Override
		protected void onPreExecute() {
			loading(cxt, "正在提交数据...");
			return;
		}

		@Override
		protected void onPostExecute(SoapObject r) {
			hideLoadingBar();
			if (r == null)
				return;
			String xml = r.getProperty(0).toString();
			if (TextUtils.isEmpty(xml))
				return;
			Log.i("MeterActivity", "xml = " + xml);
			// Every ampersand in the reply is turned into an entity before parsing, because a bare
			// & makes the XML parser reject the whole document.
			xml = xml.replaceAll("&", "&amp;");
			jeez.pms.bean.Result result = null;
			try {
				result = XmlHelper.deSerialize(xml);
			} catch (Exception e) {
				alert(e.getMessage());
				return;
			}
			if (result != null) {
				// A flag of 1 means the server accepted the reading; any other value keeps it on
				// the device.
				if (result.getFlag() == 1) {
					BackMsg rm=result.getBackMsg();
					if(rm!=null){
						MTS s=rm.getMTS();
						if(s!=null){
							List<MeterListItem> s1=s.getMt();
							if(s1!=null&&s1.size()>0){
								MeterListItem s2=s1.get(0);
								if(s2.getSectionMT()!=null&&s2.getSectionMT().getMt()!=null&&s2.getSectionMT().getMt().size()>0){
									// The main count comes from the first returned item, and each
									// sub-meter count is copied only from the entry whose name
									// matches that sub-meter's name on _me.
									_me.setCurCount(Format2f(s2.getNum()));{
									for(MeterListItemJ mlist:s2.getSectionMT().getMt()){
										if(!TextUtils.isEmpty(mlist.getName())&&mlist.getName().equals(_me.getMeterNameJ())){
											_me.setCurCountJ(Format2f(mlist.getNum()));
										}
										if(!TextUtils.isEmpty(mlist.getName())&&mlist.getName().equals(_me.getMeterNameF())){
											_me.setCurCountF(Format2f(mlist.getNum()));
										}
										if(!TextUtils.isEmpty(mlist.getName())&&mlist.getName().equals(_me.getMeterNameP())){
											_me.setCurCountP(Format2f(mlist.getNum()));
										}
										if(!TextUtils.isEmpty(mlist.getName())&&mlist.getName().equals(_me.getMeterNameG())){
											_me.setCurCountG(Format2f(mlist.getNum()));
										}
										}
									}
								}
							}
						}
					}
					
					// Clearing isAdd ends any long-press repeat thread still sending step messages
					// after a successful submit.
					isAdd=false;
				    
					// The on-screen reading carries the "本次行度:" prefix, so it is stripped to store
					// the number alone; "本次行度:123.45" becomes "123.45".
					if(!TextUtils.isEmpty(tv_Hang.getText().toString())&&tv_Hang.getText().toString().contains("本次行度")){
						_me.setLastCount(tv_Hang.getText().toString().replace("本次行度:", ""));
					}
					// A sub-meter's last count is updated only when that sub-meter has a name and
					// a current count other than "0".
					if(!TextUtils.isEmpty(_me.getMeterNameJ())&&!_me.getCurCountJ().equals("0")&&tv_HangJ.getText().toString().contains("本次行度")){
						_me.setLastCountJ(tv_HangJ.getText().toString().replace("本次行度:", ""));
					}
					if(!TextUtils.isEmpty(_me.getMeterNameF())&&!_me.getCurCountF().equals("0")&&tv_HangF.getText().toString().contains("本次行度")){
						_me.setLastCountF(tv_HangF.getText().toString().replace("本次行度:", ""));
					}
					if(!TextUtils.isEmpty(_me.getMeterNameP())&&!_me.getCurCountP().equals("0")&&tv_HangP.getText().toString().contains("本次行度")){
						_me.setLastCountP(tv_HangP.getText().toString().replace("本次行度:", ""));
					}
					if(!TextUtils.isEmpty(_me.getMeterNameG())&&!_me.getCurCountG().equals("0")&&tv_HangG.getText().toString().contains("本次行度")){
						_me.setLastCountG(tv_HangG.getText().toString().replace("本次行度:", ""));
					}
				
					MeterListDb mlb=new  MeterListDb();
					// The list row is updated only if one already exists under this meter name;
					// nothing is inserted here.
					if(mlb.existsByName(_me.getMeterName())){
						  mlb.updateSingle(_me);
					}
					// Each database use is followed by closeDatabase on the shared manager.
					DatabaseManager.getInstance().closeDatabase();
					
					// After the submitted reading's local row is deleted, _me is set to null, so
					// nothing later in this task may read it.
					if (_me != null) {
						boolean r1 = new MeterDb().deleteById(_me.getkId());
						_me = null;
						DatabaseManager.getInstance().closeDatabase();
						// The meter list is told to refresh only when a local row was actually
						// removed.
						if (r1) {
							Intent intent = new Intent("RefreshMeterList");
							sendBroadcast(intent);
						}
					}
					goToNext();
					alert("提交成功");
					clearAccessory();
				} else {
					
					MeterDb db = new MeterDb();
					int uid = CommonHelper.getConfigSingleIntKey(cxt,
							"UserID");
					if (_me != null) {
						// A kId of 0 means the reading was never saved locally, so it is inserted;
						// otherwise the stored row is overwritten.
						if (_me.getkId() == 0)
							db.add(_me, uid);
						else
							db.updateById(_me.getkId(), meterNo, date, number,
									_me.getSaveTime(), _me.getMeterName(), meterDes, _me);
						
					}
					 DatabaseManager.getInstance().closeDatabase();
					 
					String resultS="提交失败,已经将该次抄表信息保存到本地抄表数据中。" + "\n"
									+ "失败原因：" + result.getMessage();
					 CommonDialog cd=new CommonDialog(cxt, resultS, "", "确定") {
						
						@Override
						public void onBtnRightClick() {
							dismiss();
						}
						
						@Override
						public void onBtnLeftClick() {
							dismiss();
						}
					};
					
					cd.show();
				}
			} else {
				alert("系统异常");
			}
		}

	}

}
