/*
 * Builds a screen entirely in code, with no layout resource: a light-gray RelativeLayout becomes
 * the content view and holds one blue header TextView that reads "Second Activity" and spans the
 * full width.
 */
package com.pelrolor.powercap.test;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SecondActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        RelativeLayout mainlayout = new RelativeLayout(getApplicationContext());
        mainlayout.setBackgroundColor(Color.LTGRAY);
        setContentView(mainlayout);
        
        TextView headerView = new TextView(getApplicationContext());
        headerView.setId(1);
        headerView.setText("Second Activity");
        headerView.setTextColor(Color.BLUE);
        headerView.setEllipsize(TruncateAt.MARQUEE);
        headerView.setTextSize(25);
        // Marquee ellipsizing only scrolls while the view is selected, so selecting it lets an
        // overlong header scroll instead of being cut off.
        headerView.setSelected(true);
        RelativeLayout.LayoutParams headerlayoutparams = new RelativeLayout.LayoutParams( LayoutParams.FILL_PARENT,  LayoutParams.WRAP_CONTENT);
        mainlayout.addView(headerView,headerlayoutparams);
        
        
	}

}
