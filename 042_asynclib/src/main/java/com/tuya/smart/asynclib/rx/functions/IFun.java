package com.tuya.smart.asynclib.rx.functions;

/**
 * A generic function interface.
 * 一个一般的数据处理接口
 *
 * @param <T> the first value type
 * @param <R> the second value type
 */
public interface IFun<T, R> {
    /**
     * @param t the first value
     * @return the result of type R for the first argument
     */
    R call(T t);
}
