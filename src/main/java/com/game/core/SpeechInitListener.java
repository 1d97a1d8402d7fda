/*
 * Logs the result code the recognizer reports after Speech.init creates it; nothing else depends
 * on that code.
 */
package com.game.core;

import android.util.Log;

import com.iflytek.cloud.InitListener;

class SpeechInitListener implements InitListener {
    final Speech speech;

    SpeechInitListener(Speech speech) {
        this.speech = speech;
    }

    @Override // com.iflytek.cloud.InitListener
    public void onInit(int code) {
        Log.d("cocos2dx", "SpeechRecognizer init() code = " + code);
    }
}
