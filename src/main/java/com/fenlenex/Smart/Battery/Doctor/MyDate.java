package com.fenlenex.Smart.Battery.Doctor;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers converting between epoch milliseconds, Date and strings. Each call builds its own
 * formatter in the default time zone and, unless a Locale is passed, the default locale, so month
 * names and AM/PM markers follow the device.
 */
public class MyDate {


	/**
	 * Returns the millis of local midnight for the day holding time, e.g. 14:30 on 02/03/2016
	 * gives the value for 00:00 on 02/03/2016.
	 */
	public static Long getTimeStamp(Long time) {
		// For Timestamp
		Date date = getDateIn(time);
		Long timestamp = date.getTime();

		return timestamp;
	}

	@SuppressLint("SimpleDateFormat")
	public static Date getDate(String dateINString) throws ParseException {

		Date date = null;

		// The parser is lenient by default, so an out-of-range day rolls over: "31/02/2016" parses
		// as 2 March. Unlike most helpers here, a parse failure reaches the caller.
		SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
		date = dateformat.parse(dateINString);

		return date;
	}

	/**
	 * Expects at least two '/' separators. Example: "2/03/2016" gives "Mar  2  2016", with two
	 * spaces between parts and the day kept as typed. A month outside 1 to 12, or one that is not
	 * a number, leaves the name empty: "  2  2016".
	 */
	public static String dateshow(String date) {				//dd/mm/yyy=2/03/2016


		int m = 0;

		String[] dt = date.split("/");  // Split on '/'

		String d = dt[0]; // 2
		String mm = dt[1]; // 03
		try {
			m = Integer.parseInt(mm);

		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}

		String y = dt[2]; //2016

		String value = "";

		switch (m) {

			case 1:
				value="Jan";
				break;
			case 2:
				value="Feb";
				break;
			case 3:
				value="Mar";
				break;
			case 4:
				value="Apr";
				break;
			case 5:
				value="May";
				break;
			case 6:
				value="Jun";
				break;
			case 7:
				value="July";
				break;
			case 8:
				value="Aug";
				break;
			case 9:
				value="Sep";
				break;
			case 10:
				value="Oct";
				break;
			case 11:
				value="Nov";
				break;
			case 12:
				value="Dec";
				break;
		}

		return (value + "  " + d + "  " + y );
	}

	@SuppressLint("SimpleDateFormat")
	public static String changeDateformat(Date d1) {

		// The pattern ends in a space, so the result does too, e.g. "Mar 02 2016 ".
		SimpleDateFormat dateformat = new SimpleDateFormat("MMM dd yyyy ");
		String diff = dateformat.format(d1);

		return diff;
	}


	@SuppressLint("SimpleDateFormat")
	public static String Querydate(long getTime) {

		// The month is numeric and space separated, e.g. "02 03 2016".
		DateFormat formatter = new SimpleDateFormat("dd MM yyyy",
				Locale.getDefault());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getTime);
		String date = formatter.format(calendar.getTime());

