/*
 * React Native view manager that builds an app-compat Toolbar for a panel screen. Creating a view
 * reads the device ID, group ID and home ID through the current activity. TopBarFactory then picks
 * a device or group manager from them, and that manager supplies the initial title. React props
 * set the back icon, the right menu and the title. The back icon finishes the current activity,
 * and a menu tap is handed to the manager.
 */
package com.tuya.smart.rnplugin.tyrcttopbar;

import android.app.Activity;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.rnplugin.tyrcttopbar.topbar.ITopBarManager;
import com.tuya.smart.rnplugin.tyrcttopbar.topbar.TopBarFactory;

public class TYRCTTopBar extends AbsRCTTopBar {

    private static final String EXTRA_HOME_ID = "home_id";

    /**
     * Assigned by each createViewInstance call and read later by the menu click handler.
     */
    private ITopBarManager mTopBarManager;

    /**
     * Used at click time to find the activity to finish.
     */
    private ReactApplicationContext mContext;

    @Override
    public String getName() {
        return "TYRCTTopBar";
    }

    public TYRCTTopBar(ReactApplicationContext reactContext) {
        mContext = reactContext;
    }


    @Override
    protected Toolbar createViewInstance(final ThemedReactContext reactContext) {

        Activity activity = reactContext.getCurrentActivity();

        // Stays 0 when there is no current activity or its intent lacks the home_id extra.
        long homeID=0;

        if(activity!=null){
            homeID =  activity.getIntent().getLongExtra(EXTRA_HOME_ID,0);
        }

        PanelConfigOutside config = new PanelConfigOutside.Builder()
                .setDeviceID(PanelActivityParameterUtil.getPanelDeviceID(activity))
                .setGroupID(PanelActivityParameterUtil.getGroupId(activity))
                .setHomeId(homeID)
                .build();

        mTopBarManager = TopBarFactory.getTopBar(config);

        Toolbar toolbar = new Toolbar(reactContext);
        toolbar.setPopupTheme(R.style.ToolbarPopupTheme);
        toolbar.setTitleTextAppearance(reactContext, R.style.toolbar_action_text);
        // The initial title is the manager's device or group name; a title prop applied later
        // replaces it.
        toolbar.setTitle(mTopBarManager.getTitle());

        return toolbar;
    }


    @ReactProp(name = "showBackIcon")
    @Override
    public void setShowBackIcon(Toolbar view, boolean showBackIcon) {
        if (showBackIcon) {
            view.setNavigationIcon(R.drawable.tysmart_back_white);
            view.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is looked up when the icon is clicked. The null and isFinishing
                    // checks avoid calling finish on a missing or already finishing activity.
                    if (null != mContext.getCurrentActivity() && !mContext.getCurrentActivity().isFinishing()) {
                        mContext.getCurrentActivity().finish();
                    }
                }


            });
        }
    }

    @ReactProp(name = "showRightMenu")
    @Override
    public void setShowRightMenu(Toolbar view, boolean showRightMenu) {
        if (showRightMenu) {
            view.inflateMenu(R.menu.toolbar_default);
            view.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Returning false tells the Toolbar the item click was not consumed.
                    mTopBarManager.gotoMoreActivity();
                    return false;
                }
            });
        }
    }

    @ReactProp(name = "title")
    @Override
    public void setTitle(Toolbar view, String title) {
        view.setTitle(title);
    }
}
