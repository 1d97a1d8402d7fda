// Stand-in for the cocos2d-x engine's activity, which is not here: an Activity with the TAG,
// onCreate and onLoadNativeLibraries that GameActivity uses. The engine's GL view is not rebuilt.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    protected static final String TAG = "cocos2dx";

    @Override
    protected void onCreate(Bundle bundle) {
        onLoadNativeLibraries();
        super.onCreate(bundle);
    }

    // The engine loads its own game library here; the stand-in has none.
    protected void onLoadNativeLibraries() {
    }
}
