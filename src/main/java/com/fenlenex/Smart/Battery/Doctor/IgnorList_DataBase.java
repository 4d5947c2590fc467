/*
 * Stores the ignore list in a SQLite table of the database "batterysaver.db", one row per package
 * with an optional size. A single writable handle, opened when the helper is built, serves every
 * query, insert and delete. Reads return either full MonitorItem objects or just package names, in
 * the order the query returns rows. Writes add one package row or delete rows by package name or
 * by row id.
 */
package com.fenlenex.Smart.Battery.Doctor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class IgnorList_DataBase extends SQLiteOpenHelper {

    /**
     * Field initialisers run after the super constructor, so the name and version are already set
     * here; opening the database creates the table through onCreate on the first run.
     */
    SQLiteDatabase database = this.getWritableDatabase();
    // Database
    private static final String DATABASE_NAME = "batterysaver.db";
    private static final int DATABASE_VERSION = 1;

    // Table
    public static final String TABLE_IGNORE_LIST = "ignoreListTable";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_PAK = "package";
    public static final String COLUMN_SIZE="size";

    /**
     * There is no unique constraint on the package column, so inserting the same package twice
     * gives two rows.
     */
    private static final String DATABASE_CREATE = "create table "
            + TABLE_IGNORE_LIST
            + "("
            + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_PAK + " text not null,"
            + COLUMN_SIZE + " int"
            + ")";

    public IgnorList_DataBase(Context context) {super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    /**
     * Any version change drops the table with all its rows, then rebuilds the empty schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(IgnorList_DataBase.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");

        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IGNORE_LIST);
        onCreate(db);

    }
    /**
     * Each row becomes a MonitorItem with package and size, and the row's _id goes into the pid
     * field, so pid here means the table id, not a process id. An empty table yields an empty
     * list.
     */
    public ArrayList<MonitorItem> getPakgList(){
        ArrayList<MonitorItem> mitemtemp = new ArrayList<>();

        //returning all the rows of the ignore list table
        Cursor cursor = database.query(TABLE_IGNORE_LIST, null, null, null, null, null, null);
        if(cursor != null && cursor.getCount() > 0) {
            while(cursor.moveToNext()) {
                MonitorItem phList = new MonitorItem();

                //getting the column values
                phList.setPkg(cursor.getString(cursor.getColumnIndex(COLUMN_PAK)));
                phList.setSize(cursor.getInt(cursor.getColumnIndex(COLUMN_SIZE)));
                phList.setPid(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));

                //add item to list
                mitemtemp.add(phList);
            }
        }
        cursor.close();

        return mitemtemp;
    }
    public ArrayList<String> getPakgListpkg(){
        ArrayList<String> mitemtemp = new ArrayList<>();

        //returning all the package names of the ignore list table
        Cursor cursor = database.query(TABLE_IGNORE_LIST, null, null, null, null, null, null);
        if(cursor != null && cursor.getCount() > 0) {
            while(cursor.moveToNext()) {
                //getting the column values
                String pkg=cursor.getString(cursor.getColumnIndex(COLUMN_PAK));

                //add package to list
                mitemtemp.add(pkg);
            }
        }
        cursor.close();

        return mitemtemp;
    }


//---------------------------------------------Insert Data into DataBase-------------------------------------------------------------
    public long insertPak(String s, int size) {

        // Returns the new row id, or -1 if the insert fails, as SQLiteDatabase.insert does.
        ContentValues values = new ContentValues();
        values.put(COLUMN_PAK, s);
        values.put(COLUMN_SIZE,size);
        return database.insert(TABLE_IGNORE_LIST, null, values);

    }
//-------------------------------------------------Delete Data-------------------------------------------------------------------------------
    public long deletePak(String pkg) {
        // Removes every row with that package, so duplicates all go; the result is the count of
        // rows deleted, 0 if none matched.
        return database.delete(IgnorList_DataBase.TABLE_IGNORE_LIST, COLUMN_PAK + "=?", new String[]{ pkg});
    }
    /**
     * Deletes by the table's row id, the same value getPakgList puts into pid.
     */
    public long deletePak(int id) {
        return database.delete(IgnorList_DataBase.TABLE_IGNORE_LIST, COLUMN_ID + "=?", new String[]{ ""+id});
    }
}
