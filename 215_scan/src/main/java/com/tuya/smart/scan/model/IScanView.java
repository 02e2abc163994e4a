/*
 * View callbacks the scan presenter calls; releaseCamera follows dismissed result dialogs.
 */
package com.tuya.smart.scan.model;

import com.tuya.smart.android.mvp.view.IView;

public interface IScanView extends IView {

    void releaseCamera();
}
