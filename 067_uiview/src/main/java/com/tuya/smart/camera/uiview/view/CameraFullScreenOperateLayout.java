/*
 * Vertical column of full-screen camera buttons for record, talk and snapshot, each an inflated
 * button layout with equal weight. getChildView reaches the buttons by mapping ids to fields.
 * Three enable methods dim and disable the buttons that conflict with recording, talking or the
 * play state. Two slide methods move the whole column along X with MatrixTranslateUtils, showing
 * it at the start of one slide and hiding it at the end of the other.
 */
package com.tuya.smart.camera.uiview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.utils.DensityUtil;
import com.tuya.smart.camera.uiview.utils.MatrixTranslateUtils;
import com.tuya.smart.camera.uiview.utils.ThemeUtils;

public class CameraFullScreenOperateLayout extends LinearLayout {
    /**
     * Wrapper layouts inflated in init; the ImageViews below sit inside them.
     */
    private View fullSnapLayout;
    private View fullRecordLayout;
    private View fullTalkLayout;

    private ImageView fullTalkImage;
    private ImageView fullSnapImage;
    private ImageView fullRecordImage;
    private RippleView fullTalkingImage;



    public CameraFullScreenOperateLayout(Context context) {
        super(context);
        init(context);
    }


    public CameraFullScreenOperateLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraFullScreenOperateLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so layout params are set by hand below before addView.
        fullRecordLayout = inflater.inflate(R.layout.camera_newui_full_operate_btn, null);
        fullSnapLayout = inflater.inflate(R.layout.camera_newui_full_operate_btn, null);
        fullTalkLayout = inflater.inflate(R.layout.camera_newui_full_talk_btn, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 on each of the three rows splits the column's spare height evenly between them.
        params.weight = 1;
        fullRecordLayout.setLayoutParams(params);
        fullRecordImage = (ImageView) fullRecordLayout.findViewById(R.id.operate_btn);
        // Record and snapshot share one layout, so both buttons start with the id operate_btn;
        // giving each its own id keeps them apart for click handling and for getChildView.
        fullRecordImage.setId(R.id.camera_full_record_btn);
        fullRecordImage.setImageResource(ThemeUtils.getTypedValueByAttribute(getContext(), R.attr.camera_record_video).resourceId);

        LinearLayout.LayoutParams paramSnap = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramSnap.weight = 1;
        fullSnapLayout.setLayoutParams(paramSnap);
        fullSnapImage = (ImageView) fullSnapLayout.findViewById(R.id.operate_btn);
        fullSnapImage.setId(R.id.camera_full_snapshot_btn);
        fullSnapImage.setImageResource(ThemeUtils.getTypedValueByAttribute(getContext(), R.attr.camera_snapshot).resourceId);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.weight = 1;
        fullTalkLayout.setLayoutParams(param);
        // The talk layout already carries separate ids for the talk button and the RippleView.
        fullTalkImage = (ImageView) fullTalkLayout.findViewById(R.id.camera_full_talk_btn);
        fullTalkingImage = (RippleView) fullTalkLayout.findViewById(R.id.camera_full_talking_btn);

        // The add order sets the top-to-bottom order: record, talk, snapshot.
        addView(fullRecordLayout);
        addView(fullTalkLayout);
        addView(fullSnapLayout);
    }

    /**
     * Returns the matching field instead of searching the view tree; any other id gives null.
     */
    public View getChildView(int resID) {

        View view = null;

        if (resID == R.id.camera_full_snapshot_btn) {
            view = fullSnapImage;
        } else if (resID == R.id.camera_full_record_btn) {
            view = fullRecordImage;
        } else if (resID == R.id.camera_full_talk_btn) {
            view = fullTalkImage;
        } else if (resID == R.id.camera_full_talking_btn) {
            view = fullTalkingImage;
        }

        return view;
    }

    /**
     * Both listeners go on the talk button only.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setLongClickLisener(OnLongClickListener onLongClickListener, OnTouchListener onTouchLisener){
        fullTalkImage.setOnLongClickListener(onLongClickListener);
        fullTalkImage.setOnTouchListener(onTouchLisener);
    }


    public void talkState(boolean isTalkback){
    }

    /**
     * Swaps the icon between the recording drawable and the themed record icon, and switches the
     * content description string to match the same state.
     */
    public void recordState(boolean isRecording) {
        if (isRecording) {
            fullRecordImage.setImageResource(R.drawable.camera_recording);
            fullRecordImage.setContentDescription("tuya_ipc_record_off");
        } else {
            fullRecordImage.setImageResource(ThemeUtils.getTypedValueByAttribute(getContext(), R.attr.camera_record_video).resourceId);
            fullRecordImage.setContentDescription("tuya_ipc_record_on");
        }
    }


    /**
     * Recording disables snapshot and talk and leaves record untouched; disabled buttons are drawn
     * at 50% alpha.
     */
    public void otherControllerEnableByRecordState(boolean isEnable){
        fullSnapImage.setEnabled(isEnable);
        fullTalkImage.setEnabled(isEnable);


        fullSnapImage.setAlpha(isEnable?1.0f:0.5f);
        fullTalkImage.setAlpha(isEnable?1.0f:0.5f);
    }




    /**
     * Talking disables snapshot and record and leaves talk untouched.
     */
    public void otherControllerEnableBySpeakState(boolean isEnable){

        fullSnapImage.setEnabled(isEnable);
        fullRecordImage.setEnabled(isEnable);
        fullSnapImage.setAlpha(isEnable?1.0f:0.5f);
        fullRecordImage.setAlpha(isEnable?1.0f:0.5f);


    }




    /**
     * Applies one enabled state and alpha to all three buttons.
     */
    public void allControllerEnableByPlayState(boolean isEnable){

        fullSnapImage.setEnabled(isEnable);
        fullTalkImage.setEnabled(isEnable);
        fullRecordImage.setEnabled(isEnable);

        fullSnapImage.setAlpha(isEnable?1.0f:0.5f);
        fullTalkImage.setAlpha(isEnable?1.0f:0.5f);
        fullRecordImage.setAlpha(isEnable?1.0f:0.5f);
    }


    /**
     * Runs the 500 ms TranslationX animation from -46 dip to -20 dip. The column is made visible
     * both by MatrixTranslateUtils before the start and again in onAnimationStart.
     */
    public void translateOut(){
        MatrixTranslateUtils matrixTranslateUtils = new MatrixTranslateUtils();
        matrixTranslateUtils.translateOut(this, new MatrixTranslateUtils.TranslateCallback() {
            @Override
            public void onAnimationStart() {
                CameraFullScreenOperateLayout.this.setVisibility(VISIBLE);
            }
            @Override
            public void onAnimationEnd() {
            }
        }, "TranslationX", DensityUtil.dip2px(-46), DensityUtil.dip2px(-20));
    }

    /**
     * Also uses MatrixTranslateUtils.translateOut, moving from 0 to 46 dip over 500 ms. The column
     * is set to GONE only when the animation ends, so it stays visible while it slides.
     */
    public void translateIn(){
        MatrixTranslateUtils matrixTranslateUtils = new MatrixTranslateUtils();
        matrixTranslateUtils.translateOut(this, new MatrixTranslateUtils.TranslateCallback() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                CameraFullScreenOperateLayout.this.setVisibility(GONE);
            }
        }, "TranslationX", DensityUtil.dip2px(0), DensityUtil.dip2px(46));
    }



}
