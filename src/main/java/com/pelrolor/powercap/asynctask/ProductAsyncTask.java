/*
 * Posts to urls[0] in the background, parses the reply as JSON and passes it to the activity's
 * setResult on the UI thread. The request is bracketed by the same guarded mobileDataCount
 * increment and decrement that the other HTTP tasks use.
 */
package com.pelrolor.powercap.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.pelrolor.powercap.activity.PowerCapActivity;
import com.pelrolor.powercap.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductAsyncTask extends AsyncTask<String, Void, JSONObject> {

	private static final String TAG = "ProductAsyncTask";

	PowerCapActivity powerCapActivity = null;

	public ProductAsyncTask(PowerCapActivity powerCapActivity) {
		Log.d(TAG, "...");
		this.powerCapActivity = powerCapActivity;
	}

	@Override
	public JSONObject doInBackground(String... urls) {
		String res = Utils.getHTTPRes(urls[0], "POST", true);
		JSONObject jObj = null;
		// A null, empty or unparsable response leaves jObj null, so setResult receives null.
		if (res != null && !res.isEmpty())
			try {
				jObj = new JSONObject(res);
			} catch (JSONException e) {
				Log.e(TAG, "JSON Parser Error:" + e.toString());
			}

		return jObj;
	}

	@Override
	protected void onPreExecute() {
		if (PowerCapActivity.isMobileDataForceblyEnabled)
			PowerCapActivity.mobileDataCount++;
		powerCapActivity.beforeProcess();
	}

	@Override
	protected void onPostExecute(JSONObject jsonObject) {
		if (PowerCapActivity.isMobileDataForceblyEnabled
				&& PowerCapActivity.mobileDataCount > 0)
			PowerCapActivity.mobileDataCount--;
		powerCapActivity.setResult(jsonObject);
	}

}
