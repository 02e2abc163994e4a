/*
 * Encodes text with ZXing into a QR bit matrix and copies it pixel by pixel into an ARGB bitmap,
 * black for set modules and white elsewhere.
 */
package com.tuya.smart.deviceconfig.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a QR code.
 */
public class QrCodeUtils {

    /** The text as a square QR code image of the given side in pixels; null when the text is empty. */
    public static Bitmap createQRCode(String text, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module leaves more of the side for the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        // A size of zero or less also gives null, as does null text.
        if (text == null || text.isEmpty() || size <= 0) {
            return null;
        }
        matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The array is row-major: pixel (x, y) sits at y*size+x, so x=2, y=1 with size 200
                // is index 202.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }
}
