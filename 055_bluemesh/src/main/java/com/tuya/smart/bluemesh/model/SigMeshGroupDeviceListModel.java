package com.tuya.smart.bluemesh.model;

import android.content.Context;

/**
 * A SIG mesh's group addresses step by eight from C000 (eight groups).
 */
public class SigMeshGroupDeviceListModel extends MeshGroupDeviceListModel {

    private static final String[] LOCAL_IDS = {"C000", "C008", "C010", "C018", "C020", "C028", "C030", "C038"};

    public SigMeshGroupDeviceListModel(Context context) {
        super(context);
    }

    @Override
    protected String[] getLocalIds() {
        return LOCAL_IDS;
    }
}
