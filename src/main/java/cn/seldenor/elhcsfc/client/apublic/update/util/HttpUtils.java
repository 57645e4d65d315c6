package cn.seldenor.elhcsfc.client.apublic.update.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.seldenor.elhcsfc.client.apublic.common.constant.Constant;
import cn.seldenor.elhcsfc.client.apublic.update.listener.ProgressListener;
import cn.seldenor.elhcsfc.client.apublic.utils.FileUtil;
import cn.seldenor.elhcsfc.client.apublic.utils.LUtil;

/**
 * Downloads the update APK with progress reports.
 */
public class HttpUtils {

    private static final int BUFFER_SIZE = 8192;

    private HttpUtils() {
    }

    /**
     * Downloads url on a new thread into FileUtil.getDefaultCacheDir()/gzhanxing.apk (replacing an
     * earlier file). On that thread the listener gets update(bytesRead, contentLength, false)
     * after each block while bytesRead is below a known length, and update(total, length, true)
     * once the file is complete and closed (length is the byte count when the server sends none).
     * A failed download is logged and reported no further.
     */
    public static void downloadFile(Context context, final String url, final ProgressListener listener) {
        final File target = new File(FileUtil.getDefaultCacheDir(), Constant.APK_NAME);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, target, listener);
            }
        }, "apk-download").start();
    }

    private static void download(String url, File target, ProgressListener listener) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                LUtil.e("HttpUtils", "download " + url + " failed: HTTP " + code);
                return;
            }
            long contentLength = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(target);
            byte[] buffer = new byte[BUFFER_SIZE];
            long bytesRead = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                bytesRead += len;
                if (contentLength > 0 && bytesRead < contentLength && listener != null) {
                    listener.update(bytesRead, contentLength, false);
                }
            }
            out.flush();
            out.close();
            out = null;
            if (listener != null) {
                listener.update(bytesRead, contentLength > 0 ? contentLength : bytesRead, true);
            }
        } catch (IOException e) {
            LUtil.e("HttpUtils", "download " + url + " failed: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
