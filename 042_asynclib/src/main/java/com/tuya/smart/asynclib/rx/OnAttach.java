package com.tuya.smart.asynclib.rx;

/**
 * attach的回调
 */
public interface OnAttach<T> {

    /**
     * 当被观察者订阅发布时触发
     *
     * @param subscriber 观察者
     */
    void attach(Observer<? super T> subscriber);
}
