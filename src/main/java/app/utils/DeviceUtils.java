package app.utils;

import android.os.Build;

import java.io.File;

/**
 * Facts about the device that WebUrls reports with each request.
 */
public class DeviceUtils {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
    };

    /**
     * True on a rooted device: a build signed with test keys, or an su binary in one of the usual
     * places.
     */
    public static boolean isJailbroken() {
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
