package cn.seldenor.elhcsfc.client.tim.model;

/**
 * 聊天用户：the identifier (the user's mobile phone) and signature the chat client signs in with.
 */
public class UserInfo {

    private static UserInfo instance = new UserInfo();

    private String id;
    private String userSig;

    private UserInfo() {
    }

    public static UserInfo getInstance() {
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}
