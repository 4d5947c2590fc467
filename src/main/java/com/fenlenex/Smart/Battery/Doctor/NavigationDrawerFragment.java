/*
 * Builds the side drawer menu and keeps its highlight, the main screen and the action bar title in
 * step. onCreateView fills the static five-entry data list, binds it to the adaptor and routes
 * taps through RecyclerTouchListener: the first three entries replace the fragment in
 * R.id.mainframe, and the last two start activities for a result. The static currentItem and val
 * hold the selected index; taps set them, the close handler reads val for the title, and the back
 * stack listener rewrites both from the fragment shown again. setup must run after onCreateView,
 * because its listeners use madaptor and data.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerFragment extends Fragment {



	/**
	 * Turns raw touches on the list into taps and long presses on a row. It passes the row view
	 * and its adapter position to the ClickListener given to the constructor.
	 */
	static class RecyclerTouchListener implements
			RecyclerView.OnItemTouchListener {

		private GestureDetector gestureDetector;
		private ClickListener clickListener;

		public RecyclerTouchListener(Context context, final RecyclerView recyclerView,
				final ClickListener clickListener) {
			this.clickListener = clickListener;
			gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					return true;
				}

				@Override
				public void onLongPress(MotionEvent event) {
					// Finds the row under the point where the press happened. If no row is there,
					// nothing is reported.
					View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
					if (child != null && clickListener != null) {
						clickListener.onLongClick(child,
								recyclerView.getChildPosition(child));

					}
				}
			});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

			// The row is looked up first, and the && stops early. An event that lands outside
			// every row never reaches the detector, so only touches on a row can add up to a
			// click.
			View child = rv.findChildViewUnder(e.getX(), e.getY());
			if (child != null && clickListener != null
					&& gestureDetector.onTouchEvent(e)) {
				clickListener.onClick(child, rv.getChildPosition(child));
			}
			// Returning false never takes the gesture from the RecyclerView, so scrolling and the
			// row's own touch handling still work.
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		}
	}



	public interface ClickListener {

		void onClick(View view, int position);

		void onLongClick(View view, int position);

	}



	// --------------------------------variable declaration---------------------//

	public static List<Item> data = new ArrayList<>();
	/**
	 * Index of the screen whose title is shown when the drawer closes: 0 battery, 1 save mode, 2
	 * monitor, 3 trickle, 4 setting. It is static, so it keeps its value across fragment
	 * instances.
	 */
	public static int val = 0;
	public static final String KEY_USER_LEARNED_DRAWER = "user_learned_drawer";


	SharedPreferences pref;
	SharedPreferences.Editor editor;

	private RecyclerView recyclerview;
	private ActionBar mActionbar; // action bar title
	private ActionBarDrawerToggle mdrawerToggle; // object creation of toggle
	// button
	private DrawerLayout mdrawerlayout;
	DrawerAdaptor madaptor;
	/**
	 * Index of the screen now in mainframe. Taps on an entry equal to it do nothing, so the same
	 * fragment is not stacked twice.
	 */
	public static int currentItem = 0;


	public static final  String PREF_FILE_NAME="testpref";

	/**
	 * These are static because the static getData reads them. They must be loaded from resources
	 * before getData runs, or the titles come out null.
	 */
	private static String batteryTxt;
	private static String monitorTxt;
	private static String savemodeTxt;
	private static String settingTxt;
	private static String trickleTxt;
	private TextView mobile_model;


	private View containerview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The default preferences are shared with OpenappReceiver, which writes the same
		// checktriklestate key.
		pref = PreferenceManager.getDefaultSharedPreferences(getActivity());

		editor=pref.edit();
		View layout = inflater.inflate(R.layout.fragment_navigation_drawer,
				container, false);
		recyclerview = (RecyclerView) layout.findViewById(R.id.drawerList);

		mobile_model= (TextView) layout.findViewById(R.id.mobile_model);
		mobile_model.setText(Build.MODEL);



		recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
		/*******************************************************/
		batteryTxt =  getActivity().getString(R.string.battery);
		savemodeTxt = getActivity().getString(R.string.savemode);
		monitorTxt =  getActivity().getString(R.string.monitor);
		trickleTxt =  getActivity().getString(R.string.trickle);
		settingTxt =  getActivity().getString(R.string.setting);

		/********************************************************/

		getData();
		// getData always adds five items, so index 0 exists. The battery entry starts highlighted,
		// matching currentItem 0.
		data.get(0).chkItm = true;
		madaptor = new DrawerAdaptor(getActivity());
		recyclerview.setAdapter(madaptor);

		// ---------------on clicking the listitems of drawer----------------

		recyclerview.addOnItemTouchListener(new RecyclerTouchListener(
				getActivity(), recyclerview, new ClickListener() {

					@Override
					public void onClick(View view, int position) {

						// when user click a list item it is manage here at
						// returns position parameter

						FragmentTransaction transaction;
						// Entries 0 to 2 set exactly one chkItm flag and push the replaced
						// fragment onto the back stack, so Back can return to the earlier screen.
						// For example, tapping entry 2 from entry 0 shows Monitor and sets val and
						// currentItem to 2.
						switch (position) {
							case 0:
								if(currentItem!=0) {
									data.get(0).chkItm = true;
									data.get(1).chkItm = false;
									data.get(2).chkItm = false;
									data.get(3).chkItm = false;
									Battery bt = new Battery();
									transaction = getActivity().getSupportFragmentManager().beginTransaction();
									transaction.replace(R.id.mainframe, bt);
									transaction.addToBackStack(null);
									transaction.commit();


									val = 0;
									currentItem = 0;
								}

								break;
							case 1:

								if(currentItem!=1) {

									data.get(0).chkItm = false;
									data.get(1).chkItm = true;
									data.get(2).chkItm = false;
									data.get(3).chkItm = false;
									SaveMode sv = new SaveMode();
									transaction = getActivity().getSupportFragmentManager().beginTransaction();
									transaction.replace(R.id.mainframe, sv);
									transaction.addToBackStack(null);
									transaction.commit();
									currentItem=1;
									val = 1;
								}

								break;
							case 2:

								if(currentItem!=2) {
									data.get(0).chkItm = false;
									data.get(1).chkItm = false;
									data.get(3).chkItm = false;
									data.get(2).chkItm = true;
									Monitor monitor = new Monitor();
									transaction = getActivity().getSupportFragmentManager().beginTransaction();
									transaction.replace(R.id.mainframe, monitor);
									transaction.addToBackStack(null);
									transaction.commit();
									currentItem=2;
									val = 2;
								}
								break;
							case 3:
								if(currentItem!=3) {

									// This path stores false before it opens Trickle, while
									// OpenappReceiver stores true before its own launch. The
									// trickle and setting entries leave currentItem, val and the
									// highlight unchanged.
									editor.putBoolean("checktriklestate", false);
									editor.commit();
									Intent trickle = new Intent(getActivity(), Trickle.class);
									startActivityForResult(trickle, 20);


								}


								break;
							case 4:
								if(currentItem!=4) {

									Intent setting = new Intent(getActivity(), Setting.class);
									startActivityForResult(setting, 20);
								}


								break;
							default:
								break;

						}
						// This runs for every position, even when the tap changed nothing, so the
						// rows redraw from the chkItm flags.
						madaptor.notifyDataSetChanged();
						// ---------------closing the drawer on clicking the list item -----------
						MainActivity.mdrawerLay.closeDrawers();

					}

					@Override
					public void onLongClick(View view, int position) {
						// no need here
					}
				}));

		return layout;
	}

	// ---------------------Adding Data to list items_drawer----------------

	public static List<Item> getData() {

		// The list is cleared first, so calling this again rebuilds five items and never adds a
		// second set.
		data.clear(); // deleting previous items if already exists

		// preparing list items in RecyclerView

		Item itm;
		int[] icons = {R.drawable.status_unpress, R.drawable.mod_unpress,
				R.drawable.mon_unpress, R.drawable.trickle_unpress, R.drawable.setting_unpress};

		// The order matches icons, and the array positions are the indexes that the tap switch,
		// val and the back stack listener rely on.
		String[] titles = { batteryTxt, savemodeTxt, monitorTxt, trickleTxt, settingTxt};

		for (int i = 0; i < icons.length && i < icons.length; i++) {
			itm = new Item();
			itm.iconId = icons[i];
			itm.title = titles[i];
			data.add(itm);
		}
		return data;

	}

	// ---------------------initializing drawer
	// attributes_drawer-------------//
	public void setup(int fragmentId, DrawerLayout drawerlayout,
			Toolbar toolbar, ActionBar actionBar) {
		containerview = getActivity().findViewById(fragmentId);

		mdrawerlayout = drawerlayout;
		mActionbar = actionBar;

		// toggle bound to the activity, drawer layout and toolbar, with the
		// open/close description strings

		mdrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerlayout,
				toolbar, R.string.drawer_open, R.string.drawer_close) {

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);

				
				getActivity().supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);

				// The title follows val as set by the last tap or back stack change. A val outside
				// 0 to 4 leaves the title as it was.
				switch (val) {
				case 0:
					mActionbar.setTitle(getString(R.string.battery));
					break;

				case 1:
					mActionbar.setTitle(getString(R.string.savemode));
					break;
				case 2:
					mActionbar.setTitle(getString(R.string.monitor));
					break;

				case 3:
					mActionbar.setTitle(getString(R.string.trickle));
					break;
				case 4:
					mActionbar.setTitle(getString(R.string.setting));
					break;

				}

				getActivity().supportInvalidateOptionsMenu();
			}

		};

		mdrawerlayout.setDrawerListener(mdrawerToggle);
		// Back pops the screen in mainframe, so the index, highlight and title follow the screen
		// shown again.
		getActivity().getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

			@Override
			public void onBackStackChanged() {
				// The shown fragment decides the index: SaveMode gives 1, Monitor gives 2, and
				// anything else, including Battery or an empty frame, gives 0. Popping back from
				// Monitor to SaveMode sets both indexes to 1, highlights only row 1 and uses that
				// row's title.
				Fragment shown = getActivity().getSupportFragmentManager().findFragmentById(R.id.mainframe);
				currentItem = val = shown instanceof SaveMode ? 1 : shown instanceof Monitor ? 2 : 0;
				for (int i = 0; i < data.size(); i++) {
					data.get(i).chkItm = i == val;
				}
				madaptor.notifyDataSetChanged();
				mActionbar.setTitle(data.get(val).title);
			}
		});
		// syncState is posted to the layout's message queue, so it runs after the current setup
		// work and the toggle icon matches the drawer's current open or closed state.
		mdrawerlayout.post(new Runnable() {

			@Override
			public void run() {
				mdrawerToggle.syncState();

			}
		});
	}

}
