package jeez.pms.mobilesys.undertakecheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.LocalUndertakeCheckAdapter;
import jeez.pms.bean.CheckPlanBean;
import jeez.pms.bean.ContentItem;
import jeez.pms.bean.Items;
import jeez.pms.bean.MyWorkItem;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.UndertakeCheckDb;
import jeez.pms.common.XmlHelper;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

/**
 * 离线队列: the handover checks kept on the device that the server has not handled yet. A tap
 * opens the stored check in UndertakeCheckActivity ("undertakecheck" extra).
 */
public class LocalUndertakecheckActivity extends BaseActivity {

    private Context cxt;
    private ListView lv_select;
    private TextView tv_empty;
    private List<MyWorkItem> list = new ArrayList<MyWorkItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_undertake_select);
        CommonHelper.initSystemBar(this);
        cxt = this;
        AppManager.getAppManager().addActivity(this);

        ImageButton bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.titlestring)).setText("离线队列");
        findViewById(R.id.tv_edit).setVisibility(View.GONE);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        lv_select = (ListView) findViewById(R.id.lv_select);
        lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyWorkItem item = list.get(position);
                CheckPlanBean plan = new CheckPlanBean();
                plan.setID(item.getBillID());
                plan.setContentType(item.getContentType());
                Intent intent = new Intent(cxt, UndertakeCheckActivity.class);
                intent.putExtra("undertakecheck", plan);
                startActivityForResult(intent, 1);
            }
        });
        bind();
    }

    private void bind() {
        list = new UndertakeCheckDb().queryUnsubmit(String.valueOf(CommonHelper.getConfigSingleIntKey(cxt, "UserID")));
        DatabaseManager.getInstance().closeDatabase();
        List<List<ContentItem>> contents = new ArrayList<List<ContentItem>>();
        for (MyWorkItem item : list) {
            List<ContentItem> content = new ArrayList<ContentItem>();
            if (!TextUtils.isEmpty(item.getItemXml())) {
                try {
                    Items items = XmlHelper.deItemsSerialize("<?xml version='1.0' encoding='utf-8'?>" + item.getItemXml());
                    if (items != null && items.getContentitems() != null) {
                        content = items.getContentitems();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            contents.add(content);
        }
        lv_select.setAdapter(new LocalUndertakeCheckAdapter(cxt, list, contents));
        tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            bind();
        }
    }
}
