/*
 * Declares the calls a React Native music module must provide: playback control, song listing,
 * microphone voice start and stop, and two ReadableMap inputs for a threshold and an audio colour
 * change. Most methods report their outcome through a success Callback and an error Callback.
 */
package com.tuya.smart.rnplugin.tyrctmusicmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTMusicManagerSpec {
    void playMusic(ReadableMap name, Callback successCallback, Callback errorCallback);
    void getMusicList(Callback successCallback, Callback errorCallback);
    void musicThreshold(ReadableMap name);
    void pauseMusic(Callback successCallback, Callback errorCallback);
    void resumeMusic(Callback successCallback, Callback errorCallback);
    void stopMusic(Callback successCallback, Callback errorCallback);
    void startVoice(Callback successCallback, Callback errorCallback);
    void stopVoice(Callback successCallback, Callback errorCallback);
    void customOperation(Callback successCallback, Callback errorCallback);
    void audioRgbChange(ReadableMap name);
}
