package server.handler;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.HttpApi;
import server.Reply;
import server.Request;
import server.State;
import server.Status;
import server.User;
import server.WalletState;

/**
 * Part of the backend replacement (stands in for the app's server): the wallet. Balance and
 * account records by month and type with paging, withdrawing to a bound card, binding (with the
 * SMS code of verify_type 4), listing and unbinding bank cards, and real-name verification. The
 * money of each user is kept in State's WalletState.
 */
public class WalletHandler extends Area {
    /** Records per page of user/accountdetails. */
    public static final int PAGE_SIZE = 10;
    /** user/accountdetails code: income records; expense records (spending and withdrawals); all. */
    public static final int CODE_INCOME = 1;
    public static final int CODE_EXPENSE = 2;
    public static final int CODE_ALL = 3;

    /** Statuses of this area, entries of the app's R.array.status. */
    public static final int BAD_BANK_CARD = 13;
    public static final int NOT_VERIFIED = 14;
    public static final int ALREADY_VERIFIED = 18;

    public WalletHandler(State state) {
        super(state);
    }

    @Override
    public void register(HttpApi http) {
        http.route("user/accountdetails", signedIn(this::accountDetails));
        http.route("withdraw/applywithdraw", signedIn(this::applyWithdraw));
        http.route("bankcard/bankcardlists", signedIn(this::bankcardLists));
        http.route("bankcard/bindbankcard", signedIn(this::bindBankcard));
        http.route("bankcard/deletecard", signedIn(this::deleteCard));
        http.route("user/autonym", signedIn(this::autonym));
    }

    private WalletState wallets() {
        return state.wallets();
    }

    /**
     * by_no (page from 1), code (1 income, 2 expense, 3 all), year_month ("yyyy-MM" or "" for
     * every month), service_type. The wallet header (balance, counts, total income, the card to
     * withdraw to: the newest bound) and one page of the records, newest first.
     */
    Reply accountDetails(Request request, User user) {
        Integer page = request.intValue("by_no");
        Integer code = request.intValue("code");
        String yearMonth = request.get("year_month");
        if (page == null || page < 1 || code == null || (yearMonth != null && !yearMonth.isEmpty()
                && !yearMonth.matches("\\d{4}-\\d{2}"))) {
            return Reply.status(Status.BAD_PARAMS);
        }
        List<WalletState.Record> records;
        switch (code) {
            case CODE_INCOME:
                records = wallets().records(user.id, yearMonth, WalletState.TYPE_INCOME);
                break;
            case CODE_EXPENSE:
                records = wallets().records(user.id, yearMonth, WalletState.TYPE_SPEND, WalletState.TYPE_WITHDRAW);
                break;
            case CODE_ALL:
                records = wallets().records(user.id, yearMonth,
                        WalletState.TYPE_INCOME, WalletState.TYPE_SPEND, WalletState.TYPE_WITHDRAW);
                break;
            default:
                return Reply.status(Status.BAD_PARAMS);
        }
        int from = Math.min((page - 1) * PAGE_SIZE, records.size());
        int to = Math.min(from + PAGE_SIZE, records.size());
        List<WalletState.Card> cards = wallets().cards(user.id);
        WalletState.Card card = cards.isEmpty() ? null : cards.get(cards.size() - 1);

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("balance", wallets().balance(user.id).toPlainString());
        data.put("bank_card_num", cards.size());
        data.put("coupon_num", state.accountExtras().validCouponCount(user.id));
        data.put("accruing_amounts", wallets().totalIncome(user.id).toPlainString());
        data.put("bank_card_type", card == null ? "" : card.bank_card_type);
        data.put("bank_card_id", card == null ? 0 : card.id);
        data.put("bank_card", card == null ? "" : card.bank_card);
        data.put("more", to < records.size() ? 1 : 0);
        data.put("accounts", records.subList(from, to));
        return Reply.ok(data);
    }

