/*
 * Sends a GET to the first URL passed to execute. While mobile data is forcibly on, it counts
 * itself in the activity's shared mobileDataCount from onPreExecute to onPostExecute. Any non-null
 * answer, even an empty one, sets "license" to true in the preferences it was given.
 */
package com.pelrolor.powercap.asynctask;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.util.Log;

import com.pelrolor.powercap.activity.PowerCapActivity;
import com.pelrolor.powercap.utils.Utils;

/**
 * Sends the plays made offline to the portal; once it has them, the update flag is set back so
 * the next start does not send them again.
 */
public class OfflineUpdateAsyncTask extends AsyncTask<String, Void, String> {

	private static final String TAG = "OfflineUpdateAsyncTask";

	PowerCapActivity powerCapActivity = null;

	SharedPreferences Updatesharedpreferences = null;

	public OfflineUpdateAsyncTask(PowerCapActivity powerCapActivity,
			SharedPreferences Updatesharedpreferences) {
		Log.d(TAG, "...");
		this.powerCapActivity = powerCapActivity;
		this.Updatesharedpreferences = Updatesharedpreferences;
	}

	@Override
	public String doInBackground(String... urls) {
		Log.d(TAG, "Off line data updating...");
		return Utils.getHTTPRes(urls[0], "GET", true);
	}

	@Override
	protected void onPreExecute() {
		// The count is raised only while the forced flag is set, so the activity can see how many
		// requests still need mobile data.
		if (PowerCapActivity.isMobileDataForceblyEnabled)
			PowerCapActivity.mobileDataCount++;
	}

	@Override
	protected void onPostExecute(String res) {
		// The positive-count check keeps the count from going below zero, for example if the flag
		// was turned on after this task started.
		if (PowerCapActivity.isMobileDataForceblyEnabled
				&& PowerCapActivity.mobileDataCount > 0)
			PowerCapActivity.mobileDataCount--;
		Log.d(TAG, "RES:" + res);
		if (res != null) {
			// commit writes the preferences synchronously on the main thread.
			Editor editor = Updatesharedpreferences.edit();
			editor.putBoolean("license", true);
			editor.commit();
		}
	}

}
