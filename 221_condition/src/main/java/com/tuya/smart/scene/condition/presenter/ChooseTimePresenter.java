/*
 * Builds a scene condition from a picked length of time, in either a "duration" mode or a
 * "countdown" mode chosen by the condType intent extra. getData must run first: it reads the
 * intent extras into the shared fields and shows the matching picker. In countdown mode the
 * condition wrapper either comes in the intent or is loaded by the model, whose reply reaches
 * handleMessage and then initCountDownView. saveData then fills mCondition with entity fields,
 * extra info, an expression list and a display string. It hands the result to the scene data
 * manager, sends the update events and finishes the activity.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.model.IOperateListModel;
import com.tuya.smart.scene.action.model.OperateListModel;
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.base.utils.TemperatureUtils;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;
import com.tuya.smart.scene.condition.view.IChooseTimeView;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseTimePresenter extends BasePresenter {
    private Activity mActivity;

    private IChooseTimeView mView;

    private static final long ONE_HOUR = 3600;

    private static final String COND_TYPE_DURATION = "duration";
    private static final String COND_TYPE_COUNTDOWN = "countdown";

    private ConditionBeanWrapper mConditionWraper;

    private SceneCondition mCondition;
    private int mTempId;
    private String mSceneId;
    private String condType;

    public ChooseTimePresenter(Activity activity, IChooseTimeView view) {
        super();
        mActivity = activity;
        mView = view;
        mModel = new OperateListModel(mActivity, mHandler);
    }

    public void getData() {
        // The wrapper is parsed with no null check, so it is null when the extra is absent; the
        // countdown branch below relies on that to decide whether to load data.
        mConditionWraper = JSONObject.parseObject(mActivity.getIntent().getStringExtra("conditionWraper"), ConditionBeanWrapper.class);
        // extra_task_data is present only when an existing condition is edited; mCondition then
        // stays non-null and saveData keeps its entity fields.
        if (!TextUtils.isEmpty(mActivity.getIntent().getStringExtra("extra_task_data"))) {
            mCondition = JSONObject.parseObject(mActivity.getIntent().getStringExtra("extra_task_data"), SceneCondition.class);
        }
        condType = mActivity.getIntent().getStringExtra("condType");
        mTempId = mActivity.getIntent().getIntExtra("extra_condition_temp_id", -1);
        mSceneId = mActivity.getIntent().getStringExtra("extra_scene_id");
        if (TextUtils.equals(condType, COND_TYPE_DURATION)) {
            String title = mActivity.getIntent().getStringExtra("title");
            mView.showTitle(title);
            long maxSeconds = mActivity.getIntent().getLongExtra("maxSeconds", 0);
            long timeWindow = mActivity.getIntent().getLongExtra("timeWindow", 0);
            // Under one hour only minutes and seconds are offered: 1800 gives the M:S picker and
            // 7200 the H:M:S picker. A missing extra reads as 0 and also gives M:S.
            if (maxSeconds < ONE_HOUR) {
                mView.showMSNumberPicker(maxSeconds, timeWindow);
            } else {
                mView.showHMSNumberPicker(maxSeconds, timeWindow);
            }
        } else if (TextUtils.equals(condType, COND_TYPE_COUNTDOWN)) {
            if (mConditionWraper == null) {
                // With no wrapper passed, the stored task data and an optional devId are sent to
                // the model. The result arrives later as message 40001, so the picker is not shown
                // until then.
                mSceneCondition = JSONObject.parseObject(mActivity.getIntent().getStringExtra("extra_task_data"), SceneCondition.class);
                mDevId = mActivity.getIntent().getStringExtra("devId");
                if (TextUtils.isEmpty(mDevId)) {
                    mModel.getConditionList(mSceneCondition);
                } else {
                    mModel.getConditionList(mSceneCondition, mDevId);
                }
            } else {
                initCountDownView();
            }
        }

    }

    /**
     * 初始化倒计时界面
     */
    public void initCountDownView() {
        mView.showTitle(mConditionWraper.getName());
        String choosedOperator = mConditionWraper.getChoosedOperator();
        List<String> operators = mConditionWraper.getOperators();
        mView.showOperators(choosedOperator, operators);
        isSeconToHour = mActivity.getIntent().getBooleanExtra("extra_operate_second_to_hour", false);
        long maxSeconds = mConditionWraper.getValueSceheamData().getMax();
        // The picker starts at the saved chooseKey, or at the schema minimum when none is set.
        // chooseKey is printed and parsed as an int, so a saved value of 90 starts the picker at
        // 90 seconds.
        long timeWindow = (mConditionWraper.getChooseKey() == null) ? (long) mConditionWraper.getValueSceheamData().getMin() : Integer.parseInt(String.valueOf(mConditionWraper.getChooseKey()));
        // The extra_operate_second_to_hour flag picks hours-minutes-seconds; otherwise only hours
        // and minutes are shown.
        if (isSeconToHour) {
            mView.showHMSNumberPicker(maxSeconds, timeWindow);
        } else {
            mView.showHMNumberPicker(maxSeconds, timeWindow);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // condition data loaded
            case 40001:
                Result result = (Result) msg.obj;
                // On success the result object is the loaded wrapper, which replaces any previous
                // one before the view is filled.
                mConditionWraper = (ConditionBeanWrapper) result.getObj();
                initCountDownView();
                break;
            // loading condition data failed
            case 40002:
                result = (Result) msg.obj;
                // A failure shows a toast only when the result carries a non-empty error text.
                if (result != null && !TextUtils.isEmpty(result.getError())) {
                    mView.showToast(result.getError());
                }
                break;
            default:
                break;
        }
        // Every message, handled or not, is still passed on to the base presenter.
        return super.handleMessage(msg);
    }

    //倒计时模式
    private boolean isSeconToHour = false;//是秒数转换成时分模式

    protected SceneCondition mSceneCondition;
    protected String mDevId;
    protected IOperateListModel mModel;


    /**
     * Expects getData, and in countdown mode a loaded wrapper, to have run first. A new condition
     * takes its entity name from the cached device when one exists, falling back to the wrapper's
     * name.
     */
    public void saveData(long time) {
        if (mCondition == null) {
            mCondition = new SceneCondition();
            mCondition.setEntityId(mConditionWraper.getEntityId());
            String entityId = mConditionWraper.getEntityId();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(entityId);
            if (null != deviceBean) {
                mCondition.setEntityName(deviceBean.getName());
            } else {
                mCondition.setEntityName(mConditionWraper.getEntityName());
            }
            mCondition.setCondType(mConditionWraper.getCondType());
            mCondition.setEntitySubIds(String.valueOf(mConditionWraper.getDpId()));
        }

        List<Object> expr = new ArrayList<>();
        ConditionExtraInfoBean extraInfoBean = new ConditionExtraInfoBean();
        if (TextUtils.equals(condType, COND_TYPE_COUNTDOWN)) {
            int operator = mView.getChooseOperator();
            // A negative index means no operator is chosen; the method returns before anything is
            // saved and the screen stays open.
            if (operator < 0) {
                return;
            }
            // The index is looked up only when the wrapper has operators, so it must fall within
            // that list.
            if (mConditionWraper.getOperators() != null && mConditionWraper.getOperators().size() > 0) {
                mConditionWraper.setChoosedOperator(mConditionWraper.getOperators().get(operator));
            }
            // The picked time is stored as chooseKey before the expression and display text are
            // built, because both read it from the wrapper.
            mConditionWraper.setChooseKey(time);
            mCondition.setEntityType(1);
            ConditionExtraInfoBean savedExtraInfo = mConditionWraper.getExtraInfo();
            // The temperature unit defaults to the current app unit and is replaced by a non-empty
            // saved unit; a non-empty saved city name is copied as well.
            extraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());

            if (savedExtraInfo != null) {
                if (!TextUtils.isEmpty(savedExtraInfo.getTempUnit())) {
                    extraInfoBean.setTempUnit(savedExtraInfo.getTempUnit());
                }

                if (!TextUtils.isEmpty(savedExtraInfo.getCityName())) {
                    extraInfoBean.setCityName(savedExtraInfo.getCityName());
                }
            }

            mCondition.setExtraInfo(extraInfoBean);
            calCulateCountDownExpr(expr);
            mCondition.setExpr(expr);
            // The display text is the wrapper name, a colon, the operator text and the time text.
            String showValue = mConditionWraper.getName() + ":" + getChooseValue(mConditionWraper);
            mCondition.setExprDisplay(showValue);
        } else {
            //持续时长数据格式
            mCondition.setEntityType(13);
            // In duration mode the picked time goes into the extra info as the time window, while
            // the expression compares the data point with chooseKey.
            extraInfoBean.setCalType(COND_TYPE_DURATION);
            extraInfoBean.setTimeWindow(time);
            mCondition.setExtraInfo(extraInfoBean);
            calCulateDurationExpr(expr);
            mCondition.setExpr(expr);
            // The display text is the quoted range value, the duration label, ": " and the time as
            // text.
            mCondition.setExprDisplay("\"" + mConditionWraper.getChooseRangeValue() + "\""
                    + mActivity.getString(R.string.ty_scene_dp_duration)
                    + ": " + TimeTransferUtils.secondToShowText(
                    mActivity, (int) time));
        }

        // The template id is the intent value, -1 by default. The update event and the close
        // request follow, then this screen finishes.
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, mCondition, mTempId);
        SceneEventSender.updateSceneCondition(-1);
        SceneEventSender.closeBeforeActivity();
        mActivity.finish();
    }

    /**
     * Joins the operator text, when there is one, with the range value shown as time. The range
     * value must be a numeric string because it is parsed as whole seconds.
     */
    private String getChooseValue(ConditionBeanWrapper wrapper) {
        StringBuilder chooseValue = new StringBuilder();
        String choosedOperator = wrapper.getChoosedOperator();
        if (!TextUtils.isEmpty(choosedOperator)) {
            chooseValue.append(SceneUtil.getChoosedOperator(choosedOperator));
        }

        String chooseRangeValue = wrapper.getChooseRangeValue();
        chooseValue.append(TimeTransferUtils.secondToShowText(mActivity, Integer.parseInt(chooseRangeValue)));
        return chooseValue.toString();
    }

    //倒计时
    private void calCulateCountDownExpr(List<Object> expr) {
        // Produces one triple inside expr: dpId 5, operator "<" and chooseKey 60 give
        // [["$dp5","<",60]].
        List<Object> temp = new ArrayList<>();
        temp.add("$dp" + mConditionWraper.getDpId());
        temp.add(mConditionWraper.getChoosedOperator());
        temp.add(mConditionWraper.getChooseKey());
        expr.add(temp);
    }

    //Expr_Json数据格式：[[["$dp215","==",10],"condCalculate","$calObj"],"==",true]
    private void calCulateDurationExpr(List<Object> expr) {
        // The innermost triple always compares with "==". It is wrapped with "condCalculate" and
        // "$calObj", and that whole list is compared with true, giving the three nesting levels
        // shown above.
        List<Object> dp = new ArrayList<>();
        dp.add("$dp" + mConditionWraper.getDpId());
        dp.add("==");
        dp.add(mConditionWraper.getChooseKey());

        List<Object> calculate = new ArrayList<>();
        calculate.add(dp);
        calculate.add("condCalculate");
        calculate.add("$calObj");

        List<Object> calculateValue = new ArrayList<>();
        calculateValue.add(calculate);
        calculateValue.add("==");
        calculateValue.add(true);
        expr.add(calculateValue);
    }
}
