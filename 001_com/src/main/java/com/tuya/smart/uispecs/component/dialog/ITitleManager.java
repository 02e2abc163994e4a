/*
 * Supplies the title view, which FamilyDialog sets to MATCH_PARENT height.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.view.View;

public interface ITitleManager {


     View getContentView();

     void onDestroy();

}
