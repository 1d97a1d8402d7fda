// Stand-in for the iFlytek speech SDK (a cloud service, not on Maven Central): only the members
// that com.game.core calls.
// The recognizer takes only written audio: stopListening answers with that audio read as UTF-8
// text, one result per space-ended word in the service's result form, the last one marked, or
// with an error when none was written.
package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class SpeechRecognizer {
    public static final int ERROR_NO_AUDIO = 10118;
    private RecognizerListener listener;
    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        initListener.onInit(0);
        return recognizer;
    }

    /**
     * Both arguments are ignored and true is returned in this stub, while the SDK's recognizer
     * keeps the value, such as the audio source, for later sessions.
     */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(RecognizerListener recognizerListener) {
        listener = recognizerListener;
        audio.reset();
        return 0;
    }

    public int writeAudio(byte[] data, int offset, int length) {
        audio.write(data, offset, length);
        return 0;
    }

    public void stopListening() {
        if (audio.size() == 0) {
            listener.onError(new SpeechError(ERROR_NO_AUDIO, "没有说话"));
            return;
        }
        String[] words = new String(audio.toByteArray(), StandardCharsets.UTF_8).split("(?<= )");
        try {
            for (int i = 0; i < words.length; i++) {
                JSONObject word = new JSONObject().put("w", words[i]);
                JSONObject segment = new JSONObject().put("cw", new JSONArray().put(word));
                listener.onResult(new RecognizerResult(new JSONObject().put("ws", new JSONArray().put(segment)).toString()), i == words.length - 1);
            }
        } catch (JSONException e) {
            listener.onError(new SpeechError(ERROR_NO_AUDIO, e.getMessage()));
        }
    }
}
