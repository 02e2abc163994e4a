/*
 * Drives one cloud camera from pairing to disconnect through IPCTuyaP2PCamera, in the order the
 * camera panels use. newCamera pairs a camera into a fresh home, config turns the cloud's
 * session-init answer into a ConfigCameraBean, and connect calls createDevice and then connect,
 * waiting for each answer. Answer and Frames collect what the callbacks deliver on the camera's
 * threads, and the test thread reads those fields once await sees them set. setUp signs in a new
 * user before each test and tearDown signs out. The single test checks preview frame sizes, a
 * clarity change, talk, snapshot, local MP4 recording, and that preview fails after a disconnect.
 */
package com.tuya.smart.camera.ipccamerasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.BitmapFactory;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack;
import com.tuya.smart.camera.ipccamerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.ipccamerasdk.bean.ConfigCameraBean;
import com.tuya.smart.camera.ipccamerasdk.business.CameraBusiness;
import com.tuya.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.ipc.yuv.monitor.MutliMonitor;
import com.tuya.smart.rnplugin.RnHost;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/**
 * The camera SDK layer: a camera of the cloud is reached through the SDK's own classes as the camera
 * panels call them (the session config from the cloud, then IPCTuyaP2PCamera over the camera library's
 * stand-in), from a signed-in app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraSdkJobsTest {

    /** One answer of an OperationDelegateCallBack: success data, or the error code. */
    static final class Answer implements OperationDelegateCallBack {
        /**
         * Both fields stay null until a callback fires, and volatile lets the waiting test thread
         * see writes made on the camera's threads.
         */
        volatile String data;
        volatile Integer error;

        @Override
        public void onSuccess(int sessionId, int requestId, String data) {
            // Each success overwrites the last, so only the most recent data is kept.
            this.data = data;
        }

        @Override
        public void onFailure(int sessionId, int requestId, int errCode) {
            // The code is boxed, so null means no failure yet, while a failure code of 0 still
            // counts as an answer.
            this.error = errCode;
        }

        /**
         * Serves as the await condition, so a wait ends on success and on failure alike.
         */
        boolean done() {
            return data != null || error != null;
        }
    }

    /** Frames the camera's listener saw: the last picture size. */
    static final class Frames extends AbsP2pCameraListener {
        /**
         * Stays 0 until the first frame arrives, which is why the test waits for a width other
         * than 0.
         */
        volatile int width;
        volatile int height;

        @Override
        public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
                                          int frameRate, int isKeyFrame, long timestamp, long progress, long duration,
                                          Object camera) {
            // Only the picture size is kept; the Y, U and V buffers are not read.
            this.width = width;
            this.height = height;
        }
    }

    Application app;

    @Before
    public void setUp() {
        // The Robolectric application supplies the monitor view's context, the files directory,
        // and the context for snapshot and recording.
        app = RuntimeEnvironment.getApplication();
        // The nanoTime in the email gives each test its own account in the shared in-memory cloud.
        InMemoryCloud.get().login(null, "cam" + System.nanoTime() + "@example.com", "secret1");
    }

    @After
    public void tearDown() {
        InMemoryCloud.get().logout();
    }

    /** Runs the main loop until the condition holds (camera work runs on the SDK's own threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        RnHost.await(condition);
    }

    /** A camera (category "sp") paired into a new home of the signed-in user. */
    static DeviceBean newCamera() {
        InMemoryCloud cloud = InMemoryCloud.get();
        // The product has one read-write boolean point, 101, and the activated device takes its
        // schema from this product id.
        cloud.defineProduct("ipc-pid", "Camera", "sp", Collections.singletonList(
                new String[]{"101", "basic_indicator", "Indicator", "bool", "rw"}));
        // Each call makes a new home, so a camera from an earlier call is not mixed in.
        HomeBean home = cloud.createHome("Home", 0, 0, "", Arrays.asList("Hall"));
        // The activator token is made for that home, and activation returns the new device's bean.
        return cloud.activate(cloud.newActivatorToken(home.getHomeId()), "Door camera", "ipc-pid");
    }

    /** The connection config as the middleware builds it from the cloud's session-init answer. */
    static ConfigCameraBean config(String devId) throws InterruptedException {
        // One-element arrays let the anonymous listener hand its results back to this method after
        // await returns.
        final CameraInfoBean[] info = new CameraInfoBean[1];
        final String[] failed = new String[1];
        new CameraBusiness().requestCameraSessionInit(devId, "trace", new Business.ResultListener<CameraInfoBean>() {
            @Override
            public void onFailure(BusinessResponse response, CameraInfoBean bean, String api) {
                failed[0] = response.getErrorCode();
            }

            @Override
            public void onSuccess(BusinessResponse response, CameraInfoBean bean, String api) {
                info[0] = bean;
            }
        });
        await(() -> info[0] != null || failed[0] != null);
        // A failed session init gives null instead of throwing, so a caller can assert on a device
        // that has no camera config.
        if (info[0] == null) {
            return null;
        }
        // The local key comes from the SDK's cached device bean, not from the session-init answer.
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        ConfigCameraBean bean = new ConfigCameraBean();
        bean.setP2pType(info[0].getP2pSpecifiedType());
        bean.setP2pId(info[0].getId());
        // The session-init config string becomes the token, and the signed-in user's uid becomes
        // the local id.
        bean.setToken(info[0].getP2PConfigStr());
        bean.setLocalId(TuyaHomeSdk.getUserInstance().getUser().getUid());
        bean.setLocalKey(device.getLocalKey());
        bean.setPassword(info[0].getPassword());
        bean.setDevId(devId);
        // This is the same trace id that was sent with the session-init request.
        bean.setClientTraceId("trace");
        return bean;
    }

    /** createDevice then connect, as the middleware does; returns the connect answer. */
    static Answer connect(IPCTuyaP2PCamera camera, ConfigCameraBean bean) throws InterruptedException {
        final Answer created = new Answer();
        camera.createDevice(created, bean);
        await(created::done);
        // createDevice answers with an empty string on success, so a failed create stops the test
        // here, before connect is tried.
        assertEquals("", created.data);
        Answer connected = new Answer();
        camera.connect(connected);
        await(connected::done);
        // The connect answer is returned without being checked, so callers can assert either
        // success or an error code.
        return connected;
    }

    @Test
    public void cameraOfTheCloudConnectsPlaysTalksSnapsRecordsAndDisconnects() throws Exception {
        DeviceBean device = newCamera();
        IPCTuyaP2PCamera camera = new IPCTuyaP2PCamera();
        Frames frames = new Frames();
        // The listener and the view are set before connect, so that frames have a receiver once
        // preview starts.
        camera.registorOnP2PCameraListener(frames);
        camera.generateCameraView(new MutliMonitor(app));

        Answer connected = connect(camera, config(device.getDevId()));
        assertEquals("connect success", connected.data);
        // After a successful connect, isConnecting reports true.
        assertTrue(camera.isConnecting());

        Answer preview = new Answer();
        camera.startPreview(4, preview);
        // The answer is checked without waiting, so startPreview calls back before it returns.
        assertEquals("", preview.data);
        await(() -> frames.width != 0); // frames come on the camera's own thread
        assertEquals(1280, frames.width);
        assertEquals(720, frames.height);

        Answer clarity = new Answer();
        camera.setVideoClarity(2, clarity);
        assertEquals("2", clarity.data);
        // Frames already on their way may still carry the old size, so the test waits for one at
        // the new clarity.
        await(() -> frames.width != 1280);
        assertEquals(640, frames.width);
        Answer current = new Answer();
        camera.getVideoClarity(current);
        assertEquals("2", current.data);

        Answer talk = new Answer();
        camera.startAudioTalk(talk);
        assertEquals("", talk.data);
        assertTrue(camera.isTalking());
        // stopAudioTalk returns 0 as its result code and also calls back.
        assertEquals(0, camera.stopAudioTalk(new Answer()));
        assertFalse(camera.isTalking());

        File dir = new File(app.getFilesDir(), "camera/");
        // mkdirs returns false when the directory already exists, so isDirectory is accepted too.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        Answer snap = new Answer();
        // The path ends with a slash because it is passed as a directory prefix, and the answer's
        // data is the written JPEG's path.
        assertEquals(0, camera.snapshot(dir.getPath() + "/", app, ICameraP2P.PLAYMODE.LIVE, snap));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // With inJustDecodeBounds only the image size is decoded, and the native graphics mode on
        // the class lets BitmapFactory decode real bytes; 640 matches clarity 2.
        size.inJustDecodeBounds = true;
        byte[] jpeg = Files.readAllBytes(new File(snap.data).toPath());
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, size);
        assertEquals(640, size.outWidth);

        Answer recording = new Answer();
        assertEquals(0, camera.startRecordLocalMp4(dir.getPath() + "/", "clip", app, recording));
        assertTrue(camera.isRecording());
        // The answer's data is the MP4 path, and that file already exists while recording runs.
        assertTrue(new File(recording.data).isFile());
        assertEquals(0, camera.stopRecordLocalMp4(new Answer()));
        // The file named after "clip" has content only once recording stops.
        assertTrue(new File(dir, "clip.mp4").length() > 0);

        assertEquals(0, camera.stopPreview(new Answer()));
        Answer disconnected = new Answer();
        camera.disconnect(disconnected);
        // isConnecting turns false at once, before the disconnect answer arrives.
        assertFalse(camera.isConnecting());
        await(disconnected::done);
        assertEquals("success", disconnected.data);
        Answer afterwards = new Answer();
        camera.startPreview(4, afterwards);
        // After disconnect, preview answers through onFailure, so error is set and data stays
        // null.
        assertNotNull(afterwards.error);
        camera.destroyP2P();
    }
}
