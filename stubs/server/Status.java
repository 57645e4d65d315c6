package server;

/**
 * Part of the backend replacement (stands in for the app's server): the status codes it answers.
 * The small ones index the app's R.array.status texts (-1 shows entry 0).
 */
public final class Status {
    public static final int OK = 200;
    public static final int BAD_PARAMS = -1;
    public static final int ORDER_NOT_FOUND = 1;
    public static final int NICKNAME_EXISTS = 2;
    public static final int PHONE_EXISTS = 3;
    public static final int PASSWORDS_DIFFER = 4;
    public static final int BAD_PHONE = 5;
    public static final int NOT_REGISTERED = 7;
    /** Wrong password, or wrong code at a code login. */
    public static final int WRONG_PASSWORD = 8;
    /** The operation could not be done (e.g. liking an item twice). */
    public static final int FAILED = 9;
    public static final int NO_PERMISSION = 10;
    public static final int NO_SUCH_USER = 11;
    public static final int BALANCE_SHORT = 12;
    public static final int AUTH_FAILED = 16;
    /** The order is not at the point the call needs. */
    public static final int ORDER_STATE = 24;
    public static final int ORDER_CANCELLED = 25;
    public static final int LATEST_VERSION = 53;

    private Status() {
    }
}
