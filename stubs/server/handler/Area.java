package server.handler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import server.Endpoint;
import server.HttpApi;
import server.Reply;
import server.Request;
import server.State;
import server.Status;
import server.User;

/**
 * Part of the backend replacement (stands in for the app's server): the endpoints of one area of
 * the API. Endpoints that take uid and token go through signedIn, which answers 16 for a uid and
 * token that are not a current sign-in. Also the small helpers the areas share.
 */
public abstract class Area {
    /** ISO 7064 mod 11-2 of a resident ID number: the weights of its first 17 digits, the check characters. */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    protected final State state;

    protected Area(State state) {
        this.state = state;
    }

    /** Registers this area's endpoints. */
    public abstract void register(HttpApi http);

    /** The work of an endpoint that needs a signed-in user. */
    public interface SignedIn {
        Reply handle(Request request, User user) throws Exception;
    }

    protected Endpoint signedIn(final SignedIn endpoint) {
        return request -> {
            User user = state.authenticate(request.get("uid"), request.get("token"));
            if (user == null) {
                return Reply.status(Status.AUTH_FAILED);
            }
            return endpoint.handle(request, user);
        };
    }

    /** 11 digits starting with 1. */
    protected static boolean isPhone(String mobilePhone) {
        return mobilePhone != null && mobilePhone.matches("1\\d{10}");
    }

    /**
     * Whether the 18th character of a resident ID number (17 digits and one more character) is
     * the check character of its first 17 digits.
     */
    static boolean hasIdCheckCode(String id) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CODES.charAt(sum % 11) == id.charAt(17);
    }

    protected static int orDefault(Integer value, int fallback) {
        return value == null ? fallback : value;
    }

    protected static void addAll(JsonObject to, JsonObject from) {
        for (Map.Entry<String, JsonElement> entry : from.entrySet()) {
            to.add(entry.getKey(), entry.getValue());
        }
    }

    /** The text with &amp;, &lt; and &gt; escaped for HTML; "" for null. */
    protected static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A page served here (UTF-8): the title, as the heading too, above the body (HTML). */
    static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h3>"
                + escape(title) + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }
}
