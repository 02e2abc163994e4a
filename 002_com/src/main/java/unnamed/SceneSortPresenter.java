/*
 * Backs a scene sort screen. loadScenes fills the view from SceneCacheHelper, while sortScenes and
 * deleteScene go to the model. The model's outcome messages come back through mHandler to
 * handleMessage, which updates the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.tuya.smart.scene.main.model.ISceneSortModel;
import com.tuya.smart.scene.main.view.ISceneSortView;
import com.syteno.stencil.event.EventSender;

import java.util.List;

public class SceneSortPresenter extends BasePresenter {
    public ISceneSortModel model;

    public ISceneSortView view;

    public SceneSortPresenter(Context context, ISceneSortView view) {
        Activity activity = (Activity) context;
        model = new SceneSortModelImpl(context, mHandler);
        this.view = view;
    }

    public void sortScenes(List<SmartSceneBean> sceneList) {

        model.sortScene(sceneList);
    }

    public void deleteScene(SmartSceneBean smartSceneBean) {
        model.deleteScene(smartSceneBean);
    }

    public void loadScenes(int mSortType) {
        // Sort type 0 shows all cached scenes; any other value shows the cache's scene snapshot.
        if (mSortType == 0) {

            List<SmartSceneBean> sceneBeans = SceneCacheHelper.getInstance().getAllScenes();
            view.showSortedScenes(sceneBeans);

        } else {

            List<SmartSceneBean> sceneBeans = SceneCacheHelper.getInstance().getSceneSnapshot();
            view.showSortedScenes(sceneBeans);

        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // 1500 closes the activity and broadcasts a UI update request. 1501 toasts the
        // sort-failure text. 1502 toasts the delete-success text, refreshes the list and
        // broadcasts. 1503 toasts the Result's error. Every code also reaches the base handler.
        switch (msg.what) {

            case 1500: {
                view.finishActivity();
                EventSender.sendUIUpdateRequest();
            }
            break;
            case 1501:
                view.showToast(R.string.ty_sort_fail);

                break;
            case 1502:

                view.showToast(R.string.ty_del_scene_succ);
                view.refreshList();
                EventSender.sendUIUpdateRequest();
                break;
            case 1503:
                Result result = (Result) msg.obj;

                view.showToast(result.error);

                break;
        }

        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The model is destroyed before the base presenter's own teardown runs.
        model.onDestroy();
        super.onDestroy();
    }

}
