// Stand-in for the device's contacts provider (ContactsContract, authority com.android.contacts), which
// Robolectric lacks: one SQLite table of ContactsContract.Data rows with the columns the app reads. Rows are
// inserted through the resolver at any com.android.contacts URI; every query reads that table.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public final class ContactsStandIn extends ContentProvider {
    private MemoryDatabase helper;

    @Override
    public boolean onCreate() {
        helper = new MemoryDatabase(getContext(),
                "CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT,"
                        + " display_name TEXT, data1 TEXT, data2 TEXT, data3 TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return helper.getReadableDatabase().query("data", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert("data", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update("data", values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete("data", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
