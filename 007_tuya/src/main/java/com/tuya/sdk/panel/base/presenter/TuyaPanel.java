/*
 * Opens a device or group control panel from an Activity. Each public entry point stores the
 * device id and any extra bundles in fields, then posts its work to a main-thread Handler. There,
 * gotoPanelViewController checks the home id and the device, starts an iconfont version request
 * and hands the device to TuyaRNCheckManager. When that manager calls gotoPanel with a UI path,
 * the load callback gets onSuccess, and gotoPanelActivity builds and starts the Intent from the
 * bundles stored earlier. The instance also keeps listeners that other code reads back through
 * getters, clears cached panel files on a background executor, and drops pending posts and
 * callbacks in onDestroy.
 */
package com.tuya.sdk.panel.base.presenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tuya.sdk.panel.common.utils.CommonUtil;
import com.tuya.sdk.panel.download.check.IconfontUpdateModel;
import com.tuya.sdk.panel.download.check.OnRNCheckListener;
import com.tuya.sdk.panel.download.check.TuyaRNCheckManager;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.FileUtil;
import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.api.ITuyaPanel;
import com.tuya.smart.android.panel.api.ITuyaOpenUrlListener;
import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.android.panel.api.ITuyaPressedRightMenuListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.TYRCTSmartPanelActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.tuya.sdk.panel.common.utils.ErrorCode.DEVICE_IS_NULL;
import static com.tuya.sdk.panel.common.utils.ErrorCode.DEVICE_NULL_STRING;
import static com.tuya.sdk.panel.common.utils.ErrorCode.HOMEID_NULL_STRING;
import static com.tuya.sdk.panel.common.utils.ErrorCode.NOT_SET_HOMEID;

public class TuyaPanel implements ITuyaPanel {
    /**
     * Group id used for device launches. gotoPanelActivity treats only a group id above zero as a
     * group, so -1 always takes the device path.
     */
    private static final long DEFAULT_GROUP = -1;
    private static TuyaPanel mInstance;
    private IconfontUpdateModel mIconfontUpdateModel;
    private ITuyaPanelLoadCallback mLoadCallback;
    private ITuyaPressedRightMenuListener mPressedRightMenuListener;
    private ITuyaOpenUrlListener mOpenUrlListener;
    /**
     * Device id reported to onStart, onSuccess and onError. Each device entry point sets it, but
     * the group entry point does not, so a group launch reports whatever id an earlier call
     * stored, or null if there was none.
     */
    private String mDeviceId;
    /**
     * Put on the intent as extraInfo. Only the five- and six-argument device calls set it, and it
     * is kept until the next such call, so a later id-only or group launch still carries it.
     */
    private Bundle mLaunchExtraData;
    /**
     * Put on the intent as panel_transmission. Only the six-argument device call stores a non-null
     * value.
     */
    private Bundle mContextExtraData;
    /**
     * Main-looper handler, so every launch runs its checks and callbacks on the UI thread.
     * onDestroy removes any posted launch that has not run yet.
     */
    private Handler mHandler=new Handler(Looper.getMainLooper());
    public TuyaPanel() {

    }

    public static TuyaPanel getInstance() {
        if (mInstance == null) {
            mInstance = new TuyaPanel();
        }
        return mInstance;
    }

    /**
     * Builds the model with the SDK application context on first use. On later calls, onDestroy is
     * called on the existing model before it is returned for reuse.
     */
    private IconfontUpdateModel getIconfontUpdateModel() {
        if (mIconfontUpdateModel == null) {
            mIconfontUpdateModel = new IconfontUpdateModel(TuyaPanelSDK.getApplication());
        } else {
            mIconfontUpdateModel.onDestroy();
        }
        return mIconfontUpdateModel;
    }


