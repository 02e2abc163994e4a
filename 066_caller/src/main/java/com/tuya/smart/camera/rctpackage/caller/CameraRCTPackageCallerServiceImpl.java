/*
 * Builds one React Native package for camera screens by merging every plugin package registered
 * under the "camera" business type, and tells whether a device id is a camera. Plugin classes are
 * looked up once, and their no-argument constructors are cached in a static set. Each call then
 * creates fresh instances and wraps them in one package whose module and view manager lists are
 * the concatenation of theirs.
 */
package com.tuya.smart.camera.rctpackage.caller;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.tuya.smart.xplatform.PlatformPluginManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CameraRCTPackageCallerServiceImpl extends CameraRCTPackageCallerService {

    private static Set<Constructor<ReactPackage>>   sConstructorSet = new HashSet<>();

    @Override
    public ReactPackage createCameraRCTPackage() {
        // The cache is filled only while empty, so if no plugin class yields a usable constructor,
        // the lookup runs again on the next call.
        if(sConstructorSet.size() == 0) {
            Set<Class> pluginClassSet = PlatformPluginManager.instance(MicroContext.getApplication()).getRctPackageByBizType("camera");
            if(pluginClassSet != null && pluginClassSet.size() > 0) {
                for(Class pluginClass : pluginClassSet) {
                    try {
                        // Only a public no-argument constructor is found here; a class whose only
                        // constructor takes arguments is dropped by the catch below.
                        Constructor<ReactPackage> constructor = pluginClass.getConstructor();
                        sConstructorSet.add(constructor);
                    } catch (NoSuchMethodException e) {
                        // plugin classes without a public no-arg constructor are skipped
                    }
                }
            }
        }
        // Each call creates new plugin instances, so packages returned by separate calls do not
        // share plugin objects.
        final List<ReactPackage> packages = new ArrayList<>();
        if(sConstructorSet.size() > 0) {
            for(Constructor<ReactPackage>       componentConstructor : sConstructorSet) {
                try {
                    ReactPackage rctPackage = componentConstructor.newInstance();
                    packages.add(rctPackage);
                } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
                    // packages that fail to instantiate are skipped
                }
            }
        }
        // The wrapper captures this list, and HashSet iteration order is unspecified, so the order
        // of merged modules across plugins is not fixed.
        final ReactPackage reactPackage = new ReactPackage() {
            @Override
            public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                List<NativeModule>      result = new ArrayList<>();
                for(ReactPackage p : packages) {
                    List<NativeModule> modules = p.createNativeModules(reactContext);
                    result.addAll(modules);
                }
                return result;
            }

            @Override
            public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                List<ViewManager>      result = new ArrayList<>();
                for(ReactPackage p : packages) {
                    List<ViewManager> modules = p.createViewManagers(reactContext);
                    result.addAll(modules);
                }
                return result;
            }
        };
        return reactPackage;
    }

    /** Cameras are the devices of category "sp". */
    @Override
    public boolean isIPCCategory(String devId) {
        // An unknown device, or one without a product, counts as not a camera.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        return deviceBean != null && deviceBean.getProductBean() != null
                && "sp".equals(deviceBean.getProductBean().getCategory());
    }
}
