package jeez.pms.mobilesys.knowlege;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.DownloadKnowledgeAsync;
import jeez.pms.bean.Tree;
import jeez.pms.common.MyEventListener;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

/**
 * 知识库: the folders of the company's knowledge base (GetFolders for the user), one row each.
 */
public class KnowledgeActivity extends BaseActivity {

    private ListView lvFolders;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge);
        ((TextView) findViewById(R.id.titlestring)).setText("知识库");
        ImageButton back = (ImageButton) findViewById(R.id.bt_back);
        back.setImageResource(R.drawable.imageback);
        back.setOnClickListener(v -> finish());
        lvFolders = (ListView) findViewById(R.id.lv_knowledge);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        lvFolders.setEmptyView(tvEmpty);
        loadFolders();
    }

    private void loadFolders() {
        loading(this, "正在加载...");
        DownloadKnowledgeAsync async = new DownloadKnowledgeAsync(this);
        async.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object result) {
                List<String> names = new ArrayList<String>();
                if (result instanceof List) {
                    for (Object o : (List<?>) result) {
                        names.add(TextUtils.isEmpty(((Tree) o).getName()) ? "" : ((Tree) o).getName());
                    }
                }
                runOnUiThread(() -> {
                    hideLoadingBar();
                    lvFolders.setAdapter(new ArrayAdapter<String>(KnowledgeActivity.this,
                            android.R.layout.simple_list_item_1, names));
                });
            }
        });
        async.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object sender, Object result) {
                runOnUiThread(() -> {
                    hideLoadingBar();
                    tvEmpty.setText(result == null ? "加载失败" : "加载失败：" + result);
                });
            }
        });
        async.execute();
    }
}
