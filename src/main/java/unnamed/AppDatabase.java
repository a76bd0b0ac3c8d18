package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.xeudoxus.privacy.blocker.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * mDb is static, so all instances share one connection, and closing it through any instance closes
 * it for all. Each instance keeps its own helper.
 */
public final class AppDatabase {
    private DatabaseHelper mDbHelper;

    private final Context mCtx;

    private static String logTag = MainActivity.logTag;
    public static String DB_PATH = "/data/data/com.xeudoxus.privacy.blocker/databases/";
    private static SQLiteDatabase mDb;

    public AppDatabase(Context ctx) {
        this.mCtx = ctx;
    }

    /*
    * @Name: insertApp
    * @Desc: Adds an application record to the database
    * @Params: name (String) - Name of the application
    *          packageName (String) - Package name of the application
    *          icon (byte) - Icon to be displayed in the list
    *          version (String) - Version name string of the application
    *          found (String) - Whether the user has or hasn't the app currently installed on their phone.
    *          fixed (String) - Whether the user has or hasn't fixed this application.
    *          system (int) - Whether this is a system application or not.
    * @Return: Either the ID of the record was added into the database or -1.
    */
    public final long insertApp(CharSequence name, String packageName, byte[] icon, String version,String found, String fixed, int system) {
        ContentValues data = new ContentValues();
        // The date is written as "yyyy-MM-dd HH:mm" in the default time zone. Fields run from
        // largest to smallest and are zero-padded, so text order is time order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        data.put("system", system);
        data.put("fixed",fixed);
        data.put("found",found);
        data.put("db_date", sdf.format(new Date()));
        data.put("version",version);
        data.put("icon", icon);
        data.put("package_name", packageName);
        // toString() throws on a null name, unlike updateApp.
        data.put("name", name.toString());
        // If the shared connection is closed, it is reopened writable before writing.
        if(!isOpen())
            openDatabase(true);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure.
        return mDb.insert("apps", null, data);
    }

    /*
    * @Name: openDatabase
    * @Desc: Creates/opens the database and database sqlite helper.
    *        initializes database varaibles
    * @Params: writable (Boolean) - open the database writable (true) or readable (false)
    * @Return: AppDatabase object
    */
    public final AppDatabase openDatabase(Boolean writable) {
        // Every open builds a new helper and replaces the shared mDb.
        mDbHelper = new DatabaseHelper(mCtx);

        if (writable)
            mDb = mDbHelper.getWritableDatabase();
        else
            mDb = mDbHelper.getReadableDatabase();
        return this;
    }

    /*
    * @Name: isOpen
    * @Desc: Helper method to check whether the database is open or not
    * @Params: None
    * @Return: true or false
    */
    public final Boolean isOpen() {
        // Returns true only when both helper and connection are set and SQLite reports the
        // connection open.
        try {
            //checks your sqlite helper object and database object to make sure they've both been initialized, then calls a method in sqlite to make sure it's truly open, then returns boolean result.
            if (mDb != null && mDbHelper != null)
            {
                return mDb.isOpen();
            }
        } catch (CursorIndexOutOfBoundsException e) {
            Log.e(logTag, "Failed to open DB! Returned 0", e);
        }
        return false;
    }

    /*
    * @Name: deleteApp
    * @Desc: Deletes an application entry from the database.
    * @Params: rowId (long) - ID of the database entry to be removed.
    * @Return: true or false
    */
    public final boolean deleteApp(long rowId) {
        try {
            if (!isOpen()) {
                openDatabase(true);
            }
            // rowId is a long, so concatenating it adds only digits. Returns true only if at least
            // one row was removed.
            return mDb.delete("apps", "_id=" + rowId, null) > 0;
        } catch (CursorIndexOutOfBoundsException e) {
            Log.e(logTag, "Failed to open DB! Returned 0", e);
            return false;
        }
    }

