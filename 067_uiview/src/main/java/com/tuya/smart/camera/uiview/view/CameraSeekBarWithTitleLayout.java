/*
 * Seek bar row with a title that maps the TouchSeekBar's zero-based positions onto a caller range
 * starting at min and snapped to a step. setProgressLimit shifts the range down by min for the
 * bar, setProgress subtracts min from values going in, and progressTransform adds it back to
 * values coming out. mMin and mProgressStep should therefore be set before progress is set or
 * reported. Both bar callbacks are forwarded through SeekProgressListener in caller units, and
 * onProgressChanged also writes the snapped value back into the bar.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.seekbar.TouchSeekBar;

public class CameraSeekBarWithTitleLayout extends LinearLayout {

    private TextView leftTv;
    private TextView rightTv;
    private ImageView leftIv;
    private ImageView rightIv;
    private TouchSeekBar mSeekBar;
    /**
     * setProgressStep keeps this at 1 or more, so the division in progressTransform never divides
     * by zero.
     */
    private int mProgressStep = 1;
    /**
     * Lower end of the caller's range; bar positions are offsets from it.
     */
    private int mMin;
    private SeekProgressListener onSeekProgressListener;

    public void setOnSeekProgressListener(SeekProgressListener onSeekProgressListener) {
        this.onSeekProgressListener = onSeekProgressListener;
    }

    public CameraSeekBarWithTitleLayout(Context context) {
        this(context, null);

    }

    public CameraSeekBarWithTitleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraSeekBarWithTitleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.camera_item_seek_bar, this, true);
        leftTv = view.findViewById(R.id.left_tv);
        rightTv = view.findViewById(R.id.right_tv);
        mSeekBar = view.findViewById(R.id.camera_seekBar);
        leftIv = view.findViewById(R.id.left_iv);
        rightIv = view.findViewById(R.id.right_iv);
        mSeekBar.setOnProgressChangedListener(new TouchSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgress(View v, int progress) {
                if (null != onSeekProgressListener) {
                    onSeekProgressListener.onSeekProgress(v, progressTransform(progress));
                }
            }

            @Override
            public void onProgressChanged(View v, int progress) {
                // Snaps the value and writes it back. Example with step 5, min 10 and raw 13:
                // 13/5*5 is 10, plus 10 gives 20, and setProgress moves the bar to 20-10, which is
                // 10.
                progress = progressTransform(progress);
                setProgress(progress);
                if (null != onSeekProgressListener) {
                    onSeekProgressListener.onSeekProgressListener(v, progress);
                }
            }
        });

    }

    public void setTitleColor(int colorId) {
        if (null != leftTv) {
            leftTv.setTextColor(colorId);
        }
    }

    public void setTitle(String title) {
        // A null or empty title is ignored and the previous text stays.
        if (null != leftTv && !TextUtils.isEmpty(title)) {
            leftTv.setText(title);
        }
    }

    public void setShowProgress(String progress) {
        if (null != rightTv && !TextUtils.isEmpty(progress)) {
            rightTv.setText(progress);
        }
    }

    public void setProgressStep(int progressStep) {
        if (progressStep < 1) {
            progressStep = 1;
        }
        mProgressStep = progressStep;
    }

    /**
     * Integer division rounds down for non-negative input, so the value lands on a step multiple
     * above min.
     */
    private int progressTransform(int progress) {
        return progress / mProgressStep * mProgressStep + mMin;
    }

    /**
     * A negative min is clamped to 0. A max of 0 or less leaves the bar's maximum unchanged but
     * still updates mMin. Example: min 10 and max 60 give a bar range of 50.
     */
    public void setProgressLimit(int min, int max) {
        if (null != mSeekBar) {
            if (min < 0) {
                min = 0;
            }
            mMin = min;
            if (max > 0) {
                mSeekBar.setProgressMax(max - min);
            }
        }
    }

    /**
     * Takes a value in caller units; any value below min pins the bar to 0.
     */
    public void setProgress(int progress) {
        if (null != mSeekBar) {
            progress -= mMin;
            if (progress < 0) {
                progress = 0;
            }
            mSeekBar.setProgress(progress);
        }
    }

    public void setIcon(int left, int right) {
        if (null != leftIv) {
            leftIv.setImageResource(left);
        }
        if (null != rightIv) {
            rightIv.setImageResource(right);
        }
    }

    /**
     * Both methods receive progress already mapped to caller units.
     */
    public interface SeekProgressListener {
        void onSeekProgress(View view, int progress);

        void onSeekProgressListener(View view, int progress);
    }

}
