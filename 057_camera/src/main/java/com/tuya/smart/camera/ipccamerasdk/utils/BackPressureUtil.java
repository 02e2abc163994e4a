/*
 * Turns repeated calls into throttled callbacks. action builds an RxJava Observable and hands the
 * caller a DoubleClickAction whose doubleClick pushes an item into it. Only the first item of each
 * 500 ms window reaches ICallback.onCallback. The caller keeps the DoubleClickAction and calls
 * destroy to end the stream.
 */
package com.tuya.smart.camera.ipccamerasdk.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * @link Observable 背压
 * @link throttleFirst 防双击
 */
public final class BackPressureUtil {

    public static void action(final ICallback callback) {
        final DoubleClickAction emitter = new DoubleClickAction();
        // Subscription happens inside this call, so onSubscribe runs before action returns, but
        // the disposable is set only afterwards. A destroy made from inside onSubscribe therefore
        // finds no disposable and does nothing.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                emitter.setEmitter(e);
                callback.onSubscribe(emitter);
            }
        }).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // Runs on the thread that called doubleClick.
                callback.onCallback();
            }
        });
        emitter.setDisposable(disposable);
    }

    public static class DoubleClickAction {

        public ObservableEmitter mEmitter;
        public Disposable mDisposable;

        public void setEmitter(ObservableEmitter mEmitter) {
            this.mEmitter = mEmitter;
        }

        public void setDisposable(Disposable mDisposable) {
            this.mDisposable = mDisposable;
        }

        public void doubleClick() {
            // Before the subscription has stored an emitter this is a no-op; after destroy the
            // disposed emitter drops the item.
            if (mEmitter != null) {
                mEmitter.onNext(1);
            }
        }

        public void destroy() {
            if (mDisposable != null) {
                mDisposable.dispose();
            }
        }
    }

    public interface ICallback {

        void onSubscribe(DoubleClickAction doubleClickAction);

        void onCallback();

    }
}
