/*
 * Does no background work: the task only orders the calls, so that beforeProcess shows progress
 * first and reload then runs on a later pass of the main thread. display() follows only if reload
 * left isDisplay set.
 */
package com.pelrolor.powercap.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.pelrolor.powercap.activity.PowerCapActivity;

/**
 * Re-runs the start-up check (PowerCapActivity.reload) and shows the menu when the check left
 * the display pending.
 */
public class InitAsyncTask extends AsyncTask<Void, Void, Void> {

	private static final String TAG = "InitAsyncTask";

	PowerCapActivity powerCapActivity = null;

	public InitAsyncTask(PowerCapActivity powerCapActivity) {
		Log.d(TAG, "...");
		this.powerCapActivity = powerCapActivity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		Log.d(TAG, "doInBackground..........................");
		return null;
	}

	@Override
	protected void onPreExecute() {
		Log.d(TAG, "onPreExecute..........................");
		powerCapActivity.beforeProcess();
	}

	@Override
	protected void onPostExecute(Void param) {
		Log.d(TAG, "onPostExecute.........................");
		powerCapActivity.reload();
		// isDisplay is read after reload, so the flag as reload left it decides whether the menu
		// is shown.
		if (powerCapActivity.isDisplay)
			powerCapActivity.display();
	}

}
