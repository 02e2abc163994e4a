package com.tuya.smart.ipc.panelmore.utils;

import java.util.List;

/**
 * The camera settings' order in configList.json ("cameraSettingIndex"): each entry names a row type,
 * or, with bindTypes, a spacer shown when any of those types is shown.
 */
public class ConfigListBean {
    private List<CameraSettingIndexBean> cameraSettingIndex;

    public List<CameraSettingIndexBean> getCameraSettingIndex() {
        return cameraSettingIndex;
    }

    public void setCameraSettingIndex(List<CameraSettingIndexBean> cameraSettingIndex) {
        this.cameraSettingIndex = cameraSettingIndex;
    }

    public static class CameraSettingIndexBean {
        private String type;
        private List<String> bindTypes;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getBindTypes() {
            return bindTypes;
        }

        public void setBindTypes(List<String> bindTypes) {
            this.bindTypes = bindTypes;
        }
    }
}
