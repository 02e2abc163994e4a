/*
 * Lets the user pick a delay of hours, minutes and seconds on three number pickers and hands it to
 * DelayPresenter when the toolbar button is tapped. onCreate builds the toolbar, then finds the
 * pickers, then sets their formatters and ranges, and only after that creates the presenter, so
 * anything the presenter pushes back through showTime lands on pickers that are already set up.
 * Picking 5 hours forces the minute and second maximum to 0, which caps the delay at 5:00:00. An
 * all-zero delay is refused with a custom toast and nothing is saved.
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
import com.tuya.smart.scene.action.presenter.DelayPresenter;
import com.tuya.smart.scene.action.view.IDelayView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.utils.DensityUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.Locale;

public class DelayActivity extends BaseActivity implements IDelayView {

    private NumberPicker mNp_hour, mNp_minute, mNp_second;
    private DelayPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_delay);
        initToolbar();
        initMenu();
        setTitle(R.string.scene_delay);
        setDisplayHomeAsUpEnabled();
        initView();
        initData();
    }

    private void initMenu() {
        TextView next = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A delay of 0:00:00 is refused. The handler returns here without saving or
                // finishing, so the user stays on the screen to fix the values.
                if(mNp_hour.getValue() == 0 && mNp_second.getValue() == 0 && mNp_minute.getValue() == 0){
                    LayoutInflater inflater = LayoutInflater.from(DelayActivity.this);
                    View xToastView = inflater.inflate(R.layout.scene_view_toast,null);
                    TextView tv_suc = (TextView) xToastView.findViewById(R.id.tv_suc);
                    tv_suc.setText(getString(R.string.scene_delay_not_zero));
                    Toast familyToast = new Toast(DelayActivity.this);
                    ToastNougat.hook(familyToast);
                    WindowManager windowManager = (WindowManager)
                            getSystemService(Context.WINDOW_SERVICE);
                    if(windowManager != null){
                        // The toast is anchored to the top with an offset of half the screen
                        // height minus 120dp. For example, a 1920 px tall screen at density 3
                        // gives 960 - 360 = 600 px down from the top. If no WindowManager is
                        // returned, no toast is shown, but the save is still refused.
                        int h = windowManager.getDefaultDisplay().getHeight();
                        familyToast.setGravity(Gravity.TOP, 0, (h / 2) - DensityUtil.dip2px(DelayActivity.this,
                                120));
                        familyToast.setDuration(Toast.LENGTH_SHORT);
                        familyToast.setView(xToastView);
                        familyToast.show();
                    }
                    return;
                }
                // The delay is saved first, then the screen closes. The pickers are read at tap
                // time, so they hold the values the user last chose.
                mPresenter.saveDelay(mNp_hour.getValue(), mNp_minute.getValue(), mNp_second.getValue());
                DelayActivity.this.finish();
            }
        });
        next.setText(getString(R.string.next));
        next.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    private void initView() {
        mNp_hour = (NumberPicker) findViewById(R.id.np_hour);
        mNp_minute = (NumberPicker) findViewById(R.id.np_minute);
        mNp_second = (NumberPicker) findViewById(R.id.np_second);
    }

    private void initData() {
        mNp_hour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.valueOf(value);
            }
        });
        mNp_minute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        mNp_second.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        mNp_hour.setMaxValue(5);
        mNp_hour.setMinValue(0);
        mNp_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal,
                                      int newVal) {
                // Choosing hour 5 drops the minute and second maximum to 0, so the longest delay
                // is exactly 5:00:00. Any other hour restores the range 0 to 59.
                if (newVal == 5) {
                    mNp_minute.setMaxValue(0);
                    mNp_second.setMaxValue(0);
                } else {
                    mNp_minute.setMaxValue(59);
                    mNp_second.setMaxValue(59);
                }
            }
        });
        mNp_minute.setMinValue(0);
        mNp_minute.setMaxValue(59);
        mNp_second.setMinValue(0);
        mNp_second.setMaxValue(59);
        // The minute picker starts at 1, so an untouched screen offers a delay of 0:01:00 rather
        // than the refused 0:00:00.
        mNp_minute.setValue(1);
        mPresenter = new DelayPresenter(this, this);
    }

    @Override
    protected String getPageName() {
        return DelayActivity.class.getName();
    }

    @Override
    public void showTime(int hour, int minutes, int seconds) {
        // The cap for hour 5 is applied here, before the values are set, instead of relying on the
        // change listener. This makes sure minute and second get a zero range before they are
        // assigned.
        if(hour == 5){
            mNp_minute.setMaxValue(0);
            mNp_second.setMaxValue(0);
        }
        mNp_hour.setValue(hour);
        mNp_minute.setValue(minutes);
        mNp_second.setValue(seconds);
    }
}
