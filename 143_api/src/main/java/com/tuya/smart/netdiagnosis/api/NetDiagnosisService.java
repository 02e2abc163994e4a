/*
 * Declares an abstract MicroService with two network-diagnosis entry points, each taking a
 * non-null Android Context; subclasses supply all behavior.
 */
package com.tuya.smart.netdiagnosis.api;

import android.content.Context;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.tuya.smart.api.service.MicroService;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public abstract class NetDiagnosisService extends MicroService {

    /**
     * 开始网络诊断
     */
    public abstract void gotoNetDiagnosis(@NonNull Context context);

    /**
     * 显示网络诊断对话框
     */
    public abstract void showNetDiagnosisDialog(@NonNull Context context);
}
