package com.tuya.smart.camera.devicecontrol;

import static com.tuya.smart.camera.devicecontrol.CameraControlJobsTest.INDICATOR;
import static com.tuya.smart.camera.devicecontrol.CameraControlJobsTest.NIGHT;
import static com.tuya.smart.camera.devicecontrol.CameraControlJobsTest.VOLUME;
import static com.tuya.smart.camera.devicecontrol.CameraControlJobsTest.dp;
import static com.tuya.smart.camera.devicecontrol.CameraControlJobsTest.newCamera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpDeviceVolume;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpNightMode;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpPTZ;
import com.tuya.smart.camera.devicecontrol.operate.dp.DpStatusLight;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.ipccamerasdk.IPCTuyaP2PCamera;
import com.tuya.smart.camera.utils.DiffServiceUtil;
import com.tuya.smart.camera.utils.StateServiceUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.ipc.outside.OutsideIpcPlugin;
import com.tuya.smart.ipc.panel.api.IIpcDiffPlugin;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The rules the camera control layer rests on: how the operators turn modes and values into data points by the camera's
 * schema, what a camera without a data point answers, the camera's own errors and reports, and the camera diff
 * plug-in the camera SDK finds.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraControlRulesTest {

    final CameraControlJobsTest.Events events = new CameraControlJobsTest.Events();

    @Before
    public void setUp() {
        InMemoryCloud.get().login(null, "rules" + System.nanoTime() + "@example.com", "secret1");
        TuyaSmartSdk.getEventBus().register(events);
    }

    @After
    public void tearDown() {
        TuyaSmartSdk.getEventBus().unregister(events);
        InMemoryCloud.get().logout();
    }

    static CameraDeviceBean schemaOf(DeviceBean camera) {
        CameraDeviceBean bean = new CameraDeviceBean();
        bean.setDeviceBean(InMemoryCloud.get().device(camera.getDevId()));
        return bean;
    }

    @Test
    public void operatorsTurnModesAndValuesIntoDataPointsByTheSchema() {
        // the PTZ point under another id than the usual one: the operator follows the camera's schema
        String[] ptz = {"150", "ptz_control", "PTZ", "enum", "rw", "{\"type\":\"enum\",\"range\":[\"0\",\"2\",\"4\",\"6\"]}"};
        CameraDeviceBean bean = schemaOf(newCamera(INDICATOR, NIGHT, ptz, VOLUME));

        DpPTZ move = new DpPTZ(bean);
        assertEquals("150", move.getID());
        assertEquals("{\"150\":\"2\"}", move.generateDps(PTZDirection.RIGHT));
        assertEquals(Arrays.asList("0", "2", "4", "6"), move.getRangeList());
        try {
            move.generateDps("2");
            fail("an enum point takes its mode only");
        } catch (RuntimeException expected) {
            // the mode object is the operator's input, never the raw value
        }
        assertEquals("{\"108\":\"0\"}", new DpNightMode(bean).generateDps(NightStatusMode.AUTO));
        assertEquals("{\"101\":false}", new DpStatusLight(bean).generateDps(false));

        DpDeviceVolume volume = new DpDeviceVolume(bean);
        assertEquals(1, volume.getMin());
        assertEquals(10, volume.getMax());
        assertEquals(1, volume.getStep());
        assertEquals("{\"160\":4}", volume.generateDps(4));
        // without the point in the schema the bounds are -1 and nothing is built
        DpDeviceVolume none = new DpDeviceVolume(schemaOf(newCamera(INDICATOR)));
        assertFalse(none.isSupport());
        assertEquals(-1, none.getMax());
        assertEquals("", none.generateDps(4));
    }

    @Test
    public void aCameraWithoutADataPointAnswersUnsupportedAndSendsNothing() {
        DeviceBean camera = newCamera(INDICATOR, NIGHT);
        // the camera never reported its night vision: a point without a value counts as missing
        InMemoryCloud.get().device(camera.getDevId()).getDps().remove("108");
        ITuyaMqttCameraDeviceManager control = new MqttIPCCameraDeviceManager(camera.getDevId(), this);
        control.registorTuyaDeviceListener();

        assertFalse(control.isSupportPTZ());
        assertFalse(control.isSupportNightMode());
        assertTrue(control.isSupportIndicatorLight());
        assertFalse(control.isSupportMotionLinked());
        control.startPtz(PTZDirection.UP);
        control.setIRNightMode(NightStatusMode.OPEN);
        assertNull(events.last());
        assertNull(dp(camera, "108"));
        assertNull(control.getNightModeValue());
        assertNull(control.getDeviceVolumeValue());

        // a device the cloud doesn't know: every answer is the default, nothing is sent
        ITuyaMqttCameraDeviceManager unknown = new MqttIPCCameraDeviceManager("no-such-camera", this);
        unknown.registorTuyaDeviceListener();
        unknown.enableIndicatorLight(true);
        assertFalse(unknown.isSupportIndicatorLight());
        assertFalse(unknown.isIndicatorLightOpen());
        assertNull(unknown.getTuyaDevice());
        assertNull(events.last());
    }

    @Test
    public void theCamerasOwnReportsAndErrorsReachThePanel() {
        String[] sdStatus = {"110", "sd_status", "SD card", "value", "ro", "{\"type\":\"value\",\"min\":1,\"max\":5,\"step\":1}"};
        DeviceBean camera = newCamera(INDICATOR, sdStatus);
        ITuyaMqttCameraDeviceManager control = new MqttIPCCameraDeviceManager(camera.getDevId(), this);
        control.registorTuyaDeviceListener();

        // the camera reports a full SD card by itself: the value is kept, and asking for it answers with it
        assertEquals(null, InMemoryCloud.get().deviceReport(camera.getDevId(), "{\"110\":3}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, control.getSDCardStatusValue());
        assertNull(events.last());
        control.requestSDStatus();
        CameraNotifyModel status = events.last();
        assertEquals(CameraNotifyModel.ACTION.SDCARD, status.getAction());
        assertEquals(CameraNotifyModel.SUB_ACTION.SDCARD_STATUS, status.getSubAction());
        assertEquals(3, status.getObj());

        // an offline camera refuses, with the cloud's error
        InMemoryCloud.get().device(camera.getDevId()).setIsOnline(false);
        control.enableIndicatorLight(true);
        CameraNotifyModel offline = events.last();
        assertEquals(CameraNotifyModel.ACTION.INDICATOR_LIGHT, offline.getAction());
        assertEquals(CameraNotifyModel.STATUS_FAIL, offline.getStatus());
        assertEquals("DEVICE_OFFLINE", offline.getErrorCode());
        assertEquals(false, dp(camera, "101"));
    }

    @Test
    public void theCameraDiffPluginIsFoundThroughTheModuleConfig() {
        IIpcDiffPlugin plugin = DiffServiceUtil.getDiffPlugin();
        assertTrue(plugin instanceof OutsideIpcPlugin);
        assertEquals("sdk", StateServiceUtil.getClientTraceId("any"));
        assertTrue(plugin.createCameraP2P(2, "dev") instanceof IPCTuyaP2PCamera);
        assertNull(plugin.createCameraP2P(9, "dev"));
    }
}
