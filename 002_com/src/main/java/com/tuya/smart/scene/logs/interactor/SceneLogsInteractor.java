/*
 * Each fetch answers through its own callback rather than a return value. Logs and run details
 * report either a list or a bare failure, while exception detail has only a success path.
 */
package com.tuya.smart.scene.logs.interactor;

import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;

import java.util.List;

/**
 * The scene runs of a home over the last week, the actions of one run, and the failures of one
 * action.
 */
public interface SceneLogsInteractor {

    interface GetSceneLogsCallback {
        void onSuccess(List<SceneLog> sceneLogs);

        void onFailure();
    }

    interface GetSceneLogDetailCallback {
        void onSuccess(List<SceneLogDetail> sceneLogDetails);

        void onFailure();
    }

    interface GetExceptionDetailCallback {
        /**
         * No failure method, so a caller gets no call at all when the lookup does not succeed.
         */
        void onSuccess(List<ExecExceptionDetail> exceptionDetails);
    }

    void getSceneLogs(long groupId, int page, GetSceneLogsCallback callback);

    /**
     * lastEventId and lastExecTime match SceneLog's eventId and execTime in type, so they can be
     * taken from a log already received.
     */
    void getSceneLogsAfter(long groupId, int page, String lastEventId, long lastExecTime, GetSceneLogsCallback callback);

    /**
     * eventId matches SceneLog.getEventId's type.
     */
    void getSceneLogDetail(long groupId, String eventId, int page, GetSceneLogDetailCallback callback);

    /**
     * Needs no groupId or page, unlike the other three.
     */
    void getExceptionDetail(String eventId, GetExceptionDetailCallback callback);
}
