// Stand-in for the TUTK P2P SDK's camera listener: what a camera client reports to its views.
package com.tutk.IOTC;

public interface IRegisterIOTCListener {
    void receiveFrameData(Camera camera, int channel, int width, int height, boolean isIFrame);

    void receiveFrameDataForMediaCodec(Camera camera, int channel, byte[] frameInfo, int bufSize, int frameSize,
                                       byte[] frameInfoBuf, boolean isIFrame, int codecId);

    void receiveFrameInfo(Camera camera, int channel, long bitRate, int frameRate, int onlineNum, int frameCount,
                          int incompleteFrameCount);

    void receiveSessionInfo(Camera camera, int resultCode);

    void receiveChannelInfo(Camera camera, int channel, int resultCode);

    void receiveIOCtrlData(Camera camera, int channel, int ioCtrlType, byte[] data);

    void retStartChannel(Camera camera, int channel, int result);

    void retStartListen(Camera camera, int channel, Boolean success);

    void debugSessionInfo(Camera camera, int resultCode);

    void debugChannelInfo(Camera camera, int channel, int resultCode);

    void debugIOCtrlData(Camera camera, int channel, int ioCtrlType, int dataSize, byte[] data);
}
