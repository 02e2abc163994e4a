package com.tuya.smart.asynclib.rx.Attaches;

import com.tuya.smart.asynclib.rx.OnAttach;

/**
 * A source that pushes to the observer it is attached with whenever its result is ready.
 */
public interface Promise<T> extends OnAttach<T> {
}
