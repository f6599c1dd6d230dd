/*
 * Shows one read-only-looking section of the torch form. On creation it hides the title bar's list
 * button, sets the title, makes the back button close the screen and collects the inner EditText
 * of thirteen TextBox widgets. When the shared record TorchInfoActivity.mPublicity has a BD5 part,
 * it fills each box from one of that part's values. mPublicity is a static field read directly, so
 * it must already be non-null when initview runs. A handler turns message codes 3, 4 and 5 into
 * alerts and then hides the loading bar.
 */
package jeez.pms.mobilesys.torch;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.view.TextBox;

public class SituationActivity5 extends BaseActivity{
    private TextView title;
    private ImageButton bt_back;
	private EditText et_Newproduct,et_ZCapplyNum,et_ZCimpowerNum,et_InventNum;//新产品数量,自主知识产权专利申请数量,自主知识产权专利被授权数量,其中发明专利数量
	private EditText  et_ZCeffectiveNum,et_InventNum1,et_CopyrightNum,et_BuyZCNum; //自主知识产权专利有效数量,其中发明专利数量,软件著作权数量,购买自主知识产权数量
	private EditText et_Circuit,et_TeamworkNum,et_TeamworkAmount,et_GJprojectNum,et_RewardNum;//集成电路布图数量,产学研合作次数,产学研合作金额（万元）,国家级项目数量,地市级以上奖励数量。
    private Context cxt;
    private jeez.pms.bean.Message selectedItem;
    private int MinID;
	private int mBillID;
    /**
     * Codes 3 and 4 expect msg.obj to be a String and show it as is, code 5 shows a fixed "no
     * information" text, and any other code only hides the loading bar.
     */
    private Handler handler = new Handler() {  
	        @Override  
	        public void handleMessage(Message msg) {  
                String alertstring;
	            switch (msg.what) {  
		            case 3:
		            	alertstring=(String)msg.obj;
		        	   alert(alertstring);
		                break;
		            case 4:
		            	alertstring=(String)msg.obj;
		        	   alert(alertstring);
		                break;
		            case 5://没有信息
		        	   alert("没有信息");
		                break;
            }
            hideLoadingBar();
        }
    };  
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_situation5);
        CommonHelper.initSystemBar(this);
        cxt=this;
        CrashHandler.getInstance().init(this);
        initview();
      
    }
    
	private void initview() {
		((Button)findViewById(R.id.bt_tlist)).setVisibility(View.GONE);
	    title =(TextView) findViewById(R.id.titlestring);
	    title.setText("火炬表");
	    bt_back=(ImageButton)findViewById(R.id.bt_back);
	    bt_back.setImageResource(R.drawable.imageback);
	    bt_back.setBackgroundResource(R.drawable.btn_back_bg);
	    bt_back.setOnClickListener(new View.OnClickListener() {
	    	public void onClick(View v) {
	    		finish();
			}});
      
	    // Each field keeps only the EditText inside its TextBox, and initview fills it through
	    // that EditText.
	    et_ZCapplyNum=$(TextBox.class,R.id.et_ZCapplyNum).getEditText(); 
	    et_ZCimpowerNum=$(TextBox.class,R.id.et_ZCimpowerNum).getEditText(); 
	    et_InventNum=$(TextBox.class,R.id.et_InventNum).getEditText(); 
	    et_ZCeffectiveNum=$(TextBox.class,R.id.et_ZCeffectiveNum).getEditText(); 
	    et_InventNum1=$(TextBox.class,R.id.et_InventNum1).getEditText(); 
	    et_CopyrightNum=$(TextBox.class,R.id.et_CopyrightNum).getEditText();
	    et_Newproduct=$(TextBox.class,R.id.et_Newproduct).getEditText(); 
	    et_Circuit=$(TextBox.class,R.id.et_Circuit).getEditText(); 
	    et_BuyZCNum=$(TextBox.class,R.id.et_BuyZCNum).getEditText(); 
	    et_TeamworkNum=$(TextBox.class,R.id.et_TeamworkNum).getEditText(); 
	    et_TeamworkAmount=$(TextBox.class,R.id.et_TeamworkAmount).getEditText();
	    et_GJprojectNum=$(TextBox.class,R.id.et_GJprojectNum).getEditText(); 
	    et_RewardNum=$(TextBox.class,R.id.et_RewardNum).getEditText(); 
      
	    // If the BD5 part is null, every box keeps its layout default. Otherwise each getter
	    // result is joined to an empty string to become text, so a value 12 shows as "12".
	    if(TorchInfoActivity.mPublicity.getPublicityBD5()!=null){
	    	et_ZCapplyNum.setText(""+TorchInfoActivity.mPublicity.getPublicityBD5().getCurYearIPApply());
		    et_ZCimpowerNum.setText(""+TorchInfoActivity.mPublicity.getPublicityBD5().getCurYearIPAuth());
		    et_InventNum.setText(""+TorchInfoActivity.mPublicity.getPublicityBD5().getCurYearInventionPat());
		    et_ZCeffectiveNum.setText(""+TorchInfoActivity.mPublicity.getPublicityBD5().getValidIP());
		    et_InventNum1.setText(""+TorchInfoActivity.mPublicity.getPublicityBD5().getValidInventionPat());
		    et_CopyrightNum.setText(""+TorchInfoActivity.mPublicity.getPublicityBD5().getSoftwareWorks());
		    et_Newproduct.setText(""+TorchInfoActivity.mPublicity.getPublicityBD5().getNewPlant());
		    et_Circuit.setText(""+TorchInfoActivity.mPublicity.getPublicityBD5().getLsi());
		    et_BuyZCNum.setText(""+TorchInfoActivity.mPublicity.getPublicityBD5().getAbroadPatent());
		    et_TeamworkNum.setText(""+TorchInfoActivity.mPublicity.getPublicityBD5().getTechContactCount());
		    et_TeamworkAmount.setText(""+TorchInfoActivity.mPublicity.getPublicityBD5().getContactTrade());
		    et_GJprojectNum.setText(""+TorchInfoActivity.mPublicity.getPublicityBD5().getCountryPlan());
		    et_RewardNum.setText(""+TorchInfoActivity.mPublicity.getPublicityBD5().getProvinceReward());
	    }
      
	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();	
    }
}
