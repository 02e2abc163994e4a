/*
 * Scene tab entry that forwards each call to the SceneMainService found through MicroContext's
 * service manager. The service is looked up again on every call rather than kept. When no service
 * is registered, the indicator and fragment come back null, and the enter and leave hooks do
 * nothing beyond the base class.
 */
package unnamed;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.api.SceneMainService;

public class SceneTabWidget extends BaseTabWidget implements ITabGetter {
    public SceneTabWidget() {
    }

    /**
     * The service's indicator view gets its content description from auto_test_tab_smart before it
     * is returned.
     */
    public View getIndicatorView(Context context) {
        SceneMainService service = (SceneMainService) MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
        if (null != service) {
            View view = service.getIndicatorView(context);
            view.setContentDescription(context.getResources().getString(R.string.auto_test_tab_smart));
            return view;
        } else {
            return null;
        }
    }

    public Fragment getFragment() {
        SceneMainService service = (SceneMainService) MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
        return null != service ? service.getFragment() : null;
    }

    /**
     * In both onEnter and onLeave, the base class is notified first and then the service.
     */
    @Override
    public void onEnter() {
        super.onEnter();
        SceneMainService service = (SceneMainService) MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
        if (null != service) {
            service.onTabEnter();
        }

    }

    @Override
    public void onLeave() {
        super.onLeave();
        SceneMainService service = (SceneMainService) MicroContext.getServiceManager().findServiceByInterface(SceneMainService.class.getName());
        if (null != service) {
            service.onTabLeave();
        }

    }
}
