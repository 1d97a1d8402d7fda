// Stand-in for the iFlytek speech SDK (a cloud service, not on Maven Central): only the members
// that com.game.core calls.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
