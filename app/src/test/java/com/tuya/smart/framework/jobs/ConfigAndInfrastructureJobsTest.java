/*
 * Robolectric tests check configuration look-ups and shared infrastructure in the started app.
 * Plug-in lists from PlatformPluginManager are compared with the raw x_platform_config asset. OEM
 * values from PackConfig are checked against a record seeded in the in-memory cloud and removed in
 * a finally block. The rest covers Async thread hops and lifecycle cut-off, the cache service's
 * size and clear, the native loader's rejection of an empty name, FamilySDK's annotation and
 * version, and the upload sign call.
 */
package com.tuya.smart.framework.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.asynclib.Async;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.bizbundle.FamilySDK;
import com.tuya.smart.bizbundle.IFamilyBizBundle;
import com.tuya.smart.clearcache.api.ClearCacheService;
import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.rpc.business.UploadBusiness;
import com.tuya.smart.security.load.TuyaLibraryLoader;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.xplatform.PlatformPluginManager;
import com.syteno.stencil.utils.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Config look-ups (OEM values through PackConfig, plug-in lists per business type) and shared
 * infrastructure (Async, cache clearing, native-lib loader, bundle versions), from the started app.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigAndInfrastructureJobsTest {

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Plug-in lists per business type come from x_platform_config.json; OEM values come from the cloud's config path. */
    @Test
    public void configLookups() throws Exception {
        JSONObject config;
        // Reads the asset directly so the expected lists do not depend on the manager under test.
        try (InputStream in = app().getAssets().open(PlatformPluginManager.PLATFORM_FILE)) {
            config = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        PlatformPluginManager manager = PlatformPluginManager.instance(app());
        // For each business type the listed names must be non-empty and every loaded class must be
        // listed. A listed name is loaded exactly when its class exists on the classpath, so names
        // without a class are dropped rather than failing.
        for (String bizType : new String[]{"panel", "camera"}) {
            List<String> names = config.getJSONObject("rct_packages").getJSONArray(bizType).toJavaList(String.class);
            assertFalse(names.isEmpty());
            Set<String> loaded = new HashSet<>();
            for (Class cls : manager.getRctPackageByBizType(bizType)) {
                loaded.add(cls.getName());
            }
            assertTrue(names.containsAll(loaded));
            for (String name : names) {
                assertEquals(name, loaded.contains(name), isClass(name));
            }
        }
        // An unknown business type yields an empty list, not null.
        assertTrue(manager.getRctPackageByBizType("no_such_biz").isEmpty());
        Set<String> plugins = new HashSet<>();
        for (Class cls : manager.getHybridPlugins()) {
            plugins.add(cls.getName());
        }
        // Hybrid plugins follow the same rule: loaded if and only if the named class exists.
        for (String name : config.getJSONArray("hybrid_plugins").toJavaList(String.class)) {
            assertEquals(name, plugins.contains(name), isClass(name));
        }

        // OEM values: one the cloud holds under "oem:config" is read; a missing key gives the caller's default.
        JSONObject oem = JSON.parseObject("{\"hub_page_button_style\": \"2\", \"support_anonymous\": false}");
        InMemoryCloud.get().records("oem:config").add(oem);
        try {
            assertEquals("2", PackConfig.getString("hub_page_button_style", "1"));
            assertFalse(PackConfig.getBoolean("support_anonymous", true));
            assertEquals("fallback", PackConfig.getString("no_such_key", "fallback"));
        } finally {
            InMemoryCloud.get().records("oem:config").remove(oem);
        }
    }

    /** Async runs work on the IO scheduler and delivers on the main thread; nothing after ON_DESTROY. */
    @Test
    public void asyncDeliversOnMain() throws Exception {
        final List<String> got = new ArrayList<>();
        // 6 is mapped to 42 on the IO scheduler and delivered on the UI scheduler. The callback
        // tags the result with the thread it ran on, so "42@main" proves the hop back.
        Async.just(6).map(v -> v * 7).actionOn(ThreadEnv.io()).nextOn(ThreadEnv.ui())
                .finish(v -> got.add(v + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@worker")));
        // Polls for up to about 2 s (200 × 10 ms). Each pass idles the main looper because
        // Robolectric runs posted main-thread work only when the looper is idled.
        for (int i = 0; i < 200 && got.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, got.size());
        assertEquals("42@main", got.get(0));

        // The registry's constructor needs its owner, so the array lets the owner lambda return
        // the registry created after it.
        final LifecycleRegistry[] holder = new LifecycleRegistry[1];
        LifecycleOwner owner = () -> holder[0];
        LifecycleRegistry lifecycle = holder[0] = new LifecycleRegistry(owner);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        Async<Integer> tied = Async.just(1).lifecycle(lifecycle);
        // Destroying the lifecycle before finish means the tied callback must not run, so the list
        // keeps only the earlier entry.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        tied.finish(v -> got.add("late " + v));
        assertEquals(1, got.size());
    }

    /** The cache service from the config measures and clears the app's cache folders. */
    @Test
    public void clearCache() throws Exception {
        ClearCacheService service = MicroContext.findServiceByInterface(ClearCacheService.class.getName());
        File dir = new File(StorageUtil.getTuyaDeletableCacheDirectory());
        // mkdirs returns false when the folder already exists, hence the isDirectory fallback.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        File file = new File(dir, "blob.bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes exactly 1024 × 1024 bytes, which the service reports as "1.00M".
            out.write(new byte[1024 * 1024]);
        }
        assertEquals("1.00M", service.getCacheSize(app()));
        service.clearCache(app());
        // Clearing may finish later, so this polls for up to about 2 s for the file to disappear.
        for (int i = 0; i < 200 && file.exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(file.exists());
        assertEquals("0.00M", service.getCacheSize(app()));
        try {
            // A null context must raise IllegalArgumentException; reaching fail() means it did
            // not.
            service.clearCache(null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    /** The native-lib loader rejects a bad name; bundles name their service and version. */
    @Test
    public void loaderAndBundles() {
        try {
            // An empty library name must be rejected with IllegalArgumentException.
            TuyaLibraryLoader.securityLoadLibrary("");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // The service annotation on FamilySDK must name IFamilyBizBundle as the interface it
        // serves.
        assertEquals(IFamilyBizBundle.class, FamilySDK.class.getAnnotation(TuyaOptimusService.class).value());
        assertEquals("3.22.0-5", new FamilySDK().version());
    }

    /** The upload RPC asks the cloud for a sign for the named file; a request without a name fails. */
    @Test
    public void uploadSign() {
        com.syteno.stencil.CloudData.signIn("user@example.com");
        final List<String> got = new ArrayList<>();
        Business.ResultListener<StorageSign> listener = new Business.ResultListener<StorageSign>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, StorageSign bizResult, String apiName) {
                got.add("failed " + bizResponse.getErrorCode());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, StorageSign bizResult, String apiName) {
                got.add(bizResult.url + " " + bizResult.method);
            }
        };
        UploadBusiness business = new UploadBusiness();
        // Both requests go out before idling. Results are recorded in call order: the named file
        // gets a URL built from the scale folder and file name plus the method, and the empty name
        // fails with PARAM_ILLEGAL.
        business.getStorageUploadSign("photo.jpg", "image", "PUT", "scale", listener);
        business.getStorageUploadSign("", "image", "PUT", "scale", listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("https://storage.inmemory.invalid/scale/photo.jpg PUT", "failed PARAM_ILLEGAL"), got);
    }

    /**
     * Class.forName also initializes the class. Only ClassNotFoundException yields false; other
     * linkage errors propagate.
     */
    private static boolean isClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
