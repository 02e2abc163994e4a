/*
 * Drives the timer screens end to end under Robolectric against `InMemoryCloud`. Each test opens a
 * timer list through a `UrlRouter` route target and follows taps into the setting and repeat-day
 * screens by taking the next started intent. It saves through the toolbar menu, then checks both
 * the cloud's stored timer JSON (24-hour time, seven-character loops, dp values, status) and the
 * texts of the list rows. `setUp` forces the 12-hour clock, which the hour, minute and meridiem
 * pickers and the row times rely on, and `tearDown` logs the cloud out after each test.
 */
package com.tuya.smart.panel.alarm;

import static com.tuya.smart.panel.PanelScreens.dialogText;
import static com.tuya.smart.panel.PanelScreens.idle;
import static com.tuya.smart.panel.PanelScreens.layout;
import static com.tuya.smart.panel.PanelScreens.open;
import static com.tuya.smart.panel.PanelScreens.tapDialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.alarm.R;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.syteno.stencil.CloudData;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.AlarmOptionActivity;
import com.tuya.smart.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.smart.panel.alarm.activity.GroupAddAlarmActivity;
import com.tuya.smart.panel.alarm.activity.GroupAlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmSettingActivity;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/**
 * A device's and a group's timers, listed, added, edited, switched off and deleted through the timer screens
 * against the in-memory cloud; then the time and repeat-day rules and the cloud's refusals they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerJobsTest {
    /** The plug's switch (dp 1) as a panel hands it to the timer screens. */
    private static final String SWITCH_DP = "[{\"dpId\":\"1\",\"dpName\":\"Switch\",\"rangeKeys\":[true,false],"
            + "\"rangeValues\":[\"On\",\"Off\"],\"selected\":0}]";

    private Application app;
    private Activity panel;
    private String plug;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The value "12" selects the 12-hour format, so rows read "7:30 PM" and the hour picker
        // shows 1–12. Every time assertion below depends on this setting.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "12");
        // The returned id keys the plug's timers in `InMemoryCloud.timers` and is passed to the
        // screens as `extra_devid`.
        plug = CloudData.addPlug();
        // A bare activity that only serves as the context the router starts the timer lists from.
        panel = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        InMemoryCloud.get().logout();
    }

    @Test
    public void deviceTimerIsAddedEditedSwitchedOffAndDeleted() {
        // Group id 0 opens the device's own list. The empty tips show because the plug starts with
        // no timers.
        AlarmActivity list = openList("alarm", plug, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_list_background_tips).getVisibility());

        // add: 7:30 PM on Mondays and Fridays, switching the plug on
        list.findViewById(R.id.tv_empty_func).performClick();
        AlarmSettingActivity add = open(AlarmSettingActivity.class, startedBy(list));
        assertEquals(app.getString(R.string.add_alarm_timer), add.getToolBar().getTitle().toString());
        // Hour 7, minute 30 and meridiem 1 (PM) are expected in the cloud as "19:30".
        setTime(add, 7, 30, 1);
        add.findViewById(R.id.rl_add_alarm_repeat_layout).performClick();
        // The repeat screen is started for a result, so its intent is taken from the setting
        // screen's own shadow, not from the application's queue.
        Intent repeat = shadowOf(add).getNextStartedActivityForResult().intent;
        AlarmOptionActivity days = open(AlarmOptionActivity.class, repeat);
        ListView dayList = days.findViewById(R.id.lv_choose_clock_day);
        // Positions 1 and 5 are Monday and Friday. Loops is indexed from Sunday, so these set
        // characters 1 and 5, giving "0100010".
        dayList.performItemClick(null, 1, 1);
        dayList.performItemClick(null, 5, 5);
        days.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowActivity daysShadow = shadowOf(days);
        // The two activities are built separately, so the day screen's result code and intent are
        // handed to the setting screen by hand.
        shadowOf(add).receiveResult(repeat, daysShadow.getResultCode(), daysShadow.getResultIntent());
        assertEquals("Monday Friday", ((TextView) add.findViewById(R.id.tv_add_alarm_repeat_setting)).getText().toString());
        save(add);

        // `onlyTimer` also asserts that exactly one timer is stored.
        JSONObject timer = onlyTimer(plug);
        assertEquals("19:30", timer.getString("time"));
        assertEquals("0100010", timer.getString("loops"));
        // The value maps dp id to value. `SWITCH_DP` has `selected` 0, which picks `rangeKeys[0]`,
        // true, so the result is {"1":true}.
        assertEquals("{\"1\":true}", timer.getString("value"));
        // Status 1 marks the timer as on. Switching it off on the list below stores 0.
        assertEquals(1, timer.getIntValue("status"));
        View row = row(list, 0);
        assertEquals("7:30 PM", text(row, R.id.tv_timer_time));
        assertEquals("Monday Friday", text(row, R.id.tv_timer_repeat));
        assertEquals("Switch: On", text(row, R.id.tv_timer_dps));

        // switch it off on the list
        row.findViewById(R.id.sb_timer_switch).performClick();
        idle();
        assertEquals(0, onlyTimer(plug).getIntValue("status"));
        // The row is looked up again rather than reusing `row`, since the list may have rebound
        // its rows after the cloud reply.
        assertFalse(((SwitchButton) row(list, 0).findViewById(R.id.sb_timer_switch)).isChecked());

        // edit: 7:45 PM switching it off; saving switches the timer on again
        row(list, 0).performClick();
        AlarmSettingActivity edit = open(AlarmSettingActivity.class, startedBy(list));
        assertEquals(app.getString(R.string.edit_timer), edit.getToolBar().getTitle().toString());
        // 19:30 shows as 7 on the 12-hour hour picker.
        assertEquals(7, ((NumberPicker) edit.findViewById(R.id.np_hour)).getValue());
        ((NumberPicker) edit.findViewById(R.id.np_minute)).setValue(45);
        RecyclerView dps = edit.findViewById(R.id.rv_add_alarm_list);
        row(dps, 0).performClick();
        ((View) dialogText("Off").getParent()).findViewById(R.id.rl).performClick();
        tapDialogText(app.getString(R.string.finish));
        save(edit);
        timer = onlyTimer(plug);
        assertEquals("19:45", timer.getString("time"));
        assertEquals("{\"1\":false}", timer.getString("value"));
        assertEquals(1, timer.getIntValue("status"));
        assertEquals("Switch: Off", text(row(list, 0), R.id.tv_timer_dps));

        // delete it after confirming
        row(list, 0).performLongClick();
        tapDialogText(app.getString(R.string.ty_confirm));
        assertTrue(InMemoryCloud.get().timers(plug).isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_list_background_tips).getVisibility());
        // With no timers left, the list falls back to the empty tips, and the `tv_add_clock_time`
        // entry is hidden again.
        assertEquals(View.GONE, list.findViewById(R.id.tv_add_clock_time).getVisibility());
    }

    @Test
    public void groupTimerIsAddedAndDeleted() {
        // Takes the last home in the cloud's home list and creates the group there, holding only
        // the plug.
        long homeId = InMemoryCloud.get().homeList().get(InMemoryCloud.get().homeList().size() - 1).getHomeId();
        GroupBean group = InMemoryCloud.get().createGroup(homeId, "Desk plugs", null, Arrays.asList(plug));
        // A non-zero group id goes with the "groupAlarm" route, and the opened screen is cast down
        // to `GroupAlarmActivity`.
        GroupAlarmActivity list = (GroupAlarmActivity) openList("groupAlarm", plug, group.getId());

        list.findViewById(R.id.tv_empty_func).performClick();
        GroupAddAlarmActivity add = open(GroupAddAlarmActivity.class, startedBy(list));
        assertEquals(View.GONE, add.findViewById(R.id.rl_timer_switch).getVisibility());
        // Hour 12 with meridiem 0 is 12 AM, so the cloud gets "00:05". No day is picked, so loops
        // stays "0000000", which the row shows as the once text.
        setTime(add, 12, 5, 0);
        save(add);

        // Group timers are keyed by the group id as a string, not by a device id.
        JSONObject timer = onlyTimer(String.valueOf(group.getId()));
        assertEquals("00:05", timer.getString("time"));
        assertEquals("0000000", timer.getString("loops"));
        assertFalse(timer.getBooleanValue("appPush"));
        assertEquals("12:05 AM", text(row(list, 0), R.id.tv_timer_time));
        assertEquals(app.getString(R.string.clock_timer_once), text(row(list, 0), R.id.tv_timer_repeat));

        row(list, 0).performLongClick();
        tapDialogText(app.getString(R.string.ty_confirm));
        assertTrue(InMemoryCloud.get().timers(String.valueOf(group.getId())).isEmpty());
    }

    // ---- rules the timer screens rest on ----

    /** Hours go 12-hour on the pickers and 24-hour to the cloud; repeat flags read as day names. */
    @Test
    public void timeAndRepeatDayConversions() {
        // Timers are put straight into the cloud's list, in this order. With loops indexed from
        // Sunday: "0111110" is Monday–Friday (Weekdays), "1000001" is Sunday and Saturday
        // (Weekends), and "1010000" is Sunday and Tuesday.
        addTimer(plug, "00:15", "0111110");
        addTimer(plug, "12:00", "1000001");
        addTimer(plug, "23:59", "1111111");
        addTimer(plug, "06:00", "1010000");
        AlarmActivity list = openList("alarm", plug, 0);
        String[][] rows = {{"12:15 AM", "Weekdays"}, {"12:00 PM", "Weekends"}, {"11:59 PM", "Every day"},
                {"6:00 AM", "Sunday Tuesday"}};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i][0], text(row(list, i), R.id.tv_timer_time));
            assertEquals(rows[i][1], text(row(list, i), R.id.tv_timer_repeat));
        }

        // 00:15 opens as 12 AM and 12:00 as 12 PM; saved unchanged they keep their 24-hour times
        for (int i = 0; i < 2; i++) {
            row(list, i).performClick();
            AlarmSettingActivity edit = open(AlarmSettingActivity.class, startedBy(list));
            assertEquals(12, ((NumberPicker) edit.findViewById(R.id.np_hour)).getValue());
            // The loop index doubles as the expected meridiem. Row 0 (00:15) opens as 12 with 0
            // (AM), and row 1 (12:00) opens as 12 with 1 (PM).
            assertEquals(i, ((NumberPicker) edit.findViewById(R.id.np_meridiem)).getValue());
            save(edit);
        }
        List<JSONObject> timers = InMemoryCloud.get().timers(plug);
        assertEquals("00:15", timers.get(0).getString("time"));
        assertEquals("12:00", timers.get(1).getString("time"));
    }

    /** "newAlarm" lists and adds the timers of one task, apart from the device's own. */
    @Test
    public void taskTimersStayWithTheirTask() {
        // A plain device timer with no `taskName`. The task list opened below must not show it.
        addTimer(plug, "08:00", "0000000");
        Bundle extras = new Bundle();
        extras.putString("extra_task_name", "wake_up");
        AlarmActivity tasks = openList("newAlarm", plug, 0, SWITCH_DP, extras);
        // The empty tips show although the plug already has the 08:00 timer, because that timer
        // belongs to no task.
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.rl_list_background_tips).getVisibility());
        tasks.findViewById(R.id.tv_empty_func).performClick();
        NewDpAlarmSettingActivity add = open(NewDpAlarmSettingActivity.class, startedBy(tasks));
        setTime(add, 6, 0, 0);
        save(add);

        List<JSONObject> timers = InMemoryCloud.get().timers(plug);
        assertEquals(2, timers.size());
        // The new timer is stored after the existing one, at index 1, tagged with the task name
        // from the extras. The list still counts only that one timer.
        assertEquals("wake_up", timers.get(1).getString("taskName"));
        assertEquals("6:00 AM", text(row(tasks, 0), R.id.tv_timer_time));
        assertEquals(1, ((RecyclerView) tasks.findViewById(R.id.rv_lv_clock_time)).getAdapter().getItemCount());
    }

    /** The cloud refuses a timer setting a data point the device lacks; the screen says so and stays. */
    @Test
    public void refusedTimerIsReportedAndNotKept() {
        // In `SWITCH_DP` only the dpId value is quoted as "1", so the replacement yields dp 7,
        // which the plug lacks.
        String unknownDp = SWITCH_DP.replace("\"1\"", "\"7\"");
        AlarmActivity list = openList("alarm", plug, 0, unknownDp, new Bundle());
        list.findViewById(R.id.tv_empty_func).performClick();
        AlarmSettingActivity add = open(AlarmSettingActivity.class, startedBy(list));
        // Saves the screen's initial time unchanged. The refusal comes from the dp, not from the
        // time.
        save(add);
        assertTrue(InMemoryCloud.get().timers(plug).isEmpty());
        assertNotNull(dialogText(InMemoryCloud.message(InMemoryCloud.ERR_PARAM)));
        // The setting screen stays open after the refusal, so the user can change the timer and
        // save again.
        assertFalse(add.isFinishing());
    }

    /** From 30 timers on, the add button only explains the limit. */
    @Test
    public void thirtyTimersAreTheLimit() {
        for (int i = 0; i < 30; i++) {
            // `i % 24` keeps the hours within 00–23, so timers 24–29 repeat 00:00–05:00. Each
            // timer still gets its own `timerId`.
            addTimer(plug, String.format("%02d:00", i % 24), "0000000");
        }
        AlarmActivity list = openList("alarm", plug, 0);
        // Once the list holds timers, the add entry tapped is `tv_add_clock_time` rather than
        // `tv_empty_func`.
        list.findViewById(R.id.tv_add_clock_time).performClick();
        idle();
        // No screen is started. Instead, a dialog explains the limit.
        assertNull(shadowOf(app).getNextStartedActivity());
        dialogText(app.getString(R.string.timer_add_out_limited));
    }

    // ---- helpers ----

    private AlarmActivity openList(String target, String devId, long groupId) {
        return openList(target, devId, groupId, SWITCH_DP, new Bundle());
    }

    /** Opens a timer list through its route target, with the extras the panels give it. */
    private AlarmActivity openList(String target, String devId, long groupId, String dps, Bundle extras) {
        // The same id is given as both the gateway id and the device id.
        extras.putString("extra_gwid", devId);
        extras.putString("extra_devid", devId);
        extras.putString("extra_dp", dps);
        extras.putLong("extra_group_id", groupId);
        UrlRouter.execute(UrlRouter.makeBuilder(panel, target, extras));
        idle();
        // The router starts its screen through the application, so the intent is read from the
        // application's started-activity queue after idling.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(target + " opens a screen", intent);
        return (AlarmActivity) open(classOf(intent), intent);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        // A missing class becomes an `AssertionError`, so the test fails without every caller
        // declaring a checked exception.
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private Intent startedBy(Activity activity) {
        // Idles first so that a start posted by a click has happened. `getNextStartedActivity`
        // consumes the intent, so each call yields the next screen in order.
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("a screen is opened", intent);
        return intent;
    }

    /** Hour as the 12-hour picker shows it, meridiem 0 am / 1 pm. */
    private static void setTime(Activity setting, int hour, int minute, int meridiem) {
        ((NumberPicker) setting.findViewById(R.id.np_hour)).setValue(hour);
        ((NumberPicker) setting.findViewById(R.id.np_minute)).setValue(minute);
        ((NumberPicker) setting.findViewById(R.id.np_meridiem)).setValue(meridiem);
    }

    private static void save(AlarmSettingActivity setting) {
        // Fires the save menu item as a tap would, then idles so the cloud reply and the screen's
        // reaction have run. The group and task setting screens are passed here as well.
        setting.getToolBar().getMenu().performIdentifierAction(R.id.action_menu_save, 0);
        idle();
    }

    private static void addTimer(String devId, String time, String loops) {
        // Builds a timer as the cloud stores one, with a fresh id. Its value switches dp 1 on, and
        // status 1 marks it as on.
        JSONObject t = new JSONObject();
        t.put("timerId", String.valueOf(InMemoryCloud.get().newId()));
        t.put("time", time);
        t.put("loops", loops);
        t.put("value", "{\"1\":true}");
        t.put("status", 1);
        InMemoryCloud.get().timers(devId).add(t);
    }

    private static JSONObject onlyTimer(String key) {
        List<JSONObject> timers = InMemoryCloud.get().timers(key);
        assertEquals(1, timers.size());
        return timers.get(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // Lays out the whole window first so the list binds its rows. A position with no bound
        // holder fails the test.
        layout(list.getRootView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static View row(AlarmActivity list, int position) {
        return row((RecyclerView) list.findViewById(R.id.rv_lv_clock_time), position);
    }

}
