/*
 * Holds a camera's SD card state along with its video, total and free space, all kept as the
 * strings they were set with. The status can be set directly as an enum or from a string code,
 * which is mapped onto the enum. Getters return whatever was last set, and toString prints all
 * four fields.
 */
package com.tuya.smart.camera.camerasdk.bean;

/**
 * 摄像机SD卡信息
 */
public class CameraSDInfoBean {

    private SD_STATUS status;

    public enum SD_STATUS {
        STATUS_SD_NORMAL,
        STATUS_SD_ABNORMAL,
        STATUS_SD_NOT_ENOUGH,
        STATUS_SD_FORMATTING,
        /**
         * Fallback for any string code that setStatus(String) does not recognise.
         */
        ERROR
    }

    // 视频空间
    private String videoSpace;

    // 存储总空间
    private String totalSpace;
    // 空闲空间
    private String freeSpace;


    /**
     * Maps the codes "1" to "4" onto NORMAL, ABNORMAL, NOT_ENOUGH and FORMATTING in that order.
     * Any other code, for example "0" or "5", yields ERROR. A null argument throws
     * NullPointerException, because switching on a String dereferences it.
     */
    public void setStatus(String enum_status) {
        switch (enum_status) {
            case "1":
                status = SD_STATUS.STATUS_SD_NORMAL;
                break;
            case "2":
                status = SD_STATUS.STATUS_SD_ABNORMAL;
                break;
            case "3":
                status = SD_STATUS.STATUS_SD_NOT_ENOUGH;
                break;
            case "4":
                status = SD_STATUS.STATUS_SD_FORMATTING;
                break;
            default:
                status = SD_STATUS.ERROR;
                break;
        }
    }

    public SD_STATUS getStatus() {
        return status;
    }

    public void setStatus(SD_STATUS status) {
        this.status = status;
    }

    public String getVideoSpace() {
        return videoSpace;
    }

    public void setVideoSpace(String status) {
        this.videoSpace = status;
    }

    public String getTotalSpace() {
        return totalSpace;
    }

    public void setTotalSpace(String totalSpace) {
        this.totalSpace = totalSpace;
    }

    public String getFreeSpace() {
        return freeSpace;
    }

    public void setFreeSpace(String freeSpace) {
        this.freeSpace = freeSpace;
    }

    @Override
    public String toString() {
        return "CameraSDInfoBean{" +
                "status=" + status +
                ", videoSpace='" + videoSpace + '\'' +
                ", totalSpace='" + totalSpace + '\'' +
                ", freeSpace='" + freeSpace + '\'' +
                '}';
    }
}
