/*
 * Each call returns an observable of Response, so callers check isSuccess before reading the data.
 * Queries and the status switch take the device id; the warning text takes none.
 */
package com.tuya.smart.panel.base.interactor.repository;

import com.tuya.smart.panel.base.data.bean.Response;
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;

import io.reactivex.Observable;

/**
 * The cloud side of the offline reminder, as observables of Response.
 */
public interface OfflineStatusRepository {

    Observable<Response<Boolean>> getIsSupportOffLine(String hdId);

    Observable<Response<String>> getOffLineWarnText();

    Observable<Response<UpdateOffLineBean>> setOfflineStatus(String hdId, boolean enable);

    Observable<Response<Boolean>> getOfflineStatus(String hdId);

    void onDestory();
}
