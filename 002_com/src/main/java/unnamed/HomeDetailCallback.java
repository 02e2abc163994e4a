/*
 * Finishes the home-detail request started by CurrentFamilyGetter, reaching the scene model
 * through that getter's listModel field.
 */
package unnamed;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

public class HomeDetailCallback implements ITuyaHomeResultCallback {
    public final CurrentFamilyGetter currentFamilyGetter;

    public HomeDetailCallback(CurrentFamilyGetter currentFamilyGetter) {
        this.currentFamilyGetter = currentFamilyGetter;
    }

    @Override
    public void onSuccess(HomeBean homeBean) {
        // Cached scenes are shown first, then a fresh list is requested; on error only the cached
        // step runs.
        currentFamilyGetter.listModel.loadScenesFromCache();
        currentFamilyGetter.listModel.loadSceneList();
    }

    @Override
    public void onError(String errorCode, String errorMessage) {
        currentFamilyGetter.listModel.loadScenesFromCache();
    }
}
