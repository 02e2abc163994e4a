/*
 * Drives a screen that picks a time value for a scene condition, either a duration on a device
 * data point (condType "duration") or a countdown comparison (condType "countdown"). a() reads the
 * intent extras into fields. For a countdown with no wrapper passed in, it asks the operate-list
 * model to load one, and the reply comes back through handleMessage, which stores the wrapper and
 * shows it. saveSceneCondition then builds or updates the SceneCondition from the wrapper and the
 * chosen value, stores it in the scene cache, posts events and closes the activity. The wrapper is
 * cast to ActionBeanWrapper throughout, so it must be that subtype.
 */
package unnamed;

import com.tuya.smart.scene.action.model.OperateListModel;

import com.tuya.smart.scene.base.utils.TemperatureUtils;

import com.tuya.smart.scene.base.utils.TimeTransferUtils;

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
import com.tuya.smart.scene.base.bean.ConditionBeanWrapper;
import com.tuya.smart.scene.condition.view.IChooseTimeView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.bean.ActionBeanWrapper;

import java.util.ArrayList;
import java.util.List;

public class ConditionTimePresenter extends BasePresenter {

    public Activity activity;
    public IChooseTimeView timeView;
    /**
     * Set either from the intent in a() or from the model's reply in handleMessage;
     * showWrappedCondition and saveSceneCondition dereference it, so it must be non-null by then.
     */
    public ConditionBeanWrapper conditionWrapper;
    public SceneCondition countdownCondition;
    /**
     * The condition being edited; it stays null for a new condition, and saveSceneCondition then
     * builds one from the wrapper.
     */
    public SceneCondition sceneCondition;
    public IOperateListModel operateListModel;
    public String sceneId;
    public String condType;
    /**
     * Read from the intent in showWrappedCondition; it chooses which of two view calls receives
     * the max and min range.
     */
    public boolean secondToHour = false;
    /**
     * Defaults to -1 when the extra is absent, and is passed unchanged to the scene cache along
     * with the condition.
     */
    public int conditionTempId;

    public String devId;


    public ConditionTimePresenter(Activity activity, IChooseTimeView timeView) {
        this.activity = activity;
        this.timeView = timeView;
        // The model gets this presenter's handler, so its load results arrive as messages in
        // handleMessage rather than as return values.
        operateListModel = new OperateListModel(this.activity, mHandler);
    }

