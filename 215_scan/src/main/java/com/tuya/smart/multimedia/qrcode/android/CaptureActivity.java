package com.tuya.smart.multimedia.qrcode.android;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.home.sdk.cloud.PhoneCamera;
import com.tuya.smart.scan.R;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The QR-code capture screen: looks at the camera's frames until one holds a code, decodes it with zxing and hands
 * its text to {@link #dealDecodeMsg}. A frame that holds no readable code is reported and scanning stops until
 * {@link #releaseCamera} starts it again.
 */
public abstract class CaptureActivity extends BaseActivity {
    private static final long FRAME_INTERVAL_MS = 500;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDecode = this::decodeFrame;
    private boolean mScanning;

    public abstract void dealDecodeMsg(String result);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        findViewById(R.id.rl_permission_tip).setVisibility(View.GONE);
        setTitle(getString(R.string.ty_profile_scan));
    }

    @Override
    protected void onResume() {
        super.onResume();
        releaseCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScanning = false;
        mHandler.removeCallbacks(mDecode);
    }

    /** Scans again (after a result was dealt with or a frame could not be read). */
    public void releaseCamera() {
        mScanning = true;
        mHandler.removeCallbacks(mDecode);
        mHandler.post(mDecode);
    }

    private void decodeFrame() {
        if (!mScanning) {
            return;
        }
        Bitmap frame = PhoneCamera.frame();
        if (frame == null) {
            mHandler.postDelayed(mDecode, FRAME_INTERVAL_MS);
            return;
        }
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mScanning = false;
        try {
            dealDecodeMsg(decode(width, height, pixels, hints));
        } catch (NotFoundException e) {
            // a picture that is the code alone can hide its finder patterns from the search: read it as such once more
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            try {
                dealDecodeMsg(decode(width, height, pixels, hints));
            } catch (NotFoundException again) {
                showToast(R.string.ty_scanning_unreadable);
            }
        }
    }

    private static String decode(int width, int height, int[] pixels, Map<DecodeHintType, Object> hints) throws NotFoundException {
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels))), hints).getText();
    }
}
