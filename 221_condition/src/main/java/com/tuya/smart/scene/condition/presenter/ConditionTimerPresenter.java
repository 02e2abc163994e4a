/*
 * Presenter for the screen that creates or edits a timer condition of the scene being edited. The
 * constructor reads the scene id and condition index from the launching intent. If the index
 * points into the shared edit bean, it loads that condition's time and repeat mode, then pushes
 * them to the view. gotoOptionActivity opens the day chooser, and onActivityResult stores the mode
 * it returns. saveCondition builds a timer condition from the view's picked time and the current
 * mode, hands it to the shared data manager at the same index, then sends update and close events.
 */
package com.tuya.smart.scene.condition.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.condition.rule.TimerRule;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.base.event.SceneEventSender;
import com.tuya.smart.scene.base.manager.SceneDataModelManager;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.condition.view.IConditionTimerView;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.utils.ActivityUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ConditionTimerPresenter extends BasePresenter {
    public static final int CHOOSE_DAY_OK = 1001;

    private Activity mActivity;
    /**
     * Seven-character repeat mode; it is replaced by the stored loops value or by the day chooser
     * result.
     */
    private String mMode = "0000000";

    private IConditionTimerView mView;
    public static final String EXTRA_TIMER_CONDITION = "extra_timer_condition";
    public static final String EXTRA_ITEM_VALUE = "extra_choose_day_mode";
    private final String mSceneId;
    private int mIndex;

    private SceneCondition mSceneCondition;
    /**
     * Stays true unless an existing condition is found at mIndex, and is passed to the view with
     * the time mode.
     */
    private boolean isAdd = true;
    private String mTime = "";

    public static final String EXPR_TIMER_LOOPS = "loops";
    public static final String EXPR_TIMER_TIME = "time";
    public static final String EXPR_TIMER_TIMEZONEID = "timeZoneId";
    public static final String EXPR_TIMER_DATE = "date";

    public static final String CONDITION_TYPE_TIMER = "timer";

    public ConditionTimerPresenter(Activity activity, IConditionTimerView view) {
        mActivity = activity;
        mView = view;
        // Current time of day, used as the initial time when adding.
        mTime = new SimpleDateFormat("HH:mm").format(System.currentTimeMillis());

        Intent intent = mActivity.getIntent();
        mSceneId = intent.getStringExtra("extra_scene_id");
        mIndex = intent.getIntExtra("extra_condition_temp_id", -1);
        // mIndex is -1 when the extra is absent. Every check must pass, otherwise mSceneCondition
        // stays null and the screen acts as an add; for example, index 2 with two conditions fails
        // the size check.
        if (mIndex > -1
                && null != SceneDataModelManager.getInstance().getCurEditSmartSceneBean()
                && null != SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions()
                && SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions().size() > mIndex) {
            mSceneCondition = SceneDataModelManager.getInstance().getCurEditSmartSceneBean().getConditions().get(mIndex);
        }

        if (null != mSceneCondition) {
            isAdd = false;
            List<Object> exprList = mSceneCondition.getExpr();
            if (null != exprList && exprList.size() > 0) {
                // Only the first expression is read, with an unchecked cast; loops and time become
                // null if their keys are missing.
                Map<String, String> map = (Map<String, String>) exprList.get(0);
                mMode = map.get(EXPR_TIMER_LOOPS);
                mTime = map.get(EXPR_TIMER_TIME);
            }
        }

        initTimeMode();
    }

    private void initTimeMode() {
        // Both branches push the same repeat mode; only the 12 or 24 hour mode differs.
        if (CommonUtil.isTimeMode12Hour(mActivity)) {
            mView.updateTimeMode(IConditionTimerView.TIME_MODE.MODE_12, isAdd, mTime);
            mView.setRepeatShowTime(mMode);
        } else {
            mView.updateTimeMode(IConditionTimerView.TIME_MODE.MODE_24, isAdd, mTime);
            mView.setRepeatShowTime(mMode);
        }
    }

    public void gotoOptionActivity() {
        Intent optionIntent = new Intent(mActivity, ConditionTimerOptionActivity.class);
        optionIntent.putExtra(EXTRA_ITEM_VALUE, mMode);
        ActivityUtils.startActivityForResult(mActivity, optionIntent, CHOOSE_DAY_OK, 0, false);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or unrelated result leaves the previous mode untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == CHOOSE_DAY_OK) {
            mMode = data.getStringExtra("extra_choose_day");
            mView.setRepeatShowTime(mMode);
        }
    }

    /**
     * 保存条件，  先是没有id
     */
    public void saveCondition() {
        // The time comes from the view's picker, not from mTime, joined as hour:minute.
        String time = CommonUtil.formatTimer(mView.getHour()) + ":" + CommonUtil.formatTimer(mView.getMinute());
        SceneCondition condition = SceneCondition.createTimerCondition(time, mActivity.getString(R.string.timer),
                CONDITION_TYPE_TIMER, TimerRule.newInstance(TimeZone.getDefault().getID(), mMode, time, SceneUtil.getData(mMode, time)));
        condition.setIconUrl("");
        // Keeping the existing id makes the update replace the same condition; a new one is saved
        // without an id.
        if (mSceneCondition != null && !TextUtils.isEmpty(mSceneCondition.getId())) {
            condition.setId(mSceneCondition.getId());
        }

        // mIndex is passed unchanged, so it is -1 when adding.
        SceneDataModelManager.getInstance().sceneConditionUpdate(mSceneId, condition, mIndex);

        // Events are sent only after the model is updated, so listeners read the new condition.
        SceneEventSender.updateSceneCondition(mIndex);
        SceneEventSender.closeBeforeActivity();

    }

}
