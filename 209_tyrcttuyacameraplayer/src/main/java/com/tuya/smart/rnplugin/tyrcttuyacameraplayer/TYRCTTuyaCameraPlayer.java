/*
 * React Native view manager whose views are Monitor video views; each forwards a gesture release
 * to JavaScript as a "didTapVideoView" event. When the current activity's intent carries a device
 * id, a cloud camera is also attached to the view. createViewInstance builds the view and then
 * calls initCamera.
 */
package com.tuya.smart.rnplugin.tyrcttuyacameraplayer;

import android.app.Activity;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnCameraGestureListener;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.monitor.Monitor;
import com.tuya.smart.ipc.camera.rnpanel.RNTuyaCameraManager;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;

public class TYRCTTuyaCameraPlayer extends SimpleViewManager<Monitor>
    implements ITYRCTTuyaCameraPlayerSpec<Monitor> {
  public static final String EXTRA_DEVID = "devId";

  /**
   * Holds only the most recently created view, since each createViewInstance call overwrites it.
   */
  private Monitor videoView;
  private ITYCloudCamera mSyteNoCameraCloud;

  @Override
  public String getName() {
      return "TYRCTTuyaCameraPlayer";
  }

  private void initCamera(ThemedReactContext reactContext, Monitor monitor) {
      Activity activity = reactContext.getCurrentActivity();
      // Without an activity or a "devId" extra, no cloud camera is created and the view stays
      // unbound.
      if (activity == null || activity.getIntent().getStringExtra(EXTRA_DEVID) == null) {
          return;
      }
      mSyteNoCameraCloud = RNTuyaCameraManager.getInstance().createCloudCamera();

      // The binding is queued through the native-modules queue onto the UI queue, so
      // generateCloudCameraView touches the view on the UI thread.
      reactContext.runOnNativeModulesQueueThread(() -> {
          reactContext.runOnUiQueueThread(() -> {
              mSyteNoCameraCloud.generateCloudCameraView(monitor);
          });
      });
  }

  @Override
  protected Monitor createViewInstance(ThemedReactContext reactContext) {
      videoView = new Monitor(reactContext);
      videoView.setOnCameraGestureListener(new OnCameraGestureListener() {
          @Override
          public void onActionUp() {
              // Sent on every gesture release, with no payload.
              TYRCTCommonUtil.sendEvent(reactContext, "didTapVideoView", null);
          }
      });
      initCamera(reactContext, videoView);
      return videoView;
  }
}
