// Stand-in for the camera SDK's native library (the P2P link and video decoder behind TuyaCameraSDK's native
// methods): a Robolectric shadow, registered for every run in robolectric.properties. It reaches the cameras
// of the in-memory cloud (CloudCamera) and answers through the callbacks the caller passes and TuyaCameraSDK's
// own static callbacks (frames, MQTT signalling), as the library does. Picture sizes follow
// the camera's clarity; file paths are the caller's. Cloud-storage and message playback play the in-memory cloud's
// recordings and message media on a thread of their own, as does memory-card playback. Native methods not implemented
// here return 0 / null.
package com.tuya.smart.camera.camerasdk;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.cloud.CloudCamera;
import com.tuya.smart.home.sdk.cloud.InMemoryCloud;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.LongConsumer;

@Implements(className = ShadowTuyaCameraSDK.SDK, isInAndroidSdk = false)
public class ShadowTuyaCameraSDK {
    static final String SDK = "com.tuya.smart.camera.camerasdk.TuyaCameraSDK";
    static final String CALLBACK = "com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack";

    // the SDK's codes (TuyaCameraSDK declares the same values)
    static final int SDK_NOT_INITIALIZED = -10000;
    static final int NOT_CONNECTED = -10001;
    static final int SESSION_INVALID = -10002;
    static final int DEVICE_NOT_ONLINE = -10006;
    static final int PARAMS_INVALID = -20002;
    static final int DATA_INVALID = -20003;
    static final int OPERATION_NOT_ALLOWED = -20005;
    static final int BUSY = -20007;
    static final int MP4_NOT_RECORDING = -30011;
    static final int CONNECT_TIMEOUT = -3;
    /** How long a P2P 3.0 connect waits for the camera's answer over MQTT. */
    static final long SIGNALLING_TIMEOUT_MS = 3000;

    private static boolean p2pV1;
    private static boolean p2pV2;
    /** The client's camera object for each client key (the identity hash the calls carry). */
    private static final Map<Integer, Object> clients = new ConcurrentHashMap<>();
    /** Connects waiting for the camera's answer, by device id. */
    private static final Map<String, CountDownLatch> offers = new ConcurrentHashMap<>();
    /** The last frame's time: each frame is later than the one before (ms). */
    private static final AtomicLong frameTime = new AtomicLong();

    @Resetter
    public static void reset() {
        clients.clear();
        offers.clear();
        players.values().forEach(p -> p.stopped = true);
        players.clear();
        cloudTags.clear();
    }

    /** Calls a static method of TuyaCameraSDK (the library's callbacks into Java). */
    private static void callSdk(String name, Object... args) {
        try {
            for (Method m : Class.forName(SDK).getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.invoke(null, args);
                    return;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name, e);
        }
    }

    /** Answers an OperationCallBack. */
    private static void answer(Object callback, boolean ok, int sessionId, String data, int errCode, Object client) {
        if (callback == null) {
            return;
        }
        try {
            Method m = Class.forName(CALLBACK).getMethod(ok ? "onSuccess" : "onFailure",
                    int.class, int.class, ok ? String.class : int.class, Object.class);
            m.invoke(callback, sessionId, 0, ok ? data : errCode, client);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The client's live session: it exists and, when the caller names one, is that session. */
    private static CloudCamera.Session live(int client, int sessionId) {
        CloudCamera.Session s = CloudCamera.INSTANCE.session(client);
        return s != null && (sessionId < 0 || s.id == sessionId) ? s : null;
    }

    private static CloudCamera.Session live(int client, int sessionId, Object callback) {
        CloudCamera.Session s = live(client, sessionId);
        if (s == null) {
            answer(callback, false, sessionId, null, SESSION_INVALID, clients.get(client));
        }
        return s;
    }

    /** A grey NV21 picture of the camera's current size, or null when it sends no picture. */
    private static byte[] picture(CloudCamera.Camera camera) {
        int[] size = camera.frameSize();
        if (size == null) {
            return null;
        }
        byte[] yuv = new byte[size[0] * size[1] * 3 / 2];
        Arrays.fill(yuv, (byte) 0x80);
        return yuv;
    }

    /** Sends the client one video frame of the camera's current picture. */
    private static void sendFrame(int client, CloudCamera.Session s) {
        int[] size = s.camera.frameSize();
        if (size != null) {
            sendFrame(client, size, planes(size),
                    frameTime.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis())), 0, 0);
        }
    }

