/*
 * Robolectric tests that drive the do-not-disturb screens and the message SDK against the
 * in-memory cloud, then check what the cloud stored. Each test signs a user in, acts either
 * through the screens or directly through add(), and reads that user's records back through
 * periods(). add() turns the SDK's callback into a return value, so a refusal can be compared by
 * its error code. tearDown logs out after each test so no signed-in user carries over to the next
 * one.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.message.base.activity.nodisturb.NoDisturbListActivity;
import com.tuya.smart.message.base.activity.nodisturb.NoDisturbSettingActivity;
import com.tuya.smart.message.base.activity.nodisturb.NodisturbDeviceActivity;
import com.tuya.smart.message.base.activity.nodisturb.NodisturbSwitchActivity;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules of the do-not-disturb periods (137) the push settings job rests on: a period for "some devices" needs a
 * device, a long-pressed period goes only on confirm, and the cloud refuses a period it can't read.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {
    /**
     * Devices argument meaning every device; add() passes it on unchanged as the devIds string,
     * and the refusal test sets it against an explicit empty list.
     */
    private static final String ALL_DEVICES = "{\"allDevIds\":true}";

    @After
    public void tearDown() {
        // Runs after every test, even though the last test has already logged out by then.
        InMemoryCloud.get().logout();
    }

    private static List<JSONObject> periods() {
        // getUser() is read on every call, so this must run while someone is signed in; that is
        // why the last test checks for no periods before it logs out.
        return InMemoryCloud.get().records("dnd:" + InMemoryCloud.get().getUser().getUid());
    }

    /** The error code the message cloud answers an added period with, or null when it is stored. */
    private static String add(String start, String end, String devIds, String loops) {
        // A list rather than a plain local, because the anonymous callback can only capture
        // effectively final locals; its size also shows how many times the callback fired.
        List<String> error = new ArrayList<>();
        TuyaHomeSdk.getMessageInstance().addDNDWithStartTime(start, end, devIds, loops, new ITuyaDataCallback<Long>() {
            @Override
            public void onSuccess(Long id) {
                // A stored period is recorded as null, so callers can use assertNull to mean the
                // period was accepted.
                error.add(null);
            }

            @Override
            public void onError(String code, String message) {
                error.add(code);
            }
        });
        // The answer is checked only after idle() has let pending main-thread work run; the next
        // line then requires exactly one answer, which catches a callback that never came as well
        // as one that came twice.
        idle();
        assertEquals(1, error.size());
        return error.get(0);
    }

    @Test
    public void someDevicesWithoutADeviceIsNotSaved() {
        signIn("none");
        NodisturbSwitchActivity screen = open(NodisturbSwitchActivity.class, route("push_setting", null));
        tap(withText(screen, app().getString(R.string.ty_message_alarm_dnd_schedule_none)));
        NoDisturbSettingActivity setting = open(NoDisturbSettingActivity.class, started());
        setting.findViewById(R.id.fl_add_device).performClick();
        NodisturbDeviceActivity devices = open(NodisturbDeviceActivity.class, started());
        // Switches the device page to picking devices, then leaves without ticking any, so the
        // setting still names no device when Save is pressed.
        devices.findViewById(R.id.rl_section_device_select).performClick();
        devices.onBackPressed();

        setting.findViewById(R.id.tv_save).performClick();
        idle();

        // Instead of storing the period, Save must raise a dialog asking for a device;
        // ShadowDialog returns the most recent dialog shown.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(withText(ask.getWindow().getDecorView(), app().getString(R.string.message_dnd_select_device)));
        assertTrue("nothing saved", periods().isEmpty());
    }

    @Test
    public void aLongPressedPeriodGoesOnlyOnConfirm() {
        signIn("remove");
        // One period inside a single day and one that runs past midnight, so the list labels one
        // with the today string and the other with the next-day string.
        assertNull(add("12:00", "14:00", ALL_DEVICES, "1111111"));
        assertNull(add("22:00", "06:30", ALL_DEVICES, "1000001"));
        NoDisturbListActivity list = open(NoDisturbListActivity.class, new Intent(app(), NoDisturbListActivity.class));
        layout(list.getWindow().getDecorView());
        // A row's text is the start time, a day label and the end time joined with no separators.
        String noon = "12:00-" + app().getString(R.string.scene_today) + "14:00";
        assertNotNull("the list shows both", withText(list, "22:00-" + app().getString(R.string.scene_next_day) + "06:30"));

        // The first long press is answered with cancel, and the cloud must still hold both
        // periods.
        longPress(withText(list, noon));
        Dialog ask = ShadowDialog.getLatestDialog();
        tap(withText(ask.getWindow().getDecorView(), app().getString(R.string.cancel)));
        assertEquals("cancel keeps it", 2, periods().size());

        longPress(withText(list, noon));
        ask = ShadowDialog.getLatestDialog();
        tap(withText(ask.getWindow().getDecorView(), app().getString(R.string.ty_confirm)));
        // Lays the list out again so the removed row is gone from the views the next lines search.
        layout(list.getWindow().getDecorView());
        assertEquals(1, periods().size());
        // The period that is left must be the night one, which proves the long-pressed row was
        // deleted and not just any row.
        assertEquals("22:00", periods().get(0).getString("startTime"));
        assertNull(withText(list, noon));
        assertNotNull(withText(list, "22:00-" + app().getString(R.string.scene_next_day) + "06:30"));
    }

    @Test
    public void theCloudRefusesAPeriodItCannotRead() {
        signIn("bad");
        // Four malformed requests, each answered with ERR_PARAM: an hour of 24, a loops string of
        // five flags instead of seven, devices that are not all devices yet name none, and a
        // devices string that is not JSON.
        assertEquals("no such hour", InMemoryCloud.ERR_PARAM, add("24:00", "06:00", ALL_DEVICES, "1111111"));
        assertEquals("seven day flags", InMemoryCloud.ERR_PARAM, add("22:00", "06:00", ALL_DEVICES, "11111"));
        assertEquals("no devices named", InMemoryCloud.ERR_PARAM,
                add("22:00", "06:00", "{\"allDevIds\":false,\"devIds\":[]}", "1111111"));
        assertEquals("devices not JSON", InMemoryCloud.ERR_PARAM, add("22:00", "06:00", "desk", "1111111"));
        assertTrue(periods().isEmpty());
        InMemoryCloud.get().logout();
        // After logout, the same well-formed request gets ERR_NOT_LOGIN instead.
        assertEquals(InMemoryCloud.ERR_NOT_LOGIN, add("22:00", "06:00", ALL_DEVICES, "1111111"));
    }

    private static void longPress(View view) {
        View v = view;
        // withText may match a text view inside the row that holds the long-click listener, so
        // this climbs to the first long-clickable ancestor. It stops when the parent is no longer
        // a View and long-clicks whatever view it reached.
        while (!v.isLongClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performLongClick();
        idle();
    }
}
