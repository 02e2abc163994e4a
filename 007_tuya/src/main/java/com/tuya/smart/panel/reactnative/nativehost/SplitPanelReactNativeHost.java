/*
 * React Native host for split-bundle panels. When a UI path is set, it loads a base bundle from
 * that host's own directory in app storage. It starts in PRE_LOAD state with developer support
 * off, and it adds a camera package when that service is registered.
 */
package com.tuya.smart.panel.reactnative.nativehost;

import android.app.Application;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.facebook.react.common.LifecycleState;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.tuya.smart.panel.reactnative.utils.SplitBundleFileUtil;
import com.syteno.stencil.app.Wgine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class SplitPanelReactNativeHost extends BasePanelReactNativeHost {
    public SplitPanelReactNativeHost(Application application, NativeHostBuilder builder) {
        super(application, builder);
    }

    @Nullable
    @Override
    protected String getJSBundleFile() {
        // With UI path "3", the result is <storageBasePath>/3/<appVersion>base.jsbundle. There is
        // no separator between the version and the file name, which matches the layout of
        // currentVersionBaseBundlePath.
        if (!TextUtils.isEmpty(getBuilder().getUIPath())) {
            return SplitBundleFileUtil.storageBasePath()
                    + File.separator
                    + getBuilder().getUIPath()
                    + File.separator
                    + Wgine.appVersion
                    + SplitBundleFileUtil.BASE_BUNDLE;
        }
        // An empty or null UI path falls back to the base host's bundle choice.
        return super.getJSBundleFile();
    }

    @Override
    public LifecycleState getInitialState() {
        return LifecycleState.PRE_LOAD;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
        ArrayList<ReactPackage> allPackage = new ArrayList<>();
        allPackage.addAll(super.getPackages());
        // The camera package is found through MicroServiceManager. When no implementation is
        // registered, the list holds only the base packages.
        CameraRCTPackageCallerService cameraRCTPackageCallerService = MicroServiceManager.getInstance().findServiceByInterface(CameraRCTPackageCallerService.class.getName());
        if (cameraRCTPackageCallerService != null) {
            allPackage.add(cameraRCTPackageCallerService.createCameraRCTPackage());
        }
        return allPackage;
    }
}
