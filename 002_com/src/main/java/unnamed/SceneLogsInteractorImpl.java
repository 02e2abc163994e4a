/*
 * Passes scene log queries for a group to the repository over a shared time window and forwards
 * the results to caller callbacks; a null callback is ignored. getSceneLogs always resets the
 * window to the week ending now. getSceneLogsAfter and getSceneLogDetail reuse the stored window,
 * creating one the same way only if none has been set, so later pages and details stay within the
 * window of the first listing.
 */
package unnamed;

import com.tuya.smart.scene.logs.interactor.SceneLogsInteractor;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;
import com.tuya.smart.scene.logs.interactor.repository.SceneLogsRepository;

import java.util.List;

public class SceneLogsInteractorImpl implements SceneLogsInteractor {
    public SceneLogsRepository repository;
    /**
     * Zero means the window has not been set yet.
     */
    public long endTime=0;
    public long startTime=0;
    public SceneLogsInteractorImpl(SceneLogsRepository repository) {
        this.repository = repository;
    }

    @Override
    public void getSceneLogs(long groupId, int page, final GetSceneLogsCallback callback) {
        // Each call moves the window forward to the current time.
        endTime =System.currentTimeMillis();
        // one week before the end time
        startTime =endTime-604800000L;
        // The first page is requested with an empty period id and sequence id 0.
        this.repository.getSceneLogs(groupId, startTime, endTime, page, "", 0L, new SceneLogsRepository.GetSceneLogsCallback() {
            @Override
            public void onSuccess(List<SceneLog> list) {
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    @Override
    public void getSceneLogsAfter(long groupId, int page, String periodId, long seqId, final GetSceneLogsCallback callback) {
        // Keeps the window from getSceneLogs so paging does not shift while the user scrolls.
        if(endTime ==0) {
            endTime = System.currentTimeMillis();
        }
        if(startTime ==0){
            startTime =endTime-604800000L;
        }
        this.repository.getSceneLogs(groupId, startTime, endTime, page, periodId, seqId, new SceneLogsRepository.GetSceneLogsCallback() {
            @Override
            public void onSuccess(List<SceneLog> list) {
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    @Override
    public void getSceneLogDetail(long groupId, String procId,int page, final GetSceneLogDetailCallback callback) {
        // Uses the same window as the listing that the detail came from.
        if(endTime ==0) {
            endTime = System.currentTimeMillis();
        }
        if(startTime ==0){
            startTime =endTime-604800000L;
        }
        this.repository.getSceneLogDetails(groupId,procId, startTime, endTime,page, new SceneLogsRepository.GetSceneLogDetailsCallback() {
            @Override
            public void onSuccess(List<SceneLogDetail> list) {
                if (callback != null) {
                    // A null or empty detail list is reported as a failure, not as an empty
                    // success.
                    if (list != null && list.size() > 0) {
                        callback.onSuccess(list);
                    } else {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    @Override
    public void getExceptionDetail(String procId, final GetExceptionDetailCallback callback) {
        // Only onSuccess is implemented here, so this method forwards successful results only.
        this.repository.getExceptionDetail(procId, new SceneLogsRepository.GetSceneExceptionDetailCallback() {
            @Override
            public void onSuccess(List<ExecExceptionDetail> list) {
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }
        });
    }
}
