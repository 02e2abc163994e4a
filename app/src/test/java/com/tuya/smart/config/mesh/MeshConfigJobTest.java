/*
 * Routes to the mesh add screen with a serialized scan result, then advances time in two steps.
 * After one step the home's mesh network exists in the cloud. After five more the screen reports
 * that no device was added, and the home has no devices.
 */
package com.tuya.smart.config.mesh;

import static com.tuya.smart.deviceconfig.PairingScreens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.config.mesh.activity.AddMeshDeviceActivity;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Adding mesh devices that a scan found ("meshConfig"): the home gets its mesh network, the pairing run starts
 * and, as no mesh radio answers here, ends with no device added.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshConfigJobTest {
    private HomeBean home;

    @Before
    public void setUp() {
        home = startPairing();
    }

    @After
    public void tearDown() {
        endPairing();
    }

    @Test
    public void meshPairingRunEndsWithNoDeviceAdded() {
        SearchDeviceBean found = new SearchDeviceBean();
        found.setMacAdress("DC:23:4D:00:00:01");
        found.setMeshName("out_of_mesh");
        found.setVendorId(0x1102);
        Bundle b = new Bundle();
        // The screen takes the found device as JSON text under the "data" extra, so the bean is
        // serialized with fastjson.
        b.putString("data", JSON.toJSONString(found));
        Activity add = route("meshConfig", b);
        assertTrue(add instanceof AddMeshDeviceActivity);
        // One step is enough for the home's mesh network to be created; the pairing outcome needs
        // the longer wait below.
        later(1);
        assertEquals("the home's mesh network is made", 1,
                InMemoryCloud.get().home(home.getHomeId()).getMeshList().size());
        later(5);
        assertTrue(texts(add).toString(), texts(add).contains("No device was added"));
        assertTrue(deviceNames(home.getHomeId()).isEmpty());
    }
}
