/*
 * Dialog that shows the merge-success layout and nothing else; no buttons or listeners are wired
 * up here.
 */
package com.tuya.smart.ipc.recognition.widget;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.ipc.recognition.R;

public class ShowResultDialog extends AlertDialog {

    public ShowResultDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.camera_dialog_merge_success);


    }
}
