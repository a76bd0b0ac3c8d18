package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * DatabaseHelper class handles creating the database
 *
 */
final class DatabaseHelper extends SQLiteOpenHelper {

    DatabaseHelper(Context context) {
        // File "apps.db", schema version 1. onUpgrade does nothing, so raising the version keeps
        // the existing table unchanged.
        super(context, "apps.db", null, 1);
    }

    /*
    * @Name: onCreate
    * @Desc: Creates the apps table
    * @Return: void
    */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // db_date holds the formatted text written by AppDatabase. system is stored as an integer
        // and compared with LIKE in queries.
        db.execSQL("create table apps( _id integer primary key autoincrement, " +
                "name text, package_name text, icon blob, version text, db_date date, found text, fixed text, system integer);");
    }

    /*
    * @Name: onUpgrade
    * @Desc: No upgrade steps
    * @Return: void
    */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {};
}
