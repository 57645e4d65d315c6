package server.handler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.AccountExtras;
import server.HttpApi;
import server.ReferenceData;
import server.Reply;
import server.Request;
import server.RideState;
import server.State;
import server.Status;
import server.User;

/**
 * Part of the backend replacement (stands in for the app's server): the settings screens. Codes
 * sent to a signed-in user (user/sendverifycodebyuid), the login password and phone number, the
 * emergency contacts, the home and company addresses, feedback, messages to customer service,
 * writing off the account and the share texts of the app (config/share and
 * config/recommend/share, from the "share" entry of data.json).
 */
public class SettingsHandler extends Area {
    /** verify_type of user/sendverifycodebyuid: a new login password (code to the own phone). */
    public static final int VERIFY_CHANGE_PASSWORD = 2;
    /** verify_type of user/sendverifycodebyuid: a new phone number (code to the new number). */
    public static final int VERIFY_CHANGE_PHONE = 6;
    /** address_code: 0 home, 1 company. */
    public static final int ADDRESS_HOME = 0;
    public static final int ADDRESS_COMPANY = 1;
    /**
     * The link of config/recommend/share, under /files/, to which the app appends "/" and the
     * inviting user's uid; nothing is served there.
     */
    public static final String INVITE_LINK = "invite";

    private final JsonObject share;

    public SettingsHandler(State state, ReferenceData data) {
        super(state);
        JsonElement element = data.get("share");
        share = element != null ? element.getAsJsonObject() : new JsonObject();
    }

    private AccountExtras extras() {
        return state.accountExtras();
    }

    @Override
    public void register(HttpApi http) {
        http.route("user/sendverifycodebyuid", signedIn(this::sendVerifyCodeByUid));
        http.route("user/changepassword", signedIn(this::changePassword));
        http.route("user/changemobile", signedIn(this::changeMobile));
        http.route("user/emergencycontactlists", signedIn((request, user) ->
                Reply.ok(Collections.singletonMap("emergency_contact", extras().contactsOf(user.id)))));
        http.route("user/addemergencycontact", signedIn(this::addEmergencyContact));
        http.route("user/deleteemergencycontact", signedIn(this::deleteEmergencyContact));
        http.route("user/getcommonaddress", signedIn((request, user) -> {
            synchronized (state) {
                return Reply.ok(Collections.singletonMap("common_address", new ArrayList<>(user.common_address)));
            }
        }));
        http.route("user/setcommonaddress", signedIn(this::setCommonAddress));
        http.route("feedback/feedback", signedIn(this::feedback));
        http.route("contactUs/commit", signedIn(this::contactUs));
        http.route("user/writeoff", signedIn((request, user) -> {
            state.removeUser(user);
            return Reply.ok();
        }));
        http.route("config/share", request -> share(request, ConfigHandler.APK_FILE));
        http.route("config/recommend/share", request -> share(request, INVITE_LINK));
    }

