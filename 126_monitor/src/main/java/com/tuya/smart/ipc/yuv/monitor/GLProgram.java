/*
 * Draws one YUV 4:2:0 video frame into either the whole GL viewport or one of its four quarters,
 * using OpenGL ES 2.0. The constructor fixes the window position, which picks a quad and three
 * texture units. buildProgram then creates the shader program and looks up its attribute and
 * uniform handles, buildTextures uploads the Y, U and V planes as single-channel textures, and
 * drawFrame binds those textures and draws the quad. All GL calls need a current GL context on the
 * calling thread. drawFrame relies on both build steps having run first, because the handles and
 * texture ids start at -1.
 */
package com.tuya.smart.ipc.yuv.monitor;

import android.content.Context;
import android.opengl.GLES20;

import com.tuya.smart.camera.ipccamerasdk.monitor.GLHelper;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Program for openGL
 */
public class GLProgram {


    private static final String TAG = GLProgram.class.getSimpleName();
    //global vertices
    private static float squareVertices[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    //top left vertices
    private static float squareVertices1[] = {
            -1.0f, 0.0f,
            0.0f, 0.0f,
            -1.0f, 1.0f,
            0.0f, 1.0f,
    };

    //bottom right vertices
    private static float squareVertices2[] = {
            0.0f, -1.0f,
            1.0f, -1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    //bottom left vertices
    private static float squareVertices3[] = {
            -1.0f, -1.0f,
            0.0f, -1.0f,
            -1.0f, 0.0f,
            0.0f, 0.0f,
    };
    //top right vertices
    private static float squareVertices4[] = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    //texture coordinates
    private static float coordVertices[] = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };
    //position of window [0 -- 4]
    private final int mWinPosition;
    //vertices will be used
    private float[] vertices;
    //program
    private int mProgram;
    /**
     * Attribute and uniform locations filled in by buildProgram; -1 means they have not been
     * looked up yet.
     */
    private int mPositionHandle = -1;
    private int mCoorHandle = -1;
    private int mYHandle = -1;
    private int mUHandle = -1;
    private int mVhandle = -1;
    //texture id
    private int mYId = -1;
    /**
     * Texture names start at -1, so the first buildTextures call generates them; they are
     * generated again whenever the video size changes.
     */
    private int mUId = -1;
    private int mVId = -1;

    /**
     * Set true only after buildProgram has found every handle; setProgramBuilt lets the caller
     * change it from outside.
     */
    private boolean isProgramBuilt = false;
    /**
     * Direct, native-order buffers holding the quad corners and texture coordinates, which GL
     * reads as two floats per vertex.
     */
    private ByteBuffer mVerticesBuffer;
    private ByteBuffer mCoordBuffer;
    //single window video width
    private int mVideoWidth = -1;
    //single window video hight
    private int mVideoHight = -1;
    //use for GLES20.GL_TEXTURE number
    private int mTextureI;
    private int mTextureII;
    private int mTextureIII;
    // used to bind texture sampler
    private int mTextureIindex;
    /**
     * Sampler values for glUniform1i take the unit number, not the GL_TEXTUREn enum that
     * glActiveTexture takes; index k pairs with GL_TEXTUREk.
     */
    private int mTextureIIindex;
    private int mTextureIIIindex;

    /**
     * Positions outside 0 to 4 throw before any state is set: 5 throws, and 0 selects the
     * full-viewport quad.
     */
    public GLProgram(int position, Context context) {
        if (!(position >= 0 && position <= 4)) {
            throw new RuntimeException("position only be 0 -> 4");
        } else {
            mWinPosition = position;
        }
        setUp();
    }

    public GLProgram(int position) {
        if (!(position >= 0 && position <= 4)) {
            throw new RuntimeException("position only be 0 -> 4");
        }
        mWinPosition = position;
        setUp();
    }

    /**
     * Each window gets its own quad and its own three texture units, so several windows can draw
     * in one context without overwriting each other's Y/U/V bindings. For positions 1 to 4 the
     * units are 3*(p-1) to 3*(p-1)+2; position 3 gets units 6, 7 and 8. Position 0 uses the full
     * screen quad and shares units 0 to 2 with position 1.
     */
    private void setUp() {
        switch (mWinPosition) {
            case 1:
                vertices = squareVertices1;
                mTextureI = GLES20.GL_TEXTURE0;
                mTextureII = GLES20.GL_TEXTURE1;
                mTextureIII = GLES20.GL_TEXTURE2;
                mTextureIindex = 0;
                mTextureIIindex = 1;
                mTextureIIIindex = 2;
                break;
            case 2:
                vertices = squareVertices2;
                mTextureI = GLES20.GL_TEXTURE3;
                mTextureII = GLES20.GL_TEXTURE4;
                mTextureIII = GLES20.GL_TEXTURE5;
                mTextureIindex = 3;
                mTextureIIindex = 4;
                mTextureIIIindex = 5;
                break;
            case 3:
                vertices = squareVertices3;
                mTextureI = GLES20.GL_TEXTURE6;
                mTextureII = GLES20.GL_TEXTURE7;
                mTextureIII = GLES20.GL_TEXTURE8;
                mTextureIindex = 6;
                mTextureIIindex = 7;
                mTextureIIIindex = 8;
                break;
            case 4:
                vertices = squareVertices4;
                mTextureI = GLES20.GL_TEXTURE9;
                mTextureII = GLES20.GL_TEXTURE10;
                mTextureIII = GLES20.GL_TEXTURE11;
                mTextureIindex = 9;
                mTextureIIindex = 10;
                mTextureIIIindex = 11;
                break;
            // Only position 0 reaches here, because both constructors reject anything outside 0 to
            // 4.
            default:
                //setup squareVertices by default
                vertices = squareVertices;
                mTextureI = GLES20.GL_TEXTURE0;
                mTextureII = GLES20.GL_TEXTURE1;
                mTextureIII = GLES20.GL_TEXTURE2;
                mTextureIindex = 0;
                mTextureIIindex = 1;
                mTextureIIIindex = 2;
                break;
        }
    }

    public boolean isProgramBuilt() {
        return isProgramBuilt;
    }

    public void setProgramBuilt(boolean programBuilt) {
        isProgramBuilt = programBuilt;
    }


    /**
     * build program and find handles of the attributes and uniforms
     */
    public void buildProgram() {
        // The buffers are filled once per instance from this window's quad, so later calls to
        // buildProgram keep the existing buffers.
        createBuffers(vertices, coordVertices);
        // A program is created only while mProgram is not positive, so a rebuild reuses it and
        // only repeats the lookups.
        if (mProgram <= 0) {
            mProgram = GLHelper.createProgram();
        }
        // Each lookup throws if the name is absent from the linked program, so the GLHelper shader
        // must declare vPosition, a_texCoord, texture_y, texture_u and texture_v. The flag at the
        // end is set only when all five are found.
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "vPosition");
        GLHelper.checkGlError("glGetAttribLocation vPosition");
        if (mPositionHandle == -1) {
            throw new RuntimeException("Could not get attribute location for vPosition");
        }
        mCoorHandle = GLES20.glGetAttribLocation(mProgram, "a_texCoord");
        GLHelper.checkGlError("glGetAttribLocation a_texCoord");
        if (mCoorHandle == -1) {
            throw new RuntimeException("Could not get attribute location for a_texCoord");
        }
        mYHandle = GLES20.glGetUniformLocation(mProgram, "texture_y");
        GLHelper.checkGlError("glGetUniformLocation texture_y");
        if (mYHandle == -1) {
            throw new RuntimeException("Could not get uniform location for texture_y");
        }
        mUHandle = GLES20.glGetUniformLocation(mProgram, "texture_u");
        GLHelper.checkGlError("glGetUniformLocation texture_u");
        if (mUHandle == -1) {
            throw new RuntimeException("Could not get uniform location for texture_u");
        }
        mVhandle = GLES20.glGetUniformLocation(mProgram, "texture_v");
        GLHelper.checkGlError("glGetUniformLocation texture_v");
        if (mVhandle == -1) {
            throw new RuntimeException("Could not get uniform location for texture_v");
        }
        isProgramBuilt = true;
    }

