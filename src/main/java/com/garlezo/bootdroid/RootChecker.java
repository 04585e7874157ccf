package com.garlezo.bootdroid;

import android.os.Build;

import java.io.File;

/**
 * Tells whether the device looks rooted, without running su: only BootManager runs it.
 */
public class RootChecker {
    private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/bin/su", "/data/local/xbin/su" };

    public static boolean isDeviceRooted() {
        // A build signed with test-keys is a custom (rooted) build.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
