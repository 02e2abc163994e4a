/*
 * Cancellation point tied to a Lifecycle. The AtomicBoolean value itself is the disposed flag;
 * dispose() and the ON_DESTROY event both set it once, and nothing in this class clears it. attach
 * skips a disposed chain and otherwise wraps the observer so each push re-checks the flag.
 * Wrappers built on top read it through isDisposed.
 */
package com.tuya.smart.asynclib.rx.Attaches;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tuya.smart.asynclib.rx.Disposable;
import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;
import com.tuya.smart.asynclib.rx.observers.ObserverDisposable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 随Lifecycle销毁而取消的attach
 */
public class LifecycleAttachDisposable<T> extends AtomicBoolean implements OnAttach<T>, Disposable {


    protected OnAttach parent;

    public LifecycleAttachDisposable(OnAttach parent, Lifecycle lifecycle) {
        this.parent = parent;
        // eventObserver is already set here: field initializers run before the constructor body,
        // whatever their position in the class.
        lifecycle.addObserver(eventObserver);
    }

    @Override
    public void dispose() {
        // One-way switch: a second call, or a call after ON_DESTROY, changes nothing.
        compareAndSet(false, true);
    }

    @Override
    public boolean isDisposed() {
        return get();
    }

    @Override
    public void attach(final Observer<? super T> observer) {
        if (!get()) {
            // The wrapper re-reads the flag per push, so values arriving after destruction are
            // dropped.
            parent.attach(new ObserverDisposable<T>(this) {
                @Override
                protected void onPush(T t) {
                    observer.push(t);
                }
            });
        }
    }

    private LifecycleEventObserver eventObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Same flag as dispose(), so destruction and manual disposal are equivalent.
                compareAndSet(false, true);
            }
        }
    };

}
