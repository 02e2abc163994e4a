/*
 * Robolectric test of the multi-camera route. It signs in with a home holding two cameras and
 * opens "camera_mutli_panel" on one of them. It waits for the grid to fill and the title to be
 * set, then follows the settings menu into CameraMultiSetActivity. There it flips the wake-up
 * switch and checks that the new value was stored in shared preferences.
 */
package com.tuya.smart.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.ipc.camera.multipanel.R;
import com.tuya.smart.ipc.camera.multipanel.activity.CameraMultiPageActivity;
import com.tuya.smart.ipc.camera.multipanel.activity.CameraMultiSetActivity;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * `camera_mutli_panel` → 114's CameraMultiPage: the home's cameras side by side, the focused one named in
 * the title; its settings page (CameraMultiSet) keeps whether sleeping cameras are woken.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiPanelJobsTest {

    /**
     * Runs after every test so that whatever IpcPanels.closeAll closes is not carried into the
     * next test.
     */
    @After
    public void tearDown() {
        IpcPanels.closeAll();
    }

    @Test
    public void twoCamerasAtOnceAndTheWakeUpSetting() {
        // Only the door camera is kept; the garden camera just has to exist so the grid has a
        // second entry.
        HomeBean home = IpcPanels.signInWithHome();
        DeviceBean door = IpcPanels.camera(home, "Door camera");
        IpcPanels.camera(home, "Garden camera");

        // The panel is opened through its route name with the door camera as its argument, as a
        // link into the app would do it.
        CameraMultiPageActivity page = IpcPanels.open("camera_mutli_panel", IpcPanels.camera(door.getDevId()),
                CameraMultiPageActivity.class);
        RecyclerView grid = page.findViewById(R.id.pg_nvr);
        // The adapter is attached and filled asynchronously. The test polls until it has at least
        // the two cameras created above; ">= 2" still passes if the grid adds more items.
        IpcPanels.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 2);
        IpcPanels.await(() -> ((TextView) page.findViewById(R.id.tb_title_view)).getText().length() > 0);
        // Both camera names end in "camera", so this checks that the title names one of the home's
        // cameras without fixing which one holds the focus.
        assertTrue(((TextView) page.findViewById(R.id.tb_title_view)).getText().toString().endsWith("camera"));

        page.findViewById(R.id.menu_set).performClick();
        // Robolectric records the started intent but does not launch it, so the settings screen is
        // built by hand from that intent, which keeps its extras.
        Intent set = shadowOf(page).getNextStartedActivity();
        assertEquals(CameraMultiSetActivity.class.getName(), set.getComponent().getClassName());
        CameraMultiSetActivity settings = Robolectric.buildActivity(CameraMultiSetActivity.class, set).setup().get();
        SwitchButton wake = settings.findViewById(R.id.sb_switch);
        // The switch starts checked, so sleeping cameras are woken by default.
        assertTrue(wake.isChecked());
        wake.performClick();
        assertFalse(wake.isChecked());
        // The read uses true as its default, so getting false proves that the click actually wrote
        // false under this key and did not just leave it unset.
        assertFalse(settings.getSharedPreferences("ipc_camera_ipc_multi_wakeup", Context.MODE_PRIVATE)
                .getBoolean("camera_multi_wakeup_set", true));
    }
}
