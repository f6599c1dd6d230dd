package jeez.pms.mobilesys.PostRemind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jeez.pms.mobilesys.FlowInfoActivity;
import jeez.pms.mobilesys.work.NewFlowInfoActivity;

/** 发布通知 (entity 2274862): opened from the to-do list, and started anew from MyProcessActivity. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = jeez.pms.mobilesys.JeezApplication.class)
public class PostRemindActivityTest {

    @After
    public void tearDown() {
        jeez.pms.common.Config.WfWorkFlowDefID = 0;
    }

    @Test
    public void aNoticeOnTheToDoListOpensInTheApprovalForm() {
        // as MyWorkActivity.GotoNewBill starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostRemindActivity.class);
        intent.putExtra("MsgID", 812);
        intent.putExtra("KID", 34);
        intent.putExtra("SourceID", "S34");
        intent.putExtra("Type", 1);
        intent.putExtra("IsCommunicate", 0);
        intent.putExtra("ReadOnly", 1);
        PostRemindActivity activity = Robolectric.buildActivity(PostRemindActivity.class, intent).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlowInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(812, next.getIntExtra("msgId", 0));
        assertEquals(2274862, next.getIntExtra("entityId", 0));
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals(1, next.getIntExtra("ReadOnly", 0));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewNoticeOpensTheGeneralForm() {
        jeez.pms.common.Config.WfWorkFlowDefID = 66;
        PostRemindActivity activity = Robolectric.buildActivity(PostRemindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostRemindActivity.class)).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewFlowInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(66, next.getIntExtra("WfWorkflowID", 0));
        assertEquals(2274862, next.getIntExtra("EntityID", 0));
    }
}
