/*
 * Cancellation contract: dispose marks work as cancelled and isDisposed reports it to later
 * checks.
 */
package com.tuya.smart.asynclib.rx;

/**
 * 可删除的
 */
public interface Disposable {


    void dispose();


    boolean isDisposed();

}
