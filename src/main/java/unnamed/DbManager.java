/*
 * Owns the SQLite helper for screen_lock.db at version 3. init must run before instance() or any
 * DAO class loads, because BaseDao reads the helper in its static block; later init calls keep the
 * first helper.
 */
package unnamed;

import android.content.Context;

public class DbManager
{
    private static DbManager instance;
    private String dbName = "screen_lock.db";
    private int dbVersion = 3;
    private ScreenLockDbHelper helper;

    private DbManager(Context context)
    {
        helper = new ScreenLockDbHelper(context, dbName, null, dbVersion);
    }

    public static void init(Context context)
    {
        if (instance == null)
        {
            instance = new DbManager(context);
        }
    }

    public static DbManager instance()
    {
        return instance;
    }

    public ScreenLockDbHelper getDBHelper()
    {
        return helper;
    }
}