    /** The Y, U and V planes of a picture of the size ({width, height}); none for null (audio only). */
    private static ByteBuffer[] planes(int[] size) {
        if (size == null) {
            return new ByteBuffer[3];
        }
        int luma = size[0] * size[1];
        return new ByteBuffer[]{ByteBuffer.allocateDirect(luma), ByteBuffer.allocateDirect(luma / 4), ByteBuffer.allocateDirect(luma / 4)};
    }

    /** Sends the client a video frame of the planes, at the time, with its playing position and length (ms). */
    private static void sendFrame(int client, int[] size, ByteBuffer[] planes, long time, long progress, long duration) {
        Object context = clients.get(client);
        if (context == null) {
            return;
        }
        try {
            Object info = Class.forName("com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo")
                    .getConstructor(int.class, int.class, int.class, int.class, long.class)
                    .newInstance(size == null ? 0 : size[0], size == null ? 0 : size[1], 15, 1, time);
            info.getClass().getField("nProgress").setLong(info, progress);
            info.getClass().getField("nDuration").setLong(info, duration);
            callSdk("onVideoFrameRecved", context, 0, copy(planes[0]), copy(planes[1]), copy(planes[2]), info);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A view of the buffer from its start (each reader reads its own). */
    private static ByteBuffer copy(ByteBuffer b) {
        return b == null ? null : b.duplicate();
    }

    // ---------------------------------------------------------------- modules and devices

    @Implementation
    protected static int initP2pModuleV1(String licenseFilePath) {
        p2pV1 = true;
        return 0;
    }

    @Implementation
    protected static int initP2pModuleV2(String localId) {
        p2pV2 = true;
        return 0;
    }

    @Implementation
    protected static int deinitP2pModuleV1() {
        p2pV1 = false;
        return 0;
    }

    @Implementation
    protected static int deinitP2pModuleV2() {
        p2pV2 = false;
        return 0;
    }

    @Implementation
    protected static int createDevice(String id, String pid, Object context, int client) {
        clients.put(client, context);
        return 0;
    }

    @Implementation
    protected static int createStationCamera(String id, String parentId, String pid, Object context, int client) {
        clients.put(client, context);
        return 0;
    }

    @Implementation
    protected static int destroyCamera(String id, int client) {
        stopPlaying(client);
        cloudTags.remove(client);
        clients.remove(client);
        CloudCamera.INSTANCE.disconnect(client);
        return 0;
    }

    // ---------------------------------------------------------------- connection

    private static int connect(String id, int client, boolean initialised, boolean signalling) {
        if (!initialised) {
            return SDK_NOT_INITIALIZED;
        }
        CloudCamera.Camera camera = CloudCamera.INSTANCE.camera(id);
        if (camera == null) {
            // nobody answers at that id
            return CONNECT_TIMEOUT;
        }
        if (!CloudCamera.INSTANCE.isOnline(camera)) {
            return DEVICE_NOT_ONLINE;
        }
        if (signalling) {
            // P2P 3.0: the offer goes to the camera over MQTT; its answer comes back through parseMqttP2pMessage
            CountDownLatch answered = new CountDownLatch(1);
            offers.put(camera.devId, answered);
            JSONObject header = new JSONObject();
            header.put("type", "offer");
            header.put("from", "app");
            header.put("to", camera.devId);
            header.put("sessionid", client);
            JSONObject offer = new JSONObject();
            offer.put("header", header);
            callSdk("sendMessageThroughMqtt", false, camera.devId, offer.toJSONString());
            try {
                if (!answered.await(SIGNALLING_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                    return CONNECT_TIMEOUT;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return CONNECT_TIMEOUT;
            } finally {
                offers.remove(camera.devId, answered);
            }
        }
        return CloudCamera.INSTANCE.connect(client, camera).id;
    }

    @Implementation
    protected static int connect_v2(String id, String user, String pwd, String initString, String traceId, int client) {
        return connect(id, client, p2pV1, false);
    }

    @Implementation
    protected static int connect_v3(String id, String user, String pwd, String token, String traceId, int client) {
        return connect(id, client, p2pV2, true);
    }

    @Implementation
    protected static int connectByLanMode(String id, String user, String pwd, String token, String traceId, int client) {
        return connect(id, client, p2pV2, false);
    }

    /** A P2P 3.0 message from a camera (over MQTT): an answer completes that camera's waiting connect. */
    @Implementation
    protected static void parseMqttP2pMessage(String data) {
        JSONObject header = JSON.parseObject(data).getJSONObject("header");
        if (header != null && "answer".equals(header.getString("type"))) {
            CountDownLatch waiting = offers.get(header.getString("from"));
            if (waiting != null) {
                waiting.countDown();
            }
        }
    }

    @Implementation
    protected static int disconnect(String id, int sessionId, int client) {
        return CloudCamera.INSTANCE.disconnect(client) == null ? NOT_CONNECTED : 0;
    }

    // ---------------------------------------------------------------- live video and audio

    @Implementation
    protected static int getAudioTalkParams(String id, int sessionId,
                                            @ClassName(CALLBACK) Object callback, int client) {
        if (live(client, sessionId, callback) != null) {
            answer(callback, true, sessionId, "{\"samplerate\":16000,\"channels\":1,\"bitwidth\":16}", 0, clients.get(client));
        }
        return 0;
    }

    @Implementation
    protected static int getVideoClarity(String id, int sessionId, @ClassName(CALLBACK) Object callback, int client) {
        CloudCamera.Session s = live(client, sessionId, callback);
        if (s != null) {
            answer(callback, true, sessionId, "{\"cur_mode\":" + s.camera.clarity + "}", 0, clients.get(client));
        }
        return 0;
    }

    /** The live session with its camera set to the clarity; null (the caller answered) when either is wrong. */
    private static CloudCamera.Session withClarity(int client, int sessionId, int clarity, Object callback) {
        CloudCamera.Session s = live(client, sessionId, callback);
        if (s != null && !CloudCamera.isClarity(clarity)) {
            answer(callback, false, sessionId, null, PARAMS_INVALID, clients.get(client));
            return null;
        }
        if (s != null) {
            s.camera.clarity = clarity;
        }
        return s;
    }

    @Implementation
    protected static int setVideoClarity(String id, int sessionId, int clarity,
                                         @ClassName(CALLBACK) Object callback, int client) {
        CloudCamera.Session s = withClarity(client, sessionId, clarity, callback);
        if (s != null) {
            answer(callback, true, sessionId, "{\"mode\":" + clarity + "}", 0, clients.get(client));
            if (s.previewing) {
                sendFrame(client, s);
            }
        }
        return 0;
    }

    @Implementation
    protected static int startPreview(String id, int sessionId, int clarity,
                                      @ClassName(CALLBACK) Object callback, int client) {
        CloudCamera.Session s = withClarity(client, sessionId, clarity, callback);
        if (s != null) {
            s.previewing = true;
            answer(callback, true, sessionId, "", 0, clients.get(client));
            sendFrame(client, s);
        }
        return 0;
    }

    @Implementation
    protected static int stopPreview(String id, int sessionId, @ClassName(CALLBACK) Object callback, int client) {
        CloudCamera.Session s = live(client, sessionId, callback);
        if (s == null) {
            return SESSION_INVALID;
        }
        s.previewing = false;
        answer(callback, true, sessionId, "", 0, clients.get(client));
        return 0;
    }

    /** The second argument carries the mute flag (1 muted), as the callers pass it; a player takes it while it plays. */
    @Implementation
    protected static int setMute(String id, int mute, @ClassName(CALLBACK) Object callback, int client) {
        if (players.containsKey(client)) {
            answer(callback, true, 0, String.valueOf(mute), 0, clients.get(client));
            return 0;
        }
        CloudCamera.Session s = live(client, -1, callback);
        if (s != null) {
            s.mute = mute == 1;
            answer(callback, true, s.id, String.valueOf(mute), 0, clients.get(client));
        }
        return 0;
    }

    @Implementation
    protected static int getMute(String id, int client) {
        CloudCamera.Session s = live(client, -1);
        return s == null ? NOT_CONNECTED : s.mute ? 1 : 0;
    }

    @Implementation
    protected static int startAudioTalk(String id, int sessionId, @ClassName(CALLBACK) Object callback, int client) {
        CloudCamera.Session s = live(client, sessionId, callback);
        if (s != null) {
            s.talking = true;
            answer(callback, true, sessionId, "", 0, clients.get(client));
        }
        return 0;
    }

    @Implementation
    protected static int sendAudioTalkData(String id, int sessionId, byte[] data, int size, int client) {
        CloudCamera.Session s = live(client, sessionId);
        return s == null ? SESSION_INVALID : s.talking ? size : OPERATION_NOT_ALLOWED;
    }

    @Implementation
    protected static int stopAudioTalk(String id, int sessionId, int client) {
        CloudCamera.Session s = live(client, sessionId);
        if (s == null) {
            return SESSION_INVALID;
        }
        if (!s.talking) {
            return OPERATION_NOT_ALLOWED;
        }
        s.talking = false;
        return 0;
    }

    // ---------------------------------------------------------------- snapshot and recording

    /** Writes the camera's current picture as a JPEG at the path. */
    private static boolean writePicture(CloudCamera.Session s, String path) {
        int[] size = s.camera.frameSize();
        if (size == null || path == null) {
            return false;
        }
        Bitmap picture = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(path)) {
            return picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    @Implementation
    protected static int snapshot(String id, String fileName, int client) {
        CloudCamera.Session s = live(client, -1);
        if (s == null) {
            return NOT_CONNECTED;
        }
        return s.previewing && writePicture(s, fileName) ? 0 : DATA_INVALID;
    }

    /** The callers pass the folder (ending in a separator), the video's and the cover's file names. */
    @Implementation
    protected static int startRecordLocalMp4(String id, String folder, String videoName, String coverName, int client) {
        CloudCamera.Session s = live(client, -1);
        if (s == null) {
            return NOT_CONNECTED;
        }
        if (s.recording != null) {
            return BUSY;
        }
        if (!s.previewing) {
            return OPERATION_NOT_ALLOWED;
        }
        File dir = new File(folder);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return PARAMS_INVALID;
        }
        writePicture(s, folder + coverName);
        s.recording = folder + videoName;
        return 0;
    }

    /** Ends the recording: the file holds the pictures received meanwhile (one here: the current one). */
    @Implementation
    protected static int stopRecordLocalMp4(String id, int client) {
        CloudCamera.Session s = live(client, -1);
        if (s == null || s.recording == null) {
            return MP4_NOT_RECORDING;
        }
        String path = s.recording;
        s.recording = null;
        byte[] picture = picture(s.camera);
        try (FileOutputStream out = new FileOutputStream(path)) {
            if (picture != null) {
                out.write(picture);
            }
        } catch (IOException e) {
            return DATA_INVALID;
        }
        return 0;
    }

    // ---------------------------------------------------------------- memory-card playback

    /** The day (yyyyMMdd) a second falls on in the camera's zone. */
    private static String day(CloudCamera.Camera camera, int second) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
        f.setTimeZone(CloudCamera.INSTANCE.timeZone(camera));
        return f.format(new java.util.Date(second * 1000L));
    }

    /** The days of a month (yyyyMM) that hold recordings: {"DataDays": ["dd", ...]}. */
    @Implementation
    protected static int getRecordDaysByMonth(String id, int sessionId, String month,
                                              @ClassName(CALLBACK) Object callback, int client) {
        CloudCamera.Session s = live(client, sessionId, callback);
        if (s != null) {
            java.util.TreeSet<String> days = new java.util.TreeSet<>();
            for (int[] r : s.camera.recordings) {
                String d = day(s.camera, r[0]);
                if (d.startsWith(month)) {
                    days.add(d.substring(6));
                }
            }
            JSONObject o = new JSONObject();
            o.put("DataDays", new java.util.ArrayList<>(days));
            answer(callback, true, sessionId, o.toJSONString(), 0, clients.get(client));
        }
        return 0;
    }

    /** The pieces recorded on a day (yyyyMMdd): {"count": n, "items": [{"startTime", "endTime"}]}. */
    @Implementation
    protected static int getRecordFragmentsByDay(String id, int sessionId, String day,
                                                 @ClassName(CALLBACK) Object callback, int client) {
        CloudCamera.Session s = live(client, sessionId, callback);
        if (s != null) {
            com.alibaba.fastjson.JSONArray items = new com.alibaba.fastjson.JSONArray();
            for (int[] r : s.camera.recordings) {
                if (day(s.camera, r[0]).equals(day)) {
                    JSONObject piece = new JSONObject();
                    piece.put("startTime", r[0]);
                    piece.put("endTime", r[1]);
                    items.add(piece);
                }
            }
            JSONObject o = new JSONObject();
            o.put("count", items.size());
            o.put("items", items);
            answer(callback, true, sessionId, o.toJSONString(), 0, clients.get(client));
        }
        return 0;
    }

    /**
     * Plays back the recording holding start..end from the position, a frame for each second carrying it, then ends the
     * piece ("FragmentEnd"); refused when no recording holds it.
     */
    @Implementation
    protected static int startPlayBack(String id, int sessionId, int start, int end, int position,
                                       @ClassName(CALLBACK) Object startCallback, @ClassName(CALLBACK) Object endCallback,
                                       int client) {
        CloudCamera.Session s = live(client, sessionId, startCallback);
        if (s == null) {
            return SESSION_INVALID;
        }
        for (int[] r : s.camera.recordings) {
            if (r[0] <= start && end <= r[1] && start <= position && position <= end) {
                s.previewing = false;
                int[] piece = s.playback = new int[]{start, end, position};
                s.playbackPaused = false;
                List<Long> seconds = new ArrayList<>();
                for (long second = position; second <= end; second++) {
                    seconds.add(second);
                }
                int[] size = s.camera.frameSize();
                ByteBuffer[] planes = planes(size);
                Player player = new Player(client, seconds, at -> {
                    piece[2] = (int) at;
                    sendFrame(client, size, planes, at, 0, 0);
                }, endCallback);
                player.end = "FragmentEnd";
                return play(client, player, startCallback);
            }
        }
        answer(startCallback, false, sessionId, null, DATA_INVALID, clients.get(client));
        return DATA_INVALID;
    }

    @Implementation
    protected static int pausePlayBack(String id, int sessionId, int client) {
        CloudCamera.Session s = live(client, sessionId);
        if (s == null) {
            return SESSION_INVALID;
        }
        if (s.playback == null || s.playbackPaused) {
            return OPERATION_NOT_ALLOWED;
        }
        s.playbackPaused = true;
        return pause(client, true);
    }

    @Implementation
    protected static int resumePlayBack(String id, int sessionId, int client) {
        CloudCamera.Session s = live(client, sessionId);
        if (s == null) {
            return SESSION_INVALID;
        }
        if (s.playback == null || !s.playbackPaused) {
            return OPERATION_NOT_ALLOWED;
        }
        s.playbackPaused = false;
        return pause(client, false);
    }

    @Implementation
    protected static int stopPlayBack(String id, int sessionId, @ClassName(CALLBACK) Object callback, int client) {
        CloudCamera.Session s = live(client, sessionId, callback);
        if (s == null) {
            return SESSION_INVALID;
        }
        s.playback = null;
        s.playbackPaused = false;
        stopPlaying(client);
        answer(callback, true, sessionId, "", 0, clients.get(client));
        return 0;
    }

    // ---------------------------------------------------------------- cloud-storage and message playback

    /** How long one second of a recording or message takes to play here (ms). */
    static final long PLAY_SECOND_MS = 20;
    /** The cloud recordings each client's player was configured with, by prefix. */
    private static final Map<Integer, JSONObject> cloudTags = new ConcurrentHashMap<>();
    /** Each client's running playback. */
    private static final Map<Integer, Player> players = new ConcurrentHashMap<>();

    /** A playback on a thread of its own: a frame at each position, then the finish callback. */
    private static final class Player extends Thread {
        final int client;
        final List<Long> positions;
        final LongConsumer frame;
        final Object finished;
        /** What the finish callback is told. */
        String end = "";
        volatile boolean paused;
        volatile boolean stopped;

        Player(int client, List<Long> positions, LongConsumer frame, Object finished) {
            super("camera playback " + client);
            setDaemon(true);
            this.client = client;
            this.positions = positions;
            this.frame = frame;
            this.finished = finished;
        }

        @Override
        public void run() {
            try {
                for (long at : positions) {
                    while (paused && !stopped) {
                        Thread.sleep(PLAY_SECOND_MS);
                    }
                    if (stopped) {
                        return;
                    }
                    frame.accept(at);
                    Thread.sleep(PLAY_SECOND_MS);
                }
            } catch (InterruptedException e) {
                return;
            }
            if (players.remove(client, this)) {
                answer(finished, true, 0, end, 0, clients.get(client));
            }
        }
    }

    private static boolean stopPlaying(int client) {
        Player p = players.remove(client);
        if (p != null) {
            p.stopped = true;
        }
        return p != null;
    }

    /** Ends the client's playback and starts this one (none: nothing to play, refused). */
    private static int play(int client, Player player, Object callback) {
        stopPlaying(client);
        if (player == null) {
            answer(callback, false, 0, null, DATA_INVALID, clients.get(client));
            return DATA_INVALID;
        }
        players.put(client, player);
        answer(callback, true, 0, "", 0, clients.get(client));
        player.start();
        return 0;
    }

    private static int pause(int client, boolean pause) {
        Player p = players.get(client);
        if (p == null) {
            return OPERATION_NOT_ALLOWED;
        }
        p.paused = pause;
        return 0;
    }

    private static int stop(int client) {
        return stopPlaying(client) ? 0 : OPERATION_NOT_ALLOWED;
    }

    /** Configures the client's player with the recordings (by prefix); answers the buckets it must be let read. */
    @Implementation
    protected static String configCloudDataTagsV2(String id, String tags, int client) {
        JSONObject pieces = tags == null ? null : JSON.parseObject(tags);
        if (pieces == null || pieces.isEmpty()) {
            return null;
        }
        cloudTags.put(client, pieces);
        return JSON.toJSONString(pieces.keySet());
    }

    /**
     * Plays the configured recordings that the authority ("[devId/prefix, ...]") lets the client read, when the key is
     * their camera's: from the start, which one of them must hold, through the later ones up to the end (seconds);
     * each frame carries its second.
     */
    @Implementation
    protected static int playCloudDataWithStartTime(String id, long start, long end, boolean event, String authority,
                                                     String key, @ClassName(CALLBACK) Object callback,
                                                     @ClassName(CALLBACK) Object finished, int client) {
        JSONObject tags = cloudTags.getOrDefault(client, new JSONObject());
        List<Long> seconds = new ArrayList<>();
        boolean held = false;
        String devId = null;
        for (String grant : String.valueOf(authority).replaceAll("[\\[\\]\\s]", "").split(",")) {
            int slash = grant.lastIndexOf('/');
            JSONObject piece = slash < 0 ? null : tags.getJSONObject(grant.substring(slash + 1));
            DeviceBean camera = slash < 0 ? null : InMemoryCloud.get().device(grant.substring(0, slash));
            if (piece != null && camera != null && camera.getLocalKey().equals(key)) {
                devId = camera.getDevId();
                long from = piece.getLongValue("startTime");
                long to = piece.getLongValue("endTime");
                held |= from <= start && start <= to;
                for (long second = Math.max(from, start); second <= Math.min(to, end); second++) {
                    seconds.add(second);
                }
            }
        }
        Collections.sort(seconds);
        CloudCamera.Camera camera = CloudCamera.INSTANCE.camera(devId);
        int[] size = camera == null ? null : camera.frameSize();
        ByteBuffer[] planes = planes(size);
        return play(client, held ? new Player(client, seconds, at -> sendFrame(client, size, planes, at, 0, 0), finished) : null, callback);
    }

    @Implementation
    protected static int pausePlayCloudData(String id, int client) {
        return pause(client, true);
    }

    @Implementation
    protected static int resumePlayCloudData(String id, int client) {
        return pause(client, false);
    }

    @Implementation
    protected static int stopPlayCloudData(String id, int client) {
        return stop(client);
    }

    /**
     * The positions (ms) of a message's media played from the position: each second, and its end ("mediaDuration"
     * seconds). The media is the one a camera message of the cloud holds as url@key among its field's attachments;
     * null when none does, or the position lies beyond its end.
     */
    private static List<Long> media(String field, String url, String key, long position, String[] camera) {
        InMemoryCloud cloud = InMemoryCloud.get();
        synchronized (cloud) {
            for (JSONObject m : cloud.messages()) {
                Object attached = m.get(field);
                long duration = m.getLongValue("mediaDuration") * 1000;
                if (attached != null && JSON.parseArray(JSON.toJSONString(attached), String.class).contains(url + "@" + key)
                        && 0 <= position && position <= duration) {
                    camera[0] = m.getString("msgSrcId");
                    List<Long> at = new ArrayList<>();
                    for (long p = position; at.isEmpty() || p > at.get(at.size() - 1); p = Math.min(p + 1000, duration)) {
                        at.add(p);
                    }
                    return at;
                }
            }
        }
        return null;
    }

    /** Plays a message's video (its camera's picture) from the position (ms); frames carry position and length. */
    @Implementation
    protected static int playVideoMessage(String id, String url, int position, String key, @ClassName(CALLBACK) Object callback,
                                          @ClassName(CALLBACK) Object finished, int client) {
        String[] source = new String[1];
        List<Long> at = media("attachVideos", url, key, position, source);
        CloudCamera.Camera camera = CloudCamera.INSTANCE.camera(source[0]);
        int[] size = camera == null ? null : camera.frameSize();
        ByteBuffer[] planes = planes(size);
        return play(client, at == null ? null : new Player(client, at,
                p -> sendFrame(client, size, planes, p, p, at.get(at.size() - 1)), finished), callback);
    }

    @Implementation
    protected static int pauseVideoMessage(String id, int client) {
        return pause(client, true);
    }

    @Implementation
    protected static int resumeVideoMessage(String id, int client) {
        return pause(client, false);
    }

    @Implementation
    protected static int stopVideoMessage(String id, int client) {
        return stop(client);
    }

    /** Plays a message's voice from the position (ms): a second of 16 kHz 16-bit mono sound a frame. */
    @Implementation
    protected static int playAudioMessage(String id, String url, int position, String key, @ClassName(CALLBACK) Object callback,
                                          @ClassName(CALLBACK) Object finished, int client) {
        List<Long> at = media("attachAudios", url, key, position, new String[1]);
        ByteBuffer pcm = ByteBuffer.allocate(32000);
        return play(client, at == null ? null : new Player(client, at, p -> {
            try {
                Object info = Class.forName("com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo")
                        .getConstructor(int.class, int.class, int.class, long.class).newInstance(16000, 1, 16, p);
                info.getClass().getField("nProgress").setLong(info, p);
                info.getClass().getField("nDuration").setLong(info, at.get(at.size() - 1));
                callSdk("onAudioFrameRecved", clients.get(client), 0, pcm.duplicate(), info);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }, finished), callback);
    }

    @Implementation
    protected static int pauseAudioMessage(String id, int client) {
        return pause(client, true);
    }

    @Implementation
    protected static int resumeAudioMessage(String id, int client) {
        return pause(client, false);
    }

    @Implementation
    protected static int stopAudioMessage(String id, int client) {
        return stop(client);
    }
}
