/*
 * Edits the room details of a fitment request: house, build area, building, community and
 * description. The item comes from the Intent extra "Item" or is created new and flagged as new,
 * its fields fill the text boxes, and Result writes the text back and returns the object under the
 * same key with RESULT_OK. No base data is fetched, so no spinners or pickers are involved.
 */
package jeez.pms.mobilesys.decorate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import jeez.pms.bean.FitmentRequestRoom;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.view.TextBox;

public class AccepRoomActivity extends BaseActivity{
	private ImageButton bt_back;
	private TextView title;
	private TextView tv_Wanchen;
	private EditText et_House,et_BuildArea,et_Build,et_Community,et_Description;
	private Context cxt;
	private FitmentRequestRoom RoomItem;
	private int ReadOnly=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);;
		 requestWindowFeature(Window.FEATURE_NO_TITLE);    
		setContentView(R.layout.activity_acceproom);
		CommonHelper.initSystemBar(this);
		cxt = this;
		CrashHandler.getInstance().init(this);
		initview();
		filldata();
	}
	
	private void initview()
	{
		title = (TextView) findViewById(R.id.titlestring);
		title.setText("房间");
		tv_Wanchen = (TextView) findViewById(R.id.tv_edit);
		tv_Wanchen.setText("完成");
		tv_Wanchen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Result();
			}
		});
		
		bt_back = (ImageButton) findViewById(R.id.bt_back);
		bt_back.setImageResource(R.drawable.imageback);
		bt_back.setBackgroundResource(R.drawable.btn_back_bg);
		bt_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		et_House=$(TextBox.class, R.id.et_House).getEditText();
		et_BuildArea=$(TextBox.class, R.id.et_BuildArea).getEditText();
		et_Build=$(TextBox.class, R.id.et_Build).getEditText();
		et_Community=$(TextBox.class, R.id.et_Community).getEditText();
		et_Description=$(TextBox.class, R.id.et_Description).getEditText();
		
	}

	private void filldata()
	{
		 Intent intent = getIntent();
		 if(intent!=null)
		 {
			 //是否查看已存对象
			 RoomItem=(FitmentRequestRoom)intent.getSerializableExtra("Item");
			 ReadOnly=intent.getIntExtra("ReadOnly", 0);
			 // An existing item fills all five boxes; without one a new item is made so that
			 // Result always has an object to write into.
			 if(RoomItem!=null)
			 {
				 et_House.setText(RoomItem.getHouse());
				 et_BuildArea.setText(RoomItem.getBuildArea());
				 et_Build.setText(RoomItem.getBuild());
				 et_Community.setText(RoomItem.getCommunity());
				 et_Description.setText(RoomItem.getDescription());
			 }else{
				 RoomItem=new FitmentRequestRoom();
				 // 如果是新增页面，点击已存项显示空页面
				 RoomItem.setNew(true);
			 }
		 }
	}
	
	/**
	 * Maps the shared status codes 3, 4 and 5 to alerts and hides the loading bar after any
	 * message.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3: // 网络错误
				String strNetError = (String) msg.obj;
				alert(strNetError);
				break;
			case 4: // 返回错误
				String strReturnError = (String) msg.obj;
				alert(strReturnError);
				break;
			case 5: // 请求无结果

				alert("没有信息");
				break;
			
			}
			hideLoadingBar();
		}
	};
	
	/**
	 * Every box is copied back, including ones left empty, which become empty strings rather than
	 * null.
	 */
	private void Result()
	{
		RoomItem.setHouse(et_House.getText().toString());
		RoomItem.setBuildArea(et_BuildArea.getText().toString());
		RoomItem.setBuild(et_Build.getText().toString());
		RoomItem.setCommunity(et_Community.getText().toString());
		RoomItem.setDescription(et_Description.getText().toString());
		
		Intent intent = new Intent();
		intent.putExtra("Item", RoomItem);
		// 设置结果，并进行传送
		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
