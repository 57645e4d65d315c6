/*
 * Keeps one process-wide WebSocket connection to the host and port in NetConfig, sends text
 * frames, and republishes incoming text on the default EventBus as EventData. getInstance lazily
 * builds the singleton and keeps the first Context it is given. connect starts the socket, and the
 * listener's onOpen then creates the buffer that sendMessage requires. close, called directly or
 * from the closing and failure callbacks, clears both fields so the next sendMessage reconnects.
 */
package cn.seldenor.elhcsfc.client.apublic.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.seldenor.elhcsfc.client.apublic.common.constant.NetConfig;
import cn.seldenor.elhcsfc.client.apublic.model.entity.EventData;
import cn.seldenor.elhcsfc.client.apublic.model.entity.EventError;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;

public class OkhttpWebSocketUtil {

    private Context mContext;
    private volatile static OkhttpWebSocketUtil mInstance;
    private WebSocket mWebSocket;
    private StringBuilder mMsgBuilder;


    /**
     * The unsynchronized check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each building one. Context arguments on later calls are
     * ignored.
     */
    public static OkhttpWebSocketUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (OkhttpWebSocketUtil.class) {
                if (mInstance == null) {
                    mInstance = new OkhttpWebSocketUtil(context);
                }
            }
        }
        return mInstance;
    }

    private OkhttpWebSocketUtil(Context context) {
        mContext = context;
    }

    /**
     * Builds a new client per call. mWebSocket holds the socket from here on, and mMsgBuilder is
     * made only in onOpen, so the socket is unusable until then.
     */
    public synchronized void connect() {
        OkHttpClient client = new OkHttpClient();
        MyWebSocketListener wsListener = new MyWebSocketListener();
        Request request = new Request.Builder()
                .url(NetConfig.wokerman_host + ":" +
                        NetConfig.wokerman_port)
                .build();
        // newWebSocket returns at once and connects in the background; open, message and failure
        // results arrive on MyWebSocketListener.
        mWebSocket = client.newWebSocket(request, wsListener);
    }

    /**
     * Before onOpen or after close the message is dropped, and a connection is started unless one
     * is already opening, so the caller must resend.
     */
    public synchronized void sendMessage(String msg) {
        if (mWebSocket != null && mMsgBuilder != null) {
            Log.e("WebSocketUtil", "msg = " + msg);
            // The buffer is emptied before each send, so it holds only the current message.
            mMsgBuilder.delete(0, mMsgBuilder.length());
            mMsgBuilder.append(msg);
            mWebSocket.send(mMsgBuilder.toString());
        } else if (mWebSocket == null) {
            connect();
        }
    }

    public synchronized void close() {
        if (mWebSocket != null) {
            // 1000 is the WebSocket normal-closure status code.
            mWebSocket.close(1000, null);
            // With the field null, the next sendMessage starts a fresh connection.
            mWebSocket = null;
        }

        if (mMsgBuilder != null) {
            mMsgBuilder.delete(0, mMsgBuilder.length());
            mMsgBuilder = null;
        }
    }

    private final class MyWebSocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {

            mWebSocket = webSocket;

            // If onOpen runs again, the existing buffer is kept rather than replaced.
            if (mMsgBuilder == null) {
                mMsgBuilder = new StringBuilder();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            Log.e("WebSocketUtil", "onMessage " + text);

            // Text frames reach EventBus subscribers as EventData; binary frames in the other
            // overload are only logged.
            EventBus.getDefault().post(new EventData(text));
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            Log.e("WebSocketUtil", "onMessage " + bytes);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            // Clearing both fields when the peer asks to close means a later sendMessage
            // reconnects instead of writing to a dying socket.
            close();
            Log.e("WebSocketUtil", "onClosing code = " + code + " ,reason = " + reason);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            Log.e("WebSocketUtil", "onClosed code = " + code + " ,reason = " + reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            // Clearing state here lets the next sendMessage trigger a reconnect.
            close();
            Log.e("WebSocketUtil", "onFailure " + t.getMessage());
            // Subscribers hear of a failure only when it carries a non-empty message; otherwise it
            // is only logged.
            if(!TextUtils.isEmpty(t.getMessage())){
                EventBus.getDefault().post(new EventError());
            }
            t.printStackTrace();
        }
    }

}
