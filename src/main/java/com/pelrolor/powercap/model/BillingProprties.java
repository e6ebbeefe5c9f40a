/*
 * Holds mutable static billing host, msisdn and apn shared by all callers, plus two per-instance
 * flags. The static getters return their argument unchanged, and the int constructor ignores
 * gameid.
 */
package com.pelrolor.powercap.model;

public class BillingProprties {
	
	public static String host = "http://dev.billing.example";
	public static String msisdn = "";
	public static String apn = "";
	
	private boolean isTPCG = false;
	private boolean isValid = true;
	
	public BillingProprties(int gameid) {
		
	}
	
	public BillingProprties() {
	}
	
	public static String getBilling_url(String billing_url) {
		return billing_url;
	}
	
	public static String getParams(String params) {
		return params;
	}
	
	public boolean isTPCG() {
		return isTPCG;
	}
	
	public boolean isValid() {
		return isValid;
	}
}
