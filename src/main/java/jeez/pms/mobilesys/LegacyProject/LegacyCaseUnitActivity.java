/*
 * Lets the user pick a construction unit from a server-provided list and returns it to the caller.
 * Startup builds the views, titles the screen, and GetLegacyArea sends a "GetConstructUnit"
 * request with the database name and user ID while a loading indicator shows. When the handler
 * receives message 103 it hides the indicator, replaces LegacyConstructUnits with the parsed
 * result and binds that bean's list to the ListView. A tapped row is looked up by position in the
 * same bean's list and returned under the key "Unit" with result code 1.
 */
package jeez.pms.mobilesys.LegacyProject;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;

import jeez.pms.bean.LegacyConstructUnitsbean;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.baoxiaodan.AsynTaskWebService;

public class LegacyCaseUnitActivity extends BaseActivity {
    private ListView lv_dealcase;
    private ImageButton bt_back;
    private Context cxt;
    private String param;
    private Button bt_list;
    private TextView title;
    /**
     * Ties the web request to the matching case in handleMessage; the two must agree.
     */
    private static final int  Msg_Get_LegacyArea= 103;
    private LegacyCaseUnitAdapter adapt;
    public static final int RETURN_CODE=1;

    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Intent i = new Intent();
            // The position indexes LegacyConstructUnits.getList(), the same list the adapter was
            // built from, so the field must not be replaced without rebuilding the adapter.
            i.putExtra("Unit",(Serializable) LegacyConstructUnits.getList().get(position));
            setResult(RETURN_CODE,i);
            finish();
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView adds the content.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_deal_case);
        CommonHelper.initSystemBar(this);
        title = findViewById(R.id.titlestring);
        cxt = this;
        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this);
        
        initView();
        title.setText("施工单位");
        GetLegacyArea();
    }
    private void initView() {
        this.setTitle(R.string.selectcase);
        lv_dealcase = (ListView)findViewById(R.id.lv_dealcase);
        lv_dealcase.setOnItemClickListener(this.itemListener);
        bt_back=(ImageButton)findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                LegacyCaseUnitActivity.this.finish();
            }
        });
        bt_list = (Button) findViewById(R.id.bt_tlist);
        bt_list.setVisibility(View.GONE);
    }
    /**
     * Starts as an empty bean and is replaced by each successful parse; the click listener always
     * reads the current instance.
     */
    private LegacyConstructUnitsbean LegacyConstructUnits=new LegacyConstructUnitsbean();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs before parsing so the loading indicator closes even when the response cannot be
            // parsed.
            hideLoadingBar();
            switch (msg.what) {
                case Msg_Get_LegacyArea:
                    String sResult = (String) msg.obj;
                    try {
                        LegacyConstructUnits= XmlHelper.deSerializeLegacyConstructUnits(sResult);
                        adapt = new LegacyCaseUnitAdapter(LegacyConstructUnits.getList(), cxt);
                        lv_dealcase.setAdapter(adapt);
                    } catch (Exception e) {
                        // A failed parse leaves the previous bean and adapter in place, so the
                        // list stays empty on the first load.
                        e.printStackTrace();
                    }
            }
        }
    };
    private void GetLegacyArea() {
        loading(cxt, "正在请求数据");
        HashMap<String, Object> params;
        params = CommonUtils.getParamCommonHashMap(cxt);
        params.put("DbName", CommonHelper.getConfigSingleStringKey(cxt, "DbNumber"));
        params.put("UserID", CommonHelper.getConfigSingleIntKey(cxt, "UserID"));
        // The handler and code 103 go to the task so the reply reaches the matching case in
        // handleMessage.
        AsynTaskWebService asyntask = new AsynTaskWebService(this, "GetConstructUnit", params, handler, Msg_Get_LegacyArea);
        asyntask.execute();
    }
}