    /**
     * The device lookup runs inside the posted runnable, so it sees the cache as it is when the
     * main thread runs. onStart fires before the null check, so a missing device produces onStart
     * followed by onError. loadListener must be non-null here.
     */
    @Override
    public void gotoPanelViewControllerWithDevice(final Activity activity, final long homeId,
                                                  final String devId, final ITuyaPanelLoadCallback loadListener) {
        mDeviceId = devId;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                loadListener.onStart(devId);
                if (devBean == null) {
                    loadListener.onError(devId, DEVICE_IS_NULL, DEVICE_NULL_STRING);
                    return;
                }
                gotoPanelViewController(activity, homeId, devBean, DEFAULT_GROUP, loadListener);
            }
        });


    }

    @Override
    public void gotoPanelViewControllerWithDevice(final Activity activity, final long homeId, final DeviceBean deviceBean,
                                                  Bundle args, final ITuyaPanelLoadCallback loadListener) {

        // Fails synchronously, before anything is posted. The id reported is the previous
        // mDeviceId, because the field has not been updated yet.
        if (deviceBean ==  null) {
            loadListener.onError(mDeviceId, DEVICE_IS_NULL, DEVICE_NULL_STRING);
            return;
        }
        mDeviceId = deviceBean.devId;
        // mContextExtraData is cleared, so a bundle stored by an earlier six-argument call is
        // not attached to the intent.
        mContextExtraData = null;
        // Stored before posting and read later by gotoPanelActivity. Another launch that starts
        // before this one reaches the activity replaces the bundle this launch will use.
        mLaunchExtraData = args;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                loadListener.onStart(mDeviceId);
                gotoPanelViewController(activity, homeId, deviceBean, DEFAULT_GROUP, loadListener);
            }
        });


    }

    @Override
    public void gotoPanelViewControllerWithGroup(final Activity activity, final long homeId, final long groupId,
                                                 final ITuyaPanelLoadCallback loadListener) {
        // Unlike the device entry points, this path never calls onStart and leaves mDeviceId
        // unchanged.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                // an unknown group falls through to the "device info is null" error
                DeviceBean devBean = groupBean == null ? null : CommonUtil.getOnlineDev(groupBean.getDeviceBeans());
                gotoPanelViewController(activity, homeId, devBean, groupId, loadListener);
            }
        });
    }

    /**
     * Shared by every entry point. Stores the callback for getTuyaPanelLoadCallback, then rejects
     * homeId 0 with NOT_SET_HOMEID before checking for a null device with DEVICE_IS_NULL. A null
     * loadCallback is tolerated here, unlike in the public methods.
     */
    private void gotoPanelViewController(final Activity activity, final long homeId, final DeviceBean devBean,
                                         final long groupId, final ITuyaPanelLoadCallback loadCallback) {
        mLoadCallback = loadCallback;

        if (homeId == 0) {
            if (loadCallback != null) {
                loadCallback.onError(mDeviceId, NOT_SET_HOMEID, HOMEID_NULL_STRING);
            }
            return;
        }
        if (devBean == null) {
            if (loadCallback != null) {
                loadCallback.onError(mDeviceId, DEVICE_IS_NULL, DEVICE_NULL_STRING);
            }
            return;
        }
        // Starts an iconfont version request alongside the panel check. Its result is not read
        // here.
        getIconfontUpdateModel().getIconfontVersion();
        // The check manager also receives loadCallback. gotoPanel is the only path here that
        // reports onSuccess, and it does so before the activity starts.
        TuyaRNCheckManager.getInstance().check(devBean, groupId, loadCallback, new
                OnRNCheckListener() {
                    @Override
                    public void gotoPanel(String uiPath) {
                        if (loadCallback != null) {
                            loadCallback.onSuccess(mDeviceId);
                        }
                        gotoPanelActivity(activity, homeId, devBean.getDevId(), groupId, uiPath);
                    }
                });
    }




    @Override
    public void gotoPanelViewControllerWithDevice(Activity activity, long homeId, DeviceBean deviceBean, Bundle launchExtraData,
                                                  Bundle contextExtraData, ITuyaPanelLoadCallback loadListener) {
        if (deviceBean ==  null) {
            loadListener.onError(mDeviceId, DEVICE_IS_NULL, DEVICE_NULL_STRING);
            return;
        }
        mDeviceId = deviceBean.devId;
        mContextExtraData = contextExtraData;
        mLaunchExtraData = launchExtraData;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                loadListener.onStart(mDeviceId);
                gotoPanelViewController(activity,homeId,deviceBean,DEFAULT_GROUP,loadListener);
            }});

    }

    /**
     * A group launch (groupId > 0) opens the panel activity with extra_group_id. A device launch
     * re-reads the device: for product category "sp" it builds an implicit intent from the camera
     * URI with devId appended, otherwise it opens the panel activity. Example: groupId -1 and
     * category "sp" give ".../TYRCTCameraActivity?devId=" followed by the id.
     */
    private void gotoPanelActivity(Activity activity, long homeId, String deviceId, long groupId, String uiPath) {
        Intent intent;
        if (groupId > 0) {
            intent = new Intent(activity, TYRCTSmartPanelActivity.class);
            intent.putExtra("extra_group_id", groupId);
        } else {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
            if (deviceBean != null && "sp".equals(deviceBean.getProductBean().getCategory())) {
                intent = new Intent();
                String url = "tuya://camera:8888/TYRCTCameraActivity?devId=" + deviceId;
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.putExtra("needCamera", true);
            } else {
                intent = new Intent(activity, TYRCTSmartPanelActivity.class);
            }
        }
        // These extras go on both kinds of intent. The two bundles are added only when they are
        // non-null.
        intent.putExtra("devId", deviceId);
        intent.putExtra("debug", false);
        if (mLaunchExtraData != null) {
            intent.putExtra("extraInfo", mLaunchExtraData);
        }
        if (mContextExtraData != null) {
            intent.putExtra("panel_transmission", mContextExtraData);
        }
        intent.putExtra("home_id", homeId);
        intent.putExtra("uiPath", uiPath);
        intent.putExtra("isUniversalPanel", false);
        // For the implicit camera intent, Android throws ActivityNotFoundException if no installed
        // activity handles the URI.
        activity.startActivity(intent);
    }



    @Override
    public void setPressedRightMenuListener(ITuyaPressedRightMenuListener rightMenuListener) {
        mPressedRightMenuListener = rightMenuListener;
    }

    /**
     * Other code reads this to deliver right-menu presses. onDestroy clears it.
     */
    public ITuyaPressedRightMenuListener getPressedRightMenuListener() {
        return mPressedRightMenuListener;
    }

    /**
     * Unlike the right-menu listener, onDestroy does not clear this one.
     */
    public void setOpenUrlListener(ITuyaOpenUrlListener openUrlListener) {
        mOpenUrlListener = openUrlListener;
    }

    public ITuyaOpenUrlListener getOpenUrlListener() {
        return mOpenUrlListener;
    }

    @Override
    public ITuyaPanelLoadCallback getTuyaPanelLoadCallback() {
        return mLoadCallback;
    }

    @Override
    public void clearPanelCache() {
        // Deletion runs on a background executor, so this method returns before the files are
        // gone.
        TuyaExecutor.getInstance().excutorDiscardPolicy(new Runnable() {
            @Override
            public void run() {
                List<String> cachePathList = getCacheDir();
                for (String path : cachePathList) {
                    File cacheFile = new File(path);
                    FileUtil.delete(cacheFile);
                }
            }
        });
    }

    /**
     * Returns three paths in a new list on each call: the rn and i18n subfolders of the cache
     * directory, plus the deletable cache directory.
     */
    public List<String> getCacheDir() {
        ArrayList<String> mCacheDirList = new ArrayList<>();
        mCacheDirList.add(StorageUtil.getTuyaCacheDirectory() + "/rn");
        mCacheDirList.add(StorageUtil.getTuyaCacheDirectory() + "/i18n");
        mCacheDirList.add(StorageUtil.getTuyaDeletableCacheDirectory());
        return mCacheDirList;
    }

    /**
     * Removes posted launches that have not run, stops the check manager, and drops the load and
     * right-menu callbacks. mInstance, mDeviceId, both bundles and the open-url listener are kept.
     */
    @Override
    public void onDestroy() {
        if (mIconfontUpdateModel != null) mIconfontUpdateModel.onDestroy();
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
        TuyaRNCheckManager.getInstance().onDestroy();
        mLoadCallback = null;
        mPressedRightMenuListener = null;
    }

}
