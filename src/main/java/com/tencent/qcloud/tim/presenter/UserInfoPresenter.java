/*
 * Wraps IM SDK profile and friendship calls for the current user: changing the nickname, setting a
 * remark on another user, sending a friend request and changing the avatar. Each public method
 * starts an asynchronous SDK request, and its outcome is only written to the log through
 * callbacks. Nothing is returned to the caller, and the class holds no state. updateSelfNick
 * chains two requests: it reads the server profile first and calls setSelfNick only when the
 * stored nickname differs.
 */
package com.tencent.qcloud.tim.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.ext.sns.TIMFriendStatus;
import com.tencent.imsdk.ext.ugc.IMUGCUploadListener;
import com.tencent.qcloud.tim.viewfeatures.FriendshipManageView;

public class UserInfoPresenter {
    /**
     * 更新自己的昵称
     * 如果服务器上的昵称为空或与传入的不同，则设置为传入的昵称
     */
    public void updateSelfNick(final String nickName) {
        // A null or empty nickname skips the profile request entirely, so nothing is read or
        // written.
        if (!TextUtils.isEmpty(nickName)) {
            Log.e("TIM", "nick = " + nickName);
            // 获取自己的资料
            TIMFriendshipManager.getInstance().getSelfProfile(new IMUGCUploadListener<TIMUserProfile>() {
                // Progress reports are ignored; only the final success or error matters here.
                @Override
                public void onProgress(int i, long l, long l1) {
                }

                // 获取失败
                @Override
                public void onError(int code, String desc) {
                    Log.e("TIM", "获取自身资料失败  cede = " + code + " ,desc = " + desc);
                }

                // 获取成功
                @Override
                public void onSuccess(TIMUserProfile timUserProfile) {
                    Log.e("TIM", "timUserProfile nick= " + timUserProfile.getNickName()
                            + " ,faceUrl = " + timUserProfile.getFaceUrl());

                    // 如果尚未设置该昵称
                    if (TextUtils.isEmpty(timUserProfile.getNickName()) || !nickName.equals(timUserProfile.getNickName())) {
                        // The write runs inside the success callback, so a failed profile fetch
                        // means the nickname is never updated.
                        setSelfNick(nickName);
                    }
                }
            });
        }
    }

    /**
     * 设置昵称
     */
    public void setSelfNick(final String nickName) {
        Log.e("TIM", "nick = " + nickName);
        // The result reaches the caller only as a log line, so a failure is not reported back.
        FriendshipManagerPresenter.setMyNick(nickName, new TIMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("TIM", "设置昵称成功");
            }

            @Override
            public void onError(int code, String desc) {
                Log.e("TIM", "设置昵称失败 code = " + code + " ,desc = " + desc);
            }
        });
    }

    /**
     * 设置备注
     */
    public void setRemarkName(final String identify, final String remark) {
        Log.e("TIM", "identify = " + identify + " ,remark = " + remark);
        FriendshipManagerPresenter.setRemarkName(identify, remark, new TIMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("TIM", "设置备注成功");
            }

            @Override
            public void onError(int code, String desc) {
                Log.e("TIM", "设置备注失败  cede = " + code + " ,desc = " + desc);
            }
        });
    }

    /**
     * 添加好友
     */
    public void addFriend(String identify, String remark) {
        Log.e("TIM", "identify = " + identify + " ,remark = " + remark);
        // Only add results are handled; the delete and group-change callbacks are left empty
        // because this presenter only sends add requests.
        FriendshipManagerPresenter friendshipManagerPresenter = new FriendshipManagerPresenter(new FriendshipManageView() {
            @Override
            public void onAddFriend(TIMFriendStatus status) {
                // 根据添加结果输出日志
                switch (status) {
                    case TIM_FRIEND_STATUS_SUCC:
                        Log.e("TIM", "已添加好友");
                        break;
                    case TIM_ADD_FRIEND_STATUS_PENDING:
                        Log.e("TIM", "好友请求已发送");
                        break;
                    case TIM_ADD_FRIEND_STATUS_FRIEND_SIDE_FORBID_ADD:
                        Log.e("TIM", "对方拒绝添加任何人为好友");
                        break;
                    case TIM_ADD_FRIEND_STATUS_IN_OTHER_SIDE_BLACK_LIST:
                        Log.e("TIM", "我在对方的黑名单中");
                        break;
                    case TIM_ADD_FRIEND_STATUS_IN_SELF_BLACK_LIST:
                        Log.e("TIM", "对方在我的黑名单中");
                        break;
                }
            }

            @Override
            public void onDelFriend(TIMFriendStatus status) {
            }

            @Override
            public void onChangeGroup(TIMFriendStatus status, String name) {
            }
        });
        // An empty or null remark falls back to the identifier. For example, identify "u1" with
        // remark "" sends "u1" as the remark. The last two arguments are fixed strings.
        friendshipManagerPresenter.addFriend(identify, TextUtils.isEmpty(remark) ? identify : remark, "default", "");
    }

    /**
     * 设置个人头像
     */
    public void updateSelfAvatar(String url) {
        // Only the face URL is set on the parameter object, so the modify request carries just the
        // avatar change.
        TIMFriendshipManager.ModifyUserProfileParam param = new TIMFriendshipManager.ModifyUserProfileParam();
        param.setFaceUrl(url);

        TIMFriendshipManager.getInstance().modifyProfile(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("TIM", "设置头像失败  cede = " + code + " ,desc = " + desc);
            }

            @Override
            public void onSuccess() {
                Log.e("TIM", "设置头像成功");
            }
        });
    }
}
