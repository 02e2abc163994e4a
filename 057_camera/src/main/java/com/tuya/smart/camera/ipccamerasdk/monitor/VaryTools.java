package com.tuya.smart.camera.ipccamerasdk.monitor;

import android.opengl.Matrix;

/**
 * The monitor's view matrices: projection, camera and the zoom/pan of the picture. The final
 * matrix is projection x camera x (translate x scale).
 */
public class VaryTools {
    private final float[] projection = new float[16];
    private final float[] camera = new float[16];
    private float[] first;
    private float scale = 1.0f;
    private float dx;
    private float dy;

    public VaryTools() {
        Matrix.setIdentityM(projection, 0);
        Matrix.setIdentityM(camera, 0);
    }

    public void ortho(float left, float right, float bottom, float top, float near, float far) {
        Matrix.orthoM(projection, 0, left, right, bottom, top, near, far);
    }

    public void setCamera(float ex, float ey, float ez, float cx, float cy, float cz, float ux, float uy, float uz) {
        Matrix.setLookAtM(camera, 0, ex, ey, ez, cx, cy, cz, ux, uy, uz);
    }

    /** Keeps the matrix the picture is drawn with before any zoom or pan. */
    public void setFirstMatrixCurrent(float[] matrix) {
        first = matrix.clone();
    }

    /** Sets the zoom (not cumulative); a pan beyond the zoomed picture's edge is pulled back. */
    public void scale(float x, float y, float z) {
        scale = x;
        dx = clamp(dx);
        dy = clamp(dy);
    }

    /** Pans the zoomed picture; false when it is already at that edge and nothing moved. */
    public boolean translate(float x, float y, float z) {
        float nx = clamp(dx + x);
        float ny = clamp(dy + y);
        boolean moved = nx != dx || ny != dy;
        dx = nx;
        dy = ny;
        return moved;
    }

    private float clamp(float v) {
        float limit = Math.max(0, scale - 1.0f);
        return Math.max(-limit, Math.min(limit, v));
    }

    public float[] getFinalMatrix() {
        float[] base = first;
        if (base == null) {
            base = new float[16];
            Matrix.multiplyMM(base, 0, projection, 0, camera, 0);
        }
        float[] model = new float[16];
        Matrix.setIdentityM(model, 0);
        Matrix.translateM(model, 0, dx, dy, 0);
        Matrix.scaleM(model, 0, scale, scale, 1.0f);
        float[] out = new float[16];
        Matrix.multiplyMM(out, 0, base, 0, model, 0);
        return out;
    }
}
