/*
 * Shows one banner ad over an activity's content and lets callers move it, hide it or show its
 * close button. Static methods act on one shared instance built by init. Every view change is
 * posted as a numbered message to the instance's handler, which runs it on the thread that created
 * the instance. init posts message 2 to build the banner and close button, then starts a thread
 * that keeps checking and posts message 10 to reattach a loaded, detached banner once the pause
 * interval has passed. Tapping the close button posts 9 to detach the banner and records the time
 * of the tap. exitAd stops that thread and destroys the banner.
 */
package com.velrera.zombie;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

public class AdmobActivity {

	/**
	 * Position codes are android.view.Gravity values; any other value leaves the banner's gravity
	 * unset.
	 */
	public final static int TOP_LEFT = Gravity.TOP | Gravity.LEFT;
	public final static int TOP_CENTER = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
	public final static int TOP_RIGHT = Gravity.TOP | Gravity.RIGHT;
	public final static int BOTTOM_LEFT = Gravity.BOTTOM | Gravity.LEFT;
	public final static int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	public final static int BOTTOM_RIGHT = Gravity.BOTTOM | Gravity.RIGHT;
	/**
	 * Gravity code for the banner, read when messages 2 and 13 build the layout params; init and
	 * changeADPos write it.
	 */
	private static int postion = 0;

	/**
	 * Time in ms of the last close-button tap. The checking thread waits spaceTime after it before
	 * reopening, and the starting value 0 lets the first check pass at once.
	 */
	private Long pauseTime = 0L;

	private String adNum="";
	/**
	 * While true the checking thread keeps looping; exitAd and init set it false to end the loop,
	 * and volatile lets that thread see the change.
	 */
	private volatile boolean isExit = false;

	private volatile AdView adView;
	private static AdmobActivity mInstanceAdmob = null;
	private static Activity curActivity;
	private ImageButton exitButtonAdview;
	private FrameLayout.LayoutParams layoutParams;
	/**
	 * Minimum ms between a close tap and reopening. Both setters take seconds and multiply by
	 * 1000, so 30 becomes 30000.
	 */
	private static int spaceTime = 10 * 1000;
	private Thread t = null;

	/**
	 * Ends the checking loop, sleeps 2 seconds on the calling thread, then destroys the banner and
	 * drops the shared instance; with no instance it only clears the reference.
	 */
	public static void exitAd() {
		if (mInstanceAdmob != null) {
			mInstanceAdmob.isExit = false;
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mInstanceAdmob.destroy();
		}

		mInstanceAdmob = null;
	}
	
	/**
	 * Stores the new position, then message 13 rebuilds the layout params and re-adds the banner
	 * with them. msg.obj carries the focused view, but the handler never reads it.
	 */
	public static void changeADPos(int pos){
		postion = pos;
		Message msg  = new Message();
		msg.what = 13;
		msg.obj = curActivity.getCurrentFocus();
		mInstanceAdmob.handler.sendMessage(msg);
	}
	
	public static void setSpaceTime(int time){
		spaceTime = time*1000;
	}

	/**
	 * 隐藏关闭按钮
	 */
	public static void hitCloseButton() {
		Message msg  = new Message();
		msg.what = 11;
		msg.obj = curActivity.getCurrentFocus();
		mInstanceAdmob.handler.sendMessage(msg);
	}

	/**
	 * 显示关闭按钮
	 */
	public static void showCloseButton() {
		Message msg  = new Message();
		msg.what = 12;
		msg.obj = curActivity.getCurrentFocus();
		mInstanceAdmob.handler.sendMessage(msg);
	}
	
	public static String getAppId(){
		return mInstanceAdmob.adNum;
	}
	/**
	 * 初始化
	 * @param app app的context
	 * @param appId 广告的app id
	 * @param pos 广告的位置
	 */
	public static void init(Activity app, String appId, int pos,int spTime) {
		// A different activity drops the old instance after destroying its view; the same
		// activity is torn down through exitAd first.
		if (curActivity != app) {
			if (mInstanceAdmob != null) {
				mInstanceAdmob.isExit = false;
				mInstanceAdmob.destroy();
			}
			mInstanceAdmob = null;
		} else {
			exitAd();
		}
		// Position and interval are stored before the new instance posts message 2, which reads
		// postion.
		postion = pos;
		spaceTime = spTime*1000;
		if (mInstanceAdmob == null) {
			mInstanceAdmob = new AdmobActivity(app);
			// isExit must be true before reShow starts the thread, or its loop ends at once.
			mInstanceAdmob.isExit = true;
			mInstanceAdmob.adNum = appId;
			mInstanceAdmob.initAdView();
			mInstanceAdmob.reShow();
		}
	}

	/**
	 * Sets the static activity that every message builder and the handler read.
	 */
	private AdmobActivity(Activity app) {
		curActivity = app;
	}

	private void initAdView() {
		Message msg  = new Message();
		msg.what = 2;
		msg.obj = curActivity.getCurrentFocus();
		mInstanceAdmob.handler.sendMessage(msg);
	}
	
	/**
	 * Checks repeatedly while an activity is set and isExit holds. When the banner exists, has an
	 * ad ready and has no parent, and more than spaceTime ms have passed since pauseTime, it posts
	 * message 10. For example, with spaceTime 10000 and a close tap at time t, the reopen is
	 * posted after t + 10000.
	 */
	private void reShow(){
		t = new Thread(){
			public void run(){
				while (curActivity != null && isExit) {
					if (adView != null) {
						if (adView.isReady() && adView.getParent() == null) {
							if (System.currentTimeMillis() - pauseTime > spaceTime) {
								openAd();
							}
						}
					}
				}
			}
		};
		t.start();
	}

