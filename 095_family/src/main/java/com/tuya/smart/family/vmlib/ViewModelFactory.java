/*
 * Keeps one process-wide view model factory, built on first use. Every family view model is
 * created through it, which passes the application to their constructors.
 */
package com.tuya.smart.family.vmlib;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Makes the family view models, which take the application in their constructor.
 */
public class ViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    private static volatile ViewModelFactory sInstance;

    /**
     * Only the application passed on the first call is kept. Arguments passed on later calls are
     * ignored.
     */
    public static ViewModelFactory getInstance(Application application) {
        if (sInstance == null) {
            // The second null check inside the lock stops two threads from each building an
            // instance. The volatile field makes the finished instance visible to other threads.
            synchronized (ViewModelFactory.class) {
                if (sInstance == null) {
                    sInstance = new ViewModelFactory(application);
                }
            }
        }
        return sInstance;
    }

    private ViewModelFactory(@NonNull Application application) {
        super(application);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Hands the work to AndroidViewModelFactory, which gives AndroidViewModel subclasses the
        // application constructor and other classes the no-argument constructor.
        return super.create(modelClass);
    }
}
