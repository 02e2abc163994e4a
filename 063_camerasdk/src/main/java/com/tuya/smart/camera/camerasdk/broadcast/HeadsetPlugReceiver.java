/*
 * Switches audio output when headsets come and go, reacting to three broadcasts: wired headset
 * plug changes, Bluetooth headset connection changes, and the audio-becoming-noisy event. Each
 * case calls a static helper in Constants to route sound to the speaker, the receiver or a
 * headset. The AudioManager is fetched on every receive and is used only as a null guard on the
 * Bluetooth path.
 */
package com.tuya.smart.camera.camerasdk.broadcast;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.util.Constants;

public class HeadsetPlugReceiver extends BroadcastReceiver {

    private static final String TAG = "HeadsetPlugReceiver";

    private AudioManager audioManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        String action = intent.getAction();

        if (action.equals(Intent.ACTION_HEADSET_PLUG)) {  //wired headset
            // The state extra is 0 when a wired headset is unplugged and 1 when it is plugged in.
            // A missing extra defaults to 0, so it is handled as unplugged.
            int state = intent.getIntExtra("state", 0);
            if (state == 0) {
                Constants.changeToSpeaker(context);
            } else if (state == 1) {
                // A plugged wired headset selects receiver output here, not headset output.
                Constants.changeToReceiver(context);
            }

        } else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            // A missing EXTRA_STATE defaults to 0, which equals
            // BluetoothProfile.STATE_DISCONNECTED, so the audio falls back to the speaker.
            int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);
            updateBluetoothIndication(context, state);
        } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) { //pull out the wired headset
            // This broadcast arrives when output is about to become noisy, such as when a headset
            // is pulled out, so sound moves back to the speaker.
            Constants.changeToSpeaker(context);
        }
    }

    /**
     * Only STATE_CONNECTED routes audio to the headset; every other state, including connecting
     * and disconnecting, routes it to the speaker. Nothing changes if the audio service could not
     * be obtained.
     */
    public void updateBluetoothIndication(Context context, int bluetoothHeadsetState) {
        if (bluetoothHeadsetState == BluetoothProfile.STATE_CONNECTED) {
            L.i(TAG, "BluetoothProfile.STATE_CONNECTED");
            if (audioManager == null) {
                return;
            }
            Constants.changeToHeadset(context);
        } else {
            if (audioManager == null) {
                return;
            }
            Constants.changeToSpeaker(context);
        }
    }
}