    /**
     * amount (yuan, at most two decimals), card_id (a card of the user), service_type. Needs the
     * real-name verification; takes the amount off the balance and records the withdrawal.
     */
    Reply applyWithdraw(Request request, User user) {
        BigDecimal amount = amount(request.get("amount"));
        Integer cardId = request.intValue("card_id");
        if (amount == null || amount.signum() <= 0 || cardId == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        if (user.autonym == 0) {
            return Reply.status(NOT_VERIFIED);
        }
        WalletState.Card card = wallets().card(user.id, cardId);
        if (card == null) {
            return Reply.status(BAD_BANK_CARD);
        }
        if (wallets().withdraw(user.id, amount, card) == null) {
            return Reply.status(Status.BALANCE_SHORT);
        }
        return Reply.ok();
    }

    /** The user's bound cards. */
    Reply bankcardLists(Request request, User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bankcards", wallets().cards(user.id));
        return Reply.ok(data);
    }

    /**
     * name, bank_card (12 to 19 digits, not bound yet), bank_card_type, verify_code (sent to
     * mobile with verify_type 4), mobile, city, line_number (12 digits).
     */
    Reply bindBankcard(Request request, User user) {
        if (!request.hasAll("bank_card", "bank_card_type", "verify_code", "mobile", "city", "line_number")) {
            return Reply.status(Status.BAD_PARAMS);
        }
        String mobile = request.get("mobile").trim();
        if (!isPhone(mobile)) {
            return Reply.status(Status.BAD_PHONE);
        }
        String lineNumber = request.get("line_number").trim();
        if (!lineNumber.matches("\\d{12}")) {
            return Reply.status(Status.BAD_PARAMS);
        }
        String number = request.get("bank_card").trim();
        if (!number.matches("\\d{12,19}") || wallets().cardByNumber(user.id, number) != null) {
            return Reply.status(BAD_BANK_CARD);
        }
        if (!state.useCode(mobile, AccountHandler.VERIFY_BANK_CARD, request.get("verify_code"))) {
            return Reply.status(Status.BAD_PARAMS);
        }
        WalletState.Card card = new WalletState.Card();
        card.bank_card = number;
        card.bank_card_type = request.get("bank_card_type").trim();
        card.name = request.has("name") ? request.get("name").trim() : user.real_name;
        card.mobile = mobile;
        card.city = request.get("city").trim();
        card.line_number = lineNumber;
        wallets().addCard(user.id, card);
        return Reply.ok();
    }

    /** card_id: a card of the user. */
    Reply deleteCard(Request request, User user) {
        Integer cardId = request.intValue("card_id");
        if (cardId == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        if (!wallets().removeCard(user.id, cardId)) {
            return Reply.status(BAD_BANK_CARD);
        }
        return Reply.ok();
    }

    /**
     * real_name, identity_card (a valid mainland ID number). Marks the user verified with that
     * real name.
     */
    Reply autonym(Request request, User user) {
        if (!request.hasAll("real_name", "identity_card")) {
            return Reply.status(Status.BAD_PARAMS);
        }
        String idCard = request.get("identity_card").trim().toUpperCase();
        if (!isIdCard(idCard)) {
            return Reply.status(Status.BAD_PARAMS);
        }
        if (user.autonym != 0) {
            return Reply.status(ALREADY_VERIFIED);
        }
        user.real_name = request.get("real_name").trim();
        user.autonym = 1;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("real_name", user.real_name);
        data.put("autonym", user.autonym);
        return Reply.ok(data);
    }

    /** A positive or zero amount with at most two decimals, or null. */
    private static BigDecimal amount(String text) {
        if (text == null || !text.trim().matches("\\d+(\\.\\d{0,2})?")) {
            return null;
        }
        return new BigDecimal(text.trim());
    }

    /**
     * 18 characters: 17 digits with a birth date yyyyMMdd at 6..13, and the ISO 7064 mod 11-2
     * check character; or the old 15 digits.
     */
    static boolean isIdCard(String id) {
        if (id.matches("\\d{15}")) {
            return true;
        }
        return id.matches("\\d{6}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9X]") && hasIdCheckCode(id);
    }
}
