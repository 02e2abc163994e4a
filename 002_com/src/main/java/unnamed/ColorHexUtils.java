/*
 * Converts between colors and fixed-width lowercase hex fields using static, stateless methods.
 * HSV values go through Color.HSVToColor to an Android color int, and colorToHex keeps only its
 * red, green and blue bytes as six digits. toHexByte and toHexWord pad numbers to two and four
 * digits, so concatenated fields keep fixed offsets. parseTailHex reads back the 4-2-2 fields that
 * buildColorCode appends after the six color digits, and parseHexWords reads the three four-digit
 * fields that encodeHexWords writes.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 颜色十六进制转换工具
 */
public class ColorHexUtils {

    /**
     * 解析 hex 字符串第6~14位，返回 float[3] 数组
     * @param data hex 字符串
     * @return 解析失败时返回 null
     */
    public static float[] parseTailHex(String data) {
        // Any failure, such as null data, fewer than 14 characters or a non-hex digit, is caught
        // and turns into null, never a partly filled array.
        float[] hsv = null;
        try {
            hsv = new float[3];
            // Example: "ff000001f46432" gives 0x01f4 = 500, then 0x64 = 100 and 0x32 = 50.
            hsv[0] = (float) Integer.parseInt(data.substring(6,  10),16);
            hsv[1] = (float) Integer.parseInt(data.substring(10, 12),16);
            hsv[2] = (float) Integer.parseInt(data.substring(12, 14),16);
        } catch (Exception e) {
            e.printStackTrace();
            hsv = null;
        }
        return hsv;
    }

    /**
     * 组合代码：hsv 转为 rgb 十六进制后，追加一个4位和两个2位的十六进制数值
     * @param hsv 颜色，明度会被修改
     * @param brights 追加的三个数值
     * @return 新的hexColor
     */
    public static String buildColorCode(float[] hsv, int[] brights) {
        // Mutates the caller's array: brightness v (0..1) becomes 0.9v + 0.1, e.g. 0.5 -> 0.55.
        hsv[2] = hsv[2] * 0.9F + 0.1F;
        String rgbHexStr = colorToHex(Color.HSVToColor(hsv));
        // Four digits hold 0..0xffff, e.g. 500 becomes "01f4"; larger values print more digits and
        // shift every field after this one.
        String dpCode = toHexWord(brights[0]);
        String kelvin = toHexByte(brights[1]);
        String value = toHexByte(brights[2]);
        StringBuilder builder = new StringBuilder();
        builder.append(dpCode).append(kelvin).append(value);
        return rgbHexStr + builder.toString();
    }



    /**
     * 解析颜色代码（可不带 #），为空时返回白色
     */
    public static int parseColor(String colorCode) {
        if (!TextUtils.isEmpty(colorCode)) {
            if (!colorCode.startsWith("#")) {
                colorCode = "#" + colorCode;
            }
            if (colorCode.startsWith("#")) {
                // A malformed code such as "#12" makes Color.parseColor throw
                // IllegalArgumentException, which is not caught here.
                return Color.parseColor(colorCode);
            }
        }
        return Color.WHITE;
    }

    public static String hsvToHex(float[] hsv) {
        return colorToHex(Color.HSVToColor(hsv));
    }

    public static String colorToHex(int color) {
        String red = toHexByte(Color.red(color));
        String green = toHexByte(Color.green(color));
        String blue = toHexByte(Color.blue(color));
        return red + green + blue;
    }

    public static String toHexByte(int value) {
        return String.format("%02x", value);
    }

    public static String toHexWord(int value) {
        return String.format("%04x", value);
    }


    /**
     * 解析12位 hex 字符串，每4位一个数值，返回 float[3] 数组
     * @param data 12位hsv
     * @return 可能会抛出 NumberFormatException
     */
    public static float[] parseHexWords(String data) {
        float[] hsv = null;
        hsv = new float[3];
        // Unlike parseTailHex, errors propagate to the caller; "016803e803e8" gives 360, 1000 and
        // 1000.
        hsv[0] = Integer.parseInt(data.substring(0,  4), 16);
        hsv[1] = Integer.parseInt(data.substring(4,  8), 16);
        hsv[2] = Integer.parseInt(data.substring(8, 12), 16);
        return hsv;
    }

    /**
     * 每个数值转换为4位16进制并拼接
     * @param hsv 颜色
     * @return 新的hexColor
     */
    public static String encodeHexWords(int[] hsv) {
        String h = toHexWord(hsv[0]);
        String s = toHexWord(hsv[1]);
        String v = toHexWord(hsv[2]);
        StringBuilder builder = new StringBuilder();
        builder.append(h).append(s).append(v);
        return builder.toString();
    }
}
