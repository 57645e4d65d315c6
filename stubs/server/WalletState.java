package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the backend replacement (stands in for the app's server): the money of each user. Its
 * balance, its account records (income, spending, withdrawals; newest last) and its bound bank
 * cards. Other areas move money through income and spend.
 */
public class WalletState {
    /** AccountsBean.type */
    public static final int TYPE_INCOME = 1;
    public static final int TYPE_SPEND = 2;
    public static final int TYPE_WITHDRAW = 3;
    /** AccountsBean.state */
    public static final int STATE_REVIEW = 0;
    public static final int STATE_DONE = 1;

    /** One account record, as the app reads it (TransactionRecordBean.DataBean.AccountsBean). */
    public static class Record {
        public int created_at;
        public int type;
        public String title;
        public String amount;
        public String order_sn;
        public int state;
    }

    /** One bound bank card; the first three fields are what the app reads (BankBean). */
    public static class Card {
        public int id;
        public String bank_card_type;
        public String bank_card;
        public String name;
        public String mobile;
        public String city;
        public String line_number;
    }

    private static class Wallet {
        BigDecimal balance = BigDecimal.ZERO.setScale(2);
        final List<Record> records = new ArrayList<>();
        final List<Card> cards = new ArrayList<>();
    }

    private final Map<Integer, Wallet> wallets = new HashMap<>();
    private int nextCardId = 1;
    private int nextSerial = 1;

    private Wallet wallet(int uid) {
        Wallet wallet = wallets.get(uid);
        if (wallet == null) {
            wallet = new Wallet();
            wallets.put(uid, wallet);
        }
        return wallet;
    }

    // ---- money

    public synchronized BigDecimal balance(int uid) {
        return wallet(uid).balance;
    }

    /** Sum of the user's completed income records. */
    public synchronized BigDecimal totalIncome(int uid) {
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (Record record : wallet(uid).records) {
            if (record.type == TYPE_INCOME && record.state == STATE_DONE) {
                total = total.add(new BigDecimal(record.amount));
            }
        }
        return total;
    }

    /** Adds the amount to the balance and records it as income (done). */
    public synchronized Record income(int uid, BigDecimal amount, String title, String orderSn) {
        Wallet wallet = wallet(uid);
        wallet.balance = wallet.balance.add(money(amount));
        return addRecord(wallet, TYPE_INCOME, title, amount, orderSn, STATE_DONE);
    }

    /**
     * Takes the amount off the balance and records it as spending (done); null, and nothing
     * changes, when the balance is short.
     */
    public synchronized Record spend(int uid, BigDecimal amount, String title, String orderSn) {
        Wallet wallet = wallet(uid);
        if (wallet.balance.compareTo(money(amount)) < 0) {
            return null;
        }
        wallet.balance = wallet.balance.subtract(money(amount));
        return addRecord(wallet, TYPE_SPEND, title, amount, orderSn, STATE_DONE);
    }

    /**
     * Takes the amount off the balance and records the withdrawal to the card, under review; null,
     * and nothing changes, when the balance is short.
     */
    public synchronized Record withdraw(int uid, BigDecimal amount, Card card) {
        Wallet wallet = wallet(uid);
        if (wallet.balance.compareTo(money(amount)) < 0) {
            return null;
        }
        wallet.balance = wallet.balance.subtract(money(amount));
        String number = card.bank_card;
        String tail = number.length() > 4 ? number.substring(number.length() - 4) : number;
        return addRecord(wallet, TYPE_WITHDRAW, "提现到" + card.bank_card_type + "(" + tail + ")", amount,
                "TX" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + String.format("%04d", nextSerial++),
                STATE_REVIEW);
    }

    /**
     * The user's records of these types whose time falls in the month ("yyyy-MM", in this
     * machine's time zone; null or empty for every month), newest first.
     */
    public synchronized List<Record> records(int uid, String yearMonth, int... types) {
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM", Locale.US);
        List<Record> result = new ArrayList<>();
        List<Record> records = wallet(uid).records;
        for (int i = records.size() - 1; i >= 0; i--) {
            Record record = records.get(i);
            boolean typeMatches = false;
            for (int type : types) {
                typeMatches |= record.type == type;
            }
            if (typeMatches && (yearMonth == null || yearMonth.isEmpty()
                    || yearMonth.equals(month.format(new Date(record.created_at * 1000L))))) {
                result.add(record);
            }
        }
        return result;
    }

    private Record addRecord(Wallet wallet, int type, String title, BigDecimal amount, String orderSn, int state) {
        Record record = new Record();
        record.created_at = (int) (System.currentTimeMillis() / 1000);
        record.type = type;
        record.title = title;
        record.amount = money(amount).toPlainString();
        record.order_sn = orderSn;
        record.state = state;
        wallet.records.add(record);
        return record;
    }

    private static BigDecimal money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP);
    }

    // ---- bank cards

    /** The user's cards, in the order bound. */
    public synchronized List<Card> cards(int uid) {
        return new ArrayList<>(wallet(uid).cards);
    }

    public synchronized Card card(int uid, int cardId) {
        for (Card card : wallet(uid).cards) {
            if (card.id == cardId) {
                return card;
            }
        }
        return null;
    }

    public synchronized Card cardByNumber(int uid, String number) {
        for (Card card : wallet(uid).cards) {
            if (card.bank_card.equals(number)) {
                return card;
            }
        }
        return null;
    }

    public synchronized Card addCard(int uid, Card card) {
        card.id = nextCardId++;
        wallet(uid).cards.add(card);
        return card;
    }

    public synchronized boolean removeCard(int uid, int cardId) {
        Card card = card(uid, cardId);
        return card != null && wallet(uid).cards.remove(card);
    }
}
