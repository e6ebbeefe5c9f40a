/*
 * Tracks trial and play allowances for the current game in SharedPreferences stores and reports
 * each change to a server. The constructor copies game details from the model and fills the static
 * licenceBean only when game id, title and service provider are all set. incrementTrails and
 * incrementPlays lower a stored counter, build a query string and hand it to updateLicense.
 * updateLicense starts an UpdateLicenceAsyncTask with the activity most recently passed to a
 * constructor. An offline play only clears a flag in the update store.
 */
package com.pelrolor.powercap.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.pelrolor.powercap.activity.PowerCapActivity;
import com.pelrolor.powercap.asynctask.UpdateLicenceAsyncTask;
import com.pelrolor.powercap.model.LicenceBean;
import com.pelrolor.powercap.model.PowerCapModel;
import com.pelrolor.powercap.model.Product;

public class LicenseManager {

	private static final String TAG = "LicenseManager";
	Context context;
	public static LicenceBean licenceBean = null;
	static PowerCapActivity powerCapActivity = null;
	SharedPreferences Permsharedpreferences, Tempsharedpreferences,
			Updatesharedpreferences;

	private int gameid = 0;
	private String title = "";
	int sp_id = 0;
	private long sessionId = 0;
	private int channelId = 0;
	private String proxy = "";
	String more_link="";
	String more_link_name = "";

	public LicenseManager(PowerCapActivity powerCapActivity,

	PowerCapModel powerCapModel, Object[] ObjArray) {
		Log.d(TAG, "...");
		// This writes the static field, so the most recently constructed instance decides which
		// activity every LicenseManager and the static updateLicense use.
		this.powerCapActivity = powerCapActivity;
		// ObjArray must hold at least three SharedPreferences, in the order permanent, temporary,
		// update. Another type throws ClassCastException, and a shorter array throws
		// ArrayIndexOutOfBoundsException.
		Permsharedpreferences = (SharedPreferences) ObjArray[0];
		Tempsharedpreferences = (SharedPreferences) ObjArray[1];
		Updatesharedpreferences = (SharedPreferences) ObjArray[2];
		more_link=powerCapModel.getMoreLink();
		this.more_link_name = powerCapModel.getMoreLinkName();
		this.gameid = powerCapModel.getGameId();
		this.title = powerCapModel.getTitle();
		this.sp_id = powerCapModel.getServiceProvider();
		this.sessionId = powerCapModel.getSessionId();
		this.channelId = powerCapModel.getChannelId();
		this.proxy = powerCapModel.getProxy();
		// When this check fails, the static licenceBean keeps its previous value, which is null at
		// first, and both increment methods dereference it. title must be non-null here, or the
		// equals call throws.
		if (this.gameid != 0 && !this.title.equals("") && this.sp_id != 0) {
			licenceBean = new LicenceBean();
			licenceBean.setGameid(this.gameid);
			licenceBean.setTitile(this.title);
			licenceBean.setSp_id(this.sp_id);
			licenceBean.setSessionId(sessionId);
			licenceBean.setChannelId(channelId);
			licenceBean.setProxy(proxy);
			licenceBean.setMore_link(more_link);
			licenceBean.setMore_link_name(more_link_name);

		}

	}

	public int getNoOfTrails() {
		Log.d(TAG,"noOfTrails:"+Tempsharedpreferences.getInt("noOfTrails", 0));
		// A missing noOfTrails key returns -1, which differs from a stored 0; the log line above
		// reads the same key with default 0.
		return Tempsharedpreferences.getInt("noOfTrails", -1);
	}

	public int getNoOfPlays() {
		return 	Permsharedpreferences.getInt("noOfPlays", 0);
	}

