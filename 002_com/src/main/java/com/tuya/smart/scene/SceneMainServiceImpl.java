package com.tuya.smart.scene;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.scene.api.SceneMainService;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.tab.TuyaTabConfig;
import com.tuya.smart.scene.main.fragment.SceneListFragment;

/**
 * The scenes tab: the shell's tab item and the scene list page. Scene runs show on the built-in screen.
 */
public class SceneMainServiceImpl extends SceneMainService {

    @Override
    public View getIndicatorView(Context context) {
        // the shell's tab item, titled and tinted as the app's tab config says (as the other tabs are)
        ITabItemUi tabItem = TuyaTabConfig.getInstance().makeTabItem(context);
        tabItem.setTitle(TuyaTabConfig.getInstance().getTitle(context, TuyaTabConfig.SCENE));
        Drawable drawable = TuyaTabConfig.getInstance().getCustomDrawable(context, TuyaTabConfig.SCENE);
        if (drawable != null) {
            tabItem.setIconDrawable(drawable);
        } else {
            tabItem.setIconDrawable(R.drawable.ty_tabbar_scene_normal, R.drawable.ty_tabbar_scene_select);
            tabItem.setIconColorFilter(TuyaTabConfig.getInstance().getIconNormalColor(), TuyaTabConfig.getInstance().getIconSelectedColor());
        }
        return tabItem.getContentView();
    }

    @Override
    public Fragment getFragment() {
        return new SceneListFragment();
    }

    @Override
    public void onTabEnter() {
        // the tab's page fetches its recommendations again: devices paired since bring their own
        SceneEventSender.sendAddSceneFromRecommand();
    }

    @Override
    public void onTabLeave() {
    }

    @Override
    public String getSceneExecuteActivity() {
        return "";
    }
}
