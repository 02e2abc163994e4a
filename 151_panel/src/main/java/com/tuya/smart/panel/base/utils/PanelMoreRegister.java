/*
 * A static registry of replacement presenter and activity classes for the panel "more" screens.
 * The register methods store a class. The load methods build presenters by reflection through a
 * public (Context, Intent, IPanelMoreView) constructor, or hand back the stored activity class.
 * For device and group presenters, a missing registration or any reflection failure falls back to
 * the base class, while the generic presenter yields null. Fields are static and unsynchronized,
 * the last registration wins, and a registration only affects loads made after it.
 */
package com.tuya.smart.panel.base.utils;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.panel.base.activity.GroupPanelMoreActivity;
import com.tuya.smart.panel.base.presenter.DevPanelMorePresenter;
import com.tuya.smart.panel.base.presenter.GroupPanelMorePresenter;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class PanelMoreRegister {
    /**
     * Stored as raw Class. The bounded parameters of the register methods are what make the casts
     * in the load methods succeed.
     */
    private static Class presenterClzz;
    private static Class devPresenterClzz;
    private static Class groupPresenterClzz;
    private static Class devActivityClzz;
    private static Class groupActivityClzz;
    private static Class modelClzz;

    public static void registerDevPresenter(Class<? extends DevPanelMorePresenter> clzz) {
        devPresenterClzz = clzz;
    }

    public static void registerGroupPresenter(Class<? extends GroupPanelMorePresenter> clzz) {
        groupPresenterClzz = clzz;
    }

    public static void registerPresenter(Class<? extends PanelMorePresenter> clzz) {
        presenterClzz = clzz;
    }

    public static void registerDevActivity(Class<? extends DevPanelMoreActivity> clzz) {
        devActivityClzz = clzz;
    }

    public static void registerGroupActivity(Class<? extends GroupPanelMoreActivity> clzz) {
        groupActivityClzz = clzz;
    }



    /**
     * getConstructor finds only a public constructor with exactly these three parameter types.
     * Returns null when nothing is registered or construction fails, so callers must handle null.
     */
    public static PanelMorePresenter loadPanelPresenter(Context context, Intent intent, IPanelMoreView iUiView) {
        if (presenterClzz != null) {
            try {
                Constructor ctor = presenterClzz.getConstructor(Context.class, Intent.class, IPanelMoreView.class);
                // InvocationTargetException wraps an exception thrown by the constructor itself.
                // All four failures are printed and then lead to null.
                return (PanelMorePresenter) ctor.newInstance(context, intent, iUiView);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }
    /**
     * Uses the same reflective path, but falls back to a plain DevPanelMorePresenter, so the
     * result is never null.
     */
    public static DevPanelMorePresenter loadDevPresenter(Context context, Intent intent, IPanelMoreView iUiView) {
        if (devPresenterClzz != null) {
            try {
                Constructor ctor = devPresenterClzz.getConstructor(Context.class, Intent.class, IPanelMoreView.class);
                return (DevPanelMorePresenter) ctor.newInstance(context, intent, iUiView);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return new DevPanelMorePresenter(context, intent, iUiView);
        }
        return new DevPanelMorePresenter(context, intent, iUiView);
    }

    /**
     * Group counterpart of loadDevPresenter, falling back to a plain GroupPanelMorePresenter.
     */
    public static GroupPanelMorePresenter loadGroupPresenter(Context context, Intent intent, IPanelMoreView iUiView) {
        if (groupPresenterClzz != null) {
            try {
                Constructor ctor = groupPresenterClzz.getConstructor(Context.class, Intent.class, IPanelMoreView.class);
                return (GroupPanelMorePresenter) ctor.newInstance(context, intent, iUiView);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return new GroupPanelMorePresenter(context, intent, iUiView);
        }
        return new GroupPanelMorePresenter(context, intent, iUiView);
    }


    /**
     * There is no default activity: returns the registered class or null.
     */
    public static Class loadDevActivity() {
        if (devActivityClzz != null) {
            return devActivityClzz;
        }
        return null;
    }

    public static Class loadGroupActivity() {
        if (groupActivityClzz != null) {
            return groupActivityClzz;
        }
        return null;
    }

}
