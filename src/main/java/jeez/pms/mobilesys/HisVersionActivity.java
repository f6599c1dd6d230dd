/*
 * Lists past app versions parsed from a string resource. onCreate sets the title and back button,
 * then fillData splits the text on '$' into entries and each entry on '^' into a version and its
 * description. The parsed list is bound to the ListView through HisVersionAdapter. The Handler
 * sends message 0 to a toast and message 1 to fillData, hiding the loading bar first in both
 * cases.
 */
package jeez.pms.mobilesys;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.HisVersionAdapter;
import jeez.pms.bean.HisVersionBean;
import jeez.pms.common.CommonHelper;

public class HisVersionActivity extends BaseActivity {
    private ListView listview;
    private TextView mTitle;
    private HisVersionAdapter Adapter;
    private ImageButton bt_back;
    private Context mContext;

    /**
     * Every message hides the loading bar; codes other than 0 and 1 do nothing more.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hideLoadingBar();
            switch (msg.what) {
                case 0:
                    // Both cases call toString on msg.obj, so it must be non-null.
                    Toast.makeText(mContext, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    fillData(msg.obj.toString());
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feebefore_list);
        CommonHelper.initSystemBar(this);
        mContext = this;
        initView();
        // The resource text goes to fillData directly, not through the handler.
        fillData(getString(R.string.hisversionStr));
    }

    private void initView() {
        listview = $(ListView.class,
                R.id.country_lvcountry);
        mTitle = $(TextView.class, R.id.titlestring);
        mTitle.setText("历史版本");

        bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);

        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void fillData(String S) {
        try {
            // Null or empty input returns early, leaving the list without an adapter.
            if (TextUtils.isEmpty(S)) {
                return;
            }
            String Temp[] = S.split("\\$");
            List<HisVersionBean> list = new ArrayList<HisVersionBean>();
            for (int i = 0; i < Temp.length; i++) {
                HisVersionBean Clb = new HisVersionBean();
                // Only entries with exactly two '^' parts are kept: "1.2^Fixed login$1.1" yields
                // one item (version "1.2", info "Fixed login") and drops "1.1". Split drops
                // trailing empty strings, so "1.3^" has one part and is dropped too.
                if (String.valueOf(Temp[i]).split("\\^").length == 2) {
                    Clb.setVersion(String.valueOf(Temp[i]).split("\\^")[0]);
                    Clb.setInfo(String.valueOf(Temp[i]).split("\\^")[1]);
                    list.add(Clb);
                }
            }

            Adapter = new HisVersionAdapter(HisVersionActivity.this, list);
            listview.setAdapter(Adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
