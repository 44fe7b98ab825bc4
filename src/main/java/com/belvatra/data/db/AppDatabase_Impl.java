/*
 * Builds and checks the SQLite schema for one table, MODEL_DATA_CAL, and hands out the single DAO
 * that works on it. createOpenHelper wraps a delegate of schema callbacks in a RoomOpenHelper,
 * which Room drives when the file is created, opened or migrated to version 20. On open, the
 * delegate records the database and starts the invalidation tracker built by
 * createInvalidationTracker. clearAllTables empties the table through the base class's transaction
 * methods, and getItemDao lazily creates one OpenAccountDaoImpl bound to this database. The
 * identity hash written in createAllTables and the first hash passed to RoomOpenHelper must stay
 * equal, because Room compares them whenever an existing file is opened.
 */
package com.belvatra.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.belvatra.data.db.dao.ItemDao;
import com.belvatra.data.db.dao.OpenAccountDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database subclass of AppDatabase. Three places here must agree and change together: the
 * CREATE statement, the expected column map in onValidateSchema, and the table name given to the
 * invalidation tracker. A schema change made in one place without the others, or without a
 * matching migration, makes existing files fail validation.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO, created at most once by getItemDao. It is volatile so a thread reading it without
  // the lock sees a fully constructed object, which the double-checked locking below depends on.
  private volatile ItemDao modelDao;

  // Called by the base class during initialization to get the helper that opens the file. The
  // configuration supplies the context, file name and helper factory, and the callbacks iterated
  // below as mCallbacks are those registered on the database.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration load) {
    // 20 is the schema version. When the file on disk is older, RoomOpenHelper runs the registered
    // migrations before validating, or uses dropAllTables followed by createAllTables when
    // destructive migration is allowed. The two strings after the delegate are the identity hashes
    // that RoomOpenHelper checks against room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(load, new RoomOpenHelper.Delegate(20) {
      // Runs on a fresh file or after a destructive drop. Every data column is nullable TEXT,
      // `_id` is the autoincrementing row key, and `id` is the only NOT NULL column, so an insert
      // without an id value fails with a constraint error.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT makes SQLite record the highest `_id` ever used in sqlite_sequence. Keys
        // are therefore not reused after rows are deleted, including deletions by clearAllTables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MODEL_DATA_CAL` (`ACCTYPE` TEXT, `OPENTYPE` TEXT, `ASSETTYPE` TEXT, `KYC_SOURCE` TEXT, `KYC_ISVISIT` TEXT, `KYC_DATE` TEXT, `KYC_ADD` TEXT, `KYC_THEME` TEXT, `KYC_IS_CONT` TEXT, `KYC_CONTWAY` TEXT, `KYC_ISETRADE` TEXT, `NAME_ENG` TEXT, `NAME` TEXT, `ID_NO` TEXT, `PASSNO` TEXT, `BTD` TEXT, `GENDER` TEXT, `CNTRY` TEXT, `BTDP` TEXT, `TEL_JOB` TEXT, `TEL_HOME` TEXT, `MOBILE` TEXT, `EMAIL` TEXT, `ADD_MAIL` TEXT, `ADD_RSDN` TEXT, `MARTYP` TEXT, `JOB` TEXT, `BOSSNM` TEXT, `POSITION` TEXT, `JOB_DATE` TEXT, `BOSSTYP` TEXT, `ASSET_EVL` TEXT, `INCOME_Y` TEXT, `P_SOURCE` TEXT, `M_SOURCE_TYP` TEXT, `M_SOURCE_CTY` TEXT, `BANKNM` TEXT, `BANKNO` TEXT, `INV_PUR` TEXT, `INV_EPYR` TEXT, `INV_EXP` TEXT, `INV_EXP_STK` TEXT, `INV_EXP_BOND` TEXT, `INV_EXP_FND` TEXT, `INV_EXP_DRV` TEXT, `INV_AMT_M` TEXT, `RISK_Q1` TEXT, `RISK_Q2` TEXT, `RISK_Q3` TEXT, `RISK_Q4` TEXT, `RISK_Q5` TEXT, `ISDRV` TEXT, `DRV_EXP` TEXT, `IS_LAST` TEXT, `L_NAME` TEXT, `L_NAME_ENG` TEXT, `L_RELATION` TEXT, `L_IDNO` TEXT, `L_PASSNO` TEXT, `L_COUNTRY` TEXT, `L_BTD` TEXT, `L_TEL_JOB` TEXT, `L_TEL_HOME` TEXT, `L_MOBILE` TEXT, `L_EMAIL` TEXT, `L_ADD_MAIL` TEXT, `L_ADD_RSDN` TEXT, `ISPEP` TEXT, `PEP_DESC` TEXT, `ISREL` TEXT, `REL_DESC` TEXT, `ISBNFT` TEXT, `BNFT_DESC` TEXT, `IS_EMP` TEXT, `EMP_BOSSNM` TEXT, `EMP_POSITION` TEXT, `IS_SHOLDER` TEXT, `SHOLDER_NM` TEXT, `COMPY_NM` TEXT, `STOCK` TEXT, `TAX` TEXT, `TAX_REGION` TEXT, `TAXNO` TEXT, `ISTAXUS` TEXT, `ISUSE` TEXT, `PATH_IC1` TEXT, `PATH_IC2` TEXT, `PATH_PS1` TEXT, `PATH_AD1` TEXT, `PATH_RM1` TEXT, `PATH_RS1` TEXT, `PATH_DP1` TEXT, `PATH_DP2` TEXT, `PATH_DP3` TEXT, `PATH_DP4` TEXT, `PATH_DP5` TEXT, `PATH_SP` TEXT, `P_SOURCE_DESC` TEXT, `M_SOURCE_DESC` TEXT, `INV_PUR_DESC` TEXT, `ANNOUNCE` TEXT, `L_GENDER` TEXT, `NAME_ENG_FIRST` TEXT, `NAME_ENG_LAST` TEXT, `NAME_FIRST` TEXT, `NAME_LAST` TEXT, `TEL_JOB_C` TEXT, `TEL_JOB_E` TEXT, `TEL_HOME_C` TEXT, `MOBILE_C` TEXT, `L_NAME_ENG_FIRST` TEXT, `L_NAME_ENG_LAST` TEXT, `L_NAME_FIRST` TEXT, `L_NAME_LAST` TEXT, `L_TEL_JOB_C` TEXT, `L_TEL_JOB_E` TEXT, `L_TEL_HOME_C` TEXT, `L_MOBILE_C` TEXT, `CT_VERSION` TEXT, `ADD_MAIL_C` TEXT, `ADD_RSDN_C` TEXT, `CUS_AGE` TEXT, `CUS_EDU` TEXT, `CUS_INC` TEXT, `CUS_PROP` TEXT, `CUS_FIN` TEXT, `CUS_DOMT` TEXT, `CUS_TAG` TEXT, `CUS_EXP` TEXT, `CUS_FDAT` TEXT, `CUS_FQC` TEXT, `CUS_FEXP` TEXT, `CUS_PRF` TEXT, `CUS_LVR` TEXT, `CUS_BB` TEXT, `CUS_FIF` TEXT, `CUS_DWN` TEXT, `CUS_LOSS` TEXT, `RISK_TOTAL` TEXT, `_id` INTEGER PRIMARY KEY AUTOINCREMENT, `id` TEXT NOT NULL)");
        // room_master_table holds one row keyed 42. INSERT OR REPLACE overwrites that row, so
        // rerunning creation still leaves a single row whose hash equals the first string given to
        // RoomOpenHelper below, which later opens compare against.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '59adf7340dd3bb5d4f3dfd8bc8c7d8da')");
      }

      // Used when Room discards the old schema instead of migrating. Only MODEL_DATA_CAL is
      // dropped here. Callbacks receive onDestructiveMigration after the drop, so they can react
      // to the lost rows before createAllTables rebuilds the table.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `MODEL_DATA_CAL`");
        // mCallbacks is null when no callbacks were registered, hence the guard. The loop reads
        // the list size once and indexes by position.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file, so registered callbacks can seed rows into a
      // table that already exists.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Stores the open database on the base class and initializes the invalidation tracker before
      // any callback runs. This ordering means the tracker is ready before callback code reads or
      // writes the database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // No work is needed before migrations run for this schema.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      // Removes any full-text-search content-sync triggers left after migrations. This schema
      // declares no FTS tables, so nothing needs recreating afterwards.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected description of MODEL_DATA_CAL and compares it with what the file
      // actually contains. RoomOpenHelper calls this after migrations and throws with the returned
      // message when the result is false, so a migration that leaves the table slightly different
      // stops the database from opening.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map holds one entry per table column, 141 in all. Each Column takes a name, a
        // declared type, a not-null flag, a primary-key position (0 when the column is not part of
        // the key) and a default value (none here).
        final HashMap<String, TableInfo.Column> _columnsMODEL_DATA_CAL = new HashMap<String, TableInfo.Column>(141);
        // Every data column is expected as nullable TEXT with no key position and no default. For
        // example, a migration that adds RISK_TOTAL as INTEGER, or adds any column as NOT NULL,
        // makes the comparison below fail.
        _columnsMODEL_DATA_CAL.put("ACCTYPE", new TableInfo.Column("ACCTYPE", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("OPENTYPE", new TableInfo.Column("OPENTYPE", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("ASSETTYPE", new TableInfo.Column("ASSETTYPE", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("KYC_SOURCE", new TableInfo.Column("KYC_SOURCE", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("KYC_ISVISIT", new TableInfo.Column("KYC_ISVISIT", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("KYC_DATE", new TableInfo.Column("KYC_DATE", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("KYC_ADD", new TableInfo.Column("KYC_ADD", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("KYC_THEME", new TableInfo.Column("KYC_THEME", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("KYC_IS_CONT", new TableInfo.Column("KYC_IS_CONT", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("KYC_CONTWAY", new TableInfo.Column("KYC_CONTWAY", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("KYC_ISETRADE", new TableInfo.Column("KYC_ISETRADE", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("NAME_ENG", new TableInfo.Column("NAME_ENG", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("NAME", new TableInfo.Column("NAME", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("ID_NO", new TableInfo.Column("ID_NO", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("PASSNO", new TableInfo.Column("PASSNO", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("BTD", new TableInfo.Column("BTD", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("GENDER", new TableInfo.Column("GENDER", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("CNTRY", new TableInfo.Column("CNTRY", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("BTDP", new TableInfo.Column("BTDP", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("TEL_JOB", new TableInfo.Column("TEL_JOB", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("TEL_HOME", new TableInfo.Column("TEL_HOME", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("MOBILE", new TableInfo.Column("MOBILE", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("EMAIL", new TableInfo.Column("EMAIL", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("ADD_MAIL", new TableInfo.Column("ADD_MAIL", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("ADD_RSDN", new TableInfo.Column("ADD_RSDN", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("MARTYP", new TableInfo.Column("MARTYP", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("JOB", new TableInfo.Column("JOB", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("BOSSNM", new TableInfo.Column("BOSSNM", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("POSITION", new TableInfo.Column("POSITION", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("JOB_DATE", new TableInfo.Column("JOB_DATE", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("BOSSTYP", new TableInfo.Column("BOSSTYP", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("ASSET_EVL", new TableInfo.Column("ASSET_EVL", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("INCOME_Y", new TableInfo.Column("INCOME_Y", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("P_SOURCE", new TableInfo.Column("P_SOURCE", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("M_SOURCE_TYP", new TableInfo.Column("M_SOURCE_TYP", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("M_SOURCE_CTY", new TableInfo.Column("M_SOURCE_CTY", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("BANKNM", new TableInfo.Column("BANKNM", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("BANKNO", new TableInfo.Column("BANKNO", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("INV_PUR", new TableInfo.Column("INV_PUR", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("INV_EPYR", new TableInfo.Column("INV_EPYR", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("INV_EXP", new TableInfo.Column("INV_EXP", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("INV_EXP_STK", new TableInfo.Column("INV_EXP_STK", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("INV_EXP_BOND", new TableInfo.Column("INV_EXP_BOND", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("INV_EXP_FND", new TableInfo.Column("INV_EXP_FND", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("INV_EXP_DRV", new TableInfo.Column("INV_EXP_DRV", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("INV_AMT_M", new TableInfo.Column("INV_AMT_M", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("RISK_Q1", new TableInfo.Column("RISK_Q1", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("RISK_Q2", new TableInfo.Column("RISK_Q2", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("RISK_Q3", new TableInfo.Column("RISK_Q3", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("RISK_Q4", new TableInfo.Column("RISK_Q4", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("RISK_Q5", new TableInfo.Column("RISK_Q5", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("ISDRV", new TableInfo.Column("ISDRV", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("DRV_EXP", new TableInfo.Column("DRV_EXP", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("IS_LAST", new TableInfo.Column("IS_LAST", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_NAME", new TableInfo.Column("L_NAME", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_NAME_ENG", new TableInfo.Column("L_NAME_ENG", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_RELATION", new TableInfo.Column("L_RELATION", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_IDNO", new TableInfo.Column("L_IDNO", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_PASSNO", new TableInfo.Column("L_PASSNO", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_COUNTRY", new TableInfo.Column("L_COUNTRY", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_BTD", new TableInfo.Column("L_BTD", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_TEL_JOB", new TableInfo.Column("L_TEL_JOB", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_TEL_HOME", new TableInfo.Column("L_TEL_HOME", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_MOBILE", new TableInfo.Column("L_MOBILE", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_EMAIL", new TableInfo.Column("L_EMAIL", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_ADD_MAIL", new TableInfo.Column("L_ADD_MAIL", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_ADD_RSDN", new TableInfo.Column("L_ADD_RSDN", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("ISPEP", new TableInfo.Column("ISPEP", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("PEP_DESC", new TableInfo.Column("PEP_DESC", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("ISREL", new TableInfo.Column("ISREL", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("REL_DESC", new TableInfo.Column("REL_DESC", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("ISBNFT", new TableInfo.Column("ISBNFT", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("BNFT_DESC", new TableInfo.Column("BNFT_DESC", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("IS_EMP", new TableInfo.Column("IS_EMP", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("EMP_BOSSNM", new TableInfo.Column("EMP_BOSSNM", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("EMP_POSITION", new TableInfo.Column("EMP_POSITION", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("IS_SHOLDER", new TableInfo.Column("IS_SHOLDER", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("SHOLDER_NM", new TableInfo.Column("SHOLDER_NM", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("COMPY_NM", new TableInfo.Column("COMPY_NM", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("STOCK", new TableInfo.Column("STOCK", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("TAX", new TableInfo.Column("TAX", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("TAX_REGION", new TableInfo.Column("TAX_REGION", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("TAXNO", new TableInfo.Column("TAXNO", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("ISTAXUS", new TableInfo.Column("ISTAXUS", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("ISUSE", new TableInfo.Column("ISUSE", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("PATH_IC1", new TableInfo.Column("PATH_IC1", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("PATH_IC2", new TableInfo.Column("PATH_IC2", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("PATH_PS1", new TableInfo.Column("PATH_PS1", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("PATH_AD1", new TableInfo.Column("PATH_AD1", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("PATH_RM1", new TableInfo.Column("PATH_RM1", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("PATH_RS1", new TableInfo.Column("PATH_RS1", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("PATH_DP1", new TableInfo.Column("PATH_DP1", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("PATH_DP2", new TableInfo.Column("PATH_DP2", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("PATH_DP3", new TableInfo.Column("PATH_DP3", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("PATH_DP4", new TableInfo.Column("PATH_DP4", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("PATH_DP5", new TableInfo.Column("PATH_DP5", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("PATH_SP", new TableInfo.Column("PATH_SP", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("P_SOURCE_DESC", new TableInfo.Column("P_SOURCE_DESC", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("M_SOURCE_DESC", new TableInfo.Column("M_SOURCE_DESC", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("INV_PUR_DESC", new TableInfo.Column("INV_PUR_DESC", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("ANNOUNCE", new TableInfo.Column("ANNOUNCE", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_GENDER", new TableInfo.Column("L_GENDER", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("NAME_ENG_FIRST", new TableInfo.Column("NAME_ENG_FIRST", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("NAME_ENG_LAST", new TableInfo.Column("NAME_ENG_LAST", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("NAME_FIRST", new TableInfo.Column("NAME_FIRST", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("NAME_LAST", new TableInfo.Column("NAME_LAST", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("TEL_JOB_C", new TableInfo.Column("TEL_JOB_C", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("TEL_JOB_E", new TableInfo.Column("TEL_JOB_E", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("TEL_HOME_C", new TableInfo.Column("TEL_HOME_C", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("MOBILE_C", new TableInfo.Column("MOBILE_C", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_NAME_ENG_FIRST", new TableInfo.Column("L_NAME_ENG_FIRST", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_NAME_ENG_LAST", new TableInfo.Column("L_NAME_ENG_LAST", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_NAME_FIRST", new TableInfo.Column("L_NAME_FIRST", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_NAME_LAST", new TableInfo.Column("L_NAME_LAST", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_TEL_JOB_C", new TableInfo.Column("L_TEL_JOB_C", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_TEL_JOB_E", new TableInfo.Column("L_TEL_JOB_E", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_TEL_HOME_C", new TableInfo.Column("L_TEL_HOME_C", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("L_MOBILE_C", new TableInfo.Column("L_MOBILE_C", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("CT_VERSION", new TableInfo.Column("CT_VERSION", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("ADD_MAIL_C", new TableInfo.Column("ADD_MAIL_C", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("ADD_RSDN_C", new TableInfo.Column("ADD_RSDN_C", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("CUS_AGE", new TableInfo.Column("CUS_AGE", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("CUS_EDU", new TableInfo.Column("CUS_EDU", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("CUS_INC", new TableInfo.Column("CUS_INC", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("CUS_PROP", new TableInfo.Column("CUS_PROP", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("CUS_FIN", new TableInfo.Column("CUS_FIN", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("CUS_DOMT", new TableInfo.Column("CUS_DOMT", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("CUS_TAG", new TableInfo.Column("CUS_TAG", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("CUS_EXP", new TableInfo.Column("CUS_EXP", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("CUS_FDAT", new TableInfo.Column("CUS_FDAT", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("CUS_FQC", new TableInfo.Column("CUS_FQC", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("CUS_FEXP", new TableInfo.Column("CUS_FEXP", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("CUS_PRF", new TableInfo.Column("CUS_PRF", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("CUS_LVR", new TableInfo.Column("CUS_LVR", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("CUS_BB", new TableInfo.Column("CUS_BB", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("CUS_FIF", new TableInfo.Column("CUS_FIF", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("CUS_DWN", new TableInfo.Column("CUS_DWN", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("CUS_LOSS", new TableInfo.Column("CUS_LOSS", "TEXT", false, 0, null, 1));
        _columnsMODEL_DATA_CAL.put("RISK_TOTAL", new TableInfo.Column("RISK_TOTAL", "TEXT", false, 0, null, 1));
        // `_id` is expected with primary-key position 1 but not-null false, matching how SQLite
        // reports an INTEGER PRIMARY KEY declared without NOT NULL. Adding NOT NULL to it in a
        // migration would break equality.
        _columnsMODEL_DATA_CAL.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
        // `id` is the only column expected with not-null true, mirroring the NOT NULL in
        // createAllTables.
        _columnsMODEL_DATA_CAL.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
        // No foreign keys or indices are expected, so an index created by a migration makes the
        // existing table differ and fails validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMODEL_DATA_CAL = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMODEL_DATA_CAL = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMODEL_DATA_CAL = new TableInfo("MODEL_DATA_CAL", _columnsMODEL_DATA_CAL, _foreignKeysMODEL_DATA_CAL, _indicesMODEL_DATA_CAL);
        // TableInfo.read gathers columns, foreign keys and indices from the file. The equality
        // check that follows therefore compares name, columns, keys and indices together.
        final TableInfo _existingMODEL_DATA_CAL = TableInfo.read(_db, "MODEL_DATA_CAL");
        if (! _infoMODEL_DATA_CAL.equals(_existingMODEL_DATA_CAL)) {
          // The message names the table and its model class, then prints the expected and found
          // descriptions so the differing column can be spotted by comparing the two dumps.
          return new RoomOpenHelper.ValidationResult(false, "MODEL_DATA_CAL(com.belvatra.data.db.model.OpenAccountModel).\n"
                  + " Expected:\n" + _infoMODEL_DATA_CAL + "\n"
                  + " Found:\n" + _existingMODEL_DATA_CAL);
        }
        // This is the only table, so passing this single check validates the whole schema.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "59adf7340dd3bb5d4f3dfd8bc8c7d8da", "a0e46357b652248143e3024e7480f781");
    // The helper configuration takes its context and file name from the Room configuration. Under
    // SupportSQLiteOpenHelper, a null name gives an in-memory database. The RoomOpenHelper is
    // installed as the callback, so create, upgrade and open events reach the delegate above.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(load.context);
    _sqliteConfigBuilder.name(load.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The factory carried by the configuration chooses the concrete SQLite helper implementation
    // that is returned.
    return load.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  // Registers MODEL_DATA_CAL as the only table whose changes the tracker reports. Both maps are
  // empty because the schema has no FTS shadow tables and no views.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MODEL_DATA_CAL");
  }

  // Deletes every row but keeps the table. assertNotMainThread throws when called on the main
  // thread unless main-thread queries were allowed in the configuration.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The DELETE runs through the base class's transaction methods rather than directly on the
      // raw database, so the invalidation tracker can pick up the change when the transaction
      // ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MODEL_DATA_CAL`");
      // Without this mark, endTransaction rolls the DELETE back.
      super.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally, so a failing DELETE still releases the transaction before
      // the exception propagates.
      super.endTransaction();
      // A full WAL checkpoint writes logged pages back into the main database file. The cursor is
      // closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If clearAllTables was called within a
      // still-open outer transaction, the deletion commits with that outer transaction and the
      // file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Uses double-checked locking: the unlocked read handles the common case, and the second check
  // under the lock stops two threads from each creating a DAO. Every caller therefore gets the
  // same OpenAccountDaoImpl bound to this database.
  @Override
  public ItemDao getItemDao() {
    if (modelDao != null) {
      return modelDao;
    } else {
      synchronized(this) {
        if(modelDao == null) {
          modelDao = new OpenAccountDaoImpl(this);
        }
        return modelDao;
      }
    }
  }
}
