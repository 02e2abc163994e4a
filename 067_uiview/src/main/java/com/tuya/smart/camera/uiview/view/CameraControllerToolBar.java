/*
 * Status bar over the camera player that shows battery, temperature, humidity and a recording
 * timer. Support flags and playMode decide which indicators may appear: temperature and humidity
 * show only when playMode is 0 and their flag is set, and battery returns after recording only if
 * its flag is set. Recording and the indicators take turns: startRecordRefresh hides the
 * indicators and shows the timer, and stopRecordRefresh reverses that in mode 0. Callers must set
 * the flags and playMode before calling the show methods.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.utils.DensityUtil;

public class CameraControllerToolBar extends FrameLayout {

    private DrawableTextView mTvElectric;
    private LinearLayout     mLlRecordLayout;
    private TextView         mTvRecordTime;
    private DrawableTextView mDtvTemperature;
    private DrawableTextView mDtvHumidity;

    /**
     * Support flags are false until set, so no optional indicator reappears by default.
     */
    private boolean mIsElectric;
    private boolean mIsTempearture;
    private boolean mIsHumidity;
    private int playMode;

    /**
     * Size in dip of the battery drawable, converted to pixels in showElectric.
     */
    private static final int TV_WIDTH = 34;
    private static final int TV_HEIGHT = 12;

    public CameraControllerToolBar(@NonNull Context context) {
        this(context, null);
    }

    public CameraControllerToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraControllerToolBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.camera_layout_controller_tool_bar, this, true);
        mTvElectric = (DrawableTextView) findViewById(R.id.tv_electric);

        mLlRecordLayout = (LinearLayout) findViewById(R.id.ll_record);
        mTvRecordTime = (TextView) findViewById(R.id.tv_record_time);
        mDtvTemperature = (DrawableTextView) findViewById(R.id.tv_temperature);
        mDtvHumidity = (DrawableTextView) findViewById(R.id.tv_humidity);
    }

    public void setPlayMode(int playMode){
        this.playMode = playMode;
    }

    /**
     * Only shows the battery view when it is supported; it never hides it.
     */
    public void visiblityElectric(){
        if(mIsElectric){
            mTvElectric.setVisibility(VISIBLE);
        }
    }
    /**
     * Shows the battery regardless of mIsElectric or playMode; res is a drawable resource id.
     */
    public void showElectric(String electric,int res){
        mTvElectric.setText(electric);
        mTvElectric.setDrawable(2, this.getResources().getDrawable(res), DensityUtil.dip2px(TV_WIDTH), DensityUtil.dip2px(TV_HEIGHT));
        mTvElectric.setVisibility(VISIBLE);
    }
    public void hideElectric(){
        mTvElectric.setVisibility(GONE);
    }

    public void isSupportElectric(boolean isElectric){
        mIsElectric = isElectric;
    }

    public void isSupportTemperature(boolean isTempearture){
        mIsTempearture = isTempearture;
    }

    public void isSupportHumidity(boolean isHumidity){
        mIsHumidity = isHumidity;
    }

    /**
     * A null text keeps the text already set and only restores visibility, which stopRecordRefresh
     * relies on.
     */
    public void showTemperature(String temperature){
        if(playMode==0&&mIsTempearture) {
            if(null != temperature) {
                mDtvTemperature.setText(temperature);
            }
            mDtvTemperature.setVisibility(VISIBLE);
        }
    }

    public void hideTemperature(){
        mDtvTemperature.setVisibility(GONE);
    }

    public void showHumdity(String humdity){
        if(playMode==0&&mIsHumidity) {
            if(null != humdity){
                mDtvHumidity.setText(humdity);
            }
            mDtvHumidity.setVisibility(VISIBLE);
        }
    }

    public void hideHumdity(){
        mDtvHumidity.setVisibility(GONE);
    }

    /**
     * Resets the timer to 00:00:00 before time updates arrive and hides all three indicators while
     * recording.
     */
    public void startRecordRefresh(){
        mLlRecordLayout.setVisibility(VISIBLE);
        mTvRecordTime.setText("00:00:00");
        hideElectric();
        hideTemperature();
        hideHumdity();

    }

    /**
     * Example: with playMode 0, temperature supported and humidity not, the timer hides,
     * temperature returns with its last text, and humidity stays gone. Any other playMode only
     * hides the timer.
     */
    public void stopRecordRefresh(){
        if(playMode==0) {
            mLlRecordLayout.setVisibility(GONE);
            visiblityElectric();
            showTemperature(null);
            showHumdity(null);
        }else {
            mLlRecordLayout.setVisibility(GONE);
        }
    }

    /**
     * Shows the timer row if it is hidden, so a time update that arrives without
     * startRecordRefresh still displays.
     */
    public void updateRecordTime(String time){
        if(mLlRecordLayout.getVisibility()!= VISIBLE){
            mLlRecordLayout.setVisibility(VISIBLE);
        }
        mTvRecordTime.setText(time);
    }

    /**
     * Hides all three indicators without changing the support flags, so stopRecordRefresh in mode
     * 0 can bring them back.
     */
    public void showPlayback(){
        mTvElectric.setVisibility(GONE);
        mDtvTemperature.setVisibility(GONE);
        mDtvHumidity.setVisibility(GONE);
    }

}
