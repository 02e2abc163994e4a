/*
 * Declares a single call for asking a renderer to redraw.
 */
package com.tuya.smart.ipc.yuv.monitor;

public interface IRenderer {

    void requestRender();

}
