/*
 * open must be called first: it creates the helper and a readable database. loadApps then copies
 * the name, URL and icon URL of every row into the shared AppConstant.items, and close releases
 * the helper.
 */
package app.frames;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads the local "app" table into AppConstant.items.
 */
public final class DatabaseManager {
    public final Context context;
    public DatabaseHelper databaseHelper;
    public SQLiteDatabase database;

    public DatabaseManager(Context context) {
        this.context = context;
    }

    public void open() {
        databaseHelper = new DatabaseHelper(context);
        database = databaseHelper.getReadableDatabase();
    }

    public void loadApps() {
        try {
            Cursor cursor = database.query("app", new String[]{"appname", "appurl", "iconurl"}, null, null, null, null, null);
            // The list is cleared only after the query succeeds, so a failing query leaves the
            // previous list unchanged instead of emptying it.
            AppConstant.items.clear();
            while (cursor.moveToNext()) {
                AppConstant.items.add(new AppInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
            cursor.close();
        } catch (Exception e) {
            new ErrorReportTask().execute("DBManager-loadApps", e.getLocalizedMessage());
        }
    }

    public void close() {
        // This needs open first, because databaseHelper is null until then.
        databaseHelper.close();
    }
}
