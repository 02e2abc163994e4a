/*
 * Observer that forwards each push to onPush only while its Disposable reports not disposed, with
 * no filtering when that Disposable is null.
 */
package com.tuya.smart.asynclib.rx.observers;

import com.tuya.smart.asynclib.rx.Disposable;
import com.tuya.smart.asynclib.rx.Observer;

/**
 * 删除了，就不再回执
 */
public abstract class ObserverDisposable<T> implements Observer<T> {


    protected Disposable disposable;


    public ObserverDisposable(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    final public void push(T t) {

        // Checked on every push rather than once, so a cancellation between two pushes stops the
        // second.
        if (null == disposable || !disposable.isDisposed()) {
            onPush(t);
        }
    }

    protected abstract void onPush(T t);
}
