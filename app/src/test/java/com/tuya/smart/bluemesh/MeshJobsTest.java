/*
 * Drives the mesh group, local group, timer and connection screens, along with the mesh service,
 * from the home that MeshHome sets up. Screens are opened through routes or panel presenters, and
 * each test asserts on their texts and on the cloud's records afterwards. Callback results land in
 * the inherited answers list.
 */
package com.tuya.smart.bluemesh;

import static com.tuya.smart.deviceconfig.PairingScreens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.bluemesh.activity.MeshAlarmActivity;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.activity.MeshLocalGroupListActivity;
import com.tuya.smart.bluemesh.presenter.BlueMeshPanelPresenter;
import com.tuya.smart.bluemesh.presenter.SigMeshPanelPresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.panel.base.action.MeshServiceManager;
import com.tuya.smart.rnplugin.ShadowArguments;
import com.tuya.smart.sdk.bean.GroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 055's mesh groups, timers and connection, from the app's start (a home with a mesh network, MeshHome).
 * No mesh radio here: what needs one takes its "not in reach" path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class MeshJobsTest extends MeshHome {

    @Test
    public void meshGroupEditAddsTheChosenLight() {
        // The group starts with Light 1 only, so the editor has Light 2 left to add.
        GroupBean group = meshGroup("8001", light1);
        Bundle b = new Bundle();
        b.putString("meshId", meshId);
        // groupId is passed as a long here and as a string in the next test, and both open the
        // editor.
        b.putLong("groupId", group.getId());
        Activity screen = route("meshGroupEdit", b);
        assertTrue(screen instanceof MeshGroupListActivity);
        assertTrue(texts(screen).containsAll(Arrays.asList("Light 1", "Light 2")));
        // The plug's kind "2012" differs from the group's "1011", so it is not listed.
        assertFalse("a device of another kind can't join", texts(screen).contains("Plug"));

        tap(screen, "Light 2");
        tap(screen, "Save");
        later(2);
        // The members are expected in this order: the existing one, then the one just added.
        assertEquals(Arrays.asList(light1.getDevId(), light2.getDevId()), cloud.group(group.getId()).getDevIds());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void presentMeshGroupOpensTheGroupEditor() {
        GroupBean group = meshGroup("8001", light1);
        Bundle b = new Bundle();
        b.putString("meshId", meshId);
        b.putString("groupId", String.valueOf(group.getId()));
        assertTrue(route("presentMeshGroup", b) instanceof MeshGroupListActivity);
    }

    @Test
    public void meshLocalGroupTakesALightOut() {
        // The gateway group at "8002" is filled directly, so tapping Light 1 on the screen
        // deselects it.
        cloud.gatewayGroup(meshId, "8002").addAll(Arrays.asList(light1.getDevId(), light2.getDevId()));
        Bundle b = new Bundle();
        b.putString("devId", light1.getDevId());
        b.putString("localId", "8002");
        b.putString("vendorIds", "1011");
        Activity screen = route("meshLocalGroup", b);
        assertTrue(screen instanceof MeshLocalGroupListActivity);

        tap(screen, "Light 1");
        tap(screen, "Save");
        later(2);
        // The gateway group is copied into an ArrayList so it can be compared with a list.
        assertEquals(Arrays.asList(light2.getDevId()), new ArrayList<>(cloud.gatewayGroup(meshId, "8002")));
    }

    @Test
    public void meshTimersOfALightWithoutTheCloudShowTheNotice() {
        Activity panel = host();
        // Light 1 is a BLE mesh node, so the cast to BlueMeshPanelPresenter holds.
        BlueMeshPanelPresenter presenter = (BlueMeshPanelPresenter) MeshServiceManager.getMeshPanelPresenter(panel, light1.getDevId());
        presenter.gotoDpAlarmActivity("[]", "Timer", 0, 0);
        Activity timers = next();
        assertTrue(timers instanceof MeshAlarmActivity);
        // Light 1 is online, so the timer screen opens without the notice; the offline Light 2
        // below gets it.
        assertFalse(texts(timers).contains("Connect to the mesh to set timers"));

        light2.setIsOnline(false);
        presenter = (BlueMeshPanelPresenter) MeshServiceManager.getMeshPanelPresenter(panel, light2.getDevId());
        presenter.gotoDpAlarmActivity("[]", "Timer", 0, 0);
        assertTrue(texts(next()).contains("Connect to the mesh to set timers"));
    }

    @Test
    public void meshConnectionAndService() {
        // the app's flag leaves the mesh client off: a scan or refresh asks the radio nothing
        Bundle b = new Bundle();
        b.putString("action", "meshScan");
        // A null result means no screen opened for either action, and the client's mesh id below
        // stays null.
        assertNull(route("meshAction", b));
        b.putString("action", "meshRefresh");
        assertNull(route("meshAction", b));
        assertNull(TuyaHomeSdk.getTuyaBlueMeshClient().getMeshId());

        BlueMeshService service = MicroContext.findServiceByInterface(BlueMeshService.class.getName());
        Activity panel = host();
        assertTrue(service.getMeshPanelPresenter(panel, light1.getDevId()) instanceof BlueMeshPanelPresenter);
        light2.setBleMesh(false);
        light2.setSigMesh(true);
        // Clearing the BLE mesh flag and setting the SIG mesh flag switches the service to a
        // SigMeshPanelPresenter.
        assertTrue(service.getMeshPanelPresenter(panel, light2.getDevId()) instanceof SigMeshPanelPresenter);

        // a panel removes its node through the service's more-manager
        service.getBlueMeshMoreManager().unBindMeshSubDevice(meshId, light1.getDevId(), answer);
        // The unbind answers through posted work, so the looper is idled before answers is read.
        idle();
        assertEquals(Arrays.asList("ok"), answers);
        assertFalse(deviceNames(home.getHomeId()).contains("Light 1"));
    }

    @Test
    public void aVirtualLightsPanelIsAnsweredAtOnce() {
        Activity panel = host();
        light1.setVirtual(true);
        MeshServiceManager.getMeshPanelPresenter(panel, light1.getDevId()).send("{\"1\":true}", answer);
        light2.setVirtual(true);
        light2.setBleMesh(false);
        light2.setSigMesh(true);
        MeshServiceManager.getMeshPanelPresenter(panel, light2.getDevId()).send("{\"1\":true}", answer);
        // No idle comes before this assertion, so both presenters must answer a virtual device
        // within the send call itself.
        assertEquals(Arrays.asList("ok", "ok"), answers);
    }
}
