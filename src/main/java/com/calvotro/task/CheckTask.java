/*
 * Runs a RemoteChecker off the main thread and reports its answer through a single CheckCallback.
 * doInBackground starts the check with a LoadCallback. That callback writes status and result into
 * this task and releases a shared latch, while the background thread waits on the latch for up to
 * thirty seconds. onPostExecute then maps the status code to onFailure, onEmpty or onLoaded.
 */
package com.calvotro.task;

import android.content.Context;
import android.os.AsyncTask;

import com.calvotro.check.CheckCallback;
import com.calvotro.check.CheckResult;
import com.calvotro.check.CheckSettings;
import com.calvotro.check.CheckStore;
import com.calvotro.check.RemoteChecker;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CheckTask extends AsyncTask<Void, Void, Integer> {

    private final int codeEmpty = 0;
    private final int codeFail = 1;
    private final int codeLoaded = 2;

    private CheckCallback callback;
    private String packageName;
    private Context context;
    private CheckSettings settings;

    CheckResult result;
    Integer status;

    public CheckTask(Context context, CheckCallback callback,
            String packageName, CheckSettings settings) {
        super();
        this.callback = callback;
        this.packageName = packageName;
        this.context = context;
        this.settings = settings;
    }

    @Override
    protected Integer doInBackground(Void... arg0) {

        // Starting at codeFail means a check that never answers within the wait ends as a failure.
        status = codeFail;
        CountDownLatch doneSignal = new CountDownLatch(1);
        RemoteChecker task = new RemoteChecker(context, new CheckStore(context,
                settings),
                packageName);
        task.check(new LoadCallback(this, doneSignal));

        try {
            doneSignal.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }

        return status;
    }

    @Override
    protected void onPostExecute(Integer status) {
        dispatchResult(status);
    }

    protected void dispatchResult(Integer status) {
        if (callback != null) {
            // These codes must equal the literals 0, 1 and 2 that LoadCallback writes.
            switch (status) {
            case codeFail:
                callback.onFailure();
                break;
            case codeEmpty:
                callback.onEmpty();
                break;
            case codeLoaded:
                callback.onLoaded(result);
            }
        }
    }

}
