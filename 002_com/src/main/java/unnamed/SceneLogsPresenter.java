/*
 * Loads a scene's execution logs page by page, plus one log's detail, the scene's own info and an
 * event's exception details, and passes each answer to a view. The constructor used decides which
 * view is set. The SceneLogsView one builds both interactors; the ExceptionDetailView one builds
 * only the logs interactor. So the log-list and scene-detail methods need the first constructor,
 * and loadExceptionDetail needs the second. Each load answers through interactor callbacks, and
 * onDestroy drops both interactors.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.logs.interactor.SceneAndAutoInteractor;
import com.tuya.smart.scene.logs.interactor.SceneLogsInteractor;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.presenter.bean.LogStatusBean;
import com.tuya.smart.scene.logs.view.ExceptionDetailView;
import com.tuya.smart.scene.logs.view.SceneLogsView;

import java.util.ArrayList;
import java.util.List;

public class SceneLogsPresenter extends BasePresenter {
    public Context context;
    public SceneLogsView logsView;
    public ExceptionDetailView exceptionDetailView;

    public SceneLogsInteractor logsInteractor;
    public SceneAndAutoInteractor sceneAndAutoInteractor;

    public SceneLogsPresenter(SceneLogsView logsView, Context mContext) {
        this.logsView = logsView;
        this.context = mContext;
        SceneLogsRepositoryImpl repository = new SceneLogsRepositoryImpl(mContext);
        logsInteractor = new SceneLogsInteractorImpl(repository);
        SceneAndAutoRepositoryImpl andAutoRepository = new SceneAndAutoRepositoryImpl();
        sceneAndAutoInteractor = new SceneAndAutoInteractorImpl(andAutoRepository);
    }

    public SceneLogsPresenter(ExceptionDetailView view, Context mContext) {
        this.context = mContext;
        this.exceptionDetailView = view;
        SceneLogsRepositoryImpl repository = new SceneLogsRepositoryImpl(mContext);
        logsInteractor = new SceneLogsInteractorImpl(repository);
    }


    /**
     * Fetches the first 15 logs and maps each with LogStatusMapper.buildLogStatus(0, log). A null
     * or empty answer still reaches showLogStatus as an empty list, and a failure clears the shown
     * logs.
     */
    public void loadSceneLogs(long bizId) {
        logsInteractor.getSceneLogs(bizId, 15, new SceneLogsInteractor.GetSceneLogsCallback() {
            @Override
            public void onSuccess(List<SceneLog> sceneLogs) {
                List<LogStatusBean> logStatusBeans = new ArrayList<>();
                if (sceneLogs != null && sceneLogs.size() > 0) {
                    for (SceneLog log : sceneLogs) {
                        logStatusBeans.add(LogStatusMapper.buildLogStatus(0, log));
                    }
                }
                logsView.showLogStatus(logStatusBeans);
            }

            @Override
            public void onFailure() {
                logsView.clearLogStatus();
            }

        });

    }

    /**
     * Pages on from the last shown entry, using its event id and exec time as the cursor for the
     * next 15. With no entries, or a null last entry, nothing is requested. New entries are
     * appended instead of replacing the list, and a failure only calls showLoading.
     */
    public void loadMoreSceneLogs(long bizId, List<LogStatusBean> logStatusBeans) {
        if (logStatusBeans != null && logStatusBeans.size() > 0) {
            LogStatusBean lastLog = logStatusBeans.get(logStatusBeans.size() - 1);
            if (lastLog == null) {
                return;
            }
            logsInteractor.getSceneLogsAfter(bizId, 15, lastLog.getEventId(), lastLog.getExecTime(), new SceneLogsInteractor.GetSceneLogsCallback() {
                @Override
                public void onSuccess(List<SceneLog> sceneLogs) {
                    List<LogStatusBean> logStatusBeans = new ArrayList<>();
                    if (sceneLogs != null && sceneLogs.size() > 0) {
                        for (SceneLog log : sceneLogs) {
                            logStatusBeans.add(LogStatusMapper.buildLogStatus(0, log));
                        }
                    }
                    logsView.appendLogStatus(logStatusBeans);
                }

                @Override
                public void onFailure() {
                    logsView.showLoading();
                }
            });
        }
    }

    public void loadSceneDetail(String sceneId) {
        sceneAndAutoInteractor.getSceneDetail(sceneId, new SceneAndAutoInteractor.GetSceneAndAutoDetailCallback() {
            @Override
            public void onSuccess(SmartSceneBean sceneInfo) {
                logsView.showSceneInfo(sceneInfo);
            }

            @Override
            public void onFailure(int errorCode) {
                logsView.showExecStatus(errorCode);
            }
        });

    }

    /**
     * Success shows the detail list for this event, and failure shows the empty view.
     */
    public void loadSceneLogDetail(long bizId, String eventId) {
        logsInteractor.getSceneLogDetail(bizId, eventId, 1, new SceneLogsInteractor.GetSceneLogDetailCallback() {
            @Override
            public void onSuccess(List<SceneLogDetail> sceneLogDetails) {
                logsView.showLogDetails(sceneLogDetails);
            }

            @Override
            public void onFailure() {
                logsView.showEmptyView();
            }
        });
    }

    /**
     * Results go to exceptionDetailView, which only the second constructor sets.
     */
    public void loadExceptionDetail(String eventId) {
        logsInteractor.getExceptionDetail(eventId, new SceneLogsInteractor.GetExceptionDetailCallback() {
            @Override
            public void onSuccess(List<ExecExceptionDetail> exceptionDetails) {
                exceptionDetailView.showDetails(exceptionDetails);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Both interactors are dropped after the base cleanup, so the load methods need them set
        // again before use.
        super.onDestroy();
        logsInteractor = null;
        sceneAndAutoInteractor = null;
    }
}
