/*
 * Family-info callback for SceneListModelImpl: once the current home id arrives, scenes load from
 * the cache straight away if the SDK already holds that home's bean; otherwise the home detail is
 * fetched first and HomeDetailCallback continues.
 */
package unnamed;

import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;

public class CurrentFamilyGetter  implements OnCurrentFamilyGetter  {
    public final SceneListModelImpl listModel;

    public CurrentFamilyGetter( SceneListModelImpl sceneListModelImpl) {
        this.listModel = sceneListModelImpl;
    }

    @Override
    public void onCurrentFamilyInfoGet(long homeId, String homeName) {
        HomeBean bean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (bean == null) {
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new HomeDetailCallback(this));
        } else {
            listModel.loadScenesFromCache();
        }
    }
}
