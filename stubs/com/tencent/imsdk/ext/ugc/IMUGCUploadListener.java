// Stand-in for the Tencent IM SDK's IMUGCUploadListener: a value callback that also reports upload
// progress. The app hands one to TIMFriendshipManager.getSelfProfile, so it is a TIMValueCallBack.
package com.tencent.imsdk.ext.ugc;

import com.tencent.imsdk.TIMValueCallBack;

public interface IMUGCUploadListener<T> extends TIMValueCallBack<T> {
    void onProgress(int percent, long uploadedBytes, long totalBytes);
}
