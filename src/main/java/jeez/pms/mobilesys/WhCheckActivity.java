package jeez.pms.mobilesys;

import android.content.Intent;
import android.os.Bundle;

import jeez.pms.mobilesys.FlowInfoActivity;

/**
 * 仓库盘点: its bills are workflow bills, shown and approved through the generic bill screen. The
 * starters' extras (MsgID, EntityID/entityId, KID, SourceID, Type) are handed on under the names
 * FlowInfoActivity reads; entity 2270105 when the starter gives none.
 */
public class WhCheckActivity extends FlowInfoActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra("msgId", intent.getIntExtra("msgId", intent.getIntExtra("MsgID", 0)));
        intent.putExtra("entityId", intent.getIntExtra("entityId", intent.getIntExtra("EntityID", 2270105)));
        intent.putExtra("type", intent.getIntExtra("type", intent.getIntExtra("Type", 1)));
        setIntent(intent);
        super.onCreate(savedInstanceState);
    }
}
