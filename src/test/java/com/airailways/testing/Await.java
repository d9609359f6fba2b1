/*
 * Polls a condition while running the main looper's queued work, so callbacks posted back by
 * background requests are delivered between checks. toastAfter builds on this to wait for the
 * toast an action causes.
 */
package com.airailways.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowToast;

/** Lets the app's background requests finish: idles the main looper until a condition holds. */
public final class Await {

	private Await() {
	}

	public static void until(BooleanSupplier condition) {
		// The ten-second deadline is checked only after a fresh idle and test, so a condition met
		// on the last pass still succeeds.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not reached in 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and returns without the condition holding, leaving
				// the caller's next assertion to fail.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/** Runs the action and waits until it has shown a new toast. */
	public static void toastAfter(Runnable action) {
		// Counting before the action keeps toasts shown earlier from satisfying the wait.
		int shown = ShadowToast.shownToastCount();
		action.run();
		until(() -> ShadowToast.shownToastCount() > shown);
	}
}
