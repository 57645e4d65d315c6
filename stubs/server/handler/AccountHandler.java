/*
 * Registers seven account endpoints on the HttpApi, the profile and sign-out ones wrapped by
 * signedIn so they get the user from uid and token. Each other handler checks that the fields are
 * present, then the phone's shape, then the user found by that phone, before any call to
 * state.useCode, so a request that fails an earlier check never reaches the code. Sign-in, code
 * login and sign-up all end in signedInData, which asks state.signIn for a token and answers it
 * with user_sig and the user object.
 */
package server.handler;

import java.util.LinkedHashMap;
import java.util.Map;

import server.HttpApi;
import server.Reply;
import server.Request;
import server.State;
import server.Status;
import server.User;

/**
 * Part of the backend replacement (stands in for the app's server): accounts. Verification codes,
 * sign-in by password or code, sign-up, password reset, the profile and sign-out.
 */
public class AccountHandler extends Area {
    public static final int VERIFY_REGISTER = 1;
    public static final int VERIFY_FORGET_PASSWORD = 3;
    public static final int VERIFY_BANK_CARD = 4;
    public static final int VERIFY_LOGIN = 5;

    public AccountHandler(State state) {
        super(state);
    }

    @Override
    public void register(HttpApi http) {
        http.route("user/sendverifycode", this::sendVerifyCode);
        http.route("user/signin", this::signIn);
        http.route("user/verifycodelogin", this::verifyCodeLogin);
        http.route("user/signup", this::signUp);
        http.route("user/forgetpassword", this::forgetPassword);
        http.route("user/personalinformation", signedIn((request, user) -> Reply.ok(userData(user, state.token(user.id)))));
        http.route("user/signout", signedIn((request, user) -> {
            state.signOut(user);
            return Reply.ok();
        }));
    }

    /** mobile_phone, verify_type (1 register, 3 forgotten password, 4 bank card, 5 login). */
    Reply sendVerifyCode(Request request) {
        String phone = request.get("mobile_phone");
        Integer type = request.intValue("verify_type");
        if (!request.has("mobile_phone") || type == null) {
            return Reply.status(Status.BAD_PARAMS);
        }
        if (!isPhone(phone)) {
            return Reply.status(Status.BAD_PHONE);
        }
        User user = state.userByPhone(phone);
        switch (type) {
            case VERIFY_REGISTER:
                if (user != null) {
                    return Reply.status(Status.PHONE_EXISTS);
                }
                break;
            case VERIFY_FORGET_PASSWORD:
                if (user == null) {
                    return Reply.status(Status.NO_SUCH_USER);
                }
                break;
            case VERIFY_LOGIN:
                if (user == null) {
                    return Reply.status(Status.NOT_REGISTERED);
                }
                break;
            case VERIFY_BANK_CARD:
                break;
            default:
                return Reply.status(Status.BAD_PARAMS);
        }
        state.sendCode(phone, type);
        return Reply.ok();
    }

    /** mobile_phone, password, lat and lon (both or neither), platform, device_id, is_driver. */
    Reply signIn(Request request) {
        if (!request.hasAll("mobile_phone", "password")) {
            return Reply.status(Status.BAD_PARAMS);
        }
        String phone = request.get("mobile_phone");
        if (!isPhone(phone)) {
            return Reply.status(Status.BAD_PHONE);
        }
        User user = state.userByPhone(phone);
        if (user == null) {
            return Reply.status(Status.NOT_REGISTERED);
        }
        if (!user.password.equals(request.get("password"))) {
            return Reply.status(Status.WRONG_PASSWORD);
        }
        return Reply.ok(signedInData(user));
    }

    /** mobile_phone, verify_code, lat and lon (both or neither), platform, device, is_driver. */
    Reply verifyCodeLogin(Request request) {
        if (!request.hasAll("mobile_phone", "verify_code")) {
            return Reply.status(Status.BAD_PARAMS);
        }
        String phone = request.get("mobile_phone");
        if (!isPhone(phone)) {
            return Reply.status(Status.BAD_PHONE);
        }
        User user = state.userByPhone(phone);
        if (user == null) {
            return Reply.status(Status.NOT_REGISTERED);
        }
        if (!state.useCode(phone, VERIFY_LOGIN, request.get("verify_code"))) {
            return Reply.status(Status.WRONG_PASSWORD);
        }
        return Reply.ok(signedInData(user));
    }

    /**
     * mobile_phone, password, confirm_password, nickname, verify_code, platform, device_id, lat,
     * lon. Creates the user and signs it in.
     */
    Reply signUp(Request request) {
        if (!request.hasAll("mobile_phone", "password", "confirm_password", "nickname", "verify_code")) {
            return Reply.status(Status.BAD_PARAMS);
        }
        String phone = request.get("mobile_phone");
        if (!isPhone(phone)) {
            return Reply.status(Status.BAD_PHONE);
        }
        if (!request.get("password").equals(request.get("confirm_password"))) {
            return Reply.status(Status.PASSWORDS_DIFFER);
        }
        if (state.userByPhone(phone) != null) {
            return Reply.status(Status.PHONE_EXISTS);
        }
        if (state.userByNickname(request.get("nickname")) != null) {
            return Reply.status(Status.NICKNAME_EXISTS);
        }
        if (!state.useCode(phone, VERIFY_REGISTER, request.get("verify_code"))) {
            return Reply.status(Status.BAD_PARAMS);
        }
        User user = state.addUser(phone, request.get("password"), request.get("nickname"));
        return Reply.ok(signedInData(user));
    }

    /** mobile_phone, verify_code, new_password, confirm_password. */
    Reply forgetPassword(Request request) {
        if (!request.hasAll("mobile_phone", "verify_code", "new_password", "confirm_password")) {
            return Reply.status(Status.BAD_PARAMS);
        }
        String phone = request.get("mobile_phone");
        if (!isPhone(phone)) {
            return Reply.status(Status.BAD_PHONE);
        }
        if (!request.get("new_password").equals(request.get("confirm_password"))) {
            return Reply.status(Status.PASSWORDS_DIFFER);
        }
        User user = state.userByPhone(phone);
        if (user == null) {
            return Reply.status(Status.NO_SUCH_USER);
        }
        if (!state.useCode(phone, VERIFY_FORGET_PASSWORD, request.get("verify_code"))) {
            return Reply.status(Status.BAD_PARAMS);
        }
        user.password = request.get("new_password");
        return Reply.ok();
    }

    /** Signs the user in with a new token and answers its data. */
    private Map<String, Object> signedInData(User user) {
        return userData(user, state.signIn(user));
    }

    /** UserEntry's data: token, user_sig, user. */
    static Map<String, Object> userData(User user, String token) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("user_sig", user.user_sig);
        data.put("user", user);
        return data;
    }
}
