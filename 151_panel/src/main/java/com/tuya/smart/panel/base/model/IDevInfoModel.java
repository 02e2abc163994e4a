/*
 * Model contract adding one operation, getData, which loads information for a device id.
 */
package com.tuya.smart.panel.base.model;

import com.tuya.smart.android.mvp.model.IModel;

public interface IDevInfoModel extends IModel {
    void getData(String devId);
}
