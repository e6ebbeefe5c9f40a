/*
 * Helpers for the licensing and billing flow. They turn JSON product lists into Product arrays and
 * seed trial data into the temporary preferences, store a permanent licence, fetch HTTP responses
 * as text, and build the confirmation, error, network-choice and SMS verification dialogs. The
 * constructor must run before getProducts or updatePermnentLicence, because both read the
 * preference stores it places in static fields. The dialog helpers reach the UI through the static
 * activity reference on PowerCapActivity. connectionDialog, smsBillingDialog and
 * smsBillingVerificationDialog each overwrite the shared static alertDialog, which the
 * verification text watcher reads to toggle its Unlock button.
 */
package com.pelrolor.powercap.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.pelrolor.powercap.activity.PowerCapActivity;
import com.pelrolor.powercap.asynctask.ConnectivityAsyncTask;
import com.pelrolor.powercap.asynctask.SMSBillingAsyncTask;
import com.pelrolor.powercap.model.LicenceBean;
import com.pelrolor.powercap.model.PowerCapModel;
import com.pelrolor.powercap.model.Product;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {

	private static final String TAG = "Utils";
	/**
	 * Static, yet set from the constructor, so the most recently built Utils decides its value;
	 * the dialog helpers below use PowerCapActivity.powerCapActivity instead.
	 */
	static PowerCapActivity powerCapActivity = null;
	/**
	 * The permanent store receives the bought licence from updatePermnentLicence, while the
	 * temporary store holds the "Free" flag and the trial counters written by the product parsers.
	 */
	static SharedPreferences Permsharedpreferences;
	static SharedPreferences Tempsharedpreferences;
	static SharedPreferences Updatesharedpreferences;
	/**
	 * Shared by the dialog builders; each call replaces it, and the verification text watcher
	 * reads whichever dialog was assigned last.
	 */
	static AlertDialog alertDialog = null;
	String params = null;

	@SuppressLint("SdCardPath")
	public Utils(PowerCapActivity powerCapActivity, Object[] objSharedPreferences, PowerCapModel powerCapModel, String params) {
		// Assigning static fields here means every new Utils swaps the preference stores for all
		// static callers too.
		this.powerCapActivity = powerCapActivity;
		this.params = params;
		// The array order is fixed: index 0 is the permanent store, 1 the temporary store and 2
		// the update store. A shorter array throws ArrayIndexOutOfBoundsException.
		Permsharedpreferences = (SharedPreferences) objSharedPreferences[0];
		Tempsharedpreferences = (SharedPreferences) objSharedPreferences[1];
		Updatesharedpreferences = (SharedPreferences) objSharedPreferences[2]; 
	}

	/**
	 * Maps each entry of "product_array" to a Product. Any missing key or unparsable number jumps
	 * to the catch, which still returns the array, so slots from the failing index onward stay
	 * null; if "product_array" itself is missing, the result is null.
	 */
	public Product[] getProducts(JSONObject jobj) {
		Product[] prod = null;
		try {
			// Resets "Free" first, so it ends up true only when this response contains at least
			// one product whose licence type is "F".
			Tempsharedpreferences.edit().putBoolean("Free", false).commit();

			JSONArray jsonMainArr = jobj.getJSONArray("product_array");
			prod = new Product[jsonMainArr.length()];
			for (int x = 0; x < jsonMainArr.length(); x++) {
				prod[x] = new Product();
				JSONObject jobj1 = jsonMainArr.getJSONObject(x);
				prod[x].setProduct_id(jobj1.get("product_id").toString());
				prod[x].setProduct_type(jobj1.get("product_type").toString());
				prod[x].setCommand(jobj1.get("product_type").toString());
				prod[x].setLicence_type(jobj1.get("lt_flag").toString());
				prod[x].setDesc(jobj1.get("product_desc").toString());
				// Numbers are parsed from the value's string form, so both JSON numbers and
				// numeric strings work; "3.5" here throws NumberFormatException, which ends the
				// loop.
				prod[x].setNo_of_plays(Integer.parseInt(jobj1.get("no_of_plays").toString()));
				prod[x].setNo_of_trails(Integer.parseInt(jobj1.get("no_of_trails").toString()));
				prod[x].setOrder_id(jobj1.get("order_id").toString());
				prod[x].setPrice(Double.parseDouble(jobj1.get("p_price").toString()));
				prod[x].setSp_id(jobj1.get("sp_id").toString());
				prod[x].setStatus_api(jobj1.get("status_api").toString());
				prod[x].setTimePerTrail(Integer.parseInt(jobj1.get("time_per_trail").toString()));
				prod[x].setProduct_display_text("");
				// Only the exact string "Y" gives true; "y", "N" or anything else gives false.
				prod[x].setTpcg(jobj1.get("p_tpcg").toString().equals("Y"));
				prod[x].setUrl(jobj1.get("billing_url").toString());
				prod[x].setValidity(Integer.parseInt(jobj1.get("p_validity").toString()));
				// These three keys are optional; when one is absent, the Product keeps its own
				// default for that field.
				if (jobj1.has("sms_billing_url")) {
					prod[x].setSmsBillingURL(jobj1.get("sms_billing_url").toString());
				}
				if (jobj1.has("sms_keyword")) {
					prod[x].setSmsKeyWord(jobj1.get("sms_keyword").toString());
				}
				if (jobj1.has("ref_id")) {
					prod[x].setRefId(jobj1.get("ref_id").toString());
				}
				if (prod[x].getLicence_type().equals("F")) {
					Log.d(TAG, "Tempsharedpreferences updating with noOfTrails");
					SharedPreferences.Editor edit = Tempsharedpreferences.edit();
					// Trial counters are seeded only if none are stored yet, so counts kept from
					// an earlier run survive a refresh; "Free" is still set to true for every "F"
					// product.
					if (!Tempsharedpreferences.contains("noOfTrails")) {
						edit.putInt("noOfTrails", prod[x].getNo_of_trails());
						edit.putInt("time_per_trail", prod[x].getTimePerTrail());
						edit.putString("licence_type", prod[x].getLicence_type());
						edit.putString("price", Double.toString(prod[x].getPrice()));
						edit.putString("order_id", prod[x].getOrder_id());
						edit.putInt("noOfPlays", prod[x].getNo_of_plays());
					}
					edit.putBoolean("Free", true);
					edit.commit();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return prod;
	}

	/**
	 * Same mapping as getProducts, but static and taking the array and temporary store directly,
	 * so it works without first constructing a Utils.
	 */
	public static Product[] getCacheProducts(JSONArray purchasedProducts, SharedPreferences Tempsharedpreferences) {
		Product[] prod = null;
		try {
			Tempsharedpreferences.edit().putBoolean("Free", false).commit();

			prod = new Product[purchasedProducts.length()];
			for (int x = 0; x < purchasedProducts.length(); x++) {
				prod[x] = new Product();
				JSONObject jobj1 = purchasedProducts.getJSONObject(x);
				prod[x].setProduct_id(jobj1.get("product_id").toString());
				prod[x].setProduct_type(jobj1.get("product_type").toString());
				prod[x].setCommand(jobj1.get("product_type").toString());
				prod[x].setLicence_type(jobj1.get("lt_flag").toString());
				prod[x].setDesc(jobj1.get("product_desc").toString());
				prod[x].setNo_of_plays(Integer.parseInt(jobj1.get("no_of_plays").toString()));
				prod[x].setNo_of_trails(Integer.parseInt(jobj1.get("no_of_trails").toString()));
				prod[x].setOrder_id(jobj1.get("order_id").toString());
				prod[x].setPrice(Double.parseDouble(jobj1.get("p_price").toString()));
				prod[x].setSp_id(jobj1.get("sp_id").toString());
				prod[x].setStatus_api(jobj1.get("status_api").toString());
				prod[x].setTimePerTrail(Integer.parseInt(jobj1.get("time_per_trail").toString()));
				prod[x].setProduct_display_text("");
				prod[x].setTpcg(jobj1.get("p_tpcg").toString().equals("Y"));
				prod[x].setUrl(jobj1.get("billing_url").toString());
				prod[x].setValidity(Integer.parseInt(jobj1.get("p_validity").toString()));
				if (jobj1.has("sms_billing_url")) {
					prod[x].setSmsBillingURL(jobj1.get("sms_billing_url").toString());
				}
				if (jobj1.has("sms_keyword")) {
					prod[x].setSmsKeyWord(jobj1.get("sms_keyword").toString());
				}
				if (jobj1.has("ref_id")) {
					prod[x].setRefId(jobj1.get("ref_id").toString());
				}
				Log.d(TAG, "Tempsharedpreferences:noOfTrails:" + Tempsharedpreferences.contains("noOfTrails"));
				if (prod[x].getLicence_type().equals("F")) {
					Log.d(TAG, "Tempsharedpreferences updating with noOfTrails");
					SharedPreferences.Editor edit = Tempsharedpreferences.edit();
					if (!Tempsharedpreferences.contains("noOfTrails")) {
						edit.putInt("noOfTrails", prod[x].getNo_of_trails());
						edit.putInt("time_per_trail", prod[x].getTimePerTrail());
						edit.putString("licence_type", prod[x].getLicence_type());
						edit.putString("price", Double.toString(prod[x].getPrice()));
						edit.putString("order_id", prod[x].getOrder_id());
						edit.putInt("noOfPlays", prod[x].getNo_of_plays());
					}
					edit.putBoolean("Free", true);
					edit.commit();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return prod;
	}

	/**
	 * Stores the licence only when plays remain and it has not expired, with -1 meaning unlimited
	 * for either value. For example, no_of_plays 0 stores nothing, while no_of_plays -1 with
	 * validity -1 is stored. Validity is compared with the current time in epoch milliseconds. A
	 * parse failure or missing key before commit discards the pending edits and leaves tempLicence
	 * unmarked.
	 */
	public static void updatePermnentLicence(JSONObject jobj, LicenceBean tempLicence) {
		try {
			int noOfPlays = Integer.parseInt(jobj.get("no_of_plays").toString());
			long validity = Long.parseLong(jobj.get("validity").toString());
			if ((noOfPlays > 0 || noOfPlays == -1) && (validity > new Date().getTime() || validity == -1)) {
				SharedPreferences.Editor edit = Permsharedpreferences.edit();
				edit.putInt("gameId", Integer.parseInt(jobj.get("gameid").toString()));
				edit.putLong("validity", validity);
				edit.putInt("noOfPlyas", noOfPlays);
				edit.putLong("wsId", Long.parseLong(jobj.get("ws_id").toString()));
				edit.putInt("chId", Integer.parseInt(jobj.get("ws_ch_id").toString()));
				edit.putLong("orderId", Long.parseLong(jobj.get("order_id").toString()));
				edit.commit();
				tempLicence.setBought(true);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the response body as one string decoded as ISO-8859-1, or null on any failure. A
	 * method other than GET or POST leaves httpResponse null, and the resulting exception is
	 * caught, so the method returns null.
	 */
	public static String getHTTPRes(String url, String method, boolean appendDeviceParams) {
		String res = null;
		InputStream in = null;
		HttpEntity httpEntity;
		HttpResponse httpResponse = null;
		BufferedReader reader = null;
		DefaultHttpClient httpClient = null;
		try {

			// Parameters are joined with "&", so the caller's url must already carry a query
			// string.
			if (appendDeviceParams) {
				String deviceParams = "no=" + PowerCapActivity.networkBean.getNetworkOperator() + "&imei="
						+ PowerCapActivity.networkBean.getImei() + "&non=" + PowerCapActivity.networkBean.getNetworkOperatorName()
						+ "&so=" + PowerCapActivity.networkBean.getSimOperator() + "&son="
						+ PowerCapActivity.networkBean.getSimOperatorName() + "&ssn="
						+ PowerCapActivity.networkBean.getSimSerialNumber() + "&imsi=" + PowerCapActivity.networkBean.getImsi()
						+ "&mac=" + PowerCapActivity.networkBean.getMacAddress();
				// Only the network type is skipped when null; the other values are appended as-is,
				// so a null one appears as the text "null".
				if (PowerCapActivity.networkBean.getNetworkType() != null) {
					deviceParams += "&nt=" + PowerCapActivity.networkBean.getNetworkType();
				}
				url += "&" + deviceParams;
			}
			Log.d(TAG, url + "|" + method);
			httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, System.getProperty("http.agent"));
			// The method name is matched case-insensitively, so "get" and "Get" both issue a GET.
			switch (method.toUpperCase()) {
			case "GET": {
				HttpGet httpGet = new HttpGet(url);
				httpResponse = httpClient.execute(httpGet);
				break;
			}
			case "POST": {
				HttpPost httpPost = new HttpPost(url);
				httpResponse = httpClient.execute(httpPost);
				break;
			}
			}
			httpEntity = httpResponse.getEntity();
			in = httpEntity.getContent();

			// The second argument sets an 8-character buffer size for the reader.
			reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"), 8);

			StringBuilder sb = new StringBuilder();
			String line = null;
			// readLine drops line terminators, so a multi-line body comes back concatenated into
			// one line.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			res = sb.toString();
		} catch (Exception e) {
			Log.e(TAG, "Buffer Erro converting result:" + e.toString());
		} finally {
			// Errors while closing or shutting down are ignored, so they cannot replace the result
			// already read.
			try {
				if (reader != null)
					reader.close();
				if (in != null)
					in.close();
				if (httpClient != null)
					httpClient.getConnectionManager().shutdown();
			} catch (Exception squish) {
			}
		}
		return res;
	}

	/**
	 * Shows an indeterminate spinner that the user cannot cancel; the caller must dismiss pDialog.
	 */
	public static void progressDialog(ProgressDialog pDialog, String message) {
		pDialog.setMessage(message);
		pDialog.setIndeterminate(true);
		pDialog.setCancelable(false);
		pDialog.show();
	}

	/**
	 * Maps a name to a built-in typeface, falling back to the default for any other name. A null
	 * name throws NullPointerException, as with any switch on a String.
	 */
	public static Typeface getFont(String f) {
		Typeface fa = null;
		switch (f) {
		case "DEFAULT_BOLD":
			fa = Typeface.DEFAULT_BOLD;
			break;
		case "MONOSPACE":
			fa = Typeface.MONOSPACE;
			break;
		case "SANS_SERIF":
			fa = Typeface.SANS_SERIF;
			break;
		case "SERIF":
			fa = Typeface.SERIF;
			break;
		default:
			fa = Typeface.DEFAULT;
		}
		return fa;
	}

	/**
	 * The activity is finished right after show, so the message is displayed while that activity
	 * is closing; the OK button does nothing beyond the dialog's own dismissal.
	 */
	public static void showDialog(Activity activity, String msg) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

		// set dialog message
		alertDialogBuilder.setMessage(msg);
		alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
		activity.finish();
	}

	/**
	 * OK reopens the verification dialog for the same product, so the user can try another code;
	 * Cancel only dismisses.
	 */
	public static void showErrDialog(String msg, final Product product) {
		AlertDialog.Builder builder = new AlertDialog.Builder(PowerCapActivity.powerCapActivity);
		builder.setTitle("Error");
		builder.setMessage(msg);
		builder.setCancelable(true);
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				smsBillingVerificationDialog(product);
			}
		});
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Lets the user pick a connection type. The chosen index goes to a new ConnectivityAsyncTask,
	 * the "Cancel" button (set as the positive button) calls display(), and cancelling by back
	 * press or outside touch calls init(true).
	 */
	public static void connectionDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(PowerCapActivity.powerCapActivity);
		builder.setTitle("Choose Network Connection!");
		builder.setCancelable(true);
		builder.setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				PowerCapActivity.powerCapActivity.display();
				dialog.dismiss();
			}
		});
		// -1 means no item is preselected.
		builder.setSingleChoiceItems(ConnectivityAsyncTask.items, -1, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				dialog.dismiss();
				new ConnectivityAsyncTask(PowerCapActivity.powerCapActivity, item).execute();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				PowerCapActivity.powerCapActivity.init(true);
				dialog.dismiss();
			}
		});
		alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Asks the user to confirm an SMS charge. The text gains a warning when "isInitiated" is
	 * already true in the SMS preferences, and "Continue" hands destination and msg to a new
	 * SMSBillingAsyncTask for this product.
	 */
	public static void smsBillingDialog(final String destination, final String msg, final Product product) {

		AlertDialog.Builder builder = new AlertDialog.Builder(PowerCapActivity.powerCapActivity);
		String txt = "";
		boolean isSMSInitiated = PowerCapActivity.powerCapActivity.SMSsharedpreferences.getBoolean("isInitiated", false);
		if (isSMSInitiated) {
			txt += "You have already initiated and request is in process. Please wait for some time."
					+ System.getProperty("line.separator") + "If you proceed, ";
		}
		// The price is a double concatenated directly, so a price of 5 shows as "Rs.5.0".
		txt += "You will be charged Rs." + product.getPrice() + ". Additional SMS cost may be applicable. Do You want to continue?";
		builder.setTitle("Confirmation");
		builder.setMessage(txt);
		builder.setCancelable(true);
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				new SMSBillingAsyncTask(PowerCapActivity.powerCapActivity, product).execute(destination, msg);

			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		alertDialog = builder.create();
		alertDialog.show();

	}

	/**
	 * Asks for the SMS code and unlocks the product when the code matches the value computed
	 * locally. The Unlock button starts disabled and is enabled only while the field holds text.
	 */
	public static void smsBillingVerificationDialog(final Product product) {

		AlertDialog.Builder builder = new AlertDialog.Builder(PowerCapActivity.powerCapActivity);
		builder.setTitle("Verification");
		builder.setMessage("To unlock this game, please enter verification code sent via SMS.");
		final EditText input = new EditText(PowerCapActivity.powerCapActivity);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the static alertDialog, which is assigned to this dialog before it is
				// shown, so the toggle applies to this dialog's Unlock button.
				if (s.length() > 0) {
					alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
				} else {
					alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		builder.setView(input);
		builder.setCancelable(true);
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				PowerCapActivity.powerCapActivity.display();
				dialog.dismiss();

			}
		});
		builder.setPositiveButton("Unlock", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String verificationCode = input.getText().toString().trim();
				Log.d(TAG, "entered verification Code:" + verificationCode);
				boolean isDecrypted = false;
				// Guards the parse below; the watcher already blocks empty text, but trim could
				// still leave nothing.
				if (!verificationCode.isEmpty()) {
					long encryptedValue;
					long originalValue = 0;
					long en = 0;
					// The five identifiers are added numerically, not concatenated; for example,
					// 1, 2, 3, 4 and 5 give 15. The product id string must parse as an int.
					originalValue = PowerCapActivity.powerCapActivity.powerCapModel.getServiceProvider()
							+ PowerCapActivity.powerCapActivity.powerCapModel.getChannelId() + Integer.parseInt(product.getProduct_id())
							+ PowerCapActivity.powerCapActivity.powerCapModel.getGameId()
							+ PowerCapActivity.powerCapActivity.powerCapModel.getSessionId();
					// The expected code comes from Encryption.encrypt with the product's random
					// PIN; the typed digits must equal that result exactly.
					en = Encryption.encrypt(originalValue, product.getRandomPIN());
					encryptedValue = Long.parseLong(verificationCode);
					if (encryptedValue == en) {
						isDecrypted = true;
					}
				}

				// On a match the order is: success message, licence update, then marking the
				// product's SMS status as true.
				if (isDecrypted) {
					PowerCapActivity.powerCapActivity.showDialog("Congratulations! you have unlocked the game successfully.");
					PowerCapActivity.powerCapActivity.updateLicence(product);
					PowerCapActivity.powerCapActivity.updateSMSStatus(product, true);

				} else {
					// On a mismatch an error dialog opens, and its OK button reopens this
					// verification dialog.
					showErrDialog("Invalid PIN code. Please enter valid PIN code.", product);
				}
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		alertDialog = builder.create();
		alertDialog.show();
		// getButton returns the button only after show, so disabling Unlock has to follow show.
		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

	}

	/**
	 * Turns the network-change receiver component on or off at runtime; DONT_KILL_APP keeps the
	 * app's process running after the change.
	 */
	public static void modifyAccessComponent(boolean flag) {
		Log.d(TAG, "modifyAccessComponent:" + flag);
		PackageManager pm = PowerCapActivity.powerCapActivity.getPackageManager();

		ComponentName receiver = new ComponentName("com.pelrolor.powercap", "com.pelrolor.powercap.utils.NetworkChangeReceiver");
		if (flag)
			pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		else
			pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}

	public static int generatePIN() {
		// four-digit PIN in the range 1000..9999
		return new SecureRandom().nextInt(9000) + 1000;
	}

}
