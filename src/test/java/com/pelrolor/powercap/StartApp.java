package com.pelrolor.powercap;

import com.pelrolor.powercap.activity.PowerCapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host (README): PowerCapActivity under Robolectric, with the portal
 * stand-in running and a SIM and a mobile connection on the device, and prints its screen.
 * Its name does not end in Test, so only `mvn -q test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Harness.device(true, "MOBILE");
		PowerCapActivity activity = Harness.start();
		System.out.println("---- screen ----");
		for (String text : Harness.screen(activity)) {
			System.out.println(text);
		}
		String dialog = Harness.dialog();
		if (dialog != null) {
			System.out.println("---- dialog ----");
			System.out.println(dialog);
		}
	}
}
