/*
 * Builds a dialog body that shows one value on a SeekBar, with plus and minus buttons, and reports
 * the chosen value back. The constructor inflates the layout and sets up the bar from a
 * ContentTypeSeekBarBean. For the two rescaled percent types, the bar runs on a fixed 0–100 or
 * 1–100 scale, and getData maps its progress back through PercentUtils into the bean's min..max
 * range. Every progress change writes the value into the bean. Releasing the bar or tapping a
 * button hands the position and value to the listener's onStop when it is a
 * FamilyDialogUtils.ConfirmReturnListener. A main-looper handler hides the floating value label
 * one second after each button tap.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.SeekBar;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.PercentUtils;

import java.lang.ref.WeakReference;

public class ContentProgressManager implements IContentManager {
    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private SeekBar seekbar;
    private TextView mTvLeft;
    private TextView mTvRight;
    private ImageView ivAdd;
    private ImageView ivDelete;
    private ContentTypeSeekBarBean mBean;
    private IDialogListener listener;
    /**
     * Starting progress in the bar's own units: the bean's current value, except for types 2 and
     * 3, where it is converted to the 1–100 or 0–100 scale first.
     */
    private int setcurrent;
    public static final int PROGRESS_TYPE_NUM = 0;
    public static final int PROGRESS_TYPE_PERCENT = 1;
    public static final int PROGRESS_TYPE_PERCENT_ZERO = 2;
    public static final int PROGRESS_TYPE_PERCENT_ONE = 3;
    /**
     * Copied from the bean and passed unchanged to every onStop call, so the receiver can tell
     * which dialog item reported.
     */
    private int position = -1;

    public ContentProgressManager(Context mContext, ContentTypeSeekBarBean bean, IDialogListener listener) {
        activityWeakReference = new WeakReference<>(mContext);
        mBean = bean;
        this.listener = listener;
        this.position = bean.getPosition();

        // The context is still strongly held by the constructor argument here, so the weak
        // reference cannot have been cleared yet.
        LayoutInflater layoutInflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = layoutInflater.inflate(R.layout.uipsecs_layout_family_dialog_content_percent_progress, null);

        initView();
    }

    private void initView() {
        ivAdd = (ImageView) mContentView.findViewById(R.id.iv_add);
        ivDelete = (ImageView) mContentView.findViewById(R.id.iv_delete);
        mTvLeft = (TextView) mContentView.findViewById(R.id.tv_left);
        mTvRight = (TextView) mContentView.findViewById(R.id.tv_right);
        seekbar = (SeekBar) mContentView.findViewById(R.id.seekbar);
        seekbar.setStep(mBean.getStep());
        seekbar.setScale(mBean.getScale());
        int setmax = mBean.getMax();
        int setmin = mBean.getMin();

        // Type 0 keeps the bean's numeric range; any other type switches the bar to percent
        // display. Type 1 keeps min, max and current as given, and only types 2 and 3 replace the
        // range.
        setcurrent = mBean.getCurrent();

        if (mBean.getType() == 0) {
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
            public void onProgressChanged(com.tuya.smart.uispecs.component.SeekBar seekBar, int progress, boolean fromUser) {
                // The bean receives the converted value from getData, not the raw bar progress, so
                // for types 2 and 3 it stays in the bean's own min..max units.
                mBean.setCurrent((Integer) getData());
                // currentObject is set only while the value differs from the bean's first value.
                // Moving back to that value resets it to null.
                if (mBean.getFirst() != ((Integer) getData()).intValue()) {
                    mBean.setCurrentObject(getData());
                } else {
                    mBean.setCurrentObject(null);
                }
            }

            @Override
            public void onStartTrackingTouch(com.tuya.smart.uispecs.component.SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(com.tuya.smart.uispecs.component.SeekBar seekBar) {
                // Only a ConfirmReturnListener gets the value when dragging ends; any other
                // listener type receives nothing from here.
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                }
            }
        });

        mTvLeft.setVisibility(View.GONE);
        mTvRight.setVisibility(View.GONE);

        ivAdd.setVisibility(View.VISIBLE);
        ivDelete.setVisibility(View.VISIBLE);
        // Index 0 is the minus icon and index 1 the plus icon; with fewer than two entries the
        // layout's own images stay.
        if (mBean.getIconResourceId() != null && mBean.getIconResourceId().length > 1) {
            ivAdd.setImageResource(mBean.getIconResourceId()[1]);
            ivDelete.setImageResource(mBean.getIconResourceId()[0]);
        }

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling the pending hide first means rapid taps keep the label up until one
                // second after the last tap, not the first.
                handler.removeMessages(MESSAGE_WHAT_HIDE_FLOATER);
                seekbar.setProgress(seekbar.getProgress() + mBean.getStep());
                seekbar.showFloater();
                Message msg = handler.obtainMessage();
                msg.what = MESSAGE_WHAT_HIDE_FLOATER;
                msg.obj = seekbar;
                // After 1000 ms FloaterHandler takes the seek bar from msg.obj and hides its
                // label.
                handler.sendMessageDelayed(msg, 1000);
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                }
            }
        });

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handler.removeMessages(MESSAGE_WHAT_HIDE_FLOATER);
                seekbar.setProgress(seekbar.getProgress() - mBean.getStep());
                seekbar.showFloater();
                Message msg = handler.obtainMessage();
                msg.what = MESSAGE_WHAT_HIDE_FLOATER;
                msg.obj = seekbar;
                handler.sendMessageDelayed(msg, 1000);
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                }
            }
        });
    }

    /**
     * Field initializers run before the constructor body, so this handler already exists when
     * initView installs the click listeners. The main looper makes the hide run on the UI thread.
     */
    Handler handler = new FloaterHandler(Looper.getMainLooper());

    /**
     * Static, so it holds no reference to the manager; the bar to act on travels in each message's
     * obj.
     */
    static class FloaterHandler extends Handler {

        FloaterHandler(Looper looper) {
            super(looper);

        }

        @Override
        public void handleMessage(Message msg) {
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

    ;

    /**
     * The label appears after 400 ms and is hidden at 1500 ms, so it stays visible for about 1.1
     * s. These posted runnables do not carry MESSAGE_WHAT_HIDE_FLOATER, so the button handlers'
     * removeMessages leaves them in place.
     */
    public void showIndicator() {
        handler.postDelayed(new Runnable() {
                                public void run() {
                                    seekbar.showFloater(seekbar);
                                }
                            }, 400);
        handler.postDelayed(new Runnable() {
                                public void run() {
                                    seekbar.hideFloater();
                                }
                            }, 1500);
    }

    /**
     * Message code shared by the button handlers, which post it, and FloaterHandler, which acts on
     * it.
     */
    public final static int MESSAGE_WHAT_HIDE_FLOATER = 0x2712;

    public void hideIndicator() {
        seekbar.hideFloater();
    }

    /**
     * Only the context reference is dropped; the inflated view and any posted handler work are
     * left as they are.
     */
    @Override
    public void onDestroy() {
        if (null != activityWeakReference) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    @Override
    public Object getData() {
        // Progress is in bar units. Types 2 and 3 map it back through PercentUtils; types 0 and 1
        // return it unchanged, boxed as an Integer that callers cast.
        int back = seekbar.getProgress();
        if (mBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
            back = PercentUtils.percentToValue(back, mBean.getMin(), mBean.getMax());
        } else if (mBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
            back = PercentUtils.percentToValueFromOne(back, mBean.getMin(), mBean.getMax());
        }
        return back;
    }
}
