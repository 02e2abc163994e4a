// Stand-in for the TUTK P2P SDK's camera client (native in the SDK): a session to a camera of the in-memory
// cloud (CloudCamera, found by its P2P id), its AV channels, the picture it shows, listening, talk, snapshots
// and recordings. Results go to the registered IRegisterIOTCListeners and to the hooks MyCamera overrides.
// Pictures are grey, of the camera's clarity's size; file paths are the caller's.
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.TextureView;

import com.tuya.smart.home.sdk.cloud.CloudCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class Camera {
    /** Session and channel results the listeners get: connected, or why not. */
    public static final int CONNECTION_STATE_CONNECTED = 2;
    public static final int CONNECTION_STATE_UNKNOWN_DEVICE = 4;
    public static final int CONNECTION_STATE_TIMEOUT = 6;

    public boolean mZoom;
    private final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Integer> channels = new HashSet<>();
    private final Set<Integer> showing = new HashSet<>();
    private final Set<Integer> listening = new HashSet<>();
    private IHardSnapshot hardSnapshot;
    private CameraListener cameraListener;
    private TextureView textureView;
    private String recording;
    private boolean talking;

    private int client() {
        return System.identityHashCode(this);
    }

    /** The open session, or null. */
    protected CloudCamera.Session session() {
        return CloudCamera.INSTANCE.session(client());
    }

    public void registerIOTCListener(IRegisterIOTCListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterIOTCListener(IRegisterIOTCListener listener) {
        listeners.remove(listener);
    }

    public void registerHardSnapshot(IHardSnapshot snapshot) {
        hardSnapshot = snapshot;
    }

    public void registerHardSnapshot(IHardSnapshot snapshot, int channel) {
        hardSnapshot = snapshot;
    }

    public void unregisterHardSnapshot() {
        hardSnapshot = null;
    }

    public void unregisterHardSnapshot(int channel) {
        hardSnapshot = null;
    }

    public void setTextureView(TextureView view, boolean show) {
        textureView = view;
    }

    public void setTextureView(TextureView view, int viewId, int channel) {
        textureView = view;
    }

    /** No per-frame decode listener: the stand-in decodes nothing. */
    public OnDecodeListener getOnDecodeListener() {
        return null;
    }

    public void SetCameraListener(CameraListener listener) {
        cameraListener = listener;
    }

    /** Opens the session to the camera with that P2P id; the result is reported to the hooks and listeners. */
    public void connect(String uid, String password) {
        CloudCamera.Camera camera = CloudCamera.INSTANCE.camera(uid);
        int state;
        if (camera == null) {
            state = CONNECTION_STATE_UNKNOWN_DEVICE;
        } else if (!CloudCamera.INSTANCE.isOnline(camera)) {
            state = CONNECTION_STATE_TIMEOUT;
        } else {
            CloudCamera.INSTANCE.connect(client(), camera);
            state = CONNECTION_STATE_CONNECTED;
        }
        for (IRegisterIOTCListener l : listeners) {
            l.receiveSessionInfo(this, state);
        }
        onSessionResult(state);
    }

    /** Starts an AV channel of the open session. */
    public void start(int channel, String account, String password) {
        boolean ok = session() != null;
        if (ok) {
            channels.add(channel);
        }
        int state = ok ? CONNECTION_STATE_CONNECTED : CONNECTION_STATE_TIMEOUT;
        for (IRegisterIOTCListener l : listeners) {
            l.receiveChannelInfo(this, channel, state);
        }
        onChannelResult(channel, ok);
    }

    public void disconnect() {
        channels.clear();
        showing.clear();
        listening.clear();
        talking = false;
        recording = null;
        CloudCamera.INSTANCE.disconnect(client());
    }

    /** Shows the channel's picture: the listeners get a frame of the camera's current size. */
    public void startShow(int channel, boolean withAudio, boolean runSoft, boolean thumbnail) {
        CloudCamera.Session s = session();
        if (s == null || !channels.contains(channel)) {
            return;
        }
        showing.add(channel);
        int[] size = s.camera.frameSize();
        if (size != null) {
            for (IRegisterIOTCListener l : listeners) {
                l.receiveFrameData(this, channel, size[0], size[1], true);
            }
            onFirstFrame(channel);
        }
    }

    public void stopShow(int channel) {
        showing.remove(channel);
    }

    public void startListening(int channel, boolean withAec) {
        if (channels.contains(channel)) {
            listening.add(channel);
            for (IRegisterIOTCListener l : listeners) {
                l.retStartListen(this, channel, true);
            }
        }
    }

    public void stopListening(int channel) {
        listening.remove(channel);
    }

    /** Starts sending the phone's audio on the channel. */
    public void TK_startSendAudioChannel(int channel) {
        talking = channels.contains(channel);
        onTalkChannel(talking);
    }

    public void TK_stopSendAudioChannel(int channel) {
        talking = false;
    }

    /** Sends talk audio; false when no talk channel is open. */
    public boolean TK_sendAecAudio(byte[] data, int length, boolean aec) {
        return talking;
    }

    public void sendIOCtrl(int channel, int type, byte[] data) {
        for (IRegisterIOTCListener l : listeners) {
            l.debugIOCtrlData(this, channel, type, data == null ? 0 : data.length, data);
        }
    }

    /** The current picture as a bitmap, or null when the camera shows none. */
    private Bitmap picture() {
        CloudCamera.Session s = session();
        int[] size = s == null || showing.isEmpty() ? null : s.camera.frameSize();
        if (size == null) {
            return null;
        }
        Bitmap b = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GRAY);
        return b;
    }

    private static boolean write(Bitmap picture, String path, Bitmap.CompressFormat format) {
        if (picture == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            return picture.compress(format, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** Saves the channel's picture at the path, then tells the camera listener. */
    public void setSnapshot(Context context, int channel, String path) {
        if (showing.contains(channel) && write(picture(), path, Bitmap.CompressFormat.PNG) && cameraListener != null) {
            cameraListener.OnSnapshotComplete();
        }
    }

    /** Starts recording the shown picture into the file; false when nothing is shown or one records already. */
    public boolean startRecording(String path, boolean withAudio) {
        if (recording != null || picture() == null) {
            return false;
        }
        recording = path;
        return true;
    }

    /** Ends the recording: the file holds the picture shown meanwhile (one here, as JPEG). */
    public boolean stopRecording() {
        String path = recording;
        recording = null;
        return path != null && write(picture(), path, Bitmap.CompressFormat.JPEG);
    }

    /** Writes the recording's cover next to it (same name, .jpg). */
    public void setThumbnailPath(String videoPath, Context context) {
        write(picture(), videoPath.replaceAll("\\.mp4$", "") + ".jpg", Bitmap.CompressFormat.JPEG);
    }

    // hooks for the SDK wrapper (MyCamera)

    protected void onSessionResult(int state) {
    }

    protected void onChannelResult(int channel, boolean ok) {
    }

    protected void onFirstFrame(int channel) {
    }

    protected void onTalkChannel(boolean started) {
    }
}
