/*
 * Activity that shows the packages stored in IgnorList_DataBase and lets the user remove one by
 * tapping it. On creation it loads the package list into the static IgnorList_2, adds each entry's
 * icon and label from the package manager, and sets IgnorList_Adaptor on the list view. Taps are
 * caught by RecyclerTouchListener and delete the entry from the database first, then from the
 * list. The "addview" preference hides the banner ad and suppresses the interstitial shown on
 * back, and "themechange" picks a dark background.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import constants.Util;

import java.util.ArrayList;

public class IgnorList extends ActionBarActivity implements View.OnClickListener {

	Context context;
	private RecyclerView ignoreList;
	IgnorList_Adaptor Iadaptor;
	/**
	 * Static, so the list loaded in onCreate replaces whatever an earlier instance left; the tap
	 * handler indexes into it by adapter position.
	 */
	public static ArrayList<MonitorItem> IgnorList_2 = new ArrayList<MonitorItem>();
	SharedPreferences.Editor editor;
	SharedPreferences Pref;
	private RelativeLayout parentLay;
	private AdView adview;
	ApplicationInfo app;	Drawable icon;
	private InterstitialAd interstitialad;
	private TextView emptyTxt;
	private Toolbar toolbar;
	private ImageView shadowImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Util.onActivityCreateSetTheme(this);
		super.onCreate(savedInstanceState);
		// Lollipop and later get a separate layout; older versions show shadowImg instead, at the
		// end of onCreate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setContentView(R.layout.activity_ignor_list2);
		}else{
			setContentView(R.layout.activity_ignor_list);

		}
		context = this;
		toolbar = (Toolbar) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setTitle("Ignore List");
		toolbar.setNavigationIcon(
				R.drawable.arrow);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		Pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = Pref.edit();
		shadowImg = (ImageView) findViewById(R.id.shadowimg);
		ignoreList = (RecyclerView) findViewById(R.id.ignorlist);
		ignoreList.setLayoutManager(new LinearLayoutManager(context));
		parentLay = (RelativeLayout) findViewById(R.id.ignorlistParent);
		emptyTxt = (TextView) findViewById(R.id.textView24);
		adview = (AdView) findViewById(R.id.Ads);

		adview.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Read each time an ad loads, so a true value hides the banner even after it has
				// loaded.
				boolean isAdEnable = Pref.getBoolean("addview", false);
				if (isAdEnable) {
					adview.setVisibility(View.GONE);
				} else {
					adview.setVisibility(View.VISIBLE);

				}
				super.onAdLoaded();
			}
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		adview.loadAd(adRequest);

		interstitialad = new InterstitialAd(context);
		interstitialad.setAdUnitId(getString(R.string.interserial_id));
		AdRequest adRequest2 = new AdRequest.Builder().build();
		interstitialad.loadAd(adRequest2);

		boolean themechange = Pref.getBoolean("themechange", false);
		if (themechange) {
			parentLay.setBackgroundColor(getResources().getColor(
					R.color.blackcolor));
		} else {
			parentLay.setBackgroundColor(getResources().getColor(
					R.color.listitem));
		}
		IgnorList_DataBase ig = new IgnorList_DataBase(context);

		IgnorList_2 = ig.getPakgList();
		// The database helper is closed as soon as the list is read; each later deletion opens a
		// new one.
		ig.close();
		if (IgnorList_2.size() > 0) {
			emptyTxt.setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < IgnorList_2.size(); i++) {

			// A package that is no longer installed leaves its icon null instead of aborting the
			// loop.
			try {
				icon = getPackageManager().getApplicationIcon(
						IgnorList_2.get(i).getPkg());
			} catch (PackageManager.NameNotFoundException e) {
				icon = null;
				e.printStackTrace();
			}
			IgnorList_2.get(i).setIcn(icon);

			try {
				app = context.getPackageManager().getApplicationInfo(
						IgnorList_2.get(i).getPkg(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				app = null;
				e.printStackTrace();
			}
			// A package no longer installed is shown by its name.
			CharSequence Name = app == null ? IgnorList_2.get(i).getPkg() : getPackageManager().getApplicationLabel(app);
			IgnorList_2.get(i).setLablerunningapp(Name);

		}
		Iadaptor = new IgnorList_Adaptor(context);
		ignoreList.setAdapter(Iadaptor);
		ignoreList.addOnItemTouchListener(new RecyclerTouchListener(context,
				ignoreList, new ClickListener() {

					@Override
					public void onClick(View view, final int position) {
						// Tapping an entry removes it from the ignore list
						IgnorList_DataBase ig = new IgnorList_DataBase(context);
						// The database row is deleted before the in-memory entry, so both use the
						// same package name. notifyItemRemoved then animates only that row away,
						// and the empty-list text reappears when the last entry goes.
						ig.deletePak(IgnorList_2.get(position).getPkg());
						ig.close();

						IgnorList_2.remove(position);
						Iadaptor.notifyItemRemoved(position);
						if (IgnorList_2.size() == 0)
							emptyTxt.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLongClick(View view, int position) {

					}

				}));

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			shadowImg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int Id = v.getId();
		switch (Id) {

		default:
			break;
		}

	}

	static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

		private GestureDetector gestureDetector;
		private ClickListener clickListener;

		public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
			this.clickListener = clickListener;
			gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					// Returning true marks a completed single tap, which makes
					// gestureDetector.onTouchEvent in onInterceptTouchEvent return true and fire
					// onClick; other events report false there.
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					// Long presses are detected from the same event stream and passed on with the
					// child's position.
					View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
					if (child != null && clickListener != null) {
						clickListener.onLongClick(child, recyclerView.getChildPosition(child));
					}
				}
			});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

			View child = rv.findChildViewUnder(e.getX(), e.getY());
			if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
				clickListener.onClick(child, rv.getChildPosition(child));
			}
			// Always false, so the RecyclerView keeps the touch stream and still scrolls; clicks
			// are dispatched as a side effect of watching it.
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {

		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

		}
	}

	/**
	 * Callback for taps and long presses on a row, given the row's adapter position.
	 */
	public interface ClickListener {
		void onClick(View view, int position);

		void onLongClick(View view, int position);
	}

	@Override
	public void onBackPressed() {

		// The interstitial is shown only when "addview" is false and an ad has finished loading;
		// back navigation proceeds either way.
		boolean addb = Pref.getBoolean("addview", false);
		if (!addb)
			if (interstitialad != null)
				if (interstitialad.isLoaded()) {
					interstitialad.show();
				}
		super.onBackPressed();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

}
