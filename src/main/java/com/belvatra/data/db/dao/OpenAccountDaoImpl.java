/*
 * Implements ItemDao's four suspend operations on MODEL_DATA_CAL with Room's runtime classes,
 * running each one through CoroutinesRoom.execute. The insert and update SQL are built from
 * DbRecordImpl.COLUMNS, and bindValues fills positions 1 to COLUMNS.length in that same order.
 * Each adapter then binds the `_id` key and the `id` name in the positions its own SQL expects.
 * Insert replaces any row with the same key, update matches on `_id`, clear deletes every row, and
 * findByName selects the rows whose `id` column equals the given name.
 */
package com.belvatra.data.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belvatra.data.db.entity.DbRecordImpl;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * ItemDao on MODEL_DATA_CAL, written as Room's annotation processor writes a DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class OpenAccountDaoImpl extends ItemDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<DbRecordImpl> __insertionAdapterOfDbRecordImpl;
    private final EntityDeletionOrUpdateAdapter<DbRecordImpl> __updateAdapterOfDbRecordImpl;
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public OpenAccountDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // INSERT OR REPLACE means a record whose `_id` already exists overwrites that row instead
        // of failing. A null id binds NULL for `_id`, which leaves the key value to the table
        // definition.
        this.__insertionAdapterOfDbRecordImpl = new EntityInsertionAdapter<DbRecordImpl>(__db) {
            @Override
            public String createQuery() {
                // For N data columns the statement has N + 2 placeholders: N for the data, then
                // one for `_id`, then one for `id`. For example, with three columns it lists three
                // names plus `_id`,`id` and has five question marks.
                return "INSERT OR REPLACE INTO `MODEL_DATA_CAL` (" + columnList() + ",`_id`,`id`) VALUES ("
                        + placeholders(DbRecordImpl.COLUMNS.length + 2) + ")";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbRecordImpl value) {
                // index equals COLUMNS.length + 1, the position of `_id` in the column list. The
                // name goes in the next position, matching the `_id`,`id` order in createQuery.
                int index = bindValues(stmt, value);
                if (value.getId() == null) {
                    stmt.bindNull(index);
                } else {
                    stmt.bindLong(index, value.getId());
                }
                stmt.bindString(index + 1, value.getName());
            }
        };
        // The update sets every data column and `id`, then uses `_id` in WHERE. A record with a
        // null id binds NULL there, and because `_id = NULL` is never true in SQL, no row matches
        // and handle reports 0.
        this.__updateAdapterOfDbRecordImpl = new EntityDeletionOrUpdateAdapter<DbRecordImpl>(__db) {
            @Override
            public String createQuery() {
                StringBuilder sets = new StringBuilder();
                for (String column : DbRecordImpl.COLUMNS) {
                    sets.append('`').append(column).append("` = ?,");
                }
                return "UPDATE OR ABORT `MODEL_DATA_CAL` SET " + sets + "`id` = ? WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DbRecordImpl value) {
                // The name is bound before the key here, the reverse of the insert adapter,
                // because `id` is the last SET column and `_id` sits after it in WHERE.
                int index = bindValues(stmt, value);
                stmt.bindString(index, value.getName());
                if (value.getId() == null) {
                    stmt.bindNull(index + 1);
                } else {
                    stmt.bindLong(index + 1, value.getId());
                }
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM MODEL_DATA_CAL";
            }
        };
    }

    // Wraps each name in backticks and puts commas only between names. An empty COLUMNS gives an
    // empty string.
    private static String columnList() {
        StringBuilder list = new StringBuilder();
        for (String column : DbRecordImpl.COLUMNS) {
            list.append(list.length() == 0 ? "" : ",").append('`').append(column).append('`');
        }
        return list.toString();
    }

    // For example, placeholders(3) returns "?,?,?", and a count of 0 returns an empty string.
    private static String placeholders(int count) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < count; i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        return marks.toString();
    }

    /** Binds the data columns from index 1 on; returns the next free index. */
    private static int bindValues(SupportSQLiteStatement stmt, DbRecordImpl value) {
        // A null entry binds SQL NULL rather than an empty string. The position is i + 1 because
        // statement parameters count from 1.
        for (int i = 0; i < DbRecordImpl.COLUMNS.length; i++) {
            if (value.values[i] == null) {
                stmt.bindNull(i + 1);
            } else {
                stmt.bindString(i + 1, value.values[i]);
            }
        }
        return DbRecordImpl.COLUMNS.length + 1;
    }

    @Override
    public Object insert(final DbRecordImpl item, final Continuation<? super Long> continuation) {
        // The true flag runs the block on Room's write path. The explicit transaction makes any
        // exception thrown by the insert end without setTransactionSuccessful, so nothing is
        // committed.
        return CoroutinesRoom.execute(__db, true, () -> {
            __db.beginTransaction();
            try {
                long _result = __insertionAdapterOfDbRecordImpl.insertAndReturnId(item);
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                __db.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object update(final DbRecordImpl item, final Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(__db, true, () -> {
            int _total = 0;
            __db.beginTransaction();
            try {
                // handle returns the number of rows changed, which is 0 when no row has that
                // `_id`, and that count is returned as-is.
                _total += __updateAdapterOfDbRecordImpl.handle(item);
                __db.setTransactionSuccessful();
                return _total;
            } finally {
                __db.endTransaction();
            }
        }, continuation);
    }

    @Override
    public Object clear(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, () -> {
            // The shared statement is reused across calls. Releasing it in finally returns it even
            // when the delete throws.
            final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
            __db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                __db.endTransaction();
                __preparedStmtOfClear.release(_stmt);
            }
        }, continuation);
    }

    @Override
    public Object findByName(final String name, final Continuation<? super List<? extends DbRecordImpl>> continuation) {
        // The query is acquired and bound before execute, outside the block, and released in
        // finally after the cursor closes. It matches the name column `id`, not the key `_id`.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MODEL_DATA_CAL WHERE id = ?", 1);
        _statement.bindString(1, name);
        return CoroutinesRoom.execute(__db, false, () -> {
            final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
            try {
                // getColumnIndexOrThrow throws if the result lacks `_id`, `id` or any name in
                // COLUMNS, so the table and the array must agree.
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("_id");
                final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("id");
                final int[] _cursorIndexes = new int[DbRecordImpl.COLUMNS.length];
                for (int i = 0; i < _cursorIndexes.length; i++) {
                    _cursorIndexes[i] = _cursor.getColumnIndexOrThrow(DbRecordImpl.COLUMNS[i]);
                }
                final List<DbRecordImpl> _result = new ArrayList<DbRecordImpl>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    // The key is read as an Integer, and a NULL `_id` stays null instead of
                    // becoming 0.
                    final Integer _id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getInt(_cursorIndexOfId);
                    final DbRecordImpl _item = new DbRecordImpl(_id, _cursor.getString(_cursorIndexOfName));
                    for (int i = 0; i < _cursorIndexes.length; i++) {
                        // Every column is read as text, and a NULL column gives null in values.
                        _item.values[i] = _cursor.getString(_cursorIndexes[i]);
                    }
                    _result.add(_item);
                }
                // When no row matches, the result is an empty list, never null.
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        }, continuation);
    }
}
