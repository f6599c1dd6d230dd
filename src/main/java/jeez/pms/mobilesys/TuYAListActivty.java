/*
 * Shows a grid of signature images stored as file paths, and collects new ones for the calling
 * screen. The starting list comes from the "backurls" extra. The button opens TuyaActivity1 for a
 * result, and each returned "tuyaurl" is added to the list. On back, the adapter's list is
 * returned as "tuyaurls" with result code 1. The activity and the adapter hold the same list
 * object, so images deleted in the grid are also left out of the returned list.
 */
package jeez.pms.mobilesys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jeez.pms.common.CommonHelper;

public class TuYAListActivty extends BaseActivity {

	private ImageButton bt_back;
	private TextView titlestring;
	private Button btn_Tuya;
	private GridView gv_tuya;
	private ItemAdapter adapter;
	/**
	 * Becomes null in initView when the intent has no "backurls" extra, and onResume (which runs
	 * after onCreate) replaces null with an empty list.
	 */
	private List<String> urls = new ArrayList<String>();
	private Context cxt;
	private int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tuyalist);
		CommonHelper.initSystemBar(this);
		cxt = this;
		AppManager.getAppManager().addActivity(this);
		DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);  
        // The screen width sets the thumbnail size: each cell image is decoded at a square of
        // width/4.
        width = dm.widthPixels;
		initView();
		setlistener();
	}

	@Override
	protected void onResume() {
		if(urls==null){
			urls = new ArrayList<String>();
		}	
		super.onResume();
	}

	private void setlistener() {
		bt_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A result is set only when the list is non-empty. Otherwise the screen just
				// finishes and the caller gets no "tuyaurls" extra.
				if(adapter!=null){
					if(adapter.urls!=null&&adapter.urls.size()>0){
						Intent it = new Intent();
						it.putStringArrayListExtra("tuyaurls", (ArrayList<String>) adapter.urls);
						setResult(1, it);
						finish();
						
					}else{
						finish();
					}
				}else{
					finish();
				}
				
			}
		});
		btn_Tuya.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(cxt, TuyaActivity1.class);
				// Request code 1 is the one onActivityResult checks for.
				startActivityForResult(it, 1);
				
			}
		});
	}

	@Override
	public void onBackPressed() {
		if(adapter!=null){
			if(adapter.urls!=null&&adapter.urls.size()>0){
				Intent it = new Intent();
				it.putStringArrayListExtra("tuyaurls", (ArrayList<String>) adapter.urls);
				setResult(1, it);
				finish();
				
			}else{
				finish();
			}
		}else{
			finish();
		}
		super.onBackPressed();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 1. An empty path is not added, but the grid is still rebuilt from the
		// list. When no data comes back, the grid is rebuilt from the existing list.
		if(requestCode==1&&resultCode==1){
			if(data!=null){
				String tuyaurl = data.getStringExtra("tuyaurl");
				if(urls!=null){
					if(!TextUtils.isEmpty(tuyaurl)){
						urls.add(tuyaurl);
					}
					adapter = new ItemAdapter(cxt, urls );
					gv_tuya.setAdapter(adapter);
					
				}
			}else{
				if(urls!=null){
					adapter = new ItemAdapter(cxt, urls );
					gv_tuya.setAdapter(adapter);
					adapter.updateListView(urls);
				}
				
			}
		}
	}

	private void initView() {
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		titlestring = (TextView) findViewById(R.id.titlestring);
		titlestring.setText("查看签名");
		btn_Tuya = (Button) findViewById(R.id.btn_Tuya);
		gv_tuya = (GridView) findViewById(R.id.gv_tuya);
		Intent it = getIntent();
		if(it!=null){
			List<String> urls1 = it.getStringArrayListExtra("backurls");
			urls = urls1;
			if(urls!=null&&urls.size()>0){
				adapter = new ItemAdapter(cxt, urls );
				gv_tuya.setAdapter(adapter);
			}
			
		}
	}

	/**
	 * Grid adapter over the path list, where each cell shows a thumbnail and a delete icon. Item
	 * ids are simply positions.
	 */
	public class ItemAdapter extends BaseAdapter {

		private Context context;
		public List<String> urls;

		public ItemAdapter(Context context, List<String> urls) {
			super();
			this.context = context;
			this.urls = urls;
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		public void updateListView(List<String> listview) {
			this.urls = listview;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The path is captured as final so that the delete listener removes this exact string.
			// remove(Object) drops only the first equal entry, so with duplicate paths one copy
			// goes per click.
			final String url = urls.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(cxt).inflate(R.layout.tuyaitem, null);
			}
			ImageView itemimg = (ImageView) convertView.findViewById(R.id.itemimg);
			ImageView itemdelete = (ImageView) convertView.findViewById(R.id.itemdelete);
			File f = new File(url);
			// Only paths that exist on disk get a thumbnail.
			if (f.exists()) {
				itemimg.setImageBitmap(CommonHelper.getImageThumbnail(url,  width/4,  width/4));

			}
			itemdelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					urls.remove(url);
					notifyDataSetChanged();
				}
			});
			convertView.setTag(url);

			return convertView;
		}

		public long getItemId(int position) {
			return position;
		}
	}

}
