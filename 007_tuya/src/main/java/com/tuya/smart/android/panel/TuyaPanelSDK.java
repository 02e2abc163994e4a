/*
 * Static entry point that stores the Application, runs FrescoManager and TuyaSdk initialization,
 * then registers lifecycle callbacks that keep two lists of started activities. Every started
 * activity is appended to one list, and panel React activities are also appended to a second. Both
 * lists drop the activity on stop, so the last element of the general list is the most recently
 * started activity that has not yet stopped. getDevId and getGroupId read launch parameters from
 * that activity, and getActivitySize counts started panel React activities. init must run first,
 * because recordActivities registers its callbacks on the stored Application.
 */
package com.tuya.smart.android.panel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import androidx.annotation.Nullable;

import com.tuya.sdk.panel.base.presenter.TuyaPanel;
import com.tuya.smart.android.network.IApiUrlProvider;
import com.tuya.smart.android.panel.api.ITuyaPanel;
import com.tuya.smart.panel.base.activity.BasePanelReactActivity;
import com.tuya.smart.panel.base.utils.FrescoManager;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.rnplugin.rnpluginapi.RNAPIUtil;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class TuyaPanelSDK {

    /**
     * Holds started BasePanelReactActivity instances only, so it is a subset of mActivities.
     */
    static private List<Activity> mRNActivities = new ArrayList<>();
    /**
     * Holds every activity between onActivityStarted and onActivityStopped, in start order.
     */
    static private List<Activity> mActivities = new ArrayList<>();
    static private Application mApplication;

    public static Application getApplication() {
        return mApplication;
    }

    @Nullable
    public static Activity getCurrentActivity() {
        // Returns null when no activity is between start and stop. For example, starting A,
        // starting B and then stopping B leaves [A], so A is returned.
        if (!mActivities.isEmpty()) {
            return mActivities.get(mActivities.size()-1);
        }
        return null;
    }

    public static String getDevId() {
        return PanelActivityParameterUtil.getDeviceId(getCurrentActivity());
    }

    public static long getGroupId() {
        return PanelActivityParameterUtil.getGroupId(getCurrentActivity());
    }

    @Nullable
    public static int getActivitySize() {
        return mRNActivities.size();
    }

    public static void init(Application application,
                            String appKey,
                            String appSecret) {
        // Delegates to the four-argument init with a null URL provider.
        init(application, appKey, appSecret, null);
    }


    public static void init(Application application,
                            String appKey,
                            String appSecret,
                            IApiUrlProvider apiUrlProvider) {

        // The React Native version is read first and passed to TuyaSdk.init together with the
        // fixed platform string "android".
        String appRnVersion = RNAPIUtil.getAPPRNVersion();
        // Must be assigned before recordActivities runs, since that method registers its callbacks
        // on this field.
        mApplication = application;
        FrescoManager.initFresco(application);
        TuyaSdk.init(application, appKey, appSecret, "android", appRnVersion, apiUrlProvider);

        recordActivities();
    }

    public static ITuyaPanel getPanelInstance() {
        // Returns the TuyaPanel singleton rather than creating an instance on each call.
        return TuyaPanel.getInstance();
    }

    /**
     * Requires mApplication to be set, which init does just before calling this.
     */
    public static void recordActivities() {
        mApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

                // The subclass check decides which started activities also count toward
                // getActivitySize.
                if (activity instanceof BasePanelReactActivity) {
                    mRNActivities.add(activity);
                }

                mActivities.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

                // The isEmpty guard skips removal on an empty list; List.remove removes the first
                // equal element and leaves the list unchanged if the activity is absent.
                if (activity instanceof BasePanelReactActivity
                        && !mRNActivities.isEmpty()) {
                    mRNActivities.remove(activity);
                }

                // Removing on stop rather than on destroy keeps the last element equal to the most
                // recently started activity still running.
                mActivities.remove(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
