/*
 * Lets exactly one caller run its block for the whole process. The lock makes the check and the
 * set of executed one step, and the block runs after the lock is released. A block that throws is
 * still counted as run.
 */
package com.ai.aigc_avatars.iap;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OnceRunner {
    public static final OnceRunner INSTANCE = new OnceRunner();

    private static final AtomicBoolean executed = new AtomicBoolean(false);
    private static final ReentrantLock lock = new ReentrantLock();

    private OnceRunner() { }

    // Invokes the block only on the first call; later calls return immediately.
    public final void runOnce(AttributionManager.AttributionState param,
                              Function1<? super AttributionManager.AttributionState, Unit> block) {
        lock.lock();
        try {
            // Concurrent callers are serialized here; only the first sees false. Example: with two
            // threads, one runs its block with its own param and the other returns.
            if (executed.get()) return;
            executed.compareAndSet(false, true);
        } finally {
            lock.unlock();
        }

        // Runs outside the lock, so a slow block doesn't hold up callers that are only returning.
        block.invoke(param);
    }
}
