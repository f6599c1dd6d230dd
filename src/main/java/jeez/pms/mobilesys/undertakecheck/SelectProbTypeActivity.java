package jeez.pms.mobilesys.undertakecheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jeez.pms.adapter.SelectProblemTypeAdapter;
import jeez.pms.bean.ProblemType;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.UndertakeBaseDataDb;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.xlistview.XListView;

/**
 * 选择问题分类 (several): the problem types of an item ("quests" limits them to those ids); taps
 * tick types, 完成 returns "names" and "ids" (comma-separated) with the item's
 * groupPosition/childPosition under result code 1.
 */
public class SelectProbTypeActivity extends BaseActivity {

    private Context cxt;
    private XListView sortListView;
    private SelectProblemTypeAdapter adapter;
    private List<ProblemType> list = new ArrayList<ProblemType>();
    private int groupPosition;
    private int childPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selectprobtype);
        CommonHelper.initSystemBar(this);
        cxt = this;
        AppManager.getAppManager().addActivity(this);
        Intent intent = getIntent();
        String quests = intent.getStringExtra("quests");
        String selectnames = intent.getStringExtra("selectnames");
        groupPosition = intent.getIntExtra("groupPosition", 0);
        childPosition = intent.getIntExtra("childPosition", 0);

        ImageButton bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.titlestring)).setText("选择问题分类");
        TextView tv_confirm = (TextView) findViewById(R.id.tv_edit);
        tv_confirm.setText("完成");
        tv_confirm.setVisibility(View.VISIBLE);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        sortListView = (XListView) findViewById(R.id.country_lvcountry);
        sortListView.setPullLoadEnable(false);
        sortListView.setPullRefreshEnable(false);

        int userID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");
        if (!TextUtils.isEmpty(quests)) {
            list = new UndertakeBaseDataDb().GetprobtypebyID(quests);
        } else {
            list = new UndertakeBaseDataDb().queryProType(userID);
        }
        DatabaseManager.getInstance().closeDatabase();
        adapter = new SelectProblemTypeAdapter(cxt, list, selectnames);
        // The item's current types ("names" as this screen returns them) start ticked.
        if (!TextUtils.isEmpty(selectnames)) {
            List<String> chosen = Arrays.asList(selectnames.split(","));
            for (int i = 0; i < list.size(); i++) {
                adapter.map.put(i, chosen.contains(list.get(i).getName()));
            }
        }
        sortListView.setAdapter(adapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list's header row.
                int index = position - 1;
                if (index < 0 || index >= adapter.list.size()) {
                    return;
                }
                Boolean checked = adapter.map.get(index);
                adapter.map.put(index, checked == null || !checked);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void confirm() {
        List<String> names = new ArrayList<String>();
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < adapter.list.size(); i++) {
            Boolean checked = adapter.map.get(i);
            if (checked != null && checked) {
                names.add(adapter.list.get(i).getName());
                ids.add(String.valueOf(adapter.list.get(i).getID()));
            }
        }
        Intent intent = new Intent();
        intent.putExtra("names", TextUtils.join(",", names));
        intent.putExtra("ids", TextUtils.join(",", ids));
        intent.putExtra("groupPosition", groupPosition);
        intent.putExtra("childPosition", childPosition);
        setResult(1, intent);
        finish();
    }
}
