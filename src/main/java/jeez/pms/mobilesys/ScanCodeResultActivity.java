package jeez.pms.mobilesys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Shows how a scanned door code went: INTENT_KEY_RESULT_CODE 1 is success, anything else a failure,
 * with the server's message in INTENT_KEY_RESULT_MSG when it gave one.
 */
public class ScanCodeResultActivity extends BaseActivity {

    public static final String INTENT_KEY_RESULT_CODE = "result_code";
    public static final String INTENT_KEY_RESULT_MSG = "result_msg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code_result);
        boolean success = getIntent().getIntExtra(INTENT_KEY_RESULT_CODE, 0) == 1;
        String msg = getIntent().getStringExtra(INTENT_KEY_RESULT_MSG);
        ((TextView) findViewById(R.id.titlestring)).setText("扫码结果");
        TextView tvResult = (TextView) findViewById(R.id.tv_result);
        tvResult.setText(success ? "开门成功" : "开门失败");
        tvResult.setBackgroundResource(success ? R.drawable.picker_result_ok : R.drawable.picker_result_fail);
        TextView tvMsg = (TextView) findViewById(R.id.tv_msg);
        tvMsg.setText(TextUtils.isEmpty(msg) ? "" : msg);
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        View.OnClickListener close = new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        };
        ((ImageButton) findViewById(R.id.bt_back)).setOnClickListener(close);
        ((Button) findViewById(R.id.btn_finish)).setOnClickListener(close);
    }
}
