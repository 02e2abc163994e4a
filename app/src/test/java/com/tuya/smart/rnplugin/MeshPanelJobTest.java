/*
 * Checks that the mesh panel manager's multi-data-point publish reaches every device of a local
 * mesh group, and that it refuses a category that matches none of them. The test signs in and
 * makes a new home the family service's current one. It activates two plugs that share a mesh id
 * and a mesh category, groups them under local id "8001", and calls the module from a panel host
 * opened on the first plug. Both callbacks append to one list, so its length and order show which
 * calls succeeded.
 */
package com.tuya.smart.rnplugin;

import static com.tuya.smart.rnplugin.RnHost.idle;
import static org.junit.Assert.*;

import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyMap;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.syteno.stencil.CloudData;
import com.tuya.smart.rnplugin.tyrctmeshpanelmanager.TYRCTMeshPanelManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 189's mesh panel manager: a mesh light's RN panel sets the values of every member of a local mesh group of
 * its kind at once (multicast); a kind no device of the home has is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class MeshPanelJobTest {

    @Test
    public void meshPanelMulticastsToTheGroup() throws Exception {
        InMemoryCloud cloud = InMemoryCloud.get();
        CloudData.signIn("mesh@example.com");
        HomeBean home = cloud.createHome("Mesh home", 0, 0, "", Arrays.asList("Hall"));
        // The home must be current before the panel starts, since the devices the publish is
        // checked against come from the current home.
        MicroContext.<AbsFamilyService>findServiceByInterface(AbsFamilyService.class.getName())
                .shiftCurrentFamily(home.getHomeId(), home.getName());
        List<String> lights = new ArrayList<>();
        for (String name : new String[]{"Light 1", "Light 2"}) {
            DeviceBean d = cloud.activate(cloud.newActivatorToken(home.getHomeId()), name, "plug");
            // Both lights get the same mesh id and mesh category "1001", and the first publish
            // names that same value as its pcc.
            d.setMeshId("mesh1");
            d.getProductBean().setMeshCategory("1001");
            lights.add(d.getDevId());
        }
        GroupBean group = cloud.createGroup(home.getHomeId(), "Lights", "plug", lights);
        group.setMeshId("mesh1");
        group.setLocalId("8001");

        RnHost host = RnHost.start("panel", new Intent().putExtra("devId", lights.get(0)));
        TYRCTMeshPanelManager mesh = host.module("TYRCTMeshPanelManager");
        List<Object> answers = new ArrayList<>();
        // Success appends "ok" and failure appends its first argument, both to answers, so one
        // list records the outcome of every call in order.
        mesh.sigMeshMultiDpDataPublish(JavaOnlyMap.of("localId", "8001", "pcc", "1001", "dps", JavaOnlyMap.of("1", true)),
                args -> answers.add("ok"), args -> answers.add(args[0]));
        idle();
        // A single "ok" means the success callback ran exactly once, and the loop below checks
        // that dp "1" became true on every member, not only on the panel's own device.
        assertEquals(List.of("ok"), answers);
        for (String devId : lights) {
            assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getDps().get("1"));
        }

        // The pcc "2202" matches neither light's mesh category, so the failure callback must run:
        // answers grows to two entries, and the second is the error argument, not "ok".
        mesh.sigMeshMultiDpDataPublish(JavaOnlyMap.of("localId", "8001", "pcc", "2202", "dps", JavaOnlyMap.of("1", false)),
                args -> answers.add("ok"), args -> answers.add(args[0]));
        idle();
        assertEquals(2, answers.size());
        assertNotEquals("ok", answers.get(1));
    }
}
