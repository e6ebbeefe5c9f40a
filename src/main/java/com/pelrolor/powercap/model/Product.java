package com.pelrolor.powercap.model;

import android.content.SharedPreferences;
import android.util.Log;

import com.pelrolor.powercap.utils.Utils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Product {

	/**
	 * The tag for Log.d calls in this class.
	 */
	private static final String TAG = "Product";

	/**
	 * String fields start as "" rather than null, so getters return null only if a setter was
	 * given null.
	 */
	private String title = "";
	private String command = "";
	private String url = "";
	private boolean tpcg = false;
	private String product_id = "";
	private String sp_id = "";
	private String ws_id = "";
	private String product_type = "";
	private String licence_type = "";
	private int no_of_trails = 0;
	private int timePerTrail = 0;
	private int no_of_plays = 0;
	private double price = 0;	
	private int validity = 0;	
	private String order_id = "";
	private String product_display_text = "";
	private String desc = "";
	
	private String status_api = "";
	private String more_link_url = "";

	private String smsBillingURL = "";
	private String smsKeyWord = "";
	/**
	 * refId starts as "0", not "". Code testing for an unset refId must compare against "0".
	 */
	private String refId = "0";
	private int randomPIN = 0;

	/**
	 * @return the randomPIN
	 */
	public int getRandomPIN() {
		return randomPIN;
	}

	/**
	 * @param randomPIN the randomPIN to set
	 */
	public void setRandomPIN(int randomPIN) {
		this.randomPIN = randomPIN;
	}

	/**
	 * @return the refId
	 */
	public String getRefId() {
		return refId;
	}

	/**
	 * @param refId the refId to set
	 */
	public void setRefId(String refId) {
		this.refId = refId;
	}

	/**
	 * @return the smsBillingURL
	 */
	public String getSmsBillingURL() {
		return smsBillingURL;
	}

	/**
	 * @param smsBillingURL the smsBillingURL to set
	 */
	public void setSmsBillingURL(String smsBillingURL) {
		this.smsBillingURL = smsBillingURL;
	}

	/**
	 * @return the smsKeyWord
	 */
	public String getSmsKeyWord() {
		return smsKeyWord;
	}

	/**
	 * @param smsKeyWord the smsKeyWord to set
	 */
	public void setSmsKeyWord(String smsKeyWord) {
		this.smsKeyWord = smsKeyWord;
	}

	/**
	 * @return the more_link_url
	 */
	public String getMore_link_url() {
		return more_link_url;
	}

	/**
	 * @param more_link_url the more_link_url to set
	 */
	public void setMore_link_url(String more_link_url) {
		this.more_link_url = more_link_url;
	}

	/**
	 * @return the status_api
	 */
	public String getStatus_api() {
		return status_api;
	}

	/**
	 * @param status_api the status_api to set
	 */
	public void setStatus_api(String status_api) {
		this.status_api = status_api;
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * @param desc the desc to set
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * @return the product_display_text
	 */
	public String getProduct_display_text() {
		return product_display_text;
	}

	/**
	 * @param product_display_text the product_display_text to set
	 */
	public void setProduct_display_text(String product_display_text) {
		this.product_display_text = product_display_text;
	}

	/**
	 * @return the order_id
	 */
	public String getOrder_id() {
		return order_id;
	}

	/**
	 * @param order_id the order_id to set
	 */
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	/**
	 * @return the licence_type
	 */
	public String getLicence_type() {
		return licence_type;
	}

	/**
	 * @param licence_type the licence_type to set
	 */
	public void setLicence_type(String licence_type) {
		this.licence_type = licence_type;
	}

	/**
	 * @return the validity
	 */
	public int getValidity() {
		return validity;
	}

	/**
	 * @param validity the validity to set
	 */
	public void setValidity(int validity) {
		this.validity = validity;
	}

	/**
	 * @return the price
	 */
	public double getPrice() {
		return price;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * @return the no_of_trails
	 */
	public int getNo_of_trails() {
		return no_of_trails;
	}

	/**
	 * @param no_of_trails the no_of_trails to set
	 */
	public void setNo_of_trails(int no_of_trails) {
		this.no_of_trails = no_of_trails;
	}

	/**
	 * @return the timePerTrail
	 */
	public int getTimePerTrail() {
		return timePerTrail;
	}

	/**
	 * @param timePerTrail the timePerTrail to set
	 */
	public void setTimePerTrail(int timePerTrail) {
		this.timePerTrail = timePerTrail;
	}

	/**
	 * @return the no_of_plays
	 */
	public int getNo_of_plays() {
		return no_of_plays;
	}

	/**
	 * @param no_of_plays the no_of_plays to set
	 */
	public void setNo_of_plays(int no_of_plays) {
		this.no_of_plays = no_of_plays;
	}

	/**
	 * @return the product_type
	 */
	public String getProduct_type() {
		return product_type;
	}

	/**
	 * @param product_type the product_type to set
	 */
	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}

	/**
	 * @return the tpcg
	 */
	public boolean isTpcg() {
		return tpcg;
	}

	/**
	 * @return the product_id
	 */
	public String getProduct_id() {
		return product_id;
	}

	/**
	 * @param product_id the product_id to set
	 */
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	/**
	 * @return the sp_id
	 */
	public String getSp_id() {
		return sp_id;
	}

	/**
	 * @param sp_id the sp_id to set
	 */
	public void setSp_id(String sp_id) {
		this.sp_id = sp_id;
	}

	/**
	 * @return the ws_id
	 */
	public String getWs_id() {
		return ws_id;
	}

	/**
	 * @param ws_id the ws_id to set
	 */
	public void setWs_id(String ws_id) {
		this.ws_id = ws_id;
	}

	/**
	 * @param tpcg the tpcg to set
	 */
	public void setTpcg(boolean tpcg) {
		this.tpcg = tpcg;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the command
	 */
	public String getCommand() {
		return command;
	}

	/**
	 * @param command the command to set
	 */
	public void setCommand(String command) {
		this.command = command;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Looks up the operator's product array in the encoded cache and hands it to
	 * Utils.getCacheProducts. It returns null when decoding or parsing fails, and also when the
	 * operator key is absent, because products stays null.
	 */
	public static Product[] getCacheProducts(String operator, SharedPreferences Tempsharedpreferences) {
		Product[] products = null;
		try {
			// Flag 0 is Base64.DEFAULT. If CACHE_PRODUCTS is null, decode throws, the catch sets
			// null, and the method returns null.
			byte[] CPByteArr = android.util.Base64.decode(PowerCapModel.getCACHE_PRODUCTS(), 0);
			String CPJSONStr = new String (CPByteArr,"UTF-8");
			Log.d(TAG, "CPJSONStr:" + CPJSONStr);
			JSONObject jsonObject = new JSONObject(CPJSONStr);
			// A missing operator key is not an error. It simply leaves products as null.
			if (jsonObject.has(operator)) {
				JSONArray jsonArray = (JSONArray) jsonObject.get(operator);
				products = Utils.getCacheProducts(jsonArray, Tempsharedpreferences);
			}
		} catch (Exception e) {
			products = null;
			e.printStackTrace();
		}

		return products;
	}

	/**
	 * Returns the operator JSON object whose key list contains MCC_MNC, or null. Although the
	 * method declares Exception, everything is caught inside, so callers only ever see null on
	 * failure.
	 */
	public static JSONObject getOperatorFromIMSI(String MCC_MNC) throws Exception{
		String IMSIStr = null;
		JSONObject operatorJSONObj = null;
		try {
			// When the table is null, the method skips the lookup and returns null.
			if (PowerCapModel.getIMSI() != null) {
				// Commas on both sides force a whole-entry match. For example, ",40409," cannot
				// match inside ",404090," and ",404," cannot match a longer code. This relies on
				// every key having a comma at each end.
				MCC_MNC = "," + MCC_MNC + ",";
				byte[] IMSIByteArr = android.util.Base64.decode(PowerCapModel.getIMSI(), 0);
				IMSIStr = new String (IMSIByteArr,"UTF-8");
				Log.d(TAG, "IMSIStr:" + IMSIStr);
				JSONObject jsonObject = new JSONObject(IMSIStr);
				// Keys are scanned in full, with no break. If several keys contain the code, the
				// last one the iterator yields wins, and that order is not fixed by JSONObject.
				Iterator<String> it = jsonObject.keys();
				while (it.hasNext()) {
					// IMSIStr is reused here to hold the current key, not the decoded text.
					IMSIStr = it.next();
					if (IMSIStr.indexOf(MCC_MNC) > -1)
						operatorJSONObj = (JSONObject) jsonObject.get(IMSIStr);
				}
			}
		} catch (Exception e) {
			operatorJSONObj = null;
			e.printStackTrace();
		}
		
		return operatorJSONObj;
	}
	
	@Override
	public String toString() {
		// The SMS fields and randomPIN are left out of this string.
		return "Product{" 
					   + "title=" + title 
					   + ", command="+command
					   + ", url="+url 
					   + ", tpcg="+tpcg 
					   + ", product_id="+product_id 
					   + ", sp_id="+sp_id 
					   + ", ws_id="+ws_id
					   + ", product_type="+product_type 
					   + ", licence_type="+licence_type 
					   + ", no_of_trails="+no_of_trails
					   + ", timePerTrail="+timePerTrail 
					   + ", no_of_plays="+no_of_plays 
					   + ", price="+price 
					   + ", validity="+validity
					   + ", order_id="+order_id 
					   + ", product_display_text="+product_display_text 
					   + ", desc="+desc
					   + ", status_api="+status_api 
					   + ", more_link_url="+more_link_url
					   + "}";
	}

}
