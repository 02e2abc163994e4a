/*
 * Builds device models for the shortcut service and drives two flows. One offers an "add shortcut"
 * menu entry when pinning is possible; the other loads an icon through the Fresco pipeline and
 * then asks the shortcut plugin to pin a shortcut. Both flows read the current home id from the
 * family service and stop when it is 0. After the image loads, or after it fails and a bundled
 * default drawable is decoded instead, the pin request is posted to the main looper.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.shortcut.IDeviceShortcutPlugin;
import com.tuya.smart.commonbiz.shortcut.api.AbsShortcutService;
import com.tuya.smart.commonbiz.shortcut.device.domain.model.DeviceModel;
import com.tuya.smart.panel.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.IMenuBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ShortcutModel extends DeviceModel {

    /**
     * Held weakly so a model kept by the shortcut service does not keep the context reachable;
     * getOwnerContext returns whatever the reference still holds.
     */
    private WeakReference<Context> contextWeakReference;
    /**
     * Set only by the five-argument constructor; models built for the capability check leave icon
     * and name null.
     */
    private Bitmap icon;
    private String name;

    /**
     * Light constructor used only to ask whether pinning is possible; the numeric home id is
     * stored in its string form.
     */
    public ShortcutModel(Context context, String deviceId, long homeId) {
        this.contextWeakReference = new WeakReference<>(context);
        this.devId = deviceId;
        this.homeId = String.valueOf(homeId);
    }

    public ShortcutModel(Context context, String deviceId, long homeId, String name, Bitmap bitmap) {
        this.contextWeakReference = new WeakReference<>(context);
        this.devId = deviceId;
        this.homeId = String.valueOf(homeId);
        this.name = name;
        this.icon = bitmap;
    }

    public void parseExtParams() {

    }

    public Bitmap icon() {
        return icon;
    }

    @NonNull
    public Context getOwnerContext() {
        return contextWeakReference.get();
    }

    @NonNull
    public String getLabel() {
        return name;
    }

    @Nullable
    public Bundle getExtParams() {
        return null;
    }

    /**
     * Appends the add-shortcut entry only when a current home exists, devId is non-empty, the list
     * is non-null, the shortcut service is registered and the plugin reports that this device can
     * be pinned; otherwise the list is left unchanged.
     */
    public static void insertShortcutItem(final Context context, final String devId,
                                          ArrayList<IMenuBean> menuBeanList) {
        long homeId = 0;
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            homeId = absFamilyService.getCurrentHomeId();
        }

        if (homeId == 0 || TextUtils.isEmpty(devId) || menuBeanList == null) {
            return;
        }

        AbsShortcutService shortcutService = (AbsShortcutService) MicroContext.getServiceManager()
                .findServiceByInterface(AbsShortcutService.class.getName());
        if (shortcutService == null) {
            return;
        }
        // The same factory argument and cast are used in all three places this class obtains the
        // plugin.
        IDeviceShortcutPlugin deviceShortcutPlugin = (IDeviceShortcutPlugin) shortcutService.factory(context, 1);
        DeviceModel deviceModel = new ShortcutModel(context, devId, homeId);
        if (deviceShortcutPlugin.canPinShortcut(context, deviceModel)) {
            // The menu entry's third value is the action resource id converted to a string.
            menuBeanList.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.panel_add_shortcut), "1", String.valueOf(R.id.action_add_shortcut)));
        }
    }

    /**
     * Returns silently if there is no current home or if id, name or icon is empty; icon is parsed
     * as a URI and fetched as a decoded image, auto-rotated from its metadata.
     */
    public static void generateShortcut(final Context context, final String id, final String name, final String icon) {
        long homeId = 0;
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            homeId = absFamilyService.getCurrentHomeId();
        }

        if (homeId == 0 || TextUtils.isEmpty(name) || TextUtils.isEmpty(icon) || TextUtils.isEmpty(id)) {
            return;
        }
        // Copied into a final local so the anonymous subscriber and runnables can capture it.
        final long finalHomeId = homeId;
        Uri imageUri = Uri.parse(icon);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imageUri).setRotationOptions(RotationOptions.autoRotate()).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        final DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);
        // With the caller-thread executor, callbacks run on whichever thread the pipeline delivers
        // on, which is why each pin request is re-posted to the main looper.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                // Intermediate results, such as progressive partial decodes, are ignored; only the
                // final non-null bitmap leads to a pin request.
                if (dataSource.isFinished() && bitmap != null) {
                    // The delivered bitmap is only valid during this callback, so an immutable
                    // copy is made; if its config is null, ARGB_8888 is used for the copy.
                    final Bitmap bmp = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
                    // Closing after the copy releases the pipeline's reference to the decoded
                    // image.
                    dataSource.close();
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The service is looked up again when the runnable executes; if it is
                            // missing by then, no shortcut is pinned.
                            AbsShortcutService shortcutService = (AbsShortcutService) MicroContext.getServiceManager()
                                    .findServiceByInterface(AbsShortcutService.class.getName());
                            if (shortcutService == null) {
                                return;
                            }
                            IDeviceShortcutPlugin deviceShortcutPlugin = (IDeviceShortcutPlugin) shortcutService.factory(context, 1);
                            DeviceModel deviceModel = new ShortcutModel(context, id, finalHomeId, name, bmp);
                            deviceShortcutPlugin.requestPinShortcut(context, deviceModel);
                        }
                    });
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // The pipeline's data source is released before the fallback is built.
                if (dataSource != null) {
                    dataSource.close();
                }
                // Fall back to the default device icon when the image cannot be loaded
                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.panel_dev_default_icon, null);
                // Final copy for capture by the runnable below, which follows the same pin path as
                // the success case but with the default icon.
                final Bitmap bitmap = bmp;
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AbsShortcutService shortcutService = (AbsShortcutService) MicroContext.getServiceManager()
                                .findServiceByInterface(AbsShortcutService.class.getName());
                        if (shortcutService == null) {
                            return;
                        }
                        IDeviceShortcutPlugin deviceShortcutPlugin = (IDeviceShortcutPlugin) shortcutService.factory(context, 1);
                        DeviceModel deviceModel = new ShortcutModel(context, id, finalHomeId, name, bitmap);
                        deviceShortcutPlugin.requestPinShortcut(context, deviceModel);
                    }
                });
            }
        }, CallerThreadExecutor.getInstance());
    }
}
