/*
 * Stand-in for the ChartBoost SDK (com.chartboost.sdk), which no registry serves: the ad network
 * is not part of this project. Ads are plain coloured placeholder views shown in a dialog; caching
 * contacts no network and fails until install() has run with an app id and signature.
 */
package com.chartboost.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChartBoost {

	private static ChartBoost sharedChartBoost = null;

	private Context context;
	private ChartBoostDelegate delegate;
	private String appId = "";
	private String appSignature = "";
	private boolean installed = false;
	private View interstitial = null;
	private View moreApps = null;

	public static ChartBoost getSharedChartBoost(Context context) {
		if (sharedChartBoost == null) {
			sharedChartBoost = new ChartBoost();
		}
		if (sharedChartBoost.context != context) {
			// cached ads are views of the previous context
			sharedChartBoost.clearCache();
			sharedChartBoost.context = context;
		}
		return sharedChartBoost;
	}

	public void setDelegate(ChartBoostDelegate delegate) {
		this.delegate = delegate;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppSignature(String appSignature) {
		this.appSignature = appSignature;
	}

	public String getAppSignature() {
		return appSignature;
	}

	/** No network is contacted, so there is nothing to time out. */
	public void setConnectionTimeout(int connectionTimeout) {
	}

	public void install() {
		installed = appId != null && !appId.isEmpty() && appSignature != null && !appSignature.isEmpty();
	}

	public void cacheInterstitial() {
		if (interstitial != null || (delegate != null && !delegate.shouldRequestInterstitial())) {
			return;
		}
		interstitial = load("Interstitial", Color.rgb(0x6A, 0x1B, 0x9A));
		if (interstitial == null && delegate != null) {
			delegate.didFailToLoadInterstitial();
		}
	}

	public void cacheMoreApps() {
		if (moreApps != null || (delegate != null && !delegate.shouldRequestMoreApps())) {
			return;
		}
		moreApps = load("More Apps", Color.rgb(0x00, 0x83, 0x8F));
		if (moreApps == null && delegate != null) {
			delegate.didFailToLoadMoreApps();
		}
	}

	public void clearCache() {
		interstitial = null;
		moreApps = null;
	}

	public void showInterstitial() {
		cacheInterstitial();
		View view = interstitial;
		if (view == null || (delegate != null && !delegate.shouldDisplayInterstitial(view))) {
			return;
		}
		interstitial = null;
		show(view, true);
	}

	public void showMoreApps() {
		cacheMoreApps();
		View view = moreApps;
		if (view == null || (delegate != null && !delegate.shouldDisplayMoreApps(view))) {
			return;
		}
		moreApps = null;
		show(view, false);
	}

	private View load(String kind, int colour) {
		if (!installed) {
			return null;
		}
		TextView view = new TextView(context);
		view.setText(kind + " (" + appId + ")");
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(colour);
		view.setMinHeight(300);
		return view;
	}

	private void show(final View ad, final boolean isInterstitial) {
		final Dialog dialog = new Dialog(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		Button close = new Button(context);
		close.setText("Close");
		layout.addView(close);
		layout.addView(ad);
		dialog.setContentView(layout);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (delegate == null) {
					return;
				}
				if (isInterstitial) {
					delegate.didCloseInterstitial(ad);
					delegate.didDismissInterstitial(ad);
				} else {
					delegate.didCloseMoreApps(ad);
					delegate.didDismissMoreApps(ad);
				}
			}
		});
		ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				if (delegate == null) {
					return;
				}
				if (isInterstitial) {
					delegate.didClickInterstitial(ad);
					delegate.didDismissInterstitial(ad);
				} else {
					delegate.didClickMoreApps(ad);
					delegate.didDismissMoreApps(ad);
				}
			}
		});
		dialog.show();
	}
}
