package com.tuya.smart.bluemesh.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.panel.base.model.DevInfoModel;

/**
 * A mesh device's detail rows: the device info model's (its mesh online state among them).
 */
public class MeshDevInfoModel extends DevInfoModel {

    public MeshDevInfoModel(Context context, SafeHandler handler, String meshId, String devId) {
        super(context, handler);
    }
}