    /*
    * @Name: updateApp
    * @Desc: Updates an exsiting entry from the database.
    * @Params: name (String) - Name of the application.
    *          icon (byte) - Icon picture in the list.
    *          version (String) - Version name string of the application
    *          found (String) - Whether the user has or hasn't the app currently installed on their phone.
    *          fixed (String) - Whether the user has or hasn't fixed this application.
    *          system (int) - Whether this is a system application or not.
    * @Return: true or false
    */
    public final boolean updateApp(long rowId, CharSequence name, byte[] icon, String version,String found, String fixed,int system) {
        ContentValues data = new ContentValues();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        data.put("system", system);
        data.put("found",found);
        data.put("fixed",fixed);
        data.put("icon", icon);
        data.put("db_date", sdf.format(new Date()));
        data.put("version",version);
        // Concatenating with "" stores a null name as the text "null".
        data.put("name", name + "");
        if(!isOpen())
            openDatabase(true);
        return mDb.update("apps", data, "_id=" + rowId, null) > 0;
    }

    /*
    * @Name: updateStatus
    * @Desc: Updates the statuses of an application record.
    * @Params: rowId (long) - ID of the database record to be updated.
    *          found (String) - Found status to be set.
    *          fixed (String) - Fixed status to be set.
    * @Return: true or false
    */
    public final boolean updateStatus(long rowId, String found, String fixed) {
        try {
            //Update details of app that has been fixed or found.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            ContentValues data = new ContentValues();
            data.put("fixed", fixed);
            data.put("found", found);
            data.put("db_date", sdf.format(new Date()));
            if (!isOpen())
                openDatabase(true);
            // Only fixed, found and db_date change; the other columns keep their values.
            return mDb.update("apps", data, "_id=" + rowId, null) > 0;
        } catch (NullPointerException e) {
            Log.e(logTag, "NullPointerException:", e);
            return false;
        }

    }

    /*
    * @Name: deleteByPackageName
    * @Desc: Deletes an application record, given the package name.
    * @Params: pkgname (String) - the name of the package to remove from the database.
    * @Return: true or false
    */
    public final boolean deleteByPackageName(String pkgname) {
        Cursor cur = null;
        try {
            if (!isOpen())
                openDatabase(true);
            // Only the row whose package name equals pkgname matches.
            cur = mDb.query("apps", new String[]
                    {
                            "_id",
                            "name",
                            "package_name",
                            "icon",
                            "version",
                            "db_date",
                            "found",
                            "fixed",
                            "system"
                    }, "package_name = ?", new String[]{pkgname}, null, null, null);
            if (cur != null) {
                cur.moveToFirst();
            }
            // With no match, the cursor has no row and getInt throws
            // CursorIndexOutOfBoundsException, which is caught, closes the cursor and returns false.
            int id = cur.getInt(cur.getColumnIndex("_id"));
            if (!mDb.isOpen())
                openDatabase(true);
            boolean result = mDb.delete("apps", "_id=" + id, null) > 0;
            cur.close();
            return result;
        }
        catch (CursorIndexOutOfBoundsException e)
        {
            Log.e(logTag, "Failed to delete item from DB!", e);
            if (cur != null)
                cur.close();
            return false;
        }

    }

