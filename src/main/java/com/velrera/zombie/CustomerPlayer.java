/*
 * Shows a full-screen list of images, each tied to a web address read from the airpush.pro asset,
 * and opens that address in the com.android.vending store app when an entry is chosen. onCreate
 * records the orientation in the static isScreenVertical, loads the asset lines into airpushInfo,
 * and then builds the layout with createScreen. onContentChanged repeats the orientation check and
 * rebuilds the layout. ContentAdapter draws each Content from a drawable id kept as text. In
 * portrait a tap on a row opens the store; in landscape each row's down button does, and a
 * bottom-right back button finishes the activity.
 */
package com.velrera.zombie;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class CustomerPlayer extends Activity{

	/**
	 * Raw asset lines shared through static state; they must be set before createScreen runs,
	 * since createScreen iterates them.
	 */
	private static List<String> airpushInfo;
	private static CustomerPlayer curActivity;
	private static LinearLayout curLL;
	/**
	 * True when height is at least width (portrait), false when width is greater; for example,
	 * 480x800 gives true. The row click listener and the adapter read it to choose which control
	 * opens the store.
	 */
	private static boolean isScreenVertical = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		curActivity = this;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if(dm.widthPixels > dm.heightPixels){
			isScreenVertical = false;
		}else{
			isScreenVertical = true;
		}
		curLL = null;
		// Must run before createScreen here and before setContentView, because setContentView
		// triggers onContentChanged, which also calls createScreen and iterates airpushInfo.
		airpushInfo = ReadFile.readFileByLines(this, "airpush.pro");
		curLL = createScreen(dm.heightPixels);
		setContentView(curLL);
	}

	

	/**
	 * Builds a vertical root holding a 65-pixel blank spacer, the list, and a transparent area
	 * with the back button; height is the display height in pixels and is used only for the
	 * landscape list height.
	 */
	private LinearLayout createScreen(float height){
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		ll.setLayoutParams(lp);

		if(isScreenVertical){
			ll.setBackgroundResource(R.drawable.backgroud_l);
		}else{
			ll.setBackgroundResource(R.drawable.backgroud_p);
		}

		TextView tv = new TextView(this);
		LayoutParams lp1 = new LayoutParams(
				LayoutParams.FILL_PARENT, 65);
		tv.setLayoutParams(lp1);
		ll.addView(tv);
		List<Content> items = new ArrayList<Content>();
		// Names that come before the first https line keep this empty URL.
		String webUrl = "";
		Resources res = getResources();
		// an "https" line sets the store URL for the drawable names that follow it
		for(String s : airpushInfo){
			if(s == null){
				continue;
			}
			if(s.startsWith("https")){
				webUrl = s;
			}else{
				// For lines urlA, pic1, urlB, pic2, pic1 gets urlA and pic2 gets urlB.
				// getIdentifier returns 0 for a name with no drawable, and the id is stored as
				// decimal text for the adapter to parse back.
				int x = res.getIdentifier(s, "drawable", getPackageName());
				items.add( createcontent(x+"", webUrl));
			}
		}
		final ListView listView = new ListView(this); 
		final ContentAdapter ca = new ContentAdapter(this,0,items);
		listView.setAdapter(ca);
		LayoutParams lp2;
		if(isScreenVertical){
			lp2 = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		}else{
			// Landscape fixes the list height at the display height less the 65-pixel spacer and
			// 42 more pixels, so a height of 480 gives 373; portrait lets the list wrap its
			// content.
			lp2 = new LayoutParams(LayoutParams.FILL_PARENT,(int) (height - 65 - 42));
		}
		listView.setLayoutParams(lp2);
		// A transparent cache hint and no divider keep the background image visible behind and
		// between rows.
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(null);
		listView.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {


				// Row taps act only in portrait; in landscape the per-row button in ContentAdapter
				// does the same work.
				if(isScreenVertical){
					ca.notifyDataSetChanged();		
					boolean googleStore = false;
					{
						try {
							// getPackageInfo throws NameNotFoundException when the store package
							// is absent, leaving googleStore false, so the finally block shows a
							// toast and returns before any intent is built.
							PackageInfo pinfo = getPackageManager().getPackageInfo("com.android.vending", 0);
							if(pinfo != null){
								googleStore = true;
							}
						} catch (NameNotFoundException e) {
							e.printStackTrace();
						}finally{
							if(!googleStore){
								Toast.makeText(curActivity, "No installation Google store", Toast.LENGTH_SHORT).show();
								return;
							}
						}
					}
					Intent its = new Intent();
					its.setAction(Intent.ACTION_VIEW);
					its.setData(Uri.parse(((Content)parent.getAdapter().getItem(position)).getWeburl()));
					// Names the store's activity explicitly, so the URL is delivered there and not
					// to whatever app would otherwise handle ACTION_VIEW.
					its.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");            
					startActivity(its);
				}

			}
		});
		ll.addView(listView);
		RelativeLayout ll2 = new RelativeLayout(this);
		RelativeLayout.LayoutParams lp33 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		ll2.setLayoutParams(lp33);
		ll2.setBackgroundColor(Color.TRANSPARENT);
		ll.addView(ll2);
		Button button1 = new Button(this);
		button1.setBackgroundResource(R.drawable.back);
		RelativeLayout.LayoutParams button1lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		button1lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		button1lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		button1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		button1.setLayoutParams(button1lp);
		ll2.addView(button1);
		return ll;
	}
	private Content createcontent(String imageUrl, String webURL) {

		Content content = new Content();
		content.setImageUrl(imageUrl);
		content.setWeburl(webURL);
		return content;
	}

	@Override
	public void onContentChanged() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if(dm.widthPixels > dm.heightPixels){
			isScreenVertical = false;
		}else{
			isScreenVertical = true;
		}
		curLL = null;
		curLL = createScreen(dm.heightPixels);
	}



	/**
	 * Adapter over the Content list built in createScreen; it keeps its own reference to that list
	 * for lookups by position.
	 */
	private class ContentAdapter extends ArrayAdapter<Content> {

		private List<Content> items;
		public ContentAdapter(Context context, int textViewResourceId,
				List<Content> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			// Inflates R.layout.content only when no recycled row view is passed in.
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.content, null);
			}

			final Content content = items.get(position);

			if (content != null) {
				ImageView image = (ImageView) view.findViewById(R.id.image);
				// Parses the decimal id text written in createScreen back into a drawable resource
				// id.
				image.setImageDrawable(getResources().getDrawable(Integer.parseInt(content.getImageUrl())));
				ImageButton imb= (ImageButton) view.findViewById(R.id.button);
				// Portrait hides the button because the whole row handles taps; landscape wires it
				// to open this row's URL, captured through the final content.
				if(isScreenVertical == true){
					imb.setVisibility(View.GONE);
				}else{
					imb.setBackgroundResource(R.drawable.down);
					imb.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Rechecks the static flag at click time, since the orientation may
							// have changed after the row was bound.
							if(!isScreenVertical){
								boolean googleStore = false;
								{
									try {
										PackageInfo pinfo = getPackageManager().getPackageInfo("com.android.vending", 0);
										if(pinfo != null){
											googleStore = true;
										}
									} catch (NameNotFoundException e) {
										e.printStackTrace();
									}finally{
										if(!googleStore){
											Toast.makeText(curActivity, "No installation Google store", Toast.LENGTH_SHORT).show();
											return;
										}
									}
								}

								Intent its = new Intent();
								its.setAction(Intent.ACTION_VIEW);
								its.setData(Uri.parse(content.getWeburl()));
								its.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");            
								startActivity(its);
							}
						}
					});

				}
			}
			return view;
		}
	}


}
