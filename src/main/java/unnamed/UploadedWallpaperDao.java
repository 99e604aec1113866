/*
 * Tracks uploaded wallpapers by storing each bean's wallpaperPath as text in the uid column of
 * uploaded_wallpaper. isUploaded reports whether any row holds the given key.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import galaxy.iphone.hd.wallpaper.live.screen.lock.module.database.UploadedWallpaperBean;

/**
 * 已经上传的壁纸
 */
public class UploadedWallpaperDao extends BaseDao<UploadedWallpaperBean> {

    @Override
    public void createTable(SQLiteDatabase db) {
        // uid is text with no unique constraint, so repeated saves of one path add duplicate rows.
        db.execSQL("create table uploaded_wallpaper(id integer primary key not null, " +
                "uid text not null)");
    }

    public void saveItem(UploadedWallpaperBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uid", bean.wallpaperPath);
        db.insert("uploaded_wallpaper", null, values);
    }

    public boolean isUploaded(String key) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // The key is passed as a bound argument to the "?" placeholder, so characters in a path
        // need no escaping.
        Cursor cursor = db.query("uploaded_wallpaper",null,"uid=?",new String[]{key},null,null,null,null);
        // True as soon as at least one row matches. A duplicate row changes nothing about the
        // answer.
        boolean isUploaded = cursor != null && cursor.getCount() > 0;
        cursor.close();
        return isUploaded;
    }


}
