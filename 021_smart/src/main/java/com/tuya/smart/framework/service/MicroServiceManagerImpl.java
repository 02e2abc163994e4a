/*
 * Looks up services by interface name through one shared instance. A lookup can first ask the
 * RedirectService, when redirect is enabled and the caller allows it. It then reads the services
 * cache, and on a miss calls createService, which takes the implementation class name from the
 * module config's service map, instantiates it with AppUtils' class loader, calls onCreate and
 * caches it. The one- and two-argument overloads pass true for the flags they omit. A lookup that
 * ends with no service tells every registered listener through onFaild, unless reportMissing is
 * false.
 */
package com.tuya.smart.framework.service;

import android.text.TextUtils;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.api.service.RedirectService;
import com.tuya.smart.api.service.ServiceEventListener;
import com.tuya.smart.framework.config.ModuleConfigLoader;
import com.tuya.smart.framework.util.AppUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds services by interface name: the module config maps each interface to its implementation,
 * which is created once and kept. With redirect enabled, a service registered with the
 * RedirectService under the same name is returned first.
 */
public class MicroServiceManagerImpl extends MicroServiceManager {
    private static final String TAG = "MicroServiceManager";
    /**
     * Created eagerly when the class loads, so getInstance returns this one object from any
     * thread.
     */
    private static final MicroServiceManagerImpl INSTANCE = new MicroServiceManagerImpl();

    /**
     * A concurrent map lets the lookup at 74 read without a lock while createService writes under
     * one.
     */
    private final Map<String, MicroService> services = new ConcurrentHashMap<>();
    /**
     * A copy-on-write list, so adding a listener while a miss is being reported cannot throw
     * ConcurrentModificationException.
     */
    private final List<ServiceEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * volatile, so a change made on one thread is seen by lookups on other threads.
     */
    private volatile boolean enableRedirect;

    public static MicroServiceManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void setEnableRedirect(boolean enableRedirect) {
        this.enableRedirect = enableRedirect;
    }

    @Override
    public void registerServiceEventListener(ServiceEventListener listener) {
        if (null != listener) {
            listeners.add(listener);
        }
    }

    @Override
    public <T extends MicroService> T findServiceByInterface(String serviceName) {
        return findServiceByInterface(serviceName, true);
    }

    @Override
    public <T extends MicroService> T findServiceByInterface(String serviceName, boolean preProcess) {
        return findServiceByInterface(serviceName, preProcess, true);
    }

    /**
     * @param redirectable look in the RedirectService first (when redirect is enabled)
     * @param reportMissing tell the ServiceEventListeners when no service is found
     */
    @SuppressWarnings("unchecked")
    public <T extends MicroService> T findServiceByInterface(String serviceName, boolean redirectable, boolean reportMissing) {
        if (TextUtils.isEmpty(serviceName)) {
            return null;
        }
        // A lookup of the RedirectService itself skips this step. The nested lookup passes false
        // and false, so it goes straight to the cache or the config, and a missing RedirectService
        // raises no listener event.
        if (redirectable && enableRedirect && !RedirectService.class.getName().equals(serviceName)) {
            RedirectService redirectService = findServiceByInterface(RedirectService.class.getName(), false, false);
            MicroService redirected = null == redirectService ? null : redirectService.findService(serviceName);
            if (null != redirected) {
                return (T) redirected;
            }
        }
        MicroService service = services.get(serviceName);
        if (null == service) {
            // createService checks the cache again under its lock, so two threads missing at the
            // same moment still create a single instance.
            service = createService(serviceName);
        }
        // An empty or null name has already returned at 65 and reports nothing. A name with no
        // config entry gets here with null, and each listener hears of it.
        if (null == service && reportMissing) {
            for (ServiceEventListener listener : listeners) {
                listener.onFaild(serviceName);
            }
        }
        return (T) service;
    }

    private synchronized MicroService createService(String serviceName) {
        MicroService service = services.get(serviceName);
        if (null != service) {
            return service;
        }
        // A name that is absent from the config, or mapped to an empty string, is logged and gives
        // null.
        String implName = ModuleConfigLoader.getInstance().getServiceMap().get(serviceName);
        if (TextUtils.isEmpty(implName)) {
            LogUtil.w(TAG, "no service for: " + serviceName);
            return null;
        }
        try {
            // The class needs a public no-argument constructor. Any Throwable from loading,
            // casting, constructing or onCreate is caught, and nothing is cached, so the next
            // lookup tries again.
            service = (MicroService) AppUtils.getClassLoader().loadClass(implName).newInstance();
            service.onCreate();
            // The put comes after onCreate returns, so readers on the lock-free path at 74 only
            // see services that have been created.
            services.put(serviceName, service);
            return service;
        } catch (Throwable e) {
            LogUtil.e(TAG, "create service failed: " + implName, e);
            return null;
        }
    }
}
