// Part of the provider stand-ins (contacts, calendar, media store): an in-memory SQLite database made from the
// provider's CREATE statements.
package device;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class MemoryDatabase extends SQLiteOpenHelper {
    private final String[] schema;

    MemoryDatabase(Context context, String... schema) {
        super(context, null, null, 1);
        this.schema = schema;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String statement : schema) {
            db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
