/*
 * Keeps a copy of the latest YUV 4:2:0 frame in three direct buffers and draws it whenever the GL
 * thread calls onDrawFrame. updateVideoSize must run before frames are accepted, because updateYUV
 * drops every frame while mY is null. The size and buffer fields are shared between the thread
 * that delivers frames and the GL thread, and each access holds this object's lock.
 */
package com.tuya.smart.ipc.yuv.monitor;

import android.opengl.GLES20;

import com.tuya.smart.ipc.yuv.monitor.texture.IGLESRenderer;

import java.nio.ByteBuffer;

/**
 * Draws the latest YUV420 frame over the whole view with a GLProgram. Frames arrive on the
 * caller's thread and are copied; drawing happens on the view's GL thread.
 */
public class YUVRender implements IGLESRenderer {
    private final IRenderer mView;
    private final GLProgram mProgram = new GLProgram(0);
    private int mWidth;
    private int mHeight;
    private ByteBuffer mY;
    private ByteBuffer mU;
    private ByteBuffer mV;

    public YUVRender(IRenderer view) {
        mView = view;
    }

    public synchronized void updateVideoSize(int width, int height) {
        if (width != mWidth || height != mHeight) {
            mWidth = width;
            mHeight = height;
            // For 640x480, Y gets 307200 bytes and U and V get 76800 each, a quarter, because
            // 4:2:0 halves both dimensions of the chroma planes.
            mY = ByteBuffer.allocateDirect(width * height);
            mU = ByteBuffer.allocateDirect(width * height / 4);
            mV = ByteBuffer.allocateDirect(width * height / 4);
        }
    }

    /** Copies the three planes and asks the view for a frame. */
    public void updateYUV(ByteBuffer y, ByteBuffer u, ByteBuffer v) {
        synchronized (this) {
            if (mY == null || y == null || u == null || v == null) {
                return;
            }
            copy(y, mY);
            copy(u, mU);
            copy(v, mV);
        }
        // Called after the lock is released, so the synchronized onDrawFrame on the GL thread is
        // not kept waiting while the request is made.
        mView.requestRender();
    }

    private static void copy(ByteBuffer from, ByteBuffer to) {
        ByteBuffer src = from.duplicate();
        src.position(0);
        // Copies at most the destination's capacity, so a longer source is cut. A shorter source
        // leaves the tail of the destination holding the previous frame's bytes. duplicate keeps
        // the caller's buffer position untouched.
        src.limit(Math.min(src.capacity(), to.capacity()));
        to.clear();
        to.put(src);
        to.position(0);
    }

    @Override
    public void onSurfaceCreated() {
        mProgram.buildProgram();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public synchronized void onDrawFrame() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (mY != null) {
            mProgram.buildTextures(mY, mU, mV, mWidth, mHeight);
            mProgram.drawFrame();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
