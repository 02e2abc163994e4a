/*
 * Turns a map grid, sent as one string, into a Base64 image. The string is cut into fixed-length
 * point codes, and each code is looked up in a JSON table of code-to-color strings. The resulting
 * ARGB pixels form a width by height bitmap, which is then rotated or mirrored and then scaled.
 * The single public static entry checks its inputs, hands each stage to private methods of a
 * lazily created singleton, and reports through the caller's callbacks.
 */
package com.tuya.smart.rnplugin.tyrctlasermanager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapDataParseManager {
    private static final String TAG = "MapDataParseManager";

    /**
     * 解析地图Bitmap数据
     */
    public static void laserBitmapToImageBase64(int width, int height,
                                                String points, int pointLength, String colorsMaps, int scale,
                                                String orientation, Callback successCallback,
                                                Callback errorCallback) {
        // Rejects a width, height, pointLength or scale of zero or below, and an empty points or
        // colorsMaps string; orientation is not checked here.
        if (!getInstance().checkParams(width, height, points, pointLength, colorsMaps, scale, orientation)) {
            errorCallback.invoke("params is error");
            return;
        }

        // Integer division: 200 characters with pointLength 2 give 100 codes, which must equal
        // width*height, for example 10 by 10.
        if (points.length() / pointLength != width * height) {
            errorCallback.invoke("params is not match");
            return;
        }

        // Keys are point codes exactly as they appear in points; values are color strings in the
        // form Color.parseColor reads.
        HashMap<String, String> roomIdColorMap = JSON.parseObject(colorsMaps, HashMap.class);

        List<Integer> data = getInstance().parseMap(points, pointLength, roomIdColorMap);

        int[] bytes = new int[data.size()];
        for (int i = 0; i < data.size(); i++) {
            bytes[i] = data.get(i);
        }

        // Pixels fill each row left to right, top row first, so the codes in points must be in
        // row-major order.
        Bitmap bitmap = Bitmap.createBitmap(bytes, width, height, Bitmap.Config.ARGB_8888);

        // Orientation is applied before scaling, so a "left" or "right" rotation swaps width and
        // height before the scale factor multiplies them.
        Bitmap translateBitmap = getInstance().mirrorBitmap(bitmap, orientation);
        Bitmap scaleBitmap = getInstance().scaleBitmap(translateBitmap, scale);

        successCallback.invoke(BitMapUtils.bitmapToBase64(scaleBitmap));

        // The isRecycled check matters: with orientation "up" and a scale other than 1,
        // scaleBitmap has already recycled this same object.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * "down", "left" and "right" rotate by 180, 270 and 90 degrees. The mirrored variants flip
     * after rotating: vertically for up and down, horizontally for left and right. An unknown
     * string returns the input unchanged.
     */
    private Bitmap mirrorBitmap(Bitmap bitmap, String orientation) {
        Bitmap mirrorBitmap = bitmap;
        switch (orientation) {
            case "up":
                break;
            case "down":
                mirrorBitmap = MirroredUtils.adjustPhotoRotation(bitmap, 180);
                break;
            case "left":
                mirrorBitmap = MirroredUtils.adjustPhotoRotation(bitmap, 270);
                break;
            case "right":
                mirrorBitmap = MirroredUtils.adjustPhotoRotation(bitmap, 90);
                break;
            case "upMirrored":
                mirrorBitmap = MirroredUtils.flipVertical(bitmap);
                break;
            case "downMirrored":
                mirrorBitmap = MirroredUtils.flipVertical(MirroredUtils.adjustPhotoRotation(bitmap, 180));
                break;
            case "leftMirrored":
                mirrorBitmap = MirroredUtils.flipHorizontal(MirroredUtils.adjustPhotoRotation(bitmap, 270));
                break;
            case "rightMirrored":

                mirrorBitmap = MirroredUtils.flipHorizontal(MirroredUtils.adjustPhotoRotation(bitmap, 90));
                break;
            default:
                break;
        }
        return mirrorBitmap;
    }

    /**
     * Maps each code to a color, in order, so the list index equals the pixel index.
     */
    private List<Integer> parseMap(String map, int pointSize,
                                   HashMap<String, String> roomIdColorMap) {
        List<String> pointKeys = getListStr(map, pointSize);
        HashMap<String, Integer> roomIdIntColorMap = toRoomIdIntColorMap(roomIdColorMap);

        List<Integer> data = new ArrayList<>();
        for (String key : pointKeys) {
            // Both maps hold the same keys, so testing the string map and reading the int map
            // agree.
            if (roomIdColorMap.containsKey(key)) {
                data.add(roomIdIntColorMap.get(key));
            } else {
                // A code with no color becomes white with zero alpha, which is a fully transparent
                // pixel.
                data.add(0x00FFFFFF);
            }
        }
        return data;
    }

    private HashMap<String, Integer> toRoomIdIntColorMap(HashMap<String, String> roomIdColorMap) {
        HashMap<String, Integer> ret = new HashMap<>();
        for (Map.Entry<String, String> entry : roomIdColorMap.entrySet()) {
            int colorIntValue = Color.parseColor(entry.getValue());
            // A nine-character "#RRGGBBAA" string is read by parseColor as AARRGGBB, so the value
            // is rotated right by 8 bits to move the last byte into alpha. For "#FF0000FF",
            // 0xFF0000FF>>>8 is 0x00FF0000, <<24 is 0xFF000000, and OR gives 0xFFFF0000, opaque
            // red.
            if (entry.getValue().length() == 9) { //#FF0000FF 9
                colorIntValue = colorIntValue >>> 8 | colorIntValue << 24;
            }
            ret.put(entry.getKey(), colorIntValue);
        }
        return ret;
    }

    /**
     * 获取List
     */
    private List<String> getListStr(String str, int poinSize) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < str.length(); i += poinSize) {
            result.add(str.substring(i, i + poinSize));
        }
        return result;
    }


    private MapDataParseManager() {
    }

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialization
     * creates the instance exactly once.
     */
    private static class MapDataParseManagerHolder {
        private static final MapDataParseManager instance = new MapDataParseManager();
    }

    public static MapDataParseManager getInstance() {
        return MapDataParseManagerHolder.instance;
    }

    /**
     * Logs every argument, then returns true only when all sizes are positive and both strings are
     * non-empty.
     */
    private boolean checkParams(int width, int height,
                                String points, int pointLength, String colorsMaps, int scale,
                                String orientation) {
        L.d(TAG, "width:" + width + "  height:" + height + "points:" + points
                + "  pointLength:" + pointLength + "  colorsMaps:" + colorsMaps
                + "  scale:" + scale + "  orientation:" + orientation);
        if (0 >= width
                || 0 >= height
                || 0 >= pointLength
                || 0 >= scale
        ) {
            return false;
        }
        if (TextUtils.isEmpty(points)
                || TextUtils.isEmpty(colorsMaps)
        ) {
            return false;
        }
        return true;
    }

    /**
     * The integer scale arrives as a float. A ratio of 1 returns the same bitmap. Otherwise a 100
     * by 80 bitmap with ratio 2 becomes 200 by 160, and the source is recycled unless createBitmap
     * returned that very object.
     */
    private Bitmap scaleBitmap(Bitmap origin, float ratio) {
        if (origin == null) {
            return null;
        }
        if (ratio == 1.0f) {
            return origin;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.preScale(ratio, ratio);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        if (newBM.equals(origin)) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }
}