    /**
     * build texture for YUV data
     *
     * @param y      y data width == width
     * @param u      u data width == width/2
     * @param v      v data width == width/2
     * @param width  video width
     * @param height video height
     */
    public void buildTextures(Buffer y, Buffer u, Buffer v, int width, int height) {
        // The first call always counts as a size change because the stored size starts at -1. For
        // example, 640x480 after -1x-1 sets the size and regenerates all three textures.
        boolean videoSizeChanged = (width != mVideoWidth || height != mVideoHight);
        if (videoSizeChanged) {
            mVideoWidth = width;
            mVideoHight = height;
        }

        // building texture for Y data
        if (mYId < 0 || videoSizeChanged) {
            if (mYId > 0) {
                GLES20.glDeleteTextures(1, new int[]{mYId}, 0);
                GLHelper.checkGlError("glDeleteTextures");
            }
            // glGenTextures writes one new texture name into the array, and that name becomes the
            // Y plane's id.
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLHelper.checkGlError("glGenTextures");
            mYId = textures[0];
        }
        // The full-size Y plane is uploaded on every call, even when the texture is reused, so
        // each call replaces the previous frame's pixels.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mYId);
        GLHelper.checkGlError("glBindTexture");
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, mVideoWidth, mVideoHight,
                0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, y);
        GLHelper.checkGlError("glTexImage2D");
        // The minify filter has no mipmap mode because no mipmaps are built; a mipmapped filter
        // would leave the texture incomplete.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);
        // clamp to edge on both axes
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20
                .GL_CLAMP_TO_EDGE);
        // GLES 2.0 requires clamping on both axes for textures whose sides are not powers of two,
        // such as 640x360.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20
                .GL_CLAMP_TO_EDGE);

        //Building texture for U data
        if (mUId < 0 || videoSizeChanged) {
            if (mUId >= 0) {
                GLES20.glDeleteTextures(1, new int[]{mUId}, 0);
                GLHelper.checkGlError("glDeleteTextures");
            }
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLHelper.checkGlError("glGenTextures");
            mUId = textures[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mUId);
        // Chroma planes are half size on each axis: a 640x480 frame gives 320x240 U and V
        // textures, and an odd width such as 641 is truncated to 320.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, mVideoWidth / 2, mVideoHight / 2,
                0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, u);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // clamp to edge on both axes
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);


        //Building texture for V data
        if (mVId < 0 || videoSizeChanged) {
            if (mVId >= 0) {
                GLES20.glDeleteTextures(1, new int[]{mVId}, 0);
                GLHelper.checkGlError("glDeleteTextures");
            }
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLHelper.checkGlError("glGenTextures");
            mVId = textures[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mVId);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, mVideoWidth / 2, mVideoHight / 2,
                0, GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, v);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // clamp to edge on both axes
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * create buffers for Vertices and coord
     *
     * @param vertices      vertices
     * @param coordVertices texture coord
     */
    private void createBuffers(float[] vertices, float[] coordVertices) {
        if (mVerticesBuffer == null) {
            // Each float takes 4 bytes, so the 8-value quad needs 32 bytes. Native byte order is
            // needed because GL reads the raw bytes as platform floats.
            mVerticesBuffer = ByteBuffer.allocateDirect(vertices.length * 4);
            mVerticesBuffer.order(ByteOrder.nativeOrder()).asFloatBuffer().put(vertices);
            // The position is reset to 0 so that GL starts reading at the first float.
            mVerticesBuffer.position(0);
        }
        if (mCoordBuffer == null) {
            mCoordBuffer = ByteBuffer.allocateDirect(coordVertices.length * 4);
            mCoordBuffer.order(ByteOrder.nativeOrder()).asFloatBuffer().put(coordVertices);
            mCoordBuffer.position(0);
        }
    }

    public void drawFrame() {
        // The program is made current first because the glUniform1i calls below apply to the
        // program in use.
        GLES20.glUseProgram(mProgram);
        GLHelper.checkGlError("glUseProgram");
        // A stride of 8 is two 4-byte floats, matching the tightly packed x,y pairs of this
        // window's quad.
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 8, mVerticesBuffer);
        GLHelper.checkGlError("glVertexAttribPointer mPositionHandle");
        GLES20.glEnableVertexAttribArray(mPositionHandle);

        // Texture coordinates put v=1 at the bottom screen corners, so the first uploaded row
        // appears at the top of the quad.
        GLES20.glVertexAttribPointer(mCoorHandle, 2, GLES20.GL_FLOAT, false, 8, mCoordBuffer);
        GLHelper.checkGlError("glVertexAttribPointer maTextureHandle");
        GLES20.glEnableVertexAttribArray(mCoorHandle);

        //bind the Y, U and V textures to this window's texture units
        //and point the shader samplers at those units
        GLES20.glActiveTexture(mTextureI);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mYId);
        GLES20.glUniform1i(mYHandle, mTextureIindex);

        GLES20.glActiveTexture(mTextureII);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mUId);
        GLES20.glUniform1i(mUHandle, mTextureIIindex);

        GLES20.glActiveTexture(mTextureIII);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mVId);
        GLES20.glUniform1i(mVhandle, mTextureIIIindex);


        // Four vertices drawn as a triangle strip form the two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // glFinish blocks until every queued GL command has completed before it returns.
        GLES20.glFinish();

        // Both arrays are disabled again so that the attribute state does not stay enabled after
        // this window's draw.
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mCoorHandle);
    }
}
