package jeez.pms.mobilesys.fees;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.GetFeeListAsync;
import jeez.pms.bean.FeeList;
import jeez.pms.bean.FeeListBean;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

/**
 * 欠费确认: the customer's outstanding fees ("CustomerID", named "CustomerName"), one row each with
 * its house, item, date and amount, and their total, for the customer to confirm.
 */
public class FeeEnsureActivity extends BaseActivity {

    private Context cxt;
    private ListView lv_fee;
    private TextView tv_total;
    private int customerID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_ensure);
        CommonHelper.initSystemBar(this);
        cxt = this;
        customerID = getIntent().getIntExtra("CustomerID", 0);
        $(TextView.class, R.id.titlestring).setText("欠费确认");
        ImageButton bt_back = $(ImageButton.class, R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        $(TextView.class, R.id.tv_customer).setText(getIntent().getStringExtra("CustomerName"));
        tv_total = $(TextView.class, R.id.tv_total);
        lv_fee = $(ListView.class, R.id.lv_fee);
        lv_fee.setEmptyView(findViewById(R.id.tv_empty));
        getData();
    }

    private void getData() {
        loading(cxt, "正在加载数据...");
        GetFeeListAsync task = new GetFeeListAsync(cxt, customerID, 0, "");
        task.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object data) {
                handler.sendMessage(handler.obtainMessage(1, data));
            }
        });
        task.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object data) {
                handler.sendMessage(handler.obtainMessage(0, data));
            }
        });
        task.execute();
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            hideLoadingBar();
            if (msg.what == 0) {
                if (msg.obj != null) {
                    alert(msg.obj.toString());
                }
                return;
            }
            List<String> rows = new ArrayList<String>();
            try {
                FeeListBean bean = XmlHelper.deEquipmentFeeListSerialize(String.valueOf(msg.obj));
                if (bean != null) {
                    if (bean.getFeeLists() != null && bean.getFeeLists().getFeeList() != null) {
                        for (FeeList fee : bean.getFeeLists().getFeeList()) {
                            rows.add(fee.getHouse() + "  " + fee.getTollItem() + "\n"
                                    + fee.getShouldDate() + "    " + fee.getAmount() + "元");
                        }
                    }
                    tv_total.setText("合计：" + bean.getTotalAmount() + "元");
                }
            } catch (Exception e) {
                alert(e.toString());
            }
            lv_fee.setAdapter(new ArrayAdapter<String>(cxt, android.R.layout.simple_list_item_1, rows));
        }
    };
}
