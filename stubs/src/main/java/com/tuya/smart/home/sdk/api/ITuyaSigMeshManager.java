// Stand-in for the cloud SDK's Sig mesh networks of the user (no radio here: there are none).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.bean.BlueMeshBean;

public interface ITuyaSigMeshManager {
    BlueMeshBean getSigMeshBean(String meshId);
}
