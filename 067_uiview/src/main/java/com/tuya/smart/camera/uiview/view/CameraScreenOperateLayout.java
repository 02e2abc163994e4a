/*
 * Full-screen camera overlay that switches between live-preview controls (mute, talk-back,
 * quality) and playback controls (play button and time ruler). setHardwarCapability,
 * setmOnClickListener, updateRulerView and updateCurrentRulerViewScale mostly store values, which
 * take effect when updateView, rulerSet or setScreenFull run, so those values are set first.
 * Layout params captured at inflation let showDirect, showScreenOrigin and setScreenFull put
 * buttons back after showPlayBack or setScreenFull resize them. One shared click listener is
 * attached to or detached from each button by updateView and setButtonClickState.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.timebarview.TimePieceBean;
import com.tuya.smart.camera.uiview.loading.LoadingImageViewButton;
import com.tuya.smart.camera.uiview.loading.LoadingTextView;
import com.tuya.smart.camera.uiview.timerrulerview.OldTimebarView;
import com.tuya.smart.camera.uiview.utils.DensityUtil;

import java.util.List;

public class CameraScreenOperateLayout extends RelativeLayout {
    private static final String TAG = "ScreenOperateLayout";
    private RelativeLayout mLlcameraFullOperator;
    //预览
    private LoadingTextView mTvQuality;
    private LoadingImageViewButton mIvCameraMuteScreen;
    private ImageView mIvCameraTalkBackScreen;

    //回放
    private RelativeLayout mPlaybackOperateLayout;
    private ImageView mIvCameraPlayScreen;
    private OldTimebarView mTRVScreen;
    private OnClickListener mOnClickListener;
    /**
     * The clip list and the day start are cached here. They reach the ruler only through rulerSet
     * or updateView, not when they are set.
     */
    private List<TimePieceBean> mTimePieceBeanList;
    private long currentDateStartTimeMillis;

    /**
     * Captured in initWidget before anything replaces the mute button's params. showDirect and
     * showScreenOrigin restore this object.
     */
    private ViewGroup.LayoutParams originPreviewMuteLayoutParams;
    private RelativeLayout.LayoutParams originPlayLayoutParams;

    /**
     * Written only by setHardwarCapability and read only by updateView, which uses them to choose
     * between the mute and talk-back buttons.
     */
    private int hardCount;
    private int hardwarCapability;

    public CameraScreenOperateLayout(Context context) {
        this(context, null);
    }

    public CameraScreenOperateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraScreenOperateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget(context);
    }

    /**
     * Pushes the cached clips and day start into the ruler without changing any visibility.
     */
    public void rulerSet() {
        mTRVScreen.setRecordDataExistTimeClipsList(mTimePieceBeanList);
        mTRVScreen.setCurrentTimeInMillisecond(currentDateStartTimeMillis);
    }

    /**
     * In preview, hardCount 1 shows one of mute or talk-back for hardwarCapability 1 or 2, and
     * leaves both untouched for any other capability. hardCount -1 hides both, and any other
     * count, such as 0, shows both.
     */
    public void updateView(boolean isPreview) {
        if (isPreview) {

            if (hardCount == 1) {
                if (hardwarCapability == 1) {
                    mIvCameraMuteScreen.setVisibility(VISIBLE);
                    mIvCameraTalkBackScreen.setVisibility(GONE);
                } else if (hardwarCapability == 2) {
                    mIvCameraMuteScreen.setVisibility(GONE);
                    mIvCameraTalkBackScreen.setVisibility(VISIBLE);
                }
            } else if (hardCount == -1) {
                mIvCameraMuteScreen.setVisibility(GONE);
                mIvCameraTalkBackScreen.setVisibility(GONE);
            } else {
                mIvCameraMuteScreen.setVisibility(VISIBLE);
                mIvCameraTalkBackScreen.setVisibility(VISIBLE);
            }

            mPlaybackOperateLayout.setVisibility(GONE);

            // Keeps the hidden ruler at the cached day start while preview is showing.
            mTRVScreen.setCurrentTimeInMillisecond(currentDateStartTimeMillis);

            //预览
            mIvCameraMuteScreen.showImageView();
            mIvCameraMuteScreen.setOnClickListener(mOnClickListener);
            mIvCameraTalkBackScreen.setOnClickListener(mOnClickListener);
        } else {
            mIvCameraTalkBackScreen.setVisibility(GONE);
            mPlaybackOperateLayout.setVisibility(VISIBLE);

            mTRVScreen.setRecordDataExistTimeClipsList(mTimePieceBeanList);
            mTRVScreen.setCurrentTimeInMillisecond(currentDateStartTimeMillis);

            if (hardCount == 1) {
                if (hardwarCapability == 1) {
                    // A listener is attached only where mute stays visible. When capability 2 or
                    // count -1 hides the button, its existing listener is left in place.
                    mIvCameraMuteScreen.showImageView();
                    mIvCameraMuteScreen.setOnClickListener(mOnClickListener);

                } else if (hardwarCapability == 2) {
                    mIvCameraMuteScreen.setVisibility(GONE);

                }
            } else if (hardCount == -1) {
                mIvCameraMuteScreen.setVisibility(GONE);

            } else {
                mIvCameraMuteScreen.showImageView();
                mIvCameraMuteScreen.setOnClickListener(mOnClickListener);
            }
            mIvCameraTalkBackScreen.setOnClickListener(null);
        }
    }

    //按钮点击状态
    public void setButtonClickState(boolean enabled) {
        // Taps are blocked by removing listeners, and the enabled state of the views is never
        // changed. true re-attaches mOnClickListener, which is null if setmOnClickListener was
        // never called.
        if (enabled) {
            mIvCameraTalkBackScreen.setOnClickListener(mOnClickListener);
            mIvCameraMuteScreen.setOnClickListener(mOnClickListener);
        } else {
            mIvCameraTalkBackScreen.setOnClickListener(null);
            mIvCameraMuteScreen.setOnClickListener(null);
        }
    }

    private void initWidget(Context context) {
        // With attachToRoot true, the inflater returns this layout itself, so each id is found
        // among its children.
        View view = LayoutInflater.from(context).inflate(R.layout.camera_layout_operater_screen, this, true);
        mLlcameraFullOperator = (RelativeLayout) view.findViewById(R.id.rl_camera_full_operator);

        //预览
        mIvCameraMuteScreen = (LoadingImageViewButton) view.findViewById(R.id.iv_camera_mute_preview_screen);
        mIvCameraMuteScreen.setImageRescource(R.drawable.camera_mute_selector_btn);

        mTvQuality = (LoadingTextView) view.findViewById(R.id.tv_quality);

        originPreviewMuteLayoutParams = mIvCameraMuteScreen.getLayoutParams();
        mIvCameraTalkBackScreen = (ImageView) view.findViewById(R.id.iv_camera_speak_screen);

        //回放
        mPlaybackOperateLayout = (RelativeLayout) view.findViewById(R.id.ll_playback_operate);
        mIvCameraPlayScreen = (ImageView) view.findViewById(R.id.iv_camera_play_screen);
        // The cast requires the play button's XML parent to produce RelativeLayout params,
        // otherwise it throws ClassCastException.
        originPlayLayoutParams = (RelativeLayout.LayoutParams) mIvCameraPlayScreen.getLayoutParams();
        mTRVScreen = (OldTimebarView) view.findViewById(R.id.rv_ruler_screen);
    }


    //录像回放
    public void showPlayBack() {
        // Mute becomes a 30dp square at the bottom left with an 8dp left margin and a 65dp bottom
        // margin. The params are built from MarginLayoutParams so these margins carry into the
        // RelativeLayout params.
        ViewGroup.MarginLayoutParams mp = new ViewGroup.MarginLayoutParams(DensityUtil.dip2px(30), DensityUtil.dip2px(30));
        mp.setMargins(DensityUtil.dip2px(8), 0, 0, DensityUtil.dip2px(65));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mp);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mIvCameraMuteScreen.setLayoutParams(layoutParams);
        mIvCameraMuteScreen.showOriginIcon();
        mIvCameraMuteScreen.setVisibility(VISIBLE);

        //录像播放
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(DensityUtil.dip2px(55), DensityUtil.dip2px(55));
        marginLayoutParams.setMargins(0, 0, 0, 0);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(marginLayoutParams);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mIvCameraPlayScreen.setLayoutParams(layoutParams1);
        mPlaybackOperateLayout.setVisibility(VISIBLE);
    }

    //预览
    public void showDirect() {
        // Only the mute button is restored; the play button keeps the params that showPlayBack
        // gave it.
        mIvCameraMuteScreen.setLayoutParams(originPreviewMuteLayoutParams);
    }


    /**
     * Values are only stored here; updateView must run before the buttons reflect them.
     */
    public void setHardwarCapability(int hardCount, int hardwarCapability) {
        this.hardCount = hardCount;
        this.hardwarCapability = hardwarCapability;
    }

    public void mutePreviewShowLoading() {
        mIvCameraMuteScreen.showLoading();
    }

    public void mutePreviewShowImageView(){
        mIvCameraMuteScreen.showImageView();
    }

    public void setMutePreviewImageSelected(boolean b){
        mIvCameraMuteScreen.setImageSelected(b);
    }

    public void removeMutePreview(){
        mIvCameraMuteScreen.setVisibility(GONE);
    }

    public void showMutePreview(){
        mIvCameraMuteScreen.setVisibility(VISIBLE);
    }

    public void removeQuality(){
        mTvQuality.setVisibility(GONE);
    }

    public void showQuality(){
        mTvQuality.setVisibility(VISIBLE);
    }

    public void setQualityText(String text){
        mTvQuality.setViewText(text);
    }

    public void showQualityText(){
        mTvQuality.showTextView();
    }

    public void qualityShowLoading(){
        mTvQuality.showLoading();
    }

    public void qualitySetBackgroundRes(int resId){
        mTvQuality.setBackgroundResource(resId);
    }

    /**
     * Attaches at once to mute, quality and play. Talk-back gets the listener only when
     * updateView(true) or setButtonClickState(true) runs.
     */
    public void setmOnClickListener(OnClickListener mOnClickListener){
        this.mOnClickListener = mOnClickListener;
        mIvCameraMuteScreen.setOnClickListener(mOnClickListener);
        mTvQuality.setOnClickListener(mOnClickListener);
        mIvCameraPlayScreen.setOnClickListener(mOnClickListener);
    }

    public void setOnRuleMoveListener(OldTimebarView.OnBarMoveListener onRuleMoveListener){
        mTRVScreen.setOnBarMoveListener(onRuleMoveListener);
    }

    public void updateTimebarDay(String currentCalendar){
        mTRVScreen.setCurrentDay(currentCalendar);
    }

    /**
     * Stored only; the ruler receives the list through rulerSet or updateView(false).
     */
    public void updateRulerView(List<TimePieceBean> mTimePieceList) {
        this.mTimePieceBeanList = mTimePieceList;
    }

    public void updateCurrentRulerViewScale(long currentDateStartTimeMillis) {
        this.currentDateStartTimeMillis = currentDateStartTimeMillis;
    }

    public void setTalkBackStatusFullScreen(boolean isTalk){
        mIvCameraTalkBackScreen.setSelected(isTalk);
    }
    public void setMuteStatusFullScreen(boolean isMuteStatus){
        mIvCameraMuteScreen.setSelected(isMuteStatus);
    }

    /**
     * isPreview is not read, so both modes set the same selected state.
     */
    public void updateMuteStatus( boolean muteStatus, boolean isPreview) {
        mIvCameraMuteScreen.setSelected(muteStatus);
    }

    public void updateSpeakStatus( boolean opearatinSpeak) {
        mIvCameraTalkBackScreen.setSelected(opearatinSpeak);
    }


    public void updatePlayStatus(boolean pause) {
        mIvCameraPlayScreen.setSelected(pause);
    }


    /**
     * Preview (playBack false) makes mute a 40dp square with a 12dp left margin and a 10dp bottom
     * margin. Playback makes mute a 55dp square, restores the play button's original params and
     * resets the ruler. Both paths hide the quality label.
     */
    public void setScreenFull(boolean playBack) {
        //预览
        if (!playBack) {
            int Width = DensityUtil.dip2px(40);
            int Height = DensityUtil.dip2px(40);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Width, Height);
            layoutParams.leftMargin = DensityUtil.dip2px(12);
            layoutParams.bottomMargin = DensityUtil.dip2px(10);

            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            mIvCameraMuteScreen.setLayoutParams(layoutParams);
            mIvCameraMuteScreen.showBigIcon(playBack);
        } else {
            int Width = DensityUtil.dip2px(55);
            int Height = DensityUtil.dip2px(55);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Width, Height);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mIvCameraMuteScreen.setLayoutParams(layoutParams);
            mIvCameraMuteScreen.showBigIcon(playBack);

            mIvCameraPlayScreen.setLayoutParams(originPlayLayoutParams);
            mTRVScreen.initData();
        }
        removeQuality();
    }

    /**
     * Puts the mute icon and params back, hides talk-back and resets the ruler; the quality
     * label's visibility is not changed.
     */
    public void showScreenOrigin() {
        mIvCameraMuteScreen.showOriginIcon();
        mIvCameraMuteScreen.setLayoutParams(originPreviewMuteLayoutParams);

        mIvCameraTalkBackScreen.setVisibility(GONE);
        mTRVScreen.initData();
    }

    public void toggleFullOperator(boolean toggleVisiable) {
        if (toggleVisiable) {
            mLlcameraFullOperator.setVisibility(VISIBLE);
        } else {
            mLlcameraFullOperator.setVisibility(GONE);
        }
    }

    /**
     * invalidate makes the ruler redraw with the data it already holds.
     */
    public void showRuler() {
        mPlaybackOperateLayout.setVisibility(VISIBLE);
        mTRVScreen.invalidate();
    }

    public void removeRuler() {
        mPlaybackOperateLayout.setVisibility(GONE);
    }
}
