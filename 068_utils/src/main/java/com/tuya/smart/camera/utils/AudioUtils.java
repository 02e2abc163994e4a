package com.tuya.smart.camera.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * Audio routing for live sound and talk: the audio mode, speaker/receiver/headset output and
 * audio focus.
 */
public final class AudioUtils {
    private AudioUtils() {
    }

    private static AudioManager manager(Context context) {
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** The phone's current audio mode (AudioManager.MODE_*), or MODE_INVALID without an audio service. */
    public static int getModel(Context context) {
        AudioManager am = manager(context);
        return am == null ? AudioManager.MODE_INVALID : am.getMode();
    }

    /** Mode by output: a wired headset keeps the normal mode, otherwise talk runs in communication mode. */
    public static void choiceAudioModel(Context context) {
        AudioManager am = manager(context);
        if (am != null) {
            choiceAudioModel(context, am.isWiredHeadsetOn() ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    /** Takes audio focus and sets the mode (AudioManager.MODE_NORMAL 0, MODE_IN_COMMUNICATION 3). */
    public static void choiceAudioModel(Context context, int mode) {
        AudioManager am = manager(context);
        if (am != null) {
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            am.setMode(mode);
        }
    }

    /** Asks other players to pause: takes transient audio focus for the listener. */
    public static void pauseMusic(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager am = manager(context);
        if (am != null) {
            am.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /** Gives audio focus back and returns to the normal mode. */
    public static void dispose(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager am = manager(context);
        if (am != null) {
            am.abandonAudioFocus(listener);
            am.setMode(AudioManager.MODE_NORMAL);
        }
    }

    public static void changeToSpeaker(Context context) {
        AudioManager am = manager(context);
        if (am != null) {
            am.setMode(AudioManager.MODE_NORMAL);
            am.setSpeakerphoneOn(true);
        }
    }

    public static void changeToReceiver(Context context) {
        AudioManager am = manager(context);
        if (am != null) {
            am.setSpeakerphoneOn(false);
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }

    public static void changeToHeadset(Context context) {
        AudioManager am = manager(context);
        if (am != null) {
            am.setSpeakerphoneOn(false);
        }
    }
}
