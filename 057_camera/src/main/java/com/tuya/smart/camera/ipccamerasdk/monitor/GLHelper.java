package com.tuya.smart.camera.ipccamerasdk.monitor;

import android.opengl.GLES20;

import com.tuya.smart.android.common.utils.L;

/**
 * Shader and program helpers for the monitors: compiles shaders and builds the YUV program
 * (attributes vPosition and a_texCoord, samplers texture_y/u/v) the YUV monitors draw with.
 */
public final class GLHelper {
    private static final String TAG = "GLHelper";

    private static final String YUV_VERTEX = "attribute vec4 vPosition;\n"
            + "attribute vec2 a_texCoord;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  gl_Position = vPosition;\n"
            + "  tc = a_texCoord;\n"
            + "}\n";

    private static final String YUV_FRAGMENT = "precision mediump float;\n"
            + "uniform sampler2D texture_y;\n"
            + "uniform sampler2D texture_u;\n"
            + "uniform sampler2D texture_v;\n"
            + "varying vec2 tc;\n"
            + "void main() {\n"
            + "  float y = 1.164 * (texture2D(texture_y, tc).r - 0.0625);\n"
            + "  float u = texture2D(texture_u, tc).r - 0.5;\n"
            + "  float v = texture2D(texture_v, tc).r - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.596 * v, y - 0.391 * u - 0.813 * v, y + 2.018 * u, 1.0);\n"
            + "}\n";

    private GLHelper() {
    }

    /** A compiled shader of the type (GL_VERTEX_SHADER / GL_FRAGMENT_SHADER), or 0 when it fails to compile. */
    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            L.e(TAG, "compile shader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** The YUV-to-RGB program. */
    public static int createProgram() {
        return TuyaMonitorRenderer.loadProgram(YUV_VERTEX, YUV_FRAGMENT);
    }

    /** Throws when the last GL call left an error. */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError " + error);
        }
    }
}
