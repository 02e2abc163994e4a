package com.tuya.smart.asynclib.rx;

/**
 * 观察者: receives each value the attached source pushes.
 */
public interface Observer<T> {
    void push(T t);
}
