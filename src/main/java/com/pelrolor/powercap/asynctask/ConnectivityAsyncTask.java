/*
 * Changes the active network off the main thread after the user picks an entry from items, with
 * the activity's progress shown from onPreExecute to onPostExecute. Index 0 turns mobile data on
 * and Wi-Fi off, and any other index does the reverse, both through NetworkUtility. The result is
 * stored in the activity's isConnected, and then init(true) is called.
 */
package com.pelrolor.powercap.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.pelrolor.powercap.activity.PowerCapActivity;
import com.pelrolor.powercap.utils.NetworkUtility;

/**
 * Switches to the network chosen in the connection dialog, then goes on with initialisation.
 */
public class ConnectivityAsyncTask extends AsyncTask<Void, Void, Boolean> {

	private static final String TAG = "ConnectivityAsyncTask";

	/**
	 * Labels for the chosen index: position 0 is the mobile data branch in doInBackground and
	 * position 1 is the Wi-Fi branch.
	 */
	public static final String[] items = { "Mobile Data", "Wifi" };

	PowerCapActivity powerCapActivity = null;

	int item = 0;

	public ConnectivityAsyncTask(PowerCapActivity powerCapActivity, int item) {
		Log.d(TAG, "...");
		this.powerCapActivity = powerCapActivity;
		this.item = item;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Log.d(TAG, "doInBackground.........................." + items[item]);
		if (item == 0)
			return NetworkUtility.setDataConnectivity(true, false);
		return NetworkUtility.setDataConnectivity(false, true);
	}

	@Override
	protected void onPreExecute() {
		Log.d(TAG, "onPreExecute..........................");
		powerCapActivity.beforeProcess("Switching network...");
	}

	@Override
	protected void onPostExecute(Boolean isConnected) {
		Log.d(TAG, "onPostExecute........................." + isConnected);
		powerCapActivity.afterProcess();
		// isConnected is assigned before init(true) runs, so it already holds this switch's result
		// when init starts.
		powerCapActivity.isConnected = isConnected;
		powerCapActivity.init(true);
	}

}
