/*
 * Keeps the push settings screen in step with the cloud. The constructor fires every read at once.
 * Each answer is stored in the shared preferences or in the period count, then posts a message
 * with no data to the presenter's handler, which rebuilds its rows from getNodisturbSwitchList.
 * Replies can come back in any order, so the list always reads the latest stored values rather
 * than any message payload. Writes work the same way: the stored value changes only after the
 * cloud accepts the change.
 */
package com.tuya.smart.message.base.model.nodisturb;

import android.content.Context;

import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.message.R;
import com.tuya.smart.message.api.MessageService;
import com.tuya.smart.message.base.utils.PushStatusUtils;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.tuya.smart.sdk.bean.push.PushStatusBean;
import com.tuya.smart.sdk.bean.push.PushType;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of the push settings screen: the push switch (through MessageService), a switch per message type,
 * the do-not-disturb entry and more settings. Loads the cloud's state when made and reports every change
 * to the presenter's handler (WHAT_REFRESH, WHAT_REFRESH_PUSH_SWITCH, MSG_UPDATE_SETTING_LIST, WHAT_ERROR).
 */
public class NodisturbSwitchModel extends BaseModel implements INodisturbSwitchModel {

    /**
     * Number of do-not-disturb periods from the last list read; it stays 0 until that answer
     * arrives, and the list shows 0 as no schedule.
     */
    private int mPeriodCount;

    public NodisturbSwitchModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        // Loading starts here, so the handler must be ready to take messages as soon as the model
        // exists.
        init();
    }

    /**
     * Preference key of each per-type switch; any type other than alarm, family and notify shares
     * one fallback key.
     */
    private static String key(PushType type) {
        switch (type) {
            case PUSH_ALARM:
                return "nodisturb_switch_alarm";
            case PUSH_FAMILY:
                return "nodisturb_switch_family";
            case PUSH_NOTIFY:
                return "nodisturb_switch_notify";
            default:
                return "nodisturb_switch_other";
        }
    }

    @Override
    public void init() {
        TuyaHomeSdk.getPushInstance().getPushStatus(new ITuyaResultCallback<PushStatusBean>() {
            @Override
            public void onSuccess(PushStatusBean result) {
                // The cloud sends the switch as a string; it is stored as an int so that
                // PushStatusUtils also marks the status as requested.
                PushStatusUtils.updateLocalPushStatus(Integer.parseInt(result.getIsPushEnable()));
                resultSuccess(WHAT_REFRESH_PUSH_SWITCH, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_ERROR, errorCode, errorMessage);
            }
        });
        // One request goes out per type, and each reply is stored and redrawn on its own. A failed
        // request leaves the stored value, so that row keeps its default of on.
        for (final PushType type : new PushType[]{PushType.PUSH_ALARM, PushType.PUSH_FAMILY, PushType.PUSH_NOTIFY}) {
            TuyaHomeSdk.getPushInstance().getPushStatusByType(type, new ITuyaDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    // A null result is stored as off.
                    PreferencesUtil.set(key(type), Boolean.TRUE.equals(result));
                    resultSuccess(WHAT_REFRESH, null);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                }
            });
        }
        TuyaHomeSdk.getMessageInstance().getDNDList(new ITuyaDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>() {
            @Override
            public void onSuccess(ArrayList<DeviceAlarmNotDisturbVO> result) {
                // Only the count is kept, since the subtitle needs nothing else.
                mPeriodCount = result.size();
                resultSuccess(MSG_UPDATE_SETTING_LIST, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
            }
        });
    }

    @Override
    public void onDestroy() {
    }

    private static IMenuBean switchRow(String tag, int titleRes, boolean on) {
        IMenuBean row = new IMenuBean();
        row.setTag(tag);
        row.setTitle(MicroContext.getApplication().getString(titleRes));
        row.setSwitchMode(on ? MenuBean.SWITCH_ON : MenuBean.SWITCH_OFF);
        return row;
    }

    /**
     * Builds two groups: the three switches, then the do-not-disturb and more-settings entries.
     * Switches not yet read show as on, because every lookup here defaults to true.
     */
    @Override
    public List<MenuBean> getNodisturbSwitchList() {
        Context app = MicroContext.getApplication();
        List<IMenuBean> switches = new ArrayList<>();
        switches.add(switchRow(TAG_ALARM, R.string.ty_message_alarm_push, getAlarm()));
        switches.add(switchRow(TAG_FAMILY, R.string.ty_message_family_push, PreferencesUtil.getBoolean(key(PushType.PUSH_FAMILY), true)));
        switches.add(switchRow(TAG_NOTIFY, R.string.ty_message_notify_push, PreferencesUtil.getBoolean(key(PushType.PUSH_NOTIFY), true)));
        IMenuBean dnd = new IMenuBean();
        dnd.setTag(TAG_ALARM_DND);
        dnd.setTitle(app.getString(R.string.ty_message_alarm_dnd_title));
        // With no period the subtitle says so; otherwise a plural string carries the count, so 3
        // periods picks the plural form for 3 and fills in 3.
        dnd.setSubTitle(mPeriodCount == 0 ? app.getString(R.string.ty_message_alarm_dnd_schedule_none)
                : app.getResources().getQuantityString(R.plurals.ty_message_alarm_dnd_schedule_count, mPeriodCount, mPeriodCount));
        IMenuBean more = new IMenuBean();
        more.setTag(TAG_MORE);
        more.setTitle(app.getString(R.string.ty_message_more_push_setting_title));
        List<IMenuBean> entries = new ArrayList<>();
        entries.add(dnd);
        entries.add(more);
        List<List<IMenuBean>> groups = new ArrayList<>();
        groups.add(switches);
        groups.add(entries);
        return MenuUtils.IMenuBeansChangeToMenuBeans(groups);
    }

    /** Switches the user's push through the message service; the local status follows the cloud. */
    @Override
    public void switchPushStatus(final boolean aswitch) {
        MessageService messageService = MicroContext.findServiceByInterface(MessageService.class.getName());
        // Without the service nothing is sent and no message is posted, so the presenter hears
        // nothing back.
        if (messageService == null) {
            return;
        }
        messageService.switchPushStatus(aswitch, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Stores the state that was asked for, because the cloud's reply value is not
                // read.
                PushStatusUtils.updateLocalPushStatus(aswitch ? 1 : 0);
                resultSuccess(WHAT_REFRESH_PUSH_SWITCH, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_ERROR, errorCode, errorMessage);
                // After the error a refresh is posted too, so the switch is redrawn from the
                // stored status, which the failed call left unchanged.
                resultSuccess(WHAT_REFRESH_PUSH_SWITCH, null);
            }
        });
    }

    @Override
    public void switchPushStatusByType(final PushType type, final boolean status) {
        TuyaHomeSdk.getPushInstance().setPushStatusByType(type, status, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Stored only once the cloud accepts; on failure the key keeps its old value and
                // only the error is reported.
                PreferencesUtil.set(key(type), status);
                resultSuccess(WHAT_REFRESH, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_ERROR, errorCode, errorMessage);
            }
        });
    }

    @Override
    public boolean getAlarm() {
        // Uses the same default as the list: on until the cloud says otherwise.
        return PreferencesUtil.getBoolean(key(PushType.PUSH_ALARM), true);
    }
}
