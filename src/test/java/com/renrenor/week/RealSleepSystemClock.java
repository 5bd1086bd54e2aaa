package com.renrenor.week;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock for the host: sleep really waits, as on a device, so that the app's background loops
 * (the banner's auto-scroll) don't spin; the app's clock still goes on with the main looper.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepSystemClock extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// SystemClock.sleep declares no InterruptedException, so the interrupt flag is
			// restored for the caller to see.
			Thread.currentThread().interrupt();
		}
	}
}
