/*
 * Static, mutable user-facing texts for billing and connectivity outcomes. invalid_msisdn and
 * network_failure hold the same text, so the message alone cannot tell those cases apart.
 */
package com.pelrolor.powercap.model;

public class Messages {
	
	public static String no_connectivity = "Unable to connect to internet, Please check your GPRS settings";
	public static String billing_failure = "Billing Failed, Please try again";
	public static String no_balance = "You don't have suffient balance";
	public static String invalid_msisdn = "Please check your GPRS settings";
	public static String success = "Billing Successful";
	public static String network_failure = "Please check your GPRS settings";
	
}
