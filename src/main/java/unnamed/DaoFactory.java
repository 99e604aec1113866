/*
 * Hands out the table DAOs by numeric type through one eagerly created factory: type 1 gives the
 * downloaded-wallpaper DAO, 2 the liked one and 3 the uploaded one.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class DaoFactory
{
    private static DaoFactory instance = new DaoFactory();
    private Map<Integer, BaseDao> daoCache = new HashMap();

    private DaoFactory()
    {
    }

    private DownloadedWallpaperDao createWallpaperDao()
    {
        return new DownloadedWallpaperDao();
    }

    private LikedWallpaperDao createThemeDao()
    {
        return new LikedWallpaperDao();
    }

    private UploadedWallpaperDao createRecordDao()
    {
        return new UploadedWallpaperDao();
    }

    public static DaoFactory getInstance()
    {
        return instance;
    }

    /**
     * Returns the daoCache entry when one is stored for the type; otherwise it builds a fresh DAO.
     * Any type other than 1, 2 or 3 yields null.
     */
    public DbTable createItemDao(int type)
    {
        DbTable dbTable = daoCache.get(type);
        if (dbTable != null)
        {
            return dbTable;
        }
        switch (type)
        {
            case 1:
                dbTable = createWallpaperDao();
                break;
            case 2:
                dbTable = createThemeDao();
                break;
            case 3:
                dbTable = createRecordDao();
                break;
        }
        return dbTable;
    }
}
