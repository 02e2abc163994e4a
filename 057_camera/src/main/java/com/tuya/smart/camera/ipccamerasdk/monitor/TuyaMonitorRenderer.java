/*
 * Draws decoded video frames held as three separate Y, U and V planes onto a GLSurfaceView, and
 * turns touch gestures into pan and zoom of the picture. A producer calls setVideoBuffer, which
 * sizes the plane arrays through updateVideoSize and copies each frame into them. On the GL
 * thread, onDrawFrame first runs setViewport to rebuild the projection when the video or view size
 * changed, then uploads the planes as textures and draws one textured quad. Frame data, sizes and
 * zoom state are shared between these threads and guarded by synchronized(this). onSurfaceCreated
 * must run before any draw so the program and texture handles exist, and nothing is drawn until a
 * positive video size has been set.
 */
package com.tuya.smart.camera.ipccamerasdk.monitor;

import android.annotation.SuppressLint;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.ipccamerasdk.utils.BackPressureUtil;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TuyaMonitorRenderer implements GLSurfaceView.Renderer {
    public static final String TAG = "TuyaMonitorRenderer";
    public static final int NONE = 0;
    public static final int DRAG = 1;
    public static final int ZOOM = 2;
    public static final float DEFAULT_MAX_ZOOM_SCALE = 6.0f;
    public static final float DEFAULT_MIN_ZOOM_SCALE = 1.0f;
    public static final int CLICK_DURATION_TIME = ViewConfiguration.getDoubleTapTimeout();
    public int mVideoWidth;
    public int mVideoHeight;
    public int[] yTextureNames;
    public int[] uTextureNames;
    public int[] vTextureNames;
    public byte[] glYData;
    public byte[] glUData;
    public byte[] glVData;
    public ByteBuffer yBuffer;
    public ByteBuffer uBuffer;
    public ByteBuffer vBuffer;
    public int yTexture;
    public int uTexture;
    public int vTexture;
    public FloatBuffer mVertices;
    public ShortBuffer mIndices;
    public int yarraySize;
    public int uvarraySize;
    public boolean mViewChange = false;
    /**
     * Holds 0 when idle, 1 while one finger drags and 2 while two fingers pinch, the same values
     * as NONE, DRAG and ZOOM.
     */
    public int mPinchedMode = 0;
    public float mOrigDist = 0.0f;
    public long mLastZoomTime;
    /**
     * Zero means no reference scale is set yet; scale() takes the first positive argument it sees
     * as this value when it is still zero.
     */
    public float firstScale = 0.0f;
    public float mCurrentScale = 1.0f;
    public float mCurrentMaxScale = 6.0f;
    public float mCurrentMinScale = 1.0f;
    public VaryTools varyTools;
    public boolean surfaceChanged = false;
    public OnRenderCallback mCallback;
    public boolean isFirstFull;
    public boolean isAdjustInitScale = false;
    public boolean isAdjustByRN = false;
    public boolean isFirst = true;
    /**
     * Besides real multiples, -1 and -2 select the precomputed width-fit or height-fit scale, as
     * handled in setScaleMultiple.
     */
    public float currentScaleMultiple = -1.0f;
    public float scaleMultipleWidthFull;
    public float scaleMultipleHeightFull;
    /**
     * Each vertex is five floats: x, y, z position followed by u, v texture coordinates, for the
     * four corners of a full-screen quad.
     */
    public final float[] mVerticesData = {-1.0f, 1.0f, 0.0f, 0.0f, 0.0f, -1.0f, -1.0f, 0.0f, 0.0f, 1.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f, 0.0f};
    /**
     * Two triangles sharing vertices 0 and 2 cover the quad.
     */
    public final short[] mIndicesData = {0, 1, 2, 0, 2, 3};
    /**
     * Stays -1 until onSurfaceChanged reports the real surface size.
     */
    public int mViewWidth = -1;
    public int mViewHeight = -1;
    public int mProgramObject;
    public int mPositionLoc;
    public int mTextCoordLoc;
    public int glHMatrix;
    public BackPressureUtil.DoubleClickAction mDoubleClickAction;
    public float x;
    public float y;
    /**
     * These three timestamps use -1 for no pending tap, and processTouchEvent resets them after a
     * double tap.
     */
    public long touchDownTime = -1;
    public long touchUpTime = -1;
    public long lastSingleClickTime = -1;
    /**
     * Set by a pinch step and cleared by any action other than move or pointer-up, so the
     * pointer-up handler only reports a zoom that actually happened.
     */
    public boolean zoomSign;

    public interface OnRenderCallback {
        void onZoomFree(float multiple, float scale);

        void onRender();

        void onMove(boolean moved);
    }

    /**
     * The vertex and index arrays are copied into direct, native-order buffers because GL reads
     * them from native memory, and each buffer is rewound to position 0 so later reads start at
     * the first element.
     */
    public TuyaMonitorRenderer() {
        this.varyTools = new VaryTools();
        ByteBuffer verticesBuffer = ByteBuffer.allocateDirect(this.mVerticesData.length * 4);
        this.mVertices = verticesBuffer.order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.mVertices.put(this.mVerticesData).position(0);
        ByteBuffer indicesBuffer = ByteBuffer.allocateDirect(this.mIndicesData.length * 2);
        this.mIndices = indicesBuffer.order(ByteOrder.nativeOrder()).asShortBuffer();
        this.mIndices.put(this.mIndicesData).position(0);
    }

    /**
     * Rebuilds the projection only when the video size or surface size has changed since the last
     * pass. It derives the fit-to-width and fit-to-height scales that the zoom methods depend on.
     */
    private void setViewport() {
        // Cleared before any early return, so even a pass that draws nothing counts as the first
        // viewport pass for setScaleMultiple.
        this.isFirst = false;
        synchronized (this) {
            if (this.mVideoWidth == 0 || this.mVideoHeight == 0 || this.mViewWidth == 0 || this.mViewHeight == 0) {
                return;
            }
            if (!this.mViewChange && !this.surfaceChanged) {
                return;
            }
            // For example, with videoRatio 1.5 and viewRatio 2.0 in a landscape view, the second
            // branch runs: mCurrentScale becomes 0.75, firstScale about 1.33 and
            // scaleMultipleWidthFull about 1.33.
            float videoRatio = CameraConstant.m2((float) this.mVideoWidth / this.mVideoHeight);
            float viewRatio = CameraConstant.m2((float) this.mViewWidth / this.mViewHeight);
            float longSide;
            int shortSide;
            if (this.mViewWidth > this.mViewHeight) {
                longSide = this.mViewWidth;
                shortSide = this.mViewHeight;
            } else {
                longSide = this.mViewHeight;
                shortSide = this.mViewWidth;
            }
            float sideRatio = CameraConstant.m2(longSide / shortSide);
            // In a portrait view with viewRatio 0.5 and videoRatio 1.5, the vertical ortho range
            // becomes plus or minus 3 and heightFull is 3, so zooming by 3 fills the height.
            if (this.mViewHeight > this.mViewWidth) {
                this.varyTools.ortho(-1.0f, 1.0f, (-videoRatio) / viewRatio, videoRatio / viewRatio, -1.0f, 1.0f);
                float heightFull = (1.0f / viewRatio) * videoRatio;
                this.firstScale = heightFull;
                this.scaleMultipleWidthFull = 1.0f;
                this.scaleMultipleHeightFull = heightFull;
            } else if (viewRatio >= videoRatio) {
                this.varyTools.ortho((-sideRatio) / videoRatio, sideRatio / videoRatio, -1.0f, 1.0f, -1.0f, 1.0f);
                this.mCurrentScale = (1.0f / viewRatio) * videoRatio;
                this.firstScale = 1.0f / this.mCurrentScale;
                this.scaleMultipleWidthFull = viewRatio / videoRatio;
                this.scaleMultipleHeightFull = 1.0f;
            } else {
                this.varyTools.ortho(-1.0f, 1.0f, (-videoRatio) / viewRatio, videoRatio / viewRatio, -1.0f, 1.0f);
                float heightFull = (1.0f / viewRatio) * videoRatio;
                this.firstScale = heightFull;
                this.scaleMultipleWidthFull = 1.0f;
                this.scaleMultipleHeightFull = heightFull;
            }
            // Clearing the flag here, inside the lock, stops later frames from recomputing until
            // the next size change.
            this.surfaceChanged = false;
            this.varyTools.setCamera(0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
            // The combined matrix is stored as the baseline that later scale and translate calls
            // start from.
            float[] original = this.varyTools.getFinalMatrix();
            this.varyTools.setFirstMatrixCurrent(original);
        }
        // A pending full-screen request resets the scale to 1 and then toggles through
        // setOnDoubleTap, which moves it to the fit scale.
        if (this.isFirstFull) {
            this.mCurrentScale = 1.0f;
            setOnDoubleTap();
            this.isFirstFull = false;
        } else if (this.isAdjustInitScale) {
            setScaleMultiple(this.currentScaleMultiple);
            this.isAdjustInitScale = false;
        }
        // -1 means fit to width, -2 means fit to height
        if (this.isAdjustByRN && ((this.currentScaleMultiple == -1.0f && this.mCurrentScale != this.scaleMultipleWidthFull)
                || (this.currentScaleMultiple == -2.0f && this.mCurrentScale != this.scaleMultipleHeightFull))) {
            setScaleMultiple(this.currentScaleMultiple);
        }
        this.mViewChange = false;
    }

    /**
     * Returns 0 if either shader fails to load and throws if the program cannot be created or
     * linked. The shaders are deleted only after a successful link, because the linked program
     * keeps its own reference to them.
     */
    public static int loadProgram(String VertexSource, String FragmentSource) {
        int vertexShader = GLHelper.loadShader(35633, VertexSource);
        if (vertexShader == 0) {
            L.e(TAG, "loadShader vertexShader err");
            return 0;
        }
        int pixelShader = GLHelper.loadShader(35632, FragmentSource);
        if (pixelShader == 0) {
            L.e(TAG, "loadShader fragmentShader err");
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            throw new RuntimeException("Error create program.");
        }
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, pixelShader);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, 35714, linked, 0);
        if (linked[0] != 0) {
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(pixelShader);
            return program;
        }
        String linkLog = GLES20.glGetProgramInfoLog(program);
        GLES20.glDeleteProgram(program);
        throw new RuntimeException("Error linking program: " + linkLog);
    }

    @SuppressLint({"FloatMath"})
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((y * y) + (x * x));
    }

    /**
     * Toggles between the unzoomed scale and a fit scale. In RN mode it also records which fit, -1
     * or -2, is in use, and applies the result to the matrix.
     */
    private void setOnDoubleTap() {
        if (this.isAdjustByRN) {
            // When zoomed past 1 it goes back to 1 and reports whichever fit that scale matches.
            // Otherwise it zooms to the first fit scale that differs from 1.
            if (this.mCurrentScale > 1.0f) {
                this.mCurrentScale = 1.0f;
                if (this.scaleMultipleWidthFull == 1.0f) {
                    this.currentScaleMultiple = -1.0f;
                } else if (this.scaleMultipleHeightFull == 1.0f) {
                    this.currentScaleMultiple = -2.0f;
                }
            } else if (this.scaleMultipleWidthFull != 1.0f) {
                this.mCurrentScale = this.scaleMultipleWidthFull;
                this.currentScaleMultiple = -1.0f;
            } else if (this.scaleMultipleHeightFull != 1.0f) {
                this.mCurrentScale = this.scaleMultipleHeightFull;
                this.currentScaleMultiple = -2.0f;
            }
            if (this.mCallback != null) {
                this.mCallback.onZoomFree(this.currentScaleMultiple, this.mCurrentScale);
            }
        } else {
            if (this.mCallback != null) {
                // This path reports the scale from before the toggle: -1 with the old zoomed scale
                // when returning to 1, and -2 when moving to firstScale.
                this.mCallback.onZoomFree(this.mCurrentScale > 1.0f ? -1.0f : -2.0f, this.mCurrentScale);
            }
            if (this.mCurrentScale > 1.0f) {
                this.mCurrentScale = 1.0f;
            } else {
                this.mCurrentScale = this.firstScale;
            }
        }
        this.varyTools.scale(this.mCurrentScale, this.mCurrentScale, 0.0f);
    }

    public void registorRenderCallback(OnRenderCallback cb) {
        this.mCallback = cb;
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The fragment shader converts the three YUV planes to RGB
        this.mProgramObject = loadProgram("attribute vec4 vPosition;    \nattribute vec2 a_texCoord;\t\nuniform mat4 vMatrix;varying vec2 tc;\t\t\nvoid main()                  \n{                            \n   gl_Position = vMatrix*vPosition;  \n\t  tc = a_texCoord;\t\n}                            \n", "precision mediump float;\nuniform sampler2D SamplerY;                 \nuniform sampler2D SamplerU;                 \nuniform sampler2D SamplerV;                 \nvarying vec2 tc;                         \nvoid main()                                  \n{                                            \n  vec4 c = vec4((texture2D(SamplerY, tc).r - 16./255.) * 1.164);\n  vec4 U = vec4(texture2D(SamplerU, tc).r - 128./255.);\n  vec4 V = vec4(texture2D(SamplerV, tc).r - 128./255.);\n  c += V * vec4(1.596, -0.813, 0, 0);\n  c += U * vec4(0, -0.392, 2.017, 0);\n  c.a = 1.0;\n  gl_FragColor = c;\n}                                            \n");
        synchronized (this) {
            this.mPositionLoc = GLES20.glGetAttribLocation(this.mProgramObject, "vPosition");
            this.mTextCoordLoc = GLES20.glGetAttribLocation(this.mProgramObject, "a_texCoord");
            this.glHMatrix = GLES20.glGetUniformLocation(this.mProgramObject, "vMatrix");
            this.yTexture = GLES20.glGetUniformLocation(this.mProgramObject, "SamplerY");
            // One texture name per plane; each is re-filled with fresh pixels every frame rather
            // than re-created.
            this.yTextureNames = new int[1];
            GLES20.glGenTextures(1, this.yTextureNames, 0);
            this.uTexture = GLES20.glGetUniformLocation(this.mProgramObject, "SamplerU");
            this.uTextureNames = new int[1];
            GLES20.glGenTextures(1, this.uTextureNames, 0);
            this.vTexture = GLES20.glGetUniformLocation(this.mProgramObject, "SamplerV");
            this.vTextureNames = new int[1];
            GLES20.glGenTextures(1, this.vTextureNames, 0);
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        synchronized (this) {
            this.mViewWidth = width;
            this.mViewHeight = height;
            this.surfaceChanged = true;
            gl.glViewport(0, 0, width, height);
            // Outside RN mode a surface change discards any zoom and reports a width fit at scale
            // 1.
            if (!this.isAdjustByRN) {
                this.mCurrentScale = 1.0f;
                scale(this.mCurrentScale);
                if (this.mCallback != null) {
                    this.mCallback.onZoomFree(-1.0f, this.mCurrentScale);
                }
            }
        }
    }

    /**
     * Zeroing the video size makes onDrawFrame skip drawing and makes the next updateVideoSize
     * reallocate the plane arrays even for the same resolution. The double-click action is dropped
     * so the next double tap subscribes a new one.
     */
    public void surfaceDestroyed() {
        synchronized (this) {
            this.mVideoWidth = 0;
            this.mVideoHeight = 0;
            this.glYData = null;
            this.glUData = null;
            this.glVData = null;
            this.yBuffer = null;
            this.uBuffer = null;
            this.vBuffer = null;
            this.mCurrentScale = 1.0f;
            scale(this.mCurrentScale);
            if (this.mDoubleClickAction != null) {
                this.mDoubleClickAction.destroy();
                this.mDoubleClickAction = null;
            }
        }
    }

    @Override // android.opengl.GLSurfaceView.Renderer
    public void onDrawFrame(GL10 gl) {
        // Called before taking the lock because setViewport synchronizes on this itself.
        setViewport();
        synchronized (this) {
            if (this.mVideoWidth != 0 && this.mVideoHeight != 0) {
                GLES20.glClear(16384);
                GLES20.glUseProgram(this.mProgramObject);
                GLES20.glUniformMatrix4fv(this.glHMatrix, 1, false, this.varyTools.getFinalMatrix(), 0);
                // Both attributes read the same buffer with a 20-byte stride, five 4-byte floats.
                // Position starts at element 0 and texture coordinates at element 3.
                this.mVertices.position(0);
                GLES20.glVertexAttribPointer(this.mPositionLoc, 3, 5126, false, 20, this.mVertices);
                this.mVertices.position(3);
                GLES20.glVertexAttribPointer(this.mTextCoordLoc, 2, 5126, false, 20, this.mVertices);
                GLES20.glEnableVertexAttribArray(this.mPositionLoc);
                GLES20.glEnableVertexAttribArray(this.mTextCoordLoc);
                // The Y plane is uploaded at full video size. The U and V uploads below use half
                // width and half height, matching the quarter-size arrays from updateVideoSize.
                GLES20.glBindTexture(3553, this.yTextureNames[0]);
                GLES20.glTexImage2D(3553, 0, 6409, this.mVideoWidth, this.mVideoHeight, 0, 6409, 5121, this.yBuffer);
                GLES20.glTexParameteri(3553, 10241, 9729);
                GLES20.glTexParameteri(3553, 10240, 9729);
                GLES20.glTexParameterf(3553, 10242, 33071.0f);
                GLES20.glTexParameterf(3553, 10243, 33071.0f);
                GLES20.glActiveTexture(33985);
                GLES20.glBindTexture(3553, this.yTextureNames[0]);
                // The sampler uniforms are bound to units 0, 1 and 2 for the Y, U and V planes in
                // turn.
                GLES20.glUniform1i(this.yTexture, 0);
                GLES20.glBindTexture(3553, this.uTextureNames[0]);
                GLES20.glTexImage2D(3553, 0, 6409, this.mVideoWidth / 2, this.mVideoHeight / 2, 0, 6409, 5121, this.uBuffer);
                GLES20.glTexParameteri(3553, 10241, 9729);
                GLES20.glTexParameteri(3553, 10240, 9729);
                GLES20.glTexParameterf(3553, 10242, 33071.0f);
                GLES20.glTexParameterf(3553, 10243, 33071.0f);
                GLES20.glActiveTexture(33986);
                GLES20.glBindTexture(3553, this.uTextureNames[0]);
                GLES20.glUniform1i(this.uTexture, 1);
                GLES20.glBindTexture(3553, this.vTextureNames[0]);
                GLES20.glTexImage2D(3553, 0, 6409, this.mVideoWidth / 2, this.mVideoHeight / 2, 0, 6409, 5121, this.vBuffer);
                GLES20.glTexParameteri(3553, 10241, 9729);
                GLES20.glTexParameteri(3553, 10240, 9729);
                GLES20.glTexParameterf(3553, 10242, 33071.0f);
                GLES20.glTexParameterf(3553, 10243, 33071.0f);
                GLES20.glActiveTexture(33987);
                GLES20.glBindTexture(3553, this.vTextureNames[0]);
                GLES20.glUniform1i(this.vTexture, 2);
                // Draws the six indices from mIndices as the two triangles of the quad.
                GLES20.glDrawElements(4, 6, 5123, this.mIndices);
                // Blocks until GL has finished drawing, so the plane buffers are no longer being
                // read when setVideoBuffer next replaces them.
                GLES20.glFinish();
                GLES20.glDisableVertexAttribArray(this.mPositionLoc);
                GLES20.glDisableVertexAttribArray(this.mTextCoordLoc);
                return;
            }
            L.i(TAG, "onDrawFrame width or height illegal");
        }
    }

    /**
     * Reallocates only when the size actually changes, and flags mViewChange so the projection is
     * rebuilt. Each chroma plane is a quarter of the luma plane: 1280x720 gives 921600 Y bytes and
     * 230400 bytes each for U and V.
     */
    public void updateVideoSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            L.e(TAG, "illegal video size");
            return;
        }
        if (width != this.mVideoWidth || height != this.mVideoHeight) {
            L.i(TAG, "videoSize changed width: " + width + " height: " + height);
            synchronized (this) {
                this.mVideoWidth = width;
                this.mVideoHeight = height;
                this.mViewChange = true;
                this.yarraySize = width * height;
                this.uvarraySize = this.yarraySize / 4;
                this.glYData = new byte[this.yarraySize];
                this.glUData = new byte[this.uvarraySize];
                this.glVData = new byte[this.uvarraySize];
                this.yBuffer = ByteBuffer.allocate(this.yarraySize);
                this.uBuffer = ByteBuffer.allocate(this.uvarraySize);
                this.vBuffer = ByteBuffer.allocate(this.uvarraySize);
            }
        }
    }

    /**
     * Frames above 15,000,000 pixels are dropped before any sizing is done.
     */
    public void setVideoBuffer(ByteBuffer yData, ByteBuffer uData, ByteBuffer vData, int width, int height) {
        if (width * height > 15000000) {
            return;
        }
        updateVideoSize(width, height);
        synchronized (this) {
            try {
                if (this.yBuffer != null && this.uBuffer != null && this.vBuffer != null) {
                    this.yBuffer.clear();
                    this.uBuffer.clear();
                    this.vBuffer.clear();
                    // Copies exactly one plane's size from each source starting at its current
                    // position, and advances that position. If a source holds fewer bytes, a
                    // BufferUnderflowException ends the copy and is only logged, so the previous
                    // frame's data stays in place.
                    yData.get(this.glYData, 0, this.yarraySize);
                    uData.get(this.glUData, 0, this.uvarraySize);
                    vData.get(this.glVData, 0, this.uvarraySize);
                    // The wrappers handed to glTexImage2D share the arrays just filled, so no
                    // further copy is made.
                    this.yBuffer = ByteBuffer.wrap(this.glYData, 0, this.yarraySize);
                    this.uBuffer = ByteBuffer.wrap(this.glUData, 0, this.uvarraySize);
                    this.vBuffer = ByteBuffer.wrap(this.glVData, 0, this.uvarraySize);
                    return;
                }
                // Reached only when a plane buffer is null; the frame is dropped and the pending
                // view change cleared.
                this.mViewChange = false;
                L.i(TAG, "render return");
            } catch (BufferUnderflowException e) {
                e.printStackTrace();
                L.i(TAG, "BufferUnderflowException: " + e);
            }
        }
    }

    /**
     * Returns true only for the action codes whose handling finishes a gesture or swallows a
     * throttled move; other codes return false. All handling runs under the same lock as drawing,
     * so matrix changes never interleave with a frame.
     */
    public synchronized boolean processTouchEvent(MotionEvent event) {
        // Maps touch pixels to GL coordinates in the range -1 to 1, with y flipped: in a 1000x1000
        // view, a touch at (750, 250) becomes (0.5, 0.5).
        float aimX = ((event.getX() / this.mViewWidth) * 2.0f) - 1.0f;
        float aimY = -(((event.getY() / this.mViewHeight) * 2.0f) - 1.0f);
        // Masking with 255 drops the pointer index bits, so multi-touch down and up events match
        // the single codes below.
        int action = event.getAction() & 255;
        if (action != 2 && action != 6) {
            this.zoomSign = false;
        }
        switch (action) {
            case 0:
                this.mPinchedMode = 1;
                this.x = aimX;
                this.y = aimY;
                this.touchDownTime = System.currentTimeMillis();
                return false;
            case 1:
                this.touchUpTime = System.currentTimeMillis();
                // A press no longer than the double-tap timeout counts as a tap. With a 300 ms
                // timeout, taps released at 100 ms and 250 ms are 150 ms apart, so the second one
                // triggers a double tap.
                if (this.touchUpTime - this.touchDownTime <= CLICK_DURATION_TIME) {
                    if (this.touchUpTime - this.lastSingleClickTime <= CLICK_DURATION_TIME) {
                        if (this.mDoubleClickAction == null) {
                            // The first double tap subscribes through BackPressureUtil; the action
                            // it hands back is kept and reused, and its callback runs
                            // setOnDoubleTap.
                            BackPressureUtil.action(new BackPressureUtil.ICallback() {
                                @Override // com.tuya.smart.camera.ipccamerasdk.utils.BackPressureUtil.ICallback
                                public void onSubscribe(BackPressureUtil.DoubleClickAction action) {
                                    TuyaMonitorRenderer.this.mDoubleClickAction = action;
                                    TuyaMonitorRenderer.this.mDoubleClickAction.doubleClick();
                                }

                                @Override // com.tuya.smart.camera.ipccamerasdk.utils.BackPressureUtil.ICallback
                                public void onCallback() {
                                    TuyaMonitorRenderer.this.setOnDoubleTap();
                                }
                            });
                        } else {
                            this.mDoubleClickAction.doubleClick();
                        }
                        this.lastSingleClickTime = -1;
                        this.touchDownTime = -1;
                        this.touchUpTime = -1;
                    } else {
                        this.lastSingleClickTime = this.touchUpTime;
                    }
                }
                if (this.mCallback != null) {
                    this.mCallback.onRender();
                }
                this.mPinchedMode = 0;
                return true;
            case 2:
                if (this.mPinchedMode == 2) {
                    // Pinch steps are limited to one per 33 ms and ignored once only one pointer
                    // remains.
                    if (System.currentTimeMillis() - this.mLastZoomTime < 33 || event.getPointerCount() == 1) {
                        return true;
                    }
                    float newDist = spacing(event);
                    // Changes under 10 px are ignored to filter jitter. With an origin of 200 px
                    // and a new distance of 260 px, tScale is 1.3 and the scale grows by 30
                    // percent, then clamps to the min and max in scale().
                    if (newDist > 10.0f && Math.abs(newDist - this.mOrigDist) > 10.0f) {
                        float tScale = newDist / this.mOrigDist;
                        this.mCurrentScale *= tScale;
                        this.mOrigDist = newDist;
                        scale(tScale);
                    }
                    this.zoomSign = true;
                    L.d("IOTCamera", "newDist(" + newDist + ") / origDist(" + this.mOrigDist + ") = zoom scale(" + this.mCurrentScale + ")");
                    this.mLastZoomTime = System.currentTimeMillis();
                } else if (this.mPinchedMode == 1) {
                    // Drags are also held off for 33 ms after the last pinch step, since only
                    // zooming updates mLastZoomTime.
                    if (System.currentTimeMillis() - this.mLastZoomTime < 33) {
                        return true;
                    }
                    if (this.x == aimX && this.y == aimY) {
                        return false;
                    }
                    // Translation is the change in GL coordinates since the last move event, so
                    // the picture follows the finger.
                    float tranX = aimX - this.x;
                    float tranY = aimY - this.y;
                    boolean positive = move(tranX, tranY);
                    if (this.mCallback != null) {
                        this.mCallback.onMove(positive);
                    }
                }
                if (this.mCallback != null) {
                    this.mCallback.onRender();
                }
                this.x = aimX;
                this.y = aimY;
                return false;
            case 3:
            case 4:
            default:
                return false;
            case 5:
                // A second finger switches to pinch mode; the reference distance is only recorded
                // when the fingers are more than 10 px apart.
                float newDist2 = spacing(event);
                if (newDist2 > 10.0f) {
                    this.mPinchedMode = 2;
                    this.mOrigDist = newDist2;
                    L.d("IOTCamera", "Action_Pointer_Down -> origDist(" + this.mOrigDist + ")");
                }
                this.mPinchedMode = 2;
                return false;
            case 6:
                // A lifted finger reports the final pinch scale, but only if a zoom step ran
                // during this gesture.
                if (this.mCallback != null && this.mPinchedMode == 2 && this.zoomSign) {
                    this.mCallback.onZoomFree(this.mCurrentScale, this.mCurrentScale);
                }
                this.mPinchedMode = 0;
                return true;
        }
    }

    /**
     * Passes through whatever translate returns; processTouchEvent forwards that value to onMove.
     */
    public boolean move(float x, float y) {
        return this.varyTools.translate(x, y, 0.0f);
    }

    /**
     * Clamps mCurrentScale into the current min and max before applying it, and applies
     * mCurrentScale rather than the argument. The argument is only stored as firstScale on the
     * first call, or stored as mCurrentScale after applying while a surface change is pending.
     */
    public void scale(float scale) {
        this.mCurrentScale = Math.min(this.mCurrentScale, this.mCurrentMaxScale);
        this.mCurrentScale = Math.max(this.mCurrentScale, this.mCurrentMinScale);
        if (this.firstScale == 0.0f && scale > 0.0f) {
            this.firstScale = scale;
            this.mCurrentScale = 1.0f;
            this.varyTools.scale(1.0f, 1.0f, 0.0f);
        } else {
            this.varyTools.scale(this.mCurrentScale, this.mCurrentScale, 0.0f);
            if (this.surfaceChanged) {
                this.mCurrentScale = scale;
            }
        }
    }

    public void setFullScale() {
        this.isFirstFull = true;
    }

    /**
     * Mode 0 resets to scale 1 and reports -1, and mode 1 zooms to firstScale and reports -2. Any
     * other mode leaves the matrix untouched and is reported back as given.
     */
    public void setShowMode(int mode) {
        float widGet;
        L.d(TAG, "setShowMode: " + mode);
        if (mode == 0 || mode == 1) {
            if (mode == 1) {
                widGet = -2.0f;
                this.mCurrentScale = this.firstScale;
            } else {
                widGet = -1.0f;
                this.mCurrentScale = 1.0f;
            }
            this.varyTools.scale(this.mCurrentScale, this.mCurrentScale, 0.0f);
        } else {
            widGet = (float) mode;
        }
        if (this.mCallback != null) {
            this.mCallback.onZoomFree(widGet, this.mCurrentScale);
        }
    }

    /**
     * Switches to RN mode, where -1 and -2 pick the fit scales and any other value is used
     * directly as the scale. Before the first viewport pass the fit scales are still 0, so
     * isAdjustInitScale makes setViewport apply the request again once they are computed.
     */
    public void setScaleMultiple(float sacleWithRN) {
        this.isAdjustByRN = true;
        this.currentScaleMultiple = sacleWithRN;
        L.d(TAG, "setScaleMultiple: " + sacleWithRN);
        if (sacleWithRN == -1.0f) {
            this.mCurrentScale = this.scaleMultipleWidthFull;
        } else if (sacleWithRN == -2.0f) {
            this.mCurrentScale = this.scaleMultipleHeightFull;
        } else {
            this.mCurrentScale = sacleWithRN;
        }
        this.varyTools.scale(this.mCurrentScale, this.mCurrentScale, 0.0f);
        if (this.mCallback != null) {
            this.mCallback.onZoomFree(sacleWithRN, this.mCurrentScale);
        }
        if (this.isFirst) {
            this.isAdjustInitScale = true;
        }
    }

    public float getCurrentScale() {
        return this.mCurrentScale;
    }

    /**
     * Applies the value as given, with no clamping and no onZoomFree callback.
     */
    public void setCurrentScale(float scale) {
        if (this.varyTools != null) {
            this.varyTools.scale(scale, scale, 0.0f);
        }
        this.mCurrentScale = scale;
    }

    public int getPinchedMode() {
        return this.mPinchedMode;
    }
}
