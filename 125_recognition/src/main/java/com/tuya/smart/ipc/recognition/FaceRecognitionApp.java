/*
 * Opens the face recognition page when routed with "camera_face_recognition"; any other uri is
 * ignored.
 */
package com.tuya.smart.ipc.recognition;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.camera.utils.IntentUtils;
import com.tuya.smart.ipc.recognition.activity.FaceRecognitionActivity;

public class FaceRecognitionApp extends ModuleApp {
    @Override
    public void route(Context context, String uri, Bundle bundle, int requestCode) {
        // TextUtils.equals also treats a null uri as no match, so nothing starts.
        if (TextUtils.equals("camera_face_recognition", uri)) {
            IntentUtils.startActivity(context, bundle, requestCode, FaceRecognitionActivity.class);
        }
    }
}
