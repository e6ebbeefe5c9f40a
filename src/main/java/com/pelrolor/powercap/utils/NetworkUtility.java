/*
 * Reads and changes the device's connection through system services taken from the static
 * PowerCapActivity.powerCapActivity. connectionCheck and setDataConnectivity need that field set;
 * isSimActive returns false without it. connectionCheck returns the active network's type name or
 * null and records it in PowerCapActivity.networkBean, and isConnected tests that result.
 * setDataConnectivity switches mobile data and Wi-Fi and makes up to three passes.
 */
package com.pelrolor.powercap.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelrolor.powercap.activity.PowerCapActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NetworkUtility {

	private static final String TAG = "NetworkUtility";

	public static boolean isConnected() {

		boolean isConnected = false;

		String networkType = connectionCheck();

		Log.d(TAG, "NetworkType:" + networkType);
		if (networkType != null)
			isConnected = true;

		return isConnected;
	}

	public static String connectionCheck() {

		NetworkInfo networkInfo = null;
		String networkType = null;

		ConnectivityManager connMgr = (ConnectivityManager) PowerCapActivity.powerCapActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when there is no default network, which leaves
		// networkType null.
		networkInfo = connMgr.getActiveNetworkInfo();
		Log.d(TAG, "NetworkInfo:" + networkInfo);

		if (networkInfo != null && networkInfo.isConnected()) {

			networkType = networkInfo.getTypeName();

			WifiManager wifiManager = (WifiManager) PowerCapActivity.powerCapActivity
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			// The MAC address is taken from the Wi-Fi manager even when the active network is
			// mobile.
			PowerCapActivity.networkBean.setMacAddress(info.getMacAddress());

		}

		// The bean is updated on every call, so a null type is recorded too.
		PowerCapActivity.networkBean.setNetworkType(networkType);

		return networkType;

	}

	public static boolean setDataConnectivity(boolean requestedDataConnection,
			boolean requestedWifiConnection) {

		boolean isConnected = false;

		// Each failed pass sleeps five seconds, so three failed passes block the calling thread
		// for about fifteen seconds.
		int connectionAttempts = 3;
		do {
			try {
				Log.d(TAG, "Connection attempt:" + connectionAttempts);
				ConnectivityManager conman = (ConnectivityManager) PowerCapActivity.powerCapActivity
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				// Mobile data is toggled through the hidden mService field by reflection. Where
				// that member is absent, the exception is logged and the Wi-Fi change still runs.
				try {
					Class connectivityManagerClass = Class.forName(conman
							.getClass().getName());
					Field connectivityManagerField = connectivityManagerClass
							.getDeclaredField("mService");
					connectivityManagerField.setAccessible(true);
					Object connectivityManager = connectivityManagerField
							.get(conman);
					Class connectivityManagerClass2 = Class
							.forName(connectivityManager.getClass().getName());
					Method setMobileDataEnabledMethod = connectivityManagerClass2
							.getDeclaredMethod("setMobileDataEnabled",
									Boolean.TYPE);
					setMobileDataEnabledMethod.setAccessible(true);

					Method getMobileDataEnabledMethod = connectivityManagerClass2
							.getDeclaredMethod("getMobileDataEnabled");
					getMobileDataEnabledMethod.setAccessible(true);
					boolean mobileDataEnabled = (Boolean) getMobileDataEnabledMethod
							.invoke(connectivityManager);

					// Mobile data changes only when its current state differs from the request.
					// isMobileDataForceblyEnabled is set true when this code enables it and false
					// when it disables it.
					if (requestedDataConnection && !mobileDataEnabled) {
						setMobileDataEnabledMethod
								.invoke(connectivityManager, true);
						PowerCapActivity.isMobileDataForceblyEnabled = true;
					} else if (!requestedDataConnection && mobileDataEnabled) {
						setMobileDataEnabledMethod.invoke(connectivityManager,
								false);
						PowerCapActivity.isMobileDataForceblyEnabled = false;
					}
				} catch (Exception e) {

					Log.e(TAG, "setDataConnectivity:mobileData:" + e);
				}

				WifiManager wifiManager = (WifiManager) PowerCapActivity.powerCapActivity
						.getSystemService(Context.WIFI_SERVICE);

				try {
					// isWIFIForceblyDisabled is set true only when this code turns Wi-Fi off, and
					// false when it turns Wi-Fi on.
					if (requestedWifiConnection) {
						if (!wifiManager.isWifiEnabled()) {
							PowerCapActivity.isWIFIForceblyDisabled = false;
							wifiManager.setWifiEnabled(true);
						}
					} else {

						if (!requestedWifiConnection
								&& wifiManager.isWifiEnabled()) {
							PowerCapActivity.isWIFIForceblyDisabled = true;
							wifiManager.setWifiEnabled(false);
						}

					}
				} catch (Exception e) {

					Log.e(TAG, "setDataConnectivity:wifiEnabled:" + e);
				}

				String connectionType = connectionCheck();

				Log.d(TAG, "setDataConnectivity|connectionType:"
						+ connectionType);

				// Success needs the active type to match a requested one, ignoring case; with both
				// requested, either mobile or wifi counts.
				if (connectionType != null) {
					if (requestedDataConnection
							&& connectionType.equalsIgnoreCase("mobile"))
						isConnected = true;

					else if (requestedWifiConnection
							&& connectionType.equalsIgnoreCase("wifi"))
						isConnected = true;
				} else {
					// When both are requested off, a null type is the wanted outcome. Setting
					// attempts to 1 ends the loop after this pass's sleep, and the method still
					// returns false.
					if (!requestedDataConnection && !requestedWifiConnection) {
						isConnected = false;
						connectionAttempts = 1;
					}

				}

				if (!isConnected) {
					Thread.sleep(5000);
				} else {
					// This flag lets NetworkChangeReceiver treat the broadcast this change
					// triggers as app-made and skip restarting initialisation.
					PowerCapActivity.NETWORK_CHANGE_BY_APP = true;
				}
			} catch (Exception e) {

				// An exception anywhere in the pass, including an interrupted sleep, is logged,
				// and the pass still counts as an attempt.
				Log.e(TAG, "setDataConnectivity:" + e);
			}
		} while (!isConnected && --connectionAttempts > 0);

		Log.d(TAG, "NETWORK_CHANGE_BY_APP:"
				+ PowerCapActivity.NETWORK_CHANGE_BY_APP);

		return isConnected;

	}

	public static boolean isSimActive() {

		boolean simState = false;
		if (PowerCapActivity.powerCapActivity != null) {
			TelephonyManager telMgr = (TelephonyManager) PowerCapActivity.powerCapActivity
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Any SIM state other than READY gives false.
			if (telMgr.getSimState() == TelephonyManager.SIM_STATE_READY)
				simState = true;
		}

		return simState;
	}
}
