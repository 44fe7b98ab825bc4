/*
 * Stores app models in a local SQLite database, one table per model named after the model's simple
 * class name, with an autoincrement _id followed by one TEXT column per model field. Field values
 * go through SecureManager on write and come back through it on read, so lookups by id, type or
 * open_type compare against the encrypted form of the search value. Most public calls open the
 * writable database through sureDBExists and close it again before returning. Most methods are
 * synchronized on the helper, so those calls run one at a time per instance. Upgrades add missing
 * columns, then either wipe the tables or rewrite the existing rows.
 */
package com.belvatra.CALOpen.DBTool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvatra.CALOpen.DBTool.models.MODEL_CA;
import com.belvatra.CALOpen.DBTool.models.MODEL_CREDIT_DATA;
import com.belvatra.CALOpen.DBTool.models.MODEL_DATA;
import com.belvatra.CALOpen.DBTool.models.MODEL_OTP;
import com.belvatra.CALOpen.DBTool.models.MODEL_SII;
import com.belvatra.CALOpen.common.CommonHelper;
import com.belvatra.CALOpen.utils.PreferenceStore;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.spongycastle.util.encoders.Base64;

public class DBHelper extends SQLiteOpenHelper {

    private final String TAG = "DBHelper";
    /**
     * Appended right after the table name, so _id is always column 0; fetchData and searchAll rely
     * on that position.
     */
    static final String ID = " (_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
    static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";
    static final String ALTER_TABLE = "ALTER TABLE ";
    /**
     * Placed after every field except the last, where END closes both the column and the
     * statement.
     */
    static final String TYPE_TEXT = " TEXT, ";
    static final String END = " TEXT)";
    /**
     * SQLiteOpenHelper runs onUpgrade when the stored file has a lower version than this.
     */
    static final int DATABASE_VERSION = 19;
    public static final String DEFAULT_DATABASE = "NA.db";
    private static final boolean Is_AES_Encrypt = true;
    /**
     * Only the PreferenceStore constructor sets this, and onUpgrade calls isEncrypted on it, so a
     * helper that may upgrade the file needs that constructor.
     */
    private PreferenceStore preferencesUtils;
    public static final String NotApplicable = "N/A";
    /**
     * Keys handed to FileModelBuilder.createModel; onCreate, onUpgradeTable and the upgrade
     * rewrite walk them in this order, and dropTable uses them directly as table names.
     */
    public String[] models = {MODEL_OTP.FILE_NAME, MODEL_DATA.FILE_NAME, MODEL_CA.FILE_NAME, MODEL_CREDIT_DATA.FILE_NAME, MODEL_SII.FILE_NAME};

    public DBHelper(Context context) {
        this(context, DEFAULT_DATABASE);
    }

    public DBHelper(final Context context, PreferenceStore preferencesUtils) {
        this(context, DEFAULT_DATABASE);
        this.preferencesUtils = preferencesUtils;
    }

    public DBHelper(final Context context, final String database_path) {
        super(context, database_path, null, DATABASE_VERSION);
    }

    private synchronized String decryptOrDecode(String contents) {
        return SecureManager.decrypt(preferencesUtils, contents);
    }

    /**
     * Every stored value and every value placed in a WHERE clause goes through this, so searched
     * values match stored ones.
     */
    private synchronized String encryptOrEncode(String contents) {
        return SecureManager.encrypt(preferencesUtils, contents);
    }

    /**
     * Handed to SecureManager.encryptTables as the decoder for rows it rewrites during an upgrade.
     */
    private synchronized String decodeData(String data) {
        byte[] output = Base64.decode(data);
        return new String(output, StandardCharsets.UTF_8);
    }

    /**
     * Example: "ab" becomes "YWI=".
     */
    private synchronized String encodeData(String data) {
        byte[] output = Base64.encode(data.getBytes());
        return new String(output, StandardCharsets.UTF_8);
    }

    /**
     * CREATE TABLE IF NOT EXISTS makes repeat calls add only absent tables; onUpgradeTable and
     * clearExistData depend on that.
     */
    @Override
    public synchronized void onCreate(SQLiteDatabase db) {
        for (String model : models) {
            createTable(db, FileModelBuilder.createModel(model));
        }
    }

