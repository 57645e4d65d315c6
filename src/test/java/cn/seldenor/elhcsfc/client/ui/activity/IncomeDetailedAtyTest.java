package cn.seldenor.elhcsfc.client.ui.activity;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import server.WalletState;

import static cn.seldenor.elhcsfc.client.ui.activity.BalenceAtyTest.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class IncomeDetailedAtyTest {
    @Test
    public void recordShowsSignByTypeDateOrderNumberAndTitle() {
        WalletState.Record[] spent = new WalletState.Record[1];
        BalenceAty wallet = openWallet("13960000201", u -> {
            earn(u, "20");
            spent[0] = wallets().spend(u.id, new BigDecimal("5"), "行程支付", "SN9");
        });
        RecyclerView list = (RecyclerView) wallet.findViewById(R.id.bill_list);
        tapRow(list, 0);
        IncomeDetailedAty detail = next(wallet, IncomeDetailedAty.class);
        assertEquals("-5.00", text(detail, R.id.income_detailed_price));
        assertEquals(TimeUtil.formatDate(spent[0].created_at), text(detail, R.id.income_detailed_time));
        assertEquals("SN9", text(detail, R.id.income_detailed_ordeno));
        assertEquals("行程支付", text(detail, R.id.income_detailed_remark));
        tapRow(list, 1);
        assertEquals("+20.00", text(next(wallet, IncomeDetailedAty.class), R.id.income_detailed_price));
    }
}
