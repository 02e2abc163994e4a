/*
 * Opens a device or group control panel by building a chain of click-handling deal objects and
 * running it from its head. Optional custom deals can be spliced in before and after the chain
 * that ClickDealFactory builds. Requests made by id first look up cached device or group data.
 * When that data is missing, an RxJava poll asks a wait-for-data manager every 100 ms until the
 * data appears or about 50 seconds pass. For a device outside the current home, the home list is
 * queried, and the code either switches family and reopens the panel after the switch callback or
 * shows a dialog. The instance registers lazily with the SDK event bus for load-cancel and
 * panel-open events, and onDestroy undoes that registration and its other state.
 */
package com.tuya.smart.panelcaller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.panelcaller.api.OnPanelOpenListener;
import com.tuya.smart.panelcaller.check.BaseClickDeal;
import com.tuya.smart.panelcaller.check.ClickDealFactory;
import com.tuya.smart.panelcaller.event.PanelLoadCancelEvent;
import com.tuya.smart.panelcaller.event.PanelOpenEvent;
import com.tuya.smart.panelcaller.event.type.PaneOpenEventModel;
import com.tuya.smart.panelcaller.event.type.PanelLoadCancelEventModel;
import com.tuya.smart.panelcaller.manager.AbsWaitForDataManager;
import com.tuya.smart.panelcaller.manager.PanelLoadProgressViewManager;
import com.tuya.smart.panelcaller.manager.WaitForDevDataManager;
import com.tuya.smart.panelcaller.manager.WaitForGroupDataManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PanelCallerServiceImpl extends AbsPanelCallerService implements PanelLoadCancelEvent, PanelOpenEvent {

    private static final String TAG = "PanelCallerServiceImpl";
    /**
     * Window in milliseconds for dropping a repeat request on the same id. For example, two taps
     * on device "a" 900 ms apart open once, while taps 1600 ms apart open twice.
     */
    private static final long TIME_INTERVAL = 1500l;
    /**
     * Guards the event bus registration so it happens once; onDestroy resets it so the next
     * request registers again.
     */
    private boolean mHasInit = false;
    /**
     * Head of the deal chain for the request in flight. It is null after interception or cancel,
     * and cancel() stops whatever it still holds.
     */
    private BaseClickDeal mBaseClickDeal;
    /**
     * add does not check for duplicates, so a listener registered twice is notified twice per
     * event.
     */
    private List<OnPanelOpenListener> mPanelOpenListerList = new ArrayList<OnPanelOpenListener>();
    /**
     * Subscription of the single running data poll; a new poll disposes the previous one first.
     */
    private Disposable mDisposable;
    /**
     * Device and group requests keep separate id/time pairs, so a device and a group with the same
     * id string do not suppress each other.
     */
    private long mLastGroupStart;
    private long mLastDeviceStart;
    private String mLastDeviceId;
    private String mLastGroupId;
    /**
     * Custom deals stored by insertFirstClickDeal/insertLastClickDeal are spliced into every later
     * chain of their kind until they are replaced.
     */
    private BaseClickDeal mFirstClickDealForGroup;
    private BaseClickDeal mLastClickDealForGroup;
    private BaseClickDeal mFirstClickDealForDevice;
    private BaseClickDeal mLastClickDealForDevice;
    /**
     * The most recent check dialog, kept so a new one can replace it and onDestroy can dismiss it.
     */
    private Dialog mPanelCheckDialog;

    /**
     * Called from each goPanel entry point rather than at construction. The event bus registration
     * is what delivers PanelLoadCancelEventModel and PaneOpenEventModel to the onEventMainThread
     * methods.
     */
    private void init() {
        if (!mHasInit) {
            TuyaSdk.getEventBus().register(this);
            mHasInit = true;
        }
    }

    /**
     * Returns true only for the same non-null id within 1500 ms of the last accepted start. On the
     * first call lastId is null, so equals fails and the request passes. Math.abs compares the
     * distance even if the clock moved backwards.
     */
    private boolean isDuplicateReq(String currentId, String lastId, long time) {
        if (currentId!= null && currentId.equals(lastId) && Math.abs(System.currentTimeMillis() - time) < TIME_INTERVAL) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 添加自定义process
     * @param forDevice
     * @param clickDeal
     */
    public void insertFirstClickDeal(boolean forDevice,BaseClickDeal clickDeal){
        // Replaces any earlier deal of that kind; passing null removes the custom head.
        if (forDevice){
            this.mFirstClickDealForDevice = clickDeal;
        }else {
            this.mFirstClickDealForGroup = clickDeal;
        }
    }

    /**
     * The stored deal is appended after the end of each new chain. Because resetNextDeal cuts the
     * first run loose before each request, the previous tail is not carried into the next chain.
     */
    public void insertLastClickDeal(boolean forDevice,BaseClickDeal clickDeal){
        if (forDevice){
            this.mLastClickDealForDevice = clickDeal;
        }else {
            this.mLastClickDealForGroup = clickDeal;
        }
    }

    @Override
    public void goPanel(Activity activity, DeviceBean deviceBean) {
        goPanel(activity, deviceBean, null);
    }

    public void goPanel(Activity activity, DeviceBean deviceBean, Bundle launchExtraData){
        goPanel(activity, deviceBean, launchExtraData, null);
    }

    /**
     * Id and start time are recorded before the chain runs, so even an intercepted request blocks
     * a repeat for 1500 ms. When the result is not 1, mBaseClickDeal stays held so a later cancel
     * event can stop it.
     */
    public void goPanel(Activity activity, DeviceBean deviceBean, Bundle launchExtraData, Bundle contextExtraData) {
        if (deviceBean == null ||
                (isDuplicateReq(deviceBean.getDevId(), mLastDeviceId, mLastDeviceStart))) {
            return;
        }
        // Must run before the new chain is built; otherwise addCustomClickDeal would walk past the
        // previous request's factory deals and link the new chain behind them.
        resetNextDeal(mFirstClickDealForDevice);
        mLastDeviceId = deviceBean.getDevId();
        mLastDeviceStart = System.currentTimeMillis();
        init();
        mBaseClickDeal = ClickDealFactory.generateDeviceDeal(activity, deviceBean, launchExtraData, contextExtraData);
        addCustomClickDeal(mFirstClickDealForDevice,mLastClickDealForDevice);
        int result = mBaseClickDeal.deal(deviceBean);
        // 拦截标志直接取消Process
        if (result == 1){
            mBaseClickDeal.cancel();
            mBaseClickDeal = null;
        }
    }

    /**
     * Walks the run of custom deals from the given first deal and clears the next link of the
     * last one. Everything after the custom run is detached.
     */
    private void resetNextDeal(BaseClickDeal firstClickDeal){
        // Example: custom A -> custom B -> factory F1 -> F2. The loop stops at B, whose next is
        // not custom, and sets B.next to null, leaving A -> B ready for reuse.
        if (firstClickDeal!=null) {
            BaseClickDeal dealProcess = firstClickDeal;
            while (dealProcess.getNextDeal() != null && dealProcess.getNextDeal().isCustomDeal()){
                dealProcess = dealProcess.getNextDeal();
            }
            dealProcess.setNextDeal(null);
        }
    }

    /**
     * Example with first run A, factory chain F1 -> F2 and last deal Z: the first block yields A
     * -> F1 -> F2 and makes A the head, then the second block sets F2.next to Z. With no first
     * deal, the factory chain stays the head.
     */
    private void addCustomClickDeal(BaseClickDeal firstClickDeal,BaseClickDeal lastClickDeal){
        if (firstClickDeal!=null){
            BaseClickDeal dealProcess = firstClickDeal;
            while (dealProcess.getNextDeal() != null){
                dealProcess = dealProcess.getNextDeal();
            }
            dealProcess.setNextDeal(mBaseClickDeal);
            mBaseClickDeal = firstClickDeal;
        }

        // Walks to the end of the chain, so lastClickDeal is linked after the final link.
        // mBaseClickDeal stays the head.
        if (lastClickDeal!=null){
            BaseClickDeal  dealProcess = mBaseClickDeal;
            while (dealProcess.getNextDeal() != null){
                dealProcess = dealProcess.getNextDeal();
            }
            dealProcess.setNextDeal(lastClickDeal);
        }
    }

    @Override
    public void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin) {
        goPanel(activity,groupBean,isAdmin,null);
    }

    public void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle launchExtraData){
        goPanel(activity, groupBean, isAdmin, launchExtraData, null);
    }

    /**
     * Mirrors the device variant. The long group id is turned into a string such as "42" so
     * isDuplicateReq can compare it like a device id.
     */
    public void goPanel(Activity activity, GroupBean groupBean, boolean isAdmin, Bundle launchExtraData, Bundle contextExtraData) {
        if (groupBean == null
                || (isDuplicateReq(groupBean.getId() + "", mLastGroupId, mLastGroupStart))) {
            return;
        }
        resetNextDeal(mFirstClickDealForGroup);
        mLastGroupId = groupBean.getId() + "";
        mLastGroupStart = System.currentTimeMillis();
        init();
        mBaseClickDeal = ClickDealFactory.generateGroupClickDeal(activity, groupBean, isAdmin, launchExtraData, contextExtraData);
        addCustomClickDeal(mFirstClickDealForGroup, mLastClickDealForGroup);
        int result = mBaseClickDeal.deal(groupBean);
        // 拦截标志直接取消Process
        if (result == 1){
            mBaseClickDeal.cancel();
            mBaseClickDeal = null;
        }
    }

    /**
     * Runs on the thread that delivers PaneOpenEventModel, passing the event's device id and group
     * id unchanged to each listener in registration order.
     */
    private void notifyOpenPanel(String devId,long groupId){
        for (OnPanelOpenListener listener : mPanelOpenListerList) {
            listener.onOpenPanel(devId,groupId);
        }
    }

    /**
     * Uses R.string.device_not_exist as the tip when the device cannot be found.
     */
    public void goPanelWithCheckAndTip(Activity activity, String devId) {
        goPanel(activity, devId, R.string.device_not_exist);
    }

    public void goPanelWithCheckAndTip(Activity activity, String devId,Bundle launchExtraData) {
        goPanel(activity, devId, R.string.device_not_exist, launchExtraData);
    }

    public void goPanelWithCheckAndTip(Activity activity, String devId, int toastStrId) {
        goPanel(activity, devId, toastStrId);
    }

    private void goPanel(Activity activity, String devId, int toastStrId) {
        goPanel(activity, devId, toastStrId, null);
    }

    /**
     * A missing "isPanelOS" key reads as false and skips the home check. When it is true and the
     * family service exists, a non-null devId must appear in the current home's device list, or a
     * toast is shown and nothing opens. A null devId bypasses that check.
     */
    private void goPanel(Activity activity, String devId, int toastStrId, Bundle launchExtraData) {
        init();
        DeviceBean addDevice = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

        // Get isPanelOS
        if(launchExtraData != null){
            boolean isPanelOS = launchExtraData.getBoolean("isPanelOS");

            if(isPanelOS){
                AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager
                    .getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                if (absFamilyService != null) {
                    List<DeviceBean> devList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(absFamilyService.getCurrentHomeId());
                    boolean isMatchDev = false;
                    if(devId!=null) {
                        for (DeviceBean d : devList) {
                            if (devId.equals(d.getDevId())) {
                                isMatchDev = true;
                                break;
                            }
                        }

                        if (!isMatchDev) {
                            ToastUtil.shortToast(activity, toastStrId);
                            return;
                        }
                    }
                }

            }
        }

        if (addDevice != null) {
            // Goes through the three-argument device goPanel, so the duplicate check still applies
            // and toastStrId is no longer used.
            goPanel(activity, addDevice,launchExtraData);
        } else {
            // The manager receives this service; its goPanel(activity) is called once
            // isDataExist() reports the device is present.
            runWaitingForDataAndGoPanel(activity, new WaitForDevDataManager(devId, this), toastStrId);
        }
    }

    /**
     * Unlike the device path, there is no isPanelOS filter here, and the tip is always
     * R.string.device_not_exist.
     */
    public void goPanelWithCheckAndTip(Activity activity, long groupId, boolean isAdmin) {
        init();
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            goPanel(activity, groupBean, isAdmin);
        } else {
            runWaitingForDataAndGoPanel(activity, new WaitForGroupDataManager(groupId, this, isAdmin), R.string.device_not_exist);
        }
    }

    public void goPanelWithCheckAndDialog(Activity activity, String devId, Long ownerHomeId, String ownHomeName, String shortcutHomeId) {
        L.d(TAG, "goPanelWithCheckAndDialog");
        gotoPanelMayShiftHomeOrDialog(activity, devId, ownerHomeId, ownHomeName, shortcutHomeId);
    }

    /*
      Opens the panel directly when the device's home is the current one; otherwise queries the
      home list and either shifts to the owner home or shows a dialog.
    */
    @SuppressLint("JavaChineseString")
    private void gotoPanelMayShiftHomeOrDialog(@NonNull final Context context, final String devId, final Long ownerHomeId,
                                               final String ownHomeName, final String shortcutHomeId) {
        // ownerHomeId is unboxed for the == comparison, which is why it is null-checked first. The
        // context is later cast to Activity, so callers must pass one.
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if(null == absFamilyService){
            return;
        }
        // 当前的设备属于当前家庭下，才能跳转面板。
        if (ownerHomeId != null && absFamilyService.getCurrentHomeId() == ownerHomeId) {
            L.d(TAG, "In cur home");
            goPanelWithCheckAndTip((Activity) context, devId);
        } else { // 当前的设备并不属于当前家庭下，域外设备
            L.d(TAG, "Not in cur home, then queryHomeList");
            // 查询所有的家庭
            TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
                @Override
                public void onSuccess(List<HomeBean> homeBeans) {
                    L.d(TAG, "onSuccess");
                    goPanelWithShiftFamilyOrDialog(context, homeBeans, devId, ownerHomeId, ownHomeName, shortcutHomeId);
                }
                @Override
                public void onError(String errorCode, String error) {
                    L.e(TAG, String.format("onError -> errorCode:%s, error:%s", errorCode, error));
                    List<HomeBean> homeBeans = absFamilyService.getCurrentHomeBeanList();
                    goPanelWithShiftFamilyOrDialog(context, homeBeans, devId, ownerHomeId, ownHomeName, shortcutHomeId);
                }

            });
        }
    }

    /**
     * With no owner home, shortcutHomeId only chooses the dialog text: the "device removed"
     * message if that home is still in the list, otherwise the "not belong to" message. A non-null
     * owner home goes on to a possible family switch.
     */
    private void goPanelWithShiftFamilyOrDialog(Context context, List<HomeBean> homeBeans, String devId, Long ownerHomeId,
                                                String ownHomeName, String shortcutHomeId) {
        if (ownerHomeId == null) {
            L.d(TAG, "ownerHomeId is null");
            if (isHomeIdInHomeList(homeBeans, String.valueOf(shortcutHomeId)) != null) {
                L.d(TAG, "isShortcutHomeIdInHomeList");
                showPanelCheckDialog(context, context.getString(R.string.panel_caller_device_removed));
            } else {
                L.d(TAG, "isShortcutHomeIdNotInHomeList");
                showPanelCheckDialog(context, context.getString(R.string.panel_caller_device_not_belong_to));
            }
        } else {
            goPanelWithShiftFamily(context, homeBeans, devId, ownerHomeId, ownHomeName);
        }
    }

    /**
     * Dismissing a showing dialog first keeps at most one check dialog on screen. The cancel text
     * is empty and the confirm text comes from resources.
     */
    private void showPanelCheckDialog(Context context, String title) {
        if (mPanelCheckDialog != null && mPanelCheckDialog.isShowing()) {
            mPanelCheckDialog.dismiss();
        }
        mPanelCheckDialog = FamilyDialogUtils.showConfirmAndCancelDialog(context, title, null,
                context.getString(R.string.panel_caller_dialog_confirm), "", false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        L.d(TAG, "onConfirmClick");
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        return true;
                    }
                });
    }

    /**
     * Used by onDestroy so a dialog does not outlive the service.
     */
    private void dismissPanelCheckDialog() {
        if (mPanelCheckDialog != null && mPanelCheckDialog.isShowing()) {
            mPanelCheckDialog.dismiss();
        }
    }

    /**
     * Switch Home.
     *
     * @param context
     * @param homeBeans 家庭列表
     * @param devId
     * @param ownerHomeId 切换到哪个依据
     * @param ownHomeName
     */
    private void goPanelWithShiftFamily(final Context context, List<HomeBean> homeBeans, final String devId,
                                        long ownerHomeId, String ownHomeName) {
        final AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if(null == absFamilyService){
            return;
        }
        final HomeBean isMathcHom;
        // The observer is registered before shiftCurrentFamily is requested, so a notification
        // delivered during the shift is still caught. It unregisters itself on the first shift,
        // making it one-shot, and then opens the panel with the default tip.
        if ((isMathcHom = isHomeIdInHomeList(homeBeans, String.valueOf(ownerHomeId))) != null) {
            L.d(TAG, "There are families correspond to, shift home.");
            absFamilyService.registerFamilyShiftObserver(new OnFamilyChangeObserver() {
                @Override
                public void onFamilyShift(long familyId, String familyName) {
                    absFamilyService.unRegisterFamilyShiftObserver(this);
                    goPanelWithCheckAndTip((Activity) context, devId);
                }
            });
            absFamilyService.shiftCurrentFamily(ownerHomeId, ownHomeName);
        } else {
            L.d(TAG, "There is no corresponding family");
            // This dialog is not stored in mPanelCheckDialog, so dismissPanelCheckDialog does not
            // close it.
            FamilyDialogUtils.showConfirmAndCancelDialog(context,
                    context.getString(R.string.panel_caller_device_not_belong_to), null,
                    new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                            L.d(TAG, "onConfirmClick");
                        }
                    });
        }
    }

    /**
     * Compares ids as strings and returns the first matching home, or null. A null homeId returns
     * null without iterating. homeBeans must not be null, because it is iterated directly.
     */
    private HomeBean isHomeIdInHomeList(@NonNull List<HomeBean> homeBeans, String homeId) {
        HomeBean isMatchHome = null;
        if (homeId!= null){
            for (HomeBean h : homeBeans) {
                if (homeId.equals(String.valueOf(h.getHomeId()))) {
                    isMatchHome = h;
                    break;
                }
            }
        }
        return isMatchHome;
    }

    /**
     * intervalRange emits 0..499 with the first tick immediately and then every 100 ms. The map
     * shifts these to 1..500, so aLong equals maxCount only on the last tick, about 49.9 seconds
     * in. Ticks are produced on the io scheduler and handled on the main thread. Cancelling the
     * loading dialog disposes the poll.
     */
    private void runWaitingForDataAndGoPanel(final Activity activity, final AbsWaitForDataManager dataManager, final int tipResId) {
        final int maxCount = 500;  // polled every 100 ms
        ProgressUtils.showLoadingViewFullPageWithDialog(activity).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelDisposable();
            }
        });
        // Stops any earlier poll before mDisposable is overwritten, so two polls never race to
        // open panels.
        cancelDisposable();
        mDisposable = Observable.intervalRange(0,
                maxCount, 0, 100, TimeUnit.MILLISECONDS)
                .map((new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) throws Exception {
                        return aLong + 1;
                    }
                }))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // On the first tick where data exists, the loader is hidden and the panel
                        // is handed to the manager. Disposing here stops further ticks from
                        // opening the panel again.
                        if (dataManager.isDataExist()) {
                            ProgressUtils.hideLoadingViewFullPage();
                            dataManager.goPanel(activity);
                            cancelDisposable();
                        } else {
                            // Only the final tick gives up; earlier misses just wait for the next
                            // tick.
                            if (aLong == maxCount) {
                                ProgressUtils.hideLoadingViewFullPage();
                                ToastUtil.shortToast(activity, tipResId);
                                cancelDisposable();
                            }
                        }
                    }
                });
    }

    /**
     * Clearing the field after cancel makes repeated calls do nothing.
     */
    public void cancel() {
        if (mBaseClickDeal != null) {
            mBaseClickDeal.cancel();
            mBaseClickDeal = null;
        }
    }

    /**
     * Delivered through the event bus registration made in init; it stops the chain in flight.
     */
    @Override
    public void onEventMainThread(PanelLoadCancelEventModel bean) {
        cancel();
    }

    /**
     * Relays the panel-open event to registered listeners.
     */
    @Override
    public void onEventMainThread(PaneOpenEventModel bean) {
        notifyOpenPanel(bean.getDevId(),bean.getGroupId());
    }

    public void registerPanelOpenListener(OnPanelOpenListener listener) {
        mPanelOpenListerList.add(listener);
    }

    public void unregisterPanelOpenListener(OnPanelOpenListener listener) {
        mPanelOpenListerList.remove(listener);
    }

    /**
     * Reverses init and clears the rest of the shared state: the chain in flight, the progress
     * view manager, listeners, the data poll and the check dialog.
     */
    public void onDestroy() {
        cancel();
        PanelLoadProgressViewManager.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        mPanelOpenListerList.clear();
        mHasInit = false;
        cancelDisposable();
        dismissPanelCheckDialog();
    }

    /**
     * Safe to call repeatedly; an already disposed or absent subscription is skipped.
     */
    private void cancelDisposable() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
