/*
 * Backs a screen that edits a time-of-day scene condition and its repeat days. The constructor
 * reads the scene id and condition index from the launching intent. When that index points into
 * the cached current scene's conditions, it preloads that condition's loops and time and marks the
 * edit as not new; otherwise it keeps all days and the current clock time. The repeat-day picker
 * opens with request 1001, and its result replaces repeatDays. saveCondition builds a timer
 * condition from the view's time, stores it in the scene cache at the same index and posts the
 * change events.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.TimerRule;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.condition.view.IConditionTimerView;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.utils.ActivityUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ConditionTimerPresenter extends BasePresenter {

    public Activity activity;
    public IConditionTimerView view;
    /**
     * Seven-character day mask with one character per day; the default selects all seven.
     */
    public String repeatDays = "1111111";
    public SceneCondition condition;
    public boolean isNewCondition = true;
    /**
     * Starts as the current time formatted as HH:mm, for example 09:05, and is replaced by the
     * stored rule time when editing.
     */
    public String time = "";
    public final String sceneId;
    /**
     * -1 when the intent has no index; any index outside the cached list leaves condition null, so
     * the screen behaves as a new condition.
     */
    public int conditionIndex;

    public ConditionTimerPresenter(Activity activity, IConditionTimerView view) {
        this.activity = activity;
        this.view = view;
        this.activity.getString(R.string.clock_timer_once);
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
        time = timeFormatter.format(System.currentTimeMillis());
        Intent getIntent = this.activity.getIntent();
        sceneId = getIntent.getStringExtra("extra_scene_id");
        conditionIndex = getIntent.getIntExtra("extra_condition_temp_id", -1);
        // The chained checks guard against a missing cached scene, a null condition list and an
        // index past its end before the element is read.
        if (conditionIndex > -1 && SceneCacheHelper.getInstance().getCurrentScene() != null
                && SceneCacheHelper.getInstance().getCurrentScene().getConditions() != null
                && SceneCacheHelper.getInstance().getCurrentScene().getConditions().size() > conditionIndex) {
            condition = SceneCacheHelper.getInstance().getCurrentScene().getConditions().get(conditionIndex);
        }
        if (condition != null) {
            isNewCondition = false;
            List expr = condition.getExpr();
            if (expr != null && expr.size() > 0) {
                // Only the first rule of the expression is read, as a map holding "loops" and
                // "time" strings.
                Map rule = (Map) expr.get(0);
                repeatDays = (String) rule.get("loops");
                SceneDisplayUtil.getRepeatLabel(repeatDays);
                time = (String) rule.get("time");
            }
        }
        // Runs after the fields are settled, so the view receives the final time, days and
        // new-condition flag.
        updateTimeMode();
    }

    @Override
    public void a() {
        Intent intentRepeat = new Intent(activity, ConditionTimerOptionActivity.class);
        intentRepeat.putExtra("extra_choose_day_mode", repeatDays);
        // Request code 1001 is the one the result handler below matches.
        ActivityUtils.startActivityForResult(activity, intentRepeat, 1001, 0, false);
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves repeatDays unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 1001:
                repeatDays = data.getStringExtra("extra_choose_day");
                view.a(repeatDays);
                break;
        }
    }

    public void saveCondition() {
        // Joins two view values with a colon; the same string is the condition's display value and
        // the rule's time.
        String executeTime = CommonUtil.formatTimer(view.b()) + ":" + CommonUtil.formatTimer(view.a());
        SceneCondition sceneCondition = SceneCondition.createTimerCondition(executeTime, activity.getString(R.string.timer), "timer",
                TimerRule.newInstance(TimeZone.getDefault().getID(), repeatDays,
                        executeTime, SceneDisplayUtil.getExecuteDate(repeatDays, executeTime)));
        sceneCondition.setIconUrl("");
        // When editing, the original condition's id is kept, so the saved condition has the same
        // identity.
        if (condition != null && !TextUtils.isEmpty(condition.getId())) {
            sceneCondition.setId(condition.getId());
        }

        // Passes the original index, which is -1 for a new condition.
        SceneCacheHelper.getInstance().addCondition(sceneId, sceneCondition, conditionIndex);
        SceneEvents.postCodeEvent(conditionIndex);
        SceneEvents.postDefaultEvent();
    }

    /**
     * Picks the 12- or 24-hour mode from the device setting, then sends the mode, flag, time and
     * day mask to the view.
     */
    public final void updateTimeMode() {
        if (CommonUtil.isTimeMode12Hour(activity)) {
            view.a(IConditionTimerView.a.MODE_12, isNewCondition, time);
            view.a(repeatDays);
        } else {
            view.a(IConditionTimerView.a.MODE_24, isNewCondition, time);
            view.a(repeatDays);
        }
    }
}
