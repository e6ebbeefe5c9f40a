/*
 * Charges one product through the operator gateway. A GET URL is built from the product's billing
 * address and a query of game, session, channel, product, order, price and licence values taken
 * from the model and the product. The JSON answer's "code" and "msg" go into a table that
 * statusMsg receives after the progress is closed. Like OfflineUpdateAsyncTask, it counts itself
 * in mobileDataCount while mobile data is forcibly on.
 */
package com.pelrolor.powercap.asynctask;

import android.os.AsyncTask;
import android.util.Log;

import com.pelrolor.powercap.activity.PowerCapActivity;
import com.pelrolor.powercap.model.BillingProprties;
import com.pelrolor.powercap.model.Messages;
import com.pelrolor.powercap.model.PowerCapModel;
import com.pelrolor.powercap.model.Product;
import com.pelrolor.powercap.utils.LicenseManager;
import com.pelrolor.powercap.utils.Utils;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bills the product through its billing URL and hands the gateway's answer, its code and its
 * URL-encoded message, to PowerCapActivity.statusMsg.
 */
public class OperatorBillingAsyncTask extends AsyncTask<Void, Void, Hashtable<String, String>> {

	private static final String TAG = "OperatorBillingAsyncTask";

	PowerCapModel powerCapModel = null;
	Product product = null;
	LicenseManager lm = null;
	PowerCapActivity powerCapActivity = null;

	public OperatorBillingAsyncTask(PowerCapModel powerCapModel, Product product,
			LicenseManager lm, PowerCapActivity powerCapActivity) {
		Log.d(TAG, "...");
		this.powerCapModel = powerCapModel;
		this.product = product;
		this.lm = lm;
		this.powerCapActivity = powerCapActivity;
	}

	@Override
	public Hashtable<String, String> doInBackground(Void... params) {
		// The product URL is trimmed before BillingProprties maps it to the billing address.
		String billingURL = BillingProprties.getBilling_url(product.getUrl().trim());
		// Values are joined here as they stand; the whole query is then passed through
		// BillingProprties.getParams.
		String billParams = BillingProprties.getParams("gameid=" + powerCapModel.getGameId()
				+ "&title=" + powerCapModel.getTitle() + "&sp_id=" + powerCapModel.getServiceProvider()
				+ "&ws_id=" + powerCapModel.getSessionId() + "&ch_id=" + powerCapModel.getChannelId()
				+ "&product_id=" + product.getProduct_id() + "&order_id=" + product.getOrder_id()
				+ "&price=" + product.getPrice() + "&lt=" + product.getLicence_type());
		// The query is added with '?' unless the address already has one, for example "…/charge"
		// becomes "…/charge?…", while "…/charge?a=1" becomes "…/charge?a=1&…".
		String url = billingURL + (billingURL.contains("?") ? "&" : "?") + billParams;
		String res = Utils.getHTTPRes(url, "GET", true);
		Log.d(TAG, "RES:" + res);

		Hashtable<String, String> ht = new Hashtable<String, String>();
		// These defaults stay when the answer is null or empty: code "NA" with the no_connectivity
		// message.
		ht.put("code", "NA");
		ht.put("msg", Messages.no_connectivity);
		if (res != null && !res.isEmpty()) {
			try {
				JSONObject jObj = new JSONObject(res);
				ht.put("code", jObj.getString("code"));
				ht.put("msg", jObj.getString("msg"));
			} catch (JSONException e) {
				Log.e(TAG, "JSON Parser Error:" + e.toString());
				ht.put("msg", Messages.billing_failure);
			}
		}
		return ht;
	}

	@Override
	protected void onPreExecute() {
		if (PowerCapActivity.isMobileDataForceblyEnabled)
			PowerCapActivity.mobileDataCount++;
		powerCapActivity.beforeProcess("Processing your request...Please wait");
	}

	@Override
	protected void onPostExecute(Hashtable<String, String> ht) {
		// The positive-count check keeps the shared count from going negative.
		if (PowerCapActivity.isMobileDataForceblyEnabled
				&& PowerCapActivity.mobileDataCount > 0)
			PowerCapActivity.mobileDataCount--;
		powerCapActivity.afterProcess();
		// The progress is closed before statusMsg runs, so the gateway's outcome is shown once the
		// wait has ended.
		powerCapActivity.statusMsg(ht);
	}

}
