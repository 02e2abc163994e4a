/*
 * Backs a page that reorders or deletes scenes. getSceneList fills the view from the cached manual
 * or smart scene list. Sort and delete requests go to the model, which reports back through
 * handler messages. On success the presenter closes the page or updates the view and asks for an
 * app-wide UI refresh; on failure it shows a toast.
 */
package com.tuya.smart.scene.main.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.main.model.ISceneSortModel;
import com.tuya.smart.scene.main.model.SceneSortModel;
import com.tuya.smart.scene.main.view.ISceneSortView;
import com.syteno.stencil.event.EventSender;

import java.util.List;

public class SceneSortPresenter extends BasePresenter {

    private ISceneSortModel mModel;
    private ISceneSortView mView;

    public static final int WHAT_SORT_SUC = 0x5DC;
    public static final int WHAT_SORT_FAIL = 0x5DD;
    public static final int WHAT_DELETE_SUC = 0x5DE;
    public static final int WHAT_DELETE_FAIL = 0x5DF;

    public SceneSortPresenter(Context context, ISceneSortView view) {
        mModel = new SceneSortModel(context, mHandler);
        mView = view;
    }

    public void sortScene(List<SmartSceneBean> beans) {
        mModel.sortScene(beans);
    }

    public void deleteScene(SmartSceneBean bean) {
        mModel.deleteScene(bean);
    }

    /**
     * Type 0 selects the manual scenes; every other value selects the smart scenes.
     */
    public void getSceneList(int type) {
        if (type == 0) {
            List<SmartSceneBean> smartSceneBeans = SceneDataModelManager.getInstance().getManualSceneBeans();
            mView.updateData(smartSceneBeans);
        } else {
            List<SmartSceneBean> smartSceneBeans = SceneDataModelManager.getInstance().getSmartSceneBeans();
            mView.updateData(smartSceneBeans);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_SORT_SUC:
                // The page closes first, then an app-wide UI update is requested so other screens
                // reload the new order.
                mView.finishActivity();
                EventSender.sendUIUpdateRequest();
                break;
            case WHAT_SORT_FAIL:
                mView.showToast(R.string.ty_sort_fail);
                break;
            case WHAT_DELETE_SUC:
                mView.showToast(R.string.ty_del_scene_succ);
                mView.removeSuc();
                EventSender.sendUIUpdateRequest();
                break;
            case WHAT_DELETE_FAIL:
                // A failed delete shows the error text from the Result, while a failed sort shows
                // a fixed string.
                Result result = (Result) msg.obj;
                mView.showToast(result.error);
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
