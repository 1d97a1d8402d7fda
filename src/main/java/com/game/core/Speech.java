/*
 * Runs speech recognition on audio held in memory or read from a file, and reports each outcome to
 * Lua through the callBackSpeech callback. Speech is a lazily created singleton. init must run
 * before either recognize method, because it creates the recognizer they use. Each recognize call
 * clears fullText and starts a session; its SpeechRecognizerListener appends parsed text to
 * fullText and then sends that text, or an error, through notifySpeech.
 */
package com.game.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class Speech {
    private static Speech instance;
    Context mContext = null;
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    protected String fullText = "";
    private String key = "";
    private SpeechRecognizer mIat;

    public void init(Activity activity) {
        mContext = activity;
        mIat = SpeechRecognizer.createRecognizer(activity, new SpeechInitListener(this));
    }

    public static Speech getInstance() {
        if (instance == null) {
            instance = new Speech();
        }
        return instance;
    }

    /**
     * The recognizer takes the written audio (audio_source -1) rather than the microphone.
     */
    public void speechRecognize(String key, byte[] audio) {
        this.key = key;
        // Cleared before each session so that text from an earlier recognition is not prefixed to
        // the next one.
        fullText = "";
        mIat.setParameter("audio_source", "-1");
        int ret = mIat.startListening(new SpeechRecognizerListener(this));
        // A nonzero start code goes to Lua as the result code, and no audio is written.
        if (ret != 0) {
            sendMessage(ret, "识别失败,错误码：" + ret);
            return;
        }
        mIat.writeAudio(audio, 0, audio.length);
        // Writing all the bytes and then stopping ends the input; results arrive afterwards
        // through the listener.
        mIat.stopListening();
    }

    /**
     * path is the audio file path and key is passed on as the first speechRecognize argument. A
     * read failure is reported to Lua as code -1.
     */
    public void speechRecognizeFile(String key, String path) {
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(path));
            // The buffer is sized from available() and filled with a single read call.
            byte[] audio = new byte[bufferedInputStream.available()];
            bufferedInputStream.read(audio);
            bufferedInputStream.close();
            Log.v("cocos2dx", "data_length==" + audio.length + "===");
            speechRecognize(key, audio);
        } catch (IOException e) {
            e.printStackTrace();
            sendMessage(-1, "识别失败,错误码：读取文件失败");
        }
    }

    // Joins the recognized words of a recognizer result into one string.
    protected static String parseResult(Speech speech, RecognizerResult recognizerResult) {
        // Expects ws entries, each holding cw candidates with a w string, and appends every
        // candidate in order. For ws [{cw:[{w:"he"}]},{cw:[{w:"llo"}]}] the result is "hello". A
        // null result or bad JSON gives an empty string.
        if (recognizerResult == null) {
            return "";
        }
        try {
            JSONObject result = new JSONObject(recognizerResult.getResultString());
            StringBuilder sb = new StringBuilder();
            JSONArray words = result.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                for (int j = 0; j < candidates.length(); j++) {
                    sb.append(candidates.getJSONObject(j).getString("w"));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Lets the recognizer listener report through the private sendMessage.
    static void notifySpeech(Speech speech, int code, String message) {
        speech.sendMessage(code, message);
    }

    private void sendMessage(int code, String message) {
        // Every outcome uses this one Lua callback. Code 0 carries recognized text, and other
        // codes carry a failure message.
        GameHelper.callLuaFunction("callBackSpeech", code, message);
    }
}
