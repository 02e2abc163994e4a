/*
 * Receives the service state from FaceServiceStatuePresenter, null when the query failed.
 */
package com.tuya.smart.ipc.recognition.view;

import com.tuya.smart.ipc.recognition.bean.FaceServiceStatueBean;

public interface IFaceAddedServiceStatueView {
    void updateServiceState(FaceServiceStatueBean faceServiceStatueBean);

}
