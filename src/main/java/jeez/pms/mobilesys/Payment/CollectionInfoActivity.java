/*
 * Shows the read-only details of one trade record, passed in as the Serializable "item" extra.
 * initView reads the extra, sets the title and the back button, then finds nine TextBox views and
 * copies the record's fields into their inner EditTexts. Without the extra, the fields keep
 * whatever the layout gives them.
 */
package jeez.pms.mobilesys.Payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import jeez.pms.bean.TradeRecordBean;
import jeez.pms.common.CommonHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.view.TextBox;

public class CollectionInfoActivity extends BaseActivity {
	
    private Context mContext;

    private TextView mTitle;
    private ImageButton bt_back;
    
    private EditText et_Name;
    private EditText et_Time;
    private EditText et_Amount;
    private EditText et_TradeName;
    private EditText et_MerchantNo;
    private EditText et_OrderNo;
    private EditText et_ChannelNo;
    private EditText et_StatusName;
    private EditText et_Remark;
    
    /**
     * Null when the activity is started without an "item" extra; in that case no field is filled.
     */
    private TradeRecordBean item;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_info);
        CommonHelper.initSystemBar(this);
        mContext = this;
        initView();
    }

	private void initView() {
    	Intent intent = getIntent();
        if(null != intent) {
        	// The cast expects a TradeRecordBean. An extra of any other Serializable type throws
        	// ClassCastException here.
        	item = (TradeRecordBean) intent.getSerializableExtra("item");
        }
        
        mTitle = $(TextView.class, R.id.titlestring);
        mTitle.setText("交易详情");
        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });    
        
        // Each field is the EditText inside a custom TextBox view, obtained through getEditText.
        et_Name = $(TextBox.class, R.id.et_Name).getEditText();  
        et_Time = $(TextBox.class, R.id.et_Time).getEditText(); 
        et_Amount = $(TextBox.class, R.id.et_Amount).getEditText(); 
        et_TradeName = $(TextBox.class, R.id.et_TradeName).getEditText(); 
        et_MerchantNo = $(TextBox.class, R.id.et_MerchantNo).getEditText(); 
        et_OrderNo = $(TextBox.class, R.id.et_OrderNo).getEditText(); 
        et_ChannelNo = $(TextBox.class, R.id.et_ChannelNo).getEditText(); 
        et_StatusName = $(TextBox.class, R.id.et_StatusName).getEditText(); 
        et_Remark = $(TextBox.class, R.id.et_Remark).getEditText(); 
        
        if(item != null) {
        	et_Name.setText(item.getMerchantName());
        	et_Time.setText(item.getCreateTime());
        	// The amount is shown with a yen sign prefix by string concatenation. For example, an
        	// amount of 12.5 becomes "¥12.5".
        	et_Amount.setText("¥"+item.getAmount());
        	et_TradeName.setText(item.getTradeName());
        	et_MerchantNo.setText(item.getMerchantNo());
        	et_OrderNo.setText(item.getOrderNo());
        	et_ChannelNo.setText(item.getChannelNo());
        	et_StatusName.setText(item.getStatusName());
        	et_Remark.setText(item.getRemark());
        }
    }
}
