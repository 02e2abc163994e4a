/*
 * Converts scene log responses from the home SDK into the log screen's own beans field by field,
 * with toSceneLogDetails passing each entry's nested exception details to toExecExceptionDetails.
 */
package unnamed;

import com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.scene.logs.interactor.bean.ExecExceptionDetail;
import com.tuya.smart.scene.logs.interactor.bean.SceneLog;
import com.tuya.smart.scene.logs.interactor.bean.SceneLogDetail;

import java.util.ArrayList;
import java.util.List;

public class SceneLogConverter {
    /**
     * Returns a new list, empty when the response has no data; the response object itself must not
     * be null.
     */
    public static List<SceneLog> toSceneLogs(SceneLogResBean sceneLogResBean) {
        List<SceneLog> sceneLogs = new ArrayList<>();
        List<SceneLogResBean.SceneLog> list = sceneLogResBean.getDatas();
        if (list != null && list.size() > 0) {
            for (SceneLogResBean.SceneLog sceneLog1 : list) {
                SceneLog sceneLog = new SceneLog();
                sceneLog.setEventId(sceneLog1.getEventId());
                sceneLog.setExecResult(sceneLog1.getExecResult());
                // The rule name is stored as the exec message.
                sceneLog.setExecMessage(sceneLog1.getRuleName());
                sceneLog.setFailureCause(sceneLog1.getFailureCause());
                sceneLog.setRuleId(sceneLog1.getRuleId());
                sceneLog.setExecTime(sceneLog1.getExecTime());
                sceneLog.setUid(sceneLog1.getUid());
                sceneLogs.add(sceneLog);
            }
        }
        return sceneLogs;
    }

    /**
     * A null or empty input gives an empty list, never null, so callers can iterate directly.
     */
    public static List<SceneLogDetail> toSceneLogDetails(List<SceneLogDetailBean> sceneLogDetailBeans) {
        List<SceneLogDetail> sceneLogDetails = new ArrayList<>();
        if (sceneLogDetailBeans != null && sceneLogDetailBeans.size() > 0) {
            for (SceneLogDetailBean sceneLogDetailBean : sceneLogDetailBeans) {
                SceneLogDetail sceneLogDetail = new SceneLogDetail();
                sceneLogDetail.setActionId(sceneLogDetailBean.getActionId());
                sceneLogDetail.setActionEntityId(sceneLogDetailBean.getActionEntityId());
                sceneLogDetail.setActionEntityName(sceneLogDetailBean.getActionEntityName());
                sceneLogDetail.setExecuteTime(sceneLogDetailBean.getExecuteTime());
                sceneLogDetail.setExecStatus(sceneLogDetailBean.getExecStatus());
                sceneLogDetail.setErrorCode(sceneLogDetailBean.getErrorCode());
                sceneLogDetail.setErrorMsg(sceneLogDetailBean.getErrorMsg());
                // The entity URL is stored as the action URL.
                sceneLogDetail.setActionUrl(sceneLogDetailBean.getActionEntityUrl());
                sceneLogDetail.setActionExecutor(sceneLogDetailBean.getActionExecutor());
                // Nested details are converted too; an entry without them gets an empty list
                // rather than null.
                List<ExecExceptionDetail> execExceptionDetails = toExecExceptionDetails(sceneLogDetailBean.getDetail());
                sceneLogDetail.setExecExceptionDetailList(execExceptionDetails);
                sceneLogDetails.add(sceneLogDetail);
            }

        }
        return sceneLogDetails;
    }

    /**
     * Maps detail id and name onto id and name; a null or empty input gives an empty list.
     */
    public static List<ExecExceptionDetail> toExecExceptionDetails(List<SceneLogDetailBean.Detail> details) {
        List<ExecExceptionDetail> execExceptionDetails = new ArrayList<>();
        if (details != null && details.size() > 0) {
            for (SceneLogDetailBean.Detail detail : details) {
                ExecExceptionDetail execExceptionDetail = new ExecExceptionDetail();
                execExceptionDetail.setId(detail.getDetailId());
                execExceptionDetail.setName(detail.getDetailName());
                execExceptionDetail.setMsg(detail.getMsg());
                execExceptionDetail.setStatus(detail.getStatus());
                execExceptionDetail.setIcon(detail.getIcon());
                execExceptionDetails.add(execExceptionDetail);
            }
        }
        return execExceptionDetails;
    }


}
