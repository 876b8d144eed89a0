// Stand-in for AsyncJob (com.arasthel.asyncjob, not served here): runs a job on the main thread.
package com.arasthel.asyncjob;

import android.os.Handler;
import android.os.Looper;

public class AsyncJob {
    public interface OnMainThreadJob {
        void doInUIThread();
    }

    public static void doOnMainThread(final OnMainThreadJob job) {
        new Handler(Looper.getMainLooper()).post(job::doInUIThread);
    }
}
