/*
 * Builds lazy, push-based pipelines: each operator wraps the current OnAttach in a new one and
 * returns a new Async, so nothing runs until finish calls attach on the outermost wrapper. Control
 * then moves inward to the source, possibly hopping threads in actionOn or being stopped by
 * lifecycle and disposable wrappers. Values pushed by the source travel back outward through the
 * observers that map, nextOn and the disposable checks wrap around the caller's observer. Static
 * helpers also create named threads and Handlers on new HandlerThreads.
 */
package com.tuya.smart.asynclib;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.lifecycle.Lifecycle;

import com.tuya.smart.asynclib.rx.Attaches.AttachDisposable;
import com.tuya.smart.asynclib.rx.Attaches.LifecycleAttachDisposable;
import com.tuya.smart.asynclib.rx.Attaches.Promise;
import com.tuya.smart.asynclib.rx.Observer;
import com.tuya.smart.asynclib.rx.OnAttach;
import com.tuya.smart.asynclib.rx.functions.Action;
import com.tuya.smart.asynclib.rx.functions.Call;
import com.tuya.smart.asynclib.rx.functions.IFun;
import com.tuya.smart.asynclib.rx.observers.WrapThread;
import com.tuya.smart.asynclib.schedulers.CustomThreadFactory;
import com.tuya.smart.asynclib.schedulers.HandlerFactory;
import com.tuya.smart.asynclib.schedulers.Scheduler;

public final class Async<T> {

    /**
     * Source or outermost wrapper of the chain; operators only read it and the shown code assigns
     * it only in the constructor, so one Async can feed several independent pipelines.
     */
    protected OnAttach<T> onAttach;

    private Async(OnAttach<T> attach) {
        this.onAttach = attach;
    }

    static <T> Async<T> create(OnAttach<T> onAttach) {
        return new Async<>(onAttach);
    }

    /**
     * Builds through a fresh CustomThreadFactory, so the thread is a daemon, its priority is
     * clamped to 1..10 and its name gets a counter that starts anew each call, for example
     * "worker" becomes "worker-1".
     */
    public static Thread newThread(String threadName, Runnable runnable, int priority, boolean start) {
        if (TextUtils.isEmpty(threadName)) {
            throw new IllegalArgumentException("threadName cannot be empty");
        }
        if (runnable == null) {
            throw new IllegalArgumentException("runnable cannot be null");
        }
        Thread thread = new CustomThreadFactory(threadName, priority).newThread(runnable);
        if (start) {
            thread.start();
        }
        return thread;
    }

    public static Thread newThread(String threadName, Runnable runnable) {

        // Returns an unstarted thread, so the caller must call start().
        return newThread(threadName, runnable, Thread.NORM_PRIORITY, false);
    }

    public static Handler createThreadHandler(String threadName) {
        return createThreadHandler(threadName, new HandlerFactory() {
            @Override
            public Handler createHandler(Looper looper) {
                return new Handler(looper);
            }
        });
    }

    /**
     * 返回一个线程中的handler
     *
     * @param threadName 线程名
     * @param factory    handler工厂
     * @return 线程中的handler
     */
    public static Handler createThreadHandler(String threadName, HandlerFactory factory) {
        if (TextUtils.isEmpty(threadName)) {
            throw new IllegalArgumentException("threadName cannot be empty");
        }

        // The caller owns this thread; it keeps running until its Looper is quit, for example
        // through handler.getLooper().quit().
        HandlerThread ht = new HandlerThread(threadName);
        // Starting first matters because HandlerThread.getLooper waits for the started thread to
        // prepare its Looper.
        ht.start();
        return factory.createHandler(ht.getLooper());
    }

    public static <T> Async<T> just(final T t) {

        return new Async<>(new OnAttach<T>() {
            @Override
            public void attach(Observer<? super T> observer) {
                // finish() attaches a null observer, and then the value is dropped; otherwise it
                // is pushed once per attach, on the attaching thread.
                if (null != observer) {
                    observer.push(t);
                }
            }
        });
    }

    public static <T> Async<T> action(Promise<T> r) {

        // Promise, Action and Call are each accepted as an OnAttach and become the chain's source
        // unchanged.
        return Async.create(r);
    }

    public static <T> Async<T> action(Action<T> r) {

        return Async.create(r);
    }

    public static <T> Async<T> action(Call<T> call) {

        return Async.create(call);
    }

    public Async<T> actionOn(final Scheduler scheduler) {
        final OnAttach<T> before = this.onAttach;

        OnAttach<T> actionThread = new AttachDisposable<T>(before) {

            @Override
            protected void onAttach(final Observer<? super T> observer) {
                // When downstream attaches, the upstream attach runs inside scheduler.execute, so
                // the source's work and any pushes it makes synchronously leave the calling
                // thread.
                scheduler.execute(new Runnable() {
                    @Override
                    public void run() {
                        before.attach(observer);
                    }
                });
            }
        };

        return Async.create(actionThread);
    }

    public Async<T> nextOn(final Scheduler scheduler) {
        final OnAttach<T> before = this.onAttach;

        OnAttach<T> nextThread = new AttachDisposable<T>(before) {

            @Override
            protected void onAttach(Observer<? super T> observer) {
                // Unlike actionOn, the upstream attach stays on the calling thread; only the
                // observer handed upstream is replaced by a WrapThread built with the scheduler.
                before.attach(new WrapThread<>(observer, scheduler));
            }
        };

        return Async.create(nextThread);
    }

    public void directDoOn(Scheduler scheduler) {
        // Runs the chain for its side effects with a null observer, so no result is delivered.
        actionOn(scheduler).finish();
    }

    @MainThread
    public Async<T> lifecycle(Lifecycle lifecycle) {
        final OnAttach<T> parent = this.onAttach;

        // The constructor registers a lifecycle observer, hence the main-thread rule; after
        // ON_DESTROY this wrapper skips new attaches and drops pushes, and wrappers added later
        // see it through isDisposed.
        OnAttach<T> lifecycleAttach = new LifecycleAttachDisposable<>(parent, lifecycle);

        return Async.create(lifecycleAttach);
    }

    public <R> Async<R> map(final IFun<? super T, ? extends R> fun) {
        final OnAttach<T> parent = this.onAttach;
        OnAttach<R> next = new AttachDisposable<R>(parent) {

            @Override
            protected void onAttach(final Observer<? super R> observer) {
                Observer<T> lift = new Observer<T>() {
                    @Override
                    public void push(T o) {
                        // fun runs on whichever thread upstream pushes on, and an exception from
                        // it reaches that pusher; for example just(2).map(x -> x * 10) pushes 20.
                        R result = fun.call(o);
                        observer.push(result);
                    }
                };

                parent.attach(lift);
            }
        };

        return Async.create(next);
    }

    /**
     * do finish
     *
     * @param observer 回调
     */
    public void finish(Observer<T> observer) {

        // With no source set this does nothing.
        if (null != onAttach) {
            onAttach.attach(observer);
        }

    }

    public void finish() {
        if (null != onAttach) {
            onAttach.attach(null);
        }
    }
}
