package com.velrera.zombie;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the game's start activity: the game engine is not part of this project and is not
 * rebuilt. It shows the placeholder screen game_demo and starts the game's ad helpers the way the
 * game does; the ad ids are placeholders, since both ad networks are stand-ins (stubs/ads).
 */
public class Zombie extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_demo);
		// The ad helpers start only after the placeholder layout is set.
		AdmobActivity.init(this, "admob-placeholder-id", AdmobActivity.BOTTOM_CENTER, 30);
		ChartBoostActivity.init(this, "chartboost-placeholder-id", "chartboost-placeholder-signature", false);
	}

	@Override
	protected void onDestroy() {
		// The ad is closed before super.onDestroy tears the activity down.
		AdmobActivity.exitAd();
		super.onDestroy();
	}
}
