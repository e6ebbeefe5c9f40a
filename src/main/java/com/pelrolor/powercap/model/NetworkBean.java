/*
 * Collects device, SIM and network identifiers. Most string setters ignore null, so those fields
 * keep their previous value or the empty default. The two operator-name setters URL-encode their
 * value as UTF-8 before storing it. networkType is the only string field that starts null and can
 * be set back to null. toString joins every field with pipes for logging.
 */
package com.pelrolor.powercap.model;

import android.util.Log;

import java.net.URLEncoder;

public class NetworkBean {

	private final String TAG = "NetworkBean";

	/*
	 * These are the networkParams
	 */
	private String networkOperator = "";
	private String imei = "";
	private String networkOperatorName = "";
	private String simOperator = "";
	private String simOperatorName = "";
	private String simSerialNumber = "";
	private String imsi = "";
	private String networkType = null;
	private String macAddress = "";

	/**
	 * A per-bean flag; nothing in this class reads or updates PowerCapActivity's static
	 * isMobileDataForceblyEnabled.
	 */
	private boolean mobileDataForceblyEnabled = false;

	private boolean networkRoaming = false;

	public boolean isNetworkRoaming() {
		return networkRoaming;
	}

	public void setNetworkRoaming(boolean networkRoaming) {
		this.networkRoaming = networkRoaming;
	}

	public String getSimOperator() {
		return simOperator;
	}

	public void setSimOperator(String simOperator) {
		// Null keeps the previous value rather than clearing it; pass "" to reset the field.
		if (simOperator != null)
			this.simOperator = simOperator;
	}

	public String getNetworkOperator() {
		return networkOperator;
	}

	public void setNetworkOperator(String networkOperator) {
		if (networkOperator != null)
			this.networkOperator = networkOperator;
	}

	public boolean isMobileDataForceblyEnabled() {
		return mobileDataForceblyEnabled;
	}

	public void setMobileDataForceblyEnabled(boolean mobileDataForceblyEnabled) {
		this.mobileDataForceblyEnabled = mobileDataForceblyEnabled;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		if (imei != null)
			this.imei = imei;
	}

	public String getNetworkOperatorName() {
		return networkOperatorName;
	}

	public void setNetworkOperatorName(String networkOperatorName) {
		if (networkOperatorName != null)
			try {
				// Uses form encoding, so a name such as "Net One" is stored as "Net+One", and the
				// getter returns the encoded text.
				this.networkOperatorName = URLEncoder.encode(
						networkOperatorName, "UTF-8");
			} catch (Exception e) {
				Log.e(TAG, "setNetworkOperatorName:" + e);
			}
	}

	public String getSimOperatorName() {
		return simOperatorName;
	}

	public void setSimOperatorName(String simOperatorName) {
		if (simOperatorName != null)
			try {
				// Same null handling and form encoding as setNetworkOperatorName.
				this.simOperatorName = URLEncoder.encode(simOperatorName,
						"UTF-8");
			} catch (Exception e) {
				Log.e(TAG, "setSimOperatorName:" + e);
			}
	}

	public String getSimSerialNumber() {
		return simSerialNumber;
	}

	public void setSimSerialNumber(String simSerialNumber) {
		if (simSerialNumber != null)
			this.simSerialNumber = simSerialNumber;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		if (imsi != null)
			this.imsi = imsi;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		// Unlike the other string setters, this stores null as given, so getNetworkType may return
		// null.
		this.networkType = networkType;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		if (macAddress != null)
			this.macAddress = macAddress;
	}

	@Override
	public String toString() {
		// The roaming flag is printed last under the bare label "|:".
		return "networkOperator:" + networkOperator + "|imei:" + imei
				+ "|networkOperatorName:" + networkOperatorName
				+ "|simOperator:" + simOperator + "|simOperatorName:"
				+ simOperatorName + "|simSerialNumber:" + simSerialNumber
				+ "|imsi:" + imsi + "|networkType:" + networkType
				+ "|macAddress:" + macAddress
				+ "|mobileDataForceblyEnabled:" + mobileDataForceblyEnabled
				+ "|:" + networkRoaming;
	}

}
