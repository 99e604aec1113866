/*
 * Declares the table-creation hook that every DAO in this package overrides to issue its own
 * CREATE TABLE statement.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public interface DbTable<E> {
	public void createTable(SQLiteDatabase db);
}
