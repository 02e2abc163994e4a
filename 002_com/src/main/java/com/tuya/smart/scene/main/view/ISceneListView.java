package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.BannerLeadBean;
import com.tuya.smart.scene.base.bean.SceneMenuBean;

import java.util.List;

public interface ISceneListView {

    void showLoading();

    void showRecommendations();

    void showBanners(List<BannerLeadBean> bannerList);

    void setRefreshing(boolean isRefreshing);

    void hideLoading();

    void showEmptyState();

    void finishPage();

    /**
     * Overloaded: this one shows literal text, the next a string resource id.
     */
    void showToast(String msg);

    void showToast(int stringresId);

    void showMenu(SceneMenuBean sceneMenuBean);

    void showSceneName(String name);

    void hideBanner();

    void showSceneMenuPanel();

    /**
     * position is the list index of the row whose switch state changes.
     */
    void setSceneEnabled(int position,boolean isEnabled);

}