    /**
     * mobile_phone, verify_type: 2 the user's own phone (new login password), 6 a phone no account
     * has yet (new phone number).
     */
    Reply sendVerifyCodeByUid(Request request, User user) {
        String phone = request.get("mobile_phone");
        Integer type = request.intValue("verify_type");
        if (!request.has("mobile_phone") || type == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        if (!isPhone(phone)) {
            return Reply.status(Status.BAD_PHONE);
        }
        if (type == VERIFY_CHANGE_PASSWORD) {
            if (!phone.equals(user.mobile_phone)) {
                return Reply.status(Status.BAD_PARAMS);
            }
        } else if (type == VERIFY_CHANGE_PHONE) {
            if (state.userByPhone(phone) != null) {
                return Reply.status(Status.PHONE_EXISTS);
            }
        } else {
            return Reply.status(Status.BAD_PARAMS);
        }
        state.sendCode(phone, type);
        return Reply.ok();
    }

    /** verify_code (sent to the user's phone, type 2), new_password. */
    Reply changePassword(Request request, User user) {
        if (!request.hasAll("verify_code", "new_password")) {
            return Reply.status(Status.BAD_PARAMS);
        }
        if (!state.useCode(user.mobile_phone, VERIFY_CHANGE_PASSWORD, request.get("verify_code"))) {
            return Reply.status(Status.BAD_PARAMS);
        }
        user.password = request.get("new_password");
        return Reply.ok();
    }

    /** new_mobile, verify_code (sent to the new number, type 6). */
    Reply changeMobile(Request request, User user) {
        if (!request.hasAll("new_mobile", "verify_code")) {
            return Reply.status(Status.BAD_PARAMS);
        }
        String phone = request.get("new_mobile").trim();
        if (!isPhone(phone)) {
            return Reply.status(Status.BAD_PHONE);
        }
        synchronized (state) {
            if (state.userByPhone(phone) != null) {
                return Reply.status(Status.PHONE_EXISTS);
            }
            if (!state.useCode(phone, VERIFY_CHANGE_PHONE, request.get("verify_code"))) {
                return Reply.status(Status.BAD_PARAMS);
            }
            user.mobile_phone = phone;
        }
        return Reply.ok();
    }

    /** contact_name, contact_mobile; the same phone twice is refused. */
    Reply addEmergencyContact(Request request, User user) {
        if (!request.hasAll("contact_name", "contact_mobile")) {
            return Reply.status(Status.BAD_PARAMS);
        }
        String mobile = request.get("contact_mobile").trim();
        if (!isPhone(mobile)) {
            return Reply.status(Status.BAD_PHONE);
        }
        synchronized (extras()) {
            for (AccountExtras.EmergencyContact contact : extras().contactsOf(user.id)) {
                if (contact.contact_mobile.equals(mobile)) {
                    return Reply.status(Status.PHONE_EXISTS);
                }
            }
            extras().addContact(user.id, request.get("contact_name").trim(), mobile);
        }
        return Reply.ok();
    }

    /** id of one of the user's contacts. */
    Reply deleteEmergencyContact(Request request, User user) {
        Integer id = request.intValue("id");
        if (id == null || !extras().removeContact(user.id, id)) {
            return Reply.status(Status.BAD_PARAMS);
        }
        return Reply.ok();
    }

    /**
     * address, lon, lat, city, city_code, district, address_code (0 home, 1 company); replaces the
     * user's address of that code. lat and lon are kept as the text sent (the app reads strings).
     */
    Reply setCommonAddress(Request request, User user) {
        Integer code = request.intValue("address_code");
        if (!request.hasAll("address", "lat", "lon") || code == null
                || request.doubleValue("lat") == null || request.doubleValue("lon") == null
                || (code != ADDRESS_HOME && code != ADDRESS_COMPANY)) {
            return Reply.status(Status.BAD_PARAMS);
        }
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("address", request.get("address"));
        address.put("address_code", code);
        address.put("city", orEmpty(request.get("city")));
        address.put("city_code", orEmpty(request.get("city_code")));
        address.put("district", orEmpty(request.get("district")));
        address.put("lat", request.get("lat").trim());
        address.put("lon", request.get("lon").trim());
        synchronized (state) {
            List<Object> addresses = user.common_address;
            for (int i = addresses.size() - 1; i >= 0; i--) {
                Object old = addresses.get(i);
                Object oldCode = old instanceof Map ? ((Map<?, ?>) old).get("address_code") : null;
                if (oldCode instanceof Number && ((Number) oldCode).intValue() == code) {
                    addresses.remove(i);
                }
            }
            addresses.add(address);
        }
        return Reply.ok();
    }

    /** content. */
    Reply feedback(Request request, User user) {
        if (!request.has("content")) {
            return Reply.status(Status.BAD_PARAMS);
        }
        AccountExtras.Submission submission = submission(user);
        submission.content = request.get("content").trim();
        extras().addFeedback(submission);
        return Reply.ok();
    }

    /** content (the text) and cause (the category), at least one of them; email optional. */
    Reply contactUs(Request request, User user) {
        if (!request.has("content") && !request.has("cause")) {
            return Reply.status(Status.BAD_PARAMS);
        }
        String email = request.get("email");
        if (request.has("email") && !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.status(Status.BAD_PARAMS);
        }
        AccountExtras.Submission submission = submission(user);
        submission.content = orEmpty(request.get("content")).trim();
        submission.cause = orEmpty(request.get("cause")).trim();
        submission.email = orEmpty(email).trim();
        extras().addContactRequest(submission);
        return Reply.ok();
    }

    /**
     * The share title and text of data.json, and the link to that name under /files/:
     * config/share's is where this server offers the app's package, config/recommend/share's is
     * {@link #INVITE_LINK}.
     */
    Reply share(Request request, String link) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("share_title", share.has("share_title") ? share.get("share_title").getAsString() : "");
        data.put("share_content", share.has("share_content") ? share.get("share_content").getAsString() : "");
        data.put("share_url", request.origin + HttpApi.FILES_PATH + link);
        return Reply.ok(data);
    }

    private static AccountExtras.Submission submission(User user) {
        AccountExtras.Submission submission = new AccountExtras.Submission();
        submission.user_id = user.id;
        submission.created_at = RideState.now();
        return submission;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
