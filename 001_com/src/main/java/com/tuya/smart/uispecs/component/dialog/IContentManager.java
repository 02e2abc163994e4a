/*
 * Supplies the dialog's middle section view and the data that footers report.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.view.View;

public interface IContentManager {


     Object getData();

     View getContentView(Dialog dialog);

     void onDestroy();

}
