/*
 * Panel host that loads its JS bundle from the builder's UI path when one is given, and falls back
 * to the default bundle otherwise. It adds a camera package to the base packages when the builder
 * asks for one and a camera service provides it.
 */
package com.tuya.smart.panel.reactnative.nativehost;

import android.app.Application;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.tuya.smart.panel.reactnative.utils.PanelProfileUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;

import java.util.ArrayList;
import java.util.List;

public class IntegratedPanelReactNativeHost extends BasePanelReactNativeHost {

    public IntegratedPanelReactNativeHost(Application application,NativeHostBuilder builder) {
        super(application,builder);
    }

    @Nullable
    @Override
    protected String getJSBundleFile() {
        String uiPath = getBuilder().getUIPath();
        if (!TextUtils.isEmpty(uiPath)) {
            // Example: a non-empty UI path is mapped by TYRCTFileUtil.RNUIMainPath to the main
            // bundle file under that path.
            return TYRCTFileUtil.RNUIMainPath(uiPath);
        } else {
            return super.getJSBundleFile();
        }
    }
    @Override
    protected List<ReactPackage> getPackages() {
        ArrayList<ReactPackage> allPackage = new ArrayList<>();
        allPackage.addAll(super.getPackages());
        // The camera package is skipped quietly when getCameraPackage returns null.
        if (getBuilder().isNeedCamera()) {
            ReactPackage cameraPackage = PanelProfileUtil.getCameraPackage();
            if (cameraPackage != null) {
                allPackage.add(cameraPackage);
            }
        }
        return allPackage;
    }
}
