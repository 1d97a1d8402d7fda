// Stand-in for EasyProtector, which is not on Maven Central: the emulator check reads the marks
// that emulators leave in android.os.Build.
package com.lahm.library;

import android.content.Context;
import android.os.Build;

public class EasyProtectorLib {
    private static final String[] EMULATOR_MARKS = {"generic", "goldfish", "ranchu", "sdk_", "emulator", "vbox", "genymotion"};

    public static String checkIsRunningInEmulator(Context context) {
        String build = (Build.FINGERPRINT + " " + Build.MODEL + " " + Build.HARDWARE + " " + Build.PRODUCT).toLowerCase();
        for (String mark : EMULATOR_MARKS) {
            if (build.contains(mark)) {
                return "true";
            }
        }
        return "false";
    }
}
