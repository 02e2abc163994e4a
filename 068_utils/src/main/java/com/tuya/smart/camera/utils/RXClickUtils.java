/*
 * Guards click handlers against rapid repeat taps in two ways. One clickView runs a callback only
 * if more than 1000 ms have passed since the last accepted click, tracked in one static timestamp
 * shared by every caller. The other wraps a view's clicks in an Observable, throttles them to the
 * first per second and forwards each one to an IRxCallback. It returns a Disposable that stops
 * delivery.
 */
package com.tuya.smart.camera.utils;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public final class RXClickUtils {
    private RXClickUtils() {
    }

    public interface IViewClick {
        void onClick();
    }

    public interface IRxCallback {
        void rxOnClick(View view);
    }


    /**
     * Installs a click listener on the view when subscribed, and this replaces any listener the
     * view already had.
     */
    private static class ViewClickOnSubcribe implements ObservableOnSubscribe<View> {
        private View mView;
        private IRxCallback callback;

        public ViewClickOnSubcribe(View view, IRxCallback callback) {
            mView = view;
            this.callback = callback;
        }

        @Override
        public void subscribe(final ObservableEmitter<View> e) {
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Emits only while the subscription is live and a callback exists, so with a
                    // null callback no click is ever forwarded.
                    if (!e.isDisposed() && callback != null) {
                        e.onNext(v);
                    }
                }
            };
            mView.setOnClickListener(listener);
        }
    }


    private static <T> void checkNotNull(T t) {
        if (t == null) {
            throw new NullPointerException("generic value here is null");
        }
    }

    /**
     * 防止反复点击采用1个手频率点击,单位毫秒
     */
    private static long lastClickTime = 0;

    /**
     * Example: a click accepted at time t blocks a click at t+800 (800 is not above 1000), while
     * one at t+1200 runs and becomes the new timestamp. The window is global, so a click elsewhere
     * within that second is dropped too.
     */
    public static void clickView(IViewClick click) {
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime > 1000) {
            click.onClick();
            lastClickTime = curTime;
        }
    }

    /**
     * clickview rxjava 发射点击event，触发事件
     *
     * @param view
     */
    public static Disposable clickView(@NonNull View view, IRxCallback callback) {
        // A null view throws NullPointerException before any listener is set.
        checkNotNull(view);
        final IRxCallback rxCallback = callback;
        return Observable
                .create(new ViewClickOnSubcribe(view, callback))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<View>() {
                    @Override
                    public void accept(View v) {
                        rxCallback.rxOnClick(v);
                    }
                });
    }
}
