/*
 * Checks the rules behind the mesh group and mesh device jobs: which free address a new group
 * takes, which lights may join, how a failed save is reported, what a local group needs, and how a
 * node's data point query answers. Each test builds on MeshHome's home and either opens screens
 * through routes and taps or calls MeshServiceManager directly.
 */
package com.tuya.smart.bluemesh;

import static com.tuya.smart.deviceconfig.PairingScreens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.panel.base.action.MeshServiceManager;
import com.tuya.smart.sdk.bean.GroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The rules 055's mesh group and mesh device jobs rest on: group addresses, who may join a group, failed moves, the
 * local group's kinds and a node's data point query.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshRulesTest extends MeshHome {

    /**
     * Opens the add screen for kind "1011" and returns the screen that start asked for.
     */
    private Activity addGroupScreen() {
        MeshGroupListActivity.startAdd(host(), null, meshId, "1011");
        return next(MeshGroupListActivity.class);
    }

    @Test
    public void newGroupTakesTheFirstFreeAddressUntilAllEightAreTaken() {
        // With "8001" taken, the first free address is "8002", and the name offered, "Group2",
        // follows from it.
        meshGroup("8001");
        Activity screen = addGroupScreen();
        tap(screen, "Light 1");
        tap(screen, "Save");
        assertEquals("the name offered is the address's", "Group2", edit(dialog()).getText().toString());
        tap(dialog(), "Confirm");
        later(2);
        GroupBean made = null;
        // The new group is found by its local id, which has to be "8002".
        for (GroupBean g : com.tuya.smart.home.sdk.TuyaHomeSdk.getDataInstance().getMeshGroupList(meshId)) {
            if ("8002".equals(g.getLocalId())) {
                made = g;
            }
        }
        assertNotNull(made);
        assertEquals("Group2", made.getName());
        assertEquals(Collections.singletonList(light1.getDevId()), made.getDevIds());

        // Together with "8001" and "8002" these fill all eight addresses, so the next save has
        // none free and only shows a toast.
        for (String id : new String[]{"8003", "8004", "8005", "8006", "8007", "8008"}) {
            meshGroup(id);
        }
        screen = addGroupScreen();
        tap(screen, "Light 2");
        tap(screen, "Save");
        assertEquals("The mesh has no free group left", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineDevicesCantMoveAndFailedMovesAreListed() {
        GroupBean g = meshGroup("8001");
        light2.setIsOnline(false);
        Bundle b = new Bundle();
        b.putString("meshId", meshId);
        b.putLong("groupId", g.getId());
        Activity screen = route("meshGroupEdit", b);
        tap(screen, "Light 2");
        // Tapping the offline Light 2 does not select it; a prompt appears instead.
        assertTrue("the help prompt shows", texts(dialog()).contains("Only the home's administrators can change groups"));

        tap(screen, "Light 1");
        // Light 1 was selected while online and goes offline before the save, so the save fails,
        // the prompt lists it, and the cloud group stays empty.
        light1.setIsOnline(false);
        tap(screen, "Save");
        later(2);
        assertTrue(texts(dialog()).containsAll(Arrays.asList("The group could not be saved", "Light 1")));
        assertTrue(cloud.group(g.getId()).getDevIds().isEmpty());
    }

    @Test
    public void localGroupNeedsAKnownDeviceAndItsKinds() {
        Bundle b = new Bundle();
        b.putString("devId", "nope");
        b.putString("localId", "8001");
        b.putString("vendorIds", "1011");
        assertNull("an unknown device opens nothing", route("meshLocalGroup", b));

        b.putString("devId", light1.getDevId());
        // With vendorIds removed, the screen still opens but shows a "parameter error" toast and
        // lists no light.
        b.remove("vendorIds");
        Activity screen = route("meshLocalGroup", b);
        assertEquals("parameter error", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(screen).contains("Light 1"));
    }

    @Test
    public void nodeDataPointQueries() {
        // The four queries use an empty list, an unknown device, a non-numeric data point and a
        // numeric one. After idle, their answers are expected in the same order as the calls.
        MeshServiceManager.queryMeshDeviceInfo(meshId, light1.getDevId(), new ArrayList<>(), answer);
        MeshServiceManager.queryMeshDeviceInfo(meshId, "nope", new ArrayList<>(Arrays.asList("1")), answer);
        MeshServiceManager.queryMeshDeviceInfo(meshId, light1.getDevId(), new ArrayList<>(Arrays.asList("switch")), answer);
        MeshServiceManager.queryMeshDeviceInfo(meshId, light1.getDevId(), new ArrayList<>(Arrays.asList("1")), answer);
        idle();
        assertEquals(Arrays.asList("11002", "11002", "11004", "ok"), answers);
    }
}
