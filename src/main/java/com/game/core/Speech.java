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
    public void speechRecognize(String str, byte[] bArr) {
        key = str;
        fullText = "";
        mIat.setParameter("audio_source", "-1");
        int ret = mIat.startListening(new SpeechRecognizerListener(this));
        if (ret != 0) {
            sendMessage(ret, "识别失败,错误码：" + ret);
            return;
        }
        mIat.writeAudio(bArr, 0, bArr.length);
        mIat.stopListening();
    }

    /**
     * str2 is the audio file path and str is passed on as the first speechRecognize argument. A
     * read failure is reported to Lua as code -1.
     */
    public void speechRecognizeFile(String str, String str2) {
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(str2));
            byte[] bArr2 = new byte[bufferedInputStream.available()];
            bufferedInputStream.read(bArr2);
            bufferedInputStream.close();
            Log.v("cocos2dx", "data_length==" + bArr2.length + "===");
            speechRecognize(str, bArr2);
        } catch (IOException e) {
            e.printStackTrace();
            sendMessage(-1, "识别失败,错误码：读取文件失败");
        }
    }

    // Joins the recognized words of a recognizer result into one string.
    protected static String parseResult(Speech speech, RecognizerResult recognizerResult) {
        if (recognizerResult == null) {
            return "";
        }
        try {
            JSONObject jSONObject = new JSONObject(recognizerResult.getResultString());
            StringBuilder sb = new StringBuilder();
            JSONArray jSONArray = jSONObject.getJSONArray("ws");
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONArray jSONArray2 = jSONArray.getJSONObject(i).getJSONArray("cw");
                for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                    sb.append(jSONArray2.getJSONObject(i2).getString("w"));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // Lets the recognizer listener report through the private sendMessage.
    static void notifySpeech(Speech speech, int i, String str) {
        speech.sendMessage(i, str);
    }

    /**
     * Every speech outcome reaches Lua through callBackSpeech.
     */
    private void sendMessage(int i, String str) {
        GameHelper.callLuaFunction("callBackSpeech", i, str);
    }
}
