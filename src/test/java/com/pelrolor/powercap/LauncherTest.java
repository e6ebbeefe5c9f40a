/*
 * Robolectric tests of the start-up menu and its More and Exit rows, run against PortalServer
 * after Harness.device has set up the SIM and the network. The last test starts TestActivity
 * directly, without that setup.
 */
package com.pelrolor.powercap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelrolor.powercap.activity.PowerCapActivity;
import com.pelrolor.powercap.test.SecondActivity;
import com.pelrolor.powercap.test.TestActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.PortalServer;

/** Start and menu, More, Exit, TestActivity. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void startShowsTheMenuFromThePortalCatalogue() throws Exception {
		Harness.device(true, "MOBILE");
		PowerCapActivity activity = Harness.start();

		// The screen reads in order header, description, menu rows, footer; with no licence, all
		// purchase options are listed.
		assertEquals(Arrays.asList("Gamevista", "Free Trials are over.", "Free Trial", "Buy Full Game",
				"Weekly Pass", "Buy by SMS", "More Game", "Exit", "2015 copyright year"), Harness.screen(activity));
		// Start sends exactly one permanent-licence request, carrying game id, SIM operator and
		// network type, and one licence request.
		List<String> perm = PortalServer.requests("/pcw/api/getPermLicense");
		assertEquals(1, perm.size());
		Map<String, String> params = PortalServer.params(perm.get(0));
		assertEquals("4430", params.get("gameid"));
		assertEquals(Harness.SIM_OPERATOR, params.get("so"));
		assertEquals("MOBILE", params.get("nt"));
		assertEquals(1, PortalServer.requests("/pcw/api/getLicense").size());
	}

	@Test
	public void startWithoutSimSaysSo() throws Exception {
		// Without a ready SIM, no portal request is made, and only More Game and Exit remain.
		Harness.device(false, "MOBILE");
		PowerCapActivity activity = Harness.start();

		assertEquals(Arrays.asList("Gamevista", "No SIM card found!", "More Game", "Exit", "2015 copyright year"),
				Harness.screen(activity));
		assertTrue(PortalServer.requests("/pcw/api/").isEmpty());
	}

	@Test
	public void startWithoutConnectionAsksForMobileData() throws Exception {
		// At the default SDK level, having no network only shows a message; unlike the KitKat
		// start in BillingTest, it offers no network dialog.
		Harness.device(true, null);
		PowerCapActivity activity = Harness.start();

		assertEquals(Arrays.asList("Gamevista", "Please enable Mobile Data on your device", "More Game", "Exit",
				"2015 copyright year"), Harness.screen(activity));
		assertTrue(PortalServer.requests("/pcw/api/").isEmpty());
	}

	@Test
	public void moreOpensTheLinkInABrowserChooser() throws Exception {
		Harness.device(true, "MOBILE");
		PowerCapActivity activity = Harness.start();

		Harness.click(activity, "More Game");

		// More opens a chooser whose wrapped view intent carries the model's more link.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(activity.powerCapModel.getMoreLink(), view.getDataString());
	}

	@Test
	public void exitFinishes() throws Exception {
		Harness.device(true, "MOBILE");
		PowerCapActivity activity = Harness.start();

		Harness.click(activity, "Exit");

		assertTrue(activity.isFinishing());
	}

	@Test
	public void testActivityOpensSecondActivity() {
		// On creation, TestActivity has already started SecondActivity, and that intent is used to
		// build SecondActivity.
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();

		assertEquals(Arrays.asList("Test Activity"), Harness.screen(test));
		Intent next = shadowOf(test).getNextStartedActivity();
		assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
		SecondActivity second = Robolectric.buildActivity(SecondActivity.class, next).setup().get();
		assertEquals(Arrays.asList("Second Activity"), Harness.screen(second));
	}
}
