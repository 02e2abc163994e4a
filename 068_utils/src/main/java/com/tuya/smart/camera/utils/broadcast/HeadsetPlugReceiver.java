/*
 * Switches the app's audio output when the system reports a wired headset change, a Bluetooth
 * headset connection change or audio becoming noisy. Each broadcast action leads to exactly one
 * AudioUtils call. The audioManager field is refreshed on every broadcast and is checked for null
 * only on the Bluetooth path.
 */
package com.tuya.smart.camera.utils.broadcast;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.AudioUtils;

public class HeadsetPlugReceiver extends BroadcastReceiver {
    private static final String TAG = "HeadsetPlugReceiver";
    private AudioManager audioManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // This is refreshed before any branch runs, so updateBluetoothIndication sees a non-null
        // manager when it is reached from here; calling that method directly before any broadcast
        // arrives returns without switching.
        audioManager = (AudioManager) (context.getSystemService(Context.AUDIO_SERVICE));
        String action = intent.getAction();
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {  // 有线耳机变化
            // A missing extra yields -1, which matches neither branch, so no route change happens;
            // 0 means unplugged and 1 means plugged in.
            int state = intent.getIntExtra("state", -1);
            if (state == 0) {  // 耳机拔出
                AudioUtils.choiceAudioModel(AppUtils.getContext());
            } else if (state == 1) { // 耳机插入
                AudioUtils.changeToReceiver(AppUtils.getContext());
            }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) { // 蓝牙耳机状态变化
            // If the extra is missing, the state defaults to disconnected, so the default case in
            // updateBluetoothIndication routes audio to the speaker.
            int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);
            updateBluetoothIndication(state);
        } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) { // 音频设置发生改变
            AudioUtils.changeToSpeaker(AppUtils.getContext());
        }
    }

    /**
     * handle Bluetooth
     *
     * @param state bluetooth headset connection state
     */
    public void updateBluetoothIndication(int state) {
        // Only STATE_CONNECTED selects the headset. Every other value, including connecting and
        // disconnecting, falls through to the speaker.
        switch (state) {
            case BluetoothHeadset.STATE_CONNECTED: // 已连接
                L.d(TAG, "BluetoothProfile.STATE_CONNECTED");
                if (audioManager == null) {
                    return;
                }
                AudioUtils.changeToHeadset(AppUtils.getContext());
                break;
            default: // 其他状态
                if (audioManager == null) {
                    return;
                }
                AudioUtils.changeToSpeaker(AppUtils.getContext());
                break;
        }
    }
}
