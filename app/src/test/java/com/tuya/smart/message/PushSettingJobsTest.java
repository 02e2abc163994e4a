/*
 * Robolectric tests that walk through the push settings screens as a user would, then check what
 * the in-memory cloud holds for that user. settings() and periods() read the signed-in user's
 * records, pushSettings() opens and lays out the entry screen, switchOf() finds a row's switch by
 * its title, and result() carries a finished screen's result back to the screen that started it.
 * One test turns switches off and checks the stored flags and the personal service. The other
 * builds a weekday night period for one device across three screens and saves it.
 */
package com.tuya.smart.message;

import static com.syteno.stencil.Screens.app;
import static com.syteno.stencil.Screens.idle;
import static com.syteno.stencil.Screens.layout;
import static com.syteno.stencil.Screens.open;
import static com.syteno.stencil.Screens.route;
import static com.syteno.stencil.Screens.signIn;
import static com.syteno.stencil.Screens.started;
import static com.syteno.stencil.Screens.tap;
import static com.syteno.stencil.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.message.base.activity.nodisturb.NoDisturbListActivity;
import com.tuya.smart.message.base.activity.nodisturb.NoDisturbMoreSettingActivity;
import com.tuya.smart.message.base.activity.nodisturb.NoDisturbSettingActivity;
import com.tuya.smart.message.base.activity.nodisturb.NoDisturbTimerOptionActivity;
import com.tuya.smart.message.base.activity.nodisturb.NodisturbDeviceActivity;
import com.tuya.smart.message.base.activity.nodisturb.NodisturbSwitchActivity;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.uispecs.component.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Push settings jobs (137): a do-not-disturb period (time, days, devices) added from the push
 * settings and listed; the push switch and the switch of each message type (rules: MessageRulesTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingJobsTest {

    @After
    public void tearDown() {
        InMemoryCloud.get().logout();
    }

    private static JSONObject settings() {
        // Takes the user's first settings record; get(0) fails on an empty list, so the cloud must
        // already hold one when this is called.
        return InMemoryCloud.get().records("settings:" + InMemoryCloud.get().getUser().getUid()).get(0);
    }

    private static List<JSONObject> periods() {
        return InMemoryCloud.get().records("dnd:" + InMemoryCloud.get().getUser().getUid());
    }

    private static NodisturbSwitchActivity pushSettings() {
        NodisturbSwitchActivity screen = open(NodisturbSwitchActivity.class, route("push_setting", null));
        // Layout lets the screen's lists create their row views, which switchOf and withText then
        // search.
        layout(screen.getWindow().getDecorView());
        return screen;
    }

    /** The switch on the row that shows the given title. */
    private static SwitchButton switchOf(Activity screen, int titleRes) {
        View row = withText(screen, app().getString(titleRes));
        // Climbs from the title text to the RecyclerView's direct child, which is the whole row,
        // then looks for the switch inside that row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.menu_list_switch);
    }

    /** Hands a screen's result back to the screen that asked for it, as the system does. */
    private static void result(Activity from, Activity to, Intent request) {
        // Delivers the request intent together with the result code and data the closing screen
        // set, as the system would in onActivityResult; idle() then lets the receiving screen act
        // on it.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    /** The push switch and a message type's switch change the user's push settings in the cloud. */
    @Test
    public void switchPushAndOneMessageTypeOff() {
        signIn("push");
        NodisturbSwitchActivity screen = pushSettings();
        SwitchButton push = screen.findViewById(R.id.sb_message_check);
        // The screen must open with push on, as read from the cloud.
        assertTrue("the cloud's push is on", push.isChecked());
        SwitchButton home = switchOf(screen, R.string.ty_message_family_push);
        assertTrue(home.isChecked());

        push.setChecked(false);
        // Each change is followed by idle() so the request it triggers reaches the cloud before
        // the next change is made.
        idle();
        home.setChecked(false);
        idle();

        assertFalse(settings().getBooleanValue("push"));
        assertFalse(settings().getBooleanValue("push.PUSH_FAMILY"));
        // The alarm type was never touched: its flag is either still true or was never written, so
        // turning one type off must leave the others alone.
        assertTrue(settings().getBooleanValue("push.PUSH_ALARM") || !settings().containsKey("push.PUSH_ALARM"));
        PersonalService personal = MicroContext.findServiceByInterface(PersonalService.class.getName());
        // The personal service is looked up through MicroContext and must report the same off
        // state the cloud now holds.
        assertFalse("the personal service reads the same switch", personal.getPushSettingStatus());

        // More settings: the marketing switch goes to the cloud too.
        tap(withText(screen, app().getString(R.string.ty_message_more_push_setting_title)));
        NoDisturbMoreSettingActivity more = open(NoDisturbMoreSettingActivity.class, started());
        switchOf(more, R.string.ty_message_more_other_push).setChecked(false);
        idle();
        assertFalse(settings().getBooleanValue("push.PUSH_MARKETING"));
    }

    /** A night period (23:00 to 07:00 the next day) on weekdays for one device is added and listed. */
    @Test
    public void addANightPeriodForOneDeviceOnWeekdays() {
        signIn("quiet");
        InMemoryCloud cloud = InMemoryCloud.get();
        // Two devices in the home, so the device list offers a real choice; only the desk plug's
        // id is kept for the final check.
        HomeBean home = cloud.createHome("Flat", 0, 0, "", Arrays.asList("Hall"));
        String plug = cloud.activate(cloud.newActivatorToken(home.getHomeId()), "Desk plug", "plug").getDevId();
        cloud.activate(cloud.newActivatorToken(home.getHomeId()), "Hall lamp", "plug");

        NodisturbSwitchActivity screen = pushSettings();
        tap(withText(screen, app().getString(R.string.ty_message_alarm_dnd_schedule_none)));
        Intent settingRequest = started();
        NoDisturbSettingActivity setting = open(NoDisturbSettingActivity.class, settingRequest);

        // Repeat: weekdays only (Sunday and Saturday off).
        setting.findViewById(R.id.fl_add_period_repeat).performClick();
        Intent repeatRequest = started();
        NoDisturbTimerOptionActivity days = open(NoDisturbTimerOptionActivity.class, repeatRequest);
        // Tapping Sunday and Saturday turns them off, and the setting screen then shows the
        // weekday label. The time is never set in this test, so the 23:00 to 07:00 checked below
        // comes from the setting screen's own default.
        tap(withText(days, app().getString(R.string.sunday)));
        tap(withText(days, app().getString(R.string.saturday)));
        days.onBackPressed();
        result(days, setting, repeatRequest);
        assertNotNull(withText(setting, app().getString(R.string.weekday)));

        // Devices: some devices, the plug.
        setting.findViewById(R.id.fl_add_device).performClick();
        Intent deviceRequest = started();
        NodisturbDeviceActivity devices = open(NodisturbDeviceActivity.class, deviceRequest);
        devices.findViewById(R.id.rl_section_device_select).performClick();
        ExpandableListView groups = devices.findViewById(R.id.elv_select_device);
        // The group must be expanded and laid out before its device rows exist as views that can
        // be tapped.
        groups.expandGroup(0);
        layout(devices.getWindow().getDecorView());
        tap(withText(groups, "Desk plug"));
        devices.onBackPressed();
        result(devices, setting, deviceRequest);

        setting.findViewById(R.id.tv_save).performClick();
        // Moves the main looper's clock forward by one second, so work the save posts with a delay
        // also runs, not only work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, periods().size());
        JSONObject period = periods().get(0);
        assertEquals("23:00", period.getString("startTime"));
        assertEquals("07:00", period.getString("endTime"));
        // One flag per day; with Sunday and Saturday off the stored string is 0111110, with Sunday
        // first and Saturday last.
        assertEquals("0111110", period.getString("loops"));
        // devIds is stored as the text of a JSON array that holds only the plug's id.
        assertEquals("[\"" + plug + "\"]", period.getString("devIds"));
        NoDisturbListActivity list = open(NoDisturbListActivity.class, started());
        assertNotNull(withText(list, "23:00-" + app().getString(R.string.scene_next_day) + "07:00"));
        // The row's device tip is the format string filled in with a count of 1.
        assertNotNull(withText(list, String.format(app().getString(R.string.ty_message_dnd_device_count_tip), 1)));
    }
}