		return date;

	}

	public static String getCurentTime(long getTime) {

		// 12-hour clock with marker, e.g. 14:05 gives "02:05 PM".
		DateFormat formatter = new SimpleDateFormat("hh:mm a",
				Locale.getDefault());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getTime);
		String logtime = formatter.format(calendar.getTime());

		return logtime;

	}

	/**
	 * Gives the same string as getCurentTime.
	 */
	public static String getCurentandTime(long getTime) {

		DateFormat formatter = new SimpleDateFormat("hh:mm a",
				Locale.getDefault());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getTime);
		String logtime = formatter.format(calendar.getTime());

		return logtime;

	}

	/**
	 * 24-hour time joined by underscores, e.g. "02-Mar-2016_14_05_09"; the result has no '/' or
	 * ':'.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDate(long milliSeconds) {
		// Create a DateFormatter object for displaying date in specified
		// format.
		SimpleDateFormat formatter = new SimpleDateFormat(
				"dd-MMM-yyyy_HH_mm_ss");

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}


	@SuppressLint("SimpleDateFormat")
	public static Date getDateIn(long milliSeconds) {

		DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		// Create a DateFormatter object for displaying date in specified
		// format.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		Date date = null;

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);

		try {
			// Formatting to day precision and parsing back drops the time of day, so the result is
			// local midnight. A parse failure is only logged and null is returned.
			date = formatter.parse(sdf.format(calendar.getTime()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}


	/**
	 * Both ends are inclusive. Any null argument gives false, and so does a start later than the
	 * end.
	 */
	public static boolean between(Date dateToValidate, Date dateStart,
								  Date dateEnd) {

		if (dateToValidate == null || dateStart == null || dateEnd == null) {
			return false;
		}

		return (dateToValidate.after(dateStart) || dateToValidate
				.equals(dateStart))
				&& (dateToValidate.before(dateEnd) || dateToValidate
				.equals(dateEnd));
	}

	public static String getdateindateformatOne(long milliSeconds) {

		// Create a DateFormatter object for displaying date in specified
		// format.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

	@SuppressLint("SimpleDateFormat")
	public static String getdateindateformatTwo(long milliSeconds) {

		// Create a DateFormatter object for displaying date in specified
		// format.
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

	/**
	 * Date only, with no time fields. The output matches getdateindateformatOne.
	 */
	public static String getdatetimeindateformatOne(long milliSeconds) {

		// Create a DateFormatter object for displaying date in specified
		// format.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

	/**
	 * 24-hour time, e.g. "03/02/2016 14:05".
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getdatetimeindateformatTwo(long milliSeconds) {

		// Create a DateFormatter object for displaying date in specified
		// format.
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm");

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

	@SuppressLint("SimpleDateFormat")
	public static String getdateindateformatOnefor(long milliSeconds) {

		// Create a DateFormatter object for displaying date in specified
		// format.
		SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

	@SuppressLint("SimpleDateFormat")
	public static String getdateindateformatTwofor(long milliSeconds) {

		// Create a DateFormatter object for displaying date in specified
		// format.
		SimpleDateFormat formatter = new SimpleDateFormat("MMM dd yyyy");

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}


	/**
	 * Reads the "hh:mm a yyyy-MM-dd" strings made by queryConvert. Returns seconds, not millis, so
	 * precision is one minute. Returns null if parsing fails.
	 */
	@SuppressLint("SimpleDateFormat")
	public static Long convertPreviousDates(String dateis) {

		DateFormat sdf = new SimpleDateFormat("hh:mm a yyyy-MM-dd");
		Date date = null;
		try {
			date = sdf.parse(dateis);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date == null ? null : date.getTime() / 1000;

	}

	/**
	 * hh is the 1 to 12 hour with no AM/PM field. Only the date part reaches the output, e.g.
	 * "2016/03/02 02:05:09" gives "02/03/2016".
	 */
	public static String converdated(String givendate) {
		// yyyy/MM/dd hh:mm:ss

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");

		Date date = null;
		try {
			date = sdf.parse(givendate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		SimpleDateFormat newFormat = new SimpleDateFormat(
				"dd/MM/yyyy");
		String finalString = newFormat.format(date);

		return finalString;

	}

	public static String converdatem(String givendate) {
		// yyyy/MM/dd hh:mm:ss

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss");

		Date date = null;
		try {
			date = sdf.parse(givendate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		SimpleDateFormat newFormat = new SimpleDateFormat(
				"MM/dd/yyyy");
		String finalString = newFormat.format(date);

		return finalString;

	}


	/**
	 * Day-first to year-first, e.g. "02/03/2016" gives "2016/03/02".
	 */
	public static String convertstand(String givendate) 	// Using conversion Format ---Date
	{

		SimpleDateFormat input = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat output = new SimpleDateFormat("yyyy/MM/dd");

		Date date2 = null;
		try {
			date2 = input.parse(givendate);
		} catch (ParseException e) {

			e.printStackTrace();
		}

		return output.format(date2);

	}

	public static String convertSimpleD(String givendate) 	// Using SimpleDateFormat Conversion Format ---Date
	{

		SimpleDateFormat input = new SimpleDateFormat("yyyy/MM/dd hh:mm a");
		SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy");

		Date date2 = null;
		try {
			date2 = input.parse(givendate);
		} catch (ParseException e) {

			e.printStackTrace();
		}

		return output.format(date2);

	}

	public static String convertSimpleM(String givendate) 	// Using SimpleDateFormat Conversion Format ---Date
	{

		SimpleDateFormat input = new SimpleDateFormat("yyyy/MM/dd hh:mm a");
		SimpleDateFormat output = new SimpleDateFormat("MM/dd/yyyy");
		Date date2 = null;
		try {
			date2 = input.parse(givendate);
		} catch (ParseException e) {

			e.printStackTrace();
		}

		return output.format(date2);

	}

	/**
	 * The input holds no time, so the time part is always midnight, e.g. "02/03/2016" gives
	 * "2016/03/02 12:00 AM".
	 */
	public static String converttohms(String givendate) 	// Using conversion Format ---Date
	{

		SimpleDateFormat input = new SimpleDateFormat("dd/MM/yyyy");
		SimpleDateFormat output = new SimpleDateFormat("yyyy/MM/dd hh:mm a");

		Date date2 = null;
		try {
			date2 = input.parse(givendate);
		} catch (ParseException e) {

			e.printStackTrace();
		}

		return output.format(date2);

	}

	/**
	 * Reads month-first input. Formatting and reparsing as dd/MM/yyyy yields the same
	 * local-midnight instant. Returns null if parsing fails.
	 */
	public static Date convertSimplepicd(String givendate) 	//Date convert to SimpleDateForamt
	{

		SimpleDateFormat input = new SimpleDateFormat("MM/dd/yyyy");
		SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy");

		Date date2 = null;
		Date newDate = null;

		try {

			date2 = input.parse(givendate);

			String str = output.format(date2);

			newDate = output.parse(str);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return newDate; // new Date
	}

	public static String convertSimpleD2(String givendate) 	// Using conversion Format
	{

		SimpleDateFormat input = new SimpleDateFormat("yyyy/MM/dd hh:mm a");
		SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy hh:mm a");

		Date date2 = null;
		try {
			date2 = input.parse(givendate);
		} catch (ParseException e) {

			e.printStackTrace();
		}

		return output.format(date2);

	}

	/**
	 * Normalises a time string to zero-padded form, e.g. "2:05 PM" gives "02:05 PM".
	 */
	public static String Time2Time(String givendate)	 	// Using conversion Format
	{

		SimpleDateFormat input = new SimpleDateFormat("hh:mm a"); 
		SimpleDateFormat output = new SimpleDateFormat("hh:mm a");

		Date date1 = null;

		try {
			date1 = input.parse(givendate);
		} catch (ParseException e) {

			e.printStackTrace();
		}

		return output.format(date1);

	}

	public static String convertstand2(String givendate) 	 // Using conversion Format
	{

		SimpleDateFormat input = new SimpleDateFormat("MM/dd/yyyy");
		SimpleDateFormat output = new SimpleDateFormat("yyyy/MM/dd");

		Date date2 = null;
		try {
			date2 = input.parse(givendate);
		} catch (ParseException e) {

			e.printStackTrace();
		}

		return output.format(date2);

	}

	public static long getDate1(String time) throws ParseException {

		final String OLD_FORMAT = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
		Date d = sdf.parse(time);

		return d.getTime();
	}

	/**
	 * Result is local midnight of the given day.
	 */
	public static long getDate2(String time) throws ParseException {

		final String OLD_FORMAT = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
		Date d = sdf.parse(time);

		return d.getTime();

	}
	
	 @SuppressLint("SimpleDateFormat")
	    
	      public static long GetHoursMinuts(long getTme) {
			
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(getTme);
			
			// Millis since local midnight, cut to the whole minute. Example: 14:05:30 gives
			// 14*3600000 + 5*60000 = 50,700,000. The largest value, 23:59, is 86,340,000, which
			// fits in int.
			return (calendar.getTime().getHours()*60*60*1000 + calendar.getTime().getMinutes()*60*1000);

		}


		@SuppressLint("SimpleDateFormat")
		public static String queryConvert(long getTime) {

		// This pattern must match the one convertPreviousDates parses.
		DateFormat formatter = new SimpleDateFormat("hh:mm a yyyy-MM-dd");
		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getTime);
		String date = formatter.format(calendar.getTime());

		return date;

	}

	
	 @SuppressLint("SimpleDateFormat")
		public static String convertStart(long getTime) {

		DateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getTime);
		String date = formatter.format(calendar.getTime());

		return date;

	}

	public static String convertStarttime(long getTime) {

		DateFormat formatter = new SimpleDateFormat("hh:mm a");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getTime);
		String date = formatter.format(calendar.getTime());

		return date;

	}
	
}
