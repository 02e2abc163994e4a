/*
 * Contract for a scene-editing screen: callers push tasks, conditions, the name, the cover and
 * flags into it, and read back the user's current name, cover URL, icon, colour and top-switch
 * state. It extends the MVP IView type and adds Zigbee gateway validation hooks, loading and tip
 * prompts, and callbacks for preload success or failure.
 */
package com.tuya.smart.scene.edit.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

public interface ISceneEditView extends IView {

    void setHasClickOnce(boolean hasClickOnce);

    void updateTaskList(List<SceneTask> list);

    void updateConditionList(List<SceneCondition> list);

    /**
     * 展示场景名称
     */
    void showSceneName(String content);

    /**
     * 获取场景名称
     */
    String getSceneName();

    /**
     * 展示场景封面图
     */
    void displaySceneImage(String imageUrl, String defIcon, String condIcon);

    /**
     * 获取用户当前选中的场景封面图
     */
    String getBgUrl();

    /**
     * Pushes the pinned-to-top state into the view, while getSwitchTop reads the switch value the
     * user currently has set.
     */
    void isTop(boolean isTop);

    /**
     * 展示场景名称编辑dialog
     */
    void showEditNameDialog(boolean isShow);

    /**
     * 获取当前首页是否置顶状态
     */
    boolean getSwitchTop();

    /**
     * 更新condition类型
     */
    void updateConditionType(int conditionType);

    void showZigbeeValidateView();

    void showDeleteZigbeeValidateView();

    /**
     * 网关列表为空界面，清除task
     */
    void hideZigbeeView(Map<String, Object> bean);

    /**
     * 删除网关条件后，点击返回页面时，清除网关task
     */
    void hideZigbeeViewDelete(Map<String, Object> bean);

    void hideLoadingDialog();

    void showSmartTips();

    void showManualTips();

    void updateEffectivePeriod();

    void needShowUpdateTips(boolean need);

    void isRecommend(boolean isRecommend);

    String getCoverIcon();

    String getCoverColor();

    /**
     * 隐藏zigbee添加触发条件。
     */
    void hideZigeeCondition();

    void showBottomSave();

    void showEnableDialog(String msg);

    void showAttentionToast(String msg);

    void showNumLimitView(boolean show);

    /**
     * 数据预加载回调。
     */
    void preloadSceneDataSuccess();

    /**
     * The failure counterpart of preloadSceneDataSuccess, carrying the error text.
     */
    void preloadSceneDataFailed(String errorMessage);

    boolean isEditPage();

    void finishActivity();
}
