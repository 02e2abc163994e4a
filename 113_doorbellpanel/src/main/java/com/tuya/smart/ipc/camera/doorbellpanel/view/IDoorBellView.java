/*
 * Shows a doorbell picture from a URL, or an error tip with a resource id.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.view;

public interface IDoorBellView {
    void loadPicture(String concatUrl);

    void errorPictureStatue(String tip, int res);
}
