/*
 * Sends one billing SMS off the UI thread, then closes the progress opened in onPreExecute and
 * shows the SMS billing verification dialog for the product. Unlike the HTTP tasks, it never
 * touches mobileDataCount.
 */
package com.pelrolor.powercap.asynctask;

import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.util.Log;

import com.pelrolor.powercap.activity.PowerCapActivity;
import com.pelrolor.powercap.model.Product;
import com.pelrolor.powercap.utils.Utils;

public class SMSBillingAsyncTask extends AsyncTask<String, Void, Void> {

	private static final String TAG = "SMSBillingAsyncTask";

	PowerCapActivity powerCapActivity = null;

	Product product = null;

	public SMSBillingAsyncTask(PowerCapActivity powerCapActivity, Product product) {
		Log.d(TAG, "...");
		this.powerCapActivity = powerCapActivity;
		this.product = product;
	}

	@Override
	protected Void doInBackground(String... params) {
		Log.d(TAG, "doInBackground..........................");
		Log.d(TAG, "Sending SMS...");
		// params[0] is the destination and params[1] the message text. Both sent and delivery
		// intents are null, so the task never learns whether sending or delivery succeeded.
		String destination = params[0];
		String msg = params[1];
		Log.d(TAG, "destination|msg:" + destination + "|" + msg);
		SmsManager smsManager = SmsManager.getDefault();
		smsManager.sendTextMessage(destination, null, msg, null, null);
		// Runs on the background thread, with false, before onPostExecute closes the progress and
		// opens the dialog.
		powerCapActivity.updateSMSStatus(product, false);
		return null;
	}

	@Override
	protected void onPreExecute() {
		Log.d(TAG, "onPreExecute..........................");
		powerCapActivity.beforeProcess("Processing your request...Please wait");
	}

	@Override
	protected void onPostExecute(Void param) {
		Log.d(TAG, "onPostExecute.........................");
		powerCapActivity.afterProcess();
		Utils.smsBillingVerificationDialog(product);
	}

}
