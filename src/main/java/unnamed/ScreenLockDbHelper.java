package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScreenLockDbHelper extends SQLiteOpenHelper
{
    private static final String tag = "aom";

    private int[] daoTypes = new int[]{1, 2, 3};

    public ScreenLockDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // A failure creating one table is logged, and the remaining tables are still created.
        for (int daoType : daoTypes)
        {
            DbTable dao = DaoFactory.getInstance().createItemDao(daoType);
            try
            {
                dao.createTable(db);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Version 1 lacks tables 2 and 3, and version 2 lacks table 3; no other old versions are
        // handled.
        if (oldVersion == 1)
        {
            try
            {
                DaoFactory.getInstance().createItemDao(2).createTable(db);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                DaoFactory.getInstance().createItemDao(3).createTable(db);
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
                return;
            }
        }
        else if (oldVersion == 2)
        {
            try
            {
                DaoFactory.getInstance().createItemDao(3).createTable(db);
            }
            catch (Exception e22)
            {
                e22.printStackTrace();
            }
        }
    }
}
