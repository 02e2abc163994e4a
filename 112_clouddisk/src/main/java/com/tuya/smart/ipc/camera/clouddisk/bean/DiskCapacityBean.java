package com.tuya.smart.ipc.camera.clouddisk.bean;

/**
 * A cloud disk's service: its name, the space used and bought (in MB, as the cloud writes them; the page shows GB) and
 * when it expires (milliseconds).
 */
public class DiskCapacityBean {
    private String serviceName;
    private String usedCapacity;
    private String capacity;
    private long expireData;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getUsedCapacity() {
        return usedCapacity;
    }

    public void setUsedCapacity(String usedCapacity) {
        this.usedCapacity = usedCapacity;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public long getExpireData() {
        return expireData;
    }

    public void setExpireData(long expireData) {
        this.expireData = expireData;
    }
}
