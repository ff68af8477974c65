// Stand-in for Huawei ML Kit image segmentation (no registry serves it): the foreground is computed from
// the bitmap itself, transparent where a pixel matches the image's border colour, opaque elsewhere.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Runs its work on a worker thread; the listeners are called on the main thread. */
public class Task<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception error;

    /**
     * Starts one thread per task; Huawei's Task is abstract and comes from library calls, not from
     * a Callable.
     */
    public Task(final Callable<T> work) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T value = null;
                Exception failure = null;
                try {
                    value = work.call();
                } catch (Exception e) {
                    failure = e;
                }
                final T finalValue = value;
                final Exception finalFailure = failure;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        complete(finalValue, finalFailure);
                    }
                });
            }
        }).start();
    }

    private synchronized void complete(T value, Exception failure) {
        complete = true;
        result = value;
        error = failure;
        for (OnSuccessListener<? super T> listener : successListeners) {
            deliver(listener, null);
        }
        for (OnFailureListener listener : failureListeners) {
            deliver(null, listener);
        }
    }

    private void deliver(OnSuccessListener<? super T> success, OnFailureListener failure) {
        if (error == null && success != null) {
            success.onSuccess(result);
        } else if (error != null && failure != null) {
            failure.onFailure(error);
        }
    }

    /**
     * Only these two listener kinds exist here; Huawei's Task also has getResult, isComplete,
     * isSuccessful and complete listeners.
     */
    public synchronized Task<T> addOnSuccessListener(final OnSuccessListener<? super T> listener) {
        if (complete) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    deliver(listener, null);
                }
            });
        } else {
            successListeners.add(listener);
        }
        return this;
    }

    public synchronized Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (complete) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    deliver(null, listener);
                }
            });
        } else {
            failureListeners.add(listener);
        }
        return this;
    }
}
