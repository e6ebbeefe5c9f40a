/*
 * Turns mobile data on in the background and holds the billing task that was passed to execute.
 * That task runs only if the switch reports a connection; otherwise the activity shows the
 * no_connectivity message. The progress shown in onPreExecute is closed before either outcome.
 */
package com.pelrolor.powercap.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.pelrolor.powercap.activity.PowerCapActivity;
import com.pelrolor.powercap.model.Messages;
import com.pelrolor.powercap.utils.NetworkUtility;

/**
 * Turns mobile data on (and Wi-Fi off) before operator billing, then runs the bill; without a
 * mobile connection the user is told.
 */
public class EnableConnectivityAsyncTask extends AsyncTask<OperatorBillingAsyncTask, Void, Boolean> {

	private static final String TAG = "EnableConnectivityAsyncTask";

	PowerCapActivity powerCapActivity = null;

	OperatorBillingAsyncTask bill = null;

	public EnableConnectivityAsyncTask(PowerCapActivity powerCapActivity) {
		Log.d(TAG, "...");
		this.powerCapActivity = powerCapActivity;
	}

	@Override
	protected Boolean doInBackground(OperatorBillingAsyncTask... bills) {
		Log.d(TAG, "doInBackground..........................");
		// Only the first task passed in is kept. It is stored in a field because onPostExecute, on
		// the main thread, is where it gets started.
		bill = bills[0];
		return NetworkUtility.setDataConnectivity(true, false);
	}

	@Override
	protected void onPreExecute() {
		Log.d(TAG, "onPreExecute..........................");
		powerCapActivity.beforeProcess("Enabling mobile data...");
	}

	@Override
	protected void onPostExecute(Boolean isConnected) {
		Log.d(TAG, "onPostExecute........................." + isConnected);
		powerCapActivity.afterProcess();
		if (isConnected) {
			// An AsyncTask can be executed only once, so every purchase needs a new
			// OperatorBillingAsyncTask handed to this task.
			bill.execute();
		} else {
			powerCapActivity.showDialog(Messages.no_connectivity);
		}
	}

}
