/*
 * Probes vendor APIs by reflection so the class runs on any device, and treats any missing class,
 * method or property as no notch; it also reports the data partition's total size.
 */
package com.game.core;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class NotchUtil {
    /**
     * Asks each vendor's notch flag in turn: Huawei, OPPO, vivo (feature 0x20), then Xiaomi's
     * ro.miui.notch property.
     */
    public static boolean hasNotchInScreen(Context context) {
        // The checks short-circuit, so later probes run only if earlier ones say no;
        // Boolean.TRUE.equals turns a null from invoke into false.
        return Boolean.TRUE.equals(invoke("com.huawei.android.util.HwNotchSizeUtil", "hasNotchInScreen", new Class<?>[0]))
                || context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")
                || Boolean.TRUE.equals(invoke("android.util.FtFeature", "isFeatureSupport", new Class<?>[]{int.class}, 0x20))
                || "1".equals(invoke("android.os.SystemProperties", "get", new Class<?>[]{String.class}, "ro.miui.notch"));
    }

    // Calls a static method that only some vendors' systems have; null where it is missing.
    private static Object invoke(String className, String method, Class<?>[] types, Object... args) {
        try {
            return Class.forName(className).getMethod(method, types).invoke(null, args);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getTotalInternalMemorySize() {
        // Gives raw bytes as a string, unlike ApiForCocos2d's MB: 1000 blocks of 4096 bytes give
        // "4096000".
        return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
    }
}
