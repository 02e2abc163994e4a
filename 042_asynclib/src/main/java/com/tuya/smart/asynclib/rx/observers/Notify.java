/*
 * Adapts an Observer to a no-argument callback: every pushed value, null included, is discarded
 * and notice() is called.
 */
package com.tuya.smart.asynclib.rx.observers;

import com.tuya.smart.asynclib.rx.Observer;

public abstract class Notify implements Observer<Object> {

    @Override
    public void push(Object o) {
        notice();
    }

    abstract public void notice();
}
