/*
 * Checks the rules under the camera SDK layer, reusing CameraSdkJobsTest's helpers to pair a
 * camera, build its session config, connect and wait. One test holds UPThreadPoolManager to
 * per-key order and checks that shutDown replaces the pool. Others drive IPCTuyaP2PCamera through
 * overlapping connect and disconnect calls, refused configs and ids, clarity checks and talk
 * preconditions, and drive IPCTutkP2PCamera through its connect. Each test signs in a new user
 * first and signs out afterwards.
 */
package com.tuya.smart.camera.ipccamerasdk;

import static com.tuya.smart.camera.ipccamerasdk.CameraSdkJobsTest.await;
import static com.tuya.smart.camera.ipccamerasdk.CameraSdkJobsTest.config;
import static com.tuya.smart.camera.ipccamerasdk.CameraSdkJobsTest.connect;
import static com.tuya.smart.camera.ipccamerasdk.CameraSdkJobsTest.newCamera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tuya.smart.camera.camerasdk.IPCTutkP2PCamera;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.ipccamerasdk.CameraSdkJobsTest.Answer;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.utils.thread.UPThreadPoolManager;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The rules the camera SDK layer rests on: the keyed thread pool, the connect state machine, clarity and
 * talk state, the error paths, and the TUTK camera.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSdkRulesTest {

    @Before
    public void setUp() {
        InMemoryCloud.get().login(null, "rules" + System.nanoTime() + "@example.com", "secret1");
    }

    @After
    public void tearDown() {
        InMemoryCloud.get().logout();
    }

    /**
     * Fails the test unless connect answered success, so the later steps start from a live
     * session.
     */
    private static Answer connected(IPCTuyaP2PCamera camera, DeviceBean device) throws InterruptedException {
        Answer answer = connect(camera, config(device.getDevId()));
        assertEquals("connect success", answer.data);
        return answer;
    }

    @Test
    public void keyedTasksRunInOrderPerKeyBesideOtherKeysAndShutdownResetsThePool() throws Exception {
        // getInstance is called again after shutDown to show that a new object is handed out.
        UPThreadPoolManager pool = UPThreadPoolManager.getInstance();
        Object a = new Object();
        Object b = new Object();
        CountDownLatch release = new CountDownLatch(1);
        // Tasks add to the list from pool threads, so the list is synchronized.
        List<String> order = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(3);
        // a1 blocks on release for at most five seconds, which keeps key a's thread busy while a2
        // and b are queued.
        pool.execute(a, () -> {
            try {
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
            order.add("a1");
            done.countDown();
        });
        pool.execute(a, () -> {
            order.add("a2");
            done.countDown();
        });
        pool.execute(b, () -> {
            order.add("b");
            done.countDown();
        });
        // b runs while a's first task still waits; a's second waits for a's first
        await(() -> order.contains("b"));
        // a2 has not run yet because key a's thread is still inside a1.
        assertFalse(order.contains("a2"));
        release.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // b comes first because it ran during the wait, and a1 comes before a2 because tasks of
        // one key run in submission order.
        assertEquals(List.of("b", "a1", "a2"), order);

        // a key that quit gets a new thread for later tasks
        pool.quite(a);
        CountDownLatch again = new CountDownLatch(1);
        pool.execute(a, again::countDown);
        assertTrue(again.await(5, TimeUnit.SECONDS));

        pool.shutDown();
        CountDownLatch dropped = new CountDownLatch(1);
        pool.execute(b, dropped::countDown);
        // The old pool drops tasks after shutDown, so the latch is still unreleased after 200 ms.
        assertFalse(dropped.await(200, TimeUnit.MILLISECONDS));
        UPThreadPoolManager fresh = UPThreadPoolManager.getInstance();
        assertNotSame(pool, fresh);
        CountDownLatch runs = new CountDownLatch(1);
        fresh.execute(b, runs::countDown);
        assertTrue(runs.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void connectTwiceKeepsOneSessionAndADisconnectWhileConnectingWins() throws Exception {
        DeviceBean device = newCamera();
        IPCTuyaP2PCamera camera = new IPCTuyaP2PCamera();
        ConfigCameraBean bean = config(device.getDevId());
        Answer created = new Answer();
        camera.createDevice(created, bean);
        // The device is created before any connect, and that answer is waited for.
        await(created::done);

        // a second connect while the first one signals: both are answered, with the same session
        Answer first = new Answer();
        Answer second = new Answer();
        camera.connect(first);
        // Both connects are issued before either one has answered.
        camera.connect(second);
        await(() -> first.done() && second.done());
        assertEquals("connect success", first.data);
        assertEquals("connect success", second.data);

        // a disconnect while connecting is applied after the connect: the camera ends disconnected
        Answer third = new Answer();
        Answer disconnected = new Answer();
        // This first disconnect means the third connect starts from the disconnected state.
        camera.disconnect(new Answer());
        camera.connect(third);
        // Issued right after connect, while that connect is still under way.
        camera.disconnect(disconnected);
        assertFalse(camera.isConnecting());
        await(() -> third.done() && disconnected.done());
        // The pending connect still answers success even though a disconnect follows it.
        assertEquals("connect success", third.data);
        assertEquals("success", disconnected.data);
        Answer preview = new Answer();
        camera.startPreview(4, preview);
        // The SessionInvalid error on preview shows that the disconnect was applied last.
        assertEquals(Integer.valueOf(TuyaCameraSDK.kTuyaErrCode_SessionInvalid), preview.error);
        camera.destroyP2P();
    }

    @Test
    public void unknownDevicesReachTheCallersErrorPath() throws Exception {
        // the cloud gives no camera config for a device that is no camera
        DeviceBean plug = InMemoryCloud.get().activate(InMemoryCloud.get().newActivatorToken(
                InMemoryCloud.get().createHome("Flat", 0, 0, "", Collections.singletonList("Hall")).getHomeId()), "Plug", "plug");
        // Session init fails for this device, so config returns null.
        assertNull(config(plug.getDevId()));

        // a connect to an id no camera answers at fails
        ConfigCameraBean bean = config(newCamera().getDevId());
        // The p2p id is changed after session init succeeded, so only the connect step can fail.
        bean.setP2pId("nobody");
        IPCTuyaP2PCamera camera = new IPCTuyaP2PCamera();
        Answer answer = connect(camera, bean);
        // The failure comes back as -1, and the camera does not count as connecting.
        assertEquals(Integer.valueOf(-1), answer.error);
        assertFalse(camera.isConnecting());
        camera.destroyP2P();
    }

    @Test
    public void clarityTakesTheCameraCodesOnlyAndTalkNeedsASessionAndAStart() throws Exception {
        IPCTuyaP2PCamera camera = new IPCTuyaP2PCamera();
        Answer early = new Answer();
        camera.startAudioTalk(early);
        // Talk started before any connect fails with -1.
        assertEquals(Integer.valueOf(-1), early.error);

        connected(camera, newCamera());
        Answer bad = new Answer();
        camera.setVideoClarity(3, bad);
        // Clarity 3 is refused with ParamsInvalid, while 2 is accepted in CameraSdkJobsTest.
        assertEquals(Integer.valueOf(TuyaCameraSDK.kTuyaErrCode_ParamsInvalid), bad.error);
        Answer current = new Answer();
        camera.getVideoClarity(current);
        // The refused call leaves clarity at "4", the value reported after connect.
        assertEquals("4", current.data);

        // Stopping talk that was never started returns OperationNotAllowed as the result code.
        assertEquals(TuyaCameraSDK.kTuyaErrCode_OperationNotAllowed, camera.stopAudioTalk(new Answer()));
        Answer talk = new Answer();
        camera.startAudioTalk(talk);
        assertTrue(camera.isTalking());
        // Starting talk sets the camera's mSamplerateinhz field to 16000.
        assertEquals(16000, camera.mSamplerateinhz);
        assertEquals(0, camera.stopAudioTalk(new Answer()));
        assertFalse(camera.isTalking());
        camera.destroyP2P();
    }

    @Test
    public void tutkCameraConnectsOverItsLiveChannelAndRefusesUnknownIds() throws Exception {
        DeviceBean device = newCamera();
        ConfigCameraBean bean = config(device.getDevId());
        IPCTutkP2PCamera camera = new IPCTutkP2PCamera();
        camera.createDevice(new Answer(), bean);
        Answer answer = new Answer();
        camera.connect(answer);
        // Connect answers before it returns, with "10001" as the data.
        assertEquals("10001", answer.data);
        assertTrue(camera.isConnecting());
        // Connect also sets the playback channel flag.
        assertTrue(camera.mIsPlaybackChanelOpenSuccess);
        Answer clarity = new Answer();
        camera.setVideoClarity(2, clarity);
        assertEquals("2", clarity.data);
        // disconnect accepts a null callback here.
        camera.disconnect(null);
        assertFalse(camera.isConnecting());

        Answer refused = new Answer();
        camera.connect(refused, "nobody", "pwd", device.getLocalKey());
        // The four-argument connect, given an id that no camera answers, fails with the same
        // 10001.
        assertEquals(Integer.valueOf(10001), refused.error);
        camera.destroyP2P();
    }
}
