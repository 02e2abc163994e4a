/*
 * Exercises the AbsDeviceService found through MicroContext, using a plug that CloudData adds. The
 * device listener and the result callbacks write each event as text into one list, heard. The test
 * then goes through three steps: a valid boolean publish that succeeds and echoes back as a
 * report, a string value refused with PARAM_ILLEGAL, and removal, after which the parse cache no
 * longer has the device and a publish produces no callback and leaves the stored value alone.
 */
package com.tuya.smart.commonbiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.syteno.stencil.CloudData;
import com.tuya.smart.sdk.api.IResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The device service the home page and panels share: data points are published to the device and
 * its reports reach the status listeners; removed devices leave the caches.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceServiceRulesTest {

    /**
     * Every callback appends here, and each step clears the list; its toString doubles as the
     * assertion message.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * The name prefix tells apart the results of several publishes kept in one list.
     */
    private IResultCallback result(final String name) {
        return new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                heard.add(name + ":error:" + code);
            }

            @Override
            public void onSuccess() {
                heard.add(name + ":ok");
            }
        };
    }

    @Test
    public void publishReportAndRemoval() {
        AbsDeviceService service = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
        String plug = CloudData.addPlug();
        OnDeviceStatusListener devices = new OnDeviceStatusListener() {
            @Override
            public void onStatusChanged(String devId, boolean online) {
                heard.add("online:" + online);
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                heard.add("info");
            }

            @Override
            public void onDpUpdate(String devId, String dps) {
                heard.add("report:" + dps);
            }
        };
        // The group listener does nothing, since registration takes a device listener and a group
        // listener together.
        OnGroupStatusListener groups = new OnGroupStatusListener() {
            @Override
            public void onGroupInfoUpdate(long groupId) {
            }

            @Override
            public void onDpUpdate(long groupId, String dps) {
            }
        };
        service.registerClientStatusListener(devices, groups);
        // Parse data is built from the SDK's cached bean, and a non-null result shows the service
        // knows the plug before publishing.
        assertNotNull(service.updateDeviceParseData(TuyaHomeSdk.getDataInstance().getDeviceBean(plug)));

        // Published to the device; its report comes back to the listeners.
        service.publishDps(plug, "{\"1\":true}", result("on"));
        // Results and reports reach the listeners through the main looper, so it is idled before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.toString(), heard.contains("on:ok"));
        assertTrue(heard.toString(), heard.contains("report:{\"1\":true}"));
        // CloudData.dps reads the value the cloud stored for the plug.
        assertEquals(Boolean.TRUE, CloudData.dps(plug).get("1"));

        // A value the schema doesn't allow is refused by the device.
        heard.clear();
        service.publishDps(plug, "{\"1\":\"on\"}", result("bad"));
        shadowOf(Looper.getMainLooper()).idle();
        // The exact string shows that only the error arrived, with no report.
        assertEquals("[bad:error:PARAM_ILLEGAL]", heard.toString());

        // Once removed, the device leaves the caches and nothing more is sent to it.
        heard.clear();
        service.onDeviceRemoved(plug);
        assertNull(service.getDeviceParse(plug));
        service.publishDps(plug, "{\"1\":false}", result("after"));
        shadowOf(Looper.getMainLooper()).idle();
        // Neither success nor error is reported for a removed device.
        assertTrue(heard.toString(), heard.isEmpty());
        // The stored value is still true from the first publish.
        assertEquals(Boolean.TRUE, CloudData.dps(plug).get("1"));
        // Unregistering keeps these listeners from hearing events in other tests.
        service.unregisterClientStatusListener(devices, groups);
    }
}
