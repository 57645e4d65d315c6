package server;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend replacement (stands in for the app's server, and for its SMS gateway): all
 * its state, in memory. Users, the verification codes sent (per phone and verify_type), the token
 * of each signed-in user, messages, the served files and the newest app version.
 */
public class State {
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    /** uid -> token of its current sign-in. */
    private final Map<Integer, String> tokens = new HashMap<>();
    /** phone + "/" + verify_type -> code not yet used. */
    private final Map<String, String> codes = new HashMap<>();
    /** phone -> the last code sent to it, whatever its verify_type. */
    private final Map<String, String> lastCodes = new HashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Upload> files = new ConcurrentHashMap<>();
    private VersionRecord latestVersion;
    private int nextUserId = 1;
    private int nextMessageId = 1;

    // ---- users

    /** Stores a new user, giving it its id and chat signature. */
    public synchronized User addUser(User user) {
        user.id = nextUserId++;
        if (user.user_sig == null || user.user_sig.isEmpty()) {
            user.user_sig = randomHex(32);
        }
        users.put(user.id, user);
        return user;
    }

    public synchronized User addUser(String mobilePhone, String password, String nickname) {
        User user = new User();
        user.mobile_phone = mobilePhone;
        user.password = password;
        user.nickname = nickname;
        return addUser(user);
    }

    public synchronized User userById(int id) {
        return users.get(id);
    }

    public synchronized User userByPhone(String mobilePhone) {
        for (User user : users.values()) {
            if (user.mobile_phone.equals(mobilePhone)) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userByNickname(String nickname) {
        for (User user : users.values()) {
            if (user.nickname.equals(nickname)) {
                return user;
            }
        }
        return null;
    }

    /** Removes the user and its sign-in (an account written off). */
    public synchronized void removeUser(User user) {
        users.remove(user.id);
        tokens.remove(user.id);
    }

    // ---- tokens

    /** Signs the user in: a new random token, which replaces any earlier one. */
    public synchronized String signIn(User user) {
        String token = randomHex(32);
        tokens.put(user.id, token);
        return token;
    }

    public synchronized void signOut(User user) {
        tokens.remove(user.id);
    }

    public synchronized String token(int uid) {
        return tokens.get(uid);
    }

    /** The user whose current token this is, or null (a bad uid or token). */
    public synchronized User authenticate(String uid, String token) {
        if (uid == null || token == null) {
            return null;
        }
        int id;
        try {
            id = Integer.parseInt(uid.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        String current = tokens.get(id);
        return current != null && current.equals(token) ? users.get(id) : null;
    }

    // ---- verification codes (the SMS gateway)

    /** Makes a 6-digit code for this phone and purpose and "sends" it: it goes to the log. */
    public synchronized String sendCode(String mobilePhone, int verifyType) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobilePhone + "/" + verifyType, code);
        lastCodes.put(mobilePhone, code);
        System.out.println("[sms] to " + mobilePhone + ": verification code " + code + " (verify_type " + verifyType + ")");
        return code;
    }

    /** True when this is the code sent to the phone for that purpose; the code is then used up. */
    public synchronized boolean useCode(String mobilePhone, int verifyType, String code) {
        String key = mobilePhone + "/" + verifyType;
        String sent = codes.get(key);
        if (sent != null && code != null && sent.equals(code.trim())) {
            codes.remove(key);
            return true;
        }
        return false;
    }

    /** The last code sent to this phone, or null. */
    public synchronized String lastCode(String mobilePhone) {
        return lastCodes.get(mobilePhone);
    }

    // ---- messages

    public synchronized Message addMessage(int uid, int type, String content) {
        Message message = new Message();
        message.id = nextMessageId++;
        message.user_id = uid;
        message.type = type;
        message.content = content;
        message.created_at = System.currentTimeMillis() / 1000;
        messages.add(message);
        return message;
    }

    public synchronized List<Message> messagesOf(int uid) {
        List<Message> result = new ArrayList<>();
        for (Message message : messages) {
            if (message.user_id == uid) {
                result.add(message);
            }
        }
        return result;
    }

    public synchronized int unreadCount(int uid) {
        int count = 0;
        for (Message message : messages) {
            if (message.user_id == uid && message.is_readed == 0) {
                count++;
            }
        }
        return count;
    }

    // ---- messages: read and delete (ProfileHandler)

    /** Marks the user's message read; false when the user has no message with this id. */
    public synchronized boolean markMessageRead(int uid, int id) {
        for (Message message : messages) {
            if (message.id == id && message.user_id == uid) {
                message.is_readed = 1;
                return true;
            }
        }
        return false;
    }

    /** Deletes the user's message; false when the user has no message with this id. */
    public synchronized boolean deleteMessage(int uid, int id) {
        for (int i = 0; i < messages.size(); i++) {
            Message message = messages.get(i);
            if (message.id == id && message.user_id == uid) {
                messages.remove(i);
                return true;
            }
        }
        return false;
    }

    // ---- served files

    public void putFile(String name, Upload file) {
        files.put(name, file);
    }

    public Upload file(String name) {
        return files.get(name);
    }

    // ---- app version

    public synchronized void setLatestVersion(VersionRecord version) {
        latestVersion = version;
    }

    public synchronized VersionRecord latestVersion() {
        return latestVersion;
    }

    // ---- ride sharing: trips, orders, invitations, common routes, cars, news marks (see RideState)

    private final RideState ride = new RideState();

    public RideState ride() {
        return ride;
    }

    // ---- wallet: balances, account records, bank cards, ID numbers (see WalletState)

    private final WalletState wallets = new WalletState();

    public WalletState wallets() {
        return wallets;
    }

    // ---- settings and trip screens: emergency contacts, feedback, reports, coupons, invoices (see AccountExtras)

    private final AccountExtras accountExtras = new AccountExtras();

    public AccountExtras accountExtras() {
        return accountExtras;
    }

    private String randomHex(int digits) {
        String hex = new BigInteger(digits * 4, random).toString(16);
        while (hex.length() < digits) {
            hex = "0" + hex;
        }
        return hex;
    }
}
