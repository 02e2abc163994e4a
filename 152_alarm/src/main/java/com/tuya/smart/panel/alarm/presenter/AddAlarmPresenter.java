/*
 * Drives the add/edit alarm screen for a device or group timer, and changes one
 * AlarmTimerWrapperBean in place. The constructor marks each dp row's saved choice when editing,
 * hands the rows to the view, then picks a model and the 12/24-hour mode. The remark dialog and
 * the repeat-day and on/off option screens (through onActivityResult) edit the bean. saveData
 * turns it into a time and a JSON value and asks the model to add or edit it. The model answers
 * through handler messages: handleMessage sends an event and closes the screen on success, or
 * shows an error tip on failure.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.smart.alarm.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.crashcaught.report.api.TuyaCrashService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.alarm.activity.AlarmOptionActivity;
import com.tuya.smart.panel.alarm.model.AlarmSettingModel;
import com.tuya.smart.panel.alarm.model.DpAlarmSettingModel;
import com.tuya.smart.panel.alarm.model.IAlarmSettingModel;
import com.tuya.smart.panel.alarm.model.NewDpAlarmSettingModel;
import com.tuya.smart.panel.alarm.utils.StatServiceUtil;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.ActivityUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddAlarmPresenter extends BasePresenter {
    private static final String TAG = "AddAlarmPresenter";

    /**
     * Tags for StatServiceUtil.recordLog: LOG_REMARK goes with a new non-empty remark, LOG_PUSH
     * with a saved single-device timer.
     */
    public static final int LOG_REMARK = 1;
    public static final int LOG_PUSH = 2;

    /**
     * Request codes for the two option screens; onActivityResult tells their results apart by
     * these values, so they must stay distinct.
     */
    public static final int CHOOSE_DAY_OK = 1001;
    public static final int CHOOSE_ON_OFF = 1002;
    protected Activity mActivity;
    private IAddAlarmView mAddAlarmView;

    /**
     * Edited in place by the remark dialog, the push switch, onActivityResult and saveData, then
     * handed whole to the model.
     */
    private AlarmTimerWrapperBean mAlarmTimerWrapperBean;

    protected IAlarmSettingModel mModel;
    protected String mTaskName = "";
    /**
     * Holds the notification-support subscription so the observer can dispose it after its first
     * value or error.
     */
    private Disposable mDisposable;

    public AddAlarmPresenter(Activity activity, IAddAlarmView addAlarmView, AlarmTimerWrapperBean alarmTimerWrapperBean, String taskName) {
        mActivity = activity;
        mAddAlarmView = addAlarmView;
        mAlarmTimerWrapperBean = alarmTimerWrapperBean;
        // Selections are filled in before the view gets the rows, so an edited timer opens with
        // its saved choices marked.
        buildSelectItem();
        mAddAlarmView.update(mAlarmTimerWrapperBean.getAlarmDpBeanList());
        mTaskName = taskName;

        // mTaskName is assigned on the line above because initModel chooses the model from it.
        initModel();
        initTimeMode();
    }

    /**
     * An empty or null task name gives an AlarmSettingModel, and any other name gives a
     * DpAlarmSettingModel bound to it. A subclass may override this to supply another
     * IAlarmSettingModel, which must also extend BaseModel because onDestroy casts it.
     */
    protected void initModel() {
        if (TextUtils.isEmpty(mTaskName)) {
            mModel = new AlarmSettingModel(mActivity, mHandler);
        } else {
            mModel = new DpAlarmSettingModel(mActivity, mHandler, mTaskName);
        }
    }


    public boolean getSwitchStatus() {
        return mAlarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush();
    }

    public void setSwitchStatus(boolean status) {
        mAlarmTimerWrapperBean.getAlarmTimerBean().setIsAppPush(status);
    }

    /**
     * A null or empty alias comes back as "", so callers can show it directly.
     */
    public String getRemark() {
        String remark = mAlarmTimerWrapperBean.getAlarmTimerBean().getAliasName();
        if (TextUtils.isEmpty(remark)) remark = "";
        return remark;
    }

    /**
     * Acts only when mModel is a NewDpAlarmSettingModel, which initModel here never creates, so
     * only an overriding initModel enables it. The subscription is disposed after the first answer
     * or error. Only an answer reaches the view; an error ends with no view callback.
     */
    public void getIsSupportNotification(String devId) {
        if (mModel != null && mModel instanceof NewDpAlarmSettingModel) {
            ((NewDpAlarmSettingModel) mModel).getIsSupportNotifition(devId).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable = d;
                }

                @Override
                public void onNext(Boolean booleanResponse) {
                    if (mDisposable != null && !mDisposable.isDisposed()) {
                        mDisposable.dispose();
                        mDisposable = null;
                    }
                    mAddAlarmView.onGetIsSupportNotifition(booleanResponse);
                }

                @Override
                public void onError(Throwable e) {
                    if (mDisposable != null && !mDisposable.isDisposed()) {
                        mDisposable.dispose();
                        mDisposable = null;
                    }
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }


    public void showSetRemarkDialog(final AdaptiveItemView textView) {
        FamilyDialogUtils.SaveListener saveListener = new FamilyDialogUtils.SaveListener() {
            @Override
            public boolean onConfirm(String result) {
                // An empty entry clears both the subtitle and the alias; only a non-empty remark
                // is logged.
                if (TextUtils.isEmpty(result)) {
                    textView.setSubtitle("");
                    mAlarmTimerWrapperBean.getAlarmTimerBean().setAliasName("");
                } else {
                    textView.setSubtitle(result);
                    mAlarmTimerWrapperBean.getAlarmTimerBean().setAliasName(result);
                    StatServiceUtil.recordLog(result, LOG_REMARK);
                }
                return true;
            }

            @Override
            public void onCancel() {

            }
        };

        // The dialog opens prefilled with the current alias, or blank when there is none.
        String content = TextUtils.isEmpty(mAlarmTimerWrapperBean.getAlarmTimerBean().getAliasName()) ?
                "" : mAlarmTimerWrapperBean.getAlarmTimerBean().getAliasName();

        FamilyDialogUtils.showInputDialog(mActivity,
                mActivity.getResources().getString(R.string.ty_share_edit_alias), "",
                "", content, saveListener);
    }

    private void initTimeMode() {
        if (CommonUtil.isTimeMode12Hour(mActivity)) {
            mAddAlarmView.updateTimeMode(IAddAlarmView.TIME_MODE.MODE_12);
        } else {
            mAddAlarmView.updateTimeMode(IAddAlarmView.TIME_MODE.MODE_24);
        }
    }

    /**
     * Turns the saved value JSON of an edited timer back into a selected index on each dp row. For
     * every dp id in the value, the row with the same id gets setRealSelected(i) for the range key
     * equal to the stored value, compared by schema type. With {"1":true} and rangeKeys [true,
     * false], row "1" gets index 0. The loops don't stop at a match, so the last equal key wins,
     * and a row with no equal key keeps its earlier selection.
     */
    private void buildSelectItem() {
        if (mAlarmTimerWrapperBean.getMode() == 0) {//如果是添加定时，就不需要反向解析定时的值
            return;
        }

        // The device schema is the default; for a group timer it is replaced below by the product
        // schema.
        Map<String, SchemaBean> schema = TuyaHomeSdk.getDataInstance().getSchema(mAlarmTimerWrapperBean.getDevId());

        //如果是群组定时
        if (mAlarmTimerWrapperBean.getGroupId() != 0) {
            // The product id comes from the group, or, when that is blank, from its first device.
            // A group with no devices leaves every row as it was.
            String pid = TuyaHomeSdk.getDataInstance().getGroupBean(mAlarmTimerWrapperBean.getGroupId()).getProductId();
            if (TextUtils.isEmpty(pid)) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mAlarmTimerWrapperBean.getGroupId());
                if (groupBean.getDeviceBeans().size() == 0) {
                    return;
                }

                pid = groupBean.getDeviceBeans().get(0).getProductBean().getId();
            }

            ProductBean.SchemaInfo schemaInfo = TuyaHomeSdk.getDataInstance().getProductBean(pid).getSchemaInfo();
            if (schemaInfo == null) return;

            schema = schemaInfo.getSchemaMap();
        }

        if (schema == null) return;

        // fastjson yields a map from dp id to the raw stored value, such as a Boolean, String or
        // number.
        Map<String, Object> valueMap = JSONObject.parseObject(mAlarmTimerWrapperBean.getAlarmTimerBean().getValue(), new TypeReference<Map<String, Object>>() {
        });

        //将value里的值反向解析出来
        Iterator<Map.Entry<String, Object>> iterator = valueMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            SchemaBean schemaBean = schema.get(key);

            Object value = entry.getValue();

            //然后找到列表里相同dpID的数据，将select设置
            List<AlarmDpBean> alarmDpBeanList = mAlarmTimerWrapperBean.getAlarmDpBeanList();
            for (AlarmDpBean alarmDpBean : alarmDpBeanList) {
                if (alarmDpBean.getDpId().equals(key)) {

                    List<Object> rangeKeys = alarmDpBean.getRangeKeys();
                    List<String> rangeValues = alarmDpBean.getRangeValues();
                    if ("bool".equals(schemaBean.getSchemaType())) {
                        // A cast failure, such as a stored type that differs from the schema, is
                        // logged and sent to stat, and the loop goes on with the next row.
                        try {
                            boolean realValue = (boolean) value;
                            for (int i = 0; i < rangeKeys.size(); i++) {
                                Boolean booleanValue = (Boolean) rangeKeys.get(i);
                                // Null keys are skipped, since comparing a null Boolean with ==
                                // against a boolean would unbox it and throw.
                                if (booleanValue == null) continue;

                                if (booleanValue == realValue) {
                                    alarmDpBean.setRealSelected(i);
                                }

                            }

                        } catch (Exception e) {
                            String error = e.getMessage() + "\ndevId:" + mAlarmTimerWrapperBean.getDevId() + " groupID:" + mAlarmTimerWrapperBean.getGroupId() + "valueMap:" + mAlarmTimerWrapperBean.getAlarmTimerBean().getValue();
                            L.e(TAG, "parse schema error:" + error);
                            stat(error);
                        }
                    } else if ("enum".equals(schemaBean.getSchemaType()) || "string".equals(schemaBean.getSchemaType())) {
                        try {
                            String realValue = (String) value;
                            for (int i = 0; i < rangeKeys.size(); i++) {
                                String str_value = (String) rangeKeys.get(i);

                                if (realValue.equals(str_value)) {
                                    alarmDpBean.setRealSelected(i);
                                }

                            }

                        } catch (Exception e) {
                            String error = e.getMessage() + "\ndevId:" + mAlarmTimerWrapperBean.getDevId() + " groupID:" + mAlarmTimerWrapperBean.getGroupId() + "valueMap:" + mAlarmTimerWrapperBean.getAlarmTimerBean().getValue();
                            L.e(TAG, "parse schema error:" + error);
                            stat(error);
                        }

                    } else if ("value".equals(schemaBean.getSchemaType())) {
                        // Both sides go through toString and Integer.parseInt, so a stored 25
                        // matches a key of 25 whether it is kept as a number or a string, e.g.
                        // rangeKeys [10, 25] gives index 1.
                        int realValue = Integer.parseInt(value.toString());
                        for (int i = 0; i < rangeKeys.size(); i++) {
                            if (rangeKeys.get(i) == null) continue;

                            int int_value = Integer.parseInt(rangeKeys.get(i).toString());

                            if (int_value == realValue) {
                                alarmDpBean.setRealSelected(i);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Opens the option screen in choose-day mode, preselecting choose_day_mode. The chosen days
     * come back under CHOOSE_DAY_OK.
     */
    public void gotoRepeateActivity(String choose_day_mode) {
        Intent intent = new Intent(mActivity, AlarmOptionActivity.class);
        intent.putExtra("extra_choose_day_mode", choose_day_mode);
        intent.putExtra("mode", "mode_choose_day");
        intent.putExtra("extra_title_background_color", mAddAlarmView.getTitleSegmentColor());

        ActivityUtils.startActivityForResult(mActivity, intent, CHOOSE_DAY_OK, 0, false);
    }


    /**
     * Opens the option screen in on/off mode. checkedValue is the preselected index, which
     * AlarmOnOffPresenter parses as an int; location is the dp row, which it hands back.
     */
    public void gotoRepeatActivity(ArrayList<String> rangeValues, String checkedValue, int location) {
        Intent intent = new Intent(mActivity, AlarmOptionActivity.class);
        intent.putExtra("extra_choose_day_mode", checkedValue);
        // The key constant shared with AlarmOnOffPresenter, which sends this row index back
        // unchanged.
        intent.putExtra(AlarmOnOffPresenter.EXTRA_ON_LOCATION, location);
        intent.putExtra("mode", "mode_on_off");
        intent.putStringArrayListExtra("extra_range_value", rangeValues);
        intent.putExtra("extra_title_background_color", mAddAlarmView.getTitleSegmentColor());
        ActivityUtils.startActivityForResult(mActivity, intent, CHOOSE_ON_OFF, 0, false);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // reqSuccess stays true for every case handled here; other messages take BasePresenter's
        // answer.
        boolean reqSuccess = true;
        switch (msg.what) {
            // Single-timer successes close the screen and log the saved timer with LOG_PUSH; the
            // group successes below close it without logging.
            case IAlarmSettingModel.MSG_ADD_TIMER_SUCCESS:
            case IAlarmSettingModel.MSG_EDIT_TIMER_SUCCESS:
                notifyAlarmList((AlarmTimerBean) msg.obj);
                StatServiceUtil.recordLog(msg.obj, LOG_PUSH);

                break;

            // A failure only shows the error tip, so the screen stays open with the entered
            // values.
            case IAlarmSettingModel.MSG_ADD_TIMER_FAIL:
            case IAlarmSettingModel.MSG_EDIT_TIMER_FAIL:
                Result result = (Result) (msg.obj);
                NetworkErrorHandler.showErrorTip(mActivity, result.getErrorCode(), result.getError());
                break;

            case IAlarmSettingModel.MSG_ADD_GROUP_TIMER_SUCCESS:
            case IAlarmSettingModel.MSG_EDIT_GROUP_TIMER_SUCCESS:
                notifyAlarmList((AlarmTimerBean) msg.obj);
                break;

            default:
                reqSuccess = super.handleMessage(msg);
                break;
        }
        return reqSuccess;
    }

    protected void addTimer(AlarmTimerWrapperBean alarmTimerBean) {
        mModel.addTimer(alarmTimerBean);
    }

    protected void editTimer(AlarmTimerWrapperBean alarmTimerWrapperBean) {
        mModel.editTimer(alarmTimerWrapperBean);
    }

    /**
     * Finishing follows the event, and this runs only from a success message in handleMessage.
     */
    protected void notifyAlarmList(AlarmTimerBean alarmTimerBean) {
        L.d(TAG, "notifyAlarmList");
        EventSender.addTimer(alarmTimerBean);//通知上一个页面
        mActivity.finish();
    }

    /**
     * Copies the picked hour and minute into the timer's time and rebuilds its value as a JSON map
     * from dp id to the range key at each row's selected index. Every row's realSelected must be a
     * valid index into its rangeKeys. Mode 0 adds, mode 1 edits, and any other mode sends nothing;
     * the outcome arrives later as a handler message.
     */
    public void saveData() {
        mAlarmTimerWrapperBean.getAlarmTimerBean().setTime(CommonUtil.formatTimer(mAddAlarmView.getHour()) + ":" + CommonUtil.formatTimer(mAddAlarmView.getMinute()));//13:13
        //拼装value
        HashMap<String, Object> dpMap = new HashMap<>();
        List<AlarmDpBean> alarmDpBeanList = mAlarmTimerWrapperBean.getAlarmDpBeanList();
        for (AlarmDpBean dpBean : alarmDpBeanList) {
            // If two rows share a dp id, the later row overwrites the earlier one in the map.
            dpMap.put(dpBean.getDpId(), dpBean.getRangeKeys().get(dpBean.getRealSelected()));
        }

        mAlarmTimerWrapperBean.getAlarmTimerBean().setValue(JSONObject.toJSONString(dpMap));//{"1":true}

        if (mAlarmTimerWrapperBean.getMode() == 0) {//add
            addTimer(mAlarmTimerWrapperBean);
        } else if (mAlarmTimerWrapperBean.getMode() == 1) { //edit
            editTimer(mAlarmTimerWrapperBean);
        }
    }

    /**
     * Cancelled results leave the bean untouched. Repeat days are stored as the loops string
     * returned under "extra_choose_day" and shown on the view. For the on/off screen, missing
     * extras default to index 0 and row 0.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CHOOSE_DAY_OK) {
                String choose_days = data.getStringExtra("extra_choose_day");
                mAlarmTimerWrapperBean.getAlarmTimerBean().setLoops(choose_days);
                mAddAlarmView.setRepeatShowTime(choose_days);
            } else if (requestCode == CHOOSE_ON_OFF) {
                int checkedItem = data.getIntExtra("extra_on_off", 0);
                // AlarmOnOffPresenter.goBack hands back the dp row that gotoRepeatActivity sent.
                int location = data.getIntExtra("extra_on_location", 0);

                AlarmDpBean alarmDpBean = mAlarmTimerWrapperBean.getAlarmDpBeanList().get(location);
                alarmDpBean.setRealSelected(checkedItem);

                // The list is redrawn, so the chosen row shows its new value.
                mAddAlarmView.update(mAlarmTimerWrapperBean.getAlarmDpBeanList());
            }
        }
    }


    /**
     * Sends the parse error text as a "crash" entry when a crash service is registered; otherwise
     * the caller's log line is the only record.
     */
    private void stat(String error) {
        TuyaCrashService crashService = (TuyaCrashService) MicroContext.getServiceManager().findServiceByInterface(TuyaCrashService.class.getName());
        if (crashService != null) {
            HashMap<String, Object> crash = new HashMap<>();
            crash.put("crash", error);
            crashService.reportJavaCrash(TuyaSdk.getApplication().getApplicationContext(), crash);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released through BaseModel, so every model this presenter uses must extend
        // it.
        if (mModel != null) ((BaseModel) mModel).onDestroy();
    }
}
