package jeez.pms.mobilesys.undertakecheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jeez.pms.asynctask.GetCJCheckIssuesAsync;
import jeez.pms.bean.Issue;
import jeez.pms.bean.Issues;
import jeez.pms.bean.RecheckIssue;
import jeez.pms.common.CommonHelper;
import jeez.pms.common.DatabaseManager;
import jeez.pms.common.MyEventListener;
import jeez.pms.common.RecheckDB;
import jeez.pms.mobilesys.AppManager;
import jeez.pms.mobilesys.BaseActivity;
import jeez.pms.mobilesys.R;

/**
 * 复验池: the recheck issues taken onto the device. 领取 fetches the open issues from the server
 * into the pool; a tap rechecks one offline in RecheckDetailActivity.
 */
public class RecheckActivity extends BaseActivity {

    private Context cxt;
    private ListView lv_select;
    private TextView tv_empty;
    private String userID;
    private List<RecheckIssue> issues = new ArrayList<RecheckIssue>();

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideLoadingBar();
            if (msg.what == 1 && msg.obj != null) {
                alert(msg.obj.toString());
            }
            bind();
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
        userID = String.valueOf(CommonHelper.getConfigSingleIntKey(cxt, "UserID"));

        ImageButton bt_back = (ImageButton) findViewById(R.id.bt_back);
        bt_back.setImageResource(R.drawable.imageback);
        bt_back.setBackgroundResource(R.drawable.btn_back_bg);
        bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.titlestring)).setText("复验");
        TextView tv_edit = (TextView) findViewById(R.id.tv_edit);
        tv_edit.setText("领取");
        tv_edit.setVisibility(View.VISIBLE);
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        lv_select = (ListView) findViewById(R.id.lv_select);
        lv_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(cxt, RecheckDetailActivity.class);
                intent.putExtra("isOffLine", true);
                intent.putExtra("IssueID", issues.get(position).getID());
                startActivityForResult(intent, 1);
            }
        });
        bind();
    }

    private void bind() {
        issues = new RecheckDB().getRecheckIssue(userID, 0);
        DatabaseManager.getInstance().closeDatabase();
        List<String> rows = new ArrayList<String>();
        for (RecheckIssue issue : issues) {
            String row = issue.getNumber() + "  " + issue.getCJItem();
            if (!TextUtils.isEmpty(issue.getDesc())) {
                row += "\n" + issue.getDesc();
            }
            rows.add(row);
        }
        lv_select.setAdapter(new ArrayAdapter<String>(cxt, android.R.layout.simple_list_item_1, rows));
        tv_empty.setVisibility(issues.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void download() {
        loading(cxt, "正在领取...");
        GetCJCheckIssuesAsync task = new GetCJCheckIssuesAsync(cxt, "", 0, 0);
        task.OkListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object event) {
                Issues result = (Issues) event;
                if (result.getIssues() != null) {
                    RecheckDB db = new RecheckDB();
                    for (Issue issue : result.getIssues()) {
                        RecheckIssue recheck = new RecheckIssue();
                        recheck.setID(issue.getIssueID());
                        recheck.setNumber(issue.getIssueNumber());
                        recheck.setCJItem(issue.getCheckItem());
                        recheck.setTypeName(issue.getIssueTypeName());
                        recheck.setDesc(issue.getIssueDesc());
                        recheck.setSeverity(issue.getSeverityLevelName());
                        recheck.setADevice(issue.getDeviceNumber());
                        db.addRecheckIssue(userID, recheck);
                    }
                    DatabaseManager.getInstance().closeDatabase();
                }
                handler.sendEmptyMessage(0);
            }
        });
        task.FailedListenerSource.addListener(new MyEventListener() {
            @Override
            public void doEvent(Object source, Object event) {
                handler.sendMessage(handler.obtainMessage(1, event));
            }
        });
        task.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            bind();
        }
    }
}
