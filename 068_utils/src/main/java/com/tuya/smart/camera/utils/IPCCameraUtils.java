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

    /** The folder of a camera's recordings, ending with a separator (the SDK joins names to it): where 118's album reads videos. */
    public static String recordPath(String devId) {
        return folder(new File(Environment.getExternalStorageDirectory(), "Camera/Thumbnail"), devId);
    }

    /** The folder of a camera's snapshots, ending with a separator: where 118's album reads photos. */
    public static String recordSnapshotPath(String devId) {
        return folder(new File(Environment.getExternalStorageDirectory(), "Camera"), devId);
    }

    /** Where a snapshot taken without the user's asking goes (the panel's cover picture), ending with a separator. */
    public static String silenceSnapshotPath(String devId) {
        return folder(new File(AppUtils.getContext().getExternalFilesDir(null), "Cover"), devId);
    }

    private static String folder(File parent, String devId) {
        File dir = new File(parent, devId);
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
