/*
 * Wraps the chat SDK's friendship calls so that successful changes also reach the local
 * FriendshipInfo store. addFriend reports through the view passed to the constructor. setMyNick
 * and setRemarkName are static and report through the caller's TIMCallBack, so they need no
 * instance. When addFriend fails as a whole, the failure is only logged and the view is not told.
 */
package com.tencent.qcloud.tim.presenter;

import android.util.Log;

import cn.seldenor.elhcsfc.client.tim.model.FriendshipInfo;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMAddFriendRequest;
import com.tencent.imsdk.ext.sns.TIMFriendResult;
import com.tencent.imsdk.ext.sns.TIMFriendStatus;
import com.tencent.imsdk.ext.sns.TIMFriendshipManagerExt;
import com.tencent.qcloud.tim.viewfeatures.FriendshipManageView;

import java.util.Collections;
import java.util.List;

/**
 * 好友关系链管理：adds friends (the outcome goes to the view), sets the own nickname and a
 * friend's remark name. Friends added and remarks set are kept in FriendshipInfo.
 */
public class FriendshipManagerPresenter {

    /**
     * May be null; addFriend then still records successful adds in FriendshipInfo but reports to
     * no one. Only addFriend reads it.
     */
    private FriendshipManageView friendshipManageView;

    public FriendshipManagerPresenter(FriendshipManageView view) {
        this.friendshipManageView = view;
    }

    /**
     * 添加好友
     *
     * @param identify 好友id
     * @param remark   备注名
     * @param group    所在分组
     * @param message  附加消息
     */
    public void addFriend(final String identify, final String remark, String group, String message) {
        // Each call builds exactly one request and sends it as a one-element list, so onSuccess
        // looks for the single result whose identifier equals identify.
        TIMAddFriendRequest request = new TIMAddFriendRequest(identify);
        request.setRemark(remark);
        request.setFriendGroup(group);
        request.setAddWording(message);
        TIMFriendshipManagerExt.getInstance().addFriend(Collections.singletonList(request),
                new TIMValueCallBack<List<TIMFriendResult>>() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e("TIM", "添加好友失败 code = " + code + " ,desc = " + desc);
                    }

                    @Override
                    public void onSuccess(List<TIMFriendResult> results) {
                        for (TIMFriendResult result : results) {
                            // The view gets the status of the matching result whether it succeeded
                            // or not. FriendshipInfo records the friend, with the remark sent in
                            // the request, only on TIM_FRIEND_STATUS_SUCC.
                            if (identify.equals(result.getIdentifier())) {
                                if (result.getStatus() == TIMFriendStatus.TIM_FRIEND_STATUS_SUCC) {
                                    FriendshipInfo.getInstance().putFriend(identify, remark);
                                }
                                if (friendshipManageView != null) {
                                    friendshipManageView.onAddFriend(result.getStatus());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 设置自己的昵称
     */
    public static void setMyNick(String nick, TIMCallBack callBack) {
        // Only the nickname is set on the param, so only that profile field is asked to change.
        // callBack receives the SDK's outcome unwrapped, and nothing is cached locally.
        TIMFriendshipManager.ModifyUserProfileParam param = new TIMFriendshipManager.ModifyUserProfileParam();
        param.setNickname(nick);
        TIMFriendshipManager.getInstance().modifyProfile(param, callBack);
    }

    /**
     * 设置好友备注
     */
    public static void setRemarkName(final String identify, final String remark, final TIMCallBack callBack) {
        TIMFriendshipManagerExt.ModifySnsProfileParam param = new TIMFriendshipManagerExt.ModifySnsProfileParam(identify);
        param.setRemark(remark);
        // Wraps callBack so the remark is written to FriendshipInfo before the caller's onSuccess
        // runs. Errors pass through unchanged and leave the local store as it was.
        TIMFriendshipManagerExt.getInstance().modifySnsProfile(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                FriendshipInfo.getInstance().putFriend(identify, remark);
                callBack.onSuccess();
            }
        });
    }
}
