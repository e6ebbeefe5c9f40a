package com.velrera.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.ads.AdView;
import com.pelrolor.powercap.Harness;
import com.pelrolor.powercap.activity.PowerCapActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The game's start activity, its ad helpers, the more-games screen and MessageBox. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private static final String FIRST = "https://play.google.com/store/apps/details?id=com.example.tiles.first";
	private static final String SECOND = "https://play.google.com/store/apps/details?id=com.example.tiles.second";

	private ActivityController<Zombie> game;

	@After
	public void endGame() {
		if (game != null) {
			game.pause().stop().destroy();
		}
	}

	@Test
	public void freeTrialStartsTheGameWithItsAdHelpers() throws Exception {
		Harness.device(true, "MOBILE");
		Harness.prefs("TempLicence").edit().putInt("noOfTrails", 1).commit();
		PowerCapActivity launcher = Harness.start();
		Harness.click(launcher, "Free Trial");
		Intent intent = shadowOf(launcher).getNextStartedActivityForResult().intent;

		Zombie zombie = startGame(intent);

		assertEquals("Game running", Harness.screen(zombie).get(0));
		AdView banner = banner(zombie);
		assertTrue(banner.isReady());
		assertEquals("chartboost-placeholder-id", ChartBoostActivity.getAppId());

		game.pause().stop().destroy();
		game = null;
		assertFalse(banner.isReady());
	}

	@Test
	public void admobBannerClosesComesBackAndMoves() throws Exception {
		Zombie zombie = startGame(null);
		AdView banner = banner(zombie);
		ImageButton close = (ImageButton) banner.getChildAt(1);
		assertEquals("admob-placeholder-id", AdmobActivity.getAppId());
		assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertEquals(View.GONE, close.getVisibility());

		AdmobActivity.showCloseButton();
		idle();
		assertEquals(View.VISIBLE, close.getVisibility());
		AdmobActivity.hitCloseButton();
		idle();
		assertEquals(View.GONE, close.getVisibility());

		AdmobActivity.setSpaceTime(1);
		close.performClick();
		idle();
		assertNull(banner.getParent());
		long deadline = System.currentTimeMillis() + 10000;
		while (banner.getParent() == null && System.currentTimeMillis() < deadline) {
			idle();
		}
		assertTrue(banner.getParent() != null);
		assertEquals(View.VISIBLE, close.getVisibility());

		AdmobActivity.changeADPos(AdmobActivity.TOP_RIGHT);
		idle();
		assertEquals(Gravity.TOP | Gravity.RIGHT, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		assertTrue(banner.getParent() != null);
	}

	@Test
	public void chartBoostInterstitialClosesItsLoadingDialog() throws Exception {
		startGame(null);
		assertEquals("chartboost-placeholder-signature", ChartBoostActivity.getAppSignature());

		ChartBoostActivity.showAD();
		idle();
		ProgressDialog loading = (ProgressDialog) shownDialog(ProgressDialog.class);
		assertTrue(loading.isShowing());
		Dialog interstitial = shownDialog(Dialog.class);
		button(interstitial, "Close").performClick();
		waitUntilClosed(loading);
		assertFalse(ChartBoostActivity.isLoadedAD());

		ChartBoostActivity.showMore();
		idle();
		Dialog more = shownDialog(Dialog.class);
		assertTrue(more != interstitial && more.isShowing());
		button(more, "Close").performClick();
		assertFalse(more.isShowing());
	}

	@Test
	public void chartBoostFailureClosesTheLoadingDialog() throws Exception {
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		ChartBoostActivity.init(other, "", "", false);

		ChartBoostActivity.showAD();
		idle();

		ProgressDialog loading = (ProgressDialog) shownDialog(ProgressDialog.class);
		waitUntilClosed(loading);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void moreGamesListsTilesUnderTheirStoreLinks() {
		CustomerPlayer player = Robolectric.buildActivity(CustomerPlayer.class).setup().get();
		ListView list = list(player);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals(FIRST, ((Content) list.getAdapter().getItem(2)).getWeburl());
		assertEquals(SECOND, ((Content) list.getAdapter().getItem(3)).getWeburl());

		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		assertEquals("No installation Google store", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(player).getNextStartedActivity());

		installStore(player);
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		Intent store = shadowOf(player).getNextStartedActivity();
		assertEquals(SECOND, store.getDataString());
		assertEquals("com.android.vending", store.getComponent().getPackageName());

		button(player, null).performClick();
		assertTrue(player.isFinishing());
		assertTrue(ReadFile.readFileByLines(player, "missing.pro").isEmpty());
	}

	@Test
	@Config(qualifiers = "land")
	public void moreGamesInLandscapeUsesTheDownloadButton() {
		CustomerPlayer player = Robolectric.buildActivity(CustomerPlayer.class).setup().get();
		installStore(player);
		ListView list = list(player);

		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertNull(shadowOf(player).getNextStartedActivity());

		View row = list.getAdapter().getView(0, null, list);
		View download = row.findViewById(R.id.button);
		assertEquals(View.VISIBLE, download.getVisibility());
		download.performClick();
		assertEquals(FIRST, shadowOf(player).getNextStartedActivity().getDataString());
	}

	@Test
	public void messageBoxButtonsReachTheListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> calls = new ArrayList<String>();
		MessageBox.IMessageBoxListener listener = new MessageBox.IMessageBoxListener() {
			public void accede() {
				calls.add("accede");
			}

			public void cancel() {
				calls.add("cancel");
			}
		};
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			MessageBox box = new MessageBox(activity, "Quit", "Leave the game?", "Yes", "No");
			box.setListener(listener);
			box.show();
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			dialog.getButton(which).performClick();
			idle();
			assertFalse(dialog.isShowing());
		}
		assertEquals(List.of("accede", "cancel"), calls);
	}

	private Zombie startGame(Intent intent) {
		game = Robolectric.buildActivity(Zombie.class, intent).setup();
		idle();
		return game.get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitUntilClosed(Dialog dialog) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 5000;
		while (dialog.isShowing() && System.currentTimeMillis() < deadline) {
			Thread.sleep(5);
			idle();
		}
		assertFalse(dialog.isShowing());
	}

	private static AdView banner(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof AdView) {
				return (AdView) content.getChildAt(i);
			}
		}
		throw new AssertionError("no banner");
	}

	/** The last shown dialog of exactly that class. */
	private static Dialog shownDialog(Class<?> type) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).getClass() == type) {
				return shown.get(i);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static Button button(Dialog dialog, String text) {
		return find((ViewGroup) dialog.getWindow().getDecorView(), text);
	}

	private static Button button(Activity activity, String text) {
		return find((ViewGroup) activity.getWindow().getDecorView(), text);
	}

	private static Button find(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button && (text == null || text.equals(((Button) child).getText().toString()))) {
				return (Button) child;
			}
			if (child instanceof ViewGroup) {
				Button found = find((ViewGroup) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static ListView list(Activity activity) {
		ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return (ListView) screen.getChildAt(1);
	}

	private static void installStore(Activity activity) {
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(activity.getPackageManager()).installPackage(store);
	}
}
