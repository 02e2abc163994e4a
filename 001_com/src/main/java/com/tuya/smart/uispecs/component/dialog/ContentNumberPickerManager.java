/*
 * Builds the body of a dialog that either picks one stepped number or sets an
 * hours/minutes/seconds countdown and runs it on screen. The constructor inflates the layout,
 * binds the views, then branches on the content type. Number-picker types use only the hour
 * picker, mapped onto min/max/step. Countdown types wire three cascaded pickers bounded by the
 * bean's min and max times, and a start button switches between picking and a ticking countdown
 * driven by ContentCountDownTimer. The bean, the pickers and the one timer field are shared state,
 * and getData reads the pickers as the result.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.IconFontNumberPicker;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.TimeTransferUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class ContentNumberPickerManager implements IContentManager {

    /**
     * Default bounds for any side of the countdown range that the bean leaves at -1; the hour
     * ceiling is 24, so with no max the pickers reach 24:59:59.
     */
    private static final int MIN_HOUR_24 = 0;
    private static final int MAX_HOUR_24 = 24;
    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 59;
    private static final int MIN_SECOND = 0;
    private static final int MAX_SECOND = 59;

    private RelativeLayout rlHour, rlMinute, rlSecond;
    private IconFontNumberPicker npHour, npMinute, npSecond;
    private TextView unitHour, unitMinute, unitSecond;
    private LinearLayout llNumberpicker, llCountDown;
    private TextView tvHour, tvMinute, tvSecond;
    private TextView tvStart;
    private TextView mh1, mh2;

    private View mContentView;
    private Typeface typeFace;
    /**
     * Cast to ContentTypeNumberPickerBean or ContentTypeCountDownBean depending on type; the
     * countdown bean also holds the counting flag and stored time, which the button, timer and
     * hideCountDown read and write.
     */
    private AbsContentTypeViewBean mbean;
    private IDialogListener listener;
    /**
     * Running timer; hideCountDown and onDestroy cancel it and set the field to null.
     */
    private CountDownTimer countDownTimer;
    private ContentTypeEnum type;

    private WeakReference<Context> activityWeakReference;

    /**
     * 10 raised to the bean's scale, set in initDpNumberPickData; it divides the stepped value for
     * display only, e.g. scale 2 gives 100.
     */
    private double scale;

    public ContentNumberPickerManager(Context mContext, final AbsContentTypeViewBean bean,
                                      ContentTypeEnum type, final IDialogListener listener) {
        activityWeakReference = new WeakReference<>(mContext);
        this.mbean = bean;
        this.listener = listener;
        this.type = type;
        LayoutInflater inflater = LayoutInflater.from(activityWeakReference.get());
        mContentView = inflater.inflate(R.layout.uipsecs_layout_family_dialog_content_numberpicker, null);
        // Typeface for the countdown labels and their colon separators, applied in initView.
        typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/UispecsSansCondensed-Bold.ttf");

        initView();
        initData();

    }

    /**
     * A number picker page whose values are shown through the given formatter.
     */
    public ContentNumberPickerManager(Context mContext, final AbsContentTypeViewBean bean,
                                      ContentTypeEnum type, NumberPicker.Formatter formatter,
                                      final IDialogListener listener) {
        // The delegated constructor has already run initData, so the formatter given here replaces
        // the one set there on the hour picker; the minute and second pickers keep theirs.
        this(mContext, bean, type, listener);
        if (formatter != null) {
            final NumberPicker.Formatter valueFormatter = formatter;
            npHour.setFormatter(new IconFontNumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return valueFormatter.format(value);
                }
            });
        }
    }

    /**
     * Only looks up views and sets the font; it must run before initData, which uses every field
     * bound here.
     */
    private void initView() {

        unitHour = mContentView.findViewById(R.id.unit_hour);
        npHour = mContentView.findViewById(R.id.np_hour);
        rlHour = mContentView.findViewById(R.id.rl_hour);

        unitMinute = mContentView.findViewById(R.id.unit_minute);
        npMinute = mContentView.findViewById(R.id.np_minute);
        rlMinute = mContentView.findViewById(R.id.rl_minute);

        unitSecond = mContentView.findViewById(R.id.unit_second);
        npSecond = mContentView.findViewById(R.id.np_second);
        rlSecond = mContentView.findViewById(R.id.rl_second);

        tvHour = mContentView.findViewById(R.id.tvHour);
        tvMinute = mContentView.findViewById(R.id.tvMinute);
        tvSecond = mContentView.findViewById(R.id.tvSecond);

        llNumberpicker = mContentView.findViewById(R.id.ll_numberpicker);
        llCountDown = mContentView.findViewById(R.id.ll_countdown);

        tvStart = mContentView.findViewById(R.id.tvStart);
        mh1 = mContentView.findViewById(R.id.mh_1);
        mh2 = mContentView.findViewById(R.id.mh_2);
        tvHour.setTypeface(typeFace);
        mh1.setTypeface(typeFace);
        tvMinute.setTypeface(typeFace);
        mh2.setTypeface(typeFace);
        tvSecond.setTypeface(typeFace);
    }

    private void initData() {
        // Number-picker types show a single column: the hour picker holds an index rather than the
        // value, and its unit label comes from the bean.
        if (type == ContentTypeEnum.TYPE_NUMBERPICKER || type == ContentTypeEnum.TYPE_FOMMATER_NUMBERPICKER) {
            final ContentTypeNumberPickerBean numberPickerBean = (ContentTypeNumberPickerBean) mbean;
            tvStart.setVisibility(View.GONE);
            rlMinute.setVisibility(View.GONE);
            rlSecond.setVisibility(View.GONE);
            initDpNumberPickData(numberPickerBean);
            unitHour.setText(numberPickerBean.getUnit());
            return;
        }
        // Every other type is handled as a countdown, so the bean must be a
        // ContentTypeCountDownBean or this cast throws ClassCastException.
        final ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) mbean;

        initCountDowData(countDownBean);


        // In hours/minutes mode the seconds column is hidden and getData ignores it.
        if (type == ContentTypeEnum.TYPE_COUNT_DOWN_HM) {
            rlSecond.setVisibility(View.GONE);
        }

        // Without the start button no click listener is installed, so the pickers only choose a
        // duration for getData.
        if (countDownBean.isNeedStartCounting()) {
            tvStart.setVisibility(View.VISIBLE);
        } else {
            tvStart.setVisibility(View.GONE);
            return;
        }

        // A bean that is already counting opens straight into the running countdown, with the
        // timer started from the picker values just set.
        if (countDownBean.isCounting()) {
            showCountDown();
        }

        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While counting, a click stops: a ConfirmReturnListener gets onStop with zero
                // seconds, and the pickers are rebuilt from the bean. While idle, the picked
                // seconds are stored in the bean first, so a later stop restores that duration;
                // then the count starts and the same seconds are reported.
                if (countDownBean.isCounting()) {
                    if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        int time = TimeTransferUtils.hmsToS(new int[]{0, 0, 0});
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(countDownBean.getPosition(), time);
                    }
                    hideCountDown();
                } else {
                    countDownBean.setTime((int) getData());
                    showCountDown();
                    if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                        ((FamilyDialogUtils.ConfirmReturnListener) listener).onStartCount(countDownBean.getPosition(), getData());
                    }
                }
            }
        });
    }

    /**
     * The picker works on indices 0..n. Example: min 10, max 100, step 5 gives max index
     * (100-10)/5 = 18, and current 35 gives index (35-10)/5 = 5; integer division floors a current
     * value that is off the step grid.
     */
    private void initDpNumberPickData(final ContentTypeNumberPickerBean numberPickerBean) {
        int max = (numberPickerBean.getMax() - numberPickerBean.getMin()) / numberPickerBean.getStep();
        int min = 0;
        int current = (numberPickerBean.getCurrent() - numberPickerBean.getMin()) / numberPickerBean.getStep();
        scale = Math.pow(10, numberPickerBean.getScale());
        npHour.setFormatter(new IconFontNumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // With scale 0 the divisor is 1 and the value is shown as an integer; otherwise
                // that many decimals are kept, e.g. scale 1 and index 5 above give (10 + 5*5)/10 =
                // 3.5, shown as "3.5".
                if (scale == 1) {
                    return String.valueOf((int) getShowValue(numberPickerBean, value, scale));
                } else {
                    return String.format("%." + numberPickerBean.getScale() + "f", getShowValue(numberPickerBean, value, scale));
                }
            }
        });
        npHour.setMaxValue(max);
        npHour.setMinValue(min);
        npHour.setValue(current);
        npHour.disableInput();
        npHour.setOnValueChangedListener(new IconFontNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(IconFontNumberPicker picker, int oldVal, int newVal) {
                // The bean's current object stays null while the picked value equals its first
                // value, and holds the new value (an Integer from getData) once it differs.
                if (numberPickerBean.getFirst() != (int) getData()) {
                    mbean.setCurrentObject(getData());
                } else {
                    mbean.setCurrentObject(null);
                }
                // Current is stored unscaled, so the next setup maps it back to the same index.
                numberPickerBean.setCurrent((int) getShowValue(numberPickerBean, npHour.getValue(), 1));
            }
        });
    }

    /**
     * Maps an index back to a value: min + index*step, divided by scale and capped at the bean's
     * max. Example: min 0, max 7, step 3, index 3 gives 9, capped to 7.
     */
    protected double getShowValue(ContentTypeNumberPickerBean numberPickerBean, double curValue, double scale) {
        double showValue = (numberPickerBean.getMin() + curValue * numberPickerBean.getStep()) / scale;
        if (showValue > numberPickerBean.getMax()) showValue = numberPickerBean.getMax();
        return showValue;
    }

    /**
     * Sets the three pickers from the bean's time, min time and max time, all in seconds with -1
     * meaning unset, and installs listeners that keep the bounds cascaded; hideCountDown calls it
     * again to rebuild the pickers.
     */
    private void initCountDowData(ContentTypeCountDownBean countDownBean) {

        final int max[] = countDownBean.getMaxTime() > -1 ? TimeTransferUtils.sToHms(countDownBean.getMaxTime()) : new int[]{MAX_HOUR_24, MAX_MINUTE, MAX_SECOND};
        final int min[] = countDownBean.getMinTime() > -1 ? TimeTransferUtils.sToHms(countDownBean.getMinTime()) : new int[]{MIN_HOUR_24, MIN_MINUTE, MIN_SECOND};

        // With no stored time the pickers start at the minimum.
        int current[] = min;
        if (countDownBean.getTime() > -1) {
            current = TimeTransferUtils.sToHms(countDownBean.getTime());
        }

        npHour.setFormatter(new IconFontNumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        npMinute.setFormatter(new IconFontNumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        npSecond.setFormatter(new IconFontNumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });

        // Minute and second bounds narrow only while the higher units sit at their limit. Example:
        // max 5400 s is 01:30:00, so with hour 1 minutes cap at 30 and with hour 0 they run to 59.
        npHour.setMaxValue(max[0]);
        npHour.setMinValue(min[0]);
        npHour.setValue(current[0]);
        if (current[0] == max[0]) {
            npMinute.setMaxValue(max[1]);
        } else {
            npMinute.setMaxValue(MAX_MINUTE);
        }

        if (current[0] == min[0]) {
            npMinute.setMinValue(min[1]);
        } else {
            npMinute.setMinValue(MIN_MINUTE);
        }

        npMinute.setValue(current[1]);
        if (max[0] == current[0] && max[1] == current[1]) {
            npSecond.setMaxValue(max[2]);
        } else {
            npSecond.setMaxValue(MAX_SECOND);
        }
        if (min[0] == current[0] && min[1] == current[1]) {
            npSecond.setMinValue(min[2]);
        } else {
            npSecond.setMinValue(MIN_SECOND);
        }

        npSecond.setValue(current[2]);

        // Runs after the values are set so the start button matches the initial duration.
        resetStartColor();
        npHour.setOnValueChangedListener(new IconFontNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(IconFontNumberPicker picker, int oldVal, int newVal) {


                // At the max hour the minute cap drops to the max's minutes, and seconds are
                // capped only if the minute already equals that too; any other hour restores the
                // full 0..59 ranges.
                if (newVal == max[0]) {
                    npMinute.setMaxValue(max[1]);
                    npSecond.setMaxValue(npMinute.getValue() == max[1] ? max[2] : MAX_SECOND);
                } else {
                    npMinute.setMaxValue(MAX_MINUTE);
                    npSecond.setMaxValue(MAX_SECOND);
                }

                if (newVal == min[0]) {
                    npMinute.setMinValue(min[1]);
                    npSecond.setMinValue(min[2]);
                } else {
                    npMinute.setMinValue(MIN_MINUTE);
                    npSecond.setMinValue(MIN_SECOND);
                }

                resetStartColor();
            }
        });

        npMinute.setOnValueChangedListener(new IconFontNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(IconFontNumberPicker picker, int oldVal, int newVal) {

                // Second bounds depend on both units, so the hour picker's current value is
                // checked alongside the new minute.
                if (npHour.getValue() == max[0] && newVal == max[1]) {
                    npSecond.setMaxValue(max[2]);
                } else {
                    npSecond.setMaxValue(MAX_SECOND);
                }

                if (npHour.getValue() == min[0] && newVal == min[1]) {
                    npSecond.setMinValue(min[2]);
                } else {
                    npSecond.setMinValue(MIN_SECOND);
                }

                resetStartColor();
            }
        });

        npSecond.setOnValueChangedListener(new IconFontNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(IconFontNumberPicker picker, int oldVal, int newVal) {
                resetStartColor();
            }
        });
        // A max below one hour hides the hour column, and a max below one minute also hides the
        // minute column; those pickers then hold 0 because their max is 0.
        if (max[0] == 0) {
            rlHour.setVisibility(View.GONE);
            if (max[1] == 0) {
                rlMinute.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A zero duration greys out and disables the start button; any nonzero picker enables it.
     */
    private void resetStartColor() {
        if (npHour.getValue() == 0 && npMinute.getValue() == 0 && npSecond.getValue() == 0) {
            tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_disabled));
            tvStart.setClickable(false);
        } else {
            tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title_second));
            tvStart.setClickable(true);
        }
    }

    /**
     * Restarts a running countdown from a remaining time in seconds; nothing happens unless the
     * bean is counting and the time is positive. reShowCountDown sets that flag and shows the
     * panel without a timer.
     */
    public void resetCountDown(int time) {

        final ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) mbean;

        if (countDownBean.isCounting()) {
            time = time * 1000;
            if (time <= 0) {
                return;
            }
            if (null != countDownTimer) {
                countDownTimer.cancel();
            }
            // The extra 100 ms keeps the first tick on the full second: a few milliseconds pass
            // before onTick, so 90000 ms would floor to 89 s, while 90100 ms still reads 90 s.
            countDownTimer = new ContentCountDownTimer(time + 100, 1000).start();
        }
    }

    /**
     * Same display switch as showCountDown but starts no timer; resetCountDown then supplies the
     * remaining time.
     */
    public void reShowCountDown() {
        ((ContentTypeCountDownBean) mbean).setIsCounting(true);
        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.ty_cancel));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_cancel));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.white));
        tvStart.setClickable(true);

        llNumberpicker.setVisibility(View.GONE);
        llCountDown.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the bean as counting, turns the button into a cancel button, swaps the picker panel
     * for the labels and starts the timer from the current picker values.
     */
    public void showCountDown() {
        ((ContentTypeCountDownBean) mbean).setIsCounting(true);
        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.ty_cancel));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_cancel));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.white));
        tvStart.setClickable(true);

        llNumberpicker.setVisibility(View.GONE);
        llCountDown.setVisibility(View.VISIBLE);

        initCountDown();
    }

    private void initCountDown() {

        // Fills the labels at once, before the timer's first tick.
        tvHour.setText(String.format(Locale.US, "%02d", npHour.getValue()));
        tvMinute.setText(String.format(Locale.US, "%02d", npMinute.getValue()));
        tvSecond.setText(String.format(Locale.US, "%02d", npSecond.getValue()));

        //将时分秒选择器的值转换成秒数
        int hms[] = new int[]{npHour.getValue(), npMinute.getValue(), npSecond.getValue()};
        long secondTotal = TimeTransferUtils.hmsToS(hms);

        // The cascaded caps and floors would clamp the values the ticking timer writes back. With a max of
        // 00:01:30, seconds are capped at 30 while minute is 1, but counting down from there
        // reaches 00:00:59.
        npMinute.setMaxValue(MAX_MINUTE);
        npSecond.setMaxValue(MAX_SECOND);
        npHour.setMinValue(MIN_HOUR_24);
        npMinute.setMinValue(MIN_MINUTE);
        npSecond.setMinValue(MIN_SECOND);

        // Same 100 ms margin as in resetCountDown: 00:01:30 gives 90 s, so a 90100 ms timer
        // ticking every second.
        countDownTimer = new ContentCountDownTimer(secondTotal * 1000 + 100, 1000).start();
    }

    /**
     * Returns to picking with the pickers rebuilt from the bean's stored time rather than from
     * what the timer showed, so after a stop they show the duration that was started.
     */
    public void hideCountDown() {
        ((ContentTypeCountDownBean) mbean).setIsCounting(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;

        final ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) mbean;

        // Rebuilding also restores the cascaded caps and floors that initCountDown widened.
        initCountDowData(countDownBean);

        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.ty_countdown_start));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_start));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title_second));

        // Runs after the colour set above so a zero duration still ends greyed out and
        // unclickable.
        resetStartColor();

        llCountDown.setVisibility(View.GONE);
        llNumberpicker.setVisibility(View.VISIBLE);
    }


    /**
     * Stops any timer so no tick touches the views after the dialog closes, then drops the
     * context; methods that read the context cannot run after this.
     */
    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog mDialog) {
        return mContentView;
    }

    /**
     * Returns an Integer: seconds for countdown types, the unscaled value for number-picker types,
     * and null for any other type.
     */
    @Override
    public Object getData() {
        switch (type) {
            case TYPE_COUNT_DOWN_HM:
                // Seconds are left out, so 01:30 picked gives 5400.
                return TimeTransferUtils.hmsToS(new int[]{npHour.getValue(), npMinute.getValue(), 0});
            case TYPE_COUNT_DOWN:
                return TimeTransferUtils.hmsToS(new int[]{npHour.getValue(), npMinute.getValue(), npSecond.getValue()});
            case TYPE_FOMMATER_NUMBERPICKER:
            case TYPE_NUMBERPICKER:
                ContentTypeNumberPickerBean bean = (ContentTypeNumberPickerBean) mbean;
                // A scale of 1 yields the stored value, not the displayed one: min 10, step 5,
                // index 5 returns 35 even when 3.5 is shown.
                return (int) getShowValue(bean,npHour.getValue(),1);
            default:
                return null;
        }
    }

    /**
     * Inner class so each tick can write straight to this manager's labels and pickers.
     */
    public class ContentCountDownTimer extends CountDownTimer {
        public ContentCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining milliseconds floored to whole seconds, e.g. 90090 ms gives 90 s, shown as
            // 00:01:30.
            int timeS = (int) (millisUntilFinished / 1000);
            int timeHMS[] = TimeTransferUtils.sToHms(timeS);
            int hour = timeHMS[0];
            int minute = timeHMS[1];
            int second = timeHMS[2];
            tvHour.setText(String.format(Locale.US, "%02d", hour));
            tvMinute.setText(String.format(Locale.US, "%02d", minute));
            tvSecond.setText(String.format(Locale.US, "%02d", second));
            npHour.setValue(hour);
            npMinute.setValue(minute);
            npSecond.setValue(second);
        }

        @Override
        public void onFinish() {

            ((ContentTypeCountDownBean) mbean).setTime(TimeTransferUtils.hmsToS(new int[]{0, 0, 0}));

            // The bean's time was just set to zero, so hideCountDown rebuilds the pickers from
            // zero seconds rather than from the duration that was started.
            hideCountDown();
        }
    }

}
