/*
 * Supplies the permission checks the base module leaves abstract: storage access before listing
 * music and microphone access before starting voice capture. When a permission is missing and the
 * activity can ask for it, the callbacks are saved and the request is raised with this module as
 * the listener. onRequestPermissionsResult then either resumes the saved work or shows a failure
 * dialog naming the app.
 */
package com.tuya.smart.rnplugin.tyrctmusicmanager;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.tuya.smart.rnplugin.tyrctmusicmanager.utils.AppUtils;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.tuya.smart.rnplugin.tyrctmusicmanager.utils.CommonUtil;
import com.tuya.smart.utils.DialogUtil;

public class TYRCTRealMusicManager extends TYRCTMusicManager {

  /**
   * Recreated on every check so it is bound to the current activity; the audio result path also
   * relies on it.
   */
  protected CheckPermissionUtils mPermissionUtils;

  public TYRCTRealMusicManager(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  protected void checkMusicRecordListPermission(Callback successCallback) {
    // The songs are read from the phone's media store; without the storage permission it is asked
    // for, and onRequestPermissionsResult runs this check again with the saved callback.
    mPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
    // If the permission is missing and the activity is not a PermissionAwareActivity, nothing is
    // requested and the callback is never called.
    if (Build.VERSION.SDK_INT < 23 || mPermissionUtils.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
      getMusicPresenter().getMusicList(successCallback);
    } else if (getCurrentActivity() instanceof PermissionAwareActivity) {
      mMusicListCallback = successCallback;
      ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(
              new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MUSIC_RECORD_LIST, TYRCTRealMusicManager.this);
    }
  }

  @Override
  protected void checkPermissionAndStartVoice(Callback successCallback, Callback errorCallBack) {
    mPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
    String[] permission = new String[]{
            Manifest.permission.RECORD_AUDIO
    };
    // Below API 23 there are no runtime permissions, so capture starts directly.
    boolean hasChecked = Build.VERSION.SDK_INT < 23;
    if (!hasChecked && mPermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO)) {
      hasChecked = true;
    }
    if (hasChecked) {
      getMusicPresenter().startVoice(successCallback);
    } else {
      if (getCurrentActivity() instanceof PermissionAwareActivity) {
        mStartVoiceSuccess = successCallback;
        mStartVoiceFailed = errorCallBack;
        ((PermissionAwareActivity) getCurrentActivity()).requestPermissions(permission, MUSIC_RECORD_AUDIO, TYRCTRealMusicManager.this);
      }
    }
  }

  /**
   * Returns false only when a denial arrives with no activity to show the dialog on; every other
   * path returns true.
   */
  public boolean onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

    if (requestCode == MUSIC_RECORD_AUDIO){
      // The helper built during the check decides success; a grant with no saved success callback
      // starts nothing.
      if (mPermissionUtils != null && mPermissionUtils.onRequestPermissionsResult(permissions, grantResults)) {
        if (mStartVoiceSuccess != null){
          getMusicPresenter().startVoice(mStartVoiceSuccess);
        }
      } else {
        if (getCurrentActivity() == null) {
          return false;
        }
        // The failure text is the record_failure string with the app name substituted through
        // CommonUtil.formatString.
        String tip = CommonUtil.formatString(getCurrentActivity().getResources().getString(R.string.record_failure), AppUtils.getAppName(getCurrentActivity()));
        DialogUtil.simpleSmartDialog(getReactApplicationContext(), tip , new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {

          }
        });
      }
    } else if (requestCode == MUSIC_RECORD_LIST){
      // Every grant result must be PERMISSION_GRANTED: {GRANTED, DENIED} yields false, while an
      // empty array leaves the flag true.
      boolean hasChecked = true;
      for (int i : grantResults) {
        hasChecked = hasChecked && (i == PackageManager.PERMISSION_GRANTED);
      }
      if (hasChecked) {
        // Running the check again, instead of listing directly, verifies the permission once more
        // before the saved callback is used.
        checkMusicRecordListPermission(mMusicListCallback);
      } else {
        if (getCurrentActivity() == null) {
          return false;
        }
        String tip = CommonUtil.formatString(getCurrentActivity().getResources().getString(R.string.record_failure), AppUtils.getAppName(getCurrentActivity()));
        DialogUtil.simpleSmartDialog(getCurrentActivity(), tip , new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        });
      }

    }

    return true;
  }


}
