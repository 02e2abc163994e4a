/*
 * Sets up a React Native host for device panels. Developer mode follows the builder's debug flag.
 * The instance manager gets React Native's MainReactPackage plus plugin packages registered under
 * the "panel" business type. Plugin constructors are found once and cached in a static set that
 * every host shares, while each getPackages call makes fresh package objects. Outside developer
 * mode, a native module exception handler collects panel details (UI id and version, split mode,
 * device and product ids, RN version, thread) and logs the stack trace.
 */
package com.tuya.smart.panel.reactnative.nativehost;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.utils.PanelProfileUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.xplatform.PlatformPluginManager;
import com.syteno.stencil.utils.PreferencesUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BasePanelReactNativeHost extends ReactNativeHost {

    public static final String TYRCT_IS_RN_DEBUG = "tyrct_is_rn_debug";
    private NativeHostBuilder mBuilder;
    /**
     * No-argument constructors of plugin packages, shared by every host; filled only while empty.
     */
    private static Set<Constructor<ReactPackage> > sConstructorSet = new HashSet<>();
    /**
     * The builder is kept for later reads of the debug flag, UI path and camera option.
     */
    BasePanelReactNativeHost(Application application, NativeHostBuilder builder) {
        super(application);
        mBuilder = builder;
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // createReactInstanceManager reads this twice, so the builder's debug flag must not change
        // while the manager is being built.
        return PanelProfileUtil.isRNDebug(mBuilder);
    }

    @Override
    protected List<ReactPackage> getPackages() {
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MainReactPackage());
        // If no plugin class yields a public no-argument constructor, the set stays empty and the
        // lookup runs again on the next call.
        if (sConstructorSet.size()==0) {
            Set<Class> pluginClassSet = PlatformPluginManager.instance(getApplication()).getRctPackageByBizType("panel");
            if (pluginClassSet != null && pluginClassSet.size()>0) {
                for (Class c :
                        pluginClassSet) {
                    try {
                        // getConstructor finds only a public no-argument constructor; classes
                        // without one are logged and skipped.
                        Constructor<ReactPackage> constructor = c.getConstructor();
                        sConstructorSet.add(constructor);
                    } catch (NoSuchMethodException e) {
                        L.e("getPackages",e.getMessage());
                    }
                }
            }
        }
        // The AMap package is held back so it can be appended after every other package.
        ReactPackage amapPackage = null;
        if (sConstructorSet.size() > 0) {
            for (Constructor<ReactPackage> componentConstructor :
                    sConstructorSet) {
                try {
                    // A new instance is created on each call, so separate instance managers never
                    // share package objects; a failed instantiation is logged and skipped.
                    ReactPackage rctPackage = componentConstructor.newInstance();
                    // The match is on the simple class name. Example: plugins A, TYRCTAMapPackage
                    // and B give Main, A, B, TYRCTAMapPackage, though A and B come in HashSet
                    // order.
                    if ("TYRCTAMapPackage".equals(rctPackage.getClass().getSimpleName())) {
                        amapPackage = rctPackage;
                    } else {
                        packages.add(rctPackage);
                    }
                } catch (InstantiationException e) {
                    L.e("getPackages",e.getMessage());
                } catch (IllegalAccessException e) {
                    L.e("getPackages",e.getMessage());
                } catch (InvocationTargetException e) {
                    L.e("getPackages",e.getMessage());
                }
            }
        }
        if (amapPackage != null) {
            packages.add(amapPackage);
        }
        return packages;
    }

    @Override
    protected ReactInstanceManager createReactInstanceManager() {
        // The initial lifecycle state comes from getInitialState, so a subclass can override it.
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSMainModulePath(getJSMainModuleName())
                .setUseDeveloperSupport(getUseDeveloperSupport())
                .setRedBoxHandler(getRedBoxHandler())
                .setJavaScriptExecutorFactory(getJavaScriptExecutorFactory())
                .setUIImplementationProvider(getUIImplementationProvider())
                .setInitialLifecycleState(getInitialState());
        // In developer mode no handler is set, so exceptions are left to React Native's own
        // developer handling.
        if (!getUseDeveloperSupport()) {
            builder.setNativeModuleCallExceptionHandler(getNativeModuleCallExceptionHandler());
        }
        for (ReactPackage reactPackage : getPackages()) {
            builder.addPackage(reactPackage);
        }

        // Subclasses may return a UI-specific path here; the value is written to preferences even
        // when it is null.
        String jsBundleFile = getJSBundleFile();
        PreferencesUtil.set("rn_jsbundle_file_path", jsBundleFile);
        if (jsBundleFile != null) {
            builder.setJSBundleFile(jsBundleFile);
        } else {
            // With no bundle file, an asset name is required, and assertNotNull throws if none is
            // given.
            builder.setBundleAssetName(Assertions.assertNotNull(getBundleAssetName()));
        }
        return builder.build();
    }

    public LifecycleState getInitialState() {
        return LifecycleState.BEFORE_CREATE;
    }

    private NativeModuleCallExceptionHandler getNativeModuleCallExceptionHandler() {
        // The handler records details only when a React context exists; without one the exception
        // is neither logged nor reported.
        NativeModuleCallExceptionHandler exceptionHandler = new NativeModuleCallExceptionHandler() {
            @Override
            public void handleException(final Exception e) {
                ReactContext context = getReactInstanceManager().getCurrentReactContext();
                if (context != null) {
                    Activity activity = context.getCurrentActivity();
                    Map<String, Object> map = new HashMap<>();
                    if (activity != null) {
                        String deviceId = PanelActivityParameterUtil.getPanelDeviceID(activity);
                        String uiId = PanelActivityParameterUtil.getUIID(activity);
                        if (uiId != null) {
                            map.put("uiId", uiId);
                        }
                        String uiVersion = PanelActivityParameterUtil.getUIVersion(activity);
                        if (uiVersion != null) {
                            map.put("uiVersion", uiVersion);
                        }
                        // "1" marks a split panel, "0" every other panel.
                        map.put("mode", PanelActivityParameterUtil.isSplit(activity)?"1":"0");
                        long groupId = PanelActivityParameterUtil.getGroupId(activity);
                        if (deviceId != null && !TextUtils.isEmpty(deviceId)) {
                            map.put("devId", deviceId);
                            DeviceBean deviceBean = null;
                            // A group id of -1 means a single device. Otherwise the first device
                            // in the group supplies rnVersion and pId, and an empty group adds
                            // neither.
                            if (groupId == -1) {
                                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
                            } else {
                                GroupBean groupBean =  TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                                if (groupBean != null && groupBean.getDeviceBeans() != null &&
                                        groupBean.getDeviceBeans().size() > 0) {
                                    deviceBean = groupBean.getDeviceBeans().get(0);
                                }
                            }
                            if (deviceBean!=null) {
                                map.put("rnVersion", deviceBean.getAppRnVersion());
                                map.put("pId", deviceBean.getProductId());
                            }
                        }
                    }
                    // The thread name and stack are recorded even when no activity is attached.
                    map.put("errorThread", Thread.currentThread().getName());
                    String crashStack = getExceptionStack(e);
                    eventReportJavaException(context,activity, map, crashStack);
                }
            }
        };
        return exceptionHandler;
    }
    /**
     * Only the stack trace reaches the log, under the ReactNativeCrash tag.
     */
    private void eventReportJavaException(ReactContext context, Activity activity, Map<String, Object> map, String crashStack) {
        L.e("ReactNativeCrash", crashStack);
    }
    

    /**
     * Prints the full stack trace into a string. If printing throws, the message of that second
     * exception is returned instead.
     */
    private String getExceptionStack(Throwable e) {
        String result;
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            result = sw.toString();
            pw.close();
            sw.close();
        } catch (Exception ex) {
            result = ex.getMessage();
        }
        return result;
    }

    @Override
    protected String getJSMainModuleName() {
        // Entry module name for the JS bundle.
        return "index.android";
    }

    public NativeHostBuilder getBuilder() {
        return mBuilder;
    }
}
