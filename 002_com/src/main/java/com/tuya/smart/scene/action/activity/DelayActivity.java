/*
 * Lets the user pick a delay in hours, minutes and seconds of at most 5 hours, and hands it to
 * DelayActionPresenter. setupPickers sets ranges, formatters and a 1-minute default, then creates
 * the presenter. showDelayTime is the view callback that fills in the pickers. The save button
 * refuses an all-zero delay with a custom toast; otherwise it saves the delay and closes the
 * screen.
 */
package com.tuya.smart.scene.action.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.scene.R;
import com.tuya.smart.scene.action.view.IDelayView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.utils.DensityUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.Locale;

import unnamed.DelayActionPresenter;

/**
 * 延迟任务
 */
public class DelayActivity extends BaseActivity implements IDelayView {

    public DelayActionPresenter presenter;

    public NumberPicker hourPicker;
    public NumberPicker minutePicker;
    public NumberPicker secondPicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_delay);
        initToolbar();
        initRightButton();
        setTitle(R.string.scene_delay);
        setDisplayHomeAsUpEnabled();
        initPickers();
        setupPickers();
    }

    @Override
    public String getPageName() {
        return DelayActivity.class.getName();
    }

    @Override
    public void showDelayTime(int delayH, int delayM, int delayS) {
        // Follows the hour listener's rule: at 5 hours the minute and second maximums become 0,
        // set before the values so 5:00:00 is the only reachable time. Lower hours leave the
        // maximums as they are.
        if (delayH == 5) {
            minutePicker.setMaxValue(0);
            secondPicker.setMaxValue(0);
        }
        hourPicker.setValue(delayH);
        minutePicker.setValue(delayM);
        secondPicker.setValue(delayS);
    }

    public final void initRightButton() {
        TextView rightButton = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values at zero means no delay. The custom toast is placed from the top
                // at half the display height minus 120dp in pixels, e.g. 960px less 120dp on a
                // 1920px-tall display.
                if (hourPicker.getValue() == 0 && secondPicker.getValue() == 0 && minutePicker.getValue() == 0) {
                    View view = LayoutInflater.from(DelayActivity.this).inflate(R.layout.scene_view_toast, null);
                    TextView textView = (TextView) view.findViewById(R.id.tv_suc);
                    textView.setText(getString(R.string.scene_delay_not_zero));
                    Toast toast = new Toast(DelayActivity.this);
                    ToastNougat.hook(toast);
                    WindowManager wdm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    // Without a window manager no toast appears, but the save is still refused by
                    // the return below.
                    if (wdm != null) {
                        toast.setGravity(Gravity.TOP, 0, wdm.getDefaultDisplay().getHeight() / 2 - DensityUtil.dip2px(DelayActivity.this, 120));
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(view);
                        toast.show();
                    }
                    return;
                }
                // The values are read only after validation. The presenter saves them, then finish
                // closes this screen.
                int hour = hourPicker.getValue();
                int minute = minutePicker.getValue();
                int second = secondPicker.getValue();
                presenter.saveDelay(hour, minute, second);
                finish();
            }
        });
        rightButton.setText(getString(R.string.next));
        rightButton.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    public final void initPickers() {
        hourPicker = (NumberPicker) findViewById(R.id.np_hour);
        minutePicker = (NumberPicker) findViewById(R.id.np_minute);
        secondPicker = (NumberPicker) findViewById(R.id.np_second);
    }

    public final void setupPickers() {
        hourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.valueOf(value);
            }
        });
        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        secondPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        // Hours run from 0 to 5. Picking 5 collapses the minute and second maximums to 0, and any
        // lower hour restores 59. So 5h00m00s is the longest delay and, e.g., 4h59m59s the longest
        // below it.
        hourPicker.setMaxValue(5);
        hourPicker.setMinValue(0);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == 5) {
                    minutePicker.setMaxValue(0);
                    secondPicker.setMaxValue(0);
                } else {
                    minutePicker.setMaxValue(59);
                    secondPicker.setMaxValue(59);
                }
            }
        });

        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(59);

        // The 1-minute default lets an untouched screen pass the zero check. It is set before the
        // presenter exists, so any value the presenter later applies through showDelayTime
        // replaces it.
        minutePicker.setValue(1);
        presenter = new DelayActionPresenter(this, this);
    }
}
