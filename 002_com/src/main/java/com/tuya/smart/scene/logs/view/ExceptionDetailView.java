package com.tuya.smart.scene.logs.view;

import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;

import java.util.List;

/**
 * The failure details of one action of a scene run.
 */
public interface ExceptionDetailView {
    void showDetails(List<ExecExceptionDetail> details);
}
