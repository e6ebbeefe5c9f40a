package com.pelrolor.powercap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrolor.powercap.activity.PowerCapActivity;
import com.pelrolor.powercap.utils.NetworkChangeReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import standin.PortalServer;

/** Sets up the device, starts PowerCapActivity as the system does and reads its screen. */
public class Harness {

	public static final String SIM_OPERATOR = "00101";

	private static PausedExecutorService executor;

	/** A device with or without a ready SIM and with the given active network (MOBILE, WIFI or null). */
	public static void device(boolean sim, String network) throws Exception {
		PortalServer.start();
		// Clears what earlier tests left, so requests(...) counts only this test's calls.
		PortalServer.reset();
		// These files and statics outlive a test, so every test resets them.
		PERM_FILE.delete();
		PowerCapActivity.descText = "";
		PowerCapActivity.currentScreen = "NONE";
		PowerCapActivity.NETWORK_CHANGE_BY_APP = false;
		NetworkChangeReceiver.changedWhileInactive = false;
		PowerCapActivity.isMobileDataForceblyEnabled = false;
		PowerCapActivity.isWIFIForceblyDisabled = false;
		PowerCapActivity.mobileDataCount = 0;
		Application app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
		tm.setSimState(sim ? TelephonyManager.SIM_STATE_READY : TelephonyManager.SIM_STATE_ABSENT);
		tm.setSimOperator(SIM_OPERATOR);
		tm.setSimOperatorName("TestSim");
		tm.setNetworkOperator(SIM_OPERATOR);
		tm.setNetworkOperatorName("TestNet");
		tm.setSubscriberId("001010123456789");
		network(network);
		// AsyncTasks queue on a new paused executor and run only in settle, so a test can look
		// between steps.
		executor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	/** App preferences as PowerCapActivity names them (game id 4430): PermLicence, TempLicence, Update, SMS. */
	public static SharedPreferences prefs(String name) {
		// The "4430_" prefix must match the game id PowerCapActivity uses. Mode 0 is MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences("4430_" + name, 0);
	}

	/**
	 * A stored permanent licence with the given plays: startApp() looks for it at the device's path,
	 * which Robolectric does not use, so the test creates that file itself.
	 */
	public static void permanentLicence(int plays) throws Exception {
		PERM_FILE.getParentFile().mkdirs();
		PERM_FILE.createNewFile();
		prefs("PermLicence").edit().putInt("noOfPlays", plays).putLong("validity", -1).putLong("orderId", 9002)
				.putInt("gameId", 4430).putLong("wsId", 160722153613200004L).putInt("chId", 25).commit();
	}

	/**
	 * This path must match the app package and the prefs() prefix, e.g. "4430_PermLicence.xml".
	 */
	public static final File PERM_FILE = new File("/data/data/com.velrera.zombie/shared_prefs/4430_PermLicence.xml");

	public static void network(String type) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo ni = null;
		if (type != null) {
			ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
					type.equals("WIFI") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
					NetworkInfo.State.CONNECTED);
			// newInstance does not set the type name, and the app sends it as "nt", e.g. "MOBILE".
			ReflectionHelpers.setField(ni, "mTypeName", type);
		}
		// null leaves the device with no active network.
		shadowOf(cm).setActiveNetworkInfo(ni);
	}

	public static PowerCapActivity start() {
		PowerCapActivity activity = Robolectric.buildActivity(PowerCapActivity.class).setup().get();
		settle();
		return activity;
	}

	/** Runs the queued AsyncTasks and main-thread messages until nothing is left. */
	public static void settle() {
		// Repeat, since a task's onPostExecute can queue further tasks, as
		// EnableConnectivityAsyncTask does with the bill.
		do {
			executor.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		} while (executor.hasQueuedTasks());
	}

	/** The texts on the screen: header, description, menu rows and footer, in that order. */
	public static List<String> screen(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.findViewById(android.R.id.content), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Rows are read from the adapter, so rows never laid out are listed too.
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				texts.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		} else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			texts.add(((TextView) view).getText().toString());
		}
	}

	public static ListView menu(Activity activity) {
		// The menu is a direct child of the content frame's first view. Without one this returns
		// null and click fails.
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof ListView) {
				return (ListView) root.getChildAt(i);
			}
		}
		return null;
	}

	/** Clicks the menu row with the given text, then settles. */
	public static void click(Activity activity, String row) {
		ListView list = menu(activity);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).equals(row)) {
				// The row position is also passed as the item id.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				settle();
				return;
			}
		}
		throw new AssertionError("no row " + row + " in " + screen(activity));
	}

	/** The message (or, without one, the title) of the last dialog still open, or null. */
	public static String dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
				CharSequence message = shadowOf((AlertDialog) shown.get(i)).getMessage();
				// Falls back to the title for dialogs with no message, such as "Choose Network
				// Connection!".
				return message != null && message.length() > 0 ? message.toString()
						: String.valueOf(shadowOf((AlertDialog) shown.get(i)).getTitle());
			}
		}
		return null;
	}

	/** The last dialog still open. */
	public static AlertDialog openDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				// The cast assumes the last open dialog is an AlertDialog.
				return (AlertDialog) shown.get(i);
			}
		}
		return null;
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE) of the open dialog, then settles. */
	public static void press(int button) {
		openDialog().getButton(button).performClick();
		settle();
	}
}
