/*
 * Sets up a texture view with an OpenGL ES 2.0 context and a YUVRender. It then forwards the
 * view's resume and pause to that renderer and passes each incoming frame's size and Y, U and V
 * planes to it.
 */
package com.tuya.smart.ipc.yuv.monitor.texture;

import android.content.Context;
import android.util.AttributeSet;

import com.tuya.smart.ipc.yuv.monitor.YUVRender;

import java.nio.ByteBuffer;

/**
 * openGL texture view rendering YUV frames
 */
public class MgGLTextureView extends GLESTextureView {

    private YUVRender mRender;

    public MgGLTextureView(Context context) {
        super(context);
        init(context);
    }

    public MgGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors share this method, so mRender is assigned once construction finishes, and
     * the GLES 2 context matches the GLES20 calls used for drawing.
     */
    private void init(Context context) {
        setEGLContextClientVersion(2);
        mRender = new YUVRender(this);

        setRenderer(mRender);
        // render only when requested
        setRenderMode(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mRender!=null){
            mRender.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRender != null) {
            mRender.onPause();
        }
    }

    public void updateFrameYUVData(ByteBuffer sourceY, ByteBuffer sourceU, ByteBuffer sourceV, int width, int height) {

        // The size is updated on every frame before the planes are handed over, because the size
        // may change between frames; with no renderer, the frame is dropped.
        if (null != mRender) {
            mRender.updateVideoSize(width, height);
            mRender.updateYUV(sourceY, sourceU, sourceV);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


}
