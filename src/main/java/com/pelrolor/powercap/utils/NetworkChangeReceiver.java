/*
 * Reacts to connectivity broadcasts, but only when the SIM is ready and an activity has been
 * passed to the second constructor. It first updates that activity's network type and isConnected
 * flag. While the activity is not paused, stopped or destroyed, it marks its state "NCR". On a
 * live connection it dismisses Utils.alertDialog, then either clears the NETWORK_CHANGE_BY_APP
 * flag that NetworkUtility.setDataConnectivity sets, or reruns InitAsyncTask in the no-products,
 * start or cached-products states.
 */
package com.pelrolor.powercap.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelrolor.powercap.activity.PowerCapActivity;
import com.pelrolor.powercap.asynctask.InitAsyncTask;

public class NetworkChangeReceiver extends BroadcastReceiver {
	private static final String TAG = "NetworkChangeReceiver";

	static PowerCapActivity powerCapActivity = null;
	public static boolean NETWORK_CHANGE_BY_APP = false;
	public static boolean changedWhileInactive = false;

	/**
	 * The no-argument form lets the system instantiate the receiver; it leaves the static
	 * powerCapActivity untouched, so it only acts once the other constructor has run.
	 */
	public NetworkChangeReceiver() {
		
	}
	public NetworkChangeReceiver(PowerCapActivity powerCapActivity) {
		NetworkChangeReceiver.powerCapActivity = powerCapActivity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {

		Log.d(TAG, "onReceive...");

		Log.d(TAG, "isSimActive|powerCapActivity:"
				+ NetworkUtility.isSimActive() + "|" + powerCapActivity);

		if (NetworkUtility.isSimActive() && powerCapActivity != null) {

			String connectionType = NetworkUtility.connectionCheck();
			powerCapActivity.networkBean.setNetworkType(connectionType);
			powerCapActivity.networkType = connectionType;
			// connectionCheck returns null when there is no active connected network.
			if(connectionType == null) {

				powerCapActivity.isConnected = false;

			} else {
				powerCapActivity.isConnected = true;
			}

			Log.d(TAG, "NETWORK_CHANGE_BY_APP|appState:"
					+ powerCapActivity.NETWORK_CHANGE_BY_APP + "|"
					+ powerCapActivity.androidAppState + "-"
					+ powerCapActivity.appState);

			// Dismiss, if any network alert dialog is open
			if (!powerCapActivity.androidAppState.equals("PAUSE")
					&& !powerCapActivity.androidAppState
							.equals("STOP") && !powerCapActivity.androidAppState
						.equals("DESTROY")) {

				powerCapActivity.androidAppState = "NCR";
				changedWhileInactive = false;
				Log.d(TAG, NetworkChangeReceiver.powerCapActivity.isConnected
						+ "&&"
						+ powerCapActivity.appState);

				if (powerCapActivity.isConnected) {
					
					Log.d(TAG,"Utils.alertDialog:"+Utils.alertDialog);

					if (Utils.alertDialog != null) {
						Utils.alertDialog.dismiss();
					}
					// A change the app made itself only clears the flag, so initialisation is not
					// restarted for it.
					if (NetworkChangeReceiver.powerCapActivity.NETWORK_CHANGE_BY_APP)

					{

						NetworkChangeReceiver.powerCapActivity.NETWORK_CHANGE_BY_APP = false;

					}

					// Restart initialisation
					else if (powerCapActivity.appState.equals("DISPLAY_NO_PRODUCTS")
							|| powerCapActivity.appState.equals("STARTAPP")
							|| powerCapActivity.appState.equals("DISPLAY_CACHE_PRODUCTS")) {
						
						Log.d(TAG,"InitAsyncTask...");
						new InitAsyncTask(powerCapActivity).execute();
						
						
					}

				}
			} else {
				// PowerCapActivity.onResume hands this change back to onReceive.
				changedWhileInactive = true;
			}

		}

	}

}
