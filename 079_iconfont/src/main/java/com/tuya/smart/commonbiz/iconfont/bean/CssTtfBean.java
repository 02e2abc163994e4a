/*
 * Holds the server's description of a downloadable icon font: its download address, the expected
 * file size handed to the downloader, the MD5 compared with the downloaded file, and the icon name
 * that is saved only once that file verifies.
 */
package com.tuya.smart.commonbiz.iconfont.bean;

public class CssTtfBean {

    /**
     * ttfFileMd5 : xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx
     * ttfFileSize : 1452
     * iconname : iconfont1453162868556
     * ttf : xxxxxxxxxxxxxxxxxxxxxxxxxxxxxx
     */

    private String ttfFileMd5;
    private int ttfFileSize;
    private String iconname;
    private String ttf;

    public String getTtfFileMd5() {
        return ttfFileMd5;
    }

    public void setTtfFileMd5(String ttfFileMd5) {
        this.ttfFileMd5 = ttfFileMd5;
    }

    public int getTtfFileSize() {
        return ttfFileSize;
    }

    public void setTtfFileSize(int ttfFileSize) {
        this.ttfFileSize = ttfFileSize;
    }

    public String getIconname() {
        return iconname;
    }

    public void setIconname(String iconname) {
        this.iconname = iconname;
    }

    public String getTtf() {
        return ttf;
    }

    public void setTtf(String ttf) {
        this.ttf = ttf;
    }
}
