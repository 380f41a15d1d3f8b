/*
 * Base class for the game tests. start() marks external storage as mounted, then builds the game
 * activity through its full setup (create, start, resume). waitFor lets worker threads and the
 * main looper take turns until a condition holds. Each start() makes a new activity, but game's
 * static fields carry over from earlier starts and tests.
 */
package com.solletor.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Starts the game as Android does, with the device's external storage mounted. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {

	static game start() {
		// Set before setup so the activity already sees mounted storage while it starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Robolectric.buildActivity(game.class).setup().get();
	}

	/** Runs the main looper until the condition holds: the jobs hand over from their own threads. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 250 rounds of 20 ms, about 5 s in all. Sleeping lets the jobs' threads run, and
		// idling runs what they posted to the main looper.
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition still does not hold after the last round.
		assertTrue(condition.getAsBoolean());
	}
}
