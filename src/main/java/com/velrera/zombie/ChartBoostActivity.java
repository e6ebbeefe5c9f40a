/*
 * Wraps the shared ChartBoost SDK object to show interstitial and more-apps screens for one
 * activity. init builds one instance, registers the delegate, sets the app id and signature,
 * installs, and caches both kinds of ad. The static showAD and showMore post messages 10 and 11 to
 * the instance's handler. For message 10 the handler shows a spinner dialog and the interstitial.
 * A background thread closes the dialog once a delegate callback sets isShowCB or 15 seconds pass,
 * then resets the flag. When isTest is set, callbacks also show toasts.
 */
package com.velrera.zombie;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.chartboost.sdk.ChartBoost;
import com.chartboost.sdk.ChartBoostDelegate;

public class ChartBoostActivity {
	/**
	 * True after the more-apps screen closes. shouldRequestMoreApps clears the cache only while
	 * this is false, then sets it false, so the first request after a close keeps the cache and
	 * later requests clear it.
	 */
	private boolean isDisClose=true;
	/**
	 * Set by interstitial failure, dismiss, close and click callbacks; the loading thread reads it
	 * through isLoadedAD, and clearAdState resets it.
	 */
	private boolean isShowCB=false;
	
	private ChartBoost cb;
	private static ChartBoostActivity mInstanceChartBoost = null;
	private static Activity curActivity;
	private static boolean isTest;//是否是测试模式输出提示
	
	private ChartBoostDelegate chartBoostDelegate = new ChartBoostDelegate() {
		/**
		 *  是否需要请求插屏
		 * */
		public boolean shouldRequestInterstitial() {
			return true;
		}
		/*
		 * 是否显示插屏
		 * */
		public boolean shouldDisplayInterstitial(View interstitialView){
			return true;
		}
		/**
		 * 加载插屏失败
		 * */
		public void didFailToLoadInterstitial() {
			isShowCB = true;
			if(isTest){
			Toast.makeText(curActivity, "Interstitial Load Failed",
					Toast.LENGTH_SHORT).show();
			}
		};
		/**
		 * 插屏被消除
		 * */
		public void didDismissInterstitial(View interstitialView) {
			isShowCB = true;
		}
		/**
		 * 插屏被关掉
		 * */
		public void didCloseInterstitial(View interstitialView) {
			isShowCB = true;
			if(isTest){
			Toast.makeText(curActivity, "Closed Interstitial",
					Toast.LENGTH_SHORT).show();
			};
		};
		/**
		 * 插屏点击
		 * */
		public void didClickInterstitial(View interstitialView) {			
			isShowCB = true;
			if(isTest){
			Toast.makeText(curActivity, "Clicked Interstitial",
					Toast.LENGTH_SHORT).show();
			}
		};
		/**
		 * 加载more apps时是否显示加载画面
		 * */
		public boolean shouldDisplayLoadingViewForMoreApps() {
			return true;
		}
		/**
		 * 需要请求更多app
		 * */
		public boolean shouldRequestMoreApps() {
			
			if(cb!=null){				
				if(!isDisClose)
					cb.clearCache();
			}
			isDisClose = false;	
			
			return true;
		}
		/**
		 * 显示更多页面
		 * */
		public boolean shouldDisplayMoreApps(View interstitialView){
			return true;
		}
		/**
		 * more app 加载失败
		 * */
		public void didFailToLoadMoreApps() {
			if(isTest){
			Toast.makeText(curActivity, "More Apps Load Failed",
					Toast.LENGTH_SHORT).show();
			}
			
		}
		/**
		 * more apps 被消除
		 * */
		public void didDismissMoreApps(View moreAppsView) {
		}
		/**
		 * more apps 被关闭
		 * */
		public void didCloseMoreApps(View interstitialView) {
			isDisClose = true;
			if(isTest){
			Toast.makeText(curActivity, "Closed More Apps",
					Toast.LENGTH_SHORT).show();			
			}
		}
		/**
		 * more apps 被点击
		 * */
		public void didClickMoreApps(View moreAppsView) {
			if(isTest){
			Toast.makeText(curActivity, "Clicked More Apps",
					Toast.LENGTH_SHORT).show();
			}
		}
	};

