/*
 * Runs the activity's switchConnectivty on a background thread behind a progress message, and
 * closes the progress in onPostExecute. When isAppStart is true, preInit runs first on the UI
 * thread.
 */
package com.pelrolor.powercap.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.pelrolor.powercap.activity.PowerCapActivity;

public class SwitchNetworkAsyncTask extends AsyncTask<Void, Void, Void> {

	private static final String TAG = "SwitchNetworkAsyncTask";

	PowerCapActivity powerCapActivity = null;

	boolean isAppStart = false;

	public SwitchNetworkAsyncTask(PowerCapActivity powerCapActivity,
			boolean isAppStart) {
		Log.d(TAG, "...");
		this.powerCapActivity = powerCapActivity;
		this.isAppStart = isAppStart;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Log.d(TAG, "doInBackground..........................");
		powerCapActivity.switchConnectivty();
		return null;
	}

	@Override
	protected void onPreExecute() {
		Log.d(TAG, "onPreExecute..........................");
		// Order on the UI thread is preInit (app start only), then beforeProcess;
		// switchConnectivty starts only after both return.
		if (isAppStart)
			powerCapActivity.preInit();
		powerCapActivity.beforeProcess("Checking network switching...");
	}

	@Override
	protected void onPostExecute(Void param) {
		Log.d(TAG, "onPostExecute........................." + isAppStart);
		powerCapActivity.afterProcess();
	}

}
