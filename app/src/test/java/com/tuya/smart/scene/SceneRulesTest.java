package com.tuya.smart.scene;

import static com.tuya.smart.scene.SceneKit.answerDialog;
import static com.tuya.smart.scene.SceneKit.next;
import static com.tuya.smart.scene.SceneKit.route;
import static com.tuya.smart.scene.SceneKit.scenes;
import static com.tuya.smart.scene.SceneKit.string;
import static com.tuya.smart.scene.SceneKit.tap;
import static com.tuya.smart.scene.SceneKit.tapDialogRow;
import static com.tuya.smart.scene.SceneKit.tapRow;
import static com.tuya.smart.scene.SceneKit.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.panel.PanelScreens;
import com.tuya.smart.scene.action.activity.DelayActivity;
import com.tuya.smart.scene.base.utils.SceneUtil;
import com.tuya.smart.scene.condition.activity.ConditionCreateListActivity;
import com.tuya.smart.scene.condition.activity.ConditionTimerOptionActivity;
import com.tuya.smart.scene.condition.activity.ConditionValueOperatorActivity;
import com.tuya.smart.scene.edit.activity.ManualAddActivity;
import com.tuya.smart.scene.edit.activity.SmartAddActivity;
import com.tuya.smart.scene.util.ConditionUtil;
import com.tuya.smart.uispecs.component.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The checks the scene screens make before a scene or condition is kept: names, delays (not zero,
 * and their place among the actions), condition kinds that exclude each other when all must be met, repeat
 * days, and a weather condition's city.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {

    private HomeBean home;

    @Before
    public void setUp() {
        home = SceneKit.home();
    }

    @After
    public void tearDown() {
        SceneKit.leaveAll();
    }

    private static SceneTask task(String executor) {
        SceneTask task = new SceneTask();
        task.setActionExecutor(executor);
        return task;
    }

    private static SceneCondition condition(int entityType, String subIds) {
        SceneCondition condition = new SceneCondition();
        condition.setEntityType(entityType);
        condition.setEntitySubIds(subIds);
        return condition;
    }

    // A name of blanks is no name: the scene is not saved and the name is asked for again.
    @Test
    public void blankNameIsRefused() {
        ManualAddActivity add = SceneKit.open(ManualAddActivity.class, route(SceneKit.host(), "createScene", new Bundle()));
        tap(add, string(R.string.save));
        answerDialog("   ", string(R.string.save));

        assertTrue(scenes(home).isEmpty());
        PanelScreens.dialogText(string(R.string.ty_update_name));
        assertFalse(add.isFinishing());
    }

    // Delays must sit between other actions: not alone, not last, not two in a row.
    @Test
    public void delayPlacement() {
        assertEquals(string(R.string.scene_action_delay_only), SceneUtil.delayLogic(Arrays.asList(task("delay"))));
        assertEquals(string(R.string.scene_action_delay_lastone),
                SceneUtil.delayLogic(Arrays.asList(task("dpIssue"), task("delay"))));
        assertEquals(string(R.string.scene_action_delay_neighbour),
                SceneUtil.delayLogic(Arrays.asList(task("dpIssue"), task("delay"), task("delay"), task("dpIssue"))));
        assertEquals("", SceneUtil.delayLogic(Arrays.asList(task("delay"), task("dpIssue"), task("delay"), task("dpIssue"))));
    }

    // A delay of nothing is refused: the delay screen stays and says so.
    @Test
    public void zeroDelayIsRefused() {
        ManualAddActivity add = SceneKit.open(ManualAddActivity.class, route(SceneKit.host(), "createScene", new Bundle()));
        tap(add.findViewById(R.id.rl_add_action));
        tapDialogRow(string(R.string.scene_delay));
        DelayActivity delay = next(DelayActivity.class);
        ((NumberPicker) delay.findViewById(R.id.np_minute)).setValue(0);
        tap(delay, string(R.string.next));

        assertEquals(string(R.string.scene_delay_not_zero), SceneKit.toast());
        assertFalse(delay.isFinishing());
    }

    // When all conditions must be met, only one of a schedule, a place and sunrise/sunset may be there.
    @Test
    public void exclusiveConditionKinds() {
        List<SceneCondition> timer = new ArrayList<>(Arrays.asList(condition(6, "timer")));
        assertFalse(ConditionUtil.canAddConditionToListWhenAndMode(timer, 10, ""));
        assertFalse(ConditionUtil.canAddConditionToListWhenAndMode(timer, condition(3, "sunsetrise")));
        assertTrue(ConditionUtil.canAddConditionToListWhenAndMode(timer, condition(3, "temp")));
        assertTrue(ConditionUtil.canAddConditionToListWhenAndMode(timer, 1, "1"));
        assertTrue(ConditionUtil.existConflictConditionWhenAndMode(Arrays.asList(condition(6, ""), condition(1, "1"), condition(10, ""))));
        assertFalse(ConditionUtil.existConflictConditionWhenAndMode(Arrays.asList(condition(6, ""), condition(3, "temp"))));
    }

    // An effective period keeps at least one repeat day: unticking the last one is refused.
    @Test
    public void effectivePeriodKeepsOneRepeatDay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConditionTimerOptionActivity.class)
                .putExtra("extra_choose_day_mode", "0100000").putExtra("extra_type_effective_period", 1);
        ConditionTimerOptionActivity days = SceneKit.open(ConditionTimerOptionActivity.class, intent);
        tapRow(text(days, string(R.string.monday)));
        assertEquals(string(R.string.scene_no_repeat_selected), SceneKit.toast());
        days.onBackPressed();
        assertEquals("0100000", shadowOf(days).getResultIntent().getStringExtra("extra_choose_day"));
    }

    // A weather condition is not kept before its city is chosen.
    @Test
    public void weatherNeedsACity() {
        SmartAddActivity add = SceneKit.open(SmartAddActivity.class, route(SceneKit.host(), "createSmartScene", new Bundle()));
        tap(add.findViewById(R.id.rl_add_condition));
        tapDialogRow(string(R.string.scene_weather_change));
        tapRow(text(next(ConditionCreateListActivity.class), "Temperature"));
        ConditionValueOperatorActivity value = next(ConditionValueOperatorActivity.class);
        tap(value, string(R.string.next));

        assertEquals(string(R.string.ty_smart_scene_nocity), SceneKit.toast());
        assertFalse(value.isFinishing());
    }
}
