package com.tencent.qcloud.tim.viewfeatures;

import com.tencent.imsdk.ext.sns.TIMFriendStatus;

/**
 * 好友关系链管理的视图：the outcome of adding, deleting or regrouping a friend.
 */
public interface FriendshipManageView {

    void onAddFriend(TIMFriendStatus status);

    void onDelFriend(TIMFriendStatus status);

    void onChangeGroup(TIMFriendStatus status, String groupName);
}
