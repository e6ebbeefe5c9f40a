/*
 * Builds the menu rows for a list: each call to getView makes a new centred TextView that shows
 * productstr at that position. The row's font face, style and size and its four colours all come
 * from PowerCapModel as strings and are parsed each time a row is built. State lists make a
 * pressed or selected row use the selected colours and every other row use the normal ones.
 */
package com.pelrolor.powercap.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pelrolor.powercap.model.PowerCapModel;
import com.pelrolor.powercap.model.Product;
import com.pelrolor.powercap.utils.Utils;

/**
 * One row per product, showing its command, styled with the menu settings of PowerCapModel:
 * the selected bar and font colours while a row is pressed or selected, the non-selected ones
 * otherwise.
 */
public class MenuAdapter extends ArrayAdapter<String> {

	private static final String TAG = "MenuAdapter";

	Context context = null;
	String[] productstr = null;
	Product[] products = null;
	PowerCapModel powerCapModel = null;
	/**
	 * Width in pixels given to every row through setWidth.
	 */
	int width = 0;

	public MenuAdapter(Context context, String[] productstr, Product[] products,
			PowerCapModel powerCapModel, int width) {
		// Resource id 0 is passed because getView builds its own views; productstr also sets the
		// row count the adapter reports.
		super(context, 0, productstr);
		Log.d(TAG, "...");
		this.context = context;
		this.productstr = productstr;
		this.products = products;
		this.powerCapModel = powerCapModel;
		this.width = width;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView rowView = new TextView(context);
		rowView.setText(productstr[position]);
		rowView.setWidth(width);
		rowView.setGravity(Gravity.CENTER);
		// The style setting must be a decimal integer, or parseInt throws NumberFormatException
		// while the row is built.
		int menuStyle = Integer.parseInt(powerCapModel.getMenu_style_font());
		rowView.setTypeface(Utils.getFont(powerCapModel.getMenu_face_font()), menuStyle);
		// A style value of 4 also underlines the text; setPaintFlags replaces the view's paint
		// flags with just the underline flag.
		if (menuStyle == 4) {
			rowView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		}
		rowView.setTextSize(Integer.parseInt(powerCapModel.getMenu_size_font()));

		// A state list uses the first entry that matches, so the empty state set has to come last
		// to act as the default.
		int[][] states = new int[][] { new int[] { android.R.attr.state_pressed },
				new int[] { android.R.attr.state_selected }, new int[] {} };
		// Colours are stored without the leading '#', so "FF0000" becomes "#FF0000" before
		// parsing.
		int selectFont = Color.parseColor("#" + powerCapModel.getSelectfontclr());
		rowView.setTextColor(new ColorStateList(states, new int[] { selectFont, selectFont,
				Color.parseColor("#" + powerCapModel.getMenufontclr()) }));

		StateListDrawable bar = new StateListDrawable();
		ColorDrawable selectBar = new ColorDrawable(Color.parseColor("#" + powerCapModel.getSelectbarclr()));
		bar.addState(states[0], selectBar);
		bar.addState(states[1], selectBar);
		bar.addState(states[2], new ColorDrawable(Color.parseColor("#" + powerCapModel.getNonselectbarclr())));
		rowView.setBackgroundDrawable(bar);
		return rowView;
	}

}
