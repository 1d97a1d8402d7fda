package com.game.core;

import android.os.Environment;
import android.os.StatFs;

/**
 * Sizes of the external storage, in MB.
 */
public class ApiForCocos2d {
    private static ApiForCocos2d instance;

    public static ApiForCocos2d getInstance() {
        if (instance == null) {
            instance = new ApiForCocos2d();
        }
        return instance;
    }

    public static long freeSpace() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes() / 1048576;
    }

    public static long totalSpace() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes() / 1048576;
    }
}
