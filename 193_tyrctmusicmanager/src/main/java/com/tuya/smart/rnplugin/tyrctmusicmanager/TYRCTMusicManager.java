/*
 * Exposes music playback, voice capture and a threshold setting to React Native JavaScript, and
 * forwards each call to one LightMusicPresenter that is created on first use and shared by every
 * method. The steps that need a permission (listing music, starting voice) are left abstract for a
 * subclass. That subclass keeps the pending callbacks in the protected fields until the permission
 * answer arrives. The presenter reports colour changes to a listener, which scales them by
 * brightness and emits them to JavaScript as an audioRgbChange event. When the host is destroyed,
 * the presenter is told to release itself if it was ever created.
 */
package com.tuya.smart.rnplugin.tyrctmusicmanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionListener;
import com.tuya.smart.android.common.utils.L;

public abstract class TYRCTMusicManager extends ReactContextBaseJavaModule implements ITYRCTMusicManagerSpec, PermissionListener, LifecycleEventListener, ReactModuleWithSpec {

  private static final String TAG = "TYRCTMusicManager";
  /**
   * Request codes sent with permission requests, so the subclass can tell which pending call a
   * permission result belongs to.
   */
  protected static final int MUSIC_RECORD_LIST = 0x010B;
  protected static final int MUSIC_RECORD_AUDIO = 0x010C;
  /**
   * Callbacks held across an asynchronous permission request: the subclass sets them before asking
   * and reads them back when the result arrives.
   */
  protected Callback mMusicListCallback;
  protected Callback mStartVoiceSuccess;
  protected Callback mStartVoiceFailed;
  private LightMusicPresenter mMusicPresenter;

  @Override
  @ReactMethod
  public void getMusicList(Callback successCallback, Callback errorCallback) {
    // With no live activity or presenter, the call returns without invoking either callback, so
    // JavaScript gets no reply.
    if (getCurrentActivity() == null || getCurrentActivity().isFinishing() || getMusicPresenter() == null){
      return;
    }
    checkMusicRecordListPermission(successCallback);
  }

  protected abstract void checkMusicRecordListPermission(Callback successCallback);

  @Override
  @ReactMethod
  public void playMusic(ReadableMap param, Callback successCallback, Callback errorCallback) {
    if (getCurrentActivity() == null || getCurrentActivity().isFinishing() || getMusicPresenter() == null){
      return;
    }

    // itemIndex is read as an int and passed unchanged to the presenter, which answers through the
    // given callbacks.
    int index = param.getInt("itemIndex");
    getMusicPresenter().selectMusic(index, successCallback, errorCallback);
  }

  @Override
  @ReactMethod
  public void musicThreshold(ReadableMap param) {
    if (getCurrentActivity() == null || getCurrentActivity().isFinishing() || getMusicPresenter() == null){
      return;
    }

    double mThreshold = param.getDouble("threshold");
    getMusicPresenter().setThreshold(mThreshold);
  }

  @Override
  @ReactMethod
  public void pauseMusic(Callback successCallback, Callback errorCallback) {
    // Pause, resume and stop need only a presenter, not a live activity.
    if (getMusicPresenter() == null){
      return;
    }
    getMusicPresenter().pause(successCallback, errorCallback);
  }

  @Override
  @ReactMethod
  public void resumeMusic(Callback successCallback, Callback errorCallback) {
    if (getMusicPresenter() == null){
      return;
    }
    getMusicPresenter().resumeMusic(successCallback, errorCallback);
  }

  @Override
  @ReactMethod
  public void stopMusic(Callback successCallback, Callback errorCallback) {
    if (getMusicPresenter() == null){
      return;
    }
    getMusicPresenter().stopMusic(successCallback, errorCallback);
  }

  @Override
  @ReactMethod
  public void startVoice(Callback successCallback, Callback errorCallback) {
    if (getCurrentActivity() == null || getCurrentActivity().isFinishing() || getMusicPresenter() == null){
      return;
    }
    checkPermissionAndStartVoice(successCallback, errorCallback);
  }

  protected abstract void checkPermissionAndStartVoice(Callback successCallback, Callback errorCallback);

  @Override
  @ReactMethod
  public void stopVoice(Callback successCallback, Callback errorCallback) {

    if (getMusicPresenter() == null){
      return;
    }
    getMusicPresenter().stopVoice(successCallback);
  }

  @Override
  @ReactMethod
  public void customOperation(Callback successCallback, Callback errorCallback) {

  }

  /**
   * Receives colour values from the presenter and processes them only while the React instance is
   * active, so no event is emitted into a bridge that has gone away.
   */
  private IMusicRgbListener iMusicRgbListener = new IMusicRgbListener() {
    @Override
    public void onMusicRgbChange(int R, int G, int B, int W, int C, int brightness) {
      L.d(TAG, " R:" + R + "   G:" + G + "    B:" + B + "    W:" + W + "    C:" + C + "  brightness:" + brightness);

      ReactContext reactContext = getReactApplicationContext();
      if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
        // Brightness is treated as a percentage: with brightness 50 and R 200, v is 0.5 and r
        // becomes 100; the 100f keeps the division in floating point, so 50 does not truncate to
        // 0.
        float v = brightness / 100f;

        // Zero brightness drops the update entirely rather than sending an all-zero colour.
        if (v == 0) return;

        int r = (int) (R * v);
        int g = (int) (G * v);
        int b = (int) (B * v);

        WritableMap params = Arguments.createMap();
        params.putInt("R", r);
        params.putInt("G", g);
        params.putInt("B", b);
        // W and C are sent unscaled, under the keys C and L respectively.
        params.putInt("C", W);
        params.putInt("L", C);

        audioRgbChange(params);
      }
    }
  };

  @Override
  public void audioRgbChange(ReadableMap body) {
    getReactApplicationContext()
            .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
            .emit("audioRgbChange", body);
  }

  @Override
  public String getName() {
    return TAG;
  }

  public TYRCTMusicManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  /**
   * Created on first use and then cached; the RGB listener is attached at creation, so all callers
   * share one presenter and its event stream.
   */
  protected LightMusicPresenter getMusicPresenter() {

    if (mMusicPresenter == null && getReactApplicationContext() != null) {
      mMusicPresenter = new LightMusicPresenter(getReactApplicationContext(), iMusicRgbListener);
    }
    return mMusicPresenter;
  }


  @Override
  public void initialize() {
    // This registration is what makes onHostDestroy run.
    getReactApplicationContext().addLifecycleEventListener(this);
  }

  @Override
  public void onHostResume() {

  }

  @Override
  public void onHostPause() {

  }

  @Override
  public void onHostDestroy() {
    // Only a presenter that was actually created is destroyed.
    if (mMusicPresenter != null) {
      mMusicPresenter.onDestroy();
    }
  }
}
