/*
 * Sets a rectangle by x, y, w and h, renders a bitmap, and finishes.
 */
package com.tuya.smart.ipc.panelmore.view;

import android.graphics.Bitmap;

public interface IScreenNapShotView {

    void setNapShotView(int x, int y, int w, int h);

    void finish();

    void renderBitmap(Bitmap bitmap);
}
