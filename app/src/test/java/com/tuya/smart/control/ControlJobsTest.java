package com.tuya.smart.control;

import static com.tuya.smart.homepage.HomeCloud.idle;
import static com.tuya.smart.homepage.HomeCloud.root;
import static com.tuya.smart.homepage.HomeCloud.settle;
import static com.tuya.smart.homepage.HomeCloud.tap;
import static com.tuya.smart.login.base.LoginJobsTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.control.activity.DevMultiLinkActivity;
import com.tuya.smart.control.activity.DevMultiSmartDevicesActivity;
import com.tuya.smart.control.activity.PanelSmartDeviceSwitchActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.homepage.HomeCloud;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * J45, multi-control: switches of two devices are linked through the app's screens, then one
 * follows the other in the in-memory cloud; and the rules of linking.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlJobsTest {

    private Activity host;
    private HomeCloud home;

    @Before
    public void setUp() {
        home = HomeCloud.seed("link" + System.nanoTime() + "@example.com");
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        InMemoryCloud.get().logout();
    }

    /** Starts the screen the last startActivity(ForResult) of the activity asked for. */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Hands a finished screen's result to the screen that asked for it. */
    private static void returnResult(Activity asker, Activity finished) {
        ShadowActivity.IntentForResult asked = shadowOf(asker).getNextStartedActivityForResult();
        shadowOf(asker).receiveResult(asked.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    private void publish(String devId, String dps) {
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

    /** J45: the plug's first switch gets the lamp's first switch as a multi-control partner; switching one switches both. */
    @Test
    public void j45_linkTwoSwitchesOneFollowsTheOther() {
        DevMultiLinkActivity.gotoDevLinkActivity(host, home.plug);
        DevMultiLinkActivity multiLink = open(host, DevMultiLinkActivity.class);
        tap(root(multiLink), "Add a device");
        DevMultiSmartDevicesActivity devices = open(multiLink, DevMultiSmartDevicesActivity.class);
        tap(root(devices), "Bed lamp");
        PanelSmartDeviceSwitchActivity switches = open(devices, PanelSmartDeviceSwitchActivity.class);
        tap(root(switches), "Switch 1");
        returnResult(devices, switches);
        returnResult(multiLink, devices);
        assertNotNull(withText(root(multiLink), "Bed lamp"));
        assertEquals(1, InMemoryCloud.get().records("multi.control").size());

        publish(home.plug, "{\"1\":true}");
        assertEquals(Boolean.TRUE, InMemoryCloud.get().device(home.lamp).getDps().get("1"));
        publish(home.lamp, "{\"1\":false}");
        assertEquals(Boolean.FALSE, InMemoryCloud.get().device(home.plug).getDps().get("1"));
        assertEquals(Boolean.FALSE, InMemoryCloud.get().device(home.lamp).getDps().get("2"));
    }
}
