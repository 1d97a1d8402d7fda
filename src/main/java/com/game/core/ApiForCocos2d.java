/*
 * Each call reads a fresh StatFs of the external storage root and integer-divides its bytes by
 * 1048576, so 1.5 MB reads as 1.
 */
package com.game.core;

import android.os.Environment;
import android.os.StatFs;

/**
 * Sizes of the external storage, in MB.
 */
public class ApiForCocos2d {
    public static long freeSpace() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes() / 1048576;
    }

    public static long totalSpace() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes() / 1048576;
    }
}
