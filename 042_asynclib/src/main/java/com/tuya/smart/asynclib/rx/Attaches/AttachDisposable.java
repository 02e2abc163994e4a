/*
 * Base for operator wrappers that respect upstream cancellation. If the upstream OnAttach is also
 * a Disposable, its state is read on every check: attach is skipped once it is disposed, and a
 * cancellation that comes after attach is caught by filtering each push through an
 * ObserverDisposable. Subclasses supply only the wiring in onAttach.
 */
package com.tuya.smart.asynclib.rx.Attaches;

import com.tuya.smart.asynclib.rx.Disposable;
import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;
import com.tuya.smart.asynclib.rx.observers.ObserverDisposable;

/**
 * observe或者attack可删除的
 */
public abstract class AttachDisposable<T> implements OnAttach<T>, Disposable {


    private OnAttach parent;

    private Disposable disposable;

    public AttachDisposable(OnAttach parent) {
        this.parent = parent;
        // Null when the upstream cannot be cancelled; attach then passes the observer through
        // without a push filter.
        this.disposable = parent instanceof Disposable ? (Disposable) parent : null;
    }

    @Override
    public void dispose() {

    }

    @Override
    public boolean isDisposed() {

        // 如果没有继承这个Disposable，则默认没有取消
        return disposable == null ? false : disposable.isDisposed();
    }

    @Override
    public final void attach(final Observer<? super T> observer) {

        if (!isDisposed()) {
            if (disposable == null) {
                onAttach(observer);
            } else {
                // 上级有删除方法的时候，需要用Observer删除来控制是否回调
                ObserverDisposable<T> od = new ObserverDisposable<T>(this) {
                    @Override
                    protected void onPush(T t) {
                        observer.push(t);
                    }
                };
                onAttach(od);
            }
        }
    }

    protected abstract void onAttach(Observer<? super T> observer);
}
