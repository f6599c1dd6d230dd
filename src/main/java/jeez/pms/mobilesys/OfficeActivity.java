package jeez.pms.mobilesys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.bean.NotiCount;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.UserRightDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.affix.NewAffixActivity;
import jeez.pms.mobilesys.announces.CompanyAnnounceActivity;
import jeez.pms.mobilesys.calendar.CalendarListActivity;
import jeez.pms.mobilesys.calendar.NewCalendarActivity;
import jeez.pms.mobilesys.emails.EmailListActivity;
import jeez.pms.mobilesys.emails.SendEmailActivity;
import jeez.pms.mobilesys.journal.SendJournalActivity;
import jeez.pms.mobilesys.message.SendMessageActivity;

public class OfficeActivity {
	
	private static Context cxt;
	
	private List<Integer> mOfficeModel;
	
	
	private int UserID;
	
	private static int mUndealedCount;
	private static int mEmailCount;
	private static int mAnnounceCount;
	private static int mCalendarCount;
	private GestureDetector mGestureDetector;
	private Activity mActivity;
	
	private static GridView mGridView;
	
	private static GridViewAdapter mGridViewAdapter;
	
	public OfficeActivity(){
		
	}
	
	public OfficeActivity(Context mContext, GestureDetector gestureDetector, Activity activity){
		cxt = mContext;
		mGestureDetector = gestureDetector;
		mActivity = activity;
		UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
		
	}
	
	public View getView(ViewGroup container, Bundle savedInstanceState){	
	
		mUndealedCount=CommonHelper.getConfigSingleIntKey(cxt,Config.UNDEALEDCOUNT);
		mEmailCount=CommonHelper.getConfigSingleIntKey(cxt,Config.EMAILCOUNT);
		mAnnounceCount=CommonHelper.getConfigSingleIntKey(cxt,Config.ANNOUNCECOUNT);
		mCalendarCount=CommonHelper.getConfigSingleIntKey(cxt,Config.CALENDARCOUNT);
		icos = new ArrayList<Integer>();
		titles = new ArrayList<Integer>();

		icos.add(R.drawable.undealed);
		titles.add(R.string.title_undealed);
		icos.add(R.drawable.dealed);
		titles.add(R.string.title_dealed);
		icos.add(R.drawable.tgxx);
		titles.add(R.string.title_announce);
		icos.add(R.drawable.yj);
		titles.add(R.string.email);
		icos.add(R.drawable.dx);
		titles.add(R.string.message);
		icos.add(R.drawable.mycalendar);
		titles.add(R.string.btn_calendar);
		icos.add(R.drawable.qb);
		titles.add(R.string.affix);
		icos.add(R.drawable.rz);
		titles.add(R.string.journal);
		
		UserRightDb db = new UserRightDb(String.valueOf(UserID));
		
		if(mOfficeModel==null||mOfficeModel.size()==0)
			mOfficeModel = db.getOfficeModel();
	
		DatabaseManager.getInstance().closeDatabase();
		
		for (Integer item : mOfficeModel) {
			addModules(item);
		}
		
		mGridViewAdapter = new GridViewAdapter(cxt);
		
		View view = LayoutInflater.from(cxt).inflate(R.layout.activity_office, container, false);	
		mGridView = (GridView) view.findViewById(R.id.gv_office);
		
		mGridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
		
		mGridView.setAdapter(mGridViewAdapter);		
		mGridView.setOnItemClickListener(itemClick);
		
		
		return view;
	}	
	
	private  ArrayList<Integer> icos;
	private  ArrayList<Integer> titles;
	
	// item is a module right id
	private void addModules(int item){
		if(item==881){
			icos.add(R.drawable.tgxx);
			titles.add(R.string.title_announce);
		}
		if(item==697){
			icos.add(R.drawable.yj);
			titles.add(R.string.email);
		}
		if(item==901){
			icos.add(R.drawable.dx);
			titles.add(R.string.message);
		}
		
		if(item==2271098){
			icos.add(R.drawable.mycalendar);
			titles.add(R.string.btn_calendar);
		}
		if(item==2271156){
			icos.add(R.drawable.qb);
			titles.add(R.string.affix);
		}
		if(item==2272249){
			icos.add(R.drawable.rz);
			titles.add(R.string.journal);
		}	
	}
	
	private class GridViewAdapter extends BaseAdapter {
		private Context cxt;

		public GridViewAdapter(Context context) {
			this.cxt = context;
		}

		@Override
		public int getCount() {
			return icos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null)
				v = LayoutInflater.from(cxt).inflate(R.layout.gv_item, null);				
				TextView tv = (TextView) v.findViewById(R.id.tv_tip);
				
