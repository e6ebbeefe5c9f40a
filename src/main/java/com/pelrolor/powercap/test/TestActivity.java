/*
 * Builds the same code-only screen as SecondActivity, a light-gray RelativeLayout with a
 * full-width blue marquee header, here reading "Test Activity". Then, still inside onCreate, it
 * logs and launches SecondActivity, so that screen opens on top as soon as this one is created.
 */
package com.pelrolor.powercap.test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        RelativeLayout mainlayout = new RelativeLayout(getApplicationContext());
        mainlayout.setBackgroundColor(Color.LTGRAY);
        setContentView(mainlayout);
        
        TextView headerView = new TextView(getApplicationContext());
        headerView.setId(1);
        headerView.setText("Test Activity");
        headerView.setTextColor(Color.BLUE);
        headerView.setEllipsize(TruncateAt.MARQUEE);
        headerView.setTextSize(25);
        headerView.setSelected(true);
        RelativeLayout.LayoutParams headerlayoutparams = new RelativeLayout.LayoutParams( LayoutParams.FILL_PARENT,  LayoutParams.WRAP_CONTENT);
        mainlayout.addView(headerView,headerlayoutparams);
        
		Log.d("TestActivity", "SecondActivity....................");
		// The explicit Intent names the target class directly. Because this runs in onCreate, each
		// recreation of this activity, for example after a rotation, starts another
		// SecondActivity.
		startActivity(new Intent(TestActivity.this,SecondActivity.class));

	}
	
}