    // Downgrades keep the existing schema instead of failing
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Columns are added first, so the wipe or the rewrite below runs against tables that already
     * have every model column. A preference store reporting isEncrypted causes every model table
     * to be dropped and rebuilt empty; otherwise rows are rewritten only when
     * SecureManager.checkDBLastVersion accepts oldVersion.
     */
    @Override
    public synchronized void onUpgrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
        CommonHelper.logInfo(TAG, String.format("onUpgrade db version: %s/%s", oldVersion, newVersion));
        CommonHelper.logInfo(TAG, "onUpgrade: is SecureSharePreference Exception occurred? " + preferencesUtils.isEncrypted());
        onUpgradeTable(db, oldVersion, newVersion);

        if (preferencesUtils.isEncrypted()) {
            clearExistData(db);
        } else {
            if (SecureManager.checkDBLastVersion(oldVersion)) {
                //For Upgrade process(decode)
                //For Upgrade process(encrypt)
                SecureManager.encryptTables(db, models, this::decodeData, this::encodeData,
                        this::fieldToContentValues);
            }
        }
    }

    /**
     * DB 升級檢查補欄位
     */
    private synchronized void onUpgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == newVersion) {
            onCreate(db);
            return;
        }
        // All column additions share one transaction: if any statement throws,
        // setTransactionSuccessful is skipped, endTransaction rolls back every ALTER made so far,
        // and the error is only logged.
        try {
            db.beginTransaction();
            for (String model : models) {
                BaseModel obj = FileModelBuilder.createModel(model);
                String strTableName = obj.getClass().getSimpleName();
                // Only models whose table already exists are altered; a model without a table is
                // not created here.
                Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = '" + strTableName + "'", null);
                try {
                    if (cursor != null && cursor.getCount() > 0) {
                        AlterColumn(db, obj);
                    }
                } finally {
                    closeCursorQuietly(cursor);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            CommonHelper.logError(TAG, "onUpgradeTable exception", e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reads column names from an unfiltered query and appends each missing field as a TEXT column
     * at the end of the table. Example: a table with _id, id and type, and fields id, type and
     * open_type, gets "ADD COLUMN open_type TEXT".
     */
    private synchronized void AlterColumn(SQLiteDatabase db, BaseModel model) {
        try (Cursor cursor = db.query(model.getClass().getSimpleName(),
                null, null, null, null, null, null)) {
            ArrayList<String> columnList = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
            int fieldsLength = model.fields.length;
            for (int i = 0; i < fieldsLength; i++) {
                if (!columnList.contains(model.fields[i].name)) {
                    String strSQL = ALTER_TABLE + model.getClass().getSimpleName() + " ADD COLUMN " + model.fields[i].name + " TEXT ;";
                    db.execSQL(strSQL);
                }
            }
        } catch (Exception e) {
            // Rethrown so onUpgradeTable rolls its transaction back instead of committing.
            throw e;
        }
    }

    /**
     * Errors are logged but not rethrown, so the upgrade goes on even if the drop or recreate
     * fails.
     */
    private synchronized void clearExistData(SQLiteDatabase db) {
        try {
            CommonHelper.logInfo(TAG, "clearExistData");
            dropTable(db);
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
            CommonHelper.logInfo(TAG, "drop table Failed!!");
        }
    }

    private synchronized void dropTable(SQLiteDatabase db) {
        for (String model : models) {
            CommonHelper.logInfo(TAG, "drop table: " + model);
            db.execSQL("DROP TABLE IF EXISTS " + model);
        }
        CommonHelper.logInfo(TAG, "dropTable done!");
    }

    /**
     * A field whose encryption throws is stored as plain text. _id is left out, so inserts get a
     * new autoincrement id and updates keep the existing one.
     */
    private synchronized ContentValues fieldToContentValues(BaseModel obj) {
        ContentValues cv = new ContentValues();
        int fieldsLength = obj.fields.length;
        for (int i = 0; i < fieldsLength; i++) {
            try {
                String beEncode = this.encryptOrEncode(obj.fields[i].value);
                cv.put(obj.fields[i].name, beEncode);
            } catch (Exception e) {
                cv.put(obj.fields[i].name, obj.fields[i].value);
            }
        }
        return cv;
    }

    /**
     * Example: fields id and type on class MODEL_X give "CREATE TABLE IF NOT EXISTS MODEL_X (_id
     * INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, type TEXT)". At least one field is needed, since
     * only the last field adds the closing parenthesis.
     */
    private synchronized void createTable(SQLiteDatabase db, BaseModel model) {
        String strTableName = model.getClass().getSimpleName();
        StringBuilder sb = new StringBuilder();
        sb.append(CREATE_TABLE).append(strTableName).append(ID);
        int fieldsLength = model.fields.length;
        for (int i = 0; i < fieldsLength; i++) {
            sb.append(model.fields[i].name);
            if (i < fieldsLength - 1) {
                sb.append(TYPE_TEXT);
            } else {
                sb.append(END);
            }
        }
        db.execSQL(sb.toString());
    }

    /**
     * Never throws: every failure, including the null check below, is logged and null is returned,
     * so callers must test the result.
     */
    private synchronized SQLiteDatabase sureDBExists() {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            if (db == null) {
                throw new RuntimeException("DB 建立異常");
            }
        } catch (Exception e) {
            CommonHelper.logInfo(TAG, "sureDBExists: " + e);
        }
        return db;
    }

    public static synchronized void closeDBQuietly(SQLiteDatabase db) {
        if (db != null) {
            db.close();
        }
    }

    public static synchronized void closeCursorQuietly(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 根據條件搜尋
     */
    public synchronized Cursor baseSearch(SQLiteDatabase db, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // The cursor is returned open, so the caller must close it and the database it came from.
        db = (db != null && db.isOpen()) ? db : sureDBExists();
        return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * 儲存新增資料
     */
    private synchronized long insert(BaseModel obj) {
        // Returns the new rowid, or -1 when the write throws; the database is closed in every
        // case.
        SQLiteDatabase db = null;
        try {
            db = sureDBExists();
            if (db == null || !db.isOpen()) {
                try {
                    db = sureDBExists();
                } catch (Exception e) {
                    CommonHelper.logError(TAG, "insert 開啟db失敗 ", e);
                    return 0;
                }
            }
            return db.insert(obj.getClass().getSimpleName(), null, fieldToContentValues(obj));
        } catch (Exception e) {
            CommonHelper.logError(TAG, "insert 新增資料錯誤 ", e);
            return -1;
        } finally {
            closeDBQuietly(db);
        }
    }

    /**
     * 存入一筆資料以ID查詢方式
     */
    public synchronized long insert(BaseModel obj, String userId) {
        // An existing row with this encrypted id is overwritten in place; otherwise a new row is
        // added. The result is either the updated row count or the new rowid.
        if (checkCountByID(obj, userId)) {
            return updateByID(obj, userId);
        }
        return insert(obj);
    }

    /**
     * 更新一筆資料以ID查詢方式
     */
    private synchronized int updateByID(BaseModel obj, String userId) {
        try {
            return update(obj, "id = '" + this.encryptOrEncode(userId) + "'", null);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 檢查使用者資料是否存在以ID查詢方式
     */
    public boolean checkCountByID(BaseModel obj, String userId) {
        try {
            String strSQL = "id = '" + this.encryptOrEncode(userId) + "'";
            // count gives 0 when no database opens and -1 on a query error; both read as no match
            // here, so callers fall through to insert.
            return count(obj.getClass().getSimpleName(), strSQL, null) > 0;
        } catch (Exception e) {
            CommonHelper.logError(TAG, "checkCountByID: ", e);
            return false;
        }
    }

    /**
     * 存入一筆資料以ID查詢方式
     */
    public synchronized long insert(BaseModel obj, String userId, String type, String openType) {
        // The row must also match type, and also open_type unless the model is MODEL_OTP.
        if (checkCountByID(obj, userId, type, openType)) {
            return updateByID(obj, userId, type, openType);
        }
        return insert(obj);
    }

    /**
     * 以ID查詢方式更新一筆資料
     */
    private synchronized int updateByID(BaseModel obj, String userId, String type, String openType) {
        try {
            // Example: userId "u1", type "A" and openType "B" give "id = '<u1>' AND  ( type =
            // '<A>' OR type = '<1>') AND  open_type = '<B>'", with each bracketed value in
            // encrypted form.
            String strSQL = "id = '" + encryptOrEncode(userId) + "' AND " + getTypeSQL(type) + getOpenTypeSQL(obj, openType);
            return update(obj, strSQL, null);
        } catch (Exception e) {
            CommonHelper.logError(TAG, "updateID", e);
            return -1;
        }
    }

    public boolean checkCountByID(BaseModel obj, String userId, String type, String openType) {
        try {
            String strSQL = "id = '" + encryptOrEncode(userId) + "' AND " + getTypeSQL(type) + getOpenTypeSQL(obj, openType);
            return count(obj.getClass().getSimpleName(), strSQL, null) > 0;
        } catch (Exception e) {
            CommonHelper.logInfo(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * 存入一筆資料以SQL查詢方式
     */
    public synchronized long insertBySql(BaseModel obj, HashMap<String, String> fieldMap) {
        if (checkCountBySql(obj, fieldMap)) {//資料存在
            return updateBySql(obj, fieldMap);
        }
        return insert(obj);
    }

    /**
     * 檢查使用者資料是否存在以SQL查詢方式
     */
    public boolean checkCountBySql(BaseModel obj, HashMap<String, String> fieldMap) {
        String strSQL = getSqlBaseString(fieldMap);
        return count(obj.getClass().getSimpleName(), strSQL, null) > 0;
    }

    /**
     * 以SQL查詢方式更新一筆資料
     */
    private synchronized int updateBySql(BaseModel obj, HashMap<String, String> fieldMap) {
        String strSQL = getSqlBaseString(fieldMap);
        return update(obj, strSQL, null);
    }

    /**
     * Joins one "key = 'value'" term per entry with AND, trimming and then encrypting each value;
     * term order follows HashMap iteration. An empty map gives "", and a null map or any
     * exception, such as a null value, gives null.
     */
    private String getSqlBaseString(HashMap<String, String> fieldMap) {
        if (fieldMap != null) {
            Set<String> keySet;
            try {
                keySet = fieldMap.keySet();
                String strSQL = "";
                // 迭代取出
                int i = 0;
                for (String key : keySet) {
                    if (i > 0) {
                        strSQL += " AND ";
                    }
                    strSQL += key + " = '" + this.encryptOrEncode(fieldMap.get(key).trim()) + "'";
                    i++;
                }
                return strSQL;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * Type "A" also matches rows stored with type "1"; any other type is matched exactly. If
     * encryption throws, the plain values are used.
     */
    private String getTypeSQL(String type) {
        String Adult = "A";
        String legacyType = "1";
        boolean isAdult = type.equals(Adult);
        try {
            type = this.encryptOrEncode(type);
            legacyType = this.encryptOrEncode("1");
        } catch (Exception ignored) {
        }
        if (isAdult) {
            return " ( type = '" + type + "' OR type = '" + legacyType + "')";
        }
        return " type = '" + type + "'";
    }

    @SuppressWarnings("SameParameterValue")
    private String getOpenTypeSQL(final BaseModel obj, String openType) {
        if (obj instanceof MODEL_OTP) {
            return "";
        }
        return " AND " + getOpenTypeSQL(openType);
    }

    // "C" also matches rows whose open_type is empty or null
    private String getOpenTypeSQL(final String openType) {
        String otherType = "C";
        boolean isQueryOther = openType.equals(otherType);
        String openTypeSQL;
        try {
            openTypeSQL = this.encryptOrEncode(openType);
        } catch (Exception e) {
            openTypeSQL = openType;
        }
        return isQueryOther ? " ( open_type = '" + openTypeSQL + "' OR open_type = '' OR open_type IS NULL )"
                : " open_type = '" + openTypeSQL + "'";
    }

    /**
     * 更新資料
     */
    private synchronized int update(BaseModel obj, String where, String[] whereArgs) {
        // Returns the number of changed rows, or -1 when the update throws; the database is closed
        // either way.
        SQLiteDatabase db = sureDBExists();
        try {
            if (db == null || !db.isOpen()) {
                try {
                    db = sureDBExists();
                } catch (Exception e) {
                    CommonHelper.logInfo(TAG, "update 開啟db失敗 " + e);
                    return 0;
                }
            }
            return db.update(obj.getClass().getSimpleName(), fieldToContentValues(obj), where, whereArgs);
        } catch (Exception e) {
            CommonHelper.logInfo(TAG, "update 發生exception " + e);
            return -1;
        } finally {
            closeDBQuietly(db);
        }
    }

    /**
     * 使用SQL查詢方式
     */
    public synchronized boolean searchBySQL(BaseModel emptyObj, HashMap<String, String> fieldMap) {
        // Unlike searchByID, this does not clear emptyObj first, so on a miss it keeps its earlier
        // values.
        String strSQL = getSqlBaseString(fieldMap);
        return fetchData(emptyObj, null, strSQL, null, null, null, null, null, 0);
    }

    /**
     * 使用ID查詢方式，回傳 {@code false} 表示失敗
     */
    public synchronized boolean searchByID(BaseModel emptyObj, String userId) {
        try {
            // Cleared before the lookup, so on a miss the object holds only what clear() leaves.
            emptyObj.clear();
            return fetchData(emptyObj, null, "id = '" + this.encryptOrEncode(userId) + "'", null, null, null, null, null, 0);
        } catch (Exception e) {
            CommonHelper.logInfo(TAG, "searchByID1" + e);
            return false;
        }
    }

    public synchronized boolean searchByID(BaseModel emptyObj, String userId, String type, String openType) {
        try {
            emptyObj.clear();
            String strSQL = "id = '" + encryptOrEncode(userId) + "' AND " + getTypeSQL(type) + getOpenTypeSQL(emptyObj, openType);
            return fetchData(emptyObj, null, strSQL, null, null, null, null, null, 0);
        } catch (Exception e) {
            CommonHelper.logError(TAG, "searchByID2", e);
            return false;
        }
    }

    /**
     * 查詢指定資料
     */
    public synchronized boolean fetchData(BaseModel obj, String[] columns, String selection,
                                          String[] selectionArgs, String groupBy, String having,
                                          String orderBy, String limit, int position) {
        // Column 0 goes to _id and column i to fields[i - 1], so columns should be null to get the
        // full layout. Returns false when no row exists at position or when an error occurs.
        SQLiteDatabase db = sureDBExists();
        Cursor c = null;
        try {
            if (db == null || !db.isOpen()) {
                try {
                    db = sureDBExists();
                } catch (Exception e) {
                    CommonHelper.logError(TAG, "fetchData 開啟db失敗 ", e);
                    return false;
                }
            }
            c = baseSearch(db, obj.getClass().getSimpleName(), columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            if (c != null && c.moveToPosition(position)) {
                int i = 0, flen = obj.fields.length;
                while (i < flen + 1) {
                    if (i == 0) {
                        obj._id = c.getInt(0);
                    } else {
                        try {
                            // A value that cannot be decrypted is kept as the raw stored text, so
                            // one bad column does not fail the row.
                            obj.fields[i - 1].value = this.decryptOrDecode(c.getString(i));
                        } catch (Exception e) {
                            obj.fields[i - 1].value = c.getString(i);
                            CommonHelper.logInfo(TAG, "fetchData exception: " + e);
                        }
                    }
                    i++;
                }
                return true;
            }
        } catch (Exception e) {
            CommonHelper.logError(TAG, "fetchData", e);
        } finally {
            closeCursorQuietly(c);
            closeDBQuietly(db);
        }
        return false;
    }

    /**
     * 查詢指定資料
     */
    public synchronized List<BaseModel> searchAll(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        // tableName is also passed to FileModelBuilder.createModel, so it must be a key that
        // builder accepts. Returns an empty list when nothing matches and null when the query
        // fails.
        SQLiteDatabase db = sureDBExists();
        List<BaseModel> list = new ArrayList<>();
        Cursor c = null;
        try {
            if (db == null || !db.isOpen()) {
                try {
                    db = sureDBExists();
                } catch (Exception ignored) {
                    return null;//資料失敗
                }
            }
            c = baseSearch(db, tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);

            while (c.moveToNext()) {
                BaseModel obj = FileModelBuilder.createModel(tableName);
                int i = 0, flen = obj.fields.length;
                while (i < flen + 1) {
                    if (i == 0) {
                        obj._id = c.getInt(0);
                    } else {
                        try {
                            obj.fields[i - 1].value = this.decryptOrDecode(c.getString(i));
                        } catch (Exception e) {
                            obj.fields[i - 1].value = c.getString(i);
                            CommonHelper.logInfo(TAG, obj.fields[i - 1].name + "]searchAll value: " + c.getString(i));
                            CommonHelper.logError(TAG, obj.fields[i - 1].name + "]searchAll exception, ", e);
                        }
                    }
                    i++;
                }
                list.add(obj);
            }
            return list;
        } catch (Exception e) {
            CommonHelper.logError(TAG, "searchAl2", e);
        } finally {
            closeCursorQuietly(c);
            closeDBQuietly(db);
        }
        return null;
    }

    /**
     * 以指定條件查詢資料數
     */
    public synchronized int count(String tableName, String where, String[] values) {
        // Returns 0 when no database opens and -1 when the query throws; where must be non-empty
        // because it follows "where".
        SQLiteDatabase db = sureDBExists();
        if (db == null || !db.isOpen()) {
            try {
                db = sureDBExists();
            } catch (Exception e) {
                CommonHelper.logError(TAG, "count", e);
                return 0;
            }
        }
        if (db == null) {
            return 0;
        }
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT COUNT(*) FROM " + tableName + " where " + where, values);
            if (c != null && c.moveToFirst()) {
                return Integer.parseInt(c.getString(0));
            }
        } catch (Exception e) {
            CommonHelper.logError(TAG, "count", e);
            return -1;
        } finally {
            closeCursorQuietly(c);
            closeDBQuietly(db);
        }
        return 0;
    }

    /**
     * 刪除指定資料以ID方式
     */
    public synchronized int deleteByID(BaseModel emptyObj, String userId) {
        // If encryption throws, the plain id is used.
        try {
            emptyObj.clear();
            userId = this.encryptOrEncode(userId);
        } catch (Exception ignored) {
        }
        String WHERE = "id = '" + userId + "'";
        return delete(emptyObj.getClass().getSimpleName(), WHERE, null);
    }

    public synchronized int deleteByID(BaseModel emptyObj, String userId, String type, String openType) {
        try {
            emptyObj.clear();
            String strSQL = "id = '" + encryptOrEncode(userId) + "' AND " + getTypeSQL(type) + getOpenTypeSQL(emptyObj, openType);
            return delete(emptyObj.getClass().getSimpleName(), strSQL, null);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 刪除指定資料
     */
    private synchronized int delete(String table, String where, String[] whereArgs) {
        // Returns the deleted row count, or -1 on any error, including when no database could be
        // opened.
        SQLiteDatabase db = sureDBExists();
        try {
            return db.delete(table, where, whereArgs);
        } catch (Exception ignored) {
        } finally {
            closeDBQuietly(db);
        }
        return -1;
    }

    /**
     * ALL acts on every listed table, DELETE only on names in searchType, SKIP only on names not
     * in it, and EXCEPTION_CLEAR on none. Statement errors reach the caller after both handles
     * close; otherwise the result is true.
     */
    public synchronized boolean deleteDBTable(List<String> searchType, DeleteType type) {
        SQLiteDatabase db = this.sureDBExists();
        String SQL = "SELECT name FROM sqlite_master WHERE type = 'table' AND name != 'android_metadata'";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(SQL, null);
            while (cursor.moveToNext()) {
                String tableName = cursor.getString(0);
                if (type == DeleteType.ALL) {
                    SQL = "DELETE FROM sqlite_master " + tableName;
                    db.execSQL(SQL);
                } else if (type == DeleteType.DELETE) {
                    if (searchType.contains(tableName)) {
                        SQL = "DELETE FROM sqlite_master" + tableName;
                        db.execSQL(SQL);
                    }
                } else if (type == DeleteType.SKIP) {
                    if (!searchType.contains(tableName)) {
                        SQL = "DELETE FROM sqlite_master" + tableName;
                        db.execSQL(SQL);
                    }
                }
            }
        } finally {
            closeCursorQuietly(cursor);
            closeDBQuietly(db);
        }
        return true;
    }

    public enum DeleteType {
        ALL, DELETE, SKIP, EXCEPTION_CLEAR;
    }
}
