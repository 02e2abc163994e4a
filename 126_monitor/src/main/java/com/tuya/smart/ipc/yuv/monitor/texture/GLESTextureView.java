/*
 * A TextureView that starts its own GL thread once its surface is available, makes an EGL context
 * current on it, and calls the renderer only from that thread. The view talks to the thread
 * through flags held under the thread's monitor: requestRender, resize and pause set them and
 * notify, and the loop waits while paused or, in mode 0, until a request arrives. setRenderer must
 * come before the surface is available, or no thread starts. Destroying the surface asks the
 * thread to exit and tear down EGL.
 */
package com.tuya.smart.ipc.yuv.monitor.texture;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.AttributeSet;
import android.view.TextureView;

import com.tuya.smart.ipc.yuv.monitor.IRenderer;

/**
 * A TextureView with its own GL thread, like GLSurfaceView: the renderer is called on that thread
 * once the surface exists, and draws on request (render mode 0) or continuously (1).
 */
public class GLESTextureView extends TextureView implements TextureView.SurfaceTextureListener, IRenderer {
    private int mClientVersion = 2;
    /**
     * Read by the loop at each wait check, so a change takes effect at the next frame decision.
     */
    private int mRenderMode = 1;
    private IGLESRenderer mRenderer;
    private GLThread mThread;

    public GLESTextureView(Context context) {
        this(context, null);
    }

    public GLESTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextClientVersion(int version) {
        mClientVersion = version;
    }

    public void setRenderer(IGLESRenderer renderer) {
        mRenderer = renderer;
    }

    public void setRenderMode(int renderMode) {
        mRenderMode = renderMode;
    }

    @Override
    public void requestRender() {
        // Read once into a local so that a concurrent clear of mThread between the check and the
        // call cannot cause a null dereference.
        GLThread thread = mThread;
        if (thread != null) {
            thread.request(false);
        }
    }

    public void onResume() {
        GLThread thread = mThread;
        if (thread != null) {
            thread.setPaused(false);
        }
    }

    public void onPause() {
        GLThread thread = mThread;
        if (thread != null) {
            thread.setPaused(true);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mRenderer != null) {
            mThread = new GLThread(surface, width, height);
            mThread.start();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        GLThread thread = mThread;
        if (thread != null) {
            thread.resize(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        GLThread thread = mThread;
        // Cleared before signalling, so later requestRender, onResume and onPause calls do
        // nothing. Returning true lets the TextureView release the SurfaceTexture.
        mThread = null;
        if (thread != null) {
            thread.request(true);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private class GLThread extends Thread {
        private final SurfaceTexture mSurface;
        private int mWidth;
        private int mHeight;
        /**
         * Both start true, so the first pass calls onSurfaceChanged with the initial size and
         * draws one frame even in mode 0.
         */
        private boolean mSizeChanged = true;
        private boolean mRequested = true;
        private boolean mPaused;
        private boolean mExit;

        GLThread(SurfaceTexture surface, int width, int height) {
            super("GLESTextureView");
            mSurface = surface;
            mWidth = width;
            mHeight = height;
        }

        synchronized void request(boolean exit) {
            mRequested = true;
            // OR-ed in, so once an exit is requested, later non-exit requests cannot cancel it.
            mExit |= exit;
            notifyAll();
        }

        synchronized void resize(int width, int height) {
            mWidth = width;
            mHeight = height;
            mSizeChanged = true;
            request(false);
        }

        synchronized void setPaused(boolean paused) {
            mPaused = paused;
            request(false);
        }

        @Override
        public void run() {
            EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // Gives up silently if EGL fails to initialize or has no 8-bit RGBA ES2 config; the
            // renderer is then never called.
            if (!EGL14.eglInitialize(display, version, 0, version, 1)
                    || !EGL14.eglChooseConfig(display, new int[]{EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE,
                    EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE}, 0, configs, 0, 1, count, 0) || count[0] == 0) {
                return;
            }
            EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, mClientVersion, EGL14.EGL_NONE}, 0);
            EGLSurface surface = EGL14.eglCreateWindowSurface(display, configs[0], mSurface, new int[]{EGL14.EGL_NONE}, 0);
            EGL14.eglMakeCurrent(display, surface, surface, context);
            IGLESRenderer renderer = mRenderer;
            renderer.onSurfaceCreated();
            while (true) {
                int width;
                int height;
                boolean sizeChanged;
                synchronized (this) {
                    // Waits while paused, or in mode 0 while no request is pending. An exit
                    // request ends the wait in either case, and an interrupt is treated as an
                    // exit.
                    while (!mExit && (mPaused || (!mRequested && mRenderMode == 0))) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            mExit = true;
                        }
                    }
                    if (mExit) {
                        break;
                    }
                    // The flags are copied and cleared under the lock, and the renderer runs
                    // outside it, so view-side calls are not blocked during a draw. A request made
                    // during a draw sets mRequested again and causes one more frame.
                    mRequested = false;
                    sizeChanged = mSizeChanged;
                    mSizeChanged = false;
                    width = mWidth;
                    height = mHeight;
                }
                if (sizeChanged) {
                    renderer.onSurfaceChanged(width, height);
                }
                renderer.onDrawFrame();
                EGL14.eglSwapBuffers(display, surface);
            }
            // The renderer is told first, while its context is still current; then the context is
            // unbound before the surface and context are destroyed.
            renderer.onDestroy();
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglTerminate(display);
        }
    }
}
