/*
 * Loads a native library by name through SoLoader, first finding an application Context when none
 * is cached. The first call gets the Context by reflection on the platform's activity thread, then
 * initialises SoLoader once. Each call that passes the checks then asks SoLoader to load the named
 * library. The whole sequence runs under a class-wide lock, so the cached Context, the init flag
 * and the loading are serialised across threads.
 */
package com.tuya.smart.security.load;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class TuyaLibraryLoader {

    /**
     * Stays null until a lookup succeeds, so a failed lookup is tried again on the next call.
     */
    private static Context mContext = null;

    private static AtomicBoolean init = new AtomicBoolean(false);

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void securityLoadLibrary(final String libName) {
        // Null or empty names are rejected before taking the lock or doing any lookup.
        if (libName == null || libName.isEmpty()) {
            throw new IllegalArgumentException("param is error");
        }
        synchronized (TuyaLibraryLoader.class) {
            if (mContext == null) {
                mContext = getContext();
                if (mContext == null)
                    throw new RuntimeException("context is null");
            }
            // SoLoader is initialised only once
            if (init.compareAndSet(false, true)) {
                SoLoader.init(mContext, false);
            }
            // Runs on every call, even for a name that was loaded before.
            SoLoader.loadLibrary(libName);
        }
    }

    // Reads the Application from ActivityThread via reflection
    private static Context getContext() {
        try {
            Class<?> ActivityThread = Class.forName("android.app.ActivityThread");
            Method method = ActivityThread.getDeclaredMethod("currentActivityThread");
            Object currentActivityThread = method.invoke(null);
            Field mInitialApplicationFields = ActivityThread.getDeclaredField("mInitialApplication");
            mInitialApplicationFields.setAccessible(true);
            Application mInitialApplication = null;
            // A null activity thread yields null, which the caller turns into a RuntimeException.
            if (currentActivityThread != null)
                mInitialApplication = (Application) mInitialApplicationFields.get(currentActivityThread);
            return mInitialApplication;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // Any reflection failure is printed and reported as null rather than thrown.
        return null;
    }

}
