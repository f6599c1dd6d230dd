/*
 * Shows a server-provided list of project items and returns the one the user taps to the calling
 * screen. onCreate builds the views, then GetLegacyArea shows a loading indicator and starts a
 * "GetLegacyItem" web request carrying the database name and user ID. The handler, keyed by
 * message code 103, hides the indicator, parses the returned string into legacyItembeans and binds
 * that list to the ListView. A tap puts the item at the tapped position into the result Intent
 * under "Item" and closes the screen, so legacyItembeans and the adapter's data must stay the same
 * list.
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
import java.util.List;

import jeez.pms.bean.LegacyItembean;
import jeez.pms.bean.LegacyItemsbean;
import jeez.pms.chat.utils.CommonUtils;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.CrashHandler;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.baoxiaodan.AsynTaskWebService;

public class LegacyCaseItemActivity extends BaseActivity {
    private ListView lv_dealcase;
    private ImageButton bt_back;
    private Context cxt;
    private String param;
    private Button bt_list;
    private TextView title;
    /**
     * Message code given to the web task and matched in handleMessage; both sides must use the
     * same value.
     */
    private static final int  Msg_Get_LegacyArea= 103;
    /**
     * Rows shown in the list; set only after a successful parse, and the click listener indexes it
     * by the tapped row position.
     */
    private List<LegacyItembean> legacyItembeans;
    private LegacyCaseItemAdapter adapt;
    /**
     * Result code sent back with the chosen item; its value 1 equals Activity.RESULT_FIRST_USER,
     * so callers must test for this code rather than RESULT_OK.
     */
    public static final int RETURN_CODE=1;

    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Intent i = new Intent();
            // The bean is cast to Serializable so it fits putExtra; the caller reads it back under
            // the key "Item".
            i.putExtra("Item",(Serializable)legacyItembeans.get(position));
            setResult(RETURN_CODE,i);
            finish();
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // has been set.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_deal_case);
        CommonHelper.initSystemBar(this);
        title = findViewById(R.id.titlestring);
        cxt = this;
        AppManager.getAppManager().addActivity(this);
        CrashHandler.getInstance().init(this);
        
        initView();
        title.setText("工程项目");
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
                LegacyCaseItemActivity.this.finish();
            }
        });
        bt_list = (Button) findViewById(R.id.bt_tlist);
        bt_list.setVisibility(View.GONE);
    }
    private LegacyItemsbean LegacyItems=new LegacyItemsbean();
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Hidden first, for every message, so the indicator also closes when parsing fails.
            hideLoadingBar();
            switch (msg.what) {
                case Msg_Get_LegacyArea:
                    String sResult = (String) msg.obj;
                    try {
                        LegacyItems= XmlHelper.deSerializeLegacyItems(sResult);
                        legacyItembeans =LegacyItems.getList();
                        adapt = new LegacyCaseItemAdapter(legacyItembeans, cxt);
                        lv_dealcase.setAdapter(adapt);
                    } catch (Exception e) {
                        // On a parse failure the list keeps whatever adapter it already had, which
                        // is none on the first load, so nothing can be tapped.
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
        // The handler and code 103 are handed to the task so the reply can be matched to the case
        // in handleMessage.
        AsynTaskWebService asyntask = new AsynTaskWebService(this, "GetLegacyItem", params, handler, Msg_Get_LegacyArea);
        asyntask.execute();
    }
}
