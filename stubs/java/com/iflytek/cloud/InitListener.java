// Stand-in for the iFlytek speech SDK (a cloud service, not on Maven Central): only the members
// that com.game.core calls.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
