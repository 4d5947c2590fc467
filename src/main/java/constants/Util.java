/*
 * Saves a chosen theme number in the app's private shared preferences and applies it to
 * activities. changeToTheme stores the number and restarts the activity, whose creation then calls
 * onActivityCreateSetTheme to read it back; setTheme generally must run before the activity
 * inflates its views.
 */
package constants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenlenex.Smart.Battery.Doctor.R;

public class Util {
	public final static int THEME_DEFAULT = 0;
	public final static int THEME_1 = 1;
	public final static int THEME_2 = 2;
	public final static int THEME_3 = 3;
	public final static int THEME_4 = 4;
	public final static int THEME_5 = 5;
	public final static int THEME_6 = 6;
	public final static int THEME_7 = 7;
	public final static int THEME_8 = 8;
	public final static int THEME_9 = 9;

	private static int sTheme;
	/**
	 * Reassigned from the passed activity on every call of either method.
	 */
	private static SharedPreferences prefs;
	
	/**
	* Set the theme of the activity, according to the configuration.
	*/
	public static void onActivityCreateSetTheme(Activity activity)
	{
        prefs = activity.getSharedPreferences("com.fenlenex.Smart.Battery.Doctor", Context.MODE_PRIVATE);
	    // A missing key reads as 0, the default theme, and any number outside 0 to 9 also falls to
	    // the default case.
	    switch (prefs.getInt("THEME", 0))
	    {
	    default:
	    case THEME_DEFAULT:
	        activity.setTheme(R.style.AppTheme);
	        break;
	    case THEME_1:
	        activity.setTheme(R.style.Them1);
	        break;
	    case THEME_2:
	        activity.setTheme(R.style.Them2);
	        break;
	    case THEME_3:
	        activity.setTheme(R.style.Them3);
	        break;
	    case THEME_4:
	        activity.setTheme(R.style.Them4);
	        break;
	    case THEME_5:
	        activity.setTheme(R.style.Them5);
	        break;
	    case THEME_6:
	        activity.setTheme(R.style.Them6);
	        break;
	    case THEME_7:
	        activity.setTheme(R.style.Them7);
	        break;
	    case THEME_8:
	        activity.setTheme(R.style.Them8);
	        break;
	    case THEME_9:
	        activity.setTheme(R.style.Them9);
	    }
	}
	
	public static void changeToTheme(Activity activity, int theme)
	{
        prefs = activity.getSharedPreferences("com.fenlenex.Smart.Battery.Doctor", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once, so the restarted activity reads the
        // new value.
        prefs.edit().putInt("THEME", theme).apply();

	    activity.finish();

	    // A fresh instance of the same activity class is created, so the new theme takes effect.
	    activity.startActivity( new Intent(activity, activity.getClass()));
	}
}
