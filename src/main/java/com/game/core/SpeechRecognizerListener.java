/*
 * Turns recognizer callbacks for one session into Lua messages through Speech.notifySpeech,
 * building text in the shared speech.fullText. Begin, end, event and volume callbacks are ignored.
 */
package com.game.core;

import android.os.Bundle;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class SpeechRecognizerListener implements RecognizerListener {
    final Speech speech;

    @Override // com.iflytek.cloud.RecognizerListener
    public void onBeginOfSpeech() {
    }

    @Override // com.iflytek.cloud.RecognizerListener
    public void onEndOfSpeech() {
    }

    @Override // com.iflytek.cloud.RecognizerListener
    public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
    }

    @Override // com.iflytek.cloud.RecognizerListener
    public void onVolumeChanged(int volume, byte[] data) {
    }

    SpeechRecognizerListener(Speech speech) {
        this.speech = speech;
    }

    /**
     * Every partial result is appended to fullText, which speechRecognize empties. When isLast is
     * set, Lua gets code 0 with the whole fullText.
     */
    @Override // com.iflytek.cloud.RecognizerListener
    public void onResult(RecognizerResult recognizerResult, boolean isLast) {
        // Appending rather than assigning keeps the session's earlier partial results. A null
        // result adds nothing, because parseResult returns an empty string for it.
        this.speech.fullText += Speech.parseResult(this.speech, recognizerResult);
        if (isLast) {
            Speech.notifySpeech(this.speech, 0, this.speech.fullText);
        }
    }

    @Override // com.iflytek.cloud.RecognizerListener
    public void onError(SpeechError speechError) {
        // Errors go to Lua at once with the recognizer's own code and its plain-text description;
        // fullText is left as it was.
        Speech.notifySpeech(this.speech, speechError.getErrorCode(), speechError.getPlainDescription(true));
    }
}
