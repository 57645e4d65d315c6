package server;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend replacement (stands in for the app's server): an account. The non-transient
 * fields are the "user" object the app reads (UserEntry.DataBean.UserBean); the transient ones
 * stay on the server.
 */
public class User {
    public int id;
    public String nickname = "";
    public String mobile_phone = "";
    public String avatar = "";
    /** 0 female, 1 male. */
    public int gender;
    /** 0 普通会员, 1 优秀会员, 2 精英会员. */
    public int grade;
    public String signature = "";
    public String hometown = "";
    public int age;
    public String hobby = "";
    public String profession = "";
    public String real_name = "";
    /** 0 = no real-name verification. */
    public int autonym;
    public int certify_one = 3;
    public int certify_two = 3;
    public int certify_id;
    public List<Object> common_address = new ArrayList<>();

    /** Compared as the app sends it. */
    public transient String password = "";
    /** Signature for the chat service, whose identifier is mobile_phone. */
    public transient String user_sig = "";
}
