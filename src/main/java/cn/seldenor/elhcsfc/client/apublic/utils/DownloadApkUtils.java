package cn.seldenor.elhcsfc.client.apublic.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import cn.seldenor.elhcsfc.client.apublic.common.constant.Constant;
import cn.seldenor.elhcsfc.client.apublic.update.listener.ProgressListener;
import cn.seldenor.elhcsfc.client.apublic.update.util.HttpUtils;

/**
 * Downloads a new APK in the background (the update the user may also skip) and opens the
 * installer when it is complete.
 */
public class DownloadApkUtils {

    private static DownloadApkUtils sInstance;

    private DownloadApkUtils() {
    }

    public static synchronized DownloadApkUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadApkUtils();
        }
        return sInstance;
    }

    /**
     * Downloads url to FileUtil.getDefaultCacheDir()/gzhanxing.apk on a worker thread, then starts
     * the installer on the main thread.
     */
    public void downloadApk(Context context, String url) {
        final Context appContext = context.getApplicationContext();
        HttpUtils.downloadFile(appContext, url, new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, boolean done) {
                if (!done) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AppUtil.installApk(appContext, new File(FileUtil.getDefaultCacheDir(), Constant.APK_NAME));
                    }
                });
            }
        });
    }
}
