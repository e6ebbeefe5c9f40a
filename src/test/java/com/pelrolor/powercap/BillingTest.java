/*
 * Robolectric tests that drive PowerCapActivity through Harness against PortalServer. Each test
 * first calls Harness.device, which resets the server, the licence file and the activity's static
 * flags and installs a paused AsyncTask executor. The test then clicks menu rows or dialog
 * buttons, lets the queued tasks run, and checks dialog texts, portal requests, preferences and
 * the screen. The older network-switching path is reached by forcing SDK_INT to KitKat or by
 * clearing isHigherOSVersion, with MobileData replacing ConnectivityManager's service.
 */
package com.pelrolor.powercap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.IConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.pelrolor.powercap.activity.PowerCapActivity;
import com.pelrolor.powercap.activity.WebViewActivity;
import com.pelrolor.powercap.utils.Encryption;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.PortalServer;

/** Operator billing, SMS billing, unlock, network switching before Android 5.0. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	@Test
	public void operatorBillingUnpaidShowsTheGatewayMessage() throws Exception {
		Harness.device(true, "MOBILE");
		PowerCapActivity activity = Harness.start();

		Harness.click(activity, "Buy Full Game");

		// The gateway answers unpaid by default. Its message is shown as it stands, the charge
		// request carries product 2 and the SIM operator as "so", and the menu still offers the
		// purchase at index 3.
		assertEquals("Not charged: insufficient balance for order 9002", Harness.dialog());
		Map<String, String> bill = PortalServer.params(PortalServer.requests("/billing/charge").get(0));
		assertEquals("2", bill.get("product_id"));
		assertEquals(Harness.SIM_OPERATOR, bill.get("so"));
		assertEquals("Buy Full Game", Harness.screen(activity).get(3));
	}

	@Test
	public void operatorBillingPaidBuysAndReinitialises() throws Exception {
		Harness.device(true, "MOBILE");
		PowerCapActivity activity = Harness.start();
		// Paid is switched on after start, so only the billing answer changes.
		PortalServer.setPaid(true);

		Harness.click(activity, "Buy Full Game");

		assertEquals("Billing Successful for order 9002", Harness.dialog());
		// One licence request comes from start and one from the reload after the payment; the
		// purchase rows and the description are then gone from the menu.
		assertEquals(2, PortalServer.requests("/pcw/api/getPermLicense").size());
		assertEquals(Arrays.asList("Gamevista", "Play", "More Game", "Exit", "2015 copyright year"),
				Harness.screen(activity));
	}

	@Test
	public void consentPageResultComesBackToTheMenu() throws Exception {
		Harness.device(true, "MOBILE");
		PowerCapActivity activity = Harness.start();

		Harness.click(activity, "Weekly Pass");

		IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1001, page.requestCode);
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page.intent).setup().get();
		WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		String consentUrl = page.intent.getStringExtra("webUrl");
		assertEquals(consentUrl, shadowOf(webView).getLastLoadedUrl());
		// Following the page's link must be intercepted (true) and must finish the page, because
		// the link carries "res" on the billing host.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, link(consentUrl)));
		assertTrue(web.isFinishing());

		// Robolectric does not pass results between activities, so the page's result is handed
		// back by hand, and settle then runs the billing it starts.
		shadowOf(activity).receiveResult(page.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		Harness.settle();

		// Order 9003 belongs to Weekly Pass, so the charge follows the row that opened the page.
		assertEquals("Not charged: insufficient balance for order 9003", Harness.dialog());
		assertEquals(2, PortalServer.requests("/pcw/api/getPermLicense").size());
	}

	@Test
	public void operatorBillingOnWifiAsksForMobileData() throws Exception {
		// At the default SDK level, billing on Wi-Fi does not switch networks; it only asks the
		// user, and no billing request is sent.
		Harness.device(true, "WIFI");
		PowerCapActivity activity = Harness.start();

		Harness.click(activity, "Buy Full Game");

		assertEquals("In order to complete this transaction, please enable your mobile data and disable Wifi.",
				Harness.dialog());
		assertTrue(PortalServer.requests("/billing/").isEmpty());
	}

	@Test
	public void smsBillingSendsTheRequestAndOnlyTheRightCodeUnlocks() throws Exception {
		Harness.device(true, "MOBILE");
		PowerCapActivity activity = Harness.start();

		Harness.click(activity, "Buy by SMS");
		assertEquals("You will be charged Rs.20.0. Additional SMS cost may be applicable. Do You want to continue?",
				Harness.dialog());
		Harness.press(AlertDialog.BUTTON_POSITIVE);

		// The SMS body is URL-encoded, so it is decoded before its text and PIN are compared.
		String sms = URLDecoder.decode(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText(), "UTF-8");
		assertEquals("56070", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertTrue(sms, sms.startsWith("ZOMB20#77 9004|"));
		int pin = Harness.prefs("SMS").getInt("randomPIN", 0);
		// The PIN after '|' in the SMS must match the one stored as randomPIN, because the unlock
		// code is checked against it.
		assertEquals(String.valueOf(pin), sms.split("\\|")[1]);
		assertTrue(Harness.prefs("SMS").getBoolean("isInitiated", false));
		assertEquals("To unlock this game, please enter verification code sent via SMS.", Harness.dialog());

		// A wrong code is rejected, and pressing OK closes the error, leaving the code dialog open
		// again.
		enterCode("12");
		assertEquals("Invalid PIN code. Please enter valid PIN code.", Harness.dialog());
		Harness.press(AlertDialog.BUTTON_POSITIVE);

		// The valid code is Encryption.encrypt of this sum, keyed by the stored PIN.
		enterCode(String.valueOf(Encryption.encrypt(19 + 25 + 4 + 4430 + 160722153613200004L, pin)));
		// Unlocking grants 5 plays, clears the pending request, and shows the plays left as the
		// description.
		assertEquals(5, Harness.prefs("PermLicence").getInt("noOfPlays", 0));
		assertFalse(Harness.prefs("SMS").getBoolean("isInitiated", false));
		assertEquals(Arrays.asList("Gamevista", "You have 5 play(s) left", "Play", "More Game", "Exit",
				"2015 copyright year"), Harness.screen(activity));
	}

	@Test
	public void pendingSmsRequestOpensVerificationAtStartAndFromUnlock() throws Exception {
		Harness.device(true, "MOBILE");
		// This run is built without Harness.start so it can be destroyed; the SMS request it
		// starts stays in the preferences.
		ActivityController<PowerCapActivity> first = Robolectric.buildActivity(PowerCapActivity.class).setup();
		Harness.settle();
		Harness.click(first.get(), "Buy by SMS");
		Harness.press(AlertDialog.BUTTON_POSITIVE);
		first.pause().stop().destroy();

		// The second start has no network but still expects the code dialog.
		Harness.network(null);
		PowerCapActivity activity = Harness.start();
		assertEquals("To unlock this game, please enter verification code sent via SMS.", Harness.dialog());
		// Declining the dialog leaves an Unlock row at index 2, which opens the same dialog again.
		Harness.press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Unlock", Harness.screen(activity).get(2));

		Harness.click(activity, "Unlock");
		assertEquals("To unlock this game, please enter verification code sent via SMS.", Harness.dialog());
		enterCode("");
		// With empty text the button is not pressed, and OK is expected to be disabled.
		assertFalse(Harness.openDialog().getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
	}

	@Test
	public void connectionDialogBeforeLollipopSwitchesToTheChosenNetwork() throws Exception {
		Harness.device(true, null);
		MobileData mobileData = mobileData(false);
		PowerCapActivity activity = startBeforeLollipop();
		assertEquals("Choose Network Connection!", Harness.dialog());

		// Item 0 is Mobile Data. MobileData switches the shadow network to MOBILE, so the licence
		// request can follow and Free Trial appears.
		shadowOf(Harness.openDialog()).clickOnItem(0);
		Harness.settle();

		assertTrue(mobileData.enabled);
		assertEquals(1, PortalServer.requests("/pcw/api/getLicense").size());
		assertEquals("Free Trial", Harness.screen(activity).get(2));
	}

	@Test
	public void connectionDialogSwitchesOnWifiWithoutTheMobileDataSwitch() throws Exception {
		Harness.device(true, null);
		// No MobileData is installed here, and Wi-Fi starts off, so the Wi-Fi branch has to turn
		// it on.
		wifi().setWifiEnabled(false);
		PowerCapActivity activity = startBeforeLollipop();
		assertEquals("Choose Network Connection!", Harness.dialog());

		// a Wi-Fi network is in range: it becomes the active one once Wi-Fi is on
		Harness.network("WIFI");
		shadowOf(Harness.openDialog()).clickOnItem(1);
		Harness.settle();

		assertTrue(wifi().isWifiEnabled());
		assertEquals("Free Trial", Harness.screen(activity).get(2));
	}

	@Test
	public void mobileDataEnabledForBillingBeforeLollipopIsSwitchedBack() throws Exception {
		Harness.device(true, "WIFI");
		MobileData mobileData = mobileData(true);
		PowerCapActivity activity = Harness.start();
		// The start ran at the newer level, so only the billing path takes the older switching
		// branch.
		PowerCapActivity.isHigherOSVersion = false;

		Harness.click(activity, "Buy Full Game");

		// The charge goes out on MOBILE; after the answer, mobile data is off again, Wi-Fi is back
		// on, and both forced flags are cleared.
		assertEquals("MOBILE", PortalServer.params(PortalServer.requests("/billing/charge").get(0)).get("nt"));
		assertEquals("Not charged: insufficient balance for order 9002", Harness.dialog());
		assertFalse(mobileData.enabled);
		assertTrue(wifi().isWifiEnabled());
		assertFalse(PowerCapActivity.isMobileDataForceblyEnabled || PowerCapActivity.isWIFIForceblyDisabled);
	}

	@Test
	public void destroySwitchesTheNetworkBack() throws Exception {
		Harness.device(true, "WIFI");
		MobileData mobileData = mobileData(true);
		ActivityController<PowerCapActivity> controller = Robolectric.buildActivity(PowerCapActivity.class).setup();
		Harness.settle();
		PowerCapActivity.isHigherOSVersion = false;

		// Weekly Pass opens the consent page, so the switched network is still in place when the
		// activity is destroyed.
		Harness.click(controller.get(), "Weekly Pass");
		assertTrue(mobileData.enabled);
		assertFalse(wifi().isWifiEnabled());

		// Destroying the activity restores the network that billing switched.
		controller.pause().stop().destroy();

		assertFalse(mobileData.enabled);
		assertTrue(wifi().isWifiEnabled());
	}

	@Test
	public void mobileDataThatCannotBeEnabledIsReported() throws Exception {
		Harness.device(true, "WIFI");
		PowerCapActivity activity = Harness.start();
		PowerCapActivity.isHigherOSVersion = false;

		Harness.click(activity, "Buy Full Game");

		assertEquals("Unable to connect to internet, Please check your GPRS settings", Harness.dialog());
		assertTrue(PortalServer.requests("/billing/").isEmpty());
	}

	/** Starts the app on Android 4.4: onCreate is the only place that reads the SDK level. */
	private static PowerCapActivity startBeforeLollipop() {
		int sdk = Build.VERSION.SDK_INT;
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
		PowerCapActivity.isHigherOSVersion = false;
		try {
			return Harness.start();
		} finally {
			// SDK_INT is restored in finally so that later tests see the real level even if the
			// start throws.
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	private static void enterCode(String code) {
		AlertDialog dialog = Harness.openDialog();
		((EditText) shadowOf(dialog).getView()).setText(code);
		// An empty code leaves the dialog open without pressing, so the state of its OK button can
		// be checked.
		if (!code.isEmpty()) {
			Harness.press(AlertDialog.BUTTON_POSITIVE);
		}
	}

	/** The link on the gateway's consent page, as the WebView would follow it. */
	private static String link(String pageUrl) throws Exception {
		// The consent page is fetched from PortalServer, and its first href is the link the test
		// follows.
		try (InputStream in = new URL(pageUrl).openStream()) {
			Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			assertTrue(m.find());
			return m.group(1);
		}
	}

	private static WifiManager wifi() {
		return RuntimeEnvironment.getApplication().getSystemService(WifiManager.class);
	}

	/**
	 * The device's mobile data switch, reached through ConnectivityManager.mService as NetworkUtility
	 * does; with mobile data off the device is on its Wi-Fi.
	 */
	private static MobileData mobileData(boolean wifiOn) {
		MobileData mobileData = new MobileData();
		// ConnectivityManager's service is replaced by reflection, so the mobile data calls reach
		// MobileData.
		ReflectionHelpers.setField(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class),
				"mService", mobileData);
		wifi().setWifiEnabled(wifiOn);
		return mobileData;
	}

	/**
	 * Fake mobile data switch: setting it also moves the shadow active network to MOBILE or WIFI,
	 * so the app sees the switch take effect.
	 */
	public static class MobileData extends IConnectivityManager.Default {
		volatile boolean enabled = false;

		public void setMobileDataEnabled(boolean enabled) {
			this.enabled = enabled;
			Harness.network(enabled ? "MOBILE" : "WIFI");
		}

		public boolean getMobileDataEnabled() {
			return enabled;
		}
	}
}
