/*
 * Static helpers and keys for the camera screens: result codes, cloud-state and capability key
 * strings, RGB_565 byte-to-bitmap conversion, saving a bitmap as a PNG, date-string splitting and
 * formatting, and audio routing between the speaker, Bluetooth SCO and the earpiece through
 * AudioManager. The methods share no state; each audio helper fetches the AudioManager from the
 * given Context again.
 */
package com.tuya.smart.camera.camerasdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Constants
 */
public class Constants {


    public static final int RESULT_UPGRADE_SUCC = 11100;
    /**
     * Evaluates to 11102.
     */
    public static final int RESULT_REMOVE_DEVICE = RESULT_UPGRADE_SUCC + 2;

    public static final String EXTRA_HAS_FORMART_SDCARD="extra_has_formart_sdcard";
    public static final String CLOUD_CREATE = "create";
    public static final String CLOUD_RUNNING = "running";
    public static final String CLOUD_EXPIRE = "expire";
    public static final String CLOUD_RELEASE = "release";

    public static final String CALL_MODE = "callmode";
    public static final String CALL_MODE_COUNT = "callmode_count";

    public static final String HARDWAR_CAPABILITY = "hardwareCapability";
    public static final String HARDWAR_CAPABILITY_COUNT = "hardwareCapability_count";


    /**
     * Expects raw RGB_565 pixels at 2 bytes each, so the array must hold at least w*h*2 bytes, for
     * example 614400 for 640x480, or copyPixelsFromBuffer throws. An empty array returns null and
     * a null array throws NullPointerException.
     */
    public static Bitmap bytes2Bmp(byte[] bytes, int w, int h) {
        Bitmap mRgb565Bitmap;
        if (bytes.length != 0) {
            mRgb565Bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        } else {
            return null;
        }
        ByteBuffer mByteRgb565 = ByteBuffer.wrap(bytes, 0, bytes.length);
        mByteRgb565.rewind();
        mRgb565Bitmap.copyPixelsFromBuffer(mByteRgb565);
        return mRgb565Bitmap;
    }

    /**
     * 将bitmap写入SDCard中的一个文件中去
     *
     * @param path        路径
     */
    public static boolean savePhotoToSDCard(Bitmap photoBitmap, String path) {
        boolean isSave = false;

        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file is named by the current time in milliseconds, so two saves in the same
        // millisecond into one directory write to the same file.
        File photoFile = new File(path, System.currentTimeMillis() + ".png");
        FileOutputStream fileOutputStream = null;
        try {
            // The file is opened before the bitmap is checked, so a null bitmap leaves an empty
            // file behind and returns false.
            fileOutputStream = new FileOutputStream(photoFile);
            if (photoBitmap != null) {
                if (photoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)) {
                    fileOutputStream.flush();
                }
                // Set whenever the bitmap is non-null and no IOException occurred, independent of
                // the compress result.
                isSave = true;
            } else {
                isSave = false;
            }

        } catch (FileNotFoundException e) {
            photoFile.delete();
            isSave = false;
            e.printStackTrace();
        } catch (IOException e) {
            photoFile.delete();
            isSave = false;
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSave;
    }

    /**
     * Splits the first 8 characters into a 6-character head and a 2-character tail, for example
     * "12345678" gives "123456" and "78". A shorter string throws StringIndexOutOfBoundsException.
     */
    public static String[] parseDate(String date) {
        String[] data = new String[2];
        data[0] = date.substring(0, 6);
        data[1] = date.substring(6, 8);
        return data;
    }

    /**
     * Takes seconds, not milliseconds, and multiplies by 1000. The output is 14 digits in the
     * device's default time zone.
     */
    public static String long2dateString(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date dt = new Date(date * 1000);
        String sDateTime = sdf.format(dt);
        return sDateTime;
    }

    public enum CameraDirection {
        LEFT, RIGHT, UP, DOWN
    }

    /**
     * 切换语音输出为扬声器
     */
    public static void changeToSpeaker(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // Bluetooth SCO is stopped and turned off before the speakerphone is enabled, so voice
        // does not stay routed to a Bluetooth headset.
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setSpeakerphoneOn(true);
    }

    public static void changeToHeadset(Context context) {

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // The mirror of changeToSpeaker: SCO is started and the speakerphone turned off, sending
        // voice to a Bluetooth headset.
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        audioManager.setSpeakerphoneOn(false);
    }

    public static void changeToReceiver(Context context) {

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        audioManager.setSpeakerphoneOn(false);
        // From API 11 the communication mode is used. Older releases fall back to MODE_IN_CALL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
    }

    public static boolean isWiredHeadsetOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }

    public static boolean isBluetoothA2dpOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isBluetoothA2dpOn();
    }

}
