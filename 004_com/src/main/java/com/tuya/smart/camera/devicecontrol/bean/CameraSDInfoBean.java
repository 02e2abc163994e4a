/*
 * Holds a camera memory card's state and space figures as they arrive in string form. The status
 * is kept as an enum. The string setter maps the codes "1" to "4" onto it and any other code onto
 * ERROR, while the enum setter stores its value as given. The three space fields are stored and
 * returned unchanged, and toString prints all four fields.
 */
package com.tuya.smart.camera.devicecontrol.bean;

/**
 * 枚举类现在Bean里的ENUM
 */
public class CameraSDInfoBean {
    /**
     * Stays null until one of the two status setters runs.
     */
    private SD_STATUS status;

    private String videoSpace;

    private String totalSpace;

    private String freeSpace;


    /**
     * @param status 1=正常，2=异常，3=空间不足，4=正在格式化
     */
    public void setStatus(String status) {
        // A switch on a String calls equals on it, so a null status throws NullPointerException
        // instead of reaching the default branch.
        switch (status) {
            case "1":
                this.status = SD_STATUS.STATUS_SD_NORMAL;
                break;
            case "2":
                this.status = SD_STATUS.STATUS_SD_ABNORMAL;
                break;
            case "3":
                this.status = SD_STATUS.STATUS_SD_NOT_ENOUGH;
                break;
            case "4":
                this.status = SD_STATUS.STATUS_SD_FORMATTING;
                break;
            // Any unmatched code, such as "5", "" or " 1", lands here, so an unknown code and a
            // real error state look the same afterwards.
            default:
                this.status = SD_STATUS.ERROR;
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

    public void setVideoSpace(String videoSpace) {
        this.videoSpace = videoSpace;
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

    /**
     * The first four constants follow device codes 1 to 4 in order; the string setter uses ERROR
     * for every code it doesn't match.
     */
    public enum SD_STATUS{
        STATUS_SD_NORMAL,
        STATUS_SD_ABNORMAL,
        STATUS_SD_NOT_ENOUGH,
        STATUS_SD_FORMATTING,
        ERROR
    }
}
