/*
 * Drives multi-control, linked devices and sync control from the home page. kettleMenu pairs two
 * plugs, stores their device ids in fields and opens the first plug's more menu. Each test then
 * moves screen by screen: open starts the activity the previous screen asked for, and returnResult
 * hands results back. Each test checks the effect by publishing a data point on one plug and
 * reading the other plug's value in the cloud. api sends named requests straight to the in-memory
 * cloud, both to set up groups and to test the group rules. tearDown ends the pairing session
 * after each test.
 */
package com.tuya.smart.control;

import static com.tuya.smart.homepage.HomeCloud.idle;
import static com.tuya.smart.homepage.HomeCloud.root;
import static com.tuya.smart.homepage.HomeCloud.settle;
import static com.tuya.smart.homepage.HomeCloud.tap;
import static com.tuya.smart.login.base.LoginJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tuya.smart.control.activity.DevMultiLinkActivity;
import com.tuya.smart.deviceconfig.PairingScreens;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.panel.base.activity.DevPanelMoreActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.control.activity.DevMultiSmartDevicesActivity;
import com.tuya.smart.control.activity.PanelSmartDeviceSwitchActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.homepage.HomeCloud;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Multi-control: from the app's start, switches of two plugs are linked through the plug's "more" menu and
 * 086's screens, then one follows the other in the in-memory cloud; and the rules of linking.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Device ids filled in by kettleMenu; they stay null until it runs.
     */
    private String kettle;
    private String lamp;

    @After
    public void tearDown() {
        PairingScreens.endPairing();
    }

    /**
     * From the start: two plugs paired from the home page; the first one's card opens its web panel, whose "more"
     * button opens its menu.
     */
    private DevPanelMoreActivity kettleMenu() {
        HomeBean myHome = PairingScreens.startPairing();
        Activity start = PairingScreens.home();
        PairingScreens.pairPlugs(start, "Kettle plug", "Lamp plug");
        // Any device not named Kettle plug is taken as the lamp, which holds because exactly two
        // plugs are paired just above.
        for (DeviceBean d : InMemoryCloud.get().homeDevices(myHome.getHomeId())) {
            if ("Kettle plug".equals(d.getName())) {
                kettle = d.getDevId();
            } else {
                lamp = d.getDevId();
            }
        }
        return PairingScreens.more(PairingScreens.panel(start, "Kettle plug"));
    }

    /** Starts the screen the last startActivity(ForResult) of the activity asked for. */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        // peekNextStartedActivity leaves the intent queued, so returnResult can later take it with
        // getNextStartedActivityForResult. The class-name check fails at once if a tap opened a
        // different screen.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume so its views exist before any
        // tap. settle then runs its pending work before the caller continues.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Hands a finished screen's result to the screen that asked for it. */
    private static void returnResult(Activity asker, Activity finished) {
        ShadowActivity.IntentForResult asked = shadowOf(asker).getNextStartedActivityForResult();
        // Delivers the finished screen's result code and intent to the asker, matched to the
        // intent the asker started it with.
        shadowOf(asker).receiveResult(asked.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    private void publish(String devId, String dps) {
        // A cloud error fails the test at once through AssertionError. idle afterwards lets
        // follow-up updates reach a linked device before the next assertion reads it.
        TuyaHomeSdk.newDeviceInstance(devId).publishDps(dps, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                throw new AssertionError(code);
            }

            @Override
            public void onSuccess() {
            }
        });
        idle();
    }

    /** From the start, the plug's menu: Multi-control links its switch to the other plug's; switching one switches both. */
    @Test
    public void linkTwoSwitchesOneFollowsTheOther() {
        DevPanelMoreActivity menu = kettleMenu();
        // Finds the menu entry by its string resource, so the label tapped matches the one the
        // menu shows.
        tap(root(menu), app.getString(com.tuya.smart.panel.R.string.ty_device_bind_multi_control_link));
        DevMultiLinkActivity multiLink = open(menu, DevMultiLinkActivity.class);
        tap(root(multiLink), "Add a device");
        DevMultiSmartDevicesActivity devices = open(multiLink, DevMultiSmartDevicesActivity.class);
        tap(root(devices), "Lamp plug");
        PanelSmartDeviceSwitchActivity switches = open(devices, PanelSmartDeviceSwitchActivity.class);
        tap(root(switches), "Switch");
        // Results go back innermost first: the switch page returns to the device list, then the
        // device list returns to the multi-control page.
        returnResult(devices, switches);
        returnResult(multiLink, devices);
        assertNotNull(withText(root(multiLink), "Lamp plug"));
        // Queries the cloud's group list for the kettle's data point 1 directly; the result text
        // must contain the lamp's id.
        assertTrue(api("tuya.m.linkage.multi.control.list", "devId", kettle, "dpId", "1").contains(lamp));

        // Data point 1 is switched on each plug in turn and read on the other, so linking works in
        // both directions.
        publish(kettle, "{\"1\":true}");
        assertEquals(Boolean.TRUE, InMemoryCloud.get().device(lamp).getDps().get("1"));
        publish(lamp, "{\"1\":false}");
        assertEquals(Boolean.FALSE, InMemoryCloud.get().device(kettle).getDps().get("1"));
    }

    /** Rule: the other plug of a multi-control group leaves the home: the plug's Multi-control page still lists the group's two switches. */
    @Test
    public void multiControlPageOpensAfterTheOtherDeviceIsRemoved() {
        DevPanelMoreActivity menu = kettleMenu();
        // Saves a two-member group through api directly, skipping the screens, and then removes
        // the lamp from the home.
        api("tuya.m.linkage.multi.control.save", "groupExpr", "{\"id\":0,\"groupName\":\"G\",\"groupType\":1,\"groupDetailBeans\":[{\"devId\":\""
                + kettle + "\",\"dpId\":1},{\"devId\":\"" + lamp + "\",\"dpId\":1}]}");
        InMemoryCloud.get().removeDevice(lamp);
        idle();
        tap(root(menu), app.getString(com.tuya.smart.panel.R.string.ty_device_bind_multi_control_link));
        DevMultiLinkActivity multiLink = open(menu, DevMultiLinkActivity.class);
        androidx.recyclerview.widget.RecyclerView rows = multiLink.findViewById(R.id.condition_list);
        // Two rows show that the group still lists both switches although the lamp has left the
        // home.
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    /** A request by API name, answered by the cloud: its result text, or its error code. */
    private static String api(String name, Object... keyValues) {
        com.tuya.smart.android.base.ApiParams params = new com.tuya.smart.android.base.ApiParams(name, "1.0");
        // keyValues alternate name and value, so k steps by 2; the list must have an even length,
        // or keyValues[k + 1] is out of range.
        for (int k = 0; k < keyValues.length; k += 2) {
            params.putPostData((String) keyValues[k], keyValues[k + 1]);
        }
        com.tuya.smart.android.network.http.BusinessResponse response = InMemoryCloud.get().request(params);
        // Returns the result text on success and the error code otherwise, so callers can compare
        // the answer with constants such as ERR_PARAM.
        return response.isSuccess() ? response.getResult() : response.getErrorCode();
    }

    /** Rule: the plug's menu, Linked devices: the other plug linked (ChooseLink) follows it; unlinked (swipe → Delete), it does not. */
    @Test
    public void syncLinkFollowsItsMainDevice() {
        DevPanelMoreActivity menu = kettleMenu();
        tap(root(menu), app.getString(com.tuya.smart.panel.R.string.menu_title_link));
        com.tuya.smart.control.activity.DevLinkActivity links = open(menu, com.tuya.smart.control.activity.DevLinkActivity.class);
        tap(root(links), "Link a device");
        com.tuya.smart.control.activity.ChooseLinkActivity choose = open(links, com.tuya.smart.control.activity.ChooseLinkActivity.class);
        android.view.View other = withText(root(choose), "Lamp plug");
        // Walks up from the label to the row that holds the choose button, because the text view
        // itself has no such child.
        while (other.findViewById(R.id.btn_choose_dev) == null) {
            other = (android.view.View) other.getParent();
        }
        // Marks the lamp, then fires the toolbar's done action the way the menu item would.
        other.findViewById(R.id.btn_choose_dev).performClick();
        ((androidx.appcompat.widget.Toolbar) choose.findViewById(com.syteno.stencil.R.id.toolbar_top_view)).getMenu()
                .performIdentifierAction(R.id.action_done, 0);
        settle();
        returnResult(links, choose);
        assertNotNull(withText(root(links), "Lamp plug"));

        publish(kettle, "{\"1\":true}");
        assertEquals(Boolean.TRUE, InMemoryCloud.get().device(lamp).getDps().get("1"));

        // After Delete unlinks the lamp, turning the kettle off leaves the lamp on, which proves
        // the link is gone.
        tap(root(links), "Delete");
        settle();
        publish(kettle, "{\"1\":false}");
        assertEquals(Boolean.TRUE, InMemoryCloud.get().device(lamp).getDps().get("1"));
    }

    /** Rule: the plug's menu, Sync control: the plug chooses the other and saves: they sync; the screen closes. */
    @Test
    public void syncControlJoinsTheChosenDevice() {
        DevPanelMoreActivity menu = kettleMenu();
        tap(root(menu), app.getString(com.tuya.smart.panel.R.string.ty_sync_control_item));
        com.tuya.smart.control.activity.DevSyncControlActivity sync = open(menu, com.tuya.smart.control.activity.DevSyncControlActivity.class);
        android.view.View row = withText(root(sync), "Lamp plug");
        // Climbs from the label to the row that owns the check box, in the same way as the link
        // chooser above.
        while (row.findViewById(R.id.iv_check) == null) {
            row = (android.view.View) row.getParent();
        }
        row.findViewById(R.id.iv_check).performClick();
        idle();
        // The title menu text acts as the save control, and saving finishes the screen.
        sync.findViewById(R.id.tv_menu_title).performClick();
        settle();
        assertTrue(sync.isFinishing());
        // Here the lamp is switched and the kettle follows, so the sync also reaches the plug that
        // chose it.
        publish(lamp, "{\"1\":true}");
        assertEquals(Boolean.TRUE, InMemoryCloud.get().device(kettle).getDps().get("1"));
    }

    /** Rules of multi-control groups: two switches at least, a switch in one group only, a disabled group does not follow. */
    @Test
    public void multiControlGroupRules() {
        // A fresh account is made per run through nanoTime, so groups from earlier runs cannot
        // collide with this one.
        HomeCloud home = HomeCloud.seed("link" + System.nanoTime() + "@example.com");
        String one = "{\"id\":0,\"groupName\":\"G\",\"groupType\":1,\"groupDetailBeans\":[{\"devId\":\"" + home.plug + "\",\"dpId\":2}]}";
        // A group with a single member is refused with ERR_PARAM, because a group needs at least
        // two switches.
        assertEquals(InMemoryCloud.ERR_PARAM, api("tuya.m.linkage.multi.control.save", "groupExpr", one));
        String two = "{\"id\":0,\"groupName\":\"G\",\"groupType\":1,\"groupDetailBeans\":[{\"devId\":\"" + home.plug
                + "\",\"dpId\":2},{\"devId\":\"" + home.lamp + "\",\"dpId\":2}]}";
        com.alibaba.fastjson.JSONObject group = com.alibaba.fastjson.JSON.parseObject(api("tuya.m.linkage.multi.control.save", "groupExpr", two));
        // Saving the same two switches again returns ERR_EXISTS, because a switch may belong to
        // only one group.
        assertEquals(InMemoryCloud.ERR_EXISTS, api("tuya.m.linkage.multi.control.save", "groupExpr", two));

        // While the group is disabled it does not propagate, so the lamp's point 2 still reads
        // false after the plug goes true.
        api("tuya.m.linkage.multi.control.disable", "multiControlId", group.getLongValue("id"));
        publish(home.plug, "{\"2\":true}");
        assertEquals(Boolean.FALSE, InMemoryCloud.get().device(home.lamp).getDps().get("2"));
        api("tuya.m.linkage.multi.control.enable", "multiControlId", group.getLongValue("id"));
        // The plug is already true, so it is set false first; the final true then gives the
        // re-enabled group a change for the lamp to follow.
        publish(home.plug, "{\"2\":false}");
        publish(home.plug, "{\"2\":true}");
        assertEquals(Boolean.TRUE, InMemoryCloud.get().device(home.lamp).getDps().get("2"));
    }
}
