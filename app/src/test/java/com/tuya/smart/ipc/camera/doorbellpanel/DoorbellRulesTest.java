/*
 * Robolectric tests of the doorbell rules, reusing the helpers and FEEDBACK spec from
 * DoorbellJobsTest. The call screens are checked for hanging up, the ring timeout, a stale direct
 * call, and stopping the ring sound when the system destroys the screen.
 * DoorbellRemoteUnlockBusiness is called directly through the answer helper, which turns each
 * callback into null or an error code. That shows which devices a doorbell may bind and that
 * unlocking needs a bound lock.
 */
package com.tuya.smart.ipc.camera.doorbellpanel;

import static com.tuya.smart.camera.ipccamerasdk.CameraSdkJobsTest.await;
import static com.tuya.smart.camera.blackpanel.CameraScreens.dp;
import static com.tuya.smart.camera.blackpanel.CameraScreens.newCamera;
import static com.tuya.smart.camera.blackpanel.CameraScreens.newDevice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.syteno.stencil.component.media.PlayMediaService;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.blackpanel.CameraScreens;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellCallingActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.activity.DoorBellDirectCameraActivity;
import com.tuya.smart.ipc.camera.doorbellpanel.business.DoorbellRemoteUnlockBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Collections;

/**
 * The rules the doorbell jobs rest on: the call's states (hang up, no answer, a call that rang too long ago)
 * and the locks a doorbell may bind and open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoorbellRulesTest {

    @Before
    public void setUp() {
        // Each test signs in a user of its own, using the same nanoTime scheme as
        // DoorbellJobsTest.
        InMemoryCloud.get().login(null, "rule" + System.nanoTime() + "@example.com", "secret1");
    }

    @After
    public void tearDown() {
        InMemoryCloud.get().logout();
    }

    @Test
    public void callStates_hangUpTellsTheBellNoAnswerEndsTheRingAndAnOldRingEndsAtOnce() throws Exception {
        DeviceBean bell = newCamera("Front door", DoorbellJobsTest.FEEDBACK);
        String devId = bell.getDevId();

        // hang up: the bell is told "refused" and the screen closes
        DoorBellCallingActivity call = DoorbellJobsTest.ring(devId);
        // Cancel writes "refused" to the bell asynchronously, although the screen is already
        // finishing when the click returns.
        call.findViewById(R.id.img_speaker_cancel).performClick();
        assertTrue(call.isFinishing());
        await(() -> "refused".equals(dp(devId, "154")));

        // no answer: the ring goes on, then ends by itself (30 s)
        DoorBellCallingActivity unanswered = DoorbellJobsTest.ring(devId);
        // After 10 s the ring is still going. Another 21 s takes the total to 31 s, past the 30 s
        // timeout, and the screen has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(unanswered.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertTrue(unanswered.isFinishing());

        // a direct call that rang 25 s ago or more ends at once
        DoorBellDirectCameraActivity late = DoorbellJobsTest.directCall(devId, System.currentTimeMillis() - 26000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(late.isFinishing());
    }

    @Test
    public void callStates_aCallScreenTheSystemClosesStopsItsRing() {
        DeviceBean bell = newCamera("Front door", DoorbellJobsTest.FEEDBACK);
        Bundle extras = new Bundle();
        extras.putString(DoorBellCallingActivity.INTENT_DEVID, bell.getDevId());
        ActivityController<DoorBellCallingActivity> call = CameraScreens.open("camera_door_bell", extras, DoorBellCallingActivity.class);
        // The ring sound service is only started once the window gains focus, so focus is given
        // before the started service is checked.
        call.windowFocusChanged(true);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(PlayMediaService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // the system closes the screen (not the user): the ring goes with it
        call.pause().stop().destroy();
        Intent stopped = shadowOf(app).getNextStoppedService();
        // A missing stop gives null, so the assertion fails with a message rather than a
        // NullPointerException.
        assertEquals(PlayMediaService.class.getName(), stopped == null ? null : stopped.getComponent().getClassName());
    }

    /** The cloud's answer to a doorbell request: null when it succeeded, else its error code. */
    static String answer(java.util.function.Consumer<Business.ResultListener<Boolean>> request) throws Exception {
        // The callback is an anonymous class, so it writes into this array. Slot 0 marks that an
        // answer came ("done" or "failed"), and slot 1 holds the error code.
        final String[] result = new String[2];
        request.accept(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean ok, String api) {
                result[0] = "failed";
                result[1] = response.getErrorCode();
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean ok, String api) {
                result[0] = "done";
            }
        });
        // The request answers asynchronously, so the helper polls until either callback has set
        // slot 0.
        await(() -> result[0] != null);
        // On success slot 1 is never written and null comes back; on failure the response's error
        // code is returned.
        return result[1];
    }

    @Test
    public void locks_onlyTheHomesLocksBindAndOnlyABoundLockOpens() throws Exception {
        InMemoryCloud cloud = InMemoryCloud.get();
        HomeBean home = cloud.createHome("Home", 0, 0, "", Collections.singletonList("Hall"));
        String bell = newDevice(home, "sp", "Front door").getDevId();
        String lock = newDevice(home, "ms", "Door lock").getDevId();
        String lamp = newDevice(home, "dj", "Lamp").getDevId();
        HomeBean other = cloud.createHome("Other", 0, 0, "", Collections.singletonList("Hall"));
        String farLock = newDevice(other, "ms", "Other lock").getDevId();
        DoorbellRemoteUnlockBusiness business = new DoorbellRemoteUnlockBusiness();

        // an unbound lock is refused and stays shut
        assertEquals(InMemoryCloud.ERR_NO_PERMISSION, answer(l -> business.remoteUnlockByDoorbell(bell, lock, l)));
        assertTrue(cloud.records("unlock:" + lock).isEmpty());
        // a lamp, or a lock of another home, cannot be bound
        assertEquals(InMemoryCloud.ERR_PARAM, answer(l -> business.bindDoorLock(bell, lamp, l)));
        assertEquals(InMemoryCloud.ERR_PARAM, answer(l -> business.bindDoorLock(bell, farLock, l)));
        // bound, it opens; unbound again, it is refused again
        assertEquals(null, answer(l -> business.bindDoorLock(bell, lock, l)));
        assertEquals(null, answer(l -> business.remoteUnlockByDoorbell(bell, lock, l)));
        assertEquals(1, cloud.records("unlock:" + lock).size());
        assertEquals(null, answer(l -> business.unBindDoorLock(bell, lock, l)));
        assertEquals(InMemoryCloud.ERR_NO_PERMISSION, answer(l -> business.remoteUnlockByDoorbell(bell, lock, l)));
    }
}
