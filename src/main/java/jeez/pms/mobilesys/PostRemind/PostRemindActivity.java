package jeez.pms.mobilesys.PostRemind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import jeez.pms.common.Config;
import jeez.pms.mobilesys.FlowInfoActivity;
import jeez.pms.mobilesys.work.NewFlowInfoActivity;

/**
 * 发布通知 (entity 2274862). The notice is a general-form workflow bill. Started from a to-do or
 * done list (MsgID, KID, SourceID, Type, ...) it opens the bill in FlowInfoActivity; started from
 * MyProcessActivity (no MsgID, Config.WfWorkFlowDefID set) it opens a new one in
 * NewFlowInfoActivity. That screen's result goes straight back to this screen's caller.
 */
public class PostRemindActivity extends Activity {

    public static final int ENTITY_ID = 2274862;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        int msgId = in.getIntExtra("MsgID", 0);
        Intent next;
        if (msgId > 0) {
            next = new Intent(this, FlowInfoActivity.class);
            next.putExtra("msgId", msgId);
            next.putExtra("entityId", ENTITY_ID);
            next.putExtra("KID", in.getIntExtra("KID", 0));
            next.putExtra("SourceID", in.getStringExtra("SourceID"));
            next.putExtra("type", in.getIntExtra("Type", 1));
            next.putExtra("IsCommunicate", in.getIntExtra("IsCommunicate", 0));
            next.putExtra("ReadOnly", in.getIntExtra("ReadOnly", 0));
            next.putExtra("IsFinish", in.getBooleanExtra("IsFinish", false));
            next.putExtra("checkTipsDialog", true);
        } else {
            next = new Intent(this, NewFlowInfoActivity.class);
            next.putExtra("WfWorkflowID", Config.WfWorkFlowDefID);
            next.putExtra("EntityID", ENTITY_ID);
        }
        next.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(next);
        finish();
    }
}
