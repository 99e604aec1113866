/*
 * Stores downloaded wallpapers in the SQLite table download_wallpaper, with one column for each
 * field of DownloadedWallpaperBean. Rows are looked up by uid, which holds the bean's photoId, and
 * never by the auto-assigned primary key id. createTable must run on the database before any other
 * method is used. saveItem adds rows, updateItem and deleteItem match them on uid, and
 * findItemById and findAllItems read rows back into new beans using the same column-to-field
 * mapping that the writers use.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import galaxy.iphone.hd.wallpaper.live.screen.lock.module.database.DownloadedWallpaperBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 已下载的壁纸
 */
public class DownloadedWallpaperDao extends BaseDao<DownloadedWallpaperBean>{

    @Override
    public void createTable(SQLiteDatabase db) {
        // id is an integer primary key, so SQLite fills it in on insert. uid has no unique
        // constraint, so saving the same photoId twice leaves two rows.
        db.execSQL("create table download_wallpaper(id integer primary key not null, " +
                "uid integer not null," +
                "type integer not null," +
                "local_blur_path text, " +
                "local_thumb_path text, " +
                "local_img_path text," +
                "server_thumb_path text," +
                "server_img_path text," +
                "has_voice integer)");
    }


    /**
     * 保存一条记录
     */
    public void saveItem(DownloadedWallpaperBean bean) {
        // Column mapping: local_img_path is taken from filePath and server_img_path from url. The
        // readers below undo the same mapping, so a change here must be mirrored there.
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("uid", bean.photoId);
        contentValues.put("type", bean.type);
        contentValues.put("local_blur_path", bean.blurPath);
        contentValues.put("local_thumb_path", bean.thumbPath);
        contentValues.put("local_img_path", bean.filePath);
        contentValues.put("server_thumb_path", bean.thumbUrl);
        contentValues.put("server_img_path", bean.url);
        contentValues.put("has_voice", bean.hasVoice);
        db.insert("download_wallpaper", null, contentValues);
    }

    /**
     * 修改一条记录
     */
    public void updateItem(DownloadedWallpaperBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("uid", bean.photoId);
        contentValues.put("type", bean.type);
        contentValues.put("local_blur_path", bean.blurPath);
        contentValues.put("local_thumb_path", bean.thumbPath);
        contentValues.put("local_img_path", bean.filePath);
        contentValues.put("server_thumb_path", bean.thumbUrl);
        contentValues.put("server_img_path", bean.url);
        contentValues.put("has_voice", bean.hasVoice);
        // Every column, including uid, is rewritten in each row whose uid equals photoId. If no
        // row matches, nothing changes and no row is added.
        db.update("download_wallpaper", contentValues, "uid = " + bean.photoId, null);
    }

    /**
     * 删除一条记录
     */
    public void deleteItem(DownloadedWallpaperBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Removes every row with this uid, including duplicates left by repeated saves.
        db.delete("download_wallpaper", "uid=" + bean.photoId, null);
    }

    /**
     * 根据id查找记录
     */

    public DownloadedWallpaperBean findItemById(long id) {
        DownloadedWallpaperBean bean = null;
        SQLiteDatabase db = helper.getWritableDatabase();
        // The parameter is compared with uid, so callers pass a photoId here, not the table's id.
        Cursor c = db.query("download_wallpaper", null, "uid = " + id, null, null, null, null, null);
        c.moveToFirst();
        // On an empty cursor, isAfterLast is already true after moveToFirst, so the method returns
        // null. If uid has duplicates, only the first row returned is read.
        if (!c.isAfterLast()) {
            bean = new DownloadedWallpaperBean();
            bean.photoId = c.getLong(c.getColumnIndex("uid"));
            bean.type = c.getInt(c.getColumnIndex("type"));
            bean.blurPath = c.getString(c.getColumnIndex("local_blur_path"));
            bean.thumbPath = c.getString(c.getColumnIndex("local_thumb_path"));
            bean.filePath = c.getString(c.getColumnIndex("local_img_path"));
            bean.thumbUrl = c.getString(c.getColumnIndex("server_thumb_path"));
            bean.url = c.getString(c.getColumnIndex("server_img_path"));
            bean.hasVoice = c.getInt(c.getColumnIndex("has_voice"));
        }
        c.close();
        return bean;
    }


    /**
     * Returns an empty list, never null, when the table is empty. There is no ORDER BY, so the row
     * order is whatever SQLite yields.
     */
    public List<DownloadedWallpaperBean> findAllItems() {
        List<DownloadedWallpaperBean> itemList = new ArrayList<DownloadedWallpaperBean>();
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor c = db.query("download_wallpaper", null, null, null, null, null, null, null);
        c.moveToFirst();
        while (!c.isAfterLast()) {
            DownloadedWallpaperBean bean = new DownloadedWallpaperBean();
            bean.photoId = c.getLong(c.getColumnIndex("uid"));
            bean.type = c.getInt(c.getColumnIndex("type"));
            bean.blurPath = c.getString(c.getColumnIndex("local_blur_path"));
            bean.thumbPath = c.getString(c.getColumnIndex("local_thumb_path"));
            bean.filePath = c.getString(c.getColumnIndex("local_img_path"));
            bean.thumbUrl = c.getString(c.getColumnIndex("server_thumb_path"));
            bean.url = c.getString(c.getColumnIndex("server_img_path"));
            bean.hasVoice = c.getInt(c.getColumnIndex("has_voice"));
            itemList.add(bean);
            c.moveToNext();
        }
        c.close();
        return itemList;
    }

}
