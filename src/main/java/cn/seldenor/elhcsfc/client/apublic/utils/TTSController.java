package cn.seldenor.elhcsfc.client.apublic.utils;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

/**
 * Voice announcements through the system text-to-speech engine. One instance is shared until
 * destroy(); getInstance() after that starts a new engine.
 */
public class TTSController implements TextToSpeech.OnInitListener {

    private static TTSController sInstance;

    private final TextToSpeech mTts;
    private boolean mReady;
    /**
     * Text asked for before the engine finished starting; spoken once it is ready.
     */
    private String mPending;

    private TTSController(Context context) {
        mTts = new TextToSpeech(context.getApplicationContext(), this);
    }

    public static synchronized TTSController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TTSController(context);
        }
        return sInstance;
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS) {
            LUtil.e("TTSController", "TextToSpeech init failed: " + status);
            return;
        }
        mTts.setLanguage(Locale.CHINA);
        mReady = true;
        if (mPending != null) {
            speak(mPending);
            mPending = null;
        }
    }

    /**
     * Speaks the text, cutting off anything still being spoken.
     */
    public void startSpeaking(String text) {
        if (mReady) {
            speak(text);
        } else {
            mPending = text;
        }
    }

    public void stopSpeaking() {
        mPending = null;
        mTts.stop();
    }

    /**
     * Releases the engine; the next getInstance() creates a new one.
     */
    public void destroy() {
        synchronized (TTSController.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
        mReady = false;
        mPending = null;
        mTts.shutdown();
    }

    private void speak(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(text.hashCode()));
        } else {
            mTts.speak(text, TextToSpeech.QUEUE_FLUSH, (HashMap<String, String>) null);
        }
    }
}