	public int incrementTrails(Product product) {

		int noOfTrails = 0;
		try {
			noOfTrails = Tempsharedpreferences.getInt("noOfTrails", 0);
			int time_per_trail = Tempsharedpreferences.getInt(
					"time_per_trail", 0);
			int noOfPlays = Tempsharedpreferences.getInt("noOfPlays", 0);
			String licence_type = Tempsharedpreferences.getString(
					"licence_type", "");
			String price = Tempsharedpreferences.getString("price", "0");
			String order_id = Tempsharedpreferences.getString("order_id", "");

			// There is no lower bound, so a stored 0 becomes -1.
			noOfTrails = noOfTrails - 1;
			Editor editor = Tempsharedpreferences.edit();
			editor.putInt("noOfTrails", noOfTrails);
			// The new count is committed before the query is built, so it stays saved even if
			// building or sending the update throws; the catch then returns that count.
			editor.commit();
			String params = "gameid=" + licenceBean.getGameid() + "&lt="
					+ licence_type + "&price=" + price + "&title="
					+ licenceBean.getTitile() + "&order_id=" + order_id
					+ "&sp_id=" + licenceBean.getSp_id() + "&no_of_trials="
					+ noOfTrails + "&time_for_trail=" + time_per_trail
					+ "&no_of_plays=" + noOfPlays + "&product_id="
					+ product.getProduct_id() + "&sp_id=" + product.getSp_id()
					+ "&ws_id=" + licenceBean.getSessionId()
					+ "&trails=Y&ch_id=" + licenceBean.getChannelId();
			System.out.println("LM: incrementTrails params:" + params);

			updateLicense(params, noOfPlays, proxy);

		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}

		return noOfTrails;
	}

	public int incrementPlays(Product product, boolean isConnected) {

		int noOfPlays = 0;
		try {
			noOfPlays = Permsharedpreferences.getInt("noOfPlays", 0);
			int gameId = Permsharedpreferences.getInt("gameId", 0);
			long orderId = Permsharedpreferences.getLong("orderId", 0);
			long wsId = Permsharedpreferences.getLong("wsId", 0);
			int chId = Permsharedpreferences.getInt("chId", 0);

			Editor editor = Permsharedpreferences.edit();
			// A count that is already 0 stays 0 and nothing is written, but the update below is
			// still sent.
			if (noOfPlays > 0) {
				noOfPlays = noOfPlays - 1;
				editor.putInt("noOfPlays", noOfPlays);
				editor.commit();
			}

			String params = "gameid=" + gameId + "&lt=" + "E" + "&price="
					+ "" + "&title=" + licenceBean.getTitile() + "&order_id="
					+ orderId + "&sp_id=" + licenceBean.getSp_id()
					+ "&no_of_trials=" + 0 + "&time_for_trail=" + 0
					+ "&no_of_plays=" + noOfPlays + "&ws_id=" + wsId
					+ "&plays=Y&ch_id=" + chId;

			// Online plays are reported to the server; offline ones only set the license flag to
			// false in the update store.
			if (isConnected) {
				LicenseManager.updateLicense(params, noOfPlays, proxy);
			} else {
				updateOffLineLicence();
			}

		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}

		return noOfPlays;
	}

	public void updateOffLineLicence() {
		Editor editor = Updatesharedpreferences.edit();
		editor.putBoolean("license", false);
		editor.commit();
	}

	/**
	 * The URL is proxy, then /pcw/api/updateLicense?, then params with no_of_plays appended. The
	 * task gets the static powerCapActivity, which is null until some constructor has run.
	 * Exceptions are printed, not passed to the caller.
	 */
	public static void updateLicense(String params, int noOfPlays,
			String proxy) {

		try {

			params = params + "&no_of_plays=" + noOfPlays;
			String updateLicenseUrl = proxy + "/pcw/api/updateLicense?" + params;
			System.out.println("LM:updateLicenseUrl:: "
					+ updateLicenseUrl);
			new UpdateLicenceAsyncTask(powerCapActivity)
					.execute(updateLicenseUrl);

		} catch (Exception e) {
			System.out.println("RU:e:" + e);
			e.printStackTrace();
		}
	}

}