    /**
     * Reads the intent into fields, then branches on condType. "duration" hands the title,
     * maxSeconds and timeWindow (both defaulting to 0) straight to the view. "countdown" either
     * shows a wrapper the caller passed or starts an asynchronous load; any other condType only
     * fills the fields.
     */
    @Override
    public void a() {

        conditionWrapper = JSONObject.parseObject(activity.getIntent().getStringExtra("conditionWraper"), ConditionBeanWrapper.class);
        // The task data is parsed only when present, so sceneCondition remains null when creating
        // a new condition and is filled when editing one.
        if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("extra_task_data"))) {
            sceneCondition = JSONObject.parseObject(activity.getIntent().getStringExtra("extra_task_data"), SceneCondition.class);
        }
        condType = activity.getIntent().getStringExtra("condType");
        conditionTempId = activity.getIntent().getIntExtra("extra_condition_temp_id", -1);
        sceneId = activity.getIntent().getStringExtra("extra_scene_id");
        if (TextUtils.equals(condType, "duration")) {
            String title = activity.getIntent().getStringExtra("title");
            timeView.a(title);
            long maxSeconds = activity.getIntent().getLongExtra("maxSeconds", 0);
            long timeWindow = activity.getIntent().getLongExtra("timeWindow", 0);
            // Chooses the view call by a one-hour threshold in seconds: maxSeconds 1800 goes to
            // the first call and 7200 to the second; exactly 3600 takes the second.
            if(maxSeconds<3600){
                timeView.a(maxSeconds, timeWindow);
            }else{
                timeView.b(maxSeconds, timeWindow);
            }

        } else if (TextUtils.equals(condType, "countdown")) {
            // A null wrapper means the caller passed none, so the same task data is parsed again
            // as countdownCondition and handed to the model, whose result returns later as message
            // 40001 or 40002.
            if (conditionWrapper == null) {
                countdownCondition = JSONObject.parseObject(activity.getIntent().getStringExtra("extra_task_data"), SceneCondition.class);
                devId = activity.getIntent().getStringExtra("devId");
                // Without a device id the model is called with the condition alone; with one, the
                // device id is passed as well.
                if (TextUtils.isEmpty(devId)) {
                    operateListModel.a(countdownCondition);
                } else {
                    operateListModel.a(countdownCondition, devId);
                }
            } else {
                showWrappedCondition();
            }
        }
    }

    /**
     * Shows the wrapper's name and its chosen operator with the operator list, then a range. max
     * comes from the value schema; min is the previously chosen key when there is one, otherwise
     * the schema minimum.
     */
    public void showWrappedCondition() {
        timeView.a(conditionWrapper.getName());
        String operator = conditionWrapper.getChoosedOperator();
        List<String> operators = conditionWrapper.getOperators();
        timeView.a(operator, operators);
        secondToHour = activity.getIntent().getBooleanExtra("extra_operate_second_to_hour", false);
        long max = ((ActionBeanWrapper) conditionWrapper).getValueSceheamData().getMax();
        long min = 0;
        if (((ActionBeanWrapper) conditionWrapper).getChooseKey() == null) {
            min = ((ActionBeanWrapper) conditionWrapper).getValueSceheamData().getMin();
        } else {
            // The chosen key is turned into text and parsed as an int, so a stored 120 gives min
            // 120; key text that is not an integer throws NumberFormatException.
            min = Integer.parseInt(String.valueOf(((ActionBeanWrapper) conditionWrapper).getChooseKey()));
        }
        if (secondToHour) {
            timeView.b(max, min);
        } else {
            timeView.c(max, min);
        }
    }

    /**
     * Message 40001 carries a Result whose object is the loaded wrapper, which is stored and
     * shown. Message 40002 carries a Result whose error text, when non-empty, is shown as a toast.
     * Every message, including these two, is also passed to the superclass.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 40001:
                Result res = (Result) msg.obj;
                conditionWrapper = (ConditionBeanWrapper) res.getObj();
                showWrappedCondition();
                break;
            case 40002:
                Result resp = (Result) msg.obj;
                if (resp != null && !TextUtils.isEmpty(resp.getError())) {
                    timeView.showToast(resp.getError());
                }
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * value is the chosen number of seconds. In the countdown branch it becomes the wrapper's
     * chosen key; in the duration branch it becomes the extra info's time window. On success the
     * condition is cached and the activity finished.
     */
    public void saveSceneCondition(long value) {
        // A new condition takes its entity id, cond type and data point id from the wrapper. Its
        // name prefers the device's current name from the SDK's cached data and falls back to the
        // wrapper's name when the device is not found.
        if (sceneCondition == null) {
            sceneCondition = new SceneCondition();
            sceneCondition.setEntityId(conditionWrapper.getEntityId());
            String devId = conditionWrapper.getEntityId();
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {
                sceneCondition.setEntityName(deviceBean.getName());
            } else {
                sceneCondition.setEntityName(conditionWrapper.getEntityName());
            }
            sceneCondition.setCondType(conditionWrapper.getCondType());
            //Set the dpId
            sceneCondition.setEntitySubIds(String.valueOf(((ActionBeanWrapper) conditionWrapper).getDpId()));
        }
        List<Object> exprList = new ArrayList<>();
        ConditionExtraInfoBean conditionExtraInfoBean = new ConditionExtraInfoBean();
        if (TextUtils.equals(condType, "countdown")) {
            // A negative index from the view returns at once, with nothing saved and the activity
            // left open.
            int index = timeView.a();
            if (index < 0) {
                return;
            }
            // The operator is replaced only when the wrapper has operators; index must then lie
            // within the list, or get throws IndexOutOfBoundsException.
            if (conditionWrapper.getOperators() != null && conditionWrapper.getOperators().size() > 0) {
                //Set the operator
                conditionWrapper.setChoosedOperator((String) conditionWrapper.getOperators().get(index));
            }
            //Set the value range
            ((ActionBeanWrapper) conditionWrapper).setChooseKey(value);
            sceneCondition.setEntityType(1);
            ConditionExtraInfoBean wrapperExtraInfo = conditionWrapper.getExtraInfo();
            // The temperature unit starts from the app-wide setting and is overridden by the
            // wrapper's extra info only when that is non-empty; the city name is copied under the
            // same rule.
            conditionExtraInfoBean.setTempUnit(TemperatureUtils.getTempUnit());
            if (wrapperExtraInfo != null) {
                if (!TextUtils.isEmpty(wrapperExtraInfo.getTempUnit())) {
                    conditionExtraInfoBean.setTempUnit(wrapperExtraInfo.getTempUnit());
                }
                if (!TextUtils.isEmpty(wrapperExtraInfo.getCityName())) {
                    conditionExtraInfoBean.setCityName(wrapperExtraInfo.getCityName());
                }
            }
            //Set the extraInfo
            sceneCondition.setExtraInfo(conditionExtraInfoBean);
            fillCountdownExpr(exprList);
            sceneCondition.setExpr(exprList);
            // Display text is the wrapper name, a colon, then the operator label and the time text
            // built by formatConditionText.
            String exprDisplay = ((ActionBeanWrapper) conditionWrapper).getName() + ":" + formatConditionText(conditionWrapper);
            sceneCondition.setExprDisplay(exprDisplay);
        } else {
            // The duration branch keeps the calculation type and the time window in the extra
            // info; value is cast to int for the display text, so it must fit in an int.
            sceneCondition.setEntityType(13);
            conditionExtraInfoBean.setCalType("duration");
            conditionExtraInfoBean.setTimeWindow(value);
            sceneCondition.setExtraInfo(conditionExtraInfoBean);
            fillDurationExpr(exprList);
            sceneCondition.setExpr(exprList);
            sceneCondition.setExprDisplay("\"" + ((ActionBeanWrapper) conditionWrapper).getChooseRangeValue() + "\""
                    + activity.getString(R.string.ty_scene_dp_duration) + ": " + TimeTransferUtils.secondToShowText(activity, (int) value));
        }
        // The cache receives the finished condition under sceneId and conditionTempId before the
        // two events are posted and the screen closes.
        SceneCacheHelper.getInstance().addCondition(sceneId, sceneCondition, conditionTempId);
        SceneEvents.postCodeEvent(-1);
        SceneEvents.postDefaultEvent();
        activity.finish();
    }

    /**
     * Appends the operator's label when an operator is chosen, then the chosen range value as time
     * text. That value is parsed as integer seconds, so text that is not an integer throws
     * NumberFormatException.
     */
    public final String formatConditionText(ConditionBeanWrapper conditionWrapper) {
        StringBuilder builder = new StringBuilder();
        String operator = conditionWrapper.getChoosedOperator();
        if (!TextUtils.isEmpty(operator)) {
            builder.append(SceneDisplayUtil.getOperatorLabel(operator));
        }
        String displayString = ((ActionBeanWrapper) conditionWrapper).getChooseRangeValue();
        builder.append(TimeTransferUtils.secondToShowText(activity, Integer.parseInt(displayString)));
        return builder.toString();
    }

    /**
     * Appends a single triple of key, operator and value. For example, dpId 5, operator "<" and
     * chosen key 60 give ["$dp5", "<", 60].
     */
    public final void fillCountdownExpr(List<Object> exprList) {
        ArrayList<Object> expr = new ArrayList<>();
        //Add subKey
        expr.add("$dp" + ((ActionBeanWrapper) conditionWrapper).getDpId());
        //Add operator
        expr.add(conditionWrapper.getChoosedOperator());
        //Add value range
        expr.add(((ActionBeanWrapper) conditionWrapper).getChooseKey());
        exprList.add(expr);
    }

    /**
     * Appends a single nested expression that compares the data point for equality, wraps that in
     * a calculation, and requires the result to be true. For example, dpId 5 with key "1" gives
     * [[["$dp5", "==", "1"], "condCalculate", "$calObj"], "==", true].
     */
    public final void fillDurationExpr(List<Object> expr) {
        List<Object> expr1 = new ArrayList<>();
        //Add subKey
        expr1.add("$dp" + ((ActionBeanWrapper) conditionWrapper).getDpId());
        expr1.add("==");
        //Conditional item
        expr1.add(((ActionBeanWrapper) conditionWrapper).getChooseKey());
        List expressions = new ArrayList();
        expressions.add(expr1);
        expressions.add("condCalculate");
        expressions.add("$calObj");
        //Add to the expr
        List range = new ArrayList();
        range.add(expressions);
        range.add("==");
        range.add(true);
        expr.add(range);
    }

}
