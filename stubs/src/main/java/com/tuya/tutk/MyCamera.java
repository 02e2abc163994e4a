// Stand-in for the camera SDK's TUTK camera wrapper: the TUTK camera client (com.tutk.IOTC.Camera stand-in)
// plus the camera's commands (definition, audio format, playback channel), reported to an
// OnTutkCameraListener. The stand-in camera holds no recordings: SD-card playback commands get no answer.
package com.tuya.tutk;

import android.content.Context;

import com.tutk.IOTC.Camera;
import com.tuya.smart.home.sdk.cloud.CloudCamera;

public class MyCamera extends Camera {
    /** The channel a camera opens for SD-card playback. */
    public static final int PLAYBACK_CHANNEL = 1;
    /** The talk channel result the listener gets when it started. */
    public static final int TALK_CHANNEL_STARTED = 2;
    /** The sample-rate index (8 kHz 0, 16 kHz 3) and the audio format (G.711 A-law) the cameras send. */
    public static final int SAMPLE_16K = 3;
    public static final int AUDIO_G711A = 0x8A;

    private static boolean initialised;
    private OnTutkCameraListener listener;

    public static void init(Context context, String tag) {
        initialised = true;
    }

    public static void uninit() {
        initialised = false;
    }

    public void setOnTutkCameraListener(OnTutkCameraListener listener) {
        this.listener = listener;
    }

    @Override
    public void connect(String uid, String password) {
        if (!initialised) {
            if (listener != null) {
                listener.connectFail(uid, "not initialised");
            }
            return;
        }
        super.connect(uid, password);
    }

    @Override
    protected void onSessionResult(int state) {
        if (listener == null) {
            return;
        }
        if (state == CONNECTION_STATE_CONNECTED) {
            listener.connectSuccess();
        } else {
            listener.connectFail(String.valueOf(state), state == CONNECTION_STATE_UNKNOWN_DEVICE ? "unknown device" : "device offline");
        }
    }

    @Override
    protected void onChannelResult(int channel, boolean ok) {
        if (listener != null) {
            if (ok) {
                listener.onChannelStartSuccess(channel);
            } else {
                listener.onChannelOtherStatus(CONNECTION_STATE_TIMEOUT);
            }
        }
    }

    @Override
    protected void onFirstFrame(int channel) {
        if (listener != null) {
            listener.onreceiveFrameDataCallback();
        }
    }

    @Override
    protected void onTalkChannel(boolean started) {
        if (listener != null) {
            listener.onStartChannelCallback(started ? TALK_CHANNEL_STARTED : -1);
        }
    }

    private OnTutkCameraListener.ORDER_DEFINITION definition(CloudCamera.Session s) {
        return s.camera.clarity == 2 ? OnTutkCameraListener.ORDER_DEFINITION.NORMAL : OnTutkCameraListener.ORDER_DEFINITION.HD;
    }

    public void commandDefinitionQuery(int channel) {
        CloudCamera.Session s = session();
        if (s != null && listener != null) {
            listener.onDefinitionStatusCallback(true, definition(s));
        }
    }

    public void commandDefinitionSetReq(int channel, OnTutkCameraListener.ORDER_DEFINITION definition) {
        CloudCamera.Session s = session();
        if (s != null) {
            s.camera.clarity = definition == OnTutkCameraListener.ORDER_DEFINITION.NORMAL ? 2 : 4;
            if (listener != null) {
                listener.onDefinitionStatusCallback(false, definition(s));
            }
        }
    }

    public void commandGetAudioOutFormatWithChannel(int channel) {
        if (session() != null && listener != null) {
            listener.onAudioOutFormat(channel, AUDIO_G711A, SAMPLE_16K);
        }
    }

    public void commandGetQVGAWithChannel(int channel) {
    }

    public void commandPlaybackChannelEnter(int channel) {
        if (listener == null) {
            return;
        }
        if (session() != null) {
            listener.onPlaybackEnterSuccess(PLAYBACK_CHANNEL);
        } else {
            listener.onPlaybackEnterFail(String.valueOf(CONNECTION_STATE_TIMEOUT), "not connected");
        }
    }

    public void commandPlaybackStart2(int channel, byte[] time) {
    }

    public void commandPlaybackPause(int channel) {
    }

    public void commandPlaybackResume(int channel) {
    }

    public void commandPlaybackMute(int channel, boolean mute) {
    }

    public void commandQueryPlaybackDataByMonth(int channel, int year, int month) {
    }

    public void commandQueryPlaybackDataByDay2(int channel, int year, int month, int day) {
    }
}