    /*
    * @Name: getAppById
    * @Desc: Accepts the ID of a database entry and returns the db record.
    * @Params: rowId (Long) - the ID of the application in the database.
    * @Return: Cursor (DB object) - Returns the application record from the database.
    */
    public final Cursor getAppById(long rowId) {
        if (!isOpen())
            openDatabase(true);
        // The returned cursor sits on its first row, or past the end if no row matches. The caller
        // must close it.
        Cursor cur = mDb.query(true, "apps", new String[]
                {
                        "_id",
                        "name",
                        "package_name",
                        "icon",
                        "version",
                        "db_date",
                        "found",
                        "fixed",
                        "system"
                }, "_id=" + rowId, null, null, null, null, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /*
    * @Name: queryAppsSorted
    * @Desc: Returns sorted database of all applications based on the search text passed in.
    * @Params: search (String) - search term
    * @Return: Cursor (DB object) - Returns the list of applications from the database.
    */
    public final Cursor queryAppsSorted(String search) {
        // The sort column comes from the "sortby" preference, default "name". The "order"
        // preference true means DESC.
        String sortBy = MainActivity.prefs.getString("sortby", "name");
        String filter = null;
        String[] filterArgs = null;
        String sortDir = MainActivity.prefs.getBoolean("order", false) ? "DESC" : "ASC";
        // For db_date the direction is inverted, so the default lists the newest records first.
        String sortOrder = sortBy.equals("db_date") ? (sortDir.equals("DESC") ? "ASC" : "DESC") : sortDir;

        // A search filters by name substring and ignores the system preference. Without one,
        // system apps are hidden unless "system" is true.
        if (search != null) {
            filter = "name LIKE ?";
            filterArgs = new String[]{"%" + search + "%"};
        } else {
            if (!MainActivity.prefs.getBoolean("system", false)) {
                // Matches rows whose system value starts with 0.
                filter = "system LIKE '0%'";
            }
        }
        if(!isOpen())
            openDatabase(true);
        // The ORDER BY text is built straight from the preference value.
        Cursor cur = mDb.query("apps", new String[]
                {
                        "_id",
                        "name",
                        "package_name",
                        "icon",
                        "version",
                        "db_date",
                        "found",
                        "fixed",
                        "system"
                }, filter, filterArgs, null, null, sortBy + " " + sortOrder);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /*
    * @Name: close
    * @Desc: Close the database connection
    * @Params: None
    * @Return: void
    */
    public final void close() {
        //close/kill sqlite connection
        if (mDb != null && mDb.isOpen() && mDbHelper != null) {
            mDb.close();
            // Clearing mDb makes isOpen() false, so the next call reopens.
            mDb = null;
        }
    }

    /*
    * @Name: queryAllPackages
    * @Desc: Returns a list of all applications in the database.
    * @Params: None
    * @Return: Cursor (DB object) - List of applications from the database.
    */
    public final Cursor queryAllPackages() {
        if (!isOpen())
            openDatabase(true);
        // Only id, name, package name and version are returned. The cursor starts on its first
        // row, and the caller closes it.
        Cursor cur = mDb.query("apps", new String[]
                {
                        "_id",
                        "name",
                        "package_name",
                        "version"
                }, null, null, null, null, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        return cur;
    }

    /*
    * @Name: getAppName
    * @Desc: Get application name, given the id of the database record.
    * @Params: rowId (long) - Database ID of the record to search for
    * @Return: String - Name of the application whose ID datebase id was passed in.
    */
    public final String getAppName(long rowId) {
        if (!isOpen())
            openDatabase(true);
        Cursor cur = mDb.query(true, "apps", new String[]
                {
                        "_id",
                        "name"
                }, "_id=" + rowId, null, null, null, null, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        // If no row has this id, reading from the empty cursor throws.
        String name = cur.getString(cur.getColumnIndex("name"));
        cur.close();
        return name;
    }

    /*
    * @Name: getAppCount
    * @Desc: Get count of applications in the database
    * @Params: None
    * @Return: int - number of records in the applications table.
    */
    public final int getAppCount() {
        if (!isOpen())
            openDatabase(true);
        Cursor cur = mDb.query(true, "apps", new String[]
                {
                        "_id"
                }, null, null, null, null, null, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        // getCount() counts every row, whatever the cursor position.
        int count = cur.getCount();
        cur.close();
        return count;
    }

    /*
    * @Name: getPackageName
    * @Desc: Get the application package name, given the ID of the application in the database.
    * @Params: rowId (long) - the ID of the database record we want the package name from.
    * @Return: String - The package name of the application whose database id was passed in.
    */
    public final String getPackageName(long rowId) {
        if (!isOpen())
            openDatabase(true);
        Cursor cur = mDb.query(true, "apps", new String[]
                {
                        "package_name"
                }, "_id=" + rowId, null, null, null, null, null);
        if (cur != null) {
            cur.moveToFirst();
        }
        // If no row has this id, this throws.
        String packageName = cur.getString(cur.getColumnIndex("package_name"));
        cur.close();
        return packageName;
    }
}
