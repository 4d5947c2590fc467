/*
 * Keeps save-mode profiles in one SQLite table, with one row per named mode and its Wi-Fi,
 * brightness, timeout, sync, haptic, sound, Bluetooth and airplane settings stored as text.
 * Creating the database seeds three default rows. A version bump drops the table and reseeds it,
 * so rows added later are lost. Readers call getmodeState for every row or getitemfordialog for
 * one row by id; insertPak either adds a row or overwrites one by id, and deletePak removes rows
 * by name or id. Those methods use the writable handle opened in the constructor, while the
 * seeding helpers write through the handle passed to onCreate.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import constants.SavemodeItm;

import java.util.ArrayList;

public class Savemode_Database extends SQLiteOpenHelper {

	/**
	 * Table and column names shared by the queries here and by callers that read rows. Every
	 * setting column holds free text such as "ON", "OFF", "20%" or "1 Min" rather than a number or
	 * boolean.
	 */
	public static final String SAVE_MODE_TABLE = "savemodetable";
	public static final String COLUMN_ID = "_id";
	/**
	 * The create statement makes this column not null and unique, so inserting a second row with
	 * an existing name fails and insert returns -1.
	 */
	public static final String COLUMN_MODENAME = "name";
	public static final String COLUMN_WIFI = "WIFI";
	public static final String COLUMN_BRIGHTNESS = "brightness";
	public static final String COLUMN_SCREENTIME_OUT = "timeout";
	public static final String COLUMN_SYNC = "sync";
	public static final String COLUMN_HEPTIC_FEEDBACK = "hapticfeedback";
	public static final String COLUMN_SOUND = "sound";
	public static final String COLUMN_BLUETOOTH = "bluetooth";
	public static final String COLUMN_AIRPLANE = "airplane";
	/**
	 * Flag text for the edit marker: seeded rows store "false" and insertPak always writes "True".
	 */
	public static final String COLUMN_EDITCHECK = "editcheckbtton";
	public static final String COLUMN_RADIO = "radiochk";

	/**
	 * Shared instance handed out by getInstance; constructing the class directly elsewhere creates
	 * separate helpers on the same database file.
	 */
	private static Savemode_Database mInstance;
	private static final String DATABASE_NAME = "savemode.db";

	/**
	 * Raising this number makes onUpgrade run on existing installs, which drops all rows and
	 * reseeds the defaults.
	 */
	private static final int DATABASE_VERSION = 2;

	// Database creation sql statement
	private static final String DATABASE_CREATE = "create table "
			+ SAVE_MODE_TABLE + "(" + COLUMN_ID + " integer primary key"
			+ " autoincrement, " + COLUMN_MODENAME + " text not null unique,"
			+ COLUMN_WIFI + " String," + COLUMN_BRIGHTNESS + " String,"
			+ COLUMN_SCREENTIME_OUT + " String," + COLUMN_SYNC + " String,"
			+ COLUMN_HEPTIC_FEEDBACK + " String," + COLUMN_SOUND + " String,"
			+ COLUMN_BLUETOOTH + " String," + COLUMN_AIRPLANE + " String,"
			+ COLUMN_EDITCHECK + " String," + COLUMN_RADIO + " String)";

	SavemodeItm item;
	SQLiteDatabase database;
	Context context;

	/**
	 * Opens the database at once, which runs onCreate on first use. The context field is assigned
	 * before that call because the seeding helpers read mode names from its string resources.
	 */
	public Savemode_Database(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		database = this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table must exist before the three seed inserts run; on a newly created database they
		// get ids 1, 2 and 3 in this order.
		db.execSQL(DATABASE_CREATE);
		forNormalmode(db);
		forSleepmode(db);
		forExtraSavemode(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(Savemode_Database.class.getName(),
				"Upgrading database from version " + oldVersion + " to "
						+ newVersion + ", which will destroy all old data");
		// Dropping the table first keeps the create statement in onCreate from failing because the
		// table already exists.
		db.execSQL("DROP TABLE IF EXISTS " + SAVE_MODE_TABLE);

		onCreate(db);

	}

	/**
	 * Returns every row as a SavemodeItm in the order the query yields them; an empty table gives
	 * an empty list. The scheduling service treats positions in this list as the indexes it stores
	 * in preferences.
	 */
	public ArrayList<SavemodeItm> getmodeState() {

		ArrayList<SavemodeItm> list = new ArrayList<SavemodeItm>();

		Cursor cursor = database.query(SAVE_MODE_TABLE, null, null, null, null,
				null, null);

		if (cursor != null) {

			try {

				// Values are read by column name, so the column order in the create statement does
				// not matter here.
				if (cursor != null && cursor.getCount() > 0) {

					while (cursor.moveToNext()) {

						SavemodeItm savemodeItm = new SavemodeItm();

						savemodeItm.setId(cursor.getInt(cursor
								.getColumnIndex(Savemode_Database.COLUMN_ID)));
						savemodeItm
								.setName(cursor.getString(cursor
										.getColumnIndex(Savemode_Database.COLUMN_MODENAME)));
						savemodeItm.setWifi(cursor.getString(cursor
								.getColumnIndex(Savemode_Database.COLUMN_WIFI)));
						savemodeItm.setTimeout(cursor.getString(cursor
								.getColumnIndex(Savemode_Database.COLUMN_SCREENTIME_OUT)));
						savemodeItm.setBrightness(cursor.getString(cursor
								.getColumnIndex(Savemode_Database.COLUMN_BRIGHTNESS)));
						savemodeItm.setBluetooth(cursor.getString(cursor
								.getColumnIndex(Savemode_Database.COLUMN_BLUETOOTH)));
						savemodeItm.setHepticfeedback(cursor.getString(cursor
								.getColumnIndex(Savemode_Database.COLUMN_HEPTIC_FEEDBACK)));
						savemodeItm.setSync(cursor.getString(cursor
								.getColumnIndex(Savemode_Database.COLUMN_SYNC)));
						savemodeItm.setAirplane(cursor.getString(cursor
								.getColumnIndex(Savemode_Database.COLUMN_AIRPLANE)));
						savemodeItm.setSound(cursor.getString(cursor
								.getColumnIndex(Savemode_Database.COLUMN_SOUND)));

						savemodeItm
								.setCheckeditbtn(cursor.getString(cursor
										.getColumnIndex(Savemode_Database.COLUMN_EDITCHECK)));
						savemodeItm
								.setRadioChk(cursor.getString(cursor
										.getColumnIndex(Savemode_Database.COLUMN_RADIO)));

						list.add(savemodeItm);

					}
				}

			} catch (Throwable e) {

				// The cursor is closed before rethrowing so a failed read does not leave it open.
				cursor.close();
				throw e;
			}
		}
		cursor.close();
		return list;

	}

	/**
	 * The seed builders take the database from onCreate rather than the database field, because
	 * onCreate runs inside the constructor's getWritableDatabase call, before that field is
	 * assigned. Each returns the new row id, or -1 if the insert fails.
	 */
	public long forNormalmode(SQLiteDatabase db) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(COLUMN_MODENAME,
				context.getString(R.string.Normal_Mode));
		initialValues.put(COLUMN_WIFI, "ON");
		initialValues.put(COLUMN_BRIGHTNESS, "Auto");
		initialValues.put(COLUMN_SCREENTIME_OUT, "1 Min");
		initialValues.put(COLUMN_SYNC, "ON");
		initialValues.put(COLUMN_HEPTIC_FEEDBACK, "OFF");
		initialValues.put(COLUMN_SOUND, "ON");
		initialValues.put(COLUMN_BLUETOOTH, "OFF");
		initialValues.put(COLUMN_AIRPLANE, "OFF");
		initialValues.put(COLUMN_EDITCHECK, "false");
		initialValues.put(COLUMN_RADIO, "false");
		return db.insert(SAVE_MODE_TABLE, null, initialValues);
	}

	/**
	 * Same shape as forNormalmode, with dimmer brightness and a shorter timeout. The stored
	 * strings must contain the substrings the scheduler tests for, such as "20%" and "30 Secs".
	 */
	public long forSleepmode(SQLiteDatabase db) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(COLUMN_MODENAME,
				context.getString(R.string.Sleep_Mode));
		initialValues.put(COLUMN_WIFI, "OFF");
		initialValues.put(COLUMN_BRIGHTNESS, "20%");
		initialValues.put(COLUMN_SCREENTIME_OUT, "30 Secs");
		initialValues.put(COLUMN_SYNC, "OFF");
		initialValues.put(COLUMN_HEPTIC_FEEDBACK, "OFF");
		initialValues.put(COLUMN_SOUND, "ON");
		initialValues.put(COLUMN_AIRPLANE, "OFF");
		initialValues.put(COLUMN_BLUETOOTH, "OFF");
		initialValues.put(COLUMN_EDITCHECK, "false");
		initialValues.put(COLUMN_RADIO, "false");

		return db.insert(SAVE_MODE_TABLE, null, initialValues);
	}

	public long forExtraSavemode(SQLiteDatabase db) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(COLUMN_MODENAME,
				context.getString(R.string.Extra_Save));
		initialValues.put(COLUMN_WIFI, "OFF");
		initialValues.put(COLUMN_BRIGHTNESS, "10%");
		initialValues.put(COLUMN_SCREENTIME_OUT, "15 Secs");
		initialValues.put(COLUMN_SYNC, "OFF");
		initialValues.put(COLUMN_HEPTIC_FEEDBACK, "OFF");
		initialValues.put(COLUMN_SOUND, "OFF");
		initialValues.put(COLUMN_AIRPLANE, "OFF");
		initialValues.put(COLUMN_BLUETOOTH, "OFF");
		initialValues.put(COLUMN_EDITCHECK, "false");
		initialValues.put(COLUMN_RADIO, "false");

		return db.insert(SAVE_MODE_TABLE, null, initialValues);

	}

	/**
	 * Looks up one row by its _id, passed as a string, and returns a list of zero or one item. The
	 * id and radio fields of the returned item are not filled, so callers should read only the
	 * setting fields.
	 */
	public ArrayList<SavemodeItm> getitemfordialog(String id) {

		ArrayList<SavemodeItm> list = new ArrayList<SavemodeItm>();

		Cursor cursor = database.query(SAVE_MODE_TABLE, null,
				COLUMN_ID + "=?", new String[] { id }, null, null, null);
		if (cursor != null) {

			try {

				if (cursor != null && cursor.getCount() > 0) {

					cursor.moveToFirst();

					SavemodeItm savemodeItm = new SavemodeItm();

					savemodeItm.setName(cursor.getString(cursor
							.getColumnIndex(Savemode_Database.COLUMN_MODENAME)));
					savemodeItm.setWifi(cursor.getString(cursor
							.getColumnIndex(Savemode_Database.COLUMN_WIFI)));
					savemodeItm
							.setTimeout(cursor.getString(cursor
									.getColumnIndex(Savemode_Database.COLUMN_SCREENTIME_OUT)));
					savemodeItm
							.setBrightness(cursor.getString(cursor
									.getColumnIndex(Savemode_Database.COLUMN_BRIGHTNESS)));
					savemodeItm
							.setBluetooth(cursor.getString(cursor
									.getColumnIndex(Savemode_Database.COLUMN_BLUETOOTH)));
					savemodeItm
							.setHepticfeedback(cursor.getString(cursor
									.getColumnIndex(Savemode_Database.COLUMN_HEPTIC_FEEDBACK)));
					savemodeItm.setSync(cursor.getString(cursor
							.getColumnIndex(Savemode_Database.COLUMN_SYNC)));
					savemodeItm
							.setAirplane(cursor.getString(cursor
									.getColumnIndex(Savemode_Database.COLUMN_AIRPLANE)));
					savemodeItm.setSound(cursor.getString(cursor
							.getColumnIndex(Savemode_Database.COLUMN_SOUND)));
					savemodeItm
							.setCheckeditbtn(cursor.getString(cursor
									.getColumnIndex(Savemode_Database.COLUMN_EDITCHECK)));

					list.add(savemodeItm);
				}
			} catch (Throwable e) {

				cursor.close();
				throw e;
			}
		}
		cursor.close();
		return list;
	}

	/**
	 * Builds a full row from item. With check true it overwrites the row whose _id equals index
	 * and returns the number of rows updated, which is 0 when no row has that id. Otherwise it
	 * inserts a new row and returns its id, or -1 when the name already exists.
	 */
	public long insertPak(SavemodeItm item, boolean check, int index) {

		ContentValues initialValues = new ContentValues();
		initialValues.put(COLUMN_MODENAME, item.getName());
		initialValues.put(COLUMN_WIFI, item.getWifi());
		initialValues.put(COLUMN_BRIGHTNESS, item.getBrightness());
		initialValues.put(COLUMN_SCREENTIME_OUT, item.getTimeout());
		initialValues.put(COLUMN_SYNC, item.getSync());
		initialValues.put(COLUMN_HEPTIC_FEEDBACK, item.getHepticfeedback());
		initialValues.put(COLUMN_SOUND, item.getSound());
		initialValues.put(COLUMN_BLUETOOTH, item.getBluetooth());
		initialValues.put(COLUMN_AIRPLANE, item.getAirplane());
		initialValues.put(COLUMN_EDITCHECK, "True");
		initialValues.put(COLUMN_RADIO, item.getRadioChk());
		if (check) {

			return database.update(SAVE_MODE_TABLE, initialValues, COLUMN_ID
					+ "=?", new String[] { index + "" });

		} else {
			return database.insert(SAVE_MODE_TABLE, null, initialValues);

		}
	}

	/**
	 * Removes every row whose name equals the given text. The unique name column means at most one
	 * row matches, and the result is the number of rows removed.
	 */
	public long deletePak(String name) {

		return database.delete(SAVE_MODE_TABLE, COLUMN_MODENAME + "=?",
				new String[] { name });

	}

	public long updateradioChk() {
		return 0;
	}

	/**
	 * Deletes by numeric _id, which is turned into text for the selection argument; returns 0 when
	 * no row has that id.
	 */
	public long deletePak(int index) {

		return database.delete(SAVE_MODE_TABLE, COLUMN_ID + "=?",
				new String[] { index + "" });

	}

	/**
	 * Creates one helper on first call, bound to the application context so that a passed-in
	 * activity is not held by the static field.
	 */
	public static Savemode_Database getInstance(Context ctx) {
		if (mInstance == null) {
			mInstance = new Savemode_Database(ctx.getApplicationContext());
		}
		return mInstance;

	}

}
