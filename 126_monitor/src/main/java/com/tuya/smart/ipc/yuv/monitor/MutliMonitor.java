/*
 * Connects the camera SDK's frame listener to the YUV texture view. Each decoded video frame's
 * three planes and size are handed to updateFrameYUVData for drawing, while session status changes
 * and PCM audio are ignored.
 */
package com.tuya.smart.ipc.yuv.monitor;

import android.content.Context;
import android.util.AttributeSet;

import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener;
import com.tuya.smart.ipc.yuv.monitor.texture.MgGLTextureView;

import java.nio.ByteBuffer;

/**
 * Monitor view rendering the YUV frames received from the camera
 */

public class MutliMonitor extends MgGLTextureView implements IRegistorIOTCListener {


    public MutliMonitor(Context context) {
        super(context);
    }

    public MutliMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void receiveFrameYUVData(int sessionId, ByteBuffer sourceY,
                                    ByteBuffer sourceU, ByteBuffer sourceV,
                                    TuyaVideoFrameInfo frameInfo, Object camera) {
        // frameInfo is read directly, so a null frameInfo throws here; the plane buffers are
        // passed on as received.
        updateFrameYUVData(sourceY, sourceU, sourceV, frameInfo.getWidth(), frameInfo.getHeight());
    }

    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
    }

    @Override
    public void receivePCMData(int sessionId, ByteBuffer pcm, TuyaAudioFrameInfo frameInfo, Object camera) {
    }



}
