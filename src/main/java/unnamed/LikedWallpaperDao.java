/*
 * Records liked wallpapers in the table liked_wallpaper, where a wallpaper counts as liked while
 * any row with its key exists. saveItem stores the bean's createTime in the photoid column and its
 * status in isliked. isLiked and deleteItem both match on photoid, so the id given to isLiked must
 * be that same createTime value. The isliked column is written but never consulted when answering
 * isLiked.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import galaxy.iphone.hd.wallpaper.live.screen.lock.module.database.WallPaperLikeBean;

/**
 * 喜欢的壁纸
 */
public class LikedWallpaperDao extends BaseDao<WallPaperLikeBean> {

    @Override
    public void createTable(SQLiteDatabase db) {
        db.execSQL("create table liked_wallpaper(id integer primary key not null, " +
                "photoid integer not null," +
                "isliked integer)");
    }

    /**
     * 保存一条like记录
     */
    public void saveItem(WallPaperLikeBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("photoid", bean.createTime);
        contentValues.put("isliked", bean.status);
        db.insert("liked_wallpaper", null, contentValues);
    }

    public boolean isLiked(long id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("liked_wallpaper",null,"photoid=" + id,null,null,null,null,null);

        // Only the presence of a row decides the answer. One or more matching rows give true,
        // whatever their isliked value.
        boolean isLiked = cursor.getCount() > 0;
        cursor.close();
        return isLiked;
    }

    /**
     * 删除一条记录
     */
    public void deleteItem(WallPaperLikeBean bean) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deletes every row with this key, so a wallpaper saved twice is fully unliked by a single
        // call.
        db.delete("liked_wallpaper", "photoid=" + bean.createTime, null);
    }

}
