package cn.seldenor.elhcsfc.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.function.Consumer;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.R;
import server.User;
import server.WalletState;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BalenceAtyTest {
    static WalletState wallets() {
        return Backends.get().state().wallets();
    }

    static User user(String phone) {
        return Backends.get().state().userByPhone(phone);
    }

    static WalletState.Record earn(User u, String amount) {
        return wallets().income(u.id, new BigDecimal(amount), "行程收入" + amount, "SN" + amount);
    }

    static void card(User u, String number) {
        WalletState.Card c = new WalletState.Card();
        c.bank_card_type = "工商银行";
        c.bank_card = number;
        wallets().addCard(u.id, c);
    }

    /** Logs in, lets setup change the server's user, opens the drawer's wallet and waits for it. */
    static BalenceAty openWallet(String phone, Consumer<User> setup) {
        Intent main = Backends.logIn(phone);
        setup.accept(user(phone));
        Activity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        home.findViewById(R.id.left_wallet).performClick();
        BalenceAty wallet = next(home, BalenceAty.class);
        Backends.waitFor(() -> wallet.my_balance != null);
        return wallet;
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** A finger on the view at (50, 300) moved by dy; 0 is a tap. */
    static void touch(View v, int dy) {
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 50, 300 + dy * Math.min(i, 2) / 2, 0));
        }
    }

    static void tapRow(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        float y = child.getY() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 50, y, 0));
    }

    @Test
    public void walletShowsBalanceCountsIncomeAndThisMonthsRecords() {
        BalenceAty wallet = openWallet("13960000001", u -> {
            earn(u, "25.5");
            card(u, "6222000011112222789");
        });
        assertEquals("我的钱包", text(wallet, R.id.tv_title));
        assertEquals("25.50元", text(wallet, R.id.account_balance));
        assertEquals("银行卡1张", text(wallet, R.id.bankcard_num));
        assertEquals("优惠券0张", text(wallet, R.id.coupon_num));
        assertEquals("累计收入25.50元", text(wallet, R.id.total_income));
        RecyclerView list = (RecyclerView) wallet.findViewById(R.id.bill_list);
        assertEquals(1, list.getAdapter().getItemCount());
        tapRow(list, 0);
        assertEquals(IncomeDetailedAty.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }
}
