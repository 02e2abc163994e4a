/*
 * Drives a stepped seekbar page of the shortcut dialog from a ContentTypeSeekBarBean, with add and
 * delete buttons that move it one step at a time. initView maps the bean's raw min, max and
 * current onto the seekbar, using a fixed 0–100 or 1–100 range for the two percent-range types.
 * getData maps the seekbar position back to a raw value, so the bean type picks the conversion in
 * both directions. Each progress change writes the raw value into the bean, and a finished drag or
 * a button tap reports it through the listener's onStop. setData pushes an outside value in the
 * same way, and a main-looper handler shows and later hides the seekbar's floater.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.uispecs.component.SeekBar;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.PercentUtils;

/**
 * 进度条
 * 
 */
public class ContentProgressManager extends IShortcutContentManager{

    /**
     * Type codes compared with the bean's getType(); only NUM and PERCENT are passed to
     * seekbar.setProgressType, and the two range types are shown as PERCENT.
     */
    public static final int PROGRESS_TYPE_NUM = 0;
    public static final int PROGRESS_TYPE_PERCENT = 1;
    /**
     * 用于调节范围在0%-100%
     */
    public static final int PROGRESS_TYPE_PERCENT_ZERO = 2;
    /**
     * 用于调节范围在1%-100%
     */
    public static final int PROGRESS_TYPE_PERCENT_ONE = 3;
    private ImageView ivAdd;
    private ImageView ivDelete;
    private TextView mTvLeft;
    private TextView mTvRight;
    private SeekBar seekbar;
    private ContentTypeSeekBarBean mBean;
    /**
     * Position last put on the seekbar, in seekbar units: the raw value for types 0 and 1, a
     * percentage for types 2 and 3.
     */
    private int setcurrent;
    private IDialogListener listener;
    /**
     * Page index passed to onStop; it is -1 until the constructor copies it from the bean.
     */
    private int position = -1;

