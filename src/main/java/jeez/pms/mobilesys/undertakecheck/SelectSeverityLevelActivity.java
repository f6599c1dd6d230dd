package jeez.pms.mobilesys.undertakecheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.GetSeverityLevelAsync;
import jeez.pms.bean.SeverityLevel;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.UndertakeBaseDataDb;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

/**
 * 选择严重程度: lists the severity levels kept on the device (fetching them from the server when
 * there are none) and returns the tapped one as "SeverityLevel" with result code 2.
 */
public class SelectSeverityLevelActivity extends BaseActivity {

    private Context cxt;
    private ListView lv_select;
    private int UserID;
    private List<SeverityLevel> levels = new ArrayList<SeverityLevel>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoadingBar();
            if (msg.what == 1) {
                if (msg.obj != null) {
                    alert(msg.obj.toString());
                }
            } else if (msg.what == 2) {
                bind();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_undertake_select);
        CommonHelper.initSystemBar(this);
        cxt = this;
        AppManager.getAppManager().addActivity(this);
        UserID = CommonHelper.getConfigSingleIntKey(cxt, "UserID");

        ImageButton bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.titlestring)).setText("选择严重程度");
        findViewById(R.id.tv_edit).setVisibility(View.GONE);
        lv_select = (ListView) findViewById(R.id.lv_select);
        lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("SeverityLevel", levels.get(position));
                setResult(2, intent);
                finish();
            }
        });
        bind();
        if (levels.isEmpty()) {
            download();
        }
    }

    private void bind() {
        levels = new UndertakeBaseDataDb().querySeverityLevels(UserID);
        DatabaseManager.getInstance().closeDatabase();
        List<String> names = new ArrayList<String>();
        for (SeverityLevel level : levels) {
            names.add(level.getName());
        }
        lv_select.setAdapter(new ArrayAdapter<String>(cxt, android.R.layout.simple_list_item_1, names));
    }

    private void download() {
        loading(cxt, "加载中...");
        GetSeverityLevelAsync task = new GetSeverityLevelAsync(cxt);
        task.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object event) {
                handler.sendEmptyMessage(2);
            }
        });
        task.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object event) {
                Message msg = handler.obtainMessage(1, event);
                handler.sendMessage(msg);
            }
        });
        task.execute();
    }
}
