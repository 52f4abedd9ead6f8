/*
 * Checks the condition before each round, so it returns without running the looper if the
 * condition already holds. Otherwise each round fails with "timed out" once the deadline passes,
 * sleeps 20 ms to let other threads work, then runs all due main-looper tasks.
 */
package com.jalletix.overseas.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper while network threads answer, until the condition holds (10 s at most). */
final class Pump {

    static void pumpUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
