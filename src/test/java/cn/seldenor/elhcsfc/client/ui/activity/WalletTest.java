/*
 * Tests the wallet screens under Robolectric against the test backend: balance, income and expense
 * records, withdrawal, bank cards and real-name verification. The static helpers put data into the
 * backend's wallet state for a user, log in, and open screens. They then read texts, laid-out rows
 * and the latest toast. next turns the intent an activity recorded into a built activity, because
 * Robolectric records started activities without running them. Rows are counted as laid-out
 * children, which depends on screen height. For that reason the class runs on a 2000dp tall
 * screen, and one test runs on a shorter one where the list can scroll.
 */
package cn.seldenor.elhcsfc.client.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hy.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.function.Consumer;
import java.util.function.Supplier;

import cn.seldenor.elhcsfc.client.Backends;
import cn.seldenor.elhcsfc.client.R;
import cn.seldenor.elhcsfc.client.apublic.model.entity.UserEntry;
import cn.seldenor.elhcsfc.client.apublic.utils.TimeUtil;
import cn.seldenor.elhcsfc.client.base.App;
import cn.seldenor.elhcsfc.client.pickerView.lib.WheelView;
import server.User;
import server.WalletState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** The wallet, from MainActivity's drawer (issue 6). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class WalletTest {
    /**
     * The withdraw screen is expected to show this card's last three digits (789), and the
     * server's record title its last four (2789).
     */
    static final String CARD = "6222000011112222789";

    static WalletState wallets() {
        return Backends.get().state().wallets();
    }

    static User user(String phone) {
        return Backends.get().state().userByPhone(phone);
    }

    /**
     * Adds an income record whose title and serial repeat the amount. For example, earn(u, "3")
     * gives title 收入3 and serial SN3, the title pickedMonthShowsThatMonthsRecords looks for.
     */
    static WalletState.Record earn(User u, String amount) {
        return wallets().income(u.id, new BigDecimal(amount), "收入" + amount, "SN" + amount);
    }

    /**
     * Every card added here has bank type 工商银行, so tests tell cards apart only by number.
     */
    static void card(User u, String number) {
        WalletState.Card c = new WalletState.Card();
        c.bank_card_type = "工商银行";
        c.bank_card = number;
        wallets().addCard(u.id, c);
    }

    /** Logs in, lets setup change the server's user, opens the drawer's wallet and waits for it. */
    static BalenceAty wallet(String phone, Consumer<User> setup) {
        Intent main = Backends.logIn(phone);
        // setup runs after logging in, when the server's user exists, and before any screen is
        // built, so the wallet's first load already sees its changes.
        setup.accept(user(phone));
        Activity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        click(home, R.id.left_wallet);
        BalenceAty wallet = next(home, BalenceAty.class);
        // Returning only once my_balance is set keeps callers from reading or tapping the wallet
        // before its data has loaded.
        Backends.waitFor(() -> wallet.my_balance != null);
        return wallet;
    }

    /**
     * Asserts that the recorded intent targets the expected class and builds that activity from
     * it. If nothing was started, getNextStartedActivity gives null and the component lookup
     * throws.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * row is an index among the list's laid-out children, not an adapter position, so only rows
     * currently on screen are reachable.
     */
    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Clicks and idles, so ButterKnife's debouncing takes the next click (of this or a later test). */
    static String click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the latest toast, which may come from an earlier action if this click shows
        // none.
        return getTextOfLatestToast();
    }

    /** A finger on the view at (50, y) moved by dy. */
    static void touch(View v, float y, int dy) {
        // Sends down, two moves and up, 10 ms apart, all with down time 0.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // The first move goes halfway and the second all the way; the up stays at the end. For
            // y 300 and dy -200, the y values are 300, 200, 100, 100. dy * min(i, 2) / 2 is
            // integer division, so an odd dy is truncated on the halfway step: -201 gives -100
            // before y is added.
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 50, y + dy * Math.min(i, 2) / 2, 0));
        }
    }

    static void tapRow(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        // Taps through touch events on the list at the row's vertical centre with no movement,
        // rather than calling performClick on the row view.
        touch(list, child.getY() + child.getHeight() / 2f, 0);
    }

    static RecyclerView rows(Activity a, int id, int count) {
        RecyclerView list = (RecyclerView) a.findViewById(id);
        // Waits both for an adapter and for the laid-out child count. That count is bounded by the
        // screen height, which is why the class asks for a 2000dp tall screen.
        Backends.waitFor(() -> list.getAdapter() != null && list.getChildCount() == count);
        return list;
    }

    static String withdraw(WithdrawAty w, String money) {
        type(w, R.id.et_money, money);
        return click(w, R.id.immediate_withdrawal);
    }

    /** Opens the picker behind the view and confirms its preset choice. */
    static String pick(Activity a, int id) {
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        // The picker is expected as the last child added to the content view, with its confirm
        // button inside it.
        Supplier<View> top = () -> content.getChildAt(content.getChildCount() - 1).findViewById(R.id.btnSubmit);
        // The button found before the click is remembered, so the wait passes only for a newly
        // shown picker and not for one left by an earlier pick in the same activity.
        View old = top.get();
        click(a, id);
        Backends.waitFor(() -> top.get() != null && top.get() != old);
        top.get().performClick();
        // Returns the text the confirmed choice wrote into the view.
        return text(a, id);
    }

    static String verify(RelanameAuthAty a, String name, String id) {
        type(a, R.id.et_real_name, name);
        type(a, R.id.et_id_card, id);
        return click(a, R.id.tv_relaname_commit);
    }

    @Test
    public void walletShowsBalanceCountsIncomeAndThisMonthsRecords() {
        BalenceAty w = wallet("13960000001", u -> {
            earn(u, "25.5");
            card(u, CARD);
        });
        assertEquals("我的钱包", text(w, R.id.tv_title));
        // 25.5 is shown with two decimals as 25.50元, both as the balance and as accumulated
        // income.
        assertEquals("25.50元", text(w, R.id.account_balance));
        assertEquals("银行卡1张", text(w, R.id.bankcard_num));
        assertEquals("优惠券0张", text(w, R.id.coupon_num));
        assertEquals("累计收入25.50元", text(w, R.id.total_income));
        // One income record this month gives one bill row.
        rows(w, R.id.bill_list, 1);
    }

    @Test
    public void incomeAndExpenseTabsFromTheWallet() {
        BalenceAty w = wallet("13960000002", u -> earn(u, "3"));
        click(w, R.id.tv_right);
        IncomeAndExpensesAty a = next(w, IncomeAndExpensesAty.class);
        rows(a, R.id.rv_order, 1);
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tabstrip);
        // The two tab texts are concatenated, so 收入 must come first and 支出 second.
        assertEquals("收入支出", "" + tabs.getTabAt(0).getText() + tabs.getTabAt(1).getText());
        a.viewpager.setCurrentItem(1);
        // Only income exists, so the expense page is expected to show its no-data view.
        Backends.waitFor(() -> a.expenseView.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    @Config(qualifiers = "h480dp")
    public void pickedMonthShowsThatMonthsRecords() {
        Backends.logIn("13960000003");
        User u = user("13960000003");
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // created_at is in seconds, so the calendar's milliseconds are divided by 1000; this
        // single record falls in the previous month.
        earn(u, "3").created_at = (int) (lastMonth.getTimeInMillis() / 1000);
        // Ten records this month, 4 through 13, overfill the short screen.
        for (int i = 4; i < 14; i++) {
            earn(u, "" + i);
        }
        IncomeAndExpensesAty a = Robolectric.buildActivity(IncomeAndExpensesAty.class).setup().get();
        Backends.waitFor(() -> a.rvIncome.getAdapter() != null && a.rvIncome.canScrollVertically(1));
        click(a, R.id.iv_right);
        View pop = shadowOf(getApplication()).getLatestPopupWindow().getContentView();
        WheelView wheel = (WheelView) pop.findViewById(R.id.year);
        // Moves the wheel with id year back one item and confirms it. After that, the list is
        // expected to hold only the record dated a month back.
        wheel.setCurrentItem(wheel.getCurrentItem() - 1);
        pop.findViewById(R.id.btnSubmit).performClick();
        a.rvIncome.scrollBy(0, 300); // the list is scrolled before that month's records have come
        assertEquals("收入3", text(rows(a, R.id.rv_order, 1), 0, R.id.withdraw_title));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshStartsOver() {
        Backends.logIn("13960000004");
        User u = user("13960000004");
        // Eleven records, 10 through 20, make a ten-row first page plus one row on the next.
        for (int i = 10; i < 21; i++) {
            earn(u, "" + i);
        }
        IncomeAndExpensesAty a = Robolectric.buildActivity(IncomeAndExpensesAty.class).setup().get();
        rows(a, R.id.rv_order, 10);
        // An upward drag of 200 from y 300 loads the next page. The downward drag after adding a
        // record refreshes the list, which is expected to start over at ten rows with the new
        // 30.00 record first.
        touch(a.mrlIncome, 300, -200);
        rows(a, R.id.rv_order, 11);
        earn(u, "30");
        touch(a.mrlIncome, 300, 200);
        assertEquals("+30.00", text(rows(a, R.id.rv_order, 10), 0, R.id.withdraw_price));
    }

    @Test
    public void recordShowsSignByTypeDateOrderNumberAndTitle() {
        // A one-element array lets the lambda, which can only capture effectively final locals,
        // hand the spend record out for the date check.
        WalletState.Record[] spent = new WalletState.Record[1];
        BalenceAty w = wallet("13960000005", u -> {
            earn(u, "20");
            spent[0] = wallets().spend(u.id, new BigDecimal("5"), "行程支付", "SN9");
        });
        RecyclerView list = rows(w, R.id.bill_list, 2);
        // Row 0 is the spend, added after the income, and row 1 the income; they differ in sign,
        // -5.00 against +20.00.
        tapRow(list, 0);
        IncomeDetailedAty d = next(w, IncomeDetailedAty.class);
        assertEquals("-5.00", text(d, R.id.income_detailed_price));
        assertEquals(TimeUtil.formatDate(spent[0].created_at), text(d, R.id.income_detailed_time));
        assertEquals("SN9", text(d, R.id.income_detailed_ordeno));
        assertEquals("行程支付", text(d, R.id.income_detailed_remark));
        tapRow(list, 1);
        assertEquals("+20.00", text(next(w, IncomeDetailedAty.class), R.id.income_detailed_price));
    }

    @Test
    public void withdrawChecksAmountCardAndBalanceBeforeSending() {
        // The withdraw screen reads the available amount and the card from extras, so it is built
        // directly here rather than through the wallet.
        Intent noCard = new Intent(getApplication(), WithdrawAty.class).putExtra("amount", 9.0);
        WithdrawAty w = Robolectric.buildActivity(WithdrawAty.class, noCard).setup().get();
        // An empty amount is expected to give the no-amount message even though 9.0 is available.
        // Without card extras, a valid amount is refused for the missing card.
        assertEquals("当前没有可提现金额", withdraw(w, ""));
        assertEquals("请先绑定可提现银行卡", withdraw(w, "5"));
        Intent card = new Intent(noCard).putExtra("BankCardName", "工商银行").putExtra("BankCardNumber", CARD);
        w = Robolectric.buildActivity(WithdrawAty.class, card).setup().get();
        // Once a card is present, "0" and "." both count as invalid amounts.
        assertEquals("请输入正确的提现金额", withdraw(w, "0"));
        assertEquals("请输入正确的提现金额", withdraw(w, "."));
        // putExtra changes card in place; amount 0.0 replaces 9.0, so any amount is refused.
        w = Robolectric.buildActivity(WithdrawAty.class, card.putExtra("amount", 0.0)).setup().get();
        assertEquals("当前没有可提现金额", withdraw(w, "5"));
    }

    @Test
    public void pickAnotherCardToWithdrawTo() {
        BalenceAty wallet = wallet("13960000007", u -> {
            // autonym 1 marks the user as verified, which
            // unverifiedUserVerifiesFromTheWalletAndMayThenWithdraw shows withdrawing requires.
            u.autonym = 1;
            earn(u, "9");
            card(u, CARD);
            card(u, "6222000011113333456");
        });
        click(wallet, R.id.immediate_withdrawal);
        WithdrawAty w = next(wallet, WithdrawAty.class);
        assertEquals("可提现金额￥9.0", text(w, R.id.withdrawal_record));
        click(w, R.id.bankcardName);
        // The card list is started for a result, which Robolectric records without running. The
        // test builds the picker, sets the withdraw screen as its caller, and later hands its
        // result back by hand.
        ShadowActivity.IntentForResult ask = shadowOf(w).getNextStartedActivityForResult();
        MyBankCardAty picker = Robolectric.buildActivity(MyBankCardAty.class, ask.intent).setup().get();
        shadowOf(picker).setCallingActivity(w.getComponentName());
        RecyclerView list = rows(picker, R.id.rv_bankcard, 2);
        // The second card is marked as the current choice; tapping the first replaces it.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_bank_selected).getVisibility());
        list.getChildAt(0).performClick();
        shadowOf(w).receiveResult(ask.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The withdraw screen shows the bank and the last three digits of the chosen card.
        assertEquals("工商银行(789)", text(w, R.id.bankcardName));
        withdraw(w, "5");
        Backends.waitFor(w::isFinishing);
        assertEquals("提现成功！", getTextOfLatestToast());
        User u = user("13960000007");
        // 9 minus 5 leaves 4.00 on the server, and the newest record is the withdrawal, titled
        // with the card's last four digits.
        assertEquals("4.00", wallets().balance(u.id).toPlainString());
        assertEquals("提现到工商银行(2789)", wallets().records(u.id, "", 3).get(0).title);
        assertEquals("5.00", wallets().records(u.id, "", 3).get(0).amount);
    }

    @Test
    public void unbindACard() {
        BalenceAty wallet = wallet("13960000008", u -> card(u, CARD));
        click(wallet, R.id.bankcard_num);
        MyBankCardAty a = next(wallet, MyBankCardAty.class);
        rows(a, R.id.rv_bankcard, 1).getChildAt(0).findViewById(R.id.tv_bank_unbind).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backends.waitFor(() -> a.findViewById(R.id.tv_no_bankcard).getVisibility() == View.VISIBLE);
        assertEquals("解绑成功", getTextOfLatestToast());
        assertTrue(wallets().cards(user("13960000008").id).isEmpty());
    }

    @Test
    public void bindACardFromTheCardListThenItLists() {
        String phone = "13960000009";
        // The real name set on the server is expected to be prefilled as the cardholder.
        BalenceAty wallet = wallet(phone, u -> u.real_name = "张三");
        click(wallet, R.id.bankcard_num);
        // The controller is kept so the card list can be paused and resumed after the bind.
        ActivityController<MyBankCardAty> cards = Robolectric.buildActivity(MyBankCardAty.class,
                shadowOf(wallet).getNextStartedActivity()).setup();
        click(cards.get(), R.id.tv_add_bankcard);
        AddNewcradAty a = next(cards.get(), AddNewcradAty.class);
        assertEquals("张三", text(a, R.id.cardholder));
        // Both pickers are confirmed with their preset choice, giving 中国银行 and then 北京北京东城区.
        assertEquals("中国银行", pick(a, R.id.bankcardtype));
        assertEquals("北京北京东城区", pick(a, R.id.bankcardcity));
        type(a, R.id.bankcardphone, phone);
        click(a, R.id.bankcardselect);
        // The code button turning disabled marks the code request as done; the code typed below is
        // the one the backend issued for this phone.
        Backends.waitFor(() -> !a.findViewById(R.id.bankcardselect).isEnabled());
        type(a, R.id.bankcardno, CARD);
        type(a, R.id.bankcardlhh, "102100099996");
        type(a, R.id.bankcardcode, Backends.get().code(phone));
        click(a, R.id.bankcardcommit);
        Backends.waitFor(a::isFinishing);
        assertEquals("绑定银行卡成功", getTextOfLatestToast());
        // Pausing and resuming the card list is expected to reload it, now with the new card.
        cards.pause().resume();
        rows(cards.get(), R.id.rv_bankcard, 1);
    }

    @Test
    public void bindChecksTheFormBeforeSending() {
        // An empty user bean is set instead of logging in, since each click below stops at a form
        // check.
        App.setUser(new UserEntry.DataBean.UserBean());
        AddNewcradAty a = Robolectric.buildActivity(AddNewcradAty.class).setup().get();
        // Checks come in order: the phone for a code request, then the card number, then the phone
        // format, then the bank code length. 1396000001 has 10 digits and 1021 has 4, where 12 are
        // required.
        assertEquals("手机号码不能为空", click(a, R.id.bankcardselect));
        assertEquals("请输入银行卡号", click(a, R.id.bankcardcommit));
        type(a, R.id.bankcardno, CARD);
        type(a, R.id.bankcardtype, "中国银行");
        type(a, R.id.bankcardphone, "1396000001");
        assertEquals("请输入正确的手机号码", click(a, R.id.bankcardcommit));
        type(a, R.id.bankcardphone, "13960000010");
        type(a, R.id.bankcardcode, "1");
        type(a, R.id.bankcardcity, "北京");
        type(a, R.id.bankcardlhh, "1021");
        assertEquals("联行号应为12位", click(a, R.id.bankcardcommit));
    }

    @Test
    public void unverifiedUserVerifiesFromTheWalletAndMayThenWithdraw() throws Exception {
        BalenceAty wallet = wallet("13960000011", u -> earn(u, "8"));
        // An unverified user tapping withdraw gets this toast and the verification screen instead
        // of the withdraw screen.
        assertEquals("您还没有进行实名认证，请先去实名认证吧！", click(wallet, R.id.immediate_withdrawal));
        RelanameAuthAty auth = next(wallet, RelanameAuthAty.class);
        verify(auth, "张三", "11010519491231002X");
        Backends.waitFor(auth::isFinishing);
        // Verification is checked on the server, where autonym becomes 1 and real_name is stored.
        assertEquals(1, user("13960000011").autonym);
        assertEquals("张三", user("13960000011").real_name);
        click(wallet, R.id.immediate_withdrawal);
        next(wallet, WithdrawAty.class);
        // while the server does not answer, the wallet has no balance yet and a tap opens nothing
        int port = Backends.get().port();
        Backends.get().stop();
        try {
            BalenceAty early = Robolectric.buildActivity(BalenceAty.class).setup().get();
            click(early, R.id.immediate_withdrawal);
            assertNull(shadowOf(early).getNextStartedActivity());
        } finally {
            Backends.get().start(port);
        }
    }

    @Test
    public void verificationChecksNameAndIdCardAndIsRouted() {
        // Router resolves this route to an intent for the verification screen, and the activity is
        // built from it.
        Intent routed = (Intent) Router.invoke(getApplication(), "activity://app.RelanameAuthAty");
        RelanameAuthAty a = Robolectric.buildActivity(RelanameAuthAty.class, routed).setup().get();
        assertEquals("请输入真实姓名", verify(a, "", "11010519491231002X"));
        // This number differs from the accepted one used earlier only in its last character, and
        // is rejected.
        assertEquals("请输入正确的身份证号码", verify(a, "张三", "110105194912310021"));
    }
}
