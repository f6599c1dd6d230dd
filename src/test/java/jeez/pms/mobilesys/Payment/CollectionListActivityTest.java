package jeez.pms.mobilesys.Payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jeez.pms.bean.TradeRecordBean;
import jeez.pms.mobilesys.R;
import jeez.pms.mobilesys.undertakecheck.SignedInRun;

/**
 * 收款 from the module grid: with a merchant number bound the trade records are listed and a row
 * opens its details; with none bound the bind screen opens first.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionListActivityTest {

    private SignedInRun run;

    @Before
    public void setUp() throws Exception {
        run = new SignedInRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private CollectionListActivity start() {
        return Robolectric.buildActivity(CollectionListActivity.class,
                new Intent(run.app, CollectionListActivity.class)).setup().get();
    }

    @Test
    public void tradeRecordsOfTheBoundMerchantAreListed() throws Exception {
        run.server.put("GetBindKFTMerchant", SignedInRun.ok(
                "<MerchantNoLists><MerchantNoBean><MerchantNo>M001</MerchantNo></MerchantNoBean></MerchantNoLists>"));
        run.server.put("GetKFTTradeRecord", SignedInRun.ok("<TradeRecordLists>"
                + "<TradeRecordBean><MerchantName>一号商户</MerchantName><TradeName>物业费</TradeName>"
                + "<CreateTime>2024-05-01 10:00</CreateTime><Amount>120.5</Amount><OrderNo>O1</OrderNo></TradeRecordBean>"
                + "<TradeRecordBean><MerchantName>一号商户</MerchantName><Amount>8</Amount></TradeRecordBean>"
                + "</TradeRecordLists>"));
        CollectionListActivity screen = start();

        ListView list = screen.findViewById(R.id.lv_trade);
        assertTrue(SignedInRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10));
        TextView amount = list.getAdapter().getView(0, null, list).findViewById(R.id.txt_BalanceAmount);
        assertEquals("¥120.5", amount.getText().toString());
        assertEquals(String.valueOf(SignedInRun.USER), run.server.calls("GetKFTTradeRecord").get(0).param("UserID"));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CollectionInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O1", ((TradeRecordBean) next.getSerializableExtra("item")).getOrderNo());
    }

    @Test
    public void withNoMerchantBoundTheBindScreenOpens() throws Exception {
        run.server.put("GetBindKFTMerchant", SignedInRun.ok("<MerchantNoLists></MerchantNoLists>"));
        CollectionListActivity screen = start();

        Intent[] next = new Intent[1];
        assertTrue(SignedInRun.waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null, 10));
        assertEquals(BoundMerchantNumberActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, next[0].getIntExtra("Type", 0));
        assertTrue(run.server.calls("GetKFTTradeRecord").isEmpty());
    }
}