				tv.setVisibility(View.GONE);				
				
				
				int imageId=icos.get(position);
				switch (imageId) {
				case R.drawable.undealed:					
					v.setTag(0);
					if(mUndealedCount>0){
						tv.setVisibility(View.VISIBLE);
						if(mUndealedCount>99)
							tv.setText("99+");
						else
							tv.setText(mUndealedCount+"");
					}
					break;
				case R.drawable.dealed:
					
					v.setTag(4);
					break;
				case R.drawable.tgxx:
					
					v.setTag(11);
					if(mAnnounceCount>0){
						tv.setVisibility(View.VISIBLE);
						if(mAnnounceCount>99)
							tv.setText("99+");
						else
							tv.setText(mAnnounceCount+"");
					}
					break;
				case R.drawable.yj:
					
					v.setTag(12);
					if(mEmailCount>0){
						tv.setVisibility(View.VISIBLE);
						if(mEmailCount>99)
							tv.setText("99+");
						else
							tv.setText(mEmailCount+"");
					}
					break;
				case R.drawable.dx:
					
					v.setTag(16);
					break;
				case R.drawable.mycalendar:
					
					v.setTag(13);
					if(mCalendarCount>0){
						tv.setVisibility(View.VISIBLE);
						if(mCalendarCount>99)
							tv.setText("99+");
						else
							tv.setText(mCalendarCount+"");
					}
					break;
			
				case R.drawable.qb:
					
					v.setTag(15);
					break;
				case R.drawable.rz:
					
					v.setTag(14);
					break;
				default:
					break;
				}
				ImageView ico = (ImageView) v.findViewById(R.id.ivico);
				TextView title = (TextView) v.findViewById(R.id.tv_boardtitle);		
				title.getPaint().setFakeBoldText(true);
				ico.setImageResource(imageId);				
				ico.setScaleType(ImageView.ScaleType.FIT_CENTER);
				title.setWidth(80);
				title.setText(titles.get(position));			
			
			
			
			return v;
		}
	}
	
	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = null;
			int tag = Integer.parseInt(view.getTag().toString());
			switch (tag) {
			case 0:// 未处理
				intent = new Intent(cxt,UnDealedActivity.class);
				
				break;
			case 4:// 已处理
				intent = new Intent(cxt,DealedActivity.class);
				
				break;
			case 11:// 通告信息
				intent = new Intent(cxt,CompanyAnnounceActivity.class);				
				break;
			case 12:// 邮件
				if(mEmailCount>0){
					intent = new Intent(cxt,EmailListActivity.class);
					intent.putExtra("flag",1);
				}
				else
					intent = new Intent(cxt,SendEmailActivity.class);				
				
				break;
			case 16:	// 短信
				intent = new Intent(cxt,SendMessageActivity.class);
				break;
			case 13: // 日程
				if(mCalendarCount>0){
					intent = new Intent(cxt,CalendarListActivity.class);
					intent.putExtra("flag",1);
				}
				else
					intent = new Intent(cxt,NewCalendarActivity.class);
				
				break;
			case 14: // 日志
				intent = new Intent(cxt,SendJournalActivity.class);
				
				break;
			case 15: // 附件
				intent = new Intent(cxt,NewAffixActivity.class);				
				break;			
			default:
				break;
			}			
			
			mActivity.startActivityForResult(intent, 1);
		}
	};	
	public static void update(){
	}
	private static MyEventListener okListner=new MyEventListener(){
		public void doEvent(Object object, Object event) {
			if(event!=null){
				try
				{
					NotiCount result=XmlHelper.deNotiCountSerialize(event.toString());
					mUndealedCount=result.getUndealCount();
					mEmailCount=result.getEmailCount();
					mAnnounceCount=result.getAnnounceCount();
					mCalendarCount=result.getCalendarCount();
					handler.sendEmptyMessage(0);
				
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
		};
	};
	private static MyEventListener failedListner=new MyEventListener(){
		public void doEvent(Object object, Object event) {			
			if(event!=null){
				Message msg=handler.obtainMessage();
				msg.what=1;
				msg.obj=event;
				handler.sendMessage(msg);
			}
		};
	};
	
	
	
	private static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what==0){
				for(int i=0; i < mGridViewAdapter.getCount(); i++){
					mGridViewAdapter.getView(i, mGridView.getChildAt(i), null);
				}
			
			}else{
				if(msg.obj!=null){
					Toast.makeText(cxt, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
			}
			
		}
	};
}
