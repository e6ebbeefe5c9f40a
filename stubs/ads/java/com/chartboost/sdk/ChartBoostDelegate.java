/*
 * Stand-in for the ChartBoost SDK (com.chartboost.sdk), which no registry serves: the ad network
 * is not part of this project. The callbacks ChartBoost makes while it caches and shows ads.
 */
package com.chartboost.sdk;

import android.view.View;

public interface ChartBoostDelegate {

	boolean shouldRequestInterstitial();

	boolean shouldDisplayInterstitial(View interstitialView);

	void didFailToLoadInterstitial();

	void didDismissInterstitial(View interstitialView);

	void didCloseInterstitial(View interstitialView);

	void didClickInterstitial(View interstitialView);

	boolean shouldDisplayLoadingViewForMoreApps();

	boolean shouldRequestMoreApps();

	boolean shouldDisplayMoreApps(View moreAppsView);

	void didFailToLoadMoreApps();

	void didDismissMoreApps(View moreAppsView);

	void didCloseMoreApps(View moreAppsView);

	void didClickMoreApps(View moreAppsView);
}
