/*
 * Inflates a playback control bar with a seek bar and start and end time labels, and passes user
 * seeking to a MediaPlayerControlImpl callback set through setMediaControl. The seek-bar listener
 * methods track a drag in mState. While the thumb is sliding, positions pushed in through
 * setProgressBar are dropped so the thumb stays under the finger. Call setProgressMax before
 * pushing positions, because they are clamped to that max. Times are taken as milliseconds and
 * shown as mm:ss.
 */
package com.tuya.smart.ipc.messagecenter.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.ipc.messagecenter.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class VideoPlayerController extends FrameLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private static final String TAG = "VideoPlayerController";

    public enum VideoPlayState {
        PLAY, PAUSE
    }

    public enum VideoProgressState {
        START, SLIDING, END
    }

    private LinearLayout videoOperaLl;
    private TextView mStartTimeTxt;
    private SeekBar mProgressSeekBar;
    private TextView mEndTimeTxt;

    /**
     * Null until the first touch. Only SLIDING blocks setProgressBar, so a touch down without
     * movement (START) or a finished drag (END) still lets outside updates through.
     */
    private VideoProgressState mState;

    /**
     * Optional: every call into it is null-checked, so without it the bar only displays progress.
     */
    private MediaPlayerControlImpl mMediaControl;
    public VideoPlayerController(Context context) {
        super(context);
        initView(context);
    }

    public VideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoPlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.camera_video_player_controller, this);
        videoOperaLl = findViewById(R.id.video_opera_ll);
        mStartTimeTxt = findViewById(R.id.start_time);
        mProgressSeekBar = findViewById(R.id.media_controller_progress);
        mEndTimeTxt = findViewById(R.id.end_time);
        initData();
    }

    private void initData() {
        mProgressSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Overloads View.setBackground with a color int and colors only the operation bar layout, not
     * this whole frame.
     */
    public void setBackground(int bgColor) {
        videoOperaLl.setBackgroundColor(bgColor);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        L.d(TAG, "onProgressChanged progress " + progress);
        // The setProgress calls made in setProgressBar arrive here with fromUser false, so they
        // are not sent back to the controller.
        if (fromUser && null != mMediaControl) {
            mState = VideoProgressState.SLIDING;
            mMediaControl.onProgress(mState, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        L.d(TAG, "onStartTrackingTouch on");
        mState = VideoProgressState.START;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        L.d(TAG, "onStopTrackingTouch on");
        // Leaving SLIDING here lets setProgressBar update the bar again. The final thumb position
        // goes out once, with END.
        mState = VideoProgressState.END;
        if (null != mMediaControl) {
            mMediaControl.onProgress(mState, seekBar.getProgress());
        }

    }


    public void setProgressMax(int s) {
        mProgressSeekBar.setMax(s);
    }

    /**
     * Both values are clamped to [0, max]. With max 100, a position of 130 becomes 100 and -5
     * becomes 0.
     */
    public void setProgressBar(int position, int secondprogress) {
        if (mState == VideoProgressState.SLIDING) {
            return;
        }
        int max = mProgressSeekBar.getMax();
        position = position < 0 ? 0 : position;
        position = position > max ? max : position;
        secondprogress = secondprogress < 0 ? 0 : secondprogress;
        secondprogress = secondprogress > max ? max : secondprogress;
        mProgressSeekBar.setProgress(position);
        mProgressSeekBar.setSecondaryProgress(secondprogress);

    }


    public void setPlayProgressTxt(int timeS, int timeE) {
        String nowtime = "00:00";
        String alltime = "00:00";
        // Zero or negative times keep the 00:00 placeholder.
        if (timeS > 0) {
            nowtime = formatPlayTime(timeS);
        }
        if (timeE > 0) {
            alltime = formatPlayTime(timeE);
        }

        mStartTimeTxt.setText(nowtime);
        mEndTimeTxt.setText(alltime);
    }

    public void playFinish() {
        // Passes the seek bar max as the end time, so the max must be in the millisecond unit that
        // formatPlayTime expects.
        setPlayProgressTxt(0, mProgressSeekBar.getMax());
    }

    public void setMediaControl(MediaPlayerControlImpl control) {
        this.mMediaControl = control;
    }

    @SuppressLint("SimpleDateFormat")
    private String formatPlayTime(long position) {
        // Rounds up to whole seconds. For example, 1500 ms gives ceil(1.5) = 2, so 2000 ms and the
        // label 00:02. Values of an hour or more wrap, because the pattern has no hour field.
        position = (long) (Math.ceil(position / 1000.f) * 1000);
        DateFormat formatter = new SimpleDateFormat("mm:ss");
        // Format as a duration, independent of the device's time zone offset
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = formatter.format(new Date(position));
        return time;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * This class calls only onProgress, and never with START. A drag sends SLIDING updates, then
     * one END.
     */
    public interface MediaPlayerControlImpl {
        void onPlay();
        void onProgress(VideoProgressState state, int progress);
        void onPageChange();
    }
}
