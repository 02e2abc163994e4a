/*
 * Abstract mesh service built on MicroService. It declares, without implementing, calls to start
 * and stop mesh scanning, filter a scan result, build device and group panel presenters, and hand
 * out the view and more-page managers. Device listeners can also be registered and unregistered by
 * device id.
 */
package com.tuya.smart.mesh;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.api.IDevListener;

public abstract class BlueMeshService extends MicroService {
    public abstract void startMeshSearch();
    public abstract void stopMeshSearch();
    public abstract String scanFiler(Bundle result);

    /**
     * Presenters come back as Object, so callers must cast them to the concrete type they expect.
     */
    public abstract Object getMeshPanelPresenter(Activity activity,String devId);
    public abstract Object getMeshGroupPanelPresenter(Activity activity, String devId, long groupId);
    public abstract Object getTYRCTMeshPanelPresenter(Activity activity, String devId);

    public abstract IBlueMeshViewManager getBlueMeshViewManager(Activity activity);
    public abstract IBlueMeshMoreManager getBlueMeshMoreManager();

    public abstract void registerMeshDevListener(String devId, IDevListener mDevListener);
    public abstract void unregisterMeshDevListener(String devId, IDevListener mDevListener);

}
