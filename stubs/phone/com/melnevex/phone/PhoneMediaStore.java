// Stands in for the phone's media store (content://media): the image rows, kept in SQLite, and
// each row's file handed out as its thumbnail's source.
package com.melnevex.phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class PhoneMediaStore extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, bucket_id INTEGER, "
				+ "bucket_display_name TEXT, datetaken INTEGER, _size INTEGER, title TEXT, _display_name TEXT, "
				+ "mime_type TEXT, orientation INTEGER, latitude REAL, longitude REAL, description TEXT)");
		return true;
	}

	/** The selection is wrapped in parentheses, as the phone's provider does. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		String sql = "SELECT " + (projection == null ? "*" : TextUtils.join(",", projection)) + " FROM images";
		if (!TextUtils.isEmpty(selection))
			sql += " WHERE (" + selection + ")";
		if (!TextUtils.isEmpty(order))
			sql += " ORDER BY " + order;
		return db.rawQuery(sql, args);
	}

	/** The bucket is the file's folder, as on the phone: its path's hash and its name. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		File dir = new File(values.getAsString(MediaStore.Images.Media.DATA)).getParentFile();
		values.put(MediaStore.Images.Media.BUCKET_ID, dir.getPath().toLowerCase().hashCode());
		values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
		return ContentUris.withAppendedId(uri, db.insertOrThrow("images", null, values));
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		Cursor c = db.rawQuery("SELECT _data FROM images WHERE _id=?", new String[] { uri.getLastPathSegment() });
		try {
			if (!c.moveToFirst())
				throw new FileNotFoundException(uri.toString());
			return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
		} finally {
			c.close();
		}
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("images", selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update("images", values, selection, args);
	}
}
