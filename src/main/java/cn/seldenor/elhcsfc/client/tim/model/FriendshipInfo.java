package cn.seldenor.elhcsfc.client.tim.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 好友信息：the friends the signed-in user added or renamed through this client (identifier to
 * remark name); logging out clears them.
 */
public class FriendshipInfo {

    private static FriendshipInfo instance = new FriendshipInfo();

    private final Map<String, String> friends = new LinkedHashMap<>();

    private FriendshipInfo() {
    }

    public static FriendshipInfo getInstance() {
        return instance;
    }

    public synchronized void putFriend(String identify, String remark) {
        friends.put(identify, remark);
    }

    public synchronized void clear() {
        friends.clear();
    }
}
