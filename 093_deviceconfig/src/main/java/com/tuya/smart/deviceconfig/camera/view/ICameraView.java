/*
 * Lets the presenter hand its generated QR code bitmap to the screen.
 */
package com.tuya.smart.deviceconfig.camera.view;

import android.graphics.Bitmap;

public interface ICameraView {
    void showQRCode(Bitmap bitmap);
}
