package unnamed;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of the DAOs; its static init needs DbManager.init to have run first, or helper would be
 * null.
 */
public abstract class BaseDao<E> implements DbTable<E>
{
    private static int count;

    private static Set<BaseDao> instances = new HashSet();
    protected static SQLiteOpenHelper helper;

    static
    {
        helper = DbManager.instance().getDBHelper();
    }
}
