/*
 * Wraps an Android Context to act as the shared runtime for one hybrid page. It owns a
 * native-component manager and a JS-component manager, tracks the host Activity and two
 * interceptors through weak references, and passes the host's lifecycle and activity-result
 * callbacks on to registered listeners. The host forwards its callbacks through the onHost methods
 * and calls initWithContainerInstance once; that call sets up the container's views, fills both
 * managers and then loads content. Page status moves from ON_LOAD to ON_SHOW on resume and to
 * ON_HIDE on stop.
 */
package com.tuya.smart.jsbridge.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.tuya.smart.jsbridge.base.ActivityEventListener;
import com.tuya.smart.jsbridge.base.ActivityLaunchInterceptor;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.PermissionAwareInterceptor;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.manager.JSComponentManager;
import com.tuya.smart.jsbridge.runtime.manager.NativeComponentManager;
import com.tuya.smart.jsbridge.runtime.register.JSComponentRegister;
import com.tuya.smart.jsbridge.runtime.register.NativeComponentRegister;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

public class HybridContext extends ContextWrapper {

    /**
     * Copy-on-write sets let a listener add or remove listeners while a dispatch loop is
     * iterating. Adding the same listener twice keeps one entry, so it is notified once per event.
     */
    private final CopyOnWriteArraySet<LifecycleEventListener> mLifecycleEventListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<ActivityEventListener> mActivityEventListeners = new CopyOnWriteArraySet<>();
    /**
     * Weak references keep this context from holding the Activity or the interceptors alive. The
     * getters return null once the referent is collected, so callers must keep their own strong
     * reference to an interceptor.
     */
    private WeakReference<Activity> mCurrentActivity;
    private WeakReference<PermissionAwareInterceptor> mPermissionAwareInterceptor;
    private WeakReference<ActivityLaunchInterceptor> mActivityLaunchInterceptor;
    private NativeComponentManager mNativeComponentManager;
    private JSComponentManager mJSComponentManager;
    private ContainerInstance mContainerInstance;
    /**
     * Stays ON_LOAD until the first onHostResume. onHostPause leaves it unchanged, so only a stop
     * marks the page hidden.
     */
    private PageStatus mPageStatus = PageStatus.ON_LOAD;
    private String mPageTag;

    public HybridContext(Context base) {
        super(base);
        // Both managers receive this context, and NativeComponentManager later passes it to each
        // component's doAction.
        mNativeComponentManager = new NativeComponentManager(this);
        mJSComponentManager = new JSComponentManager(this);
    }

    public void onHostCreate(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
    }

    /**
     * 设置权限拦截器
     */
    public void setPermissionAwareInterceptor(PermissionAwareInterceptor interceptor) {
        mPermissionAwareInterceptor = new WeakReference<>(interceptor);
    }

    public void onHostResume(Activity activity) {
        // Resume also replaces the stored Activity, so a host that skips onHostCreate still has a
        // current Activity after its first resume.
        mCurrentActivity = new WeakReference<>(activity);
        mPageStatus = PageStatus.ON_SHOW;
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause(Activity activity) {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostPause();
        }
    }

    public void onHostStop(Activity activity) {
        mPageStatus = PageStatus.ON_HIDE;
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostStop();
        }
    }

    public void onHostDestroy() {
        for (LifecycleEventListener listener : mLifecycleEventListeners) {
            listener.onHostDestroy();
        }
        // Cleared only after the listeners have run, so they can still reach getCurrentActivity
        // while handling destroy.
        mCurrentActivity = null;
    }


    public void onHostActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 添加生命周期监听
     */
    public void addLifecycleEventListener(LifecycleEventListener listener) {
        // Null listeners are ignored rather than stored.
        if (listener != null) {

            mLifecycleEventListeners.add(listener);
        }

    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        if (listener != null) {
            mLifecycleEventListeners.remove(listener);
        }
    }

    public void addActivityEventListeners(ActivityEventListener listener) {
        if (listener != null) {
            mActivityEventListeners.add(listener);
        }
    }

    public void removeActivityEventListeners(ActivityEventListener listener) {
        if (listener != null) {
            mActivityEventListeners.remove(listener);
        }
    }

    /**
     * 获取当前Activity
     */
    public Activity getCurrentActivity() {
        // Null before onHostCreate or onHostResume, after onHostDestroy, or once the Activity has
        // been garbage collected.
        if (mCurrentActivity != null) {
            return mCurrentActivity.get();
        }
        return null;
    }

    /**
     * 获取权限拦截器
     */
    public PermissionAwareInterceptor getPermissionAwareInterceptor() {
        if (mPermissionAwareInterceptor != null) {
            return mPermissionAwareInterceptor.get();
        }
        return null;
    }

    /**
     * 设置Activity启动拦截器
     */
    public void setActivityLaunchInterceptor(ActivityLaunchInterceptor interceptor) {
        mActivityLaunchInterceptor = new WeakReference<>(interceptor);
    }

    public ActivityLaunchInterceptor getActivityLaunchInterceptor() {
        if (mActivityLaunchInterceptor != null) {
            return mActivityLaunchInterceptor.get();
        }
        return null;
    }

    @NonNull
    public NativeComponentManager getComponentManager() {
        return mNativeComponentManager;
    }

    /**
     * containerInstance must be non-null, since setupViews and loadContent are called on it
     * directly. It is also registered as a lifecycle listener, so it receives the host's resume,
     * pause, stop and destroy events.
     */
    public void initWithContainerInstance(ContainerInstance containerInstance) {
        mContainerInstance = containerInstance;
        addLifecycleEventListener(mContainerInstance);

        // Order matters here: views are set up and both managers are filled by registerComponent
        // before loadContent is called, so every component is registered by the time content
        // starts loading.
        mContainerInstance.setupViews();
        registerComponent();
        mContainerInstance.loadContent(this);
    }

    /**
     * 注册组件
     */
    private void registerComponent() {
        // New register objects are created on each call. The managers key entries by name or id,
        // so registering again replaces entries with the same key instead of adding duplicates.
        NativeComponentRegister nativeComponentRegister = new NativeComponentRegister();
        JSComponentRegister jsComponentRegister = new JSComponentRegister();

        for (INativeComponent nativeComponent : nativeComponentRegister.getNativeComponent()) {
            mNativeComponentManager.registryComponent(nativeComponent);
        }

        for (JSComponent jsComponent : jsComponentRegister.getJSComponents(this)) {
            mJSComponentManager.registerJSComponent(jsComponent);
        }
    }

    public JSComponentManager getJSComponentManager() {
        return mJSComponentManager;
    }

    /**
     * 执行UI线程
     */
    public void runOnUiThread(Runnable runnable) {
        // The runnable is dropped without notice when there is no current Activity or the Activity
        // is finishing, so callers have no guarantee that it runs.
        Activity activity = getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    public ContainerInstance getContainerInstance() {
        return mContainerInstance;
    }

    public PageStatus getPageStatus() {
        return mPageStatus;
    }

    public String getPageTag() {
        return mPageTag;
    }

    public void setPageTag(String pageTag) {
        this.mPageTag = pageTag;
    }
}
