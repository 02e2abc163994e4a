/*
 * Answers scene count and limit queries for SmartRespority. Counts are the sizes of lists that
 * SceneCacheHelper holds: automations come from getSceneSnapshot and manual scenes from
 * getAllScenes. Limits come from the SceneNumLimitBean that SceneListModelImpl returns, and each
 * limit is -1 when that bean is absent.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.scene.base.bean.SceneNumLimitBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneCacheDataManager;
import com.tuya.smart.scene.main.interactor.respority.SmartRespority;

import java.util.List;

/**
 * Repository职责<p>
 * 获取场景数量及数量上限<p>
 *
 */
public class SceneRepository implements SmartRespority {

    public final SceneListModelImpl limitModel;

    public SceneRepository(Context context, SafeHandler handler) {
        this.limitModel = new SceneListModelImpl(context, handler);
        // The listener handed to cancelSceneRequest has empty callbacks, so nothing from that
        // request reaches this object.
        SceneCacheHelper.getInstance().cancelSceneRequest(new SceneCacheDataManager.SceneDataRequestListener() {
            @Override
            public void onSuc(List<SmartSceneBean> allScenes, List<SmartSceneBean> normalScenes) {

            }

            @Override
            public void onError(String errorCode, String errorMsg) {

            }
        });
    }

    @Override
    public int getSceneNum() {
        return getAutomationScenes().size();
    }

    @Override
    public int getSceneLimitNum() {
        SceneNumLimitBean limitBean = limitModel.getSceneNumLimit();
        if (limitBean != null) {
            return limitBean.getAutomationLimit();
        }

        // -1 means the limit is unknown, so callers comparing it with a count must check for it.
        return -1;
    }

    @Override
    public int getMaunalNum() {
        return getNormalScenes().size();
    }

    @Override
    public int getMaunalLimitNum() {
        SceneNumLimitBean limitBean = limitModel.getSceneNumLimit();
        if (limitBean != null) {
            return limitBean.getSceneLimit();
        }

        // Same rule as getSceneLimitNum(): -1 when limitModel has no data.
        return -1;
    }

    /**
     * The cache is read again on each call, so counts follow its current state.
     */
    public final List<SmartSceneBean> getAutomationScenes() {
        return SceneCacheHelper.getInstance().getSceneSnapshot();
    }

    public final List<SmartSceneBean> getNormalScenes() {
        return SceneCacheHelper.getInstance().getAllScenes();
    }
}
