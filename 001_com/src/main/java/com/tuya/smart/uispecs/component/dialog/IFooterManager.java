/*
 * Supplies the dialog's bottom section view and receives the content manager whose data it
 * reports.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.view.View;

public interface IFooterManager {


     View getContentView(Dialog dialog);

     void handleData(IContentManager iContentManager);

     void onDestroy();

}