	private ChartBoostActivity(Activity app) {
		curActivity = app;
	}

	/**
	 * Returns the shared instance, which may be null; the argument is not used.
	 */
	public static ChartBoostActivity getInstance(Activity app) {
		return mInstanceChartBoost;
	}

	public static void showMore() {
		if (mInstanceChartBoost != null) {
			mInstanceChartBoost.showMoreGame();
		}

	}

	public static void showAD() {
		if (mInstanceChartBoost != null) {
			mInstanceChartBoost.openAd();
		}

	}

	/**
	 * With no instance it returns true, so a loading wait ends at once.
	 */
	public static boolean isLoadedAD() {
		if (mInstanceChartBoost == null)
			return true;// 无法加载则直接返回true
		return mInstanceChartBoost.isShowCB;
	}

	public static void clearAdState() {
		if (mInstanceChartBoost != null)
			mInstanceChartBoost.isShowCB = false;
	}

	public static String getAppId() {
		if (mInstanceChartBoost == null)
			return "";
		return mInstanceChartBoost.cb.getAppId();
	}

	public static String getAppSignature() {
		if (mInstanceChartBoost == null)
			return "";
		return mInstanceChartBoost.cb.getAppSignature();
	}

	public static void init(Activity app, String appID, String appSignature, boolean istest) {
		isTest = istest;
		// A different activity discards the old instance. With the same activity an existing
		// instance is kept, and only isTest changes.
		if (curActivity != app)			
			mInstanceChartBoost = null;

		if (mInstanceChartBoost == null) {
			mInstanceChartBoost = new ChartBoostActivity(app);
			mInstanceChartBoost.cb = ChartBoost.getSharedChartBoost(curActivity);
			mInstanceChartBoost.cb.setDelegate(mInstanceChartBoost.chartBoostDelegate); 
			mInstanceChartBoost.cb.setAppId(appID);
			mInstanceChartBoost.cb.setAppSignature(appSignature);
			mInstanceChartBoost.cb.install();
			mInstanceChartBoost.cb.cacheInterstitial();
			mInstanceChartBoost.cb.cacheMoreApps();
			mInstanceChartBoost.cb.setConnectionTimeout(15);
		}
	}

	private void openAd() {
		Message msg = new Message();
		msg.what = 10;
		msg.obj = curActivity.getCurrentFocus();
		mInstanceChartBoost.handler.sendMessage(msg);
	}

	private void showMoreGame() {
		Message msg = new Message();
		msg.what = 11;
		msg.obj = curActivity.getCurrentFocus();
		mInstanceChartBoost.handler.sendMessage(msg);
	}

	// 在主線程中使用Handler對象運行指定的UI操作
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			onHandleMessage(msg);
		}
	};
	/**
	 * Start time in ms of the current loading wait, measured against 15000.
	 */
	long loadStartTime = 0;

	private void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 10:// 打開廣告
			if (curActivity != null) {
				final ProgressDialog pd = new ProgressDialog(curActivity);
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.setMessage("loading……");
				pd.setCancelable(false);
				loadStartTime = System.currentTimeMillis();
				new Thread() {
					public void run() {
						// The non-short-circuit & still calls isLoadedAD on every pass. The loop
						// ends after 15000 ms or once a callback sets isShowCB, checking about
						// every 1 ms.
						while (System.currentTimeMillis() - loadStartTime < 15000
								& !isLoadedAD()) {
							try {
								Thread.sleep(1);
							} catch (Exception e) {
							}
						}
						pd.cancel();
						clearAdState();
					};
				}.start();
				// The dialog is shown after the waiting thread starts; the interstitial is then
				// shown and cached again for the next call.
				pd.show();
				if (cb != null) {
					cb.showInterstitial();
					cb.cacheInterstitial();
				}
			}

			break;
		case 11:// 更多遊戲
			if (cb != null) {
				cb.showMoreApps();
				cb.cacheMoreApps();
			}
			break;
		case 12:
			if (cb != null) {
				cb.showInterstitial();
				cb.cacheInterstitial();
			}
			break;
		}
	}

}
