/*
 * Stand-in for the AdMob SDK (com.google.ads), which no registry serves: the ad network is not
 * part of this project. The banner is a plain coloured placeholder of the ad size; loading
 * contacts no network and completes on the main thread, after the caller's current work, as a
 * network load would.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdView extends RelativeLayout implements Ad {

	private final TextView banner;
	private AdListener adListener;
	private volatile boolean ready = false;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		banner = new TextView(activity);
		banner.setGravity(Gravity.CENTER);
		banner.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
		banner.setTextColor(Color.WHITE);
		addView(banner, new RelativeLayout.LayoutParams((int) (adSize.getWidth() * density),
				(int) (adSize.getHeight() * density)));
	}

	public void loadAd(final AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				banner.setText(adRequest.testDevices.isEmpty() ? "Ad" : "Test ad");
				ready = true;
				if (adListener != null) {
					adListener.onReceiveAd(AdView.this);
				}
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void destroy() {
		ready = false;
		removeView(banner);
	}
}
