package com.tuya.smart.camera.utils;

import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Where a camera's local recordings and snapshots go, and the cloud disk's space shown in GB.
 */
public final class IPCCameraUtils {
    /** Where a message's downloaded photos and videos are kept (for sharing and saving), ending with a separator. */
    public static final String CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Camera" + File.separator + "Cache" + File.separator;

    private IPCCameraUtils() {
    }

    /** The folder of a camera's recordings, ending with a separator (the SDK joins names to it). */
    public static String recordPath(String devId) {
        return folder("Camera", devId);
    }

    /** The folder of a camera's snapshots, ending with a separator. */
    public static String recordSnapshotPath(String devId) {
        return folder("Snapshot", devId);
    }

    private static String folder(String kind, String devId) {
        File dir = new File(AppUtils.getContext().getExternalFilesDir(null), kind + File.separator + devId);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * A space the cloud gives in MB as GB text with at most two decimals: "1536" is "1.5GB". Text that
     * is no number comes back as it is.
     */
    public static String translateSpaceGB(String megabytes) {
        try {
            BigDecimal gb = new BigDecimal(megabytes).divide(BigDecimal.valueOf(1024), 2, RoundingMode.HALF_UP);
            return gb.stripTrailingZeros().toPlainString() + "GB";
        } catch (NumberFormatException | NullPointerException e) {
            return megabytes;
        }
    }
}
