/*
 * Mutable holder for one game's licence state, filled through setters and read through getters,
 * with no validation. String fields start empty rather than null, the arrays start null and the
 * numbers start at zero, so readers must handle null arrays before setup.
 */
package com.pelrolor.powercap.model;

import java.util.Arrays;

public class LicenceBean {
	private int gameid = 0;
	private String buy = "";
	private boolean bought = false;
	private String titile = "";
	private String params = "";
	/**
	 * Product names as strings, kept apart from productsobj; the bean never keeps the two in step.
	 */
	private String[] products = null;
	/**
	 * These four fields have package access and proxy is public, so code in this package can
	 * change them without going through the setters.
	 */
	boolean onlineflag = false;
	String network_issue = "";
	String more_link = "";
	String more_link_name = "";
	
	public String proxy = "";

	private Product[] productsobj = null;

	private int sp_id = 0;
	private long sessionId = 0;
	private int channelId = 0;
	private int noOfPlays = 0;
	/**
	 * The long values default to 0, and nothing here checks their range or sign.
	 */
	private long validity = 0;
	private long orderId = 0;
	private String license = "";
	private String gas_term="";

	public long getOrderId() {
		return orderId;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public int getNoOfPlays() {
		return noOfPlays;
	}

	public void setNoOfPlays(int noOfPlays) {
		this.noOfPlays = noOfPlays;
	}

	public long getValidity() {
		return validity;
	}

	public void setValidity(long validity) {
		this.validity = validity;
	}

	public int getSp_id() {
		return sp_id;
	}

	public void setSp_id(int sp_id) {
		this.sp_id = sp_id;
	}

	public long getSessionId() {
		return sessionId;
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public Product[] getProductsobj() {
		return productsobj;
	}

	/**
	 * Stores the caller's array reference itself, so later changes to that array show through
	 * getProductsobj.
	 */
	public void setProductsobj(Product[] productsobj) {
		this.productsobj = productsobj;
	}

	public String getProxy() {
		return proxy;
	}

	public void setProxy(String proxy) {
		this.proxy = proxy;
	}

	public String getMore_link_name() {
		return more_link_name;
	}

	public void setMore_link_name(String more_link_name) {
		this.more_link_name = more_link_name;
	}

	public String getMore_link() {
		return more_link;
	}

	public void setMore_link(String more_link) {
		this.more_link = more_link;
	}

	public String getNetwork_issue() {
		return network_issue;
	}

	public void setNetwork_issue(String network_issue) {
		this.network_issue = network_issue;
	}

	public boolean isOnlineflag() {
		return onlineflag;
	}

	public void setOnlineflag(boolean onlineflag) {
		this.onlineflag = onlineflag;
	}

	public String[] getProducts() {
		return products;
	}

	/**
	 * Same reference semantics as setProductsobj: the array is stored, not copied.
	 */
	public void setProducts(String[] products) {
		this.products = products;
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public String getGas_term() {
		return gas_term;
	}

	public void setGas_term(String gas_term) {
		this.gas_term = gas_term;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getTitile() {
		return titile;
	}

	public void setTitile(String titile) {
		this.titile = titile;
	}

	public boolean isBought() {
		return bought;
	}

	public void setBought(boolean bought) {
		this.bought = bought;
	}

	public int getGameid() {
		return gameid;
	}

	public void setGameid(int gameid) {
		this.gameid = gameid;
	}

	public String getBuy() {
		return buy;
	}

	public void setBuy(String buy) {
		this.buy = buy;
	}

	@Override
	public String toString() {
		// Arrays.toString prints "null" for an unset products or productsobj instead of throwing,
		// and gas_term is not part of the output.
		return "LicenceBean [gameid=" + gameid + ", buy=" + buy + ", bought="
				+ bought + ", titile=" + titile + ", params=" + params
				+ ", products=" + Arrays.toString(products) + ", onlineflag="
				+ onlineflag + ", network_issue=" + network_issue
				+ ", more_link=" + more_link + ", more_link_name="
				+ more_link_name + ", proxy=" + proxy + ", productsobj="
				+ Arrays.toString(productsobj) + ", sp_id=" + sp_id
				+ ", sessionId=" + sessionId + ", channelId=" + channelId
				+ ", noOfPlays=" + noOfPlays + ", validity=" + validity
				+ ", orderId=" + orderId + ", license=" + license + "]";
	}
}