	/**
	 * Releases the banner through AdView.destroy and drops the close-button reference.
	 */
	private void destroy() {
		if (adView != null) {
			adView.destroy();
		}
		exitButtonAdview = null;
	}

	private void closeAd() {
		Message msg  = new Message();
		msg.what = 9;
		msg.obj = curActivity.getCurrentFocus();
		mInstanceAdmob.handler.sendMessage(msg);
	}

	private void openAd() {
		Message msg  = new Message();
		msg.what = 10;
		msg.obj = curActivity.getCurrentFocus();
		mInstanceAdmob.handler.sendMessage(msg);
	}

	// 在主線程中使用Handler對象運行指定的UI操作
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			onHandleMessage(msg);
		}
	};

	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 2:// 初始化并显示广告
			adView = new AdView(curActivity, AdSize.BANNER, adNum);
			AdRequest adRequest = new AdRequest();
			// Registers the emulator as a test device for this request.
			adRequest.addTestDevice(AdRequest.TEST_EMULATOR);// Emulator
			adView.loadAd(adRequest);
			
			//布局广告在那个位置
			layoutParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			switch (postion) {
			case TOP_LEFT:
				layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
				break;
			case TOP_RIGHT:
				layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
				break;
			case TOP_CENTER:
				layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
				break;
			case BOTTOM_LEFT:
				layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
				break;
			case BOTTOM_RIGHT:
				layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				break;
			case BOTTOM_CENTER:
				layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
				break;
			}			
			
			exitButtonAdview = new ImageButton(curActivity);
			try {
				// The close image is read from the app's assets. On IOException the button keeps
				// no image but is still added to the banner.
				InputStream in = curActivity.getAssets().open("beer_close.png");
				Bitmap bm = BitmapFactory.decodeStream(in);
				in.close();
				exitButtonAdview.setImageBitmap(bm);
			} catch (IOException e) {
				e.printStackTrace();
			}

			//布局关闭按钮在广告中的位置
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The button is 16 by 16 and its left margin puts it at the banner's right edge: the
			// banner width in dp times the screen density, minus 16 px. A 320-wide banner at
			// density 2.0 gives 640 - 16 = 624.
			params2.height = 16;
			params2.width = 16;
			int bawidth = AdSize.BANNER.getWidth();
			DisplayMetrics dm = new DisplayMetrics();
			curActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			params2.leftMargin = (int) (bawidth * dm.density - 16);

			exitButtonAdview.setLayoutParams(params2);
			// The button starts hidden; messages 10, 12 and 13 show it.
			exitButtonAdview.setVisibility(View.GONE);
			exitButtonAdview.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mInstanceAdmob.closeAd();
					// Recording the tap time makes the checking thread wait spaceTime before it
					// reopens the banner.
					pauseTime = System.currentTimeMillis();
				}
			});
			adView.addView(exitButtonAdview);
			// The banner is attached right after loadAd, before any ad has arrived.
			curActivity.addContentView(adView, layoutParams);
			adView.setAdListener(new AdListener() {
				public void onDismissScreen(Ad arg0) {
				}

				// Each failure loads a fresh request at once, so retries go on with no limit or
				// delay.
				public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
				
					AdRequest adRequest = new AdRequest();
					adRequest.addTestDevice(AdRequest.TEST_EMULATOR);// Emulator
					adView.loadAd(adRequest);
				}

				public void onLeaveApplication(Ad arg0) {
				}

				public void onPresentScreen(Ad arg0) {
				}

				public void onReceiveAd(Ad arg0) {
				}
			});
		break;// 初始化并显示广告
		case 9:// 关闭广告
			// Once the banner has no parent, the checking thread sees it as detached and reopens
			// it after the interval.
			if (exitButtonAdview != null) {
				exitButtonAdview.setVisibility(View.GONE);
			}
			if(adView.getParent()!=null)
			((ViewGroup) adView.getParent()).removeView(adView);
			break;// 关闭广告
		case 10:// 打开广告
			// Attaches the banner only if it is loaded and detached, but shows the button in both
			// cases.
			if (adView.isReady() && adView.getParent() == null) {
				curActivity.addContentView(adView, layoutParams);
			}
			if (exitButtonAdview != null)
			{
				exitButtonAdview.setVisibility(View.VISIBLE);
			}
			break;// 打开广告
		case 11:// 隐藏关闭按钮
			exitButtonAdview.setVisibility(View.GONE);
			break;// 隐藏关闭按钮
		case 12:// 显示关闭按钮
			exitButtonAdview.setVisibility(View.VISIBLE);
			break;// 显示关闭按钮
		case 13:// 改变广告位置
			// Rebuilds the params from postion. An attached banner is removed and added back only
			// if isReady, so the new gravity takes effect. Otherwise the banner stays detached
			// until the checking thread reattaches it with these params.
			layoutParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			switch (postion) {
			case TOP_LEFT:
				layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
				break;
			case TOP_RIGHT:
				layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
				break;
			case TOP_CENTER:
				layoutParams.gravity = Gravity.TOP | Gravity.CENTER;
				break;
			case BOTTOM_LEFT:
				layoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
				break;
			case BOTTOM_RIGHT:
				layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
				break;
			case BOTTOM_CENTER:
				layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
				break;
			}
			if (adView.getParent() == null) {
				if (adView.isReady()) {
					curActivity.addContentView(adView, layoutParams);
				}
			} else {
				((ViewGroup) adView.getParent()).removeView(adView);
				if (adView.isReady()) {
					curActivity.addContentView(adView, layoutParams);
				}
			}
		
		
			if (exitButtonAdview != null)
			{
				exitButtonAdview.setVisibility(View.VISIBLE);
			}
			break;// 改变广告位置
		default:
		}
	};
}
