package jeez.pms.mobilesys.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import jeez.pms.bean.ServiceToll;
import jeez.pms.mobilesys.R;

/**
 * The picker the dispatch forms open for a service address: the list is filtered as typed and the
 * tapped entry goes back as "Item".
 */
@RunWith(RobolectricTestRunner.class)
public class ServicetollActivityTest {

    @Test
    public void theTypedFilterNarrowsTheListAndTheTappedEntryGoesBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServicetollActivity.class);
        intent.putStringArrayListExtra("ItemList", new ArrayList<>(Arrays.asList("1号楼大堂", "地下车库")));
        ServicetollActivity picker = Robolectric.buildActivity(ServicetollActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.lv_content);
        assertTrue(DispatchRun.waitFor(() -> list.getAdapter().getCount() == 2, 5));

        ((TextView) picker.findViewById(R.id.filter_edit)).setText("车库");
        assertTrue(DispatchRun.waitFor(() -> list.getAdapter().getCount() == 1, 5));
        list.performItemClick(null, 0, 0);

        assertEquals(1, shadowOf(picker).getResultCode());
        ServiceToll item = (ServiceToll) shadowOf(picker).getResultIntent().getSerializableExtra("Item");
        assertEquals("地下车库", item.getName());
    }
}
