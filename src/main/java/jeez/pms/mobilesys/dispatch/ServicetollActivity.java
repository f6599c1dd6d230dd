/*
 * Lets the user pick one fee standard from a searchable list and returns it to the launching
 * screen as an activity result. On create, entries come either from a string list passed in the
 * intent under "ItemList" or, when that is absent or empty, from ServiceTollDb. getData then posts
 * message 2 so the handler fills the list. Typing in the search box re-filters the names shown.
 * Tapping a row maps the shown name back to an entry in Alllist and returns it.
 */
package jeez.pms.mobilesys.dispatch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.adapter.search.SearchItemAdapter;
import jeez.pms.bean.ServiceToll;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.ServiceTollDb;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;
import jeez.pms.view.ClearEditText;

public class ServicetollActivity extends BaseActivity {
    private Button btnCancel;//取消按钮
    private ClearEditText etSearch;//查询的输入框
    private ListView lvContent;//显示查询的内容
    private List<ServiceToll> Alllist = new ArrayList<ServiceToll>();//全部收费标准数据集合
    private SearchItemAdapter adapter;
    /**
     * Names currently shown. The adapter is built on this same list instance, so filterData clears
     * and refills it in place and must never replace it.
     */
    ArrayList<String> tempData = new ArrayList<String>();
    /**
     * getData sends message 2 once Alllist is loaded. That case shows a no-data alert for a null
     * or empty list, and otherwise shows every name through filterData(""). Case 1 alerts
     * msg.obj's text, or the no-data text when obj is null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.obj != null) {
                        alert(msg.obj.toString(), true);
                    } else {
                        alert("未找到相关数据", true);
                    }
                    break;

                case 2:
                    if (Alllist == null || Alllist.size() == 0) {
                        alert("未找到相关数据", true);
                    } else {
                        filterData("");
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servicetoll);
        CommonHelper.initSystemBar(this);
        AppManager.getAppManager().addActivity(this);
        initView();
        getData();
    }

    private void initView() {
        etSearch = $(ClearEditText.class, R.id.filter_edit);
        etSearch.setHint("请输入收费标准名称");
        lvContent = $(ListView.class, R.id.lv_content);
        adapter = new SearchItemAdapter(ServicetollActivity.this, tempData);
        lvContent.setAdapter(adapter);
        btnCancel = $(Button.class, R.id.search_button);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 根据输入框输入值的改变来过滤搜索
                filterData(s.toString().trim());

            }
        });
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes the filtered tempData, not Alllist, so the entry is found by
                // name. The loop never breaks, so with duplicate names the last match wins. With
                // no match, an empty ServiceToll is returned.
                ServiceToll item = new ServiceToll();
                for (ServiceToll i : Alllist) {
                    if (i.getName().equals(tempData.get(position))) {
                        item = i;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("Item", item);
                // The caller receives result code 1, not RESULT_OK, with the chosen entry under
                // "Item".
                ServicetollActivity.this.setResult(1, intent);
                ServicetollActivity.this.finish();
            }

        });
    }

    private void getData() {
        Intent intent = getIntent();
        ArrayList<String> tempList = intent.getStringArrayListExtra("ItemList");
        if (tempList != null && tempList.size() > 0) {
            for (int i = 0; i < tempList.size(); i++) {
                String s = tempList.get(i);
                ServiceToll serviceToll = new ServiceToll();
                serviceToll.setFee(0.0F);
                serviceToll.setName(s);
                // Passed-in names get fee 0 and their list index as ID. For example, ["A","B"]
                // yields IDs 0 and 1.
                serviceToll.setID(i);
                Alllist.add(serviceToll);
            }
        } else {
            Alllist = new ServiceTollDb().getlists();
            if(Alllist!=null && Alllist.size()>0){
                // Only the first database entry is checked: it is dropped when its ID is 0.
                // Passed-in lists keep their ID-0 entry.
                if(Alllist.get(0).getID() == 0){
                    Alllist.remove(0);
                }
            }
            DatabaseManager.getInstance().closeDatabase();
        }
        handler.sendEmptyMessage(2);
    }

    private void filterData(String filterStr) {
        // ArrayList定义tempData为临时数组
        tempData.clear();
        // An empty filter shows all names. Otherwise String.contains keeps names holding the text,
        // matching case: "ab" keeps "xaby" but not "XAB".
        if (TextUtils.isEmpty(filterStr)) {
            if (Alllist != null && Alllist.size() > 0) {
                for (int i = 0; i < Alllist.size(); i++) {
                    String name = Alllist.get(i).getName();
                    tempData.add(name);
                }
            }
        } else {
            if (Alllist != null && Alllist.size() > 0) {
                for (int i = 0; i < Alllist.size(); i++) {
                    String name = Alllist.get(i).getName();
                    if (name.contains(filterStr)) {
                        tempData.add(name);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending handler messages so message 2 cannot touch the list after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);

    }
}
