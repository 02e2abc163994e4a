/*
 * Singleton that ties both mesh clients to the current family. A family shift destroys the older
 * and SIG mesh clients. Each family-detail callback, whether from local cache or fresh, starts
 * both clients and asks the SIG mesh client for status. It registers itself with the family
 * service looked up at construction and registers one shared lifecycle observer with the
 * application. MeshAppStartPipeLine does this registering at app start and BlueMeshApp undoes it
 * on logout.
 */
package com.tuya.smart.bluemesh;

import android.app.Application;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.MeshCrossActivityLifecycleObserver;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailExObserver;
import com.tuya.smart.home.sdk.bean.HomeBean;

public class MeshGlobalManager implements OnFamilyChangeObserver, OnFamilyDetailExObserver {

    private static final String TAG = "MeshGlobalManager";
    private MeshCrossActivityLifecycleObserver meshCrossActivityLifecycleObserver=new MeshCrossActivityLifecycleObserver();

    private AbsFamilyService mAbsFamilyService;
    /**
     * The holder class creates the instance on the first getInstance() call, and JVM class
     * initialization makes that happen once even across threads.
     */
    private static class ViewHolder {
        private static MeshGlobalManager instance = new MeshGlobalManager();
    }

    public static MeshGlobalManager getInstance() {
        return ViewHolder.instance;
    }


    /**
     * mAbsFamilyService stays null when no family service is registered, and then both observer
     * methods do nothing.
     */
    public MeshGlobalManager() {
        mAbsFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
    }


    @Override
    public void onFamilyShift(long homeId, String homeName) {
        L.d(TAG, "home change  familyId :" + homeId);
        // Clients are torn down on a shift and come back when the new family's details arrive in
        // the two callbacks below.
        MeshClientManager.getInstance().onDestroy();
        SigMeshClientManager.getInstance().onDestroy();
    }

    @Override
    public void onGetCurrentFamilyDetailFromLocal(HomeBean homeBean) {
        L.d(TAG, "home change2  familyId :" + homeBean.getHomeId());
        MeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().requestMeshStatus();
    }

    @Override
    public void onGetCurrentFamilyDetail(HomeBean homeBean) {
        L.d(TAG, "home change3  familyId :" + homeBean.getHomeId());
        MeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().requestMeshStatus();

    }






    public void registerFamilyShiftObserver() {
        if (mAbsFamilyService != null) {
            mAbsFamilyService.registerFamilyShiftObserver(this);
            mAbsFamilyService.registerFamilyDetailObserver(this);
        }

    }

    public void unRegisterFamilyShiftObserver() {
        if (mAbsFamilyService != null) {
            mAbsFamilyService.unRegisterFamilyShiftObserver(this);
            mAbsFamilyService.unregisterFamilyDetailObserver(this);
        }

    }

    public void registerActivityLifecycle(){
        Application application = MicroContext.getApplication();
        // The same observer object must be passed to unregisterActivityLifecycle, which it is
        // because both use this one field.
        application.registerActivityLifecycleCallbacks(meshCrossActivityLifecycleObserver);
    }
    public void unregisterActivityLifecycle(){
        Application application = MicroContext.getApplication();
        application.unregisterActivityLifecycleCallbacks(meshCrossActivityLifecycleObserver);
    }





}
