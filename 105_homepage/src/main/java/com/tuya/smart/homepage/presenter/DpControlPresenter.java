/*
 * Turns home-page data-point (dp) control events into device or group commands and bottom-sheet
 * control dialogs. While resumed, it receives events from the SDK event bus. Single-dp events
 * either toggle a switch directly or open a dialog; multi-dp events always open a dialog. Building
 * a dialog fills mDpParsers in step with the dialog's pagers, so index i names the same dp in both
 * lists. For a device, a status listener is then registered that pushes live dp values into the
 * open dialog. The user's choices return through setCurrentDp, which dispatches by dp type to
 * clientDpOperate, and onDestroy unregisters every listener.
 */
package com.tuya.smart.homepage.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.event.DpControlEvent;
import com.tuya.smart.homepage.event.type.DpControlEventModel;
import com.tuya.smart.homepage.event.type.DpsControlEventModel;
import com.tuya.smart.homepage.model.DpStatusModel;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.shortcut.BaseShortcutDataParser;
import com.tuya.smart.homepage.shortcut.BoolParser;
import com.tuya.smart.homepage.shortcut.EnumParser;
import com.tuya.smart.homepage.shortcut.NumParser;
import com.tuya.smart.homepage.utils.ShortcutDialogDataUtil;
import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.homepage.view.api.IDpControlView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialog;
import com.tuya.smart.utils.FamilyToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class DpControlPresenter extends BasePresenter implements DpControlEvent {

    private static final String TAG = "DpStatusPresenter";
    private IDpControlView mView;
    private DpStatusModel mDpStatusModel;
    /**
     * Set by setCurrentDp and read by onEnumChoose, onNumSeek and onBooleanSwitch to know which dp
     * a dialog selection targets.
     */
    private BaseShortcutDataParser mCurrentOperateDp = null;
    private Context mContext;
    /**
     * Replaced whenever a dialog is built; the status listener reads this field, not a copy, so it
     * always sees the most recent dialog's parsers.
     */
    private List<BaseShortcutDataParser> mDpParsers;

    /**
     * Taken from the last DpControlEventModel and reused for dialog selections; a multi-dp event
     * does not change it.
     */
    private boolean mIsAdmin = false;

    /**
     * Holds at most one status listener per device id, which is also how addDevStatusListener
     * refuses a second dialog for the same device.
     */
    private Map<String, OnDeviceStatusListener> mDeviceStatusListenerMap;


    public DpControlPresenter(Context context, IDpControlView view) {
        super(context);
        mContext = context;
        mView = view;
        mDpStatusModel = new DpStatusModel(context);
        mDeviceStatusListenerMap = new HashMap<>();
    }

    public void onResume() {
        // Event-bus delivery of DpControlEventModel and DpsControlEventModel only happens between
        // onResume and onPause.
        TuyaSdk.getEventBus().register(this);
    }

    public void onPause() {
        TuyaSdk.getEventBus().unregister(this);
    }

    public void onEvent(DpControlEventModel model) {
        mIsAdmin = model.isAdmin();
        // Type 0 is a direct switch tap and type 1 a shortcut tap; any other type only updates
        // mIsAdmin.
        if (model.getType() == 0) {
            onSwitchClick(model.getUiId(), model.isGroup(), model.isAdmin());
        } else if (model.getType() == 1) {
            onDeviceShortcutsClick(model);
        }
    }

    public void onEvent(DpsControlEventModel models) {
        if (models == null || models.getModels() == null) {
            return;
        }
        // The list must be new and empty because convertDialogData fills it with one parser per
        // pager, in pager order.
        mDpParsers = new ArrayList<>();
        List<ContentViewPagerBean> pagers = ShortcutDialogDataUtil
                .convertDialogData(mDpStatusModel, models, mDpParsers);
        showBottomSheetDpDialog(pagers);
    }

    /**
     * Gathers dp ids from the pagers and picks a device id; if none is found, the dialog is shown
     * with a null id and nothing listens for updates.
     */
    private void showBottomSheetDpDialog(List<ContentViewPagerBean> pagers) {
        // Collect the dp ids and the device id to listen for status updates.
        List<Integer> dpIds = new ArrayList<>();
        String deviceId = null;
        int size = pagers.size();
        for (int i = 0; i < size; i++) {
            AbsContentTypeViewBean contentTypeViewBean = pagers.get(i).getContentTypeViewBean();
            // A pager without a content bean ends the method, so no dialog is shown at all.
            if (null == contentTypeViewBean) {
                return;
            }
            if (contentTypeViewBean instanceof ContentTypeCountDownBean
                    || contentTypeViewBean instanceof ContentTypeSwitchBean
                    || contentTypeViewBean instanceof ContentTypeSingleChooseBean
                    || contentTypeViewBean instanceof ContentTypeSeekBarBean) {
                // The parser at index i belongs to pager i, which is why the same index reads both
                // lists.
                String originalId = mDpParsers.get(i).getData().getDpId();
                String uiId = mDpParsers.get(i).getId();
                // The dp id string is parsed as an int with -1 passed as the fallback, for example
                // "20" becomes 20.
                dpIds.add(ShortcutDialogDataUtil.string2Int(originalId, -1));
                Object o = FamilyHomeDataManager.getInstance().getOriginalDataByUIId(uiId);
                // When several pagers map to devices, the last one seen wins; groups never yield
                // an id, so a group-only dialog gets no live updates.
                if (o instanceof DeviceBean) {
                    deviceId = ((DeviceBean) o).getDevId();
                } else if (o instanceof GroupBean) {
                    L.e(TAG, "GroupBean none deal.");
                }
            }
        }


        if (deviceId != null) {
            addDevStatusListener(pagers, dpIds, deviceId);
        } else {
            mView.showBottomSheetDpDialog(pagers, null);
        }

    }


    /**
     * The map entry is dropped only when the device service is found; otherwise it stays, and
     * later dialogs for that device are refused.
     */
    public void removeDeviceStatusListener(String deviceId) {
        L.v(TAG, "removeDeviceStatusListener, deviceId: " + deviceId);
        if (deviceId == null) {
            return;
        }

        if (mDeviceStatusListenerMap != null) {
            if (mDeviceStatusListenerMap.containsKey(deviceId)) {
                AbsDeviceService deviceService = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
                if (deviceService != null) {
                    deviceService.unregisterClientStatusListener(mDeviceStatusListenerMap.get(deviceId), null);
                    mDeviceStatusListenerMap.remove(deviceId);
                }
            }
        }
    }

    /**
     * Unregisters every stored listener and empties the map, but only when the device service is
     * available.
     */
    private void clearDeviceStatusListener() {
        if (mDeviceStatusListenerMap != null) {
            AbsDeviceService deviceService = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
            if (deviceService != null) {
                Set<Map.Entry<String, OnDeviceStatusListener>> entrySet = mDeviceStatusListenerMap.entrySet();
                for (Map.Entry<String, OnDeviceStatusListener> entry : entrySet) {
                    deviceService.unregisterClientStatusListener(entry.getValue(), null);
                }
                mDeviceStatusListenerMap.clear();
            }
        }
    }

    /**
     * Refreshes one open dialog from dp reports for a single device, using the pagers and parsers
     * the dialog was built with.
     */
    private class DeviceControlDialogStatusListener implements OnDeviceStatusListener {
        private static final String TAG = "HlmHomeData-DeviceControlDialogStatusListener";
        private ShortcutDialog dpControlDialog;
        private String deviceId;
        private List<ContentViewPagerBean> pagers;

        DeviceControlDialogStatusListener(ShortcutDialog controlDialog, String deviceId, List<ContentViewPagerBean> pagers) {
            this.dpControlDialog = controlDialog;
            this.deviceId = deviceId;
            this.pagers = pagers;
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            L.e(TAG, String.format(Locale.ENGLISH, " onStatusChanged, devId: %s, online: %b", devId, online));
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            L.e(TAG, String.format(Locale.ENGLISH, "onDevInfoUpdate, devId: %s", devId));
        }

        @Override
        public void onDpUpdate(String devId, String dps) {
            L.e(TAG, String.format(Locale.ENGLISH, " onDpUpdate, devId: %s, dps: %s; curDeviceId: %s", devId, dps, deviceId));
            // Reports are ignored after the dialog closes or when they concern another device.
            if (dpControlDialog == null || !dpControlDialog.isShowing()) {
                return;
            }
            if (!deviceId.equals(devId)) {
                return;
            }
            // dps is a JSON object keyed by dp id; a LinkedHashMap keeps the reported order.
            Map<String, Object> map = JSON.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {
            });
            Set<Map.Entry<String, Object>> dpsSet = map.entrySet();
            for (Map.Entry<String, Object> e : dpsSet) {
                int size = mDpParsers.size();
                for (int i = 0; i < size; i++) {
                    // For example, with dps {"1":true} and parser 0 holding dp id "1" in a
                    // TYPE_SWITCH pager, the parser's value becomes true and dialog row 0 is set
                    // to true.
                    if (e.getKey().equals(mDpParsers.get(i).getData().getDpId())) {
                        ContentTypeEnum contentTyp = pagers.get(i).getContentType();
                        switch (contentTyp) {
                            case TYPE_SWITCH:
                            case TYPE_SINGLECHOOSE:
                            case TYPE_SEEKBAR:
                                L.e(TAG + " onDpUpdate", i + " data * " + e.getValue());
                                mDpParsers.get(i).getData().updateCurDpValue(e.getValue());
                                dpControlDialog.setData(i, e.getValue(), mDpParsers.get(i).getData());
                                break;
                            case TYPE_COUNT_DOWN_HM:
                            case TYPE_COUNT_DOWN:
                                // Countdown values are cast straight to Integer and handed to the
                                // dialog's timer for that row; the case then falls into default,
                                // which just breaks.
                                int dp = (Integer) e.getValue();
                                L.e(TAG + " onDpUpdate", i + " count down * " + dp);
                                dpControlDialog.setCountDownTimer(i, dp);
                            default:
                                break;
                        }
                    }
                }

            }
        }
    }


    private void addDevStatusListener(List<ContentViewPagerBean> pagers, List<Integer> dpIds, String deviceId) {
        ITuyaDevice tuyaDevice = TuyaHomeSdk.newDeviceInstance(deviceId);
        // Asks the device to report the current values of the listed dps; the callback only logs
        // whether the request succeeded.
        tuyaDevice.getInitiativeQueryDpsInfoWithDpsArray(dpIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG + " onError", code + " * " + error);
            }

            @Override
            public void onSuccess() {
                L.e(TAG, "onSuccess");
            }
        });
        // An existing listener for this device means a dialog for it is already tracked, so
        // repeated quick taps open nothing and only log a warning.
        if (!mDeviceStatusListenerMap.containsKey(deviceId)) {
            ShortcutDialog dialog = mView.showBottomSheetDpDialog(pagers, deviceId);
            if (dialog != null) {
                AbsDeviceService deviceService = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
                if (deviceService != null) {
                    // A listener is stored and registered only when a dialog was actually returned
                    // and the device service exists.
                    OnDeviceStatusListener l = new DeviceControlDialogStatusListener(dialog, deviceId, pagers);
                    mDeviceStatusListenerMap.put(deviceId, l);
                    deviceService.registerClientStatusListener(l, null);
                }
            }
        } else {
            L.w(TAG, "The Dp operation click tremblingly on the same device.");
        }

    }

    private void onDeviceShortcutsClick(DpControlEventModel model) {
        if (model == null) {
            return;
        }
        IClientParseBean deviceOperateBean = mDpStatusModel.getDeviceParseBean(model.getUiId());
        IDpParseBean dpOperateBean = ShortcutDialogDataUtil.getDpParseBean(deviceOperateBean, model.getDpId());
        // A bool dp is toggled at once without a dialog; every other dp type opens the bottom
        // sheet.
        if (dpOperateBean != null && dpOperateBean.getType().equals("bool")) {
            // The toast announces the new state: a current value of true shows device_off,
            // anything else shows device_on.
            mView.showToast(dpOperateBean.getCurDpValue().equals(true) ? R.string.device_off : R.string.device_on);
            clientDpOperate(model.getUiId(), dpOperateBean.getDps(), model.isAdmin());
        } else {
            mDpParsers = new ArrayList<>();
            List<ContentViewPagerBean> pagers = ShortcutDialogDataUtil
                    .convertDialogData(mDpStatusModel, mDpParsers, new ArrayList<>(), model);
            showBottomSheetDpDialog(pagers);
        }

    }


    /**
     * Sends the commands produced by the item's switch dp bean, routed to the group or device path
     * by isGroup.
     */
    private void onSwitchClick(String uiId, boolean isGroup, boolean isAdmin) {
        IClientParseBean deviceOperateBean = mDpStatusModel.getDeviceParseBean(uiId);
        if (deviceOperateBean != null) {
            IDpParseBean switchDpBean = deviceOperateBean.getSwitchDpParseBean();
            String newStatus = switchDpBean.getDps();
            if (isGroup) {
                dpGroupOperate(uiId, newStatus, isAdmin);
            } else {
                dpDevOperate(uiId, newStatus);
            }
        } else {
            L.d(TAG, "onSwitchClick can not found data.");
        }

        // The stat event is recorded even when no data was found for the item.
        StatUtil.setStatEvent("4YxsLvpijz4jH03KzlWfg");

    }

    public void setCurrentDp(int position, Object dpResult) {
        if (mDpParsers == null || mDpParsers.isEmpty()) {
            return;
        }
        if (dpResult == null) {
            return;
        }
        int size = mDpParsers.size();
        for (int i = 0; i < size; i++) {
            // If position is outside the list, mCurrentOperateDp keeps whatever dp was chosen
            // before.
            if (position == i) {
                mCurrentOperateDp = mDpParsers.get(i);
                break;
            }
        }

        // The dp type string selects how dpResult is cast: "enum" gives an Integer index, "value"
        // an Integer number and "bool" a Boolean; other types do nothing.
        switch (mCurrentOperateDp.getData().getType()) {
            case "enum":
                onEnumChoose((Integer) dpResult);
                break;
            case "value":
                onNumSeek((Integer) dpResult);
                break;
            case "bool":
                onBooleanSwitch((Boolean) dpResult);
                break;
            default:
                break;
        }

    }

    public void onEnumChoose(int index) {
        // The instanceof check ensures getDps is called only on the parser kind that matches the
        // chosen dp type.
        if (mCurrentOperateDp != null && mCurrentOperateDp instanceof EnumParser) {
            clientDpOperate(mCurrentOperateDp.getId(), ((EnumParser) mCurrentOperateDp).getDps(index), mIsAdmin);
        }
    }

    public void onNumSeek(int num) {
        if (mCurrentOperateDp != null && mCurrentOperateDp instanceof NumParser) {
            clientDpOperate(mCurrentOperateDp.getId(), ((NumParser) mCurrentOperateDp).getDps(num), mIsAdmin);
        }
    }

    public void onBooleanSwitch(boolean status) {
        if (mCurrentOperateDp != null && mCurrentOperateDp instanceof BoolParser) {
            clientDpOperate(mCurrentOperateDp.getId(), ((BoolParser) mCurrentOperateDp).getDps(status), mIsAdmin);
        }
    }

    /**
     * HomeItemUIBean decides from the uiId whether it names a device or a group, checking device
     * first; false means neither, and no command was sent.
     */
    private boolean clientDpOperate(String uiId, String dps, boolean isAdmin) {
        L.e(TAG + " clientDpOperate", dps);
        if (HomeItemUIBean.isDevice(uiId)) {
            dpDevOperate(uiId, dps);
            return true;
        }

        if (HomeItemUIBean.isGroup(uiId)) {
            dpGroupOperate(uiId, dps, isAdmin);
            return true;
        }

        L.e(TAG, "unknown operate uiId, " + uiId);
        return false;
    }

    private void dpDevOperate(String uiBeanId, String dps) {
        // A result of -2 from the model shows the env_wrong_tip toast; other results give no
        // feedback here.
        if (-2 == mDpStatusModel.requestDpOperate(uiBeanId, dps)) {
            FamilyToastUtil.showFaimlyToast(mContext, com.syteno.stencil.R.string.env_wrong_tip);
        }
    }

    private void dpGroupOperate(String uiBeanId, String dps, boolean isAdmin) {
        // A new GroupDpsDeal is made for each operation and given the group's original data from
        // the model.
        GroupDpsDeal dpsDeal = new GroupDpsDeal(mContext, mDpStatusModel, dps, uiBeanId, isAdmin);
        dpsDeal.onDeal(mDpStatusModel.getOriginalData(uiBeanId));
    }


    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // The model is released first; then every device status listener is unregistered so none
        // outlives the presenter.
        if (mDpStatusModel != null) {
            mDpStatusModel.onDestroy();
        }
        clearDeviceStatusListener();
    }
}
