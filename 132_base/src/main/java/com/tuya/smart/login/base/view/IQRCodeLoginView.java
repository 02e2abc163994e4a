/*
 * Contract for a QR-code login screen that is handed new QR bitmaps and told when login succeeds.
 */
package com.tuya.smart.login.base.view;

import android.graphics.Bitmap;

public interface IQRCodeLoginView {

    void refreshQRCode(Bitmap bitmap);

    void loginSuccess();

}
