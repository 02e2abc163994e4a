package com.tuya.smart.bluemesh.adapter;

import android.content.Context;

import com.tuya.smart.panel.group.adapter.AddGroupDeviceResultAdapter;

import java.util.ArrayList;

/**
 * The devices a mesh group change failed for, listed as the group result screen lists them.
 */
public class MeshGroupAddFailListAdapter extends AddGroupDeviceResultAdapter {

    public MeshGroupAddFailListAdapter(Context context) {
        super(context, new ArrayList<>());
    }
}
