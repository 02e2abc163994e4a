/*
 * Lets a caller react when its own mask layer is removed from the dialog.
 */
package com.tuya.smart.uispecs.component.mask.listener;

public interface DismissListener {
    void onMaskDismiss();
}
