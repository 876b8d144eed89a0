// Stand-in for AsyncJob (background and main-thread jobs; not served here): a background job runs
// on a shared thread pool, a main-thread job is posted to the main looper.
package com.arasthel.asyncjob;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AsyncJob {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AsyncJob() {}

    public interface OnBackgroundJob {
        void doOnBackground();
    }

    public interface OnMainThreadJob {
        void doInUIThread();
    }

    public static void doInBackground(OnBackgroundJob job) {
        POOL.execute(job::doOnBackground);
    }

    public static void doOnMainThread(OnMainThreadJob job) {
        MAIN.post(job::doInUIThread);
    }
}
