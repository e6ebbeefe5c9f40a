/*
 * Fetches a permanent licence over HTTP off the UI thread and hands the parsed JSON, with the
 * LicenceBean given at construction, to the static PowerCapActivity.updatePermnentLicence. The
 * task holds no activity reference, so onPreExecute shows progress through the static
 * PowerCapActivity.powerCapActivity. When mobile data was forced on, it also raises the shared
 * static mobileDataCount. onPostExecute lowers that count again, never below zero.
 */
package com.pelrolor.powercap.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.pelrolor.powercap.activity.PowerCapActivity;
import com.pelrolor.powercap.model.LicenceBean;
import com.pelrolor.powercap.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PermLicenceAsyncTask extends AsyncTask<String, Void, JSONObject> {

	private static final String TAG = "PermLicenceAsyncTask";

	LicenceBean licenceBean = null;

	public PermLicenceAsyncTask(LicenceBean licenceBean) {
		Log.d(TAG, "...");
		this.licenceBean = licenceBean;
	}

	@Override
	public JSONObject doInBackground(String... urls) {
		// urls[0] is optional: its response is only logged and never affects the result. urls[1]
		// is always requested and decides what is returned.
		if (urls[0] != null) {
			Log.d(TAG, "Off line data updating...");
			String resOff = Utils.getHTTPRes(urls[0], "GET", true);
			Log.d(TAG, "RES:" + resOff);
		}

		String res = Utils.getHTTPRes(urls[1], "GET", true);
		JSONObject jObj = null;
		if (res != null && !res.isEmpty()) {
			try {
				jObj = new JSONObject(res);
				return jObj;
			} catch (JSONException e) {
				Log.e(TAG, "JSON Parser Error:" + e.toString());
				e.printStackTrace();
			}
		}
		// Null when the response was null or empty or failed to parse; updatePermnentLicence then
		// receives null.
		return jObj;
	}

	@Override
	protected void onPreExecute() {
		if (PowerCapActivity.isMobileDataForceblyEnabled)
			PowerCapActivity.mobileDataCount++;
		PowerCapActivity.powerCapActivity.beforeProcess();
	}

	@Override
	protected void onPostExecute(JSONObject jsonObject) {
		if (PowerCapActivity.isMobileDataForceblyEnabled
				&& PowerCapActivity.mobileDataCount > 0)
			PowerCapActivity.mobileDataCount--;
		PowerCapActivity.updatePermnentLicence(jsonObject, licenceBean);
	}

}
