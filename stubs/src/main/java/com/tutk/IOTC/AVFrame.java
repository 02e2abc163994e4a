// Stand-in for the TUTK P2P SDK's received video frame: its data and frame-info bytes, numbered in arrival order.
package com.tutk.IOTC;

import java.util.concurrent.atomic.AtomicLong;

public class AVFrame {
    private static final AtomicLong FRAMES = new AtomicLong();
    public byte[] frmData;
    public byte[] frmInfo;
    public int frmSize;
    public byte frmState;
    public int codecId;
    public long receiveTime;
    private final long frmNo = FRAMES.incrementAndGet();

    public AVFrame(int frmSize, byte frmState, byte[] frmInfo, byte[] frmData, int codecId) {
        this.frmSize = frmSize;
        this.frmState = frmState;
        this.frmInfo = frmInfo;
        this.frmData = frmData;
        this.codecId = codecId;
        this.receiveTime = System.currentTimeMillis();
    }

    public long getFrmNo() {
        return frmNo;
    }

    /** The frame's time: the info's little-endian timestamp (bytes 12-15) when present, else its arrival. */
    public long getTimeStamp() {
        if (frmInfo != null && frmInfo.length >= 16) {
            return Packet.byteArrayToInt_Little(new byte[]{frmInfo[12], frmInfo[13], frmInfo[14], frmInfo[15]}) & 0xffffffffL;
        }
        return receiveTime;
    }

    /** Key frame: bit 0 of the info's flags byte (byte 2). */
    public boolean isIFrame() {
        return frmInfo != null && frmInfo.length > 2 && (frmInfo[2] & 1) == 1;
    }
}
