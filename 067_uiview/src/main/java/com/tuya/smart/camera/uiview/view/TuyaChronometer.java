/*
 * A TextView that counts whole seconds while started and shows the elapsed time. start subscribes
 * to a one-second RxJava interval, with ticks delivered on the main thread, and each tick rewrites
 * the text. stop and reset dispose that subscription and put the display back to 00:00.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class TuyaChronometer extends AppCompatTextView {

    /**
     * Elapsed seconds. start does not clear it, so calling start again continues the count.
     */
    private int mCurrentSecond = 0;
    private String hours;
    private String minutes;
    private String seconds;

    private Disposable mDisposable;

    public TuyaChronometer(Context context) {
        super(context);
    }

    public TuyaChronometer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(){
        // Disposes any running timer first, so repeated starts don't stack up several tick
        // streams.
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        mDisposable = Observable
                .interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mCurrentSecond++;
                        // For example, 3725 seconds gives hour 1, minute 2, second 5, shown as
                        // 01:02:05; 125 seconds gives 02:05.
                        int hour = mCurrentSecond / (60 * 60);
                        int minute = mCurrentSecond % (60 * 60) / 60;
                        int second = mCurrentSecond % 60;

                        if (second < 10) {
                            seconds = "0" + second;
                        } else {
                            seconds = String.valueOf(second);
                        }

                        if (minute < 10) {
                            minutes = "0" + minute;
                        } else {
                            minutes = String.valueOf(minute);
                        }

                        if (hour < 10) {
                            hours = "0" + hour;
                        } else {
                            hours = String.valueOf(hour);
                        }

                        // Hours appear only from one hour on; before that the format is
                        // minutes:seconds.
                        if (hour == 0) {
                            TuyaChronometer.this.setText(String.format("%s:%s", minutes, seconds));
                        } else {
                            TuyaChronometer.this.setText(String.format("%s:%s:%s", hours, minutes, seconds));
                        }

                    }
                }, new Consumer<Throwable>() {
                    // Errors from the interval are ignored.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    public void stop(){
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        // Clears the count, so a later start begins again from zero.
        mCurrentSecond = 0;
        TuyaChronometer.this.setText("00:00");
    }

    public void reset(){
        mCurrentSecond = 0;
        TuyaChronometer.this.setText("00:00");
        // Ends in the same state as stop.
        stop();
    }

}
