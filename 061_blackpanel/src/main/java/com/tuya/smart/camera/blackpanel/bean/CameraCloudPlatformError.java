package com.tuya.smart.camera.blackpanel.bean;

/**
 * The camera's answer to a memory-point request (type 1 add, 2 delete), with its error code (0 done).
 */
public class CameraCloudPlatformError {
    private int type;
    private DataBean data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int error;

        public int getError() {
            return error;
        }

        public void setError(int error) {
            this.error = error;
        }
    }
}
