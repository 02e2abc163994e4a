package com.tuya.smart.migration;

import static com.tuya.smart.deviceconfig.PairingScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.migration.activity.ChooseGatewayActivity;
import com.tuya.smart.migration.activity.MigrationLoadingActivity;
import com.tuya.smart.migration.activity.MigrationResultActivity;
import com.tuya.smart.migration.activity.SubDeviceMigrationActivity;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A wired gateway's "more" menu moves its sub-devices to another gateway of the home: the code page (the
 * other gateway chosen from the list), the cloud's stages, the result (Retry after a failure).
 */
@RunWith(RobolectricTestRunner.class)
public class MigrationJobsTest {
    private HomeBean home;

    @Before
    public void setUp() {
        home = startPairing();
    }

    @After
    public void tearDown() {
        endPairing();
    }

    private DeviceBean add(String name, String productId, String gatewayId) {
        InMemoryCloud c = InMemoryCloud.get();
        DeviceBean d = c.activate(c.newActivatorToken(home.getHomeId()), name, productId);
        d.setParentDevId(gatewayId);
        return d;
    }

    @Test
    public void subDevicesMoveToAnotherGateway() throws Exception {
        InMemoryCloud c = InMemoryCloud.get();
        List<String[]> none = Collections.emptyList();
        c.defineProduct("p148gateway", "Wired Gateway", "wg2", none);
        c.defineProduct("p148sensor", "Door Sensor", "mcs", none);
        DeviceBean hall = add("Hall gateway", "p148gateway", null);
        DeviceBean attic = add("Attic gateway", "p148gateway", null);
        DeviceBean door = add("Front door", "p148sensor", hall.getDevId());
        DeviceBean window = add("Kitchen window", "p148sensor", hall.getDevId());

        Bundle extras = new Bundle();
        extras.putString("extra_panel_dev_id", hall.getDevId());
        extras.putString("extra_panel_name", hall.getName());
        Activity more = route("panel_more", extras);
        // the migration row shows once the cloud's answer has reached the page; under load that can take more than a second
        laterUntil(() -> texts(more).contains("Gateway migration"));
        tap(more, "Gateway migration");
        SubDeviceMigrationActivity code = next(SubDeviceMigrationActivity.class);
        assertTrue(texts(code).contains(code.getString(R.string.ty_migration_content_text, "Hall gateway")));
        View confirm = code.findViewById(R.id.iv_device_code_confirm);
        assertFalse(confirm.isEnabled());
        // a code no gateway of the home has is refused
        type(code, R.id.et_input_code, "GW-UNKNOWN");
        tap(code, R.id.iv_device_code_confirm);
        assertTrue(texts(dialog()).toString(), texts(dialog()).contains("no such gateway in the home: GW-UNKNOWN"));
        assertEquals(hall.getDevId(), c.device(door.getDevId()).getParentDevId());

        tap(code, R.id.tv_get_code_from_device);
        ChooseGatewayActivity choose = next(ChooseGatewayActivity.class);
        assertFalse(texts(choose).contains("Hall gateway"));
        tap(choose, "Attic gateway");
        tap(choose, "Save");
        handBack(choose, code);
        assertTrue(confirm.isEnabled());
        // the chosen gateway is offline: the run fails at its first stage, and the result offers Retry
        c.device(attic.getDevId()).setIsOnline(false);
        tap(code, R.id.iv_device_code_confirm);
        next(MigrationLoadingActivity.class);
        later(3);
        MigrationResultActivity failed = next(MigrationResultActivity.class);
        assertTrue(texts(failed).toString(), texts(failed).containsAll(
                List.of(failed.getString(R.string.ty_migration_state_failed), failed.getString(R.string.ty_retry))));
        assertEquals(hall.getDevId(), c.device(door.getDevId()).getParentDevId());

        // Retry opens the code page for the same gateways again; once the gateway is back, the move succeeds
        c.device(attic.getDevId()).setIsOnline(true);
        tap(failed, R.id.tv_retry_button);
        code = next(SubDeviceMigrationActivity.class);
        tap(code, R.id.iv_device_code_confirm);
        MigrationLoadingActivity loading = next(MigrationLoadingActivity.class);
        later(2);
        assertTrue(texts(loading).toString(), texts(loading).contains(loading.getString(R.string.ty_migration_state_gateway_init)));
        later(3);
        MigrationResultActivity result = next(MigrationResultActivity.class);
        assertTrue(texts(result).contains(result.getString(R.string.ty_migration_state_success)));
        assertFalse(texts(result).contains(result.getString(R.string.ty_retry)));
        for (DeviceBean sub : Arrays.asList(door, window)) {
            assertEquals(attic.getDevId(), c.device(sub.getDevId()).getParentDevId());
        }
    }
}
