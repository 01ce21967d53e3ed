/*
 * Passes the checker's answer back to a waiting CheckTask: each method stores a status code (0
 * empty, 1 failure, 2 loaded) in the owner, then counts down the latch to wake its thread.
 */
package com.calvotro.task;

import com.calvotro.check.CheckCallback;
import com.calvotro.check.CheckResult;

import java.util.concurrent.CountDownLatch;

class LoadCallback implements CheckCallback {

    final CheckTask owner;
    final CountDownLatch doneLatch;

    LoadCallback(CheckTask owner, CountDownLatch doneLatch) {
        this.owner = owner;
        this.doneLatch = doneLatch;
    }

    @Override
    public void onEmpty() {
        // empty status code
        owner.status = 0;
        doneLatch.countDown();
    }

    @Override
    public void onFailure() {
        // failure status code
        owner.status = 1;
        doneLatch.countDown();
    }

    @Override
    public void onLoaded(CheckResult result) {
        // loaded status code
        owner.status = 2;
        // The result is set before countDown, so the woken task already sees it.
        owner.result = result;
        doneLatch.countDown();
    }
}
