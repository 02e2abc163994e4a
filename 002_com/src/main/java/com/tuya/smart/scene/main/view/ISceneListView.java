/*
 * What the scene list page must offer its presenter. Loading and refresh are signalled by paired
 * calls such as showLoading/hideLoading and loadStart/loadFinish. Scene, recommendation,
 * collection, banner and family-name content is updated by separate calls. Single scenes are
 * handled through menus, removals and enable switches by position. The page can also show dialogs
 * for missing permission, running or enabling a scene, and can switch tabs by position, with or
 * without smooth scrolling.
 */
package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.BannerLeadBean;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

public interface ISceneListView {

    void showLoading();

    void showRecommendations();

    void showBanners(List<BannerLeadBean> bannerList);

    void setRefreshing(boolean isRefreshing);

    void hideLoading();

    void showEmptyState();

    void finishPage();

    void showToast(String msg);

    /**
     * Same toast as above, but taking a string resource id instead of ready text.
     */
    void showToast(int stringresId);

    void showMenu(SceneMenuBean sceneMenuBean);

    void showSceneName(String name);

    void hideBanner();

    void showSceneMenuPanel();

    void setSceneEnabled(int position,boolean isEnabled);

    // What the scene list presenter (scene.main.presenter.SceneListPresenter) asks of its page.

    void loadStart();

    void loadFinish();

    void updateSceneList();

    void updateaRecommendList();

    void showCollections();

    void updateFail(String error);

    void removeScene(SceneMenuBean sceneMenuBean);

    void updateFamilyName(String name);

    void isShowFaimlyTitle(boolean isShow);

    void updateIcon();

    void switchTabByPos(int position, boolean smooth);

    void setFirstRecommand(boolean isFirst);

    void checkDefaultSceneTip();

    void showNewSceneMask();

    void showGuideBannerLayer(List<BannerLeadBean> bannerLeadBeans);

    void showNoPermissionDialog();

    void showExecuteDialog(SmartSceneBean bean);

    void showEnableDialog(String sceneId, boolean isAutoType);
}
