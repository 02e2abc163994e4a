// Stand-in for the cloud SDK's SIG-mesh search result: an unprovisioned SIG-mesh device heard over the radio, with the
// provisioning state the SDK keeps for it while it is added.
package com.tuya.smart.android.blemesh.bean;

import android.os.Parcel;

public class SigMeshSearchDeviceBean extends SearchDeviceBean {
    private MeshBeacon meshBeacon;
    private Object scanRecordBean;
    private Object element;
    private Object capabilities;
    private Object provisionedMeshNode;
    private Object unprovisionedMeshNode;

    public SigMeshSearchDeviceBean() {
    }

    protected SigMeshSearchDeviceBean(Parcel in) {
        super(in);
    }

    public static final Creator<SigMeshSearchDeviceBean> CREATOR = new Creator<SigMeshSearchDeviceBean>() {
        @Override
        public SigMeshSearchDeviceBean createFromParcel(Parcel in) {
            return new SigMeshSearchDeviceBean(in);
        }

        @Override
        public SigMeshSearchDeviceBean[] newArray(int size) {
            return new SigMeshSearchDeviceBean[size];
        }
    };

    public MeshBeacon getMeshBeacon() {
        return meshBeacon;
    }

    public void setMeshBeacon(MeshBeacon meshBeacon) {
        this.meshBeacon = meshBeacon;
    }

    public Object getScanRecordBean() {
        return scanRecordBean;
    }

    public void setScanRecordBean(Object scanRecordBean) {
        this.scanRecordBean = scanRecordBean;
    }

    public void setElement(Object element) {
        this.element = element;
    }

    public void setCapabilities(Object capabilities) {
        this.capabilities = capabilities;
    }

    public void setProvisionedMeshNode(Object provisionedMeshNode) {
        this.provisionedMeshNode = provisionedMeshNode;
    }

    public void setUnprovisionedMeshNode(Object unprovisionedMeshNode) {
        this.unprovisionedMeshNode = unprovisionedMeshNode;
    }
}
