package com.tuya.smart.asynclib.rx.functions;

import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;

/**
 * A source that computes one value when attached and pushes it to the observer (if any).
 */
public abstract class Call<T> implements OnAttach<T> {

    public abstract T call();

    @Override
    public void attach(Observer<? super T> observer) {
        T value = call();
        if (null != observer) {
            observer.push(value);
        }
    }
}
