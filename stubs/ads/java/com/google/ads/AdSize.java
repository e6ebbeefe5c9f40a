/*
 * Stand-in for the AdMob SDK (com.google.ads), which no registry serves: the ad network is not
 * part of this project. A banner size in dp.
 */
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	int getHeight() {
		return height;
	}
}
