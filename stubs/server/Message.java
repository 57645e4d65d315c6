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
    /** Invitations (types 4 and 46): the trip as a stroke, with is_order, sj_stroke_id, ck_stroke_id; else null. */
    public Object stroke_info;
}
