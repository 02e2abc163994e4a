/*
 * Dialog that tells the user how many faces are waiting to be added and lets them open the list or
 * close the dialog. The count text is built from a string resource. The dialog's width is the
 * width passed in, less 30 dp.
 */
package com.tuya.smart.ipc.recognition.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.ipc.recognition.R;
import com.tuya.smart.utils.DensityUtil;

public class FaceAddDialog extends AlertDialog {

    private TextView tvShowFaceTip;

    private Context context;

    private RelativeLayout relativeLayout;

    private int width;

    /**
     * Can be changed through setFaceNum before or after the dialog is created.
     */
    private int faceNum;

    private View.OnClickListener listener;

    public FaceAddDialog(Context context, int theme, int width, int faceNum, View.OnClickListener listener) {
        super(context, theme);
        this.context = context;
        this.width = width;
        this.faceNum = faceNum;
        this.listener = listener;
    }

    public void setFaceNum(int faceNum) {
        this.faceNum = faceNum;
        // Before onCreate the text view does not exist yet, so only the field is stored and
        // onCreate shows it.
        if (null != tvShowFaceTip) {
            tvShowFaceTip.setText(String.format(context.getResources().getString(R.string.ipc_ai_fr_message_content), String.valueOf(faceNum)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.camera_dialog_add_face_list);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_add_list_dialog);

        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        // For example, a width of 1080 px on a screen where 30 dp is 90 px gives 990 px.
        layoutParams.width = width - DensityUtil.dip2px(context, 30);

        tvShowFaceTip = (TextView) findViewById(R.id.tv_add_face_list);

        tvShowFaceTip.setText(String.format(context.getResources().getString(R.string.ipc_ai_fr_message_content), String.valueOf(faceNum)));

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((Activity) context).overridePendingTransition(R.anim.camera_slide_bottom_in, R.anim.camera_slide_bottom_out);

                // The context must be an Activity, because the transition call before this casts
                // it; the listener runs before the dialog closes.
                listener.onClick(v);

                dismiss();

            }
        });

        findViewById(R.id.iv_conceal_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only dismisses the dialog and never calls the listener.
                dismiss();
            }
        });
    }
}
