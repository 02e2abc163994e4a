/*
 * Declares the three properties a top bar view manager applies to its view type T.
 */
package com.tuya.smart.rnplugin.tyrcttopbar;

import android.view.View;

public interface ITYRCTTopBarSpec<T extends View> {

    void setShowBackIcon(T view, boolean showBackIcon);

    void setShowRightMenu(T view, boolean showRightMenu);

    void setTitle(T view, String title);
}
