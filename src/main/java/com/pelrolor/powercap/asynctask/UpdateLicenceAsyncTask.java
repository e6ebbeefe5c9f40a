/*
 * Sends one GET to urls[0] in the background and only logs the raw reply; no activity method
 * receives it. When mobile data was forced on, the static mobileDataCount is raised before the
 * request and lowered after it, never below zero.
 */
package com.pelrolor.powercap.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.pelrolor.powercap.activity.PowerCapActivity;
import com.pelrolor.powercap.utils.Utils;

public class UpdateLicenceAsyncTask extends AsyncTask<String, Void, String> {

	private static final String TAG = "UpdateLicenceAsyncTask";

	PowerCapActivity powerCapActivity = null;

	public UpdateLicenceAsyncTask(PowerCapActivity powerCapActivity) {
		Log.d(TAG, "...");
		this.powerCapActivity = powerCapActivity;
	}

	@Override
	public String doInBackground(String... urls) {
		return Utils.getHTTPRes(urls[0], "GET", true);
	}

	@Override
	protected void onPreExecute() {
		if (PowerCapActivity.isMobileDataForceblyEnabled)
			PowerCapActivity.mobileDataCount++;
	}

	@Override
	protected void onPostExecute(String res) {
		if (PowerCapActivity.isMobileDataForceblyEnabled
				&& PowerCapActivity.mobileDataCount > 0)
			PowerCapActivity.mobileDataCount--;
		Log.d(TAG, "RES:" + res);
	}

}
