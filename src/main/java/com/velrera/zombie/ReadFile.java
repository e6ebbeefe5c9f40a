/*
 * Reads a text file from the app's assets into a list of its lines, in file order and without line
 * terminators.
 */
package com.velrera.zombie;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ReadFile {

	/**
	 * Returns one entry per asset line, none if the asset cannot be opened, or null if app or
	 * fileName is null.
	 */
	public static List<String> readFileByLines(Activity app, String fileName) {
		List<String> strList = null;
		if (app != null && fileName != null) {
			strList = new ArrayList<String>();
			InputStream is = null;
			try {
				is = app.getAssets().open(fileName);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// An asset that cannot be opened yields the empty list, not null.
			if (is == null) {
				return strList;
			}
			InputStreamReader reader = new InputStreamReader(is);
			BufferedReader breader = new BufferedReader(reader);
			String temp = "";
			try {
				while ((temp = breader.readLine()) != null) {
					strList.add(temp);
				}
			} catch (IOException e) {
				// A read failure partway through keeps the lines already added.
				e.printStackTrace();
			} finally {
				try {
					// Closing the BufferedReader also closes the wrapped reader and the asset
					// stream.
					breader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return strList;
	}

}
