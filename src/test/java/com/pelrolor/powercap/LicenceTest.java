package com.pelrolor.powercap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.pelrolor.powercap.activity.PowerCapActivity;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import standin.PortalServer;

/** Free trial, paid play, network change, re-initialisation, offline update, trial timer. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

	@After
	public void removeLicence() {
		Harness.PERM_FILE.delete();
	}

	@Test
	public void freeTrialCountsDownTellsThePortalAndStartsTheGame() throws Exception {
		Harness.device(true, "MOBILE");
		Harness.prefs("TempLicence").edit().putInt("noOfTrails", 2).commit();
		PowerCapActivity activity = Harness.start();
		assertEquals("You have 2 free trial(s) left", Harness.screen(activity).get(1));

		Harness.click(activity, "Free Trial");

		assertEquals("You have 1 free trial(s) left", Harness.screen(activity).get(1));
		assertEquals(1, Harness.prefs("TempLicence").getInt("noOfTrails", -1));
		Map<String, String> update = PortalServer.params(PortalServer.requests("/pcw/api/updateLicense").get(0));
		assertEquals("1", update.get("no_of_trials"));
		assertEquals("Y", update.get("trails"));
		IntentForResult game = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.velrera.zombie.Zombie", game.intent.getComponent().getClassName());
		assertEquals(1000, game.requestCode);
	}

	@Test
	public void noTrialsLeftSaysTheyAreOver() throws Exception {
		Harness.device(true, "MOBILE");
		PowerCapActivity activity = Harness.start();

		Harness.click(activity, "Free Trial");

		assertEquals("Free Trials are over.", Harness.dialog());
		assertTrue(PortalServer.requests("/pcw/api/updateLicense").isEmpty());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void paidPlayCountsDownTellsThePortalThenPlaysAreOver() throws Exception {
		Harness.device(true, "MOBILE");
		Harness.permanentLicence(1);
		PowerCapActivity activity = Harness.start();
		assertEquals(Arrays.asList("Gamevista", "You have 1 play(s) left", "Play", "More Game", "Exit",
				"2015 copyright year"), Harness.screen(activity));
		connectivityChange(activity);

		Harness.click(activity, "Play");

		assertEquals(0, Harness.prefs("PermLicence").getInt("noOfPlays", -1));
		Map<String, String> update = PortalServer.params(PortalServer.requests("/pcw/api/updateLicense").get(0));
		assertEquals("0", update.get("no_of_plays"));
		assertEquals("Y", update.get("plays"));
		assertEquals("com.velrera.zombie.Zombie",
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

		Harness.click(activity, "Play");

		assertEquals("Plays are over.", Harness.dialog());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void offlinePlayIsSentWhenTheGameReturnsOnline() throws Exception {
		Harness.device(true, null);
		Harness.permanentLicence(3);
		PowerCapActivity activity = Harness.start();

		Harness.click(activity, "Play");
		assertFalse(Harness.prefs("Update").getBoolean("license", true));
		assertTrue(PortalServer.requests("/pcw/api/").isEmpty());
		gameReturns(activity);
		assertTrue(PortalServer.requests("/pcw/api/offlineUpdation").isEmpty());

		Harness.network("MOBILE");
		connectivityChange(activity);
		Harness.click(activity, "Play");
		gameReturns(activity);

		Map<String, String> offline = PortalServer.params(PortalServer.requests("/pcw/api/offlineUpdation").get(0));
		assertEquals("9002", offline.get("order_id"));
		assertEquals("1", offline.get("no_of_plays"));
		assertTrue(Harness.prefs("Update").getBoolean("license", false));
		assertEquals("You have 1 play(s) left", Harness.screen(activity).get(1));
	}

	@Test
	public void connectionReturningReloadsTheMenuUnlessTheAppMadeTheChange() throws Exception {
		Harness.device(true, null);
		PowerCapActivity activity = Harness.start();
		assertEquals("Please enable Mobile Data on your device", Harness.screen(activity).get(1));

		Harness.network("MOBILE");
		PowerCapActivity.NETWORK_CHANGE_BY_APP = true;
		connectivityChange(activity);
		assertFalse(PowerCapActivity.NETWORK_CHANGE_BY_APP);
		assertTrue(PortalServer.requests("/pcw/api/").isEmpty());

		connectivityChange(activity);
		assertEquals(1, PortalServer.requests("/pcw/api/getLicense").size());
		assertEquals(Arrays.asList("Gamevista", "Free Trials are over.", "Free Trial", "Buy Full Game",
				"Weekly Pass", "Buy by SMS", "More Game", "Exit", "2015 copyright year"), Harness.screen(activity));
	}

	@Test
	public void connectionReturningWhileStoppedReloadsOnResume() throws Exception {
		Harness.device(true, null);
		ActivityController<PowerCapActivity> controller = Robolectric.buildActivity(PowerCapActivity.class).setup();
		Harness.settle();
		controller.pause().stop();

		Harness.network("MOBILE");
		connectivityChange(controller.get());
		assertTrue(PortalServer.requests("/pcw/api/").isEmpty());

		controller.restart().resume();
		Harness.settle();
		assertEquals(1, PortalServer.requests("/pcw/api/getLicense").size());
		assertEquals("Free Trial", Harness.screen(controller.get()).get(2));
	}

	@Test
	public void trialTimerExpiresTheTrialAndClosesTheGame() throws Exception {
		Harness.device(true, "MOBILE");
		Harness.prefs("TempLicence").edit().putInt("noOfTrails", 1).commit();
		PowerCapActivity activity = Harness.start();
		Harness.click(activity, "Free Trial");

		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
			fail("the timer did not close the game");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(Harness.prefs("TempLicence").getBoolean("TimeExpired", false));

		gameReturns(activity);
		assertEquals("Game Trial time has expired!", ShadowToast.getTextOfLatestToast());
		assertFalse(Harness.prefs("TempLicence").getBoolean("TimeExpired", true));
	}

	/** The game started by play() finishes and its result comes back to PowerCapActivity. */
	private static void gameReturns(PowerCapActivity activity) {
		IntentForResult game = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(game.intent, Activity.RESULT_CANCELED, null);
		Harness.settle();
	}

	private static void connectivityChange(PowerCapActivity activity) {
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Harness.settle();
	}
}
