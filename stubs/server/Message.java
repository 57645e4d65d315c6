package server;

/**
 * Part of the backend replacement (stands in for the app's server): a message to one user, with
 * the fields of MessagessBean.DataBean.MessagesBean that it has.
 */
public class Message {
    public int id;
    public int user_id;
    public int type;
    public String content = "";
    public String url = "";
    public String imgurl = "";
    /** Seconds. */
    public long created_at;
    /** 0 unread, 1 read. */
    public int is_readed;
    /** Invitation messages (types 4 and 46): the inviting trip with ck_stroke_id, sj_stroke_id, is_order. */
    public com.google.gson.JsonObject stroke_info;
}
