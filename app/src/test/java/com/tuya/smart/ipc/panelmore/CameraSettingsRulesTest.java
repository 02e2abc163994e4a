package com.tuya.smart.ipc.panelmore;

import static com.tuya.smart.ipc.panelmore.CameraSettingsScreens.dp;
import static com.tuya.smart.ipc.panelmore.CameraSettingsScreens.newCamera;
import static com.tuya.smart.ipc.panelmore.CameraSettingsScreens.open;
import static com.tuya.smart.ipc.panelmore.CameraSettingsScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.ipc.panelmore.activity.CameraStorageCardActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraTimeZoneSelectActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The rules the camera settings pages rest on: the memory card's status picks what the page shows,
 * a setting the camera's schema refuses ends in the page's error, and the time zone choice is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsRulesTest {
    static final String[] SD_FORMAT_READ_ONLY = {"111", "sd_format", "SD format", "bool", "ro"};

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        CameraSettingsScreens.signIn();
    }

    @After
    public void tearDown() {
        CameraSettingsScreens.closeAll();
        InMemoryCloud.get().logout();
    }

    /** Status 5 is no card: the page says so; status 1 shows the list. */
    @Test
    public void memoryCardStatusPicksThePage() {
        DeviceBean none = newCamera(CameraSettingsJobsTest.SD_STATUS, CameraSettingsJobsTest.SD_STORAGE);
        InMemoryCloud.get().deviceReport(none.getDevId(), "{\"110\":5}");
        open(CameraStorageCardActivity.class, CameraStorageCardActivity.getStorageCardActivityIntent(none.getDevId(), app));
        CameraSettingsScreens.inDialog(app.getString(R.string.pps_no_sdcard));
    }

    /** A format the camera's schema refuses (read-only) is reported as failed and changes nothing. */
    @Test
    public void refusedFormatEndsInTheError() {
        DeviceBean camera = newCamera(CameraSettingsJobsTest.SD_STATUS, CameraSettingsJobsTest.SD_STORAGE,
                SD_FORMAT_READ_ONLY, CameraSettingsJobsTest.SD_FORMAT_STATE);
        InMemoryCloud.get().deviceReport(camera.getDevId(), "{\"109\":\"31116288|10485760|20630528\",\"110\":1}");
        CameraStorageCardActivity card = open(CameraStorageCardActivity.class,
                CameraStorageCardActivity.getStorageCardActivityIntent(camera.getDevId(), app));
        tap(card, app.getString(R.string.ipc_sdcard_format));
        CameraSettingsScreens.inDialog(app.getString(R.string.ty_confirm)).performClick();
        CameraSettingsScreens.settle(card);
        assertFalse(Boolean.TRUE.equals(dp(camera, "111")));
        assertEquals(app.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
    }

    /** The camera settings' time zone page: the device's zone chosen is kept for the camera pages, the phone's again after. */
    @Test
    public void timeZoneChoiceIsKept() {
        DeviceBean camera = newCamera(CameraSettingsJobsTest.NIGHT);
        Intent intent = new Intent(app, CameraTimeZoneSelectActivity.class).putExtra("extra_camera_uuid", camera.getDevId());
        CameraTimeZoneSelectActivity page = open(CameraTimeZoneSelectActivity.class, intent);
        tap(page, "Device time zone");
        assertTrue(SharedPreferencesUtil.isUseDevTimeZone());
        tap(page, "Phone time zone");
        assertFalse(SharedPreferencesUtil.isUseDevTimeZone());
    }
}
