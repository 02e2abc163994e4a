/*
 * Matches SceneLogsInteractor's three fetches, but callers pass an explicit time window and a size
 * instead of a page. The failure lookup is keyed by actionId.
 */
package com.tuya.smart.scene.logs.interactor.repository;

import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;

import java.util.List;

/**
 * Scene logs from the cloud; the failures of an action are kept from its run's detail.
 */
public interface SceneLogsRepository {

    interface GetSceneLogsCallback {
        void onSuccess(List<SceneLog> list);

        void onFailure();
    }

    interface GetSceneLogDetailsCallback {
        void onSuccess(List<SceneLogDetail> list);

        void onFailure();
    }

    interface GetSceneExceptionDetailCallback {
        void onSuccess(List<ExecExceptionDetail> list);
    }

    /**
     * startTime and endTime bound the query. This one method also takes lastEventId and
     * lastExecTime, which the interactor splits into two calls.
     */
    void getSceneLogs(long groupId, long startTime, long endTime, int size, String lastEventId, long lastExecTime,
                      GetSceneLogsCallback callback);

    /**
     * Unlike getSceneLogs, this takes a page rather than a size.
     */
    void getSceneLogDetails(long groupId, String eventId, long startTime, long endTime, int page,
                            GetSceneLogDetailsCallback callback);

    /**
     * Keyed by actionId, where the interactor's getExceptionDetail takes an eventId.
     */
    void getExceptionDetail(String actionId, GetSceneExceptionDetailCallback callback);
}