    public ContentProgressManager(Context context, ContentTypeSeekBarBean bean, IDialogListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_percent_progress,null);
        mBean = bean;
        this.listener = listener;
        position = bean.getPosition();
        // handler is already assigned when initView runs here, because field initializers run
        // after super() returns and before the rest of the constructor body.
        initView();
    }
    private void initView() {
        ivAdd = mContentView.findViewById(R.id.iv_add);
        ivDelete = mContentView.findViewById(R.id.iv_delete);
        mTvLeft = mContentView.findViewById(R.id.tv_left);
        mTvRight = mContentView.findViewById(R.id.tv_right);
        seekbar = mContentView.findViewById(R.id.seekbar);
        seekbar.setStep( mBean.getStep());
        seekbar.setScale(mBean.getScale());
        seekbar.setTargetUnit(mBean.getTargetUnit());

        int setmax = mBean.getMax();
        int setmin = mBean.getMin();
        setcurrent = mBean.getCurrent();
        // Type 0 keeps the bean's own range, and every other type shows as a percentage, but only
        // types 2 and 3 replace the range. For example, type 2 with bean min 10 and max 1000 gives
        // a seekbar range of 0–100 and converts current with valueToPercent, while type 1 keeps
        // 10–1000 with no conversion.
        if (mBean.getType() == PROGRESS_TYPE_NUM) {
            seekbar.setProgressType(mBean.getType());
        } else {
            seekbar.setProgressType(PROGRESS_TYPE_PERCENT);
            if (mBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
                setmax = 100;
                setmin = 0;
                setcurrent = PercentUtils.valueToPercent(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
            } else if (mBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
                setmax = 100;
                setmin = 1;
                setcurrent = PercentUtils.valueToPercentFromOne(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
            }
        }
        seekbar.setUnit(mBean.getUnit());
        seekbar.setMax(setmax);
        seekbar.setMin(setmin);
        seekbar.setProgress(setcurrent);

        seekbar.setOnProgressChangeListener(new SeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar SeekBar, int progress, boolean fromTouch) {
                // The bean always holds the raw value from getData, not the seekbar position;
                // currentObject stays null while that value equals the bean's first value, so a
                // non-null currentObject marks a change.
                mBean.setCurrent((Integer) getData());
                if (mBean.getFirst() != (int) getData()) {
                    mBean.setCurrentObject(getData());
                } else {
                    mBean.setCurrentObject(null);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar SeekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar SeekBar) {
                // Only a ConfirmReturnListener hears about the drag; with any other listener the
                // value is stored in the bean but not reported.
                if (null != listener && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    FamilyDialogUtils.ConfirmReturnListener confirmReturnListener = (FamilyDialogUtils.ConfirmReturnListener) listener;
                    confirmReturnListener.onStop(position, getData());
                }
            }
        });

        mTvLeft.setVisibility(View.GONE);
        mTvRight.setVisibility(View.GONE);
        ivAdd.setVisibility(View.VISIBLE);
        ivDelete.setVisibility(View.VISIBLE);
        // The icon array needs at least two entries: index 1 goes to the add button and index 0 to
        // the delete button; otherwise the layout's own images stay.
        if (null != mBean.getIconResourceId() && mBean.getIconResourceId().length > 1){
            ivAdd.setImageResource(mBean.getIconResourceId()[1]);
            ivDelete.setImageResource(mBean.getIconResourceId()[0]);
        }
        ivAdd.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the pending hide first means rapid taps keep the floater visible until
                // 1000 ms after the last tap.
                handler.removeMessages(MESSAGE_WHAT_HIDE_FLOATER);
                // The step is added in seekbar units, so for the percent-range types one tap moves
                // one percentage point rather than one raw unit.
                seekbar.setProgress(seekbar.getProgress() + mBean.getStep());
                seekbar.showFloater();
                Message msg = handler.obtainMessage();
                msg.what = MESSAGE_WHAT_HIDE_FLOATER;
                msg.obj = seekbar;
                handler.sendMessageDelayed(msg, 1000);
                if (null != listener && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    FamilyDialogUtils.ConfirmReturnListener confirmReturnListener = (FamilyDialogUtils.ConfirmReturnListener) listener;
                    confirmReturnListener.onStop(position, getData());
                }
            }
        });
        ivDelete.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeMessages(MESSAGE_WHAT_HIDE_FLOATER);
                seekbar.setProgress((seekbar.getProgress() - mBean.getStep()));
                seekbar.showFloater();
                Message msg = handler.obtainMessage();
                msg.what = MESSAGE_WHAT_HIDE_FLOATER;
                msg.obj = seekbar;
                handler.sendMessageDelayed(msg, 1000);
                if (null != listener && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    FamilyDialogUtils.ConfirmReturnListener confirmReturnListener = (FamilyDialogUtils.ConfirmReturnListener) listener;
                    confirmReturnListener.onStop(position, getData());
                }
            }
        });
    }
    public static final int MESSAGE_WHAT_HIDE_FLOATER = 10002;
    Handler handler = new FloaterHandler(Looper.getMainLooper());
    /**
     * Static, so it keeps no reference to the manager; it acts only on the SeekBar carried in
     * msg.obj and ignores other what codes.
     */
    static class FloaterHandler extends Handler {
        FloaterHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_HIDE_FLOATER:
                    SeekBar seekBar = (SeekBar) msg.obj;
                    if (null != seekBar) {
                        seekBar.hideFloater();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
    /**
     * Flashes the floater, showing it 400 ms and hiding it 1500 ms after the call. These are
     * posted Runnables, not MESSAGE_WHAT_HIDE_FLOATER messages, so the buttons' removeMessages
     * does not cancel them.
     */
    public void showIndicator() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seekbar.showFloater(seekbar);
            }
        }, 400);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                seekbar.hideFloater();
            }
        }, 1500);
    }
    public void hideIndicator() {
        seekbar.hideFloater();
    }
    @Override
    public Object getData() {
        // Reverses the initView conversion: types 2 and 3 map the percentage back into the bean's
        // raw range, and types 0 and 1 return the position unchanged, boxed as an Integer.
        int value = seekbar.getProgress();
        if (mBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
            value = PercentUtils.percentToValue(value, mBean.getMin(), mBean.getMax());
        } else if (mBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
            value = PercentUtils.percentToValueFromOne(value, mBean.getMin(), mBean.getMax());
        }
        return value;
    }

    @Override
    public void setData(Object data, IDpParseBean dpParseBean) {
        // Null or non-Integer data is ignored; the range set in initView is kept, so only current
        // is converted here.
        if (null != data && data instanceof Integer) {
            setcurrent = (int) data;
            mBean.setCurrent((Integer) data);
            if (mBean.getType() == PROGRESS_TYPE_NUM) {
                seekbar.setProgressType(mBean.getType());
            } else {
                seekbar.setProgressType(PROGRESS_TYPE_PERCENT);
                if (mBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
                    setcurrent = PercentUtils.valueToPercent(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
                } else if (mBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
                    setcurrent = PercentUtils.valueToPercentFromOne(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
                }
            }
            // The seekbar moves and the floater flashes only when the converted value differs from
            // the current position, so repeated equal updates change nothing.
            if (setcurrent != seekbar.getProgress()) {
                seekbar.setProgress(setcurrent);
                showIndicator();
            }
        }
    }
}
