/*
 * Holds an image URL, a web URL and a Button together with plain getters and setters, and does no
 * work with them.
 */
package com.velrera.zombie;

import android.widget.Button;

public class Content {

	private String imageUrl;

	private Button button;

	public Button getButton() {
		return button;
	}

	public void setButton(Button button) {
		this.button = button;
	}

	private String weburl;

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
