/*
 * Callback that binds a dialog's inflated view through its ViewHolder and also receives the dialog
 * itself.
 */
package com.tuya.smart.camera.uiview.dialog;

/**
 * ViewConvert
 *
 */
public interface IViewConvertListener {

    void convertView(ViewHolder holder, BaseDialog dialog);

}
