package jeez.pms.mobilesys.Payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.bean.MerchantNoLists;
import jeez.pms.bean.ResponseResult;
import jeez.pms.bean.TradeRecordBean;
import jeez.pms.bean.TradeRecordLists;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

import org.ksoap2.serialization.SoapObject;

/**
 * 收款: the trade records of the user's bound KFT merchant numbers. With no merchant number bound,
 * it first opens BoundMerchantNumberActivity (Type 1: leaving that screen unbound closes this one
 * too). A row opens CollectionInfoActivity; the title button lists the bound merchant numbers.
 */
public class CollectionListActivity extends BaseActivity {

    private static final int REQUEST_BIND = 1;
    private static final int REQUEST_MERCHANTS = 2;

    private Context mContext;
    private ListView lv_trade;
    private TextView tv_empty;
    private List<TradeRecordBean> list = new ArrayList<TradeRecordBean>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_list);
        AppManager.getAppManager().addActivity(this);
        CommonHelper.initSystemBar(this);
        mContext = this;
        initView();
        getMerchants();
    }

    private void initView() {
        $(TextView.class, R.id.titlestring).setText("收款");
        ImageButton bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button bt_merchant = $(Button.class, R.id.bt_tlist);
        bt_merchant.setText("商户号");
        bt_merchant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mContext, MerchantNumberListActivity.class), REQUEST_MERCHANTS);
            }
        });
        tv_empty = $(TextView.class, R.id.tv_empty);
        lv_trade = $(ListView.class, R.id.lv_trade);
        lv_trade.setEmptyView(tv_empty);
        lv_trade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, CollectionInfoActivity.class);
                intent.putExtra("item", list.get(position));
                startActivity(intent);
            }
        });
    }

    /** Asks for the bound merchant numbers (what 1: some bound, 3: none bound). */
    private void getMerchants() {
        loading(mContext, "正在加载数据...");
        request("GetBindKFTMerchant", 1);
    }

    private void getTradeRecords() {
        loading(mContext, "正在加载数据...");
        request("GetKFTTradeRecord", 2);
    }

    private void request(final String method, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
                map.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                Message message = handler.obtainMessage(0);
                try {
                    SoapObject object = ServiceHelper.Invoke(method, map, mContext);
                    if (object != null) {
                        String result = object.getProperty(0).toString();
                        ResponseResult re = XmlHelper.deResponseResultSerialize(result);
                        if (re.isSuccess()) {
                            message.what = what;
                            message.obj = re.toString();
                        } else {
                            message.obj = re.getErrorMessage();
                        }
                    }
                } catch (Exception e) {
                    message.obj = e.toString();
                }
                handler.sendMessage(message);
            }
        }).start();
    }

    private boolean hasMerchant(String result) {
        try {
            MerchantNoLists bean = XmlHelper.deEquipmentMerchantNoListsSerialize(result);
            return bean != null && bean.getMerchantNo() != null && bean.getMerchantNo().size() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private void fillData(String result) {
        list.clear();
        try {
            TradeRecordLists bean = XmlHelper.deEquipmentTradeRecordListsSerialize(result);
            if (bean != null && bean.getTradeRecord() != null) {
                list.addAll(bean.getTradeRecord());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        lv_trade.setAdapter(new TradeRecordListAdapter(mContext, list));
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            hideLoadingBar();
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty((String) msg.obj) && hasMerchant((String) msg.obj)) {
                        getTradeRecords();
                    } else {
                        Intent intent = new Intent(mContext, BoundMerchantNumberActivity.class);
                        intent.putExtra("Type", 1);
                        startActivityForResult(intent, REQUEST_BIND);
                    }
                    break;
                case 2:
                    fillData(msg.obj == null ? "" : msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both screens answer RESULT_FIRST_USER + 1 when the bound numbers changed.
        if (resultCode == Activity.RESULT_FIRST_USER + 1) {
            getMerchants();
        }
    }

    @Override
    protected void onDestroy() {
        AppManager.removeActivity(this);
        super.onDestroy();
    }
}
