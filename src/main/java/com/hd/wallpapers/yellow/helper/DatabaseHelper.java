/*
 * Keeps favourite wallpapers in one SQLite table through SQLiteOpenHelper. The helper creates the
 * table on first open and calls onUpgrade when DATABASE_VERSION rises. Rows are added with a
 * generated _id, read back all at once as a Cursor, and removed by image URL.
 */
package com.hd.wallpapers.yellow.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourites database. readAllData() gives the columns in the order the screens read them:
 * id, name, author, thumb url, image url, featured ("true"/"false"), category.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "Favourites.db";
    /**
     * Raising this number runs onUpgrade, which discards every saved favourite.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "favourites";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, SQLite never reuses the _id of a deleted row.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, author TEXT, "
                + "thumb_url TEXT, image_url TEXT, featured TEXT, category TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration. The table and all its rows are dropped, then created empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void addWallpaper(String name, String author, String thumbUrl, String imageUrl, boolean featured, String category) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("author", author);
        values.put("thumb_url", thumbUrl);
        values.put("image_url", imageUrl);
        values.put("featured", String.valueOf(featured));
        values.put("category", category);
        // The schema allows the same wallpaper to be inserted more than once. Removal by image_url
        // then deletes every copy.
        getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    public Cursor readAllData() {
        // The caller owns the returned Cursor and must close it.
        return getReadableDatabase().rawQuery("SELECT _id, name, author, thumb_url, image_url, featured, category FROM " + TABLE_NAME, null);
    }

    public void deleteOneRowbyName(String imageUrl) {
        // Deletes every row whose image_url equals the argument, which is bound as a parameter and
        // not spliced into the SQL.
        getWritableDatabase().delete(TABLE_NAME, "image_url = ?", new String[]{imageUrl});
    }
}
