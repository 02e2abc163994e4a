/*
 * Pairs a model that supplies a device's preset point names with a view that receives them for
 * display.
 */
package com.tuya.smart.ipc.presetpoint.contract;

import java.util.List;

/**
 * <pre>
 *     Desc  预置点相关模块
 * </pre>
 */
public interface CameraPresetPointContract {


    interface ICameraPresetPointModel {

        List<String> getPresetSetPoints();

    }


    interface ICameraPresetPointView {

        void updatePresetPoint(List<String> points);
    }


}
