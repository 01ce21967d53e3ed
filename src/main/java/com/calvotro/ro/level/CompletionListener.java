/*
 * Turns licence check callbacks into data a waiting thread can read: success adds true to the
 * shared set, rejection or error adds false, and every callback counts the latch down once.
 */
package com.calvotro.ro.level;

import com.calvotro.ro.l.LicenceListener;

import java.util.Set;
import java.util.concurrent.CountDownLatch;

class CompletionListener implements LicenceListener {
    final LevelManager owner;
    /**
     * Being a set, it holds at most one true and one false however many callbacks arrive.
     */
    final Set           results;
    final CountDownLatch latch;

    CompletionListener(LevelManager owner, Set results, CountDownLatch latch) {
        this.owner = owner;
        this.results = results;
        this.latch = latch;
    }

    /**
     * @see com.calvotro.ro.l.LicenceListener#onSuccess()
     */
    @Override
    public void onSuccess() {
        results.add(true);
        latch.countDown();

    }

    /**
     * @see com.calvotro.ro.l.LicenceListener#onRejected()
     */
    @Override
    public void onRejected() {
        results.add(false);
        latch.countDown();

    }

    /**
     * @see com.calvotro.ro.l.LicenceListener#onError(java.lang.String)
     */
    @Override
    public void onError(String message) {
        results.add(false);
        latch.countDown();
    }
}
