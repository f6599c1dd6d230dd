package jeez.pms.mobilesys.expressdelivery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.Zxing.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jeez.pms.adapter.ExpressInfosAdapter;
import jeez.pms.bean.ExpressInfo;
import jeez.pms.bean.ExpressInfos;
import jeez.pms.bean.ResponseResult;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.Config;
import jeez.pms.common.ServiceHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

import org.ksoap2.serialization.SoapObject;

/**
 * 快递代收: the parcels received for customers. A parcel number, typed or scanned, opens the sign
 * screen when the server knows the parcel, else the entering screen with the number. A row opens
 * the sign screen (read-only once signed). Both screens answer 2 when they saved, and the list is
 * loaded again.
 */
public class ExpressDeliveryCollectionActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_ENTERING = 1;
    private static final int REQUEST_SIGN = 2;
    private static final int REQUEST_SCAN = 3;

    private Context mContext;
    private EditText et_express_num;
    private ListView lv_express;
    private List<ExpressInfo> list = new ArrayList<ExpressInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_delivery_collection);
        CommonHelper.initSystemBar(this);
        mContext = this;
        initView();
        getData();
    }

    private void initView() {
        $(TextView.class, R.id.titlestring).setText("快递代收");
        ImageButton bt_back = $(ImageButton.class, R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(this);
        et_express_num = $(EditText.class, R.id.et_express_num);
        $(Button.class, R.id.btn_scan).setOnClickListener(this);
        $(Button.class, R.id.btn_query).setOnClickListener(this);
        lv_express = $(ListView.class, R.id.lv_express);
        lv_express.setEmptyView(findViewById(R.id.tv_empty));
        lv_express.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openSign(list.get(position));
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_back) {
            finish();
        } else if (id == R.id.btn_scan) {
            startActivityForResult(new Intent(mContext, CaptureActivity.class), REQUEST_SCAN);
        } else if (id == R.id.btn_query) {
            String number = et_express_num.getText().toString().trim();
            if (TextUtils.isEmpty(number)) {
                alert("请输入快递单号");
            } else {
                queryByNumber(number);
            }
        }
    }

    private void openSign(ExpressInfo info) {
        Intent intent = new Intent(mContext, ExpressDeliverySignActivity.class);
        intent.putExtra("ExpressInfo", info);
        startActivityForResult(intent, REQUEST_SIGN);
    }

    private void getData() {
        loading(mContext, "请稍候...");
        request(Config.GETEXPRESSINFO, null, 1);
    }

    private void queryByNumber(String number) {
        loading(mContext, "请稍候...");
        request(Config.GETEXPRESSINFOBYSCAN, number, 2);
    }

    /** Posts what with {record xml, number} on success, or 0 with the error text. */
    private void request(final String method, final String number, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("DbName", CommonHelper.getConfigSingleStringKey(mContext, "DbNumber"));
                params.put("UserID", CommonHelper.getConfigSingleIntKey(mContext, "UserID"));
                if (number != null) {
                    params.put("ExpressNo", number);
                }
                Message message = handler.obtainMessage(0);
                try {
                    SoapObject result = ServiceHelper.Invoke(method, params, mContext);
                    if (result != null) {
                        ResponseResult response = XmlHelper.deResponseResultSerialize(result.getProperty(0).toString());
                        if (response.isSuccess()) {
                            message.what = what;
                            message.obj = new String[]{response.toString(), number};
                        } else {
                            message.obj = response.getErrorMessage();
                        }
                    }
                } catch (Exception e) {
                    message.obj = e.toString();
                }
                handler.sendMessage(message);
            }
        }).start();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoadingBar();
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        alert(msg.obj.toString());
                    }
                    break;
                case 1:
                    list.clear();
                    try {
                        ExpressInfos infos = XmlHelper.deExpressInfosSerialize(((String[]) msg.obj)[0]);
                        if (infos != null && infos.getList() != null) {
                            list.addAll(infos.getList());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    lv_express.setAdapter(new ExpressInfosAdapter(mContext, list));
                    break;
                case 2:
                    String[] answer = (String[]) msg.obj;
                    ExpressInfo info = null;
                    try {
                        if (!TextUtils.isEmpty(answer[0])) {
                            info = XmlHelper.deExpressInfoSerialize(answer[0]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (info != null && !TextUtils.isEmpty(info.getExpressNo())) {
                        openSign(info);
                    } else {
                        Intent intent = new Intent(mContext, ExpressDeliveryEnteringActivity.class);
                        intent.putExtra("DeliveryNum", answer[1]);
                        startActivityForResult(intent, REQUEST_ENTERING);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SCAN) {
            hideLoadingBar();
            String code = data == null ? null : data.getStringExtra("bar_code");
            if (!TextUtils.isEmpty(code)) {
                et_express_num.setText(code);
                queryByNumber(code);
            }
        } else if (resultCode == 2) {
            et_express_num.setText("");
            getData();
        }
    }
}
